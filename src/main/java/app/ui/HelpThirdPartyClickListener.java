/*
 * When clicked, starts the third-party licence screen, building the intent from the help
 * activity's context field. The help activity is not finished, so it stays on the back stack.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.HelpActivity;
import com.wellatec.jdlinkmobile.activity.ThirdPartyLicenceActivity;

public class HelpThirdPartyClickListener implements View.OnClickListener{
    public final HelpActivity activity;

    public HelpThirdPartyClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent helpIntent = new Intent(activity.context,
                ThirdPartyLicenceActivity.class);
        activity.startActivity(helpIntent);
    }
}
