/*
 * Click handler for the enable button of MenuActivity's SMS permission dialog. It asks the
 * activity for a permission manager intent and starts it for a result with
 * smsPermissionRequestCode, so the outcome returns through the activity's onActivityResult. When
 * no intent is available, it shows a long toast instead. Any exception is caught and logged as an
 * error.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.util.AppLog;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.MenuActivity;

public class MenuSmsPermissionClickListener implements View.OnClickListener {
	
	public final MenuActivity owner;

	public MenuSmsPermissionClickListener(MenuActivity activity) {
		owner = activity;
	}
	@Override
    public void onClick(View v) {
    	try{
    		AppLog.logInfo(MenuActivity.getTag(), "in showSMSPermissionCheckDialog. btn enable click");
    		// open the MIUI permission manager screen
    		Intent intent = owner.getPermissionManagerIntent(MenuActivity.getContext(owner));
    		if(intent != null)
    			owner.startActivityForResult(intent, owner.smsPermissionRequestCode);
    		else
    			Toast.makeText(MenuActivity.getContext(owner), MenuActivity.getContext(owner).getString(R.string.mi_sms_permission_toast), Toast.LENGTH_LONG).show();
    	}catch (Exception e) {
    		AppLog.logError(MenuActivity.getTag(), "Not able to open settings screen");
    		e.printStackTrace();
    	}
    }
};
