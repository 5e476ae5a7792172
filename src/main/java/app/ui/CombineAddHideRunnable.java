/*
 * Runnable tied to a CombineAddActivity check task that runs the activity's cancel-after-timeout
 * step.
 */
package app.ui;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class CombineAddHideRunnable implements Runnable {
	public final CombineAddActivity.CheckCombineAddTask task;

	public CombineAddHideRunnable(CombineAddActivity.CheckCombineAddTask task) {
		this.task = task;
	}
	
	@Override
    public void run() {
			// Passing null to removeCallbacksAndMessages drops every queued callback and message
			// on the activity's handler before the cancel runs.
			if(CombineAddActivity.getHandler(task.activity)!=null)
				CombineAddActivity.getHandler(task.activity).removeCallbacksAndMessages(null);
										
			CombineAddActivity.invokeCancelAfterTimeout(task.activity);
    }
	};
