package app.fragment;

import a.b.h.a.H;
import a.b.h.a.m;
import a.b.h.a.t;

import app.ui.HarvestReportTotalTab;
import app.ui.HarvestTodayFragment;

public class MachineListPagerAdapter extends H {
	public HarvestTodayFragment firstTab;
	public HarvestReportTotalTab secondTab;
	public int count;
	
	public MachineListPagerAdapter(t fm, int tabCount) {
		super(fm);
		//Initializing tab count
		count = tabCount;
	}

	@Override
	public m c(int position) {
		if(position == 0) {
			firstTab = new HarvestTodayFragment();
			return firstTab;
		} else {
			secondTab = new HarvestReportTotalTab();
			return secondTab;
		}
	}

	@Override
	public int a() {
		return count;
	}
	
}
