/*
 * Click handler that steps EngineDailyFragment's selected date back one day and loads that day's
 * report. Before the load it clears the status texts and stops any running update countdown and
 * progress dialog.
 */
package app.ui;

import android.view.View;

import app.util.DateUtils;

public class EuRetryClickListener implements View.OnClickListener {

	public final EngineDailyFragment owner;

	public EuRetryClickListener(EngineDailyFragment fragment) {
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
	    	// When DateUtils.isOlderThanNinetyDays rejects the previous day, the selection jumps
	    	// to today's date instead, so stepping back cycles from the oldest day to the newest.
	    	EngineDailyFragment.setSelectedDate(owner, DateUtils.previousDay(EngineDailyFragment.getSelectedDate(owner)));
	    	if (DateUtils.isOlderThanNinetyDays(EngineDailyFragment.getSelectedDate(owner))){
	    		EngineDailyFragment.setSelectedDate(owner, DateUtils.todayDate());
	    	}
	    	// The navigation buttons are refreshed for the new date before the report load starts.
	    	EngineDailyFragment.setDateAndNavButtons(owner);
	    	owner.loadEngineReport();
	    }
	};
