/*
 * On the "yes" choice of the permission pop-up, closes the dialog and asks the settings activity
 * to request the contacts permission.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.util.AppLog;
import com.wellatec.jdlinkmobile.activity.SettingsActivity;

public class PermissionYesListener implements View.OnClickListener
{
    public final SettingsActivity activity;
    public final Dialog dialog;

    public PermissionYesListener(SettingsActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        AppLog.logInfo(SettingsActivity.getTag(), "in showRequirePermissionPopUp. Dialog YES clicked");
        dialog.dismiss();
        // The dialog is dismissed before the request so the system prompt is not covered by it.
        SettingsActivity.requestContactsPermissionFrom(activity);
    }
}
