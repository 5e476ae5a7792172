/*
 * On a long press of a tractor row, builds a title-less dialog from the delete-machine layout. The
 * yes button gets DeleteTractorConfirmListener with the pressed position, and the no button gets
 * DialogCancelListener. The dialog is shown only while the tab's context activity is not
 * finishing.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import app.util.AppLog;

import com.wellatec.jdlinkmobile.R;

// implements the sequence:
// long press item
// click pop up delete button
// confirm delete
// item is deleted
public class TractorLongClickListener implements AdapterView.OnItemLongClickListener {

    public final TractorListSettingsTab tab;

    public TractorLongClickListener(TractorListSettingsTab tab) {
        this.tab = tab;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        AppLog.logInfo(TractorListSettingsTab.getTag(tab), "setOnItemLongClickListener for mListViewTractor");

        try {
            // The tab's context is cast to Activity. Any exception here or below is printed, and
            // no dialog appears.
            if (!((Activity) TractorListSettingsTab.getContext(tab)).isFinishing()) {
                Dialog deleteMachineDlg = new Dialog(TractorListSettingsTab.getContext(tab));
                // The no-title feature must be requested before setContentView, or Android throws.
                deleteMachineDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                deleteMachineDlg.setContentView(R.layout.delete_machine_layout);

                //find buttons in dialog
                Button btnDeleteMachineConfirmYes = (Button) deleteMachineDlg.findViewById(R.id.btn_yes_delete_machine);
                Button btnDeleteMachineConfirmNo = (Button) deleteMachineDlg.findViewById(R.id.btn_no_delete_machine);

                // The position is captured at press time, so confirming deletes whatever row holds
                // that index then.
                btnDeleteMachineConfirmYes.setOnClickListener(new DeleteTractorConfirmListener(this, deleteMachineDlg, position));
                btnDeleteMachineConfirmNo.setOnClickListener(new DialogCancelListener(this, deleteMachineDlg));

                deleteMachineDlg.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // the long click is always consumed
        return true;
    }
}
