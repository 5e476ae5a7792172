/*
 * Keeps the OK button's enabled state equal to the agree checkbox's state on every change. It
 * reads activity.agreeCheckBox directly instead of using the isChecked argument.
 */
package app.ui;

import android.widget.CompoundButton;

import com.wellatec.jdlinkmobile.activity.LicenseAgreementActivity;

/**
 * Enables/disables the OK button based on whether
 * the agree checkbox is checked.
 */
public class LicenseCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final LicenseAgreementActivity activity;

    public LicenseCheckChangeListener(LicenseAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.agreeCheckBox.isChecked())
            activity.okButton.setEnabled(true);
        else
            activity.okButton.setEnabled(false);
    }
}
