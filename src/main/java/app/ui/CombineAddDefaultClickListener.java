/*
 * Click listener for the default choice on the combine-add screen: it writes the fixed combine
 * type "112R" into the activity's type text and closes the type-selection dialog.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class CombineAddDefaultClickListener implements View.OnClickListener {
	public final CombineAddActivity activity;

	public CombineAddDefaultClickListener(CombineAddActivity activity) {
		this.activity = activity;
	}

	/**
	 * Clicking on default button, set as default
	 */
	@Override
	public void onClick(View view) {
        CombineAddActivity.getCombineTypeText(activity).setText("112R");
        CombineAddActivity.getCombineTypeDialog(activity).dismiss();
	}

}
