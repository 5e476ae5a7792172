/*
 * Confirms the machine type choice in the settings dialog. The checked radio button picks the add
 * screen, tractor or combine, which is started for a result with request code 2, and the
 * activity's dialog is then dismissed. If neither button is checked, a toast asks the user to
 * choose and the dialog stays open.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.CombineAddActivity;
import com.wellatec.jdlinkmobile.activity.SettingsActivity;
import com.wellatec.jdlinkmobile.activity.TractorAddActivity;

public class SettingsMachineTypeListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final RadioButton tractorButton;
    public final RadioButton combineButton;

    public SettingsMachineTypeListener(SettingsActivity activity, RadioButton tractorButton, RadioButton combineButton) {
        this.activity = activity;
        this.tractorButton = tractorButton;
        this.combineButton = combineButton;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The tractor button is tested first, so if both were checked the tractor screen would
        // open.
        if (tractorButton.isChecked()) {
            intent = new Intent(SettingsActivity.getContext(activity), TractorAddActivity.class);
            // Both branches use request code 2, so the result handler cannot tell tractor from
            // combine by the code alone.
            activity.startActivityForResult(intent, 2);
            SettingsActivity.getDialog(activity).dismiss();
        } else if (combineButton.isChecked()) {
            intent = new Intent(SettingsActivity.getContext(activity), CombineAddActivity.class);
            activity.startActivityForResult(intent, 2);
            SettingsActivity.getDialog(activity).dismiss();
        } else
            Toast.makeText(SettingsActivity.getContext(activity), SettingsActivity.getContext(activity).getString(R.string.select_machine_type), Toast.LENGTH_SHORT).show();
    }
}
