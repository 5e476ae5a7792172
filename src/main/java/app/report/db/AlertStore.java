/*
 * Stores and reads machine alerts in the "alert_combine" table and turns alert types and status
 * codes into localized labels for display. Callers obtain the shared instance through getInstance,
 * which must run first because the constructor reads the label strings from the static context.
 * Each query method looks up the DatabaseManager again and reads rows through cursorToAlert, and
 * writes go through toContentValues. The unseen-alert methods filter on seen_status 0, and
 * countByDate marks a type's unseen rows as seen. buildAlertTable combines stored rows, a
 * caller-supplied label map and getStatusLabel into per-date display rows.
 */
package app.report.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.wellatec.jdlinkmobile.R;

import app.alert.model.Alert;
import app.alert.model.AlertRecord;
import app.alert.model.MachineInfoBase;
import app.util.AppLog;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AlertStore extends ReportRepository {

    /**
     * Shared by every instance and set only once, by the first getInstance call; the constructor
     * and every database lookup depend on it being non-null.
     */
    public static Context context;
    public static AlertStore instance;
    public static final String TAG = AlertStore.class.getSimpleName();
    /**
     * Passed as the query projection by most read methods, so cursorToAlert can only read the
     * columns this array includes.
     */
    public static String[] columns;
    /**
     * Reassigned from DatabaseManager.getInstance at the start of each database method, so no
     * method relies on an earlier call having set it.
     */
    public DatabaseManager database;

    /**
     * Localized labels are held in static fields and are reloaded from the context each time an
     * instance is built.
     */
    public static String activeLabel;
    public static String deactivatedLabel;
    public static String activeSimCardLabel;
    public static String deActiveSimCardLabel;
    public static String activeSimCoverLabel;
    public static String deActiveSimCoverLabel;
    public static String activeBattery;
    public static String deActiveBattery;
    public static String serviceDue;
    public static String serviceDone;
    public static String jobTimerCleared;
    public static String keyRemoved;

    /**
     * Throws if the static context is still null, which is why construction goes through
     * getInstance.
     */
    public AlertStore()  {
        //prepare label strings
        activeLabel = context.getString(R.string.active_label);
        deactivatedLabel = context.getString(R.string.deactivated_label);
        activeSimCardLabel = context.getString(R.string.active_sim_card_label);
        deActiveSimCardLabel = context.getString(R.string.de_active_sim_card_label);
        activeSimCoverLabel = context.getString(R.string.active_sim_cover_label);
        deActiveSimCoverLabel = context.getString(R.string.de_active_sim_cover_label);
        activeBattery = context.getString(R.string.active_battery);
        deActiveBattery = context.getString(R.string.de_active_battery);
        serviceDue = context.getString(R.string.service_due);
        serviceDone = context.getString(R.string.service_done);
        jobTimerCleared = context.getString(R.string.job_timer_cleared);
        keyRemoved = context.getString(R.string.key_removed);
    }

    /**
     * Type names match case-insensitively. Most listed types map to a dedicated pair of labels,
     * for example sim_card_tamper with 0 gives activeSimCardLabel and any other value gives
     * deActiveSimCardLabel. Any type not listed falls through to the generic active or deactivated
     * label chosen by isActiveAlert.
     */
    public String getStatusLabel(String alertType, final int value) {
        if("sim_card_tamper".equalsIgnoreCase(alertType)) {
            if(value == 0) {
                return activeSimCardLabel;
            } else {
                return deActiveSimCardLabel;
            }
        } else if("sim_cover_tamper".equalsIgnoreCase(alertType)) {
            if(value == 0) {
                return activeSimCoverLabel;
            } else {
                return deActiveSimCoverLabel;
            }
        } else if("vehicle_battery_presence".equalsIgnoreCase(alertType)) {
            if(value == 0) {
                return activeBattery;
            } else {
                return deActiveBattery;
            }
        } else if("service_due".equalsIgnoreCase(alertType)){
            // The mapping is inverted here: 0 means the service was done, and any non-zero value
            // means it is due.
            if(value == 0) {
                return serviceDone;
            } else {
                return serviceDue;
            }
        }  else if("job_timer_cleared".equalsIgnoreCase(alertType)){
            return jobTimerCleared;
        } else if("key_removed".equalsIgnoreCase(alertType)){
            return keyRemoved;
        }  else {
            if(isActiveAlert(alertType, value)) {
                return activeLabel;
            } else {
                return deactivatedLabel;
            }
        }

    }

    /**
     * Decides whether a status value counts as active for a type, matching the name
     * case-insensitively. Some types are active regardless of value, two count as active on 0,
     * several count as active only on exactly 1, and unknown types are inactive. For example,
     * "LOW_FUEL_LEVEL" with 1 gives true, but with 2 it gives false.
     */
    public boolean isActiveAlert(final String alertType, final int value) {
        if("vehicle_moving_engine_off".equalsIgnoreCase(alertType)) {
            return true;
        }
        // A 0 means active here, the reverse of the types below.
        if("vehicle_battery_presence".equalsIgnoreCase(alertType)) {
            return value == 0;
        }
        if("gps_antena_tampered".equalsIgnoreCase(alertType)) {
            return value == 0;
        }
        if("battery_charge_error".equalsIgnoreCase(alertType)) {
            return 1 == value;
        }
        if("engine_oil_pressure_low".equalsIgnoreCase(alertType)) {
            return 1 == value;
        }
        if("air_filter_restrict".equalsIgnoreCase(alertType)) {
            return 1 == value;
        }

        if("engine_coolant_temperature_high".equalsIgnoreCase(alertType)) {
            return 1 == value;
        }
        if("low_fuel_level".equalsIgnoreCase(alertType)) {
            return 1 == value;
        }
        if("job_timer_cleared".equalsIgnoreCase(alertType)) {
            return 1 == value;
        }
        if("service_due".equalsIgnoreCase(alertType)) {
            return 1 == value;
        }
        if("fuel_level_change".equalsIgnoreCase(alertType)) {
            return 1 == value;
        }
        if("vehicle_not_moving_engine_on".equalsIgnoreCase(alertType)) {
            return 1 == value;
        }

        if("job_timer_cleared".equalsIgnoreCase(alertType)) {
            return true;
        }
        if("key_removed".equalsIgnoreCase(alertType)) {
            return true;
        }
        if("threshing_on_acre_off".equalsIgnoreCase(alertType)) {
            return true;
        }
        return false;
    }

    /**
     * Removes every alert row for the machine and returns the number deleted, or -1 if the delete
     * threw.
     */
    public int deleteAlerts(MachineInfoBase machine) {
        int count = -1;
        try {
            database = DatabaseManager.getInstance(context);

            count = database.delete("alert_combine",
                    "combine_id = ? ",
                    new String[]{String.valueOf(machine.getMachineId())});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Counts the machine's rows whose seen_status is 0. It returns 0 when there are no such rows
     * or the query fails, and the cursor is closed in every case.
     */
    public int getUnseenCount(MachineInfoBase machine) {
        int count = 0;
        Cursor cursor = null;
        try {
            database = DatabaseManager.getInstance(context);
            cursor = database.query("alert_combine", columns,
                    "combine_id = ?  and seen_status = ? ",
                    new String[]{String.valueOf(machine.getMachineId()), String.valueOf(0)}, null, null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return count;
    }

    /**
     * Does not count by date: it sets seen_status to 1 on the machine's unseen rows of the given
     * type. It returns the number of rows changed, or -1 if the update threw.
     */
    @Override
    public int countByDate(MachineInfoBase machine, String alertType) {
        int count = -1;
        try {
            database = DatabaseManager.getInstance(context);
            ContentValues values = new ContentValues();
            values.put("seen_status", 1);
            count = database.update("alert_combine", values,
                    "combine_id = ?  and alert_type = ?  and seen_status = ? ",
                    new String[]{String.valueOf(machine.getMachineId()), alertType,
                            String.valueOf(0)});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public ArrayList<Alert> getAll(MachineInfoBase machine) {
        ArrayList<Alert> alertList = new ArrayList<Alert>();
        Cursor cursor = null;
        try {
            database = DatabaseManager.getInstance(context);
            cursor = database.query("alert_combine", columns,
                    "combine_id = ?  and seen_status = ? ",
                    new String[]{String.valueOf(machine.getMachineId()), String.valueOf(0)}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    alertList.add(cursorToAlert(cursor));

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return alertList;
    }

    /**
     * Maps the cursor's current row to an AlertRecord by looking up each column by name, so the
     * cursor must already be positioned on a row. It returns null for a null or empty cursor.
     */
    public Alert cursorToAlert(Cursor cursor) {
        AlertRecord alert = null;
        if(null != cursor && cursor.getCount() > 0) {
            alert = new AlertRecord();
            alert.setAlertId(cursor.getInt(cursor.getColumnIndex("alert_id")));
            alert.setAlertType(cursor.getString(cursor.getColumnIndex("alert_type")));
            alert.setAlertDate(cursor.getString(cursor.getColumnIndex("date")));
            alert.setAlertTime(cursor.getString(cursor.getColumnIndex("time")));
            alert.setHourMeterValue(cursor.getString(cursor.getColumnIndex("hour_meter_value")));
            alert.setAlertStatus(cursor.getInt(cursor.getColumnIndex("alert_status")));
            alert.setCombineId(cursor.getInt(cursor.getColumnIndex("combine_id")));
            alert.setTeleDeviceNo(cursor.getString(cursor.getColumnIndex("tele_device_no")));
            alert.setUnixTime(cursor.getLong(cursor.getColumnIndex("unix_time")));
            alert.setSeenStatus(cursor.getString(cursor.getColumnIndex("seen_status")));

            alert.setVehicleBatteryPresence(cursor.getString(cursor.getColumnIndex("vehicle_battery_presence")));
            alert.setSimCoverTamper(cursor.getString(cursor.getColumnIndex("sim_cover_tamper")));
            alert.setSimCardTamper(cursor.getString(cursor.getColumnIndex("sim_card_tamper")));
            alert.setBatteryChargeError(cursor.getString(cursor.getColumnIndex("battery_charge_error")));
            alert.setEngineOilPressureLow(cursor.getString(cursor.getColumnIndex("engine_oil_pressure_low")));
            alert.setAirFilterRestrict(cursor.getString(cursor.getColumnIndex("air_filter_restrict")));
            alert.setEngineCoolantTemperatureHigh(cursor.getString(cursor.getColumnIndex("engine_coolant_temperature_high")));
            alert.setLowFuelLevel(cursor.getString(cursor.getColumnIndex("low_fuel_level")));
            alert.setJobTimerCleared((cursor.getString(cursor.getColumnIndex("job_timer_cleared"))));
            alert.setServiceDue(cursor.getString(cursor.getColumnIndex("service_due")));
            alert.setFuelLevelChange(cursor.getString(cursor.getColumnIndex("fuel_level_change")));
            alert.setVehicleNotMovingEngineOn(cursor.getString(cursor.getColumnIndex("vehicle_not_moving_engine_on")));
            alert.setEngineStatus(cursor.getString(cursor.getColumnIndex("engine_status")));
            alert.setGpsAntenaTampered(cursor.getString(cursor.getColumnIndex("gps_antena_tampered")));
            alert.setVehicleMovingEngineOff(cursor.getString(cursor.getColumnIndex("vehicle_moving_engine_off")));
            alert.setKeyRemoved((cursor.getString(cursor.getColumnIndex("key_removed"))));
            alert.setThreshingOnAcreOff((cursor.getString(cursor.getColumnIndex("threshing_on_acre_off"))));
        }
        return alert;
    }

    /**
     * Builds, for each given date, a grid of display rows with the columns serial number, label,
     * 12-hour time, hour meter and status label. Dates with no rows map to null. If an exception
     * occurs, the map built up to that point is returned.
     */
    public HashMap<String, String[][]> buildAlertTable(MachineInfoBase machine, HashMap<String, String> alertLables, String[] dates) {
        HashMap<String, String[][]> table = null;
        Cursor cursor = null;
        try {
            // The capacity of 90 is only an initial sizing hint, and the map grows if more dates
            // are passed.
            table = new HashMap<String, String[][]>(90);
            database = DatabaseManager.getInstance(context);

            for(String date : dates) {

                // A null projection selects all columns, and ordering by unix_time ascending makes
                // serial 1 the day's earliest alert.
                cursor = database.query("alert_combine", null,
                        "combine_id = ?  and date = ? ",
                        new String[]{String.valueOf(machine.getMachineId()), date}, null, null, "unix_time ASC ");
                String[][] onDateRows = null;
                if (cursor.moveToFirst()) {

                    // The grid has one row per alert, but the loop below fills at most the first
                    // five. For example, 7 alerts give a 7x5 array where rows 5 and 6 keep only
                    // null cells, and 3 alerts fill rows 0 to 2 because moveToPosition returns
                    // false for positions 3 and 4.
                    onDateRows = new String[cursor.getCount()][5];
                    // only the first five alerts of the day are filled in
                    for(int index = 0; index < 5; index++) {
                         if(cursor.moveToPosition(index)) {
                             Alert alert = cursorToAlert(cursor);
                             String alertType = alert.getAlertType();
                             onDateRows[index][0] = Integer.valueOf(index + 1).toString();
                             // The label comes from the caller's map keyed by alert type and is
                             // null when the type is missing from it.
                             onDateRows[index][1] = alertLables.get(alertType);
                             onDateRows[index][2] = DateUtils.to12HourFormat(alert.getAlertTime());
                             onDateRows[index][3] = alert.getHourMeterValue();
                             onDateRows[index][4] = getStatusLabel(alert.getAlertType(), alert.getAlertStatus());
                         }
                    }
                }
                table.put(date, onDateRows);
                // Each date's cursor is closed inside the loop because the variable is reassigned
                // on the next date. The finally block then only closes the last cursor if an
                // exception left it open.
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return table;
    }

    @Override
    public HashMap<String, ArrayList<Alert>> groupByDate(MachineInfoBase machine) {
        HashMap<String, ArrayList<Alert>> alertMap = null;
        Cursor cursor = null;
        try {
            database = DatabaseManager.getInstance(context);
            alertMap = new HashMap<String, ArrayList<Alert>>();
            for(int index = 0; index < AlertRecord.ALERT_TYPES.length; index++) {
                cursor = database.query("alert_combine", columns,
                        "combine_id = ?  and seen_status = ?  and alert_type = ? ",
                        new String[]{String.valueOf(machine.getMachineId()), String.valueOf(0), AlertRecord.ALERT_TYPES[index]}, null, null, null);
                ArrayList<Alert> alerts = new ArrayList<Alert>();
                if (cursor.moveToFirst()) {
                    do {
                        alerts.add(cursorToAlert(cursor));

                    } while (cursor.moveToNext());
                }
                alertMap.put(AlertRecord.ALERT_TYPES[index], alerts);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return alertMap;
    }

    /**
     * Collects unseen alerts per machine. Each machine has its own try block, so one failed query
     * doesn't stop the rest, but the failed machine gets no entry. A machine with no unseen alerts
     * maps to null, not to an empty list, unlike groupByDate.
     */
    public HashMap<MachineInfoBase, ArrayList<Alert>> getUnseenAlertsByCombine(ArrayList<MachineInfoBase> machines) {
        HashMap<MachineInfoBase, ArrayList<Alert>> alertMap = new HashMap<MachineInfoBase, ArrayList<Alert>>();
        try {
            database = DatabaseManager.getInstance(context);
            for(MachineInfoBase machine : machines) {
                Cursor cursor = null;
                try {
                    cursor = database.query("alert_combine", columns,
                            "combine_id = ?  and seen_status = ? ",
                            new String[]{String.valueOf(machine.getMachineId()), String.valueOf(0)}, null, null, null);
                    ArrayList<Alert> alerts = null;
                    if (cursor.moveToFirst()) {
                        alerts = new ArrayList<Alert>();
                        do {
                            alerts.add(cursorToAlert(cursor));
                        } while (cursor.moveToNext());
                    }
                    alertMap.put(machine, alerts);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed())
                        cursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertMap;
    }

    @Override
    public Alert createEntry(MachineInfoBase machine, String date, String time, double lattitude,
                             double longitude, long unixTime, String hourMeterReading, String status) {
        AlertRecord alert = new AlertRecord();
        alert.setCombineId(machine.getMachineId());
        alert.setSeenStatus(String.valueOf(0));
        alert.setTeleDeviceNo(machine.getTeleDeviceNo());
        alert.setAlertDate(date);
        alert.setAlertTime(time);
        alert.setUnixTime(unixTime);
        alert.setHourMeterValue(hourMeterReading);
        alert.setAlertStatus(Integer.parseInt(status));
        return alert;
    }

    @Override
    public long insert(Alert alert) {
        long rowIDOfNewlyInsertedRow = -1;
        try {
            database = DatabaseManager.getInstance(context);
            ContentValues values = toContentValues(alert);
            rowIDOfNewlyInsertedRow = database.insert("alert_combine", null, values);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        AppLog.logInfoWithTrace(TAG, "in addAlert. rowIDOfNewlyInsertedRow: " + rowIDOfNewlyInsertedRow);
        return rowIDOfNewlyInsertedRow;
    }



    @Override
    public HashMap<String, Alert> getLatestByDate(MachineInfoBase machine) {
        HashMap<String, Alert> alertMap = null;
        Cursor cursor = null;
        try {
            database = DatabaseManager.getInstance(context);
             alertMap = new HashMap<String, Alert>();
            for(int index = 0; index < AlertRecord.ALERT_TYPES.length; index++) {
                Alert alert = null;
                cursor = database.query("alert_combine", columns,
                        "combine_id = ?  and alert_type = ? ",
                        new String[]{String.valueOf(machine.getMachineId()), AlertRecord.ALERT_TYPES[index]},
                        null, null, "unix_time DESC  , alert_id DESC ",
                        String.valueOf(1));

                if (cursor.moveToFirst()) {
                    do {
                        alert = cursorToAlert(cursor);
                    } while (cursor.moveToNext());
                }
                alertMap.put(AlertRecord.ALERT_TYPES[index], alert);
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return alertMap;
    }

    @Override
    public String convertDate(final String teleDeviceNo, final String alertType) {
        Cursor cursor = null;
        Object result = null;
        try {
            database = DatabaseManager.getInstance(context);
            // alertType is used both as the projected column and inside the selection text, so it
            // must be an existing column name or the query throws and null is returned.
            cursor = database.query("alert_combine", new String[]{alertType},
                    "tele_device_no = ?  and " + alertType + " IS NOT NULL ",
                    new String[]{String.valueOf(teleDeviceNo)}, null, null, "unix_time DESC  , alert_id DESC ",
                    String.valueOf(1));

            if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(alertType);
                    int type = cursor.getType(index);
                    // The value is read with the accessor that matches its stored type, so an
                    // integer stays an Integer before toString instead of becoming a float or a
                    // string read.
                    switch (type) {
                        case Cursor.FIELD_TYPE_BLOB:
                            result = cursor.getBlob(index);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            result = cursor.getFloat(index);
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            result = cursor.getInt(index);
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            result = null;
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            result = cursor.getString(index);
                            break;
                    }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        if(null == result) {
            return null;
        } else {
            return result.toString();
        }
    }

    @Override
    public ArrayList<Alert> findByDate(MachineInfoBase machine, String alertType) {
        ArrayList<Alert> alerts = null;
        Alert alert = null;
        Cursor cursor = null;
        try {
            database = DatabaseManager.getInstance(context);
            cursor = database.query("alert_combine", columns,
                    "combine_id = ?  and alert_type = ? ",
                    new String[]{String.valueOf(machine.getMachineId()), alertType}, null, null, "unix_time DESC  , alert_id DESC ");

            if(cursor.moveToFirst()) {
                alerts = new ArrayList<Alert>();
                do {
                    alert = cursorToAlert(cursor);
                    alerts.add(alert);
                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return alerts;
    }

    /**
     * Covers the same columns cursorToAlert reads, except alert_id, which is left out so the
     * insert does not supply it.
     */
    public ContentValues toContentValues(Alert alert) {
        ContentValues values = new ContentValues();
        values.put("alert_type", alert.getAlertType());
        values.put("date", alert.getAlertDate());
        values.put("time", alert.getAlertTime());
        values.put("hour_meter_value", alert.getHourMeterValue());
        values.put("alert_status", alert.getAlertStatus());
        values.put("combine_id", alert.getCombineId());
        values.put("tele_device_no", alert.getTeleDeviceNo());
        values.put("unix_time", alert.getUnixTime());
        values.put("seen_status", alert.getSeenStatus());

        values.put("battery_charge_error", alert.getBatteryChargeError());
        values.put("engine_oil_pressure_low", alert.getEngineOilPressureLow());
        values.put("air_filter_restrict", alert.getAirFilterRestrict());
        values.put("low_fuel_level", alert.getLowFuelLevel());
        values.put("service_due", alert.getServiceDue());
        values.put("engine_coolant_temperature_high", alert.getEngineCoolantTemperatureHigh());
        values.put("vehicle_moving_engine_off", alert.getVehicleMovingEngineOff());
        values.put("fuel_level_change", alert.getFuelLevelChange());
        values.put("vehicle_not_moving_engine_on", alert.getVehicleNotMovingEngineOn());

        values.put("sim_cover_tamper", alert.getSimCoverTamper());
        values.put("sim_card_tamper", alert.getSimCardTamper());
        values.put("gps_antena_tampered", alert.getGpsAntenaTampered());
        values.put("vehicle_battery_presence", alert.getVehicleBatteryPresence());
        values.put("engine_status", alert.getEngineStatus());
        values.put("job_timer_cleared", alert.getJobTimerCleared());
        values.put("key_removed", alert.getKeyRemoved());
        values.put("threshing_on_acre_off", alert.getThreshingOnAcreOff());
        return values;
    }

    @Override
    public ArrayList<Alert> mergeEntries(ArrayList<Alert> alerts) {
        for (Alert alert : new ArrayList<Alert>(alerts)) {
            database = DatabaseManager.getInstance(context);
            try {
                int deletedRows = database.delete("alert_combine",
                        "alert_id = ? ",
                        new String[]{String.valueOf(alert.getAlertId())});
                if (deletedRows > 0) {
                	// remove relies on the Alert's equals, and failing to remove is only logged,
                	// with the database delete left in place.
                	if (!alerts.remove(alert))
                	{
                		AppLog.logError(TAG, "unable to clear alert from list but deleted from db");
                	}
                	
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return alerts;
    }

    /**
     * Synchronized so concurrent first calls create only one instance. The context is kept from
     * the first call with a non-null value, and any context passed later is ignored.
     */
    public static synchronized AlertStore getInstance(Context context) {
        if (AlertStore.context == null) {
            AlertStore.context = context;
        }
        if(instance == null) {
            instance = new AlertStore();
        }
        return instance;
    }


}
