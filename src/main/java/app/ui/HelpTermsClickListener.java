/*
 * When clicked, starts the terms and conditions help screen, building the intent from the help
 * activity's context field. The help activity is not finished, so it stays on the back stack.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.HelpActivity;
import com.wellatec.jdlinkmobile.activity.TermsAndConditionsHelpActivity;

public class HelpTermsClickListener implements View.OnClickListener{
    public final HelpActivity activity;

    public HelpTermsClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent helpIntent = new Intent(activity.context,
                TermsAndConditionsHelpActivity.class);
        activity.startActivity(helpIntent);
    }
}
