/*
 * Countdown that drives EngineDailyFragment's update progress dialog while the fragment waits for
 * a reply. Each tick raises the shared progress value and ends the wait early once ConfigReceiver
 * reports that it is active. If the countdown reaches its end without that, it shows a status
 * message that depends on whether delivery was confirmed. The fragment's timer-running flag is set
 * on every tick and cleared on finish, and the click handlers read it to decide whether to cancel
 * the timer.
 */
package app.ui;

import android.os.CountDownTimer;

import app.core.state.ConfigReceiver;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.R;

public class EuUpdateCountDownTimer extends CountDownTimer {
		
	public final EngineDailyFragment fragment;
	public final long tickMillis;
	/**
	 * tickMillis only scales the progress step; the countdown length and interval pass to
	 * CountDownTimer unchanged.
	 */
	public EuUpdateCountDownTimer(EngineDailyFragment fragment, long millisInFuture, long countDownInterval, long tickMillis) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
		this.tickMillis = tickMillis;
	}
	
	@Override
	public void onFinish() {
		EngineDailyFragment.setTimerRunning(fragment, false);
		if (!ConfigReceiver.getInstance().isActive()){
			AppLog.logInfo(EngineDailyFragment.getTag(fragment), "in if in onFinish in startEUCDTimerDaily");
			// updatePending is set true by EuUpdateSmsDeliverReceiver and false by
			// EuUpdateSmsResultReceiver on a successful send. This flag chooses
			// sms_deliver_but_no_reply over combine_switched_of_or_out_of_coverage_msg.
			if(EngineDailyFragment.isUpdatePending(fragment))
				EngineDailyFragment.getTractorOffView(fragment).setText(EngineDailyFragment.getContext(fragment).getString(R.string.sms_deliver_but_no_reply));
			else
				EngineDailyFragment.getTractorOffView(fragment).setText(EngineDailyFragment.getContext(fragment).getString(R.string.combine_switched_of_or_out_of_coverage_msg));

			EngineDailyFragment.getLastUpdateView(fragment).setText(EngineDailyFragment.getLastUpdateTime(fragment));
		}else{
			AppLog.logInfo(EngineDailyFragment.getTag(fragment), "in else of if in onFinish in startEUCDTimerDaily");
		}
		// The dialog is closed and the buttons come back in both branches.
		EngineDailyFragment.cancelProgressDialog(fragment);
    	EngineDailyFragment.enableButtons(fragment);
	}
																	
	@Override
	public void onTick(long millisUntilFinished) {
		AppLog.logInfo(EngineDailyFragment.getTag(fragment), "in startEUCDTimerDaily. in onTick");
		// Each tick adds 100000/tickMillis to the float total, and the dialog gets that total
		// truncated to an int. For example, with tickMillis 120000 each tick adds about 0.83.
		EngineDailyFragment.setProgressValue(fragment, EngineDailyFragment.getProgressValue(fragment) + 100000.0F/tickMillis);
    	EngineDailyFragment.getProgressDialog(fragment).setProgress((int) EngineDailyFragment.getProgressValue(fragment));
		EngineDailyFragment.setTimerRunning(fragment, true);
    	// A response during the countdown reloads the report and ends the countdown.
    	if (ConfigReceiver.getInstance().isActive()){
		    	cancel();
			AppLog.logInfo(EngineDailyFragment.getTag(fragment), "in startEUCDTimerDaily. in onTick. in if(isFLAG_Q10_QUERY_RESPONSE_RECEIVED())");
		    	fragment.loadEngineReport();
		    	EngineDailyFragment.cancelProgressDialog(fragment);
		    	EngineDailyFragment.getTractorOffView(fragment).setText("");
		    	EngineDailyFragment.enableButtons(fragment);
		 }
	}
}
