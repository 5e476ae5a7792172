/*
 * Click handler that advances EngineDailyFragment's selected date by one day and loads that
 * report. Before the load it clears the status texts and stops any running update countdown and
 * progress dialog.
 */
package app.ui;

import android.view.View;

import app.util.DateUtils;

public class EuUpdateResetClickListener2 implements View.OnClickListener {

	public final EngineDailyFragment owner;

	public EuUpdateResetClickListener2(EngineDailyFragment fragment) {
		owner = fragment;
	}
	@Override
	    	public void onClick(View v) {
	    	EngineDailyFragment.getLastUpdateView(owner).setText("");
        	EngineDailyFragment.getNoDataView(owner).setVisibility(View.INVISIBLE);
        	EngineDailyFragment.getNoDataView(owner).setText("");
        	EngineDailyFragment.getTractorOffView(owner).setText("");
        	if(EngineDailyFragment.isTimerRunning(owner))
        		EngineDailyFragment.getUpdateTimer(owner).cancel();
        	EngineDailyFragment.cancelProgressDialog(owner);
        	EngineDailyFragment.getTractorOffView(owner).setText("");
        	// past the newest date the selection wraps around to the oldest one
        	if (EngineDailyFragment.getSelectedDate(owner).equalsIgnoreCase(DateUtils.todayDate())){
        		EngineDailyFragment.setSelectedDate(owner, DateUtils.ninetyDaysAgoDate());
        	}else{
        		EngineDailyFragment.setSelectedDate(owner, DateUtils.nextDay(EngineDailyFragment.getSelectedDate(owner)));
        	}
        	// The navigation buttons are refreshed for the new date before the report load starts.
        	EngineDailyFragment.setDateAndNavButtons(owner);
	    	owner.loadEngineReport();
	    }
	};
