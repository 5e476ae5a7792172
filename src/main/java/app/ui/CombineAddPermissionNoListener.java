/*
 * Handles the "no" button of CombineAddActivity's permission dialog. It logs the click, dismisses
 * the dialog and finishes the activity, so the screen closes without requesting the permission.
 */
package app.ui;

import android.view.View;

import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class CombineAddPermissionNoListener implements View.OnClickListener {

	public final CombineAddActivity owner;

	public CombineAddPermissionNoListener(CombineAddActivity activity) {
		owner = activity;
	}
	@Override
				public void onClick(View v) {
					AppLog.logInfo(CombineAddActivity.getLogTag(), "in showRequirePermissionPopUp. Dialog NO clicked");
					CombineAddActivity.getPermissionDialog(owner).dismiss();   
					owner.finish();
				}
			};
