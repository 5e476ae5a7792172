/*
 * Hands every click to the combine update activity, whatever view sent it, so that the activity
 * shows its list of combine types.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

/**
 * 
 * Combine Update Click Listener 2:
 * Shows the combine types.
 *
 */
public class CombineUpdateClickListener2  implements View.OnClickListener {
	
	public final CombineUpdateActivity activity;

	public CombineUpdateClickListener2(CombineUpdateActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		CombineUpdateActivity.callShowCombineTypes(activity);
	}
}
