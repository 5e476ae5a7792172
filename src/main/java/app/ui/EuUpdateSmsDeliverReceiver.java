/*
 * Receives the delivery report for the SMS that EngineDailyFragment sends for an engine update. On
 * success it shows a toast, logs and marks the update as pending; EuUpdateCountDownTimer later
 * reads that flag to choose its timeout message. Cancelled and other result codes are only logged.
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

public class EuUpdateSmsDeliverReceiver extends BroadcastReceiver {

	public final EngineDailyFragment owner;

	public EuUpdateSmsDeliverReceiver(EngineDailyFragment fragment) {
		owner = fragment;
	}
	@Override
    public void onReceive(Context context, Intent intent) {
    	// The outcome comes from getResultCode, which is set for this broadcast, rather than from
    	// the intent's extras.
    	int resultCode = getResultCode();
	        	switch (resultCode)
	        	{
	        		case Activity.RESULT_OK:
                     	Toast.makeText(EngineDailyFragment.getContext(owner), EngineDailyFragment.getContext(owner).getString(R.string.sms_delivered), Toast.LENGTH_SHORT).show();
                     	AppLog.logInfo(EngineDailyFragment.getTag(owner), "SMS delivered for EU update");
                     	EngineDailyFragment.setUpdatePending(owner, true);
	                     	// The dialog message changes only when
	                     	// AppConstants.notificationsEnabled is true and a progress dialog
	                     	// exists and is showing. A report that arrives after the dialog has
	                     	// closed therefore only sets the flag.
	                     	if (AppConstants.notificationsEnabled && EngineDailyFragment.getProgressDialog(owner)!=null && EngineDailyFragment.getProgressDialog(owner).isShowing()){
	                     		EngineDailyFragment.getProgressDialog(owner).setMessage(EngineDailyFragment.getContext(owner).getString(R.string.eu_update)
	                     				 +" - "+EngineDailyFragment.getContext(owner).getString(R.string.sms_step2_complete));
	                     	}
	        			break;						
	    			case Activity.RESULT_CANCELED:
	    				AppLog.logInfo(EngineDailyFragment.getTag(owner), "SMS not delivered");
	    				break;
	    				
	    			default:
	    				AppLog.logInfo(EngineDailyFragment.getTag(owner), "something went wrong");
	    				break;
	        	}
	    }
};
