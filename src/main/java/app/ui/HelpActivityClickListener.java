package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.HelpActivity;

public class HelpActivityClickListener implements View.OnClickListener {
    public final HelpActivity activity;

    public HelpActivityClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Pop up a dialog box to get the users selection
        HelpActivity.showTypeDialogFor(activity);
    }
}
