/*
 * Feeds a ViewPager: position 0 builds an EngineDailyFragment and any other position builds an
 * EngineUCumuFragment, each logged under tag and kept in a public field. getCount returns the tab
 * count given at construction, without checking it against the two fragment types.
 */
package app.fragment;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.ui.EngineDailyFragment;
import app.ui.EngineUCumuFragment;
import app.util.AppLog;

public class ReportPagerAdapter extends FragmentPagerAdapter {
    public static String tag = "a";  	// Report Pager Adapter
	public int count;
	/**
	 * Set only inside getItem. FragmentPagerAdapter reuses fragments already held by the
	 * FragmentManager without calling getItem again, so after a restore these fields can stay
	 * null.
	 */
	public EngineUCumuFragment cumulativeTab;
	public EngineDailyFragment dailyTab;
 
	//Constructor to the class
	public ReportPagerAdapter(FragmentManager fm, int tabCount) {
		super(fm);
		//Initializing tab count
		count = tabCount;
	}
 
	//Returns the tab for the given position
	@Override
	public Fragment getItem(int position) {
		AppLog.logInfo(tag, "in getItem");
		
		//Returning the current tabs
		if(position == 0) {
			dailyTab = new EngineDailyFragment();
			AppLog.logInfoWithTrace(tag, "in getItem. dailyTab: " + dailyTab);
			return dailyTab;
		} else {
			cumulativeTab = new EngineUCumuFragment();
			AppLog.logInfoWithTrace(tag, "in getItem. cumulativeTab: " + cumulativeTab);
			return cumulativeTab;
		} 
	}
 
	//Returns the number of tabs
	@Override
	public int getCount() {
		return count;
	}
}
