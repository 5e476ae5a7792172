/*
 * Handles a long press on a machine row by opening a title-less confirmation dialog. Its yes
 * button gets a delete listener carrying the pressed position, and its no button gets a listener
 * that dismisses the dialog.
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

public class DeleteMachineLongClickListener implements AdapterView.OnItemLongClickListener {

    public DeleteMachineLongClickListener(CombineListFragment combineListFragment) {
        fragment = combineListFragment;
    }

    public final CombineListFragment fragment;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {

        AppLog.logInfo(CombineListFragment.getLogTag(fragment), "setOnItemLongClickListener for mListViewCombine");

        try {
            // The host context is cast to Activity; if it is not one, the cast throws and the
            // catch only prints the trace. A finishing activity gets no dialog.
            Activity activity = (Activity) CombineListFragment.getHostContext(fragment);

            if (activity.isFinishing()) return true;

            final Dialog delDialog = new Dialog(CombineListFragment.getHostContext(fragment));
            delDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            delDialog.setContentView(R.layout.delete_machine_layout);

            Button yesDelete = (Button) delDialog.findViewById(R.id.btn_yes_delete_machine);
            Button noDelete = (Button) delDialog.findViewById(R.id.btn_no_delete_machine);

            yesDelete.setOnClickListener(new CombineDeleteClickListener(this, delDialog, position));


            noDelete.setOnClickListener(new DialogDismissClickListener(this, delDialog));

            delDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Returning true consumes the long press on every path, so no ordinary item click follows
        // it.
        return true;

    }

}
