package app.ui;

import android.support.design.widget.TabLayout;

import com.wellatec.jdlinkmobile.activity.EngineUtilizationActivity;

/**
 * Tab callbacks for the engine utilization screen; only c does anything.
 */
public class EngineUtilizationTabListener implements TabLayout.b_2 {
    public final EngineUtilizationActivity activity;

    public EngineUtilizationTabListener(EngineUtilizationActivity relative) {
        this.activity = relative;
    }

    public void a(TabLayout.e tab) {
    }

    public void b(TabLayout.e tab) {
    }

    /**
     * Moves the view pager to the page given by tab.d(), keeping the pager in step with the tab
     * row.
     */
    public void c(TabLayout.e tab) {
        EngineUtilizationActivity.getViewPager(this.activity).setCurrentItem(tab.d());
    }
}
