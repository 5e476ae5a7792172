/*
 * Selects every tractor and combine for export. For each list that exists, every machine is marked
 * active and added to the matching selected collection, then a new adapter over the same list is
 * built and attached to its list view. The state of the first item is logged. A null list is only
 * logged as a warning.
 */
package app.ui;

import android.view.View;

import com.wellatec.jdlinkmobile.activity.ExportActivity;

import app.alert.model.MachineInfoBase;
import app.util.AppLog;

import java.util.ArrayList;

public class ExportSelectAllClickListener implements android.view.View.OnClickListener {
    public final ExportActivity activity;

    public ExportSelectAllClickListener(ExportActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        AppLog.logInfo(ExportActivity.getTag(), "in onClick mTvSelectAllTractor");
        if (ExportActivity.getTractorList(activity) != null) {
            for (MachineInfoBase t : (ArrayList<MachineInfoBase>) ExportActivity.getTractorList(activity)) {
                t.setActive(true);
                // Each machine is added to the selection with no check for whether it is already
                // there.
                ExportActivity.getSelectedTractors(activity).add(t);
                AppLog.logInfo(ExportActivity.getTag(), "in onClick mTvSelectAllTractor. " + t.isActive());
            }
            // The first item is read only when the list is non-empty, so an empty list skips
            // get(0).
            if (!ExportActivity.getTractorList(activity).isEmpty()) {
                AppLog.logInfo(ExportActivity.getTag(), "in onClick mTvSelectAllTractor.get(0) "
                        + ((MachineInfoBase)ExportActivity.getTractorList(activity).get(0)).isActive());
            }
            // A new TractorListAdapter is built over the same list and attached to the view,
            // rather than the old adapter being notified.
            ExportActivity.setTractorAdapter(activity, activity.new TractorListAdapter(ExportActivity
                    .getExportContext(activity), ExportActivity.getTractorList(activity)));
            ExportActivity.getTractorListView(activity).setAdapter(ExportActivity.getTractorAdapter(activity));
        } else {
            AppLog.logWarning(ExportActivity.getTag(), "mListTractors null");
        }
        if (ExportActivity.getCombineList(activity) != null) {
            // Combines follow the same steps as tractors, but with the combine list, the combine
            // selection and CombineListAdapter.
            for (MachineInfoBase c : (ArrayList<MachineInfoBase>) ExportActivity.getCombineList(activity)) {
                c.setActive(true);
                ExportActivity.getSelectedCombines(activity).add(c);
                AppLog.logInfo(ExportActivity.getTag(), "in onClick mTvSelectAllCombine. " + c.isActive());
            }
            if (!ExportActivity.getCombineList(activity).isEmpty()) {
                AppLog.logInfo(ExportActivity.getTag(), "in onClick mTvSelectAllCombine.get(0) "
                        + ((MachineInfoBase)ExportActivity.getCombineList(activity).get(0)).isActive());
            }
            ExportActivity.setCombineAdapter(activity, activity.new CombineListAdapter(ExportActivity
                    .getExportContext(activity), ExportActivity.getCombineList(activity)));
            ExportActivity.getCombineListView(activity).setAdapter(ExportActivity.getCombineAdapter(activity));
        } else {
            AppLog.logWarning(ExportActivity.getTag(), "mListCombines null");
        }
    }
}
