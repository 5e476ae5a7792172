/*
 * Persists machine alerts in an "alert" SQLite table and reads them back for reports, as a
 * singleton whose static Context and display labels are set the first time getInstance runs.
 * Writes go through toContentValues and insert, and reads come back row by row through
 * cursorToAlert into AlertDetails objects. Queries are keyed by machine id and, as needed, by
 * alert_type, date or seen_status, where 0 means unseen and 1 means seen. getAlertLabel and
 * isAlertActive turn an alert type and its integer status into a localized label for the per-date
 * summaries. Every database method catches its own exceptions, prints them and returns a fallback
 * value.
 */
package app.report.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.wellatec.jdlinkmobile.R;

import app.alert.model.Alert;
import app.alert.model.AlertDetails;
import app.alert.model.MachineInfoBase;
import app.util.AppLog;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AlertStore2 extends ReportRepository {

	/**
	 * Lazily created by getInstance; getInstance is synchronized, but the other methods are not.
	 */
	public static AlertStore2 instance = null;
	/**
	 * Reassigned from DatabaseManager.getInstance(context) at the start of each database method,
	 * so it never has to be set beforehand.
	 */
	public DatabaseManager dbHelper;
	/**
	 * Set only once, by the first getInstance call; a Context passed to any later call is ignored.
	 */
	public static Context context = null;
	public static final String TAG = "f";
	/**
	 * Localized strings filled by the constructor; they stay null until the first instance is
	 * built, so getAlertLabel returns null labels before then.
	 */
	public static String activeLabel, deactivatedLabel, activeSimCardLabel,
			activeSimCoverLabel, deActiveSimCardLabel, deActiveSimCoverLabel,
			activeBattery, deActiveBattery, serviceDueLabel, serviceDoneLabel,
			jobTimerClearedLabel, keyRemovedLabel;

	/**
	 * Projection for the full-row queries; cursorToAlert looks columns up by name, so it needs a
	 * cursor that projects every column listed here.
	 */
	public static final String[] alertColumns = { "alert_id",
			"alert_type", "date", "time",
			"latitude", "longitude", "hour_meter_value",
			"alert_status", "machine_id",
			"unix_time", "seen_status",
			"machine_name", "tele_device_no",
			"vehicle_battery_presence", "sim_cover_tamper", "sim_card_tamper",
			"battery_charge_error", "engine_oil_pressure_low",
			"air_filter_restrict", "engine_coolant_temperature_high",
			"low_fuel_level", "job_timer_cleared", "service_due",
			"fuel_level_change", "vehicle_not_moving_engine_on",
			"vehicle_moving_engine_off", "engine_status",
			"gps_antena_tampered", "key_removed" };

	/**
	 * Order matters: getAlertSummaries reads these by position, with 0 as the type, 1 the time, 2
	 * the hour meter and 3 the status.
	 */
	public static final String[] summaryColumns = { "alert_type",
			"time", "hour_meter_value", "alert_status" };

	/**
	 * Reads the static context, so context must be set before construction; getInstance assigns it
	 * first for this reason.
	 */
	public AlertStore2() {
		
		activeLabel = context.getString(R.string.active_label);
		deactivatedLabel = context.getString(R.string.deactivated_label);
		activeSimCardLabel = context.getString(R.string.active_sim_card_label);
		deActiveSimCardLabel = context
				.getString(R.string.de_active_sim_card_label);
		activeSimCoverLabel = context.getString(R.string.active_sim_cover_label);
		deActiveSimCoverLabel = context
				.getString(R.string.de_active_sim_cover_label);
		activeBattery = context.getString(R.string.active_battery);
		deActiveBattery = context.getString(R.string.de_active_battery);
		serviceDueLabel = context.getString(R.string.service_due);
		serviceDoneLabel = context.getString(R.string.service_done);
		jobTimerClearedLabel = context.getString(R.string.job_timer_cleared);
		keyRemovedLabel = context.getString(R.string.key_removed);
	}

	/**
	 * The first call fixes both the Context and the instance; for example, a later call with
	 * another Context still returns the first instance, built with the first Context.
	 */
	public static synchronized AlertStore2 getInstance(Context ctx) {
		if (context == null) {
			context = ctx;
		}
		if (instance == null) {
			instance = new AlertStore2();
		}
		return instance;
	}

	/**
	 * Despite its name, this groups by alert type: it runs one query per entry in
	 * AlertDetails.alertTypeNames and keeps only unseen rows for the machine. Every type gets a
	 * key, with an empty list when no rows match. If an exception stops the loop, the map holds
	 * only the types finished so far; if the DatabaseManager lookup itself fails, the result is
	 * null.
	 */
	@Override
	public HashMap<String, ArrayList<Alert>> groupByDate(MachineInfoBase machine) {
		ArrayList<Alert> alertsPerDay = null;
		HashMap<String, ArrayList<Alert>> outerHashMap = null;
		Cursor cursor = null;
		try {
			dbHelper = DatabaseManager.getInstance(context);
			outerHashMap = new HashMap<String, ArrayList<Alert>>();
			for (int i = 0; i < AlertDetails.alertTypeNames.length; i++) {
				cursor = dbHelper.query("alert",
						alertColumns, "machine_id" + " = ? "
								+ " and " + "seen_status" + " = ? "
								+ " and " + "alert_type" + " = ? ",
						new String[] { String.valueOf(machine.getMachineId()),
								String.valueOf(0),
								AlertDetails.alertTypeNames[i] }, null, null,
						null);
				alertsPerDay = new ArrayList<>();
				if (cursor.moveToFirst()) {
					do {
						alertsPerDay.add(cursorToAlert(cursor));
					} while (cursor.moveToNext());
				}
				outerHashMap.put(AlertDetails.alertTypeNames[i], alertsPerDay);
				// Closed inside the loop because each pass replaces cursor; the finally block only
				// closes the last one if an exception left it open.
				cursor.close();
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return outerHashMap;
	}

	/**
	 * Marks the machine's unseen alerts of one type as seen by setting seen_status to 1. The
	 * second argument is matched against alert_type. Returns the number of rows changed, or -1 if
	 * an exception was thrown.
	 */
	@Override
	public int countByDate(MachineInfoBase machine, String dateAndAlertTypeText) {
		int rowsUpdated = -1;
		try {
			dbHelper = DatabaseManager.getInstance(context);
			ContentValues cv = new ContentValues();
			cv.put("seen_status", 1);
			rowsUpdated = dbHelper.update("alert", cv,
					"machine_id" + " = ? "
							+ " and " + "alert_type" + " = ? "
							+ " and " + "seen_status" + " = ? ",
					new String[] { String.valueOf(machine.getMachineId()),
							dateAndAlertTypeText, String.valueOf(0) });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rowsUpdated;
	}

	/**
	 * Returns the row id passed back by DatabaseManager.insert, or -1 if an exception was thrown;
	 * the result is logged in both cases.
	 */
	@Override
	public long insert(Alert entry) {
		long rowIDOfNewlyInsertedRow = -1;
		try {
			dbHelper = DatabaseManager.getInstance(context);
			ContentValues cv = toContentValues(entry);
			rowIDOfNewlyInsertedRow = dbHelper.insert(
					"alert", null, cv);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		AppLog.logInfoWithTrace(TAG, "in addAlert. rowIDOfNewlyInsertedRow: "
				+ rowIDOfNewlyInsertedRow);
		return rowIDOfNewlyInsertedRow;
	}

	/**
	 * Builds an unsaved AlertDetails from the machine and reading values, with seen_status "0" so
	 * it counts as unseen once inserted. The alert type is not set here. alertStatus must parse as
	 * an int; otherwise NumberFormatException propagates to the caller.
	 */
	@Override
	public Alert createEntry(MachineInfoBase machine, String date, String time,
			double lati, double longi, long unixDate, String hoursmeter,
			String alertStatus) {
		AlertDetails alert = new AlertDetails();
		alert.setMachineId(machine.getMachineId());
		alert.setMachineName(machine.getMachineName());
		alert.setTeleDeviceNo(machine.getTeleDeviceNo());
		alert.setAlertDate(date);
		alert.setAlertTime(time);
		alert.setLatitude(lati);
		alert.setLongitude(longi);
		alert.setUnixTime(unixDate);
		alert.setHourMeterValue(hoursmeter);
		alert.setAlertStatus(Integer.parseInt(alertStatus));
		alert.setSeenStatus(String.valueOf(0));
		return alert;
	}

	/**
	 * Returns every alert of the given type for the machine, seen or not, newest unix_time first,
	 * with alert_id DESC breaking ties. Returns null rather than an empty list when nothing
	 * matches or the query fails.
	 */
	@Override
	public ArrayList<Alert> findByDate(MachineInfoBase machine,
			String dateAndAlertTypeText) {
		Cursor cursor = null;
		ArrayList<Alert> alerts = null;
		try {
			dbHelper = DatabaseManager.getInstance(context);
			cursor = dbHelper.query("alert",
					alertColumns, "machine_id" + " = ? " + " and "
							+ "alert_type" + " = ? ", new String[] {
							String.valueOf(machine.getMachineId()),
							dateAndAlertTypeText }, null, null, "unix_time"
							+ " DESC " + " , " + "alert_id" + " DESC ");
			if (cursor.moveToFirst()) {
				alerts = new ArrayList<>();
				do {
					Alert mAlert = cursorToAlert(cursor);
					alerts.add(mAlert);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return alerts;
	}

	/**
	 * Maps the cursor's current row without moving it, so callers drive iteration. Returns null
	 * for a null or empty cursor. A column missing from the projection gives index -1, and the
	 * getter then throws.
	 */
	public Alert cursorToAlert(Cursor cursor) {
		AlertDetails tAlert = null;
		if (cursor != null && cursor.getCount() > 0) {
			tAlert = new AlertDetails();
			tAlert.setAlertId(cursor.getInt(cursor
					.getColumnIndex("alert_id")));
			tAlert.setAlertType(cursor.getString(cursor
					.getColumnIndex("alert_type")));
			tAlert.setAlertDate(cursor.getString(cursor
					.getColumnIndex("date")));
			tAlert.setAlertTime(cursor.getString(cursor
					.getColumnIndex("time")));
			tAlert.setLatitude(cursor.getDouble(cursor
					.getColumnIndex("latitude")));
			tAlert.setLongitude(cursor.getDouble(cursor
					.getColumnIndex("longitude")));
			tAlert.setHourMeterValue(cursor.getString(cursor
					.getColumnIndex("hour_meter_value")));
			tAlert.setAlertStatus(cursor.getInt(cursor
					.getColumnIndex("alert_status")));
			tAlert.setMachineId(cursor.getInt(cursor
					.getColumnIndex("machine_id")));
			tAlert.setMachineName(cursor.getString(cursor
					.getColumnIndex("machine_name")));
			tAlert.setTeleDeviceNo(cursor.getString(cursor
					.getColumnIndex("tele_device_no")));
			tAlert.setUnixTime(cursor.getLong(cursor
					.getColumnIndex("unix_time")));
			// seen_status is read as a String, which matches the String that createEntry stores.
			String val1 = cursor.getString(cursor
					.getColumnIndex("seen_status"));
			tAlert.setSeenStatus(val1);

			tAlert.setVehicleBatteryPresence(cursor.getString(cursor
					.getColumnIndex("vehicle_battery_presence")));
			tAlert.setSimCoverTamper(cursor.getString(cursor
					.getColumnIndex("sim_cover_tamper")));
			tAlert.setSimCardTamper(cursor.getString(cursor
					.getColumnIndex("sim_card_tamper")));
			tAlert.setBatteryChargeError(cursor.getString(cursor
					.getColumnIndex("battery_charge_error")));
			tAlert.setEngineOilPressureLow(cursor.getString(cursor
					.getColumnIndex("engine_oil_pressure_low")));

			tAlert.setAirFilterRestrict(cursor.getString(cursor
					.getColumnIndex("air_filter_restrict")));
			tAlert.setEngineCoolantTemperatureHigh(cursor.getString(cursor
					.getColumnIndex("engine_coolant_temperature_high")));

			tAlert.setLowFuelLevel(cursor.getString(cursor
					.getColumnIndex("low_fuel_level")));
			tAlert.setJobTimerCleared(cursor.getString(cursor
					.getColumnIndex("job_timer_cleared")));
			tAlert.setServiceDue(cursor.getString(cursor
					.getColumnIndex("service_due")));
			tAlert.setFuelLevelChange(cursor.getString(cursor
					.getColumnIndex("fuel_level_change")));
			tAlert.setVehicleNotMovingEngineOn(cursor.getString(cursor
					.getColumnIndex("vehicle_not_moving_engine_on")));

			tAlert.setEngineStatus(cursor.getString(cursor
					.getColumnIndex("engine_status")));

			tAlert.setGpsAntenaTampered(cursor.getString(cursor
					.getColumnIndex("gps_antena_tampered")));

			tAlert.setVehicleMovingEngineOff(cursor.getString(cursor
					.getColumnIndex("vehicle_moving_engine_off")));
			
			tAlert.setKeyRemoved(cursor.getString(cursor
					.getColumnIndex("key_removed")));

		}
		return tAlert;
	}

	/**
	 * Deletes each alert from the database by alert_id and removes it from the given list only
	 * when a row was deleted, so entries whose delete failed or threw stay in it. The same list
	 * object is changed in place and returned.
	 */
	@Override
	public ArrayList<Alert> mergeEntries(ArrayList<Alert> list) {
		int rowDeleted = 0;
		// iterate over a copy, since deleted entries are removed from the list
		for (Alert alertTractor : new ArrayList<>(list)) {
			dbHelper = DatabaseManager.getInstance(context);
			try {
				rowDeleted = dbHelper.delete(
						"alert", "alert_id" + " = ? ",
						new String[] { String.valueOf(alertTractor.getAlertId()) });
				if (rowDeleted > 0) {
					// List.remove matches by equals, so this logs when no list element equals the
					// entry that was just deleted.
					if (!list.remove(alertTractor)) {
						AppLog.logError(TAG,
								"unable to clear alertTractor from list but deleted from db");
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Unseen alerts for the machine in query order, with no ORDER BY; unlike findByDate this
	 * returns an empty list, not null, when nothing matches.
	 */
	@Override
	public ArrayList<Alert> getAll(MachineInfoBase machine) {
		ArrayList<Alert> alerts = new ArrayList<>();
		Cursor cursor = null;
		try {
			dbHelper = DatabaseManager.getInstance(context);
			cursor = dbHelper.query("alert",
					alertColumns, "machine_id" + " = ? " + " and "
							+ "seen_status" + " = ? ", new String[] {
							String.valueOf(machine.getMachineId()),
							String.valueOf(0) }, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					alerts.add(cursorToAlert(cursor));
				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return alerts;
	}

	/**
	 * Returns the newest non-null value of the named column for a telematics device number, across
	 * all machines with that device number, as a String. Rows are ordered by unix_time DESC then
	 * alert_id DESC and limited to 1. The column name is spliced into both the projection and the
	 * WHERE clause. For example, passing "engine_status" gives the engine_status text of the
	 * latest alert row where it is set. Returns null when no row matches or the query fails.
	 */
	@Override
	public String convertDate(String tdNo, String column) {
		Object val = null;
		Cursor cursor = null;
		try {
			dbHelper = DatabaseManager.getInstance(context);
			cursor = dbHelper.query("alert",
					new String[]{column}, "tele_device_no" + " = ? " + " and "
							+ column + " IS NOT NULL ", new String[] {
							String.valueOf(tdNo) }, null,
					null, "unix_time" + " DESC " + " , "
							+ "alert_id" + " DESC ",
					String.valueOf(1));
			if (cursor.moveToFirst()) {
				int idx = cursor.getColumnIndex(column);
				// The value is read with the getter for its stored SQLite type, then turned into a
				// String via toString at the end.
				switch (cursor.getType(idx)) {
				case Cursor.FIELD_TYPE_NULL:
					// Database field type is null
					val = null;
					break;
				case Cursor.FIELD_TYPE_INTEGER:
					// Database field type is integer
					val = cursor.getInt(idx);
					break;
				case Cursor.FIELD_TYPE_FLOAT:
					// Database field type is float
					val = cursor.getFloat(idx);
					break;
				case Cursor.FIELD_TYPE_STRING:
					// Database field type is string
					val = cursor.getString(idx);
					break;
				case Cursor.FIELD_TYPE_BLOB:
					// Database field type is blob
					val = cursor.getBlob(idx);
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		if (val == null) {
			return null;
		}
		return val.toString();
	}

	/**
	 * Runs one query per machine and maps each machine to its unseen alerts. The value is null,
	 * not empty, when a machine has none. The inner try means a failure for one machine skips only
	 * that machine's entry and the loop moves on. Keys depend on MachineInfoBase's equals and
	 * hashCode.
	 */
	public HashMap<MachineInfoBase, ArrayList<Alert>> getUnseenAlertsForMachines(
			ArrayList<MachineInfoBase> machines) {
		HashMap<MachineInfoBase, ArrayList<Alert>> summaries = new HashMap<MachineInfoBase, ArrayList<Alert>>();
		Cursor cursor = null;
		try {
			dbHelper = DatabaseManager.getInstance(context);
			for (MachineInfoBase machine : machines) {
				ArrayList<Alert> alerts = null;
				try {
					cursor = dbHelper.query(
							"alert", alertColumns,
							"machine_id" + " = ? " + " and "
									+ "seen_status" + " = ? ",
							new String[] {
									String.valueOf(machine.getMachineId()),
									String.valueOf(0) }, null, null, null);
					if (cursor.moveToFirst()) {
						alerts = new ArrayList<>();
						do {
							Alert mNotification = cursorToAlert(cursor);
							alerts.add(mNotification);
						} while (cursor.moveToNext());
					}
					summaries.put(machine, alerts);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return summaries;
	}

	/**
	 * Counts the unseen alerts (seen_status 0) of the machine; 0 when the query fails.
	 */
	public int getUnseenCount(MachineInfoBase machine) {
		int count = 0;
		Cursor cursor = null;
		try {
			dbHelper = DatabaseManager.getInstance(context);
			cursor = dbHelper.query("alert", alertColumns, "machine_id = ?  and seen_status = ? ",
					new String[] { String.valueOf(machine.getMachineId()), String.valueOf(0) }, null, null, null);
			// The count comes from the rows the cursor holds, so every matching row is fetched.
			count = cursor.getCount();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Despite its name, this deletes every alert row for the machine, seen or not. Returns the
	 * number of rows deleted, or -1 if an exception was thrown.
	 */
	public int countAlerts(MachineInfoBase machine) {
		int rowsDeleted = -1;
		try {
			dbHelper = DatabaseManager.getInstance(context);
			rowsDeleted = dbHelper.delete(
					"alert", "machine_id"
							+ " = ? ", new String[] { String.valueOf(machine
							.getMachineId()) });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rowsDeleted;
	}

	/**
	 * For each requested date, builds a table of that machine's alerts on that date, newest first.
	 * Each date maps to null when it has no rows. Labels come from alertMap, which is keyed by
	 * alert_type; a type missing from alertMap gives a null name cell.
	 */
	public HashMap<String, String[][]> getAlertSummaries(
			MachineInfoBase machine, HashMap<String, String> alertMap,
			String[] dates) {
		HashMap<String, String[][]> summaries = new HashMap<String, String[][]>(90);
		Cursor cursor = null;
		try {
			dbHelper = DatabaseManager.getInstance(context);
			for (String date : dates) {
				String[][] details = null;
				cursor = dbHelper.query("alert",
						summaryColumns, "machine_id" + " = ? " + " and "
								+ "date" + " = ? ", new String[] {
								String.valueOf(machine.getMachineId()), date }, null,
						null, "unix_time" + " DESC ");
				if (cursor.moveToFirst()) {
					// row: serial number, alert name, time, hour meter, status label
					details = new String[cursor.getCount()][summaryColumns.length + 1];
					for (int i = 0; i < details.length; i++) {
						if (cursor.moveToPosition(i)) {
							String alertType = cursor.getString(0);
							details[i][0] = Integer.valueOf(i + 1).toString();
							details[i][1] = alertMap.get(alertType);
							details[i][2] = DateUtils
									.to12HourFormat(cursor.getString(1));
							details[i][3] = cursor.getString(2);
							// The status column is turned into text through getAlertLabel, so the
							// label strings must already be loaded by the constructor.
							details[i][4] = getAlertLabel(alertType,
									cursor.getInt(3));
						}
					}
				}
				summaries.put(date, details);
				// Closed on each pass before cursor is reassigned by the next query.
				cursor.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return summaries;
	}

	/**
	 * Holds the same columns that cursorToAlert reads, except alert_id, which is left out so the
	 * insert does not set it. Values come straight from the getters, so nulls are stored as SQL
	 * NULL.
	 */
	public ContentValues toContentValues(Alert alert) {
		ContentValues value = new ContentValues();
		value.put("alert_type", alert.getAlertType());
		value.put("date", alert.getAlertDate());
		value.put("time", alert.getAlertTime());
		value.put("latitude", alert.getLatitude());
		value.put("longitude", alert.getLongitude());
		value.put("hour_meter_value", alert.getHourMeterValue());
		value.put("alert_status", alert.getAlertStatus());
		value.put("machine_id", alert.getMachineId());
		value.put("machine_name", alert.getMachineName());
		value.put("tele_device_no", alert.getTeleDeviceNo());
		value.put("unix_time", alert.getUnixTime());
		value.put("seen_status", alert.getSeenStatus());
		value.put("battery_charge_error", alert.getBatteryChargeError());
		value.put("engine_oil_pressure_low",
				alert.getEngineOilPressureLow());
		value.put("air_filter_restrict", alert.getAirFilterRestrict());
		value.put("low_fuel_level", alert.getLowFuelLevel());
		value.put("service_due", alert.getServiceDue());
		value.put("engine_coolant_temperature_high",
				alert.getEngineCoolantTemperatureHigh());

		value.put("vehicle_moving_engine_off",
				alert.getVehicleMovingEngineOff());
		value.put("fuel_level_change", alert.getFuelLevelChange());
		value.put("vehicle_not_moving_engine_on",
				alert.getVehicleNotMovingEngineOn());

		value.put("sim_cover_tamper", alert.getSimCoverTamper());
		value.put("sim_card_tamper", alert.getSimCardTamper());
		value.put("gps_antena_tampered", alert.getGpsAntenaTampered());
		value.put("vehicle_battery_presence",
				alert.getVehicleBatteryPresence());
		value.put("engine_status", alert.getEngineStatus());

		value.put("job_timer_cleared", alert.getJobTimerCleared());
		value.put("key_removed", alert.getKeyRemoved());

		return value;
	}

	/**
	 * Applies a per-type rule for whether a status counts as active. vehicle_battery_presence and
	 * gps_antena_tampered are active at 0, most other sensor types at 1, and
	 * vehicle_moving_engine_off and key_removed always. Unknown types are never active. For
	 * example, ("low_fuel_level", 1) gives true and ("vehicle_battery_presence", 1) gives false.
	 */
	public boolean isAlertActive(String alertType, int status) {
		if ("vehicle_moving_engine_off".equalsIgnoreCase(alertType)) {
			return true;
		} else if ("vehicle_battery_presence".equalsIgnoreCase(alertType)) {
			return 0 == status;
		} else if ("gps_antena_tampered".equalsIgnoreCase(alertType)) {
			return 0 == status;
		} else if ("battery_charge_error".equalsIgnoreCase(alertType)) {
			return 1 == status;
		} else if ("engine_oil_pressure_low".equalsIgnoreCase(alertType)) {
			return 1 == status;
		} else if ("air_filter_restrict".equalsIgnoreCase(alertType)) {
			return 1 == status;
		} else if ("engine_coolant_temperature_high".equalsIgnoreCase(alertType)) {
			return 1 == status;
		} else if ("low_fuel_level".equalsIgnoreCase(alertType)) {
			return 1 == status;
		} else if ("job_timer_cleared".equalsIgnoreCase(alertType)) {
			return 1 == status;
		} else if ("service_due".equalsIgnoreCase(alertType)) {
			return 1 == status;
		} else if ("fuel_level_change".equalsIgnoreCase(alertType)) {
			return 1 == status;
		} else if ("vehicle_not_moving_engine_on".equalsIgnoreCase(alertType)) {
			return 1 == status;
		} else if ("job_timer_cleared".equalsIgnoreCase(alertType)) {
			return true;
		} else if ("key_removed".equalsIgnoreCase(alertType)) {
			return true;
		} 
		return false;
	}

	/**
	 * Six types have their own labels and are checked first; every other type falls back to the
	 * generic active or deactivated label via isAlertActive. For example, ("service_due", 0) gives
	 * serviceDoneLabel, while ("air_filter_restrict", 0) gives deactivatedLabel because status 0
	 * is not active for that type.
	 */
	public String getAlertLabel(String alertType, int status) {

		if ("sim_card_tamper".equalsIgnoreCase(alertType)) {
			if (0 == status) {
				return activeSimCardLabel;
			} else {
				return deActiveSimCardLabel;
			}
		} else if ("sim_cover_tamper".equalsIgnoreCase(alertType)) {
			if (0 == status) {
				return activeSimCoverLabel;
			} else {
				return deActiveSimCoverLabel;
			}
		} else if ("vehicle_battery_presence".equalsIgnoreCase(alertType)) {
			if (0 == status) {
				return activeBattery;
			} else {
				return deActiveBattery;
			}
		} else if ("service_due".equalsIgnoreCase(alertType)) {
			if (0 == status) {
				return serviceDoneLabel;
			} else {
				return serviceDueLabel;
			}
		} else if ("job_timer_cleared".equalsIgnoreCase(alertType)) {
			if (0 == status) {
				return jobTimerClearedLabel;
			} else {
				return jobTimerClearedLabel;
			}
		} else if ("key_removed".equalsIgnoreCase(alertType)) {
			if (0 == status) {
				return keyRemovedLabel;
			} else {
				return keyRemovedLabel;
			}
		}

		else if (isAlertActive(alertType, status)) {
			return activeLabel;
		} else {
			return deactivatedLabel;
		}
	}

	/**
	 * Despite its name, this is keyed by alert type: it maps each entry in alertTypeNames to the
	 * machine's newest alert of that type, or to null when there is none. Each query is limited to
	 * one row ordered by unix_time then alert_id, both descending.
	 */
	@Override
	public HashMap<String, Alert> getLatestByDate(MachineInfoBase machine) {
		HashMap<String, Alert> latestAlerts = null;
		Cursor cursor = null;
		try {
			dbHelper = DatabaseManager.getInstance(context);
			latestAlerts = new HashMap<String, Alert>();
			for (int i = 0; i < AlertDetails.alertTypeNames.length; i++) {
				cursor = dbHelper.query("alert",
						alertColumns, "machine_id" + " = ? " + " and "
								+ "alert_type" + " = ? ", new String[] {
								String.valueOf(machine.getMachineId()),
								AlertDetails.alertTypeNames[i] }, null, null,
						"unix_time" + " DESC " + " , "
								+ "alert_id" + " DESC ",
						String.valueOf(1));
				Alert alert = null;
				if (cursor.moveToFirst()) {
					// With the limit of one row, this loop body runs at most once.
					do {
						alert = cursorToAlert(cursor);
					} while (cursor.moveToNext());
				}
				latestAlerts.put(AlertDetails.alertTypeNames[i], alert);
				// Closed on each pass because the next iteration reassigns cursor; the finally
				// block covers an exception partway through.
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return latestAlerts;

	}
}
