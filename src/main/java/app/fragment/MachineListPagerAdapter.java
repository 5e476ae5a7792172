/*
 * Supplies pages to a ViewPager. Position 0 gets a new HarvestTodayFragment and every other
 * position gets a new HarvestReportTotalTab. The page count is whatever the caller passed to the
 * constructor.
 */
package app.fragment;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.ui.HarvestReportTotalTab;
import app.ui.HarvestTodayFragment;

public class MachineListPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Holds the last instance getItem built. The state adapter destroys off-screen pages and
	 * rebuilds them, so this field can be replaced at any time.
	 */
	public HarvestTodayFragment firstTab;
	public HarvestReportTotalTab secondTab;
	public int count;
	
	public MachineListPagerAdapter(FragmentManager fm, int tabCount) {
		super(fm);
		//Initializing tab count
		count = tabCount;
	}

	@Override
	public Fragment getItem(int position) {
		if(position == 0) {
			firstTab = new HarvestTodayFragment();
			return firstTab;
		} else {
			secondTab = new HarvestReportTotalTab();
			return secondTab;
		}
	}

	@Override
	public int getCount() {
		return count;
	}
	
}
