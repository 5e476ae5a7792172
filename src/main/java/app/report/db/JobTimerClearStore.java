/*
 * Stores and reads job timer clear entries in the job_timer_clear table through a lazily built
 * single instance, and can create that table when an SQL error shows it is absent. getInstance
 * keeps the first non-null Context. addJobTimerClear and getJobTimerClears fetch DatabaseManager
 * with that Context into the database field, then write through toContentValues or read through
 * cursorToRecord, which pair the same columns with the same CacheEntry accessors. On
 * SQLiteException both methods log and call handleSqlException, which reads the database field the
 * failing call set. The failing call still returns -1 or null; only later calls find the new
 * table.
 */
package app.report.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

import app.alert.model.MachineInfoBase;
import app.util.AppLog;

public class JobTimerClearStore extends JobTimerClearRepository {

    public static final String TAG = "i";
    public static JobTimerClearStore instance;
    /**
     * Kept from the first non-null Context passed to getInstance; Contexts passed later are
     * ignored.
     */
    public static Context context;
    /**
     * Reassigned at the start of each add or get call. handleSqlException and createTable read it
     * without fetching it themselves, so they depend on an earlier assignment.
     */
    public DatabaseManager database;

    public static synchronized JobTimerClearStore getInstance(Context ctxt) {

        if (null == context) {
            context = ctxt;
        }
        if (null == instance) {
            instance = new JobTimerClearStore();
        }
        return instance;
    }

    /**
     * Looks up job_timer_clear in sqlite_master and creates the table only when the lookup finds
     * no row. An SQL error while the table exists therefore leaves the schema untouched.
     */
    public final void handleSqlException() {
        AppLog.logInfoWithTrace(TAG, "in handleSqlException");
        try {
            Cursor cursor = database
                    .rawQuery(
                            "SELECT name FROM sqlite_master WHERE type='table' AND name  = ? ",
                            new String[]{"job_timer_clear"});
            // A null cursor is treated like an empty result, so the table is also created when
            // rawQuery returns null.
            if (null == cursor || cursor.getCount() == 0) {
                AppLog.logInfoWithTrace(TAG, "in catch. cursor " + cursor
                        + "..Creating JobTimerTable");
                this.createTable();
            }
            if (null != cursor) {
                cursor.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Inserts a job timer clear record into the tractor table and returns the new row id, or -1 on failure
     */
    @Override
    public long addJobTimerClear(CacheEntry cacheEntry) {

        // Stays -1 when an exception is caught. After handleSqlException creates the table the
        // insert is not retried, so this call still returns -1.
        long rowIDOfNewlyInsertedRow = -1;

        try {
            database = DatabaseManager.getInstance(context);
            ContentValues content = toContentValues(cacheEntry);
            rowIDOfNewlyInsertedRow = database.insert("job_timer_clear", null, content);
        } catch (SQLiteException sqlException) {
            sqlException.printStackTrace();
            AppLog.logError(TAG, "Error in getJobTimerClearsOfTractor: " + sqlException.getLocalizedMessage());
            // Uses the database field assigned at the top of the try, or an earlier value if
            // DatabaseManager.getInstance itself threw.
            handleSqlException();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        AppLog.logInfoWithTrace(TAG, "in addJobTimerClear. rowIDOfNewlyInsertedRow: " + rowIDOfNewlyInsertedRow);
        return rowIDOfNewlyInsertedRow;
    }

    /**
     * This method will create content values for  data that is going to be added in db
     *
     * @param record record to store
     * @return content values of the record
     */
    public ContentValues toContentValues(CacheEntry record) {
        ContentValues records = new ContentValues();

        // Each column takes the getter named beside it, for example alert_id from getUnixTime and
        // unix_time from getWaitTime. cursorToRecord applies the matching setters, and
        // j_t_clear_id is left out so the AUTOINCREMENT key from createTable assigns it.
        records.put("alert_id", record.getUnixTime());
        records.put("j_t_cleared_at_time", record.getDate());
        records.put("date", record.getNote());
        records.put("time", record.getSummary());
        records.put("machine_id", record.getSugarcaneId());
        records.put("machine_name", record.getTime());
        records.put("tele_device_no", record.getTeleDeviceNo());
        records.put("unix_time", record.getWaitTime());

        return records;
    }

    /**
     * Fetches the job timer clears of the given machine; returns null when there are none
     */
    @Override
    public ArrayList<CacheEntry> getJobTimerClears(MachineInfoBase sugarcane) {
        // Null rather than an empty list when no row matches or an exception is caught. A null
        // sugarcane also ends in the generic catch and returns null.
        ArrayList<CacheEntry> records = null;
        Cursor cursor = null;
        try {
            database = DatabaseManager.getInstance(context);
            // Selects the columns array at the bottom of the class, which lists every name
            // cursorToRecord looks up.
            cursor = database.query("job_timer_clear", columns,
                    "machine_id = ? ", new String[]{String.valueOf(sugarcane.getMachineId())}, null, null, null);
            if (cursor.moveToFirst()) {
                records = new ArrayList<CacheEntry>();
                do {
                    records.add(cursorToRecord(cursor));
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException sqlException) {
            sqlException.printStackTrace();
            AppLog.logError(TAG, "Error in getJobTimerClearsOfTractor: " + sqlException.getLocalizedMessage());
            handleSqlException();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // The finally block closes the cursor both on success and after a caught exception.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return records;
    }

    /**
     * This method will create the job timer clear table
     */
    public final void createTable() {
        // j_t_clear_id is filled by SQLite because toContentValues never writes it. The statement
        // has no IF NOT EXISTS, so it is meant to run only after handleSqlException finds no such
        // table.
        String CREATE_JOB_TIMER_CLEAR_TABLE = "CREATE TABLE job_timer_clear"
                + " ( j_t_clear_id INTEGER  PRIMARY KEY  AUTOINCREMENT  , j_t_cleared_at_time INTEGER  , alert_id INTEGER  , machine_id INTEGER  , machine_name TEXT  , tele_device_no TEXT  , date TEXT  , time TEXT  , unix_time REAL  ) ";
        database.execSql(CREATE_JOB_TIMER_CLEAR_TABLE);
        AppLog.logInfoWithTrace(TAG, "in createJobTimerTable. table created");
    }

    /**
     * This method will fetch data from cursor and create record; returns null for a null or empty cursor
     */
    public CacheEntry cursorToRecord(Cursor cursor) {
        // Built as a ReportEntry and returned as CacheEntry. Values come from the cursor's current
        // row, so getJobTimerClears calls this once per position.
        ReportEntry record = null;
        // if cursor size is more then 0 then data will be collected from
        // cursor
        if (cursor != null && cursor.getCount() > 0) {
            record = new ReportEntry();
            record.setReportId(cursor.getInt(cursor.getColumnIndex("j_t_clear_id")));
            record.setDate(cursor.getString(cursor.getColumnIndex("j_t_cleared_at_time")));
            record.setUnixTime(cursor.getInt(cursor.getColumnIndex("alert_id")));
            record.setNote(cursor.getString(cursor.getColumnIndex("date")));
            record.setSummary(cursor.getString(cursor.getColumnIndex("time")));
            record.setSugarcaneId(cursor.getInt(cursor.getColumnIndex("machine_id")));
            record.setTime(cursor.getString(cursor.getColumnIndex("machine_name")));
            record.setTeleDeviceNo(cursor.getString(cursor.getColumnIndex("tele_device_no")));
            record.setWaitTime(cursor.getLong(cursor.getColumnIndex("unix_time")));
        }
        return record;
    }

    /**
     * Holds the same nine names as createTable. Each must exist in job_timer_clear, or the query
     * throws and getJobTimerClears returns null.
     */
    public static final String[] columns = new String[]{"j_t_clear_id",
            "j_t_cleared_at_time", "alert_id", "machine_id", "machine_name", "tele_device_no",
            "date", "time", "unix_time"};
}
