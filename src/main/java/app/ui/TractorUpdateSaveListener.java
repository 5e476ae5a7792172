package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

public class TractorUpdateSaveListener implements View.OnClickListener{
    public final TractorUpdateActivity activity;

    public TractorUpdateSaveListener(TractorUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any text difference from the stored number takes the first branch, which asks before
        // saving.
        if (!TractorUpdateActivity.getWaitMachineUpdate(activity).getTeleDeviceNo().equals(TractorUpdateActivity.getTelNumberField(activity).getText().toString())) {
            //need to check if tel # updated. If updated, then show a popup window notifying user
            TractorUpdateActivity.invokeShowPopUpAfterTeleDeviceNumChanged(activity);
        } else {
            TractorUpdateActivity.invokeSaveClicked(activity);
        }
    }
}
