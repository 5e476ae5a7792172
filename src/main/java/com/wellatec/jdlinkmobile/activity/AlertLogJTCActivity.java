/*
 * Shows the alerts of one type for one machine in a list, marks unseen rows with a different
 * layout, and then adjusts the stored notification count and app badge. onCreate reads the machine
 * and alert type from the launching intent and, when the parcelled machine is absent, picks a
 * helper, an alert store and a job-timer-clear store by the fallback machine's class. It then
 * starts an AlertDataTask to load the list off the UI thread. When the list arrives,
 * showAlertLogList builds a cleared-at map keyed by record id, attaches the row adapter, and
 * starts a second task that counts alerts of the type; handleAlertCount subtracts that count from
 * the stored notification total. The task and adapter share the activity's fields, reaching them
 * through the static accessors at the end.
 */
package com.wellatec.jdlinkmobile.activity;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.report.db.AlertStore;
import app.report.db.AlertStore2;
import app.report.db.CacheEntry;
import app.report.db.CombineJobTimerClearStore;
import app.report.db.JobTimerClearRepository;
import app.report.db.JobTimerClearStore;
import app.report.db.ReportRepository;
import app.alert.model.Alert;
import app.alert.model.AlertDetails;
import app.alert.model.AlertRecord;
import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.util.AppLog;
import app.util.BadgeHelper;
import app.util.DateUtils;
import app.util.NotificationHelper;

import com.wellatec.jdlinkmobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AlertLogJTCActivity extends AppCompatActivity {

	public final static String TAG = AlertLogJTCActivity.class.getSimpleName();

	/**
	 * Set by the GET_ALERT_LIST_FOR_MACHINE task on its worker thread and read by showAlertLogList
	 * and the adapter; stays null until that task finishes, or if the query throws.
	 */
	public ArrayList<Alert> alertList;

	public Context context;

	public Button seeMapButton;

	public ListView alertListView;

	public TextView messageText;

	/**
	 * Assigned only in the fallback branch of onCreate, by the machine's class; if neither class
	 * matches, it stays null and the background queries throw and are caught there.
	 */
	public ReportRepository alertDao;

	public JobTimerClearRepository jobTimerDao;

	public String alertType;

	public MachineInfoBase machine;

	public Alert alertHelper;

	public TextView headerText;

	/**
	 * Maps a record id to its job-timer-clear entry so getView can look up a cleared-at value by
	 * alert id; it is null when the store returned no entries, and rows then show no status.
	 */
	public SparseArrayCompat<CacheEntry> clearedAtMap;

	/**
	 * Written twice per count: once in doInBackground and again in onPostExecute from the boxed
	 * result.
	 */
	public int updatedAlertCount;

	/**
	 * Selects the branch that AlertDataTask takes in both doInBackground and onPostExecute, so
	 * each value needs a case in both switches.
	 */
	public enum AlertOperation {
		GET_ALERT_LIST_FOR_MACHINE, UPDATE_ALERT_AS_SEEN_IN_DB, CLEAR_ALERTS_FOR_MACHINE_OF_TYPE
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alert_log_j_t_c_layout);

		context = AlertLogJTCActivity.this;

		bindViews();

		setTitle(context.getString(R.string.active_log_label));

		// getting bundle data
		Bundle bundLe = getIntent().getExtras();

		// Without extras, machine and alertType stay null, and the list task below still starts
		// with a null key.
		if (bundLe != null) {
			machine = bundLe.getParcelable("KEY_SELECTED_MACHINE_ALERT");
			// The helper and store selection sits inside this null check, so it runs only when the
			// machine comes from the fallback settings.
			if (machine == null) {
				AppLog.logError(TAG, "Tractor null from Parcel so getting statically");
				machine = ConfigReceiver.fallbackSettings;
				// pick the helper and stores matching the machine type
				if (machine instanceof MachineInfo) {
					alertHelper = new AlertDetails();
					alertDao = AlertStore2.getInstance(context);
					jobTimerDao = JobTimerClearStore.getInstance(context);
				} else if (machine instanceof AlertRecord2) {
					alertHelper = new AlertRecord();
					alertDao = AlertStore.getInstance(context);
					jobTimerDao = CombineJobTimerClearStore.getInstance(context);
				}
			}

			alertType = bundLe.getString("KEY_SELECTED_ALERT_ON_ALERT_SCREEN");

			// finish() only schedules the close; setHeaderTitle and the list task below still run
			// with the empty type.
			if (TextUtils.isEmpty(alertType)) {
				AppLog.logError(TAG, "finishing as alert type null");
				finish();
			}
			setHeaderTitle(alertType);
		}

		// The list loads in the background; its onPostExecute calls showAlertLogList, which in
		// turn starts the count task, so the two tasks run in this order.
		new AlertDataTask(AlertOperation.GET_ALERT_LIST_FOR_MACHINE, alertType).execute(new Void[0]);
	}

	public final void showMessage(String message) {
		messageText.setText(message);
		messageText.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the button's layout space while hiding it behind the message.
		seeMapButton.setVisibility(View.INVISIBLE);
	}

	public final void bindViews() {
		headerText = (TextView) findViewById(R.id.tv_header_alert_detail);
		alertListView = (ListView) findViewById(R.id.list_view_alert_detail);
		messageText = (TextView) findViewById(R.id.tv_show_msg_alert_log);
		seeMapButton = (Button) findViewById(R.id.btn_btm_alert_log_see_map);
	}

	private class AlertRowAdapter extends BaseAdapter {

		/**
		 * Reads the activity's alertList on every call, so the list must be non-null before this
		 * adapter is attached; showAlertLogList checks this.
		 */
		public LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public TextView serialNoView;

		public TextView dateView;

		public TextView timeView;

		public TextView hourMeterView;

		public TextView statusView;

		public AlertRowAdapter() {
		}

		public int getCount() {
			return alertList.size();
		}

		public Alert getItem(int index) {
			return alertList.get(index);
		}

		public long getItemId(int index) {
			return index;
		}

		/**
		 * Inflates a fresh row each call rather than reusing the passed-in view; a seen status
		 * equal to "0" selects the silver row layout, any other value the plain one.
		 */
		public View getView(int pos, View view, ViewGroup parent) {
			Alert temp = alertList.get(pos);
			View insideView;

			if (String.valueOf(0).equalsIgnoreCase(temp.getSeenStatus())) {
				AppLog.logInfoWithTrace(TAG, "in if unseen event");
				insideView = inflater.inflate(R.layout.alert_log_list_row_silver, alertListView, false);
			} else {
				AppLog.logInfoWithTrace(TAG, "in else unseen event");
				insideView = inflater.inflate(R.layout.alert_log_list_row, alertListView, false);
			}

			// These fields are overwritten on each getView call, so they only ever hold the views
			// of the last row built.
			serialNoView = (TextView) insideView.findViewById(R.id.tv_sr_no);
			dateView = (TextView) insideView.findViewById(R.id.tv_date);
			timeView = (TextView) insideView.findViewById(R.id.tv_time);
			hourMeterView = (TextView) insideView.findViewById(R.id.tv_hour_meter);
			statusView = (TextView) insideView.findViewById(R.id.tv_alert_status);

			// Converts the stored date from "ddMMyyyy" into "dd-MM-yyyy"; a parse failure leaves
			// dateStd null.
			SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
			SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

			Date data;

			String dateStd 	= null, timeStd = null, clearedAtVal = null;
			try {
				data = dateFormat.parse(temp.getAlertDate());
				dateStd = displayDateFormat.format(data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// On a parse failure the raw stored string is shown instead of an empty cell.
			if (TextUtils.isEmpty(dateStd)) {
				dateView.setText(temp.getAlertDate());
			} else {
				dateView.setText(dateStd);
			}

			// If the conversion throws, timeStd stays null and TextView.setText(null) shows an
			// empty time.
			try {
				timeStd = DateUtils.to12HourFormat(temp.getAlertTime());
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			serialNoView.setText(String.valueOf(pos + 1));
			timeView.setText(timeStd);
			AppLog.logInfoWithTrace(TAG, "in getView(). HourMeterValue: " + temp.getHourMeterValue());
			// Formats to one decimal in the default locale, so "123.45" shows as "123.5" and may
			// use a comma separator; parseFloat sits outside any try, so a null or non-numeric
			// value propagates out of getView.
			hourMeterView.setText(String.format(Locale.getDefault(), "%.1f", Float.parseFloat(temp.getHourMeterValue())));

			// taking out data from sparse array
			
			if (clearedAtMap != null) {
				// Joins the alert to its job-timer-clear entry by matching the alert id against
				// the record ids used as keys in loadClearedAtMap.
				final CacheEntry mJobTimeClearMachineTemp = clearedAtMap.get(temp.getAlertId());
				if (mJobTimeClearMachineTemp != null) {
					clearedAtVal = mJobTimeClearMachineTemp.getClearedAt();
				} else {
					AppLog.logWarning(TAG, "in getView. clearedAtVal null/empty");
				}

			} else {
				AppLog.logWarning(TAG, "in getView. mSparseArrayJTC null/empty");
			}
			
			if (clearedAtVal != null && !TextUtils.isEmpty(clearedAtVal)) {
				Float fa;
				try {
					// The stored value is read as tenths: "1234" becomes 123.4 and shows as
					// "123.4".
					fa = Float.parseFloat(clearedAtVal) / 10f;
					statusView.setText(String.format(Locale.getDefault(), "%.1f", fa));

				} catch (Exception e) {
					e.printStackTrace();
					AppLog.logError(TAG, e
							.getLocalizedMessage());

					try {
						// Fallback when the value is not numeric: the second-to-last character is
						// replaced by a dot, so "12x5" shows as "12.5"; a one-character value
						// throws StringIndexOutOfBoundsException, which is caught and leaves the
						// status empty.
						StringBuilder sb = new StringBuilder(clearedAtVal);
						sb.setCharAt(clearedAtVal.length() - 2, '.');
						statusView.setText(sb);
					} catch (Exception e1) {
						e1.printStackTrace();
						AppLog.logError(TAG, e1
								.getLocalizedMessage());
					}

				}

			} else {
				AppLog.logWarning(TAG, "in getView. clearedAtVal null/empty");
			}

			return insideView;
		}
	}

	/**
	 * ASYNC TASK to get data
	 * */
	private class AlertDataTask extends AsyncTask<Void, Void, Object> {

		/**
		 * Captured from the activity when the task is constructed, so a later change to the
		 * activity's machine does not affect a running task.
		 */
		public MachineInfoBase machine;

		public AlertOperation operation;

		public String alertKey;

		public AlertDataTask(AlertOperation p_operation, String p_alertKey) {
			operation = p_operation;
			alertKey = p_alertKey;
			machine = getMachine(AlertLogJTCActivity.this);
		}

		@Override
		public Object doInBackground(Void... voids) {
			// Stays null when any query throws, which onPostExecute checks for the count
			// operation.
			Object result = null;
			try {
				switch (operation) {
				case GET_ALERT_LIST_FOR_MACHINE:
					// Stores the list on the activity from the worker thread; onPostExecute reads
					// it on the UI thread through showAlertLogList.
					setAlertList(AlertLogJTCActivity.this, getAlertDao(AlertLogJTCActivity.this).findByDate(machine, alertKey));
					result = getAlertList(AlertLogJTCActivity.this);
					break;
				case UPDATE_ALERT_AS_SEEN_IN_DB:
					// Counts with the activity's current alertType; for "sim_card_tamper" the
					// "sim_cover_tamper" count is added, so 3 and 2 give 5.
					setUpdatedAlertCount(AlertLogJTCActivity.this, getAlertDao(AlertLogJTCActivity.this).countByDate(machine, getAlertType(AlertLogJTCActivity.this)));
					// In case of Simcard tamper both simcard tamper and SIM Cover Tamper to be resolved.
					if("sim_card_tamper".equalsIgnoreCase(alertKey)){
						setUpdatedAlertCount(AlertLogJTCActivity.this, getUpdatedAlertCount(AlertLogJTCActivity.this) + getAlertDao(AlertLogJTCActivity.this).countByDate(machine, "sim_cover_tamper"));
					}
					AppLog.logInfoWithTrace(TAG, "in doInBackground UPDATE_ALERT_AS_SEEN_IN_DB. mUpdatedAlertCount: " + getUpdatedAlertCount(AlertLogJTCActivity.this));
					result = getUpdatedAlertCount(AlertLogJTCActivity.this);
					break;
				case CLEAR_ALERTS_FOR_MACHINE_OF_TYPE:
					AppLog.logInfoWithTrace(TAG, "in doInBackground CLEAR_ALERTS_FOR_MACHINE_OF_TYPE");
					// Result comes from mergeEntries applied to the currently loaded list;
					// onPostExecute decides what to show from alertList, not from this value.
					result = getAlertDao(AlertLogJTCActivity.this).mergeEntries(getAlertList(AlertLogJTCActivity.this));

				}
			} catch (Exception e) {
				AppLog.logDebug(TAG,
						"in Exception in AsyncGetData-doInBackground");
				e.printStackTrace();
			}

			return result;

		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Runs on the UI thread, so the view updates in each branch are made here rather than
			// in doInBackground.
			switch (operation) {

			case GET_ALERT_LIST_FOR_MACHINE:
				// Runs whatever the result; a null or empty list ends in the no-alerts message.
				runShowAlertLogList(AlertLogJTCActivity.this);
				break;
			case UPDATE_ALERT_AS_SEEN_IN_DB:
				// If doInBackground caught an exception and returned null, nothing is updated.
				if (result == null) {
					AppLog.logError(TAG, "in onPostExecute UPDATE_ALERT_AS_SEEN_IN_DB. result null");
					break;
				}
				setUpdatedAlertCount(AlertLogJTCActivity.this, (Integer) result);
				AppLog.logInfoWithTrace(TAG, "in onPostExecute UPDATE_ALERT_AS_SEEN_IN_DB");
				// handle notification count by the received count
				runHandleAlertCount(AlertLogJTCActivity.this,  getUpdatedAlertCount(AlertLogJTCActivity.this));
				break;
			case CLEAR_ALERTS_FOR_MACHINE_OF_TYPE:
				AppLog.logInfoWithTrace(TAG, "in onPostExecute CLEAR_ALERTS_FOR_MACHINE_OF_TYPE");
				// A non-empty list is shown again; otherwise the cleared message replaces it.
				if (getAlertList(AlertLogJTCActivity.this) != null	&& getAlertList(AlertLogJTCActivity.this).size() > 0) {
					AppLog.logError(TAG, "in onPostExecute CLEAR_ALERTS_FOR_MACHINE_OF_TYPE. in mAlertMachineListForMachineByType.size() > 0");
					runShowAlertLogList(AlertLogJTCActivity.this);
				} else {
					showMessageOnActivity(AlertLogJTCActivity.this, 	getContext(AlertLogJTCActivity.this).getString(R.string.alerts_cleared));
				}
			}

		}

	}

	/**
	 * This method is called to show alert log list
	 */
	public final void showAlertLogList() {
		AppLog.logInfoWithTrace(TAG, "in showAlertLogList");
		try {
			// A null or empty list shows the no-alerts message and hides the column header row, so
			// no adapter is attached and no count task starts.
			if (alertList != null && alertList.size() > 0) {
				AppLog.logInfoWithTrace(TAG, "in showAlertLogList. in if");
				// Must run before the adapter is attached, because getView reads clearedAtMap for
				// the status column.
				loadClearedAtMap();
				AlertRowAdapter alertRowAdapter = new AlertRowAdapter();
				alertListView.setAdapter(alertRowAdapter);
				// set current alert type as seen in db as soon as it opens
				new AlertDataTask(AlertOperation.UPDATE_ALERT_AS_SEEN_IN_DB, alertType).execute();
			} else {
				AppLog.logInfoWithTrace(TAG, "No alerts! in showAlertLogList. in else");
				showMessage(context.getString(R.string.no_alert_msg));
				findViewById(R.id.heder_layout_included).setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is called between Async to get JTC data
	 */
	public final void loadClearedAtMap(){
		// Requires jobTimerDao to be set; when the store returns nothing, clearedAtMap keeps its
		// previous value, which is null on first load.
		ArrayList<CacheEntry> mJobTimerClearMachineListOfMachine = jobTimerDao.getJobTimerClears(machine);
		if (mJobTimerClearMachineListOfMachine != null	&& mJobTimerClearMachineListOfMachine.size() > 0) {
				clearedAtMap = new SparseArrayCompat<CacheEntry>();
			
				for (final CacheEntry jobTimeClearMachine : mJobTimerClearMachineListOfMachine) {
				clearedAtMap.put(jobTimeClearMachine.getRecordId(), jobTimeClearMachine);
			}
		} else {
			AppLog.logWarning(TAG, "in setJTCHashMap. mJobTimerClearMachineListOfMachine null or empty");
		}
	}
	
	
	public final void setHeaderTitle(String alertType){
		// Uses alertHelper, which is assigned only in onCreate's fallback branch.
		headerText.setText(alertHelper.getAlertHeader(context, alertType));
	}

	/**
	 * This method is called when on update task completes and updated count is
	 * received to display notification,badge count
	 */
	public final void handleAlertCount(int updatedAlertCount){
		// Subtracts the counted alerts from the stored total: with 7 stored and 5 counted, 2
		// remain and notification 999 and the badge show 2; 5 and 5 give 0 and clear both; 3 and 5
		// give -2 and are reset to 0.
		int globalNotiCount = NotificationHelper.getNotificationCount(context);
		AppLog.logInfoWithTrace(TAG,
				"in handleAlertCount_NOTI_BADGE. updatedAlertCount:" + updatedAlertCount
						+ "\t\tglobalNotiCount:" + globalNotiCount);
		// Decrement total notification count after each alert log fetch
		int	remainingNotiCount = globalNotiCount - updatedAlertCount;
		AppLog.logInfoWithTrace(TAG,
				"in handleAlertCount_NOTI_BADGE. remainingNotiCount"	+ remainingNotiCount);

		if (remainingNotiCount > 0) {
			// reset global notification count in prefs
			NotificationHelper.setNotificationCount(
					context,
					remainingNotiCount);
			String nTitle = context.getString(R.string.alert_received_title);
			String nMessage = remainingNotiCount + " "
					+ context.getString(R.string.notification_msg);

			Intent intent = new Intent(context, AlertActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("com_jd_activity.ACTION_ALERT_RECEIVED");
			intent.putExtra("KEY_IS_STARTED_FROM_NOTIFICATION", true);
			// Publishes this machine in the shared static settings before the notification that
			// opens AlertActivity is posted.
			ConfigReceiver.defaultSettings = machine;
			// Uses the same id 999 that the zero and negative branches cancel, so the ongoing
			// notification is replaced rather than duplicated.
			NotificationHelper.postOngoingNotification(
					context,
					999,
					null,
					nTitle,
					nMessage,
					false,
					true,
					intent,
					remainingNotiCount,
					false, false, false);
			BadgeHelper.setBadgeCount(context, remainingNotiCount);
			BadgeHelper.showBadge(context, remainingNotiCount);

		} else if (remainingNotiCount == 0) {

			// no notifications remaining so reset count
			NotificationHelper.setNotificationCount(context, 0);
			NotificationHelper.cancelNotification(context, 999);
			BadgeHelper.setBadgeCount(context, 0);
			BadgeHelper.removeBadge(context);
		} else {
			AppLog.logError(TAG, "in else. remainingNotiCount in minus. less than 0");
		
			// A negative remainder is treated like zero, so the stored count never goes below 0.
			NotificationHelper.setNotificationCount(context, 0);
			NotificationHelper.cancelNotification(context,
					999);
			AppLog.logError(
					TAG,
					"in handleAlertCount_NOTI_BADGE. Remaining notification count is < 0 - "
							+ remainingNotiCount + "  Setting 0 in prefs");
			BadgeHelper.setBadgeCount(context, 0);
			BadgeHelper.removeBadge(context);
		}

	}

	/**
	 * this method gets called from Alert Data
	 */
	public static void showMessageOnActivity(AlertLogJTCActivity activity, String message) {
		activity.showMessage(message);
	}

	/**
	 * These static helpers take the activity explicitly so the inner task and other callers read
	 * and write its fields and methods through one place.
	 */
	public static void runHandleAlertCount(AlertLogJTCActivity activity, int updatedCount) {
	   activity.handleAlertCount(updatedCount);
	}
	
	public static int setUpdatedAlertCount(AlertLogJTCActivity activity, int updatedCount) {
		activity.updatedAlertCount = updatedCount;
		// Returns the value just stored, letting callers assign and read in one expression.
		return activity.updatedAlertCount;
	}
	
	public static void runShowAlertLogList(AlertLogJTCActivity activity) {
		activity.showAlertLogList();
	}
	
	public static MachineInfoBase getMachine(AlertLogJTCActivity activity) {
		return activity.machine;
	}
	
	public static String getAlertType(AlertLogJTCActivity alertDataTask){
		return alertDataTask.alertType;
	}
	
	public static ArrayList<Alert> setAlertList(AlertLogJTCActivity activity, ArrayList<Alert> list) {
		activity.alertList = list;
		// Returns the same list reference it stored, not a copy.
		return list;
	}

	public static ArrayList<Alert> getAlertList(AlertLogJTCActivity activity) {
		return activity.alertList;
	}
	
	public static int getUpdatedAlertCount(AlertLogJTCActivity activity) {
		return activity.updatedAlertCount;
	}

	public static ReportRepository getAlertDao(AlertLogJTCActivity activity) {
		return activity.alertDao;
	}
	
	public static Context getContext(AlertLogJTCActivity activity) {
		return activity.context;
	}
	
	public static ListView getListView(AlertLogJTCActivity activity){
		return activity.alertListView;
	}	

	public static SparseArrayCompat<CacheEntry> getClearedAtMap(AlertLogJTCActivity alertDataTask){
		return alertDataTask.clearedAtMap;
	}
	
	public static String getTag(){
		return TAG;
	}

}
