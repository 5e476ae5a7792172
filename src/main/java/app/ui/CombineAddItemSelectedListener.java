/*
 * Copies the spinner's chosen entry from the given list into the activity's beacon interval text
 * field, then clears the activity's spinner-initialized flag. The first selection callback it
 * receives is ignored and only logged.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.util.AppLog;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

import java.util.ArrayList;

public class CombineAddItemSelectedListener implements AdapterView.OnItemSelectedListener{
    public final CombineAddActivity activity;
    public final ArrayList items;
    /**
     * Counts every onItemSelected call. While it is 0, no call has arrived yet, so the next
     * selection is ignored.
     */
    public int selectionCount;


    public CombineAddItemSelectedListener(CombineAddActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
        selectionCount = 0;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        // the first call is skipped; only later selections update the text
        AppLog.logInfo(CombineAddActivity.getLogTag(), "before count: " + position + " " + selectionCount);

        // Example: the first call sees 0 and only logs. The second call sees 1 and copies the
        // entry at that position.
        if (selectionCount >= 1) {
            AppLog.logInfo(CombineAddActivity.getLogTag(), "in onItemSelected in setOnItemSelectedListener. position: " + position);
            // position indexes items directly, so items must line up with the spinner's entries
            // and hold CharSequence values, or the cast fails.
            CombineAddActivity.getBeaconIntervalText(activity).setText((CharSequence) items.get(position));
            CombineAddActivity.setSpinnerInitialized(activity, false);
        } else {
            AppLog.logInfo(CombineAddActivity.getLogTag(), "count: " + selectionCount);
        }

        // This is incremented on every call, including the skipped first one.
        selectionCount = (selectionCount + 1);
        AppLog.logInfo(CombineAddActivity.getLogTag(), "after count: " + selectionCount);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        AppLog.logInfo(CombineAddActivity.getLogTag(), "in onNothingSelected in setOnItemSelectedListener");
    }
}
