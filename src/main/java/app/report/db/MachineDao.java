/*
 * Maps rows of the "machine" table to and from MachineInfo objects through the DatabaseManager
 * singleton. One shared instance comes from getInstance, which also stores a Context. Every data
 * method fetches the DatabaseManager again with that stored context, so getInstance must first be
 * called with a non-null context. Reads query with machineColumns and hand the cursor to
 * cursorToMachine. Writes copy a MachineInfoBase's getters into ContentValues. Failures are caught
 * and printed, so callers get -1 or null instead of an exception.
 */
package app.report.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.util.AppLog;

import java.util.ArrayList;

/**
 * Besides the repository overrides, adds insert, delete and lookups by id or name, all on the same
 * "machine" table.
 */
public class MachineDao extends TractorRepository{

	/**
	 * Tag passed to AppLog for every log line written by this class.
	 */
	public static final String TAG = "x";

	/**
	 * Reassigned at the start of each data method rather than once, so it always reflects the
	 * DatabaseManager for the stored appContext.
	 */
	public DatabaseManager helper;
	/**
	 * Static and written only while it is still null, so the first non-null context handed to
	 * getInstance is kept and later contexts are ignored.
	 */
	public static Context appContext;
	public static MachineDao instance;

	/**
	 * Projection used by every query here; each name must match one that cursorToMachine reads, or
	 * the lookup of that column fails.
	 */
	public String[] machineColumns = {
			"machine_id",
			"machine_name",
			"tele_device_no",
			"beacon_interval",
			"auto_alert_flag",
			"fence_status",
			"latitude",
			"longitude",
			"date",
			"time",
			"unix_time",
			"share_alerts_information",
			"flag_response_Q_setting_change",
			"flagResponse_I_SettingChange",
			"engine_rpm_value",
			"engine_coolant_temp",
			"fuel_level",
			"engine_hours",
			"job_timer",
			"service_timer",
			"cumulative_acres",
			"dealer_no",
			"date_q3",
			"time_q3",
			"unix_time_q3",
			"workReportEnabled",
			"acreReportEnabled",
			"exportEnabled"

	};

	/**
	 * Synchronized so concurrent first calls build a single instance. If the first caller passes
	 * null, appContext stays null and a later call can still set it.
	 */
	public static synchronized MachineDao getInstance(Context context) {

		if (appContext == null){
			appContext = context;
		}
		if (instance == null){
			instance = new MachineDao();
		}
		
		return instance;
	}

	/* (non-Javadoc)
	 * @see app.report.db.TractorRepository#listTractors()
	 */
	@Override
	public ArrayList<MachineInfoBase> listTractors() {
		// Returns null, not an empty list, when the table has no rows or the query throws, so
		// callers must null-check. Three stored machines give a list of three MachineInfo objects
		// in cursor order.
		Cursor cursor = null;
		ArrayList<MachineInfoBase> list = null;
		MachineInfoBase machine = null;
		try {

			helper = DatabaseManager.getInstance(appContext);
			cursor = helper.query("machine", machineColumns, null,
					null, null, null, null, null);

			// moveToFirst positions the cursor on row one, which cursorToMachine reads; on an
			// empty result the list is never created.
			if (cursor.moveToFirst()){
				list = new ArrayList<MachineInfoBase>();
				do {
					machine = cursorToMachine(cursor);
					list.add(machine);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Closing in finally releases the cursor even when row conversion throws part way
			// through.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}

	/* (non-Javadoc)
	 * @see app.report.db.TractorRepository#countByTractor(app.alert.model.MachineInfoBase)
	 */
	@Override
	public int countByTractor(MachineInfoBase tractor) {
		// Despite its name this method writes every listed column of the row whose machine_id
		// equals the tractor's id and returns the affected row count. It returns 0 when no row
		// matches and -1 when an exception is caught.
		int numRowsUpdated = -1;
		try {

			helper = DatabaseManager.getInstance(appContext);
			// machine_id is left out of the values, so the key of the updated row never changes.
			ContentValues values = new ContentValues();

			values.put("machine_name", tractor.getMachineName());
			values.put("tele_device_no", tractor.getTeleDeviceNo());
			values.put("beacon_interval", tractor.getBeaconInterval());
			values.put("auto_alert_flag", tractor.getAutoAlertFlag());
			values.put("fence_status", tractor.getFenceStatus());

			values.put("latitude", tractor.getLatitude());
			values.put("longitude", tractor.getLongitude());
			values.put("date", tractor.getDate());
			values.put("time", tractor.getTime());
			values.put("unix_time", tractor.getUnixTime());

			values.put("share_alerts_information", tractor.getAutoAlertFlag());
			values.put("flag_response_Q_setting_change",
					tractor.getFlagResponseQSettingChange());
			values.put("flagResponse_I_SettingChange",
					tractor.getFlagResponseISettingChange());

			values.put("engine_rpm_value", tractor.getEngineRpmValue());
			values.put("engine_coolant_temp", tractor.getEngineCoolantTemp());
			values.put("fuel_level", tractor.getFuelLevel());
			values.put("engine_hours", tractor.getEngineHours());
			values.put("job_timer", tractor.getJobTimer());
			values.put("service_timer", tractor.getServiceTimer());
			values.put("cumulative_acres", tractor.getCumulativeAcres());
			values.put("dealer_no", tractor.getDealerNo());

			values.put("date_q3", tractor.getDateQ3());
			values.put("time_q3", tractor.getTimeQ3());
			values.put("unix_time_q3", tractor.getUnixTimeQ3());

			values.put("workReportEnabled", tractor.getWorkReportEnabled());
			values.put("acreReportEnabled", tractor.getAcreReportEnabled());
			values.put("exportEnabled", tractor.getExportEnabled());

			// The id is bound as a string argument to the "machine_id = ? " placeholder rather
			// than concatenated into the clause.
			numRowsUpdated = helper.update(
					"machine",
					values,
					"machine_id = ? ",
					new String[] { String.valueOf(tractor
							.getMachineId()) });
		} catch (Exception e) {
			e.printStackTrace();
			numRowsUpdated = -1;
		} 
		return numRowsUpdated;
	}

	/**
	 * Converts only the row the cursor currently points at; the caller must have moved it to a
	 * valid row first. The getCount check tests for an empty result, not the cursor position. A
	 * null or empty cursor is logged and yields null.
	 */
	public MachineInfo cursorToMachine(Cursor cursor) {

		MachineInfo machine = null;
		if (cursor != null && cursor.getCount() > 0) {
			machine = new MachineInfo();
			// getColumnIndexOrThrow throws IllegalArgumentException for a missing column, and the
			// thrown exception reaches the caller's catch block, which then returns null or stops
			// the list.
			machine.setMachineId(cursor.getInt(cursor
					.getColumnIndexOrThrow("machine_id")));
			machine.setMachineName(cursor.getString(cursor
					.getColumnIndexOrThrow("machine_name")));
			machine.setTeleDeviceNo(cursor.getString(cursor
					.getColumnIndexOrThrow("tele_device_no")));
			machine.setBeaconInterval(cursor.getString(cursor
					.getColumnIndex("beacon_interval")));

			machine.setAutoAlertFlag(cursor.getInt(cursor
					.getColumnIndex("auto_alert_flag")));

			machine.setFenceStatus(cursor.getInt(cursor
					.getColumnIndex("fence_status")));
			machine.setLatitude(cursor.getDouble(cursor
					.getColumnIndex("latitude")));
			machine.setLongitude(cursor.getDouble(cursor
					.getColumnIndex("longitude")));
			machine.setDate(cursor.getString(cursor
					.getColumnIndex("date")));
			machine.setTime(cursor.getString(cursor
					.getColumnIndex("time")));

			machine.setUnixTime(cursor.getLong(cursor
					.getColumnIndex("unix_time")));
			machine.setShareAlertsInformation(cursor.getString(cursor
					.getColumnIndex("share_alerts_information")));
			machine.setFlagResponseQSettingChange(cursor.getInt(cursor
					.getColumnIndex("flag_response_Q_setting_change")));
			machine.setFlagResponseISettingChange(cursor.getInt(cursor
					.getColumnIndex("flagResponse_I_SettingChange")));
			machine.setEngineRpmValue(cursor.getString(cursor
					.getColumnIndex("engine_rpm_value")));
			machine.setEngineCoolantTemp(cursor.getString(cursor
					.getColumnIndex("engine_coolant_temp")));
			machine.setFuelLevel(cursor.getString(cursor
					.getColumnIndex("fuel_level")));
			machine.setEngineHours(cursor.getString(cursor
					.getColumnIndex("engine_hours")));
			machine.setJobTimer(cursor.getString(cursor
					.getColumnIndex("job_timer")));
			machine.setServiceTimer(cursor.getString(cursor
					.getColumnIndex("service_timer")));
			machine.setCumulativeAcres(cursor.getString(cursor
					.getColumnIndex("cumulative_acres")));
			machine.setDealerNo(cursor.getString(cursor
					.getColumnIndex("dealer_no")));

			machine.setDateQ3(cursor.getString(cursor
					.getColumnIndex("date_q3")));
			machine.setTimeQ3(cursor.getString(cursor
					.getColumnIndex("time_q3")));
			machine.setUnixTimeQ3(cursor.getLong(cursor
					.getColumnIndex("unix_time_q3")));

			machine.setWorkReportEnabled(cursor.getInt(cursor
					.getColumnIndex("workReportEnabled")));
			machine.setExportEnabled(cursor.getInt(cursor
					.getColumnIndex("exportEnabled")));
			machine.setAcreReportEnabled(cursor.getInt(cursor
					.getColumnIndex("acreReportEnabled")));


		} else {
			AppLog.logInfoWithTrace(TAG, "cursor null or 0 size");
		}

		return machine;
	}

	/**
	 * Removes rows by machine_id and returns the number deleted: 0 with an error log when no row
	 * matched, -1 if an exception was caught.
	 */
	public int deleteMachine(MachineInfoBase machine) {
		int numRowsDeleted =-1;
		try {
			helper = DatabaseManager.getInstance(appContext);
			numRowsDeleted = helper.delete(
					"machine",
					"machine_id = ? ",
					new String[] { String.valueOf(machine
							.getMachineId()) });
			if (numRowsDeleted > 0){
				AppLog.logInfoWithTrace(TAG, "in deleteTractor. delete successful");
			}
			else{
				AppLog.logError(TAG, "in deleteTractor. delete failed");
			}
		} catch (Exception e) {
			e.printStackTrace();

		} 

		return numRowsDeleted;
	}

	/**
	 * Builds the same column set as countByTractor but without machine_id, so the new row's id
	 * comes from the table definition. Returns the value reported by helper.insert, or -1 if an
	 * exception is caught.
	 */
	public long insertMachine(MachineInfoBase tractor) {
		long rowIDOfNewlyInsertedRow = -1;
		try {
			helper = DatabaseManager.getInstance(appContext);
			ContentValues values = new ContentValues();

			values.put("machine_name", tractor.getMachineName());
			values.put("tele_device_no", tractor.getTeleDeviceNo());
			values.put("beacon_interval", tractor.getBeaconInterval());
			values.put("auto_alert_flag", tractor.getAutoAlertFlag());
			values.put("fence_status", tractor.getFenceStatus());

			values.put("latitude", tractor.getLatitude());
			values.put("longitude", tractor.getLongitude());
			values.put("date", tractor.getDate());
			values.put("time", tractor.getTime());
			values.put("unix_time", tractor.getUnixTime());

			values.put("share_alerts_information", tractor.getAutoAlertFlag());
			values.put("flag_response_Q_setting_change",
					tractor.getFlagResponseQSettingChange());
			values.put("flagResponse_I_SettingChange",
					tractor.getFlagResponseISettingChange());

			values.put("engine_rpm_value", tractor.getEngineRpmValue());
			values.put("engine_coolant_temp", tractor.getEngineCoolantTemp());
			values.put("fuel_level", tractor.getFuelLevel());
			values.put("engine_hours", tractor.getEngineHours());
			values.put("job_timer", tractor.getJobTimer());
			values.put("service_timer", tractor.getServiceTimer());
			values.put("cumulative_acres", tractor.getCumulativeAcres());
			values.put("dealer_no", tractor.getDealerNo());

			values.put("date_q3", tractor.getDateQ3());
			values.put("time_q3", tractor.getTimeQ3());
			values.put("unix_time_q3", tractor.getUnixTimeQ3());

			values.put("workReportEnabled", tractor.getWorkReportEnabled());
			values.put("acreReportEnabled", tractor.getAcreReportEnabled());
			values.put("exportEnabled", tractor.getExportEnabled());
			rowIDOfNewlyInsertedRow = helper.insert(
					"machine", null, values);

			// The success message is logged only for a non-negative row id.
			if (rowIDOfNewlyInsertedRow > -1) {
				AppLog.logInfoWithTrace(TAG,
						"in insertTractor. Tractor added at row. rowIDOfNewlyInsertedRow: "
								+ rowIDOfNewlyInsertedRow
								+ " inserting initial values in AlertTractor");
			}
		} catch (Exception e) {
			e.printStackTrace();

		} 

		return rowIDOfNewlyInsertedRow;
	}

	/* (non-Javadoc)
	 * @see app.report.db.TractorRepository#findTractor(java.lang.String)
	 */
	@Override
	public MachineInfo findTractor(String deviceNumber) {
		// Looks up a machine by tele_device_no. When several rows share the number, only the first
		// row the query returns is converted. No match yields null.
		Cursor cursor = null;
		MachineInfo machine = null;
		try {
			helper = DatabaseManager.getInstance(appContext);
			cursor = helper.query("machine",
					machineColumns, "tele_device_no = ? ", new String[] { String
							.valueOf(deviceNumber) }, null, null, null,
							null);
			// The boolean from moveToFirst is ignored; an empty result is still handled because
			// cursorToMachine checks getCount and returns null.
			if (cursor != null) {
				cursor.moveToFirst();
			}

			machine = cursorToMachine(cursor);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return machine;
	}

	/**
	 * Same lookup pattern as findTractor but keyed on machine_id, which is converted to a string
	 * for the bound argument.
	 */
	public MachineInfo findByMachineId(int machineId) {
		Cursor cursor = null;
		MachineInfo machine = null;
		try {
			helper = DatabaseManager.getInstance(appContext);
			cursor = helper.query("machine",
					machineColumns, "machine_id = ? ", new String[] { String
							.valueOf(machineId) }, null, null, null,
							null);
			
			if (cursor != null) {
				cursor.moveToFirst();
			}

			machine = cursorToMachine(cursor);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return machine;
	}



	/**
	 * Matches machine_name exactly through a bound argument. The first matching row is returned,
	 * null when none match, and String.valueOf turns a null name into the text "null" before
	 * binding.
	 */
	public MachineInfo findByMachineName(String machineName) {
		Cursor cursor = null;
		MachineInfo machine = null;
		try {
			helper = DatabaseManager.getInstance(appContext);
			cursor = helper.query("machine",
					machineColumns, "machine_name=?", new String[] { String
							.valueOf(machineName) }, null, null, null,
							null);
			if (cursor != null) {
				cursor.moveToFirst();
			}

			machine = cursorToMachine(cursor);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Closes the cursor here because cursorToMachine has already copied every needed value
			// into the MachineInfo.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return machine;
	}


}
