/*
 * Opens the export screen from settings on click. A missing data connection only shows a short
 * toast, and any exception along the way is printed and swallowed.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.ExportActivity;
import com.wellatec.jdlinkmobile.activity.SettingsActivity;

import app.adapter.ConnectionUtils;

public class SettingsExportListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsExportListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // There is no else branch: the toast only warns and does not guard, so the export
            // activity below starts whether or not a connection exists.
            if (!ConnectionUtils.isConnected(SettingsActivity.getContext(activity)))
                Toast.makeText(SettingsActivity.getContext(activity), SettingsActivity.getContext(activity).getString(R.string.data_connection_not_enabled), Toast.LENGTH_SHORT).show();

            activity.startActivity(new Intent(SettingsActivity.getContext(activity), ExportActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
