/*
 * Handles the sent-status broadcast of a trace SMS for a TraceFragment, branching on the result
 * code that the SMS layer sets. On success it marks the message as not yet delivered, starts a
 * ClickedGetLastLocTask and stores it on the fragment. When notifications are enabled, it also
 * updates the shared progress dialog to say that step one is complete. On each listed failure it
 * shows the matching error, sets ConfigReceiver.transportEnabled back to true and hides the
 * progress; any other code is only logged.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.wellatec.jdlinkmobile.R;

import app.core.state.ConfigReceiver;
import app.util.AppConstants;
import app.util.AppLog;

public class SmsSentReceiver extends BroadcastReceiver {
	public final TraceFragment owner;
	
	public SmsSentReceiver(TraceFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// getResultCode returns the result that the SMS manager attached when it fired the sent
		// PendingIntent.
		switch (getResultCode()) {
			case Activity.RESULT_OK:
				AppLog.logInfo(TraceFragment.getLogTag(), "in mMachineTraceSmsSentReceiver. case RESULT_OK");
				
				// The delivered flag stays false until a delivery report arrives; sending alone
				// does not set it.
				TraceFragment.setSmsDelivered(owner, false);
				
				// starts the trace task and keeps it
				TraceFragment.setMachineTraceTask(owner, (TraceFragment.ClickedGetLastLocTask) owner.new ClickedGetLastLocTask().execute());
				
				if(AppConstants.notificationsEnabled) {
					// The progress dialog is reached through a static getter, and its message
					// changes only while it is showing.
					if(TraceFragment.getProgressDialog() != null && TraceFragment.getProgressDialog().isShowing() ) {
						AppLog.logInfo(TraceFragment.getLogTag(), "in mMachineSmsDeliverReceiver. case RESULT_OK. in if showing step1 toast");
						TraceFragment.getProgressDialog().setMessage(TraceFragment.getContext(owner).getString(R.string.trace_update) + 
								" - " + TraceFragment.getContext(owner).getString(R.string.sms_step1_complete));			
					}
				}
				
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				AppLog.logError(TraceFragment.getLogTag(), "in mMachineTraceSmsSentReceiver. case RESULT_ERROR_GENERIC_FAILURE");
				
				TraceFragment.showErrorFor(owner, TraceFragment.getContext(owner).getString(R.string.data_not_sent_label));
				// Every send failure sets transportEnabled back to true and hides progress, so the user
				// is never left waiting on a message that was never sent.
				ConfigReceiver.transportEnabled = true;
				TraceFragment.hideProgressFor(owner);
				
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				AppLog.logError(TraceFragment.getLogTag(), "in mMachineTraceSmsSentReceiver. case RESULT_ERROR_RADIO_OFF");
				
				TraceFragment.showErrorFor(owner, TraceFragment.getContext(owner).getString(R.string.airplane_mode_label));
				ConfigReceiver.transportEnabled = true; 
				TraceFragment.hideProgressFor(owner);
				
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				AppLog.logError(TraceFragment.getLogTag(), "in mMachineTraceSmsSentReceiver. case RESULT_ERROR_NULL_PDU");					
				
				TraceFragment.showErrorFor(owner, TraceFragment.getContext(owner).getString(R.string.data_not_sent_label));
				ConfigReceiver.transportEnabled = true;
				TraceFragment.hideProgressFor(owner);
				
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				AppLog.logError(TraceFragment.getLogTag(), "in mMachineTraceSmsSentReceiver. case RESULT_ERROR_NO_SERVICE");					
				
				TraceFragment.showErrorFor(owner, TraceFragment.getContext(owner).getString(R.string.no_service_label));
				ConfigReceiver.transportEnabled = true;
				TraceFragment.hideProgressFor(owner);
				
				break;	
			// For codes not listed here, no error is shown, the progress stays visible and
			// transportEnabled is left unchanged.
			default:
				AppLog.logError(TraceFragment.getLogTag(), "in smsSentReceiver. case default");
		}			
	}
}
