/*
 * Yes button of the storage-permission pop-up: it dismisses the dialog first and then asks the
 * export activity to request the storage permission, so the pop-up is already closed when the
 * request is made.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.ExportActivity;

public class ExportPermissionYesListener implements View.OnClickListener
{
    public final ExportActivity activity;

    public final Dialog dialog;

    public ExportPermissionYesListener(ExportActivity activity_, Dialog dialog_)
    {
        activity = activity_;
        dialog = dialog_;
    }

    @Override
    public void onClick(View view)
    {
        AppLog.logInfo(ExportActivity.getTag(), "in showRequirePermissionPopUp. Dialog YES clicked");
        dialog.dismiss();
        ExportActivity.invokeRequestStoragePermission(activity);
    }
}
