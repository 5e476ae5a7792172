/*
 * Drawer toggle for the work report screen that asks the activity to rebuild its options menu each
 * time the drawer finishes opening or closing. On close it also logs the activity's selected
 * machine.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.WorkReportActivity;

public class WorkReportDrawerListener extends android.support.v7.app.ActionBarDrawerToggle {
    public final WorkReportActivity activity;
    /**
     * act receives the menu invalidations, while activity1, the drawer layout and the two string
     * resources are passed to the support toggle.
     */
    public WorkReportDrawerListener(WorkReportActivity act, Activity activity1, DrawerLayout drawerLayout, int openRes, int closeRes) {
        super(activity1, drawerLayout, openRes, closeRes);
        activity = act;
    }

    @Override
    public void onDrawerOpened(View drawerView) {

        // The super call runs the toggle's own open handling before the menu is invalidated.
        super.onDrawerOpened(drawerView);
        activity.invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        AppLog.logInfoWithTrace(WorkReportActivity.getTag(), "in onDrawerClosed(). mSelectedMachine: " + WorkReportActivity.getSelectedMachine(activity));
        super.onDrawerClosed(drawerView);
        activity.invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }
}
