/*
 * Receives location messages for the alert log activity and stores the location on it. When a
 * location is present, the handler logs it, runs the activity's location check and cancels its
 * progress dialog.
 */
package app.ui;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

import app.util.AppLog;
import com.wellatec.jdlinkmobile.activity.AlertLogActivity;

public class LocationHandler extends Handler
{
    public final AlertLogActivity activity;
    
    public LocationHandler(AlertLogActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        AppLog.logDebug(AlertLogActivity.getTag(), "Into handleMessage()");
        // Only messages whose what value equals AlertLogActivity.lastAlertCount are handled; null
        // or other messages are just logged.
        if((msg != null) && (msg.what == AlertLogActivity.lastAlertCount))
        {
            // The object is cast to Location without a type check, then read back through the
            // activity's getter.
            AlertLogActivity.setUserLocation(activity, (Location) msg.obj);
            if(AlertLogActivity.getUserLocation(activity) != null)
            {
                AppLog.logInfoWithTrace(AlertLogActivity.getTag(),
                    "in getUserLocation. got lat: " + AlertLogActivity.getUserLocation(activity).getLatitude()
                    + " long: " + AlertLogActivity.getUserLocation(activity).getLongitude());
                activity.checkUserLocation();
                activity.cancelProgressDialog();
            }
            else
            {
                // With a null location, the progress dialog is left open and no check runs.
                AppLog.logInfoWithTrace(AlertLogActivity.getTag(), "in getUserLocation. userLocation null");
            }
        }
        else
        {
            AppLog.logDebug(AlertLogActivity.getTag(),
                "in getUserLocation. in else of - msg != null && msg.what == MSG_WHAT_HANDLER_LOCATION_FOUND");
        }
    }
}
