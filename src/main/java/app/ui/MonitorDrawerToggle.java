/*
 * Drawer toggle for the monitor screen: on both open and close it logs, lets the base toggle
 * handle the event, then has the activity rebuild its options menu so the action bar reflects the
 * drawer state. The close log includes the activity's selected machine.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.MonitorActivity;

public class MonitorDrawerToggle extends ActionBarDrawerToggle
{
    public final MonitorActivity activity;

    public MonitorDrawerToggle(MonitorActivity activity_, Activity activity1, DrawerLayout drawerLayout, int openDescRes,
                        int closeDescRes)
    {
        // The plain activity goes to the base toggle; the separately kept monitor activity is the
        // one whose menu is rebuilt.
        super(activity1, drawerLayout, openDescRes, closeDescRes);
        activity = activity_;
    }

    @Override
    public void onDrawerOpened(View view)
    {
        AppLog.logInfo(MonitorActivity.getTag(), "in initActionBarDrawer(). onDrawerOpened");
        super.onDrawerOpened(view);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View view)
    {
        AppLog.logInfo(MonitorActivity.getTag(),
                "in initActionBarDrawer(). " + "onDrawerClosed mSelectedMachine: "
                        + MonitorActivity.getSelectedMachine(activity));
        super.onDrawerClosed(view);
        activity.invalidateOptionsMenu();
    }
}
