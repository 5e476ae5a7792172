/*
 * Click handler bound at construction to a specific Dialog, so each instance closes whichever
 * dialog it was created for.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.MenuActivity;

public class MenuDialogDismissListener implements View.OnClickListener {

	public final MenuActivity activity;
	public final Dialog dialog;

	public MenuDialogDismissListener(MenuActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	    public void onClick(View v) {
			 dialog.dismiss();
		}
	};
