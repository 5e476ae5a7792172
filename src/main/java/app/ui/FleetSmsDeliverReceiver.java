/*
 * Receives the delivery report for TrackFragment's fleet track SMS. A successful report is acted
 * on only while the fragment's wait flag is set. In that case the flag is cleared, a toast is
 * shown and the delivered flag is set; if notifications are on, the message of the visible
 * progress dialog is also updated. Successes outside the wait, cancelled and other result codes
 * are only logged.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.util.AppConstants;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.R;

public class FleetSmsDeliverReceiver extends BroadcastReceiver {

	public final TrackFragment owner;

	public FleetSmsDeliverReceiver(TrackFragment activity) {
		owner = activity;
	}
	@Override
    public void onReceive(Context context, Intent intent) {
    	int resultCode = getResultCode();
	        	switch (resultCode)
	        	{
	        		case Activity.RESULT_OK:
	        			// The wait flag is cleared at once, so any further RESULT_OK reports go to
	        			// the else branch until the flag is set again.
	        			if (TrackFragment.isFleetSmsDeliverWait(owner)){
	        				AppLog.logInfo(TrackFragment.getLogTag(), "in mFleetTrackSmsDeliverReceiver. in if(FLAG_FLEET_TRACK_SMS_DELIVER_FOR_NONE) - first FleetSMS delivered");
	        				TrackFragment.setFleetSmsDeliverWait(owner, false);
	                     	Toast.makeText(TrackFragment.getContext(owner), TrackFragment.getContext(owner).getString(R.string.sms_delivered), Toast.LENGTH_SHORT).show();
	                     	AppLog.logInfo(TrackFragment.getLogTag(), "in mFleetTrackSmsDeliverReceiver. SMS delivered for fleet track");
	                     	TrackFragment.setFleetSmsDelivered(owner, true);
	                     	// The progress dialog comes from a static getter on TrackFragment, not
	                     	// from the owner instance.
	                     	if (AppConstants.notificationsEnabled && TrackFragment.getProgressDialog()!=null && TrackFragment.getProgressDialog().isShowing()){
	                     		TrackFragment.getProgressDialog().setMessage(TrackFragment.getContext(owner).getString(R.string.fleet_track_update)
	                    				 +" - "+TrackFragment.getContext(owner).getString(R.string.sms_step2_complete));
	                     	}
	        			}										
	        			else{
							AppLog.logInfo(TrackFragment.getLogTag(), "in mFleetTrackSmsDeliverReceiver. No action taken as FLAG_FLEET_TRACK_SMS_DELIVER_FOR_NONE is false");
						}
	        			break;						
	    			case Activity.RESULT_CANCELED:
	    				AppLog.logInfo(TrackFragment.getLogTag(), "SMS not delivered");
	    				break;
	    				
	    			default:
	    				AppLog.logInfo(TrackFragment.getLogTag(), "something went wrong");
	    				break;
	        	}
	    }
};
