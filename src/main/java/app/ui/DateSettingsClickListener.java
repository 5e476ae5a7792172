/*
 * Opens the system date settings screen when clicked, then dismisses the menu activity's machine
 * dialog. The dismissal comes after the settings intent has been started.
 */
package app.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.MenuActivity;

/* Date Settings ClickListener*/
public class DateSettingsClickListener implements View.OnClickListener {

	public final MenuActivity activity;

	public DateSettingsClickListener(MenuActivity menuActivity) {
		this.activity = menuActivity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
		MenuActivity.getMachineDialog(activity).dismiss();
	}
}
