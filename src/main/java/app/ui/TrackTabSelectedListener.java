/*
 * Switches the Track screen's ViewPager to the page with the same index as the selected tab, so
 * tabs and pages must be in the same order. Unselecting or reselecting a tab changes nothing.
 */
package app.ui;

import android.support.design.widget.TabLayout;

import com.wellatec.jdlinkmobile.activity.TrackActivity;

/**
 * Tab selection listener for the Track screen's ViewPager tabs.
 */
public class TrackTabSelectedListener implements TabLayout.OnTabSelectedListener {

    private final TrackActivity activity;

    public TrackTabSelectedListener(TrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TrackActivity.getViewPager(activity).setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // no-op
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // no-op
    }
}
