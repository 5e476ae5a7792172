package app.ui;

import android.view.View;

import app.connection.DataConnector;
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
		
		// The location dialog closes before the permission prompt appears, so both dialogs never
		// stack.
		AlertLogActivity.getLocationDialog(activity)
				.dismiss();
        // Any failure in showing the prompt or starting the connection is logged and swallowed, so
        // the click never crashes the screen.
        try {
	        AppLog.logError(AlertLogActivity.getTag(),
		        "GPS is turned off.");
	        AlertLogActivity.showPermissionPopUpAction(activity);
	        // The connection start goes through the shared DataConnector instance for this
	        // context.
	        DataConnector.getInstance(AlertLogActivity.getContext(activity)).startConnection();
        } catch (Exception e) {
        	AppLog.logError(AlertLogActivity.getTag(), "Not able to start data connection");
        	e.printStackTrace();
        }
	}
}
