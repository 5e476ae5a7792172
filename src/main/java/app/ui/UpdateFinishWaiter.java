/*
 * Runnable that blocks its thread for 120000 ms, which is two minutes, and then writes one info
 * log line. If the thread is interrupted, the exception is printed and the log line is still
 * written.
 */
package app.ui;

import app.util.AppLog;

public class UpdateFinishWaiter implements Runnable {
    public final TraceFragment controller;

    public UpdateFinishWaiter(TraceFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(120000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AppLog.logInfo(TraceFragment.getLogTag(), "in handlePd. ETController.TRACE_UPDATE_FINISHED made true after sleep");
    }
}
