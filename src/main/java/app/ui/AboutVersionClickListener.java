/*
 * Shows the about screen's version text as a long toast on click. The text joins the activity's
 * mFinalVersionName, the version date from AboutActivity.getVersionDateOf and a fixed " - release
 * - store" suffix, and it is logged with a trace before it is shown.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.activity.AboutActivity;

import app.util.AppLog;

public class AboutVersionClickListener implements android.view.View.OnClickListener {
    public final AboutActivity activity;

    public AboutVersionClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    public void onClick(View view) {
        String string = this.activity.mFinalVersionName + " - " + AboutActivity.getVersionDateOf(this.activity) + " - release - store";
        AppLog.logInfoWithTrace(AboutActivity.getLogTag(), "in setToastText. versionString: " + string);
        if(!TextUtils.isEmpty(string)){
            Toast.makeText(AboutActivity.getActivityContext(this.activity), string, Toast.LENGTH_LONG).show();
        }
    }
}
