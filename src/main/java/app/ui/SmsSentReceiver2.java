/*
 * Handles the broadcast fired after a tracking SMS is sent for a TrackFragment. On success it
 * marks the SMS as not yet delivered, updates the progress text when notifications are on, and
 * starts a MachineLocationTask for the owner's machine. Each known send error shows a message,
 * sets ConfigReceiver.beaconEnabled to true and closes the owner's progress dialog.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import app.core.state.ConfigReceiver;
import app.util.AppConstants;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.R;

public class SmsSentReceiver2 extends BroadcastReceiver {

	public final TrackFragment owner;

	public SmsSentReceiver2(TrackFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		// The result code is the one set when the sent PendingIntent fired.
		switch (getResultCode()) {
		case Activity.RESULT_OK :
			AppLog.logInfo(TrackFragment.getLogTag(), "in mMachineTrackSmsSentReceiver. case RESULT_OK");
			// Sending succeeded, so the delivered flag is reset before the location lookup begins.
			TrackFragment.setMachineSmsDelivered(owner, false);
			if(AppConstants.notificationsEnabled){
				if (TrackFragment.getProgressDialog() != null && TrackFragment.getProgressDialog().isShowing()) {
					TrackFragment.getProgressDialog().setMessage(owner.context.getString(R.string.track_update) + " - " +
							owner.context.getString(R.string.sms_step1_complete));
				}
			}
			// The new task is kept in owner.locationTask so the fragment holds the running lookup.
			owner.locationTask = (TrackFragment.MachineLocationTask) owner.new MachineLocationTask(owner.selectedMachine).execute();
			break;
		// Every error branch repeats the same three steps; only the message text differs between
		// cases.
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE :
			AppLog.logError(TrackFragment.getLogTag(), "in mMachineTrackSmsSentReceiver. case RESULT_ERROR_GENERIC_FAILURE");
			String message = owner.context.getString(R.string.data_not_sent_label);
			owner.showErrorMessage(message);
			ConfigReceiver.beaconEnabled = true;
			owner.cancelProgressDialog();
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF :
			AppLog.logError(TrackFragment.getLogTag(), "in mMachineTrackSmsSentReceiver. case RESULT_ERROR_RADIO_OFF");
			message =  owner.context.getString(R.string.airplane_mode_label);
			owner.showErrorMessage(message);
			ConfigReceiver.beaconEnabled = true;
			owner.cancelProgressDialog();
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU :
			AppLog.logError(TrackFragment.getLogTag(), "in mMachineTrackSmsSentReceiver. case RESULT_ERROR_NULL_PDU");
			message = owner.context.getString(R.string.data_not_sent_label);
			owner.showErrorMessage(message);
			ConfigReceiver.beaconEnabled = true;
			owner.cancelProgressDialog();
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE :
			AppLog.logError(TrackFragment.getLogTag(), "in mMachineTrackSmsSentReceiver. case RESULT_ERROR_NO_SERVICE");
			message = owner.context.getString(R.string.no_service_label);
			owner.showErrorMessage(message);
			ConfigReceiver.beaconEnabled = true;
			owner.cancelProgressDialog();
			break;
		// Any other result code is only logged, and the progress dialog stays open.
		default :
			AppLog.logError(TrackFragment.getLogTag(), "in smsSentReceiver. case default");
			break;
		}
	}
	
}
