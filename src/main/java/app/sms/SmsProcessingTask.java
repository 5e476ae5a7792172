/*
 * Scans the SMS inbox for messages from registered telemetry devices and turns their
 * comma-separated bodies into alert, location, work-report, acreage, engine-utilisation and
 * harvest rows. doInBackground walks the machine list built in the constructor and queries the
 * inbox for each device number, taking messages newer than a stored timestamp. Each row goes to
 * processMessage, which checks the body and hands it to an SMSIntentService parser. The parse
 * methods here share mutable state: isTractor, isCombine, alertSettings and the three store fields
 * are set by initAsTractor or initAsCombine, which getCorrectedSenderAddress calls on a match.
 * That lookup must therefore run before dispatchMessage or any parse method. Results reach the UI
 * through local broadcasts whose machine is parked in static ConfigReceiver fields, plus badge and
 * notification counters.
 */
package app.sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import app.alert.model.Alert;
import app.alert.model.AlertBase;
import app.alert.model.AlertData;
import app.alert.model.AlertDetails;
import app.alert.model.AlertRecord;
import app.alert.model.AlertRecord2;
import app.alert.model.AcreageReport;
import app.alert.model.CombineAcreageReport;
import app.alert.model.CombineWorkReport;
import app.alert.model.DeviceSummaryAlt;
import app.alert.model.EngineHoursAlert;
import app.alert.model.EngineHoursReport;
import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.alert.model.MeterReading;
import app.alert.model.MeterReadingAlt;
import app.alert.model.MeterReadingBase;
import app.alert.model.TractorAcreageReport;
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
import app.sms.TelemetryConstants.AlarmField;
import app.sms.TelemetryConstants.AlertField;
import app.sms.TelemetryConstants.BaseReportField;
import app.sms.TelemetryConstants.ClearTimeField;
import app.sms.TelemetryConstants.DailyCumulativeUtilisationField;
import app.sms.TelemetryConstants.EngineStatusField;
import app.sms.TelemetryConstants.EngineUtilisationField;
import app.sms.TelemetryConstants.EngineUtilisationStatusField;
import app.sms.TelemetryConstants.FuelLevelField;
import app.sms.TelemetryConstants.HourMeterField;
import app.sms.TelemetryConstants.IdleAlertField;
import app.sms.TelemetryConstants.KeyField;
import app.sms.TelemetryConstants.MessageCode;
import app.sms.TelemetryConstants.PositionTimeField;
import app.sms.TelemetryConstants.RegisterField;
import app.sms.TelemetryConstants.ResponseField;
import app.sms.TelemetryConstants.SettingResponseField;
import app.sms.TelemetryConstants.StatsField;
import app.sms.TelemetryConstants.TamperField;
import app.sms.TelemetryConstants.TripField;
import app.sms.TelemetryConstants.UtilisationField;
import app.sms.TelemetryConstants.FlagField;
import app.util.AppLog;
import app.util.AppPrefs;
import app.util.BadgeHelper;
import app.util.DateUtils;
import app.util.NotificationHelper;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.AlertActivity;
import com.wellatec.jdlinkmobile.sms.SMSIntentService;

import java.util.ArrayList;

/**
 * As an AsyncTask, onPreExecute and onPostExecute run on the UI thread and doInBackground runs on
 * a worker thread. Everything reached from doInBackground, including database writes, broadcasts
 * and notifications, therefore runs off the UI thread.
 */
public class SmsProcessingTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Most log calls append "tester" to this tag. A few use it alone (the null-timestamp warning,
	 * the prefix-stripping log and the first log in processMessage), so filtering the logs needs
	 * both forms.
	 */
	public static final String TAG = "b";
	/**
	 * Placeholder written into the dealer SMS slots for fields this message did not raise. The
	 * alert parsers also overwrite a flag that is not new with the literal "9", so both spellings
	 * must stay equal for the dealer message to read consistently.
	 */
	public final String noValue = "9";
	/**
	 * Machine kind of the current sender. Only initAsTractor and initAsCombine set them to true,
	 * and getCorrectedSenderAddress clears both before searching. Methods that pick a DAO or model
	 * by these flags, such as insertLocationRecord, parseAcreEvent and parseTraceSmsQ3, require
	 * one of them to be true.
	 */
	public boolean isTractor = false,
									isCombine = false;
	/**
	 * Used only for its alert-type map and header text. initAsTractor stores an AlertDetails here
	 * and initAsCombine an AlertRecord, so the type strings looked up by key depend on which kind
	 * of machine matched.
	 */
	public Alert alertSettings;
	/**
	 * Created in onPreExecute. cancelProgressDialog cancels it only while it is showing.
	 */
	public ProgressDialog progressDialog;
	public Context context;
	/**
	 * Filled once by loadMachineList from the constructor and then iterated by doInBackground.
	 * Machines added to the database after construction are not scanned by this task.
	 */
	public ArrayList<MachineInfoBase> machines;
	/**
	 * Store for machine rows: MachineDao for tractors, CombineDao for combines. It is null until
	 * initAsTractor or initAsCombine runs, and every findTractor or updateTractor call below
	 * relies on that having happened.
	 */
	public TractorRepository machineStore;
	/**
	 * Alert table for the current kind: AlertStore2 for tractors, AlertStore for combines.
	 * parseDeviceAlerts reselects it from the flags before use.
	 */
	public ReportRepository alertStore;
	/**
	 * Job-timer clear table for the current kind. It is used only by parseJobTimerEvent, and only
	 * after its alert row was inserted.
	 */
	public JobTimerClearRepository jobTimerStore;
	/**
	 * Snapshot of the stored last-read time, taken once per run. readSmsForDevice queries with
	 * this snapshot instead of the preference. If the preference moves forward while one device is
	 * read, later devices in the same run still get every message newer than the old value.
	 */
	public String scanLastSmsReadDateTime;


	/**
	 * Builds the machine list immediately on the calling thread. The database reads in
	 * loadMachineList therefore happen when the task is constructed, not in the background.
	 */
	public SmsProcessingTask(Context context) {
		super();
		this.context = context;
		machines = new ArrayList<>();
		loadMachineList();
	}

	/**
	 * Reads the last-read timestamp once, then scans the inbox for each machine in list order.
	 * Each readSmsForDevice call catches its own errors, so one device failing does not stop the
	 * others. Returns null because the task declares no result type.
	 */
	@Override
	public Void doInBackground(Void... unused) {

		AppLog.logInfoWithTrace(TAG + "tester", "in doInBackground in AsyncReadData");

		// If the preference is unset, this is null and every readSmsForDevice call in this run
		// returns before querying.
		scanLastSmsReadDateTime = AppPrefs.getLastSmsReadDateTimeFromPrefs(context);
		for (MachineInfoBase machine : machines) {
			AppLog.logInfoWithTrace(TAG + "tester", "read AsyncReadData, number:" + machine.getTeleDeviceNo());
			readSmsForDevice(machine.getTeleDeviceNo());
		}
		return null;
	}

	/**
	 * Compares typeEvent case-sensitively with each MessageCode constant name, so dispatchMessage
	 * can call MessageCode.valueOf without an IllegalArgumentException. For example "e1" is
	 * rejected while "E1" passes.
	 */
	public final boolean isKnownMessageType(String typeEvent) {
		MessageCode[] codes = MessageCode.values();
		for (MessageCode code : codes) {
			if (code.name().equals(typeEvent)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Queries the inbox for one device number and feeds each newer message, oldest first, to
	 * processMessage, advancing the stored last-read time as it goes. Any Throwable, such as a
	 * null cursor or a non-numeric stored time, is printed and swallowed, so the caller simply
	 * moves on to the next device.
	 */
	public void readSmsForDevice(String teleDeviceNo) {

		AppLog.logDebug(TAG + "tester", "in readSMS");

		try {
			String strIncomingDevicePhone = teleDeviceNo;

			AppLog.logDebug(TAG + "tester", "readSMS, teleDeviceNumber :" + strIncomingDevicePhone);

			// Inbox addresses are compared exactly, so a stored number without the +91 prefix gets
			// it here. For example NNNNNNNNNN becomes +91NNNNNNNNNN, while +91NNNNNNNNNN is used
			// as is.
			if (!strIncomingDevicePhone.startsWith("+91")) {
				strIncomingDevicePhone = "+91" + strIncomingDevicePhone;
				AppLog.logDebug(TAG + "tester", "readSMS, teleDeviceNumber :" + strIncomingDevicePhone);
			}

			String lastSMSReadDateTime = scanLastSmsReadDateTime;

			// Without a stored last-read time there is no lower bound for the query. The method
			// returns here, so nothing is read for this device.
			if (lastSMSReadDateTime == null) {
				AppLog.logWarning(TAG, "in readSMS. returning as lastSMSReadDateTime null");
				return;
			}

			// date > ? keeps only messages newer than the snapshot, compared with the inbox date
			// column in milliseconds. == is SQLite equality, so the address must match the
			// prefixed number character for character.
			String selection = " date > ? AND address == ? ";
			String dateRange[] = new String[] {lastSMSReadDateTime, strIncomingDevicePhone};
			AppLog.logDebug(TAG + "tester", "in readSMS, lastSMSReadDateTime, getTimestampMillis:"+lastSMSReadDateTime);
			Uri message = Uri.parse("content://sms/inbox");
			ContentResolver contentResolver = context.getContentResolver();

			// A null projection returns every column. Ascending date order processes messages in
			// the order they were stored and lets the last-read preference only move forward.
			Cursor cursor = contentResolver.query(message, null, selection, dateRange, "date ASC");

			while (cursor.moveToNext()) {

				// processMessage catches its own exceptions, so one bad message neither ends the
				// loop nor skips the timestamp update that follows.
				processMessage(cursor);

				AppLog.logDebug(TAG + "tester", "matched: " + cursor.getString(cursor.getColumnIndex("address")) +
						" body: " + cursor.getString(cursor.getColumnIndex("body")) +
						" getTimestampMillis: " + cursor.getString(cursor.getColumnIndex("date")));

				// remember the date of the newest read message for the next scan
				if (cursor.getLong(cursor.getColumnIndex("date")) > Long.parseLong(AppPrefs.getLastSmsReadDateTimeFromPrefs(context))) {
					// The preference is reparsed for every row, so with ascending order each newer
					// row overwrites it. A row whose date equals the stored value leaves it
					// unchanged. A non-numeric stored value makes Long.parseLong throw, which ends
					// the loop through the outer catch.
					AppPrefs.setLastSmsReadDateTimeInPrefs(context, cursor.getString(cursor.getColumnIndex("date")));
				}
			}
			AppLog.logDebug(TAG + "tester", "in readSMS, At end of while");


			if (strIncomingDevicePhone.startsWith("+91")) {
				String customerNumber = strIncomingDevicePhone.replace("+91", "");
				AppLog.logDebug(TAG, "in readSMS, removed country code from customerNumber :" + customerNumber);
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Announces a monitor update through LocalBroadcastManager. The intent carries no extras: the
	 * machine travels in the static ConfigReceiver.syncSettings. That field must be set before
	 * sendBroadcast, because delivery happens later on the main thread and receivers read whatever
	 * machine is stored at that moment.
	 */
	public final void sendMonitorUpdateBroadcast(MachineInfoBase tractor) {
		Intent intent = new Intent("jd.monitor_update_action");
		ConfigReceiver.syncSettings = tractor;
		// sendBroadcast returns true only if at least one registered receiver matched the action.
		// A false in the log means no listener was registered at that time.
		boolean broadcastSent = android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		AppLog.logInfo(TAG + "tester", "in sendMonitorUpdateBroadcast. broadcastSent: " + broadcastSent);
	}

	/**
	 * Same pattern as sendMonitorUpdateBroadcast, with the machine parked in
	 * ConfigReceiver.backupSettings. parseSettingSmsQ2 calls it only after the machine row update
	 * succeeded.
	 */
	public final void sendQ2SuccessBroadcast(MachineInfoBase tractor) {
		AppLog.logInfo(TAG + "tester", "in sendQ2SuccessBroadcast");
		Intent intent = new Intent("jd.q2_received_action");
		ConfigReceiver.backupSettings = tractor;
		boolean broadcastSent = android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		AppLog.logInfo(TAG + "tester", "in sendWorkReportAddBroadcast. broadcastSent: " + broadcastSent);
	}

	/**
	 * Handles a job-timer-cleared report. It reads date, time, coordinates, clear time and hour
	 * meter from fixed ClearTimeField positions and stores an alert. Only if that alert row was
	 * inserted does it add a job-timer clear record pointing at the alert row id. A location row
	 * is written last. A body with fewer fields than ClearTimeField needs throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final void parseJobTimerEvent(String msgBodyWithoutSeparator, String msgSenderNo) {
		// Fields are positional: ClearTimeField ordinals index this array, so reordering that enum
		// changes which token each value is read from.
		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[ClearTimeField.DATE.ordinal()];
		String time = tokens[ClearTimeField.TIME.ordinal()];
		// DateUtils joins the device's date and time strings into the unix time stored on both the
		// alert and the location row.
		long clearUnixTime = DateUtils.toUnixTime(date, time);
		double lat = SmsSender.parseScaledDouble(tokens[ClearTimeField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[ClearTimeField.LONGITUDE.ordinal()]);

		String clearTime = tokens[ClearTimeField.CLEAR_TIME.ordinal()];
		String hourMeterValue = SmsSender.getScaledHourMeterValue(tokens[ClearTimeField.HOUR_METER_VALUE.ordinal()]);

		AppLog.logInfo(TAG + "tester", "in parseE13_JobTimerEvent. clearTime: " + clearTime + "...hourMeterValue " + hourMeterValue +
				" latitude " + lat + " longitude " + lng + " date " + date + " Time " + time);

		MachineInfoBase machine = machineStore.findTractor(msgSenderNo);
		Alert alert = null;
		// The alert class follows the machine class: MachineInfo gets AlertDetails and
		// AlertRecord2 gets AlertRecord, matching the model each alert store inserts. findTractor
		// must return one of these two, because the setters below need a non-null alert.
		if (machine instanceof MachineInfo) {
			alert = new AlertDetails();
		} else if (machine instanceof AlertRecord2) {
			alert = new AlertRecord();
		}

		alert.setAlertDate(date);

		alert.setMachineId(machine.getMachineId());
		alert.setMachineName(machine.getMachineName());
		alert.setSeenStatus(String.valueOf(0));
		alert.setTeleDeviceNo(machine.getTeleDeviceNo());
		alert.setAlertTime(time);
		alert.setHourMeterValue(hourMeterValue);
		alert.setLatitude(lat);
		alert.setLongitude(lng);
		alert.setUnixTime(clearUnixTime);
		alert.setAlertStatus(1);
		// Alert type strings come from the alertSettings map by key. The cast assumes every value
		// in that map is a String.
		alert.setAlertType((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_JOB_TIMER_CLEARED"));

		// The row id from saveAlert links the job-timer record to this alert. A negative id means
		// the insert failed, and the second record is then skipped.
		long rowID = saveAlert(alertStore, machine, alert, true);
		if (rowID > -1) {
			// The ReportEntry setters receive values that do not match their names. The alert row
			// id goes in through setUnixTime, the date through setNote, the time through
			// setSummary, the clear unix time through setWaitTime, the clear time through setDate,
			// the machine id through setSugarcaneId and the machine name through setTime. Any
			// reader of these rows must use the same mapping.
			ReportEntry report = new ReportEntry();
			report.setUnixTime(rowID);
			report.setNote(date);
			report.setSummary(time);
			report.setWaitTime(clearUnixTime);
			report.setDate(clearTime);
			report.setSugarcaneId(machine.getMachineId());
			report.setTime(machine.getMachineName());
			report.setTeleDeviceNo(machine.getTeleDeviceNo());
			long rowIDJobTimer = jobTimerStore.addJobTimerClear(report);
			if (rowIDJobTimer > -1) {
				AppLog.logInfo(TAG + "tester", "in parseE13_JobTimerEvent. record added in JobTimerClearTractor");
			} else {
				AppLog.logInfo(TAG + "tester", "in parseE13_JobTimerEvent. record not added in JobTimerClearTractor");
			}
		}

		// The location row is written even when the alert insert failed.
		insertLocation(lat, lng, date, time, msgSenderNo, clearUnixTime, machine.getMachineId(), machine.getMachineName());
	}

	/**
	 * Same flow as parseJobTimerEvent without the second record. It reads KeyField positions,
	 * builds the alert class that matches the machine class, saves it with the status flag true,
	 * then adds a location row.
	 */
	public final void parseKeyRemovedEvent(String msgBodyWithoutSeparator, String msgSenderNo) {

		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[KeyField.DATE.ordinal()];
		String time = tokens[KeyField.TIME.ordinal()];
		long removalUnixTime = DateUtils.toUnixTime(date, time);
		double lat = SmsSender.parseScaledDouble(tokens[KeyField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[KeyField.LONGITUDE.ordinal()]);

		String hourMeterValue = SmsSender.getScaledHourMeterValue(tokens[KeyField.HOUR_METER_VALUE.ordinal()]);

		AppLog.logInfo(TAG + "tester", "in parseE14_KeyRemovedEvent. hourMeterValue " + hourMeterValue +
				" latitude " + lat + " longitude " + lng + " date " + date + " Time " + time);

		MachineInfoBase machine = machineStore.findTractor(msgSenderNo);
		Alert alert = null;
		if (machine instanceof MachineInfo) {
			alert = new AlertDetails();
		} else if (machine instanceof AlertRecord2) {
			alert = new AlertRecord();
		}
		alert.setAlertDate(date);
		alert.setMachineId(machine.getMachineId());
		alert.setMachineName(machine.getMachineName());
		alert.setSeenStatus(String.valueOf(0));
		alert.setTeleDeviceNo(machine.getTeleDeviceNo());
		alert.setAlertTime(time);
		alert.setHourMeterValue(hourMeterValue);
		alert.setLatitude(lat);
		alert.setLongitude(lng);
		alert.setUnixTime(removalUnixTime);
		alert.setAlertStatus(1);
		alert.setAlertType((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_KEY_REMOVED"));

		// The returned row id is not needed here. On success saveAlert has already broadcast,
		// raised the badge count and posted the notification.
		saveAlert(alertStore, machine, alert, true);

		insertLocation(lat, lng, date, time, msgSenderNo, removalUnixTime, machine.getMachineId(), machine.getMachineName());
	}

	/**
	 * Appends every tractor from MachineDao, then every combine from CombineDao, to machines,
	 * skipping a list that comes back null. The list is not cleared first, so a second call
	 * duplicates entries and doInBackground would then scan those devices twice.
	 */
	public void loadMachineList() {
		AppLog.logInfo(TAG + "tester", "in setMachineList");
		ArrayList<MachineInfoBase> tractorList = MachineDao.getInstance(context).listTractors();
		if (tractorList != null) {
			AppLog.logInfo(TAG + "tester", "in setMachineList. tractorList: added " + tractorList.size() + " items");
			machines.addAll(tractorList);
		}

		ArrayList<MachineInfoBase> combineList = CombineDao.getInstance(context).listTractors();
		if (combineList != null) {
			AppLog.logInfo(TAG + "tester", "in setMachineList. combineList: added " + combineList.size() + " items");
			machines.addAll(combineList);
		}
		AppLog.logInfo(TAG + "tester", "in setMachineList. mListMachines: " + machines.size());
	}

	/**
	 * Read-increment-write of the launcher badge count kept by BadgeHelper: a stored 4 is saved
	 * and applied as 5. Any exception is logged and not rethrown, so a badge failure never
	 * interrupts the alert save that called it.
	 */
	public final void showBadge() {
		AppLog.logInfo(TAG + "tester", "in showBadge");
		try {
			int badgeCount = BadgeHelper.getBadgeCount(context);
			badgeCount++;
			BadgeHelper.setBadgeCount(context, badgeCount);
			BadgeHelper.applyBadgeCount(context, badgeCount);
			AppLog.logInfo(TAG + "tester", "Badge count made " + badgeCount);
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.logError(TAG + "tester", "Exception from BadgeUtils" +e.getLocalizedMessage());
		}
	}

	/**
	 * Combine variant of the E16 report. It reads DailyCumulativeUtilisationField positions, then
	 * writes the engine-utilisation row and the harvest row keyed by DateUtils.previousDay(date),
	 * then a location row, in that order.
	 */
	public final void parseCombineEngineUtiNight(String msgBodyWithoutSeparator, String msgSenderNo) {

		AppLog.logInfo(TAG + "tester", "in parseE16_EngineUtiReport_NightCombine");

		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[DailyCumulativeUtilisationField.DATE.ordinal()];
		String time = tokens[DailyCumulativeUtilisationField.TIME.ordinal()];
		long reportUnixTimeNight = DateUtils.toUnixTime(date, time);
		double lat = SmsSender.parseScaledDouble(tokens[DailyCumulativeUtilisationField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[DailyCumulativeUtilisationField.LONGITUDE.ordinal()]);

		// The cast needs findTractor to return an AlertRecord2. dispatchMessage only reaches this
		// method when isCombine is true, which means initAsCombine has made machineStore the
		// CombineDao.
		AlertRecord2 combine = (AlertRecord2) machineStore.findTractor(msgSenderNo);
		insertOrUpdateEngUtiReportNight(date, combine, reportUnixTimeNight, tokens);

		insertOrUpdateHarvestReportE16Night(date, combine, reportUnixTimeNight, tokens);

		boolean locationInserted = insertLocation(lat, lng, date, time, msgSenderNo, reportUnixTimeNight, combine.getMachineId(), combine.getMachineName());
		AppLog.logInfo(TAG + "tester", "in parseE16_EngineUtiReport_Night. Location added: " + locationInserted);
	}

	/**
	 * Builds and saves one alert of the KEY_ALERT_VEHICLE_NOT_MOVING_ENGINE_ON type from
	 * IdleAlertField positions, with the same steps as parseKeyRemovedEvent, then records the
	 * position. Despite the method name it serves either machine kind, because the alert class
	 * still follows the machine class.
	 */
	public final void parseTractorIdleAlert(String msgBodyWithoutSeparator, String msgSenderNo) {

		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[IdleAlertField.DATE.ordinal()];
		String time = tokens[IdleAlertField.TIME.ordinal()];
		long idleUnixTime = DateUtils.toUnixTime(date, time);
		double lat = SmsSender.parseScaledDouble(tokens[IdleAlertField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[IdleAlertField.LONGITUDE.ordinal()]);

		String hourMeterValue = SmsSender.getScaledHourMeterValue(tokens[IdleAlertField.HOUR_METER_VALUE.ordinal()]);

		AppLog.logInfo(TAG + "tester", "in parseE17_TractorIdleAlert. hourMeterValue " + hourMeterValue +
				" latitude " + lat + " longitude " + lng + " date " + date + " Time " + time);

		MachineInfoBase machine = machineStore.findTractor(msgSenderNo);
		Alert alert = null;
		if (machine instanceof MachineInfo) {
			alert = new AlertDetails();
		} else if (machine instanceof AlertRecord2) {
			alert = new AlertRecord();
		}

		alert.setAlertDate(date);
		alert.setMachineId(machine.getMachineId());
		alert.setMachineName(machine.getMachineName());
		alert.setSeenStatus(String.valueOf(0));
		alert.setTeleDeviceNo(machine.getTeleDeviceNo());
		alert.setAlertTime(time);
		alert.setHourMeterValue(hourMeterValue);
		alert.setLatitude(lat);
		alert.setLongitude(lng);
		alert.setUnixTime(idleUnixTime);
		alert.setAlertStatus(1);

		alert.setAlertType((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_VEHICLE_NOT_MOVING_ENGINE_ON"));

		saveAlert(alertStore, machine, alert, true);

		insertLocation(lat, lng, date, time, msgSenderNo, idleUnixTime, machine.getMachineId(), machine.getMachineName());
	}

	/**
	 * Reads BaseReportField positions and stores one alert of the
	 * KEY_ALERT_VEHICLE_MOVING_ENGINE_OFF type plus a location row. The flow matches
	 * parseKeyRemovedEvent, including the requirement that findTractor return MachineInfo or
	 * AlertRecord2.
	 */
	public final void parseVehicleMovingEngineOff(String msgBodyWithoutSeparator, String msgSenderNo) {
		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[BaseReportField.DATE.ordinal()];
		String time = tokens[BaseReportField.TIME.ordinal()];
		long moveUnixTime = DateUtils.toUnixTime(date, time);
		double lat = SmsSender.parseScaledDouble(tokens[BaseReportField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[BaseReportField.LONGITUDE.ordinal()]);

		String hourMeterValue = SmsSender.getScaledHourMeterValue(tokens[BaseReportField.HOUR_METER_VALUE.ordinal()]);

		AppLog.logInfo(TAG + "tester", "hourMeterValue " + hourMeterValue +
				" latitude " + lat + " longitude " + lng + " date " + date + " Time " + time);

		MachineInfoBase machine = machineStore.findTractor(msgSenderNo);
		Alert alert = null;
		if (machine instanceof MachineInfo) {
			alert = new AlertDetails();
		} else if (machine instanceof AlertRecord2) {
			alert = new AlertRecord();
		}

		alert.setAlertDate(date);
		alert.setMachineId(machine.getMachineId());
		alert.setMachineName(machine.getMachineName());
		alert.setSeenStatus(String.valueOf(0));
		alert.setTeleDeviceNo(machine.getTeleDeviceNo());
		alert.setAlertTime(time);
		alert.setHourMeterValue(hourMeterValue);
		alert.setLatitude(lat);
		alert.setLongitude(lng);
		alert.setUnixTime(moveUnixTime);
		alert.setAlertStatus(1);
		alert.setAlertType((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_VEHICLE_MOVING_ENGINE_OFF"));

		saveAlert(alertStore, machine, alert, true);

		insertLocation(lat, lng, date, time, msgSenderNo, moveUnixTime, machine.getMachineId(), machine.getMachineName());
	}

	/**
	 * Combine-only alert built from HourMeterField positions. It looks the combine up directly in
	 * CombineDao instead of machineStore and saves through saveCombineAlert, which always writes
	 * to AlertStore. Unlike the other alert parsers, it sets neither the machine name nor the
	 * coordinates on the alert; the coordinates reach only the location row.
	 */
	public final void parseThreshingOffAcreOnAlert(String msgBodyWithoutSeparator, String msgSenderNo) {
		AppLog.logInfo(TAG + "tester", "in parseE25_ThreshingOffAcreOnAlert");

		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[HourMeterField.DATE.ordinal()];
		String time = tokens[HourMeterField.TIME.ordinal()];
		long alarmUnixTime = DateUtils.toUnixTime(date, time);
		double lat = SmsSender.parseScaledDouble(tokens[HourMeterField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[HourMeterField.LONGITUDE.ordinal()]);
		String hourMeterValue = SmsSender.getScaledHourMeterValue(tokens[HourMeterField.HOUR_METER_VALUE.ordinal()]);

		AppLog.logInfo(TAG + "tester", "in parseE25_ThreshingOffAcreOnAlert. hourMeterValue " + hourMeterValue +
				" latitude " + lat + " longitude " + lng + " date " + date + " Time " + time);


		// The getters below need a non-null combine, so the sender must already be registered in
		// CombineDao.
		AlertRecord2 combine = CombineDao.getInstance(context).findTractor(msgSenderNo);
		AlertRecord alert = new AlertRecord();

		alert.setAlertDate(date);
		alert.setMachineId(combine.getMachineId());
		alert.setSeenStatus(String.valueOf(0));
		alert.setTeleDeviceNo(combine.getTeleDeviceNo());
		alert.setAlertDate(date);
		alert.setAlertTime(time);
		alert.setHourMeterValue(hourMeterValue);
		alert.setUnixTime(alarmUnixTime);
		alert.setAlertStatus(1);

		alert.setAlertType((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_THRESHING_ON_ACRE_OFF"));

		saveCombineAlert(alert, combine, true);

		insertLocation(lat, lng, date, time, msgSenderNo, alarmUnixTime, combine.getMachineId(), combine.getMachineName());
	}

	/**
	 * Handles the device tamper report. For each of four flags it compares the new value with what
	 * alertStore.convertDate returns for this sender and alert type, and saves an alert only when
	 * the flag changed. Battery and SIM cover changes only produce alerts, while SIM card and GPS
	 * antenna changes also mark the message for the dealer. One location row follows, then a D:
	 * summary SMS to the dealer number from preferences if either dealer flag is set.
	 */
	public final void parseDeviceAlerts(String msgBodyWithoutSeparator, String msgSenderNo) {
		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[TamperField.DATE.ordinal()];
		String time = tokens[TamperField.TIME.ordinal()];
		long unixTime = DateUtils.toUnixTime(date, time);
		double lat = SmsSender.parseScaledDouble(tokens[TamperField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[TamperField.LONGITUDE.ordinal()]);

		String hourMeterValue = SmsSender.getScaledHourMeterValue(tokens[TamperField.HOUR_METER_VALUE.ordinal()]);

		boolean flag_SEND_ALERT_TO_DEALER = false;

		MachineInfoBase machine = machineStore.findTractor(msgSenderNo);

		// Reselects the alert store from the machine kind, giving the same instance initAsTractor
		// or initAsCombine assigned. With neither flag set, the field keeps its earlier value.
		if (isTractor) {
			alertStore = AlertStore2.getInstance(context);
		} else if (isCombine) {
			alertStore = AlertStore.getInstance(context);
		}

		/* ---------------begin Vehicle_Battery_Presence---------------- */
		String batteryPresenceUIDateTime = alertStore.convertDate(msgSenderNo, (String) alertSettings.getAlertTypeMap().get("KEY_ALERT_VEHICLE_BATTERY_PRESENCE"));

		String vehicleBatteryPresenceNew = tokens[TamperField.VEHICLE_BATTERY_PRESENCE.ordinal()];

		// Rule shared by all four blocks: alert when a previous value exists and differs, or when
		// there is none and the new flag is "0". Worked cases: previous "1" and new "0" alerts;
		// previous "0" and new "0" does not; no previous and new "0" alerts; no previous and new
		// "1" does not.
		if (batteryPresenceUIDateTime != null || vehicleBatteryPresenceNew.equalsIgnoreCase("0")) {
			if (!vehicleBatteryPresenceNew.equalsIgnoreCase(batteryPresenceUIDateTime)) {
				/* Send Alert to Mobile */
				Alert alert = alertStore.createEntry(machine, date, time, lat, lng, unixTime, hourMeterValue, vehicleBatteryPresenceNew);
				alert.setAlertType((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_VEHICLE_BATTERY_PRESENCE"));
				alert.setVehicleBatteryPresence(vehicleBatteryPresenceNew);
				// Only the battery block copies the flag into the alert status as an int. A
				// non-numeric flag throws NumberFormatException here and ends the method before
				// any later block runs.
				alert.setAlertStatus(Integer.parseInt(vehicleBatteryPresenceNew));
				// The status flag is true when the new value is "0". For battery presence, though,
				// buildAlertTicker picks its text from the alert status set just above, not from
				// this flag.
				saveAlert(alertStore, machine, alert, vehicleBatteryPresenceNew.equals("0"));
			}
		}
		/* ---------------end Vehicle_Battery_Presence---------------- */


		/* ---------------begin sim_cover_tamper---------------- */
		String simCoverTamperUIDateTime = alertStore.convertDate(msgSenderNo, (String) alertSettings.getAlertTypeMap().get("KEY_ALERT_SIM_COVER_TAMPER"));

		String simCoverTamperNew = tokens[TamperField.SIM_COVER_TAMPER.ordinal()];

		if (simCoverTamperUIDateTime != null || simCoverTamperNew.equalsIgnoreCase("0")) {

			if (!simCoverTamperNew.equalsIgnoreCase(simCoverTamperUIDateTime)) {
				Alert alert = alertStore.createEntry(machine, date, time, lat, lng, unixTime, hourMeterValue, simCoverTamperNew);
				alert.setAlertType((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_SIM_COVER_TAMPER"));
				alert.setSimCoverTamper(simCoverTamperNew);
				saveAlert(alertStore, machine, alert, simCoverTamperNew.equals("0"));
			}
		}
		/* ---------------end sim_cover_tamper---------------- */

		/* -------------------- begin sim_card_tamper---------------- */
		boolean send_alert_to_dealer_sim_card = false;

		String simCardTamperUIDateTime = alertStore.convertDate(msgSenderNo, (String) alertSettings.getAlertTypeMap().get("KEY_ALERT_SIM_CARD_TAMPER"));

		String sim_card_tamper = tokens[TamperField.SIM_CARD_TAMPER.ordinal()];

		if (simCardTamperUIDateTime != null || sim_card_tamper.equalsIgnoreCase("0")) {

			if (!sim_card_tamper.equalsIgnoreCase(simCardTamperUIDateTime)) {
				Alert alert = alertStore.createEntry(machine, date, time, lat, lng, unixTime, hourMeterValue, sim_card_tamper);
				alert.setAlertType((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_SIM_CARD_TAMPER"));
				alert.setSimCardTamper(sim_card_tamper);
				saveAlert(alertStore, machine, alert, sim_card_tamper.equals("0"));
				// Only a changed SIM card flag keeps its value for the dealer message. In both
				// else branches the local is replaced with "9", the same as noValue, so the dealer
				// sees no change in this slot.
				send_alert_to_dealer_sim_card = true;
			} else {
				/* Don't send if alert is being repeated */
				sim_card_tamper = "9";
			}
		} else {
			/* Don't send if alert is not new */
			sim_card_tamper = "9";
		}
		/* -------------------- end sim_card_tamper---------------- */

		/* -------------------- begin gps_antena_tamperd---------------- */
		String gpsAntenaTamperUIDateTime = alertStore.convertDate(msgSenderNo, (String) alertSettings.getAlertTypeMap().get("KEY_ALERT_GPS_ANTENA_TAMPERED"));
		String gps_antena_tampered = tokens[TamperField.GPS_ANTENNA_TAMPERED.ordinal()];
		boolean send_alert_to_dealer_gps_antenna = false;

		if (gpsAntenaTamperUIDateTime != null || gps_antena_tampered.equalsIgnoreCase("0")) {

			if (!gps_antena_tampered.equalsIgnoreCase(gpsAntenaTamperUIDateTime)) {
				Alert alert = alertStore.createEntry(machine, date, time, lat, lng, unixTime, hourMeterValue, gps_antena_tampered);
				alert.setAlertType((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_GPS_ANTENA_TAMPERED"));
				alert.setGpsAntenaTampered(gps_antena_tampered);

				saveAlert(alertStore, machine, alert, gps_antena_tampered.equals("0"));
				// Same as the SIM card block: a changed antenna flag goes to the dealer as
				// received, otherwise the slot becomes "9".
				send_alert_to_dealer_gps_antenna = true;
			} else {
				/* Don't send if alert is being repeated */
				gps_antena_tampered = "9";
			}
		} else {
			/* Don't send if alert is not new */
			gps_antena_tampered = "9";
		}
		/* ---------------end gps_antena_tampered---------------- */

		insertLocation(lat, lng, date, time, msgSenderNo, unixTime, machine.getMachineId(), machine.getMachineName());

		// The dealer SMS goes out only when the SIM card or GPS antenna flag changed. Battery and
		// SIM cover changes alone send nothing.
		flag_SEND_ALERT_TO_DEALER = send_alert_to_dealer_sim_card || send_alert_to_dealer_gps_antenna;
		AppLog.logInfo(TAG + "tester", "in parseE2. SEND_ALERT_TO_DEALER: " + flag_SEND_ALERT_TO_DEALER);

		if (flag_SEND_ALERT_TO_DEALER) {
			StringBuilder msgContentStrBldrToDealer;
			try {
				// The slot array is one shorter than the number of AlertField constants, so the
				// last constant has no slot. Every ordinal written below must be less than
				// values().length - 1; a larger one throws ArrayIndexOutOfBoundsException, which
				// the catch prints, and no SMS is sent.
				int EnumA9_DeviceRelatedEvent_length = AlertField.values().length;
				AppLog.logInfo(TAG + "tester", "EnumA9_DeviceRelatedEvent_length: " + EnumA9_DeviceRelatedEvent_length);

				String arr[] = new String[EnumA9_DeviceRelatedEvent_length - 1];

				// The tamper slots carry this message's flags. The engine and service slots get
				// noValue because this report has no such fields; parseDealerAlertsE10 fills the
				// same layout the other way round.
				arr[AlertField.SIM_CARD_TAMPER.ordinal()] = sim_card_tamper;
				arr[AlertField.GPS_ANTENNA_TAMPERED.ordinal()] = gps_antena_tampered;
				arr[AlertField.ENGINE_PRESSURE_LOW.ordinal()] = noValue;
				arr[AlertField.ENGINE_COOLANT_TEMP_HIGH.ordinal()] = noValue;
				arr[AlertField.SERVICE_DUE.ordinal()] = noValue;

				arr[AlertField.TELE_DEV_NO.ordinal()] = msgSenderNo;
				arr[AlertField.HOUR_METER_VALUE.ordinal()] = hourMeterValue;
				arr[AlertField.DATE.ordinal()] = date;
				arr[AlertField.TIME.ordinal()] = time;
				// Each slot is followed by a comma, including the last. For example slots a, b and
				// c produce "D:a,b,c,".
				msgContentStrBldrToDealer = new StringBuilder();
				msgContentStrBldrToDealer.append("D:");
				for (String result : arr) {
					msgContentStrBldrToDealer.append(result);
					msgContentStrBldrToDealer.append(",");
				}

				// A dealer number that contains "91" anywhere has every "+91" removed:
				// +91NNNNNNNNNN becomes NNNNNNNNNN. A number containing 91 without a plus sign is
				// left unchanged, and a null number is passed on as is.
				String dealerNo = AppPrefs.getDealerNoFromPrefs(context);
				if (dealerNo != null && dealerNo.contains("91")) {
					AppLog.logInfo(TAG + "tester", "in E10-SEND_ALERT_TO_DEALER. dealer no already contains +91 so removing");
					dealerNo = dealerNo.replace("+91", "");
				}

				AppLog.logInfo(TAG + "tester", "in E2: sending to dealer: " + dealerNo + " msgContentStrBldrToDealer: " + msgContentStrBldrToDealer.toString());
				// Any exception while building or sending is printed, and the method returns
				// normally after the alerts and the location row are already stored.
				SmsSender.sendSMS(context, dealerNo, null, msgContentStrBldrToDealer.toString(), null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles an I11 response for a combine. It parses RESPONSE_STATUS as an int and stores it on
	 * the combine row. When that update succeeds, it passes the value to ConfigReceiver as the
	 * poll interval and broadcasts through sendI11SuccessBroadcast. The location row is written
	 * whatever the update result.
	 */
	public final void parseCombineSettingResponse(String msgBodyWithoutSeparator, String msgSenderNo) {

		AppLog.logInfo(TAG + "tester", "in parseI11_ResponseCombineSettingChange_Combine");

		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[FlagField.DATE.ordinal()];
		String time = tokens[FlagField.TIME.ordinal()];
		long unixTime = DateUtils.toUnixTime(date, time);

		double lat = SmsSender.parseScaledDouble(tokens[FlagField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[FlagField.LONGITUDE.ordinal()]);

		AlertRecord2 combine = CombineDao.getInstance(context).findTractor(msgSenderNo);
		String machineName = combine.getMachineName();
		int machineId = combine.getMachineId();

		// A non-numeric status throws NumberFormatException before any database write, so neither
		// the update nor the location insert happens.
		Integer responseStatusI11 = Integer.parseInt(tokens[FlagField.RESPONSE_STATUS.ordinal()]);
		AppLog.logInfo(TAG + "tester", "in parseI11_ResponseCombineSettingChange_Combine. responseStatusI11: " + responseStatusI11);

		combine.setFlagResponseISettingChange(responseStatusI11);

		long rowIDOfUpdatedRow = CombineDao.getInstance(context).updateCombine(combine);

		// Only a negative result counts as failure; zero takes the success branch.
		if (rowIDOfUpdatedRow < 0) {
			AppLog.logError(TAG + "tester", "in parseI11_ResponseCombineSettingChange_Combine. record not updated in Combine!");
		} else {
			AppLog.logInfo(TAG + "tester", combine.getThreshingHours() + "record updated in Combine at row id: " + rowIDOfUpdatedRow);
			// The poll interval follows the response status only after the status has reached the
			// database.
			ConfigReceiver.getInstance().setPollInterval(responseStatusI11);
			sendI11SuccessBroadcast(combine);
		}
		insertLocation(lat, lng, date, time, msgSenderNo, unixTime, machineId, machineName);
	}

	/**
	 * Runs on the UI thread before doInBackground. It only creates the dialog with the app's
	 * AppCompat alert style; nothing in this method shows it.
	 */
	@Override
	public void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
	}

	/**
	 * Tractor counterpart of parseCombineSettingResponse, using ResponseField positions and
	 * machineStore. It returns silently when the body is too short for DATE or TIME. A body long
	 * enough for those but short of RESPONSE_STATUS or the coordinates still throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final void parseTractorSettingResponse(String msgBodyWithoutSeparator, String msgSenderNo) {

		AppLog.logInfo(TAG + "tester", "in parseI11_ResponseMachineSettingChange_Tractor");

		String tokens[] = msgBodyWithoutSeparator.split(",");

		if (tokens.length <= ResponseField.DATE.ordinal() || tokens.length <= ResponseField.TIME.ordinal()) {
			return;
		}
		String date = tokens[ResponseField.DATE.ordinal()];
		String time = tokens[ResponseField.TIME.ordinal()];
		long unixTime = DateUtils.toUnixTime(date, time);

		double lat = SmsSender.parseScaledDouble(tokens[ResponseField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[ResponseField.LONGITUDE.ordinal()]);

		MachineInfoBase machine = machineStore.findTractor(msgSenderNo);

		String machineName = machine.getMachineName();
		int machineId = machine.getMachineId();

		Integer responseStatusI11 = Integer.parseInt(tokens[ResponseField.RESPONSE_STATUS.ordinal()]);
		AppLog.logInfo(TAG + "tester", "in parseI11_ResponseMachineSettingChange_Tractor. responseStatusI11: " + responseStatusI11);

		machine.setFlagResponseISettingChange(responseStatusI11);

		long rowIDOfUpdatedRow = machineStore.updateTractor(machine);

		if (rowIDOfUpdatedRow < 0) {
			AppLog.logError(TAG + "tester", "in parseI11_ResponseMachineSettingChange_Tractor. record not updated in Machine!");
		} else {
			AppLog.logInfo(TAG + "tester", machine.getThreshingHours() + "record updated in Machine at row id: " + rowIDOfUpdatedRow);
			// The poll interval is set from the same response status only after the machine row
			// update succeeded.
			ConfigReceiver.getInstance().setPollInterval(responseStatusI11);
			sendI11SuccessBroadcast(machine);
		}
		insertLocation(lat, lng, date, time, msgSenderNo, unixTime, machineId, machineName);
	}

	/**
	 * Routes one raw message body to its parser by the text before the first colon. When
	 * forwarding is enabled in preferences, the sender and body are forwarded before any check, so
	 * malformed or unknown messages are forwarded too. Bodies without a colon and types that are
	 * not MessageCode names are then dropped silently.
	 */
	public final void dispatchMessage(String msgBody, String msgSenderNo) {

		if (AppPrefs.getIsMsgForwardEnabled(context)) {
			SmsSender.sendMonitorSMSForwardMsg(context, null, msgSenderNo + "," + msgBody, null, null);
		}

		// split(":") cuts at every colon and only the first two pieces are used. "E1:a,b:c" gives
		// type "E1" and body "a,b", and ":c" is dropped.
		String tokens[] = msgBody.split(":");
		if (tokens.length < 2) {
			return;
		}

		final String typeEvent = tokens[0];
		final String msgBodyWithoutSeparator = tokens[1];

		if (!isKnownMessageType(typeEvent)) {
			return;
		}

		MessageCode msg = MessageCode.valueOf(typeEvent);
		// E11, E16, I11 and Q10 depend on isTractor and isCombine from the sender lookup; with
		// neither true, those messages are consumed without effect. The other cases run regardless
		// but still need the store fields set by that lookup.
		switch (msg) {

			case B1: {
				parseTrackResponse(msgBodyWithoutSeparator, msgSenderNo);
				break;
			}

			case E1: {
				parseVehicleMovingEngineOff(msgBodyWithoutSeparator, msgSenderNo);
				break;
			}

			case E2: {
				parseDeviceAlerts(msgBodyWithoutSeparator, msgSenderNo);
				break;
			}

			case E10: {
				parseDealerAlertsE10(msgBodyWithoutSeparator, msgSenderNo);
				break;
			}

			case E11: {
				if (isTractor) {
					parseTractorOnOffEvent(msgBodyWithoutSeparator, msgSenderNo);
				} else if(isCombine){
					parseCombineOnOffEvent(msgBodyWithoutSeparator, msgSenderNo);
				}
				break;
			}

			case E12: {
				parseAcreEvent(msgBodyWithoutSeparator, msgSenderNo);
				break;
			}

			case E13: {
				parseJobTimerEvent(msgBodyWithoutSeparator, msgSenderNo);
				break;
			}

			case E14: {
				parseKeyRemovedEvent(msgBodyWithoutSeparator, msgSenderNo);
				break;
			}

			case E15: {
				parseFuelLevelChangeEvent(msgBodyWithoutSeparator, msgSenderNo);
				break;
			}

			case E16: {

				if(isTractor){
					parseTractorEngineUtiNight(msgBodyWithoutSeparator, msgSenderNo);
				} else if(isCombine){
					parseCombineEngineUtiNight(msgBodyWithoutSeparator, msgSenderNo);
				}

				break;
			}

			case E17: { /*
								 * Vehicle is not moving and engine is on i.e.
								 * engine is idle
								 */
				parseTractorIdleAlert(msgBodyWithoutSeparator, msgSenderNo);
				break;
			}

			case E25: { /* Only for combine */
				parseThreshingOffAcreOnAlert(msgBodyWithoutSeparator, msgSenderNo);
				break;
			}

			case I11: {
				if (isTractor) {
					parseTractorSettingResponse(msgBodyWithoutSeparator, msgSenderNo);
				} else if (isCombine) {
					parseCombineSettingResponse(msgBodyWithoutSeparator, msgSenderNo);
				}
				break;
			}
			case Q1: {
				parseRegisterStatus(msgBodyWithoutSeparator, msgSenderNo);
				break;
			}
			case Q2: {
				parseSettingSmsQ2(msgBodyWithoutSeparator, msgSenderNo);
				break;
			}
			case Q3: {
				parseTraceSmsQ3(msgBodyWithoutSeparator, msgSenderNo);
				break;
			}

			case Q10: {
				if (isTractor) {
					parseTractorMonitorQ10(msgBodyWithoutSeparator, msgSenderNo);
				} else if (isCombine) {
					parseCombineMonitorQ10(msgBodyWithoutSeparator, msgSenderNo);
				}
				break;
			}
			// Any MessageCode constant without a case here is accepted by isKnownMessageType but
			// ignored.
			default:
				break;
		}
	}

	/**
	 * Handles a Q10 status reply for a combine. It copies the StatsField readings onto the combine
	 * row, updates it and records a location. On success it caches that location in the static
	 * ConfigReceiver collections, and it updates the day's harvest row last. It returns early,
	 * writing nothing, when CombineDao has no combine for the sender.
	 */
	public final void parseCombineMonitorQ10(String msgBodyWithoutSeparator, String msgSenderNo) {
		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[StatsField.DATE.ordinal()];
		String time = tokens[StatsField.TIME.ordinal()];

		long unixTime = DateUtils.toUnixTime(date, time);
		AlertRecord2 combine = CombineDao.getInstance(context).findTractor(msgSenderNo);
		if (combine == null) {
			AppLog.logError(TAG + "tester", "in parseQ10_Monitor_HR_Combine Combine is null so returning");
			return;
		}

		// RPM, coolant and fuel are stored as received; the other fields go through named
		// SmsSender helpers. The field-to-helper pairing matches parseTractorMonitorQ10, except
		// cumulative acres: the combine scales them with scaleSpeedValue and the tractor with
		// scaleAreaValue.
		combine.setEngineRpmValue(tokens[StatsField.ENGINE_RPM_VALUE.ordinal()]);
		combine.setEngineCoolantTemp(tokens[StatsField.ENGINE_COOLANT_TEMP.ordinal()]);
		combine.setFuelLevel(tokens[StatsField.FUEL_LEVEL.ordinal()]);

		// Update values for monitor
		combine.setEngineHours(SmsSender.scaleTemperatureValue(tokens[StatsField.ENGINE_HOURS.ordinal()]));
		String combineJobTimer = SmsSender.scaleSlopeValue(tokens[StatsField.JOB_TIMER.ordinal()]);
		combine.setJobTimer(combineJobTimer);

		combine.setServiceTimer(tokens[StatsField.SERVICE_TIMER.ordinal()]);

		combine.setCumulativeAcres(SmsSender.scaleSpeedValue(tokens[StatsField.CUMULATIVE_ACRES.ordinal()]));

		combine.setThreshingRpm(tokens[StatsField.THRESHING_RPM.ordinal()]);

		combine.setThreshingHours(SmsSender.getScaledThreshingHourValue(tokens[StatsField.THRESHING_HOURS.ordinal()]));
		combine.setDate(tokens[StatsField.DATE.ordinal()]);
		combine.setTime(tokens[StatsField.TIME.ordinal()]);
		combine.setUnixTime(unixTime);

		double lat = SmsSender.parseScaledDouble(tokens[StatsField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[StatsField.LONGITUDE.ordinal()]);

		combine.setDate(date);
		combine.setTime(time);

		long rowIDOfUpdatedRowMonitor = CombineDao.getInstance(context).updateCombine(combine);

		// Success here needs a positive result, unlike the setting-response parsers, which also
		// accept zero.
		if (rowIDOfUpdatedRowMonitor > 0) {
			AppLog.logInfo(TAG + "tester", "in parseQ10_Monitor_HR_Combine. Combine record updated");
			sendMonitorUpdateBroadcast(combine);

			ConfigReceiver.getInstance().setActive(true);
		} else {
			AppLog.logError(TAG + "tester", "in parseQ10_Monitor_HR_Combine. Combine record not updated in Combine for monitor");
		}

		// This MeterReading feeds only the in-memory caches. insertLocation creates and stores its
		// own object, so changing one does not change the other.
		MeterReadingBase loc = new MeterReading();
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		loc.setDate(date);
		loc.setTime(time);
		loc.setTeleDeviceNo(msgSenderNo);
		loc.setMachineId(combine.getMachineId());
		loc.setMachineName(combine.getMachineName());
		loc.setUnixTime(unixTime);
		boolean locationAdded = insertLocation(lat, lng, date, time, msgSenderNo, unixTime, combine.getMachineId(), combine.getMachineName());

		// The caches are updated only when the location row was stored. A failed insert leaves the
		// fleet maps holding this machine's previous position.
		if (locationAdded) {
			sendLocationAddedBroadcastCombine();
			AppLog.logInfo(TAG + "tester", "in parseQ10_Monitor_HR_Combine. Location added");

			// Each static collection may be null and is checked separately. modelsByCode is keyed
			// by machine id and modelsByName by device number, and languageOptions gets the device
			// number with no contains check here, unlike beaconOptions in parseTraceSmsQ3.
			if (ConfigReceiver.modelsByCode != null) {
				ConfigReceiver.modelsByCode.put(combine.getMachineId(), loc);
				AppLog.logInfo(TAG + "tester", "in parseQ10_Monitor_HR_Combine. location put in ETController.hashMap_MachineId_MachineLocation_Fleet_Track");
			} else {
				AppLog.logWarning(TAG + "tester", "in parseQ10_Monitor_HR_Combine. ETController.hashMap_MachineId_MachineLocation_Fleet_Track null");
			}

			if (ConfigReceiver.languageOptions != null) {
				ConfigReceiver.languageOptions.add(combine.getTeleDeviceNo());
				AppLog.logInfo(TAG + "tester", "in parseQ10_Monitor_HR_Combine. " + combine.getTeleDeviceNo() + " added in ETController.teleDevListForWhoQ10QueryResponseReceived");
			} else {
				AppLog.logWarning(TAG + "tester", "in parseQ10_Monitor_HR_Combine. ETController.teleDevListForWhoQ10QueryResponseReceived null");
			}

			if (ConfigReceiver.modelsByName != null) {
				ConfigReceiver.modelsByName.put(combine.getTeleDeviceNo(), loc);
				AppLog.logInfo(TAG + "tester", "in parseQ10_Monitor_HR_Combine. location put in ETController.hashMapTeleDevNoLocationForThoseQ10QueryResponseReceived for " + combine.getTeleDeviceNo());

			} else {
				AppLog.logWarning(TAG + "tester", "in parseQ10_Monitor_HR_Combine. ETController.hashMapTeleDevNoLocationForThoseQ10QueryResponseReceived null");
			}
		} else {
			AppLog.logError(TAG + "tester", "in parseQ10_Monitor_HR_Combine. Location not added");
		}


		AppLog.logInfo(TAG + "tester", "in parseQ10_Monitor_HR_Combine. calling method - insertOrUpdateHarvestReportQ10");
		// The harvest update runs even when the combine update or the location insert failed.
		insertOrUpdateHarvestReportQ10(date, time, combine, unixTime, tokens);
	}

	/**
	 * Tractor Q10 reply. It copies the EngineUtilisationField readings and coordinates onto the
	 * machine row and updates it, inserts or overwrites the engine-utilisation row for the message
	 * date, and records a location. On success it refreshes the static ConfigReceiver caches.
	 * Unlike insertOrUpdateEngUtiReportTractor, it overwrites an existing same-day row whatever
	 * time that row holds.
	 */
	public final void parseTractorMonitorQ10(String msgBodyWithoutSeparator, String msgSenderNo) {

		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[EngineUtilisationField.DATE.ordinal()];
		String time = tokens[EngineUtilisationField.TIME.ordinal()];
		long unixTime = DateUtils.toUnixTime(date, time);

		MachineInfoBase machine = machineStore.findTractor(msgSenderNo);
		if (machine == null) {
			AppLog.logError(TAG + "tester", "parseQ10_Monitor_Tractor machine is null or empty");
			return;
		}
		machine.setEngineRpmValue(tokens[EngineUtilisationField.ENGINE_RPM_VALUE.ordinal()]);
		machine.setEngineCoolantTemp(tokens[EngineUtilisationField.ENGINE_COOLANT_TEMP.ordinal()]);
		machine.setFuelLevel(tokens[EngineUtilisationField.FUEL_LEVEL.ordinal()]);

		//Update values for monitor
		machine.setEngineHours(SmsSender.scaleTemperatureValue(tokens[EngineUtilisationField.ENGINE_HOURS.ordinal()]));
		String tractorJobTimer = SmsSender.scaleSlopeValue(tokens[EngineUtilisationField.JOB_TIMER.ordinal()]);
		machine.setJobTimer(tractorJobTimer);

		machine.setServiceTimer(tokens[EngineUtilisationField.SERVICE_TIMER.ordinal()]);

		machine.setCumulativeAcres(SmsSender.scaleAreaValue(tokens[EngineUtilisationField.CUMULATIVE_ACRES.ordinal()]));

		machine.setDate(tokens[EngineUtilisationField.DATE.ordinal()]);
		machine.setTime(tokens[EngineUtilisationField.TIME.ordinal()]);
		machine.setUnixTime(unixTime);

		double lat = SmsSender.parseScaledDouble(tokens[EngineUtilisationField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[EngineUtilisationField.LONGITUDE.ordinal()]);
		machine.setLatitude(lat);
		machine.setLongitude(lng);
		machine.setDate(date);
		machine.setTime(time);

		// updateTractor's result is treated as an affected-row count here. Only a positive count
		// sets ConfigReceiver active and sends the monitor broadcast.
		int countByTractor = machineStore.updateTractor(machine);
		AppLog.logInfo(TAG + "tester", "in parseQ10_Monitor_Tractor. numberOfRowsAffected: " + countByTractor);
		if (countByTractor > 0) {
			AppLog.logInfo(TAG + "tester", "in parseQ10_Monitor_Tractor. Machine record updated");

			ConfigReceiver.getInstance().setActive(true);
			sendMonitorUpdateBroadcast(machine);
		} else {
			AppLog.logError(TAG + "tester", "in parseQ10_Monitor_Tractor. Machine record not updated in Tractor for monitor");
		}

		// dispatchMessage reaches this method only for tractors, but the DAO and model are still
		// chosen by the flags. With isTractor true they are EngineUtiReportCache and AlertData.
		EngineUtiReportDao utiDao = null;
		if (isTractor) {
			utiDao = EngineUtiReportCache.getInstance(context);
		} else if (isCombine) {
			utiDao = EngineUtiCombineDao.getInstance(context);
		}

		// One engine-utilisation row per machine and date: insert when none exists, otherwise
		// overwrite it. Both branches set the same fourteen values, with rate scaling for the
		// seven daily utilisations and volume scaling for the seven cumulative ones.
		AlertBase report = utiDao.findByMachineAndDate(machine, date);
		if (report == null) {
			if (isTractor) {
				report = new AlertData();
			} else if (isCombine) {
				report = new EngineHoursAlert();
			}

			report.setDate(date);
			report.setTime(time);
			report.setUnixTime(unixTime);
			report.setMachineId(machine.getMachineId());
			report.setMachineName(machine.getMachineName());
			report.setTeleDeviceNo(machine.getTeleDeviceNo());
			report.setEngineUti1(SmsSender.scaleRateValue(tokens[EngineUtilisationField.ENGINE_UTILISATION_1.ordinal()]));
			report.setEngineUti2(SmsSender.scaleRateValue(tokens[EngineUtilisationField.ENGINE_UTILISATION_2.ordinal()]));
			report.setEngineUti3(SmsSender.scaleRateValue(tokens[EngineUtilisationField.ENGINE_UTILISATION_3.ordinal()]));
			report.setEngineUti4(SmsSender.scaleRateValue(tokens[EngineUtilisationField.ENGINE_UTILISATION_4.ordinal()]));
			report.setEngineUti5(SmsSender.scaleRateValue(tokens[EngineUtilisationField.ENGINE_UTILISATION_5.ordinal()]));
			report.setEngineUti6(SmsSender.scaleRateValue(tokens[EngineUtilisationField.ENGINE_UTILISATION_6.ordinal()]));
			report.setEngineUti7(SmsSender.scaleRateValue(tokens[EngineUtilisationField.ENGINE_UTILISATION_7.ordinal()]));

			report.setCumuEngineUti1(SmsSender.scaleVolumeValue(tokens[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_1.ordinal()]));
			report.setCumuEngineUti2(SmsSender.scaleVolumeValue(tokens[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_2.ordinal()]));
			report.setCumuEngineUti3(SmsSender.scaleVolumeValue(tokens[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_3.ordinal()]));
			report.setCumuEngineUti4(SmsSender.scaleVolumeValue(tokens[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_4.ordinal()]));
			report.setCumuEngineUti5(SmsSender.scaleVolumeValue(tokens[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_5.ordinal()]));
			report.setCumuEngineUti6(SmsSender.scaleVolumeValue(tokens[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_6.ordinal()]));
			report.setCumuEngineUti7(SmsSender.scaleVolumeValue(tokens[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_7.ordinal()]));

			long rowNumber = utiDao.insert(report);
			if (rowNumber < 0) {
				AppLog.logError(TAG + "tester", "record not added in " + utiDao + " !");
			} else {
				AppLog.logInfo(TAG + "tester", "record added in "+ utiDao + "!");
				sendEngUtiInsertedBroadcast();
			}
		} else {
			report.setDate(date);
			report.setTime(time);
			report.setUnixTime(unixTime);
			report.setMachineId(machine.getMachineId());
			report.setMachineName(machine.getMachineName());
			report.setTeleDeviceNo(machine.getTeleDeviceNo());
			report.setEngineUti1(SmsSender.scaleRateValue(tokens[EngineUtilisationField.ENGINE_UTILISATION_1.ordinal()]));
			report.setEngineUti2(SmsSender.scaleRateValue(tokens[EngineUtilisationField.ENGINE_UTILISATION_2.ordinal()]));
			report.setEngineUti3(SmsSender.scaleRateValue(tokens[EngineUtilisationField.ENGINE_UTILISATION_3.ordinal()]));
			report.setEngineUti4(SmsSender.scaleRateValue(tokens[EngineUtilisationField.ENGINE_UTILISATION_4.ordinal()]));
			report.setEngineUti5(SmsSender.scaleRateValue(tokens[EngineUtilisationField.ENGINE_UTILISATION_5.ordinal()]));
			report.setEngineUti6(SmsSender.scaleRateValue(tokens[EngineUtilisationField.ENGINE_UTILISATION_6.ordinal()]));
			report.setEngineUti7(SmsSender.scaleRateValue(tokens[EngineUtilisationField.ENGINE_UTILISATION_7.ordinal()]));

			report.setCumuEngineUti1(SmsSender.scaleVolumeValue(tokens[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_1.ordinal()]));
			report.setCumuEngineUti2(SmsSender.scaleVolumeValue(tokens[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_2.ordinal()]));
			report.setCumuEngineUti3(SmsSender.scaleVolumeValue(tokens[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_3.ordinal()]));
			report.setCumuEngineUti4(SmsSender.scaleVolumeValue(tokens[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_4.ordinal()]));
			report.setCumuEngineUti5(SmsSender.scaleVolumeValue(tokens[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_5.ordinal()]));
			report.setCumuEngineUti6(SmsSender.scaleVolumeValue(tokens[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_6.ordinal()]));
			report.setCumuEngineUti7(SmsSender.scaleVolumeValue(tokens[EngineUtilisationField.CUMULATIVE_ENGINE_UTILISATION_7.ordinal()]));
			long numberOfRowsAffected = utiDao.update(report);
			// Any non-negative result counts as success here, while
			// insertOrUpdateEngUtiReportTractor requires at least one changed row. Only this
			// update branch sets ConfigReceiver active.
			if (numberOfRowsAffected < 0) {
				AppLog.logError(TAG + "tester", "record not Updated in " + utiDao + "!");
			} else {
				AppLog.logInfo(TAG + "tester", "record Updated in " + utiDao + "!");
				ConfigReceiver.getInstance().setActive(true);
				sendEngUtiInsertedBroadcast();
			}

		}

		// Same split as insertLocationRecord: MeterReadingAlt for tractors and MeterReading for
		// combines. The object is built only for the caches.
		MeterReadingBase loc = null;
		if (isTractor) {
			loc = new MeterReadingAlt();
		} else if (isCombine) {
			loc = new MeterReading();
		}
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		loc.setDate(date);
		loc.setTime(time);
		loc.setTeleDeviceNo(msgSenderNo);
		loc.setMachineId(machine.getMachineId());
		loc.setMachineName(machine.getMachineName());
		loc.setUnixTime(unixTime);
		boolean locationAdded = insertLocation(lat, lng, date, time, msgSenderNo, unixTime, machine.getMachineId(), machine.getMachineName());

		if (locationAdded) {
			sendLocationAddedBroadcastTractor();
			AppLog.logInfo(TAG + "tester", "in parseQ10_Monitor_Tractor. Location added");

			if (ConfigReceiver.modelsByCode != null) {
				ConfigReceiver.modelsByCode.put(machine.getMachineId(), loc);
				AppLog.logInfo(TAG + "tester", "in parseQ10_Monitor_Tractor. location put in ETController.hashMap_MachineId_MachineLocation_Fleet_Track");
			} else {
				AppLog.logError(TAG + "tester", "in parseQ10_Monitor_Tractor. ETController.hashMap_MachineId_MachineLocation_Fleet_Track null");
			}

			if (ConfigReceiver.modelsByName != null) {
				ConfigReceiver.modelsByName.put(machine.getTeleDeviceNo(), loc);
				AppLog.logInfo(TAG + "tester", "in parseQ10_Monitor_Tractor. location put in ETController.hashMapTeleDevNoLocationForThoseQ10QueryResponseReceived for " + machine.getTeleDeviceNo());
			} else {
				AppLog.logError(TAG + "tester", "in parseQ10_Monitor_Tractor. ETController.hashMapTeleDevNoLocationForThoseQ10QueryResponseReceived null");
			}

			if (ConfigReceiver.languageOptions != null) {
				ConfigReceiver.languageOptions.add(machine.getTeleDeviceNo());
				AppLog.logInfo(TAG + "tester", "in parseQ10_Monitor_Tractor. " + machine.getTeleDeviceNo() + " added in ETController.teleDevListForWhoQ10QueryResponseReceived");
			} else {
				AppLog.logError(TAG + "tester", "in parseQ10_Monitor_Tractor. ETController.teleDevListForWhoQ10QueryResponseReceived null");
			}
		} else {
			AppLog.logError(TAG + "tester", "in parseQ10_Monitor_Tractor. Location not added");
		}
	}

	/**
	 * Handles a Q1 registration status. When REGISTER_STATUS equals TelemetryConstants.zeroText,
	 * ignoring case, it posts a notification naming the machine and the mobile number from the
	 * body; any other status is only logged. No database row is written.
	 */
	public final void parseRegisterStatus(String msgBodyWithoutSeparator, String msgSenderNo) {

		AppLog.logInfo(TAG + "tester", "in parseQ1_RegisterStatus");
		String tokens[] = msgBodyWithoutSeparator.split(",");

		String regStatus = tokens[RegisterField.REGISTER_STATUS.ordinal()];

		MachineInfoBase machine = machineStore.findTractor(msgSenderNo);

		AppLog.logInfo(TAG + "tester", "registrationStatus : " + regStatus);

		if (TelemetryConstants.zeroText.equalsIgnoreCase(regStatus)) {

			// The mobile number field is read only in this branch, so a short body with a
			// non-matching status does not fail.
			String mobileNoFromBody = tokens[RegisterField.MOB_NO.ordinal()];

			String tickerText = machine.getMachineName() + " " + context.getString(R.string.de_register_noti_msg) + " " + mobileNoFromBody;
			String contentTitle = machine.getMachineName() + " " + context.getString(R.string.de_register_noti_title);
			NotificationHelper.postOngoingNotification(context, 888, contentTitle, contentTitle, tickerText, true, false, new Intent(), null, true, true, false);

			AppLog.logWarning(TAG + "tester", msgSenderNo + " is de-registered by " + mobileNoFromBody);
		} else {
			AppLog.logWarning(TAG + "tester", "in else of de-registration in parseQ1_RegisterStatus");
		}
	}

	/**
	 * Handles a Q2 reply. It parses FLAG_RESPONSE_SETTING_CHANGE and stores it on the machine row.
	 * On a non-negative update result it passes the value to ConfigReceiver.setSendInterval and
	 * broadcasts through sendQ2SuccessBroadcast. A location row is written either way.
	 */
	public final void parseSettingSmsQ2(String msgBodyWithoutSeparator, String msgSenderNo) {

		AppLog.logInfo(TAG + "tester", "in parseQ2_ReceiveSettingAddSMS");

		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[SettingResponseField.DATE.ordinal()];
		String time = tokens[SettingResponseField.TIME.ordinal()];
		long unixTime = DateUtils.toUnixTime(date, time);

		double lat = SmsSender.parseScaledDouble(tokens[SettingResponseField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[SettingResponseField.LONGITUDE.ordinal()]);

		MachineInfoBase machine = machineStore.findTractor(msgSenderNo);
		String machineName = machine.getMachineName();
		int machineId = machine.getMachineId();

		// A non-numeric flag throws NumberFormatException before the update, which also skips the
		// location insert.
		Integer flagResponseQ2 = Integer.parseInt(tokens[SettingResponseField.FLAG_RESPONSE_SETTING_CHANGE.ordinal()]);
		AppLog.logInfo(TAG + "tester", "flagResponseQ2: " + flagResponseQ2);

		machine.setFlagResponseQSettingChange(flagResponseQ2);
		AppLog.logInfo(TAG + "tester", "in parseQ2_ReceiveSettingAddSMS. tractor.setFlag_response_Q_setting_change changed to: " + flagResponseQ2);

		long rowIDOfUpdatedRowMachine = machineStore.updateTractor(machine);
		AppLog.logInfo(TAG + "tester", "in parseQ2_ReceiveSettingAddSMS. rowIDOfUpdatedRowMachine: " + rowIDOfUpdatedRowMachine);

		if (rowIDOfUpdatedRowMachine < 0) {
			AppLog.logError(TAG + "tester", "record not updated in Machine!");
		} else {
			AppLog.logInfo(TAG + "tester", machine.getFlagResponseQSettingChange() + "record updated in Machine at row id: " + rowIDOfUpdatedRowMachine);
			ConfigReceiver.getInstance().setSendInterval(flagResponseQ2);
			sendQ2SuccessBroadcast(machine);
		}
		insertLocation(lat, lng, date, time, msgSenderNo, unixTime, machineId, machineName);
	}

	/**
	 * Handles a Q3 trace reply holding several positions. The first token is the date, followed by
	 * repeating latitude, longitude and time triples, then the report time second to last and one
	 * more trailing token. The report date and time are stored on the machine row first; only if
	 * that update changed a row are the positions inserted as trace points and cached in the
	 * static ConfigReceiver collections.
	 */
	public final void parseTraceSmsQ3(String msgBodyWithoutSeparator, String msgSenderNo) {
		AppLog.logInfo(TAG + "tester", "in parseQ3_TraceReceivedSMS");


		String tokens[] = msgBodyWithoutSeparator.split(",");
		// A date shorter than eight characters gets "20" inserted after its fourth character, so
		// 123456 becomes 12342056. Eight or more characters pass unchanged, and fewer than four
		// make insert throw StringIndexOutOfBoundsException.
		StringBuilder dateBuilder = new StringBuilder(tokens[0]);
		if (dateBuilder.length() < 8) {
			dateBuilder.insert(4, "20");
		}

		String date = dateBuilder.toString();
		String time = tokens[tokens.length - 2];
		// The report time gets seconds "00" appended, so 1530 becomes 153000. That padded value is
		// stored on the machine and converted to unix time.
		String clearTime = tokens[tokens.length - 2] + "00";
		long unixTime = DateUtils.toUnixTime(date, clearTime);

		MachineInfoBase machine = machineStore.findTractor(msgSenderNo);
		String machineName = machine.getMachineName();
		int machineId = machine.getMachineId();

		machine.setDateQ3(date);
		machine.setTimeQ3(clearTime);
		machine.setUnixTimeQ3(unixTime);

		// A result below 1 means no row changed, and the trace points are then skipped entirely.
		if ( machineStore.updateTractor(machine) < 1) {
			AppLog.logError(TAG + "tester", "record not added in Machine!");
		} else {
			try {
				// The capacity is only a size hint; one entry is added for each triple the loop
				// reads.
				ArrayList<MeterReadingBase> locationList = new ArrayList<>(tokens.length / 3);

				LocationRepository locationDao = null;

				// With nine tokens the loop reads triples at indices 1 to 3 and 4 to 6 and stops
				// at 7, leaving index 7 as the report time and index 8 as the trailing token. The
				// body must therefore hold whole triples between the date and those two tokens.
				for (int i = 1; i < tokens.length - 2; i = i + 3) {/* latitude,longitude,time */

					// Trace coordinates are multiplied by 10 after parseScaledDouble. The
					// single-position parsers use parseScaledDouble unchanged.
					double lat = SmsSender.parseScaledDouble(tokens[i]) * 10;
					double lng = SmsSender.parseScaledDouble(tokens[i + 1]) * 10;
					String timeOfcurrentPosition = tokens[i + 2];

					// Position times shorter than five characters get "00" appended, so 1530
					// becomes 153000 while 15300 is kept.
					if (timeOfcurrentPosition.length() < 5) {
						timeOfcurrentPosition = timeOfcurrentPosition + "00";
					}

					MeterReadingBase location = null;
					// The DAO is reassigned for every point, always to the same instance for a
					// given machine kind. With no points it stays null, and the insert loop then
					// has nothing to run.
					if (isTractor) {
						location = new MeterReadingAlt();
						locationDao = TractorLocationDao.getInstance(context);
					} else if (isCombine) {
						location = new MeterReading();
						locationDao = LocationDb.getInstance(context);
					}
					location.setLatitude(lat);
					location.setLongitude(lng);
					location.setDate(date);
					location.setTime(timeOfcurrentPosition);
					location.setTeleDeviceNo(msgSenderNo);

					location.setMachineId(machineId);
					location.setMachineName(machineName);
					location.setUnixTime(DateUtils.toUnixTime(date, timeOfcurrentPosition));
					// Trace point 1 separates these rows from the single positions that
					// insertLocationRecord stores with 0.
					location.setTracePoint(1);
					locationList.add(location);
				}

				for (MeterReadingBase loc : locationList) {
					long rowIDtractorLatLng = locationDao.insert(loc);
					// A failed point insert is logged and the loop continues. The list cached
					// below still contains that point.
					if (rowIDtractorLatLng < 0) {
						AppLog.logError(TAG + "tester", "record not added in Location in for");
					}
				}

				if (ConfigReceiver.modelListsByCode != null) {
					// Both trace caches hold the whole list, keyed by machine id and by device
					// number, replacing any earlier trace for that machine.
					ConfigReceiver.modelListsByCode.put(machine.getMachineId(), locationList);
					AppLog.logInfo(TAG + "tester", "in parseQ3_TraceReceivedSMS. location put in ETController.hashMap_TractorId_Q3TractorLocationList_Fleet_Trace");
				} else {
					AppLog.logInfo(TAG + "tester", "in parseQ3_TraceReceivedSMS. ETController.hashMap_MachineId_Q3MachineLocationList_Fleet_Trace null");
				}

				if (ConfigReceiver.beaconOptions != null) {
					// Membership is tested with msgSenderNo, but the machine's stored device
					// number is what gets added. The two must be the same string for this check to
					// prevent repeats.
					if (!ConfigReceiver.beaconOptions.contains(msgSenderNo)) {
						ConfigReceiver.beaconOptions.add(machine.getTeleDeviceNo());
						AppLog.logInfo(TAG + "tester", "in parseQ3_TraceReceivedSMS. " + machine.getTeleDeviceNo() + " added in ETController.teleDevListForWhoQ3QueryResponseReceived");
					}
				} else {
					AppLog.logInfo(TAG + "tester", "in parseQ3_TraceReceivedSMS. ETController.teleDevListForWhoQ3QueryResponseReceived null");
				}

				if (ConfigReceiver.modelListsByName != null) {
					ConfigReceiver.modelListsByName.put(machine.getTeleDeviceNo(), locationList);
					AppLog.logInfo(TAG + "tester", "in parseQ3_TraceReceivedSMS. locationList put in ETController.hashMapTeleDevNoLocationForThoseQ3QueryResponseReceived for " + machine.getTeleDeviceNo());
				} else {
					AppLog.logInfo(TAG + "tester", "in parseQ3_TraceReceivedSMS. ETController.hashMapTeleDevNoLocationForThoseQ3QueryResponseReceived null");
				}
			} catch (Exception e) {
				AppLog.logError(TAG + "tester", "Not able to update FLAG_Q10_QUERY_RESPONSE_RECEIVED flag in ETController regarding Q10 response message flag!");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sent after each stored alert. The machine goes through ConfigReceiver.hourMeterSettings, so
	 * a receiver sees whichever machine is stored there when delivery happens.
	 */
	public final void sendAlertAddBroadcast(MachineInfoBase machine) {
		Intent intent = new Intent("jd.alert_added_action");
		ConfigReceiver.hourMeterSettings = machine;
		boolean broadcastSent = android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		AppLog.logInfo(TAG + "tester", "in sendAlertAddBroadcast. broadcastSent: " + broadcastSent);
	}

	/**
	 * Runs on the UI thread after doInBackground returns and closes the progress dialog if it is
	 * showing.
	 */
	@Override
	public void onPostExecute(Void result) {
		super.onPostExecute(result);
		AppLog.logDebug(TAG + "tester", "in onPostExecute in AsyncReadData");

		cancelProgressDialog();
	}

	/**
	 * Send broadcast that engine uti report inserted in database
	 */
	public final void sendEngUtiInsertedBroadcast() {
		AppLog.logInfo(TAG + "tester", "in sendEngUtiInsertedAlert");
		Intent intent = new Intent("jd.engine_uti_report_added_action");
		boolean broadcastSent = android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		AppLog.logInfo(TAG + "tester", "in sendEngUtiInsertedAlert. broadcastSent: " + broadcastSent);
	}

	/**
	 * Sent after every successful harvest insert or update. Unlike the machine broadcasts, it
	 * stores nothing in ConfigReceiver and the intent carries no data.
	 */
	public final void sendHarvestInsertedBroadcast() {
		AppLog.logInfo(TAG + "tester", "in sendHarvestReportInsertedAlert");
		Intent intent = new Intent("jd.harvest_report_added_action");
		boolean broadcastSent = android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		AppLog.logInfo(TAG + "tester", "in sendHarvestReportInsertedAlert. broadcastSent: " + broadcastSent);
	}

	/**
	 * Handles the E10 alarm report with six flags. Battery charge, air filter and low fuel changes
	 * only produce alerts; oil pressure, coolant temperature and service due also mark the message
	 * for the dealer. Here the active value is "1", so a flag with no previous value alerts only
	 * when it is "1", the reverse of parseDeviceAlerts. After the location row, a D: SMS goes to
	 * the dealer if any of the three dealer flags changed.
	 */
	public final void parseDealerAlertsE10(String msgBodyWithoutSeparator, String msgSenderNo) {

		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[AlarmField.DATE.ordinal()];
		String time = tokens[AlarmField.TIME.ordinal()];
		long unixTime = DateUtils.toUnixTime(date, time);
		double lat = SmsSender.parseScaledDouble(tokens[AlarmField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[AlarmField.LONGITUDE.ordinal()]);
		String hourMeterValue = SmsSender.getScaledHourMeterValue(tokens[AlarmField.HOUR_METER_VALUE.ordinal()]);

		boolean flag_SEND_ALERT_TO_DEALER = false;

		// alertStore is used as the sender lookup left it; unlike parseDeviceAlerts, this method
		// does not reselect it.
		MachineInfoBase machine = machineStore.findTractor(msgSenderNo);

		/* ---------------begin Battery_Charge_Error---------------- */
		String batteryErrorUIDate = alertStore.convertDate(msgSenderNo, (String) alertSettings.getAlertTypeMap().get("KEY_ALERT_BATTERY_CHARGE_ERROR"));
		String batteryErrorNew = tokens[AlarmField.BATTERY_CHANGE_ERROR.ordinal()];

		// Worked cases: previous "0" and new "1" alerts with the status flag true; previous "1"
		// and new "1" does not; no previous and new "0" does not; no previous and new "1" alerts.
		if (batteryErrorUIDate != null || batteryErrorNew.equalsIgnoreCase("1")) {
			if (!batteryErrorNew.equalsIgnoreCase(batteryErrorUIDate)) {
				Alert alert = alertStore.createEntry(machine, date, time, lat, lng, unixTime, hourMeterValue, batteryErrorNew);
				alert.setAlertType((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_BATTERY_CHARGE_ERROR"));
				alert.setBatteryChargeError(batteryErrorNew);
				saveAlert(alertStore, machine, alert, batteryErrorNew.equals("1"));
			}
		}
		/* ---------------end Battery_Charge_Error---------------- */


		/* ---------------begin Engine_pressure_low---------------- */
		boolean send_alert_to_dealer_oil = false;

		String oilPressureUIDateTime = alertStore.convertDate(msgSenderNo, (String) alertSettings.getAlertTypeMap().get("KEY_ALERT_ENGINE_OIL_PRESSURE_LOW"));

		String oilPressureLow = tokens[AlarmField.ENGINE_PRESSURE_LOW.ordinal()];

		// The same rule in inverted form: the flag becomes "9" for the dealer when there is no
		// previous value and it is not "1", or when it equals the previous value. Otherwise an
		// alert is saved and the dealer is notified. With previous "1" and new "0", the alert is
		// saved with status flag false and "0" goes to the dealer.
		if (oilPressureUIDateTime == null && !oilPressureLow.equalsIgnoreCase("1") || oilPressureLow.equalsIgnoreCase(oilPressureUIDateTime)) {
			oilPressureLow = "9"; /* Don't send if alert is not new or being repeated */
		} else {
			Alert alert = alertStore.createEntry(machine, date, time, lat, lng, unixTime, hourMeterValue, oilPressureLow);
			alert.setAlertType((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_ENGINE_OIL_PRESSURE_LOW"));
			alert.setEngineOilPressureLow(oilPressureLow);
			saveAlert(alertStore, machine, alert, oilPressureLow.equals("1"));
			send_alert_to_dealer_oil = true;
		}
		/* ---------------end Engine_pressure_low---------------- */

		/* -------------------- begin Air_Filter_restrict---------------- */
		String airFilterPressureUIDateTime = alertStore.convertDate(msgSenderNo, (String) alertSettings.getAlertTypeMap().get("KEY_ALERT_AIR_FILTER_RESTRICT"));
		String airFilterPressureNew = tokens[AlarmField.AIR_FILTER_RESTRICT.ordinal()];
		if (airFilterPressureUIDateTime != null || airFilterPressureNew.equalsIgnoreCase("1")) {

			if (!airFilterPressureNew.equalsIgnoreCase(airFilterPressureUIDateTime)) {
				Alert alert = alertStore.createEntry(machine, date, time, lat, lng, unixTime, hourMeterValue, airFilterPressureNew);
				alert.setAlertType((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_AIR_FILTER_RESTRICT"));
				alert.setAirFilterRestrict(airFilterPressureNew);
				saveAlert(alertStore, machine, alert, airFilterPressureNew.equals("1"));
			}
		}
		/* -------------------- end Air_Filter_restrict------------------ */

		/* ------------------- begin Engine _coolent_tmp_high---------------- */
		boolean send_alert_to_dealer_coolent = false;
		String coolentPressureUIDateTime = alertStore.convertDate(msgSenderNo, (String) alertSettings.getAlertTypeMap().get("KEY_ALERT_ENGINE_COOLANT_TMP_HIGH"));

		String engineCoolentTmpHigh = tokens[AlarmField.ENGINE_COOLANT_TEMP_HIGH.ordinal()];
		// Same inverted rule as the oil pressure block: an unchanged or not-yet-active coolant
		// flag becomes "9", and a change is saved and marked for the dealer.
		if (coolentPressureUIDateTime == null && !engineCoolentTmpHigh.equalsIgnoreCase("1") || engineCoolentTmpHigh.equalsIgnoreCase(coolentPressureUIDateTime)) {
			engineCoolentTmpHigh = "9";/* Don't send if alert is not new or being repeated*/
		} else {

			Alert alert = alertStore.createEntry(machine, date, time, lat, lng, unixTime, hourMeterValue, engineCoolentTmpHigh);
			alert.setAlertType((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_ENGINE_COOLANT_TMP_HIGH"));
			alert.setEngineCoolantTemperatureHigh(engineCoolentTmpHigh);
			saveAlert(alertStore, machine, alert, engineCoolentTmpHigh.equals("1"));
			send_alert_to_dealer_coolent = true;
		}
		/* ---------------------- end Engine _coolent_tmp_high-------------- */

		boolean isCombine = machine instanceof AlertRecord2;

		/* -------------------- begin Low_fuel_level--------------- */
		String fuelLevelPressureUIDateTime = alertStore.convertDate(msgSenderNo, (String) alertSettings.getAlertTypeMap().get("KEY_ALERT_LOW_FUEL_LEVEL"));

		String fuelLevelLowNew = tokens[AlarmField.LOW_FUEL_LEVEL.ordinal()];

		if (fuelLevelPressureUIDateTime != null || fuelLevelLowNew.equalsIgnoreCase("1")) {

			if (!fuelLevelLowNew.equalsIgnoreCase(fuelLevelPressureUIDateTime)) {

				Alert alert = alertStore.createEntry(machine, date, time, lat, lng, unixTime, hourMeterValue, fuelLevelLowNew);
				alert.setAlertType((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_LOW_FUEL_LEVEL"));
				alert.setLowFuelLevel(fuelLevelLowNew);
				saveAlert(alertStore, machine, alert, fuelLevelLowNew.equals("1"));
			}
		}
		/* --------------------- end Low_fuel_level------------------ */

		/*  ------------------- begin service_due------------- */
		boolean send_alert_to_dealer_serviceDue = false;

		String serviceDueUIDateTime = alertStore.convertDate(msgSenderNo, (String) alertSettings.getAlertTypeMap().get("KEY_ALERT_SERVICE_DUE"));

		String serviceDueNew = tokens[AlarmField.SERVICE_DUE.ordinal()];

		// Same inverted rule for service due. buildAlertTicker gives this type its own text,
		// chosen by the alert status from createEntry.
		if (serviceDueUIDateTime == null && !serviceDueNew.equalsIgnoreCase("1") || serviceDueNew.equalsIgnoreCase(serviceDueUIDateTime)) {
			/* Don't send if alert is not new or being repeated */
			serviceDueNew = "9";
		} else {

			Alert alert = alertStore.createEntry(machine, date, time, lat, lng, unixTime, hourMeterValue, serviceDueNew);
			alert.setAlertType((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_SERVICE_DUE"));
			alert.setServiceDue(serviceDueNew);
			saveAlert(alertStore, machine, alert, serviceDueNew.equals("1"));
			send_alert_to_dealer_serviceDue = true;
		}
		/* ---------------------- end service_due-------------- */

		insertLocation(lat, lng, date, time, msgSenderNo, unixTime, machine.getMachineId(), machine.getMachineName());

		// Battery charge, air filter and low fuel changes alone send no dealer SMS.
		flag_SEND_ALERT_TO_DEALER = send_alert_to_dealer_oil || send_alert_to_dealer_coolent || send_alert_to_dealer_serviceDue;

		AppLog.logInfo(TAG + "tester", "in parseE10. SEND_ALERT_TO_DEALER: " + flag_SEND_ALERT_TO_DEALER);
		if (flag_SEND_ALERT_TO_DEALER) {
			StringBuilder msgContentStrBldrToDealer;

			try {
				// Same slot layout and length rule as the dealer message in parseDeviceAlerts.
				// Here the engine and service slots come from this report and the tamper slots get
				// noValue.
				String arr[] = new String[AlertField.values().length - 1];
				arr[AlertField.ENGINE_PRESSURE_LOW.ordinal()] = oilPressureLow;
				arr[AlertField.ENGINE_COOLANT_TEMP_HIGH.ordinal()] = engineCoolentTmpHigh;
				arr[AlertField.SERVICE_DUE.ordinal()] = serviceDueNew;
				arr[AlertField.SIM_CARD_TAMPER.ordinal()] = noValue;
				arr[AlertField.GPS_ANTENNA_TAMPERED.ordinal()] = noValue;

				arr[AlertField.TELE_DEV_NO.ordinal()] = msgSenderNo;
				arr[AlertField.HOUR_METER_VALUE.ordinal()] = hourMeterValue;
				arr[AlertField.DATE.ordinal()] = date;
				arr[AlertField.TIME.ordinal()] = time;
				msgContentStrBldrToDealer = new StringBuilder();
				msgContentStrBldrToDealer.append("D:");
				for (String result : arr) {
					msgContentStrBldrToDealer.append(result);
					msgContentStrBldrToDealer.append(",");
				}

				String dealerNo = AppPrefs.getDealerNoFromPrefs(context);
				// Same "+91" stripping as in parseDeviceAlerts: the contains test looks for "91"
				// anywhere, but only "+91" is removed.
				if (dealerNo != null && dealerNo.contains("91")) {
					AppLog.logInfo(TAG + "tester", "in E10-SEND_ALERT_TO_DEALER. dealer no already contains +91 so removing");
					dealerNo = dealerNo.replace("+91", "");
				}
				AppLog.logInfo(TAG + "tester", "in E10: sending to dealer: " + dealerNo + " msgContentStrBldrToDealer: " + msgContentStrBldrToDealer.toString());
				SmsSender.sendSMS(context, dealerNo, null, msgContentStrBldrToDealer.toString(), null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Cancels the dialog only while the hosting activity is not finishing and the dialog is
	 * showing; setProgress(0) resets it before cancel. The cast expects an Activity context. Any
	 * other Context throws ClassCastException, which the catch absorbs, and nothing is cancelled.
	 */
	public final void cancelProgressDialog() {
		AppLog.logInfo(TAG + "tester", "in cancelProgressDialog");
		try {
			if (!((Activity) context).isFinishing() && progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setProgress(0);
				progressDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tractor E16 report. It reads UtilisationField positions, writes the engine-utilisation row
	 * through insertOrUpdateEngUtiReportNight and adds a location row. Unlike the combine variant,
	 * no harvest row is written.
	 */
	public final void parseTractorEngineUtiNight(String msgBodyWithoutSeparator, String msgSenderNo) {

		AppLog.logInfo(TAG + "tester", "in parseE16Night_EUReport_Tractor");

		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[UtilisationField.DATE.ordinal()];
		String time = tokens[UtilisationField.TIME.ordinal()];
		long utiUnixTime = DateUtils.toUnixTime(date, time);
		double lat = SmsSender.parseScaledDouble(tokens[UtilisationField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[UtilisationField.LONGITUDE.ordinal()]);

		MachineInfoBase machine = machineStore.findTractor(msgSenderNo);
		insertOrUpdateEngUtiReportNight(date, machine, utiUnixTime, tokens);

		boolean locationInserted = insertLocation(lat, lng, date, time, msgSenderNo, utiUnixTime, machine.getMachineId(), machine.getMachineName());
		AppLog.logInfo(TAG + "tester", "in parseE16_EngineUtiReport_Night. Location added: " + locationInserted);
	}

	/**
	 * Combine E11 event. It adds a work-report row, then inserts or updates the day's
	 * engine-utilisation and harvest rows, each with its own staleness check, and finally adds a
	 * location row. The scaledAreaValue argument to insertWorkReportCombine is always "0" from
	 * here.
	 */
	public final void parseCombineOnOffEvent(String msgBodyWithoutSeparator, String msgSenderNo) {

		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[EngineStatusField.DATE.ordinal()];
		String time = tokens[EngineStatusField.TIME.ordinal()];
		long utiUnixTime = DateUtils.toUnixTime(date, time);
		double lat = SmsSender.parseScaledDouble(tokens[EngineStatusField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[EngineStatusField.LONGITUDE.ordinal()]);

		String hourMeterValue = SmsSender.getScaledHourMeterValue(tokens[EngineStatusField.HOUR_METER_VALUE.ordinal()]);
		String fuelLevel = tokens[EngineStatusField.FUEL_LEVEL.ordinal()];
		String scaledThreshingHour = SmsSender.getScaledThreshingHourValue(tokens[EngineStatusField.THRESHING_HOUR.ordinal()]);

		// A non-numeric engine status throws NumberFormatException before any row is written.
		int statusCode = Integer.parseInt(tokens[EngineStatusField.ENGINE_STATUS.ordinal()]);
		AlertRecord2 combine = CombineDao.getInstance(context).findTractor(msgSenderNo);
		insertWorkReportCombine(date, time, combine, hourMeterValue, fuelLevel, "0", scaledThreshingHour, statusCode, utiUnixTime);

		insertOrUpdateEngUtiReportCombine(date, time, combine, utiUnixTime, tokens);
		insertOrUpdateHarvestReportE11(date, time, combine, utiUnixTime, tokens);

		insertLocation(lat, lng, date, time, msgSenderNo, utiUnixTime, combine.getMachineId(), combine.getMachineName());
	}

	/**
	 * Stores one alert of the KEY_ALERT_FUEL_LEVEL_CHANGE type from FuelLevelField positions plus
	 * a location row, following parseKeyRemovedEvent's steps. The notification status flag is
	 * always true.
	 */
	public final void parseFuelLevelChangeEvent(String msgBodyWithoutSeparator, String msgSenderNo) {
		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[FuelLevelField.DATE.ordinal()];
		String time = tokens[FuelLevelField.TIME.ordinal()];
		long fuelLevelUnixTime = DateUtils.toUnixTime(date, time);
		double lat = SmsSender.parseScaledDouble(tokens[FuelLevelField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[FuelLevelField.LONGITUDE.ordinal()]);
		String hourMeterValue = SmsSender.getScaledHourMeterValue(tokens[FuelLevelField.HOUR_METER_VALUE.ordinal()]);

		AppLog.logInfo(TAG + "tester", "in parseE15_FuelLevelChangeEvent. hourMeterValue " + hourMeterValue + " latitude " + lat + " longitude " + lng +
				" date " + date + " Time " + time);

		MachineInfoBase machine = machineStore.findTractor(msgSenderNo);
		Alert alert = null;
		if (machine instanceof MachineInfo) {
			alert = new AlertDetails();
		} else if (machine instanceof AlertRecord2) {
			alert = new AlertRecord();
		}

		alert.setAlertDate(date);
		alert.setMachineId(machine.getMachineId());
		alert.setMachineName(machine.getMachineName());
		alert.setSeenStatus(String.valueOf(0));
		alert.setTeleDeviceNo(machine.getTeleDeviceNo());
		alert.setAlertDate(date);
		alert.setAlertTime(time);
		alert.setHourMeterValue(hourMeterValue);
		alert.setLatitude(lat);
		alert.setLongitude(lng);
		alert.setUnixTime(fuelLevelUnixTime);
		alert.setAlertStatus(1);

		alert.setAlertType((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_FUEL_LEVEL_CHANGE"));

		saveAlert(alertStore, machine, alert, true);

		insertLocation(lat, lng, date, time, msgSenderNo, fuelLevelUnixTime, machine.getMachineId(), machine.getMachineName());
	}

	/**
	 * Handles an E12 trip report. It fills an acreage report of the machine kind with stop and
	 * start date and time, coordinates, engine hours, and trip and cumulative acres. It inserts
	 * the report, broadcasts on success and records the stop position as a location. Report and
	 * DAO are picked from the flags before any field is read, so a sender lookup must have run
	 * first.
	 */
	public final void parseAcreEvent(String msgBodyWithoutSeparator, String msgSenderNo) {
		String tokens[] = msgBodyWithoutSeparator.split(",");

		AcreageReport report = null;
		AcreageDao acreDao = null;
		if (isTractor) {
			report = new TractorAcreageReport();
			acreDao = TractorAcreageDao.getInstance(context);
		} else if (isCombine) {
			report = new CombineAcreageReport();
			acreDao = CombineAcreageDao.getInstance(context);
		}

		String stopDate = tokens[TripField.STOP_DATE.ordinal()];
		String stopTime = tokens[TripField.STOP_TIME.ordinal()];
		// The stop time, not the start time, gives the unix time for both the report and the
		// location row.
		long stopUnixTime = DateUtils.toUnixTime(stopDate, stopTime);
		double lat = SmsSender.parseScaledDouble(tokens[TripField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[TripField.LONGITUDE.ordinal()]);

		report.setStopDate(stopDate);
		report.setStopTime(stopTime);
		report.setLatitude(lat);
		report.setLongitude(lng);

		report.setStartDate(tokens[TripField.START_DATE.ordinal()]);
		report.setStartTime(tokens[TripField.START_TIME.ordinal()]);

		report.setEngineHours(SmsSender.scaleTemperatureValue(tokens[TripField.ENGINE_HOURS.ordinal()]));
		report.setAcreTrip(SmsSender.scaleDistanceValue(tokens[TripField.ACRE_TRIP.ordinal()]));
		report.setAcreCumulative(SmsSender.scaleAreaValue(tokens[TripField.ACRE_CUMULATIVE.ordinal()]));

		report.setUnixTime(stopUnixTime);

		MachineInfoBase machine = machineStore.findTractor(msgSenderNo);

		report.setMachineName(machine.getMachineName());
		int machineId = machine.getMachineId();
		report.setMachineId(machineId);

		AppLog.logInfo(TAG + "tester", "machineId: " + machineId);
		report.setTeleDeviceNo(machine.getTeleDeviceNo());

		long rowIDOfAddedRow = acreDao.insert(report);
		if (rowIDOfAddedRow < 0) {
			AppLog.logError(TAG + "tester", "record not added in AcreageReportTractor!");
		} else {
			sendAcreReportAddBroadcast(machine);
			AppLog.logInfo(TAG + "tester", "record added in AcreageReportTractor at row id: " + rowIDOfAddedRow);
		}

		boolean locationInserted = insertLocation(lat, lng, stopDate, stopTime, msgSenderNo, stopUnixTime, machineId, machine.getMachineName());
		AppLog.logInfo(TAG + "tester", "in parseE12_AcreEvent. Location added: " + locationInserted);
	}

	/**
	 * Checks one inbox row and passes it on. The body must contain a comma, end with
	 * TelemetryConstants.separator and pass SmsSender's checksum test. A fresh SMSIntentService
	 * then resolves the sender to a registered device number and, only if one is found, parses the
	 * body. Each rejection is logged, and exceptions are caught so the inbox loop goes on.
	 */
	public final void processMessage(Cursor cursor) {

		if (cursor == null) {
			return;
		}

		try {

			String msgSender = cursor.getString(cursor.getColumnIndex("address"));
			String correctedSenderNo;
			AppLog.logInfo(TAG, "in processMessage(). msgSenderNo: " + msgSender);

			String msgBody = cursor.getString(cursor.getColumnIndex("body"));

			// When TelemetryConstants.enabled is set, the body is replaced by
			// SmsSender.encryptText's output before the format checks, so those checks see the
			// transformed text.
			if (TelemetryConstants.enabled) {
				msgBody = SmsSender.encryptText(msgBody);
			}

			AppLog.logDebug(TAG+"tester", "msgBody: "+msgBody);

			if (msgBody.contains(",") && msgBody.endsWith(TelemetryConstants.separator)) {

				if (SmsSender.isValidChecksumMessage(msgBody)) {

					// parsed by the live path's parser, so inbox and live messages are stored alike
					SMSIntentService parser = new SMSIntentService();
					parser.context = context;
					correctedSenderNo = parser.getCorrectedSenderAddress(msgSender);

					AppLog.logInfo(TAG + "tester", "in processMessage(). correctedSenderNo: " + correctedSenderNo);

					if (!TextUtils.isEmpty(correctedSenderNo)) {/* valid device is recognized */
						parser.processMessageByType(msgBody, correctedSenderNo);
					} else {
						AppLog.logError(TAG + "tester", "in processMessage(). Sender address not valid!");
					}

				} else {
					AppLog.logInfo(TAG + "tester", "in parseMsgAndInputInDb(). checksum not valid");

				}
			} else {
				AppLog.logInfo(TAG + "tester", "in processMessage(). Msg don't contain, or ends with ;");
			}

		} catch (Exception e) {
			e.printStackTrace();
			AppLog.logError(TAG + "tester", "in processMessage(). got exception: " + e.getMessage());
		}
	}

	/**
	 * Sent by both setting-response parsers after a successful update, with the machine parked in
	 * ConfigReceiver.lastSettings before sending.
	 */
	public final void sendI11SuccessBroadcast(MachineInfoBase tractor) {
		AppLog.logInfo(TAG + "tester", "in sendI11SuccessBroadcast");
		Intent intent = new Intent("jd.1ii_received_action");
		ConfigReceiver.lastSettings = tractor;
		boolean broadcastSent = android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		AppLog.logInfo(TAG + "tester", "in sendWorkReportAddBroadcast. broadcastSent: " + broadcastSent);
	}

	/**
	 * Tractor and combine location broadcasts use different actions, so a screen must register for
	 * the one matching the machine kind. Neither intent carries data.
	 */
	public final void sendLocationAddedBroadcastTractor() {
		AppLog.logInfo(TAG + "tester", "in sendQ10LocationAddedBroadcastTractor");
		Intent intent = new Intent("com_jd_activity.ACTION_LOCATION_ADDED.Tractor");
		boolean broadcastSent = android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		AppLog.logInfo(TAG + "tester", "in sendQ10LocationAddedBroadcastTractor. broadcastSent: " + broadcastSent);
	}

	/**
	 * Tractor E11 event. It adds a work-report row with engine status and fuel level, inserts or
	 * updates the day's engine-utilisation row unless the stored one is newer, and adds a location
	 * row.
	 */
	public final void parseTractorOnOffEvent(String msgBodyWithoutSeparator, String msgSenderNo) {

		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[EngineUtilisationStatusField.DATE.ordinal()];
		String time = tokens[EngineUtilisationStatusField.TIME.ordinal()];
		long utiUnixTime = DateUtils.toUnixTime(date, time);
		double lat = SmsSender.parseScaledDouble(tokens[EngineUtilisationStatusField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[EngineUtilisationStatusField.LONGITUDE.ordinal()]);

		String hourMeterValue = SmsSender.getScaledHourMeterValue(tokens[EngineUtilisationStatusField.HOUR_METER_VALUE.ordinal()]);
		String fuelLevel = tokens[EngineUtilisationStatusField.FUEL_LEVEL.ordinal()];

		// A non-numeric engine status throws NumberFormatException before any row is written.
		int statusCode = Integer.parseInt(tokens[EngineUtilisationStatusField.ENGINE_STATUS.ordinal()]);

		MachineInfoBase machine = machineStore.findTractor(msgSenderNo);
		insertWorkReportTractor(lat, lng, date, time, machine, hourMeterValue, fuelLevel, statusCode, utiUnixTime);

		insertOrUpdateEngUtiReportTractor(date, time, machine, utiUnixTime, tokens);

		boolean locationInserted = insertLocation(lat, lng, date, time, msgSenderNo, utiUnixTime, machine.getMachineId(), machine.getMachineName());
		AppLog.logInfo(TAG + "tester", "in parseE11_TractorOnOffEvent_WorkReport. Location added: " + locationInserted);
	}

	/**
	 * Chooses the notification ticker text. Six alert types have fixed text chosen by the alert's
	 * own status, where 0 selects the first string; job-timer-cleared and key-removed use the same
	 * string either way. Every other type gets its header from alertSettings followed by the
	 * activated or deactivated label, chosen by the status argument. For example, a low fuel alert
	 * saved with status true reads its header plus the activated label.
	 */
	public final String buildAlertTicker(Alert alert, boolean status) {
		String alertTicker = "";

		String alertType = alert.getAlertType();
		int alertStatus = alert.getAlertStatus();

		// Each comparison casts a map value to String and calls equalsIgnoreCase on it, so the map
		// must hold all six keys. A null alertType simply fails every match and falls to the
		// generic branch.
		if (((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_SIM_CARD_TAMPER")).equalsIgnoreCase(alertType)) {
			if (alertStatus == 0) {
				alertTicker = context.getString(R.string.active_sim_card_label);
			} else {
				alertTicker = context.getString(R.string.de_active_sim_card_label);
			}
		} else if (((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_SIM_COVER_TAMPER")).equalsIgnoreCase(alertType)) {
			if (alertStatus == 0) {
				alertTicker = context.getString(R.string.active_sim_cover_label);
			} else {
				alertTicker = context.getString(R.string.de_active_sim_cover_label);
			}
		} else if (((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_VEHICLE_BATTERY_PRESENCE")).equalsIgnoreCase(alertType)) {
			if (alertStatus == 0) {
				alertTicker = context.getString(R.string.active_battery);
			} else {
				alertTicker = context.getString(R.string.de_active_battery);
			}
		} else if (((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_SERVICE_DUE")).equalsIgnoreCase(alertType)) {
			if (alertStatus == 0) {
				alertTicker = context.getString(R.string.service_done);
			} else {
				alertTicker = context.getString(R.string.service_due);
			}
		} else if (((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_JOB_TIMER_CLEARED")).equalsIgnoreCase(alertType)) {
			if (alertStatus == 0) {
				alertTicker = context.getString(R.string.job_timer_cleared);
			} else {
				alertTicker = context.getString(R.string.job_timer_cleared);
			}
		} else if (((String) alertSettings.getAlertTypeMap().get("KEY_ALERT_KEY_REMOVED")).equalsIgnoreCase(alertType)) {
			if (alertStatus == 0) {
				alertTicker = context.getString(R.string.key_removed);
			} else {
				alertTicker = context.getString(R.string.key_removed);
			}
		} else {
			if (status) {
				alertTicker = alertSettings.getAlertHeader(context, alertType) + " " + context.getString(R.string.activated_label);
			} else {
				alertTicker = alertSettings.getAlertHeader(context, alertType) + " " + context.getString(R.string.de_activated_label);
			}
		}
		return alertTicker;
	}

	/**
	 * Combine counterpart of sendLocationAddedBroadcastTractor; only combine Q10 replies send it.
	 */
	public final void sendLocationAddedBroadcastCombine() {
		AppLog.logInfo(TAG + "tester", "in sendQ10LocationAddedBroadcastCombine");
		Intent intent = new Intent("com_jd_activity.ACTION_LOCATION_ADDED.Combine");
		boolean broadcastSent = android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		AppLog.logInfo(TAG + "tester", "in sendQ10LocationAddedBroadcastCombine. broadcastSent: " + broadcastSent);
	}

	/**
	 * Keeps one harvest row per combine and date. A missing row is created. An existing row is
	 * overwritten only when DateUtils.isFirstDateTimeBefore does not put the message before the
	 * stored date and time, so a delayed older Q10 leaves the row as it is. Daily values use
	 * scaleFuelValue and scaleFlowValue, totals use scaleLengthValue and scaleAngleValue, the same
	 * pairing as the E11 and E16 harvest writers.
	 */
	public final void insertOrUpdateHarvestReportQ10(String date, String time, AlertRecord2 combine, long unixTime, String[] tokens) {

		AppLog.logInfo(TAG + "tester", "in insertOrUpdateHarvestReportQ10");

		HarvestCombineDao harvestDao = HarvestCombineDao.getInstance(context);
		EngineHoursReport existingReport = harvestDao.getReportByDate(combine, date);
		EngineHoursReport report;
		if (existingReport == null) {
			report = new EngineHoursReport();
		} else {
			// Argument order matters: the new message's date and time come first, the stored row's
			// second.
			boolean isCurrentHarvestReportOld = DateUtils.isFirstDateTimeBefore(date, time, existingReport.getDate(), existingReport.getTime());
			if (isCurrentHarvestReportOld) { /* Yes. So don't update. */
				AppLog.logWarning(TAG + "tester", "in insertOrUpdateHarvestReportQ10. current harvest report old than present in database, so returning");
				return;
			} else {
				AppLog.logInfo(TAG + "tester", "in insertOrUpdateHarvestReportQ10. current harvest report is not old, so will upload");
			}
			report = existingReport;
		}

		report.setDate(date);
		report.setTime(time);
		report.setUnixTime(unixTime);
		// setStatus receives the machine id; all three harvest writers store it this way.
		report.setStatus(combine.getMachineId());
		report.setTeleDeviceNo(combine.getTeleDeviceNo());

		report.setDailyHarvestDist(SmsSender.scaleFuelValue(tokens[StatsField.DAILY_HARVEST_DIST.ordinal()]));
		report.setDailyHarvestTime(SmsSender.scaleFlowValue(tokens[StatsField.DAILY_HARVEST_TIME.ordinal()]));
		report.setDailyManeuverDist(SmsSender.scaleFuelValue(tokens[StatsField.DAILY_MANEUVER_DIST.ordinal()]));
		report.setDailyManeuverTime(SmsSender.scaleFlowValue(tokens[StatsField.DAILY_MANEUVER_TIME.ordinal()]));
		report.setDailyTransportDist(SmsSender.scaleFuelValue(tokens[StatsField.DAILY_TRANSPORT_DIST.ordinal()]));
		report.setDailyTransportTime(SmsSender.scaleFlowValue(tokens[StatsField.DAILY_TRANSPORT_TIME.ordinal()]));
		report.setDailyWaitTime(SmsSender.scaleFlowValue(tokens[StatsField.DAILY_WAIT_TIME.ordinal()]));

		report.setTotalHarvestDist(SmsSender.scaleLengthValue(tokens[StatsField.TOTAL_HARVEST_DIST.ordinal()]));
		report.setTotalHarvestTime(SmsSender.scaleAngleValue(tokens[StatsField.TOTAL_HARVEST_TIME.ordinal()]));
		report.setTotalManeuverDist(SmsSender.scaleLengthValue(tokens[StatsField.TOTAL_MANEUVER_DIST.ordinal()]));
		report.setTotalManeuverTime(SmsSender.scaleAngleValue(tokens[StatsField.TOTAL_MANEUVER_TIME.ordinal()]));
		report.setTotalTransportDist(SmsSender.scaleLengthValue(tokens[StatsField.TOTAL_TRANSPORT_DIST.ordinal()]));
		report.setTotalTransportTime(SmsSender.scaleAngleValue(tokens[StatsField.TOTAL_TRANSPORT_TIME.ordinal()]));
		report.setTotalWaitTime(SmsSender.scaleAngleValue(tokens[StatsField.TOTAL_WAIT_TIME.ordinal()]));

		// The insert-or-update choice reuses existingReport, because report may be a new object or
		// the same one that was read.
		if (existingReport == null) {
			long rowIDOfAddedRow = harvestDao.insertReport(report);
			if (rowIDOfAddedRow < 0) {
				AppLog.logError(TAG + "tester", "record not added in HarvestReport!");
			} else {
				AppLog.logInfo(TAG + "tester", "record added in HarvestReport at row id: " + rowIDOfAddedRow);
				sendHarvestInsertedBroadcast();
			}
		} else {
			long rowIDOfUpdatedRow = harvestDao.updateReport(report);
			if (rowIDOfUpdatedRow < 0) {
				AppLog.logError(TAG + "tester", "record not updated in HarvestReport!");
			} else {
				AppLog.logInfo(TAG + "tester", "record updated in HarvestReport at row id: " + rowIDOfUpdatedRow);
				sendHarvestInsertedBroadcast();
			}
		}
	}

	/**
	 * Announces a new work-report row, with the machine parked in ConfigReceiver.gpsSettings. Both
	 * the tractor and the combine insert methods send it.
	 */
	public final void sendWorkReportAddBroadcast(MachineInfoBase tractor) {
		AppLog.logInfo(TAG + "tester", "in sendWorkReportAddBroadcast");
		Intent intent = new Intent("jd.work_report_added_action");
		ConfigReceiver.gpsSettings = tractor;
		boolean broadcastSent = android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		AppLog.logInfo(TAG + "tester", "in sendWorkReportAddBroadcast. broadcastSent: " + broadcastSent);
	}

	/**
	 * Inserts an alert through the given store. Only on a non-negative row id does it broadcast,
	 * raise the badge count by one and post the notification, in that order. flag_status only
	 * selects the ticker text. The row id is returned so callers can attach dependent rows, as
	 * parseJobTimerEvent does.
	 */
	public final long saveAlert(ReportRepository alertStore, MachineInfoBase machine, Alert alert, boolean flag_status) {
		long rowIDOfAddedRow = alertStore.insert(alert);
		if (rowIDOfAddedRow < 0) {
			AppLog.logError(TAG + "tester", "record not added in " + alertStore);
		} else {
			AppLog.logInfo(TAG + "tester", "record added in " + alertStore +" at row id: " + rowIDOfAddedRow);
			sendAlertAddBroadcast(machine);
			showBadge();

			showAlertNotification(machine, alert, flag_status);
		}
		return rowIDOfAddedRow;
	}

	/**
	 * Same steps as saveAlert but always through AlertStore, whatever the alertStore field holds;
	 * the combine-only parser uses it.
	 */
	public final long saveCombineAlert(AlertRecord alert, AlertRecord2 combine, boolean flag_status) {
		AlertStore alertStore = AlertStore.getInstance(context);
		long rowIDOfAddedRow = alertStore.insert(alert);
		if (rowIDOfAddedRow < 0) {
			AppLog.logError(TAG + "tester", "record not added in Alert!");
		} else {
			AppLog.logInfo(TAG + "tester", "record added in Alert at row id: " + rowIDOfAddedRow);
			sendAlertAddBroadcast(combine);
			showBadge();
			showAlertNotification(combine, alert, flag_status);
		}

		return rowIDOfAddedRow;
	}

	/**
	 * Posts the running alert notification. The ticker comes from buildAlertTicker, and the tap
	 * intent opens AlertActivity in a new task with an extra marking a start from a notification.
	 * The machine is parked in ConfigReceiver.defaultSettings. The stored count is read, raised by
	 * one and written back, so a count of 2 becomes 3 and the text reads 3 followed by the
	 * notification message.
	 */
	public final void showAlertNotification(MachineInfoBase machine, Alert alert, boolean flag_status) {
		String tickerText = buildAlertTicker(alert, flag_status);
		AppLog.logInfo(TAG + "tester", "in insertAlert. tickerText: " + tickerText);

		String contentTitle = context.getString(R.string.alert_received_title);

		final Intent intent = new Intent(context, AlertActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("com_jd_activity.ACTION_ALERT_RECEIVED");
		intent.putExtra("KEY_IS_STARTED_FROM_NOTIFICATION", true);/* Pass the intent extra to receiver */
		ConfigReceiver.defaultSettings = machine;

		try {
			int notificationCount = NotificationHelper.getNotificationCount(context);
			notificationCount++;
			// After the increment the count is positive unless the stored value was negative or
			// Integer.MAX_VALUE. In those cases nothing is posted, but the new count is still
			// saved.
			if (notificationCount > 0) {
				String notifContentText = notificationCount + " " + context.getString(R.string.notification_msg);

				NotificationHelper.postOngoingNotification(context, 999, tickerText, contentTitle, notifContentText, false, true, intent, notificationCount, true, true, false);
			}

			NotificationHelper.setNotificationCount(context, notificationCount);
			AppLog.logInfo(TAG + "tester", "Notification count made " + notificationCount);
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.logError(TAG + "tester", "Exception from NotificationUtils" +e.getLocalizedMessage());
		}
	}

	/**
	 * Switches this task to tractor mode: AlertDetails for alert types, MachineDao for machines,
	 * AlertStore2 for alerts and JobTimerClearStore for job-timer rows. It sets isTractor but does
	 * not clear isCombine, so both flags must be reset first, as getCorrectedSenderAddress does.
	 */
	public final void initAsTractor() {
		AppLog.logInfo(TAG + "tester", "in itsTractor");
		alertSettings = new AlertDetails();
		isTractor = true;

		machineStore = MachineDao.getInstance(context);
		alertStore = AlertStore2.getInstance(context);
		jobTimerStore = JobTimerClearStore.getInstance(context);
	}

	/**
	 * Handles a B1 position reply. It stores the position and, only if that insert succeeded, sets
	 * ConfigReceiver.dataChanged and puts a matching location into the static caches as the Q10
	 * parsers do. A null cache is skipped without a log, unlike in the Q10 parsers.
	 */
	public final void parseTrackResponse(String msgBodyWithoutSeparator, String msgSenderNo) {
		String tokens[] = msgBodyWithoutSeparator.split(",");

		String date = tokens[PositionTimeField.DATE.ordinal()];
		String time = tokens[PositionTimeField.TIME.ordinal()];
		long unixTime = DateUtils.toUnixTime(date, time);

		double lat = SmsSender.parseScaledDouble(tokens[PositionTimeField.LATITUDE.ordinal()]);
		double lng = SmsSender.parseScaledDouble(tokens[PositionTimeField.LONGITUDE.ordinal()]);

		MachineInfoBase machine = machineStore.findTractor(msgSenderNo);
		boolean locationInserted = insertLocation(lat, lng, date, time, msgSenderNo, unixTime, machine.getMachineId(), machine.getMachineName());

		if (locationInserted) {
			AppLog.logInfo(TAG + "tester", "in parseB1_TrackResponseMsg. location inserted");

			try {
				// dataChanged is set before the cache entry is built, so it stays true even if the
				// caching below throws.
				ConfigReceiver.dataChanged = true;
				MeterReadingBase loc = null;
				if (isTractor) {
					loc = new MeterReadingAlt();
				} else if (isCombine) {
					loc = new MeterReading();
				}
				loc.setLatitude(lat);
				loc.setLongitude(lng);
				loc.setDate(date);
				loc.setTime(time);
				loc.setTeleDeviceNo(msgSenderNo);
				loc.setMachineId(machine.getMachineId());
				loc.setMachineName(machine.getMachineName());
				loc.setUnixTime(unixTime);

				if (ConfigReceiver.modelsByCode != null) {
					ConfigReceiver.modelsByCode.put(machine.getMachineId(), loc);
					AppLog.logInfo(TAG + "tester", "in parseB1_TrackResponseMsg. location put in ETController.hashMap_MachineId_MachineLocation_Fleet_Track");
				}

				if (ConfigReceiver.languageOptions != null) {
					ConfigReceiver.languageOptions.add(machine.getTeleDeviceNo());
					AppLog.logInfo(TAG + "tester", "in parseB1_TrackResponseMsg. Tele_device_no: " + machine.getTeleDeviceNo() + " added in ETController.teleDevListForWhoQ10QueryResponseReceived");
				}

				if (ConfigReceiver.modelsByName != null) {
					ConfigReceiver.modelsByName.put(machine.getTeleDeviceNo(), loc);
					AppLog.logInfo(TAG + "tester", "in parseB1_TrackResponseMsg. location put in ETController.hashMapTeleDevNoLocationForThoseQ10QueryResponseReceived for telDevNo: " + machine.getTeleDeviceNo());
				}

			} catch (Exception e) {
				AppLog.logError(TAG + "tester", "Not able to update FLAG_Q10_QUERY_RESPONSE_RECEIVED flag in ETController regarding Q10(B1) response message flag!");
				e.printStackTrace();
			}


		} else {
			AppLog.logError(TAG + "tester", "in parseB1_TrackResponseMsg. location not inserted");
		}
	}

	/**
	 * Same upsert and staleness rule as insertOrUpdateHarvestReportQ10, but the harvest fields are
	 * read from EngineStatusField positions of the E11 body instead of StatsField.
	 */
	public final void insertOrUpdateHarvestReportE11(String date, String time, AlertRecord2 combine, long unixTime, String[] tokens) {
		HarvestCombineDao harvestDao = HarvestCombineDao.getInstance(context);


		EngineHoursReport existingReport = harvestDao.getReportByDate(combine, date);
		EngineHoursReport report;
		if (existingReport == null) {
			report = new EngineHoursReport();
		} else {
			boolean isCurrentHarvestReportOld = DateUtils.isFirstDateTimeBefore(date, time, existingReport.getDate(), existingReport.getTime());
			if (isCurrentHarvestReportOld) { /* Yes. So don't update. */
				AppLog.logWarning(TAG + "tester", "in insertOrUpdateHarvestReportE11. current harvest report old than present in database, so returning");
				return;
			} else {
				AppLog.logInfo(TAG + "tester", "in insertOrUpdateHarvestReportE11. current harvest report is not old, so will upload");
			}
			report = existingReport;
		}

		report.setDate(date);
		report.setTime(time);
		report.setUnixTime(unixTime);
		report.setStatus(combine.getMachineId());
		report.setTeleDeviceNo(combine.getTeleDeviceNo());

		report.setDailyHarvestDist(SmsSender.scaleFuelValue(tokens[EngineStatusField.DAILY_HARVEST_DIST.ordinal()]));
		report.setDailyHarvestTime(SmsSender.scaleFlowValue(tokens[EngineStatusField.DAILY_HARVEST_TIME.ordinal()]));
		report.setDailyManeuverDist(SmsSender.scaleFuelValue(tokens[EngineStatusField.DAILY_MANEUVER_DIST.ordinal()]));
		report.setDailyManeuverTime(SmsSender.scaleFlowValue(tokens[EngineStatusField.DAILY_MANEUVER_TIME.ordinal()]));
		report.setDailyTransportDist(SmsSender.scaleFuelValue(tokens[EngineStatusField.DAILY_TRANSPORT_DIST.ordinal()]));
		report.setDailyTransportTime(SmsSender.scaleFlowValue(tokens[EngineStatusField.DAILY_TRANSPORT_TIME.ordinal()]));
		report.setDailyWaitTime(SmsSender.scaleFlowValue(tokens[EngineStatusField.DAILY_WAIT_TIME.ordinal()]));

		report.setTotalHarvestDist(SmsSender.scaleLengthValue(tokens[EngineStatusField.TOTAL_HARVEST_DIST.ordinal()]));
		report.setTotalHarvestTime(SmsSender.scaleAngleValue(tokens[EngineStatusField.TOTAL_HARVEST_TIME.ordinal()]));
		report.setTotalTransportDist(SmsSender.scaleLengthValue(tokens[EngineStatusField.TOTAL_TRANSPORT_DIST.ordinal()]));
		report.setTotalTransportTime(SmsSender.scaleAngleValue(tokens[EngineStatusField.TOTAL_TRANSPORT_TIME.ordinal()]));
		report.setTotalManeuverDist(SmsSender.scaleLengthValue(tokens[EngineStatusField.TOTAL_MANEUVER_DIST.ordinal()]));
		report.setTotalManeuverTime(SmsSender.scaleAngleValue(tokens[EngineStatusField.TOTAL_MANEUVER_TIME.ordinal()]));
		report.setTotalWaitTime(SmsSender.scaleAngleValue(tokens[EngineStatusField.TOTAL_WAIT_TIME.ordinal()]));

		if (existingReport == null) {
			long rowIDOfAddedRow = harvestDao.insertReport(report);
			if (rowIDOfAddedRow < 0) {
				AppLog.logError(TAG + "tester", "record not added in HarvestReport!");
			} else {
				AppLog.logInfo(TAG + "tester", "record added in HarvestReport at row id: " + rowIDOfAddedRow);
				sendHarvestInsertedBroadcast();
			}
		} else {
			long rowIDOfUpdatedRow = harvestDao.updateReport(report);
			if (rowIDOfUpdatedRow < 0) {
				AppLog.logError(TAG + "tester", "record not updated in HarvestReport!");
			} else {
				AppLog.logInfo(TAG + "tester", "record updated in HarvestReport at row id: " + rowIDOfUpdatedRow);
				sendHarvestInsertedBroadcast();
			}
		}
	}

	/**
	 * Writes the harvest row for the date DateUtils.previousDay returns for the message date,
	 * stamped 235959 but keeping the message's own unix time. There is no staleness check, so an
	 * existing row for that date is always overwritten with these values.
	 */
	public final void insertOrUpdateHarvestReportE16Night(String date, AlertRecord2 combine, long unixTime, String[] tokens) {

		AppLog.logInfo(TAG + "tester", "in insertOrUpdateHarvestReportE16_NightCombine");

		HarvestCombineDao harvestDao = HarvestCombineDao.getInstance(context);

		String previousDateStr = DateUtils.previousDay(date);



		EngineHoursReport existingReport = harvestDao.getReportByDate(combine, previousDateStr);
		EngineHoursReport report;

		if (existingReport == null) {
			report = new EngineHoursReport();
		} else {
			report = existingReport;
		}

		report.setDate(previousDateStr);
		// The fixed end-of-day time means an E11 or Q10 arriving later for the same date compares
		// against 235959 in the staleness checks of the other harvest writers.
		report.setTime("235959");
		report.setUnixTime(unixTime);
		report.setStatus(combine.getMachineId());
		report.setTeleDeviceNo(combine.getTeleDeviceNo());

		report.setDailyHarvestDist(SmsSender.scaleFuelValue(tokens[DailyCumulativeUtilisationField.DAILY_HARVEST_DIST.ordinal()]));
		report.setDailyHarvestTime(SmsSender.scaleFlowValue(tokens[DailyCumulativeUtilisationField.DAILY_HARVEST_TIME.ordinal()]));
		report.setDailyManeuverDist(SmsSender.scaleFuelValue(tokens[DailyCumulativeUtilisationField.DAILY_MANEUVER_DIST.ordinal()]));
		report.setDailyManeuverTime(SmsSender.scaleFlowValue(tokens[DailyCumulativeUtilisationField.DAILY_MANEUVER_TIME.ordinal()]));
		report.setDailyTransportDist(SmsSender.scaleFuelValue(tokens[DailyCumulativeUtilisationField.DAILY_TRANSPORT_DIST.ordinal()]));
		report.setDailyTransportTime(SmsSender.scaleFlowValue(tokens[DailyCumulativeUtilisationField.DAILY_TRANSPORT_TIME.ordinal()]));
		report.setDailyWaitTime(SmsSender.scaleFlowValue(tokens[DailyCumulativeUtilisationField.DAILY_WAIT_TIME.ordinal()]));

		report.setTotalHarvestDist(SmsSender.scaleLengthValue(tokens[DailyCumulativeUtilisationField.TOTAL_HARVEST_DIST.ordinal()]));
		report.setTotalHarvestTime(SmsSender.scaleAngleValue(tokens[DailyCumulativeUtilisationField.TOTAL_HARVEST_TIME.ordinal()]));
		report.setTotalManeuverDist(SmsSender.scaleLengthValue(tokens[DailyCumulativeUtilisationField.TOTAL_MANEUVER_DIST.ordinal()]));
		report.setTotalManeuverTime(SmsSender.scaleAngleValue(tokens[DailyCumulativeUtilisationField.TOTAL_MANEUVER_TIME.ordinal()]));
		report.setTotalTransportDist(SmsSender.scaleLengthValue(tokens[DailyCumulativeUtilisationField.TOTAL_TRANSPORT_DIST.ordinal()]));
		report.setTotalTransportTime(SmsSender.scaleAngleValue(tokens[DailyCumulativeUtilisationField.TOTAL_TRANSPORT_TIME.ordinal()]));
		report.setTotalWaitTime(SmsSender.scaleAngleValue(tokens[DailyCumulativeUtilisationField.TOTAL_WAIT_TIME.ordinal()]));

		if (existingReport == null) {
			long rowIDOfAddedRow = harvestDao.insertReport(report);
			if (rowIDOfAddedRow < 0) {
				AppLog.logError(TAG + "tester", "record not added in HarvestReport!");
			} else {
				AppLog.logInfo(TAG + "tester", "record added in HarvestReport at row id: " + rowIDOfAddedRow);
				sendHarvestInsertedBroadcast();
			}
		} else {
			long rowIDOfUpdatedRow = harvestDao.updateReport(report);
			if (rowIDOfUpdatedRow < 0) {
				AppLog.logError(TAG + "tester", "record not updated in HarvestReport!");
			} else {
				AppLog.logInfo(TAG + "tester", "record updated in HarvestReport at row id: " + rowIDOfUpdatedRow);
				sendHarvestInsertedBroadcast();
			}
		}
	}

	/**
	 * Combine counterpart of initAsTractor: AlertRecord, CombineDao, AlertStore and
	 * CombineJobTimerClearStore. It sets only isCombine.
	 */
	public final void initAsCombine() {
		AppLog.logInfo(TAG + "tester", "in itsCombine");
		alertSettings = new AlertRecord();
		isCombine = true;

		machineStore = CombineDao.getInstance(context);
		alertStore = AlertStore.getInstance(context);
		jobTimerStore = CombineJobTimerClearStore.getInstance(context);
	}

	/**
	 * Builds a tractor work-report row from the message values and inserts it with no duplicate
	 * check, broadcasting on success. Returns the row id, negative on failure.
	 */
	public final long insertWorkReportTractor(double lat, double lng, String date, String time, MachineInfoBase machine, String hourMeterValue, String fuelLevel, int statusCode, long unixTime) {
		AppLog.logInfo(TAG + "tester", "in insertWorkReport_Tractor");
		long rowIDOfAddedRow;

		TractorWorkReportDao workReportStore = TractorWorkReportDao.getInstance(context);

		DeviceSummaryAlt tractorWorkReport = new DeviceSummaryAlt();
		tractorWorkReport.setLatitude(lat);
		tractorWorkReport.setLongitude(lng);
		tractorWorkReport.setDate(date);
		tractorWorkReport.setTime(time);
		tractorWorkReport.setMachineName(machine.getMachineName());
		tractorWorkReport.setMachineId(machine.getMachineId());
		tractorWorkReport.setTeleDeviceNo(machine.getTeleDeviceNo());
		tractorWorkReport.setHourMeterValue(hourMeterValue);
		tractorWorkReport.setFuelLevel(fuelLevel);
		tractorWorkReport.setEngineStatus(statusCode);
		tractorWorkReport.setUnixTime(unixTime);

		rowIDOfAddedRow = workReportStore.addWorkReport(tractorWorkReport);

		if (rowIDOfAddedRow < 0) {
			AppLog.logError(TAG + "tester", "record not added in WorkReportTractor!");
		} else {
			AppLog.logInfo(TAG + "tester", "record added in WorkReportTractor at row id: " + rowIDOfAddedRow);
			sendWorkReportAddBroadcast(machine);
		}
		return rowIDOfAddedRow;
	}

	/**
	 * Inserts or updates the tractor engine-utilisation row for the message date from
	 * EngineUtilisationStatusField positions, skipping the write when the stored row is newer. An
	 * update counts as failed when it changes fewer than one row, and only a successful write
	 * broadcasts.
	 */
	public final void insertOrUpdateEngUtiReportTractor(String date, String time, MachineInfoBase machine, long unixTime, String[] tokens) {

		EngineUtiReportCache engUtiStore = EngineUtiReportCache.getInstance(context);

		AlertBase existingReport = engUtiStore.findByMachineAndDate(machine, date);
		AlertBase report;
		if (existingReport == null) {
			report = new AlertData();
		} else {
			boolean isCurrentEngineUtiReportOld = DateUtils.isFirstDateTimeBefore(date, time, existingReport.getDate(), existingReport.getTime());
			if (isCurrentEngineUtiReportOld) { /* Yes. So don't update. Return */
				AppLog.logWarning(TAG + "tester", "in insertOrUpdateEngUtiReportE11. current eng uti report old than present in database, so returning");
				return;
			} else {
				AppLog.logInfo(TAG + "tester", "in insertOrUpdateEngUtiReportE11. current eng uti report is not old, so will upload");
			}
			report = existingReport;
		}

		report.setDate(date);
		report.setTime(time);
		report.setUnixTime(unixTime);

		report.setMachineId(machine.getMachineId());
		report.setMachineName(machine.getMachineName());
		report.setTeleDeviceNo(machine.getTeleDeviceNo());

		report.setEngineUti1(SmsSender.scaleRateValue(tokens[EngineUtilisationStatusField.ENGINE_UTILISATION_1.ordinal()]));
		report.setEngineUti2(SmsSender.scaleRateValue(tokens[EngineUtilisationStatusField.ENGINE_UTILISATION_2.ordinal()]));
		report.setEngineUti3(SmsSender.scaleRateValue(tokens[EngineUtilisationStatusField.ENGINE_UTILISATION_3.ordinal()]));
		report.setEngineUti4(SmsSender.scaleRateValue(tokens[EngineUtilisationStatusField.ENGINE_UTILISATION_4.ordinal()]));
		report.setEngineUti5(SmsSender.scaleRateValue(tokens[EngineUtilisationStatusField.ENGINE_UTILISATION_5.ordinal()]));
		report.setEngineUti6(SmsSender.scaleRateValue(tokens[EngineUtilisationStatusField.ENGINE_UTILISATION_6.ordinal()]));
		report.setEngineUti7(SmsSender.scaleRateValue(tokens[EngineUtilisationStatusField.ENGINE_UTILISATION_7.ordinal()]));

		report.setCumuEngineUti1(SmsSender.scaleVolumeValue(tokens[EngineUtilisationStatusField.CUMULATIVE_ENGINE_UTILISATION_1.ordinal()]));
		report.setCumuEngineUti2(SmsSender.scaleVolumeValue(tokens[EngineUtilisationStatusField.CUMULATIVE_ENGINE_UTILISATION_2.ordinal()]));
		report.setCumuEngineUti3(SmsSender.scaleVolumeValue(tokens[EngineUtilisationStatusField.CUMULATIVE_ENGINE_UTILISATION_3.ordinal()]));
		report.setCumuEngineUti4(SmsSender.scaleVolumeValue(tokens[EngineUtilisationStatusField.CUMULATIVE_ENGINE_UTILISATION_4.ordinal()]));
		report.setCumuEngineUti5(SmsSender.scaleVolumeValue(tokens[EngineUtilisationStatusField.CUMULATIVE_ENGINE_UTILISATION_5.ordinal()]));
		report.setCumuEngineUti6(SmsSender.scaleVolumeValue(tokens[EngineUtilisationStatusField.CUMULATIVE_ENGINE_UTILISATION_6.ordinal()]));
		report.setCumuEngineUti7(SmsSender.scaleVolumeValue(tokens[EngineUtilisationStatusField.CUMULATIVE_ENGINE_UTILISATION_7.ordinal()]));

		if (existingReport == null) {
			long rowIDOfAddedRow = engUtiStore.insert(report);
			if (rowIDOfAddedRow < 0) {
				AppLog.logError(TAG + "tester", "record not added in EngineUtiReportTractor!");
			} else {
				AppLog.logInfo(TAG + "tester", "record added in EngineUtiReportTractor at row id: " + rowIDOfAddedRow);
				sendEngUtiInsertedBroadcast();
			}
		} else {
			long rowsCount = engUtiStore.update(report);
			if (rowsCount < 1) {
				AppLog.logError(TAG + "tester", "record not updated in EngineUtiReportTractor!");
			} else {
				AppLog.logInfo(TAG + "tester", "record updated in EngineUtiReportTractor at row id: " + rowsCount);
				sendEngUtiInsertedBroadcast();
			}
		}
	}

	/**
	 * Writes the engine-utilisation row for DateUtils.previousDay(date), stamped 235959, for
	 * either machine kind and with no staleness check. Daily utilisation 1 to 7 and cumulative 5
	 * to 7 always come from UtilisationField positions. Cumulative 1 to 4 come from
	 * DailyCumulativeUtilisationField positions when the sender is a combine.
	 */
	public final void insertOrUpdateEngUtiReportNight(String date, MachineInfoBase machine, long unixTime, String[] tokens) {
		AppLog.logInfo(TAG + "tester", "in insertOrUpdateEngUtiReportE16_Night");

		// Requires isTractor or isCombine; with neither set, utiDao stays null before the lookup
		// below.
		EngineUtiReportDao utiDao = null;
		if (isTractor) {
			utiDao = EngineUtiReportCache.getInstance(context);
		} else if (isCombine) {
			utiDao = EngineUtiCombineDao.getInstance(context);
		}

		AlertBase engUtiReport = null;

		String previousDateStr = DateUtils.previousDay(date);

		AlertBase existingReport = utiDao.findByMachineAndDate(machine, previousDateStr);
		if (existingReport == null) {
			if (isTractor) {
				engUtiReport = new AlertData();
			} else if (isCombine) {
				engUtiReport = new EngineHoursAlert();
			}
		} else {
			engUtiReport = existingReport;
		}

		engUtiReport.setDate(previousDateStr);
		engUtiReport.setTime("235959");
		engUtiReport.setUnixTime(unixTime);

		engUtiReport.setMachineId(machine.getMachineId());
		engUtiReport.setMachineName(machine.getMachineName());
		engUtiReport.setTeleDeviceNo(machine.getTeleDeviceNo());

		engUtiReport.setEngineUti1(SmsSender.scaleRateValue(tokens[UtilisationField.ENGINE_UTILISATION_1.ordinal()]));
		engUtiReport.setEngineUti2(SmsSender.scaleRateValue(tokens[UtilisationField.ENGINE_UTILISATION_2.ordinal()]));
		engUtiReport.setEngineUti3(SmsSender.scaleRateValue(tokens[UtilisationField.ENGINE_UTILISATION_3.ordinal()]));
		engUtiReport.setEngineUti4(SmsSender.scaleRateValue(tokens[UtilisationField.ENGINE_UTILISATION_4.ordinal()]));
		engUtiReport.setEngineUti5(SmsSender.scaleRateValue(tokens[UtilisationField.ENGINE_UTILISATION_5.ordinal()]));
		engUtiReport.setEngineUti6(SmsSender.scaleRateValue(tokens[UtilisationField.ENGINE_UTILISATION_6.ordinal()]));
		engUtiReport.setEngineUti7(SmsSender.scaleRateValue(tokens[UtilisationField.ENGINE_UTILISATION_7.ordinal()]));

		// For a combine the first cumulative value is read at
		// CUMULATIVE_ENGINE_UTILIZATION_0_900's ordinal, and likewise up to the 2000_3000 bucket
		// for value 4. A tractor reads all seven from UtilisationField.
		engUtiReport.setCumuEngineUti1(SmsSender.scaleVolumeValue(tokens[(isCombine ? DailyCumulativeUtilisationField.CUMULATIVE_ENGINE_UTILIZATION_0_900 : UtilisationField.CUMULATIVE_ENGINE_UTILISATION_1).ordinal()]));
		engUtiReport.setCumuEngineUti2(SmsSender.scaleVolumeValue(tokens[(isCombine ? DailyCumulativeUtilisationField.CUMULATIVE_ENGINE_UTILIZATION_900_1500 : UtilisationField.CUMULATIVE_ENGINE_UTILISATION_2).ordinal()]));
		engUtiReport.setCumuEngineUti3(SmsSender.scaleVolumeValue(tokens[(isCombine ? DailyCumulativeUtilisationField.CUMULATIVE_ENGINE_UTILIZATION_1500_2000 : UtilisationField.CUMULATIVE_ENGINE_UTILISATION_3).ordinal()]));
		engUtiReport.setCumuEngineUti4(SmsSender.scaleVolumeValue(tokens[(isCombine ? DailyCumulativeUtilisationField.CUMULATIVE_ENGINE_UTILIZATION_2000_3000 : UtilisationField.CUMULATIVE_ENGINE_UTILISATION_4).ordinal()]));
		engUtiReport.setCumuEngineUti5(SmsSender.scaleVolumeValue(tokens[UtilisationField.CUMULATIVE_ENGINE_UTILISATION_5.ordinal()]));
		engUtiReport.setCumuEngineUti6(SmsSender.scaleVolumeValue(tokens[UtilisationField.CUMULATIVE_ENGINE_UTILISATION_6.ordinal()]));
		engUtiReport.setCumuEngineUti7(SmsSender.scaleVolumeValue(tokens[UtilisationField.CUMULATIVE_ENGINE_UTILISATION_7.ordinal()]));

		if (existingReport == null) {
			long rowIDOfAddedRowEngineUti = utiDao.insert(engUtiReport);
			if (rowIDOfAddedRowEngineUti < 0) {
				AppLog.logError(TAG + "tester", "record not added in EngineUtiReportTractor!");
			} else {
				AppLog.logInfo(TAG + "tester", "record added in EngineUtiReportTractor at row id: " + rowIDOfAddedRowEngineUti);
				sendEngUtiInsertedBroadcast();
			}
		} else {
			long rowsCount = utiDao.update(engUtiReport);
			if (rowsCount < 1) {
				AppLog.logError(TAG + "tester", "record not updated in EngineUtiReportTractor!");
			} else {
				AppLog.logInfo(TAG + "tester", "record updated in EngineUtiReportTractor at row id: " + rowsCount);
				sendEngUtiInsertedBroadcast();
			}
		}
	}

	/**
	 * Combine E11 engine-utilisation upsert with the same staleness rule as the tractor version.
	 * It fills only four daily and four cumulative fields from EngineStatusField positions, so
	 * fields 5 to 7 keep their earlier values, or stay unset on a new row. It sets no machine
	 * name, and an update counts as failed only when negative.
	 */
	public final void insertOrUpdateEngUtiReportCombine(String date, String time, AlertRecord2 combine, long unixTime, String[] tokens) {
		AppLog.logInfo(TAG + "tester", "in insertOrUpdateEngUtiReportE11");
		EngineUtiCombineDao combineDao = EngineUtiCombineDao.getInstance(context);

		AlertBase existingReport = combineDao.findByMachineAndDate(combine, date);
		AlertBase report;
		if (existingReport == null) {
			report = new EngineHoursAlert();
		} else {
			boolean isCurrentEngineUtiReportOld = DateUtils.isFirstDateTimeBefore(date, time, existingReport.getDate(), existingReport.getTime());
			if (isCurrentEngineUtiReportOld) { /* Yes. So don't update. Return */
				AppLog.logWarning(TAG + "tester", "in insertOrUpdateEngUtiReportE11. current eng uti report old than present in database, so returning");
				return;
			} else {
				AppLog.logInfo(TAG + "tester", "in insertOrUpdateEngUtiReportE11. current eng uti report is not old, so will upload");
			}
			report = existingReport;
		}

		report.setDate(date);
		report.setTime(time);
		report.setUnixTime(unixTime);
		report.setMachineId(combine.getMachineId());
		report.setTeleDeviceNo(combine.getTeleDeviceNo());

		report.setEngineUti1(SmsSender.scaleRateValue(tokens[EngineStatusField.DAILY_ENGINE_UTILIZATION_0_900.ordinal()]));
		report.setEngineUti2(SmsSender.scaleRateValue(tokens[EngineStatusField.DAILY_ENGINE_UTILIZATION_900_1500.ordinal()]));
		report.setEngineUti3(SmsSender.scaleRateValue(tokens[EngineStatusField.DAILY_ENGINE_UTILIZATION_1500_2000.ordinal()]));
		report.setEngineUti4(SmsSender.scaleRateValue(tokens[EngineStatusField.DAILY_ENGINE_UTILIZATION_2000_3000.ordinal()]));

		report.setCumuEngineUti1(SmsSender.scaleVolumeValue(tokens[EngineStatusField.CUMULATIVE_ENGINE_UTILIZATION_0_900.ordinal()]));
		report.setCumuEngineUti2(SmsSender.scaleVolumeValue(tokens[EngineStatusField.CUMULATIVE_ENGINE_UTILIZATION_900_1500.ordinal()]));
		report.setCumuEngineUti3(SmsSender.scaleVolumeValue(tokens[EngineStatusField.CUMULATIVE_ENGINE_UTILIZATION_1500_2000.ordinal()]));
		report.setCumuEngineUti4(SmsSender.scaleVolumeValue(tokens[EngineStatusField.CUMULATIVE_ENGINE_UTILIZATION_2000_3000.ordinal()]));
		if (existingReport == null) {
			long rowIDOfAddedRow = combineDao.insert(report);
			if (rowIDOfAddedRow < 0) {
				AppLog.logError(TAG + "tester", "record not added in EngineUtiReport!");
			} else {
				AppLog.logInfo(TAG + "tester", "record added in EngineUtiReport at row id: " + rowIDOfAddedRow);
				sendEngUtiInsertedBroadcast();
			}
		} else {
			long rowIDOfUpdatedRow = combineDao.update(report);
			if (rowIDOfUpdatedRow < 0) {
				AppLog.logError(TAG + "tester", "record not updated in EngineUtiReport!");
			} else {
				AppLog.logInfo(TAG + "tester", "record updated in EngineUtiReport at row id: " + rowIDOfUpdatedRow);
				sendEngUtiInsertedBroadcast();
			}
		}
	}

	/**
	 * Adds a combine work-report row unless WorkReportStore already holds one with identical
	 * values. In that case it returns -1 without writing or broadcasting, so callers cannot tell a
	 * duplicate from a failed insert by the return value alone. scaledAreaValue is stored as the
	 * grain tank count.
	 */
	public final long insertWorkReportCombine(String date, String time, AlertRecord2 combine, String hourMeterValue, String fuelLevel, String scaledAreaValue, String scaledThreshingHour, int statusCode, long unixTime) {

		long rowIDOfAddedRow;

		WorkReportStore workReportStore = WorkReportStore.getInstance(context);

		// Every argument takes part in the match, so only an exact repeat is skipped; a change in
		// any one value, such as the fuel level, creates a new row.
		boolean flag_already_processed = workReportStore.hasMatchingReport(combine, date, time, hourMeterValue, fuelLevel, scaledAreaValue, scaledThreshingHour, statusCode, unixTime);

		if (flag_already_processed) { /* reduces redundancy */
			AppLog.logInfo(TAG + "tester", "in insertWorkReport. WorkReportCombine already present with same values for the combine. So duplicate entry. Not adding, returning");
			return -1;
		}
		CombineWorkReport report = new CombineWorkReport();

		report.setDate(date);
		report.setTime(time);
		report.setMachineId(combine.getMachineId());
		report.setTeleDeviceNo(combine.getTeleDeviceNo());
		report.setHourMeterValue(hourMeterValue);

		report.setFuelLevel(fuelLevel);
		report.setGrainTankCount(scaledAreaValue);
		report.setThreshingHours(scaledThreshingHour);
		report.setEngineStatus(statusCode);
		report.setUnixTime(unixTime);

		rowIDOfAddedRow = workReportStore.addWorkReport(report);
        if (rowIDOfAddedRow < 0) {
            AppLog.logError(TAG + "tester", "record not added in WorkReportCombine!");
        } else {
			AppLog.logInfo(TAG + "tester", "record added in WorkReportCombine at row id: " + rowIDOfAddedRow);
			sendWorkReportAddBroadcast(combine);
		}
		return rowIDOfAddedRow;
	}

	/**
	 * Sent by parseAcreEvent after a successful insert. The machine is parked in the static
	 * ConfigReceiver.alertSettings, which is a different field from this task's own alertSettings.
	 */
	public final void sendAcreReportAddBroadcast(MachineInfoBase tractor) {
		Intent intent = new Intent("jd.acre_report_added_action");
		ConfigReceiver.alertSettings = tractor;
		boolean broadcastSent = android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		AppLog.logInfo(TAG + "tester", "in sendAcreReportAddBroadcast. broadcastSent: " + broadcastSent);
	}

	/**
	 * Entry point used by every parser. It passes 0 as recordNo and lets the doubles box to
	 * Double.
	 */
	public final boolean insertLocation(double lat, double lng, String date, String time, String msgSenderNo, long unixTime, int machineId, String machineName) {
		return insertLocationRecord(lat, lng, date, time, msgSenderNo, unixTime, machineId, machineName, 0);
	}

	/**
	 * Stores one non-trace position (trace point 0) in the location table of the current machine
	 * kind. Returns true only when the insert gave a non-negative row id. The null check matters
	 * only for callers passing Double directly, since values boxed from insertLocation's
	 * primitives are never null. isTractor or isCombine must be set, or no DAO is chosen.
	 */
	public final boolean insertLocationRecord(Double lat, Double lng, String date, String time, String msgSenderNo, long unixTime, int machineId, String machineName, int recordNo) {
		boolean recordInserted = false;

		if (lat == null || lng == null) {
			AppLog.logInfo(TAG + "tester", "in insertLocation. location not added as lat or long is null");
			return recordInserted;
		}

		MeterReadingBase loc = null;
		LocationRepository locationDao = null;
		if (isTractor) {
			loc = new MeterReadingAlt();
			locationDao = TractorLocationDao.getInstance(context);
		} else if (isCombine) {
			loc = new MeterReading();
			locationDao = LocationDb.getInstance(context);
		}
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		loc.setDate(date);
		loc.setTime(time);
		loc.setTeleDeviceNo(msgSenderNo);
		loc.setMachineId(machineId);
		loc.setMachineName(machineName);
		loc.setUnixTime(unixTime);
		loc.setTracePoint(0);


		long rowIDLatLng = locationDao.insert(loc);

		if (rowIDLatLng < 0) {
			AppLog.logError(TAG + "tester", "in insertLocation. record not added in Location!");
		} else {
			AppLog.logInfo(TAG + "tester", "in insertLocation. record -latitude: " + lat + "  longitude: " + lng + "" +
					"added in Location at row id: " + rowIDLatLng);
			recordInserted = true;
		}

		return recordInserted;
	}

	/**
	 * Finds which registered machine sent a message and switches this task to that machine's mode.
	 * Both flags are cleared first, tractors are searched before combines, and combines only when
	 * no tractor matched. An exact case-insensitive match returns the sender string as given; a
	 * PhoneNumberUtils.compare match returns the stored device number. Returns null when nothing
	 * matches, leaving both flags false but the store fields from any earlier call.
	 */
	public final String getCorrectedSenderAddress(String msgSenderNo) {
		AppLog.logInfo(TAG + "tester", "in getCorrectedSenderAddress");

		String correctedSenderAddress = null;
		isTractor = false;
		isCombine = false;

		// Both lists are read fresh on every call instead of from the machines field, so machines
		// added after construction are still recognised here.
		ArrayList<MachineInfoBase> machineList = MachineDao.getInstance(context).listTractors();
		ArrayList<MachineInfoBase> combineList = CombineDao.getInstance(context).listTractors();

		if (machineList != null && machineList.size() > 0) {

			for (MachineInfoBase tractor : machineList) {/* To check in tractor */
				String tele_device_no = tractor.getTeleDeviceNo();

				// Machines with an empty device number are skipped and can never match a sender.
				if(!TextUtils.isEmpty(tele_device_no)){

					if (msgSenderNo.equalsIgnoreCase(tele_device_no)) {   /* To check exact number */
						correctedSenderAddress = msgSenderNo;
						initAsTractor();
						break;
					}
					else if (PhoneNumberUtils.compare(msgSenderNo, tele_device_no)) {/* same number written differently, e.g. with or without a country code */
						initAsTractor();
						correctedSenderAddress = tele_device_no;
						break;
					}
				}
			}
		} else {
			AppLog.logError(TAG + "tester", "in getCorrectedSenderAddress. machineList null or empty");
		}

		AppLog.logInfo(TAG + "tester", "in getCorrectedSenderAddress. not found for tractor, now chacking for combine");
		// Combines are searched only if no tractor matched, so a number registered as both
		// resolves to the tractor.
		if (!isTractor) {
			if (combineList != null && combineList.size() > 0) {
				for (MachineInfoBase combine : combineList) {/* To check in combine */
					String tele_device_no = combine.getTeleDeviceNo();
					AppLog.logInfo(TAG + "tester", "in getCorrectedSenderAddress. combine.getTele_device_no(): " + tele_device_no + "...senderNo: " + msgSenderNo);
					if (!TextUtils.isEmpty(tele_device_no)) {

						if (msgSenderNo.equalsIgnoreCase(tele_device_no)) {   /* To check exact number */
							correctedSenderAddress = msgSenderNo;
							initAsCombine();
							break;
						}
						else if (PhoneNumberUtils.compare(msgSenderNo, tele_device_no)) {/* same number written differently, e.g. with or without a country code */
							initAsCombine();
							correctedSenderAddress = tele_device_no;
							break;
						}
					}
				}
			} else {
				AppLog.logError(TAG + "tester", "in getCorrectedSenderAddress. machineList null or empty");
			}
		}
		AppLog.logInfo(TAG + "tester", "in getCorrectedSenderAddress. returning correctedSenderAddress: " + correctedSenderAddress);
		return correctedSenderAddress;
	}

}
