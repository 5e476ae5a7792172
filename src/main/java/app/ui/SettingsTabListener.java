package app.ui;

import android.support.design.widget.TabLayout;

import com.wellatec.jdlinkmobile.activity.SettingsActivity;

/**
 * Keeps the settings activity's view pager in step with its tab layout: selecting a tab moves the
 * pager, and unselect and reselect events do nothing.
 */
public class SettingsTabListener implements TabLayout.OnTabSelectedListener {
    public final SettingsActivity activity;

    public SettingsTabListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position is used directly as the page index, so tab order must match page order.
        SettingsActivity.getViewPager(activity).setCurrentItem(tab.getPosition());
    }
}
