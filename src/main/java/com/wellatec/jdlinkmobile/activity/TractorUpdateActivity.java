/*
 * Edits one stored tractor's settings and sends any changed settings to the tractor by SMS. The
 * machine comes from ConfigReceiver.machineToEdit. Its values fill widgets that start disabled,
 * and a snapshot of the starting values lets a save tell what changed. saveClicked validates the
 * input and passes the edited machine to MachineDao. It then sends a Q2 message, an I11 message,
 * both or neither, depending on which snapshot values differ. While replies are awaited a progress
 * dialog blocks the form. The broadcast receivers, a handler timeout and the inner AsyncTask share
 * the flag fields to decide whether to finish or re-enable the form.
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
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;

import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.report.db.CombineDao;
import app.report.db.MachineDao;
import app.sms.SmsSender;
import app.ui.FenceStatusCheckedListener;
import app.ui.ProgressRunnable;
import app.ui.TelNumberTextWatcher;
import app.ui.TractorNameTextWatcher;
import app.ui.TractorUpdateBeaconSpinnerListener;
import app.ui.TractorUpdateCancelClickListener;
import app.ui.TractorUpdateCancelListener;
import app.ui.TractorUpdateCancelListener2;
import app.ui.TractorUpdateCancelListener3;
import app.ui.TractorUpdateCheckClickListener;
import app.ui.TractorUpdateCheckClickListenerB;
import app.ui.TractorUpdateCheckedClickListener;
import app.ui.TractorUpdateClickListener;
import app.ui.TractorUpdateDeliverReceiver;
import app.ui.TractorUpdateDismissClickListener;
import app.ui.TractorUpdateDismissListener;
import app.ui.TractorUpdateFocusListener;
import app.ui.TractorUpdateI11Receiver;
import app.ui.TractorUpdateKeyboardListener;
import app.ui.TractorUpdateMessageClickListener;
import app.ui.TractorUpdateOneClickListener;
import app.ui.TractorUpdatePermissionNoListener;
import app.ui.TractorUpdatePermissionYesListener;
import app.ui.TractorUpdateQ2SuccessReceiver;
import app.ui.TractorUpdateReloadClickListener;
import app.ui.TractorUpdateResetListener;
import app.ui.TractorUpdateRetryClickListener;
import app.ui.TractorUpdateRetryListenerB;
import app.ui.TractorUpdateRunnable;
import app.ui.TractorUpdateSaveListener;
import app.ui.TractorUpdateSentReceiver;
import app.ui.TractorUpdateSmsDeliveredReceiver;
import app.ui.TractorUpdateSmsSentReceiver;
import app.ui.TractorUpdateStartListener;
import app.ui.TractorUpdateToggleListenerFour;
import app.ui.TractorUpdateToggleListenerOne;
import app.ui.TractorUpdateToggleListenerThree;
import app.ui.TractorUpdateToggleListenerTwo;
import app.ui.TractorUpdateUncheckedClickListener;
import app.ui.TractorUpdateZeroClickListener;
import app.ui.UpdateTimeoutRunnable;
import app.util.AppLog;
import app.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class TractorUpdateActivity extends AppCompatActivity {

    /**
     * The outer class logs under this tag; the inner AsyncCheckTractorUpdate declares its own TAG,
     * which shadows this one inside the task.
     */
    public static final String TAG = TractorUpdateActivity.class.getSimpleName();
    /**
     * These four strings are the broadcast actions given both to the PendingIntents built for each
     * SMS and to the IntentFilters registered in onResume. A sent or delivered report reaches its
     * receiver only while both sides use the same string.
     */
    public static String I11_SMS_SENT = "SMS_SENT_I11_MACHINE_UPDATE";
    public static String I11_SMS_DELIVERED = "SMS_DELIVER_I11_MACHINE_UPDATE";
    public static String Q2_SMS_SENT = "SMS_SENT_Q2_MACHINE_UPDATE";
    public static String Q2_SMS_DELIVERED = "SMS_DELIVER_Q2_MACHINE_UPDATE";
    /**
     * Both context and activity point at this instance from onCreate on. They are set before
     * initUi runs, because initUi and every dialog helper go through them.
     */
    public Context context;
    public Activity activity;
    /**
     * The machine being edited. updateTractorInDb and the two handle*FlagZeroOrChanged methods
     * change it in place, and doInBackground replaces it with a fresh copy read by machine id.
     */
    public MachineInfoBase mSelectedTractor;
    public Button saveBtn, cancelBtn;
    public ImageView editImage;
    public TextView msgBelowEditSettings, beaconTv;
    public EditText editTextSerialNo, editTextTeleDvcNo;
    public Toast toast;
    public List<AlertRecord2> combines;
    public List<MachineInfoBase> machines;
    /**
     * A boxed Boolean that starts false; onBackPressed unboxes it to decide between the exit
     * pop-up and a plain back navigation.
     */
    public Boolean hasUnsavedChanges = false;
    public Handler handler;
    public ProgressDialog progressDialog;
    /**
     * Tracks the progress bar value. It is reset to 0 whenever the dialog is shown or cancelled,
     * and other classes read and write it through getProgressValue and setProgressValue.
     */
    public float progressValue;
    public LinearLayout ll_firstRow, ll_secondRow, ll_thirdRow, ll_fourthRow, ll_fifthRow;
    public MachineDao mMachineDbAdapter;
    /**
     * Holds the machine name as it was before the latest save. updateTractorInDb sets it before
     * overwriting the name, and handleTractorUpdatedInDb compares against it to decide whether
     * export files are renamed.
     */
    public String orgTractorName;
    public String originalBeaconName;
    /**
     * Three states: null until a wait has begun or been cancelled, true while
     * AsyncCheckTractorUpdate is waiting, and false after the wait ends or times out. onRestart
     * logs and acts on each state separately.
     */
    public Boolean FLAG_WAIT_MACHINE_UPDATE;
    /**
     * Working copies of the toggle values, seeded from the machine in initUi and changed through
     * the static setters. updateTractorInDb copies them into the machine, so the machine keeps its
     * old values until Save.
     */
    public int autoAlert, fenceStatus, workReportSetting, acreReportSetting, exportSetting, originalQ2Settings;
    public Switch autoAlertToggle, fenceStatusToggle, exportToggle, workReportToggle, acreReportToggle;
    public Dialog popUpDialog, autoAlertDialog, fenceStatusDialog, workReportDialog, acreReportDialog, requirePermissionDialog, beaconIntervalDialog;
    /**
     * Spinner entries: every label key from ConfigReceiver.getLabelToBeaconKey, plus a blank entry
     * inserted at position 0.
     */
    public ArrayList<String> beaconNames;

    /**
     * Values captured by snapshotOriginalValues right after the form is filled;
     * handleTractorUpdatedInDb compares the saved machine against them to decide which SMS to
     * send.
     */
    public int originalIFlag, originalAutoAlert, originalWorkReportSetting, originalAcreReportSetting, originalFenceStatus;

    /**
     * Both the end of a wait (onPostExecute) and cancelAfterTimeout reset this to false, so the
     * next save starts clean.
     */
    public boolean STEP_2_COMPLETE_SMS_DELIVERED = false;
    /**
     * Set through setQ2ResponseReceived and invokeSetIResponseReceived. If the wait ends without
     * both response flags at 1, onPostExecute uses them to choose between the "delivered but no
     * reply" message and the "switched off or out of coverage" message.
     */
    public boolean q2SmsDelivered = false;
    public boolean i11SmsDelivered = false;
    /**
     * Cleared at the start of handleTractorUpdatedInDb and otherwise only read and written through
     * isAsyncStarted and setAsyncStarted.
     */
    public boolean FLAG_ASYNC_STARTED_TU = false;
    /**
     * Cleared to false just before the matching Q2 or I11 SMS is sent; other classes reach these
     * two flags through isQ2Pending/setQ2Pending and isIPending/setIPending.
     */
    public boolean FLAG_Q2_RESPONSE_RECEIVED = false;
    public boolean FLAG_I_RESPONSE_RECEIVED = false;
    /**
     * Names and numbers of other machines, used for duplicate checks. loadExcludedNumberLists
     * fills them; isNumberUnique and handleTractorNotUpdatedInDb read them.
     */
    public List<String> serialNumbers = new ArrayList<>();
    public List<String> teleNumbers = new ArrayList<>();
    /**
     * Each receiver is built once, as a field, holding this activity. The same instance that is
     * registered can therefore be unregistered in onPause or onStop.
     */
    public BroadcastReceiver Q2SuccessReceiver = new TractorUpdateQ2SuccessReceiver(this);
    public BroadcastReceiver I11SuccessReceiver = new TractorUpdateI11Receiver(this);
    /**
     * Kept in a field, not created inline, so that other classes can fetch the exact listener
     * through getFenceStatusListener, for example to detach and reattach it while changing the
     * switch.
     */
    public CompoundButton.OnCheckedChangeListener fenceStatusListener = new FenceStatusCheckedListener(this);
    public BroadcastReceiver Q2SmsSentReceiver = new TractorUpdateSmsSentReceiver(this);
    public BroadcastReceiver Q2SmsDeliverReceiver = new TractorUpdateSmsDeliveredReceiver(this);
    public BroadcastReceiver I11SmsSentReceiver = new TractorUpdateSentReceiver(this);
    public BroadcastReceiver I11SmsDeliverReceiver = new TractorUpdateDeliverReceiver(this);

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessors let the listener and receiver classes in app.ui reach this activity's
     * fields and methods. Each setter stores the value and returns it unchanged.
     */
    public static Context getContext(TractorUpdateActivity activity) {
        return activity.context;
    }

    public static ProgressDialog getProgressDialog(TractorUpdateActivity activity) {
        return activity.progressDialog;
    }

    public static Handler getHandler(TractorUpdateActivity activity) {
        return activity.handler;
    }

    public static TextView getMsgBelowText(TractorUpdateActivity activity) {
        return activity.msgBelowEditSettings;
    }

    public static Dialog getPopUpDialog(TractorUpdateActivity activity) {
        return activity.popUpDialog;
    }

    public static Dialog getRequirePermissionDialog(TractorUpdateActivity activity) {
        return activity.requirePermissionDialog;
    }

    public static Dialog getAutoAlertDialog(TractorUpdateActivity activity) {
        return activity.autoAlertDialog;
    }

    public static Switch getAutoAlertSwitch(TractorUpdateActivity activity) {
        return activity.autoAlertToggle;
    }

    /**
     * getToggleDialog and getToggleSwitch return the work-report dialog and switch, as the bodies
     * show.
     */
    public static Dialog getToggleDialog(TractorUpdateActivity activity) {
        return activity.workReportDialog;
    }

    public static Switch getToggleSwitch(TractorUpdateActivity activity) {
        return activity.workReportToggle;
    }

    public static Dialog getAcreReportDialog(TractorUpdateActivity activity) {
        return activity.acreReportDialog;
    }

    public static Switch getAcreReportSwitch(TractorUpdateActivity activity) {
        return activity.acreReportToggle;
    }

    public static Dialog getFenceStatusDialog(TractorUpdateActivity activity) {
        return activity.fenceStatusDialog;
    }

    public static Switch getFenceStatusSwitch(TractorUpdateActivity activity) {
        return activity.fenceStatusToggle;
    }

    public static CompoundButton.OnCheckedChangeListener getFenceStatusListener(TractorUpdateActivity activity) {
        return activity.fenceStatusListener;
    }

    public static Dialog getBeaconIntervalDialog(TractorUpdateActivity activity) {
        return activity.beaconIntervalDialog;
    }

    public static TextView getBeaconText(TractorUpdateActivity activity) {
        return activity.beaconTv;
    }

    public static ArrayList<String> getBeaconList(TractorUpdateActivity activity) {
        return activity.beaconNames;
    }

    public static EditText getTelNumberField(TractorUpdateActivity activity) {
        return activity.editTextTeleDvcNo;
    }

    public static EditText getTractorNameField(TractorUpdateActivity activity) {
        return activity.editTextSerialNo;
    }

    /**
     * getWaitMachineUpdate returns the machine being edited, not FLAG_WAIT_MACHINE_UPDATE.
     */
    public static MachineInfoBase getWaitMachineUpdate(TractorUpdateActivity activity) {
        return activity.mSelectedTractor;
    }

    public static String getOrgTractorName(TractorUpdateActivity activity) {
        return activity.orgTractorName;
    }

    public static float getProgressValue(TractorUpdateActivity activity) {
        return activity.progressValue;
    }

    public static boolean isAsyncStarted(TractorUpdateActivity activity) {
        return activity.FLAG_ASYNC_STARTED_TU;
    }

    /**
     * isQ2Pending and isIPending return the FLAG_*_RESPONSE_RECEIVED fields unchanged.
     */
    public static boolean isQ2Pending(TractorUpdateActivity activity) {
        return activity.FLAG_Q2_RESPONSE_RECEIVED;
    }

    public static boolean isIPending(TractorUpdateActivity activity) {
        return activity.FLAG_I_RESPONSE_RECEIVED;
    }

    public static boolean isStep2Delivered(TractorUpdateActivity activity) {
        return activity.STEP_2_COMPLETE_SMS_DELIVERED;
    }

    /**
     * Every set* accessor stores its argument in the matching field and returns that same value,
     * so a caller can assign and use it in one expression.
     */
    public static int setAutoAlertValue(TractorUpdateActivity activity, int autoAlert) {
        activity.autoAlert = autoAlert;
        return autoAlert;
    }

    public static int setFenceStatusValue(TractorUpdateActivity activity, int fenceStatus) {
        activity.fenceStatus = fenceStatus;
        return fenceStatus;
    }

    public static int setWorkReportValue(TractorUpdateActivity activity, int workReportSetting) {
        activity.workReportSetting = workReportSetting;
        return workReportSetting;
    }

    public static int setAcreReportValue(TractorUpdateActivity activity, int acreReportSetting) {
        activity.acreReportSetting = acreReportSetting;
        return acreReportSetting;
    }

    public static int setExportValue(TractorUpdateActivity activity, int exportSetting) {
        activity.exportSetting = exportSetting;
        return exportSetting;
    }

    public static Boolean setHasUnsavedChanges(TractorUpdateActivity activity, Boolean hasUnsavedChanges) {
        activity.hasUnsavedChanges = hasUnsavedChanges;
        return hasUnsavedChanges;
    }

    public static float setProgressValue(TractorUpdateActivity activity, float progressValue) {
        activity.progressValue = progressValue;
        return progressValue;
    }

    public static boolean setAsyncStarted(TractorUpdateActivity activity, boolean FLAG_ASYNC_STARTED_TU) {
        activity.FLAG_ASYNC_STARTED_TU = FLAG_ASYNC_STARTED_TU;
        return FLAG_ASYNC_STARTED_TU;
    }

    public static boolean setQ2Pending(TractorUpdateActivity activity, boolean FLAG_Q2_RESPONSE_RECEIVED) {
        activity.FLAG_Q2_RESPONSE_RECEIVED = FLAG_Q2_RESPONSE_RECEIVED;
        return FLAG_Q2_RESPONSE_RECEIVED;
    }

    public static boolean setIPending(TractorUpdateActivity activity, boolean FLAG_I_RESPONSE_RECEIVED) {
        activity.FLAG_I_RESPONSE_RECEIVED = FLAG_I_RESPONSE_RECEIVED;
        return FLAG_I_RESPONSE_RECEIVED;
    }

    /**
     * setQ2ResponseReceived and invokeSetIResponseReceived write q2SmsDelivered and
     * i11SmsDelivered. They leave the FLAG_*_RESPONSE_RECEIVED fields untouched.
     */
    public static boolean setQ2ResponseReceived(TractorUpdateActivity activity, boolean q2SmsDelivered) {
        activity.q2SmsDelivered = q2SmsDelivered;
        return q2SmsDelivered;
    }

    public static boolean invokeSetIResponseReceived(TractorUpdateActivity activity, boolean i11SmsDelivered) {
        activity.i11SmsDelivered = i11SmsDelivered;
        return i11SmsDelivered;
    }

    public static boolean setStep2Delivered(TractorUpdateActivity activity, boolean STEP_2_COMPLETE_SMS_DELIVERED) {
        activity.STEP_2_COMPLETE_SMS_DELIVERED = STEP_2_COMPLETE_SMS_DELIVERED;
        return STEP_2_COMPLETE_SMS_DELIVERED;
    }

    /**
     * The invoke*, on*SwitchedOff and static showAcreReportOffDialog methods forward straight to
     * the instance methods below, so the app.ui classes can drive the save, dialog and timeout
     * flow.
     */
    public static void invokeHandleSettingsSaved(TractorUpdateActivity activity) {
        activity.handleSettingsSaved();
    }

    public static void invokeHandleMsgNotSent(TractorUpdateActivity activity) {
        activity.handleMsgNotSent();
    }

    public static void invokeRequestSmsPermission(TractorUpdateActivity activity) {
        activity.requestSmsPermission();
    }

    public static void invokeCancelAfterTimeout(TractorUpdateActivity activity) {
        activity.cancelAfterTimeout();
    }

    public static void invokeShowFenceStatusChangeDialog(TractorUpdateActivity activity) {
        activity.showFenceStatusChangeDialog();
    }

    public static void invokeShowFenceStatusOnWithNoBeaconDialog(TractorUpdateActivity activity) {
        activity.showFenceStatusOnWithNoBeaconDialog();
    }

    public static void onAutoAlertSwitchedOff(TractorUpdateActivity activity) {
        activity.showAutoAlertOffDialog();
    }

    public static void onWorkReportSwitchedOff(TractorUpdateActivity activity) {
        activity.showWorkReportOffDialog();
    }

    public static void showAcreReportOffDialog(TractorUpdateActivity activity) {
        activity.showAcreReportOffDialog();
    }

    public static void invokeSaveClicked(TractorUpdateActivity activity) {
        activity.saveClicked();
    }

    public static void invokeShowSpinner(TractorUpdateActivity activity) {
        activity.showSpinner();
    }

    public static void invokeShowPopUpAfterTeleDeviceNumChanged(TractorUpdateActivity activity) {
        activity.showPopUpAfterTeleDeviceNumChanged();
    }

    public static void invokeSetEditMode(TractorUpdateActivity activity) {
        activity.setEditMode();
    }

    public static void invokeShowBeaconIntervalChangeDialog(TractorUpdateActivity activity, String interval) {
        activity.showBeaconIntervalChangeDialog(interval);
    }

    @Override
    public void onBackPressed() {
        // hasUnsavedChanges becomes true in onCreate when a response flag is 0, and otherwise
        // through setHasUnsavedChanges. While it is true, Back shows the save-or-leave pop-up
        // instead of closing the screen.
        if (hasUnsavedChanges) {
            showExitPopUp();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tractor_update_layout);
        setTitle(getResources().getString(R.string.tractor_profile));

        context = this;
        activity = this;
        mMachineDbAdapter = MachineDao.getInstance(context);
        // The machine being edited is shared through ConfigReceiver rather than the Intent. It must
        // be set before this activity starts, or initUi fails on null and finishes the screen.
        mSelectedTractor = ConfigReceiver.machineToEdit;

        // initUi catches its own exceptions and calls finish. Returning here keeps onCreate from
        // reading mSelectedTractor or unset views after a failed setup.
        initUi();
        if (isFinishing()) {
            return;
        }

        // The handler is created on the main thread, so runnables posted to it, such as the update
        // timeout, run on the main thread.
        handler = new Handler();

        if (mSelectedTractor.getFlagResponseQSettingChange() == 0 || mSelectedTractor.getFlagResponseISettingChange() == 0) {
            enableFields();
            setEditMode();
            hasUnsavedChanges = true;
        }

        // Runs last, so a refusal that finishes the activity comes after the form is built.
        checkSmsPermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Open dialogs are dismissed here so none stays attached to the window of a destroyed
            // activity; each field may be null if that dialog was never created.
            if (popUpDialog != null && popUpDialog.isShowing()) {
                popUpDialog.dismiss();
            }
            if (requirePermissionDialog != null && requirePermissionDialog.isShowing()) {
                requirePermissionDialog.dismiss();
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
            // Each receiver is unregistered separately inside one try. unregisterReceiver throws
            // for a receiver that was not registered, so a failure stops the later calls in this
            // block, and the exception is only printed.
            unregisterReceiver(Q2SmsSentReceiver);
            unregisterReceiver(Q2SmsDeliverReceiver);
            unregisterReceiver(I11SmsSentReceiver);
            unregisterReceiver(I11SmsDeliverReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 98 matches the one passed in requestSmsPermission. A refusal, or a cancelled
        // request that arrives with empty arrays, finishes the activity, so the screen never stays
        // open without SEND_SMS.
        switch (requestCode) {
            case 98: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppLog.logInfo(TAG, "WRITE_EXTERNAL_STORAGE permission was granted");
                } else {
                    AppLog.logWarning(TAG, "WRITE_EXTERNAL_STORAGE permission denied. in else in onRequestPermissionsResult. Finishing activity");
                    finish();
                }

            }


        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        AppLog.logInfo(TAG, "in onRestart");

        // Returning to the screen closes a leftover progress dialog only when a wait has already
        // ended (false); during a wait (true) the dialog stays, and null means no wait has begun
        // or been cancelled.
        if (FLAG_WAIT_MACHINE_UPDATE != null) {
            if (!FLAG_WAIT_MACHINE_UPDATE) {
                cancelProgressDialog();
                AppLog.logInfo(TAG, "in onRestart. As (FLAG_WAIT_MACHINE_UPDATE == false). cancelProgressDialog called");
            } else {
                AppLog.logInfo(TAG, "in onRestart. Still FLAG_WAIT_MACHINE_UPDATE not false");
            }
        } else {
            AppLog.logError(TAG, "in onRestart. FLAG_WAIT_MACHINE_UPDATE null !");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The sent and delivered receivers are active only between onResume and onPause, so a
            // report broadcast while the screen is paused does not reach them.
            registerReceiver(Q2SmsSentReceiver, new IntentFilter(Q2_SMS_SENT));
            registerReceiver(Q2SmsDeliverReceiver, new IntentFilter(Q2_SMS_DELIVERED));
            registerReceiver(I11SmsSentReceiver, new IntentFilter(I11_SMS_SENT));
            registerReceiver(I11SmsDeliverReceiver, new IntentFilter(I11_SMS_DELIVERED));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        AppLog.logInfo(TAG, "in onStop. un-registering receivers mQ2SuccessReceiver & mI11SuccessReceiver");
        try {
            // These two local receivers are registered only in cancelAfterTimeout, so the
            // unregister calls can throw when no timeout happened; the catch absorbs that.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(Q2SuccessReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(I11SuccessReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached after both responses are confirmed, from onPostExecute or from other classes through
     * invokeHandleSettingsSaved. It reports success, sets RESULT_OK with an empty intent for the
     * caller, and closes the screen.
     */
    public final void handleSettingsSaved() {
        AppLog.logInfo(TAG, "in handleTractorSettingsSaved");
        Toast.makeText(context, context.getString(R.string.toast_settings_saved), Toast.LENGTH_LONG).show();

        enableFields();

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);

        AppLog.logInfo(TAG, "in handleTractorSettingsSaved. calling finish()");
        finish();
    }

    /**
     * Runs after a save whose countByTractor result was at least 1, and decides what the tractor
     * must be told. FLAG_Q2_SMS and FLAG_I_SMS are local and mean "nothing to send" for that
     * message.
     */
    public final void handleTractorUpdatedInDb() {
        try {
            AppLog.logInfo(TAG, "in handleTractorUpdatedInDb");

            boolean FLAG_Q2_SMS = false, FLAG_I_SMS = false;
            FLAG_ASYNC_STARTED_TU = false;
            AppLog.logInfo(TAG, "in handleTractorUpdatedInDb. FLAG_ASYNC_STARTED_TU made false");

            // Export files are renamed only if an old name exists and differs from the saved one.
            // The rename runs on its own thread, so this method goes on without waiting for it.
            if (!TextUtils.isEmpty(orgTractorName) && !mSelectedTractor.getMachineName().equals(orgTractorName)) {
                renameExportFiles();
            }

            if (1 == originalQ2Settings) {
                if (mSelectedTractor.getBeaconInterval().equals(originalBeaconName)
                        && mSelectedTractor.getAutoAlertFlag() == originalAutoAlert
                        && mSelectedTractor.getFenceStatus() == originalFenceStatus) {
                    FLAG_Q2_SMS = true;
                } else {
                    AppLog.logInfo(TAG, "made setFlag_response_Q_setting_change to FLAG_Q_DATA_RECORDED i.e. 0");
                    handleQFlagZeroOrChanged();
                }
            } else {
                AppLog.logInfo(TAG, "made setFlag_response_Q_setting_change to FLAG_Q_DATA_RECORDED i.e. 0");
                handleQFlagZeroOrChanged();
            }

            if (1 == originalIFlag) {
                if (mSelectedTractor.getAutoAlertFlag() == originalAutoAlert
                        && mSelectedTractor.getWorkReportEnabled() == originalWorkReportSetting
                        && mSelectedTractor.getAcreReportEnabled() == originalAcreReportSetting) {
                    FLAG_I_SMS = true;
                } else {
                    AppLog.logInfo(TAG, "made setFlag_response_I_setting_change to DATA_NOT_RECORDED i.e. 0 - in first else");
                    handleIFlagZeroOrChanged();
                }
            } else {
                AppLog.logInfo(TAG, "made setFlag_response_setting_change to " + "DATA_NOT_RECORDED i.e. 0" + " - in second else");
                handleIFlagZeroOrChanged();
            }

            // Nothing had to be sent to the tractor, so the update is complete
            if (FLAG_Q2_SMS && FLAG_I_SMS) {
                sendOkIntentAndFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logInfo(TAG, "in handleTractorUpdatedInDb. Exception: " + e.getMessage());
        }
    }

    /**
     * Builds the form: it loads the lookup lists, binds the views, copies the machine's values
     * into the widgets and working fields, attaches listeners, disables input and takes the
     * snapshot. A null machine or a failing lookup lands in the catch, which finishes the
     * activity.
     */
    public final void initUi() {
        try {
            // One ProgressDialog is built here and reused by showProgressDialog and
            // cancelProgressDialog for every wait; the themed wrapper gives it the AppCompat
            // dialog style.
            progressDialog = new ProgressDialog(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Dialog));
            // Combines and machines are read once, when the screen opens. Later duplicate checks
            // use these lists, not a fresh query.
            combines = CombineDao.getInstance(context).listCombines();

            machines = mMachineDbAdapter.listTractors();

            TextView tractorHeader = (TextView) findViewById(R.id.mTvHeaderTU);
            editTextSerialNo = (EditText) findViewById(R.id.mEtTractorNameU);
            msgBelowEditSettings = (TextView) findViewById(R.id.mTvMsgBelow);
            beaconTv = (TextView) findViewById(R.id.mTvBeaconU);
            editTextTeleDvcNo = (EditText) findViewById(R.id.mEtTelDevNo);
            ll_firstRow = (LinearLayout) findViewById(R.id.ll_1st_row_parent);
            ll_secondRow = (LinearLayout) findViewById(R.id.ll_2nd_row_parent);
            ll_thirdRow = (LinearLayout) findViewById(R.id.ll_3rd_row_parent);
            ll_fourthRow = (LinearLayout) findViewById(R.id.ll_4th_row_parent);
            ll_fifthRow = (LinearLayout) findViewById(R.id.ll_5th_row_parent);

            editImage = (ImageView) findViewById(R.id.mEditImg);
            saveBtn = (Button) findViewById(R.id.btn_Save);
            cancelBtn = (Button) findViewById(R.id.btn_Cancel);
            autoAlertToggle = (Switch) findViewById(R.id.mTogSwitchAutoAlertU);
            fenceStatusToggle = (Switch) findViewById(R.id.mTogSwitchFenceStatusU);
            exportToggle = (Switch) findViewById(R.id.mTogSwitchExport);
            workReportToggle = (Switch) findViewById(R.id.mTogSwitchWorkReport);
            acreReportToggle = (Switch) findViewById(R.id.mTogSwitchAcreReport);

            // Update UI with information of the selected tractor
            tractorHeader.setText(mSelectedTractor.getMachineName());
            // The stored value is a beacon key; beaconTv shows its label, and updateTractorInDb
            // maps the label back to a key through getLabelToBeaconKey.
            beaconTv.setText(ConfigReceiver.getBeaconLabels(context).get(mSelectedTractor.getBeaconInterval()));
            beaconNames = new ArrayList<>(ConfigReceiver.getLabelToBeaconKey(context).keySet());
            // A blank entry is inserted at position 0 so the spinner has a first item that is not
            // an interval.
            beaconNames.add(0, "");

            // The working copies start equal to the stored machine, so saving without touching any
            // toggle writes the same values back.
            autoAlert = mSelectedTractor.getAutoAlertFlag();
            fenceStatus = mSelectedTractor.getFenceStatus();
            workReportSetting = mSelectedTractor.getWorkReportEnabled();
            acreReportSetting = mSelectedTractor.getAcreReportEnabled();
            exportSetting = mSelectedTractor.getExportEnabled();

            editTextSerialNo.setText(mSelectedTractor.getMachineName());
            editTextTeleDvcNo.setText(mSelectedTractor.getTeleDeviceNo());

            // Auto alert, export, work report and acre report show as on only for the exact value
            // 1, while the fence switch shows as on for any non-zero value.
            if (mSelectedTractor.getAutoAlertFlag() == 1) {
                autoAlertToggle.setChecked(true);
            } else {
                autoAlertToggle.setChecked(false);
            }
            if (mSelectedTractor.getFenceStatus() == 0) {
                fenceStatusToggle.setChecked(false);
            } else {
                fenceStatusToggle.setChecked(true);
            }
            if (mSelectedTractor.getExportEnabled() == 1) {
                exportToggle.setChecked(true);
            } else {
                exportToggle.setChecked(false);
            }
            if (mSelectedTractor.getWorkReportEnabled() == 1) {
                workReportToggle.setChecked(true);
            } else {
                workReportToggle.setChecked(false);
            }
            if (mSelectedTractor.getAcreReportEnabled() == 1) {
                acreReportToggle.setChecked(true);
            } else {
                acreReportToggle.setChecked(false);
            }
            // Set Listeners
            editTextSerialNo.addTextChangedListener(new TractorNameTextWatcher(this));
            editTextTeleDvcNo.addTextChangedListener(new TelNumberTextWatcher(this));
            ll_firstRow.setOnClickListener(new TractorUpdateFocusListener(this));
            ll_secondRow.setOnClickListener(new TractorUpdateKeyboardListener(this));
            ll_thirdRow.setOnClickListener(new TractorUpdateClickListener(this));
            editImage.setOnClickListener(new TractorUpdateStartListener(this));
            saveBtn.setOnClickListener(new TractorUpdateSaveListener(this));
            cancelBtn.setOnClickListener(new TractorUpdateCancelListener(this));
            // Listeners are attached only after setChecked has placed the stored values, so
            // filling the form does not fire the toggle listeners or their confirmation dialogs.
            autoAlertToggle.setOnCheckedChangeListener(new TractorUpdateToggleListenerOne(this));
            fenceStatusToggle.setOnCheckedChangeListener(fenceStatusListener);
            exportToggle.setOnCheckedChangeListener(new TractorUpdateToggleListenerTwo(this));
            workReportToggle.setOnCheckedChangeListener(new TractorUpdateToggleListenerThree(this));
            acreReportToggle.setOnCheckedChangeListener(new TractorUpdateToggleListenerFour(this));

            // Disable the fields by default
            disableFields();

            // Taken after the widgets are filled but before any user edit, so the original* fields
            // hold the values as stored.
            snapshotOriginalValues();
        } catch (Exception e) {
            // The screen cannot work without its views or machine, so it is closed instead of
            // being left half built; finish is wrapped in its own try.
            AppLog.logError(TAG, "Exception in inItUi: " + e.getMessage());
            e.printStackTrace();
            AppLog.logError(TAG, "Now closing the activity");
            try {
                finish();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }


    }

    /**
     * Checks run in a fixed order and stop at the first failure, each setting an error on a field:
     * device number equal to serial, then the dealer number, then both duplicated, then serial
     * only, then device only. Both values are trimmed first, so " 123" and "123" count as equal.
     * Any exception returns false.
     */
    public final boolean isNumberUnique() {

        try {
            AppLog.logInfo(TAG, "in isNumUnique");
            String teleDeviceNo = editTextTeleDvcNo.getText().toString().trim();
            String serialNo = editTextSerialNo.getText().toString().trim();

            // Tractor Serial No. and Device No. can NOT be same
            if (teleDeviceNo.equals(serialNo)) {
                editTextSerialNo.setError(context.getString(R.string.numbers_equal_error));
                return false;
            }

            // The device number may not equal the dealer number from AppPrefs.
            if (teleDeviceNo.equals(AppPrefs.getDealerNoInPrefs(context))) {
                editTextSerialNo.setError(context.getString(R.string.toast_number_already_use_of_dealer));
                editTextSerialNo.requestFocus();
                return false;
            }
            // Both Serial No and Device No already exist in database.
            loadExcludedNumberLists();
            if (serialNumbers.contains(serialNo) && teleNumbers.contains(teleDeviceNo)) {
                editTextSerialNo.setError(context.getString(R.string.toast_serial_tele_device_number_duplicate));
                editTextSerialNo.requestFocus();
                return false;
            }
            // Serial No. already exist in database.
            else if (serialNumbers.contains(serialNo)) {
                editTextSerialNo.setError(context.getString(R.string.toast_serial_number_duplicate));
                editTextSerialNo.requestFocus();
                return false;
            }
            // Device No. already exist in database.
            else if (teleNumbers.contains(teleDeviceNo)) {
                editTextTeleDvcNo.setError(context.getString(R.string.toast_tele_device_number_duplicate));
                editTextTeleDvcNo.requestFocus();
                return false;
            }


            AppLog.logInfo(TAG, "in isNumUnique. at last, nothing matched, returning true");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError(TAG, "in isNumUnique. Exception: " + e.getMessage());
            return false;
        }
    }

    /**
     * The rename work runs on a new plain thread, so it must not touch views directly.
     */
    public final void renameExportFiles() {
        AppLog.logInfo(TAG, "in renameExportFiles");
        new Thread(new TractorUpdateRunnable(this)).start();
    }

    /**
     * Called directly, or from the permission pop-up through invokeRequestSmsPermission; the
     * result comes back to onRequestPermissionsResult with the same code.
     */
    public final void requestSmsPermission() {
        // Permission has not been granted yet. Request it directly.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SEND_SMS}, 98);
    }

    /**
     * Save path: clear the message line, validate format, validate uniqueness, store the values,
     * then branch on the result. Any failed check returns early with the machine object not yet
     * changed, because updateTractorInDb runs only after both checks pass.
     */
    public final void saveClicked() {
        AppLog.logInfo(TAG, "in saveBtnClicked");

        msgBelowEditSettings.setText("");

        if (areValuesWrong()) {
            AppLog.logInfo(TAG, "in saveClicked. in if areValuesWrong. returning");
            return;
        }
        if (!isNumberUnique()) {
            AppLog.logInfo(TAG, "in saveClicked. in if !isNumUnique(). returning");
            return;
        }

        // A result below 1, meaning 0 or negative, counts as a failed save and leads to the
        // duplicate diagnostics; 1 or more goes on to the SMS decision.
        long updateStatus = updateTractorInDb();
        if (updateStatus < 1) {
            handleTractorNotUpdatedInDb();
        } else {
            handleTractorUpdatedInDb();
        }

    }

    /**
     * Used when neither message needs sending. The caller receives RESULT_OK with an empty intent,
     * as in handleSettingsSaved, but without the toast.
     */
    public final void sendOkIntentAndFinish() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
        AppLog.logInfo(TAG, "in sendOkIntentAndFinish. called finish()");
    }

    public final void showAcreReportOffDialog() {
        AppLog.logInfo(TAG, "in showAcreReportOffDialog");
        try {

            // Each pop-up helper follows one pattern: skip if the activity is finishing, build a
            // new untitled Dialog into the field so accessors return the current one, show it,
            // then wire the yes and no buttons to listener classes that receive this activity.
            if (!((Activity) context).isFinishing()) {
                acreReportDialog = new Dialog(context);
                acreReportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                acreReportDialog.setContentView(R.layout.acre_report_settiing_off_pop_up);
                acreReportDialog.show();
                Button noButton = (Button) acreReportDialog.findViewById(R.id.btn_no);
                Button yesButton = (Button) acreReportDialog.findViewById(R.id.btn_yes);
                noButton.setOnClickListener(new TractorUpdateCheckClickListenerB(this));

                yesButton.setOnClickListener(new TractorUpdateRetryListenerB(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showAutoAlertOffDialog() {
        AppLog.logInfo(TAG, "in showAutoAlertOffDialog");
        try {

            if (!((Activity) context).isFinishing()) {
                autoAlertDialog = new Dialog(context);
                autoAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                autoAlertDialog.setContentView(R.layout.auto_alert_off_setting_pop_up);
                autoAlertDialog.show();
                Button noButton = (Button) autoAlertDialog.findViewById(R.id.btn_no);
                Button yesButton = (Button) autoAlertDialog.findViewById(R.id.btn_yes);
                noButton.setOnClickListener(new TractorUpdateDismissListener(this));
                yesButton.setOnClickListener(new TractorUpdateResetListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new Dialog each time into fenceStatusDialog, the same field
     * showFenceStatusOnWithNoBeaconDialog uses, so getFenceStatusDialog returns whichever was
     * built last.
     */
    public final void showFenceStatusChangeDialog() {
        AppLog.logInfo(TAG, "in showFenceStatusChangeDialog");
        try {
            if (!((Activity) context).isFinishing()) {
                fenceStatusDialog = new Dialog(context);
                fenceStatusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                fenceStatusDialog.setContentView(R.layout.fence_status_change_setting_pop_up);
                fenceStatusDialog.show();
                Button noButton = (Button) fenceStatusDialog.findViewById(R.id.btn_no);
                Button yesButton = (Button) fenceStatusDialog.findViewById(R.id.btn_yes);
                noButton.setOnClickListener(new TractorUpdateCheckedClickListener(this));
                yesButton.setOnClickListener(new TractorUpdateZeroClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public final void showFenceStatusOnWithNoBeaconDialog() {
        AppLog.logInfo(TAG, "in showFenceStatusOnWithNoBeaconDialog");
        try {

            if (!((Activity) context).isFinishing()) {
                fenceStatusDialog = new Dialog(context);
                fenceStatusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                fenceStatusDialog.setContentView(R.layout.fence_status_off_setting_pop_up_sms_cost);
                fenceStatusDialog.show();
                Button noButton = (Button) fenceStatusDialog.findViewById(R.id.btn_no);
                Button yesButton = (Button) fenceStatusDialog.findViewById(R.id.btn_yes);

                noButton.setOnClickListener(new TractorUpdateUncheckedClickListener(this));
                yesButton.setOnClickListener(new TractorUpdateOneClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown by onBackPressed while changes are unsaved. popUpDialog is shared with
     * showPopUpAfterTeleDeviceNumChanged, and onDestroy dismisses whichever one is showing.
     */
    public final void showExitPopUp() {
        try {
            AppLog.logDebug(TAG, "in showPopUp");
            if (!((Activity) context).isFinishing()) {
                popUpDialog = new Dialog(context);
                popUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popUpDialog.setContentView(R.layout.setting_save_dialog_back_press_add_update);
                popUpDialog.show();
                Button dismissBtn = (Button) popUpDialog.findViewById(R.id.btn_yes_setting_save);
                // This local cancelBtn is the pop-up's own button. It hides the cancelBtn field,
                // which is left untouched here.
                Button cancelBtn = (Button) popUpDialog.findViewById(R.id.btn_no_setting_save);

                dismissBtn.setOnClickListener(new TractorUpdateDismissClickListener(this));
                cancelBtn.setOnClickListener(new TractorUpdateCancelClickListener(this));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showPopUpAfterTeleDeviceNumChanged() {
        try {
            AppLog.logDebug(TAG, "in showPopUpAfterTeleDeviceNumChanged");
            if (!((Activity) context).isFinishing()) {
                popUpDialog = new Dialog(context);
                popUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popUpDialog.setContentView(R.layout.setting_save_dialog_tele_device_num_update);
                popUpDialog.show();
                Button yesBtn = (Button) popUpDialog.findViewById(R.id.btn_yes_setting_yes);
                Button cancelBtn = (Button) popUpDialog.findViewById(R.id.btn_no_setting_save);

                yesBtn.setOnClickListener(new TractorUpdateReloadClickListener(this));
                cancelBtn.setOnClickListener(new TractorUpdateCancelListener3(this));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the shared dialog to a blocking horizontal bar at 0, with number and percent text
     * hidden. It runs only if the dialog is not already showing, so calling it from both the Q2
     * and I11 paths leaves one dialog with its progress reset only once.
     */
    public final void showProgressDialog() {
        try {
            if (!((Activity) context).isFinishing()) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.setMessage(context.getString(R.string.progress_dialog_msg));
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setProgress(0);
                    progressValue = 0;
                    progressDialog.setProgressNumberFormat(null);
                    progressDialog.setProgressPercentFormat(null);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setTitle(context.getString(R.string.progress_dialog_title));

                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from checkSmsPermission when the system advises showing a rationale; its buttons are
     * handled by the permission listener classes.
     */
    public final void showRequirePermissionPopUp() {
        try {

            if (!((Activity) context).isFinishing()) {
                AppLog.logInfo(TAG, "in showRequirePermissionPopUp. showing dialog");
                requirePermissionDialog = new Dialog(context);
                requirePermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                requirePermissionDialog.setContentView(R.layout.require_permission_dialog);
                TextView text = (TextView) requirePermissionDialog.findViewById(R.id.tv_dialog_message);
                text.setText(context.getString(R.string.require_sms_permission_text));
                requirePermissionDialog.show();
                Button noButton = (Button) requirePermissionDialog.findViewById(R.id.btn_no_require_permission);
                Button yesButton = (Button) requirePermissionDialog.findViewById(R.id.btn_yes_require_permission);

                noButton.setOnClickListener(new TractorUpdatePermissionNoListener(this));

                yesButton.setOnClickListener(new TractorUpdatePermissionYesListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Fills the spinner with beaconNames and opens it at once with performClick. The selection
     * listener is attached after the adapter is set, and each call builds a new adapter from the
     * current list.
     */
    public final void showSpinner() {
        AppLog.logInfo(TAG, "in showSpinner");
        Spinner spinner = (Spinner) findViewById(R.id.spinner_beacon_select);
        ArrayAdapter<String> beaconAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, beaconNames);
        beaconAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(beaconAdapter);
        spinner.setPrompt(context.getResources().getString(R.string.choose_interval));
        spinner.performClick();

        spinner.setOnItemSelectedListener(new TractorUpdateBeaconSpinnerListener(this));
    }

    public final void showWorkReportOffDialog() {
        AppLog.logInfo(TAG, "in showWorkReportOffDialog");
        try {
            if (!((Activity) context).isFinishing()) {
                workReportDialog = new Dialog(context);
                workReportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                workReportDialog.setContentView(R.layout.work_report_setting_off_pop_up_layout);
                workReportDialog.show();
                Button noButton = (Button) workReportDialog.findViewById(R.id.btn_no);
                Button yesButton = (Button) workReportDialog.findViewById(R.id.btn_yes);
                noButton.setOnClickListener(new TractorUpdateCheckClickListener(this));
                yesButton.setOnClickListener(new TractorUpdateRetryClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Stores the values the change checks need: beacon key, auto alert, fence status, both
     * response flags, work report and acre report. Export is not part of the snapshot, so changing
     * only export sends no SMS.
     */
    public final void snapshotOriginalValues() {
        originalBeaconName = mSelectedTractor.getBeaconInterval();
        originalAutoAlert = mSelectedTractor.getAutoAlertFlag();
        originalFenceStatus = mSelectedTractor.getFenceStatus();
        originalQ2Settings = mSelectedTractor.getFlagResponseQSettingChange();
        originalIFlag = mSelectedTractor.getFlagResponseISettingChange();
        originalWorkReportSetting = mSelectedTractor.getWorkReportEnabled();
        originalAcreReportSetting = mSelectedTractor.getAcreReportEnabled();
    }

    /**
     * Copies the form and the working fields into the machine object, then returns
     * MachineDao.countByTractor for it. saveClicked and the log treat that number as the count of
     * affected rows.
     */
    public final long updateTractorInDb() {
        orgTractorName = mSelectedTractor.getMachineName();

        mSelectedTractor.setMachineName(editTextSerialNo.getText().toString());
        mSelectedTractor.setTeleDeviceNo(editTextTeleDvcNo.getText().toString());

        // Maps the shown label back to its beacon key; areValuesWrong has already checked that the
        // label is a key of the same map.
        mSelectedTractor.setBeaconInterval(ConfigReceiver.getLabelToBeaconKey(context).get(beaconTv.getText().toString()));

        mSelectedTractor.setAutoAlertFlag(autoAlert);
        mSelectedTractor.setFenceStatus(fenceStatus);
        mSelectedTractor.setWorkReportEnabled(workReportSetting);
        mSelectedTractor.setAcreReportEnabled(acreReportSetting);
        mSelectedTractor.setExportEnabled(exportSetting);
        long numberOfRowsAffected = mMachineDbAdapter.countByTractor(mSelectedTractor);
        AppLog.logInfo(TAG, "in updateTractorInDb. numberOfRowsAffected: " + numberOfRowsAffected);
        return numberOfRowsAffected;


    }

    /**
     * Returns true on the first format problem and puts the error on that field. Fields are
     * checked untrimmed, so spaces count toward both the emptiness and length checks. Earlier
     * errors are cleared once their field passes.
     */
    public final boolean areValuesWrong() {
        AppLog.logInfo(TAG, "in areValuesWrong");
        String machineName = editTextSerialNo.getText().toString();
        String teleDeviceNo = editTextTeleDvcNo.getText().toString();


        if (TextUtils.isEmpty(machineName)) {
            editTextSerialNo.setError(context.getString(R.string.field_cannot_be_empty_label));
            editTextSerialNo.requestFocus();
            return true;
        } else {
            editTextSerialNo.setError(null);
        }

        if (TextUtils.isEmpty(teleDeviceNo)) {
            editTextTeleDvcNo.setError(context.getString(R.string.field_cannot_be_empty_label));
            editTextTeleDvcNo.requestFocus();
            return true;
        } else {
            editTextTeleDvcNo.setError(null);
        }

        // The device number must be exactly 10 characters. Example: "9876543210" passes, while the
        // 11-character "98765432101" or a 10-digit number with a trailing space fails.
        int telLength = editTextTeleDvcNo.getText().length();

        if (telLength != 10) {
            editTextTeleDvcNo.setError(context.getString(R.string.phone_no_length_not_valid_label));
            editTextTeleDvcNo.requestFocus();
            return true;
        }
        // The beacon text must be one of the label keys, which rejects any text that is not a
        // known label.
        if (!ConfigReceiver.getLabelToBeaconKey(context).containsKey(beaconTv.getText().toString())) {
            beaconTv.setError(context.getString(R.string.choose_interval));
            beaconTv.requestFocus();
            return true;
        }
        return false;
    }


    /**
     * Ends a wait: it clears the wait flag, registers the two local response receivers on their
     * actions, closes the progress dialog and re-enables the form and buttons. Setting
     * FLAG_WAIT_MACHINE_UPDATE to false also ends the polling loop in doInBackground at its next
     * check.
     */
    public final void cancelAfterTimeout() {
        AppLog.logInfo(TAG, "in cancelAfterTimeout_TractorUpdate");
        FLAG_WAIT_MACHINE_UPDATE = false;
        try {
            LocalBroadcastManager.getInstance(context).registerReceiver(Q2SuccessReceiver, new IntentFilter("jd.q2_received_action"));
            LocalBroadcastManager.getInstance(context).registerReceiver(I11SuccessReceiver, new IntentFilter("jd.1ii_received_action"));
            AppLog.logInfo(TAG, "in cancelAfterTimeout_TractorUpdate. mQ2SuccessReceiver & mI11SuccessReceiver receivers registered");
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelProgressDialog();
        enableFields();
        editImage.setEnabled(true);
        saveBtn.setEnabled(true);
        cancelBtn.setEnabled(true);

        STEP_2_COMPLETE_SMS_DELIVERED = false;
        AppLog.logInfo(TAG, "in cancelAfterTimeout_TractorUpdate. STEP_2_COMPLETE_SMS_DELIVERED made false");
    }

    public final void cancelProgressDialog() {
        AppLog.logInfo(TAG, "in cancelProgressDialog");
        try {
            // Dismisses only a dialog that is showing on an activity that is not finishing, so
            // calling this twice, or after onDestroy has closed the dialog, does nothing.
            if (!((Activity) context).isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                AppLog.logInfo(TAG, "in cancelProgressDialog. cancelling progress dialog");
                progressDialog.setProgress(0);
                progressDialog.dismiss();
                progressValue = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When SEND_SMS is missing, the system either advises a rationale, which shows the explanation
     * pop-up first, or the permission is requested at once; when it is already granted nothing
     * happens.
     */
    public final void checkSmsPermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.SEND_SMS)) {
                AppLog.logInfo(TAG, "in check SEND_SMS Permission. in shouldShowRequestPermissionRationale");
                showRequirePermissionPopUp();
            } else {
                AppLog.logInfo(TAG, "in check SEND_SMS Permission. else shouldShowRequestPermissionRationale");
                requestSmsPermission();

            }
        }
    }

    /**
     * Disables every row, text field, the beacon text and all five switches; the edit image and
     * the Save and Cancel buttons are set separately by each caller.
     */
    public final void disableFields() {
        ll_firstRow.setEnabled(false);
        ll_secondRow.setEnabled(false);
        ll_thirdRow.setEnabled(false);
        ll_fourthRow.setEnabled(false);
        ll_fifthRow.setEnabled(false);

        editTextSerialNo.setEnabled(false);
        editTextTeleDvcNo.setEnabled(false);
        beaconTv.setEnabled(false);
        autoAlertToggle.setEnabled(false);
        fenceStatusToggle.setEnabled(false);
        workReportToggle.setEnabled(false);
        acreReportToggle.setEnabled(false);

        exportToggle.setEnabled(false);
    }

    public final void enableFields() {
        ll_firstRow.setEnabled(true);
        ll_secondRow.setEnabled(true);
        ll_thirdRow.setEnabled(true);
        ll_fourthRow.setEnabled(true);
        ll_fifthRow.setEnabled(true);

        editTextSerialNo.setEnabled(true);
        editTextTeleDvcNo.setEnabled(true);
        beaconTv.setEnabled(true);
        autoAlertToggle.setEnabled(true);
        fenceStatusToggle.setEnabled(true);
        workReportToggle.setEnabled(true);
        acreReportToggle.setEnabled(true);

        exportToggle.setEnabled(true);
    }

    /**
     * Marks the fields active with underline and white backgrounds, enables them, and shows the
     * Save and Cancel buttons. Because it calls enableFields itself, callers do not need to enable
     * first.
     */
    public final void setEditMode() {
        editTextSerialNo.setBackgroundResource(R.drawable.active_underline);
        editTextTeleDvcNo.setBackgroundResource(R.drawable.active_underline);
        beaconTv.setBackgroundResource(R.drawable.active_underline);

        autoAlertToggle.setBackgroundColor(ContextCompat.getColor(context, R.color.jd_white));
        fenceStatusToggle.setBackgroundColor(ContextCompat.getColor(context, R.color.jd_white));
        workReportToggle.setBackgroundColor(ContextCompat.getColor(context, R.color.jd_white));
        acreReportToggle.setBackgroundColor(ContextCompat.getColor(context, R.color.jd_white));

        exportToggle.setBackgroundColor(ContextCompat.getColor(context, R.color.jd_white));

        enableFields();
        saveBtn.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Appends every combine and every machine except the edited one, matched by machine id, to the
     * two lists. The lists are not cleared here, so each call adds the entries again; contains()
     * gives the same answer either way.
     */
    public final void loadExcludedNumberLists() {

        AppLog.logInfo(TAG, "in getListSerialDeviceNumberListExcludingSelf");
        try {
            if (combines != null) {
                for (int i = 0; i < combines.size(); i++) {
                    AlertRecord2 combine = combines.get(i);
                    serialNumbers.add(combine.getMachineName());
                    teleNumbers.add(combine.getTeleDeviceNo());
                }
            } else {
                AppLog.logInfo(TAG, "Database is empty");
            }

            if (machines != null) {
                for (int i = 0; i < machines.size(); i++) {
                    MachineInfoBase machine = machines.get(i);
                    if (mSelectedTractor != null && machine.getMachineId() == mSelectedTractor.getMachineId()) {
                        AppLog.logInfo(TAG, "in getListSerialDeviceNumberListExcludingSelf. same machine");
                    } else {
                        AppLog.logInfo(TAG, machines.size() + " " + machine.getTeleDeviceNo());
                        serialNumbers.add(machine.getMachineName());
                        teleNumbers.add(machine.getTeleDeviceNo());

                    }
                }
            } else {
                AppLog.logInfo(TAG, "Database is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns three strings in fixed order: polling minutes looked up from the beacon key, the
     * auto-alert flag and the fence status. handleQFlagZeroOrChanged reads them by index 0, 1 and
     * 2.
     */
    public final ArrayList<String> buildQ2ResponseParams() {
        ArrayList<String> q2ResponseParams = new ArrayList<>();

        String beaconKey = mSelectedTractor.getBeaconInterval();
        String pollingIntervalInMins = ConfigReceiver.getBeaconKeyToMinutes(context).get(beaconKey);
        q2ResponseParams.add(pollingIntervalInMins);

        int alertSetting = mSelectedTractor.getAutoAlertFlag();
        int fencingSetting = mSelectedTractor.getFenceStatus();

        q2ResponseParams.add(String.valueOf(alertSetting));
        q2ResponseParams.add(String.valueOf(fencingSetting));
        return q2ResponseParams;
    }

    public final void handleIFlagZeroOrChanged() {
        mSelectedTractor.setFlagResponseISettingChange(0);
        long updatedMachines = mMachineDbAdapter.countByTractor(mSelectedTractor);
        // Only a negative result stops here, before any SMS; zero continues and the message is
        // still sent.
        if (updatedMachines < 0) {
            AppLog.logError(TAG, "in handleIFlag0_Or_ValuesChanged. db update Failed");
            return;
        }

        // Request code 0 and flag 0: PendingIntent.getBroadcast returns the same PendingIntent for
        // an equal intent, and the distinct actions keep the I11 and Q2 sent and delivered reports
        // apart.
        PendingIntent sentPi = PendingIntent.getBroadcast(context, 0, new Intent(I11_SMS_SENT), 0);
        PendingIntent deliveredPi = PendingIntent.getBroadcast(context, 0, new Intent(I11_SMS_DELIVERED), 0);
        String automaticAlertsValues, sms;
        // The ten trailing values all copy the auto-alert flag: ten 1s when it is 1, and ten 0s
        // for any other value.
        if (mSelectedTractor.getAutoAlertFlag() == 1) {
            automaticAlertsValues = "1,1,1,1,1,1,1,1,1,1";
        } else {
            automaticAlertsValues = "0,0,0,0,0,0,0,0,0,0";
        }

        // Example: work report 1, acre report 0 and auto alert 1 give
        // "I11:1,0,1,1,1,1,1,1,1,1,1,1,1", which is three settings followed by the ten alert
        // values.
        sms = "I11:" + mSelectedTractor.getWorkReportEnabled() + "," + mSelectedTractor.getAcreReportEnabled() + "," + mSelectedTractor.getAutoAlertFlag() + "," + automaticAlertsValues;
        AppLog.logInfo(TAG, sms);
        // The poll interval is set to -1 before sending. The wait loop in AsyncCheckTractorUpdate
        // keeps running while it is still -1.
        ConfigReceiver.getInstance().setPollInterval(-1);
        FLAG_I_RESPONSE_RECEIVED = false;
        SmsSender.sendSMS(context, mSelectedTractor.getTeleDeviceNo(), null, sms, sentPi, deliveredPi); //sms to i11 from settings

        // After sending, the progress dialog is shown and the whole form, the edit image and both
        // buttons are locked until a reply, a timeout or a send failure re-enables them.
        showProgressDialog();

        disableFields();
        editImage.setEnabled(false);
        saveBtn.setEnabled(false);
        cancelBtn.setEnabled(false);
    }

    /**
     * Undoes the lock from a send: it re-enables the buttons and fields, closes the progress
     * dialog and returns to edit mode so the user can retry. Other classes call it through
     * invokeHandleMsgNotSent.
     */
    public final void handleMsgNotSent() {
        AppLog.logInfo(TAG, "in handleMsgNotSent");
        saveBtn.setEnabled(true);
        cancelBtn.setEnabled(true);
        cancelProgressDialog();
        enableFields();
        setEditMode();
    }

    public final void handleQFlagZeroOrChanged() {
        AppLog.logInfo(TAG, "in handleQFlag0_Or_ValuesChanged");
        mSelectedTractor.setFlagResponseQSettingChange(0);
        long updatedMachines = mMachineDbAdapter.countByTractor(mSelectedTractor);
        if (updatedMachines < 0) {
            AppLog.logError(TAG, "in handleQFlag0_Or_ValuesChanged. db update Failed");
            return;
        }

        PendingIntent sentPi = PendingIntent.getBroadcast(context, 0, new Intent(Q2_SMS_SENT), 0);
        PendingIntent deliveredPi = PendingIntent.getBroadcast(context, 0, new Intent(Q2_SMS_DELIVERED), 0);
        ArrayList<String> q2Params = buildQ2ResponseParams();

        // Example: if the beacon key maps to "30" minutes, with auto alert 1 and fence 0, the text
        // is "Q2=30,1,0". A key missing from the minutes map gives null, which is written as
        // "null".
        String sms = "Q2=" + q2Params.get(0) + "," + q2Params.get(1) + "," + q2Params.get(2);
        AppLog.logInfo(TAG, sms);

        // The send interval is set to -1 as the Q2 counterpart of the poll interval; the wait loop
        // also runs while this one is -1.
        ConfigReceiver.getInstance().setSendInterval(-1);
        FLAG_Q2_RESPONSE_RECEIVED = false;
        SmsSender.sendSMS(context, mSelectedTractor.getTeleDeviceNo(), null, sms, sentPi, deliveredPi);//sms to q2

        showProgressDialog();

        disableFields();
        editImage.setEnabled(false);
        saveBtn.setEnabled(false);
        cancelBtn.setEnabled(false);
    }

    /**
     * Runs when the stored result was below 1. It uses the lists filled during isNumberUnique to
     * show which field is duplicated, comparing the untrimmed field text, and only logs when
     * neither value is found.
     */
    public final void handleTractorNotUpdatedInDb() {
        AppLog.logWarning(TAG, "in handleTractorNotUpdatedInDb");

        if (serialNumbers.contains(editTextSerialNo.getText().toString())) {
            if (teleNumbers.contains(editTextTeleDvcNo.getText().toString())) {
                // When both are duplicated, both fields get an error and focus is requested twice;
                // the device-number field asks last, so it ends up holding focus.
                toast = Toast.makeText(context, context.getString(R.string.toast_duplicate_tractor_name_number), Toast.LENGTH_LONG);
                editTextSerialNo.setError(context.getString(R.string.duplicate_field_label));
                editTextSerialNo.requestFocus();
                editTextTeleDvcNo.setError(context.getString(R.string.duplicate_field_label));
                editTextTeleDvcNo.requestFocus();
            } else {
                toast = Toast.makeText(context, context.getString(R.string.toast_duplicate_tractor_name), Toast.LENGTH_LONG);
                editTextSerialNo.setError(context.getString(R.string.duplicate_field_label));
                editTextSerialNo.requestFocus();
            }
        } else if (teleNumbers.contains(editTextTeleDvcNo.getText().toString())) {
            toast = Toast.makeText(context, context.getString(R.string.toast_duplicate_tractor_number), Toast.LENGTH_LONG);
            editTextTeleDvcNo.setError(context.getString(R.string.duplicate_field_label));
            editTextTeleDvcNo.requestFocus();
        } else {
            AppLog.logWarning(TAG, "Add Tractor Failed!");
        }

        // The toast is shown centred whenever the field has been set, which includes a toast made
        // by an earlier call of this method.
        if (toast != null) {
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * The chosen interval is handed to the yes-button listener, which receives it together with
     * this activity; the no button gets its own cancel listener.
     */
    public final void showBeaconIntervalChangeDialog(String interval) {
        AppLog.logInfo(TAG, "in showBeaconIntervalChangeDialog");
        try {

            if (!((Activity) context).isFinishing()) {
                beaconIntervalDialog = new Dialog(context);
                beaconIntervalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                beaconIntervalDialog.setContentView(R.layout.beacon_interval_change_setting_pop_up);
                beaconIntervalDialog.show();
                Button noButton = (Button) beaconIntervalDialog.findViewById(R.id.btn_no);
                Button yesButton = (Button) beaconIntervalDialog.findViewById(R.id.btn_yes);
                noButton.setOnClickListener(new TractorUpdateCancelListener2(this));
                yesButton.setOnClickListener(new TractorUpdateMessageClickListener(this, interval));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Background wait for the tractor's replies. onPreExecute shows progress and arms a 120000 ms
     * (two minute) timeout. doInBackground polls once a second and reloads the machine.
     * onPostExecute decides between success and re-enabling the form.
     */
    public class AsyncCheckTractorUpdate extends AsyncTask<Void, Void, Void> {
        public final TractorUpdateActivity activity = TractorUpdateActivity.this;
        public final String TAG = AsyncCheckTractorUpdate.class.getSimpleName();

        @Override
        public Void doInBackground(Void... params) {
            // Wait until both the Q2 and the I response arrived or the wait was cancelled
            while (FLAG_WAIT_MACHINE_UPDATE && (ConfigReceiver.getInstance().getSendInterval() == -1 || ConfigReceiver.getInstance().getPollInterval() == -1)) {
                try {
                    // One-second steps: over the two minute timeout that is about 120 passes, each
                    // posting one progress update.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Progress updates are posted to the UI thread because views cannot be touched
                // from this background thread.
                runOnUiThread(new ProgressRunnable(this));
            }
            // The machine is reloaded by id so onPostExecute sees the response flags as stored,
            // not the copy changed before sending; this assignment happens on the background
            // thread.
            mSelectedTractor = mMachineDbAdapter.findByMachineId(mSelectedTractor.getMachineId());
            AppLog.logInfo(TAG, "in doInBack. after while. ETController.getInstance().getFLAG_Q2_RESPONSE_RECEIVED(): " + ConfigReceiver.getInstance().getSendInterval());
            AppLog.logInfo(TAG, "in doInBack. after while. ETController.getInstance().getFLAG_I_RESPONSE_RECEIVED(): " + ConfigReceiver.getInstance().getPollInterval());
            AppLog.logInfo(TAG, "in doInBack. after while. FLAG_WAIT_MACHINE_ADD: " + FLAG_WAIT_MACHINE_UPDATE);
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppLog.logInfo(TAG, "in onPreExecute in AsyncCheckTractorUpdate");

            showProgressDialog();
            // The flag is set on the UI thread before doInBackground starts, so the loop never
            // reads the null state.
            FLAG_WAIT_MACHINE_UPDATE = true;
            // The timeout runnable receives this task and is posted on the activity's handler, so
            // it runs on the main thread after two minutes unless removed first.
            handler.postDelayed(new UpdateTimeoutRunnable(this), 120000L);
            AppLog.logInfo(TAG, "in onPreExecute. ETController.getInstance().isFLAG_Q2_RESPONSE_RECEIVED(): " + ConfigReceiver.getInstance().getSendInterval());
            AppLog.logInfo(TAG, "in onPreExecute. ETController.getInstance().getFLAG_I_RESPONSE_RECEIVED(): " + ConfigReceiver.getInstance().getPollInterval());
            AppLog.logInfo(TAG, "in onPreExecute. FLAG_WAIT_MACHINE_ADD: " + FLAG_WAIT_MACHINE_UPDATE);
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Clearing every pending callback and message removes the timeout, so it cannot fire
            // after the wait has already ended.
            handler.removeCallbacksAndMessages(null);
            AppLog.logInfo(TAG, "in onPostExecute in AsyncCheckTractorUpdate. mSelectedTractorFromSettings.getFlag_response_Q_setting_change(): " + mSelectedTractor.getFlagResponseQSettingChange());
            AppLog.logInfo(TAG, "in onPostExecute in AsyncCheckTractorUpdate. mSelectedTractorFromSettings.getFlagResponse_I_SettingChange(): " + mSelectedTractor.getFlagResponseISettingChange());
            // Success requires both response flags to equal 1 on the reloaded machine. Any other
            // pair, such as 1 and 0, is treated as no reply and re-enables the fields instead of
            // closing.
            if (mSelectedTractor.getFlagResponseQSettingChange() == 1 && mSelectedTractor.getFlagResponseISettingChange() == 1)
            {   AppLog.logInfo(TAG, "in if( == Constants.DATA_RECORDED) for 2");
                handleSettingsSaved();
            } else {
                AppLog.logInfo(TAG, "in else of if( == Constants.DATA_RECORDED) for 2");
                // If either SMS had a delivery report, the message says it arrived without a
                // reply; otherwise it says the tractor may be off or out of coverage.
                if (q2SmsDelivered || i11SmsDelivered) {
                    msgBelowEditSettings.setText(context.getString(R.string.sms_deliver_but_no_reply));
                } else {
                    msgBelowEditSettings.setText(context.getString(R.string.tractor_switched_of_or_out_of_coverage_msg));
                }
                enableFields();
            }
            // The cleanup runs after both outcomes. It clears the wait flag, closes the dialog,
            // re-enables the edit image and buttons and resets STEP_2_COMPLETE_SMS_DELIVERED,
            // which leaves the form ready for another save.
            FLAG_WAIT_MACHINE_UPDATE = false;
            cancelProgressDialog();
            editImage.setEnabled(true);
            saveBtn.setEnabled(true);
            cancelBtn.setEnabled(true);
            STEP_2_COMPLETE_SMS_DELIVERED = false;
            AppLog.logInfo(TAG, "in onPostExecute. STEP_2_COMPLETE_SMS_DELIVERED made false");
        }
    }


}
