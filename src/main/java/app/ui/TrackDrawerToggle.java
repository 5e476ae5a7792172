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
public class TrackDrawerToggle extends a.b.i.a.c_2 {

    private final TrackActivity activity;

    public TrackDrawerToggle(TrackActivity activity, Activity hostActivity,
                              DrawerLayout drawerLayout,
                              int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(hostActivity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    /**
     * Logs the selected machine and then lets the base toggle run; the menu is rebuilt so its
     * items follow the drawer state.
     */
    @Override
    public void a(View drawerView) {
        AppLog.logInfo(TrackActivity.getTag(), "in onDrawerOpened(). mSelectedMachine: "
                + TrackActivity.getSelectedMachine(activity));
        super.a(drawerView);
        activity.invalidateOptionsMenu();
    }

    /**
     * Same as on open: the base close handling runs first, then the menu is rebuilt.
     */
    @Override
    public void b(View drawerView) {
        AppLog.logInfo(TrackActivity.getTag(), "in onDrawerClosed(). mSelectedMachine: "
                + TrackActivity.getSelectedMachine(activity));
        super.b(drawerView);
        activity.invalidateOptionsMenu();
    }
}
