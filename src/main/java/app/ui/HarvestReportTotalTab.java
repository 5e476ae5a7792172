/*
 * A fragment that shows one day's total harvest figures for the selected combine and asks the
 * machine for fresh totals by SMS. onCreateView takes the combine from
 * ConfigReceiver.engineSettings, binds the views, which sets lastUpdateDate to today, and loads
 * the stored report for that date from HarvestCombineDao. The update button sends a "Q10=" query
 * unless the stored report is under 180 seconds old. The SMS sent and delivered broadcasts go to
 * SmsSentStatusReceiver and SmsDeliveredReceiver, and a local new-report broadcast goes to
 * HarvestReportAddReceiver; all three are registered in onResume and removed in onPause. Picking a
 * date reloads that day, and the update button is visible only for today.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.alert.model.AlertRecord2;
import app.alert.model.EngineHoursReport;
import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.report.db.HarvestCombineDao;
import app.sms.SmsSender;
import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DateUtils;

/**
 * This Fragment class is used to show harvest data total display as well as update.
 *
 */
public class HarvestReportTotalTab  extends Fragment{
	
	/**
	 * This log tag is also used by the static DatePickerFragment, which has no fragment instance
	 * of its own to log with.
	 */
	public static final String TAG = "Eb";
	/**
	 * The field is static, so every instance shares it. onCreateView assigns it only when the
	 * global machine is an AlertRecord2; otherwise it keeps whatever an earlier instance left,
	 * which may be null.
	 */
	public static AlertRecord2 selectedCombine;
	public RelativeLayout middleLayout;
	public Context context;
	public String lastUpdatedLabel;
	public ProgressDialog progressDialog;
	/**
	 * These two actions must match both the Intents built in sendSmsIfNeeded and the IntentFilters
	 * registered in onResume, or the sent and delivered results never arrive.
	 */
	public final String sentAction = "SMS_SENT_TOTAL";
	public final String deliverAction = "SMS_DELIVER_TOTAL";
	public DialogFragment progressFragment; 
	public HarvestCombineDao reportStore; // db Helper class
	/**
	 * Set from selectedReport.getMachineId() in loadReport; isUpdatedRecently uses it to re-read
	 * the report by id.
	 */
	public int reportId;
	/**
	 * The static accessors below let the receiver, listener and timer classes read and change this
	 * fragment's state. Each setter returns the value it stored.
	 */
	public static String getLogTag() {
		return TAG;
	}

	public static String setPhoneNumber(HarvestReportTotalTab tab, String phoneNumber) {
		tab.phoneNumber = phoneNumber;
		return phoneNumber;
	}

	public static EngineHoursReport getSelectedReport(HarvestReportTotalTab tab) {
		return tab.selectedReport;
	}

	public static boolean isUpdatedRecentlyFor(HarvestReportTotalTab tab) {
		return tab.isUpdatedRecently();
	}

	public static void showValuesFor(HarvestReportTotalTab tab) {
		tab.showValues();
	}

	public static Context getContext(HarvestReportTotalTab tab) {
		return tab.context;
	}

	public static String getLessThanTimeMessage(HarvestReportTotalTab tab) {
		return tab.lessThanTimeMessage;
	}

	public static void sendSmsFor(HarvestReportTotalTab tab) {
		tab.sendSmsIfNeeded();
	}

	public static float getProgressValue(HarvestReportTotalTab tab) {
		return tab.progressValue;
	}

	public static void updateDateTitleFor(HarvestReportTotalTab tab) {
		tab.updateDateTitle();
	}

	public static ProgressDialog getProgressDialog(HarvestReportTotalTab tab) {
		return tab.progressDialog;
	}

	public static void enableButtonsFor(HarvestReportTotalTab tab) {
		tab.enableButtons();
	}

	public static boolean isUpdating(HarvestReportTotalTab tab) {
		return tab.updating;
	}

	public static String getLastUpdateTimeFor(HarvestReportTotalTab tab) {
		return tab.getLastUpdateTime();
	}

	public static void showProgressDialogFor(HarvestReportTotalTab tab) {
		tab.showProgressDialog();
	}

	public static Button getUpdateButton(HarvestReportTotalTab tab) {
		return tab.updateButton;
	}

	public static TextView getLastUpdateView(HarvestReportTotalTab tab) {
		return tab.lastUpdateView;
	}

	public static TextView getNoDataView(HarvestReportTotalTab tab) {
		return tab.noDataView;
	}

	public static TextView getErrorView(HarvestReportTotalTab tab) {
		return tab.errorView;
	}

	public static boolean isTimerActive(HarvestReportTotalTab tab) {
		return tab.timerActive;
	}

	public static CountDownTimer getTimer(HarvestReportTotalTab tab) {
		return tab.timer;
	}

	public static void cancelProgressDialogFor(HarvestReportTotalTab tab) {
		tab.cancelProgressDialog();
	}

	public static String getLastUpdateDate(HarvestReportTotalTab tab) {
		return tab.lastUpdateDate;
	}

	public static Boolean getReportMissing(HarvestReportTotalTab tab) {
		return tab.reportMissing;
	}

	public static void showErrorMsgFor(HarvestReportTotalTab tab, String msg) {
		tab.showErrorMsg(msg);
	}

	public static String setLastUpdateDate(HarvestReportTotalTab tab, String date) {
		tab.lastUpdateDate = date;
		return date;
	}

	public static boolean setTimerActive(HarvestReportTotalTab tab, boolean active) {
		tab.timerActive = active;
		return active;
	}

	public static float setProgressValue(HarvestReportTotalTab tab, float value) {
		tab.progressValue = value;
		return value;
	}

	public static boolean setUpdating(HarvestReportTotalTab tab, boolean updating) {
		tab.updating = updating;
		return updating;
	}

	public static void startTimerFor(HarvestReportTotalTab tab, long seconds) {
		tab.startTimer(seconds);
	}

	public TextView dateTitleView,errorView,noDataView,lastUpdateView,headerView;
	public float progressValue;

	public Button leftNavButton, rightNavButton; 
	public TextView harvestTimeView,harvestDistView,transportTimeView,transportDistView;
	public TextView manuTimeView,manuDistView,waitTimeView,vehicleHourTimeView,vehicleHourDistView;
	public String lastUpdateDate,noDataMessage,phoneNumber,lessThanTimeMessage,displayDate; 
	public Button updateButton;
	/**
	 * Starts as true, so the first update click always sends the SMS query until loadReport finds
	 * a stored report.
	 */
	public Boolean reportMissing = true;	
	public CountDownTimer timer; 
	/**
	 * When true, the update click cancels the running countdown before it decides anything else.
	 */
	public boolean timerActive = false;
	public EngineHoursReport selectedReport;
	public boolean updating = false;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The activity serves as context here because initStrings needs one before the view
		// exists; it is later replaced by the inflated view's context.
		context = getActivity();
				
		View view = inflater.inflate(R.layout.harvest_report_total_tab, container, false);
		
		MachineInfoBase machine = ConfigReceiver.engineSettings;
		if (machine instanceof AlertRecord2) {
			selectedCombine = (AlertRecord2) machine;
	    } else {
	    	AppLog.logWarning(TAG,"in onCreateView. as SELECTED_MACHINE_GLOBAL is not combine, so not assigning, now HarvestReportActivity must show drawer");
	    }				
		
		initStrings();
		
		// Exceptions from binding or loading are printed and swallowed, so the view is still
		// returned, even if only part of it was set up.
		try {
			context = view.getContext();
			bindViews(view);
			
			if(selectedCombine != null ) {
				// loadReport depends on bindViews having run first, because it uses reportStore,
				// the bound views, lastUpdateDate and displayDate.
				loadReport();
			} else {
				AppLog.logWarning(TAG,"in onCreateView. mSelectedCombine null, so getHarvestReportDataAndShowTotal not called");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}

	@Override
	public void onPause() {
		super.onStop();
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; the catch keeps that from crashing the pause.
			context.unregisterReceiver(sentReceiver);
			context.unregisterReceiver(deliverReceiver);
			LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		try {
			super.onStart();
			// These registrations pair with the unregistrations in onPause. While the fragment is
			// paused, SMS results and report broadcasts are not received here.
			context.registerReceiver(sentReceiver, new IntentFilter(sentAction));
			context.registerReceiver(deliverReceiver,new IntentFilter(deliverAction));	
			LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, new IntentFilter("jd.harvest_report_added_action"));
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/*
	 * Dismissing progressFragment if it is still showing
	 */
	@Override
	public void onStop() {
		super.onStop();
		// The reference is cleared even when the fragment is not visible, so a later stop does not
		// touch a stale dialog.
		if(progressFragment != null) {
			if(progressFragment.isVisible()) { progressFragment.dismiss(); }
			progressFragment = null;
		}
	}
	
	
/**
 * Listens for the harvest report added broadcast
 */
	public BroadcastReceiver updateReceiver = new HarvestReportAddReceiver(this);	
	
	
	/** fetches the report again from db and checks whether it was updated within the last 180 seconds **/	
	public final boolean isUpdatedRecently() {	
		
		// This re-reads the row by id instead of trusting the cached copy, and it replaces
		// selectedReport with the fresh row as a side effect.
		selectedReport = reportStore.getReportById(Integer.valueOf(reportId).toString()); 
		
		// If the report is stamped 100 s ago, this returns true and the click only redisplays the
		// stored values. At 200 s it returns false and a new SMS is sent.
		boolean isLess = DateUtils.isUnixTimeWithin(selectedReport.getUnixTime() , 180);

		AppLog.logInfoWithTrace(TAG,"in checkLastUpdateTimeLessThanSixMinTotal. returning isLess: " + isLess);
		return isLess;
	}
	
	public BroadcastReceiver sentReceiver = new SmsSentStatusReceiver(this);

	public BroadcastReceiver deliverReceiver = new SmsDeliveredReceiver(this);
	 
	/**
	 * Only the ten figure and last-update views are blanked here. The error and no-data views are
	 * handled by the callers.
	 */
	public final void clearValues() {
		AppLog.logInfo(TAG,"in clearOldValues");
		harvestTimeView.setText("");
		harvestDistView.setText("");
		transportTimeView.setText("");
		transportDistView.setText("");
		manuTimeView.setText("");
		manuDistView.setText("");		
		waitTimeView.setText("");
		vehicleHourTimeView.setText("");
		vehicleHourDistView.setText("");
		lastUpdateView.setText("");
	}
	
	/**
	 * Called while an SMS query is pending so that the user cannot start a second query or change
	 * the date. enableButtons reverses it.
	 */
	public final void disableButtons() {
		updateButton.setEnabled(false);
		leftNavButton.setEnabled(false);
		rightNavButton.setEnabled(false);
	}
	
	public final void enableButtons(){
		updateButton.setEnabled(true);
		leftNavButton.setEnabled(true);
		rightNavButton.setEnabled(true);
	}	

	/**
		Updates UI with report from db
	*/
	public void loadReport() {
		clearValues();
		
		// lastUpdateDate is in the "ddMMyyyy" form parsed by updateDateTitle. The lookup is by
		// combine and that date.
		selectedReport = reportStore.getReportByDate(selectedCombine,lastUpdateDate);
		
		if (selectedReport != null ) {
			AppLog.logInfoWithTrace(TAG,"in onPostExecute in AsyncGetEngineUForSugarCaneTotal. in if(mSelectedHarvestReport != null)");
			// The id is kept so that isUpdatedRecently can fetch the same row again later.
			reportId = selectedReport.getMachineId();
			reportMissing = false;
			
			showValues();			
			
			noDataView.setText("");
			noDataView.setVisibility(View.INVISIBLE);
			
		} else {
			AppLog.logInfoWithTrace(TAG,"in onPostExecute in AsyncGetEngineUForSugarCaneTotal. in else of if(mSelectedHarvestReport != null)");
			
			reportMissing = true;
			
			// displayDate comes from the last updateDateTitle call, which is why onDateSet
			// refreshes the title before it calls loadReport.
			noDataView.setText(noDataMessage + " " + displayDate);
			noDataView.setVisibility(View.VISIBLE);
			noDataView.bringToFront();
			
		}
			
		// The update button is enabled whether or not a report was found, so a missing day can
		// still be requested.
		updateButton.setEnabled(true);
		// Records the combine's tele device number under the "AcreageReportDBUtilsMachine" usage
		// key.
		persistSelectedCombine();	
	
	
	}
	
	/**
	 * Returns an empty string when no report is loaded. Otherwise it returns the label, the stored
	 * "ddMMyyyy" date as "dd-MM-yyyy", two spaces, and the time passed through
	 * DateUtils.to12HourFormat.
	 */
	public final String getLastUpdateTime() {
		AppLog.logInfoWithTrace(TAG,"in getLastUpdateTimeTotal");
		String lastUpdatedTimeToReturn = "";
		
	  	if(selectedReport != null) {
	  		String dateToUse = "";
	  		String timeToUse = "";  	
	  		
	  		dateToUse = selectedReport.getDate();
	  		String endTime = selectedReport.getTime();
	  		
	  		try {
	  			
				// If parsing fails, dateToUse keeps the raw stored text and timeToUse stays empty.
				// If only the time conversion fails, the date is already reformatted.
				Date date = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).parse(dateToUse);					
			 	dateToUse = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault()).format(date);					
			
			 	timeToUse = DateUtils.to12HourFormat(endTime);					
			 	
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.logInfoWithTrace(TAG,"in getLastUpdateTimeTotal. exception " + e.getLocalizedMessage());
			}
		  	lastUpdatedTimeToReturn = lastUpdatedLabel + dateToUse + "  " + timeToUse;
		  	AppLog.logInfoWithTrace(TAG,"in mSelectedHarvestReportTotal. lastUpdatedTimeToReturn: " + lastUpdatedTimeToReturn);
	  	}
	  		
	  	return lastUpdatedTimeToReturn;
	  }
	
	public final void initStrings() {
		lastUpdatedLabel = getString(R.string.last_updated_label);
		// One ProgressDialog is built for each view creation and reused by showProgressDialog and
		// cancelProgressDialog.
		progressDialog = new ProgressDialog(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Dialog));				
	  	lessThanTimeMessage = context.getString(R.string.last_update_less_time_monitor_msg);
	}

	public final void sendSmsIfNeeded() {
		AppLog.logInfoWithTrace(TAG,"in sendMsgIfNeeded");
		
		// The query text is the prefix followed by the checksum that SmsSender.computeChecksum
		// returns for that prefix, then a terminating ";".
		String message1 = "Q10=";
		message1 = message1 + SmsSender.computeChecksum(message1) + ";";
		
		// The sent and delivered results come back as broadcasts with sentAction and
		// deliverAction, which reach sentReceiver and deliverReceiver.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(sentAction), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent(deliverAction), 0);
		SmsSender.sendSMSForQ10Query(context, phoneNumber, null, message1, sentPI, deliveredPI);
		showProgressDialog();
		disableButtons();
		// Clearing this flag means the next click consults the stored report's age, as long as a
		// report is loaded, instead of always resending.
		reportMissing = false;
	}

	/**
	 * Resets the message views, stops any countdown, takes the phone number from the combine, and
	 * then either sends a query or shows the stored figures.
	 */
	private class UpdateClickListener implements  View.OnClickListener {
		
		@Override
		public void onClick(View view) {
			lastUpdateView.setText("");	
			noDataView.setVisibility(View.INVISIBLE);
			noDataView.setText("");
			errorView.setText("");
			
			if(timerActive) {
				timer.cancel();
			}
			
			phoneNumber = selectedCombine.getTeleDeviceNo();
			
			// Because of short-circuit evaluation, isUpdatedRecently runs only when a report is
			// loaded and present, since it dereferences the row it fetches.
			if(reportMissing || selectedReport == null || !isUpdatedRecently()) {  // this is the main update feature
				sendSmsIfNeeded();
			} else {
				AppLog.logInfoWithTrace(TAG,"in OnUpdateClickListenerTotal. in else of if(mMinsGreaterThanSix). LAST UPDATE LESS THAN 6 MIN");
				showValues();				
				Toast.makeText(context, lessThanTimeMessage, Toast.LENGTH_SHORT).show();
			}					 
		}
	}
	
	public final void persistSelectedCombine() {
		try {
			// A null selectedCombine raises a NullPointerException here, which is caught and
			// printed.
			AppPrefs.appendUsageData(context, selectedCombine.getTeleDeviceNo(), "AcreageReportDBUtilsMachine");
		} catch (NullPointerException e) {
			e.printStackTrace();	   
		}		
	}
	
	
	

	/**
	 * This defaults the date to today. It converts "ddMMyyyy" to "dd-MM-yyyy" for display, and it
	 * shows the update button only when the date is today.
	 */
	public final void updateDateTitle(){
		if(lastUpdateDate == null) {
			lastUpdateDate = DateUtils.todayDate();
		} 
		
		try {	
			// If the parse fails, displayDate keeps its previous value, which is null on the first
			// call.
			Date date = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).parse(lastUpdateDate);
			displayDate = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault()).format(date);	
			
		} catch (ParseException e) {			
			e.printStackTrace();
		}	
		
		// The comparison is a plain string comparison, so lastUpdateDate and DateUtils.todayDate()
		// must use the same format.
		if(lastUpdateDate.equalsIgnoreCase(DateUtils.todayDate())) {
			dateTitleView.setText(getResources().getString(R.string.today_label));
			updateButton.setVisibility(View.VISIBLE);
		} else {
			dateTitleView.setText(displayDate);
			updateButton.setVisibility(View.INVISIBLE);
		}
	}
	
	public final void showProgressDialog() {
		AppLog.logInfoWithTrace(TAG,"in showProgressDialog");
		try {
			// Nothing happens when the activity is finishing, when there is no dialog, or when the
			// dialog is already showing. This prevents a second show on repeated clicks.
			if(!((Activity) context).isFinishing() && progressDialog  != null && !progressDialog.isShowing()) {
				progressValue = 0; 
				progressDialog.setMessage(context.getString(R.string.progress_dialog_msg));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setProgress(0);		
				// With both formats set to null, the horizontal bar shows no count or percentage
				// text.
				progressDialog.setProgressNumberFormat(null);
				progressDialog.setProgressPercentFormat(null);	

				progressDialog.setTitle(context.getString(R.string.progress_dialog_title));
				progressDialog.show();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	

	/**
		Formats the report data and shows it on UI
	*/
	public final void showValues() {			
		
		// Each figure is set only when its field is non-null. A null field leaves that view's
		// earlier text, which is blank after clearValues.
		if (selectedReport.getTotalHarvestTime() != null)
		{
							
			String valueToUse = formatNumber(selectedReport.getTotalHarvestTime());
			valueToUse = valueToUse + " Hr";					
	
			harvestTimeView.setText(valueToUse);						
		}
		
		if (selectedReport.getTotalHarvestDist() != null)
		{
			String valueToUse = formatNumber(selectedReport.getTotalHarvestDist());
			valueToUse = valueToUse + " km";
			
			harvestDistView.setText(valueToUse);												
		}
		
		if (selectedReport.getTotalTransportTime() != null)
		{						
			String valueToUse = formatNumber(selectedReport.getTotalTransportTime());
			valueToUse = valueToUse + " Hr";
			
			transportTimeView.setText(valueToUse);												
		}
		
		if (selectedReport.getTotalTransportDist() != null)
		{									
			String valueToUse = formatNumber(selectedReport.getTotalTransportDist());
			valueToUse = valueToUse + " km";
			
			transportDistView.setText(valueToUse);												
		}
		
		if (selectedReport.getTotalManeuverTime() != null)
		{
			String valueToUse = formatNumber(selectedReport.getTotalManeuverTime());
			valueToUse = valueToUse + " Hr";					
	
			manuTimeView.setText(valueToUse);												
		}
		
		if (selectedReport.getTotalManeuverDist() != null)
		{
			String valueToUse = formatNumber(selectedReport.getTotalManeuverDist());
			valueToUse = valueToUse + " km";				
	
			manuDistView.setText(valueToUse);							
		}
		
		if (selectedReport.getTotalWaitTime() != null)
		{
			String valueToUse = formatNumber(selectedReport.getTotalWaitTime());
			valueToUse = valueToUse + " Hr";						
	
			waitTimeView.setText(valueToUse);
														
		}
				
		// The vehicle-hour total is harvest, maneuver, transport and wait time added together. For
		// example, 2.0, 0.5, 1.5 and 0.75 sum to 4.75, which shows as "5 Hr". Any null or
		// non-numeric part throws, and the view is left unchanged.
		try {
			String valueToUse = Double.valueOf(Double.parseDouble(selectedReport.getTotalHarvestTime()) + 
					Double.parseDouble(selectedReport.getTotalManeuverTime()) +
					Double.parseDouble(selectedReport.getTotalTransportTime()) +
					Double.parseDouble(selectedReport.getTotalWaitTime()) )
					.toString();
			valueToUse = formatNumber(valueToUse);
			valueToUse = valueToUse + " Hr";
			
			vehicleHourTimeView.setText(valueToUse);
		
		} catch (Exception e) {
			e.printStackTrace();
		}			
		
		try {
			
			// The distance total adds harvest, maneuver and transport distance; there is no wait
			// distance. Because each figure is rounded separately, the shown parts may not add up
			// to the shown total.
			String valueToUse = Double.valueOf(Double.parseDouble(selectedReport.getTotalHarvestDist()) + 
					Double.parseDouble(selectedReport.getTotalManeuverDist()) +
					Double.parseDouble(selectedReport.getTotalTransportDist()) )
					.toString();
			valueToUse = formatNumber(valueToUse);
			valueToUse = valueToUse + " km";
			
			vehicleHourDistView.setText(valueToUse);
		
		} catch (Exception e) {
			e.printStackTrace();
		}			
	
		lastUpdateView.setText(getLastUpdateTime()); 	
	}	
		
	public final void cancelProgressDialog() {
		AppLog.logInfoWithTrace(TAG,"in cancelProgressDialog");
		try {
			// The dialog is cancelled only if it is showing, and the progress is reset to 0 first
			// so that the next show starts empty.
			if(!((Activity) context).isFinishing() && progressDialog  != null && progressDialog.isShowing() ) {
				progressDialog.setProgress(0);
				progressValue = 0;
				progressDialog.cancel();	
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A tap on the middle of the title bar opens the date picker through
	 * EbDatePickerClickListener.
	 */
	public final void setListeners() {
		middleLayout.setOnClickListener(new EbDatePickerClickListener(this));					
	}

	/**
	 * This picker works only when its target fragment is a HarvestReportTotalTab, because
	 * onDateSet casts getTargetFragment() to that type.
	 */
	public static class DatePickerFragment extends android.support.v4.app.DialogFragment implements DatePickerDialog.OnDateSetListener {
		@Override
		 public Dialog onCreateDialog(Bundle savedInstanceState) {
			AppLog.logDebug(TAG,"in onCreateDialog");
			// Use the current date as the default date in the picker
			final Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme, this, year, month, day);
			
			final DatePicker datePicker = datePickerDialog.getDatePicker();		
			datePicker.setMaxDate(System.currentTimeMillis());
			AppLog.logDebug(TAG,"in onCreateDialog .setMaxDate: " + System.currentTimeMillis()); 
			
			// DateUtils.getUnixTimeDaysAgo gives seconds, and the picker needs milliseconds. The
			// 1000L factor keeps the multiplication in long arithmetic, so dates range from 90
			// days ago up to now.
			long minDate = DateUtils.getUnixTimeDaysAgo(90) * 1000L;
			datePicker.setMinDate(minDate);				
			
			AppLog.logDebug(TAG,"in onCreateDialog .setMinDate: " + minDate);
			
			return datePickerDialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			AppLog.logDebug(TAG,"in onDateSet" + "." + "year: " + year + " month: " + month + " day: " + day );
		  
			HarvestReportTotalTab fragment = (HarvestReportTotalTab) getTargetFragment();
			// updateDateTitle runs before loadReport so that displayDate is current when a no-data
			// message is built.
			fragment.lastUpdateDate = DateUtils.formatDate(year, month, day);
			
			fragment.updateDateTitle();
			fragment.loadReport();
		}
	}
	
	public final void showErrorMsg(String msg) {
		// The error text stays until the update click clears it.
		errorView.setText(msg);
		AppLog.logInfoWithTrace(TAG,"in showErrorMsgTotal. msg: " + msg);
	}
	
	public final void bindViews(View view) {				
		// The DAO comes from HarvestCombineDao.getInstance and is shared, not created for each
		// fragment.
		reportStore = HarvestCombineDao.getInstance(context);
		
		headerView = (TextView) view.findViewById(R.id.mTvHeaderEUTotal);
		
		if (selectedCombine != null){
			headerView.setText(selectedCombine.getMachineName());
		}
		
		lastUpdateView = (TextView) view.findViewById(R.id.mTvLastUpdateTotal);
		errorView = (TextView) view.findViewById(R.id.mTvSugarCaneSwitchOffErrTotal); 
		// Every bind resets the date to today, so a recreated view forgets a date that was picked
		// earlier.
		lastUpdateDate = DateUtils.todayDate();
		noDataMessage = context.getString(R.string.no_data_found_message);

		leftNavButton = (Button) view.findViewById(R.id.mBtnNavLeftTitleBar);	
		leftNavButton.setOnClickListener(new EbClearClickListener(this) );

		rightNavButton = (Button) view.findViewById(R.id.mBtnNavRightTitleBar);	
		rightNavButton.setOnClickListener(new EbResetClickListener(this) );
		
		dateTitleView = (TextView) view.findViewById(R.id.mTVDateTitleBar);
		
		updateButton = (Button) view.findViewById(R.id.mBtnUpdateTotal);
		updateButton.setOnClickListener(new UpdateClickListener() );
		updateButton.setTextColor(ContextCompat.getColor(context, R.color.white));
		
		noDataView = (TextView) view.findViewById(R.id.mTvNoDataMiddleTotal);
		
		harvestTimeView = (TextView) view.findViewById(R.id.mTvTotalHarvestTime);				
		harvestDistView = (TextView) view.findViewById(R.id.mTvTotalHarvestDist);			
		transportTimeView = (TextView) view.findViewById(R.id.mTvTotalTransportTime);						
		transportDistView = (TextView) view.findViewById(R.id.mTvTotalTransportDist);		
		manuTimeView = (TextView) view.findViewById(R.id.mTvTotalManuTime);							
		manuDistView = (TextView) view.findViewById(R.id.mTvTotalManuDist);							
		waitTimeView = (TextView) view.findViewById(R.id.mTvTotalWaitTime);		
		vehicleHourTimeView = (TextView) view.findViewById(R.id.mTvTotalVehicleHourTime);					
		vehicleHourDistView = (TextView) view.findViewById(R.id.mTvTotalVehicleHourDist); 

		// This must run after dateTitleView and updateButton are bound, because it writes to both.
		updateDateTitle(); 
		
		middleLayout = (RelativeLayout) view.findViewById(R.id.mRLMiddleTitleBarInner);		
		setListeners();	
	}
	
	/**
	 * Rounds a numeric string to a whole number using "%.0f" in the default locale, so "12.6"
	 * becomes "13". Text that is not numeric is returned unchanged. A null input makes parseDouble
	 * throw a NullPointerException, which is caught, and null is returned.
	 */
	public final String formatNumber(String value) {
		Double valueToUse;
		Double valueFinal;
		String valueReturn = value;
		
		try {
			valueToUse = Double.parseDouble(value);					
			valueFinal = valueToUse;
					
			valueReturn = String.format(Locale.getDefault(),"%.0f",valueFinal);
			
		} catch (Exception e) {					
			e.printStackTrace();

			AppLog.logError(TAG, "exception in getOneDecimalFormatted. returning as it is value: " + value);
			valueReturn = value;
		}

		return valueReturn;							
	}
	
	public final void startTimer(long seconds){
		// The timer is kept so that the update click can cancel it while timerActive is true.
		// ConfigReceiver's active flag is set to false once the timer starts.
		timer = new EuTotalCountdownTimer(this,seconds,1000,seconds).start();
		ConfigReceiver.getInstance().setActive(false);
	}	
}
