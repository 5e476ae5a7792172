/*
 * Maps machine records to and from rows of the Combine table and provides insert, lookup, listing,
 * update and delete over them. Each operation first fetches the shared DatabaseManager, passing it
 * the context captured by getInstance. Writes build their column values with toContentValues, and
 * reads turn the cursor's current row into an AlertRecord2 with fromCursor. The public database
 * methods catch exceptions, print them and return -1 or null, so callers must check return values
 * rather than expect a throw.
 */
package app.report.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfoBase;
import app.util.AppLog;

import java.util.ArrayList;

public class CombineDao extends TractorRepository {

    public static final String TAG = "j";

    /**
     * Captured by getInstance and handed to DatabaseManager.getInstance on every operation; only
     * the first non-null context is kept, and later ones are ignored.
     */
    public static Context context;
    public static CombineDao instance;
    /**
     * Reassigned from DatabaseManager.getInstance at the start of each operation, so it ends up
     * holding the one shared manager.
     */
    public DatabaseManager database;

    public CombineDao() {
    }

    /**
     * Builds the column values used by both insert and update from the machine's getters.
     * combine_id is not written, so an update keyed on combine_id leaves the key unchanged.
     */
    public final ContentValues toContentValues(MachineInfoBase m) {
        ContentValues t = new ContentValues();
        t.put("combine_name", m.getMachineName());
        t.put("tele_device_no", m.getTeleDeviceNo());
        t.put("beacon_interval", m.getBeaconInterval());
        t.put("auto_alert_flag", m.getAutoAlertFlag());
        t.put("fence_status", m.getFenceStatus());
        t.put("date", m.getDate());
        t.put("time", m.getTime());
        t.put("unix_time", m.getUnixTime());
        t.put("share_alerts_information", m.getAutoAlertFlag());
        t.put("flag_response_Q_setting_change", m.getFlagResponseQSettingChange());
        t.put("flagResponse_I_SettingChange", m.getFlagResponseISettingChange());
        t.put("engine_rpm_value", m.getEngineRpmValue());
        t.put("engine_coolant_temp", m.getEngineCoolantTemp());
        t.put("fuel_level", m.getFuelLevel());
        t.put("engine_hours", m.getEngineHours());
        t.put("job_timer", m.getJobTimer());
        t.put("service_timer", m.getServiceTimer());
        t.put("cumulative_acres", m.getCumulativeAcres());
        t.put("date_q3", m.getDateQ3());
        t.put("time_q3", m.getTimeQ3());
        t.put("unix_time_q3", m.getUnixTimeQ3());
        t.put("workReportEnabled", m.getWorkReportEnabled());
        t.put("acreReportEnabled", m.getAcreReportEnabled());
        t.put("exportEnabled", m.getExportEnabled());
        t.put("threshing_rpm", m.getThreshingRpm());
        t.put("threshing_hours", m.getThreshingHours());
        t.put("combine_type", m.getCombineType());
        t.put("header_width", m.getHeaderWidth());
        return t;
    }

    /**
     * Returns the new row id, or -1 if the insert fails. SQLiteDatabase.insert returns -1 on error
     * instead of throwing, and any exception that DatabaseManager rethrows is caught and printed
     * here.
     */
    public long insertCombine(MachineInfoBase m){
        // Get a writable database
        // Insert the new row, returning the primary key value of the new row
        long isSuccessful = -1;
        try {
            database = DatabaseManager.getInstance(context);
            ContentValues values = toContentValues(m);
            isSuccessful = database.insert("Combine", null, values);

            if (isSuccessful > -1) {
                AppLog.logInfoWithTrace(TAG, "in insertCombine. Combine added at row. rowIDOfNewlyInsertedRow: " + isSuccessful + " inserting initial values in AlertTractor");
            }
        } catch (Exception e) {
            // When an exception reaches this point, the method returns its initial value of -1.
            e.printStackTrace();
        }

        return isSuccessful;
    }


    /**
     * Lazily creates one shared instance; synchronized so that two concurrent first calls cannot
     * create two instances. A later call with a different context gets the same instance, still
     * using the first stored context.
     */
    public static synchronized CombineDao getInstance(Context context) {
        if (CombineDao.context == null) {
            CombineDao.context = context;
        }

        if (instance == null) {
            instance = new CombineDao();
        }
        return instance;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must have moved the cursor onto
     * a row first. It never advances the cursor, which lets listCombines drive the loop itself.
     * Returns null for a null or empty cursor. A cursor missing the id, name or device number
     * column throws IllegalArgumentException, because those three use getColumnIndexOrThrow.
     */
    public AlertRecord2 fromCursor(Cursor cursor) {
        AlertRecord2 combine = null;
        if (cursor != null && cursor.getCount() > 0) {
            combine = new AlertRecord2();
            combine.setMachineId(cursor.getInt(cursor.getColumnIndexOrThrow("combine_id")));

            combine.setMachineName(cursor.getString(cursor.getColumnIndexOrThrow("combine_name")));

            combine.setTeleDeviceNo(cursor.getString(cursor.getColumnIndexOrThrow("tele_device_no")));
            // From here on getColumnIndex is used, which returns -1 for a missing column instead
            // of throwing.
            combine.setBeaconInterval(cursor.getString(cursor.getColumnIndex("beacon_interval")));
            combine.setAutoAlertFlag(cursor.getInt(cursor.getColumnIndex("auto_alert_flag")));
            combine.setFenceStatus(cursor.getInt(cursor.getColumnIndex("fence_status")));
            combine.setDate(cursor.getString(cursor.getColumnIndex("date")));
            combine.setTime(cursor.getString(cursor.getColumnIndex("time")));
            combine.setUnixTime(cursor.getLong(cursor.getColumnIndex("unix_time")));

            //response
            combine.setFlagResponseQSettingChange(cursor.getInt(cursor.getColumnIndex("flag_response_Q_setting_change")));
            combine.setFlagResponseISettingChange(cursor.getInt(cursor.getColumnIndex("flagResponse_I_SettingChange")));

            //telemetry data
            combine.setEngineRpmValue(cursor.getString(cursor.getColumnIndex("engine_rpm_value")));
            combine.setEngineCoolantTemp(cursor.getString(cursor.getColumnIndex("engine_coolant_temp")));
            combine.setFuelLevel(cursor.getString(cursor.getColumnIndex("fuel_level")));
            combine.setEngineHours(cursor.getString(cursor.getColumnIndex("engine_hours")));
            combine.setJobTimer(cursor.getString(cursor.getColumnIndex("job_timer")));
            combine.setServiceTimer(cursor.getString(cursor.getColumnIndex("service_timer")));
            combine.setCumulativeAcres(cursor.getString(cursor.getColumnIndex("cumulative_acres")));

            //special
            combine.setDateQ3(cursor.getString(cursor.getColumnIndex("date_q3")));
            combine.setTimeQ3(cursor.getString(cursor.getColumnIndex("time_q3")));
            combine.setUnixTimeQ3(cursor.getLong(cursor.getColumnIndex("unix_time_q3")));

            //report
            combine.setWorkReportEnabled(cursor.getInt(cursor.getColumnIndex("workReportEnabled")));
            combine.setExportEnabled(cursor.getInt(cursor.getColumnIndex("exportEnabled")));
            combine.setAcreReportEnabled(cursor.getInt(cursor.getColumnIndex("acreReportEnabled")));

            //Combine extra
            combine.setThreshingRpm(cursor.getString(cursor.getColumnIndex("threshing_rpm")));
            combine.setThreshingHours(cursor.getString(cursor.getColumnIndex("threshing_hours")));
            combine.setCombineType(cursor.getString(cursor.getColumnIndex("combine_type")));
            combine.setHeaderWidth(cursor.getString(cursor.getColumnIndex("header_width")));
        } else {
            // Reached when a find method's query matched nothing, since the cursor then has a
            // count of 0.
            AppLog.logInfoWithTrace(TAG, "cursor null or 0 size");
        }

        return combine;
    }

    /**
     * Returns the first row whose combine_name equals the argument, or null when nothing matches
     * or the query throws. String.valueOf turns a null name into the text "null", so a null
     * argument searches for that literal name.
     */
    public AlertRecord2 findByName(String driverName) {
        Cursor cursor = null;
        AlertRecord2 combine = null;
        String[] selectionArgs;

        try {
            // Get a write-able database
            database = DatabaseManager.getInstance(context);
            selectionArgs = new String[]{String.valueOf(driverName)};

            cursor = database.query("Combine", null, "combine_name=?",
                    selectionArgs, null, null, null, null);
            // moveToFirst positions the cursor for fromCursor. On an empty result it returns
            // false, and fromCursor then returns null through its count check.
            if (cursor != null) {
                cursor.moveToFirst();
            }

            combine = fromCursor(cursor);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed only after fromCursor has copied every value into the record,
            // and it is also closed when an exception was caught.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return combine;
    }

    /**
     * Deletes by the machine's id and returns the number of rows removed. The result is 0 when no
     * row has that id, which is logged as an error, and -1 if the delete throws.
     */
    public int deleteCombine(MachineInfoBase m) {
        int isSuccessful = -1;
        try {
            database = DatabaseManager.getInstance(context);
            String selection = "combine_id = ? ";
            String[] selectionArgs = new String[]{String.valueOf(m.getMachineId())};

            isSuccessful = database.delete("Combine", selection, selectionArgs);

            if (isSuccessful > 0) {
                AppLog.logInfoWithTrace(TAG, "in deleteCombine. delete successful");
            } else {
                AppLog.logError(TAG, "in deleteCombine. delete failed");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccessful;
    }


    /**
     * Follows the same lookup pattern as findByName but is keyed on tele_device_no. If several
     * rows share a device number, only the first row the query returns is used.
     */
    @Override
    public AlertRecord2 findTractor(String deviceNo) {
        Cursor cursor = null;
        AlertRecord2 combine = null;
        String[] selectionArgs;

        try {
            database = DatabaseManager.getInstance(context);
            String selection = "tele_device_no = ? ";

            selectionArgs = new String[]{String.valueOf(deviceNo)};

            cursor = database.query("Combine", null, selection,
                    selectionArgs, null, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

            combine = fromCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return combine;
    }

    /**
     * The int id is bound as its decimal text, so 7 becomes "7" and matches the row whose
     * combine_id is 7.
     */
    public AlertRecord2 findById(int tractorId) {
        Cursor cursor = null;
        AlertRecord2 tractor = null;
        String[] selectionArgs;

        try {
            database = DatabaseManager.getInstance(context);
            String selection = "combine_id = ? ";
            selectionArgs = new String[]{String.valueOf(tractorId)};

            cursor = database.query("Combine", null, selection,
                    selectionArgs, null, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

            tractor = fromCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return tractor;
    }

    /**
     * Returns null rather than an empty list when the table has no rows. If query returns null,
     * moveToFirst throws, and that exception is caught here, so the result is also null.
     */
    public ArrayList<AlertRecord2> listCombines() {
        Cursor cursor = null;
        ArrayList<AlertRecord2> combines = null;

        try {
            // Get a write-able database
            database = DatabaseManager.getInstance(context);
            // Query the database
            cursor = database.query("Combine", null, null, null, null, null, null, null);

            // The do-while reads the first row before calling moveToNext. This way a table of 3
            // rows yields 3 records, with fromCursor called once per position.
            if (cursor.moveToFirst()) {
                combines = new ArrayList<>();
                do {
                    AlertRecord2 combine = fromCursor(cursor);
                    combines.add(combine);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return combines;
    }

    /**
     * Scans the Combine table the same way listCombines does and collects the rows into a raw
     * ArrayList of AlertRecord2 objects. Returns null for an empty table or on failure.
     */
    @Override
    public ArrayList<MachineInfoBase> listTractors() {
        Cursor cursor = null;
        ArrayList tractors = null;

        try {
            // Get a write-able database
            database = DatabaseManager.getInstance(context);
            // Query the database
            cursor = database.query("Combine", null, null, null, null, null, null, null);

            if (cursor.moveToFirst()) {
                tractors = new ArrayList<>();
                do {
                    AlertRecord2 tractor = fromCursor(cursor);
                    tractors.add(tractor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return tractors;

    }

    /**
     * Delegates to countByTractor, which performs the actual update.
     */
    public int updateCombine(MachineInfoBase m) {
        return countByTractor(m);
    }

    /**
     * Overwrites every column from toContentValues on the rows whose combine_id matches the
     * machine's id. Returns the number of rows updated: 0 when no row has that id, and -1 if the
     * update throws.
     */
    @Override
    public int countByTractor(MachineInfoBase m) {
        int isUpdated = -1;

        try {
            // Get a write-able database
            database = DatabaseManager.getInstance(context);
            ContentValues values = toContentValues(m);
            // Update the database, returns number of rows updated
            String whereClause = "combine_id = ? ";
            String[] whereArgs = new String[]{String.valueOf(m.getMachineId())};

            isUpdated = database.update("Combine", values, whereClause, whereArgs);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdated;
    }
}
