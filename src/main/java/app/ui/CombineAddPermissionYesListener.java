/*
 * Handles the "yes" button of CombineAddActivity's permission dialog. It logs the click, dismisses
 * the dialog and only then asks the activity to request the SMS permission.
 */
package app.ui;

import android.view.View;

import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class CombineAddPermissionYesListener implements View.OnClickListener {

	public final CombineAddActivity owner;

	public CombineAddPermissionYesListener(CombineAddActivity activity) {
		owner = activity;
	}
	@Override
				public void onClick(View v) {
					AppLog.logInfo(CombineAddActivity.getLogTag(), "in showRequirePermissionPopUp. Dialog YES clicked");
					CombineAddActivity.getPermissionDialog(owner).dismiss();
					CombineAddActivity.invokeRequestSmsPermission(owner);
				}
			};
