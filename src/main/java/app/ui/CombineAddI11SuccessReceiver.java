/*
 * Records that the combine has answered the I11 step and completes the combine add when the Q2
 * step is already recorded too. It accepts only the one expected intent action, compared without
 * case. It also requires the settings last stored on ConfigReceiver to equal the activity's
 * current combine; otherwise it logs a warning. Any exception is caught and printed, so a bad
 * broadcast cannot escape onReceive.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.util.AppLog;

/**
 * The type Combine add i 11 success receiver.
 */
public class CombineAddI11SuccessReceiver extends BroadcastReceiver {
    /**
     * The Activity.
     */
    private final CombineAddActivity activity;

    /**
     * Instantiates a new Combine add i 11 success receiver.
     * @param activity the activity
     */
    public CombineAddI11SuccessReceiver(CombineAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            if("jd.1ii_received_action".equalsIgnoreCase(intent.getAction())){
                AppLog.logInfo(CombineAddActivity.getLogTag(),"in onReceive() in mI11SuccessReceiver. intent: "+intent);
                // lastSettings is a static field read at receive time, so the match uses whatever
                // settings were stored most recently, not data carried in the intent.
                MachineInfoBase broadcastForMachine = ConfigReceiver.lastSettings;
                if(broadcastForMachine!=null&&CombineAddActivity.getCurrentCombine(activity)!=null&&CombineAddActivity.getCurrentCombine(activity).equals(broadcastForMachine)){
                    CombineAddActivity.setI11Pending(activity,true);
                    // Settings are saved here only if the Q2 pending flag is already true. If it
                    // is not, this broadcast only records the I11 flag.
                    if(CombineAddActivity.getQ2Pending(activity)){
                        AppLog.logInfo(CombineAddActivity.getLogTag(),"in onReceive() in mI11SuccessReceiver. both success");
                        CombineAddActivity.invokeSettingsSaved(activity);
                    }
                }
                else{
                    AppLog.logWarning(CombineAddActivity.getLogTag(),"in onReceive in mI11SuccessReceiver. broadcastForMachine different");
                }
            }
            else{
                AppLog.logWarning(CombineAddActivity.getLogTag(),"in onReceive in mI11SuccessReceiver. intent action:"+intent.getAction());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
