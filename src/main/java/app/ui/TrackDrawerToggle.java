/*
 * Drawer toggle for the Track screen. On each open and close it logs the activity's selected
 * machine, lets the base toggle handle the event, then invalidates the options menu so the menu is
 * rebuilt for the new drawer state. The TrackActivity is kept for that state and menu, while the
 * separate hostActivity is passed to the superclass.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.TrackActivity;

import app.util.AppLog;

/**
 * Drawer toggle for the Track map screen.
 * Invalidates the options menu on open/close.
 */
public class TrackDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {

    private final TrackActivity activity;

    public TrackDrawerToggle(TrackActivity activity, Activity hostActivity,
                              DrawerLayout drawerLayout,
                              int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(hostActivity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        AppLog.logInfo(TrackActivity.getTag(), "in onDrawerOpened(). mSelectedMachine: "
                + TrackActivity.getSelectedMachine(activity));
        super.onDrawerOpened(drawerView);
        // Called after super, so the menu is rebuilt once the base toggle has handled the open.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        AppLog.logInfo(TrackActivity.getTag(), "in onDrawerClosed(). mSelectedMachine: "
                + TrackActivity.getSelectedMachine(activity));
        super.onDrawerClosed(drawerView);
        activity.invalidateOptionsMenu();
    }
}
