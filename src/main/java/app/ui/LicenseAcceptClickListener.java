/*
 * Accepts the licence only when the agree checkbox is ticked. It stores the agreement in AppPrefs,
 * opens MenuActivity and finishes the licence screen, so back does not return to it. With the box
 * unticked the click does nothing.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.LicenseAgreementActivity;
import com.wellatec.jdlinkmobile.activity.MenuActivity;

import app.util.AppPrefs;

/**
 * Navigates to MenuActivity when OK is clicked
 * and persists licence agreement state.
 */
public class LicenseAcceptClickListener implements View.OnClickListener {
    private final LicenseAgreementActivity activity;

    public LicenseAcceptClickListener(LicenseAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.agreeCheckBox.isChecked()) {
            AppPrefs.setIsLicenceAgreed(activity.context, true);
            Intent i = new Intent(activity.context, MenuActivity.class);
            activity.startActivity(i);
            activity.finish();
        }
    }
}
