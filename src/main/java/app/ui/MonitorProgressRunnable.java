package app.ui;

import com.wellatec.jdlinkmobile.activity.MonitorActivity;

/**
 * Progress Runnable for MonitorActivity
 *
 */
public class MonitorProgressRunnable implements Runnable {
	public final MonitorActivity.MonitorUpdateTask progressTask;
	
	public MonitorProgressRunnable(MonitorActivity.MonitorUpdateTask progressTask) {
		this.progressTask = progressTask;
	}


	@Override
	public void run() {
		/* Update the progress bar */
		MonitorActivity.setProgressValue(progressTask.activity, MonitorActivity.getProgressValue(progressTask.activity) + (float) 250 / 300);
		// Each run adds 250/300, about 0.833, to the float progress value. The dialog gets that
		// value cast to int. After three runs, for example, the value is 2.5 and the bar shows 2.
		MonitorActivity.getProgressDialog(progressTask.activity).setProgress((int) MonitorActivity.getProgressValue(progressTask.activity));
	}

}
