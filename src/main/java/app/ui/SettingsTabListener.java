package app.ui;

import android.support.design.widget.TabLayout;

import com.wellatec.jdlinkmobile.activity.SettingsActivity;

/**
 * Tab listener that keeps the settings pager in step with the tab the user selects.
 */
public class SettingsTabListener implements TabLayout.b_2 {
    public final SettingsActivity activity;

    public SettingsTabListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(TabLayout.e tab) {

    }

    @Override
    public void b(TabLayout.e tab) {

    }

    @Override
    public void c(TabLayout.e tab) {
        SettingsActivity.getViewPager(activity).setCurrentItem(tab.d());
    }
}
