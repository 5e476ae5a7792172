/*
 * Handles the broadcast signalling that the I11 reply arrived during a tractor add. It checks that
 * the reply belongs to the machine selected in the activity. If so, it marks I11 as sent and
 * completes the save once the Q2 SMS has also been sent. Any other action, or any exception, is
 * only logged or printed.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.util.AppLog;
import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

public class I11SuccessReceiver extends BroadcastReceiver
{
    public final TractorAddActivity activity;

    public I11SuccessReceiver(TractorAddActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, final Intent intent)
    {
        try
        {
            // The action is compared without regard to case, so a differently cased action still
            // matches.
            if("jd.1ii_received_action".equalsIgnoreCase(intent.getAction()))
            {
                AppLog.logInfo(TractorAddActivity.getTag(), "in onReceive() in mI11SuccessReceiver. intent: " + intent);
                // The last settings held by ConfigReceiver tell which machine the reply was for.
                MachineInfoBase machineInfoBase = ConfigReceiver.lastSettings;
                // A null on either side, or a different machine, stops the flow here with only a
                // warning.
                if((machineInfoBase == null) || (TractorAddActivity.getSelectedMachine(activity) == null)
                        || !TractorAddActivity.getSelectedMachine(activity).equals(machineInfoBase))
                {
                    AppLog.logWarning(TractorAddActivity.getTag(),
                            "in onReceive in mI11SuccessReceiver. broadcastForMachine different");
                }
                else
                {
                    TractorAddActivity.setI11SmsSent(activity, true);
                    // Saving requires both conditions: this I11 success and the Q2 sent flag. If
                    // Q2 is not yet sent, nothing more happens here.
                    if(TractorAddActivity.isQ2SmsSent(activity))
                    {
                        AppLog.logInfo(TractorAddActivity.getTag(),
                                "in onReceive() in mI11SuccessReceiver. both success");
                        TractorAddActivity.invokeHandleTractorSettingsSaved(activity);
                    }
                }
            }
            else
            {
                AppLog.logWarning(TractorAddActivity.getTag(),
                        "in onReceive in mI11SuccessReceiver. intent action:" + intent.getAction());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
