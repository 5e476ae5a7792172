/*
 * Opens the about screen: a click builds an Intent to AboutActivity from the help activity's
 * context field and starts it through that activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.AboutActivity;
import com.wellatec.jdlinkmobile.activity.HelpActivity;

public class HelpAboutClickListener implements View.OnClickListener {
	public final HelpActivity activity;

    public HelpAboutClickListener(HelpActivity activity) {
    	this.activity = activity;
    }
	
    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity.context, AboutActivity.class);
        activity.startActivity(intent);
    }

}
