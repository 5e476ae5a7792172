/*
 * On the "no" choice of the permission pop-up, closes the dialog and finishes the settings
 * activity.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.util.AppLog;
import com.wellatec.jdlinkmobile.activity.SettingsActivity;

public class PermissionNoListener implements View.OnClickListener
{
    public final SettingsActivity activity;
    public final Dialog dialog;

    public PermissionNoListener(SettingsActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        AppLog.logInfo(SettingsActivity.getTag(), "in showRequirePermissionPopUp. Dialog NO clicked");
        dialog.dismiss();
        // Finishing the activity ends the settings screen, because the permission was refused.
        activity.finish();
    }
}
