/*
 * Arms a daily inexact wake-up alarm that broadcasts to this receiver, and on each broadcast runs
 * the XlsExporter singleton's old-data export and delete off the main thread. scheduleAlarm has to
 * run before any broadcast arrives. Its intent names this class, so its PendingIntent and alarm
 * stay apart from the usage-text alarm even though both use request code 0.
 */
package com.wellatec.jdlinkmobile.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppLog;
import app.util.XlsExporter;

/**
 * Once a day exports the data older than 90 days to the spreadsheets and deletes it
 * (XlsExporter.deleteExportOldData), on a thread of its own.
 */
public class ExportAlarmBroadcastReceiver extends BroadcastReceiver {

	public static final String TAG = ExportAlarmBroadcastReceiver.class.getSimpleName();

	/**
	 * Schedules the daily alarm; scheduling it again replaces the earlier one.
	 */
	public static void scheduleAlarm(Context context) {
		AppLog.logInfo(TAG, "in scheduleAlarm");
		PendingIntent operation = PendingIntent.getBroadcast(context, 0,
				new Intent(context, ExportAlarmBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, operation);
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		AppLog.logInfo(TAG, "in onReceive");
		// The application context outlives this onReceive call, so the worker thread never holds
		// the short-lived receiver context.
		final Context appContext = context.getApplicationContext();
		// onReceive returns at once while the export and delete run here, keeping the spreadsheet
		// work off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					XlsExporter.getInstance(appContext).deleteExportOldData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
