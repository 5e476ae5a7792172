/*
 * Report menu screen: four rows each get a click listener built around this activity. The harvest
 * row's visibility is recomputed in every onStart, so it follows the current machine configuration
 * whenever the screen comes back into view. onCreate must bind the layouts before onStart reads
 * harvestReportLayout, which the activity lifecycle guarantees.
 */
package com.wellatec.jdlinkmobile.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.alert.model.AlertRecord2;
import app.core.state.ConfigReceiver;
import app.ui.ReportsEngineClickListener;
import app.ui.ReportsWorkReportClickListener;
import app.ui.ReportsAcreageClickListener;
import app.ui.ReportsOpenHarvestListener;
import app.util.AppConstants.MachineType;
import app.util.AppLog;
import app.util.AppPrefs;

import com.wellatec.jdlinkmobile.R;

public class ReportsActivity extends AppCompatActivity{

    //views
    public		LinearLayout	workReportLayout;
    public		LinearLayout	acreageReportLayout;
    public 		LinearLayout	engineUsageLayout;
    public static final String TAG = ReportsActivity.class.getSimpleName();
    public LinearLayout harvestReportLayout;
    public Context context;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.reports_layout);
    	context = ReportsActivity.this;
    	bindReportLayouts();
	}

    public final void		bindReportLayouts(){
	    engineUsageLayout = (LinearLayout) findViewById(R.id.engineU_layout);
	    engineUsageLayout.setOnClickListener(new ReportsEngineClickListener(ReportsActivity.this));
	    workReportLayout = (LinearLayout) findViewById(R.id.workR_layout);
	    workReportLayout.setOnClickListener(new ReportsWorkReportClickListener(ReportsActivity.this));
	    acreageReportLayout = (LinearLayout) findViewById(R.id.acreageR_layout);
	    acreageReportLayout.setOnClickListener(new ReportsAcreageClickListener(ReportsActivity.this));
	    harvestReportLayout = (LinearLayout) findViewById(R.id.mHarvestingReportLayout);
	    harvestReportLayout.setOnClickListener(new ReportsOpenHarvestListener(ReportsActivity.this));
		setTitle(getResources().getString(R.string.report_label));
	}
    
    @Override
    public void onStart() {
    	super.onStart();
    	AppLog.logInfo(TAG, "in onStart");
    	// Runs on each return to the foreground, not just at creation, so a machine change made on
    	// another screen shows up here.
    	updateHarvestReportVisibility();
    };
    
    /**
     * Live configuration takes priority: when ConfigReceiver.engineSettings is set, the row shows
     * only if it is an AlertRecord2. Otherwise the stored machine type decides, and only Combine
     * shows it. Any exception is printed and the visibility is left as it was.
     */
    public final void	updateHarvestReportVisibility(){
    	AppLog.logInfo(TAG, "in setHarvestReportVisibility");
    	try {
				if(ConfigReceiver.engineSettings != null){
					AppLog.logInfo(TAG, "in checkShowDrawer. in if");
					if(ConfigReceiver.engineSettings instanceof AlertRecord2){
						harvestReportLayout.setVisibility(View.VISIBLE);
					} else {
						harvestReportLayout.setVisibility(View.GONE);
					}
				}else{
					AppLog.logInfo(TAG, "in checkShowDrawer. in else");
					MachineType machineType 
							= AppPrefs.getGlobalSelectedMachineType(context);
					AppLog.logInfo(TAG, "in checkShowDrawer. in else .machineType: "
																					+ machineType);
					// A null stored type, meaning none has been saved, hides the row just like any
					// type other than Combine.
					if(machineType != null && machineType.equals(MachineType.Combine)){
						harvestReportLayout.setVisibility(View.VISIBLE);
					} else {
						harvestReportLayout.setVisibility(View.GONE);
					}
				}
		}catch (Exception e) {
			e.printStackTrace();
		}
    }
    
}
