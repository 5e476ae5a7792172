/*
 * Arms a repeating wake-up alarm whose PendingIntent broadcasts back to this same receiver, so
 * onReceive is the only path to AppPrefs.sendAllUsageDataAfterAlarm. scheduleAlarm has to run once
 * before anything is sent. The first firing comes about a day after scheduling.
 */
package com.wellatec.jdlinkmobile.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppLog;
import app.util.AppPrefs;

/**
 * Once a day sends the usage texts the tractors collected (AppPrefs.sendAllUsageDataAfterAlarm).
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

	public static final String TAG = AlarmBroadcastReceiver.class.getSimpleName();

	/**
	 * Schedules the daily alarm; scheduling it again replaces the earlier one.
	 */
	public static void scheduleAlarm(Context context) {
		AppLog.logInfo(TAG, "in scheduleAlarm");
		// Request code 0 plus an explicit intent to this class always yield the same
		// PendingIntent. FLAG_UPDATE_CURRENT reuses it, and the alarm manager then replaces any
		// alarm set with it.
		PendingIntent operation = PendingIntent.getBroadcast(context, 0,
				new Intent(context, AlarmBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires on wall-clock time even while the device sleeps. The inexact interval
		// lets the system batch firings, so the spacing can drift from exactly 24 hours.
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, operation);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.logInfo(TAG, "in onReceive");
		// Runs synchronously on the receiver's thread, unlike the export receiver, which hands its
		// work to a thread of its own.
		AppPrefs.sendAllUsageDataAfterAlarm(context);
	}
}
