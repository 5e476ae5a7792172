/*
 * Click handler that focuses the activity's phone field and asks the system input method service
 * to show the soft keyboard for it.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;

public class CombineAddKeyboardClickListener implements View.OnClickListener {

	public final CombineAddActivity owner;

	public CombineAddKeyboardClickListener(CombineAddActivity activity) {
		owner = activity;
	}
	@Override
			public void onClick(View v) {
				// The field gets focus before showSoftInput is called for that same field; the
				// flags value 0 asks for no extra show options.
				CombineAddActivity.getPhoneEdit(owner).requestFocus();
				InputMethodManager imm = (InputMethodManager) owner.getSystemService(
					    Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(CombineAddActivity.getPhoneEdit(owner), 0);
    		}
    	};
