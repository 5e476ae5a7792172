/*
 * Click handler that reruns CombineAddActivity's save step through invokeSaveClicked, so a retry
 * takes the same path as the first save.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class CombineAddRetryListener implements View.OnClickListener {

	public final CombineAddActivity owner;

	public CombineAddRetryListener(CombineAddActivity activity) {
		owner = activity;
	}
	@Override
	    	public void onClick(View v) {
	    		CombineAddActivity.invokeSaveClicked(owner);
	    	}
	};
