package app.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.EngineUtilizationActivity;

import app.util.AppLog;

/**
 * Drawer toggle for the engine utilization screen; a and b call the superclass and then rebuild
 * the options menu.
 */
public class EngineUtilizationDrawerToggle extends a.b.i.a.c_2 {
    public final EngineUtilizationActivity activity;

    public EngineUtilizationDrawerToggle(EngineUtilizationActivity activity, Activity host, DrawerLayout layout, int i, int ii) {
        super(host, layout, i, ii);
        this.activity = activity;
    }

    public void a(View drawerView) {
        super.a(drawerView);
        // The options menu is rebuilt after the drawer changes state, so the menu items match the
        // drawer state.
        this.activity.invalidateOptionsMenu();
    }

    public void b(View drawerView) {
        // Logs the selected machine before handing on to the superclass.
        AppLog.logInfo(EngineUtilizationActivity.getTag(this.activity)
                , "in onDrawerClosed(). mSelectedMachine: " + EngineUtilizationActivity.getSelectedMachine(this.activity));
        super.b(drawerView);
        this.activity.invalidateOptionsMenu();
    }
}
