/*
 * Writes "112R" into the combine update activity's combine type text on click and then dismisses
 * the combine type dialog, so this option both records the choice and closes the picker.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

public class CombineSetCode112Listener implements View.OnClickListener {
    public final CombineUpdateActivity activity;

    public CombineSetCode112Listener(CombineUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CombineUpdateActivity.getCombineTypeText(activity).setText("112R");
        CombineUpdateActivity.getCombineTypeDialog(activity).dismiss();
    }
}
