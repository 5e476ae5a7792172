/*
 * Shows the latest readings of one tractor or combine, chosen from two drawer lists, and lets the
 * user request a fresh reading by SMS. onCreate loads both machine lists from their DAOs.
 * checkShowDrawer then takes the machine from the static ConfigReceiver.engineSettings or from
 * saved preferences, swaps in the tractor or combine layout, rebinds every view and fills it; with
 * no machine it locks the drawer open. An update sends a checksummed Q10 query, shows a progress
 * dialog and starts helper runnables. MonitorUpdateTask polls ConfigReceiver flags once a second,
 * then reloads the machine from dataStore and redraws, or shows an error text. Fields and static
 * accessors are public so the app.ui listeners, receivers and runnables can read and drive this
 * activity's state.
 */
package com.wellatec.jdlinkmobile.activity;

import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.MonitorDelayRunnable;
import app.ui.MonitorDrawerToggle;
import app.ui.MonitorEnableButtonRunnable;
import app.ui.MonitorProgressRunnable;
import app.ui.MonitorRefreshClickListener;
import app.ui.MonitorSmsDeliveredReceiver;
import app.ui.MonitorSmsSentReceiver;
import app.ui.MonitorStopRunnable;
import app.ui.MonitorUpdateClickListener;
import app.ui.MonitorUpdateReceiver;
import app.report.db.CombineDao;
import app.report.db.MachineDao;
import app.report.db.TractorRepository;
import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.util.AppLog;
import app.util.AppConstants;
import app.util.AppPrefs;
import app.util.DateUtils;
import app.core.state.ConfigReceiver;
import app.adapter.ReportListAdapter;
import app.sms.SmsSender;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.helper.GaugeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Initiates monitor update/Q10 query and displays response
 */
public class MonitorActivity extends AppCompatActivity {

	/**
	 * Log tag for this activity, also returned by getTag for the helper classes.
	 */
	public static String TAG = "MonitorActivity";

	/**
	 * Value views filled from selectedMachine; they are reassigned by each bind method after a
	 * layout swap, because setContentView discards the old view objects.
	 */
	public TextView ensText;
	public TextView enhText;
	public TextView shrText;
	public TextView jbtText;
	public TextView caText;

	/**
	 * Threshing views are only found by bindCombineViews, so after a tractor bind they keep
	 * whatever they held before, or null if no combine layout was ever bound.
	 */
	public TextView thrRpmText;
	public TextView thrHrsText;
	public TextView headerText;

	public TextView messageText;
	public TextView lastUpdatedText;
	public Button updateButton;
	public ListView tractorDrawerList;
	public ListView combineDrawerList;
	public RelativeLayout drawerContainer;
	/**
	 * Set to this in onCreate before anything that needs a Context; cancelProgressDialog and
	 * showProgressDialog cast it back to Activity.
	 */
	public Context context;

	public Resources resources;
	public DrawerLayout drawerLayout;
	public Handler handler;

	// communication to phone application
	public final String smsSentAction = "SMS_SENT";
	/**
	 * Action strings serve both as PendingIntent actions in sendUpdateSms and as receiver filters
	 * in onResume, so the two uses must match for the sent and delivered callbacks to arrive.
	 */
	public final String smsDeliverAction = "SMS_DELIVER";

	/**
	 * Both lists are loaded once in onCreate and can be replaced by helpers through setTractorList
	 * and setCombineList; drawer adapters and findMachineById lookups read them.
	 */
	public ArrayList<MachineInfoBase> tractorList;
	public ArrayList<MachineInfoBase> combineList;

	/**
	 * Null until checkShowDrawer or a drawer click resolves a machine; the show methods,
	 * updateButtonClicked and the update task dereference it without a null check.
	 */
	public MachineInfoBase selectedMachine;

	/**
	 * currentList and dataStore are always set together, to the tractor or the combine source, so
	 * MonitorUpdateTask reloads from the same kind of list the user picked.
	 */
	public ArrayList<MachineInfoBase> currentList;
	public TractorRepository dataStore;

	/**
	 * Copied from the selected machine by the show methods; when it is null or empty, a first
	 * update request is only logged and not sent.
	 */
	public String deviceNumber;
	public GaugeView ectGauge;
	public GaugeView fuelGauge;
	public android.support.v7.app.ActionBarDrawerToggle drawerToggle;

	public String lessTimeMessage;

	public ProgressDialog progressDialog;
	/**
	 * Reset to 0 whenever the dialog is shown or cancelled; otherwise changed only through
	 * setProgressValue.
	 */
	public float progressValue;

	/**
	 * True until a machine with a coolant reading is drawn; it decides whether updateButtonClicked
	 * checks the age of the last update or only needs a device number.
	 */
	public Boolean showingNoData = true;
	public int textColor;

	public String lastUpdatedLabel;

	/**
	 * Set by helpers through setFlagB1Received; when the wait ends without a reply, it picks the
	 * delivered-but-no-reply message.
	 */
	public boolean flagB1Received = false;
	/**
	 * Keeps the MonitorUpdateTask loop running while true; set true in onPreExecute and false in
	 * onPostExecute or through setShowingOldValue.
	 */
	public boolean showingOldValue = true;

	@Override
	public void onBackPressed() {
		// Logs with a trace and then defers to the default back handling.
		AppLog.logInfoWithTrace(TAG, "in onBackPressed");
		super.onBackPressed();
	}

	/**
	 * Sets up the tractor layout, loads the machine lists and shows the
	 * selected machine
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: context must be set before bindTractorViews, which reads it for the
		// text color and dialog theme. initActionBarDrawer runs last so the toggle attaches to the
		// drawer of whichever layout checkShowDrawer finally installed.
		AppLog.logInfoWithTrace(TAG, "in onCreate().");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitor_layout_tractor);
		context = this;

		resources = this.getResources();

		// Binds the default tractor layout so the drawer lists exist for the adapters below, even
		// when checkShowDrawer later finds no machine to show.
		bindTractorViews();

		lastUpdatedLabel = getString(R.string.last_updated_label);

		lessTimeMessage = context
				.getString(R.string.last_update_less_time_monitor_msg);

		// CombineDao.listTractors fills the combine list in the same way MachineDao.listTractors
		// fills the tractor list.
		tractorList = MachineDao.getInstance(context)
				.listTractors();

		combineList = CombineDao.getInstance(context)
				.listTractors();

		initializeDrawerAdapterTractor();
		initializeDrawerAdapterCombine();

		checkShowDrawer();

		initActionBarDrawer();
	}

	/**
	 * Dismissing a dialog that is still showing avoids leaking its window once the activity is
	 * gone; an Error thrown here is swallowed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			AppLog.logError(TAG, "in onDestroy. Exception: " + e.getMessage());
		}
		catch (Error err) {
			// shouldn't require any extra handling
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AppLog.logInfo(TAG, "in onOptionsItemSelected()");
		// The toggle consumes taps on the home icon to open or close the drawer; any other item
		// goes to the default handling.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	//Sms broad cast receiver callbacks
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; unregistering a receiver that was never
		// registered throws IllegalArgumentException, which is caught and printed here.
		try {
			unregisterReceiver(smsSentReceiver);
			unregisterReceiver(smsDeliverReceiver);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		AppLog.logInfo(TAG, "in onPostCreate()");
		// syncState runs after the state has been restored, so the drawer indicator matches
		// whether the drawer is open.
		super.onPostCreate(savedInstanceState);

		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	//Sms broad cast receiver callbacks
	@Override
	public void onResume() {
		super.onResume();

		try {
			// Registered in onResume and removed in onPause, so sent and delivered results are
			// handled only while this screen is in the foreground.
			registerReceiver(smsSentReceiver,
					new IntentFilter(smsSentAction));

			registerReceiver(smsDeliverReceiver,
					new IntentFilter(smsDeliverAction));
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Registers the local receiver for monitor update broadcasts
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Uses a local broadcast and not a system one, and pairs with onStop, so monitor updates
		// reach the activity only between onStart and onStop.
		LocalBroadcastManager.getInstance(this)
		.registerReceiver(monitorUpdateReceiver, new IntentFilter(
				"jd.monitor_update_action"));
	}

	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this)
		.unregisterReceiver(monitorUpdateReceiver);
	}

	/**
	 * Binds views of the combine layout and initializes them,
	 * including the listeners of both drawer lists
	 */
	public final void bindCombineViews() {
		// Same binding as bindTractorViews plus the two threshing views; the update button gets
		// MonitorUpdateClickListener here instead of MonitorRefreshClickListener.
		thrRpmText = (TextView) this.findViewById(R.id.mTxtThrRPM);
		thrHrsText = (TextView) this.findViewById(R.id.mTxtThrHrs);

		drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
		tractorDrawerList = (ListView) this
				.findViewById(R.id.mDrawerListViewMonitorTractor);
		combineDrawerList = (ListView) this
				.findViewById(R.id.mDrawerListViewMonitorCombine);
		drawerContainer = (RelativeLayout) this
				.findViewById(R.id.mDrawerRLMonitor);

		tractorDrawerList.setOnItemClickListener(new TractorDrawerClickListener());
		combineDrawerList.setOnItemClickListener(new CombineDrawerClickListener());

		lastUpdatedText = (TextView) this.findViewById(R.id.mTvLastUpdatedTime);
		// A new Handler bound to the main looper is made on every bind; getHandler exposes it and
		// MonitorUpdateTask posts its stop runnable to it.
		handler = new Handler();

		fuelGauge = (GaugeView) this.findViewById(R.id.gauge_view_fuel);
		// Gauges start at zero until a show method sets real target values.
		fuelGauge.setTargetValue(0.0f);

		ectGauge = (GaugeView) this.findViewById(R.id.gauge_view_ect);
		ectGauge.setTargetValue(0.0f);

		messageText = (TextView) this.findViewById(R.id.mTvMessage);
		headerText = (TextView) this.findViewById(R.id.mMonitorHeader);
		updateButton = (Button) this.findViewById(R.id.update_button);

		ensText = (TextView) this.findViewById(R.id.txt_ens_data);
		enhText = (TextView) this.findViewById(R.id.txt_enh_data);
		shrText = (TextView) this.findViewById(R.id.txt_shr_data);
		jbtText = (TextView) this.findViewById(R.id.txt_jbt_data);
		caText = (TextView) this.findViewById(R.id.txt_ca_data);

		updateButton.setOnClickListener(new MonitorUpdateClickListener(this));

		textColor = android.support.v4.content.ContextCompat.getColor(context, R.color.black);

		// A fresh dialog is created on every bind, wrapped in the AppCompat dialog theme because
		// the activity context alone is not a Dialog theme.
		progressDialog = new ProgressDialog(new android.support.v7.view.ContextThemeWrapper(context,
				R.style.Theme_AppCompat_Dialog));
	}

	/**
	 * Binds views of the tractor layout and initializes them,
	 * including the listeners of both drawer lists
	 */
	public final void bindTractorViews() {
		// Called after each setContentView with the tractor layout; every field below must be
		// looked up again because the previous view objects are no longer on screen.
		drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
		tractorDrawerList = (ListView) this
				.findViewById(R.id.mDrawerListViewMonitorTractor);
		combineDrawerList = (ListView) this
				.findViewById(R.id.mDrawerListViewMonitorCombine);
		drawerContainer = (RelativeLayout) this
				.findViewById(R.id.mDrawerRLMonitor);

		tractorDrawerList.setOnItemClickListener(new TractorDrawerClickListener());
		combineDrawerList.setOnItemClickListener(new CombineDrawerClickListener());

		lastUpdatedText = (TextView) this.findViewById(R.id.mTvLastUpdatedTime);
		handler = new Handler();

		fuelGauge = (GaugeView) this.findViewById(R.id.gauge_view_fuel);
		fuelGauge.setTargetValue(0.0f);

		ectGauge = (GaugeView) this.findViewById(R.id.gauge_view_ect);
		ectGauge.setTargetValue(0.0f);

		messageText = (TextView) this.findViewById(R.id.mTvMessage);
		headerText = (TextView) this.findViewById(R.id.mMonitorHeader);
		updateButton = (Button) this.findViewById(R.id.update_button);

		ensText = (TextView) this.findViewById(R.id.txt_ens_data);
		enhText = (TextView) this.findViewById(R.id.txt_enh_data);
		shrText = (TextView) this.findViewById(R.id.txt_shr_data);
		jbtText = (TextView) this.findViewById(R.id.txt_jbt_data);
		caText = (TextView) this.findViewById(R.id.txt_ca_data);

		// The tractor layout wires the button to MonitorRefreshClickListener; bindCombineViews
		// uses MonitorUpdateClickListener instead.
		updateButton.setOnClickListener(new MonitorRefreshClickListener(this));

		textColor = android.support.v4.content.ContextCompat.getColor(context, R.color.black);

		progressDialog = new ProgressDialog(new android.support.v7.view.ContextThemeWrapper(context,
				R.style.Theme_AppCompat_Dialog));
	}

	/**
	 * Cancels only when the activity is not finishing and the dialog is showing, resetting both
	 * the stored progress and the dialog bar to 0 first.
	 */
	public final void cancelProgressDialog() {
		AppLog.logInfoWithTrace(TAG, "in cancelProgressDialog");
		try {
			if (!((Activity) context).isFinishing()) {
				if (null != progressDialog && progressDialog.isShowing()) {
					progressValue = 0;
					progressDialog.setProgress(0);
					progressDialog.cancel();
				}
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the machine to show, either the current selection or the saved
	 * one, and sets up the matching layout; opens the drawer if there is none
	 */
	public final void checkShowDrawer() {
		AppLog.logInfo(TAG, "in checkShowDrawer");
		// engineSettings is static, so a machine selected on another screen takes priority over
		// the saved preference.
		if (ConfigReceiver.engineSettings != null) {
			AppLog.logInfo(TAG,"in checkShowDrawer. in if");
			selectedMachine = ConfigReceiver.engineSettings;
			if (selectedMachine instanceof MachineInfo) {
				AppLog.logInfo(TAG,"in checkShowDrawer. in if, tractor");

				dataStore = MachineDao.getInstance(context);
				currentList = tractorList;

				// The layout is swapped before binding so that the found views belong to the
				// tractor screen; the adapters are rebuilt because the new ListViews start empty.
				setContentView(R.layout.monitor_layout_tractor);

				bindTractorViews();

				initializeDrawerAdapterTractor();
				initializeDrawerAdapterCombine();

				// The machine is looked up again by id in the list loaded here; a machine that is
				// no longer listed gives null, and the drawer is locked open so the user must pick
				// one.
				selectedMachine = AppPrefs.findMachineById(tractorList,
						selectedMachine.getMachineId());
				if (null == selectedMachine) {
					drawerLayout.openDrawer(drawerContainer);
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
					return;
				}

				showTractorValues();
			} else if (selectedMachine instanceof AlertRecord2) {
				AppLog.logInfo(TAG,"in checkShowDrawer. in if, combine");
				dataStore = CombineDao.getInstance(context);

				currentList = combineList;

				// Combine branch mirrors the tractor one with the combine layout, list and DAO.
				setContentView(R.layout.monitor_layout_combine);

				bindCombineViews();

				initializeDrawerAdapterTractor();
				initializeDrawerAdapterCombine();

				selectedMachine = AppPrefs.findMachineById(combineList,
						selectedMachine.getMachineId());
				if (null == selectedMachine) {
					drawerLayout.openDrawer(drawerContainer);
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
					return;
				}

				showCombineValues();
			}
			// This runs after either branch. If the selected machine is neither a MachineInfo nor
			// an AlertRecord2, selectedMachine here is the shared object.
			headerText.setText(selectedMachine.getMachineName());

			sendMachineSelection();

			enableActionBarIconForDrawerClose();
		} else {
			AppLog.logInfo(TAG,"in checkShowDrawer. in else");
			// With no shared selection, the saved id and type decide. If the type is neither
			// Tractor nor Combine, machine stays null, the onCreate tractor layout is kept and the
			// drawer is locked open.
			MachineInfoBase machine = null;
			int machineId = AppPrefs.getGlobalSelectedMachineId(context);
			AppConstants.MachineType machineType = AppPrefs
					.getGlobalSelectedMachineType(context);
			if (machineType == AppConstants.MachineType.Tractor) {
				AppLog.logInfo(TAG,"in checkShowDrawer. in else, in tractor");

				dataStore = MachineDao.getInstance(context);
				machine = AppPrefs.findMachineById(tractorList, machineId);
				currentList = tractorList;

				setContentView(R.layout.monitor_layout_tractor);

				bindTractorViews();

				initializeDrawerAdapterTractor();
				initializeDrawerAdapterCombine();

			} else if (machineType == AppConstants.MachineType.Combine) {
				AppLog.logInfo(TAG,"in checkShowDrawer. in else, in combine");

				machine = AppPrefs.findMachineById(combineList, machineId);
				dataStore = CombineDao.getInstance(context);

				currentList = combineList;

				setContentView(R.layout.monitor_layout_combine);

				bindCombineViews();

				initializeDrawerAdapterTractor();
				initializeDrawerAdapterCombine();
			}

			if (null == machine) {
				AppLog.logInfo(TAG,
						"in checkShowDrawer. in else. if - null==machine. mDrawerLayoutMonitor: "
								+ drawerLayout + "....mDrawerRLMonitor: "
								+ drawerContainer);
				drawerLayout.openDrawer(drawerContainer);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
			} else {
				AppLog.logInfo(TAG,
						"in checkShowDrawer. in else. else - null==machine");
				// Storing the machine in the static field lets later calls and other screens start
				// from the same selection.
				ConfigReceiver.engineSettings = machine;
				selectedMachine = machine;
				headerText.setText(selectedMachine.getMachineName());

				sendMachineSelection();

				// The type of the resolved object, not the saved type, chooses which show method
				// runs.
				if (selectedMachine instanceof MachineInfo) {
					showTractorValues();
				} else {
					showCombineValues();
				}

				enableActionBarIconForDrawerClose();
			}
		}
	}

	public final void enableActionBarIconForDrawerClose() {
		AppLog.logInfo(TAG, "in enableActionBarIconForDrawerClose");
		// Both the framework and the support action bar are tried; under AppCompatActivity the
		// framework one is usually null, and that case is only logged.
		if (getActionBar() != null) {
			// enable ActionBar app icon to behave as action to toggle nav drawer
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
		}
		else {
			AppLog.logError(TAG, "in enableActionBarIconForDrawerClose. getActionBar() is null");
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
		else {
			AppLog.logError(TAG, "in enableActionBarIconForDrawerClose. getSupportActionBar() is null");
		}
	}

	/**
	 * Sets up the drawer toggle and the screen title
	 */
	public final void initActionBarDrawer() {
		AppLog.logInfo(TAG, "in initActionBarDrawer()");
		// The same string resource is passed as both the open and close descriptions; the toggle
		// is rebuilt whenever drawerLayout has been replaced by a layout swap.
		drawerToggle = new MonitorDrawerToggle(this, this, drawerLayout,
				R.string.app_name, R.string.app_name);
		// Set the drawer toggle as the DrawerListener
		drawerLayout.addDrawerListener(drawerToggle);
		// The title is set again each time because the drawer click listeners call this method
		// after swapping layouts.
		setTitle(resources.getString(R.string.monitor_label));
	}

	/**
	 * Builds a new adapter over combineList for the current combine ListView; a null list is
	 * logged and leaves the view without an adapter.
	 */
	public final void initializeDrawerAdapterCombine() {
		try {
			if (combineList != null) {
				ReportListAdapter combineAdapter = new ReportListAdapter(
						context, combineList);
				combineDrawerList.setAdapter(combineAdapter);
			} else {
				AppLog.logWarning(TAG, "in initializeDrawerAdapterCombine. mCombineList shouldn't have been null");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as initializeDrawerAdapterCombine for the tractor list and view.
	 */
	public final void initializeDrawerAdapterTractor() {
		try {
			if (tractorList != null) {
				ReportListAdapter tractorAdapter = new ReportListAdapter(
						context, tractorList);
				tractorDrawerList.setAdapter(tractorAdapter);
			} else {
				AppLog.logWarning(TAG, "in initializeDrawerAdapterTractor. mTractorList shouldn't have been null");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the horizontal progress dialog while waiting for the reply
	 */
	public final void showProgressDialog() {
		AppLog.logInfoWithTrace(TAG, "in showProgressDialog");
		try {
			// Skipped while the activity is finishing or when the dialog is already showing, so
			// repeated calls do not restart it.
			if (!((Activity) context).isFinishing()) {
				//show dialog
				if (null != progressDialog && !progressDialog.isShowing()) {
					progressDialog.setProgress(0);
					progressDialog
					.setMessage(context
							.getString(R.string.progress_dialog_msg));
					progressDialog.setCancelable(false);
					progressValue = 0;
					progressDialog.setCanceledOnTouchOutside(false);

					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					// Null number and percent formats hide the text under the horizontal bar,
					// leaving only the bar that the helpers advance.
					progressDialog.setProgressNumberFormat(null);
					progressDialog.setProgressPercentFormat(null);

					progressDialog.setTitle(context
							.getString(R.string.progress_dialog_title));
					progressDialog.show();
					AppLog.logInfoWithTrace(TAG, "in showProgressDialog. mProgressDialog shown");

					progressDialog.setProgress(0);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * after clicking update button sends sms,
	 * start wait for reply.
	 */
	public final void sendUpdateSms() {
		// Clears the active flag first; MonitorUpdateTask waits while isActive is false, so an
		// earlier reply cannot end the new wait.
		ConfigReceiver.getInstance()
				.setActive(false);

		Intent sentIntent = new Intent(smsSentAction);
		// Request code 0 and flags 0 mean getBroadcast hands back an existing matching
		// PendingIntent when there is one, otherwise a new one.
		PendingIntent sentPendingIntent = PendingIntent.getBroadcast(context, 0,
				sentIntent, 0);

		Intent deliverIntent = new Intent(smsDeliverAction);
		PendingIntent deliverPendingIntent = PendingIntent.getBroadcast(context, 0,
				deliverIntent, 0);

		// The body is "Q10=" followed by the checksum SmsSender computes over "Q10=", then a
		// semicolon.
		String month = "Q10=";
		month += SmsSender.computeChecksum(month) + ";";
		String messageBody = month;
		SmsSender.sendSMSForQ10Query(context, deviceNumber, null, messageBody,
				sentPendingIntent, deliverPendingIntent);

		startUpdateWait();
	}

	/**
	 * Shows the progress dialog, disables the update button and starts
	 * the timers of the reply wait
	 */
	public final void startUpdateWait() {
		// The button is disabled and networkEnabled cleared for the wait;
		// MonitorEnableButtonRunnable is posted for 120000 ms (two minutes) later, and
		// MonitorDelayRunnable runs on its own thread, off the UI thread.
		showProgressDialog();
		updateButton.setEnabled(false);
		ConfigReceiver.networkEnabled = false;
		new Handler().postDelayed(new MonitorEnableButtonRunnable(this), 120000);

		final Thread progressThread = new Thread(
				new MonitorDelayRunnable(this));
		progressThread.start();
	}

	/**
	 * Clears the message and sends the update query, unless the last
	 * update is less than 6 minutes old
	 */
	public final void updateButtonClicked() {
		// The earlier message text is cleared before each attempt.
		messageText.setText("");
		AppLog.logInfoWithTrace(TAG, "in showErrorMsg called updateBtnClicked");
		// When data and a date are shown, the age check decides. Otherwise only a non-empty device
		// number is needed; for example, the first request on a machine with no readings sends and
		// then sets showingNoData to false.
		if (!showingNoData && selectedMachine.getDate() != null) {
			// The SMS goes out only when isLastUpdateOverSixMinutes returns false; its catch
			// returns true, so a failed check shows the toast and sends nothing.
			if (!isLastUpdateOverSixMinutes()) {
				sendUpdateSms();
			} else {
				Toast toast = Toast.makeText(context, lessTimeMessage,
						Toast.LENGTH_SHORT);
				toast.show();
				AppLog.logInfoWithTrace(TAG, "Update btn click, but Last Updated time less than 6 min");
			}
		} else if (!TextUtils.isEmpty(deviceNumber)) {
			sendUpdateSms();
			showingNoData = false;
		} else {
			AppLog.logError(TAG, "in updateSendSMS. mDeviceNumber null");
		}
	}

	/**
	 * Handles a tap on the combine drawer: saves the pick as the shared and persisted selection,
	 * swaps to the combine layout and redraws. Any exception is only printed, so a failure partway
	 * through can leave the views half rebuilt.
	 */
	private class CombineDrawerClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				AppLog.logInfoWithTrace(TAG, "in DrawerItemClickListenerCombine");

				dataStore = CombineDao.getInstance(context);
				currentList = combineList;

				// position indexes combineList directly, which relies on the adapter showing that
				// list in the same order.
				selectedMachine = currentList.get(position);
				ConfigReceiver.engineSettings = selectedMachine;
				AppPrefs.setGlobalSelectedMachineId(context,
						selectedMachine.getMachineId());
				AppPrefs.setGlobalSelectedMachineType(context,
						AppConstants.MachineType.Combine);

				//re setting view
				setContentView(R.layout.monitor_layout_combine);
				bindCombineViews();

				try {
					// The toggle is rebuilt because setContentView replaced the DrawerLayout it
					// was attached to.
					initActionBarDrawer();
					drawerToggle.syncState();
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				//collecting data
				initializeDrawerAdapterTractor();
				initializeDrawerAdapterCombine();

				//filling data
				showCombineValues();

				sendMachineSelection();

				headerText.setText(selectedMachine.getMachineName());

				//unlock drawer
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				enableActionBarIconForDrawerClose();
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Returns DateUtils.isUnixTimeWithin(unixTime, 360) as is; any exception, for example a null
	 * selectedMachine, gives true.
	 */
	public final boolean isLastUpdateOverSixMinutes() {
		try {
			boolean showMonitorUpdate = false;
			showMonitorUpdate = DateUtils.isUnixTimeWithin(selectedMachine.getUnixTime(),360);
			AppLog.logInfoWithTrace(TAG, "in isLastUpdatedTimeGreaterThanSixMnute. using isTimeLessThan(). isTimeLess: " + showMonitorUpdate);
			return showMonitorUpdate;
		}
		catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * Records a usage entry with the machine's device number and the code "M"; a
	 * NullPointerException, for example when no machine is selected, is printed and ignored.
	 */
	public final void sendMachineSelection() {
		try {
			AppPrefs.appendUsageData(context, selectedMachine.getTeleDeviceNo(), "M");
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Tractor counterpart of CombineDrawerClickListener, using tractorList, MachineDao and the
	 * tractor layout.
	 */
	private class TractorDrawerClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				AppLog.logInfoWithTrace(TAG, "in DrawerItemClickListenerTractor");

				dataStore = MachineDao.getInstance(context);
				currentList = tractorList;

				selectedMachine = currentList.get(position);
				ConfigReceiver.engineSettings = selectedMachine;
				AppPrefs.setGlobalSelectedMachineId(context,
						selectedMachine.getMachineId());
				AppPrefs.setGlobalSelectedMachineType(context,
						AppConstants.MachineType.Tractor);

				//re setting view
				setContentView(R.layout.monitor_layout_tractor);
				bindTractorViews();

				try {
					initActionBarDrawer();
					drawerToggle.syncState();
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				//collecting data
				initializeDrawerAdapterTractor();
				initializeDrawerAdapterCombine();

				//filling data
				showTractorValues();

				sendMachineSelection();

				headerText.setText(selectedMachine.getMachineName());

				//unlock drawer
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				enableActionBarIconForDrawerClose();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows machine parameter values
	 */
	public void showCombineValues() {
		// A non-null coolant value means the machine has readings. Integer.parseInt is not guarded
		// here, so a non-numeric coolant or fuel string throws out to the caller.
		AppLog.logInfo(TAG, "in showParamValuesOfSelectedCombine");
		deviceNumber = selectedMachine.getTeleDeviceNo();

		if (selectedMachine.getEngineCoolantTemp() != null) {
			AppLog.logInfo(TAG, "in showParamValuesOfSelectedCombine. in if");

			// Coolant is shifted by 50 and scaled by 1.48 for the gauge; for example, "90" gives
			// (90 - 50) * 1.48 = 59.2.
			ectGauge.setTargetValue((float) ((Integer.parseInt(selectedMachine.getEngineCoolantTemp())
					- 50) * 1.48));
			fuelGauge.setTargetValue(Integer.parseInt(selectedMachine
					.getFuelLevel()));
			ensText.setText(selectedMachine.getEngineRpmValue());
			enhText.setText(selectedMachine.getEngineHours());
			shrText.setText(selectedMachine.getServiceTimer());
			jbtText.setText(selectedMachine.getJobTimer());
			caText.setText(selectedMachine.getCumulativeAcres());

			AppLog.logInfoWithTrace(TAG, "in showParamValuesOfSelectedCombine. in else of (FLAG_SHOWING_OLD_VALUE == true)");
			ensText.setTextColor(textColor);
			enhText.setTextColor(textColor);
			shrText.setTextColor(textColor);
			jbtText.setTextColor(textColor);

			thrRpmText.setTextColor(textColor);
			thrHrsText.setTextColor(textColor);
			caText.setTextColor(textColor);

			// The job timer is divided by 100 and shown with a colon in place of the first dot,
			// overwriting the raw text set above; for example, "1234" gives 12.34, then "12.34",
			// then "12:34".
			Float clearedAtFlt = (float) Float.parseFloat(selectedMachine
					.getJobTimer()) / 100;
			AppLog.logWarning(TAG,
					"in showParamValuesOfSelectedCombine. clearedAtFlt: "
							+ clearedAtFlt);

			// cleared_at
			String formattedValue = String.format(Locale.getDefault(), "%.2f",
					clearedAtFlt);
			AppLog.logWarning(TAG,
					"in showParamValuesOfSelectedCombine. formattedValue: "
							+ formattedValue);
			String colonAddedStr = formattedValue.replaceFirst("\\.", ":");
			AppLog.logWarning(TAG,
					"in showParamValuesOfSelectedCombine. colonAddedStr: "
							+ colonAddedStr);

			jbtText.setText(colonAddedStr);

			//thr_rpm and thr_hrs
			thrRpmText.setText(selectedMachine.getThreshingRpm());
			thrHrsText.setText(selectedMachine.getThreshingHours());
			showingNoData = false;
		} else {
			AppLog.logInfo(TAG, "in showParamValuesOfSelectedCombine. in else");
			// Without readings, gauges go to zero and every value shows "-", and showingNoData
			// routes the next update request through the device-number check.
			showingNoData = true;

			ectGauge.setTargetValue(0f);
			try {
				fuelGauge.setTargetValue(0f);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			ensText.setText("-");
			enhText.setText("-");
			shrText.setText("-");
			jbtText.setText("-");

			thrRpmText.setText("-");
			thrHrsText.setText("-");
			caText.setText("-");
		}

		if (selectedMachine.getDate() != null) {
			AppLog.logInfo(TAG, "in showParamValuesOfSelectedCombine. in if date");
			// Each call that has a date adds one trailing space to the stored label before it is
			// prefixed to the text.
			if(TextUtils.isEmpty(lastUpdatedLabel)){
				lastUpdatedLabel = getString(R.string.last_updated_label) + " ";
			}else{
				lastUpdatedLabel += " ";
			}
			String time = DateUtils.to12HourFormat(selectedMachine.getTime());
			String date = selectedMachine.getDate();
			try {
				// An eight-digit day, month, year string becomes dash separated; if parsing fails,
				// the raw date string is shown unchanged.
				SimpleDateFormat inputDateFormat = new SimpleDateFormat("ddMMyyyy",Locale.getDefault());
				Date dt = inputDateFormat.parse(date);
				SimpleDateFormat outDateFormat =  new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault());
				date = outDateFormat.format(dt);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Two spaces separate the date from the 12-hour time.
			lastUpdatedText.setText(lastUpdatedLabel + date + "  " +time);
		} else {
			lastUpdatedText.setText("");
			AppLog.logInfoWithTrace(TAG, "in showParamValuesOfSelectedCombine. mSelectedMachine.getDate() null");
		}
	}

	/**
	 * Shows machine parameter values
	 */
	public void showTractorValues() {
		// Same flow as showCombineValues without the threshing fields, and the job timer stays raw
		// with no colon reformat.
		AppLog.logInfo(TAG, "in showParamValuesOfSelectedTractor");

		deviceNumber = selectedMachine.getTeleDeviceNo();

		if (selectedMachine.getEngineCoolantTemp() != null) {
			AppLog.logInfo(TAG, "in showParamValuesOfSelectedTractor. in if");

			ectGauge.setTargetValue((float) ((Integer.parseInt(selectedMachine.getEngineCoolantTemp())
					- 50) * 1.48));
			fuelGauge.setTargetValue(Integer.parseInt(selectedMachine
					.getFuelLevel()));
			ensText.setText(selectedMachine.getEngineRpmValue());
			enhText.setText(selectedMachine.getEngineHours());
			shrText.setText(selectedMachine.getServiceTimer());
			jbtText.setText(selectedMachine.getJobTimer());
			caText.setText(selectedMachine.getCumulativeAcres());

			AppLog.logInfoWithTrace(TAG,"in showParamValuesOfSelectedTractor. in else of (FLAG_SHOWING_OLD_VALUE == true)");
			ensText.setTextColor(textColor);
			enhText.setTextColor(textColor);
			shrText.setTextColor(textColor);
			jbtText.setTextColor(textColor);
			caText.setTextColor(textColor);
			showingNoData = false;
		} else {
			AppLog.logInfo(TAG,"in showParamValuesOfSelectedTractor. in else");
			showingNoData = true;

			ectGauge.setTargetValue(0f);
			try {
				fuelGauge.setTargetValue(0f);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			ensText.setText("-");
			enhText.setText("-");
			shrText.setText("-");
			jbtText.setText("-");
			caText.setText("-");
		}

		if (selectedMachine.getDate() != null) {
			AppLog.logInfo(TAG, "in showParamValuesOfSelectedTractor. in if date");
			if(TextUtils.isEmpty(lastUpdatedLabel)){
				lastUpdatedLabel = getString(R.string.last_updated_label) + " ";
			}else{
				lastUpdatedLabel += " ";
			}
			String time = DateUtils.to12HourFormat(selectedMachine.getTime());
			String date = selectedMachine.getDate();
			try {
				SimpleDateFormat inputDateFormat = new SimpleDateFormat("ddMMyyyy",Locale.getDefault());

				Date dt = inputDateFormat.parse(date);
				SimpleDateFormat outDateFormat =  new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault());
				date = outDateFormat.format(dt);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			lastUpdatedText.setText(lastUpdatedLabel + date + "  " +time);

		} else {
			lastUpdatedText.setText("");
			AppLog.logInfoWithTrace(TAG, "in showParamValuesOfSelectedTractor. mSelectedMachine.getDate() null");
		}
	}

	/**
	 * Receives the result of sending the query SMS
	 */
	public BroadcastReceiver smsSentReceiver = new MonitorSmsSentReceiver(this);

	/**
	 * Broadcast receiver when message delivered
	 */
	public BroadcastReceiver smsDeliverReceiver = new MonitorSmsDeliveredReceiver(this);

	/**
	 * Receives the monitor update broadcasts
	 */
	public BroadcastReceiver monitorUpdateReceiver = new MonitorUpdateReceiver(this);

	/**
	 * These static accessors let the app.ui helpers read and write this activity's fields and call
	 * its methods; each one touches only the given instance.
	 */
	public static String getTag() {
		return TAG;
	}

	public static Context getContext(MonitorActivity activity) {
		return activity.context;
	}

	public static MachineInfoBase getSelectedMachine(MonitorActivity activity) {
		return activity.selectedMachine;
	}

	public static void setSelectedMachine(MonitorActivity activity, MachineInfoBase machine) {
		activity.selectedMachine = machine;
	}

	public static Button getUpdateButton(MonitorActivity activity) {
		return activity.updateButton;
	}

	public static float getProgressValue(MonitorActivity activity) {
		return activity.progressValue;
	}

	public static void setProgressValue(MonitorActivity activity, float value) {
		activity.progressValue = value;
	}

	public static ProgressDialog getProgressDialog(MonitorActivity activity) {
		return activity.progressDialog;
	}

	public static void callUpdateButtonClicked(MonitorActivity activity) {
		activity.updateButtonClicked();
	}

	public static void setFlagB1Received(MonitorActivity activity, boolean received) {
		activity.flagB1Received = received;
	}

	public static TextView getMessageText(MonitorActivity activity) {
		return activity.messageText;
	}

	public static void callCancelProgressDialog(MonitorActivity activity) {
		activity.cancelProgressDialog();
	}

	public static Handler getHandler(MonitorActivity activity) {
		return activity.handler;
	}

	public static void setShowingOldValue(MonitorActivity activity, boolean showing) {
		activity.showingOldValue = showing;
	}

	public static ArrayList<MachineInfoBase> getTractorList(MonitorActivity activity) {
		return activity.tractorList;
	}

	public static void setTractorList(MonitorActivity activity, ArrayList<MachineInfoBase> list) {
		activity.tractorList = list;
	}

	public static ArrayList<MachineInfoBase> getCombineList(MonitorActivity activity) {
		return activity.combineList;
	}

	public static void setCombineList(MonitorActivity activity, ArrayList<MachineInfoBase> list) {
		activity.combineList = list;
	}

	/**
	 * Waits for the reply to an update query. onPreExecute resets flags and schedules a stop on
	 * handler, doInBackground polls off the UI thread, and onPostExecute redraws or shows an error
	 * on the UI thread.
	 */
	public class MonitorUpdateTask extends AsyncTask<Void, Void, Void> {
		/**
		 * The outer activity, kept so helper runnables given this task can reach it.
		 */
		public final MonitorActivity activity = MonitorActivity.this;
		public final String LP4 = MonitorUpdateTask.class.getSimpleName();

		@Override
		public Void doInBackground(Void... params) {
			AppLog.logInfoWithTrace(LP4, "in doInBackground in AsyncGetMonitorUpdate");

			// waits until a reply arrives, the data changes or the wait is stopped
			while(!ConfigReceiver.getInstance().isActive() && !ConfigReceiver.dataChanged && showingOldValue){
				try {
					// One-second sleep per pass, so a progress runnable is posted to the UI thread
					// about once a second until the loop ends.
					Thread.sleep(1000);
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				runOnUiThread(new MonitorProgressRunnable(this));
			}
			// After the loop, isActive alone separates a received reply from a change of data or a
			// stop.
			if(ConfigReceiver.getInstance().isActive()){
				AppLog.logInfoWithTrace(LP4, "in doInBackground in AsyncGetMonitorUpdate. in if after while, means got monitor Q10 msg within time");
				// The id is read before the reload because selectedMachine is replaced by the
				// object from the freshly read list; it becomes null if the machine is no longer
				// listed.
				int selectedMachineId = selectedMachine.getMachineId();

				// dataStore is the DAO chosen together with currentList, so a reply reloads the
				// matching tractor or combine list.
				currentList = dataStore.listTractors();
				selectedMachine = AppPrefs.findMachineById(
						currentList, selectedMachineId);
			}else{
				AppLog.logInfoWithTrace(LP4, "in doInBackground in AsyncGetMonitorUpdate. in else after while. Here came means wait timeout");
			}
			return null;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			AppLog.logInfoWithTrace(LP4, "in onPreExecute in AsyncGetMonitorUpdate");
			// dataChanged is cleared so a change from before this request cannot end the loop at
			// once; MonitorStopRunnable is posted for 120000 ms later on handler.
			ConfigReceiver.dataChanged = false;
			showingOldValue = true;
			handler.postDelayed(new MonitorStopRunnable(this), 120000);
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (ConfigReceiver.getInstance().isActive()) {
				AppLog.logInfoWithTrace(LP4, "in onPostExecute in AsyncGetMonitorUpdate. in if");
				// The button is enabled here only on a reply; when no reply comes, this method
				// leaves it disabled.
				updateButton.setEnabled(true);

				if (selectedMachine instanceof MachineInfo) {
					showTractorValues();
				} else {
					showCombineValues();
				}
				messageText.setText("");
				AppLog.logInfoWithTrace(LP4, "in showErrorMsg called if postE");
			}else{
				AppLog.logInfoWithTrace(LP4, "in onPostExecute in AsyncGetMonitorUpdate. in else");
				// Without a reply, the message is chosen in order: delivered with no reply when
				// flagB1Received is set, otherwise a tractor or combine out-of-coverage message by
				// type.
				if (flagB1Received) {
					messageText.setText(context.getString(R.string.sms_deliver_but_no_reply));
				}else if(selectedMachine instanceof MachineInfo){
					messageText.setText(context
							.getString(R.string.tractor_switched_of_or_out_of_coverage_msg));
				} else {
					messageText.setText(context
							.getString(R.string.combine_switched_of_or_out_of_coverage_msg));
				}
				AppLog.logInfoWithTrace(LP4, "in showErrorMsg called else PostE");

				// A data change overrides the message chosen above with the tractor_switched_off
				// text, whatever the machine type.
				if(ConfigReceiver.dataChanged){
					AppLog.logInfoWithTrace(LP4, "in onPostExecute in AsyncGetMonitorUpdate. in else in if(FLAG_B1_RESPONSE_RECEIVED). showing tractor_switched_off msg as B1 received");
					messageText.setText(context.getString(R.string.tractor_switched_off));
				}
			}
			// These run in both branches: the loop flag is cleared, networkEnabled is restored and
			// the dialog is cancelled.
			showingOldValue = false;
			ConfigReceiver.networkEnabled = true;
			cancelProgressDialog();
		}
	}
}
