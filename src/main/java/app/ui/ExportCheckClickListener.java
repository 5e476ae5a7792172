/*
 * Adds one combine to, or removes it from, the export screen's list of selected combines when its
 * row's checkbox is clicked. The box's state at click time decides the action. If checked, the
 * combine is taken out of the list, marked inactive and unchecked. If unchecked, it is added,
 * marked active and checked. In both cases the combine adapter is then refreshed so the list
 * redraws.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;

import app.alert.model.MachineInfoBase;
import app.util.AppLog;
import com.wellatec.jdlinkmobile.activity.ExportActivity;

/**
 * 
 * Export Check click listener
 * Toggles the combine at the given position in the export selection.
 *
 */
public class ExportCheckClickListener implements View.OnClickListener {

	public final CheckBox cb;
	public final ExportActivity.CombineListAdapter adapterHolder;
	/**
	 * Index of this row's combine in the adapter's machine list, fixed when the listener is built.
	 */
	public final int position;
	
	public ExportCheckClickListener(ExportActivity.CombineListAdapter adapterHolder,
            CheckBox cb, int position) {
        this.adapterHolder = adapterHolder;
        this.cb = cb;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            if (cb.isChecked()) {
                // indexOf finds the entry by equals. If the combine is not in the list, index is
                // -1 and the remove below throws, which the catch logs.
                int index = ExportActivity.getSelectedCombines(adapterHolder.exportActivity)
                        .indexOf(adapterHolder.getMachines().get(position));
                AppLog.logInfo(ExportActivity.getTag(), "in onCheckedChanged else. removing @position:"
                        + index);
                // Passing an int calls remove(int), so only the one entry found above is dropped.
                ExportActivity.getSelectedCombines(adapterHolder.exportActivity).remove(index);
                ((MachineInfoBase) adapterHolder.getMachines()
                        .get(position)).setActive(false);
                cb.setChecked(false);
                ExportActivity.getCombineAdapter(adapterHolder.exportActivity).notifyDataSetChanged();
            } else {
                ExportActivity.getSelectedCombines(adapterHolder.exportActivity).add(adapterHolder.getMachines()
                        .get(position));
                ((MachineInfoBase) adapterHolder.getMachines()
                        .get(position)).setActive(true);
                cb.setChecked(true);
                ExportActivity.getCombineAdapter(adapterHolder.exportActivity).notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any exception, such as a bad index or a failed cast to MachineInfoBase, is printed
            // and swallowed. Steps done before the failure stay done.
            e.printStackTrace();
        }
    }


}
