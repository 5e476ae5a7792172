/*
 * Filters broadcasts down to the SMS-received action and forwards the whole broadcast intent,
 * wrapped as an extra, to SMSIntentService, so the parsing happens in the service rather than in
 * the receiver. Any other action is logged and ignored.
 */
package com.wellatec.jdlinkmobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppConstants;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.sms.SMSIntentService;

/**
 * Hands each received SMS (SMS_RECEIVED) to SMSIntentService, which reads it from EXTRA_INTENT.
 */
public class SmsReceiver extends BroadcastReceiver {

	public static final String TAG = SmsReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.logInfo(TAG, "in onReceive. action: " + intent.getAction());
		// The constant is on the left, so a broadcast with a null action just fails the check
		// instead of throwing.
		if (AppConstants.smsReceivedAction.equals(intent.getAction())) {
			Intent serviceIntent = new Intent(context, SMSIntentService.class);
			serviceIntent.putExtra(Intent.EXTRA_INTENT, intent);
			context.startService(serviceIntent);
		}
	}
}
