/*
 * Ties the engine utilization activity's navigation drawer to the action bar toggle, so that each
 * open or close makes the activity rebuild its options menu to match the new drawer state.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.EngineUtilizationActivity;

import app.util.AppLog;

/**
 * Drawer toggle for the engine utilization screen; onDrawerOpened and onDrawerClosed call the superclass and then rebuild
 * the options menu.
 */
public class EngineUtilizationDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
    public final EngineUtilizationActivity activity;

    /**
     * host and layout go to ActionBarDrawerToggle, and i and ii are the string resource ids it
     * uses to describe the open and closed drawer.
     */
    public EngineUtilizationDrawerToggle(EngineUtilizationActivity activity, Activity host, DrawerLayout layout, int i, int ii) {
        super(host, layout, i, ii);
        this.activity = activity;
    }

    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, so the menu can
        // reflect that the drawer is now open.
        this.activity.invalidateOptionsMenu();
    }

    public void onDrawerClosed(View drawerView) {
        // The selected machine is logged before the superclass handles the close.
        AppLog.logInfo(EngineUtilizationActivity.getTag(this.activity)
                , "in onDrawerClosed(). mSelectedMachine: " + EngineUtilizationActivity.getSelectedMachine(this.activity));
        super.onDrawerClosed(drawerView);
        this.activity.invalidateOptionsMenu();
    }
}
