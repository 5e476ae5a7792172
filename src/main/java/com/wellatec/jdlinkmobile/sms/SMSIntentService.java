/*
 * Receives SMS broadcasts passed in as an Intent.EXTRA_INTENT, joins the PDU bodies into one text,
 * checks its format and checksum, matches the sender to a stored tractor or combine, and then
 * parses the colon-separated message code and comma-separated fields into database rows, alerts,
 * location points and ConfigReceiver collections. Control runs onHandleIntent,
 * processIntentExtras, processSmsMessage, getCorrectedSenderAddress, processMessageByType, then
 * one parse method per MessageCode. getCorrectedSenderAddress must run first for each message,
 * because itsTractor or itsCombine set the shared instance fields isTractor, isCombine, dataStore,
 * alertStore, jobTimerStore and alertConfig that the parsers and insert helpers read. Stored
 * changes are announced with LocalBroadcastManager intents, the affected machine left in a static
 * ConfigReceiver field for the receiver to read. Stored alerts also raise the badge count and
 * refresh a notification.
 */
package com.wellatec.jdlinkmobile.sms;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import app.alert.model.AcreageReport;
import app.alert.model.Alert;
import app.alert.model.AlertBase;
import app.alert.model.AlertData;
import app.alert.model.AlertDetails;
import app.alert.model.AlertRecord;
import app.alert.model.AlertRecord2;
import app.alert.model.CombineAcreageReport;
import app.alert.model.CombineWorkReport;
import app.alert.model.EngineHoursAlert;
import app.alert.model.EngineHoursReport;
import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.alert.model.MeterReading;
import app.alert.model.MeterReadingAlt;
import app.alert.model.MeterReadingBase;
import app.alert.model.TractorAcreageReport;
import app.alert.model.TractorWorkReport;
import app.core.state.ConfigReceiver;
import app.report.db.AcreageDao;
import app.report.db.AlertStore;
import app.report.db.AlertStore2;
import app.report.db.CombineAcreageDao;
import app.report.db.CombineDao;
import app.report.db.CombineJobTimerClearStore;
import app.report.db.EngineUtiCombineDao;
import app.report.db.EngineUtiReportCache;
import app.report.db.EngineUtiReportDao;
import app.report.db.HarvestCombineDao;
import app.report.db.JobTimerClearRepository;
import app.report.db.JobTimerClearStore;
import app.report.db.LocationDb;
import app.report.db.LocationRepository;
import app.report.db.MachineDao;
import app.report.db.ReportEntry;
import app.report.db.ReportRepository;
import app.report.db.TractorAcreageDao;
import app.report.db.TractorLocationDao;
import app.report.db.TractorRepository;
import app.report.db.TractorWorkReportDao;
import app.report.db.WorkReportStore;
import app.sms.SmsSender;
import app.sms.TelemetryConstants;
import app.sms.TelemetryConstants.AlarmField;
import app.sms.TelemetryConstants.AlertField;
import app.sms.TelemetryConstants.BaseReportField;
import app.sms.TelemetryConstants.ClearTimeField;
import app.sms.TelemetryConstants.KeyField;
import app.sms.TelemetryConstants.DailyCumulativeUtilisationField;
import app.sms.TelemetryConstants.EngineStatusField;
import app.sms.TelemetryConstants.EngineUtilisationField;
import app.sms.TelemetryConstants.EngineUtilisationStatusField;
import app.sms.TelemetryConstants.FlagField;
import app.sms.TelemetryConstants.FuelLevelField;
import app.sms.TelemetryConstants.MessageCode;
import app.sms.TelemetryConstants.MeterField;
import app.sms.TelemetryConstants.PositionTimeField;
import app.sms.TelemetryConstants.RegisterField;
import app.sms.TelemetryConstants.ResponseField;
import app.sms.TelemetryConstants.SettingResponseField;
import app.sms.TelemetryConstants.StatsField;
import app.sms.TelemetryConstants.TamperField;
import app.sms.TelemetryConstants.TripField;
import app.sms.TelemetryConstants.UtilisationField;
import app.sms.TelemetryConstants.IdleAlertField;
import app.ui2.ForwardingSettingsHandler;
import app.util.AppLog;
import app.util.AppPrefs;
import app.util.BadgeHelper;
import app.util.DateUtils;
import app.util.NotificationHelper;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.AlertActivity;

import java.util.ArrayList;

/**
 * An {@link IntentService} subclass for handling
 * asynchronous task requests in a service on a separate handler thread.
 */
public class SMSIntentService extends IntentService {

    /**
     * Log tag, also passed to IntentService in the constructor as the name of the worker thread.
     */
    public static final String TAG = SMSIntentService.class.getSimpleName();
    public final String defaultDealerState;
    /**
     * Application context, assigned at the start of each onHandleIntent; every DAO getInstance,
     * preference read, string lookup and local broadcast in this class goes through it.
     */
    public Context context;
    /**
     * Machine repository for the matched sender: MachineDao for tractors, CombineDao for combines.
     * Parsers call findTractor and countByTractor on it, so it must have been bound by
     * getCorrectedSenderAddress before processMessageByType dispatches.
     */
    public TractorRepository dataStore;
    /**
     * isTractor and isCombine are cleared at the start of each getCorrectedSenderAddress call and
     * at most one of them becomes true. The E11, E16, I11 and Q10 dispatch and the helpers that
     * choose a tractor or combine model and DAO test these two flags.
     */
    public boolean isTractor = false;
    public boolean isCombine = false;
    /**
     * Used as a lookup only: getAlertTypeMap turns KEY_ALERT_* names into the alert-type strings
     * written to rows and compared in getTickerText, and getAlertHeader supplies notification
     * wording. AlertDetails for tractors, AlertRecord for combines.
     */
    public Alert alertConfig;
    /**
     * Alert table for the matched machine type: AlertStore2 for tractors, AlertStore for combines.
     * Besides insert, E10 and E2 use convertDate to read the saved state of one alert type and
     * createEntry to build a prefilled alert.
     */
    public ReportRepository alertStore;
    /**
     * Job-timer-clear table for the matched machine type; written only by parseE13JobTimerEvent,
     * after its alert row has been stored.
     */
    public JobTimerClearRepository jobTimerStore;

    /**
     * IntentService hands queued intents one at a time to onHandleIntent on a single worker
     * thread, so the shared instance fields below hold the state of one message at a time.
     */
    public SMSIntentService() {
        super(TAG);
        defaultDealerState = "9";
    }

    /**
     * Expects the received SMS intent wrapped as the Intent.EXTRA_INTENT parcelable; an intent
     * without it does nothing. Any exception raised while handling it is printed here rather than
     * propagated out of the service.
     */
    @Override
    public final void onHandleIntent(Intent intent) {
        context = getApplicationContext();
        try {
            Intent intent_extra = intent.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
            if (intent_extra != null) {
                processIntentExtras(intent_extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds one logical message from a multipart SMS: each entry of the "pdus" extra becomes an
     * SmsMessage and the bodies are appended in array order, so parts "AB" and "CD" give "ABCD".
     * Only messages[0] supplies the sender address used to find the machine.
     */
    public final void processIntentExtras(Intent intent_extra) {

        if (intent_extra == null) {
            return;
        }
        // A missing bundle or an empty "pdus" array is only logged; no message is processed and
        // the last-read time is not touched.
        Bundle bundle = intent_extra.getExtras();
        if (bundle != null) {
            Object[] pdusObj = (Object[]) bundle.get("pdus");
            if (pdusObj != null && pdusObj.length > 0) {
                SmsMessage[] messages = new SmsMessage[pdusObj.length];
                StringBuilder fullBody = new StringBuilder();
                for (int i = 0; i < pdusObj.length; i++) {
                    // Each array element is cast to byte[] before createFromPdu, the form the
                    // platform SMS broadcast carries in its "pdus" extra.
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    fullBody.append(messages[i].getMessageBody());
                }
                // The joined body is processed once, before the loop below, so a failure inside
                // processing still leaves the last-read time unchanged only if it escapes
                // processSmsMessage, which catches its own exceptions.
                processSmsMessage(messages[0], fullBody.toString());
                // Writes the current system time once per part, not the message's own timestamp;
                // the last write wins, so the stored last-read time is simply when processing of
                // this message finished.
                for (SmsMessage message : messages) {
                    AppPrefs.setLastSmsReadDateTimeInPrefs(context, "" + System.currentTimeMillis());
                    AppLog.logDebug(TAG, "in processRequest, lastSMSReadDateTime set to sys timestamp:" + System.currentTimeMillis() + " currentMsg timstamp:" + message.getTimestampMillis());
                }
            } else {
                AppLog.logWarning(TAG, "pdusObj is null or 0 length!");
            }
        } else {
            AppLog.logWarning(TAG, "bundle is null!");
        }
    }

    /**
     * Gatekeeper for a joined body: after the optional SmsSender.encryptText pass the text must
     * contain a comma, end with TelemetryConstants.separator and pass
     * SmsSender.isValidChecksumMessage. ForwardingSettingsHandler.processAppMessage gets first
     * claim on a valid body; only unclaimed bodies are matched to a machine and dispatched by
     * message code.
     */
    public final void processSmsMessage(SmsMessage message, String msgBody) {
        if (message == null) {
            return;
        }
        try {

            String senderNo = message.getDisplayOriginatingAddress();

            // When TelemetryConstants.enabled is set, every check below runs on the text returned
            // by SmsSender.encryptText, not on the body as received.
            if (TelemetryConstants.enabled) {
                msgBody = SmsSender.encryptText(msgBody);
            }
            AppLog.logInfo(TAG, "msgBody: " + msgBody);
            // Cheap format filter run before the checksum: a body lacking a comma or the trailing
            // separator is dropped with only a log line.
            if (!msgBody.contains(",") || !msgBody.endsWith(TelemetryConstants.separator)) {
                AppLog.logInfo(TAG, "in processMessage(). Msg don't contain, or ends with ;");
                return;
            }

            if (SmsSender.isValidChecksumMessage(msgBody)) {
                // A true result means the body was handled as an app message, so it is not treated
                // as machine telemetry.
                if (ForwardingSettingsHandler.processAppMessage(context, msgBody)) {
                    return;
                }
                // Besides returning the stored form of the number, this call binds the flags and
                // repositories that processMessageByType and every parser rely on, so it has to
                // stay before the dispatch.
                String correctedSenderNo = getCorrectedSenderAddress(senderNo);
                AppLog.logInfo(TAG, "in processMessage(). correctedSenderNo: " + correctedSenderNo);
                // Null or empty means the sender matched no stored tractor or combine; the message
                // is logged and dropped.
                if (!TextUtils.isEmpty(correctedSenderNo)) {
                    processMessageByType(msgBody, correctedSenderNo);
                } else {
                    AppLog.logError(TAG, "in processMessage(). Sender address not valid!");
                }
            } else {
                AppLog.logInfo(TAG, "in parseMsgAndInputInDb(). checksum not valid");
            }
        } catch (Exception e) {
            // Exceptions from any parser, for example a field index beyond a short message or a
            // non-numeric integer field, end processing of this message here and are logged with
            // their text.
            e.printStackTrace();
            AppLog.logError(TAG, "in processMessage(). got exception: " + e.getMessage());
        }
    }

    //Function to get correct machine/combine from db, to further serve functionality with
    // correct values of tele_device_no.
    public final String getCorrectedSenderAddress(String senderAddress) {

        // Finds the machine whose stored tele device number matches the sender, tractors first.
        // Within each list an exact case-insensitive match returns the sender string itself, while
        // a PhoneNumberUtils.compare match returns the stored number, so later findTractor lookups
        // use the exact stored form even when the sender arrived in a different format.
        AppLog.logInfo(TAG, "in getCorrectedSenderAddress");
        // Flags are cleared on every call so a previous message's machine type cannot carry over;
        // dataStore, alertStore, jobTimerStore and alertConfig are not cleared and keep the last
        // bound values until a new match rebinds them.
        isTractor = false;
        isCombine = false;

        // Both lists come from the DAO listTractors method; a null or empty list is logged and
        // simply yields no match for that machine type.
        ArrayList<MachineInfoBase> machineList = MachineDao.getInstance(context).listTractors();
        ArrayList<MachineInfoBase> combineList = CombineDao.getInstance(context).listTractors();
        String correctedSenderAddress = null;

        if (machineList != null && machineList.size() > 0) {
            for (MachineInfoBase machine : machineList) {

                String teleDeviceNo4Machine = machine.getTeleDeviceNo();
                // Entries without a tele device number are skipped so they can never match.
                if (TextUtils.isEmpty(teleDeviceNo4Machine)) {
                    continue;
                }
                // The loop stops at the first match in list order, so if two stored machines
                // compare equal to the sender, the earlier one is chosen.
                if (senderAddress.equalsIgnoreCase(teleDeviceNo4Machine)) {
                    itsTractor();
                    correctedSenderAddress = senderAddress;
                    break;//Best case, tracker message address & Tele_device_no in list is exactly same, so break out
                    // of the loop.
                } else if (PhoneNumberUtils.compare(senderAddress, teleDeviceNo4Machine)) {
                    itsTractor();
                    correctedSenderAddress = teleDeviceNo4Machine;
                    break;
                }

            }
        } else {
            AppLog.logError(TAG, "in getCorrectedSenderAddress. machineList null or empty");
        }

        AppLog.logInfo(TAG, "in getCorrectedSenderAddress. not found for tractor, now chacking for combine");
        // Combines are searched only when no tractor matched, so a number stored for both a
        // tractor and a combine resolves to the tractor.
        if (!isTractor) {
            if (combineList != null && combineList.size() > 0) {
                for (MachineInfoBase combine : combineList) {
                    String teleDeviceNo4Combine = combine.getTeleDeviceNo();
                    AppLog.logInfo(TAG, "in getCorrectedSenderAddress. combine.getTele_device_no(): " + teleDeviceNo4Combine + "...senderNo: " + senderAddress);
                    if (TextUtils.isEmpty(teleDeviceNo4Combine)) {
                        continue;
                    }
                    if (senderAddress.equalsIgnoreCase(teleDeviceNo4Combine)) {
                        itsCombine();
                        correctedSenderAddress = senderAddress;
                        break;
                    } else if (PhoneNumberUtils.compare(senderAddress, teleDeviceNo4Combine)) {
                        itsCombine();
                        correctedSenderAddress = teleDeviceNo4Combine;
                        break;
                    }
                }
            } else {
                AppLog.logError(TAG, "in getCorrectedSenderAddress. machineList null or empty");
            }
        }

        AppLog.logInfo(TAG, "in getCorrectedSenderAddress. returning correctedSenderAddress: " + correctedSenderAddress);
        // Null when neither list matched; isTractor and isCombine are then both false.
        return correctedSenderAddress;
    }

    /**
     * Binds the tractor-side implementations used by the parsers: AlertDetails for alert-type
     * keys, MachineDao for machines, AlertStore2 for alerts and JobTimerClearStore for job-timer
     * clears. They stay bound until the next match replaces them.
     */
    public final void itsTractor() {

        AppLog.logInfo(TAG, "in itsTractor");
        alertConfig = new AlertDetails();
        isTractor = true;
        dataStore = MachineDao.getInstance(context);
        alertStore = AlertStore2.getInstance(context);
        jobTimerStore = JobTimerClearStore.getInstance(context);
    }

    /**
     * Combine counterpart of itsTractor, binding AlertRecord, CombineDao, AlertStore and
     * CombineJobTimerClearStore; both methods set the same five fields so each parser finds one
     * consistent set for the matched type.
     */
    public final void itsCombine() {

        AppLog.logInfo(TAG, "in itsCombine");
        alertConfig = new AlertRecord();
        isCombine = true;
        dataStore = CombineDao.getInstance(context);
        alertStore = AlertStore.getInstance(context);
        jobTimerStore = CombineJobTimerClearStore.getInstance(context);
    }

    /**
     * Splits the body at ':' into a message code and a detail string, converts the code with
     * MessageCode.valueOf and runs one parser. Codes E11, E16, I11 and Q10 have separate tractor
     * and combine parsers chosen by the flags; every other code uses one parser for both types.
     * Forwarding happens first, before the code is even checked.
     */
    public final void processMessageByType(String msgBody, String senderNo) {

        if (AppPrefs.getIsMsgForwardEnabled(context)) {
            // When forwarding is enabled in preferences, the text sent is the sender number, a
            // comma and the whole body, e.g. sender S and body BODY give "S,BODY".
            SmsSender.sendMonitorSMSForwardMsg(context, null, senderNo + "," + msgBody, null, null);
        }

        // Only the first two ':'-separated pieces are used; text after a second ':' never reaches
        // msgDetails.
        String[] firstSplit = msgBody.split(":");

        // A body without ':' yields a single piece and is ignored here.
        if (firstSplit.length < 2) {
            return;
        }

        String msgType = firstSplit[0];
        String msgDetails = firstSplit[1];

        // valueOf throws IllegalArgumentException for a code that is not a MessageCode constant;
        // processSmsMessage catches it, so such a code is logged as an exception instead of
        // reaching the default branch.
        MessageCode messageCode = MessageCode.valueOf(msgType);

        switch (messageCode) {
            case B1:
                parseB1TrackResponseMsg(msgDetails, senderNo);
                break;

            case E1:
                parseE1VehicleMovingEngineOff(msgDetails, senderNo);
                break;

            case E2:
                parseE2DeviceAlerts(msgDetails, senderNo);
                break;

            case E10:
                parseE10Alerts(msgDetails, senderNo);
                break;

            case E11:
                if (isTractor) {
                    parseE11TractorOnOffEvent(msgDetails, senderNo);
                } else if (isCombine) {
                    parseE11CombineOnOffEvent(msgDetails, senderNo);
                }
                break;

            case E12:
                parseE12AcreEvent(msgDetails, senderNo);
                break;

            case E13:
                parseE13JobTimerEvent(msgDetails, senderNo);
                break;

            case E14:
                parseE14KeyRemovedEvent(msgDetails, senderNo);
                break;

            case E15:
                parseE15FuelLevelChangeEvent(msgDetails, senderNo);
                break;

            case E16:
                if (isTractor) {
                    parseE16NightEUReport(msgDetails, senderNo);
                } else if (isCombine) {
                    parseE16EngineUtiReportNightCombine(msgDetails, senderNo);
                }
                break;

            case E17:
                parseE17TractorIdleAlert(msgDetails, senderNo);
                break;

            case E25:
                parseE25ThreshingOffAcreOnAlert(msgDetails, senderNo);
                break;

            case I11:
                if (isTractor) {
                    parseI11ResponseMachineSettingChange(msgDetails, senderNo);
                } else if (isCombine) {
                    parseI11ResponseCombineSettingChange(msgDetails, senderNo);
                }
                break;

            case Q1:
                parseQ1RegisterStatus(msgDetails, senderNo);
                break;

            case Q2:
                parseQ2ReceiveSettingAddSMS(msgDetails, senderNo);
                break;

            case Q3:
                parseQ3TraceReceivedSMS(msgDetails, senderNo);
                break;

            case Q10:
                if (isTractor) {
                    parseQ10MonitorTractor(msgDetails, senderNo);
                } else if (isCombine) {
                    parseQ10MonitorHrCombine(msgDetails, senderNo);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles a B1 position reply: reads date, time and coordinates by PositionTimeField ordinal
     * and stores a location row. Only when that insert succeeds is the same point published to the
     * ConfigReceiver collections keyed by machine id and tele device number, after
     * ConfigReceiver.dataChanged is set.
     */
    public final void parseB1TrackResponseMsg(String msgDetails, String senderAddress) {

        // Field positions are enum ordinals, so each field enum's order must match the field order
        // in the message; a message with fewer fields throws ArrayIndexOutOfBoundsException, which
        // processSmsMessage catches.
        String[] strArray = msgDetails.split(",");
        String date = strArray[PositionTimeField.DATE.ordinal()];
        String time = strArray[PositionTimeField.TIME.ordinal()];
        // DateUtils.toUnixTime combines the date and time strings into the epoch value stored with
        // every row built from this message.
        long unixTime = DateUtils.toUnixTime(date, time);
        String latitude = strArray[PositionTimeField.LATITUDE.ordinal()];
        // SmsSender.parseScaledDouble converts the transmitted coordinate text to the double
        // stored in rows; the scale it applies is defined there.
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = strArray[PositionTimeField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);

        // findTractor on whichever repository itsTractor or itsCombine bound; its id and name are
        // copied into the location row and the in-memory point.
        MachineInfoBase machine = dataStore.findTractor(senderAddress);

        // insertLocation picks the tractor or combine location table from the flags; its boolean
        // result gates the in-memory updates below.
        boolean present = insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machine.getMachineId(), machine.getMachineName());

        if (present) {
            AppLog.logInfo(TAG, "in parseB1_TrackResponseMsg. location inserted");
            try {

                ConfigReceiver.dataChanged = true;

                // The in-memory point uses the same model class as the stored row: MeterReadingAlt
                // for tractors, MeterReading for combines.
                MeterReadingBase meterLatLong = null;
                if (isTractor) meterLatLong = new MeterReadingAlt();
                else if (isCombine) meterLatLong = new MeterReading();

                meterLatLong.setLatitude(latitudeDouble);
                meterLatLong.setLongitude(longitudeDouble);
                meterLatLong.setDate(date);
                meterLatLong.setTime(time);
                meterLatLong.setTeleDeviceNo(senderAddress);
                meterLatLong.setMachineId(machine.getMachineId());
                meterLatLong.setMachineName(machine.getMachineName());
                meterLatLong.setUnixTime(unixTime);

                // Each ConfigReceiver collection is touched only when it exists. modelsByCode is
                // keyed by machine id and modelsByName by tele device number, so a later B1 or Q10
                // for the same machine replaces the stored point.
                if (ConfigReceiver.modelsByCode != null) {

                    ConfigReceiver.modelsByCode.put(machine.getMachineId(), meterLatLong);
                    AppLog.logInfo(TAG, "in parseB1_TrackResponseMsg. location put in ETController.hashMap_MachineId_MachineLocation_Fleet_Track");
                }
                if (ConfigReceiver.languageOptions != null) {

                    // The machine's tele device number is appended to languageOptions on each
                    // successful B1.
                    ConfigReceiver.languageOptions.add(machine.getTeleDeviceNo());
                    AppLog.logInfo(TAG, "in parseB1_TrackResponseMsg. Tele_device_no: " + machine.getTeleDeviceNo() + " added in ETController.teleDevListForWhoQ10QueryResponseReceived");
                }

                if (ConfigReceiver.modelsByName != null) {

                    ConfigReceiver.modelsByName.put(machine.getTeleDeviceNo(), meterLatLong);
                    AppLog.logInfo(TAG, "in parseB1_TrackResponseMsg. location put in ETController.hashMapTeleDevNoLocationForThoseQ10QueryResponseReceived for telDevNo: " + machine.getTeleDeviceNo());
                }

            } catch (Exception e) {
                // A failure while filling the shared collections is only logged; the location row
                // written above stays in place.
                AppLog.logError(TAG, "Not able to update FLAG_Q10_QUERY_RESPONSE_RECEIVED flag in ETController regarding Q10(B1) response message flag!");
                e.printStackTrace();
            }
        } else {
            AppLog.logError(TAG, "in parseB1_TrackResponseMsg. location not inserted");
        }
    }

    /**
     * Handles an E10 alarm message for six fields: battery charge error, engine oil pressure low,
     * air filter restriction, coolant temperature high, low fuel level and service due. For each,
     * the saved state for that alert type is compared with the new flag and an alert row is stored
     * only on a change. Oil pressure, coolant and service-due changes also mark the message for a
     * dealer SMS in which their unchanged fields read "9". The location row is written after all
     * six checks.
     */
    public final void parseE10Alerts(String msgDetails, String senderNo) {
        // Becomes true when any of the three dealer-relevant fields stored a new alert.
        boolean sendToDealer = false;

        String[] strArray = msgDetails.split(",");

        String date = strArray[AlarmField.DATE.ordinal()];
        String time = strArray[AlarmField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);

        String latitude = strArray[AlarmField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = strArray[AlarmField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);
        String hourMeterValue = strArray[AlarmField.HOUR_METER_VALUE.ordinal()];
        // Scaled hour meter text from SmsSender.getScaledHourMeterValue, copied into each alert
        // row and into the dealer message.
        String hourMeterValueDoublePlusOne = SmsSender.getScaledHourMeterValue(hourMeterValue);

        MachineInfoBase machine = dataStore.findTractor(senderNo);

        // The result of convertDate with the sender and the alert-type string is treated as the
        // last saved state of this alert type, null meaning none has been stored.
        String previouslySavedBatteryStatus = alertStore.convertDate(senderNo, (String) alertConfig.getAlertTypeMap().get("KEY_ALERT_BATTERY_CHARGE_ERROR"));
        String currentBatteryStatus = strArray[AlarmField.BATTERY_CHANGE_ERROR.ordinal()];

        // Change rule used for every E10 field: with no saved state only "1" creates an alert, so
        // a first "0" is ignored; with a saved state any different value creates one. E.g. saved
        // null and current "0" gives nothing, saved "1" and current "1" gives nothing, saved "1"
        // and current "0" gives a clearing alert with activated false.
        if ((previouslySavedBatteryStatus != null) || currentBatteryStatus.equalsIgnoreCase("1")) {

            if (!currentBatteryStatus.equalsIgnoreCase(previouslySavedBatteryStatus)) {
                // createEntry builds the alert from the machine, message date and time,
                // coordinates, epoch time, hour meter and the state value; the type and the
                // specific flag are set on it afterwards.
                Alert alert = alertStore.createEntry(machine, date, time, latitudeDouble, longitudeDouble, unixTime, hourMeterValueDoublePlusOne, currentBatteryStatus);
                alert.setAlertType((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_BATTERY_CHARGE_ERROR"));
                alert.setBatteryChargeError(currentBatteryStatus);
                // The activated argument ("1" means true) only selects the activated or
                // deactivated wording for alert types that have no fixed wording in getTickerText.
                insertAlertRecord(alertStore, machine, alert, currentBatteryStatus.equals("1"));
            }
        }

        String previouslySavedEngineOilPressureStatus = alertStore.convertDate(senderNo, (String) alertConfig.getAlertTypeMap().get("KEY_ALERT_ENGINE_OIL_PRESSURE_LOW"));
        String currentEngineOilPressureStatus = strArray[AlarmField.ENGINE_PRESSURE_LOW.ordinal()];

        if ((previouslySavedEngineOilPressureStatus != null) || currentEngineOilPressureStatus.equalsIgnoreCase("1")) {

            if (!currentEngineOilPressureStatus.equalsIgnoreCase(previouslySavedEngineOilPressureStatus)) {
                Alert alert = alertStore.createEntry(machine, date, time, latitudeDouble, longitudeDouble, unixTime, hourMeterValueDoublePlusOne, currentEngineOilPressureStatus);
                alert.setAlertType((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_ENGINE_OIL_PRESSURE_LOW"));
                alert.setEngineOilPressureLow(currentEngineOilPressureStatus);
                boolean enabledEngineOilPressureLow = currentEngineOilPressureStatus.equals("1");
                insertAlertRecord(alertStore, machine, alert, enabledEngineOilPressureLow);
                // Only oil pressure, coolant temperature and service due drive the dealer SMS;
                // battery, air filter and fuel changes are stored and notified but not sent on.
                sendToDealer = true;
            } else {
                //since difference is same
                currentEngineOilPressureStatus = "9";
            }
        } else {
            // With no saved state and a value other than "1", the field is reported to the dealer
            // as "9", the same as an unchanged value.
            currentEngineOilPressureStatus = "9";
        }

        String previouslySavedAirFilterStatus = alertStore.convertDate(senderNo, (String) alertConfig.getAlertTypeMap().get("KEY_ALERT_AIR_FILTER_RESTRICT"));
        String currentAirFilterStatus = strArray[AlarmField.AIR_FILTER_RESTRICT.ordinal()];

        if ((previouslySavedAirFilterStatus != null) || currentAirFilterStatus.equalsIgnoreCase("1")) {

            if (!currentAirFilterStatus.equalsIgnoreCase(previouslySavedAirFilterStatus)) {
                Alert currentAirAlert = alertStore.createEntry(machine, date, time, latitudeDouble, longitudeDouble, unixTime, hourMeterValueDoublePlusOne, currentAirFilterStatus);
                currentAirAlert.setAlertType((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_AIR_FILTER_RESTRICT"));
                currentAirAlert.setAirFilterRestrict(currentAirFilterStatus);
                insertAlertRecord(alertStore, machine, currentAirAlert, currentAirFilterStatus.equals("1"));
            }
        }

        String previouslySavedEngineCoolantTempHigh = alertStore.convertDate(senderNo, (String) alertConfig.getAlertTypeMap().get("KEY_ALERT_ENGINE_COOLANT_TMP_HIGH"));
        String currentEngineCoolantTempHigh = strArray[AlarmField.ENGINE_COOLANT_TEMP_HIGH.ordinal()];

        if ((previouslySavedEngineCoolantTempHigh != null) || currentEngineCoolantTempHigh.equalsIgnoreCase("1")) {

            if (!currentEngineCoolantTempHigh.equalsIgnoreCase(previouslySavedEngineCoolantTempHigh)) {
                Alert currentCoolantAlert = alertStore.createEntry(machine, date, time, latitudeDouble, longitudeDouble, unixTime, hourMeterValueDoublePlusOne, currentEngineCoolantTempHigh);
                currentCoolantAlert.setAlertType((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_ENGINE_COOLANT_TMP_HIGH"));
                currentCoolantAlert.setEngineCoolantTemperatureHigh(currentEngineCoolantTempHigh);
                boolean enabledEngineCoolantTempHigh = currentEngineCoolantTempHigh.equals("1");
                insertAlertRecord(alertStore, machine, currentCoolantAlert, enabledEngineCoolantTempHigh);
                sendToDealer = true;
            } else {
                currentEngineCoolantTempHigh = "9";
            }
        } else {
            currentEngineCoolantTempHigh = "9";
        }

        boolean instanceOfCombine = machine instanceof AlertRecord2;

        String previouslySavedLowFuelLevel = alertStore.convertDate(senderNo, (String) alertConfig.getAlertTypeMap().get("KEY_ALERT_LOW_FUEL_LEVEL"));
        String currentLowFuelLevel = strArray[AlarmField.LOW_FUEL_LEVEL.ordinal()];

        if ((previouslySavedLowFuelLevel != null) || currentLowFuelLevel.equalsIgnoreCase("1")) {

            if (!currentLowFuelLevel.equalsIgnoreCase(previouslySavedLowFuelLevel)) {
                Alert currentFuelLevelAlert = alertStore.createEntry(machine, date, time, latitudeDouble, longitudeDouble, unixTime, hourMeterValueDoublePlusOne, currentLowFuelLevel);
                currentFuelLevelAlert.setAlertType((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_LOW_FUEL_LEVEL"));
                currentFuelLevelAlert.setLowFuelLevel(currentLowFuelLevel);
                insertAlertRecord(alertStore, machine, currentFuelLevelAlert, currentLowFuelLevel.equals("1"));
            }
        }

        String previouslySavedServiceDue = alertStore.convertDate(senderNo, (String) alertConfig.getAlertTypeMap().get("KEY_ALERT_SERVICE_DUE"));
        String currentServiceDue = strArray[AlarmField.SERVICE_DUE.ordinal()];

        if ((previouslySavedServiceDue != null) || currentServiceDue.equalsIgnoreCase("1")) {

            if (!currentServiceDue.equalsIgnoreCase(previouslySavedServiceDue)) {
                Alert currentServiceAlert = alertStore.createEntry(machine, date, time, latitudeDouble, longitudeDouble, unixTime, hourMeterValueDoublePlusOne, currentServiceDue);
                currentServiceAlert.setAlertType((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_SERVICE_DUE"));
                currentServiceAlert.setServiceDue(currentServiceDue);
                boolean enabledService = currentServiceDue.equals("1");
                insertAlertRecord(alertStore, machine, currentServiceAlert, enabledService);
                sendToDealer = true;
            } else {
                currentServiceDue = "9";
            }
        } else {
            currentServiceDue = "9";
        }

        // The location row is stored after the alert checks, so alerts already written remain even
        // if this insert fails.
        insertLocation(latitudeDouble, longitudeDouble, date, time, senderNo, unixTime, machine.getMachineId(), machine.getMachineName());

        AppLog.logInfo(TAG, "in parseE10. SEND_ALERT_TO_DEALER: " + sendToDealer);
        if (sendToDealer) {
            try {

                // Dealer fields are placed by AlertField ordinal; the two tamper fields are set to
                // "9" because an E10 message carries no tamper values.
                String[] msgContentArrayToDealer = new String[AlertField.values().length - 1];
                msgContentArrayToDealer[AlertField.ENGINE_PRESSURE_LOW.ordinal()] = currentEngineOilPressureStatus;
                msgContentArrayToDealer[AlertField.ENGINE_COOLANT_TEMP_HIGH.ordinal()] = currentEngineCoolantTempHigh;
                msgContentArrayToDealer[AlertField.SERVICE_DUE.ordinal()] = currentServiceDue;
                msgContentArrayToDealer[AlertField.SIM_CARD_TAMPER.ordinal()] = "9";
                msgContentArrayToDealer[AlertField.GPS_ANTENNA_TAMPERED.ordinal()] = "9";
                msgContentArrayToDealer[AlertField.TELE_DEV_NO.ordinal()] = senderNo;
                msgContentArrayToDealer[AlertField.HOUR_METER_VALUE.ordinal()] = hourMeterValueDoublePlusOne;
                msgContentArrayToDealer[AlertField.DATE.ordinal()] = date;
                msgContentArrayToDealer[AlertField.TIME.ordinal()] = time;

                // The text is "D:" followed by each array element and a comma after each, e.g.
                // elements a, b, c give "D:a,b,c,", trailing comma included; an unset slot would
                // be written as "null".
                StringBuilder msgContentStrBldrToDealer = new StringBuilder();
                msgContentStrBldrToDealer.append("D:");
                for (String aMsgContentArrayToDealer : msgContentArrayToDealer) {
                    msgContentStrBldrToDealer.append(aMsgContentArrayToDealer);
                    msgContentStrBldrToDealer.append(",");
                }
                String dealerNo = AppPrefs.getDealerNoFromPrefs(context);
                // If the stored dealer number contains "91" anywhere, every "+91" substring is
                // removed before sending; a number containing "91" but not "+91" is sent as
                // stored.
                if ((dealerNo != null) && dealerNo.contains("91")) {
                    AppLog.logInfo(TAG, "in E10-SEND_ALERT_TO_DEALER. dealer no already contains +91 so removing");
                    dealerNo = dealerNo.replace("+91", "");
                }

                AppLog.logInfo(TAG, "in E10: sending to dealer: " + dealerNo + " msgContentStrBldrToDealer: " + msgContentStrBldrToDealer.toString());
                SmsSender.sendSMS(context, dealerNo, null, msgContentStrBldrToDealer.toString(), null, null);
            } catch (Exception e) {
                // A sending failure is printed only; alerts and the location row are already
                // stored by then.
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a tractor E11 engine on/off event using EngineUtilisationStatusField positions. One
     * message feeds three stores in order: a new work-report row, an insert-or-update of the
     * engine-utilisation report for the message date from the same array, and a location row.
     */
    public final void parseE11TractorOnOffEvent(String msgDetails, String senderAddress) {

        String[] strArray_E11 = msgDetails.split(",");
        String date = strArray_E11[EngineUtilisationStatusField.DATE.ordinal()];
        String time = strArray_E11[EngineUtilisationStatusField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);
        String latitude = strArray_E11[EngineUtilisationStatusField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = strArray_E11[EngineUtilisationStatusField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);
        String hourMeterValue = strArray_E11[EngineUtilisationStatusField.HOUR_METER_VALUE.ordinal()];
        String hourMeterValueDouble = SmsSender.getScaledHourMeterValue(hourMeterValue);
        // The FUEL_LEVEL field is what gets stored as the work report's fuel level.
        String mobileChargeLevel = strArray_E11[EngineUtilisationStatusField.FUEL_LEVEL.ordinal()];

        //Engine Utilisation Status Event
        int engineStatus = Integer.parseInt(strArray_E11[EngineUtilisationStatusField.ENGINE_STATUS.ordinal()]);

        MachineInfoBase machine = dataStore.findTractor(senderAddress);

        // Tractor work reports are appended for every E11 with no duplicate check, unlike
        // insertWorkReportCombine.
        insertWorkReportTractor(latitudeDouble, longitudeDouble, date, time, machine, hourMeterValueDouble, mobileChargeLevel, engineStatus, unixTime);

        // The utilisation writer returns without writing when the stored report for this date is
        // newer than this message.
        insertOrUpdateEngUtiReportE11Tractor(date, time, machine, unixTime, strArray_E11);

        boolean present = insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machine.getMachineId(), machine.getMachineName());
        AppLog.logInfo(TAG, "in parseE11_TractorOnOffEvent_WorkReport. Location added: " + present);
    }

    /**
     * Builds a TractorWorkReport from the parsed values plus the machine's name, id and tele
     * device number, inserts it and sends the work-report broadcast on a non-negative row id.
     * Returns that row id, negative when the insert failed.
     */
    public final long insertWorkReportTractor(double latitudeDouble, double longitudeDouble, String date, String time, MachineInfoBase machine, String hourMeterValue, String mobileChargeLevel, int engineStatus, long unixTime) {
        AppLog.logInfo(TAG, "in insertWorkReport_Tractor");
        TractorWorkReportDao workReportDao = TractorWorkReportDao.getInstance(context);
        TractorWorkReport workReport = new TractorWorkReport();
        workReport.setLatitude(latitudeDouble);
        workReport.setLongitude(longitudeDouble);
        workReport.setDate(date);
        workReport.setTime(time);
        workReport.setMachineName(machine.getMachineName());
        workReport.setMachineId(machine.getMachineId());
        workReport.setTeleDeviceNo(machine.getTeleDeviceNo());
        workReport.setHourMeterValue(hourMeterValue);
        workReport.setFuelLevel(mobileChargeLevel);
        workReport.setEngineStatus(engineStatus);
        workReport.setUnixTime(unixTime);
        long rowId = workReportDao.addWorkReport(workReport);
        if (rowId < 0) {
            AppLog.logError(TAG, "record not added in WorkReportTractor!");
        } else {
            AppLog.logInfo(TAG, "record added in WorkReportTractor at row id: " + rowId);
            sendWorkReportAddBroadcast(machine);
        }
        return rowId;
    }

    /**
     * Combine version of the E11 event using EngineStatusField positions: stores a work report
     * unless an identical one exists, then updates the engine-utilisation and harvest reports for
     * the message date from the same array, then a location row. The combine is looked up in
     * CombineDao directly rather than through dataStore.
     */
    public final void parseE11CombineOnOffEvent(String msgDetails, String senderAddress) {

        String[] strArray_E11 = msgDetails.split(",");
        String date = strArray_E11[EngineStatusField.DATE.ordinal()];
        String time = strArray_E11[EngineStatusField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);
        String latitude = strArray_E11[EngineStatusField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = strArray_E11[EngineStatusField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);
        String hourMeterValue = strArray_E11[EngineStatusField.HOUR_METER_VALUE.ordinal()];
        String hourMeterValueDoublePlusOne = SmsSender.getScaledHourMeterValue(hourMeterValue);
        String mobileChargeLevel = strArray_E11[EngineStatusField.FUEL_LEVEL.ordinal()];
        String thresh_hour = strArray_E11[EngineStatusField.THRESHING_HOUR.ordinal()];
        // Threshing hours go through SmsSender.getScaledThreshingHourValue, separate from the hour
        // meter scaling.
        String thresh_hourDoublePlusOne = SmsSender.getScaledThreshingHourValue(thresh_hour);

        //Engine Utilisation Status Event
        int engineStatus = Integer.parseInt(strArray_E11[EngineStatusField.ENGINE_STATUS.ordinal()]);
        AlertRecord2 machine = CombineDao.getInstance(context).findTractor(senderAddress);

        // The literal "0" is passed as workStatus, which insertWorkReportCombine stores as the
        // grain-tank count.
        insertWorkReportCombine(date, time, machine, hourMeterValueDoublePlusOne, mobileChargeLevel, "0", thresh_hourDoublePlusOne, engineStatus, unixTime);

        // Both report writers read the whole split array; each returns early without writing if
        // its stored report for this date is newer.
        insertOrUpdateEngUtiReportE11(date, time, machine, unixTime, strArray_E11);
        insertOrUpdateHarvestReportE11(date, time, machine, unixTime, strArray_E11);
        insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machine.getMachineId(), machine.getMachineName());
    }

    /**
     * De-duplicates first: when WorkReportStore.hasMatchingReport finds a report with the same
     * machine and values, nothing is written and -1 is returned, the same value a failed insert
     * gives, so callers cannot tell the two apart from the result. Otherwise a CombineWorkReport
     * is inserted and the work-report broadcast sent on success.
     */
    public final long insertWorkReportCombine(String date, String time, AlertRecord2 machine, String hourMeterValue, String mobileChargeLevel, String workStatus, String threshingHours, int engineStatus, long unixTime) {
        WorkReportStore workReportStore = WorkReportStore.getInstance(context);
        if (workReportStore.hasMatchingReport(machine, date, time, hourMeterValue, mobileChargeLevel, workStatus, threshingHours, engineStatus, unixTime)) {
            AppLog.logInfo(TAG, "in insertWorkReport. WorkReportCombine already present with same values for the combine. So duplicate entry. Not adding, returning");
            return -1L;
        }
        CombineWorkReport workReport = new CombineWorkReport();
        workReport.setDate(date);
        workReport.setTime(time);
        workReport.setMachineId(machine.getMachineId());
        workReport.setTeleDeviceNo(machine.getTeleDeviceNo());
        workReport.setHourMeterValue(hourMeterValue);
        workReport.setFuelLevel(mobileChargeLevel);
        // The workStatus argument is stored through setGrainTankCount.
        workReport.setGrainTankCount(workStatus);
        workReport.setThreshingHours(threshingHours);
        workReport.setEngineStatus(engineStatus);
        workReport.setUnixTime(unixTime);
        long rowId = workReportStore.addWorkReport(workReport);
        if (rowId < 0) {
            AppLog.logError(TAG, "record not added in WorkReportCombine!");
        } else {
            AppLog.logInfo(TAG, "record added in WorkReportCombine at row id: " + rowId);
            sendWorkReportAddBroadcast(machine);
        }
        return rowId;
    }

    /**
     * Handles an E12 acreage trip report: picks the tractor or combine acreage model and DAO from
     * the flags, fills start and stop date and time, coordinates, engine hours and trip and
     * cumulative acres, inserts it and broadcasts on success, then stores a location row at the
     * stop date and time.
     */
    public final void parseE12AcreEvent(String msgDetailsStr, String senderAddress) {

        String[] msgContentArray = msgDetailsStr.split(",");

        AcreageReport meterReading = null;
        AcreageDao acreageReportDao;
        if (isTractor) {
            meterReading = new TractorAcreageReport();
            acreageReportDao = TractorAcreageDao.getInstance(context);
        } else if (isCombine) {
            meterReading = new CombineAcreageReport();
            acreageReportDao = CombineAcreageDao.getInstance(context);
        } else {
            acreageReportDao = null;
        }

        // The report's epoch time and the location row use the stop date and time, not the start.
        String date = msgContentArray[TripField.STOP_DATE.ordinal()];
        String time = msgContentArray[TripField.STOP_TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);

        String latitude = msgContentArray[TripField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = msgContentArray[TripField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);

        meterReading.setStopDate(date);
        meterReading.setStopTime(time);
        meterReading.setLatitude(latitudeDouble);
        meterReading.setLongitude(longitudeDouble);
        meterReading.setStartDate(msgContentArray[TripField.START_DATE.ordinal()]);
        meterReading.setStartTime(msgContentArray[TripField.START_TIME.ordinal()]);

        // Engine hours use scaleTemperatureValue, trip acres scaleDistanceValue and cumulative
        // acres scaleAreaValue; each field has its own helper, so changing one helper changes how
        // only that field is stored.
        meterReading.setEngineHours(SmsSender.scaleTemperatureValue(msgContentArray[TripField.ENGINE_HOURS.ordinal()]));

        meterReading.setAcreTrip(SmsSender.scaleDistanceValue(msgContentArray[TripField.ACRE_TRIP.ordinal()]));

        meterReading.setAcreCumulative(SmsSender.scaleAreaValue(msgContentArray[TripField.ACRE_CUMULATIVE.ordinal()]));

        meterReading.setUnixTime(unixTime);

        // The machine supplies the name, id and stored tele device number written into the report.
        MachineInfoBase machine = dataStore.findTractor(senderAddress);

        meterReading.setMachineName(machine.getMachineName());
        int machineId = machine.getMachineId();

        meterReading.setMachineId(machineId);
        AppLog.logInfo(TAG, "machineId: " + machineId);
        meterReading.setTeleDeviceNo(machine.getTeleDeviceNo());


        // insert returns a row id, negative on failure; only success sends the acre-report
        // broadcast, while the location row below is stored either way.
        long rowMeterID = acreageReportDao.insert(meterReading);
        if (rowMeterID < 0) {
            String message = "record not added in AcreageReportTractor!";
            AppLog.logError(TAG, message);
        } else {
            sendAcreReportAddBroadcast(machine);
            AppLog.logInfo(TAG, "record added in AcreageReportTractor at row id: " + rowMeterID);
        }
        boolean present = insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machineId, machine.getMachineName());
        AppLog.logInfo(TAG, "in parseE12_AcreEvent. Location added: " + present);
    }

    /**
     * Leaves the machine in the static ConfigReceiver.alertSettings before the local broadcast;
     * the intent itself carries no extras, so receivers read the machine from that field.
     */
    public final void sendAcreReportAddBroadcast(MachineInfoBase machine) {
        Intent intent = new Intent("jd.acre_report_added_action");
        ConfigReceiver.alertSettings = machine;
        boolean broadcastSent = LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        AppLog.logInfo(TAG, "in sendAcreReportAddBroadcast. broadcastSent: " + broadcastSent);
    }

    /**
     * Handles an E13 job-timer-cleared event: stores an alert of type KEY_ALERT_JOB_TIMER_CLEARED
     * and, only if that insert succeeds, a job-timer-clear record that holds the alert's row id. A
     * location row follows in either case.
     */
    public final void parseE13JobTimerEvent(String msgDetailsStr, String senderAddress) {

        String[] msgContentArray = msgDetailsStr.split(",");
        String date = msgContentArray[ClearTimeField.DATE.ordinal()];
        String time = msgContentArray[ClearTimeField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);

        String latitude = msgContentArray[ClearTimeField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = msgContentArray[ClearTimeField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);
        // CLEAR_TIME is kept as sent and stored only in the job-timer-clear record.
        String clearTime = msgContentArray[ClearTimeField.CLEAR_TIME.ordinal()];
        String hourMeterValue = msgContentArray[ClearTimeField.HOUR_METER_VALUE.ordinal()];
        String hourMeterValueDouble = SmsSender.getScaledHourMeterValue(hourMeterValue);
        AppLog.logInfo(TAG, "in parseE13_JobTimerEvent. clearTime: " + clearTime + "...hourMeterValue " + hourMeterValueDouble + " latitude " + latitudeDouble + " longitude " + longitudeDouble + " date " + date + " Time " + time);

        MachineInfoBase machine = dataStore.findTractor(senderAddress);

        Alert currentJobClear;
        // The alert class follows the machine's runtime type: MachineInfo gives AlertDetails,
        // AlertRecord2 gives AlertRecord.
        if (machine instanceof MachineInfo) {
            currentJobClear = new AlertDetails();
        } else if (machine instanceof AlertRecord2) {
            currentJobClear = new AlertRecord();
        } else currentJobClear = null;

        currentJobClear.setAlertDate(date);
        currentJobClear.setMachineId(machine.getMachineId());
        currentJobClear.setMachineName(machine.getMachineName());
        // New alerts start with seen status "0" and alert status 1, as in the other single-alert
        // parsers.
        currentJobClear.setSeenStatus(String.valueOf(0));
        currentJobClear.setTeleDeviceNo(machine.getTeleDeviceNo());
        currentJobClear.setAlertTime(time);
        currentJobClear.setHourMeterValue(hourMeterValueDouble);
        currentJobClear.setLatitude(latitudeDouble);
        currentJobClear.setLongitude(longitudeDouble);
        currentJobClear.setUnixTime(unixTime);
        currentJobClear.setAlertStatus(1);
        currentJobClear.setAlertType((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_JOB_TIMER_CLEARED"));

        // activated is passed as true; getTickerText gives this alert type the same
        // job_timer_cleared text for any status.
        long rowInsertedIdAlertJobTimer = insertAlertRecord(alertStore, machine, currentJobClear, true);
        if (rowInsertedIdAlertJobTimer > -1) {
            // The mapping onto ReportEntry setters must be kept when reading these records back:
            // alert row id into setUnixTime, message date into setNote, message time into
            // setSummary, epoch time into setWaitTime, clear time into setDate, machine id into
            // setSugarcaneId and machine name into setTime.
            ReportEntry jobTimerClearTractor = new ReportEntry();
            jobTimerClearTractor.setUnixTime(rowInsertedIdAlertJobTimer);
            jobTimerClearTractor.setNote(date);
            jobTimerClearTractor.setSummary(time);
            jobTimerClearTractor.setWaitTime(unixTime);
            jobTimerClearTractor.setDate(clearTime);
            jobTimerClearTractor.setSugarcaneId(machine.getMachineId());
            jobTimerClearTractor.setTime(machine.getMachineName());
            jobTimerClearTractor.setTeleDeviceNo(machine.getTeleDeviceNo());

            // The result only affects the log line; the alert row stays whether or not this insert
            // succeeds.
            long rowIdJobClear = jobTimerStore.addJobTimerClear(jobTimerClearTractor);
            String message;
            if (rowIdJobClear > -1) {
                message = "record added in JobTimerClearTractor";
                AppLog.logInfo(TAG, "in parseE13_JobTimerEvent. " + message);
            } else {
                message = "record not added in JobTimerClearTractor";
                AppLog.logInfo(TAG, "in parseE13_JobTimerEvent. " + message);

            }
        }
        AppLog.logInfo(TAG, "in parseE13_JobTimerEvent. timestamp:" + System.currentTimeMillis());
        // The location row is written after both inserts; the surrounding log lines only record
        // timestamps.
        insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machine.getMachineId(), machine.getMachineName());
        AppLog.logInfo(TAG, "in parseE13_JobTimerEvent. timestamp:" + System.currentTimeMillis());

    }

    /**
     * Handles an E14 key-removed event: one alert of type KEY_ALERT_KEY_REMOVED is built from
     * KeyField positions and stored through insertAlertRecord, which also broadcasts, bumps the
     * badge and refreshes the notification, then a location row is stored. E15, E17 and E1 follow
     * the same steps with other field enums and alert types.
     */
    public final void parseE14KeyRemovedEvent(String msgDetails, String senderAddress) {

        String[] strArray = msgDetails.split(",");
        String date = strArray[KeyField.DATE.ordinal()];
        String time = strArray[KeyField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);
        String latitude = strArray[KeyField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = strArray[KeyField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);
        String hourMeterValue = strArray[KeyField.HOUR_METER_VALUE.ordinal()];
        String hourMeterValueDouble = SmsSender.getScaledHourMeterValue(hourMeterValue);

        AppLog.logInfo(TAG, "in parseE14_KeyRemovedEvent. hourMeterValue " + hourMeterValueDouble + " latitude " + latitudeDouble + " longitude " + longitudeDouble + " date " + date + " Time " + time);
        MachineInfoBase machine = dataStore.findTractor(senderAddress);

        Alert alertKeyRemoved;
        // MachineInfo gives AlertDetails and AlertRecord2 gives AlertRecord, matching the alert
        // table bound for the machine type.
        if (machine instanceof MachineInfo) {
            alertKeyRemoved = new AlertDetails();
        } else if (machine instanceof AlertRecord2) {
            alertKeyRemoved = new AlertRecord();
        } else {
            alertKeyRemoved = null;
        }

        alertKeyRemoved.setAlertDate(date);
        alertKeyRemoved.setMachineId(machine.getMachineId());
        alertKeyRemoved.setMachineName(machine.getMachineName());
        alertKeyRemoved.setSeenStatus(String.valueOf(0));
        alertKeyRemoved.setTeleDeviceNo(machine.getTeleDeviceNo());
        alertKeyRemoved.setAlertTime(time);
        alertKeyRemoved.setHourMeterValue(hourMeterValueDouble);
        alertKeyRemoved.setLatitude(latitudeDouble);
        alertKeyRemoved.setLongitude(longitudeDouble);
        alertKeyRemoved.setUnixTime(unixTime);
        alertKeyRemoved.setAlertStatus(1);
        alertKeyRemoved.setAlertType((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_KEY_REMOVED"));

        // activated true; getTickerText gives the key_removed text for any status of this type.
        insertAlertRecord(alertStore, machine, alertKeyRemoved, true);

        insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machine.getMachineId(), machine.getMachineName());

    }

    /**
     * Same steps as E14 with FuelLevelField positions and alert type KEY_ALERT_FUEL_LEVEL_CHANGE;
     * no fuel value from the message is stored on the alert.
     */
    public final void parseE15FuelLevelChangeEvent(String msgDetails, String senderAddress) {

        String[] strArray = msgDetails.split(",");
        String date = strArray[FuelLevelField.DATE.ordinal()];
        String time = strArray[FuelLevelField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);
        String latitude = strArray[FuelLevelField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = strArray[FuelLevelField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);
        String hourMeterValue = strArray[FuelLevelField.HOUR_METER_VALUE.ordinal()];
        String hourMeterValueDouble = SmsSender.getScaledHourMeterValue(hourMeterValue);

        AppLog.logInfo(TAG, "in parseE15_FuelLevelChangeEvent. hourMeterValue " + hourMeterValueDouble + " latitude " + latitudeDouble + " longitude " + longitudeDouble + " date " + date + " Time " + time);
        MachineInfoBase machine = dataStore.findTractor(senderAddress);

        Alert alertKeyRemoved;
        if (machine instanceof MachineInfo) {
            alertKeyRemoved = new AlertDetails();
        } else if (machine instanceof AlertRecord2) {
            alertKeyRemoved = new AlertRecord();
        } else {
            alertKeyRemoved = null;
        }

        alertKeyRemoved.setAlertDate(date);
        alertKeyRemoved.setMachineId(machine.getMachineId());
        alertKeyRemoved.setMachineName(machine.getMachineName());
        alertKeyRemoved.setSeenStatus(String.valueOf(0));
        alertKeyRemoved.setTeleDeviceNo(machine.getTeleDeviceNo());
        alertKeyRemoved.setAlertDate(date);
        alertKeyRemoved.setAlertTime(time);
        alertKeyRemoved.setHourMeterValue(hourMeterValueDouble);
        alertKeyRemoved.setLatitude(latitudeDouble);
        alertKeyRemoved.setLongitude(longitudeDouble);
        alertKeyRemoved.setUnixTime(unixTime);
        alertKeyRemoved.setAlertStatus(1);
        alertKeyRemoved.setAlertType((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_FUEL_LEVEL_CHANGE"));

        // The stored alert uses the generic wording path in getTickerText, and activated true
        // selects the activated label.
        insertAlertRecord(alertStore, machine, alertKeyRemoved, true);

        insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machine.getMachineId(), machine.getMachineName());
    }

    /**
     * Handles a tractor E16 end-of-day report: the utilisation values are written to the record
     * for the day before the message date, while the location row uses the message's own date and
     * time.
     */
    public final void parseE16NightEUReport(String msgDetails, String senderAddress) {

        AppLog.logInfo(TAG, "in parseE16Night_EUReport_Tractor");

        String[] strArray = msgDetails.split(",");
        String date = strArray[UtilisationField.DATE.ordinal()];
        String time = strArray[UtilisationField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);
        String latitude = strArray[UtilisationField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = strArray[UtilisationField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);

        MachineInfoBase machine = dataStore.findTractor(senderAddress);

        // Shared with the combine E16 handler; the tractor flag selects the tractor DAO and the
        // UtilisationField positions inside.
        insertOrUpdateEngUtiReportE16Night(date, machine, unixTime, strArray);

        boolean present = insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machine.getMachineId(), machine.getMachineName());
        AppLog.logInfo(TAG, "in parseE16_EngineUtiReport_Night. Location added: " + present);

    }

    /**
     * Writes an E16 report into the engine-utilisation record of the previous day, inserting when
     * none exists and overwriting it otherwise, with no age check unlike the E11 writers. The time
     * is a fixed string while the epoch value comes from the message. For combines the first four
     * cumulative values are read at DailyCumulativeUtilisationField positions; everything else
     * uses UtilisationField positions.
     */
    public final void insertOrUpdateEngUtiReportE16Night(String date, MachineInfoBase machine, long unixTime, String[] strArray) {
        AppLog.logInfo(TAG, "in insertOrUpdateEngUtiReportE16_Night");
        EngineUtiReportDao engUtiReportDao;
        if (isTractor) {
            engUtiReportDao = EngineUtiReportCache.getInstance(context);
        } else if (isCombine) {
            engUtiReportDao = EngineUtiCombineDao.getInstance(context);
        } else {
            engUtiReportDao = null;
        }
        // DateUtils.previousDay shifts the message date back one day, so a message sent on one day
        // updates the record of the day before.
        String previousDate = DateUtils.previousDay(date);
        AlertBase currentEngUti = engUtiReportDao.findByMachineAndDate(machine, previousDate);

        boolean insert = false;
        // New records use AlertData for tractors and EngineHoursAlert for combines, matching the
        // DAO chosen above.
        if (currentEngUti == null) {
            insert = true;
            if (isTractor) {
                currentEngUti = new AlertData();
            } else if (isCombine) {
                currentEngUti = new EngineHoursAlert();
            }
        }

        currentEngUti.setDate(previousDate);
        // The time field is a fixed string; setUnixTime on the next line still takes the message's
        // epoch time.
        currentEngUti.setTime("235959");
        currentEngUti.setUnixTime(unixTime);
        currentEngUti.setMachineId(machine.getMachineId());
        currentEngUti.setMachineName(machine.getMachineName());
        currentEngUti.setTeleDeviceNo(machine.getTeleDeviceNo());

        // Daily utilisation values 1 to 7 go through scaleFlowValue and cumulative values through
        // scaleVolumeValue.
        currentEngUti.setEngineUti1(SmsSender.scaleFlowValue(strArray[UtilisationField.ENGINE_UTILISATION_1.ordinal()]));
        currentEngUti.setEngineUti2(SmsSender.scaleFlowValue(strArray[UtilisationField.ENGINE_UTILISATION_2.ordinal()]));
        currentEngUti.setEngineUti3(SmsSender.scaleFlowValue(strArray[UtilisationField.ENGINE_UTILISATION_3.ordinal()]));
        currentEngUti.setEngineUti4(SmsSender.scaleFlowValue(strArray[UtilisationField.ENGINE_UTILISATION_4.ordinal()]));
        currentEngUti.setEngineUti5(SmsSender.scaleFlowValue(strArray[UtilisationField.ENGINE_UTILISATION_5.ordinal()]));
        currentEngUti.setEngineUti6(SmsSender.scaleFlowValue(strArray[UtilisationField.ENGINE_UTILISATION_6.ordinal()]));
        currentEngUti.setEngineUti7(SmsSender.scaleFlowValue(strArray[UtilisationField.ENGINE_UTILISATION_7.ordinal()]));

        // For combines cumulative values 1 to 4 come from DailyCumulativeUtilisationField
        // positions and 5 to 7 from UtilisationField positions, so the ordinals of both enums must
        // fit the combine message layout.
        currentEngUti.setCumuEngineUti1(SmsSender.scaleVolumeValue(strArray[(isCombine ? DailyCumulativeUtilisationField.CUMULATIVE_ENGINE_UTILIZATION_0_900 : UtilisationField.CUMULATIVE_ENGINE_UTILISATION_1).ordinal()]));
        currentEngUti.setCumuEngineUti2(SmsSender.scaleVolumeValue(strArray[(isCombine ? DailyCumulativeUtilisationField.CUMULATIVE_ENGINE_UTILIZATION_900_1500 : UtilisationField.CUMULATIVE_ENGINE_UTILISATION_2).ordinal()]));
        currentEngUti.setCumuEngineUti3(SmsSender.scaleVolumeValue(strArray[(isCombine ? DailyCumulativeUtilisationField.CUMULATIVE_ENGINE_UTILIZATION_1500_2000 : UtilisationField.CUMULATIVE_ENGINE_UTILISATION_3).ordinal()]));
        currentEngUti.setCumuEngineUti4(SmsSender.scaleVolumeValue(strArray[(isCombine ? DailyCumulativeUtilisationField.CUMULATIVE_ENGINE_UTILIZATION_2000_3000 : UtilisationField.CUMULATIVE_ENGINE_UTILISATION_4).ordinal()]));
        currentEngUti.setCumuEngineUti5(SmsSender.scaleVolumeValue(strArray[UtilisationField.CUMULATIVE_ENGINE_UTILISATION_5.ordinal()]));
        currentEngUti.setCumuEngineUti6(SmsSender.scaleVolumeValue(strArray[UtilisationField.CUMULATIVE_ENGINE_UTILISATION_6.ordinal()]));
        currentEngUti.setCumuEngineUti7(SmsSender.scaleVolumeValue(strArray[UtilisationField.CUMULATIVE_ENGINE_UTILISATION_7.ordinal()]));

        // An insert counts as failed below 0 and an update below 1, meaning no row changed; either
        // success sends the engine-utilisation broadcast.
        if (insert) {
            long rowEngUtiId = engUtiReportDao.insert(currentEngUti);
            if (rowEngUtiId < 0) {
                String message = "record not added in EngineUtiReportTractor!";
                AppLog.logError(TAG, message);
            } else {
                AppLog.logInfo(TAG, "record added in EngineUtiReportTractor at row id: " + rowEngUtiId);
                sendEngUtiInsertedAlert();
            }
        } else {
            long rowEngUtiId = engUtiReportDao.update(currentEngUti);
            if (rowEngUtiId < 1) {
                String message = "record not updated in EngineUtiReportTractor!";
                AppLog.logError(TAG, message);
            } else {
                AppLog.logInfo(TAG, "record updated in EngineUtiReportTractor at row id: " + rowEngUtiId);
                sendEngUtiInsertedAlert();
            }
        }

    }

    /**
     * Combine E16 handler: reads date, time and coordinates by DailyCumulativeUtilisationField and
     * passes the whole array to the shared engine-utilisation writer and to the harvest writer,
     * both of which target the previous day, then stores a location row at the message date.
     */
    public final void parseE16EngineUtiReportNightCombine(String msgDetailsStr, String senderAddress) {

        AppLog.logInfo(TAG, "in parseE16_EngineUtiReport_NightCombine");

        String[] msgContentArray = msgDetailsStr.split(",");
        String date = msgContentArray[DailyCumulativeUtilisationField.DATE.ordinal()];
        String time = msgContentArray[DailyCumulativeUtilisationField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);
        String latitude = msgContentArray[DailyCumulativeUtilisationField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = msgContentArray[DailyCumulativeUtilisationField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);
        // The cast relies on the combine flag having bound CombineDao as dataStore, whose
        // findTractor yields an AlertRecord2.
        AlertRecord2 machine = (AlertRecord2) dataStore.findTractor(senderAddress);

        insertOrUpdateEngUtiReportE16Night(date, machine, unixTime, msgContentArray);
        insertOrUpdateHarvestReportE16Night(date, machine, unixTime, msgContentArray);
        boolean present = insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machine.getMachineId(), machine.getMachineName());
        AppLog.logInfo(TAG, "in parseE16_EngineUtiReport_Night. Location added: " + present);
    }

    /**
     * Stores a KEY_ALERT_VEHICLE_NOT_MOVING_ENGINE_ON alert and a location row from IdleAlertField
     * positions; it runs for both machine types, choosing AlertRecord when the machine is an
     * AlertRecord2.
     */
    public final void parseE17TractorIdleAlert(String msgDetails, String senderAddress) {

        String[] strArray = msgDetails.split(",");
        String date = strArray[IdleAlertField.DATE.ordinal()];
        String time = strArray[IdleAlertField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);
        String latitude = strArray[IdleAlertField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = strArray[IdleAlertField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);
        String hourMeterValue = strArray[IdleAlertField.HOUR_METER_VALUE.ordinal()];
        String hourMeterValueDouble = SmsSender.getScaledHourMeterValue(hourMeterValue);

        AppLog.logInfo(TAG, "in parseE17_TractorIdleAlert. hourMeterValue " + hourMeterValueDouble + " latitude " + latitudeDouble + " longitude " + longitudeDouble + " date " + date + " Time " + time);
        MachineInfoBase machine = dataStore.findTractor(senderAddress);

        Alert alertKeyRemoved;
        if (machine instanceof MachineInfo) {
            alertKeyRemoved = new AlertDetails();
        } else if (machine instanceof AlertRecord2) {
            alertKeyRemoved = new AlertRecord();
        } else {
            alertKeyRemoved = null;
        }

        alertKeyRemoved.setAlertDate(date);
        alertKeyRemoved.setMachineId(machine.getMachineId());
        alertKeyRemoved.setMachineName(machine.getMachineName());
        alertKeyRemoved.setSeenStatus(String.valueOf(0));
        alertKeyRemoved.setTeleDeviceNo(machine.getTeleDeviceNo());
        alertKeyRemoved.setAlertTime(time);
        alertKeyRemoved.setHourMeterValue(hourMeterValueDouble);
        alertKeyRemoved.setLatitude(latitudeDouble);
        alertKeyRemoved.setLongitude(longitudeDouble);
        alertKeyRemoved.setUnixTime(unixTime);
        alertKeyRemoved.setAlertStatus(1);
        alertKeyRemoved.setAlertType((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_VEHICLE_NOT_MOVING_ENGINE_ON"));

        // Stored through the alert table bound for the machine type, like the other single-alert
        // parsers.
        insertAlertRecord(alertStore, machine, alertKeyRemoved, true);

        insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machine.getMachineId(), machine.getMachineName());
    }

    /**
     * Stores a KEY_ALERT_VEHICLE_MOVING_ENGINE_OFF alert and a location row from MeterField
     * positions, in the same steps as the E14 key-removed handler.
     */
    public final void parseE1VehicleMovingEngineOff(String msgDetails, String senderAddress) {

        String[] strArray = msgDetails.split(",");
        String date = strArray[MeterField.DATE.ordinal()];
        String time = strArray[MeterField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);
        String latitude = strArray[MeterField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = strArray[MeterField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);
        String hourMeterValue = strArray[MeterField.HOUR_METER_VALUE.ordinal()];
        String hourMeterValueDouble = SmsSender.getScaledHourMeterValue(hourMeterValue);

        AppLog.logInfo(TAG, "hourMeterValue " + hourMeterValueDouble + " latitude " + latitudeDouble + " longitude " + longitudeDouble + " date " + date + " Time " + time);
        MachineInfoBase machine = dataStore.findTractor(senderAddress);

        Alert alertKeyRemoved;
        if (machine instanceof MachineInfo) {
            alertKeyRemoved = new AlertDetails();
        } else if (machine instanceof AlertRecord2) {
            alertKeyRemoved = new AlertRecord();
        } else {
            alertKeyRemoved = null;
        }

        alertKeyRemoved.setAlertDate(date);
        alertKeyRemoved.setMachineId(machine.getMachineId());
        alertKeyRemoved.setMachineName(machine.getMachineName());
        alertKeyRemoved.setSeenStatus(String.valueOf(0));
        alertKeyRemoved.setTeleDeviceNo(machine.getTeleDeviceNo());
        alertKeyRemoved.setAlertTime(time);
        alertKeyRemoved.setHourMeterValue(hourMeterValueDouble);
        alertKeyRemoved.setLatitude(latitudeDouble);
        alertKeyRemoved.setLongitude(longitudeDouble);
        alertKeyRemoved.setUnixTime(unixTime);
        alertKeyRemoved.setAlertStatus(1);
        alertKeyRemoved.setAlertType((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_VEHICLE_MOVING_ENGINE_OFF"));

        insertAlertRecord(alertStore, machine, alertKeyRemoved, true);

        insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machine.getMachineId(), machine.getMachineName());
    }

    /**
     * Combine-only alert: looks the machine up in CombineDao directly, builds an AlertRecord of
     * type KEY_ALERT_THRESHING_ON_ACRE_OFF and stores it through insertAlertCombineRecord, which
     * writes to AlertStore. Unlike the other single-alert parsers, the alert gets no machine name
     * and no coordinates; the coordinates go only into the location row.
     */
    public final void parseE25ThreshingOffAcreOnAlert(String msgDetails, String senderAddress) {

        AppLog.logInfo(TAG, "in parseE25_ThreshingOffAcreOnAlert");

        String[] strArray = msgDetails.split(",");
        String date = strArray[BaseReportField.DATE.ordinal()];
        String time = strArray[BaseReportField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);
        String latitude = strArray[BaseReportField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = strArray[BaseReportField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);
        String hourMeterValue = strArray[BaseReportField.HOUR_METER_VALUE.ordinal()];
        String hourMeterValueDoublePlusOne = SmsSender.getScaledHourMeterValue(hourMeterValue);

        AppLog.logInfo(TAG, "in parseE25_ThreshingOffAcreOnAlert. hourMeterValue " + hourMeterValueDoublePlusOne + " latitude " + latitudeDouble + " longitude " + longitudeDouble + " date " + date + " Time " + time);
        AlertRecord2 machine = CombineDao.getInstance(context).findTractor(senderAddress);

        AlertRecord currentAlert = new AlertRecord();
        currentAlert.setAlertDate(date);
        currentAlert.setMachineId(machine.getMachineId());
        currentAlert.setSeenStatus(String.valueOf(0));
        currentAlert.setTeleDeviceNo(machine.getTeleDeviceNo());
        currentAlert.setAlertDate(date);
        currentAlert.setAlertTime(time);
        currentAlert.setHourMeterValue(hourMeterValueDoublePlusOne);
        currentAlert.setUnixTime(unixTime);
        currentAlert.setAlertStatus(1);
        currentAlert.setAlertType((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_THRESHING_ON_ACRE_OFF"));

        // activated true selects the activated label in the generic wording of getTickerText.
        insertAlertCombineRecord(currentAlert, machine, true);

        insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machine.getMachineId(), machine.getMachineName());
    }

    /**
     * Handles an E2 device tamper message for four fields: vehicle battery presence, SIM cover,
     * SIM card and GPS antenna, with "0" as the triggering value where E10 uses "1". Battery and
     * SIM cover changes are stored and notified. SIM card and GPS antenna changes also trigger a
     * dealer SMS in which unchanged tamper fields and all three engine alarm fields read "9".
     */
    public final void parseE2DeviceAlerts(String msgDetailsStr, String senderAddress) {

        String[] msgContentArray = msgDetailsStr.split(",");

        String date = msgContentArray[TamperField.DATE.ordinal()];
        String time = msgContentArray[TamperField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);
        String latitude = msgContentArray[TamperField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = msgContentArray[TamperField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);
        String hourMeterValue = msgContentArray[TamperField.HOUR_METER_VALUE.ordinal()];
        String hourMeterValueDoublePlusOne = SmsSender.getScaledHourMeterValue(hourMeterValue);

        String previouslySavedTamp;
        String currentTamp;
        Alert currentTamperEnt;

        boolean sendToDealer;

        MachineInfoBase machine = dataStore.findTractor(senderAddress);

        // alertStore is reassigned to the store class matching the flag, the same class itsTractor
        // or itsCombine selected.
        if (isTractor) {
            alertStore = AlertStore2.getInstance(context);
        } else if (isCombine) alertStore = AlertStore.getInstance(context);

        previouslySavedTamp = alertStore.convertDate(senderAddress, (String) alertConfig.getAlertTypeMap().get("KEY_ALERT_VEHICLE_BATTERY_PRESENCE"));
        currentTamp = msgContentArray[TamperField.VEHICLE_BATTERY_PRESENCE.ordinal()];

        // Same change rule as E10 but keyed on "0": with no saved state only "0" creates an alert;
        // with a saved state any different value does. E.g. saved null and current "1" gives
        // nothing; saved "0" and current "1" gives an alert with activated false.
        if ((previouslySavedTamp != null) || currentTamp.equalsIgnoreCase("0")) {

            if (!currentTamp.equalsIgnoreCase(previouslySavedTamp)) {
                currentTamperEnt = alertStore.createEntry(machine, date, time, latitudeDouble, longitudeDouble, unixTime, hourMeterValueDoublePlusOne, currentTamp);
                currentTamperEnt.setAlertType((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_VEHICLE_BATTERY_PRESENCE"));
                currentTamperEnt.setVehicleBatteryPresence(currentTamp);
                // Only the battery alert takes its status from the message value, so getTickerText
                // shows the active-battery text for "0" and the deactivated text otherwise; other
                // E2 alerts keep the status createEntry gave them. parseInt throws on non-numeric
                // text, which processSmsMessage catches.
                currentTamperEnt.setAlertStatus(Integer.parseInt(currentTamp));
                insertAlertRecord(alertStore, machine, currentTamperEnt, currentTamp.equals("0"));
            }
        }

        // SIM cover uses the same rule as battery presence and does not affect the dealer SMS.
        previouslySavedTamp = alertStore.convertDate(senderAddress, (String) alertConfig.getAlertTypeMap().get("KEY_ALERT_SIM_COVER_TAMPER"));
        currentTamp = msgContentArray[TamperField.SIM_COVER_TAMPER.ordinal()];

        if ((previouslySavedTamp != null) || currentTamp.equalsIgnoreCase("0")) {

            if (!currentTamp.equalsIgnoreCase(previouslySavedTamp)) {
                currentTamperEnt = alertStore.createEntry(machine, date, time, latitudeDouble, longitudeDouble, unixTime, hourMeterValueDoublePlusOne, currentTamp);
                currentTamperEnt.setAlertType((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_SIM_COVER_TAMPER"));
                currentTamperEnt.setSimCoverTamper(currentTamp);
                insertAlertRecord(alertStore, machine, currentTamperEnt, currentTamp.equals("0"));
            }
        }

        String previouslySavedSimCardTamp = alertStore.convertDate(senderAddress, (String) alertConfig.getAlertTypeMap().get("KEY_ALERT_SIM_CARD_TAMPER"));
        String currentSimCardTamp = msgContentArray[TamperField.SIM_CARD_TAMPER.ordinal()];

        // The same rule written as its skip condition: skip when there is no saved state and the
        // value is not "0", or when it equals the saved state, and report the field to the dealer
        // as "9". Otherwise store an alert and mark the dealer SMS. E.g. saved "0" and current "1"
        // gives an alert and a dealer SMS carrying "1" for this field.
        if ((previouslySavedSimCardTamp == null && !currentSimCardTamp.equalsIgnoreCase("0")) || currentSimCardTamp.equalsIgnoreCase(previouslySavedSimCardTamp)) {
            currentSimCardTamp = "9";
            // This is where sendToDealer first gets a value, so the SIM card check sets it either
            // way and the GPS check below can only turn it on.
            sendToDealer = false;
        } else {
            currentTamperEnt = alertStore.createEntry(machine, date, time, latitudeDouble, longitudeDouble, unixTime, hourMeterValueDoublePlusOne, currentSimCardTamp);
            currentTamperEnt.setAlertType((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_SIM_CARD_TAMPER"));
            currentTamperEnt.setSimCardTamper(currentSimCardTamp);
            boolean enabled = currentSimCardTamp.equals("0");
            insertAlertRecord(alertStore, machine, currentTamperEnt, enabled);
            sendToDealer = true;
        }

        String previouslySavedGpsTamp = alertStore.convertDate(senderAddress, (String) alertConfig.getAlertTypeMap().get("KEY_ALERT_GPS_ANTENA_TAMPERED"));
        String currentGpsTamp = msgContentArray[TamperField.GPS_ANTENNA_TAMPERED.ordinal()];

        // Same skip condition as the SIM card field; a stored GPS change sets sendToDealer even
        // when the SIM card field was unchanged.
        if ((previouslySavedGpsTamp == null && !currentGpsTamp.equalsIgnoreCase("0")) || currentGpsTamp.equalsIgnoreCase(previouslySavedGpsTamp)) {
            currentGpsTamp = "9";
        } else {
            currentTamperEnt = alertStore.createEntry(machine, date, time, latitudeDouble, longitudeDouble, unixTime, hourMeterValueDoublePlusOne, currentGpsTamp);
            currentTamperEnt.setAlertType((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_GPS_ANTENA_TAMPERED"));
            currentTamperEnt.setGpsAntenaTampered(currentGpsTamp);
            boolean enabled = currentGpsTamp.equals("0");
            insertAlertRecord(alertStore, machine, currentTamperEnt, enabled);
            sendToDealer = true;
        }

        // Written after all four tamper checks, so stored alerts remain if this insert fails.
        insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machine.getMachineId(), machine.getMachineName());

        AppLog.logInfo(TAG, "in parseE2. SEND_ALERT_TO_DEALER: " + sendToDealer);
        if (sendToDealer) {
            try {

                int dealerStateFieldLength = AlertField.values().length;
                AppLog.logInfo(TAG, "EnumA9_DeviceRelatedEvent_length: " + dealerStateFieldLength);

                // Same layout as the E10 dealer message, with the tamper fields taken from this
                // message and the oil pressure, coolant and service fields fixed at "9".
                String[] msgContentArrayToDealer = new String[dealerStateFieldLength - 1];
                msgContentArrayToDealer[AlertField.SIM_CARD_TAMPER.ordinal()] = currentSimCardTamp;
                msgContentArrayToDealer[AlertField.GPS_ANTENNA_TAMPERED.ordinal()] = currentGpsTamp;
                msgContentArrayToDealer[AlertField.ENGINE_PRESSURE_LOW.ordinal()] = "9";
                msgContentArrayToDealer[AlertField.ENGINE_COOLANT_TEMP_HIGH.ordinal()] = "9";
                msgContentArrayToDealer[AlertField.SERVICE_DUE.ordinal()] = "9";
                msgContentArrayToDealer[AlertField.TELE_DEV_NO.ordinal()] = senderAddress;
                msgContentArrayToDealer[AlertField.HOUR_METER_VALUE.ordinal()] = hourMeterValueDoublePlusOne;
                msgContentArrayToDealer[AlertField.DATE.ordinal()] = date;
                msgContentArrayToDealer[AlertField.TIME.ordinal()] = time;

                StringBuilder msgContentStrBldrToDealer = new StringBuilder();
                msgContentStrBldrToDealer.append("D:");
                for (String aMsgContentArrayToDealer : msgContentArrayToDealer) {
                    msgContentStrBldrToDealer.append(aMsgContentArrayToDealer);
                    msgContentStrBldrToDealer.append(",");
                }
                String dealerNo = AppPrefs.getDealerNoFromPrefs(context);
                // Same "+91" removal rule as in E10.
                if ((dealerNo != null) && dealerNo.contains("91")) {
                    AppLog.logInfo(TAG, "in E10-SEND_ALERT_TO_DEALER. dealer no already contains +91 so removing");
                    dealerNo = dealerNo.replace("+91", "");
                }

                AppLog.logInfo(TAG, "in E2: sending to dealer: " + dealerNo + " msgContentStrBldrToDealer: " + msgContentStrBldrToDealer.toString());
                SmsSender.sendSMS(context, dealerNo, null, msgContentStrBldrToDealer.toString(), null, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a tractor I11 setting-change reply: stores the RESPONSE_STATUS integer on the
     * machine with setFlagResponseISettingChange and saves the machine with
     * dataStore.countByTractor. On a non-negative result the same integer goes to
     * ConfigReceiver.setPollInterval and the I11 broadcast is sent. A location row is stored after
     * either outcome.
     */
    public final void parseI11ResponseMachineSettingChange(String msgDetails, String senderAddress) {

        AppLog.logInfo(TAG, "in parseI11_ResponseMachineSettingChange_Tractor");
        String[] strArray_minimumOneByte = msgDetails.split(",");

        String date = strArray_minimumOneByte[ResponseField.DATE.ordinal()];
        String time = strArray_minimumOneByte[ResponseField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);
        String latitude = strArray_minimumOneByte[ResponseField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = strArray_minimumOneByte[ResponseField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);
        MachineInfoBase machine = dataStore.findTractor(senderAddress);
        String machineName = machine.getMachineName();
        int machineId = machine.getMachineId();
        // parseInt throws on non-numeric status text before any write; processSmsMessage catches
        // it.
        Integer responseStatusI11 = Integer.parseInt(strArray_minimumOneByte[ResponseField.RESPONSE_STATUS.ordinal()]);
        AppLog.logInfo(TAG, "in parseI11_ResponseMachineSettingChange_Tractor. responseStatusI11: " + responseStatusI11);

        machine.setFlagResponseISettingChange(responseStatusI11);
        // countByTractor acts as the save call here; its result is logged as a row id, with a
        // negative value treated as failure.
        long rowIDOfUpdatedRowMachine = dataStore.countByTractor(machine);

        String message;
        if (rowIDOfUpdatedRowMachine < 0) {
            message = "record not updated in Machine!";
            AppLog.logError(TAG, "in parseI11_ResponseMachineSettingChange_Tractor. " + message);
        } else {
            message = machine.getDealerNo() + "record updated in Machine at row id: " + rowIDOfUpdatedRowMachine;
            AppLog.logInfo(TAG, message);
            ConfigReceiver.getInstance().setPollInterval(responseStatusI11);
            sendI11SuccessBroadcast(machine);
        }

        insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machineId, machineName);

    }

    /**
     * Combine version of the I11 reply using FlagField positions; it saves through
     * CombineDao.updateCombine and otherwise follows the same steps as the tractor handler.
     */
    public final void parseI11ResponseCombineSettingChange(String msgDetailsStr, String senderAddress) {

        AppLog.logInfo(TAG, "in parseI11_ResponseCombineSettingChange_Combine");
        String[] strArray_minimumOneByte = msgDetailsStr.split(",");

        String date = strArray_minimumOneByte[FlagField.DATE.ordinal()];
        String time = strArray_minimumOneByte[FlagField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);
        String latitude = strArray_minimumOneByte[FlagField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = strArray_minimumOneByte[FlagField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);
        AlertRecord2 machine = CombineDao.getInstance(context).findTractor(senderAddress);
        String machineName = machine.getMachineName();
        int machineId = machine.getMachineId();
        Integer responseStatusI11 = Integer.parseInt(strArray_minimumOneByte[FlagField.RESPONSE_STATUS.ordinal()]);
        AppLog.logInfo(TAG, "in parseI11_ResponseCombineSettingChange_Combine. responseStatusI11: " + responseStatusI11);

        machine.setFlagResponseISettingChange(responseStatusI11);
        long rowIDOfUpdatedRowCombine = CombineDao.getInstance(context).updateCombine(machine);

        String message;
        if (rowIDOfUpdatedRowCombine < 0) {
            message = "record not updated in Combine!";
            AppLog.logError(TAG, "in parseI11_ResponseCombineSettingChange_Combine. " + message);
        } else {
            message = machine.getDealerNo() + "record updated in Combine at row id: " + rowIDOfUpdatedRowCombine;
            AppLog.logInfo(TAG, message);
            // Same poll-interval call as the tractor path, made only after a non-negative update
            // result.
            ConfigReceiver.getInstance().setPollInterval(responseStatusI11);
            sendI11SuccessBroadcast(machine);
        }

        insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machineId, machineName);
    }

    /**
     * Leaves the machine in ConfigReceiver.lastSettings, then sends the I11 local broadcast with
     * no extras; receivers read the machine from that field.
     */
    public final void sendI11SuccessBroadcast(MachineInfoBase machine) {
        AppLog.logInfo(TAG, "in sendI11SuccessBroadcast");
        Intent intent = new Intent("jd.1ii_received_action");
        ConfigReceiver.lastSettings = machine;
        boolean broadcastSent = LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        AppLog.logInfo(TAG, "in sendWorkReportAddBroadcast. broadcastSent: " + broadcastSent);
    }

    /**
     * Handles a Q1 registration-status message. When the status equals
     * TelemetryConstants.zeroText, ignoring case, it posts an ongoing notification with the fixed
     * id 888 naming the machine and the MOB_NO field; any other status is only logged. Nothing is
     * written to the database and no location is stored.
     */
    public final void parseQ1RegisterStatus(String msgDetailsStr, String senderNo) {

        AppLog.logInfo(TAG, "in parseQ1_RegisterStatus");
        String[] msgContentArray = msgDetailsStr.split(",");

        String registrationStatus = msgContentArray[RegisterField.REGISTER_STATUS.ordinal()];

        // The machine is used only for its name in the notification text.
        MachineInfoBase machine = dataStore.findTractor(senderNo);

        AppLog.logInfo(TAG, "registrationStatus : " + registrationStatus);
        if (TelemetryConstants.zeroText.equalsIgnoreCase(registrationStatus)) {
            String responseNote = machine.getMachineName() + " " + context.getString(R.string.de_register_noti_msg) + " " + msgContentArray[RegisterField.MOB_NO.ordinal()];
            String responseNoteTitle = machine.getMachineName() + " " + context.getString(R.string.de_register_noti_title);

            // An empty Intent is passed as the notification's intent.
            NotificationHelper.postOngoingNotification(context, 888, responseNoteTitle, responseNoteTitle, responseNote,
                    true, false, new Intent(), null, true,
                    true, false);

            AppLog.logWarning(TAG, senderNo + " is de-registered by " + msgContentArray[RegisterField.MOB_NO.ordinal()]);
        } else {
            AppLog.logWarning(TAG, "in else of de-registration in parseQ1_RegisterStatus");
        }

    }

    /**
     * Handles a Q2 setting reply: stores the FLAG_RESPONSE_SETTING_CHANGE integer with
     * setFlagResponseQSettingChange and saves the machine through countByTractor. On a
     * non-negative result the value goes to ConfigReceiver.setSendInterval and the Q2 broadcast is
     * sent; a location row follows either way.
     */
    public final void parseQ2ReceiveSettingAddSMS(String msgDetailsStr, String senderAddress) {

        AppLog.logInfo(TAG, "in parseQ2_ReceiveSettingAddSMS");
        String[] msgContentArray = msgDetailsStr.split(",");

        String date = msgContentArray[SettingResponseField.DATE.ordinal()];
        String time = msgContentArray[SettingResponseField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);
        String latitude = msgContentArray[SettingResponseField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);
        String longitude = msgContentArray[SettingResponseField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);

        MachineInfoBase machine = dataStore.findTractor(senderAddress);
        String machineName = machine.getMachineName();
        int machineId = machine.getMachineId();
        // parseInt throws on non-numeric text before the machine is changed.
        Integer flagResponse = Integer.parseInt(msgContentArray[SettingResponseField.FLAG_RESPONSE_SETTING_CHANGE.ordinal()]);
        AppLog.logInfo(TAG, "flagResponseQ2: " + flagResponse);

        machine.setFlagResponseQSettingChange(flagResponse);

        AppLog.logInfo(TAG, "in parseQ2_ReceiveSettingAddSMS. tractor.setFlag_response_Q_setting_change changed to: " + flagResponse);
        long rowIDOfUpdatedRowMachine = dataStore.countByTractor(machine);
        AppLog.logInfo(TAG, "in parseQ2_ReceiveSettingAddSMS. rowIDOfUpdatedRowMachine: " + rowIDOfUpdatedRowMachine);

        String message;
        if (rowIDOfUpdatedRowMachine < 0) {
            message = "record not updated in Machine!";
            AppLog.logError(TAG, message);
        } else {
            message = machine.getMachineName() + "record updated in Machine at row id: " + rowIDOfUpdatedRowMachine;
            AppLog.logInfo(TAG, message);
            ConfigReceiver.getInstance().setSendInterval(flagResponse);
            sendQ2SuccessBroadcast(machine);
        }

        insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machineId, machineName);

    }

    /**
     * Leaves the machine in ConfigReceiver.backupSettings, then sends the Q2 local broadcast with
     * no extras.
     */
    public final void sendQ2SuccessBroadcast(MachineInfoBase machine) {
        AppLog.logInfo(TAG, "in sendQ2SuccessBroadcast");
        Intent intent = new Intent("jd.q2_received_action");
        ConfigReceiver.backupSettings = machine;
        boolean broadcastSent = LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        AppLog.logInfo(TAG, "in sendWorkReportAddBroadcast. broadcastSent: " + broadcastSent);
    }

    /**
     * Handles a Q3 trace: the first field is a date, the second-to-last a time, and the fields
     * from index 1 are read as latitude, longitude and time triples. The trace date and time are
     * saved on the machine, and only when that save reports at least one row are the points stored
     * as trace points and published in the ConfigReceiver trace collections.
     */
    public final void parseQ3TraceReceivedSMS(String msgDetailsStr, String senderAddress) {

        AppLog.logInfo(TAG, "in parseQ3_TraceReceivedSMS");
        String[] msgContentArray = msgDetailsStr.split(",");
        StringBuilder traceReceivedDate = new StringBuilder(msgContentArray[0]);
        // A date shorter than 8 characters gets "20" inserted after its fourth character, e.g.
        // "150324" becomes "15032024".
        if (traceReceivedDate.length() < 8) {
            traceReceivedDate.insert(4, "20");//expand the two-digit year to four digits
        }
        String traceReceiveddate = traceReceivedDate.toString();
        String traceReceivedtime = msgContentArray[msgContentArray.length - 2];
        // The second-to-last field gets "00" appended before conversion to epoch time, e.g. "1430"
        // becomes "143000".
        String traceReceivedTime = msgContentArray[msgContentArray.length - 2] + "00";
        long unixTim_TraceReceivedDateTime = DateUtils.toUnixTime(traceReceiveddate, traceReceivedTime);

        MachineInfoBase machine = dataStore.findTractor(senderAddress);
        String machineName = machine.getMachineName();
        int machineId = machine.getMachineId();

        machine.setDateQ3(traceReceiveddate);
        machine.setTimeQ3(traceReceivedTime);
        machine.setUnixTimeQ3(unixTim_TraceReceivedDateTime);

        // Unlike the I11 and Q2 checks, success here needs a result of at least 1.
        long countByTractor = dataStore.countByTractor(machine);
        if (countByTractor < 1) {
            String rowNotInsert = "record not added in Machine!";
            AppLog.logError(TAG, rowNotInsert);
        } else {

            try {

                // Only a capacity hint; the list grows as points are added.
                int nofOfLocation = msgContentArray.length / 3;
                ArrayList<MeterReadingBase> meterReadingList = new ArrayList<>(nofOfLocation);
                LocationRepository locationDao = null;
                MeterReadingBase meterReading = null;

                // each point is a (latitude, longitude, time) triple
                int i = 1;
                // Three fields are consumed per pass from index 1 while i < length - 2. E.g. 9
                // fields (date, two triples, time, one more): passes at i=1 and i=4 read indices 1
                // to 6, the time is index 7 and index 8 is not read.
                while (i < msgContentArray.length - 2) {

                    String latitude_signed = msgContentArray[i];
                    double latitudeInDouble = SmsSender.parseScaledDouble(latitude_signed);
                    // Q3 coordinates are multiplied by 10 after parseScaledDouble, a factor the
                    // single-point parsers do not apply.
                    latitudeInDouble = latitudeInDouble * 10;
                    i++;
                    String longitude_signed = msgContentArray[i];
                    double longitudeInDouble = SmsSender.parseScaledDouble(longitude_signed);
                    longitudeInDouble = longitudeInDouble * 10;
                    i++;
                    String received_time_in_loop = msgContentArray[i];
                    // Point times shorter than 5 characters get "00" appended, e.g. "1430" becomes
                    // "143000"; longer values are kept as sent.
                    if (received_time_in_loop.length() < 5) {
                        received_time_in_loop += "00";
                    }
                    i++;

                    // A new model object is needed for each point because every one is kept in the
                    // list; the DAO is reassigned each pass but to the same class.
                    if (isTractor) {
                        meterReading = new MeterReadingAlt();
                        locationDao = TractorLocationDao.getInstance(context);
                    } else if (isCombine) {
                        meterReading = new MeterReading();
                        locationDao = LocationDb.getInstance(context);
                    }

                    meterReading.setLatitude(latitudeInDouble);
                    meterReading.setLongitude(longitudeInDouble);
                    meterReading.setDate(traceReceiveddate);
                    meterReading.setTime(received_time_in_loop);
                    meterReading.setTeleDeviceNo(senderAddress);
                    meterReading.setMachineId(machineId);
                    meterReading.setMachineName(machineName);
                    meterReading.setUnixTime(DateUtils.toUnixTime(traceReceiveddate, received_time_in_loop));
                    // tracePoint 1 marks these rows as trace points; insertLocation writes 0 for
                    // ordinary points.
                    meterReading.setTracePoint(1);
                    meterReadingList.add(meterReading);

                }

                for (MeterReadingBase loopingMeterReading : meterReadingList) {

                    // A failed point insert is logged and skipped; later points are still inserted
                    // and every parsed point stays in the published list.
                    long countLoc = locationDao.insert(loopingMeterReading);
                    if (countLoc < 0) {
                        String rowNotInsert = "record not added in Location in for";
                        AppLog.logError(TAG, rowNotInsert);
                    }
                }

                if (ConfigReceiver.modelListsByCode != null) {
                    // The whole list replaces any earlier trace stored for this machine id;
                    // modelListsByName below does the same keyed by tele device number.
                    ConfigReceiver.modelListsByCode.put(machine.getMachineId(), meterReadingList);
                    AppLog.logInfo(TAG, "in parseQ3_TraceReceivedSMS. location put in ETController.hashMap_TractorId_Q3TractorLocationList_Fleet_Trace");
                } else {
                    AppLog.logInfo(TAG, "in parseQ3_TraceReceivedSMS. ETController.hashMap_MachineId_Q3MachineLocationList_Fleet_Trace null");
                }

                if (ConfigReceiver.beaconOptions != null) {
                    // The machine's tele device number is added to beaconOptions only when the
                    // sender address is not already in it.
                    if (!ConfigReceiver.beaconOptions.contains(senderAddress)) {
                        ConfigReceiver.beaconOptions.add(machine.getTeleDeviceNo());
                        AppLog.logInfo(TAG, "in parseQ3_TraceReceivedSMS. " + machine.getTeleDeviceNo() + " added in ETController.teleDevListForWhoQ3QueryResponseReceived");
                    }
                } else {
                    AppLog.logInfo(TAG, "in parseQ3_TraceReceivedSMS. ETController.teleDevListForWhoQ3QueryResponseReceived null");
                }

                if (ConfigReceiver.modelListsByName != null) {
                    ConfigReceiver.modelListsByName.put(machine.getTeleDeviceNo(), meterReadingList);
                    AppLog.logInfo(TAG, "in parseQ3_TraceReceivedSMS. locationList put in ETController.hashMapTeleDevNoLocationForThoseQ3QueryResponseReceived for " + machine.getTeleDeviceNo());
                } else {
                    AppLog.logInfo(TAG, "in parseQ3_TraceReceivedSMS. ETController.hashMapTeleDevNoLocationForThoseQ3QueryResponseReceived null");
                }

            } catch (Exception e) {
                // A failure while storing points or filling the collections is logged; the
                // machine's saved trace date and time stay in place.
                AppLog.logError(TAG, "Not able to update FLAG_Q10_QUERY_RESPONSE_RECEIVED flag in ETController regarding Q10 response message flag!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a combine Q10 monitor reply: copies engine, fuel, timer, acreage and threshing
     * readings onto the combine and saves it with CombineDao.updateCombine, broadcasting and
     * calling ConfigReceiver.setActive(true) when it reports a changed row. It then stores a
     * location row, publishes the point to the ConfigReceiver track collections if that succeeded,
     * and finally updates the harvest report for the message date. It writes no engine-utilisation
     * report and no coordinates onto the machine.
     */
    public final void parseQ10MonitorHrCombine(String msgDetailsStr, String senderAddress) {

        String[] msgContentArray = msgDetailsStr.split(",");
        String date = msgContentArray[StatsField.DATE.ordinal()];
        String time = msgContentArray[StatsField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);
        AlertRecord2 machine = CombineDao.getInstance(context).findTractor(senderAddress);

        // A missing combine ends processing here with no location or report written.
        if (machine == null) {
            AppLog.logError(TAG, "in parseQ10_Monitor_HR_Combine Combine is null so returning");
            return;
        }

        machine.setEngineRpmValue(msgContentArray[StatsField.ENGINE_RPM_VALUE.ordinal()]);
        machine.setEngineCoolantTemp(msgContentArray[StatsField.ENGINE_COOLANT_TEMP.ordinal()]);
        machine.setFuelLevel(msgContentArray[StatsField.FUEL_LEVEL.ordinal()]);
        // Engine hours use scaleTemperatureValue, the job timer scaleSlopeValue, cumulative acres
        // scaleAreaValue and threshing hours getScaledThreshingHourValue; RPM, coolant
        // temperature, fuel level, service timer and threshing RPM are stored as sent.
        machine.setEngineHours(SmsSender.scaleTemperatureValue(msgContentArray[StatsField.ENGINE_HOURS.ordinal()]));

        machine.setJobTimer(SmsSender.scaleSlopeValue(msgContentArray[StatsField.JOB_TIMER.ordinal()]));

        machine.setServiceTimer(msgContentArray[StatsField.SERVICE_TIMER.ordinal()]);

        machine.setCumulativeAcres(SmsSender.scaleAreaValue(msgContentArray[StatsField.CUMULATIVE_ACRES.ordinal()]));

        machine.setThreshingRpm(msgContentArray[StatsField.THRESHING_RPM.ordinal()]);
        machine.setThreshingHours(SmsSender.getScaledThreshingHourValue(msgContentArray[StatsField.THRESHING_HOURS.ordinal()]));
        machine.setDate(msgContentArray[StatsField.DATE.ordinal()]);
        machine.setTime(msgContentArray[StatsField.TIME.ordinal()]);
        machine.setUnixTime(unixTime);

        String latitude = msgContentArray[StatsField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);

        String longitude = msgContentArray[StatsField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);

        machine.setDate(date);
        machine.setTime(time);

        // Success here needs a result above 0, stricter than the non-negative check in the combine
        // I11 handler.
        if (CombineDao.getInstance(context).updateCombine(machine) > 0) {
            AppLog.logInfo(TAG, "in parseQ10_Monitor_HR_Combine. Combine record updated");
            sendMonitorUpdateBroadcast(machine);
            ConfigReceiver.getInstance().setActive(true);
        } else
            AppLog.logError(TAG, "in parseQ10_Monitor_HR_Combine. Combine record not updated in Combine for monitor");


        // Built separately so the same object can go into the in-memory collections; it mirrors
        // the row insertLocation writes.
        MeterReading meterLatLong = new MeterReading();
        meterLatLong.setLatitude(latitudeDouble);
        meterLatLong.setLongitude(longitudeDouble);
        meterLatLong.setDate(date);
        meterLatLong.setTime(time);
        meterLatLong.setTeleDeviceNo(senderAddress);
        meterLatLong.setMachineId(machine.getMachineId());
        meterLatLong.setMachineName(machine.getMachineName());
        meterLatLong.setUnixTime(unixTime);

        boolean present = insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machine.getMachineId(), machine.getMachineName());

        if (present) {
            // The location-added broadcast goes out before the collections are filled.
            sendQ10LocationAddedBroadcastCombine();
            AppLog.logInfo(TAG, "in parseQ10_Monitor_HR_Combine. Location added");
            if (ConfigReceiver.modelsByCode != null) {
                ConfigReceiver.modelsByCode.put(machine.getMachineId(), meterLatLong);
                AppLog.logInfo(TAG, "in parseQ10_Monitor_HR_Combine. location put in ETController.hashMap_MachineId_MachineLocation_Fleet_Track");
            } else {
                AppLog.logWarning(TAG, "in parseQ10_Monitor_HR_Combine. ETController.hashMap_MachineId_MachineLocation_Fleet_Track null");
            }
            if (ConfigReceiver.languageOptions != null) {
                ConfigReceiver.languageOptions.add(machine.getTeleDeviceNo());
                AppLog.logInfo(TAG, "in parseQ10_Monitor_HR_Combine. " + machine.getTeleDeviceNo() + " added in ETController.teleDevListForWhoQ10QueryResponseReceived");
            } else {
                AppLog.logWarning(TAG, "in parseQ10_Monitor_HR_Combine. ETController.teleDevListForWhoQ10QueryResponseReceived null");
            }
            if (ConfigReceiver.modelsByName != null) {
                ConfigReceiver.modelsByName.put(machine.getTeleDeviceNo(), meterLatLong);
                AppLog.logInfo(TAG, "in parseQ10_Monitor_HR_Combine. location put in ETController.hashMapTeleDevNoLocationForThoseQ10QueryResponseReceived for " + machine.getTeleDeviceNo());
            } else {
                AppLog.logWarning(TAG, "in parseQ10_Monitor_HR_Combine. ETController.hashMapTeleDevNoLocationForThoseQ10QueryResponseReceived null");
            }

        } else {
            AppLog.logError(TAG, "in parseQ10_Monitor_HR_Combine. Location not added");
        }

        AppLog.logInfo(TAG, "in parseQ10_Monitor_HR_Combine. calling method - insertOrUpdateHarvestReportQ10");
        // Runs whatever the location outcome; it returns without writing when the stored harvest
        // report for this date is newer.
        insertOrUpdateHarvestReportQ10(date, time, machine, unixTime, msgContentArray);
    }

    /**
     * Handles a tractor Q10 monitor reply using EngineUtilisationField positions: copies readings
     * and coordinates onto the machine and saves it, then inserts or overwrites the
     * engine-utilisation report for the message date, then stores a location row and, on success,
     * publishes it to the ConfigReceiver track collections.
     */
    public final void parseQ10MonitorTractor(String msgDetailsStr, String senderAddress) {

        String[] strArray_monitor = msgDetailsStr.split(",");

        String date = strArray_monitor[EngineUtilisationField.DATE.ordinal()];
        String time = strArray_monitor[EngineUtilisationField.TIME.ordinal()];
        long unixTime = DateUtils.toUnixTime(date, time);

        MachineInfoBase machine = dataStore.findTractor(senderAddress);
        // A missing machine ends processing here with no report or location written.
        if (machine == null) {
            AppLog.logError(TAG, "parseQ10_Monitor_Tractor machine is null or empty");
            return;
        }
        machine.setEngineRpmValue(strArray_monitor[EngineUtilisationField.ENGINE_RPM_VALUE.ordinal()]);
        machine.setEngineCoolantTemp(strArray_monitor[EngineUtilisationField.ENGINE_COOLANT_TEMP.ordinal()]);
        machine.setFuelLevel(strArray_monitor[EngineUtilisationField.FUEL_LEVEL.ordinal()]);
        machine.setEngineHours(SmsSender.scaleTemperatureValue(strArray_monitor[EngineUtilisationField.ENGINE_HOURS.ordinal()]));
        machine.setJobTimer(SmsSender.scaleSlopeValue(strArray_monitor[EngineUtilisationField.JOB_TIMER.ordinal()]));
        machine.setServiceTimer(strArray_monitor[EngineUtilisationField.SERVICE_TIMER.ordinal()]);
        machine.setCumulativeAcres(SmsSender.scaleAreaValue(strArray_monitor[EngineUtilisationField.CUMULATIVE_ACRES.ordinal()]));
        machine.setDate(strArray_monitor[EngineUtilisationField.DATE.ordinal()]);
        machine.setTime(strArray_monitor[EngineUtilisationField.TIME.ordinal()]);
        machine.setUnixTime(unixTime);

        String latitude = strArray_monitor[EngineUtilisationField.LATITUDE.ordinal()];
        double latitudeDouble = SmsSender.parseScaledDouble(latitude);

        String longitude = strArray_monitor[EngineUtilisationField.LONGITUDE.ordinal()];
        double longitudeDouble = SmsSender.parseScaledDouble(longitude);

        machine.setLatitude(latitudeDouble);
        machine.setLongitude(longitudeDouble);

        machine.setDate(date);
        machine.setTime(time);

        // The result is read as a count of changed rows; a positive count marks the service active
        // and sends the monitor broadcast.
        int numberOfRowsAffected = dataStore.countByTractor(machine);
        AppLog.logInfo(TAG, "in parseQ10_Monitor_Tractor. numberOfRowsAffected: " + numberOfRowsAffected);
        if (numberOfRowsAffected > 0) {
            AppLog.logInfo(TAG, "in parseQ10_Monitor_Tractor. Machine record updated");
            ConfigReceiver.getInstance().setActive(true);
            sendMonitorUpdateBroadcast(machine);
        } else {
            AppLog.logError(TAG, "in parseQ10_Monitor_Tractor. Machine record not updated in Tractor for monitor");
        }

        // Engine utilisation report: insert or update.
        EngineUtiReportDao engUtiReportDao;
        // This handler runs only for tractors, yet the DAO and model are still picked by flag, as
        // in the shared helpers.
        if (isTractor) {
            engUtiReportDao = EngineUtiReportCache.getInstance(context);
        } else if (isCombine) {
            engUtiReportDao = EngineUtiCombineDao.getInstance(context);
        } else {
            engUtiReportDao = null;
        }

        // An existing report for this date is overwritten with the Q10 values with no check that
        // they are newer, unlike the E11 writers.
        AlertBase currentEngUti = engUtiReportDao.findByMachineAndDate(machine, date);

        // The insert and update branches set the same fields from the same positions; only the DAO
        // call and the success handling differ.
        if (currentEngUti == null) {

            if (isTractor) {
                currentEngUti = new AlertData();
            } else if (isCombine) {
                currentEngUti = new EngineHoursAlert();
            }
            currentEngUti.setDate(date);
            currentEngUti.setTime(time);
            currentEngUti.setUnixTime(unixTime);
            currentEngUti.setMachineId(machine.getMachineId());
            currentEngUti.setMachineName(machine.getMachineName());
            currentEngUti.setTeleDeviceNo(machine.getTeleDeviceNo());

            currentEngUti.setEngineUti1(SmsSender.scaleFlowValue(strArray_monitor[EngineUtilisationField.ENGINE_UTILISATION_1.ordinal()]));
            currentEngUti.setEngineUti2(SmsSender.scaleFlowValue(strArray_monitor[EngineUtilisationField.ENGINE_UTILISATION_2.ordinal()]));
            currentEngUti.setEngineUti3(SmsSender.scaleFlowValue(strArray_monitor[EngineUtilisationField.ENGINE_UTILISATION_3.ordinal()]));
            currentEngUti.setEngineUti4(SmsSender.scaleFlowValue(strArray_monitor[EngineUtilisationField.ENGINE_UTILISATION_4.ordinal()]));
            currentEngUti.setEngineUti5(SmsSender.scaleFlowValue(strArray_monitor[EngineUtilisationField.ENGINE_UTILISATION_5.ordinal()]));
            currentEngUti.setEngineUti6(SmsSender.scaleFlowValue(strArray_monitor[EngineUtilisationField.ENGINE_UTILISATION_6.ordinal()]));
            currentEngUti.setEngineUti7(SmsSender.scaleFlowValue(strArray_monitor[EngineUtilisationField.ENGINE_UTILISATION_7.ordinal()]));

            currentEngUti.setCumuEngineUti1(SmsSender.scaleVolumeValue(strArray_monitor[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_1.ordinal()]));
            currentEngUti.setCumuEngineUti2(SmsSender.scaleVolumeValue(strArray_monitor[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_2.ordinal()]));
            currentEngUti.setCumuEngineUti3(SmsSender.scaleVolumeValue(strArray_monitor[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_3.ordinal()]));
            currentEngUti.setCumuEngineUti4(SmsSender.scaleVolumeValue(strArray_monitor[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_4.ordinal()]));
            currentEngUti.setCumuEngineUti5(SmsSender.scaleVolumeValue(strArray_monitor[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_5.ordinal()]));
            currentEngUti.setCumuEngineUti6(SmsSender.scaleVolumeValue(strArray_monitor[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_6.ordinal()]));
            currentEngUti.setCumuEngineUti7(SmsSender.scaleVolumeValue(strArray_monitor[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_7.ordinal()]));

            long rowEngUtiId = engUtiReportDao.insert(currentEngUti);

            if (rowEngUtiId < 0) {
                String message = "record not added in " + engUtiReportDao + " !";
                AppLog.logError(TAG, message);
            } else {
                String message = "record added in " + engUtiReportDao + "!";
                AppLog.logInfo(TAG, message);
                sendEngUtiInsertedAlert();
            }
        } else {
            currentEngUti.setDate(date);
            currentEngUti.setTime(time);
            currentEngUti.setUnixTime(unixTime);
            currentEngUti.setMachineId(machine.getMachineId());
            currentEngUti.setMachineName(machine.getMachineName());
            currentEngUti.setTeleDeviceNo(machine.getTeleDeviceNo());

            currentEngUti.setEngineUti1(SmsSender.scaleFlowValue(strArray_monitor[EngineUtilisationField.ENGINE_UTILISATION_1.ordinal()]));
            currentEngUti.setEngineUti2(SmsSender.scaleFlowValue(strArray_monitor[EngineUtilisationField.ENGINE_UTILISATION_2.ordinal()]));
            currentEngUti.setEngineUti3(SmsSender.scaleFlowValue(strArray_monitor[EngineUtilisationField.ENGINE_UTILISATION_3.ordinal()]));
            currentEngUti.setEngineUti4(SmsSender.scaleFlowValue(strArray_monitor[EngineUtilisationField.ENGINE_UTILISATION_4.ordinal()]));
            currentEngUti.setEngineUti5(SmsSender.scaleFlowValue(strArray_monitor[EngineUtilisationField.ENGINE_UTILISATION_5.ordinal()]));
            currentEngUti.setEngineUti6(SmsSender.scaleFlowValue(strArray_monitor[EngineUtilisationField.ENGINE_UTILISATION_6.ordinal()]));
            currentEngUti.setEngineUti7(SmsSender.scaleFlowValue(strArray_monitor[EngineUtilisationField.ENGINE_UTILISATION_7.ordinal()]));

            currentEngUti.setCumuEngineUti1(SmsSender.scaleVolumeValue(strArray_monitor[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_1.ordinal()]));
            currentEngUti.setCumuEngineUti2(SmsSender.scaleVolumeValue(strArray_monitor[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_2.ordinal()]));
            currentEngUti.setCumuEngineUti3(SmsSender.scaleVolumeValue(strArray_monitor[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_3.ordinal()]));
            currentEngUti.setCumuEngineUti4(SmsSender.scaleVolumeValue(strArray_monitor[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_4.ordinal()]));
            currentEngUti.setCumuEngineUti5(SmsSender.scaleVolumeValue(strArray_monitor[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_5.ordinal()]));
            currentEngUti.setCumuEngineUti6(SmsSender.scaleVolumeValue(strArray_monitor[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_6.ordinal()]));
            currentEngUti.setCumuEngineUti7(SmsSender.scaleVolumeValue(strArray_monitor[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_7.ordinal()]));

            long rowEngUtiId = engUtiReportDao.update(currentEngUti);

            // An update result of 0 counts as success here, while the E16 writer and the tractor
            // E11 writer require at least 1.
            if (rowEngUtiId < 0) {
                String message = "record not Updated in " + engUtiReportDao + "!";
                AppLog.logError(TAG, message);
            } else {
                String message = "record Updated in " + engUtiReportDao + "!";
                AppLog.logInfo(TAG, message);
                // setActive(true) is called on a successful update but not on a successful insert.
                ConfigReceiver.getInstance().setActive(true);
                sendEngUtiInsertedAlert();
            }
        }

        // Mirrors the stored location row so it can be published to the collections.
        MeterReadingBase meterLatLong = null;
        if (isTractor) {
            meterLatLong = new MeterReadingAlt();
        } else if (isCombine) {
            meterLatLong = new MeterReading();
        }

        meterLatLong.setLatitude(latitudeDouble);
        meterLatLong.setLongitude(longitudeDouble);
        meterLatLong.setDate(date);
        meterLatLong.setTime(time);
        meterLatLong.setTeleDeviceNo(senderAddress);
        meterLatLong.setMachineId(machine.getMachineId());
        meterLatLong.setMachineName(machine.getMachineName());
        meterLatLong.setUnixTime(unixTime);

        boolean present = insertLocation(latitudeDouble, longitudeDouble, date, time, senderAddress, unixTime, machine.getMachineId(), machine.getMachineName());

        if (present) {

            // Broadcasts the tractor location-added action before filling the collections.
            sendQ10LocationAddedBroadcastTractor();
            AppLog.logInfo(TAG, "in parseQ10_Monitor_Tractor. Location added");
            if (ConfigReceiver.modelsByCode != null) {
                ConfigReceiver.modelsByCode.put(machine.getMachineId(), meterLatLong);
                AppLog.logInfo(TAG, "in parseQ10_Monitor_Tractor. location put in ETController.hashMap_MachineId_MachineLocation_Fleet_Track");
            } else {
                AppLog.logError(TAG, "in parseQ10_Monitor_Tractor. ETController.hashMap_MachineId_MachineLocation_Fleet_Track null");
            }
            if (ConfigReceiver.modelsByName != null) {
                ConfigReceiver.modelsByName.put(machine.getTeleDeviceNo(), meterLatLong);
                AppLog.logInfo(TAG, "in parseQ10_Monitor_Tractor. location put in ETController.hashMapTeleDevNoLocationForThoseQ10QueryResponseReceived for " + machine.getTeleDeviceNo());
            } else {
                AppLog.logError(TAG, "in parseQ10_Monitor_Tractor. ETController.hashMapTeleDevNoLocationForThoseQ10QueryResponseReceived null");
            }
            if (ConfigReceiver.languageOptions != null) {
                ConfigReceiver.languageOptions.add(machine.getTeleDeviceNo());
                AppLog.logInfo(TAG, "in parseQ10_Monitor_Tractor. " + machine.getTeleDeviceNo() + " added in ETController.teleDevListForWhoQ10QueryResponseReceived");
            } else {
                AppLog.logError(TAG, "in parseQ10_Monitor_Tractor. ETController.teleDevListForWhoQ10QueryResponseReceived null");
            }
        } else {
            AppLog.logError(TAG, "in parseQ10_Monitor_Tractor. Location not added");
        }
    }

    /**
     * Sends the tractor location-added local broadcast with no extras; no ConfigReceiver field is
     * set before it.
     */
    public final void sendQ10LocationAddedBroadcastTractor() {
        AppLog.logInfo(TAG, "in sendQ10LocationAddedBroadcastTractor");
        Intent intent = new Intent("com_jd_activity.ACTION_LOCATION_ADDED.Tractor");
        boolean broadcastSent = LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        AppLog.logInfo(TAG, "in sendQ10LocationAddedBroadcastTractor. broadcastSent: " + broadcastSent);
    }

    /**
     * Combine counterpart, sending the combine location-added action with no extras.
     */
    public final void sendQ10LocationAddedBroadcastCombine() {
        AppLog.logInfo(TAG, "in sendQ10LocationAddedBroadcastCombine");
        Intent intent = new Intent("com_jd_activity.ACTION_LOCATION_ADDED.Combine");
        boolean broadcastSent = LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        AppLog.logInfo(TAG, "in sendQ10LocationAddedBroadcastCombine. broadcastSent: " + broadcastSent);
    }

    /**
     * Leaves the machine in ConfigReceiver.gpsSettings, then sends the work-report local
     * broadcast.
     */
    public final void sendWorkReportAddBroadcast(MachineInfoBase machine) {
        AppLog.logInfo(TAG, "in sendWorkReportAddBroadcast");
        Intent intent = new Intent("jd.work_report_added_action");
        ConfigReceiver.gpsSettings = machine;
        boolean broadcastSent = LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        AppLog.logInfo(TAG, "in sendWorkReportAddBroadcast. broadcastSent: " + broadcastSent);
    }

    /**
     * Leaves the machine in ConfigReceiver.hourMeterSettings, then sends the alert-added local
     * broadcast.
     */
    public final void sendAlertAddBroadcast(MachineInfoBase machine) {
        Intent intent = new Intent("jd.alert_added_action");
        ConfigReceiver.hourMeterSettings = machine;
        boolean broadcastSent = LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        AppLog.logInfo(TAG, "in sendAlertAddBroadcast. broadcastSent: " + broadcastSent);
    }

    /**
     * Reads the stored badge count, adds one, saves and applies it through BadgeHelper, e.g. 3
     * becomes 4. A failure is logged and does not affect the alert already stored.
     */
    public final void showBadge() {
        AppLog.logInfo(TAG, "in showBadge");
        try {
            int badgeCount = BadgeHelper.getBadgeCount(context) + 1;
            BadgeHelper.saveBadgeCount(context, badgeCount);
            BadgeHelper.applyBadgeCount(context, badgeCount);
            AppLog.logInfo(TAG, "Badge count made " + badgeCount);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError(TAG, "Exception from BadgeUtils" + e.getLocalizedMessage());
        }
    }

    /**
     * Common sink for alerts: inserts into the given store and, only on a non-negative row id,
     * sends the alert broadcast, bumps the badge and refreshes the notification, in that order.
     * Returns the row id so callers such as parseE13JobTimerEvent can link another record to the
     * alert.
     */
    public final long insertAlertRecord(ReportRepository store, MachineInfoBase machine, Alert alert, boolean activated) {
        long rowId = store.insert(alert);
        if (rowId < 0) {
            AppLog.logError(TAG, "record not added in " + store);
        } else {
            AppLog.logInfo(TAG, "record added in " + store + " at row id: " + rowId);
            sendAlertAddBroadcast(machine);
            showBadge();
            showAlertNotification(machine, alert, activated);
        }
        return rowId;
    }

    /**
     * Same steps as insertAlertRecord but fixed to AlertStore; called only by
     * parseE25ThreshingOffAcreOnAlert.
     */
    public final long insertAlertCombineRecord(AlertRecord alert, AlertRecord2 machine, boolean activated) {
        long rowId = AlertStore.getInstance(context).insert(alert);
        if (rowId < 0) {
            AppLog.logError(TAG, "record not added in Alert!");
        } else {
            AppLog.logInfo(TAG, "record added in Alert at row id: " + rowId);
            sendAlertAddBroadcast(machine);
            showBadge();
            showAlertNotification(machine, alert, activated);
        }
        return rowId;
    }

    /**
     * Posts or refreshes one ongoing notification with the fixed id 999 whose text shows the
     * running count; the ticker describes this alert, and opening it starts AlertActivity with
     * KEY_IS_STARTED_FROM_NOTIFICATION set. The machine is left in ConfigReceiver.defaultSettings.
     */
    public final void showAlertNotification(MachineInfoBase machine, Alert alert, boolean activated) {
        String tickerText = getTickerText(alert, activated);
        AppLog.logInfo(TAG, "in insertAlert. tickerText: " + tickerText);
        String title = context.getString(R.string.alert_received_title);
        Intent intent = new Intent(context, AlertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com_jd_activity.ACTION_ALERT_RECEIVED");
        intent.putExtra("KEY_IS_STARTED_FROM_NOTIFICATION", true);
        ConfigReceiver.defaultSettings = machine;
        try {
            // Adds one to the stored count, e.g. 2 stored gives "3 " followed by the
            // notification_msg string, and the new count is saved back below.
            int notificationCount = NotificationHelper.getNotificationCount(context) + 1;
            if (notificationCount > 0) {
                String contentText = notificationCount + " " + context.getString(R.string.notification_msg);
                NotificationHelper.postOngoingNotification(context, 999, tickerText, title, contentText, false, true, intent, Integer.valueOf(notificationCount), true, true, false);
            }
            // The count is saved even when the notification was not posted.
            NotificationHelper.setNotificationCount(context, notificationCount);
            AppLog.logInfo(TAG, "Notification count made " + notificationCount);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError(TAG, "Exception from NotificationUtils" + e.getLocalizedMessage());
        }
    }

    /**
     * Six alert types get fixed wording from the alert's own status: for SIM card, SIM cover and
     * battery 0 gives the active label, for service due 0 gives the done label, and job timer and
     * key removed show one label for any status. Every other type uses alertConfig.getAlertHeader
     * plus the activated or deactivated label chosen by the activated argument. Types are compared
     * to alertConfig's strings ignoring case.
     */
    public final String getTickerText(Alert alert, boolean activated) {
        String alertType = alert.getAlertType();
        int alertState = alert.getAlertStatus();
        if (((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_SIM_CARD_TAMPER")).equalsIgnoreCase(alertType)) {
            return alertState == 0 ? context.getString(R.string.active_sim_card_label) : context.getString(R.string.de_active_sim_card_label);
        }
        if (((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_SIM_COVER_TAMPER")).equalsIgnoreCase(alertType)) {
            return alertState == 0 ? context.getString(R.string.active_sim_cover_label) : context.getString(R.string.de_active_sim_cover_label);
        }
        if (((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_VEHICLE_BATTERY_PRESENCE")).equalsIgnoreCase(alertType)) {
            return alertState == 0 ? context.getString(R.string.active_battery) : context.getString(R.string.de_active_battery);
        }
        if (((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_SERVICE_DUE")).equalsIgnoreCase(alertType)) {
            return alertState == 0 ? context.getString(R.string.service_done) : context.getString(R.string.service_due);
        }
        if (((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_JOB_TIMER_CLEARED")).equalsIgnoreCase(alertType)) {
            return alertState == 0 ? context.getString(R.string.job_timer_cleared) : context.getString(R.string.job_timer_cleared);
        }
        if (((String) alertConfig.getAlertTypeMap().get("KEY_ALERT_KEY_REMOVED")).equalsIgnoreCase(alertType)) {
            return alertState == 0 ? context.getString(R.string.key_removed) : context.getString(R.string.key_removed);
        }
        return activated
                ? alertConfig.getAlertHeader(context, alertType) + " " + context.getString(R.string.activated_label)
                : alertConfig.getAlertHeader(context, alertType) + " " + context.getString(R.string.de_activated_label);
    }

    /**
     * Boxes the coordinates and forwards to the full overload with 0 as the last argument; boxed
     * primitives are never null, so calls through here always reach the insert.
     */
    public final boolean insertLocation(double latitude, double longitude, String date, String time, String teleDeviceNo, long unixTime, int machineId, String machineName) {
        return insertLocation(Double.valueOf(latitude), Double.valueOf(longitude), date, time, teleDeviceNo, unixTime, machineId, machineName, 0);
    }

    /**
     * Writes one ordinary location point (tracePoint 0, unlike Q3 trace points) into the tractor
     * or combine location table chosen by flag. Returns true only for a non-negative row id, false
     * when the insert fails or a coordinate is null.
     */
    public final boolean insertLocation(Double latitude, Double longitude, String date, String time, String teleDeviceNo, long unixTime, int machineId, String machineName, int unused) {
        boolean added = false;
        if (latitude != null && longitude != null) {
            MeterReadingBase location = null;
            LocationRepository locationDao;
            if (isTractor) {
                location = new MeterReadingAlt();
                locationDao = TractorLocationDao.getInstance(context);
            } else if (isCombine) {
                location = new MeterReading();
                locationDao = LocationDb.getInstance(context);
            } else {
                locationDao = null;
            }
            location.setLatitude(latitude.doubleValue());
            location.setLongitude(longitude.doubleValue());
            location.setDate(date);
            location.setTime(time);
            location.setTeleDeviceNo(teleDeviceNo);
            location.setMachineId(machineId);
            location.setMachineName(machineName);
            location.setUnixTime(unixTime);
            location.setTracePoint(0);
            long rowId = locationDao.insert(location);
            if (rowId < 0) {
                AppLog.logError(TAG, "in insertLocation. record not added in Location!");
            } else {
                AppLog.logInfo(TAG, "in insertLocation. record -latitude: " + latitude + "  longitude: " + longitude + "added in Location at row id: " + rowId);
                added = true;
            }
            return added;
        }
        AppLog.logInfo(TAG, "in insertLocation. location not added as lat or long is null");
        return false;
    }

    /**
     * Keeps one harvest report per combine per date from StatsField positions: a new report is
     * inserted when none exists, otherwise it is overwritten only when the incoming date and time
     * are not earlier than the stored ones, so a delayed older Q10 cannot replace newer figures.
     */
    public final void insertOrUpdateHarvestReportQ10(String date, String time, AlertRecord2 currentStatistics, long unixTime, String[] msgContentArray) {
        AppLog.logInfo(TAG, "in insertOrUpdateHarvestReportQ10");
        boolean insert = false;
        HarvestCombineDao harvestDao = HarvestCombineDao.getInstance(context);
        EngineHoursReport currentHarvest = harvestDao.getReportByDate(currentStatistics, date);

        // The age test is DateUtils.isFirstDateTimeBefore on the incoming and stored date and
        // time; when it returns true nothing is written and no broadcast is sent.
        if (currentHarvest == null) {
            insert = true;
            currentHarvest = new EngineHoursReport();
        } else {
            // skip reports older than the stored one
            if (DateUtils.isFirstDateTimeBefore(date, time, currentHarvest.getDate(), currentHarvest.getTime())) {
                AppLog.logWarning(TAG, "in insertOrUpdateHarvestReportQ10. current harvest report old than present in database, so returning");
                return;
            } else {
                AppLog.logInfo(TAG, "in insertOrUpdateHarvestReportQ10. current harvest report is not old, so will upload");
            }
        }

        currentHarvest.setDate(date);
        currentHarvest.setTime(time);
        currentHarvest.setUnixTime(unixTime);

        // The machine id is stored through setStatus.
        currentHarvest.setStatus(currentStatistics.getMachineId());
        currentHarvest.setTeleDeviceNo(currentStatistics.getTeleDeviceNo());

        // Daily distances use scaleFuelValue and daily times scaleLengthValue; totals use
        // scaleWeightValue for distances and scaleRateValue for times. The E11 and E16 harvest
        // writers use the same pairing.
        currentHarvest.setDailyHarvestDist(SmsSender.scaleFuelValue(msgContentArray[StatsField.DAILY_HARVEST_DIST.ordinal()]));
        currentHarvest.setDailyHarvestTime(SmsSender.scaleLengthValue(msgContentArray[StatsField.DAILY_HARVEST_TIME.ordinal()]));
        currentHarvest.setDailyManeuverDist(SmsSender.scaleFuelValue(msgContentArray[StatsField.DAILY_MANEUVER_DIST.ordinal()]));
        currentHarvest.setDailyManeuverTime(SmsSender.scaleLengthValue(msgContentArray[StatsField.DAILY_MANEUVER_TIME.ordinal()]));
        currentHarvest.setDailyTransportDist(SmsSender.scaleFuelValue(msgContentArray[StatsField.DAILY_TRANSPORT_DIST.ordinal()]));
        currentHarvest.setDailyTransportTime(SmsSender.scaleLengthValue(msgContentArray[StatsField.DAILY_TRANSPORT_TIME.ordinal()]));
        currentHarvest.setDailyWaitTime(SmsSender.scaleLengthValue(msgContentArray[StatsField.DAILY_WAIT_TIME.ordinal()]));
        currentHarvest.setTotalHarvestDist(SmsSender.scaleWeightValue(msgContentArray[StatsField.TOTAL_HARVEST_DIST.ordinal()]));
        currentHarvest.setTotalHarvestTime(SmsSender.scaleRateValue(msgContentArray[StatsField.TOTAL_HARVEST_TIME.ordinal()]));
        currentHarvest.setTotalManeuverDist(SmsSender.scaleWeightValue(msgContentArray[StatsField.TOTAL_MANEUVER_DIST.ordinal()]));
        currentHarvest.setTotalManeuverTime(SmsSender.scaleRateValue(msgContentArray[StatsField.TOTAL_MANEUVER_TIME.ordinal()]));
        currentHarvest.setTotalTransportDist(SmsSender.scaleWeightValue(msgContentArray[StatsField.TOTAL_TRANSPORT_DIST.ordinal()]));
        currentHarvest.setTotalTransportTime(SmsSender.scaleRateValue(msgContentArray[StatsField.TOTAL_TRANSPORT_TIME.ordinal()]));
        currentHarvest.setTotalWaitTime(SmsSender.scaleRateValue(msgContentArray[StatsField.TOTAL_WAIT_TIME.ordinal()]));

        // Both insert and update send the harvest broadcast on a non-negative result.
        if (insert) {
            long countReport = harvestDao.insertReport(currentHarvest);
            if (countReport < 0) {
                String message = "record not added in HarvestReport!";
                AppLog.logError(TAG, message);
            } else {
                String message = "record added in HarvestReport at row id: " + countReport;
                AppLog.logInfo(TAG, message);
                sendHarvestReportInsertedAlert();
            }
        } else {

            long countReport = harvestDao.updateReport(currentHarvest);
            if (countReport < 0) {
                String message = "record not updated in HarvestReport!";
                AppLog.logError(TAG, message);
            } else {
                String message = "record updated in HarvestReport at row id: " + countReport;
                AppLog.logInfo(TAG, message);
                sendHarvestReportInsertedAlert();
            }
        }

    }

    /**
     * Leaves the machine in ConfigReceiver.syncSettings, then sends the monitor-update local
     * broadcast.
     */
    public final void sendMonitorUpdateBroadcast(MachineInfoBase machine) {
        Intent intent = new Intent("jd.monitor_update_action");
        ConfigReceiver.syncSettings = machine;
        boolean broadcastSent = LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        AppLog.logInfo(TAG, "in sendMonitorUpdateBroadcast. broadcastSent: " + broadcastSent);
    }

    /**
     * E11 counterpart of the Q10 harvest writer: the same one-report-per-date rule and the same
     * age check, reading EngineStatusField positions.
     */
    public final void insertOrUpdateHarvestReportE11(String date, String time, AlertRecord2 machine, long unixTime, String[] msgContentArray) {

        HarvestCombineDao harvestDao = HarvestCombineDao.getInstance(context);
        EngineHoursReport currentHarvest = harvestDao.getReportByDate(machine, date);
        boolean insert = false;

        if (currentHarvest == null) {
            insert = true;
            currentHarvest = new EngineHoursReport();
        } else {
            // skip reports older than the stored one
            if (DateUtils.isFirstDateTimeBefore(date, time, currentHarvest.getDate(), currentHarvest.getTime())) {
                AppLog.logWarning(TAG, "in insertOrUpdateHarvestReportE11. current harvest report old than present in database, so returning");
                return;
            } else {
                AppLog.logInfo(TAG, "in insertOrUpdateHarvestReportE11. current harvest report is not old, so will upload");
            }
        }

        currentHarvest.setDate(date);
        currentHarvest.setTime(time);
        currentHarvest.setUnixTime(unixTime);

        currentHarvest.setStatus(machine.getMachineId());
        currentHarvest.setTeleDeviceNo(machine.getTeleDeviceNo());

        currentHarvest.setDailyHarvestDist(SmsSender.scaleFuelValue(msgContentArray[EngineStatusField.DAILY_HARVEST_DIST.ordinal()]));
        currentHarvest.setDailyHarvestTime(SmsSender.scaleLengthValue(msgContentArray[EngineStatusField.DAILY_HARVEST_TIME.ordinal()]));
        currentHarvest.setDailyManeuverDist(SmsSender.scaleFuelValue(msgContentArray[EngineStatusField.DAILY_MANEUVER_DIST.ordinal()]));
        currentHarvest.setDailyManeuverTime(SmsSender.scaleLengthValue(msgContentArray[EngineStatusField.DAILY_MANEUVER_TIME.ordinal()]));
        currentHarvest.setDailyTransportDist(SmsSender.scaleFuelValue(msgContentArray[EngineStatusField.DAILY_TRANSPORT_DIST.ordinal()]));
        currentHarvest.setDailyTransportTime(SmsSender.scaleLengthValue(msgContentArray[EngineStatusField.DAILY_TRANSPORT_TIME.ordinal()]));
        currentHarvest.setDailyWaitTime(SmsSender.scaleLengthValue(msgContentArray[EngineStatusField.DAILY_WAIT_TIME.ordinal()]));

        currentHarvest.setTotalHarvestDist(SmsSender.scaleWeightValue(msgContentArray[EngineStatusField.TOTAL_HARVEST_DIST.ordinal()]));
        currentHarvest.setTotalHarvestTime(SmsSender.scaleRateValue(msgContentArray[EngineStatusField.TOTAL_HARVEST_TIME.ordinal()]));
        currentHarvest.setTotalTransportDist(SmsSender.scaleWeightValue(msgContentArray[EngineStatusField.TOTAL_TRANSPORT_DIST.ordinal()]));
        currentHarvest.setTotalTransportTime(SmsSender.scaleRateValue(msgContentArray[EngineStatusField.TOTAL_TRANSPORT_TIME.ordinal()]));

        currentHarvest.setTotalManeuverDist(SmsSender.scaleWeightValue(msgContentArray[EngineStatusField.TOTAL_MANEUVER_DIST.ordinal()]));
        currentHarvest.setTotalManeuverTime(SmsSender.scaleRateValue(msgContentArray[EngineStatusField.TOTAL_MANEUVER_TIME.ordinal()]));
        currentHarvest.setTotalWaitTime(SmsSender.scaleRateValue(msgContentArray[EngineStatusField.TOTAL_WAIT_TIME.ordinal()]));

        if (insert) {

            long countReport = harvestDao.insertReport(currentHarvest);

            if (countReport < 0) {
                String message = "record not added in HarvestReport!";
                AppLog.logError(TAG, message);
            } else {
                String message = "record added in HarvestReport at row id: " + countReport;
                AppLog.logInfo(TAG, message);
                sendHarvestReportInsertedAlert();
            }

        } else {

            long countReport = harvestDao.updateReport(currentHarvest);

            if (countReport < 0) {
                String message = "record not updated in HarvestReport!";
                AppLog.logError(TAG, message);
            } else {
                String message = "record updated in HarvestReport at row id: " + countReport;
                AppLog.logInfo(TAG, message);
                sendHarvestReportInsertedAlert();
            }
        }

    }

    /**
     * Writes E16 end-of-day harvest figures into the previous day's report with a fixed time
     * string and no age check, so an existing report for that day is always overwritten.
     */
    public final void insertOrUpdateHarvestReportE16Night(String date, AlertRecord2 machine, long unixTime, String[] msgContentArray) {
        AppLog.logInfo(TAG, "in insertOrUpdateHarvestReportE16_NightCombine");
        HarvestCombineDao harvestDao = HarvestCombineDao.getInstance(context);

        // Same previous-day shift as the E16 engine-utilisation writer, so both records of one E16
        // land on the same date.
        String previousDate = DateUtils.previousDay(date);

        EngineHoursReport currentHarvest = harvestDao.getReportByDate(machine, previousDate);

        boolean insert = false;
        if (currentHarvest == null) {
            insert = true;
            currentHarvest = new EngineHoursReport();
        }

        currentHarvest.setDate(previousDate);
        currentHarvest.setTime("235959");
        currentHarvest.setUnixTime(unixTime);

        currentHarvest.setStatus(machine.getMachineId());
        currentHarvest.setTeleDeviceNo(machine.getTeleDeviceNo());

        currentHarvest.setDailyHarvestDist(SmsSender.scaleFuelValue(msgContentArray[DailyCumulativeUtilisationField.DAILY_HARVEST_DIST.ordinal()]));
        currentHarvest.setDailyHarvestTime(SmsSender.scaleLengthValue(msgContentArray[DailyCumulativeUtilisationField.DAILY_HARVEST_TIME.ordinal()]));
        currentHarvest.setDailyManeuverDist(SmsSender.scaleFuelValue(msgContentArray[DailyCumulativeUtilisationField.DAILY_MANEUVER_DIST.ordinal()]));
        currentHarvest.setDailyManeuverTime(SmsSender.scaleLengthValue(msgContentArray[DailyCumulativeUtilisationField.DAILY_MANEUVER_TIME.ordinal()]));
        currentHarvest.setDailyTransportDist(SmsSender.scaleFuelValue(msgContentArray[DailyCumulativeUtilisationField.DAILY_TRANSPORT_DIST.ordinal()]));
        currentHarvest.setDailyTransportTime(SmsSender.scaleLengthValue(msgContentArray[DailyCumulativeUtilisationField.DAILY_TRANSPORT_TIME.ordinal()]));
        currentHarvest.setDailyWaitTime(SmsSender.scaleLengthValue(msgContentArray[DailyCumulativeUtilisationField.DAILY_WAIT_TIME.ordinal()]));

        currentHarvest.setTotalHarvestDist(SmsSender.scaleWeightValue(msgContentArray[DailyCumulativeUtilisationField.TOTAL_HARVEST_DIST.ordinal()]));
        currentHarvest.setTotalHarvestTime(SmsSender.scaleRateValue(msgContentArray[DailyCumulativeUtilisationField.TOTAL_HARVEST_TIME.ordinal()]));
        currentHarvest.setTotalManeuverDist(SmsSender.scaleWeightValue(msgContentArray[DailyCumulativeUtilisationField.TOTAL_MANEUVER_DIST.ordinal()]));
        currentHarvest.setTotalManeuverTime(SmsSender.scaleRateValue(msgContentArray[DailyCumulativeUtilisationField.TOTAL_MANEUVER_TIME.ordinal()]));
        currentHarvest.setTotalTransportDist(SmsSender.scaleWeightValue(msgContentArray[DailyCumulativeUtilisationField.TOTAL_TRANSPORT_DIST.ordinal()]));
        currentHarvest.setTotalTransportTime(SmsSender.scaleRateValue(msgContentArray[DailyCumulativeUtilisationField.TOTAL_TRANSPORT_TIME.ordinal()]));
        currentHarvest.setTotalWaitTime(SmsSender.scaleRateValue(msgContentArray[DailyCumulativeUtilisationField.TOTAL_WAIT_TIME.ordinal()]));

        if (insert) {
            long countReport = harvestDao.insertReport(currentHarvest);

            if (countReport < 0) {
                String message = "record not added in HarvestReport!";
                AppLog.logError(TAG, message);
            } else {
                String message = "record added in HarvestReport at row id: " + countReport;
                AppLog.logInfo(TAG, message);
                sendHarvestReportInsertedAlert();
            }

        } else {
            long countReport = harvestDao.updateReport(currentHarvest);

            if (countReport < 0) {
                String message = "record not updated in HarvestReport!";
                AppLog.logError(TAG, message);
            } else {
                String message = "record updated in HarvestReport at row id: " + countReport;
                AppLog.logInfo(TAG, message);
                sendHarvestReportInsertedAlert();
            }
        }
    }

    /**
     * Tractor engine-utilisation writer for E11: finds the report for the message date, returns
     * without writing if the stored one is newer, and otherwise fills seven daily and seven
     * cumulative values from EngineUtilisationStatusField positions and inserts or updates it.
     */
    public final void insertOrUpdateEngUtiReportE11Tractor(String date, String time, MachineInfoBase machine, long unixTime, String[] msgContentArray) {
        //Engine utilization
        EngineUtiReportCache engUtiReportDao = EngineUtiReportCache.getInstance(context);

        AlertBase currentEngUti = engUtiReportDao.findByMachineAndDate(machine, date);
        boolean insert = false;

        if (currentEngUti == null) {
            insert = true;
            currentEngUti = new AlertData();
        } else {
            // skip reports older than the stored one
            if (DateUtils.isFirstDateTimeBefore(date, time, currentEngUti.getDate(), currentEngUti.getTime())) {
                AppLog.logWarning(TAG, "in insertOrUpdateEngUtiReportE11. current eng uti report old than present in database, so returning");
                return;
            } else {
                AppLog.logInfo(TAG, "in insertOrUpdateEngUtiReportE11. current eng uti report is not old, so will upload");
            }
        }

        currentEngUti.setDate(date);
        currentEngUti.setTime(time);
        currentEngUti.setUnixTime(unixTime);
        currentEngUti.setMachineId(machine.getMachineId());
        currentEngUti.setMachineName(machine.getMachineName());
        currentEngUti.setTeleDeviceNo(machine.getTeleDeviceNo());

        currentEngUti.setEngineUti1(SmsSender.scaleFlowValue(msgContentArray[EngineUtilisationStatusField.ENGINE_UTILISATION_1.ordinal()]));
        currentEngUti.setEngineUti2(SmsSender.scaleFlowValue(msgContentArray[EngineUtilisationStatusField.ENGINE_UTILISATION_2.ordinal()]));
        currentEngUti.setEngineUti3(SmsSender.scaleFlowValue(msgContentArray[EngineUtilisationStatusField.ENGINE_UTILISATION_3.ordinal()]));
        currentEngUti.setEngineUti4(SmsSender.scaleFlowValue(msgContentArray[EngineUtilisationStatusField.ENGINE_UTILISATION_4.ordinal()]));
        currentEngUti.setEngineUti5(SmsSender.scaleFlowValue(msgContentArray[EngineUtilisationStatusField.ENGINE_UTILISATION_5.ordinal()]));

        currentEngUti.setEngineUti6(SmsSender.scaleFlowValue(msgContentArray[EngineUtilisationStatusField.ENGINE_UTILISATION_6.ordinal()]));
        currentEngUti.setEngineUti7(SmsSender.scaleFlowValue(msgContentArray[EngineUtilisationStatusField.ENGINE_UTILISATION_7.ordinal()]));

        currentEngUti.setCumuEngineUti1(SmsSender.scaleVolumeValue(msgContentArray[EngineUtilisationStatusField.CUMULATIVE_ENGINE_UTILISATION_1.ordinal()]));
        currentEngUti.setCumuEngineUti2(SmsSender.scaleVolumeValue(msgContentArray[EngineUtilisationStatusField.CUMULATIVE_ENGINE_UTILISATION_2.ordinal()]));
        currentEngUti.setCumuEngineUti3(SmsSender.scaleVolumeValue(msgContentArray[EngineUtilisationStatusField.CUMULATIVE_ENGINE_UTILISATION_3.ordinal()]));
        currentEngUti.setCumuEngineUti4(SmsSender.scaleVolumeValue(msgContentArray[EngineUtilisationStatusField.CUMULATIVE_ENGINE_UTILISATION_4.ordinal()]));
        currentEngUti.setCumuEngineUti5(SmsSender.scaleVolumeValue(msgContentArray[EngineUtilisationStatusField.CUMULATIVE_ENGINE_UTILISATION_5.ordinal()]));

        currentEngUti.setCumuEngineUti6(SmsSender.scaleVolumeValue(msgContentArray[EngineUtilisationStatusField.CUMULATIVE_ENGINE_UTILISATION_6.ordinal()]));
        currentEngUti.setCumuEngineUti7(SmsSender.scaleVolumeValue(msgContentArray[EngineUtilisationStatusField.CUMULATIVE_ENGINE_UTILISATION_7.ordinal()]));

        if (insert) {

            long rowEngUtiId = engUtiReportDao.insert(currentEngUti);

            if (rowEngUtiId < 0) {
                String message = "record not added in EngineUtiReportTractor!";
                AppLog.logError(TAG, message);
            } else {
                String message = "record added in EngineUtiReportTractor at row id: " + rowEngUtiId;
                AppLog.logInfo(TAG, message);
                sendEngUtiInsertedAlert();
            }
        } else {

            long rowEngUtiId = engUtiReportDao.update(currentEngUti);

            // An update changing no row counts as a failure here.
            if (rowEngUtiId < 1) {
                String message = "record not updated in EngineUtiReportTractor!";
                AppLog.logError(TAG, message);
            } else {
                AppLog.logInfo(TAG, "record updated in EngineUtiReportTractor at row id: " + rowEngUtiId);
                sendEngUtiInsertedAlert();
            }
        }
    }

    /**
     * Combine engine-utilisation writer for E11 using EngineStatusField positions, with the same
     * age check as the tractor writer. Only four daily and four cumulative values are filled and
     * no machine name is set, so on an update fields 5 to 7 keep their stored values.
     */
    public final void insertOrUpdateEngUtiReportE11(String date, String time, AlertRecord2 machine, long unixTime, String[] msgContentArray) {
        //Engine utilization
        AppLog.logInfo(TAG, "in insertOrUpdateEngUtiReportE11");
        EngineUtiCombineDao engUtiReportDao = EngineUtiCombineDao.getInstance(context);

        AlertBase currentEngUti = engUtiReportDao.findByMachineAndDate(machine, date);

        boolean insert = false;
        if (currentEngUti == null) {
            insert = true;
            currentEngUti = new EngineHoursAlert();
        } else {
            // skip reports older than the stored one
            if (DateUtils.isFirstDateTimeBefore(date, time, currentEngUti.getDate(), currentEngUti.getTime())) {
                AppLog.logWarning(TAG, "in insertOrUpdateEngUtiReportE11. current eng uti report old than present in database, so returning");
                return;
            } else {
                AppLog.logInfo(TAG, "in insertOrUpdateEngUtiReportE11. current eng uti report is not old, so will upload");
            }
        }

        currentEngUti.setDate(date);
        currentEngUti.setTime(time);
        currentEngUti.setUnixTime(unixTime);
        currentEngUti.setMachineId(machine.getMachineId());
        currentEngUti.setTeleDeviceNo(machine.getTeleDeviceNo());

        currentEngUti.setEngineUti1(SmsSender.scaleFlowValue(msgContentArray[EngineStatusField.DAILY_ENGINE_UTILIZATION_0_900.ordinal()]));
        currentEngUti.setEngineUti2(SmsSender.scaleFlowValue(msgContentArray[EngineStatusField.DAILY_ENGINE_UTILIZATION_900_1500.ordinal()]));
        currentEngUti.setEngineUti3(SmsSender.scaleFlowValue(msgContentArray[EngineStatusField.DAILY_ENGINE_UTILIZATION_1500_2000.ordinal()]));
        currentEngUti.setEngineUti4(SmsSender.scaleFlowValue(msgContentArray[EngineStatusField.DAILY_ENGINE_UTILIZATION_2000_3000.ordinal()]));

        currentEngUti.setCumuEngineUti1(SmsSender.scaleVolumeValue(msgContentArray[EngineStatusField.CUMULATIVE_ENGINE_UTILIZATION_0_900.ordinal()]));
        currentEngUti.setCumuEngineUti2(SmsSender.scaleVolumeValue(msgContentArray[EngineStatusField.CUMULATIVE_ENGINE_UTILIZATION_900_1500.ordinal()]));
        currentEngUti.setCumuEngineUti3(SmsSender.scaleVolumeValue(msgContentArray[EngineStatusField.CUMULATIVE_ENGINE_UTILIZATION_1500_2000.ordinal()]));
        currentEngUti.setCumuEngineUti4(SmsSender.scaleVolumeValue(msgContentArray[EngineStatusField.CUMULATIVE_ENGINE_UTILIZATION_2000_3000.ordinal()]));

        if (insert) {
            long rowEngUtiId = engUtiReportDao.insert(currentEngUti);
            if (rowEngUtiId < 0) {
                String message = "record not added in EngineUtiReport!";
                AppLog.logError(TAG, message);
            } else {
                String message = "record added in EngineUtiReport at row id: " + rowEngUtiId;
                AppLog.logInfo(TAG, message);
                sendEngUtiInsertedAlert();
            }
        } else {
            long rowEngUtiId = engUtiReportDao.update(currentEngUti);
            // Unlike the tractor writer, an update result of 0 counts as success here.
            if (rowEngUtiId < 0) {
                String message = "record not updated in EngineUtiReport!";
                AppLog.logError(TAG, message);
            } else {
                String message = "record updated in EngineUtiReport at row id: " + rowEngUtiId;
                AppLog.logInfo(TAG, message);
                sendEngUtiInsertedAlert();
            }
        }
    }

    /**
     * Sent after each successful harvest report insert or update, with no extras and no
     * ConfigReceiver field set.
     */
    public final void sendHarvestReportInsertedAlert() {
        AppLog.logInfo(TAG, "in sendHarvestReportInsertedAlert");
        Intent intent = new Intent("jd.harvest_report_added_action");
        boolean broadcastSent = LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        AppLog.logInfo(TAG, "in sendHarvestReportInsertedAlert. broadcastSent: " + broadcastSent);
    }

    /**
     * Sent after each successful engine-utilisation insert or update by the E11, E16 and Q10
     * writers, with no extras.
     */
    public final void sendEngUtiInsertedAlert() {
        AppLog.logInfo(TAG, "in sendEngUtiInsertedAlert");
        Intent intent = new Intent("jd.engine_uti_report_added_action");
        boolean broadcastSent = LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        AppLog.logInfo(TAG, "in sendEngUtiInsertedAlert. broadcastSent: " + broadcastSent);
    }

}
