/*
 * Click handler for the terms screen that opens the license agreement screen from the activity's
 * context and then finishes the terms screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.LicenseAgreementActivity;
import com.wellatec.jdlinkmobile.activity.TermsAndConditionsActivity;

/**
 * Listener that opens the license agreement and closes the terms screen
 */

public class LicenseClickListener implements View.OnClickListener {

    public final TermsAndConditionsActivity activity;

    public LicenseClickListener(TermsAndConditionsActivity termsAndConditionsActivity) {
        this.activity = termsAndConditionsActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, LicenseAgreementActivity.class);
        activity.startActivity(intent);
        // Because the terms screen finishes after startActivity, pressing Back on the license
        // screen does not return to it.
        activity.finish();
    }
}
