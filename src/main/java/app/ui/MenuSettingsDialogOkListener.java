/*
 * OK handler for MenuActivity's SMS permission dialog. It dismisses the dialog and stores true for
 * the SMS-permission-asked preference through AppPrefs, using the activity's context.
 */
package app.ui;

import android.view.View;

import app.util.AppPrefs;

import com.wellatec.jdlinkmobile.activity.MenuActivity;

public class MenuSettingsDialogOkListener implements View.OnClickListener {
    	
	public final MenuActivity owner;

	public MenuSettingsDialogOkListener(MenuActivity activity) {
		owner = activity;
	}
	@Override
                public void onClick(View v) {
					owner.smsPermissionDialog.dismiss();
					AppPrefs.setIsMiSmsPermissionAsked(MenuActivity.getContext(owner), true);
                }
            };
