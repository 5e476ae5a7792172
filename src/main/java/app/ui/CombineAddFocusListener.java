/*
 * Click handler for CombineAddActivity that moves input focus to the activity's name field and
 * then calls AppPrefs.toggleSoftKeyboard with false for the activity's context.
 */
package app.ui;

import android.view.View;

import app.util.AppPrefs;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class CombineAddFocusListener implements View.OnClickListener {

	public final CombineAddActivity owner;

	public CombineAddFocusListener(CombineAddActivity activity) {
		owner = activity;
	}
	@Override
			public void onClick(View v) {
				CombineAddActivity.getNameEdit(owner).requestFocus();
				AppPrefs.toggleSoftKeyboard(CombineAddActivity.getActivityContext(owner), false);
			}
		};
