/*
 * Closes the dialog it was built with when the bound view is clicked; it does nothing else.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.AlertLogActivity;

public class DismissClickListener2 implements View.OnClickListener
{
    public final AlertLogActivity activity;
    public final Dialog dialog;

    public DismissClickListener2(AlertLogActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
