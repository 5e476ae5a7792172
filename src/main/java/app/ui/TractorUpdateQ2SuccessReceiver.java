/*
 * Broadcast receiver for TractorUpdateActivity that handles the action "jd.q2_received_action",
 * compared ignoring case. When ConfigReceiver.backupSettings equals the machine the activity is
 * waiting on, it marks the Q2 reply as received. If the activity's other pending flag is already
 * set, it then runs the settings-saved step. Other actions and other machines are logged as
 * warnings, and any exception is printed.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.state.ConfigReceiver;
import app.alert.model.MachineInfoBase;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateQ2SuccessReceiver extends BroadcastReceiver {

	public final TractorUpdateActivity owner;

	public TractorUpdateQ2SuccessReceiver(TractorUpdateActivity activity) {
		owner = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	    try{
			    	boolean isQ2ConfigResponse = false;
			    	String intentAction = intent.getAction();
			    	if ("jd.q2_received_action".equalsIgnoreCase(intentAction)){
			    		isQ2ConfigResponse = true;
			    	}
			    	if (isQ2ConfigResponse){
			    		AppLog.logInfo(TractorUpdateActivity.getTag(),  "in onReceive() in mQ2SuccessReceiver. intent: "+intent);
			    		MachineInfoBase machineInfoBase = null;
			    		// The static backupSettings is read once into a local, so the null check
			    		// and the equals call below see the same object.
			    		if (ConfigReceiver.backupSettings!=null){
			    			machineInfoBase = ConfigReceiver.backupSettings;
			    		}
			    		if (machineInfoBase !=null && TractorUpdateActivity.getWaitMachineUpdate(owner).equals(machineInfoBase)){
			    			TractorUpdateActivity.setQ2Pending(owner, true);
			    			if (TractorUpdateActivity.isIPending(owner)){
			    				AppLog.logInfo(TractorUpdateActivity.getTag(),  "in onReceive() in mQ2SuccessReceiver. both success");
			    				TractorUpdateActivity.invokeHandleSettingsSaved(owner);
			    			}
			    		}else{
			    			AppLog.logWarning(TractorUpdateActivity.getTag(),  "in onReceive in mQ2SuccessReceiver. broadcastForMachine different");
			    		}
			    	}else{
			    		AppLog.logWarning(TractorUpdateActivity.getTag(),  "in onReceive in mQ2SuccessReceiver. intent action:"+ intentAction);
			    	}
	    	} catch (Exception e){
	    		e.printStackTrace();
	    	}
		}
	};
