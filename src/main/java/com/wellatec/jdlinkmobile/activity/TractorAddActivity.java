package com.wellatec.jdlinkmobile.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;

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

import app.core.state.ConfigReceiver;
import app.report.db.CombineDao;
import app.report.db.MachineDao;
import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.sms.SmsSender;
import app.ui.I11DeliverReceiver;
import app.ui.I11SentReceiver;
import app.ui.I11SuccessReceiver;
import app.ui.NoClickListener;
import app.ui.PermissionDialogClickListener;
import app.ui.Q2DeliveryReceiver;
import app.ui.TelNumberWatcher2;
import app.ui.TractorAddCheckListener;
import app.ui.TractorAddCheckedListener;
import app.ui.TractorAddClickListener;
import app.ui.TractorAddFocusClickListener;
import app.ui.TractorAddKeyboardClickListener;
import app.ui.TractorAddNoClickListener;
import app.ui.TractorAddOptionListener;
import app.ui.TractorAddPopupSaveListener;
import app.ui.TractorAddProgressTask;
import app.ui.TractorAddQ2SuccessReceiver;
import app.ui.TractorAddSaveClickListener;
import app.ui.TractorAddSaveRunnable;
import app.ui.TractorAddSecondCheckedListener;
import app.ui.TractorAddSentReceiver;
import app.ui.TractorAddSpinnerListener;
import app.ui.TractorAddSwitchListener;
import app.ui.TractorAddTimeoutTask;
import app.ui.TractorNameWatcher;
import app.util.AppLog;
import app.util.AppPrefs;

import com.wellatec.jdlinkmobile.R;

import java.util.ArrayList;
import java.util.List;

public class TractorAddActivity extends AppCompatActivity {

    // Tag to identify logs of this activity
    public static final String TAG = TractorAddActivity.class.getSimpleName();

    // Decides Automatic alert status for machine
    public int i11Setting = 1;

    // Decides I-Alert status for machine
    public int q2Setting = 0;

    // Context of this activity
    public Context activityContext;

    // Set true when there are unsaved changes
    public Boolean unsavedChanges = false;

    // Flag to check if the spinner is prepared
    public boolean spinnerPrepared = false;

    // Decides if machine already exists in database
    public boolean machineExists = false;

    // Hold Export flag
    public int exportFlag = 1;

    // Hold Workreport flag
    public int workReportFlag = 1;

    // Hold Acre/hour flag
    public int acreReportFlag = 1;

    // Machine created when it is added to database
    public MachineInfo newMachine;

    // Send sms action constant
    public static String SMS_SENT_I11_ACTION = "SMS_SENT_I11_MACHINE_ADD";

    // Delivered sms action constant
    public static String SMS_DELIVER_I11_ACTION = "SMS_DELIVER_I11_MACHINE_ADD";

    // Send sms action constant
    public static String SMS_SENT_Q2_ACTION = "SMS_SENT_Q2_MACHINE_ADD";

    // Delivered sms action constant
    public static String SMS_DELIVER_Q2_ACTION = "SMS_DELIVER_Q2_MACHINE_ADD";

    // Hold phone number of machine
    public String telDeviceNumber;

    // Hold machine name and serial no
    public String machineName;

    // Machine dao used to store machine data
    public MachineDao machineDao;

    // Hold previous machine name
    public String previousMachineName;

    // Hold previous Automatic alert status
    public int previousFlagB;

    // Hold previous I-Alert status
    public int previousFlagM;

    // Hold previous Beacon interval
    public String previousBeaconInterval;

    // Toast to change tel/machine duplicate value
    public Toast duplicateToast;

    // Hold previous export flag
    public int previousFlagF;

    // Hold previous work report flag
    public int previousFlagA;

    // Hold I11 response flag of selected machine
    public int i11ResponseFlag;

    // Hold Q2 response flag of selected machine
    public int q2ResponseFlag;

    // Set to true is SMS for Q2 is delivered to target device
    public boolean q2SmsDelivered = false;

    // Set to true is SMS for I11 is delivered to target device
    public boolean i11SmsDelivered = false;

    // Set to true if I11 response is received
    public boolean i11ResponseReceived = false;

    // Hold current selected machine
    public MachineInfo selectedMachine;

    // Set to true if async task if running
    public boolean asyncStarted = false;

    // Used to schedule the time out
    public Handler mainHandler;

    // Set to true if 'Q2' sms is sent to target device
    public boolean q2SmsSent = false;

    // Set to true if 'I11' sms is sent to target device
    public boolean i11SmsSent = false;

    public String pendingText;

    // Set to true while waiting for the machine add responses
    public Boolean waitingForMachineAdd;

    // Used to show progress dialog
    public ProgressDialog progressDialog;

    // Percentage of progress dialog
    public float progressValue;

    // Hold all tractors
    public List<MachineInfoBase> tractorList;

    // Hold all combines
    public List<AlertRecord2> machineList;

    // Hold Tractor Name
    public List<String> tractorNames = new ArrayList<>();

    // Hold all Device Numbers
    public List<String> deviceNumbers = new ArrayList<>();

    // Entered Tractor Name
    public EditText tractorNameEdit;

    // Hold entered phone number
    public EditText telNumberEdit;

    // Hold beacon interval text box object
    public TextView beaconIntervalText;

    public TextView statusText;

    public Button saveButton;

    public LinearLayout firstRowLayout, secondRowLayout, beaconLayout, fourthRowLayout, fifthRowLayout;

    public Switch autoAlertSwitch, fenceStatusSwitch, exportSwitch, workReportSwitch, acreReportSwitch;

    public Dialog backPressDialog;

    public Activity hostActivity;

    // Receivers for all Incoming message is handled by these receivers
    public BroadcastReceiver q2SuccessReceiver = new TractorAddQ2SuccessReceiver(TractorAddActivity.this);
    public BroadcastReceiver i11SuccessReceiver = new I11SuccessReceiver(TractorAddActivity.this);
    public BroadcastReceiver i11SentReceiver = new TractorAddSentReceiver(TractorAddActivity.this);
    public BroadcastReceiver i11DeliverReceiver = new Q2DeliveryReceiver(TractorAddActivity.this);
    public BroadcastReceiver q2SentReceiver = new I11SentReceiver(TractorAddActivity.this);
    public BroadcastReceiver q2DeliverReceiver = new I11DeliverReceiver(TractorAddActivity.this);

    // Whenever activity comes back from background check if machine add process is cancelled
    @Override
    public void onRestart() {
        super.onRestart();
        AppLog.logInfoWithTrace(TAG, "in onRestart");

        // waitingForMachineAdd stays null until the first async wait starts. Only a finished wait
        // (false) clears the dialog on return.
        if (waitingForMachineAdd != null) {
            if (waitingForMachineAdd == false) {
                cancelProgressDialog();
                AppLog.logInfoWithTrace(TAG, "in onRestart. As (FLAG_WAIT_MACHINE_ADD == false). cancelProgressDialog called");
            } else {
                AppLog.logInfoWithTrace(TAG, "in onRestart. Still FLAG_WAIT_MACHINE_ADD not false");
            }
        } else {
            AppLog.logError(TAG, "in onRestart. FLAG_WAIT_MACHINE_ADD null !");
        }

    }

    @Override
    public void onBackPressed() {
        // With unsaved changes the user is asked first. Otherwise the dialog is closed before
        // leaving to avoid a window leak.
        if (unsavedChanges) {

            showBackPressPopUp();

        } else {
            cancelProgressDialog();
            super.onBackPressed();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        //Check for the communication between user and system.
        if (requestCode == 98) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted,
                AppLog.logInfoWithTrace(TAG, "WRITE_EXTERNAL_STORAGE permission was granted");

            } else {

                AppLog.logWarning(TAG,
                        "WRITE_EXTERNAL_STORAGE permission denied. in else in onRequestPermissionsResult. Finishing activity");
                // finish activity
                this.finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tractor_add_layout);

        setTitle(getResources().getString(R.string.settings_label));

        activityContext = this;
        hostActivity = this;

        mainHandler = new Handler();

        // Init machine dao
        machineDao = MachineDao.getInstance(activityContext);

        // Init views and alerts
        initViews();

        // Check i send sms permission
        checkSendSmsPermission();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.logInfo(TAG, "in onStop. un-registering receivers mQ2SuccessReceiver & mI11SuccessReceiver");
        try {
            // The success receivers are registered only in cancelAfterTimeoutMachineAdd. When they
            // were never registered, the unregister throws, and the catch absorbs it.
            android.support.v4.content.LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(q2SuccessReceiver);
            android.support.v4.content.LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(i11SuccessReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // dismiss dialog to avoid window leak
        try {
            // Open dialogs are dismissed so the destroyed activity does not leak their windows.
            if (backPressDialog != null && backPressDialog.isShowing())
                backPressDialog.dismiss();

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
            // Send and delivery receivers are tied to onResume and onPause. A report arriving
            // while paused is not seen. The catch covers a receiver that was never registered.
            unregisterReceiver(q2SentReceiver);
            unregisterReceiver(q2DeliverReceiver);
            unregisterReceiver(i11SentReceiver);
            unregisterReceiver(i11DeliverReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Register for receiving sms sent successfully,  q2 message
            registerReceiver(q2SentReceiver, new IntentFilter(SMS_SENT_Q2_ACTION));
            // Register for receiving sms delivered successfully,  q2 message
            registerReceiver(q2DeliverReceiver, new IntentFilter(SMS_DELIVER_Q2_ACTION));

            // Register for receiving sms sent successfully,  i11 message
            registerReceiver(i11SentReceiver, new IntentFilter(SMS_SENT_I11_ACTION));
            // Register for receiving sms delivered successfully,  i11 message
            registerReceiver(i11DeliverReceiver, new IntentFilter(SMS_DELIVER_I11_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }

    } // end onResume()

    // Used to handle process after save button is clicked
    public final void saveClicked() {
        statusText.setText("");

        // Check if entered values for tractor and number is correct
        if (areValuesWrong()) {

            AppLog.logInfo(TAG, "in saveClicked. in if areValuesWrong. returning");

            return;
        }

        // Check if tractor and number entered is is unique
        if (!isNumberUnique()) {

            AppLog.logInfo(TAG, "in saveClicked. in if !isNumUnique(). returning");

            return;
        }

        AppLog.logDebug(TAG, "in saveSettings. after areValuesWrong");

        // If machine exists in database
        if (machineExists) {

            // Save toggle buttons state and number is updated successfully
            if (updateMachine() < 1) {

                handleMachineNotUpdatedInDb();

            } else {

                handleMachineUpdatedInDb();

            }

        }
        // If machine does not exists in database
        else {

            // Add to machine database and check if machine is added successfully
            if (addMachineInDb() < 1) {

                handleMachineNotAddedInDb();

            } else {

                handleMachineAddedInDb();

            }
        }

    } // end saveClicked()

    // Used to handle process after machine is successfully added to database
    public final void handleMachineAddedInDb() {
        // Indicating machine add process if complete
        asyncStarted = false;

        AppLog.logInfo(TAG, "in handleMachineAddedInDb. FLAG_ASYNC_STARTED_TA made false");

        // Save current machine from database
        selectedMachine = machineDao.findByMachineName(tractorNameEdit.getText().toString());

        // Set true as machine exists
        machineExists = true;

        boolean areDefaultValues = areValuesDefault();

        // With areValuesDefault fixed at false, this condition is always true, so a newly added
        // machine always gets the I11 message.
        if (areDefaultValues == false
                || i11Setting == 0
                || exportFlag == 0 || workReportFlag == 0) {

            // Request code 0 and flags 0 mean the same PendingIntent is reused for every I11 send.
            // The broadcast only carries the action string.
            PendingIntent sentI11PendingIntent = PendingIntent.getBroadcast(activityContext, 0,
                    new Intent(SMS_SENT_I11_ACTION), 0);

            PendingIntent deliverI11PendingIntent = PendingIntent.getBroadcast(activityContext, 0,
                    new Intent(SMS_DELIVER_I11_ACTION), 0);

            // Ten comma-separated record flags follow the three settings. All ten are 1 when
            // automatic alert (i11Setting) is on, and all 0 otherwise.
            String tempOutgoingRecordStr = "0,0,0,0,0,0,0,0,0,0";
            if (i11Setting == 1) {
                tempOutgoingRecordStr = "1,1,1,1,1,1,1,1,1,1";
            }
            // Example: rate 1, battery level 1 and i11Setting 1 give
            // "I11:1,1,1,1,1,1,1,1,1,1,1,1,1".
            String i11Message = "I11:" + selectedMachine.getWorkReportEnabled() + "," + selectedMachine.getAcreReportEnabled() + "," + i11Setting + "," + tempOutgoingRecordStr;

            AppLog.logInfoWithTrace(TAG, "msg: " + i11Message + " no:" + telDeviceNumber);

            // Set to -1 directly from here,so that waiting executes for 1 min
            ConfigReceiver.getInstance().setPollInterval(-1);

            // Setting this true after send SMS is Attempted
            i11SmsSent = false;

            // Send I11 message to selected machine
            SmsSender.sendSMS(activityContext, selectedMachine.getTeleDeviceNo(), null, i11Message,
                    sentI11PendingIntent, deliverI11PendingIntent);

            // Show progress dialog till response is received
            showProgressDialog();

            // Disabled all controls to avoid any update to machine
            disableControls();

            // Disabled save button while we are updating machine
            saveButton.setEnabled(false);

        }

        if (areDefaultValues == false) {

            PendingIntent sentQ2PendingIntent = PendingIntent.getBroadcast(activityContext, 0,
                    new Intent(SMS_SENT_Q2_ACTION), 0);

            PendingIntent deliverQ2PendingIntent = PendingIntent.getBroadcast(activityContext, 0,
                    new Intent(SMS_DELIVER_Q2_ACTION), 0);

            // Set to -1 directly from here,so that waiting executes for 1 min
            ConfigReceiver.getInstance().setSendInterval(-1);

            // Get q2 message parts
            ArrayList<String> listQ2MessageParts = buildQ2MessageParts();

            // Q2 carries three fields: the beacon interval in minutes, the automatic alert
            // setting, and the I-Alert setting, separated by commas.
            String q2Message = "Q2=" + listQ2MessageParts.get(0) + ","
                    + listQ2MessageParts.get(1) + "," + listQ2MessageParts.get(2);

            AppLog.logInfoWithTrace(TAG, "msg: " + q2Message + " no:" + telDeviceNumber);

            // Setting this true after send SMS is Attempted
            q2SmsSent = false;

            // Send Q2 message to selected machine
            SmsSender.sendSMS(activityContext, telDeviceNumber, null, q2Message,
                    sentQ2PendingIntent, deliverQ2PendingIntent);

            // Show progress dialog till response is received
            showProgressDialog();

            // Disabled all controls to avoid any update to machine
            disableControls();

            // Disabled save button while we are updating machine
            saveButton.setEnabled(false);
        }

        // This branch is never reached while areValuesDefault returns false. When it runs, it
        // marks both replies as received and finishes at once without sending SMS.
        if (areDefaultValues && i11Setting == 1 && exportFlag == 1 && workReportFlag == 1) {

            // change the response flag of Q2
            selectedMachine.setFlagResponseQSettingChange(1);

            // change the response flag of I11
            selectedMachine.setFlagResponseISettingChange(1);

            AppLog.logInfoWithTrace(TAG, "in saveClicked. setFlag_response_setting_change changed to : 1");

            // Get machine dao from database based on selected machine
            machineDao = MachineDao.getInstance(activityContext);

            // countByTractor is used here as the update call, and its result is treated as a row
            // count. A negative value is taken as failure.
            if (machineDao.countByTractor(selectedMachine) < 0) {
                AppLog.logWarning(TAG, "update Failed");

            } else {

                AppLog.logInfoWithTrace(TAG,
                        selectedMachine.getMachineName() + " " + selectedMachine.getFlagResponseQSettingChange());
                AppLog.logInfoWithTrace(TAG,
                        selectedMachine.getMachineName() + " " + selectedMachine.getFlagResponseISettingChange());

                setResult(RESULT_OK, new Intent());
                finish();
            }
        }

        // The stored values become the baseline that handleMachineUpdatedInDb compares against on
        // the next save, which decides whether SMS must be resent.
        saveSelectedMachineState();

    } // end handleMachineAddedInDb()

    // Used to handle process after machine is not added to database
    public final void handleMachineNotAddedInDb() {
        AppLog.logWarning(TAG, "in handleMachineNotAddedInDb");

        // On a failed insert, the name and number lists show which field clashed. The lists only
        // hold entries if isNumberUnique has filled them.
        if (tractorNames.contains(tractorNameEdit.getText().toString())) {
            if (deviceNumbers.contains(telNumberEdit.getText().toString())) {

                duplicateToast = Toast.makeText(activityContext,
                        activityContext.getString(R.string.toast_duplicate_tractor_name_number),
                        Toast.LENGTH_LONG);

                tractorNameEdit.setError(
                        activityContext.getString(R.string.duplicate_field_label));
                tractorNameEdit.requestFocus();
                telNumberEdit
                        .setError(activityContext.getString(R.string.duplicate_field_label));
                telNumberEdit.requestFocus();

            } else {
                duplicateToast = Toast.makeText(activityContext,
                        activityContext.getString(R.string.toast_duplicate_tractor_name),
                        Toast.LENGTH_LONG);

                tractorNameEdit.setError(
                        activityContext.getString(R.string.duplicate_field_label));
                tractorNameEdit.requestFocus();
            }
        } else if (deviceNumbers.contains(telNumberEdit.getText().toString())) {
            duplicateToast = Toast.makeText(activityContext,
                    activityContext.getString(R.string.toast_duplicate_tractor_number),
                    Toast.LENGTH_LONG);
            telNumberEdit.setError(
                    activityContext.getString(R.string.duplicate_field_label));
            telNumberEdit.requestFocus();

        } else {
            AppLog.logWarning(TAG, "Add Tractor Failed!");
        }
        // Form your toast object and show center to screen
        if (duplicateToast != null) {
            duplicateToast.setGravity(Gravity.CENTER, 0, 0);
            duplicateToast.show();
        }
    } // end handleMachineNotAddedInDb()

    // Used to handle process after machine is successfully updated to database
    public final void handleMachineUpdatedInDb() {

        AppLog.logInfoWithTrace(TAG, "in handleMachineUpdatedInDb");

        // Set when Q2 related settings are unchanged
        boolean q2SettingsUnchanged = false;

        // Set to false as machine is updated in database
        asyncStarted = false;

        AppLog.logInfo(TAG, "in handleMachineUpdatedInDb. FLAG_ASYNC_STARTED_TA made false");

        // Check if machine name is changed or still same
        if (!TextUtils.isEmpty(previousMachineName)
                && !selectedMachine.getMachineName().equals(previousMachineName)) {

            // The rename runs on a new thread so file work stays off the UI thread.
            renameExportFiles();
        }

        // Check if beacon interval, automatic alert or I-Alert is changed
        if (1 == q2ResponseFlag) {

            // The serial number field holds the beacon interval key in this class, so it is
            // compared against previousBeaconInterval.
            if (selectedMachine.getBeaconInterval().equals(previousBeaconInterval)
                    && selectedMachine.getAutoAlertFlag() == previousFlagB
                    && selectedMachine.getFenceStatus() == previousFlagM) {

                q2SettingsUnchanged = true;

            } else {
                AppLog.logInfoWithTrace(TAG,
                        "made setFlag_response_Q_setting_change to FLAG_Q_DATA_RECORDED i.e. 0");

                handleQFlagZeroOrValuesChanged();
            }

        } else {
            AppLog.logInfoWithTrace(TAG,
                    "made setFlag_response_Q_setting_change to FLAG_Q_DATA_RECORDED i.e. 0");
            handleQFlagZeroOrValuesChanged();

        }

        // Check if I11 related settings are changed
        if (1 == i11ResponseFlag) {

            if (selectedMachine.getAutoAlertFlag() == previousFlagB
                    && selectedMachine.getWorkReportEnabled() == previousFlagF
                    && selectedMachine.getAcreReportEnabled() == previousFlagA) {

                // The activity finishes only when neither message needs resending. Otherwise it
                // stays open while a reply is awaited.
                if (q2SettingsUnchanged) {
                    sendOkIntentAndFinish();
                }

            } else {

                AppLog.logInfoWithTrace(TAG,
                        "made setFlag_response_I_setting_change to DATA_NOT_RECORDED i.e. 0 - in first else");

                handleIFlagZeroOrValuesChanged();
            }


        } else {

            AppLog.logInfoWithTrace(TAG,
                    "made setFlag_response_setting_change to DATA_NOT_RECORDED i.e. 0 - in second else");
            handleIFlagZeroOrValuesChanged();

        }

    } // end handleMachineUpdatedInDb()

    public final void sendOkIntentAndFinish() {
        setResult(RESULT_OK, new Intent());
        finish();

        AppLog.logInfoWithTrace(TAG, "in sendOkIntentAndFinish. called finish()");
    }

    // Used to handle process after machine is not updated to database
    public final void handleMachineNotUpdatedInDb() {
        AppLog.logWarning(TAG, "in handleMachineNotUpdatedInDb");

        // Get tractor name and check if it already exists in db
        if (tractorNames.contains(tractorNameEdit.getText().toString())) {

            if (deviceNumbers.contains(telNumberEdit.getText().toString())) {

                duplicateToast = Toast.makeText(activityContext,
                        activityContext.getString(R.string.toast_duplicate_tractor_name_number),
                        Toast.LENGTH_LONG);

                tractorNameEdit.setError(
                        activityContext.getString(R.string.duplicate_field_label));
                tractorNameEdit.requestFocus();
                telNumberEdit
                        .setError(activityContext.getString(R.string.duplicate_field_label));
                telNumberEdit.requestFocus();

            } else {
                duplicateToast = Toast.makeText(activityContext,
                        activityContext.getString(R.string.toast_duplicate_tractor_name),
                        Toast.LENGTH_LONG);

                tractorNameEdit.setError(
                        activityContext.getString(R.string.duplicate_field_label));
                tractorNameEdit.requestFocus();
            }
        } else if (deviceNumbers.contains(telNumberEdit.getText().toString())) {
            duplicateToast = Toast.makeText(activityContext,
                    activityContext.getString(R.string.toast_duplicate_tractor_number),
                    Toast.LENGTH_LONG);
            telNumberEdit.setError(
                    activityContext.getString(R.string.duplicate_field_label));
            telNumberEdit.requestFocus();

        } else {
            AppLog.logWarning(TAG, "Add Tractor Failed!");
        }
        // Form your toast object and show center to screen
        if (duplicateToast != null) {
            duplicateToast.setGravity(Gravity.CENTER, 0, 0);
            duplicateToast.show();
        }
    } // end handleMachineNotUpdatedInDb()

    // Rename existing export file names for renamed machines
    public final void renameExportFiles() {

        AppLog.logInfoWithTrace(TAG, "in renameExportFiles");

        // Use this thread to create/rename file -
        new Thread(new TractorAddSaveRunnable(TractorAddActivity.this)).start();

    } // end renameExportFiles()

    // Reset the I11 response flag and send the I11 message again
    public final void handleIFlagZeroOrValuesChanged() {
        AppLog.logWarning(TAG, "in handleIFlag0_Or_ValuesChanged");

        // set setFlag_response_I_setting_change to 0
        selectedMachine.setFlagResponseISettingChange(0);

        // db update with new given parameter
        if (machineDao.countByTractor(selectedMachine) < 0) {
            AppLog.logError(TAG, "in handleIFlag0_Or_ValuesChanged. db update Failed");

        } else {

            // Sent & Deliver pending intents
            PendingIntent sentI11PendingIntent = PendingIntent.getBroadcast(activityContext, 0,
                    new Intent(SMS_SENT_I11_ACTION), 0);
            PendingIntent deliverI11PendingIntent = PendingIntent.getBroadcast(activityContext, 0,
                    new Intent(SMS_DELIVER_I11_ACTION), 0);
            String tempOutgoingRecordStr = "0,0,0,0,0,0,0,0,0,0";

            // In this path the ten record flags follow the stored automatic alert value instead of
            // the form field.
            if (selectedMachine.getAutoAlertFlag() == 1) {
                tempOutgoingRecordStr = "1,1,1,1,1,1,1,1,1,1";
            }

            // Fields follow the same order as in handleMachineAddedInDb: export, work report,
            // automatic alert, then the ten record flags.
            String i11Message = "I11:" + selectedMachine.getWorkReportEnabled() + "," + selectedMachine.getAcreReportEnabled() + "," + selectedMachine.getAutoAlertFlag() + "," + tempOutgoingRecordStr;

            AppLog.logInfoWithTrace(TAG, i11Message);
            // Make it directly from there,so that it starts waiting for mIntervalForResponseReceive sec
            ConfigReceiver.getInstance().setPollInterval(-1);
            i11SmsSent = false;

            // Send msg function to send message
            SmsSender.sendSMS(activityContext, selectedMachine.getTeleDeviceNo(), null,
                    i11Message, sentI11PendingIntent, deliverI11PendingIntent);

            // Show progress loading
            showProgressDialog();

            // Disabled all controls to avoid any update to machine
            disableControls();

        }//else

    }


    // Used to save new machine to database
    public final long addMachineInDb() {

        AppLog.logInfoWithTrace(TAG, "in addMachineInDb");

        // Create machine object with entered details
        newMachine = new MachineInfo();

        newMachine.setMachineName(tractorNameEdit.getText().toString());

        newMachine.setTeleDeviceNo(telNumberEdit.getText().toString());

        // Map interval text to key added in array list
        String intervalKeyToAddInDb = ConfigReceiver.getLabelToBeaconKey(activityContext)
                .get(beaconIntervalText.getText().toString());

        newMachine.setBeaconInterval(intervalKeyToAddInDb);

        // The field mapping is fixed across the class: hour count is automatic alert, speed is
        // I-Alert, rate is export, battery level is work report, and error count is acre report.
        newMachine.setAutoAlertFlag(i11Setting);

        newMachine.setFenceStatus(q2Setting);

        newMachine.setWorkReportEnabled(exportFlag);

        newMachine.setAcreReportEnabled(workReportFlag);

        newMachine.setExportEnabled(acreReportFlag);

        // Insert machine into database
        long insertedRowID = machineDao.insertMachine(newMachine);

        AppLog.logInfo(TAG, "in addMachineInDb. insertedRowID: " + insertedRowID);

        return insertedRowID;

    } // end addMachineInDb()

    public final long updateMachine() {
        AppLog.logInfoWithTrace(TAG, "in updateMachine");

        // The old name is captured before being overwritten, because handleMachineUpdatedInDb
        // needs it to decide on renaming export files.
        previousMachineName = selectedMachine.getMachineName();

        // Set entered machine name to selected machine
        selectedMachine.setMachineName(tractorNameEdit.getText().toString());

        // Set entered phone number to selected machine
        selectedMachine.setTeleDeviceNo(telNumberEdit.getText().toString());

        // Map interval text to key added in array list
        String intervalKeyToAddInDb = ConfigReceiver.getLabelToBeaconKey(activityContext)
                .get(beaconIntervalText.getText().toString());

        selectedMachine.setBeaconInterval(intervalKeyToAddInDb);

        selectedMachine.setAutoAlertFlag(i11Setting);

        selectedMachine.setFenceStatus(q2Setting);

        selectedMachine.setWorkReportEnabled(exportFlag);

        selectedMachine.setAcreReportEnabled(workReportFlag);

        selectedMachine.setExportEnabled(acreReportFlag);

        // Update values in database
        long numberOfRowsAffected = machineDao.countByTractor(selectedMachine);

        AppLog.logInfoWithTrace(TAG, "in updateMachine. numberOfRowsAffected: "
                + numberOfRowsAffected);

        return numberOfRowsAffected;

    } // end updateMachine()

    // Used to validate entered value by user
    public final boolean isNumberUnique() {
        try {

            AppLog.logInfo(TAG, "in isNumUnique");

            String entTelDeviceNo = telNumberEdit.getText().toString().trim();

            String entSnMachineName = tractorNameEdit.getText().toString().trim();

            // The name and number are trimmed before comparison, so surrounding spaces cannot make
            // them look different.
            if (entTelDeviceNo.equals(entSnMachineName)) {

                telNumberEdit.setError(
                        activityContext.getString(R.string.numbers_equal_error));
                tractorNameEdit.setError(
                        activityContext.getString(R.string.numbers_equal_error));

                return false;
            }

            // A machine number equal to the saved dealer number is refused.
            if (entTelDeviceNo.equals(AppPrefs.getDealerNoInPrefs(activityContext))) {
                // Set error message for Tele device number edit text
                telNumberEdit.setError(activityContext
                        .getString(R.string.toast_number_already_use_of_dealer));

                // Start editing by setting focus on phone number
                telNumberEdit.requestFocus();

                return false;
            }

            /* get machine serial and device number, excluding the machine
             * currently selected */
            loadExcludedSerialNumbers();

            // Check if similar machine name and device number exists
            if (tractorNames.contains(entSnMachineName)
                    && deviceNumbers.contains(entTelDeviceNo)) {
                // Set error message for Tele device number edit text
                telNumberEdit.setError(
                        activityContext.getString(R.string.toast_serial_tele_device_number_duplicate));

                // Make text box in editing mode
                telNumberEdit.requestFocus();

                return false;
            }

            // Check if machine name already exists
            if (tractorNames.contains(entSnMachineName)) {

                // Set error message for Machine name edit text
                tractorNameEdit.setError(
                        activityContext.getString(R.string.toast_serial_number_duplicate));

                // Start editing by setting focus on machine name
                tractorNameEdit.requestFocus();

                return false;
            }

            // Check if phone number already exists
            if (deviceNumbers.contains(entTelDeviceNo)) {

                // Set error message for Tele device number edit text
                telNumberEdit.setError(
                        activityContext.getString(R.string.toast_tele_device_number_duplicate));

                // Make phone number text box in editing mode
                telNumberEdit.requestFocus();

                return false;
            }

            AppLog.logInfo(TAG, "in isNumUnique. at last, nothing matched, returning true");

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError(TAG, "in isNumUnique. Exception: " + e.getMessage());

            return false;
        }

    } // end isNumberUnique()

    // Used to get history of serial numbers and phone numbers
    public final void loadExcludedSerialNumbers() {

        AppLog.logInfo(TAG, "in getListSerialDeviceNumberListExcludingSelf");

        try {
            // from combine list, get serial number and device numbers of all combines

            if (machineList != null) {
                for (int i = 0; i < machineList.size(); i++) {
                    AlertRecord2 machine = machineList.get(i);
                    tractorNames.add(machine.getMachineName());
                    deviceNumbers.add(machine.getTeleDeviceNo());
                }
            } else {
                AppLog.logInfo(TAG, "Database is empty");
            }

            /* from tractor list, get serial number and device numbers
             * of all tractors except of current selected machine */

            if (tractorList != null) {
                AppLog.logInfo(TAG,
                        "in getListSerialDeviceNumberListExcludingSelf. in if(mTractorList!=null)");

                for (int i = 0; i < tractorList.size(); i++) {
                    MachineInfoBase machineObj = tractorList.get(i);
                    /* if the machine is selected machine, do nothing
                     * else, add serial and device number */

                    if (selectedMachine != null
                            && machineObj.getMachineId() == selectedMachine
                            .getMachineId()) {
                        AppLog.logInfo(TAG,
                                "in getListSerialDeviceNumberListExcludingSelf. same machine");
                        AppLog.logInfo(TAG,
                                "in getListSerialDeviceNumberListExcludingSelf. same machine .mSelectedTractor.getMachine_id()"
                                        + selectedMachine.getMachineId());

                        AppLog.logInfo(TAG,
                                "in getListSerialDeviceNumberListExcludingSelf. same machine .mSelectedTractor.getMachine_name()"
                                        + selectedMachine.getMachineName());

                    } else {
                        AppLog.logInfo(TAG, tractorList.size() + " "
                                + machineObj.getTeleDeviceNo());
                        tractorNames.add(machineObj.getMachineName());
                        deviceNumbers.add(machineObj.getTeleDeviceNo());
                    }

                }// end for
            } else {
                AppLog.logInfo(TAG, "Database is empty");
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    // get gather beacon message parts
    public final ArrayList<String> buildQ2MessageParts() {

        ArrayList<String> listQ2MessageParts = new ArrayList<String>();

        // Side effect: these fields are refreshed from the selected machine every time the parts
        // are built.
        telDeviceNumber = selectedMachine.getTeleDeviceNo();
        machineName = selectedMachine.getMachineName();

        // The stored beacon key is converted to minutes for the message. An unknown key yields
        // null, which is then concatenated as text.
        String beaconIntervalKey = ConfigReceiver.getBeaconKeyToMinutes(activityContext).get(selectedMachine.getBeaconInterval());
        listQ2MessageParts.add(beaconIntervalKey);
        listQ2MessageParts.add(String.valueOf(selectedMachine.getAutoAlertFlag()));
        listQ2MessageParts.add(String.valueOf(selectedMachine.getFenceStatus()));

        return listQ2MessageParts;
    }

    // Reset the Q2 response flag and send the Q2 message again
    public final void handleQFlagZeroOrValuesChanged() {
        AppLog.logError(TAG, "in handleQFlag0_Or_ValuesChanged");

        // set setFlag_response_Q_setting_change to 0
        selectedMachine.setFlagResponseQSettingChange(0);

        // db update with new given parameter
        if (machineDao.countByTractor(selectedMachine) < 0) {
            AppLog.logError(TAG, "in handleQFlag0_Or_ValuesChanged. db update Failed");

        } else {
            PendingIntent sentQ2PendingIntent = PendingIntent.getBroadcast(activityContext, 0,
                    new Intent(SMS_SENT_Q2_ACTION), 0);

            PendingIntent deliverQ2PendingIntent = PendingIntent.getBroadcast(activityContext, 0,
                    new Intent(SMS_DELIVER_Q2_ACTION), 0);

            // get q2 message parts
            ArrayList<String> listQ2MessageParts = buildQ2MessageParts();

            String q2Message = "Q2=" + listQ2MessageParts.get(0) + ","
                    + listQ2MessageParts.get(1) + "," + listQ2MessageParts.get(2);

            AppLog.logInfoWithTrace(TAG, q2Message);

            // Make it directly from there,so that it starts waiting for mIntervalForResponseReceive sec
            ConfigReceiver.getInstance().setSendInterval(-1);
            q2SmsSent = false;

            // Send msg function to send message
            SmsSender.sendSMS(activityContext, selectedMachine.getTeleDeviceNo(), null,
                    q2Message, sentQ2PendingIntent, deliverQ2PendingIntent);

            // Show progress loading
            showProgressDialog();

            // Disabled all controls to avoid any update to machine
            disableControls();

        }//else

    }

    // The check is only logged; values are never reported as default
    public final boolean areValuesDefault() {
        boolean tempAreValuesDefault = false;
        // The result is computed only for the log. The method returns false on every call, so
        // callers always take the "values changed" branches.
        tempAreValuesDefault = ConfigReceiver.getDefaultBeaconLabel(activityContext).equals(ConfigReceiver.getLabelToBeaconKey(activityContext).get(selectedMachine.getBeaconInterval()))
                && 1 == selectedMachine.getAutoAlertFlag()
                && selectedMachine.getFenceStatus() == 0;
        AppLog.logInfoWithTrace(TAG, "in areValuesDefault. areValuesDefault: " + tempAreValuesDefault);

        // Because this is always false, handleMachineAddedInDb always sends both I11 and Q2 and
        // never reaches the immediate-finish branch.
        return false;
    }

    // Used to check if values entered by user is correct
    public final boolean areValuesWrong() {
        AppLog.logInfoWithTrace(TAG, "in areValuesWrong");

        // get the entered tractor name and check if it is empty or not
        String strTractorName = tractorNameEdit.getText().toString();

        String strPhoneNo = telNumberEdit.getText().toString();

        if (TextUtils.isEmpty(strTractorName)) {
            // set error for empty iField
            tractorNameEdit.setError(activityContext.getString(R.string.field_cannot_be_empty_label));
            tractorNameEdit.requestFocus();
            return true;

        } else {
            // remove error given earlier
            tractorNameEdit.setError(null);
        }

        if (TextUtils.isEmpty(strPhoneNo)) {
            telNumberEdit.setError(activityContext.getString(R.string.field_cannot_be_empty_label));
            telNumberEdit.requestFocus();
            return true;

        } else {
            // remove error given earlier
            telNumberEdit.setError(null);
        }

        // get the entered phone no and check if it is of size 10
        if (telNumberEdit.getText().length() != 10) {
            telNumberEdit
                    .setError(activityContext.getString(R.string.phone_no_length_not_valid_label));
            telNumberEdit.requestFocus();
            return true;

        }

        if (!ConfigReceiver.getLabelToBeaconKey(activityContext).containsKey(beaconIntervalText.getText().toString())) {
            beaconIntervalText.setError(activityContext.getString(R.string.choose_interval));
            beaconIntervalText.requestFocus();
            return true;
        }

        return false;

    } // end areValuesWrong()

    public final void showRequirePermissionPopUp() {
        try {
            if (!((Activity) activityContext).isFinishing()) {

                AppLog.logInfoWithTrace(TAG, "in showRequirePermissionPopUp. showing dialog");

                final Dialog dialog = new Dialog(activityContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.require_permission_dialog);

                TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tv_dialog_message);

                tvDialogMsg.setText(activityContext.getString(R.string.require_sms_permission_text));

                Button noButton = null, yesButton = null;

                // The dialog must be shown before its buttons are looked up.
                dialog.show();

                noButton = (Button) dialog.findViewById(R.id.btn_no_require_permission);
                yesButton = (Button) dialog.findViewById(R.id.btn_yes_require_permission);

                noButton.setOnClickListener(new NoClickListener(TractorAddActivity.this, dialog));
                yesButton.setOnClickListener(new PermissionDialogClickListener(TractorAddActivity.this, dialog));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void checkSendSmsPermission() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activityContext, Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, Manifest.permission.SEND_SMS)) {

                AppLog.logInfoWithTrace(TAG, "in check SEND_SMS Permission. in shouldShowRequestPermissionRationale");

                // Show global message
                showRequirePermissionPopUp();

            } else {

                // No explanation needed, we can request the permission.

                AppLog.logInfoWithTrace(TAG, "in check SEND_SMS Permission. else shouldShowRequestPermissionRationale");


                requestSendSmsPermission();

            }
        }
    }

    public final void requestSendSmsPermission() {
        // Permission has not been granted yet. Request it directly.
        android.support.v4.app.ActivityCompat.requestPermissions(hostActivity, new String[]{Manifest.permission.SEND_SMS}, 98);

    }

    public class AsyncCheckMachineAdd extends AsyncTask<Void, Void, Void> {
        public final TractorAddActivity activity = TractorAddActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppLog.logInfoWithTrace(TAG, "in onPreExecute in AsyncCheckMachineAdd");
            showProgressDialog();
            waitingForMachineAdd = true;

            // Handle flow when waiting is not completed in time
            mainHandler.postDelayed(new TractorAddTimeoutTask(this), 120000L);
        }

        @Override
        public Void doInBackground(Void... params) {

            // Wait until Q2 and I11 responses are received
            while (waitingForMachineAdd &&
                    (ConfigReceiver.getInstance().getSendInterval() == -1 || ConfigReceiver.getInstance().getPollInterval() == -1)) {

                try {
                    // A one-second sleep between checks keeps the loop from spinning. An interrupt
                    // is only logged and the wait goes on.
                    Thread.sleep(1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The progress task is posted to the UI thread because the dialog belongs to the
                // main thread and must not be touched from doInBackground. It runs once per second
                // of waiting.
                runOnUiThread(new TractorAddProgressTask(this));

            }
            AppLog.logInfoWithTrace(TAG, "in doInBack. after while. ETController.getInstance().getFLAG_Q2_RESPONSE_RECEIVED(): "
                    + ConfigReceiver.getInstance().getSendInterval());
            AppLog.logInfoWithTrace(TAG, "in doInBack. after while. ETController.getInstance().getFLAG_I_RESPONSE_RECEIVED(): "
                    + ConfigReceiver.getInstance().getPollInterval());
            AppLog.logInfoWithTrace(TAG, "in doInBack. after while. FLAG_WAIT_MACHINE_ADD: "
                    + waitingForMachineAdd);

            return null;
        }

        @Override
        public void onPostExecute(Void machine) {
            super.onPostExecute(machine);
            mainHandler.removeCallbacksAndMessages(null);
            // The machine is re-read by device number so the status and mode flags reflect
            // whatever the reply handlers wrote to the database during the wait. The newMachine
            // set in addMachineInDb must already hold that number.
            newMachine = machineDao.findTractor(newMachine.getTeleDeviceNo());
            // & change flags
            if (newMachine.getFlagResponseQSettingChange() == 1 && newMachine.getFlagResponseISettingChange() == 1) {
                AppLog.logInfoWithTrace(TAG, "in onPostExecute in AsyncCheckMachineAdd in if");

                handleTractorSettingsSaved();

                // Cancel progress dialog
                cancelProgressDialog();

            } else {
                AppLog.logInfoWithTrace(TAG, "in onPostExecute in AsyncCheckMachineAdd in else");
                // Neither delivery report arrived, so the target device likely never received
                // either SMS. Otherwise, at least one message was delivered but no reply came in
                // time.
                if (!i11SmsDelivered && !q2SmsDelivered) {
                    statusText.setText(activityContext.getString(R.string.tractor_switched_of_or_out_of_coverage_msg));

                } else {
                    statusText.setText(activityContext.getString(R.string.sms_deliver_but_no_reply));
                }
            }

            // The wait flag is cleared and the save button re-enabled on every exit path, so the
            // user can retry after success or failure.
            waitingForMachineAdd = false;

            saveButton.setEnabled(true);


            // Cancel progress dialog
            cancelProgressDialog();

            // The I11 reply flag is reset so a later attempt starts from a clean state.
            i11ResponseReceived = false;

        }
    }

    public final void handleTractorSettingsSaved() {
        AppLog.logInfo(TAG, "in handleTractorSettingsSaved");
        enableControls();
        Toast.makeText(activityContext, activityContext.getString(R.string.toast_settings_saved), Toast.LENGTH_LONG).show();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    // Used when machine add process is timed out
    public final void cancelAfterTimeoutMachineAdd() {
        AppLog.logInfoWithTrace(TAG, "in cancelAfterTimeout_MachineAdd");

        waitingForMachineAdd = false;

        // register Q2Response receiver
        try {
            // After a timeout, the reply receivers are registered through the local broadcast
            // manager so a late reply can still be handled.
            android.support.v4.content.LocalBroadcastManager.getInstance(
                    activityContext).registerReceiver(q2SuccessReceiver,
                    new IntentFilter(
                            "jd.q2_received_action"));

            // register  iResponse receiver
            android.support.v4.content.LocalBroadcastManager.getInstance(
                    activityContext).registerReceiver(i11SuccessReceiver,
                    new IntentFilter(
                            "jd.1ii_received_action"));

            AppLog.logInfo(TAG, "in cancelAfterTimeout_MachineAdd. " +
                    "mQ2SuccessReceiver & mI11SuccessReceiver receivers registered");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cancel progress dialog
        cancelProgressDialog();

        // A timeout is reported to the user as the device being off or out of coverage.
        statusText.setText(activityContext.getString(R.string.tractor_switched_of_or_out_of_coverage_msg));
        i11ResponseReceived = false;


    }

    public final void cancelProgressDialog() {
        AppLog.logInfoWithTrace(TAG, "in cancelProgressDialog");
        try {
            // Dialog calls are skipped while finishing, since touching a window of a finishing
            // activity can throw.
            if (!((Activity) activityContext).isFinishing())
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.setProgress(0);
                        progressValue = 0;
                        progressDialog.dismiss();
                    }
                }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void showProgressDialog() {
        try {
            if (!((Activity) activityContext).isFinishing()) {
                if (progressDialog != null) {
                    // The dialog is set up only when not already showing, so repeated calls during
                    // one wait do not reset its progress.
                    if (!progressDialog.isShowing()) {
                        progressValue = 0;
                        progressDialog.setProgress(0);
                        progressDialog.setMessage(activityContext.getString(R.string.progress_dialog_msg));
                        // It cannot be cancelled by the user. Only cancelProgressDialog or the end
                        // of the wait closes it.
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

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void showBackPressPopUp() {
        try {
            if (!((Activity) activityContext).isFinishing()) {

                AppLog.logDebug(TAG, "in showPopUp");

                backPressDialog = new Dialog(activityContext);
                backPressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                backPressDialog.setContentView(R.layout.setting_save_dialog_back_press_add_update);

                Button btnYes = null;
                Button btnNo = null;

                // The dialog is shown before its buttons are looked up, as in
                // showRequirePermissionPopUp.
                backPressDialog.show();

                btnYes = (Button) backPressDialog.findViewById(R.id.btn_yes_setting_save);
                btnNo = (Button) backPressDialog.findViewById(R.id.btn_no_setting_save);

                btnYes.setOnClickListener(new TractorAddPopupSaveListener(TractorAddActivity.this));
                btnNo.setOnClickListener(new TractorAddNoClickListener(TractorAddActivity.this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void enableControls() {
        firstRowLayout.setEnabled(true);
        secondRowLayout.setEnabled(true);
        beaconLayout.setEnabled(true);
        fourthRowLayout.setEnabled(true);
        fifthRowLayout.setEnabled(true);

        tractorNameEdit.setEnabled(true);
        telNumberEdit.setEnabled(true);
        beaconIntervalText.setEnabled(true);
        autoAlertSwitch.setEnabled(true);
        fenceStatusSwitch.setEnabled(true);
        workReportSwitch.setEnabled(true);
        acreReportSwitch.setEnabled(true);
        exportSwitch.setEnabled(true);

    }

    public final void disableControls() {
        firstRowLayout.setEnabled(false);
        secondRowLayout.setEnabled(false);
        beaconLayout.setEnabled(false);
        fourthRowLayout.setEnabled(false);
        fifthRowLayout.setEnabled(false);

        tractorNameEdit.setEnabled(false);
        telNumberEdit.setEnabled(false);
        beaconIntervalText.setEnabled(false);
        autoAlertSwitch.setEnabled(false);
        fenceStatusSwitch.setEnabled(false);
        workReportSwitch.setEnabled(false);
        acreReportSwitch.setEnabled(false);
        exportSwitch.setEnabled(false);


    }

    public final void initViews() {
        // Init progress dialog
        progressDialog = new ProgressDialog(new ContextThemeWrapper(activityContext, R.style.Theme_AppCompat_Dialog));


        // init tractor name input
        tractorNameEdit = (EditText) findViewById(R.id.mEtTractorName);
        tractorNameEdit.addTextChangedListener(new TractorNameWatcher(TractorAddActivity.this));

        // init tel number input and set listener
        telNumberEdit = (EditText) findViewById(R.id.mEtTelDevNo);
        telNumberEdit.addTextChangedListener(new TelNumberWatcher2(TractorAddActivity.this));

        beaconIntervalText = (TextView) findViewById(R.id.mTvBeaconInterval);
        beaconIntervalText.setText(ConfigReceiver.getDefaultBeaconLabel(activityContext));
        statusText = (TextView) findViewById(R.id.mTvMsgTA);

        saveButton = (Button) findViewById(R.id.mBtnSave);
        saveButton.setOnClickListener(new TractorAddClickListener(TractorAddActivity.this));

        firstRowLayout = (LinearLayout) findViewById(R.id.ll_1st_row_parent);
        firstRowLayout.setOnClickListener(new TractorAddFocusClickListener(TractorAddActivity.this));

        secondRowLayout = (LinearLayout) findViewById(R.id.ll_2nd_row_parent);
        secondRowLayout.setOnClickListener(new TractorAddKeyboardClickListener(TractorAddActivity.this));

        beaconLayout = (LinearLayout) findViewById(R.id.mBeaconLayoutMA);
        beaconLayout.setOnClickListener(new TractorAddSaveClickListener(TractorAddActivity.this));

        fourthRowLayout = (LinearLayout) findViewById(R.id.ll_4th_row_parent);
        fifthRowLayout = (LinearLayout) findViewById(R.id.ll_5th_row_parent);

        autoAlertSwitch = (Switch) findViewById(R.id.mTogSwitchAutoAlert);
        // The switch defaults match the field defaults: automatic alert, export, work report and
        // acre report are on, and I-Alert is off.
        autoAlertSwitch.setChecked(true);
        autoAlertSwitch.setOnCheckedChangeListener(new TractorAddCheckedListener(TractorAddActivity.this));

        fenceStatusSwitch = (Switch) findViewById(R.id.mTogSwitchFenceStatus);
        fenceStatusSwitch.setChecked(false);
        fenceStatusSwitch.setOnCheckedChangeListener(new TractorAddSecondCheckedListener(TractorAddActivity.this));

        exportSwitch = (Switch) findViewById(R.id.mTogSwitchExport);
        exportSwitch.setChecked(true);
        exportSwitch.setOnCheckedChangeListener(new TractorAddCheckListener(TractorAddActivity.this));

        workReportSwitch = (Switch) findViewById(R.id.mTogSwitchWorkReport);
        workReportSwitch.setChecked(true);
        workReportSwitch.setOnCheckedChangeListener(new TractorAddOptionListener(TractorAddActivity.this));

        acreReportSwitch = (Switch) findViewById(R.id.mTogSwitchAcreReport);
        acreReportSwitch.setChecked(true);
        acreReportSwitch.setOnCheckedChangeListener(new TractorAddSwitchListener(TractorAddActivity.this));

        // Both lists are loaded once on create, and the uniqueness checks compare against this
        // snapshot.
        tractorList = machineDao.listTractors();
        machineList = CombineDao.getInstance(activityContext).listCombines();
    }

    public final void showBeaconSpinner() {
        AppLog.logInfoWithTrace(TAG, "in showSpinner");

        // spinnerPrepared is reset just above, so the empty first entry is always added on each
        // call.
        spinnerPrepared = false;

        // Init beacon list with all available key in map
        ArrayList<String> beaconsList = new ArrayList<String>(ConfigReceiver.getLabelToBeaconKey(activityContext).keySet());

        if (!spinnerPrepared) {
            // Create empty string variable
            String emptyFiller = "";

            // Add in first place of array list
            beaconsList.add(0, emptyFiller);

            spinnerPrepared = true;
        }

        Spinner spinner = (Spinner) findViewById(R.id.spinner_beacon_select);

        ArrayAdapter arrayAdapter = new ArrayAdapter(activityContext, android.R.layout.simple_spinner_item, beaconsList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(arrayAdapter);

        String prompt = activityContext.getResources().getString(R.string.choose_interval);
        spinner.setPrompt(prompt);
        // open spinner options
        spinner.performClick();

        spinner.setOnItemSelectedListener(new TractorAddSpinnerListener(TractorAddActivity.this, beaconsList));


    }

    public final void saveSelectedMachineState() {
        previousBeaconInterval = selectedMachine.getBeaconInterval();

        previousFlagB = selectedMachine.getAutoAlertFlag();

        previousFlagM = selectedMachine.getFenceStatus();

        q2ResponseFlag = selectedMachine.getFlagResponseQSettingChange();

        i11ResponseFlag = selectedMachine.getFlagResponseISettingChange();

        previousFlagF = selectedMachine.getWorkReportEnabled();

        previousFlagA = selectedMachine.getAcreReportEnabled();
    }

    public static EditText getTractorNameEdit(TractorAddActivity activity) {
        return activity.tractorNameEdit;
    }

    public static EditText getTelNumberEdit(TractorAddActivity activity) {
        return activity.telNumberEdit;
    }

    public static void invokeSaveClicked(TractorAddActivity activity) {
        activity.saveClicked();
    }

    public static MachineInfo getSelectedMachine(TractorAddActivity activity) {
        return activity.selectedMachine;
    }

    public static Context getActivityContext(TractorAddActivity activity) {
        return activity.activityContext;
    }

    public static void invokeShowBeaconSpinner(TractorAddActivity activity) {
        activity.showBeaconSpinner();
    }

    /**
     * Each static setter stores the value and returns it unchanged.
     */
    public static int setExportFlag(TractorAddActivity activity, int exportFlag) {
        activity.exportFlag = exportFlag;
        return exportFlag;
    }

    public static int setWorkReportFlag(TractorAddActivity activity, int workReportFlag) {
        activity.workReportFlag = workReportFlag;
        return workReportFlag;
    }

    public static TextView getBeaconIntervalText(TractorAddActivity activity) {
        return activity.beaconIntervalText;
    }

    public static boolean isQ2SmsSent(TractorAddActivity activity) {
        return activity.q2SmsSent;
    }

    public static void invokeShowProgressDialog(TractorAddActivity activity) {
        activity.showProgressDialog();
    }

    public static Boolean getWaitingForMachineAdd(TractorAddActivity activity) {
        return activity.waitingForMachineAdd;
    }

    public static Handler getMainHandler(TractorAddActivity activity) {
        return activity.mainHandler;
    }

    public static void invokeCancelAfterTimeoutMachineAdd(TractorAddActivity activity) {
        activity.cancelAfterTimeoutMachineAdd();
    }

    public static float getProgressValue(TractorAddActivity activity) {
        return activity.progressValue;
    }

    public static String getTag() {
        return TAG;
    }

    public static MachineInfo getNewMachine(TractorAddActivity activity) {
        return activity.newMachine;
    }

    public static MachineDao getMachineDao(TractorAddActivity activity) {
        return activity.machineDao;
    }

    public static void invokeCancelProgressDialog(TractorAddActivity activity) {
        activity.cancelProgressDialog();
    }

    public static boolean isI11SmsSent(TractorAddActivity activity) {
        return activity.i11SmsSent;
    }

    public static boolean isI11SmsDelivered(TractorAddActivity activity) {
        return activity.i11SmsDelivered;
    }

    public static boolean isQ2SmsDelivered(TractorAddActivity activity) {
        return activity.q2SmsDelivered;
    }

    public static TextView getStatusText(TractorAddActivity activity) {
        return activity.statusText;
    }

    public static Button getSaveButton(TractorAddActivity activity) {
        return activity.saveButton;
    }

    public static boolean isI11ResponseReceived(TractorAddActivity activity) {
        return activity.i11ResponseReceived;
    }

    public static boolean isAsyncStarted(TractorAddActivity activity) {
        return activity.asyncStarted;
    }

    public static String getPendingText(TractorAddActivity activity) {
        return activity.pendingText;
    }

    public static void invokeHandleTractorSettingsSaved(TractorAddActivity activity) {
        activity.handleTractorSettingsSaved();
    }

    public static void invokeRequestSendSmsPermission(TractorAddActivity activity) {
        activity.requestSendSmsPermission();
    }

    public static int setI11Setting(TractorAddActivity activity, int i11Setting) {
        activity.i11Setting = i11Setting;
        return i11Setting;
    }

    public static int setQ2Setting(TractorAddActivity activity, int q2Setting) {
        activity.q2Setting = q2Setting;
        return q2Setting;
    }

    public static int setAcreReportFlag(TractorAddActivity activity, int acreReportFlag) {
        activity.acreReportFlag = acreReportFlag;
        return acreReportFlag;
    }

    public static String getPreviousMachineName(TractorAddActivity activity) {
        return activity.previousMachineName;
    }

    public static Dialog getBackPressDialog(TractorAddActivity activity) {
        return activity.backPressDialog;
    }

    public static boolean setI11ResponseReceived(TractorAddActivity activity, boolean i11ResponseReceived) {
        activity.i11ResponseReceived = i11ResponseReceived;
        return i11ResponseReceived;
    }

    public static boolean setAsyncStarted(TractorAddActivity activity, boolean asyncStarted) {
        activity.asyncStarted = asyncStarted;
        return asyncStarted;
    }

    public static ProgressDialog getProgressDialog(TractorAddActivity activity) {
        return activity.progressDialog;
    }

    public static boolean setSpinnerPrepared(TractorAddActivity activity, boolean spinnerPrepared) {
        activity.spinnerPrepared = spinnerPrepared;
        return spinnerPrepared;
    }

    public static boolean setQ2SmsSent(TractorAddActivity activity, boolean q2SmsSent) {
        activity.q2SmsSent = q2SmsSent;
        return q2SmsSent;
    }

    public static boolean setI11SmsDelivered(TractorAddActivity activity, boolean i11SmsDelivered) {
        activity.i11SmsDelivered = i11SmsDelivered;
        return i11SmsDelivered;
    }

    public static boolean setI11SmsSent(TractorAddActivity activity, boolean i11SmsSent) {
        activity.i11SmsSent = i11SmsSent;
        return i11SmsSent;
    }

    public static boolean setQ2SmsDelivered(TractorAddActivity activity, boolean q2SmsDelivered) {
        activity.q2SmsDelivered = q2SmsDelivered;
        return q2SmsDelivered;
    }

    public static Boolean setWaitingForMachineAdd(TractorAddActivity activity, Boolean waitingForMachineAdd) {
        activity.waitingForMachineAdd = waitingForMachineAdd;
        return waitingForMachineAdd;
    }

    public static Boolean setUnsavedChanges(TractorAddActivity activity, Boolean unsavedChanges) {
        activity.unsavedChanges = unsavedChanges;
        return unsavedChanges;
    }

    public static float setProgressValue(TractorAddActivity activity, float progressValue) {
        activity.progressValue = progressValue;
        return progressValue;
    }

    public static MachineInfo setNewMachine(TractorAddActivity activity, MachineInfo newMachine) {
        activity.newMachine = newMachine;
        return newMachine;
    }

    public static String setPendingText(TractorAddActivity activity, String pendingText) {
        activity.pendingText = pendingText;
        return pendingText;
    }

}
