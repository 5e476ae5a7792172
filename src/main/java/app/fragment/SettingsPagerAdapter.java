/*
 * Chooses the pages of a ViewPager from machineType: 3 shows a TractorListSettingsTab followed by
 * a CombineListFragment, 1 shows only the tractor list, and 2 shows only the combine list. Each
 * getItem call builds a fresh fragment and stores it in the matching public field. getItemPosition
 * makes notifyDataSetChanged rebuild every page, so changing machineType and then notifying
 * switches between the one-page and two-page layouts.
 */
package app.fragment;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.ui.CombineListFragment;
import app.ui.TractorListSettingsTab;
import app.util.AppLog;

public class SettingsPagerAdapter extends FragmentStatePagerAdapter {
	public static String tag = "b";		// Settings Pager Adapter
	
	public CombineListFragment combineListTab;
	public TractorListSettingsTab tractorListTab;
	/**
	 * Read on every getCount and getItem call, so a new value takes effect at the next rebuild.
	 */
	public int machineType;
	public long lastUpdate = 0;
	
	public SettingsPagerAdapter(FragmentManager fragmentManager, int MachineType) {
		super(fragmentManager);
		AppLog.logInfo(tag, "in SettingsMachinesListTabAdapter");
		machineType = MachineType;
	}

	@Override
	public Fragment getItem(int index) {
		AppLog.logInfo(tag, "in getItem. position: " + index);
		
		if (machineType == 3) {
			// Index 0 is the tractor list. Every other index, including out-of-range ones, falls
			// through to the combine list.
			switch (index) {
			case 0:
				tractorListTab = new TractorListSettingsTab();
				AppLog.logInfoWithTrace(tag, "in getItem. P3. tractorListSettingsTab: " + tractorListTab);
				return tractorListTab;
			default:
				combineListTab = new CombineListFragment();
				AppLog.logInfoWithTrace(tag, "in getItem. P3.combineListSettingsTab: " + combineListTab);
				return combineListTab;
			}
		} else if (machineType == 1) {
			tractorListTab = new TractorListSettingsTab();
			AppLog.logInfoWithTrace(tag, "in getItem. P1.tractorListSettingsTab: " + tractorListTab);
			return tractorListTab;
		} else if (machineType == 2) {
			combineListTab = new CombineListFragment();
			AppLog.logInfoWithTrace(tag, "in getItem. P2.combineListSettingsTab: " + combineListTab);
			return combineListTab;
		}
		
		AppLog.logError(tag, "wrong input");
		return null;
	}

	// -2 means no item keeps its position, so every page is recreated
	@Override
	public int getItemPosition(Object object) {
		return -2;
	}

	@Override
	public int getCount() {
		AppLog.logInfo(tag, "in getCount");
		
		if (machineType == 3) {
			return 2;
		} else if (machineType == 1) {
			return 1;
		} else if (machineType == 2) {
			return 1;
		} 
		
		// Unknown machine types still report one page, while getItem logs an error and returns
		// null for them.
		return 1;
	}
	
}
