/*
 * Shows one day's engine utilisation for the machine held in ConfigReceiver.engineSettings, as a
 * pie chart of hours per range plus derived engine-off hours, or a no-data message when that day
 * has no report. onCreateView runs initViews, which picks the report store by machine type, wires
 * the listeners and sets the date to today; loadEngineReport then fetches the report for the
 * machine and selectedDate and draws it through showPieChart. Choosing a date in
 * DatePickerFragment reloads the same way. On today's date the update button either redraws a
 * recent report or sends a Q10 SMS query, whose sent and delivered broadcasts reach receivers
 * registered in onResume and removed in onPause. The public static accessors let those receivers
 * and listeners reach this fragment's fields and UI methods.
 */
package app.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import app.alert.model.AlertBase;
import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.report.db.EngineUtiCombineDao;
import app.report.db.EngineUtiReportCache;
import app.report.db.EngineUtiReportDao;
import app.sms.SmsSender;
import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DateUtils;

/*************************************************************************************************
 * Fragment for Engine Utilization daily tab
 ************************************************************************************************/
public class EngineDailyFragment extends Fragment {

	public static final String TAG = EngineDailyFragment.class.getSimpleName();

	public Context context;
	public LinearLayout chartContainer;
	public RelativeLayout titleBarLayout;
	public Button updateButton, prevButton, nextButton;
	public TextView headerView, dateTitle, lastUpdateView, noDataView, tractorOffView;

	/**
	 * selectedDate is the ddMMyyyy string used as the report lookup key and compared with
	 * DateUtils.todayDate(); displayDate is the same day reformatted as dd-MM-yyyy for the title
	 * and the no-data text.
	 */
	public String lastUpdatedLabel, selectedDate, displayDate, noDataMessage;
	/**
	 * Parallel arrays filled by initChartConfig, where entry i labels and colours slice i of the
	 * pie. Both must keep the length of the values array built in showPieChart: 8 for MachineInfo,
	 * 5 otherwise.
	 */
	public String[] rangeLabels;
	public int[] rangeColors;

	/**
	 * Pie label size, read once from a dimension resource in initViews.
	 */
	public float labelTextSize;

	public ProgressDialog progressDialog;
	/**
	 * Countdown created by startCountdown. timerRunning is only changed from outside through
	 * setTimerRunning, and the update listener reads it to decide whether there is a timer to
	 * cancel.
	 */
	public CountDownTimer updateTimer;
	public boolean timerRunning = false;

	/**
	 * Report source chosen by machine type: EngineUtiReportCache for MachineInfo,
	 * EngineUtiCombineDao for anything else, including a null machine.
	 */
	public EngineUtiReportDao engineReportStore;
	public MachineInfoBase selectedMachine;
	public AlertBase selectedReport;
	/**
	 * Row id of the report last loaded by loadEngineReport; isLastUpdateLessThanSixMinDaily uses
	 * it to fetch that row again.
	 */
	public int selectedEngineId;

	//constants for sending SMS and updating data
	public final String sentAction = "SMS_SENT_DAILY";
	/**
	 * The same action strings build the PendingIntents in the update listener and the
	 * IntentFilters in onResume, so a change to one must be made in both places.
	 */
	public final String deliverAction = "SMS_DELIVER_DAILY";
	/**
	 * progressValue is reset to zero whenever the dialog is shown or cancelled; outside code
	 * advances it through the static setter.
	 */
	public float progressValue;
	public boolean updatePending = false;
	
	/**
	 * The three receivers are built once per instance, so the same objects are registered in
	 * onResume and unregistered in onPause.
	 */
	public EngineDailyFragment() {
		reportAddedReceiver = new EngUtiReportAddReceiver(this);
		sentReceiver=new EuUpdateSmsResultReceiver(this);
		deliveredReceiver=new EuUpdateSmsDeliverReceiver(this);

	}

	/**
	 * The static pass-through methods below give helper classes, such as the receivers and click
	 * listeners, read and write access to this fragment's state and its UI methods.
	 */
	public static String getTag(EngineDailyFragment fragment) {
		return fragment.TAG;
	}

	public static Context getContext(EngineDailyFragment fragment) {
		return fragment.context;
	}

	public static TextView getLastUpdateView(EngineDailyFragment fragment) {
		return fragment.lastUpdateView;
	}

	public static TextView getNoDataView(EngineDailyFragment fragment) {
		return fragment.noDataView;
	}

	public static TextView getTractorOffView(EngineDailyFragment fragment) {
		return fragment.tractorOffView;
	}

	public static ProgressDialog getProgressDialog(EngineDailyFragment fragment) {
		return fragment.progressDialog;
	}

	public static float getProgressValue(EngineDailyFragment fragment) {
		return fragment.progressValue;
	}

	public static void setProgressValue(EngineDailyFragment fragment, float progressValue) {
		fragment.progressValue = progressValue;
	}

	public static String getSelectedDate(EngineDailyFragment fragment) {
		return fragment.selectedDate;
	}

	public static void setSelectedDate(EngineDailyFragment fragment, String selectedDate) {
		fragment.selectedDate = selectedDate;
	}

	public static CountDownTimer getUpdateTimer(EngineDailyFragment fragment) {
		return fragment.updateTimer;
	}

	public static boolean isTimerRunning(EngineDailyFragment fragment) {
		return fragment.timerRunning;
	}

	public static void setTimerRunning(EngineDailyFragment fragment, boolean timerRunning) {
		fragment.timerRunning = timerRunning;
	}

	public static boolean isUpdatePending(EngineDailyFragment fragment) {
		return fragment.updatePending;
	}

	public static void setUpdatePending(EngineDailyFragment fragment, boolean updatePending) {
		fragment.updatePending = updatePending;
	}

	public static void cancelProgressDialog(EngineDailyFragment fragment) {
		fragment.cancelProgressDialog();
	}

	public static void enableButtons(EngineDailyFragment fragment) {
		fragment.enableButtons();
	}

	public static void showProgressDialog(EngineDailyFragment fragment) {
		fragment.showProgressDialog();
	}

	public static void setDateAndNavButtons(EngineDailyFragment fragment) {
		fragment.setDateAndNavButtons();
	}

	public static String getLastUpdateTime(EngineDailyFragment fragment) {
		return fragment.getLastUpdateTime();
	}

	public static void startCountdownFor(EngineDailyFragment fragment, long interval) {
		fragment.startCountdown(interval);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.eu_daily_tab, container, false);
		try {
			context = view.getContext();
			// The machine comes from shared state in ConfigReceiver. With none set, the views are
			// still wired, but no report is loaded.
			selectedMachine = ConfigReceiver.engineSettings;
			initViews(view);
			if(selectedMachine != null) {
				loadEngineReport();
			}

		} catch (Exception e) {
			// A failure during setup is only printed, so the inflated view is returned anyway,
			// possibly only partly wired.
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppLog.logInfo(TAG, "in onActivityCreated");
	}
	
	@Override
	public void onResume() {
		try {
			super.onStart();
			// The SMS result receivers are registered on the context because the PendingIntents
			// fire ordinary broadcasts, while the report-added notice arrives through
			// LocalBroadcastManager.
			context.registerReceiver(sentReceiver, new IntentFilter(sentAction));
			context.registerReceiver(deliveredReceiver, new IntentFilter(deliverAction)); 
			LocalBroadcastManager.getInstance(context).registerReceiver(reportAddedReceiver, new IntentFilter("jd.engine_uti_report_added_action"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException. The
			// catch keeps it from leaving onPause, but a throw here skips the unregister calls
			// that follow.
			context.unregisterReceiver(sentReceiver);
			context.unregisterReceiver(deliveredReceiver);
			LocalBroadcastManager.getInstance(context).unregisterReceiver(reportAddedReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	// method to check whether the last update time is less than six minutes back
	public final boolean isLastUpdateLessThanSixMinDaily() {
		// The report is looked up again by its own row id (engine_uti_id), so the age check uses the
		// latest stored copy of that row rather than the one already held. It throws if that row
		// is gone.
		selectedReport = engineReportStore.findById(Integer.valueOf(
				selectedEngineId).toString());
		// The report's stored unix time is checked against a window of 180 through
		// DateUtils.isUnixTimeWithin; the result decides between a redraw and a new SMS query.
		boolean isLess = DateUtils.isUnixTimeWithin(
				selectedReport.getUnixTime(), 180);
		AppLog.logInfo(TAG, "in checkLastUpdateTimeLessThanSixMinDaily. returning isLess: " + isLess);
		return isLess;
	}

	public void hideUpdateButton() {
		updateButton.setVisibility(View.INVISIBLE);
	}

	public void showUpdateButton() {
		updateButton.setVisibility(View.VISIBLE);
	}

	public final void disableButtons() {
		AppLog.logInfo(TAG, "in disableBtnDaily");
		// The update and both nav buttons stay disabled while an SMS query is in flight, until
		// some caller runs enableButtons again.
		updateButton.setEnabled(false);
		prevButton.setEnabled(false);
		nextButton.setEnabled(false);
	}

	public final void enableButtons() {
		AppLog.logInfo(TAG, "in enableBtnDaily");
		updateButton.setEnabled(true);
		prevButton.setEnabled(true);
		nextButton.setEnabled(true);
	}

	// loads the report of the selected date and shows it
	public void loadEngineReport() {
		// Lookup keyed by the selected machine and the ddMMyyyy selectedDate. engineReportStore
		// must already be set, which initViews does before the first call.
		try {
			selectedReport = engineReportStore.findByMachineAndDate(selectedMachine, selectedDate);
			if (selectedReport != null) {
				AppLog.logInfo(TAG, "in getEngineUReportDataAndShowDaily. in if. mSelectedEngineUReportDaily not null");
				// The row id is kept so that the update button's age check can reload this same
				// report later.
				selectedEngineId = selectedReport.getId();
				showPieChart();
			} else {
				AppLog.logInfo(TAG, "in getEngineUReportDataAndShowDaily. in else. mSelectedEngineUReportDaily null");
				// With no report, the old chart is removed and the message names the day by
				// displayDate, so setDateAndNavButtons must run first for the text to match
				// selectedDate.
				chartContainer.removeAllViews();
				noDataView.setText(noDataMessage + " " + displayDate);
				noDataView.setVisibility(View.VISIBLE);
				lastUpdateView.setText("");
			}
			// Usage is recorded on every load, whether or not a report was found.
			sendUsageStatsMsg();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***********************************************************************************************
	 * returns the last update time label shown below the pie chart.
	 ***********************************************************************************************/
	public final String getLastUpdateTime() {
		String updateDate, updateTime, lastUpdatedTimeToReturn = "";
		// Returns an empty string when no report is selected.
		if (selectedReport != null) {
			updateDate = selectedReport.getDate();
			updateTime = selectedReport.getAlertDetail();
			String timeToReturn = "";
			try {
				// The report date is stored as ddMMyyyy and shown as dd-MM-yyyy, and the time from
				// the alert-detail field goes through DateUtils.to12HourFormat. If either step
				// throws, the raw date is kept and the time part stays empty.
				SimpleDateFormat originalFormatter = new  SimpleDateFormat("ddMMyyyy", Locale.getDefault());
				Date parsedDate = originalFormatter.parse(updateDate);
				SimpleDateFormat newFormatter = new SimpleDateFormat("dd-MM-yyyy" ,Locale.getDefault());
				updateDate = newFormatter.format(parsedDate);
				timeToReturn  = DateUtils.to12HourFormat(updateTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
			lastUpdatedTimeToReturn = lastUpdatedLabel + updateDate + "  " + timeToReturn;
			AppLog.logInfo(TAG, "in getLastUpdateTime. lastUpdatedTimeToReturn: " + lastUpdatedTimeToReturn);
		}

		return lastUpdatedTimeToReturn;
	}

	/**
	 * Called by showPieChart before every draw. It also resets engineReportStore, so the store,
	 * labels and colours always follow the current machine's type.
	 */
	public final void initChartConfig() {
		if (selectedMachine instanceof MachineInfo) {
			engineReportStore = EngineUtiReportCache.getInstance(context);
			// Eight slices for MachineInfo: seven ranges, then engine off last.
			rangeLabels = new String[] { context.getString(R.string.pie_chart_range_0_750), context.getString(R.string.pie_chart_range_750_1000),
					context.getString(R.string.pie_chart_range_1000_1250), context.getString(R.string.pie_chart_range_1250_1500), context.getString(R.string.pie_chart_range_1500_1750),
					context.getString(R.string.pie_chart_range_1750_2000), context.getString(R.string.pie_chart_range_2000_3000), context.getString(R.string.pie_chart_engine_off)};
			rangeColors = new int[] { ContextCompat.getColor(context, R.color.aqua),
					ContextCompat.getColor(context, R.color.salmon), ContextCompat.getColor(context, R.color.PaleGreen),
					ContextCompat.getColor(context, R.color.IndianRed), ContextCompat.getColor(context, R.color.violet),
					ContextCompat.getColor(context, R.color.bright_pink), ContextCompat.getColor(context, R.color.DarkGoldenrod), ContextCompat.getColor(context, R.color.jd_yellow)};
		} else {
			engineReportStore = EngineUtiCombineDao.getInstance(context);
			// Five slices otherwise: four ranges, then engine off last.
			rangeLabels = new String[] { context.getString(R.string.pie_chart_range_0_900), context.getString(R.string.pie_chart_range_900_1500),
					context.getString(R.string.pie_chart_range_1500_2000), context.getString(R.string.pie_chart_range_2000_3000), context.getString(R.string.pie_chart_engine_off)};
			rangeColors = new int[] { ContextCompat.getColor(context, R.color.aqua),
					ContextCompat.getColor(context, R.color.salmon), ContextCompat.getColor(context, R.color.violet),
					ContextCompat.getColor(context, R.color.bright_pink), ContextCompat.getColor(context, R.color.jd_yellow)};
		}

	}
	// method to check whether the date picked by the user is today
	public final boolean isToday() {
		boolean isToday = false;
		String todayDate = DateUtils.todayDate();
		// Plain string comparison, so selectedDate must use the same format as
		// DateUtils.todayDate().
		if (selectedDate.equalsIgnoreCase(todayDate)) {
			isToday = true;
		}

		return isToday;
	}

	public final void sendUsageStatsMsg() {
		try {
			if (selectedMachine != null) {
				// Records a usage entry with code E against the machine's device number; only a
				// NullPointerException raised here is caught.
				AppPrefs.appendUsageData(context, selectedMachine.getTeleDeviceNo(), "E");
			} else {
				AppLog.logInfo(TAG, "in sendUsageStatsMsg. mSelectedMachine null");
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}


	public final void setDateAndNavButtons() {
		AppLog.logInfo(TAG, "in setDateAndNavButtonsDaily");
		// A null date falls back to today.
		if (selectedDate == null) {
			selectedDate = DateUtils.todayDate();
		}

		SimpleDateFormat originalFormatter = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
		try {
			// If parsing fails, displayDate keeps its previous value, while the title logic below
			// still goes by selectedDate.
			Date parsedDate = originalFormatter.parse(selectedDate);
			SimpleDateFormat newFormatter = new  SimpleDateFormat("dd-MM-yyyy" ,Locale.getDefault());
			displayDate = newFormatter.format(parsedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// For today the update button is offered unless the machine is an AlertRecord2; a past day
		// shows its dd-MM-yyyy date and never an update button.
		if (selectedDate.equalsIgnoreCase(DateUtils.todayDate())){
			dateTitle.setText(getResources().getString(R.string.today_label));
			updateButton.setVisibility(View.VISIBLE);
			if(selectedMachine != null && selectedMachine instanceof AlertRecord2) {
				updateButton.setVisibility(View.INVISIBLE);
				AppLog.logInfo(TAG, "in setDateAndNavButtonsDaily. combine selected so upate btn made invisible");
			}
		} else {
			dateTitle.setText(displayDate);
			updateButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds the chart from selectedReport, which must be non-null; loadEngineReport and the
	 * update listener only call it after checking that.
	 */
	public final void showPieChart() {

		try {
			initChartConfig();
			AppLog.logInfo(TAG, "in showPieChartDaily");


			// Each range value is stored as text. One unparsable value sends the whole method into
			// the catch, leaving the previous chart and labels on screen.
			Double range1Hours = Double.parseDouble(selectedReport.getEngineUti1());
			Double range2Hours = Double.parseDouble(selectedReport.getEngineUti2());
			Double range3Hours = Double.parseDouble(selectedReport.getEngineUti3());
			Double range4Hours = Double.parseDouble(selectedReport.getEngineUti4());
			Double[] values;
			if (selectedMachine instanceof MachineInfo) {
				// Only MachineInfo reports carry ranges 5 to 7.
				Double range5Hours = Double.parseDouble(selectedReport.getEngineUti5());
				Double range6Hours = Double.parseDouble(selectedReport.getEngineUti6());
				Double range7Hours = Double.parseDouble(selectedReport.getEngineUti7());

				Double totalUtiHours = range1Hours + range2Hours + range3Hours
					+ range4Hours + range5Hours + range6Hours + range7Hours;
				// Engine-off hours fill the rest of the day. For example, ranges totalling 5.24 on
				// a past day give 24 - 5.24 = 18.76, rounded to 18.8.
				Double engineOffHours = getEngineOffHours(totalUtiHours);

				values = new Double[] { range1Hours, range2Hours, range3Hours,
					range4Hours, range5Hours, range6Hours, range7Hours, engineOffHours};
			} else {
				Double totalUtiHours = range1Hours + range2Hours + range3Hours + range4Hours ;
				Double engineOffHours = getEngineOffHours(totalUtiHours);
				values = new Double[] { range1Hours, range2Hours, range3Hours,
					range4Hours,  engineOffHours};
			}

			CategorySeries series = new CategorySeries(context.getString(R.string.pie_chart_title_label));
			DefaultRenderer renderer = new DefaultRenderer();

			// values, rangeLabels and rangeColors are indexed together. The instanceof test above
			// matches the one in initChartConfig, which keeps the three lengths equal.
			for (int i = 0; i < values.length; i++) {
				series.add(rangeLabels[i], values[i]);
				SimpleSeriesRenderer renderObj = new SimpleSeriesRenderer();
				renderObj.setColor(rangeColors[i]);
				// Legend entries are turned off; with setDisplayValues, each slice's label and
				// value are drawn on the chart instead.
				renderObj.setShowLegendItem(false);
				renderer.addSeriesRenderer(renderObj);
			}

			renderer.setLabelsColor(ContextCompat.getColor(context, R.color.black));
			renderer.setDisplayValues(true);
			renderer.setLabelsTextSize(labelTextSize);
			renderer.setLegendHeight((int) getResources().getDimension(R.dimen.engineU_piechart_legend_ht));

			GraphicalView mChartView = ChartFactory.getPieChartView(context, series,
					renderer);
			// remove the contents of the layout
			chartContainer.removeAllViews();
			// add the piechart view
			chartContainer.addView(mChartView);
			// Replaces any no-data text left by an earlier empty day.
			lastUpdateView.setText(getLastUpdateTime());
			noDataView.setText("");
			noDataView.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***********************************************************************************************
	 * Show progress dialog shown while SMS is sent and reply is received.
	 **********************************************************************************************/
	public final void showProgressDialog() {
		AppLog.logInfo(TAG, "in showProgressDialog");
		try {
			// Shows only when the host activity is not finishing and the dialog exists and is not
			// already up, so repeated calls never restart it. The cast requires context to be an
			// Activity.
			if (!((Activity)context).isFinishing() && progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.setProgress(0);
				progressDialog.setMessage(context.getString(R.string.progress_dialog_msg));
				progressDialog.setCancelable(true);
				progressValue = 0f;
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// Null formats hide the numeric and percent text, leaving a bare horizontal bar.
				progressDialog.setProgressNumberFormat(null);
				progressDialog.setProgressPercentFormat(null);	
				progressDialog.setTitle(context.getString(R.string.progress_dialog_title));
				progressDialog.show();
				AppLog.logInfo(TAG, "in showProgressDialog. mProgressDialog shown");
				progressDialog.setProgress(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***********************************************************************************************
	 * Cancel the progress dialog displayed while sending the SMS
	 **********************************************************************************************/
	public final void cancelProgressDialog() {
		AppLog.logInfo(TAG, "in cancelProgressDialog");
		try {
			// Only a dialog that is showing is cancelled; progressValue and the bar are zeroed
			// first so the next show starts clean.
			if (!((Activity)context).isFinishing() && progressDialog != null && progressDialog.isShowing()) {
				progressValue = 0f;
				progressDialog.setProgress((int) progressValue);
				progressDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/***********************************************************************************************
	 * on click listener for the update button
	 ***********************************************************************************************/
	private class UpdateClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				AppLog.logInfo(TAG, "in in onClick in OnUpdateClickListenerDaily");
				lastUpdateView.setText("");
				tractorOffView.setText("");
				noDataView.setVisibility(View.INVISIBLE);
				noDataView.setText("");

				// A running countdown is cancelled before a new request; timerRunning itself is
				// left unchanged here.
				if (timerRunning) {
					updateTimer.cancel();
				}
				// A report that passes the freshness check is only redrawn, with a toast, and the
				// buttons are re-enabled. Otherwise the buttons stay disabled until outside code
				// calls enableButtons.
				if(selectedReport != null && isLastUpdateLessThanSixMinDaily()) {
					AppLog.logInfo(TAG, "in OnUpdateClickListenerDaily. in if. LAST UPDATE LESS THAN 6 MIN");
					showPieChart();
					Toast.makeText(context, context.getString(R.string.last_update_less_time_monitor_msg),
							Toast.LENGTH_SHORT).show();
					enableButtons();
				} else {
					AppLog.logInfo(TAG, "in OnUpdateClickListenerDaily. in else. LAST UPDATE 'not' LESS THAN 6 MIN");
					showProgressDialog();
					disableButtons();
					// The payload is Q10= followed by its checksum from SmsSender.computeChecksum
					// and a closing semicolon.
					String strToSend = "Q10=" + SmsSender.computeChecksum("Q10=")
					+ ";";
					// send message for getting engine info
					Intent smsSentIntent = new Intent(sentAction);
					// Request code 0 with equal intents yields the same PendingIntent per action
					// on repeated clicks. Its broadcasts reach sentReceiver and deliveredReceiver
					// only while the fragment is resumed.
					PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, smsSentIntent, 0);

					Intent smsDeliverIntent = new Intent(deliverAction);
					PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, smsDeliverIntent, 0);
					SmsSender.sendSMSForQ10Query(context, selectedMachine.getTeleDeviceNo(), null, strToSend, sentPI, deliveredPI);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * on click listener of the title bar.
	 * 
	 **/
	public final void bindTitleBarClick() {

		// Tapping the title bar hands this fragment to EuDatePickerClickListener, which opens the
		// date choice.
		titleBarLayout.setOnClickListener(new EuDatePickerClickListener(this));
	}


	/**
	 * Date dialog limited to the last 90 days up to now; the chosen date is written back into the
	 * target fragment.
	 */
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AppLog.logDebug(TAG, "in onCreateDialog");
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme,this,
					year, month, day);
			DatePicker dPicker = dateDialog.getDatePicker();
			dPicker.setMaxDate(System.currentTimeMillis());
			AppLog.logDebug(TAG, "in onCreateDialog .setMaxDate: " + System.currentTimeMillis());
			// The getUnixTimeDaysAgo result is multiplied by 1000 because setMinDate takes
			// milliseconds.
			long minDate = DateUtils.getUnixTimeDaysAgo(90)*1000l;
			dPicker.setMinDate(minDate);
			AppLog.logDebug(TAG, "in onCreateDialog .setMinDate: " + minDate);
			return dateDialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			AppLog.logDebug(TAG, "in onDateSet.year: " + year + " month: " + month + " day: " + day);;
			// Whoever shows this dialog must set an EngineDailyFragment as its target; otherwise
			// the cast or the null reference fails.
			EngineDailyFragment fragment = (EngineDailyFragment) getTargetFragment();
			// month is zero-based as DatePickerDialog delivers it and is passed unchanged to
			// DateUtils.formatDate, which builds the new selectedDate.
			fragment.selectedDate = DateUtils.formatDate(year, month, day);
			// The title and displayDate are refreshed before loading, so a no-data message names
			// the new day.
			fragment.setDateAndNavButtons();
			fragment.loadEngineReport();
		}

	}
	
	public final void initViews(View layout) {
		
		try {
			AppLog.logInfo(TAG, "in initFragUIDaily");
			// The dialog is only created here on a themed wrapper; showProgressDialog configures
			// and shows it later.
			progressDialog = new ProgressDialog(new ContextThemeWrapper(context,
					R.style.Theme_AppCompat_Dialog));
			lastUpdateView = (TextView) layout.findViewById(R.id.mTvLastUpdateDailyEU);
			headerView = (TextView) layout.findViewById(R.id.mHeaderTextViewEUD);
			chartContainer = (LinearLayout) layout.findViewById(R.id.chart_container);
			noDataMessage = context.getString(R.string.no_data_found_message);
			prevButton = (Button) layout.findViewById(R.id.mBtnNavLeftTitleBar);
			nextButton = (Button) layout.findViewById(R.id.mBtnNavRightTitleBar);
			dateTitle = (TextView) layout.findViewById(R.id.mTVDateTitleBar);
			updateButton = (Button) layout.findViewById(R.id.mBtnUpdateDaily);
			noDataView = (TextView) layout.findViewById(R.id.mTvNoDataMiddleDaily);		
			tractorOffView = (TextView) layout.findViewById(R.id.mTvTractorSwitchOffErrDaily);			
			titleBarLayout = (RelativeLayout) layout.findViewById(R.id.mRLMiddleTitleBarInner);


			// Trailing space so getLastUpdateTime can append the date directly.
			lastUpdatedLabel = getString(R.string.last_updated_label) + " ";
			labelTextSize = getResources().getDimension(
					R.dimen.EU_piechart_labels_text_size);
			// Every new view starts on today's date, whatever was chosen before.
			selectedDate = DateUtils.todayDate();

			// on click listeners of the update button and the title bar buttons
			updateButton.setOnClickListener(new UpdateClickListener());
			// The nav buttons get helper listeners that receive this fragment.
			nextButton.setOnClickListener(new EuUpdateResetClickListener2(this));
			prevButton.setOnClickListener(new EuRetryClickListener(this));	

			// setting header view with machine name
			if(selectedMachine != null) {
				headerView.setText(selectedMachine.getMachineName());
				if(selectedMachine instanceof MachineInfo) {
					showUpdateButton();
				} else {
					hideUpdateButton();
				}
			} else {
				AppLog.logWarning(TAG, " in initFragUIDaily. mSelectedMachine null");
			}

			// The store is chosen here as well as in initChartConfig because loadEngineReport
			// queries it before any chart has been drawn.
			if(selectedMachine instanceof MachineInfo) {
				engineReportStore = EngineUtiReportCache.getInstance(context);
			} else {
				engineReportStore = EngineUtiCombineDao.getInstance(context);
				updateButton.setVisibility(View.INVISIBLE);
				AppLog.logInfo(TAG, "in else in initFragUIDaily. mBtnUpdateDaily made invisible");
			}

			// setDateAndNavButtons, called next, sets the title again and decides the update
			// button's final visibility.
			dateTitle.setText(context.getString(R.string.today_label));
			setDateAndNavButtons();
			bindTitleBarClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// returns the engine off hours for the selected day
	public final Double getEngineOffHours(double totalUtiHours) {
		Double returnValue = 0.0d;
		try {
			AppLog.logInfo(TAG, "in getEngineOffHours. totalUtiHours" + totalUtiHours);
			double remainHours = 0.0d;

			// For today, off hours run only up to the report's time. For example, a stored time
			// parsing to 14:30 gives 14.5 hours, and ranges totalling 5.0 leave 9.5.
			if(isToday()) {
				AppLog.logInfo(TAG, "in getEngineOffHours.in if(isItToday())");
				String lastUpdateTime = selectedReport.getAlertDetail();
				SimpleDateFormat format1 = new SimpleDateFormat(DateUtils.timeFormatPattern, Locale.getDefault());
				double hour = 0.0d;
				double minute = 0.0d;
				try {
					// If the time does not parse, hour and minute stay 0 and the result is minus
					// the total, for example -3.0 for 3 range hours.
					Date datex = format1.parse(lastUpdateTime);

					Calendar cal = Calendar.getInstance();
					cal.setTime(datex);
					hour = cal.get(Calendar.HOUR_OF_DAY);
					minute = cal.get(Calendar.MINUTE);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				double msgHours = hour + (minute/60);
				AppLog.logInfo(TAG, "in getEngineOffHours. hour:" + hour + "    mins:" + minute + "    msgHours" + msgHours);
				remainHours = msgHours - totalUtiHours;
			} else {
				AppLog.logInfo(TAG, "in getEngineOffHours.in else of if(isItToday())");
				remainHours = 24 - totalUtiHours;
			}

			AppLog.logInfo(TAG, "in getEngineOffHours. remainReturnValue: " + remainHours);
			// round to one decimal point
			returnValue = remainHours;
			try {
				// #.# keeps at most one decimal using half-even rounding, so 18.76 becomes 18.8
				// and 19.0 prints as 19. The text is parsed back with Double.parseDouble, so a
				// locale that prints a comma makes that parse throw and the unrounded value is
				// returned.
				DecimalFormat df = new DecimalFormat("#.#");
				String roundedStrRemainHours = df.format(remainHours);				
				AppLog.logInfo(TAG, "in getEngineOffHours. roundedStrRemainHours: " + roundedStrRemainHours);
				Double doubledRoundedStrRemainHours = Double.parseDouble(roundedStrRemainHours);
				AppLog.logInfo(TAG, "in getEngineOffHours. doubledRoundedStrRemainHours: " + doubledRoundedStrRemainHours);
				returnValue = doubledRoundedStrRemainHours;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	
	public final void startCountdown(long interval) {
		// Ticks every 1000 ms with the interval also given to EuUpdateCountDownTimer as its
		// length; ConfigReceiver's shared instance is set inactive as the countdown starts.
		updateTimer = new EuUpdateCountDownTimer(this, interval, 1000, interval).start();
		ConfigReceiver.getInstance().setActive(false);
	}

	/**
	 * Assigned in the constructor and used as registration handles in onResume and onPause.
	 */
	public BroadcastReceiver reportAddedReceiver;
	public BroadcastReceiver sentReceiver;
	public BroadcastReceiver deliveredReceiver;

}
