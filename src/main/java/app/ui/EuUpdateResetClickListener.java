package app.ui;

import android.view.View;

import app.util.DateUtils;

/**
 * Moves the selected date back by one day and reloads the engine-use data.
 */
public class EuUpdateResetClickListener implements View.OnClickListener {
    private final EngineUCumuFragment controller;

    public EuUpdateResetClickListener(EngineUCumuFragment controller) {
        this.controller = controller;
    }

    /**
     * Steps the selected date back one day, then reloads the data.
     */
    @Override
    public void onClick(View v) {
        EngineUCumuFragment.getLastUpdateTextView(controller).setText("");
        EngineUCumuFragment.getNoDataTextView(controller).setVisibility(View.INVISIBLE);
        EngineUCumuFragment.getNoDataTextView(controller).setText("");
        EngineUCumuFragment.getSwitchOffErrorTextView(controller).setText("");

        // A running countdown must be cancelled before reloading, or its onFinish would later
        // write stale error text over the new day.
        if (EngineUCumuFragment.isUpdateInProgress(controller)) {
            EngineUCumuFragment.getCountDownTimer(controller).cancel();
        }
        EngineUCumuFragment.cancelProgressDialog(controller);

        EngineUCumuFragment.setSelectedDate(controller,
                DateUtils.previousDay(EngineUCumuFragment.getSelectedDate(controller)));
        // isOlderThanNinetyDays is true once the date is more than ninety days back; stepping
        // past that oldest day wraps round to today.
        if (DateUtils.isOlderThanNinetyDays(EngineUCumuFragment.getSelectedDate(controller))) {
            EngineUCumuFragment.setSelectedDate(controller, DateUtils.todayDate());
        }
        EngineUCumuFragment.setDateAndNavButtons(controller);
        controller.loadEngineUData();
    }
}
