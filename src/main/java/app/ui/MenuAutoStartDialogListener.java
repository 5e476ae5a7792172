/*
 * Click handler that dismisses MenuActivity's auto-start permission dialog and then stores true
 * for the auto-start-asked preference through AppPrefs, using the activity's context.
 */
package app.ui;

import android.view.View;

import app.util.AppPrefs;

import com.wellatec.jdlinkmobile.activity.MenuActivity;

public class MenuAutoStartDialogListener implements View.OnClickListener {

	public final MenuActivity owner;

	public MenuAutoStartDialogListener(MenuActivity activity) {
		owner = activity;
	}
	@Override
                public void onClick(View v) {
					owner.autoStartPermissionDialog.dismiss();
					AppPrefs.setIsMiAutoStartPermissionAsked(MenuActivity.getContext(owner), true);
                }
            };
