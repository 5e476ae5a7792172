/*
 * Feeds a ViewPager with a TrackFragment at position 0 and a TraceFragment at every other
 * position, recording each new instance in a public field and logging it with trace under tag. The
 * page count is fixed by the constructor argument.
 */
package app.fragment;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.ui.TraceFragment;
import app.ui.TrackFragment;
import app.util.AppLog;

public class TrackPagerAdapter extends FragmentPagerAdapter {
    public static String tag = "d";  	// Track Pager Adapter
	
	public int count;
	/**
	 * Assigned only when the FragmentPagerAdapter has no stored fragment for the page, so it may
	 * not refer to what is on screen.
	 */
	public TrackFragment trackTab;
	public TraceFragment traceTab;
 
	//Constructor to the class
	public TrackPagerAdapter(FragmentManager fm, int tabCount) {
		super(fm);
		//Initializing tab count
		count = tabCount;
	}
 
	//Returns the tab for the given position
	@Override
	public Fragment getItem(int position) {
		AppLog.logInfoWithTrace(tag, "in getItem");
		
		//Returning the current tabs
		if(position == 0) {
			trackTab = new TrackFragment();
			AppLog.logInfoWithTrace(tag, "in getItem. TrackTab: " + trackTab);
			return trackTab;
		} else {
			traceTab = new TraceFragment();
			AppLog.logInfoWithTrace(tag, "in getItem. TraceTab: " + traceTab);
			return traceTab;
		} 
	}
 
	//Returns the number of tabs
	@Override
	public int getCount() {
		return count;
	}
}
