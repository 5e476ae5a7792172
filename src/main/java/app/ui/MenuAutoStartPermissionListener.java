/*
 * Click handler for the enable button of MenuActivity's auto-start dialog. It logs the click and
 * asks the activity to open the auto-start permission settings screen. Any exception thrown while
 * opening that screen is caught, logged as an error and printed, so the failure does not propagate
 * out of the click.
 */
package app.ui;

import android.view.View;

import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.MenuActivity;

public class MenuAutoStartPermissionListener implements View.OnClickListener {
	
	public final MenuActivity owner;

	public MenuAutoStartPermissionListener(MenuActivity activity) {
		owner = activity;
	}
	
	@Override
	                public void onClick(View v) {
	                	try{
	                		AppLog.logInfo(MenuActivity.getTag(), "in showAutoStartPermissionCheckDialog. btn enable click");
	                		owner.openMiuiAutoStartPermissionActivity(MenuActivity.getContext(owner));
	                	}catch (Exception e) {
	                		AppLog.logError(MenuActivity.getTag(), "Not able to open settings screen");
	                		e.printStackTrace();
	                	}
	                }
	            };
