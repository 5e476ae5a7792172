/*
 * When clicked, makes the update screen editable and sets the activity's needs-save-on-back flag
 * to true, after edit mode is enabled.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

public class CombineUpdateSaveListener implements View.OnClickListener{

    public final CombineUpdateActivity activity;

    public CombineUpdateSaveListener(CombineUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CombineUpdateActivity.callEnableEditUi(activity);
        CombineUpdateActivity.setNeedsSaveOnBack(activity, true);
    }
}
