/*
 * Adds one tractor to, or removes it from, the export screen's list of selected tractors when its
 * row's checkbox is clicked. A checked box means removal, marking the tractor inactive and
 * unchecking the box. An unchecked box means adding, marking it active and checking the box. After
 * either branch the tractor adapter redraws.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;

import app.util.AppLog;
import com.wellatec.jdlinkmobile.activity.ExportActivity;

/**
 * 
 * Export Item Click Listener
 * Toggles the tractor at the given position in the export selection.
 *
 */
public class ExportItemClickListener implements View.OnClickListener {

	public final CheckBox cb;
	public final ExportActivity.TractorListAdapter adapterHolder;
	public final int position;
	
	public ExportItemClickListener(ExportActivity.TractorListAdapter adapterHolder, CheckBox cb, int position) {
		this.adapterHolder = adapterHolder;
		this.cb = cb;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		try {
            if (cb.isChecked()) {
                // If the tractor is not in the selected list, indexOf gives -1, remove throws, and
                // the catch below logs it.
                int index = ExportActivity.getSelectedTractors(adapterHolder.exportActivity).indexOf(adapterHolder.getMachines().get(position));
                AppLog.logInfo(ExportActivity.getTag(), "in onCheckedChanged else. removing @position:" + index);
                ExportActivity.getSelectedTractors(adapterHolder.exportActivity).remove(index);
                // The machine items are used without a cast here, so they must already offer
                // setActive.
                adapterHolder.getMachines().get(position).setActive(false);
                cb.setChecked(false);
                ExportActivity.getTractorAdapter(adapterHolder.exportActivity).notifyDataSetChanged();
            } else {
                ExportActivity.getSelectedTractors(adapterHolder.exportActivity).add(adapterHolder.getMachines().get(position));
                adapterHolder.getMachines().get(position).setActive(true);
                cb.setChecked(true);
                ExportActivity.getTractorAdapter(adapterHolder.exportActivity).notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so a click never crashes the screen.
            e.printStackTrace();
        }
	}



}
