/*
 * Handles the send result of a fleet tracking SMS for a TrackFragment by switching on
 * getResultCode. On success it acts only if the fragment's fleet-SMS-sent flag is set. In that
 * case it clears the flags, starts a LatestLocationsTask over the machine list, and, when
 * notifications are enabled, updates a showing progress dialog. Each known error shows a matching
 * message and sets ConfigReceiver.beaconEnabled back to true.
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

/* Fleet Track SMS Receiver */
public class SmsResultReceiver extends BroadcastReceiver {

	public final TrackFragment activity;

	public SmsResultReceiver(TrackFragment fleetTrackActivity) {
		this.activity = fleetTrackActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (getResultCode()) {
			case Activity.RESULT_OK:
				if (TrackFragment.isFleetSmsSent(activity)) {
					AppLog.logInfo(TrackFragment.getLogTag(), "in mFleetTrackSmsDeliverReceiver. in if(FLAG_FLEET_TRACK_SMS_SENT_FOR_NONE) - first FleetSMS sent");
					// Clearing the sent flag first means a repeated OK result is ignored and
					// starts no second task.
					TrackFragment.setFleetSmsSent(activity, false);
					TrackFragment.setFleetSmsDelivered(activity, false);
					activity.new LatestLocationsTask(activity.machineList, ConfigReceiver.retryCount).execute();

					if (AppConstants.notificationsEnabled) {
						if (TrackFragment.getProgressDialog() != null) {
							if (TrackFragment.getProgressDialog().isShowing()) {
								TrackFragment.getProgressDialog().setMessage(TrackFragment.getContext(activity).getString(R.string.fleet_track_update) + " - " + TrackFragment.getContext(activity).getString(R.string.sms_step1_complete));
							}
						}
					}

				} else {
					AppLog.logInfo(TrackFragment.getLogTag(), "in mFleetTrackSmsDeliverReceiver. No action taken as FLAG_FLEET_TRACK_SMS_SENT_FOR_NONE is false");
				}
				break;

			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				AppLog.logError(TrackFragment.getLogTag(), "in mCombineTrackSmsSentReceiver. case RESULT_ERROR_GENERIC_FAILURE");
				TrackFragment.runShowErrorMessage(activity, TrackFragment.getContext(activity).getString(R.string.data_not_sent_label));
				ConfigReceiver.beaconEnabled = true;
				// With a single machine the progress dialog closes at once; with several machines
				// it stays open.
				if (activity.machineList.size() == 1)
					TrackFragment.runCancelProgressDialog(activity);
				break;

			case SmsManager.RESULT_ERROR_RADIO_OFF:
				AppLog.logError(TrackFragment.getLogTag(), "in mCombineTrackSmsSentReceiver. case RESULT_ERROR_RADIO_OFF");
				TrackFragment.runShowErrorMessage(activity, TrackFragment.getContext(activity).getString(R.string.airplane_mode_label));
				ConfigReceiver.beaconEnabled = true;
				// Unlike the other errors, radio-off cancels the dialog however many machines are
				// tracked.
				TrackFragment.runCancelProgressDialog(activity);
				break;

			case SmsManager.RESULT_ERROR_NULL_PDU:
				AppLog.logError(TrackFragment.getLogTag(), "in mCombineTrackSmsSentReceiver. case RESULT_ERROR_NULL_PDU");
				TrackFragment.runShowErrorMessage(activity, TrackFragment.getContext(activity).getString(R.string.data_not_sent_label));
				ConfigReceiver.beaconEnabled = true;
				if (activity.machineList.size() == 1)
					TrackFragment.runCancelProgressDialog(activity);
				break;

			case SmsManager.RESULT_ERROR_NO_SERVICE:
				AppLog.logError(TrackFragment.getLogTag(), "in mCombineTrackSmsSentReceiver. case RESULT_ERROR_NO_SERVICE");
				TrackFragment.runShowErrorMessage(activity, TrackFragment.getContext(activity).getString(R.string.no_service_label));
				ConfigReceiver.beaconEnabled = true;
				if (activity.machineList.size() == 1)
					TrackFragment.runCancelProgressDialog(activity);
				break;

			default:
				// Unknown codes are only logged; the flags, the dialog and beaconEnabled stay
				// unchanged.
				AppLog.logError(TrackFragment.getLogTag(), "in smsSentReceiver. case default");
				break;
		}
	}
}
