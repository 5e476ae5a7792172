/*
 * Shows one machine's cumulative engine utilization for a chosen day as a pie chart, and lets the
 * user ask for a fresh report by SMS. onCreateView reads the machine from ConfigReceiver and
 * builds the views. loadEngineUData then looks up the stored report for selectedDate and either
 * draws it or shows a no-data message. The update button sends a query SMS, shows a progress
 * dialog and locks the buttons; receivers registered in onResume react afterwards. The machine
 * type (MachineInfo or not) picks the data source, the slice labels and colors, and how many
 * values are plotted.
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

/**
 * EngineUCumuFragment is the piechart display tab for the engine utilization report of the selected machine.
 */
public class EngineUCumuFragment extends Fragment {

	public static final String tag = EngineUCumuFragment.class.getSimpleName();

	/**
	 * When true, the update click handler cancels countDownTimer before starting a new request.
	 * The timer is created only by startCountDown, so this flag should be set only while a timer
	 * exists.
	 */
	public boolean updateInProgress = false;
	/**
	 * Id of the report last found by loadEngineUData. isLastUpdateLessThanSixMin reloads the
	 * report by this id instead of reusing the object it already holds.
	 */
	public int engineUReportId;
	public Button navLeftButton;
	public Button navRightButton;
	public TextView dateTextView;
	public TextView headerTextView;
	public Button updateButton;
	public TextView noDataTextView;
	public TextView switchOffErrorTextView;
	public TextView lastUpdateTextView;
	public LinearLayout chartContainer;
	public CountDownTimer countDownTimer;

	/**
	 * Taken from the inflated root view in onCreateView and used by every later method. The
	 * progress dialog methods cast it to Activity.
	 */
	public Context context;

	public RelativeLayout middleTitleBar;
	/**
	 * Chosen by machine type in both initViews and initChartSeries: the report cache for
	 * MachineInfo, the combine DAO otherwise.
	 */
	public EngineUtiReportDao engineUDataSource;

	/**
	 * Day being shown as a ddMMyyyy string; selectedDateDisplay below holds the same day as
	 * dd-MM-yyyy. It is reset to today in initViews and replaced by the date picker.
	 */
	public String selectedDate;
	public String selectedDateDisplay;
	public String noDataMessage;
	public String lastUpdatedLabel;
	/**
	 * Pixel size read from a dimension resource and applied to the pie chart labels.
	 */
	public float labelTextSize;
	/**
	 * Report currently shown, or null when none exists for the date. showPieChart requires it to
	 * be non-null; getLastUpdatedTimeText returns an empty string when it is null.
	 */
	public AlertBase selectedEngineUReport;
	/**
	 * rangeLabels and sliceColors are parallel arrays: index i labels and colors the i-th plotted
	 * value. initChartSeries rebuilds both.
	 */
	public String[] rangeLabels;

	public int[] sliceColors;
	public MachineInfoBase selectedMachine;

	public ProgressDialog progressDialog;
	/**
	 * Reset to 0 whenever the progress dialog is shown or cancelled; it is read and set through
	 * the static accessors.
	 */
	public float progressValue;
	/**
	 * The same action strings are used for the PendingIntents in sendMsgIfNeeded and for the
	 * receiver filters in onResume, so the two must match.
	 */
	public final String smsSentAction = "SMS_SENT_CUMU";
	public final String smsDeliverAction = "SMS_DELIVER_CUMU";
	public boolean sendingPending = false;
	/**
	 * Destination of the query SMS. The update click handler sets it from the machine's tele
	 * device number.
	 */
	public String recipient;

	/**
	 * The static methods below only read, write or forward to members of the fragment passed in.
	 */
	public static String getTag(EngineUCumuFragment fragment) {
		return fragment.tag;
	}

	public static Context getContext(EngineUCumuFragment fragment) {
		return fragment.context;
	}

	public static CountDownTimer getCountDownTimer(EngineUCumuFragment fragment) {
		return fragment.countDownTimer;
	}

	public static TextView getLastUpdateTextView(EngineUCumuFragment fragment) {
		return fragment.lastUpdateTextView;
	}

	public static TextView getNoDataTextView(EngineUCumuFragment fragment) {
		return fragment.noDataTextView;
	}

	public static TextView getSwitchOffErrorTextView(EngineUCumuFragment fragment) {
		return fragment.switchOffErrorTextView;
	}

	public static ProgressDialog getProgressDialog(EngineUCumuFragment fragment) {
		return fragment.progressDialog;
	}

	public static float getProgressValue(EngineUCumuFragment fragment) {
		return fragment.progressValue;
	}

	public static void setProgressValue(EngineUCumuFragment fragment, float progressValue) {
		fragment.progressValue = progressValue;
	}

	public static String getSelectedDate(EngineUCumuFragment fragment) {
		return fragment.selectedDate;
	}

	public static void setSelectedDate(EngineUCumuFragment fragment, String selectedDate) {
		fragment.selectedDate = selectedDate;
	}

	public static boolean isSendingPending(EngineUCumuFragment fragment) {
		return fragment.sendingPending;
	}

	public static void setSendingPending(EngineUCumuFragment fragment, boolean sendingPending) {
		fragment.sendingPending = sendingPending;
	}

	public static boolean isUpdateInProgress(EngineUCumuFragment fragment) {
		return fragment.updateInProgress;
	}

	public static void setUpdateInProgress(EngineUCumuFragment fragment, boolean updateInProgress) {
		fragment.updateInProgress = updateInProgress;
	}

	public static void cancelProgressDialog(EngineUCumuFragment fragment) {
		fragment.cancelProgressDialog();
	}

	public static void enableNavButtons(EngineUCumuFragment fragment) {
		fragment.enableNavButtons();
	}

	public static void showProgressDialog(EngineUCumuFragment fragment) {
		fragment.showProgressDialog();
	}

	public static void setDateAndNavButtons(EngineUCumuFragment fragment) {
		fragment.setDateAndNavButtons();
	}

	public static String getLastUpdatedTimeText(EngineUCumuFragment fragment) {
		return fragment.getLastUpdatedTimeText();
	}

	public static void startCountDown(EngineUCumuFragment fragment, long millis) {
		fragment.startCountDown(millis);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppLog.logInfoWithTrace(tag, "in onActivityCreated");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.eu_cumu_tab, container, false);
		try {
			// The context must be set before initViews, which uses it to build the progress dialog
			// and to read resources.
			context = rootView.getContext();
			selectedMachine = ConfigReceiver.engineSettings;

			initViews(rootView);

			// Without a machine the views are still built, but no report is looked up.
			if (selectedMachine != null)
				loadEngineUData();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}

	@Override
	public void onPause() {
		super.onStop();
		try {
			// These calls mirror the three registrations in onResume. An exception, such as from
			// unregistering a receiver that was never registered, is only printed.
			context.unregisterReceiver(smsSentReceiver);
			context.unregisterReceiver(smsDeliverReceiver);
			LocalBroadcastManager.getInstance(context).unregisterReceiver(engineReportReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		try {
			super.onStart();
			// The sent and delivered receivers listen on the actions carried by the PendingIntents
			// in sendMsgIfNeeded. The report-added receiver is registered through
			// LocalBroadcastManager, so only in-process broadcasts reach it.
			context.registerReceiver(smsSentReceiver, new IntentFilter(smsSentAction));
			context.registerReceiver(smsDeliverReceiver, new IntentFilter(smsDeliverAction));
			LocalBroadcastManager.getInstance(context).registerReceiver(engineReportReceiver, new IntentFilter("jd.engine_uti_report_added_action"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces selectedEngineUReport with a fresh copy looked up by engineUReportId. It then asks
	 * DateUtils whether that report's unix time lies within a window of 3 * 60 of now. On true,
	 * the update handler redraws the report instead of sending an SMS.
	 */
	public final boolean isLastUpdateLessThanSixMin() {
		selectedEngineUReport = engineUDataSource.findById(Integer.valueOf(engineUReportId).toString());
		boolean isLess = DateUtils.isUnixTimeWithin(selectedEngineUReport.getUnixTime(), 3 * 60);
		AppLog.logInfoWithTrace(tag, "in checkLastUpdateTimeLessThanSixMinCumu. returning isLess: " + isLess);
		return isLess;
	}

	public void hideUpdateButton() {
		updateButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Locks the update button and both navigation buttons while a query is pending;
	 * enableNavButtons unlocks exactly these three.
	 */
	public final void disableNavButtons() {
		updateButton.setEnabled(false);
		navLeftButton.setEnabled(false);
		navRightButton.setEnabled(false);
	}


	public final void enableNavButtons() {
		updateButton.setEnabled(true);
		navLeftButton.setEnabled(true);
		navRightButton.setEnabled(true);
	}

	/**
	 * With a report for the machine and date, it stores the report's id and draws the chart.
	 * Without one, it clears the chart, shows the no-data message followed by the display date,
	 * and blanks the last-update text. In both cases the update button is re-enabled and a usage
	 * entry is appended. Any exception is only printed.
	 */
	public void loadEngineUData() {

		try {
			AppLog.logInfo(tag, "in getEngineUReportDataAndShowCumu");
			// Relies on engineUDataSource having been chosen by initViews for the current machine
			// type.
			selectedEngineUReport = engineUDataSource.findByMachineAndDate(selectedMachine, selectedDate);
			if (selectedEngineUReport != null) {
				AppLog.logInfoWithTrace(tag, "in getEngineUReportDataAndShowCumu in AsyncGetEngineUForTractorCumu. in if(mSelectedEngineUReport != null)");
				engineUReportId = selectedEngineUReport.getId();
				showPieChart();
			} else {
				AppLog.logInfoWithTrace(tag, "in getEngineUReportDataAndShowCumu in AsyncGetEngineUForTractorCumu. in else of if(mSelectedEngineUReport != null)");
				chartContainer.removeAllViews();
				noDataTextView.setText(noDataMessage + " " + selectedDateDisplay);
				noDataTextView.setVisibility(View.VISIBLE);
				lastUpdateTextView.setText("");
			}

			updateButton.setEnabled(true);
			sendUsageStatsMsg();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the label, the report date reformatted from ddMMyyyy to dd-MM-yyyy, two spaces, and
	 * the report's alert detail converted to 12-hour time.
	 */
	public final String getLastUpdatedTimeText() {

		String dateDisplay, timeDisplay;
		String lastUpdatedTimeToReturn = "";

		if (selectedEngineUReport != null) {
			dateDisplay = selectedEngineUReport.getDate();
			timeDisplay = selectedEngineUReport.getAlertDetail();
			try {
				Date date = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).parse(dateDisplay);
				dateDisplay = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date);
				// The time is converted only after the date parses. On a parse failure the raw
				// date string is kept and the time part stays empty.
				lastUpdatedTimeToReturn = DateUtils.to12HourFormat(timeDisplay);
			} catch (Exception e) {
				e.printStackTrace();
			}

			lastUpdatedTimeToReturn = lastUpdatedLabel + dateDisplay + "  " + lastUpdatedTimeToReturn;
			AppLog.logInfoWithTrace(tag, "in mSelectedEngineUReportCumu. lastUpdatedTimeToReturn: " + lastUpdatedTimeToReturn);
		}

		return lastUpdatedTimeToReturn;
	}

	/**
	 * Arrays must be at least as long as the values that showPieChart plots. That method reads
	 * indexes 0 to 6 for MachineInfo (eight entries here) and 0 to 3 otherwise (five entries
	 * here). The last entry in each array is the engine-off slice.
	 */
	public final void initChartSeries() {

		if (selectedMachine instanceof MachineInfo) {
			// Sets the data source again, using the same rule as initViews.
			engineUDataSource = EngineUtiReportCache.getInstance(context);

			rangeLabels = new String[]{
					context.getString(R.string.pie_chart_range_0_750),
					context.getString(R.string.pie_chart_range_750_1000),
					context.getString(R.string.pie_chart_range_1000_1250),
					context.getString(R.string.pie_chart_range_1250_1500),
					context.getString(R.string.pie_chart_range_1500_1750),
					context.getString(R.string.pie_chart_range_1750_2000),
					context.getString(R.string.pie_chart_range_2000_3000),
					context.getString(R.string.pie_chart_engine_off)
			};

			sliceColors = new int[]{
					ContextCompat.getColor(context, R.color.aqua),
					ContextCompat.getColor(context, R.color.salmon),
					ContextCompat.getColor(context, R.color.PaleGreen),
					ContextCompat.getColor(context, R.color.IndianRed),
					ContextCompat.getColor(context, R.color.violet),
					ContextCompat.getColor(context, R.color.bright_pink),
					ContextCompat.getColor(context, R.color.DarkGoldenrod),
					ContextCompat.getColor(context, R.color.jd_yellow)};
		} else {
			engineUDataSource = EngineUtiCombineDao.getInstance(context);

			rangeLabels = new String[]{
					context.getString(R.string.pie_chart_range_0_900),
					context.getString(R.string.pie_chart_range_900_1500),
					context.getString(R.string.pie_chart_range_1500_2000),
					context.getString(R.string.pie_chart_range_2000_3000),
					context.getString(R.string.pie_chart_engine_off)
			};

			sliceColors = new int[]{
					ContextCompat.getColor(context, R.color.aqua),
					ContextCompat.getColor(context, R.color.salmon),
					ContextCompat.getColor(context, R.color.violet),
					ContextCompat.getColor(context, R.color.bright_pink),
					ContextCompat.getColor(context, R.color.jd_yellow)};
		}
	}

	/**
	 * Sends the query SMS on every call: the prefix, its checksum and a terminating semicolon,
	 * addressed to recipient. It then shows the progress dialog and locks the buttons until a
	 * receiver responds.
	 */
	public final void sendMsgIfNeeded() {
		AppLog.logInfoWithTrace(tag, "in sendMsgIfNeeded");

		// The checksum is computed over the query prefix including '='
		String text = "Q10=";
		String smsBody = text + SmsSender.computeChecksum(text) + ";";

		// With request code 0 and no flags, repeated calls for the same action return the same
		// PendingIntent. The sent and delivered actions differ, so each result reaches its own
		// receiver.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
				new Intent(smsSentAction), 0);

		PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,
				new Intent(smsDeliverAction), 0);

		SmsSender.sendSMSForQ10Query(context, recipient, null, smsBody, sentPI, deliveredPI);

		showProgressDialog();
		disableNavButtons();
	}

	/**
	 * Appends a usage entry keyed by the machine's tele device number. With no machine it only
	 * logs, and a NullPointerException is printed rather than thrown.
	 */
	public final void sendUsageStatsMsg() {

		try {
			if (selectedMachine != null)
				AppPrefs.appendUsageData(context, selectedMachine.getTeleDeviceNo(), "AcreageReportDBUtilsMachine");
			else
				AppLog.logInfoWithTrace(tag, "in sendUsageStatsMsg. mSelectedMachine null");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults selectedDate to today and derives selectedDateDisplay from it. If parsing fails,
	 * the previous display value stays.
	 */
	public final void setDateAndNavButtons() {

		AppLog.logInfo(tag, "in setDateAndNavButtonsCumu");

		if (selectedDate == null)
			selectedDate = DateUtils.todayDate();

		try {
			Date date = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).parse(selectedDate);
			selectedDateDisplay = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// For today the title shows the today label and the update button is visible. For any
		// other day the title shows the display date and the button is hidden.
		if (selectedDate.equalsIgnoreCase(DateUtils.todayDate())) {
			dateTextView.setText(getResources().getString(R.string.today_label));
			updateButton.setVisibility(View.VISIBLE);

			// An AlertRecord2 machine never gets the update button, even for today.
			if (selectedMachine != null && selectedMachine instanceof AlertRecord2) {
				updateButton.setVisibility(View.INVISIBLE);
				AppLog.logInfo(tag, "in setDateAndNavButtonsCumu. combine selected so update btn made invisible");
			}
		} else {
			dateTextView.setText(selectedDateDisplay);
			updateButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Parses seven cumulative values for MachineInfo or four otherwise from the report's strings;
	 * a non-numeric value throws, and the callers catch it. Each value becomes one slice with its
	 * label and color. The chart then replaces the container's content, and the last-update and
	 * no-data texts are refreshed.
	 */
	public final void showPieChart() {

		Double[] plotData;
		initChartSeries();

		if (selectedMachine instanceof MachineInfo)
			plotData = new Double[]{Double.parseDouble(selectedEngineUReport.getCumuEngineUti1()),
					Double.parseDouble(selectedEngineUReport.getCumuEngineUti2()),
					Double.parseDouble(selectedEngineUReport.getCumuEngineUti3()),
					Double.parseDouble(selectedEngineUReport.getCumuEngineUti4()),
					Double.parseDouble(selectedEngineUReport.getCumuEngineUti5()),
					Double.parseDouble(selectedEngineUReport.getCumuEngineUti6()),
					Double.parseDouble(selectedEngineUReport.getCumuEngineUti7())};
		else
			plotData = new Double[]{Double.parseDouble(selectedEngineUReport.getCumuEngineUti1()),
					Double.parseDouble(selectedEngineUReport.getCumuEngineUti2()),
					Double.parseDouble(selectedEngineUReport.getCumuEngineUti3()),
					Double.parseDouble(selectedEngineUReport.getCumuEngineUti4())};

		CategorySeries pieSeries = new CategorySeries(context.getString(R.string.pie_chart_title_label));
		DefaultRenderer mRenderer = new DefaultRenderer();

		// One series renderer is added per slice, in the same order as the values, so the
		// renderer's i-th color matches the series' i-th value.
		for (int i = 0; i < plotData.length; i++) {
			pieSeries.add(rangeLabels[i], plotData[i]);
			SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
			seriesRenderer.setColor(sliceColors[i]);
			seriesRenderer.setShowLegendItem(false);
			mRenderer.addSeriesRenderer(seriesRenderer);
		}

		mRenderer.setLabelsColor(ContextCompat.getColor(context, R.color.black));
		mRenderer.setDisplayValues(true);
		mRenderer.setLabelsTextSize(labelTextSize);
		mRenderer.setLegendHeight((int) getResources().getDimension(R.dimen.engineU_piechart_legend_ht));
		GraphicalView mPieChartView = ChartFactory.getPieChartView(context, pieSeries, mRenderer);

		// Clearing the container first keeps repeated calls from stacking charts.
		chartContainer.removeAllViews();
		chartContainer.addView(mPieChartView);

		lastUpdateTextView.setText(getLastUpdatedTimeText());
		noDataTextView.setVisibility(View.INVISIBLE);
		noDataTextView.setText("");
	}

	/**
	 * Acts only while the host activity is not finishing and the dialog is not already showing, so
	 * a running dialog is never reset. Its progress starts at 0, and passing null hides the number
	 * and percent text.
	 */
	public final void showProgressDialog() {
		AppLog.logInfoWithTrace(tag, "in showProgressDialog");

		try {
			if (!((Activity) context).isFinishing()) {
				if (progressDialog != null) {
					if (!progressDialog.isShowing()) {
						progressDialog.setMessage(context.getString(R.string.progress_dialog_msg));
						progressValue = 0.0f;
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.setProgress(0);
						progressDialog.setProgressNumberFormat(null);
						progressDialog.setProgressPercentFormat(null);
						progressDialog.setTitle(context.getString(R.string.progress_dialog_title));
						progressDialog.show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showUpdateButton() {
		updateButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses the same guards as showProgressDialog. It zeroes the progress and progressValue before
	 * cancelling, so the next show starts from 0.
	 */
	public final void cancelProgressDialog() {
		AppLog.logInfoWithTrace(tag, "in cancelProgressDialog");
		try {
			if (!((Activity) context).isFinishing()) {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.setProgress(0);
						progressValue = 0.0f;
						progressDialog.cancel();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setClickListeners() {
		// Tapping the middle title bar is handled by a DatePickerClickListener that is given this
		// fragment.
		middleTitleBar.setOnClickListener(new DatePickerClickListener(this));
	}

	/**
	 * Binds the views, resets the date to today, loads strings and sizes, picks the data source,
	 * and shows the update button only for MachineInfo. setDateAndNavButtons runs last and may
	 * hide the button again for a past date or an AlertRecord2 machine.
	 */
	public final void initViews(View rootView) {

		try {
			AppLog.logInfo(tag, "in initFragUICumu");

			// Created once per view and reused by the show and cancel methods. The AppCompat
			// dialog theme is applied through a ContextThemeWrapper.
			progressDialog = new ProgressDialog(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Dialog));
			lastUpdateTextView = (TextView) rootView.findViewById(R.id.mTvLastUpdateCumuEU);
			chartContainer = (LinearLayout) rootView.findViewById(R.id.chart_container);
			switchOffErrorTextView = (TextView) rootView.findViewById(R.id.mTvTractorSwitchOffErrCumu);

			navRightButton = (Button) rootView.findViewById(R.id.mBtnNavRightTitleBar);
			navLeftButton = (Button) rootView.findViewById(R.id.mBtnNavLeftTitleBar);
			dateTextView = (TextView) rootView.findViewById(R.id.mTVDateTitleBar);

			updateButton = (Button) rootView.findViewById(R.id.mBtnUpdateCumu);
			updateButton.setOnClickListener(new UpdateClickListener());

			noDataTextView = (TextView) rootView.findViewById(R.id.mTvNoDataMiddleCumu);
			chartContainer = (LinearLayout) rootView.findViewById(R.id.chart_container);
			headerTextView = (TextView) rootView.findViewById(R.id.mTvHeaderEUCumu);
			middleTitleBar = (RelativeLayout) rootView.findViewById(R.id.mRLMiddleTitleBarInner);

			// Each newly created view starts on today's date, whatever was selected before.
			selectedDate = DateUtils.todayDate();

			noDataMessage = context.getString(R.string.no_data_found_message);
			lastUpdatedLabel = getString(R.string.last_updated_label) + " ";
			labelTextSize = getResources().getDimension(R.dimen.EU_piechart_labels_text_size);

			// Must be set before onCreateView calls loadEngineUData.
			if (selectedMachine instanceof MachineInfo)
				engineUDataSource = EngineUtiReportCache.getInstance(context);
			else {
				engineUDataSource = EngineUtiCombineDao.getInstance(context);
				AppLog.logInfo(tag, "in else in initFragUIDaily. mBtnUpdateCumu made invisible");
			}

			if (selectedMachine != null) {
				headerTextView.setText(selectedMachine.getMachineName());

				if (selectedMachine instanceof MachineInfo)
					showUpdateButton();
				else
					hideUpdateButton();
			} else {
				AppLog.logWarning(tag, " in initFragUICumu. mSelectedMachine null");
			}

			navLeftButton.setOnClickListener(new EuUpdateResetClickListener(this));
			navRightButton.setOnClickListener(new EuUpdateRetryClickListener(this));

			setDateAndNavButtons();
			setClickListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates and starts an EuUpdateCountdownTimer for this fragment from millis, passing 1000 as
	 * well. The timer is kept in countDownTimer so the update handler can cancel it. The
	 * ConfigReceiver instance is then marked inactive.
	 */
	public final void startCountDown(long millis) {

		countDownTimer = new EuUpdateCountdownTimer(this, millis, 1000, millis);
		countDownTimer.start();

		ConfigReceiver.getInstance().setActive(false);
	}

	/**
	 * Clears the status texts and cancels a running countdown. With no report for the date, it
	 * always sends the query SMS. Otherwise, if the report is recent, it redraws the report, shows
	 * a toast and unlocks the buttons; if not, it sends the query SMS.
	 */
	private class UpdateClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				AppLog.logInfo(tag, "in in onClick in OnUpdateClickListenerCumu");
				switchOffErrorTextView.setText("");
				noDataTextView.setVisibility(View.INVISIBLE);
				lastUpdateTextView.setText("");
				noDataTextView.setText("");

				if (updateInProgress)
					countDownTimer.cancel();

				// A null machine makes this line throw; the catch below only prints the exception.
				recipient = selectedMachine.getTeleDeviceNo();
				if (selectedEngineUReport != null) {
					if (isLastUpdateLessThanSixMin()) {
						AppLog.logInfoWithTrace(tag, "in OnUpdateClickListenerCumu. in else of if(mMinsGreaterThanSix). LAST UPDATE LESS THAN 6 MIN");
						showPieChart();
						Toast.makeText(context, context.getString(R.string.last_update_less_time_monitor_msg), Toast.LENGTH_SHORT).show();
						enableNavButtons();
					} else {
						sendMsgIfNeeded();
					}
				} else {
					sendMsgIfNeeded();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Date picker limited to the last 90 days up to today. On selection it writes the date into
	 * its target fragment and reloads the data. It must be shown with an EngineUCumuFragment set
	 * as its target, or the cast in onDateSet fails.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AppLog.logDebug(tag, "in onCreateDialog");

			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme, this, year, month, day);
			DatePicker datePicker = dpd.getDatePicker();

//            Set Max Date Current Time Stamp
			datePicker.setMaxDate(System.currentTimeMillis());
			AppLog.logDebug(tag, "in onCreateDialog .setMaxDate: " + System.currentTimeMillis());

//			Set Min Date 90 days ago
			long minDate = DateUtils.getUnixTimeDaysAgo(90) * 1000L;
			datePicker.setMinDate(minDate);
			AppLog.logDebug(tag, "in onCreateDialog .setMinDate: " + minDate);

			return dpd;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			AppLog.logDebug(tag, "in onDateSet" + ".year: " + year + " month: " + month + " day: " + day);
			EngineUCumuFragment fragment = (EngineUCumuFragment) getTargetFragment();
			// The zero-based DatePicker month is passed to DateUtils.formatDate unchanged. Setting
			// the date before setDateAndNavButtons and loadEngineUData lets both use the new day.
			fragment.selectedDate = DateUtils.formatDate(year, month, day);
			fragment.setDateAndNavButtons();
			fragment.loadEngineUData();
		}
	}

	/**
	 * Field initialisers create the receivers with the fragment, so they exist before onResume
	 * registers them.
	 */
	public BroadcastReceiver engineReportReceiver = new EngUtiReportReceiver(this);
	public BroadcastReceiver smsSentReceiver = new EuUpdateSmsSentReceiver(this);
	public BroadcastReceiver smsDeliverReceiver = new EuUpdateSmsDeliveredReceiver(this);
}
