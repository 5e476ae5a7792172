/*
 * Drawer toggle for the alert screen. Each time the drawer opens or closes, it logs the activity's
 * selected machine, lets the superclass update the toggle, and then asks the activity to rebuild
 * its options menu so the action bar items match the drawer's state.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import app.util.AppLog;
import com.wellatec.jdlinkmobile.activity.AlertActivity;

/**
 * Alert drawer listener
 *
 */
public class AlertDrawerListener extends ActionBarDrawerToggle {
	
	/**
	 * The alert activity whose selected machine is logged and whose menu is rebuilt; the
	 * constructor also passes a separate Activity to the superclass.
	 */
	public final AlertActivity alertActivity;

	public AlertDrawerListener(AlertActivity activity, Activity mActivity, DrawerLayout mDrawerLayout, int mDrawerImage, int mDrawerTitle){
		super(mActivity, mDrawerLayout, mDrawerImage, mDrawerTitle);

		this.alertActivity = activity;
	}

	@Override public void onDrawerOpened(View drawerView) {

		AppLog.logInfo(AlertActivity.getTag(), "in onDrawerOpened(). mSelectedMachine: " + AlertActivity.getSelectedMachine(alertActivity));
		super.onDrawerOpened(drawerView);
		// This runs after the superclass call, so the toggle's state is already updated when the
		// activity redraws its menu.
		alertActivity.invalidateOptionsMenu();
	}

	@Override public void onDrawerClosed(View view) {

		AppLog.logInfo(AlertActivity.getTag(), "in onDrawerClosed(). mSelectedMachine: " + AlertActivity.getSelectedMachine(alertActivity));
		super.onDrawerClosed(view);
		alertActivity.invalidateOptionsMenu();
	}

}
