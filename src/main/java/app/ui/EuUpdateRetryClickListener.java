/*
 * Clears the engine-use screen's messages and stops any running refresh. It then steps the
 * selected date one day forward, wrapping from today back to the date ninety days ago. Finally it
 * redraws the date and navigation buttons and reloads the data.
 */
package app.ui;

import android.view.View;

import app.util.DateUtils;

/**
 * Moves the selected date forward by one day and reloads the engine-use data.
 */
public class EuUpdateRetryClickListener implements View.OnClickListener {
    private final EngineUCumuFragment controller;

    public EuUpdateRetryClickListener(EngineUCumuFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        EngineUCumuFragment.getLastUpdateTextView(controller).setText("");
        EngineUCumuFragment.getNoDataTextView(controller).setVisibility(View.INVISIBLE);
        EngineUCumuFragment.getNoDataTextView(controller).setText("");
        EngineUCumuFragment.getSwitchOffErrorTextView(controller).setText("");

        // The timer is cancelled only while the update-in-progress flag is set. The dialog is
        // cancelled either way.
        if (EngineUCumuFragment.isUpdateInProgress(controller)) {
            EngineUCumuFragment.getCountDownTimer(controller).cancel();
        }
        EngineUCumuFragment.cancelProgressDialog(controller);
        EngineUCumuFragment.getSwitchOffErrorTextView(controller).setText("");

        // Dates are compared as strings without case, so the wrap works only when getSelectedDate
        // and todayDate use the same format.
        if (EngineUCumuFragment.getSelectedDate(controller).equalsIgnoreCase(DateUtils.todayDate())) {
            EngineUCumuFragment.setSelectedDate(controller, DateUtils.ninetyDaysAgoDate());
        } else {
            EngineUCumuFragment.setSelectedDate(controller,
                    DateUtils.nextDay(EngineUCumuFragment.getSelectedDate(controller)));
        }
        EngineUCumuFragment.setDateAndNavButtons(controller);
        controller.loadEngineUData();
    }
}
