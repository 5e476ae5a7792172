/*
 * Keeps the harvest report activity's view pager in step with its tab layout: selecting a tab
 * moves the pager, and unselect and reselect events do nothing.
 */
package app.ui;

import android.support.design.widget.TabLayout;

import com.wellatec.jdlinkmobile.activity.HarvestReportActivity;

public class HarvestReportTabListener implements TabLayout.OnTabSelectedListener {
    public final HarvestReportActivity activity;

    public HarvestReportTabListener(HarvestReportActivity activity) {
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
        HarvestReportActivity.getViewPager(activity).setCurrentItem(tab.getPosition());
    }
}
