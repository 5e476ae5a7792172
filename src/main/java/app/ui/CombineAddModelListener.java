/*
 * When clicked, sets the activity's combine type text to the fixed model value "314R" and then
 * closes the combine type dialog.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class CombineAddModelListener implements View.OnClickListener{
    public final CombineAddActivity activity;

    public CombineAddModelListener(CombineAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CombineAddActivity.getCombineTypeText(activity).setText("314R");
        CombineAddActivity.getCombineTypeDialog(activity).dismiss();
    }
}
