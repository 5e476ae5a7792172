/*
 * Each run adds 0.8333333 to the track screen's stored progress value and pushes the truncated
 * whole number to the progress dialog.
 */
package app.ui;

public class ProgressTickRunnable2 implements Runnable
{
    public ProgressTickRunnable2(TrackFragment.MachineLocationTask progressTickerTask)
    {
        progressTask = progressTickerTask;
    }

    public final TrackFragment.MachineLocationTask progressTask;

    @Override
    public void run()
    {
        TrackFragment.setProgressPercent(progressTask.activity,
                TrackFragment.getProgressPercent(progressTask.activity) + 0.8333333F);
        // The int cast truncates; for example, after three ticks from 0 the stored value is about
        // 2.5 and the dialog shows 2.
        TrackFragment.getProgressDialog().setProgress((int) TrackFragment.getProgressPercent(progressTask.activity));
    }
}
