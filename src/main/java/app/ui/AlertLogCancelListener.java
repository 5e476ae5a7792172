package app.ui;

import android.view.View;

import app.net.DataConnector;
import app.util.AppLog;
import com.wellatec.jdlinkmobile.activity.AlertLogActivity;

/**
 * Cancel Listener for AlertLogActivity
 *
 */
public class AlertLogCancelListener implements View.OnClickListener {
	public final AlertLogActivity activity;
	
	public AlertLogCancelListener(AlertLogActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View view) {
		
		// "Still want to track" despite low GPS accuracy: the location dialog closes and the
		// directions open with the fix at hand.
		AlertLogActivity.getLocationDialog(activity)
				.dismiss();
        // Any failure in showing the directions or starting the connection is logged and swallowed, so
        // the click never crashes the screen.
        try {
	        AppLog.logError(AlertLogActivity.getTag(),
		        "GPS is turned off.");
	        activity.showDirection();
	        // The connection start goes through the shared DataConnector instance for this
	        // context.
	        DataConnector.getInstance(AlertLogActivity.getContext(activity)).startConnection();
        } catch (Exception e) {
        	AppLog.logError(AlertLogActivity.getTag(), "Not able to start data connection");
        	e.printStackTrace();
        }
	}
}
