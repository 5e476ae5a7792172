/*
 * Click handler that closes the dialog passed to its constructor whenever the view it is attached
 * to is clicked; onClick uses only the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.MenuActivity;

public class DismissClickListener implements View.OnClickListener {
    
    public final Dialog dialog;
    
    public final MenuActivity activity;
    
    public DismissClickListener(MenuActivity activity, Dialog dialog) {
	this.activity = activity;
	this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
	dialog.dismiss();
    }
    
}
