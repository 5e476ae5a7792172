/*
 * Clears the owning TraceFragment's error message: it drops every pending callback and message on
 * the error handler, if one exists, and then blanks and hides the error text.
 */
package app.ui;

import android.view.View;

public class ClearMessageRunnable implements Runnable {

	public final TraceFragment owner;
	
	public ClearMessageRunnable(TraceFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if(TraceFragment.getErrorHandler(owner) != null) {
			TraceFragment.getErrorHandler(owner).removeCallbacksAndMessages(null);
		} 
		TraceFragment.getErrorText(owner).setText("");
		TraceFragment.getErrorText(owner).setVisibility(View.INVISIBLE);
	}
}
