/*
 * Click handler that dismisses the dialog returned by MenuActivity.getMachineDialog. The dialog is
 * looked up at click time rather than stored.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.MenuActivity;

public class MenuDismissClickListener implements View.OnClickListener {
	
	public final MenuActivity owner;
	
	public MenuDismissClickListener(MenuActivity activity) {
		owner = activity;
	}
	
	@Override
    public void onClick(View v) {
		 MenuActivity.getMachineDialog(owner).dismiss();
	    }
};
