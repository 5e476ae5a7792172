/*
 * Bundles a context and a machine record into a Runnable, so AppPrefs.runNotiBadgeAfterDelete can
 * run later on whatever thread or handler executes it.
 */
package app.util;

import android.content.Context;

import app.alert.model.MachineInfoBase;

public final class ContextActionRunnable implements Runnable {

  public final Context context;
  public final MachineInfoBase task;

  public ContextActionRunnable(Context context, MachineInfoBase task) {
    this.context = context;
    this.task = task;
  }

  @Override
  public void run() {
    AppPrefs.runNotiBadgeAfterDelete(context, task);
  }

}
