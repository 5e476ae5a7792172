package com.wellatec.jdlinkmobile.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;

import app.ui.CombineUpdateSuccessReceiver;
import app.ui.CombineNameWatcher;
import app.ui.TelNumberWatcher;
import app.ui.CombineUpdateFocusClickListener;
import app.ui.CombineUpdateKeyboardClickListener;
import app.ui.CombineUpdateClickListener;
import app.ui.CombineUpdateSaveListener;
import app.ui.CombineUpdateConfirmListener;
import app.ui.CombineUpdateTimeoutTask;
import app.ui.CombineUpdateProgressTask;
import app.ui.CombineUpdateFinishClickListener;
import app.ui.CombineUpdateAutoAlertListener;
import app.ui.CombineUpdateFenceSwitchListener;
import app.ui.CombineExportToggleListener;
import app.ui.CombineWorkReportToggleListener;
import app.ui.CombineAcreageToggleListener;
import app.ui.CombineUpdateClickListener2;
import app.ui.CombineSetCode112Listener;
import app.ui.CombineSetCode314Listener;
import app.ui.CombineUpdateLogRunnable;
import app.ui.CombineUpdateQ2SuccessReceiver;
import app.ui.CombineUpdateDismissListener;
import app.ui.SettingsNotSavedClickListener;
import app.ui.CombineUpdateRetryListener;
import app.ui.SettingsNotSavedDismissListener;
import app.ui.SpinnerItemListener;
import app.ui.CombineSmsReceiver;
import app.ui.CombineUpdateQ2SmsDeliverReceiver;
import app.ui.CombineUpdateSmsSentReceiver;
import app.ui.CombineUpdateSmsDeliverReceiver;
import app.core.state.ConfigReceiver;
import app.report.db.CombineDao;
import app.report.db.MachineDao;
import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfoBase;
import app.sms.SmsSender;
import app.util.AppLog;
import app.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps all screen state in public fields so the listener and receiver classes built with this
 * instance can read and change it. That state covers the views, the stored machine being edited,
 * the pending ui* switch values, the old* snapshot, and the flags that track the SMS and the wait
 * for the machine's reply.
 */
public class CombineUpdateActivity extends AppCompatActivity {
    /** String variable for TAG. */
    public static final String TAG = CombineUpdateActivity.class.getSimpleName();
    /** TextView object for beacon button. */
    public TextView beaconText;
    /** TextView object for message below combine. */
    public TextView messageText;
    /** LinearLayout object for first row of the activity. */
    public LinearLayout firstRow;
    /** LinearLayout object for second row of the activity. */
    public LinearLayout secondRow;
    /** LinearLayout object for third row of the activity. */
    public LinearLayout thirdRow;
    /** LinearLayout object for fourth row of the activity. */
    public LinearLayout fourthRow;
    /** LinearLayout object for fifth row of the activity. */
    public LinearLayout fifthRow;
    /** EditText object for combine name. */
    public EditText nameEdit;
    /** EditText object for tele device number. */
    public EditText telEdit;
    /** Switch object for auto alert. */
    public Switch autoAlertSwitch;
    /** Switch object for fence status. */
    public Switch fenceStatusSwitch;
    /** Switch object for work report. */
    public Switch workReportSwitch;
    /** Switch object for acreage report. */
    public Switch acreReportSwitch;
    /** Switch object for export report. */
    public Switch exportSwitch;
    /** Button object for save. */
    public Button saveButton;
    /** Button object for cancel. */
    public Button cancelButton;
    /** Toast object. */
    public Toast toast;
    /** Dialog object to show different pop ups. */
    public Dialog popUpDialog;
    /** Dialog object for selecting combine type. */
    public Dialog combineTypeDialog;
    /** Context object. */
    public Context context;
    /** ImageView object for edit. */
    public ImageView editImage;
    /** MachineInfoBase class object. */
    public MachineInfoBase selectedCombine;
    /** CombineDao class object. */
    public CombineDao deviceDatabase;
    /** AlertRecord2 class list. */
    public List<AlertRecord2> machines;
    /** MachineInfoBase class list. */
    public List<MachineInfoBase> tractors;
    /** Progress dialog object. */
    public ProgressDialog progressDialog;
    /** Current progress of the progress dialog. */
    public float progress;
    /** Save on back press flag. It is true when back press should ask to save. */
    public boolean needsSaveOnBack = false;
    /** Selector prepared flag. */
    public boolean spinnerPrepared = false;
    /** Alert interval enabled flag. */
    public int uiAutoAlert;
    /** Fence status enabled flag. */
    public int uiFence;
    /** Work report enabled flag. */
    public int uiWorkReport;
    /** Acres cut enabled flag. */
    public int uiAcreReport;
    /** Export enabled flag. */
    public int uiExport;
    /** Action of the sent report of the Q2 message. */
    public static String q2SentAction = "SMS_SENT_COMBINE_UPDATE_Q2";
    /** Action of the delivery report of the Q2 message. */
    public static String q2DeliverAction = "SMS_DELIVER_COMBINE_UPDATE_Q2";
    /** Action of the sent report of the I11 message. */
    public String i11SentAction = "SMS_SENT_COMBINE_UPDATE_I11";
    /** Action of the delivery report of the I11 message. */
    public String i11DeliverAction = "SMS_DELIVER_COMBINE_UPDATE_I11";
    /** SMS delivered flag. */
    public boolean smsDelivered = false;
    /** SMS sent flag. */
    public boolean smsSent = false;
    /** Async task started flag. */
    public boolean asyncStarted = false;
    /** Q flag pending flag. */
    public boolean qSettingPending = false;
    /** I flag pending flag. */
    public boolean iPending = false;
    /** Old auto alert. */
    public int oldAutoAlert;
    /** Old fence status. */
    public int oldFence;
    /** Old Q flag. */
    public int oldQFlag;
    /** Old I flag. */
    public int oldIFlag;
    /** Old Work report. */
    public int oldWorkReport;
    /** Old Acres cut. */
    public int oldAcreReport;
    /** Old combine type. */
    public String oldCombineType;
    /** Old combine name. */
    public String oldName;
    /** Old beacon key. */
    public String oldBeaconKey;
    /** Handler for the update timeout. */
    public Handler handler;
    /** Names of the other machines. */
    public List<String> existingNames = new ArrayList<>();
    /** Tele device numbers of the other machines. */
    public List<String> existingTelNumbers = new ArrayList<>();
    /** Waiting for the combine's reply flag. */
    public boolean waitingCombineAdd;
    /** BroadcastReceiver object to receive I11 success broadcast. */
    public BroadcastReceiver i11SuccessReceiver;
    /** BroadcastReceiver object to receive Q2 success broadcast. */
    public BroadcastReceiver q2SuccessReceiver;
    /** BroadcastReceiver object to receive the sent report of the Q2 SMS. */
    public BroadcastReceiver q2SentReceiver;
    /** BroadcastReceiver object to receive the delivery report of the Q2 SMS. */
    public BroadcastReceiver q2DeliverReceiver;
    /** BroadcastReceiver object to receive the sent report of the I11 SMS. */
    public BroadcastReceiver i11SentReceiver;
    /** BroadcastReceiver object to receive the delivery report of the I11 SMS. */
    public BroadcastReceiver i11DeliverReceiver;
    /** Step 2 complete flag. */
    public boolean step2Complete = false;
    /**
     * Override method to destroy different pop up if already displayed.
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        // super runs first, then any dialog still showing is dismissed, because a dialog left
        // showing when its activity is destroyed leaks its window. Exceptions from dismiss are
        // caught and printed so the teardown goes on.
        super.onDestroy();

        try {
            if (popUpDialog != null) {
                if (popUpDialog.isShowing()) {
                    popUpDialog.dismiss();
                }
            }

            if (combineTypeDialog != null) {
                if (combineTypeDialog.isShowing()) {
                    combineTypeDialog.dismiss();
                }
            }

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Override method to when the activity is back pressed.
     * 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // While needsSaveOnBack is true, back does not leave the screen; it opens the save prompt,
        // and the prompt's buttons decide what happens next. onCreate sets the flag when a reply
        // flag is 0, and setNeedsSaveOnBack lets the listeners change it.
        AppLog.logInfo(TAG, "in onBackPressed");
        if (needsSaveOnBack) {
            showBackPressPopUp();
            AppLog.logInfo(TAG, "in onBackPressed. in if");
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Override method to create the activity.
     * 
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.combine_update_layout);
        setTitle(getResources().getString(R.string.combine_profile));
        context = this;
        // deviceDatabase must be set before initUi, which reads the combine list through it.
        deviceDatabase = CombineDao.getInstance(context);
        // Reads the machine chosen on the previous screen. If it is null, initUi fails and
        // finishes the screen.
        selectedCombine = ConfigReceiver.reportSettings;
        // initUi catches its own errors and calls finish, so the isFinishing check below stops
        // onCreate before it touches selectedCombine or views that may be unset.
        initUi();
        if (isFinishing()) {
            return;
        }
        // The handler is created on the main thread; AsyncCheckCombineUpdate posts its timeout to
        // it and clears it in onPostExecute.
        handler = new Handler();
        if (selectedCombine.getFlagResponseQSettingChange() == 0 || selectedCombine.getFlagResponseISettingChange() == 0) {
            enableLayoutAndTextView();
            enableEditUi();
            needsSaveOnBack = true;
        }
    }
    /**
     * Method to initialize layout fields
     */
    public final void initUi() {
        // All setup sits in one try: any failure, such as a null selectedCombine or a missing
        // view, logs the error and finishes the activity instead of crashing. The progress dialog
        // is built once here with an AppCompat dialog theme and reused by showProgressDialog and
        // cancelProgressDialog.
        try {
            progressDialog = new ProgressDialog(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Dialog));

            // Both lists are read once here and later feed collectOtherDeviceNumbers for the
            // duplicate checks; nothing in this class reloads them.
            machines = deviceDatabase.listCombines();
            tractors = MachineDao.getInstance(context).listTractors();

            TextView headerCombine =  findViewById(R.id.mTvHeaderCU);
            headerCombine.setText(selectedCombine.getMachineName());
            messageText = ((TextView) findViewById(R.id.mTvMsgBelow));
            beaconText = ((TextView) findViewById(R.id.mTvBeaconU));
            // The stored beacon interval is a key, and getBeaconLabels turns it into the label
            // shown. updateCombineInDb later turns that label back into a key with
            // getLabelToBeaconKey, so the two maps must agree.
            beaconText.setText(ConfigReceiver.getBeaconLabels(context).get(selectedCombine.getBeaconInterval()));
            nameEdit= ((EditText) findViewById(R.id.mEtCombineNameU));
            nameEdit.setText(selectedCombine.getMachineName());
            // The watchers are added after setText, so filling in the stored values does not
            // trigger them.
            nameEdit.addTextChangedListener(new CombineNameWatcher(this));
            telEdit = ((EditText) findViewById(R.id.mEtTelDevNo));
            telEdit.setText(selectedCombine.getTeleDeviceNo());
            telEdit.addTextChangedListener(new TelNumberWatcher(this));

            firstRow = ((LinearLayout) findViewById(R.id.ll_1st_row_parent));
            // Each row listener receives the activity itself and reaches its state through the
            // public fields and static accessors.
            firstRow.setOnClickListener(new CombineUpdateFocusClickListener(this));
            secondRow = ((LinearLayout) findViewById(R.id.ll_2nd_row_parent));
            secondRow.setOnClickListener(new CombineUpdateKeyboardClickListener(this));
            thirdRow = ((LinearLayout) findViewById(R.id.ll_3rd_row_parent));
            thirdRow.setOnClickListener(new CombineUpdateClickListener(this));
            fourthRow = ((LinearLayout) findViewById(R.id.ll_4th_row_parent));
            fifthRow = ((LinearLayout) findViewById(R.id.ll_5th_row_parent));
            editImage = ((ImageView) findViewById(R.id.mImgEdit));
            editImage.setOnClickListener(new CombineUpdateSaveListener(this));
            saveButton = ((Button) findViewById(R.id.btn_Save));
            saveButton.setOnClickListener(new CombineUpdateConfirmListener(this));
            cancelButton = ((Button) findViewById(R.id.btn_Cancel));
            cancelButton.setOnClickListener(new CombineUpdateFinishClickListener(this));

            autoAlertSwitch = (Switch) findViewById(R.id.mTogSwitchAutoAlertU);
            // Each switch is set from its stored int before its change listener is attached, so
            // the initial setChecked does not reach the listener. Auto alert, export, work report
            // and acreage count as on only when the value is exactly 1. Fence counts as on for any
            // value other than 0.
            if (selectedCombine.getAutoAlertFlag() == 1) {
                autoAlertSwitch.setChecked(true);
            } else {
                autoAlertSwitch.setChecked(false);
            }
            autoAlertSwitch.setOnCheckedChangeListener(new CombineUpdateAutoAlertListener(this));

            fenceStatusSwitch = (Switch) findViewById(R.id.mTogSwitchFenceStatusU);
            if (selectedCombine.getFenceStatus() == 0) {
                fenceStatusSwitch.setChecked(false);
            } else {
                fenceStatusSwitch.setChecked(true);
            }

            fenceStatusSwitch.setOnCheckedChangeListener(new CombineUpdateFenceSwitchListener(this));

            exportSwitch = (Switch) findViewById(R.id.mTogSwitchExport);
            if (selectedCombine.getExportEnabled() == 1) {
                exportSwitch.setChecked(true);
            } else {
                exportSwitch.setChecked(false);
            }

            exportSwitch.setOnCheckedChangeListener(new CombineExportToggleListener(this));

            workReportSwitch = (Switch) findViewById(R.id.mTogSwitchWorkReport);
            if (selectedCombine.getWorkReportEnabled() == 1) {
                workReportSwitch.setChecked(true);
            } else {
                workReportSwitch.setChecked(false);
            }

            workReportSwitch.setOnCheckedChangeListener(new CombineWorkReportToggleListener(this));

            acreReportSwitch = (Switch) findViewById(R.id.mTogSwitchAcreReport);
            if (selectedCombine.getAcreReportEnabled() == 1) {
                acreReportSwitch.setChecked(true);
            } else {
                acreReportSwitch.setChecked(false);
            }

            acreReportSwitch.setOnCheckedChangeListener(new CombineAcreageToggleListener(this));

            // initialize the ui values from the selected combine
            uiAutoAlert = selectedCombine.getAutoAlertFlag();
            // The ui* fields hold the pending switch states; the static setUi* accessors let the
            // listeners change them, and updateCombineInDb copies them into selectedCombine on
            // save.
            uiFence = selectedCombine.getFenceStatus();
            uiWorkReport = selectedCombine.getWorkReportEnabled();
            uiAcreReport = selectedCombine.getAcreReportEnabled();
            uiExport = selectedCombine.getExportEnabled();

            // combineTypeText is declared near the end of the class. It is assigned here, before
            // disableLayoutAndTextView, which uses it.
            combineTypeText = (TextView) findViewById(R.id.mTvCombineType);
            combineTypeText.setText(selectedCombine.getCombineType());
            combineTypeText.setOnClickListener(new CombineUpdateClickListener2(this));

            // Fields start disabled. The snapshot is taken from selectedCombine before any edit,
            // which gives handleCombineUpdatedInDb the baseline it compares against after a save.
            disableLayoutAndTextView();
            snapshotOldValues();
        } catch (Exception e) {
            AppLog.logError(TAG, "Exception in inItUi: " + e.getMessage());
            e.printStackTrace();
            AppLog.logError(TAG, "Now closing the activity");
            // finish sits in its own try, so an error there is printed rather than thrown out of
            // onCreate.
            try {
                finish();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }
    /**
     * Method to check tele device number & serial number are available in db
     * 
     * @return boolean true if the numbers are unique otherwise false
     */
    public final boolean isNumUnique() {
        // Runs its checks in order and returns false at the first hit, marking the field in error.
        // First it tests name and tel for equality, then tel against the stored dealer number,
        // then both against the other machines. Both inputs are trimmed first, so " 9876543210"
        // and "9876543210" compare equal.
        try {
            AppLog.logInfo(TAG, "in isNumUnique");
            String teleDevNumber = telEdit.getText().toString().trim();
            String serialNumber = nameEdit.getText().toString().trim();
            // Example: a name and tel both of 9876543210 mark both fields, and the method returns
            // false before any list lookup.
            if (teleDevNumber.equals(serialNumber)) {
                telEdit.setError(context.getString(R.string.numbers_equal_error));
                nameEdit.setError(context.getString(R.string.numbers_equal_error));
                return false;
            }
            String dealerNumber = AppPrefs.getDealerNoInPrefs(context);
            if (teleDevNumber.equals(dealerNumber)) {
                telEdit.setError(context.getString(R.string.toast_number_already_use_of_dealer));
                telEdit.requestFocus();
                return false;
            }

            // The lists are filled just before use, from the machines and tractors read in initUi,
            // leaving out this combine's own entry among the combines.
            collectOtherDeviceNumbers();
            // The combined check comes first, so a name and number that are both in use get the
            // single combined message instead of only the name message.
            if (existingNames.contains(serialNumber) && existingTelNumbers.contains(teleDevNumber)) {
                telEdit.setError(context.getString(R.string.toast_serial_tele_device_number_duplicate));
                telEdit.requestFocus();
                return false;
            }
            if (existingNames.contains(serialNumber)) {
                nameEdit.setError(context.getString(R.string.toast_serial_number_duplicate));
                nameEdit.requestFocus();
                return false;
            }
            if (existingTelNumbers.contains(teleDevNumber)) {
                telEdit.setError(context.getString(R.string.toast_tele_device_number_duplicate));
                telEdit.requestFocus();
                return false;
            }
           
        } catch (Exception e) {
            // Any exception counts as not unique, so the save stops before the database write.
            e.printStackTrace();
            AppLog.logError(TAG, "in isNumUnique. Exception: " + e.getMessage());
            return false;
        }
        AppLog.logInfo(TAG, "in isNumUnique. at last, nothing matched, returning true");
        return true;
    }
    public CombineUpdateActivity() {
        // The receivers are created once per activity instance and each holds a reference to it.
        // The same objects are therefore registered and unregistered across onResume and onPause,
        // and across cancelAfterTimeout and onStop.
        q2SuccessReceiver = new CombineUpdateQ2SuccessReceiver(this);
        i11SuccessReceiver = new CombineUpdateSuccessReceiver(this);
        q2SentReceiver = new CombineSmsReceiver(this);
        q2DeliverReceiver = new CombineUpdateQ2SmsDeliverReceiver(this);
        i11SentReceiver = new CombineUpdateSmsSentReceiver(this);
        i11DeliverReceiver = new CombineUpdateSmsDeliverReceiver(this);
    }
    /**
     * Method to show the beacon selector.
     */
    public final void showBeaconSpinner() {
        // The entries are the labels, taken from the keys of getLabelToBeaconKey in that map's own
        // iteration order.
        AppLog.logInfo(TAG, "in showSpinner");
        // spinnerPrepared is cleared just before the check, so every call puts a blank entry at
        // index 0. The same keyList goes to SpinnerItemListener, so its positions line up with the
        // adapter's.
        spinnerPrepared = false;
        Map<String, String> beaconLabelToKey = ConfigReceiver.getLabelToBeaconKey(context);
        ArrayList<String> keyList = new ArrayList<>(beaconLabelToKey.keySet());
        if (!spinnerPrepared) {
            keyList.add(0,"");
            spinnerPrepared = true;
        }
        Spinner selector = (Spinner) findViewById(R.id.spinner_beacon_select);
        ArrayAdapter<String>
            dataAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_item, keyList);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selector.setAdapter(dataAdapter);
        selector.setPrompt(context.getResources().getString(R.string.choose_interval));
        // performClick opens the drop-down at once, so the spinner acts as a pop-up picker for the
        // beacon row.
        selector.performClick();

        selector.setOnItemSelectedListener(new SpinnerItemListener(this, keyList));
    }
    /**
     * Method to handle onPause.
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        // The four SMS report receivers are registered with the system in onResume and removed
        // here, so reports that arrive while the screen is paused are not handled by this
        // activity. unregisterReceiver throws for a receiver that is not registered. The catch
        // absorbs that, and a failure skips the remaining calls in the block.
        super.onPause();
        try {
            unregisterReceiver(q2SentReceiver);
            unregisterReceiver(q2DeliverReceiver);
            unregisterReceiver(i11SentReceiver);
            unregisterReceiver(i11DeliverReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Method to handle onResume.
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each filter matches one action string. The PendingIntents built in the send methods
            // broadcast these same actions, which is how each sent or delivered report reaches its
            // receiver.
            registerReceiver(q2SentReceiver, new IntentFilter(q2SentAction));
            registerReceiver(q2DeliverReceiver, new IntentFilter(q2DeliverAction));
            registerReceiver(i11SentReceiver, new IntentFilter(i11SentAction));
            registerReceiver(i11DeliverReceiver, new IntentFilter(i11DeliverAction));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes all the new settings that have been made for the selected machine and stores them in the database
     * @return number of rows affected
     */
    public final long updateCombineInDb() {
        // Copies the edited values into selectedCombine in place and writes it. It returns the
        // long from countByTractor, which saveBtnClicked reads as rows affected, treating anything
        // below 1 as not saved.
        AppLog.logInfo(TAG, "in updateCombineInDb");
        selectedCombine.setMachineId(selectedCombine.getMachineId());
        // oldName is taken before the name is overwritten; handleCombineUpdatedInDb compares it
        // with the new name to decide whether to start the background thread.
        oldName = selectedCombine.getMachineName();
        selectedCombine.setMachineName(nameEdit.getText().toString());

        selectedCombine.setTeleDeviceNo(telEdit.getText().toString());
        // Turns the shown label back into its key. areValuesWrong has already checked that the
        // label is in this map, so when called from saveBtnClicked the lookup finds a key.
        String beaconKey = ConfigReceiver.getLabelToBeaconKey(context).get(beaconText.getText().toString());
        selectedCombine.setBeaconInterval(beaconKey);

        // The pending switch values replace the stored ones here. From this point selectedCombine
        // holds the new settings and the old* fields hold the earlier ones.
        selectedCombine.setAutoAlertFlag(uiAutoAlert);
        selectedCombine.setFenceStatus(uiFence);
        selectedCombine.setWorkReportEnabled(uiWorkReport);
        selectedCombine.setAcreReportEnabled(uiAcreReport);
        selectedCombine.setExportEnabled(uiExport);

        String combineType = combineTypeText.getText().toString();
        AppLog.logInfo(TAG, "in updateCombineInDb.combineType: " + combineType);
        // Only the two known type texts are applied, and each also sets the header width that the
        // I11 message carries. Example: text 314R sets type 314R and width
        // getEquipmentCodes().get("314R"). Any other text leaves both type and width as stored.
        if ("112R".equals(combineType)) {
            selectedCombine.setCombineType(combineType);
            selectedCombine.setHeaderWidth(ConfigReceiver.getEquipmentCodes().get(combineType));
        } else if("314R".equals(combineType)) {
            selectedCombine.setCombineType(combineType);
            selectedCombine.setHeaderWidth(ConfigReceiver.getEquipmentCodes().get(combineType));
        }

        long id = deviceDatabase.countByTractor(selectedCombine);
        AppLog.logInfo(TAG, "in updateCombineInDb. numberOfRowsAffected: " + id);
        return id;
    }
    /**
     * Method to handle success intent and finish the activity.
     */
    public final void sendOkIntentAndFinish() {
        // Returns RESULT_OK with an empty intent to the caller and closes.
        // handleCombineUpdatedInDb calls it when nothing that needs the machine's reply has
        // changed.
        Intent okIntent = new Intent();
        setResult(RESULT_OK, okIntent);
        finish();
        AppLog.logInfo(TAG, "in sendOkIntentAndFinish. called finish()");
    }
    /**
     * Method for showCombineTypes
     */
    public final void showCombineTypes() {
        // Each call creates a new dialog and stores it in combineTypeDialog so onDestroy can
        // dismiss it. The isFinishing check keeps a dialog from being added to an activity that is
        // closing.
        AppLog.logInfo(TAG, "in showCombineTypes");
        try {
            if (!((Activity) context).isFinishing()) {
                combineTypeDialog = new Dialog(context);
                combineTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                combineTypeDialog.setContentView(R.layout.combine_type_select_dialog_layout);
                ((Button) combineTypeDialog.findViewById(R.id.btn112R)).setOnClickListener(new CombineSetCode112Listener(this));
                ((Button) combineTypeDialog.findViewById(R.id.btn314R)).setOnClickListener(new CombineSetCode314Listener(this));
                combineTypeDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Method to show pop up on back press.
     */
    public final void showBackPressPopUp() {
        // Overwrites any earlier popUpDialog reference so onDestroy dismisses this one. Yes goes
        // to CombineUpdateDismissListener and No to SettingsNotSavedClickListener, and each
        // receives the activity.
        AppLog.logDebug(TAG, "in showPopUp");
        try {
            if (!((Activity) context).isFinishing()) {
                popUpDialog = new Dialog(context);
                popUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popUpDialog.setContentView(R.layout.setting_save_dialog_back_press_add_update);
                popUpDialog.show();
                Button yesSaveButton = (Button) popUpDialog.findViewById(R.id.btn_yes_setting_save);
                Button noSaveButton = (Button) popUpDialog.findViewById(R.id.btn_no_setting_save);

                yesSaveButton.setOnClickListener(new CombineUpdateDismissListener(this));

                noSaveButton.setOnClickListener(new SettingsNotSavedClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to handle cancel
     */
    public final void cancelAfterTimeout() {
        // Unlocks the screen when the wait for the machine ends without the task completing.
        // Clearing waitingCombineAdd ends the background loop at its next check; then the progress
        // dialog is closed and the fields and buttons are re-enabled.
        AppLog.logInfo(TAG, "in cancelAfterTimeout_CombineUpdate");
        try {
            waitingCombineAdd = false;
            cancelProgressDialog();
            enableLayoutAndTextView();
            try {
                // The local success receivers are registered here, on the two action strings, and
                // onStop removes them.
                LocalBroadcastManager.getInstance(context).registerReceiver(q2SuccessReceiver, new IntentFilter("jd.q2_received_action"));
                LocalBroadcastManager.getInstance(context).registerReceiver(i11SuccessReceiver, new IntentFilter("jd.1ii_received_action"));
                AppLog.logInfo(TAG, "in cancelAfterTimeout_CombineUpdate. mQ2SuccessReceiver & mI11SuccessReceiver receivers registered");
            } catch (Exception e) {
                e.printStackTrace();
            }

            editImage.setEnabled(true);
            saveButton.setEnabled(true);
            cancelButton.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // step2Complete is cleared outside the try, so it is reset even when one of the UI calls
        // above throws.
        step2Complete = false;
        AppLog.logInfo(TAG, "in cancelAfterTimeout_CombineUpdate. STEP_2_COMPLETE_SMS_DELIVERED made false");
    }
    /**
     * Method to cancel progress
     */
    public final void cancelProgressDialog() {
        // Does nothing while the activity is finishing or when the dialog is not showing.
        // Otherwise both the bar and the progress field go back to 0, so the next
        // showProgressDialog starts clean.
        AppLog.logInfo(TAG, "in cancelProgressDialog");
        try {
            if ((!((Activity) context).isFinishing())) {
                if ((progressDialog != null) && (progressDialog.isShowing())) {
                    progressDialog.setProgress(0);
                    progressDialog.dismiss();
                    progress = 0.0F;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Method to disable the layouts and fields.
     */
    public final void disableLayoutAndTextView() {
        // Turns off every row and editable view, including combineTypeText.
        // enableLayoutAndTextView covers exactly the same set, so a view added to one must be
        // added to the other.
        AppLog.logInfo(TAG, "in disableLayoutAndTextView");
        firstRow.setEnabled(false);
        secondRow.setEnabled(false);
        thirdRow.setEnabled(false);
        fourthRow.setEnabled(false);
        fifthRow.setEnabled(false);
        nameEdit.setEnabled(false);
        telEdit.setEnabled(false);
        beaconText.setEnabled(false);
        autoAlertSwitch.setEnabled(false);
        fenceStatusSwitch.setEnabled(false);
        workReportSwitch.setEnabled(false);
        acreReportSwitch.setEnabled(false);
        exportSwitch.setEnabled(false);

        combineTypeText.setEnabled(false);
    }
    /**
     * Method to enable the layouts and fields.
     */
    public final void enableLayoutAndTextView() {
        // Called where a wait ends, a send fails, editing starts, or the save succeeds.
        AppLog.logInfo(TAG, "in enableLayoutAndTextView");
        firstRow.setEnabled(true);
        secondRow.setEnabled(true);
        thirdRow.setEnabled(true);
        fourthRow.setEnabled(true);
        fifthRow.setEnabled(true);
        nameEdit.setEnabled(true);
        telEdit.setEnabled(true);
        beaconText.setEnabled(true);
        autoAlertSwitch.setEnabled(true);
        fenceStatusSwitch.setEnabled(true);
        workReportSwitch.setEnabled(true);
        acreReportSwitch.setEnabled(true);
        exportSwitch.setEnabled(true);

        combineTypeText.setEnabled(true);
    }
    /**
     * Method to make the fields editable and show the save and cancel buttons.
     */
    public final void enableEditUi() {
        // Gives the text fields the active underline and the switches a white background to show
        // they can be edited, then enables the views and reveals Save and Cancel. combineTypeText
        // is enabled but not restyled.
        AppLog.logInfo(TAG, "in enableUIEdit");
        nameEdit.setBackgroundResource(R.drawable.active_underline);
        telEdit.setBackgroundResource(R.drawable.active_underline);
        beaconText.setBackgroundResource(R.drawable.active_underline);
        autoAlertSwitch.setBackgroundColor(ContextCompat.getColor(context, R.color.jd_white));
        fenceStatusSwitch.setBackgroundColor(ContextCompat.getColor(context, R.color.jd_white));
        workReportSwitch.setBackgroundColor(ContextCompat.getColor(context, R.color.jd_white));
        acreReportSwitch.setBackgroundColor(ContextCompat.getColor(context, R.color.jd_white));
        exportSwitch.setBackgroundColor(ContextCompat.getColor(context, R.color.jd_white));

        enableLayoutAndTextView();
        saveButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }
    /**
     * Method to take snapshot of old machines values
     */
    public final void snapshotOldValues() {
        // Must run while selectedCombine still holds the stored values, before updateCombineInDb
        // changes it. oldName is set separately in updateCombineInDb. The export flag has no
        // snapshot, so a change to export alone leads to no SMS.
        oldBeaconKey = selectedCombine.getBeaconInterval();
        oldAutoAlert = selectedCombine.getAutoAlertFlag();
        oldFence = selectedCombine.getFenceStatus();
        oldQFlag = selectedCombine.getFlagResponseQSettingChange();
        oldIFlag = selectedCombine.getFlagResponseISettingChange();
        oldWorkReport = selectedCombine.getWorkReportEnabled();
        oldAcreReport = selectedCombine.getAcreReportEnabled();
        oldCombineType = selectedCombine.getCombineType();
    }
    /**
     * Method to build the values of the Q2 message.
     */
    public final ArrayList<String> buildSettingsStrings() {
        // Reads from selectedCombine, so it must run after updateCombineInDb has copied the new
        // values in. Index 0 is the minutes string for the beacon key, index 1 the auto-alert flag
        // and index 2 the fence status, the order handleQFlagZeroOrValuesChanged joins them in. If
        // the key has no entry in the minutes map, index 0 is null and StringBuilder writes it as
        // "null".
        ArrayList<String> settings = new ArrayList<>();
        String beaconKey = selectedCombine.getBeaconInterval();
        settings.add(ConfigReceiver.getBeaconKeyToMinutes(context).get(beaconKey));
        int autoAlertOnOff = selectedCombine.getAutoAlertFlag();
        int fence = selectedCombine.getFenceStatus();

        settings.add(String.valueOf(autoAlertOnOff));
        settings.add(String.valueOf(fence));

        return settings;
    }
    /**
     * Method to show tele number change pop up.
     */
    public final void showTeleNumChangedPopUp() {
        // Follows the same pattern as showBackPressPopUp with a different layout. Yes goes to
        // CombineUpdateRetryListener and No to SettingsNotSavedDismissListener, and popUpDialog is
        // overwritten so onDestroy dismisses this one.
        AppLog.logDebug(TAG, "in showPopUpAfterTeleDeviceNumChanged");
        try {
            if (!((Activity) context).isFinishing()) {
                popUpDialog = new Dialog(context);
                popUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popUpDialog.setContentView(R.layout.setting_save_dialog_tele_device_num_update);
                popUpDialog.show();
                Button yesSaveButton = (Button) popUpDialog.findViewById(R.id.btn_yes_setting_yes);
                Button noSaveButton = (Button) popUpDialog.findViewById(R.id.btn_no_setting_save);

                yesSaveButton.setOnClickListener(new CombineUpdateRetryListener(this));

                noSaveButton.setOnClickListener(new SettingsNotSavedDismissListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Method to show progress dialog.
     */
    public final void showProgressDialog() {
        // Sets up the shared dialog each time it is shown: a horizontal bar with no number or
        // percent text, and no cancel by back or by touching outside, so the user waits for the
        // reply or the timeout. It skips everything when the dialog is already showing, so the Q2
        // and I11 paths can both call it in one save without resetting the bar.
        AppLog.logInfo(TAG, "in showProgressDialog");
        try {
            if (!((Activity) context).isFinishing()) {
                if( (progressDialog != null) && ( !progressDialog.isShowing())) {
                    progressDialog.setMessage(context.getString(R.string.progress_dialog_msg));
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setProgress(0);
                    progress = 0.0F;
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
     * Override method to handle onStop.
     * 
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        // Removes the local success receivers registered in cancelAfterTimeout; any exception is
        // printed.
        super.onStop();
        AppLog.logInfo(TAG, "in onStop. un-registering receivers mQ2SuccessReceiver & mI11SuccessReceiver");
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(q2SuccessReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(i11SuccessReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /* Static accessors for the listeners and receivers in app.ui. */
    public static String getTag() { return TAG; }
    /**
     * Each static accessor takes the activity explicitly and reads or writes one field, or
     * forwards to one instance method. showNotSentMessage and callShowNotSentMessage forward to
     * the same method, and the setters change only the field, never the views.
     */
    public static Context getContext(CombineUpdateActivity a) { return a.context; }
    public static ProgressDialog getProgressDialog(CombineUpdateActivity a) { return a.progressDialog; }
    public static float getProgress(CombineUpdateActivity a) { return a.progress; }
    public static void setProgress(CombineUpdateActivity a, float value) { a.progress = value; }
    public static Handler getHandler(CombineUpdateActivity a) { return a.handler; }
    public static void cancelAfterTimeout(CombineUpdateActivity a) { a.cancelAfterTimeout(); }
    public static void showNotSentMessage(CombineUpdateActivity a, String msg) { a.showNotSentMessage(msg); }
    public static void callShowNotSentMessage(CombineUpdateActivity a, String msg) { a.showNotSentMessage(msg); }
    public static MachineInfoBase getSelectedCombine(CombineUpdateActivity a) { return a.selectedCombine; }
    public static EditText getTelEdit(CombineUpdateActivity a) { return a.telEdit; }
    public static EditText getNameEdit(CombineUpdateActivity a) { return a.nameEdit; }
    public static String getOldName(CombineUpdateActivity a) { return a.oldName; }
    public static Dialog getPopUpDialog(CombineUpdateActivity a) { return a.popUpDialog; }
    public static TextView getBeaconText(CombineUpdateActivity a) { return a.beaconText; }
    public static TextView getCombineTypeText(CombineUpdateActivity a) { return a.combineTypeText; }
    public static Dialog getCombineTypeDialog(CombineUpdateActivity a) { return a.combineTypeDialog; }
    public static boolean isAsyncStarted(CombineUpdateActivity a) { return a.asyncStarted; }
    public static void setAsyncStarted(CombineUpdateActivity a, boolean value) { a.asyncStarted = value; }
    public static boolean isIPending(CombineUpdateActivity a) { return a.iPending; }
    public static void setIPending(CombineUpdateActivity a, boolean value) { a.iPending = value; }
    public static boolean isQSettingPending(CombineUpdateActivity a) { return a.qSettingPending; }
    public static void setQSettingPending(CombineUpdateActivity a, boolean value) { a.qSettingPending = value; }
    public static boolean isStep2Complete(CombineUpdateActivity a) { return a.step2Complete; }
    public static void setStep2Complete(CombineUpdateActivity a, boolean value) { a.step2Complete = value; }
    public static void setSmsSent(CombineUpdateActivity a, boolean value) { a.smsSent = value; }
    public static void setSmsDelivered(CombineUpdateActivity a, boolean value) { a.smsDelivered = value; }
    public static void setSpinnerPrepared(CombineUpdateActivity a, boolean value) { a.spinnerPrepared = value; }
    public static void setNeedsSaveOnBack(CombineUpdateActivity a, boolean value) { a.needsSaveOnBack = value; }
    public static void setUiAutoAlert(CombineUpdateActivity a, int value) { a.uiAutoAlert = value; }
    public static void setUiFence(CombineUpdateActivity a, int value) { a.uiFence = value; }
    public static void setUiWorkReport(CombineUpdateActivity a, int value) { a.uiWorkReport = value; }
    public static void setUiAcreReport(CombineUpdateActivity a, int value) { a.uiAcreReport = value; }
    public static void setUiExport(CombineUpdateActivity a, int value) { a.uiExport = value; }
    public static void callEnableEditUi(CombineUpdateActivity a) { a.enableEditUi(); }
    /**
     * callHandleSaveClicked runs the whole saveBtnClicked sequence, including any SMS sends.
     */
    public static void callHandleSaveClicked(CombineUpdateActivity a) { a.saveBtnClicked(); }
    public static void callHandleSettingsSaved(CombineUpdateActivity a) { a.handleCombineSettingsSaved(); }
    public static void callShowBeaconSpinner(CombineUpdateActivity a) { a.showBeaconSpinner(); }
    public static void callShowCombineTypes(CombineUpdateActivity a) { a.showCombineTypes(); }
    public static void callShowTeleNumChangedPopUp(CombineUpdateActivity a) { a.showTeleNumChangedPopUp(); }

    /**
     * Async task which waits for the combine's reply to the settings update.
     */
    public class AsyncCheckCombineUpdate extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the outer activity, so the tasks built with this task, CombineUpdateProgressTask
         * and CombineUpdateTimeoutTask, can reach it.
         */
        public final CombineUpdateActivity activity = CombineUpdateActivity.this;
        /**
         * The debugTag string.
         */
        public final String logTag = AsyncCheckCombineUpdate.class.getSimpleName();

        /**
         * Polls once a second while waitingCombineAdd is true and either ConfigReceiver interval
         * is still -1, and posts a CombineUpdateProgressTask to the UI thread on each pass. The
         * send methods set these values to -1 before sending, so the loop ends when both have been
         * replaced or when waitingCombineAdd is cleared. If only Q2 went out, only the send
         * interval was reset, so only that value is waited for unless the poll interval was
         * already -1. About 120 passes fit inside the 120000 ms timeout.
         */
        @Override
        public Void doInBackground(Void... params) {
            while (waitingCombineAdd
                    && (ConfigReceiver.getInstance().getSendInterval() == -1 || ConfigReceiver.getInstance().getPollInterval() == -1)) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                runOnUiThread(new CombineUpdateProgressTask(this));
            }

            // After the loop the machine is reloaded by id, so onPostExecute sees the reply flags
            // as they are now stored rather than the in-memory copy.
            selectedCombine = deviceDatabase.findById(selectedCombine.getMachineId());

            AppLog.logInfo(logTag, "in doInBack. after while. ETController.getInstance().getFLAG_Q2_RESPONSE_RECEIVED(): " + ConfigReceiver.getInstance().getSendInterval());
            AppLog.logInfo(logTag, "in doInBack. after while. ETController.getInstance().getFLAG_I_RESPONSE_RECEIVED(): " + ConfigReceiver.getInstance().getPollInterval());
            AppLog.logInfo(logTag, "in doInBack. after while. FLAG_WAIT_COMBINE_ADD: " + waitingCombineAdd);
            return null;
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the loop. It sets waitingCombineAdd so the loop
            // condition starts true, and posts CombineUpdateTimeoutTask to run after 120000 ms,
            // two minutes.
            super.onPreExecute();
            AppLog.logInfo(logTag, "in onPreExecute in AsyncCheckCombineUpdate");
            waitingCombineAdd = true;
            handler.postDelayed(new CombineUpdateTimeoutTask(this), 120000L);

            AppLog.logInfo(logTag, "in onPreExecute. ETController.getInstance().isFLAG_Q2_RESPONSE_RECEIVED(): " + ConfigReceiver.getInstance().getSendInterval());
            AppLog.logInfo(logTag, "in onPreExecute. ETController.getInstance().getFLAG_I_RESPONSE_RECEIVED(): " + ConfigReceiver.getInstance().getPollInterval());
            AppLog.logInfo(logTag, "in onPreExecute. FLAG_WAIT_COMBINE_ADD: " + waitingCombineAdd);
        }

        /**
         * removeCallbacksAndMessages(null) drops every pending post on the handler, including the
         * timeout, so it cannot run after the result is handled. Success needs both reply flags in
         * the reloaded record to equal 1, and then the settings-saved path shows a toast and
         * finishes.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            handler.removeCallbacksAndMessages(null);

            try {
                AppLog.logInfo(logTag, "in onPostExecute in AsyncCheckCombineUpdate. mSelectedCombineFromSettings.getFlag_response_Q_setting_change(): " + selectedCombine.getFlagResponseQSettingChange());
                AppLog.logInfo(logTag, "in onPostExecute in AsyncCheckCombineUpdate. mSelectedCombineFromSettings.getFlagResponse_I_SettingChange(): " + selectedCombine.getFlagResponseISettingChange());

                if((selectedCombine.getFlagResponseQSettingChange() == 1) && (selectedCombine.getFlagResponseISettingChange() == 1)) {

                    AppLog.logInfo(logTag, "in if( == Constants.DATA_RECORDED) for 2");
                    cancelProgressDialog();

                    handleCombineSettingsSaved();
                    AppLog.logInfo(logTag, "in onPostExecute. called finish()");
                } else {
                    // The message depends on the SMS report flags: a sent or delivered report
                    // selects the text for delivered but unanswered, and neither selects the
                    // switched-off or out-of-coverage text.
                    AppLog.logInfo(logTag, "in else of if( == Constants.DATA_RECORDED) for 2");
                    if (smsSent || smsDelivered) {
                        messageText.setText(context.getString(R.string.sms_deliver_but_no_reply_combine));
                    } else {
                        messageText.setText(context.getString(R.string.combine_switched_of_or_out_of_coverage_msg));
                    }
                    enableLayoutAndTextView();
                }

                // This cleanup runs on both paths. The second cancelProgressDialog finds nothing
                // showing after a success and does nothing; the wait flag is then cleared and the
                // buttons re-enabled.
                cancelProgressDialog();
                waitingCombineAdd = false;
                editImage.setEnabled(true);
                saveButton.setEnabled(true);
                cancelButton.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // step2Complete is reset after the try, so it is cleared even if the UI work above
            // throws.
            step2Complete = false;
            AppLog.logInfo(logTag, "in onPostExecute. STEP_2_COMPLETE_SMS_DELIVERED made false");
        }
    }

    /**
     * Method to validate and save the entered values.
     */
    public final void saveBtnClicked() {
        // Runs in a fixed order and stops at the first failure: field validation, duplicate check,
        // database write, then either the duplicate messages or the SMS logic. The status line is
        // cleared first so text from an earlier attempt does not stay. isNumUnique must run before
        // handleCombineNotUpdatedInDb, because it fills the lists that method reads.
        AppLog.logInfo(TAG, "in saveBtnClicked");
        messageText.setText("");
        if (!areValuesWrong()) { 
            if (!isNumUnique()) {
                AppLog.logInfo(TAG, "in saveClicked. in if !isNumUnique(). returning");
                return;
            }
            // Example: a write result of 0 goes to handleCombineNotUpdatedInDb; 1 or more goes on
            // to compare the old and new values.
            if (updateCombineInDb() < 1) {
                handleCombineNotUpdatedInDb();
            } else {
                handleCombineUpdatedInDb();
            }
        } else {
            AppLog.logInfo(TAG, "in saveClicked. in if areValuesWrong. returning");
            return;
        }
    }

    /**
     * Method to show duplicate errors when the combine was not updated in db.
     */
    public final void handleCombineNotUpdatedInDb() {
        // Reads existingNames and existingTelNumbers as filled by isNumUnique during the same
        // save, matching on the untrimmed field text. A name and number both in use get the
        // combined message with both fields marked, and focus ends on telEdit because it is
        // requested last. When neither matches, a warning is logged and no toast is shown.
        String msg = "";
        AppLog.logWarning(TAG, "in handleCombineNotUpdatedInDb");
        if (existingNames.contains(nameEdit.getText().toString())) {
            if (existingTelNumbers.contains(telEdit.getText().toString())) {
                msg = getString(R.string.toast_duplicate_combine_name_number);
                toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                nameEdit.setError(context.getString(R.string.duplicate_field_label));
                nameEdit.requestFocus();
                telEdit.setError(context.getString(R.string.duplicate_field_label));
                telEdit.requestFocus();
            } else {
                msg = getString(R.string.toast_duplicate_combine_name);
                toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                nameEdit.setError(context.getString(R.string.duplicate_field_label));
                nameEdit.requestFocus();
            }

        } else if (existingTelNumbers.contains(telEdit.getText().toString())) {
            msg = getString(R.string.toast_duplicate_combine_number);
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            telEdit.setError(context.getString(R.string.duplicate_field_label));
            telEdit.requestFocus();
        } else {
            AppLog.logWarning(TAG, "Add Combine Failed!");
            return;
        }
        // Every branch that reaches here assigns toast, so it never shows a toast left from an
        // earlier call.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    /**
     * Method to show the saved message and finish the activity.
     */
    public final void handleCombineSettingsSaved() {
        // Shows the saved toast, sets RESULT_OK and finishes. It is reached from onPostExecute
        // when both reply flags are 1, and through callHandleSettingsSaved.
        AppLog.logInfo(TAG, "in handleCombineSettingsSaved");
        String msg = context.getString(R.string.toast_settings_saved);
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        enableLayoutAndTextView();
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        AppLog.logInfo(TAG, "in handleCombineSettingsSaved. calling finish()");
        this.finish();
    }
    /**
     * Method to compare new & old values and handle different cases
     */
    public final void handleCombineUpdatedInDb() {
        try {
            // Decides which SMS to send by comparing the already updated selectedCombine with the
            // snapshot and the reply flags taken at start-up. A message is sent when its old flag
            // was not 1 or any field it carries has changed. The screen closes at once only when
            // neither message is needed.
            AppLog.logInfo(TAG, "in handleCombineUpdatedInDb");
            asyncStarted = false;
            AppLog.logInfo(TAG, "in handleCombineUpdatedInDb. FLAG_ASYNC_STARTED_CU made false");

            // A changed name, with a non-empty previous name, starts CombineUpdateLogRunnable on a
            // separate thread, apart from the SMS decisions below.
            if (!TextUtils.isEmpty(oldName) && !(selectedCombine.getMachineName().equals(oldName))) {
                startBackgroundWork();
            }

            boolean isQFlagEvaluated = false;
            // Q2 covers beacon interval, auto alert and fence. Example: an old Q flag of 1 with
            // only fence changed from 0 to 1 sends Q2, and an old Q flag of 0 sends Q2 even when
            // nothing changed.
            if (1 == oldQFlag) {
                if ((selectedCombine.getBeaconInterval()).equals(oldBeaconKey) &&
                (selectedCombine.getAutoAlertFlag() == oldAutoAlert) &&
                (selectedCombine.getFenceStatus() == oldFence)) {
                    isQFlagEvaluated = true;
                } else {
                    AppLog.logInfo(TAG, "for mOldSetting_Q_FlagStatus. in first else. made setFlag_response_Q_setting_change to DATA_NOT_RECORDED i.e. 0");
                    handleQFlagZeroOrValuesChanged();
                }
            } else {
                AppLog.logInfo(TAG, "for mOldSetting_Q_FlagStatus. in second else. made setFlag_response_Q_setting_change to DATA_NOT_RECORDED i.e. 0");
                handleQFlagZeroOrValuesChanged();
            }

            if (1 == oldIFlag) {
                if ((selectedCombine.getAutoAlertFlag() == oldAutoAlert) &&
                (selectedCombine.getWorkReportEnabled() == oldWorkReport) &&
                ((selectedCombine.getCombineType()).equals(oldCombineType)) &&
                (selectedCombine.getAcreReportEnabled() == oldAcreReport)) {
                    if (isQFlagEvaluated) {
                        sendOkIntentAndFinish();
                    }
                } else {
                    AppLog.logInfo(TAG, "for mOldSetting_I_FlagStatus. in first else. made setFlag_response_I_setting_change to DATA_NOT_RECORDED i.e. 0 - in first else");
                    handleIFlagZeroOrValuesChanged();
                }
            } else {
                AppLog.logInfo(TAG, "for mOldSetting_I_FlagStatus. in second else. made setFlag_response_setting_change to DATA_NOT_RECORDED i.e. 0 - in second else");
                handleIFlagZeroOrValuesChanged();
            }
        } catch (Exception e) {
            // Any exception is logged and the method returns, with no message shown to the user.
            e.printStackTrace();
            String eMsg = e.getMessage();
            AppLog.logInfo(TAG, "in handleCombineUpdatedInDb. Exception: " + eMsg);
        }
    }
    /**
     * Method to reset the Q flag and send the Q2 settings to the combine.
     */
    public final void handleQFlagZeroOrValuesChanged() {
        // The Q reply flag is set to 0 and saved before sending, so the record reads as
        // unconfirmed until 1 is stored again, which onPostExecute checks for; onCreate also sees
        // the 0 on the next visit. A negative write result logs an error, and nothing is sent.
        AppLog.logInfo(TAG, "in handleQFlag0_Or_ValuesChanged");
        selectedCombine.setFlagResponseQSettingChange(0);
        long id = deviceDatabase.countByTractor(selectedCombine);
        if (id < 0L) {
            AppLog.logError(TAG, "in handleQFlag0_Or_ValuesChanged. db update Failed");
        } else {
            // These PendingIntents broadcast q2SentAction and q2DeliverAction, which
            // q2SentReceiver and q2DeliverReceiver listen for while the activity is resumed.
            PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent(q2SentAction), 0);
            PendingIntent deliverIntent = PendingIntent.getBroadcast(context, 0, new Intent(q2DeliverAction), 0);

            ArrayList<String> combineSettings = buildSettingsStrings();
            // Example: a minutes string of 30, auto alert 1 and fence 0 give Q2=30,1,0.
            String msg = new StringBuilder().append("Q2=").append(combineSettings.get(0)).
                         append(",").append(combineSettings.get(1)).append(",").append(combineSettings.get(2)).toString();
            AppLog.logInfo(TAG, msg);

            // setSendInterval(-1) marks the Q2 reply as outstanding, and the background loop waits
            // while the value stays -1. The reset comes before the send, so a value stored by a
            // quick reply is not wiped out afterwards.
            ConfigReceiver.getInstance().setSendInterval(-1);
            qSettingPending = false;
            SmsSender.sendSMS(context, selectedCombine.getTeleDeviceNo(), null, msg, sentIntent, deliverIntent);
            // The progress dialog is shown and every field and button is locked, so no second save
            // can start while the SMS is out.
            showProgressDialog();
            disableLayoutAndTextView();
            editImage.setEnabled(false);
            saveButton.setEnabled(false);
            cancelButton.setEnabled(false);
        }
    }

    /**
     * Method to reset the I flag and send the I11 settings to the combine.
     */
    public final void handleIFlagZeroOrValuesChanged() {
        AppLog.logInfo(TAG, "in handleIFlag0_Or_ValuesChanged");
        selectedCombine.setFlagResponseISettingChange(0);
        long id = deviceDatabase.countByTractor(selectedCombine);
        if (id < 0L) {
            AppLog.logError(TAG, "in handleIFlag0_Or_ValuesChanged. db update Failed");
        } else {
            PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent(i11SentAction), 0);
            PendingIntent deliverIntent = PendingIntent.getBroadcast(context, 0, new Intent(i11DeliverAction), 0);

            // The eleven-value mask is all 0s or all 1s, following the auto-alert flag. Example:
            // header width h, work report 1, acreage 0 and auto alert 1 give I11:h,1,0,1, followed
            // by eleven comma-separated 1s.
            String alertMask = "0,0,0,0,0,0,0,0,0,0,0";
            if (selectedCombine.getAutoAlertFlag() == 1) {
                alertMask = "1,1,1,1,1,1,1,1,1,1,1";
            }

            String msg = new StringBuilder().append("I11:").append(selectedCombine.getHeaderWidth()).
                            append(",").append(selectedCombine.getWorkReportEnabled()).
                            append(",").append(selectedCombine.getAcreReportEnabled()).
                            append(",").append(selectedCombine.getAutoAlertFlag()).
                            append(",").append(alertMask).toString();
            AppLog.logInfo(TAG, msg);
            // setPollInterval(-1) marks the I11 reply as outstanding for the background loop,
            // reset before the send for the same reason as in the Q2 path.
            ConfigReceiver.getInstance().setPollInterval(-1);
            iPending = false;
            SmsSender.sendSMS(context, selectedCombine.getTeleDeviceNo(), null, msg, sentIntent, deliverIntent);
            showProgressDialog();
            disableLayoutAndTextView();
            editImage.setEnabled(false);
            saveButton.setEnabled(false);
            cancelButton.setEnabled(false);
        }

    }
    /**
     * Method to show a message when the SMS was not sent.
     * 
     * @param msg message to show
     */
    public final void showNotSentMessage(String msg) {
        // Puts the given text in the status line and returns the screen to edit mode, with the
        // buttons on, the progress dialog closed and the fields enabled and restyled.
        AppLog.logInfo(TAG, "in handleMsgNotSent");
        messageText.setText(msg);
        saveButton.setEnabled(true);
        cancelButton.setEnabled(true);
        cancelProgressDialog();
        enableLayoutAndTextView();
        enableEditUi();
    }

    /**
     * Method to validate the entered values.
     * 
     * @return boolean true if a value is missing or invalid
     */
    public final boolean areValuesWrong() {
        // Returns true at the first failing check and marks that field. The order is name empty,
        // tel empty, tel length, combine type empty, then beacon label.
        AppLog.logInfo(TAG, "in areValuesWrong");
        String combineName = nameEdit.getText().toString();
        String teleDeviceNumber = telEdit.getText().toString();

        if (TextUtils.isEmpty(combineName)) {
            nameEdit.setError(context.getString(R.string.field_cannot_be_empty_label));
            nameEdit.requestFocus();
            return true;
        } else {
            nameEdit.setError(null);
        }

        if (TextUtils.isEmpty(teleDeviceNumber)) {
            telEdit.setError(context.getString(R.string.field_cannot_be_empty_label));
            telEdit.requestFocus();
            return true;
        } else {
            telEdit.setError(null);
        }

        int teleDeviceNumberLength = telEdit.getText().length();
        // The length is taken from the untrimmed text and must be exactly 10 characters. Example:
        // 98765432 has 8 characters and fails, and so does a 10-digit number with a trailing
        // space, which has 11.
        if (teleDeviceNumberLength != 10) {
            telEdit.setError(context.getString(R.string.phone_no_length_not_valid_label));
            telEdit.requestFocus();
            return true;
        }

        if(TextUtils.isEmpty(combineTypeText.getText())) {
            combineTypeText.setError(context.getString(R.string.select_comb_type));
            combineTypeText.requestFocus();
            return true;
        }

        // The beacon label must be a key of getLabelToBeaconKey, which makes sure
        // updateCombineInDb finds a key for it. The blank first spinner entry passes only if that
        // map has an empty key.
        if (!ConfigReceiver.getLabelToBeaconKey(context).containsKey(beaconText.getText().toString())) {
            beaconText.setError(context.getString(R.string.choose_interval));
            beaconText.requestFocus();
            return true;
        }

        return false;
    }

    /**
     * Collects names and tele device numbers of the other machines.
     */
    public final void collectOtherDeviceNumbers() {
        // Appends the name and tel number of each combine except the one whose id matches
        // selectedCombine, then those of each tractor with no id check. A null list is logged and
        // skipped. Each call adds to the lists rather than replacing them.
        AppLog.logInfo(TAG, "in getListSerialDeviceNumberListExcludingSelf");
        try {
            if (machines != null) {
                for (int i = 0; i < machines.size(); i++) {
                    AlertRecord2 currentMachine = machines.get(i);

                    if ((selectedCombine != null) && (currentMachine.getMachineId() == selectedCombine.getMachineId())) {
                        AppLog.logInfo(TAG, "in getListSerialDeviceNumberListExcludingSelf. same machine");
                    } else {
                        AppLog.logInfo(TAG, machines.size() + " " + currentMachine.getTeleDeviceNo()); 
                        existingNames.add(currentMachine.getMachineName());
                        existingTelNumbers.add(currentMachine.getTeleDeviceNo());
                    }
                }
            } else {
                AppLog.logInfo(TAG, "Database is empty");
            }

            if (tractors != null) {
                for (int i = 0; i < tractors.size(); i++) {
                    MachineInfoBase currentMachine = tractors.get(i);
                    AppLog.logInfo(TAG,tractors.size() + " " + currentMachine.getTeleDeviceNo()); 
                    existingNames.add(currentMachine.getMachineName());
                    existingTelNumbers.add(currentMachine.getTeleDeviceNo());
                }
            } else {
                AppLog.logInfo(TAG, "Database is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /** TextView object for combine type name. */
    public TextView combineTypeText;
    /**
     * Method to start new Thread.
     */
    public final void startBackgroundWork() {
        // Runs CombineUpdateLogRunnable on a new thread so its work stays off the UI thread.
        new Thread(new CombineUpdateLogRunnable(this)).start();
    }
}
