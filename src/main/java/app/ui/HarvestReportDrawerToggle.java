package app.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.HarvestReportActivity;

import app.util.AppLog;

/**
 * Drawer toggle for the harvest report screen that rebuilds the options menu each time the drawer
 * settles open or closed.
 */
public class HarvestReportDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle{
    public final HarvestReportActivity activity;

    public HarvestReportDrawerToggle(HarvestReportActivity activity, Activity parentActivity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(parentActivity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);

        this.activity = activity;
    }

    /** Called when a drawer has settled in a completely open state. */
    @Override
    public void onDrawerOpened(View drawerView) {
        AppLog.logInfo(HarvestReportActivity.getTag(), "in onDrawerOpened()");
        // The superclass call runs first so the toggle's own state is up to date before the menu
        // is rebuilt.
        super.onDrawerOpened(drawerView);
        activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
    }

    /** Called when a drawer has settled in a completely closed state. */
    @Override
    public void onDrawerClosed(View drawerView) {
        AppLog.logInfo(HarvestReportActivity.getTag(), "in onDrawerClosed(). mSelectedCombine: " + HarvestReportActivity.getSelectedCombine(activity));
        super.onDrawerClosed(drawerView);
        activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
    }
}
