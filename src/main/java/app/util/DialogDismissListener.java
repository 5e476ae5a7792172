/*
 * Dismisses the dialog passed in at construction, whichever view was clicked.
 */
package app.util;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

  public final Dialog dialog;

  public DialogDismissListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }

}
