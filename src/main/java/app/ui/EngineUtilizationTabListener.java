package app.ui;

import android.support.design.widget.TabLayout;

import com.wellatec.jdlinkmobile.activity.EngineUtilizationActivity;

/**
 * Tab callbacks for the engine utilization screen; only onTabSelected does anything.
 */
public class EngineUtilizationTabListener implements TabLayout.OnTabSelectedListener {
    public final EngineUtilizationActivity activity;

    public EngineUtilizationTabListener(EngineUtilizationActivity relative) {
        this.activity = relative;
    }

    public void onTabUnselected(TabLayout.Tab tab) {
    }

    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Moves the view pager to the page given by tab.getPosition(), keeping the pager in step with the tab
     * row.
     */
    public void onTabSelected(TabLayout.Tab tab) {
        EngineUtilizationActivity.getViewPager(this.activity).setCurrentItem(tab.getPosition());
    }
}
