/*
 * Dismisses the given dialog and opens the system settings screen, with the activity waiting for a
 * result.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.util.AppLog;
import com.wellatec.jdlinkmobile.activity.AlertLogActivity;

public class DataSettingsClickListener implements View.OnClickListener
{
    public final AlertLogActivity activity;
    public final Dialog dialog;

    public DataSettingsClickListener(AlertLogActivity activity, Dialog dialog)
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
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            // 999 is the request code that the activity's onActivityResult receives back.
            activity.startActivityForResult(intent, 999);
        }
        catch(Exception e)
        {
            AppLog.logError(AlertLogActivity.getTag(), "Not able to start data connection");
            e.printStackTrace();
        }
    }
}
