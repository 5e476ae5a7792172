/*
 * Shows one combine's daily harvest figures for a chosen day, read from a local report store.
 * These are harvest, transport, manoeuvre, wait and engine-off values plus time and distance
 * totals. When the view is created it takes the selected combine from the shared config state,
 * binds the views, sets the date to today and loads the stored report. The update button, visible
 * only for today, either re-shows a recently refreshed report or sends a checksummed query SMS to
 * the machine while a progress dialog runs and the buttons are disabled. The sent, delivered and
 * report-added receivers registered in onResume then drive the fragment through the static
 * accessors. A date picker limited to the last 90 days reloads the report for the picked day.
 */
package app.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;

import app.alert.model.AlertRecord2;
import app.alert.model.EngineHoursReport;
import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.report.db.HarvestCombineDao;
import app.sms.SmsSender;
import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Most state is public and mirrored by the static accessors below, so the listener and receiver
 * classes read and change it through them rather than directly.
 */
public class HarvestTodayFragment extends Fragment {

    public EngineHoursReport harvestReport;
    public Context context;
    /**
     * Log tag for every log call here, including those made by the nested picker through
     * getLogTag.
     */
    public static final String TAG = "wb";
    public TextView tvLastUpdate;
    public TextView tvHeaderEU;
    /**
     * Stays true until loadHarvestReport finds a report. The update click reuses the stored report
     * only when this is false. It is set false after a query SMS is sent.
     */
    public Boolean noHarvest = true;
    /**
     * Day in ddMMyyyy form, as parsed by setDateTitle. bindViews resets it to today and onDateSet
     * replaces it.
     */
    public String selectedDate;
    /**
     * dd-MM-yyyy form of selectedDate, used for the title and the no-data message. It keeps its
     * previous value if parsing fails.
     */
    public String formattedDate;
    public TextView tvDateTitle;
    public Button btnUpdate;
    public TextView tvNoDataMiddle;
    public TextView tvCombineErr;
    public TextView tvHarvestTime;
    public TextView tvHarvestDist;
    public TextView tvTransportTime;
    public TextView tvTransportDist;
    public TextView tvManuTime;
    public TextView tvManuDist;
    public TextView tvWaitTime;
    public TextView tvEngOff;
    public TextView tvVehicleHourTime;
    public TextView tvVehicleHourDist;
    /**
     * When true, an update click cancels the running countdown before doing anything else.
     */
    public boolean timerRunning = false;
    public Button btnNavLeft;
    public Button btnNavRight;
    /**
     * Static, so it is shared by every instance. It keeps the last combine assigned even when a
     * later onCreateView finds a non-combine machine.
     */
    public static AlertRecord2 selectedCombine;
    public String noDataMessage;
    public CountDownTimer countdown;
    public String lastUpdatedLabel;
    public ProgressDialog progressDialog;
    /**
     * Must match both the intents built in the update click and the filters registered in
     * onResume, or sent results never reach smsSentReceiver.
     */
    public final String sentAction = "SMS_SENT_TODAY";
    public final String deliverAction = "SMS_DELIVER_TODAY";
    /**
     * Reset to 0 whenever the progress dialog is shown or hidden.
     */
    public float progress;
    /**
     * Text shown by retryUpdate. It is written through setErrorMsgFor.
     */
    public String errorMsg;
    public boolean updateRequested = false;
    /**
     * Machine id of the last report found by loadHarvestReport. isUpdatedWithinSixMin looks the
     * report up again by this id.
     */
    public int combineId;
    public RelativeLayout layoutMiddle;
    public DialogFragment datePicker;
    public String lessTimeMsg;
    /**
     * Set in bindViews and needed by loadHarvestReport, so binding must come first.
     */
    public HarvestCombineDao dataStore;

    // Static accessors used by the listeners and receivers of this fragment
    public static String getLogTag() {
        return TAG;
    }

    public static Context getContextOf(HarvestTodayFragment fragment) {
        return fragment.context;
    }

    public static Boolean getNoHarvestOf(HarvestTodayFragment fragment) {
        return fragment.noHarvest;
    }

    public static EngineHoursReport getHarvestReportOf(HarvestTodayFragment fragment) {
        return fragment.harvestReport;
    }

    public static boolean isUpdatedWithinSixMinFor(HarvestTodayFragment fragment) {
        return fragment.isUpdatedWithinSixMin();
    }

    public static void showDataTodayFor(HarvestTodayFragment fragment) {
        fragment.showDataToday();
    }

    public static String getLessTimeMsgOf(HarvestTodayFragment fragment) {
        return fragment.lessTimeMsg;
    }

    public static void showProgressFor(HarvestTodayFragment fragment) {
        fragment.showProgressDialog();
    }

    public static void disableButtonsFor(HarvestTodayFragment fragment) {
        fragment.disableButtons();
    }

    public static float getProgressOf(HarvestTodayFragment fragment) {
        return fragment.progress;
    }

    public static void setDateTitleFor(HarvestTodayFragment fragment) {
        fragment.setDateTitle();
    }

    public static ProgressDialog getProgressDialogOf(HarvestTodayFragment fragment) {
        return fragment.progressDialog;
    }

    public static void enableButtonsFor(HarvestTodayFragment fragment) {
        fragment.enableButtons();
    }

    public static boolean isUpdateRequestedOf(HarvestTodayFragment fragment) {
        return fragment.updateRequested;
    }

    public static String getLastUpdateTimeFor(HarvestTodayFragment fragment) {
        return fragment.getLastUpdateTime();
    }

    public static void retryUpdateFor(HarvestTodayFragment fragment) {
        fragment.retryUpdate();
    }

    public static TextView getTvLastUpdateOf(HarvestTodayFragment fragment) {
        return fragment.tvLastUpdate;
    }

    public static TextView getTvNoDataOf(HarvestTodayFragment fragment) {
        return fragment.tvNoDataMiddle;
    }

    public static TextView getTvCombineErrOf(HarvestTodayFragment fragment) {
        return fragment.tvCombineErr;
    }

    public static boolean isTimerRunningOf(HarvestTodayFragment fragment) {
        return fragment.timerRunning;
    }

    public static CountDownTimer getCountdownOf(HarvestTodayFragment fragment) {
        return fragment.countdown;
    }

    public static void hideProgressFor(HarvestTodayFragment fragment) {
        fragment.hideProgressDialog();
    }

    public static String getSelectedDateOf(HarvestTodayFragment fragment) {
        return fragment.selectedDate;
    }

    /**
     * Each setter below writes the field and returns the value it was given, so a caller can use
     * it inline.
     */
    public static String setErrorMsgFor(HarvestTodayFragment fragment, String errorMsg) {
        fragment.errorMsg = errorMsg;
        return errorMsg;
    }

    public static void showErrorMsgFor(HarvestTodayFragment fragment, String msg) {
        fragment.showErrorMsg(msg);
    }

    public static String setSelectedDateFor(HarvestTodayFragment fragment, String selectedDate) {
        fragment.selectedDate = selectedDate;
        return selectedDate;
    }

    public static boolean setTimerRunningFor(HarvestTodayFragment fragment, boolean timerRunning) {
        fragment.timerRunning = timerRunning;
        return timerRunning;
    }

    public static Boolean setNoHarvestFor(HarvestTodayFragment fragment, Boolean noHarvest) {
        fragment.noHarvest = noHarvest;
        return noHarvest;
    }

    public static float setProgressFor(HarvestTodayFragment fragment, float progress) {
        fragment.progress = progress;
        return progress;
    }

    public static boolean setUpdateRequestedFor(HarvestTodayFragment fragment, boolean updateRequested) {
        fragment.updateRequested = updateRequested;
        return updateRequested;
    }

    public static void startCountdownFor(HarvestTodayFragment fragment, long countdownMillis) {
        fragment.startCountdown(countdownMillis);
    }

    // Close calendar for date selection when the fragment stops.
    @Override
    public void onStop() {

        super.onStop();
        // The dialog is dismissed only if visible, but the reference is dropped in either case so
        // a stale picker is never reused.
        if (datePicker != null) {
            if (datePicker.isVisible()) {
                datePicker.dismiss();
            }
            datePicker = null;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The activity is used as context here because initResources needs one before the inflated
        // view's context is taken below.
        context = getActivity();
        View rootView = inflater.inflate(R.layout.harvest_report_today_tab, container, false);
        // Only an AlertRecord2 is accepted. For any other machine, selectedCombine keeps whatever
        // an earlier instance stored, which may be null.
        MachineInfoBase baseSelected = ConfigReceiver.engineSettings;
        if (baseSelected instanceof AlertRecord2) {
            selectedCombine = (AlertRecord2) baseSelected;
        } else {
            AppLog.logWarning(TAG, "in onCreateView. as SELECTED_MACHINE_GLOBAL is not combine, so not assigning, now HarvestReportActivity must show drawer");
        }
        // Must run before loadHarvestReport, because getLastUpdateTime prefixes the text with
        // lastUpdatedLabel.
        initResources();
        // Any exception during binding or loading is caught, so the view is still returned,
        // possibly only partly filled.
        try {
            context = rootView.getContext();
            bindViews(rootView);
            // Without a combine nothing is loaded and every figure stays empty.
            if (selectedCombine != null)
                loadHarvestReport();
            else {
                AppLog.logWarning(TAG, "in onCreateView. mSelectedCombine null, so getHarvestReportDataAndShowToday not called");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws. That is caught, but a throw
            // here skips the calls after it.
            context.unregisterReceiver(smsSentReceiver);
            context.unregisterReceiver(smsDeliverReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registered on the context, so the broadcasts fired by the sent and delivered
            // PendingIntents reach these receivers. The update receiver listens for local
            // report-added broadcasts.
            context.registerReceiver(smsSentReceiver, new IntentFilter(sentAction));
            context.registerReceiver(smsDeliverReceiver, new IntentFilter(deliverAction));
            LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, new IntentFilter("jd.harvest_report_added_action"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isUpdatedWithinSixMin() {

        // This replaces harvestReport with the report stored under combineId. Its unix time is
        // then checked against a window of 3 * 60 by DateUtils.isUnixTimeWithin.
        harvestReport = dataStore.getReportById(String.valueOf(combineId));
        boolean isTimeLessThanSixMin = DateUtils.isUnixTimeWithin(harvestReport.getUnixTime(), 3 * 60);
        AppLog.logInfo(TAG, "in checkLastUpdateTimeLessThanSixMinToday. returning isLess: " + isTimeLessThanSixMin);
        return isTimeLessThanSixMin;
    }

    // to clear old values before the harvest report data is fetched by loadHarvestReport()
    public final void clearOldValues() {
        AppLog.logInfo(TAG, "in clearOldValues");
        tvHarvestTime.setText("");
        tvHarvestDist.setText("");
        tvTransportTime.setText("");
        tvTransportDist.setText("");
        tvManuTime.setText("");
        tvManuDist.setText("");
        tvWaitTime.setText("");
        tvEngOff.setText("");
        tvVehicleHourTime.setText("");
        tvVehicleHourDist.setText("");
        tvLastUpdate.setText("");

    }

    /**
     * Used while a query SMS is pending, so neither another update nor date navigation can start.
     * enableButtons reverses it.
     */
    public final void disableButtons() {

        btnUpdate.setEnabled(false);
        btnNavLeft.setEnabled(false);
        btnNavRight.setEnabled(false);
    }

    public final void enableButtons() {
        btnUpdate.setEnabled(true);
        btnNavLeft.setEnabled(true);
        btnNavRight.setEnabled(true);
    }

    // Receivers for the SMS sent, SMS delivered and harvest report added broadcasts.
    public BroadcastReceiver smsSentReceiver = new Step1SentReceiver(this);

    /**
     * These three receivers are built with this fragment as owner when the fragment is
     * constructed. The same instances are registered in onResume and unregistered in onPause.
     */
    public BroadcastReceiver smsDeliverReceiver = new SmsDeliveryReceiver2(this);

    public BroadcastReceiver updateReceiver = new HarvestReportAddReceiver2(this);

    /* Shows the cached harvest report if the last update is recent enough,
     * otherwise sends the Q10 query SMS to the machine.
     */
    private class UpdateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Clears the previous status texts and hides the no-data notice before either branch
            // runs.
            getTvLastUpdateOf(HarvestTodayFragment.this).setText("");
            getTvCombineErrOf(HarvestTodayFragment.this).setText("");
            getTvNoDataOf(HarvestTodayFragment.this).setVisibility(View.INVISIBLE);
            getTvNoDataOf(HarvestTodayFragment.this).setText("");
            // A countdown left running from an earlier request is cancelled before this request is
            // handled.
            if (isTimerRunningOf(HarvestTodayFragment.this)) {
                getCountdownOf(HarvestTodayFragment.this).cancel();
            }

            // Both PendingIntents use request code 0 and no flags. Their actions route the SMS
            // sent and delivered results to smsSentReceiver and smsDeliverReceiver.
            PendingIntent sentPendingIntent = PendingIntent.getBroadcast(getContextOf(HarvestTodayFragment.this), 0, new Intent(sentAction), 0);
            PendingIntent deliverPendingIntent = PendingIntent.getBroadcast(getContextOf(HarvestTodayFragment.this), 0, new Intent(deliverAction), 0);

            // Thanks to the short-circuit, isUpdatedWithinSixMin runs only when a report exists
            // and noHarvest is false, because it refetches the report and reads its unix time.
            if (!getNoHarvestOf(HarvestTodayFragment.this) && getHarvestReportOf(HarvestTodayFragment.this) != null && isUpdatedWithinSixMinFor(HarvestTodayFragment.this)) {
                AppLog.logInfo(getLogTag(), "in OnUpdateClickListenerToday. in if. LAST UPDATE LESS THAN 6 MIN");

                showDataTodayFor(HarvestTodayFragment.this);
                Toast.makeText(getContextOf(HarvestTodayFragment.this), getLessTimeMsgOf(HarvestTodayFragment.this), Toast.LENGTH_SHORT).show();

            } else {
                AppLog.logInfo(getLogTag(), "in OnUpdateClickListenerToday. in else. LAST UPDATE 'not' LESS THAN 6 MIN");
                showProgressFor(HarvestTodayFragment.this);
                disableButtonsFor(HarvestTodayFragment.this);
                // The message is the text "Q10=" followed by the checksum SmsSender computes for
                // "Q10=" and a closing semicolon.
                String smsToSendQ10 = "Q10=" + SmsSender.computeChecksum("Q10=") + ";";
                SmsSender.sendSMSForQ10Query(getContextOf(HarvestTodayFragment.this), selectedCombine.getTeleDeviceNo(), null, smsToSendQ10, sentPendingIntent, deliverPendingIntent);
                // After sending, a later click can reuse the stored report once one is present and
                // recent enough.
                setNoHarvestFor(HarvestTodayFragment.this, false);
            }

        }
    }

    /**
     * Builds the last-update label from the report's ddMMyyyy date and its time, as
     * lastUpdatedLabel + dd-MM-yyyy date + two spaces + 12-hour time.
     */
    public final String getLastUpdateTime() {

        AppLog.logInfo(TAG, "in getLastUpdateTimeToday");
        if (harvestReport != null) {
            String colonest = "";
            String tsp = harvestReport.getDate();
            String tspt = harvestReport.getTime();
            try {
                // If parsing fails, the jump to catch skips the time conversion as well. The
                // result is then the label, the raw date and two trailing spaces.
                Date dateObj = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).parse(tsp);
                tsp = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(dateObj);

                colonest = DateUtils.to12HourFormat(tspt);

            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logInfo(TAG, "in getLastUpdateTime. exception " + e.getLocalizedMessage());
            }
            colonest = lastUpdatedLabel + tsp + "  " + colonest;
            AppLog.logInfo(TAG, "in getLastUpdateTime. returning lastUpdatedTimeToReturn: " + colonest);
            return colonest;
        } else {
            // With no report the label is blank, so tvLastUpdate shows nothing.
            return "";
        }
    }

    // Error message in case SMS sending fails
    public final void retryUpdate() {
        // Only the update button is re-enabled here. The navigation buttons stay as disableButtons
        // left them until enableButtons runs.
        hideProgressDialog();
        showErrorMsg(errorMsg);
        btnUpdate.setEnabled(true);
    }

    // Set labels, toasts etc to be displayed from resource
    public final void initResources() {
        lastUpdatedLabel = getString(R.string.last_updated_label);
        // The progress dialog is created once per view and wrapped in the AppCompat dialog theme.
        // The show and hide methods then reuse it.
        progressDialog = new ProgressDialog(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Dialog));
        lessTimeMsg = context.getString(R.string.last_update_less_time_monitor_msg);
    }

    public final void logHarvestView() {
        try {
            // Appends an "E" usage entry for the combine's device number. The NullPointerException
            // thrown when no combine is selected is caught.
            AppPrefs.appendUsageData(context, selectedCombine.getTeleDeviceNo(), "E");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // Loads the cached harvest report for the selected date and shows it
    public void loadHarvestReport() {

        // Clears first, so a day without a report shows blanks instead of the previous day's
        // figures.
        clearOldValues();

        // Attempt to get cached harvest report data for the selected date
        harvestReport = dataStore.getReportByDate(selectedCombine, selectedDate);
        if (harvestReport != null) {

            AppLog.logInfo(TAG, "in getHarvestReportDataAndShowToday. in if. mSelectedHarvestReportToday not null");
            // Marking data present and storing the machine id here is what lets the update click
            // reuse this report later.
            noHarvest = false;
            combineId = harvestReport.getMachineId();
            showDataToday();

            tvNoDataMiddle.setText("");
            tvNoDataMiddle.setVisibility(View.INVISIBLE);
        } else {
            AppLog.logInfo(TAG, "in getHarvestReportDataAndShowToday. in else. mSelectedHarvestReportToday null");
            noHarvest = true;
            // The notice names the day in dd-MM-yyyy form, and bringToFront keeps it above the
            // blank figures.
            tvNoDataMiddle.setText(noDataMessage + " " + formattedDate);
            tvNoDataMiddle.setVisibility(View.VISIBLE);
            tvNoDataMiddle.bringToFront();
        }
        // The view is logged whether or not a report was found.
        logHarvestView();

    }

    // Format date for displaying to user from its original ddmmyyyy format
    public final void setDateTitle() {

        // With no day chosen yet, today is used.
        if (selectedDate == null)
            selectedDate = DateUtils.todayDate();
        try {
            DateFormat originalformat = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
            Date dateobj = originalformat.parse(selectedDate);
            SimpleDateFormat newDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            formattedDate = newDateFormat.format(dateobj);
        } catch (ParseException e) {
            // On a parse failure formattedDate keeps its previous value, so the title may show the
            // last valid day.
            e.printStackTrace();
        }

        // If equal to current date and add update button
        if (selectedDate.equalsIgnoreCase(DateUtils.todayDate())) {
            tvDateTitle.setText(getResources().getString(R.string.today_label));
            btnUpdate.setVisibility(View.VISIBLE);
        }
        // else set the date in UI and remove update button
        else {
            tvDateTitle.setText(formattedDate);
            btnUpdate.setVisibility(View.INVISIBLE);
        }

    }

    // Class for popping up date picker
    public static class DatePickerFragment extends android.support.v4.app.DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AppLog.logDebug(getLogTag(), "in onCreateDialog");

            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme, this, year, month, day);
            android.widget.DatePicker picker = pickerDialog.getDatePicker();
            // The picker cannot go past now.
            picker.setMaxDate(System.currentTimeMillis());
            AppLog.logDebug(getLogTag(), "in onCreateDialog .setMaxDate: " + System.currentTimeMillis());
            // The earliest selectable day is 90 days back, and that value times 1000 is the
            // milliseconds setMinDate takes.
            long minDate = DateUtils.getUnixTimeDaysAgo(90) * 1000L;
            picker.setMinDate(minDate);
            AppLog.logDebug(getLogTag(), "in onCreateDialog .setMinDate: " + minDate);
            return pickerDialog;
        }

        /**
         * The month from DatePickerDialog is zero-based and is passed to DateUtils.formatDate
         * unchanged.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            AppLog.logDebug(getLogTag(), "in onDateSet.year: " + year + " month: " + month
                    + " day: " + day);
            // The target fragment must be set to a HarvestTodayFragment before the picker is
            // shown. Otherwise this cast or the next line throws.
            HarvestTodayFragment fragment = (HarvestTodayFragment) getTargetFragment();
            fragment.selectedDate = DateUtils.formatDate(year, month, day);

            // Refresh the date title for the picked date
            setDateTitleFor(fragment);

            // Reloads the figures for the picked day, which also clears the old ones first.
            fragment.loadHarvestReport();

        }
    }

    // Shows cached harvest report data in UI for the selected date
    public final void showDataToday() {
        /*
         * Update values on screen
		 */
        AppLog.logInfo(TAG, " in showDataToday");

        // Each figure is written only when its value is non-null. Otherwise the field keeps the
        // blank left by clearOldValues.
        if (harvestReport.getDailyHarvestTime() != null) {
            String hrTime = formatOneDecimal(harvestReport.getDailyHarvestTime()) + " Hr";
            tvHarvestTime.setText(hrTime);
        }
        if (harvestReport.getDailyHarvestDist() != null) {
            String hrDist = formatOneDecimal(harvestReport.getDailyHarvestDist()) + " km";
            tvHarvestDist.setText(hrDist);
        }
        if (harvestReport.getCustomer() != null) {
            // Transport time comes from getCustomer() and transport distance from getModel(). Both
            // are also used in the totals below.
            String hrTTime = formatOneDecimal(harvestReport.getCustomer()) + " Hr";
            tvTransportTime.setText(hrTTime);
        }
        if (harvestReport.getModel() != null) {
            String hrTDist = formatOneDecimal(harvestReport.getModel()) + " km";
            tvTransportDist.setText(hrTDist);
        }
        if (harvestReport.getDailyManeuverTime() != null) {
            String hrMTime = formatOneDecimal(harvestReport.getDailyManeuverTime()) + " Hr";
            tvManuTime.setText(hrMTime);
        }
        if (harvestReport.getDailyManeuverDist() != null) {
            String hrMDist = formatOneDecimal(harvestReport.getDailyManeuverDist()) + " km";
            tvManuDist.setText(hrMDist);
        }

        if (harvestReport.getDailyWaitTime() != null) {
            String hrWaitTime = formatOneDecimal(harvestReport.getDailyWaitTime()) + " Hr";
            tvWaitTime.setText(hrWaitTime);
        }


        // Engine-off hours have no null guard. formatOneDecimal returns an unparseable value as it
        // is.
        String hrEngineOffTime = formatOneDecimal(EngineHoursReport.calculateEngineOffHours(harvestReport)) + " Hr";
        tvEngOff.setText(hrEngineOffTime);

        String hrVehicleTime;
        try {
            // Total time is harvest + manoeuvre + transport + wait, for example 1.5 + 0.5 + 1.0 +
            // 0.5 = 3.5, shown as "3.5 Hr". If any value is null or not a number, the parse throws
            // and the total stays blank.
            Double totalHrTime = Double.parseDouble(harvestReport.getDailyHarvestTime()) +
                    Double.parseDouble(harvestReport.getDailyManeuverTime()) +
                    Double.parseDouble(harvestReport.getCustomer()) +
                    Double.parseDouble(harvestReport.getDailyWaitTime());
            hrVehicleTime = formatOneDecimal(totalHrTime.toString()) + " Hr";
            tvVehicleHourTime.setText(hrVehicleTime);

        } catch (Exception e) {
            e.printStackTrace();
        }

        String hrVehicleDist;
        try {
            // Total distance adds harvest, manoeuvre and transport distance. Any null or
            // non-numeric value leaves it blank in the same way.
            Double totalHrdist = Double.parseDouble(harvestReport.getDailyHarvestDist()) +
                    Double.parseDouble(harvestReport.getDailyManeuverDist()) +
                    Double.parseDouble(harvestReport.getModel());
            hrVehicleDist = formatOneDecimal(totalHrdist.toString()) + " km";
            tvVehicleHourDist.setText(hrVehicleDist);

        } catch (Exception e) {
            e.printStackTrace();
        }

        tvLastUpdate.setText(getLastUpdateTime());
    }

    /**
     * Parses the text as a double and prints one decimal in the default locale, so "12.345"
     * becomes "12.3", or "12,3" where a comma is the decimal mark. Text that does not parse is
     * returned unchanged, and null returns null.
     */
    public final String formatOneDecimal(String strToFormat) {

        String formatted;
        try {

            Double doub = Double.parseDouble(strToFormat);
            formatted = String.format(Locale.getDefault(), "%.1f", doub);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError(TAG, "exception in getOneDecimalFormatted. returning as it is value: " + strToFormat);
            formatted = strToFormat;
        }
        return formatted;
    }

    // Starts the countdown timer and deactivates the shared config state
    public final void startCountdown(long countdownMillis) {

        // Ticks every 1000 ms, with countdownMillis passed both as the duration and again to the
        // timer. It is kept in countdown so an update click can cancel it.
        countdown = new EucdCountDownTimer(this, countdownMillis, 1000, countdownMillis).start();
        ConfigReceiver.getInstance().setActive(false);
    }

    public final void showErrorMsg(String msg) {
        tvCombineErr.setText(msg);
        AppLog.logInfo(TAG, "in showErrorMsgToday. msg: " + msg);
    }

    public final void bindViews(View rootView) {

        // The store is fetched first because loadHarvestReport, which runs after binding, reads
        // from it.
        dataStore =  HarvestCombineDao.getInstance(context);

        tvLastUpdate = (TextView) rootView.findViewById(R.id.mTvLastUpdateToday);
        tvHeaderEU = (TextView) rootView.findViewById(R.id.mTvHeaderEUToday);
        if (selectedCombine != null) {
            tvHeaderEU.setText(selectedCombine.getMachineName());
        }
        // Each time the view is bound, the day goes back to today.
        selectedDate = DateUtils.todayDate();
        noDataMessage = context.getString(R.string.no_data_found_message);
        btnNavLeft = (Button) rootView.findViewById(R.id.mBtnNavLeftTitleBar);
        btnNavLeft.setOnClickListener(new ResetClickListener(this));
        btnNavRight = (Button) rootView.findViewById(R.id.mBtnNavRightTitleBar);
        btnNavRight.setOnClickListener(new ClearAndRestartListener(this));
        tvDateTitle = (TextView) rootView.findViewById(R.id.mTVDateTitleBar);

        btnUpdate = (Button) rootView.findViewById(R.id.mBtnUpdateToday);
        btnUpdate.setOnClickListener(new UpdateClickListener());
        btnUpdate.setTextColor(ContextCompat.getColor(context, R.color.white));

        tvNoDataMiddle = (TextView) rootView.findViewById(R.id.mTvNoDataMiddleToday);
        tvCombineErr = (TextView) rootView.findViewById(R.id.mTvCombineSwitchOffErrToday);

        tvDateTitle.setText(context.getString(R.string.today_label));
        tvHarvestTime = (TextView) rootView.findViewById(R.id.mTvTodayHarvestTime);
        tvHarvestDist = (TextView) rootView.findViewById(R.id.mTvTodayHarvestDist);
        tvTransportTime = (TextView) rootView.findViewById(R.id.mTvTodayTransportTime);
        tvTransportDist = (TextView) rootView.findViewById(R.id.mTvTodayTransportDist);
        tvManuTime = (TextView) rootView.findViewById(R.id.mTvTodayManuTime);
        tvManuDist = (TextView) rootView.findViewById(R.id.mTvTodayManuDist);
        tvWaitTime = (TextView) rootView.findViewById(R.id.mTvTodayWaitTime);
        tvEngOff = (TextView) rootView.findViewById(R.id.mTvTodayEngOff);
        tvVehicleHourTime = (TextView) rootView.findViewById(R.id.mTvTodayVehicleHourTime);
        tvVehicleHourDist = (TextView) rootView.findViewById(R.id.mTvTodayVehicleHourDist);
        // Must run after tvDateTitle and btnUpdate are found, because it writes to both.
        setDateTitle();
        layoutMiddle = (RelativeLayout) rootView.findViewById(R.id.mRLMiddleTitleBarInner);
        // Must run after layoutMiddle is found, because the listener is attached to it.
        setListeners();
    }

    public final void  setListeners(){
        // Date picker pops up on date title box click
        layoutMiddle.setOnClickListener(new DatePickerOpenListener(this));
    }

    public final void showProgressDialog() {

        AppLog.logInfo(TAG,"in cancelProgressDialog");
        try {
            // Shows the dialog only if the activity is not finishing, a dialog exists and it is
            // not already showing, so repeated calls do not reset a visible dialog. A context that
            // is not an Activity makes the cast throw, which is caught, so no dialog appears.
            if (!((Activity)context).isFinishing()&& progressDialog!=null && !progressDialog.isShowing()) {
                progressDialog.setMessage(context.getString(R.string.progress_dialog_msg));
                progressDialog.setCanceledOnTouchOutside(false);
                progress = (float) 0;
                progressDialog.setProgressNumberFormat(null);
                progressDialog.setProgressPercentFormat(null);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(0);
                progressDialog.setTitle(context.getString(R.string.progress_dialog_title));
                progressDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void hideProgressDialog() {

        AppLog.logInfo(TAG,"in cancelProgressDialog");
        try {
            // Progress is reset to 0 before cancelling, so the next show starts from an empty bar.
            if (!((Activity)context).isFinishing()&& progressDialog!=null && progressDialog.isShowing()) {
                progressDialog.setProgress(0);
                progress = (float) 0;
                progressDialog.cancel();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
