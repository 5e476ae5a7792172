/*
 * Click handler that moves input focus to the update screen's name field and then calls the shared
 * keyboard toggle with false for that activity's context.
 */
package app.ui;

import android.view.View;

import app.util.AppPrefs;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

public class CombineUpdateFocusClickListener implements View.OnClickListener {
    public final CombineUpdateActivity activity;

    public CombineUpdateFocusClickListener(CombineUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CombineUpdateActivity.getNameEdit(activity).requestFocus();
        AppPrefs.toggleSoftKeyboard(CombineUpdateActivity.getContext(activity), false);
    }
}
