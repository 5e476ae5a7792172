package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class CombineAddCancelListener implements View.OnClickListener {
    public final CombineAddActivity activity;

    public CombineAddCancelListener(CombineAddActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Have chosen to ignore the combine input and switch states. Move on.
        // Need to dismiss dialog
        CombineAddActivity.getSaveConfirmDialog(activity).dismiss();

        // Need to navigate the user back to the Settings tabs.
        Toast.makeText(CombineAddActivity.getActivityContext(activity),
                CombineAddActivity.getActivityContext(activity).getString(R.string.toast_settings_not_saved), Toast.LENGTH_SHORT)
                .show();

        // Send back 2 as the result code on the intent.
        Intent newActivityIntent = new Intent();
        // The caller reads result code 2 as "settings not saved". The intent carries no extras.
        activity.setResult(2, newActivityIntent);
        activity.finish();
    }
}
