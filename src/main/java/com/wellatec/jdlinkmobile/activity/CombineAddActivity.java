/*
 * Lets the user add or edit a combine's settings (name, device number, beacon interval, five
 * on/off switches and a combine type), stores them through CombineDao, and then pushes them to the
 * device by SMS. A save validates the form and checks the name and number against other combines
 * and machines. It then inserts or updates the row, and the handle* methods choose which of an I11
 * and a Q2 message to send by comparing the row against the snapshot taken by loadOldSettings.
 * Sent and delivered results arrive through receivers registered in onResume, and replies arrive
 * through local receivers. CheckCombineAddTask polls ConfigReceiver for the reply markers and
 * posts a runnable after 120000 ms. Helper classes in app.ui reach the activity's state through
 * the static accessors near the end.
 */
package com.wellatec.jdlinkmobile.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.report.db.CombineDao;
import app.report.db.MachineDao;
import app.sms.SmsSender;
import app.ui.CombineAddActionClickListener;
import app.ui.CombineAddCancelListener;
import app.ui.CombineAddCheckedChangeListener;
import app.ui.CombineAddClickListener;
import app.ui.CombineAddDefaultClickListener;
import app.ui.CombineAddDismissListener;
import app.ui.CombineAddFocusListener;
import app.ui.CombineAddHideRunnable;
import app.ui.CombineAddI11DeliveredReceiver;
import app.ui.CombineAddI11SentReceiver;
import app.ui.CombineAddI11SuccessReceiver;
import app.ui.CombineAddItemSelectedListener;
import app.ui.CombineAddKeyboardClickListener;
import app.ui.CombineAddLoadTask;
import app.ui.CombineAddModelListener;
import app.ui.CombineAddOptionFourListener;
import app.ui.CombineAddOptionOneListener;
import app.ui.CombineAddOptionThreeListener;
import app.ui.CombineAddOptionTwoListener;
import app.ui.CombineAddPermissionNoListener;
import app.ui.CombineAddPermissionYesListener;
import app.ui.CombineAddProgressRunnable;
import app.ui.CombineAddQ2DeliveredReceiver;
import app.ui.CombineAddQ2SentReceiver;
import app.ui.CombineAddRetryListener;
import app.ui.NameTextWatcher;
import app.ui.PhoneTextWatcher;
import app.ui.Q2SuccessReceiver;
import app.util.AppLog;
import app.util.AppPrefs;

import com.wellatec.jdlinkmobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows Configure(Add/Edit) Combine screen.
 *
 */
public class CombineAddActivity extends AppCompatActivity {

	/** The Constant LOG_TAG. */
	public static final String LOG_TAG = CombineAddActivity.class.getSimpleName();

	/**
	 * Actions for the PendingIntents built when I11 is sent. onResume filters on the same strings,
	 * so a change on one side must be made on the other as well.
	 */
	public static String i11SentAction = "SMS_SENT_COMBINE_ADD_I11";
	public static String i11DeliverAction = "SMS_DELIVER_COMBINE_ADD_I11";

	/**
	 * The same pairing for the Q2 message. handleFlagQReset and handleCombineAddedInDb use these
	 * actions, and the filters in onResume match them.
	 */
	public static String q2SentAction = "SMS_SENT_COMBINE_ADD_Q2";
	public static String q2DeliverAction = "SMS_DELIVER_COMBINE_ADD_Q2";

	/**
	 * Set through setQ2Delivered. onPostExecute reads it together with i11Delivered to tell
	 * "delivered but no reply" apart from "switched off or out of coverage".
	 */
	public boolean q2Delivered = false;

	public boolean i11Delivered = false;

	/**
	 * Five switches whose listeners write qFlag, fenceStatusFlag, exportFlag, workReportFlag and
	 * acreReportFlag through setFlagQ to setFlagU. initUi sets their starting checked states.
	 */
	public Switch autoAlertSwitch;

	public Switch fenceStatusSwitch;

	public Switch exportSwitch;

	public Switch workReportSwitch;

	public Switch acreReportSwitch;

	public Button saveButton;

	/**
	 * Shows the chosen beacon interval as a label. addCombineInDb and updateCombine map it back to
	 * a stored key through getLabelToBeaconKey, and areValuesWrong rejects any label that map
	 * lacks.
	 */
	public TextView beaconIntervalText;

	public TextView statusMessageText;

	/**
	 * Holds the chosen combine type. On save, only the texts "112R" and "314R" set the type and
	 * header width on the row.
	 */
	public TextView combineTypeText;

	public EditText nameEdit;

	public EditText phoneEdit;

	/**
	 * Row containers that are disabled together with the fields while an SMS exchange is pending.
	 */
	public LinearLayout row1Layout;

	public LinearLayout row2Layout;

	public LinearLayout beaconLayout;

	public LinearLayout row4Layout;

	public LinearLayout row5Layout;

	/**
	 * The row being configured, reloaded by name in handleCombineAddedInDb. updateCombine,
	 * getCombineDetails, the flag-reset methods and loadOldSettings all dereference it.
	 */
	public AlertRecord2 currentCombine;

	/**
	 * Built by addCombineInDb. CheckCombineAddTask looks it up again by its device number, so the
	 * task needs an insert to have happened first.
	 */
	public AlertRecord2 newCombine;

	public CombineDao combineDb;

	public MachineDao deviceDb;

	public Activity activity;

	public Context activityContext;

	/**
	 * These defaults match the switch states set in initUi: auto alert on (1), fence status off
	 * (0), and the other three on (1).
	 */
	public int qFlag = 1;

	public int fenceStatusFlag = 0;
	public int exportFlag = 1;

	public int workReportFlag = 1;
	public int acreReportFlag = 1;

	/**
	 * Filled by getCombineDetails; handleCombineAddedInDb sends the Q2 to this number.
	 */
	public String deviceNumber;

	/**
	 * Read by onBackPressed to choose between showing the save prompt and leaving at once.
	 */
	public boolean hasUnsavedChanges = false;

	/**
	 * Filled by loadExistingNumbers and searched by isNumberUnique and by the not-added and
	 * not-updated handlers.
	 */
	public List<String> existingNames = new ArrayList<>();

	public List<String> existingNumbers = new ArrayList<>();

	public Dialog saveConfirmDialog;

	/**
	 * Loaded once in initUi and not refreshed anywhere in this class.
	 */
	public ArrayList<AlertRecord2> existingCombines;

	public ArrayList<MachineInfoBase> existingDevices;

	public Toast toast;

	public ProgressDialog progressDialog;

	public boolean spinnerInitialized = false;

	public Dialog permissionDialog;

	public Dialog combineTypeDialog;

	public Handler handler;

	/**
	 * Value of the progress bar. show and cancelProgressDialog reset it to 0, and it changes
	 * through setProgressValue.
	 */
	public float progressValue;

	/**
	 * Becomes true after a successful insert. From then on, a save on this screen updates that row
	 * instead of inserting another.
	 */
	public boolean combineAddedInDb = false;

	/**
	 * Cleared to false when the wait ends in onPostExecute or in cancelAfterTimeoutMonitorUpdate;
	 * other code sets it through setTimedOut.
	 */
	public boolean timedOut = false;

	public boolean asyncStarted = false;

	/**
	 * Snapshot fields written by loadOldSettings. oldIFlag and oldQFlag hold the stored response
	 * flags; oldI11Value holds the work report value and oldWorkReportFlag the acre report value.
	 */
	public int oldIFlag;

	public int oldQFlag;

	public int oldI11Value;

	public int oldQ2Value;

	public int oldQFlagSetting;

	public int oldWorkReportFlag;

	public String oldCombineName;

	/**
	 * Boxed flag that keeps doInBackground polling. onPreExecute sets it true before the loop
	 * unboxes it, and cancelAfterTimeoutMonitorUpdate or onPostExecute set it false.
	 */
	public Boolean awaitingResponse;

	public String oldCombineTypeKey;

	public String oldIntervalKey;

	/**
	 * Set to false just before each send; the sent and delivered receivers read and set these two
	 * flags through the accessors.
	 */
	public boolean q2Pending = false;

	public boolean i11Pending = false;

	/** Receives the Q2 reply broadcast. */
	public BroadcastReceiver q2ReceivedReceiver = new Q2SuccessReceiver(this);

	/** Receives the I11 reply broadcast. */
	public BroadcastReceiver i11ReceivedReceiver = new CombineAddI11SuccessReceiver(this);

	/** The sms sent receiver. */
	public BroadcastReceiver q2SentReceiver = new CombineAddQ2SentReceiver(this);

	/** The sms delivered receiver. */
	public BroadcastReceiver q2DeliverReceiver = new CombineAddQ2DeliveredReceiver(this);

	/** The sms sent receiver. */
	public BroadcastReceiver i11SentReceiver = new CombineAddI11SentReceiver(this);

	/** The sms delivered receiver. */
	public BroadcastReceiver i11DeliverReceiver = new CombineAddI11DeliveredReceiver(this);

	/**
	 * Returns true only when the name and number differ from each other, the number is not the
	 * dealer number stored in AppPrefs, and neither value belongs to another combine or machine.
	 * Each failing case marks the offending field and returns false, and so does any exception.
	 * For example, a name and a number that are both "A1" put an error on both fields.
	 */
	public final boolean isNumberUnique() {
		boolean tempReturnVal = false;

		try {
			AppLog.logInfo(LOG_TAG, "in isNumUnique");

			String currentPhoneNumber = phoneEdit.getText().toString().trim();
			String currentName = nameEdit.getText().toString().trim();
			if (currentPhoneNumber.equals(currentName)) {
				phoneEdit.setError(activityContext.getString(R.string.numbers_equal_error));
				nameEdit.setError(activityContext.getString(R.string.numbers_equal_error));
				tempReturnVal = false;
			} else if (currentPhoneNumber.equals(AppPrefs.getDealerNoInPrefs(activityContext))) {
				// This number is already in use of dealer
				phoneEdit.setError(activityContext.getString(R.string.toast_number_already_use_of_dealer));
				// The dealer branch leaves tempReturnVal false, so the save stops here.
				phoneEdit.requestFocus();
			} else {
				// Refreshes the lists before comparing. The combine being edited is left out, so
				// its own name and number don't count as duplicates.
				loadExistingNumbers();

				// The combined check comes first; otherwise a clash on both values would report
				// only the name.
				if (existingNames.contains(currentName) && existingNumbers.contains(currentPhoneNumber)) {
					phoneEdit.setError(activityContext.getString(R.string.toast_serial_tele_device_number_duplicate));
					phoneEdit.requestFocus();
				} else if (existingNames.contains(currentName)) {
					nameEdit.setError(activityContext.getString(R.string.toast_serial_number_duplicate));
					nameEdit.requestFocus();
				} else if (existingNumbers.contains(currentPhoneNumber)) {
					phoneEdit.setError(activityContext.getString(R.string.toast_tele_device_number_duplicate));
					phoneEdit.requestFocus();
				} else {
					AppLog.logInfo(LOG_TAG, "in isNumUnique. at last, nothing matched, returning true");
					tempReturnVal = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			AppLog.logError(LOG_TAG, "in isNumUnique. Exception: " + e.getMessage());
		}
		return tempReturnVal;
	}

	/**
	 * Runs CombineAddLoadTask on a plain thread, off the UI thread. handleCombineUpdatedInDb calls
	 * this when the name has changed.
	 */
	public final void startSaveWorker()
	{
		new Thread(new CombineAddLoadTask(this)).start();
	}
	
	/**
	 * Runs when SEND_SMS is already held or has just been granted. The body is empty, so the form
	 * simply stays usable.
	 */
	public final void onSmsPermissionGranted() {
	}

	public final void requestSendSmsPermission() {
		// Request code 98 must match the case in onRequestPermissionsResult, where a denial
		// finishes the activity.
		ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.SEND_SMS }, 98);
	}

	/**
	 * Checks run in order: empty and length checks, then uniqueness, then insert or update. The
	 * first save on this screen inserts a row, and once combineAddedInDb is true, later saves
	 * update it. An update that affects fewer than one row, or an insert that returns a negative
	 * id, goes to the handlers that explain duplicates.
	 */
	public final void handleSaveClicked() {
		AppLog.logInfo(LOG_TAG, "in saveClicked");

		statusMessageText.setText("");
		boolean areValuesWrong = areValuesWrong();

		if (areValuesWrong) {
			AppLog.logInfo(LOG_TAG, "in saveClicked. in if areValuesWrong(). returning");
			return;
		} else if (!isNumberUnique()) {
			AppLog.logInfo(LOG_TAG, "in saveClicked. in if !isNumUnique(). returning");
			return;
		} else if (combineAddedInDb) {
			long isUpdatedInDb = updateCombine();
			if (isUpdatedInDb < 1) {
				handleNotUpdatedInDb();
			} else {
				handleCombineUpdatedInDb();
			}
		} else {
			long isCombineAddedToDb = addCombineInDb();
			if (isCombineAddedToDb < 0) {
				// DB error, not added
				handleCombineNotAddedInDb();
			} else {
				// Combine added in DB
				handleCombineAddedInDb();
			}
		}
	}

	public final void finishWithResultOk() {
		// Reports RESULT_OK to the caller with an empty intent and then closes the screen.
		setResult(RESULT_OK, new Intent());
		finish();
		AppLog.logInfo(LOG_TAG, "in sendOkIntentAndFinish. called finish()");
	}

	public final void showCombineTypeDialog() {

		AppLog.logInfo(LOG_TAG, "in showCombineTypes");

		try {
			// The cast relies on activityContext being this activity, as onCreate sets it. The
			// dialog is skipped while finishing so it isn't attached to a closing window.
			if (!((Activity) activityContext).isFinishing()) {

				// custom dialog
				combineTypeDialog = new Dialog(activityContext);
				combineTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				combineTypeDialog.setContentView(R.layout.combine_type_select_dialog_layout);

				Button btn112R = combineTypeDialog.findViewById(R.id.btn112R);
				// Each type button gets its own listener in app.ui, which handles the choice.
				btn112R.setOnClickListener(new CombineAddDefaultClickListener(this));

				Button btn314R = combineTypeDialog.findViewById(R.id.btn314R);
				btn314R.setOnClickListener(new CombineAddModelListener(this));

				combineTypeDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		AppLog.logInfo(LOG_TAG, "in onBackPressed");

		// With unsaved changes, the back press is held and the prompt decides what happens.
		// Otherwise the progress dialog is dismissed before leaving.
		if (hasUnsavedChanges) {
			AppLog.logInfo(LOG_TAG, "in onBackPressed. in if");
			showSaveConfirmDialog();
		} else {
			cancelProgressDialog();
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.combine_add_layout);
		this.setTitle(this.getResources().getString(R.string.settings_label));
		// Both context fields must be set before initUi and checkSendSmsPermission run, because
		// both methods use them.
		activityContext = this;
		activity = this;
		// Handler bound to the main thread. CheckCombineAddTask posts its timeout runnable on it,
		// and onPostExecute clears it.
		handler = new Handler();
		initUi();
		checkSendSmsPermission();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Dismisses any dialog still showing so that none outlives the window.
			if (saveConfirmDialog != null && saveConfirmDialog.isShowing()) {
				saveConfirmDialog.dismiss();
			}
			if (permissionDialog != null && permissionDialog.isShowing()) {
				permissionDialog.dismiss();
			}
			if (combineTypeDialog != null && combineTypeDialog.isShowing()) {
				combineTypeDialog.dismiss();
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// unregisterReceiver throws when a receiver isn't registered. The try keeps a pause
			// from crashing if registration in onResume failed.
			unregisterReceiver(q2SentReceiver);
			unregisterReceiver(q2DeliverReceiver);
			unregisterReceiver(i11SentReceiver);
			unregisterReceiver(i11DeliverReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Only request code 98 is handled; any other code is ignored.
		case 98: {
			// A denial closes the screen.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				AppLog.logInfo(LOG_TAG, "SEND_SMS permission was granted");
				onSmsPermissionGranted();
			} else {
				AppLog.logWarning(LOG_TAG, "SEND_SMS permission denied. in else in onRequestPermissionsResult. Finishing activity");
				finish();
			}
			break;
		}

		default:
			break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Registered here and removed in onPause, so sent and delivered results reach this
			// screen only while it is in front.
			registerReceiver(q2SentReceiver, new IntentFilter(q2SentAction));
			registerReceiver(q2DeliverReceiver, new IntentFilter(q2DeliverAction));
			registerReceiver(i11SentReceiver, new IntentFilter(i11SentAction));
			registerReceiver(i11DeliverReceiver, new IntentFilter(i11DeliverAction));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		AppLog.logInfo(LOG_TAG, "in onStop. un-registering receivers mQ2SuccessReceiver & mI11SuccessReceiver");
		// Unregister local broadcast receiver
		try {
			// These local receivers are registered only by cancelAfterTimeoutMonitorUpdate. The
			// try guards the case where they never were.
			LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(q2ReceivedReceiver);
			LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(i11ReceivedReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void handleNotUpdatedInDb() {
		// DB error, not updated
		AppLog.logWarning(LOG_TAG, "in handleCombineNotUpdatedInDb");

		// After a failed update, tells the user which of name and number clashes, using the lists
		// filled during the last isNumberUnique call.
		if (existingNames.contains(nameEdit.getText().toString().trim())
				&& existingNumbers.contains(phoneEdit.getText().toString())) {
			toast = Toast.makeText(activityContext, activityContext.getString(R.string.toast_duplicate_combine_name_number), Toast.LENGTH_LONG);
			nameEdit.setError(activityContext.getString(R.string.duplicate_field_label));
			nameEdit.requestFocus();

			phoneEdit.setError(activityContext.getString(R.string.duplicate_field_label));
			phoneEdit.requestFocus();
		} else if (existingNames.contains(nameEdit.getText().toString().trim())) {
			toast = Toast.makeText(activityContext, activityContext.getString(R.string.toast_duplicate_combine_name), Toast.LENGTH_LONG);
			nameEdit.setError(activityContext.getString(R.string.duplicate_field_label));
			nameEdit.requestFocus();
		} else if (existingNumbers.contains(phoneEdit.getText().toString())) {
			toast = Toast.makeText(activityContext, activityContext.getString(R.string.toast_duplicate_combine_number), Toast.LENGTH_LONG);
			phoneEdit.setError(activityContext.getString(R.string.duplicate_field_label));
			phoneEdit.requestFocus();
		} else {
			AppLog.logWarning(LOG_TAG, "Add Combine Failed!");

		}
		if (toast != null) {
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public final void handleSettingsSaved() {
		AppLog.logInfo(LOG_TAG, "in handleCombineSettingsSaved");

		// Runs once the replies confirm both settings. The fields are enabled again before the
		// result is set and the screen finishes.
		Toast.makeText(activityContext, activityContext.getString(R.string.toast_settings_saved), Toast.LENGTH_SHORT).show();

		enableFields();
		setResult(RESULT_OK, new Intent());
		AppLog.logInfo(LOG_TAG, "in handleCombineSettingsSaved. calling finish()");
		finish();
	}

	public final void handleCombineUpdatedInDb() {
		AppLog.logInfo(LOG_TAG, "in handleCombineUpdatedInDb");

		asyncStarted = false;
		AppLog.logInfo(LOG_TAG, "in handleCombineUpdatedInDb. FLAG_ASYNC_STARTED_CA made false");

		boolean areSettingsSame_Q = false;

		// A rename also starts the background worker. updateCombine captured oldCombineName before
		// writing the new name.
		if (TextUtils.isEmpty(oldCombineName) == false && !currentCombine.getMachineName().equals(oldCombineName)) {
			startSaveWorker();
		}

		// Example: old flag 1, interval key unchanged, auto alert 1 then 1, fence status 0 then 1.
		// The fence value differs, so handleFlagQReset resends Q2.
		if (1 == oldQFlag) {
			// Q settings were recorded before, now check if they are unchanged.

			if (currentCombine.getBeaconInterval().equals(oldIntervalKey) && (currentCombine.getAutoAlertFlag() == oldQFlagSetting)) {
				if (currentCombine.getFenceStatus() == oldQ2Value) {
					areSettingsSame_Q = true;
				} else {
					AppLog.logInfo(LOG_TAG, "1 made mOldSetting_Q_FlagStatus to DATA_NOT_RECORDED i.e. 0");
					handleFlagQReset();
				}
			} else {
				AppLog.logInfo(LOG_TAG, "1 made mOldSetting_Q_FlagStatus to DATA_NOT_RECORDED i.e. 0");
				handleFlagQReset();
			}
		} else {
			AppLog.logInfo(LOG_TAG, "2 made mOldSetting_Q_FlagStatus to DATA_NOT_RECORDED i.e. 0");
			handleFlagQReset();
		}

		if (1 == oldIFlag) {


			if ((currentCombine.getAutoAlertFlag() == oldQFlagSetting) && (currentCombine.getWorkReportEnabled() == oldI11Value) &&
					currentCombine.getCombineType().equals(oldCombineTypeKey) && (currentCombine.getAcreReportEnabled() == oldWorkReportFlag)) {
				if (areSettingsSame_Q) {
					finishWithResultOk();
				}
			} else {
				AppLog.logInfo(LOG_TAG, "made mOldSetting_I_FlagStatus to DATA_NOT_RECORDED i.e. 0 - in first else");
				handleFlagIReset();
			}
		} else {
			AppLog.logInfo(LOG_TAG, "made mOldSetting_I_FlagStatus to DATA_NOT_RECORDED i.e. 0 - in second else");
			handleFlagIReset();
		}
	}

	public final void handleFlagIReset() {
		AppLog.logInfo(LOG_TAG, "in handleIFlag0_Or_ValuesChanged");
		currentCombine.setFlagResponseISettingChange(0);
		long temp = combineDb.updateCombine(currentCombine);
		if (temp < 0) {
			// db update Failed
			AppLog.logError(LOG_TAG, "in handleIFlag0_Or_ValuesChanged. db update Failed");
		} else {

			PendingIntent sentPI = PendingIntent.getBroadcast(activityContext, 0, new Intent(i11SentAction), 0);

			PendingIntent deliveredPI = PendingIntent.getBroadcast(activityContext, 0, new Intent(i11DeliverAction), 0);

			// Eleven equipment values: all 1 when auto alert is on, all 0 otherwise.
			String eqCode = "0,0,0,0,0,0,0,0,0,0,0";

			if (currentCombine.getAutoAlertFlag() == 1) {
				eqCode = "1,1,1,1,1,1,1,1,1,1,1";
			}
			// Example: header width W, work report 1, acre report 0 and auto alert 1 give
			// "I11:W,1,0,1,1,1,1,1,1,1,1,1,1,1,1".
			String smsContent = "I11:" + currentCombine.getHeaderWidth() + "," + currentCombine.getWorkReportEnabled() + "," + currentCombine.getAcreReportEnabled() + "," + currentCombine.getAutoAlertFlag() + "," + eqCode;
			AppLog.logInfo(LOG_TAG, smsContent);

			// Reset to -1, so that after receiving SMS it can be ascertained
			ConfigReceiver.getInstance().setPollInterval(-1);

			// Cleared before sending; the I11 receivers read and set it through the accessors.
			i11Pending = false;

			// The poll interval was set to -1 just above, so CheckCombineAddTask keeps looping
			// until the I11 reply changes it.
			SmsSender.sendSMS(activityContext, currentCombine.getTeleDeviceNo(), null, smsContent, sentPI, deliveredPI);
			showProgressDialog();
			disableFields();
			saveButton.setEnabled(false);
		}
	}

	public final void handleFlagQReset() {
		// The Q counterpart of handleFlagIReset. It clears the stored Q flag, and only after that
		// update succeeds does it build Q2 from getCombineDetails, send it and lock the form.
		currentCombine.setFlagResponseQSettingChange(0);
		long temp = combineDb.updateCombine(currentCombine);
		if (temp < 0) {
			// db update Failed
			AppLog.logInfo(LOG_TAG, "in handleQFlag0_Or_ValuesChanged. db update Failed");
		} else {

			PendingIntent sentPI = PendingIntent.getBroadcast(activityContext, 0, new Intent(q2SentAction), 0);

			PendingIntent deliveredPI = PendingIntent.getBroadcast(activityContext, 0, new Intent(q2DeliverAction), 0);

			ArrayList<String> list = getCombineDetails();

			// Example: if the minutes map gives "15" for the stored interval key, auto alert 1 and
			// fence status 0 give "Q2=15,1,0".
			String smsContent = "Q2=" + list.get(0) + "," + list.get(1) + "," + list.get(2);

			AppLog.logInfo(LOG_TAG, smsContent);

			// Reset to -1, so that after receiving SMS it can be ascertained
			ConfigReceiver.getInstance().setSendInterval(-1);

			// The send interval was set to -1 just above; CheckCombineAddTask's loop waits for the
			// Q2 reply to change it.
			q2Pending = false;

			SmsSender.sendSMS(activityContext, currentCombine.getTeleDeviceNo(), null, smsContent, sentPI, deliveredPI);
			showProgressDialog();

			disableFields();
			saveButton.setEnabled(false);
		}
	}

	public final void initUi() {
		AppLog.logInfo(LOG_TAG, "in inItUi");

		// The progress dialog is created once and reused; showProgressDialog and
		// cancelProgressDialog only show and hide it.
		progressDialog = new ProgressDialog(new ContextThemeWrapper(activityContext, R.style.Theme_AppCompat_Dialog));
		combineDb = CombineDao.getInstance(activityContext);
		deviceDb = MachineDao.getInstance(activityContext);

		nameEdit = findViewById(R.id.mEtCombineName);
		nameEdit.addTextChangedListener(new NameTextWatcher(this));

		phoneEdit = findViewById(R.id.mEtTelDevNo);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

		beaconIntervalText = (TextView) findViewById(R.id.mTvBeaconInterval);
		// The form opens on the default beacon label, so a fresh add passes the interval check
		// without a choice being made.
		beaconIntervalText.setText(ConfigReceiver.getDefaultBeaconLabel(activityContext));

		statusMessageText = (TextView) findViewById(R.id.mTvMsgAC);

		saveButton = (Button) findViewById(R.id.mBtnSave);
		saveButton.setOnClickListener(new CombineAddRetryListener(this));

		row1Layout = (LinearLayout) findViewById(R.id.ll_1st_row_parent);
		row1Layout.setOnClickListener(new CombineAddFocusListener(this));

		row2Layout = (LinearLayout) findViewById(R.id.ll_2nd_row_parent);
		row2Layout.setOnClickListener(new CombineAddKeyboardClickListener(this));

		beaconLayout = (LinearLayout) findViewById(R.id.mBeaconLayoutMA);
		beaconLayout.setOnClickListener(new CombineAddClickListener(this));

		row4Layout = (LinearLayout) findViewById(R.id.ll_4th_row_parent);

		row5Layout = (LinearLayout) findViewById(R.id.ll_5th_row_parent);

		autoAlertSwitch = (Switch) findViewById(R.id.mTogSwitchAutoAlert);
		// These initial switch states match the flag defaults in the fields, so saving without
		// touching a switch stores those values.
		autoAlertSwitch.setChecked(true);
		autoAlertSwitch.setOnCheckedChangeListener(new CombineAddCheckedChangeListener(this));

		fenceStatusSwitch = (Switch) findViewById(R.id.mTogSwitchFenceStatus);
		fenceStatusSwitch.setChecked(false);
		fenceStatusSwitch.setOnCheckedChangeListener(new CombineAddOptionOneListener(this));

		exportSwitch = (Switch) findViewById(R.id.mTogSwitchExport);
		exportSwitch.setChecked(true);
		exportSwitch.setOnCheckedChangeListener(new CombineAddOptionTwoListener(this));

		workReportSwitch = (Switch) findViewById(R.id.mTogSwitchWorkReport);
		workReportSwitch.setChecked(true);
		workReportSwitch.setOnCheckedChangeListener(new CombineAddOptionThreeListener(this));

		acreReportSwitch = (Switch) findViewById(R.id.mTogSwitchAcreReport);
		acreReportSwitch.setChecked(true);
		acreReportSwitch.setOnCheckedChangeListener(new CombineAddOptionFourListener(this));

		combineTypeText = (TextView) findViewById(R.id.mTvCombineType);
		combineTypeText.setOnClickListener(new CombineAddActionClickListener(this));

		// Loaded here only; loadExistingNumbers reads these lists on every save.
		existingDevices = deviceDb.listTractors();
		existingCombines = combineDb.listCombines();
	}

	/**
	 * Builds a new row from the form and inserts it. Returns the id from insertCombine;
	 * handleSaveClicked treats a negative id as failure.
	 */
	public final long addCombineInDb() {
		AppLog.logInfo(LOG_TAG, "in addCombineInDb");

		newCombine = new AlertRecord2();
		newCombine.setMachineName(nameEdit.getText().toString().trim());
		newCombine.setTeleDeviceNo(phoneEdit.getText().toString().trim());
		// The label is mapped back to its stored key; areValuesWrong has already required the
		// label to be in this map.
		newCombine.setBeaconInterval(ConfigReceiver.getLabelToBeaconKey(activityContext).get(beaconIntervalText.getText().toString()));

		newCombine.setAutoAlertFlag(qFlag);
		newCombine.setFenceStatus(fenceStatusFlag);
		newCombine.setWorkReportEnabled(exportFlag);

		newCombine.setAcreReportEnabled(workReportFlag);
		newCombine.setExportEnabled(acreReportFlag);

		String combineType = combineTypeText.getText().toString();

		// Any other text leaves type and header width unset. The header width comes from the
		// equipment code map entry for the chosen type.
		if ("112R".equals(combineType)) {
			newCombine.setCombineType(combineType);
			newCombine.setHeaderWidth(ConfigReceiver.getEquipmentCodes().get(combineType));
		} else if ("314R".equals(combineType)) {
			newCombine.setCombineType(combineType);
			newCombine.setHeaderWidth(ConfigReceiver.getEquipmentCodes().get(combineType));
		}

		AppLog.logInfo(LOG_TAG, "in addCombineInDb. Header_width: " + newCombine.getHeaderWidth());

		long mInsertedRowID = combineDb.insertCombine(newCombine);
		AppLog.logInfo(LOG_TAG, "in addCombineInDb. insertedRowID: " + mInsertedRowID);
		return mInsertedRowID;
	}

	public final boolean areValuesDefault() {
		AppLog.logInfo(LOG_TAG, "in areValuesDefault_Q");
		boolean areValuesDefault = ConfigReceiver.getDefaultBeaconLabel(activityContext).equals(ConfigReceiver.getLabelToBeaconKey(activityContext).get(currentCombine.getBeaconInterval())) && 1 == currentCombine.getAutoAlertFlag() && currentCombine.getFenceStatus() == 0;

		AppLog.logInfo(LOG_TAG, "in areValuesDefault. returning areValuesDefault: " + areValuesDefault);
		return false;
	}

	/**
	 * Returns true at the first failing check, after marking that field: empty name, empty number,
	 * number not exactly ten characters, no combine type, or an interval label missing from the
	 * beacon map. Errors on the first two fields are cleared once they pass, so old messages don't
	 * linger after a correction.
	 */
	public final boolean areValuesWrong() {
		AppLog.logInfo(LOG_TAG, "in areValuesWrong");

		if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
			nameEdit.setError(activityContext.getString(R.string.field_cannot_be_empty_label));
			nameEdit.requestFocus();
			return true;
		} else {
			nameEdit.setError(null);
		}

		if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
			phoneEdit.setError(activityContext.getString(R.string.field_cannot_be_empty_label));
			phoneEdit.requestFocus();
			return true;
		} else {
			phoneEdit.setError(null);
		}

		// Example: a nine-character number fails here. Only the length is checked, not which
		// characters are used.
		if (phoneEdit.getText().length() != 10) {
			phoneEdit.setError(activityContext.getString(R.string.phone_no_length_not_valid_label));
			phoneEdit.requestFocus();
			return true;
		}

		if (TextUtils.isEmpty(combineTypeText.getText())) {
			combineTypeText.setError(activityContext.getString(R.string.select_comb_type));
			combineTypeText.requestFocus();
			return true;
		}

		// Rejects the empty entry the spinner puts first, as well as any label that is not in the
		// map.
		if (!ConfigReceiver.getLabelToBeaconKey(activityContext).containsKey(beaconIntervalText.getText().toString())) {
			beaconIntervalText.setError(activityContext.getString(R.string.choose_interval));
			beaconIntervalText.requestFocus();
			return true;
		}

		return false;
	}

	public final void cancelAfterTimeoutMonitorUpdate() {
		AppLog.logInfo(LOG_TAG, "in cancelAfterTimeout_MonitorUpdate");

		// Clearing this ends the loop in doInBackground. The local receivers are then registered
		// so that a late Q2 or I11 reply can still be handled; onStop removes them.
		awaitingResponse = false;
		// Register the local broadcast manager to receive the results
		try {
			LocalBroadcastManager.getInstance(activityContext).registerReceiver(q2ReceivedReceiver, new IntentFilter("jd.q2_received_action"));
			LocalBroadcastManager.getInstance(activityContext).registerReceiver(i11ReceivedReceiver,
					new IntentFilter("jd.1ii_received_action"));

			AppLog.logInfo(LOG_TAG, "in cancelAfterTimeout_CombineAdd. mQ2SuccessReceiver & mI11SuccessReceiver receivers registered");

		} catch (Exception e) {
			e.printStackTrace();
		}
		cancelProgressDialog();
		statusMessageText.setText(activityContext.getString(R.string.combine_switched_of_or_out_of_coverage_msg));

		timedOut = false;
	}

	public final void cancelProgressDialog() {
		AppLog.logInfo(LOG_TAG, "in cancelProgressDialog");

		try {
			// Skipped while finishing. Progress is reset to 0 before dismissing so the next
			// showProgressDialog starts from empty.
			if (!((Activity) activityContext).isFinishing()) {
				AppLog.logInfo(LOG_TAG, "if cancelProgressDialog" + !((Activity) activityContext).isFinishing());

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.setProgress(0);
					progressValue = 0.0f;
					progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void checkSendSmsPermission() {
		// If the permission is already held, there is nothing more to do. If it was denied before,
		// the rationale dialog is shown and its buttons decide. Otherwise the system prompt is
		// shown directly.
		if (ContextCompat.checkSelfPermission(activityContext, Manifest.permission.SEND_SMS)
				== PackageManager.PERMISSION_GRANTED) {
			onSmsPermissionGranted();
		} else {

			// should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.SEND_SMS)) {

				AppLog.logInfo(LOG_TAG, "in check SEND_SMS Permission. in shouldShowRequestPermissionRationale");

				// show an explanation to the user after the permission request is denied
				showPermissionRationale();

			} else {
				AppLog.logInfo(LOG_TAG, "in check SEND_SMS Permission. else shouldShowRequestPermissionRationale");
				// Show permission request popup for the first time
				requestSendSmsPermission();
			}
		}
	}

	public final void disableFields() {
		// Locks every input while an SMS exchange is pending; callers handle the save button
		// themselves. enableFields reverses exactly this set.
		row1Layout.setEnabled(false);
		row2Layout.setEnabled(false);
		beaconLayout.setEnabled(false);
		row4Layout.setEnabled(false);
		row5Layout.setEnabled(false);
		nameEdit.setEnabled(false);
		phoneEdit.setEnabled(false);
		beaconIntervalText.setEnabled(false);
		autoAlertSwitch.setEnabled(false);
		fenceStatusSwitch.setEnabled(false);
		workReportSwitch.setEnabled(false);
		acreReportSwitch.setEnabled(false);
		exportSwitch.setEnabled(false);
		combineTypeText.setEnabled(false);
	}

	public final void enableFields() {
		row1Layout.setEnabled(true);
		row2Layout.setEnabled(true);
		beaconLayout.setEnabled(true);
		row4Layout.setEnabled(true);
		row5Layout.setEnabled(true);
		nameEdit.setEnabled(true);
		phoneEdit.setEnabled(true);
		beaconIntervalText.setEnabled(true);
		autoAlertSwitch.setEnabled(true);
		fenceStatusSwitch.setEnabled(true);
		workReportSwitch.setEnabled(true);
		acreReportSwitch.setEnabled(true);
		exportSwitch.setEnabled(true);
		combineTypeText.setEnabled(true);
	}

	public final ArrayList<String> getCombineDetails() {
		AppLog.logInfo(LOG_TAG, "in getCombineDetails");

		// Returns the three Q2 values in order: interval in minutes, auto alert flag and fence
		// status. As a side effect, it stores the device number in deviceNumber.
		ArrayList<String> details = new ArrayList<>();

		deviceNumber = currentCombine.getTeleDeviceNo();
		// Minutes come from the stored interval key, not from the label on screen.
		details.add(ConfigReceiver.getBeaconKeyToMinutes(activityContext).get(currentCombine.getBeaconInterval()));
		details.add(String.valueOf(currentCombine.getAutoAlertFlag()));
		details.add(String.valueOf(currentCombine.getFenceStatus()));

		return details;
	}

	public final void loadExistingNumbers() {
		// loads already existing SerialDeviceNumber and phone numbers, except self device numbers
		AppLog.logInfo(LOG_TAG, "in getListSerialDeviceNumberListExcludingSelf");

		// Appends the names and numbers of every other combine and of every machine. The lists are
		// not cleared between calls, and repeated entries don't change the contains checks that
		// callers make.
		try {

			// collecting name and nos of all combines except self
			if (existingCombines != null) {

				for (int i = 0; i < existingCombines.size(); i++) {

					AlertRecord2 item = existingCombines.get(i);
					// Rows are compared by machine id, so editing a combine keeps its own name and
					// number out of the lists. When currentCombine is null, no entry is skipped.
					if (currentCombine != null && item.getMachineId() == currentCombine.getMachineId()) {
						// Editing settings of same machine
						AppLog.logInfo(LOG_TAG, "in getListSerialDeviceNumberListExcludingSelf. same machine");
					} else {
						AppLog.logInfo(LOG_TAG, existingCombines.size() + " " + item.getTeleDeviceNo());
						existingNames.add(item.getMachineName());
						existingNumbers.add(item.getTeleDeviceNo());
					}
				}
			} else {
				AppLog.logInfo(LOG_TAG, "Database is empty");
			}

			// collecting name and nos of all devices
			if (existingDevices != null) {

				for (int i = 0; i < existingDevices.size(); i++) {
					MachineInfoBase item = existingDevices.get(i);
					AppLog.logInfo(LOG_TAG, existingDevices.size() + " " + item.getTeleDeviceNo());
					existingNames.add(item.getMachineName());
					existingNumbers.add(item.getTeleDeviceNo());
				}
			} else {
				AppLog.logInfo(LOG_TAG, "Database is empty");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void handleCombineAddedInDb() {
		// Runs after an insert and chooses which messages to send. I11 goes out unless the
		// defaults hold and auto alert, work report and acre report are all on. Q2 goes out unless
		// the Q values are at their defaults. When neither is needed, both response flags are set
		// to 1 and the screen closes. loadOldSettings then snapshots the row.
		AppLog.logInfo(LOG_TAG, "in handleCombineAddedInDb");

		asyncStarted = false;
		AppLog.logInfo(LOG_TAG, "in handleCombineAddedInDb. FLAG_ASYNC_STARTED_CA made false");

		// Combine added in DB
		combineAddedInDb = true;
		// Reloaded by name so that currentCombine carries the id and values the database holds.
		currentCombine = combineDb.findByName(nameEdit.getText().toString().trim());
		boolean areValuesDefault_Q = areValuesDefault();

		if (!areValuesDefault_Q || qFlag == 0 || exportFlag == 0 || workReportFlag == 0) {

			AppLog.logInfo(LOG_TAG, "in handleCombineAddedInDb. in if 1. sending I11");
			PendingIntent sentPI = PendingIntent.getBroadcast(activityContext, 0, new Intent(i11SentAction), 0);

			PendingIntent deliveredPI = PendingIntent.getBroadcast(activityContext, 0, new Intent(i11DeliverAction), 0);

			String eqCode = "0,0,0,0,0,0,0,0,0,0,0";

			if (qFlag == 1) {
				eqCode = "1,1,1,1,1,1,1,1,1,1,1";
			}
			// Auto alert and the equipment values come from qFlag on the form; header width and
			// the two reports come from the reloaded row.
			String smsContent = "I11:" + currentCombine.getHeaderWidth() + "," + currentCombine.getWorkReportEnabled() + "," + currentCombine.getAcreReportEnabled() + "," + qFlag + "," + eqCode;

			AppLog.logInfo(LOG_TAG, "msg: " + smsContent + " device no:" + deviceNumber);
			// Reset to -1, so that after receiving SMS it can be ascertained
			ConfigReceiver.getInstance().setPollInterval(-1);
			i11Pending = false;
			SmsSender.sendSMS(activityContext, currentCombine.getTeleDeviceNo(), null, smsContent, sentPI, deliveredPI);
			showProgressDialog();

			disableFields();
			saveButton.setEnabled(false);

		}

		if (!areValuesDefault_Q) {

			PendingIntent sentPI = PendingIntent.getBroadcast(activityContext, 0, new Intent(q2SentAction), 0);

			PendingIntent deliveredPI = PendingIntent.getBroadcast(activityContext, 0, new Intent(q2DeliverAction), 0);

			AppLog.logInfo(LOG_TAG, "in handleCombineAddedInDb. in if 2. sending Q2");
			// Reset to -1, so that after receiving SMS it can be ascertained

			ConfigReceiver.getInstance().setSendInterval(-1);

			ArrayList<String> list = getCombineDetails();

			String smsContent = "Q2=" + list.get(0) + "," + list.get(1) + "," + list.get(2);

			AppLog.logInfo(LOG_TAG, "msg: " + smsContent + " no:" + deviceNumber);
			q2Pending = false;
			// Sent to deviceNumber, which getCombineDetails has just set from the reloaded row.
			SmsSender.sendSMS(activityContext, deviceNumber, null, smsContent, sentPI, deliveredPI);
			// If the I11 branch already opened the dialog, this call leaves it as it is.
			showProgressDialog();

			disableFields();
			saveButton.setEnabled(false);

		}

		if (areValuesDefault_Q && qFlag == 1 && exportFlag == 1 && workReportFlag == 1) {
			AppLog.logInfo(LOG_TAG, "in handleCombineAddedInDb. in last if 3");
			// Setting both flags to 1 records that no confirmation is outstanding. The screen
			// closes only if the update below succeeds.
			currentCombine.setFlagResponseQSettingChange(1);
			currentCombine.setFlagResponseISettingChange(1);
			AppLog.logInfo(LOG_TAG, "in saveClicked. setFlag_response_setting_change changed to : 1");
			combineDb = CombineDao.getInstance(activityContext);
			long temp = combineDb.updateCombine(currentCombine);
			if (temp < 0) {
				// update Failed
				AppLog.logWarning(LOG_TAG, "update Failed");
			} else {

				AppLog.logInfo(LOG_TAG, currentCombine.getMachineName() + " " + currentCombine.getFlagResponseQSettingChange());
				AppLog.logInfo(LOG_TAG, currentCombine.getMachineName() + " " + currentCombine.getFlagResponseISettingChange());
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}

		// The snapshot is taken in every case, so a later save on this screen compares against
		// what was just stored.
		loadOldSettings();
	}

	public final void handleCombineNotAddedInDb() {
		// DB error, not added
		AppLog.logInfo(LOG_TAG, "in handleCombineNotAddedInDb");

		// Mirrors handleNotUpdatedInDb after a failed insert, with the number check nested inside
		// the name check.
		if (existingNames.contains(nameEdit.getText().toString().trim())) {
			AppLog.logInfo(LOG_TAG, "in handleCombineNotAddedInDb. in if 1");
			if (existingNumbers.contains(phoneEdit.getText().toString())) {
				AppLog.logInfo(LOG_TAG, "in handleCombineNotAddedInDb. in if 2");
				toast = Toast.makeText(activityContext, activityContext.getString(R.string.toast_duplicate_combine_name_number), Toast.LENGTH_LONG);
				nameEdit.setError(activityContext.getString(R.string.duplicate_field_label));
				nameEdit.requestFocus();

				phoneEdit.setError(activityContext.getString(R.string.duplicate_field_label));
				phoneEdit.requestFocus();
			} else {
				AppLog.logInfo(LOG_TAG, "in handleCombineNotAddedInDb. in else 2");
				toast = Toast.makeText(activityContext, activityContext.getString(R.string.toast_duplicate_combine_name), Toast.LENGTH_LONG);
				nameEdit.setError(activityContext.getString(R.string.duplicate_field_label));
				nameEdit.requestFocus();
			}
		} else {
			AppLog.logInfo(LOG_TAG, "in handleCombineNotAddedInDb. in else 1");
			if (existingNumbers.contains(phoneEdit.getText().toString())) {
				AppLog.logInfo(LOG_TAG, "in handleCombineNotAddedInDb. in else 1, if 1");
				toast = Toast.makeText(activityContext, activityContext.getString(R.string.toast_duplicate_combine_number), Toast.LENGTH_LONG);
				phoneEdit.setError(activityContext.getString(R.string.duplicate_field_label));
				phoneEdit.requestFocus();
			} else {
				AppLog.logWarning(LOG_TAG, "Add Combine Failed!");
			}
		}

		if (toast != null) {
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public final void loadOldSettings() {
		// Captures the values that handleCombineUpdatedInDb compares against. The try keeps a null
		// currentCombine from crashing the screen.
		try {
			oldIntervalKey = currentCombine.getBeaconInterval();
			oldQFlagSetting = currentCombine.getAutoAlertFlag();
			oldQ2Value = currentCombine.getFenceStatus();
			oldQFlag = currentCombine.getFlagResponseQSettingChange();
			oldIFlag = currentCombine.getFlagResponseISettingChange();
			oldI11Value = currentCombine.getWorkReportEnabled();
			oldWorkReportFlag = currentCombine.getAcreReportEnabled();
			oldCombineTypeKey = currentCombine.getCombineType();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setStatusMessage(String msg) {
		// Used by the app.ui helpers to report an outcome: it shows the text, allows another save
		// and hides the progress dialog.
		this.statusMessageText.setText(msg);
		saveButton.setEnabled(true);
		cancelProgressDialog();
	}

	public final void showProgressDialog() {
		AppLog.logInfo(LOG_TAG, "in showProgressDialog");

		try {
			// Configures a horizontal bar with no number or percent text that can't be closed by
			// back or by an outside tap. It does nothing if the dialog is already showing, so two
			// sends in a row share one dialog.
			if (!((Activity) activityContext).isFinishing()) {
				if (progressDialog != null && !progressDialog.isShowing()) {


					progressValue = 0.0f;
					progressDialog.setProgress(0);
					progressDialog.setMessage(activityContext.getString(R.string.progress_dialog_msg));
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setProgressNumberFormat(null);
					progressDialog.setProgressPercentFormat(null);
					progressDialog.setIndeterminate(false);
					progressDialog.setProgress((int) progressValue);
					progressDialog.setTitle(activityContext.getString(R.string.progress_dialog_title));
					progressDialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void showPermissionRationale() {
		AppLog.logInfo(LOG_TAG, "in showRequirePermissionPopUp. showing dialog");

		try {
			// Explains why the SMS permission is needed. The listeners in app.ui on its two
			// buttons act on the user's answer.
			if (!((Activity) activityContext).isFinishing()) {
				permissionDialog = new Dialog(activityContext);
				// custom dialog
				permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				permissionDialog.setContentView(R.layout.require_permission_dialog);

				TextView tvMessage = permissionDialog.findViewById(R.id.tv_dialog_message);
				tvMessage.setText(activityContext.getString(R.string.require_sms_permission_text));

				permissionDialog.show();

				// No/Cancel
				Button btnNo = permissionDialog.findViewById(R.id.btn_no_require_permission);

				// Yes
				Button btnYes = permissionDialog.findViewById(R.id.btn_yes_require_permission);

				btnNo.setOnClickListener(new CombineAddPermissionNoListener(this));

				btnYes.setOnClickListener(new CombineAddPermissionYesListener(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showSaveConfirmDialog() {
		AppLog.logInfo(LOG_TAG, "in showPopUp");

		try {
			// Asks whether to save before leaving; listeners in app.ui handle both buttons.
			if (!((Activity) activityContext).isFinishing()) {
				AppLog.logInfo(LOG_TAG, "in showPopUp");
				// custom dialog
				saveConfirmDialog = new Dialog(activityContext);
				saveConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				saveConfirmDialog.setContentView(R.layout.setting_save_dialog_back_press_add_update);

				saveConfirmDialog.show();

				// Yes/Save
				Button buttonYes = saveConfirmDialog.findViewById(R.id.btn_yes_setting_save);

				// No/Cancel
				Button buttonCancel = saveConfirmDialog.findViewById(R.id.btn_no_setting_save);

				buttonYes.setOnClickListener(new CombineAddDismissListener(this));

				buttonCancel.setOnClickListener(new CombineAddCancelListener(this));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showBeaconSpinner() {
		AppLog.logInfo(LOG_TAG, "in showSpinner");

		// spinner code starts
		spinnerInitialized = false;

		// Puts an empty entry at index 0 of the beacon labels. The same list goes to
		// CombineAddItemSelectedListener, so selected positions map back to these labels.
		ArrayList<String> list = new ArrayList<>(ConfigReceiver.getLabelToBeaconKey(activityContext).keySet());
		if (!spinnerInitialized) {
			// Spinner Drop down elements
			list.add(0, "");
			spinnerInitialized = true;
		}

		Spinner spinner = findViewById(R.id.spinner_beacon_select);

		// Creating adapter for spinner
		ArrayAdapter<String> adapter = new ArrayAdapter<>(activityContext, android.R.layout.simple_spinner_item, list);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(adapter);
		// Setting prompt
		spinner.setPrompt(activityContext.getResources().getString(R.string.choose_interval));
		// Opens the drop-down at once; the selection listener is attached right after.
		spinner.performClick();
		spinner.setOnItemSelectedListener(new CombineAddItemSelectedListener(this, list));

	}

	public final long updateCombine() {
		AppLog.logInfo(LOG_TAG, "in updateCombine");

		// The old name is captured before it is overwritten, so handleCombineUpdatedInDb can
		// detect a rename.
		oldCombineName = currentCombine.getMachineName();

		currentCombine.setMachineName(nameEdit.getText().toString().trim());
		currentCombine.setTeleDeviceNo(phoneEdit.getText().toString().trim());
		currentCombine.setBeaconInterval(ConfigReceiver.getLabelToBeaconKey(activityContext).get(beaconIntervalText.getText().toString()));

		currentCombine.setAutoAlertFlag(qFlag);
		currentCombine.setFenceStatus(fenceStatusFlag);
		currentCombine.setWorkReportEnabled(exportFlag);

		currentCombine.setAcreReportEnabled(workReportFlag);
		currentCombine.setExportEnabled(acreReportFlag);

		String combineType = combineTypeText.getText().toString();
		AppLog.logInfo(LOG_TAG, "in updateCombine. combineType: " + combineType);
		if ("112R".equals(combineType)) {
			currentCombine.setCombineType(combineType);
			currentCombine.setHeaderWidth(ConfigReceiver.getEquipmentCodes().get(combineType));
		} else if ("314R".equals(combineType)) {
			currentCombine.setCombineType(combineType);
			currentCombine.setHeaderWidth(ConfigReceiver.getEquipmentCodes().get(combineType));
		}

		// Returns the number of rows affected; handleSaveClicked treats anything below one as
		// failure.
		long mNumberOfRowsAffected = combineDb.updateCombine(currentCombine);
		AppLog.logInfo(LOG_TAG, "in updateCombineInDb. numberOfRowsAffected: " + mNumberOfRowsAffected);

		return mNumberOfRowsAffected;
	}

	/* Static accessors for the listeners and receivers in app.ui. */
	public static String getLogTag() { return LOG_TAG; }
	/**
	 * These static methods give the app.ui listeners, receivers and runnables read and write
	 * access to this activity's fields.
	 */
	public static Context getActivityContext(CombineAddActivity a) { return a.activityContext; }
	public static ProgressDialog getProgressDialog(CombineAddActivity a) { return a.progressDialog; }
	public static float getProgressValue(CombineAddActivity a) { return a.progressValue; }
	public static void setProgressValue(CombineAddActivity a, float value) { a.progressValue = value; }
	public static Handler getHandler(CombineAddActivity a) { return a.handler; }
	public static boolean getAsyncStarted(CombineAddActivity a) { return a.asyncStarted; }
	public static void setAsyncStarted(CombineAddActivity a, boolean value) { a.asyncStarted = value; }
	public static boolean getTimedOut(CombineAddActivity a) { return a.timedOut; }
	public static void setTimedOut(CombineAddActivity a, boolean value) { a.timedOut = value; }
	public static void setQ2Delivered(CombineAddActivity a, boolean value) { a.q2Delivered = value; }
	public static void setI11Delivered(CombineAddActivity a, boolean value) { a.i11Delivered = value; }
	public static boolean getI11Pending(CombineAddActivity a) { return a.i11Pending; }
	public static void setI11Pending(CombineAddActivity a, boolean value) { a.i11Pending = value; }
	public static boolean getQ2Pending(CombineAddActivity a) { return a.q2Pending; }
	public static void setQ2Pending(CombineAddActivity a, boolean value) { a.q2Pending = value; }
	public static AlertRecord2 getCurrentCombine(CombineAddActivity a) { return a.currentCombine; }
	public static String getOldCombineName(CombineAddActivity a) { return a.oldCombineName; }
	public static EditText getNameEdit(CombineAddActivity a) { return a.nameEdit; }
	public static EditText getPhoneEdit(CombineAddActivity a) { return a.phoneEdit; }
	public static TextView getBeaconIntervalText(CombineAddActivity a) { return a.beaconIntervalText; }
	public static void setSpinnerInitialized(CombineAddActivity a, boolean value) { a.spinnerInitialized = value; }
	public static TextView getCombineTypeText(CombineAddActivity a) { return a.combineTypeText; }
	public static Dialog getCombineTypeDialog(CombineAddActivity a) { return a.combineTypeDialog; }
	public static Dialog getSaveConfirmDialog(CombineAddActivity a) { return a.saveConfirmDialog; }
	public static Dialog getPermissionDialog(CombineAddActivity a) { return a.permissionDialog; }
	// Switch listeners: Q auto alert, R fence, S work report, T acre report, U export. The fields
	// keep the names they had, so the work report lives in exportFlag, the acre report in
	// workReportFlag and the export flag in acreReportFlag (see addCombineInDb).
	public static void setFlagQ(CombineAddActivity a, int value) { a.qFlag = value; }
	public static void setFlagR(CombineAddActivity a, int value) { a.fenceStatusFlag = value; }
	public static void setFlagS(CombineAddActivity a, int value) { a.exportFlag = value; }
	public static void setFlagT(CombineAddActivity a, int value) { a.workReportFlag = value; }
	public static void setFlagU(CombineAddActivity a, int value) { a.acreReportFlag = value; }
	/**
	 * The invoke methods forward to the matching instance methods.
	 */
	public static void invokeSaveClicked(CombineAddActivity a) { a.handleSaveClicked(); }
	public static void invokeSettingsSaved(CombineAddActivity a) { a.handleSettingsSaved(); }
	public static void invokeShowCombineTypes(CombineAddActivity a) { a.showCombineTypeDialog(); }
	public static void invokeShowSpinner(CombineAddActivity a) { a.showBeaconSpinner(); }
	public static void invokeRequestSmsPermission(CombineAddActivity a) { a.requestSendSmsPermission(); }
	public static void invokeSetStatusMessage(CombineAddActivity a, String msg) { a.setStatusMessage(msg); }
	public static void invokeCancelAfterTimeout(CombineAddActivity a) { a.cancelAfterTimeoutMonitorUpdate(); }

	/**
	 * Waits for both device replies. It shows the progress dialog, posts a CombineAddHideRunnable
	 * on handler after 120000 ms, polls ConfigReceiver once per second and then reports the
	 * outcome. It relies on newCombine having been set by an earlier insert.
	 */
	public class CheckCombineAddTask extends AsyncTask<Void, Void, Void> {

		public final CombineAddActivity activity = CombineAddActivity.this;

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			AppLog.logInfo(LOG_TAG, "in onPreExecute in AsyncCheckCombineAdd");
			showProgressDialog();
			// Must be set here, before doInBackground unboxes it in its loop condition.
			awaitingResponse = true;
			handler.postDelayed(new CombineAddHideRunnable(this), 120000);
		}

		@Override
		public Void doInBackground(Void... params) {

			AppLog.logInfo(LOG_TAG, "in doInBackground. AsyncCheckCombineAdd");

			// Exits when awaitingResponse is cleared, or when both intervals have moved off -1,
			// meaning both replies arrived.
			while (awaitingResponse && (ConfigReceiver.getInstance().getSendInterval() == -1 || ConfigReceiver.getInstance().getPollInterval() == -1)) {
				try {
					Thread.sleep(1000L);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Progress updates go through runOnUiThread because this loop runs off the UI
				// thread.
				runOnUiThread(new CombineAddProgressRunnable(this));
			}

			AppLog.logInfo(LOG_TAG, "in doInBack. after while. ETController.getInstance().getFLAG_Q2_RESPONSE_RECEIVED(): " + ConfigReceiver.getInstance().getSendInterval());
			AppLog.logInfo(LOG_TAG, "in doInBack. after while. ETController.getInstance().getFLAG_I_RESPONSE_RECEIVED(): " + ConfigReceiver.getInstance().getPollInterval());
			AppLog.logInfo(LOG_TAG, "in doInBack. after while. FLAG_WAIT_COMBINE_ADD: " + awaitingResponse);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Removes everything queued on handler, including the timeout runnable posted in
			// onPreExecute.
			handler.removeCallbacksAndMessages(null);

			// Reloaded by device number so that the response flags reflect what the reply handling
			// stored.
			newCombine = combineDb.findTractor(newCombine.getTeleDeviceNo());

			// Both flags at 1 means both messages were confirmed.
			if (newCombine.getFlagResponseQSettingChange() == 1 && newCombine.getFlagResponseISettingChange() == 1) {
				AppLog.logInfo(LOG_TAG, "in onPostExecute in AsyncCheckCombineAdd in if");

				cancelProgressDialog();
				handleSettingsSaved();

			} else {
				AppLog.logInfo(LOG_TAG, "in onPostExecute in AsyncCheckCombineAdd in else");

				// A delivered but unanswered SMS gets a different message from an undelivered one.
				if (q2Delivered || i11Delivered) {
					statusMessageText.setText(activityContext.getString(R.string.sms_deliver_but_no_reply_combine));
				} else {
					statusMessageText.setText(activityContext.getString(R.string.combine_switched_of_or_out_of_coverage_msg));
				}
			}
			cancelProgressDialog();

			// These resets run on both paths, so a retry starts from a clean state.
			awaitingResponse = false;
			saveButton.setEnabled(true);

			timedOut = false;
		}
	}


}
