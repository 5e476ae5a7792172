/*
 * No button of the storage-permission pop-up: it dismisses that dialog and then finishes the
 * export activity, so declining leaves the export screen.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.ExportActivity;

public class ExportPermissionNoListener implements View.OnClickListener
{
    public final ExportActivity activity;

    public final Dialog dialog;

    public ExportPermissionNoListener(ExportActivity activity_, Dialog dialog_)
    {
        activity = activity_;
        dialog = dialog_;
    }

    @Override
    public void onClick(View view)
    {
        AppLog.logInfo(ExportActivity.getTag(), "in showRequirePermissionPopUp. Dialog NO clicked");
        dialog.dismiss();
        activity.finish();
    }
}
