/*
 * Drawer toggle for the acreage report screen that keeps the action bar in step with the
 * navigation drawer: after the base toggle handles each open or close, it asks the held activity
 * to rebuild its options menu. Closing also logs the activity's selected machine before the base
 * handling runs, and the first activity given to the constructor is the one handed to the base
 * toggle.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.AcreageReportActivity;

public class AcreageReportDrawerToggle extends ActionBarDrawerToggle
{
    public final AcreageReportActivity activity;

    public AcreageReportDrawerToggle(AcreageReportActivity acreageReportActivity,
                              Activity mainActivity, DrawerLayout drawerLayout, int openDescRes, int closeDescRes)
    {
        super(mainActivity, drawerLayout, openDescRes, closeDescRes);

        activity = acreageReportActivity;
    }

    @Override
    public void onDrawerOpened(View view)
    {
        super.onDrawerOpened(view);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View view)
    {
        AppLog.logInfoWithTrace(AcreageReportActivity.getTag(),
                "in onDrawerClosed(). mSelectedMachine: " + AcreageReportActivity.getSelectedMachine(activity));
        super.onDrawerClosed(view);
        activity.invalidateOptionsMenu();
    }
}
