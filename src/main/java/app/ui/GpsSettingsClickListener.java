/*
 * Dismisses the given dialog, logs that GPS is off and opens the system location settings screen,
 * with the activity waiting for a result.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.util.AppLog;
import com.wellatec.jdlinkmobile.activity.AlertLogActivity;

public class GpsSettingsClickListener implements View.OnClickListener
{
    public final AlertLogActivity activity;
    public final Dialog dialog;

    public GpsSettingsClickListener(AlertLogActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        try
        {
            AppLog.logError(AlertLogActivity.getTag(), "GPS is turned off.");
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // 555 is the request code that comes back to the activity's onActivityResult.
            activity.startActivityForResult(intent, 555);
        }
        catch(Exception e)
        {
            AppLog.logError(AlertLogActivity.getTag(), "Not able to start data connection");
            e.printStackTrace();
        }
    }
}
