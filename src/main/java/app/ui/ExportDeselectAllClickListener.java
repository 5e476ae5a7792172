/*
 * Clears the export selection for both tractors and combines. For each list that exists, every
 * machine's active flag is set to false, the machines are removed from the matching selected
 * collection, and the adapter is told its data changed. A null list is only logged.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.ExportActivity;

import app.alert.model.MachineInfoBase;
import app.util.AppLog;

import java.util.ArrayList;

public class ExportDeselectAllClickListener implements android.view.View.OnClickListener {
    public final ExportActivity activity;

    public ExportDeselectAllClickListener(ExportActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        AppLog.logInfo(ExportActivity.getTag(), "in onClick mTvDeselectAllTractor");
        if (ExportActivity.getTractorList(activity) != null) {
            for (MachineInfoBase t : (ArrayList<MachineInfoBase>) ExportActivity.getTractorList(activity)) {
                // The flag is cleared on the machine objects themselves, so the adapter shows them
                // as unselected when it redraws.
                t.setActive(false);
            }
            // removeAll takes out every selected entry that equals one of the list's machines, so
            // each machine leaves the selection.
            ExportActivity.getSelectedTractors(activity).removeAll(ExportActivity.getTractorList(activity));
            // The existing adapter is kept and only notified, because the list object it shows is
            // unchanged.
            ExportActivity.getTractorAdapter(activity).notifyDataSetChanged();
        } else {
            AppLog.logWarning(ExportActivity.getTag(), "mListTractors null");
        }
        if (ExportActivity.getCombineList(activity) != null) {
            for (MachineInfoBase c : (ArrayList<MachineInfoBase>) ExportActivity.getCombineList(activity)) {
                c.setActive(false);
            }
            ExportActivity.getSelectedCombines(activity).removeAll(ExportActivity.getCombineList(activity));
            ExportActivity.getCombineAdapter(activity).notifyDataSetChanged();
        } else {
            AppLog.logWarning(ExportActivity.getTag(), "mListCombines null");
        }
    }
}
