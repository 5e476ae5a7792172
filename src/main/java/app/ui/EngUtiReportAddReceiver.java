/*
 * Broadcast receiver for EngineDailyFragment that acts only on the action
 * "jd.engine_uti_report_added_action", compared ignoring case. On a match it reloads the engine
 * report and returns the screen to idle: the progress dialog is closed, the update timer is
 * cancelled, the buttons are enabled and the tractor-off text is cleared. Other actions are logged
 * as warnings, and any exception is printed.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppLog;

public class EngUtiReportAddReceiver extends BroadcastReceiver {

	public final EngineDailyFragment owner;

	public EngUtiReportAddReceiver(EngineDailyFragment fragment) {
		owner = fragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
	    try{
			    	boolean isUtilizationReportRequest = false;
			    	String intentAction = intent.getAction();
			    	// Because equalsIgnoreCase is called on the literal, a null action simply
			    	// takes the warning branch.
			    	if ("jd.engine_uti_report_added_action".equalsIgnoreCase(intentAction)){
			    		isUtilizationReportRequest = true;
			    	}
			    	if (isUtilizationReportRequest){
			    		AppLog.logInfo(EngineDailyFragment.getTag(owner),  " in onReceive() in mEngUtiReportAddReceiverDaily. intent: "+intent);
			    		owner.loadEngineReport();
		            	EngineDailyFragment.cancelProgressDialog(owner);
		            	if (EngineDailyFragment.getUpdateTimer(owner) != null){
		            		EngineDailyFragment.getUpdateTimer(owner).cancel();
		            	}
		            	EngineDailyFragment.enableButtons(owner);
		            	EngineDailyFragment.getTractorOffView(owner).setText("");
			    	}else{
			    		AppLog.logWarning(EngineDailyFragment.getTag(owner), " in onReceive in mEngUtiReportAddReceiverDaily. not matching intent:"+ intentAction);
			    	}
	    	} catch (Exception e){
	    		e.printStackTrace();
	    	}
		}
	};
