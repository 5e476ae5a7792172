package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;

public class CombineUpdateConfirmListener implements View.OnClickListener {
    public final CombineUpdateActivity activity;

    public CombineUpdateConfirmListener(CombineUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This compares the stored number with the exact text in the field. Any difference,
        // including whitespace, triggers the change popup instead of saving.
        if (!CombineUpdateActivity.getSelectedCombine(activity).getTeleDeviceNo().equals(CombineUpdateActivity.getTelEdit(activity).getText().toString())) {
            //need to check if tel # updated. If updated, then show a popup window notifying user
            CombineUpdateActivity.callShowTeleNumChangedPopUp(activity);
        } else {
            CombineUpdateActivity.callHandleSaveClicked(activity);
        }
    }
}
