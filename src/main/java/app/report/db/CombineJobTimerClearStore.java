/*
 * Stores and reads job timer clear entries in the job_timer_clear_combine table through a single
 * shared instance. getInstance keeps the first non-null Context it receives and builds the
 * instance lazily. Each call to addJobTimerClear or getJobTimerClears then fetches DatabaseManager
 * with that Context into the database field. Writes go through toContentValues and reads through
 * cursorToRecord, which pair the same columns with the same CacheEntry accessors, so the two must
 * change together. SQL and other exceptions are logged or printed and swallowed, so callers get -1
 * or null instead of an exception.
 */
package app.report.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

import app.alert.model.MachineInfoBase;
import app.util.AppLog;

public class CombineJobTimerClearStore extends JobTimerClearRepository {

    public static final String TAG = "g";

    public static CombineJobTimerClearStore instance;
    /**
     * Passed as the column list to every query on the combine table; cursorToRecord looks columns
     * up by name, so the selection must include every column it reads.
     */
    public static final String[] columns = null;


    /**
     * Set from the first non-null Context given to getInstance and never replaced, so Contexts
     * passed later are ignored.
     */
    public static Context context;

    /**
     * Synchronized so that concurrent first calls still create one instance; ctxt only matters
     * until a non-null Context has been stored.
     */
    public static synchronized CombineJobTimerClearStore getInstance(Context ctxt) {

        if(null==context){
            context = ctxt;
        }

        if (null == instance) {
            instance = new CombineJobTimerClearStore();
        }
        return instance;
    }

    public DatabaseManager database;

    public ContentValues toContentValues(CacheEntry record) {

        // Each column takes the getter named beside it, for example alert_id from getUnixTime and
        // machine_name from getTime. cursorToRecord applies the matching setters, so a stored
        // entry reads back into the same fields; j_t_clear_id is not written here.
        ContentValues records = new ContentValues();

        records.put("alert_id",record.getUnixTime());
        records.put("j_t_cleared_at_time",record.getDate());
        records.put("date",record.getNote());
        records.put("time",record.getSummary());
        records.put("machine_id",record.getSugarcaneId());
        records.put("machine_name",record.getTime());
        records.put("tele_device_no",record.getTeleDeviceNo());
        records.put("unix_time",record.getWaitTime());

        return records;
    }

    /**
     * Inserts a job timer clear record into the combine table and returns the new row id, or -1 on failure
     */
    @Override
    public long addJobTimerClear(CacheEntry cacheEntry) {

        // Stays -1 whenever an exception is caught before insert returns, which is how callers see
        // a failure.
        long rowIDOfNewlyInsertedRow = -1;

        try {
            // Fetched on every call rather than once in getInstance, using the static Context, and
            // it overwrites the shared database field.
            database = DatabaseManager.getInstance(context);
            ContentValues content = toContentValues(cacheEntry);
            rowIDOfNewlyInsertedRow = database.insert(
                    "job_timer_clear_combine", null, content);
        } catch (SQLiteException sqlException) {
            sqlException.printStackTrace();
            AppLog.logError(TAG, "Error in getJobTimerClearsOfCombine: " + sqlException.getLocalizedMessage());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        AppLog.logInfoWithTrace(TAG, "in addJobTimerClear. rowIDOfNewlyInsertedRow: " + rowIDOfNewlyInsertedRow);

        return rowIDOfNewlyInsertedRow;
    }

    /*
    * Fetches the job timer clears of the given machine; returns null when there are none
    * */
    @Override
    public ArrayList<CacheEntry> getJobTimerClears(MachineInfoBase sugarcane) {
        // Remains null unless at least one row matches, so callers get null both when no rows
        // match and after a caught exception, never an empty list.
        ArrayList<CacheEntry> records = null;

        Cursor cursor = null;
        try {
            database = DatabaseManager.getInstance(context);
            // The machine id is bound as a string argument. A null sugarcane throws inside the
            // try, lands in the generic catch, and the method returns null.
            cursor = database.query(
                    "job_timer_clear_combine", columns, "machine_id = ? ",
                    new String[]{String.valueOf(sugarcane.getMachineId())}, null, null, null);
            if (cursor.moveToFirst()) {

                records = new ArrayList<CacheEntry>();

                do {
                    // cursorToRecord reads the row the cursor currently points at, so it must run
                    // before moveToNext.
                    records.add(cursorToRecord(cursor));
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException sqlException) {
            sqlException.printStackTrace();
            AppLog.logError(TAG, "Error in getJobTimerClearsOfCombine: " + sqlException.getLocalizedMessage());
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Closing in finally releases the cursor both on success and after a caught exception.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return records;
    }

    /**
     * This method will fetch data from cursor and create record; returns null for a null or empty cursor
     */
    public CacheEntry cursorToRecord(Cursor cursor) {
        // Built as a CombineEntry but returned as CacheEntry. The getCount check only rejects
        // empty cursors; the values come from the current row.
        CombineEntry record = null;
        if (cursor != null && cursor.getCount() > 0) {
            record = new CombineEntry();
            // getColumnIndex finds each column by name, so the query's column list must contain
            // every name read here.
            record.setReportId(cursor.getInt(cursor
                    .getColumnIndex("j_t_clear_id")));
            record.setDate(cursor.getString(cursor.getColumnIndex("j_t_cleared_at_time")));
            record.setUnixTime(cursor.getInt(cursor
                    .getColumnIndex("alert_id")));
            record.setNote(cursor.getString(cursor.getColumnIndex("date")));
            record.setSummary(cursor.getString(cursor.getColumnIndex("time")));
            record.setSugarcaneId(cursor.getInt(cursor.getColumnIndex("machine_id")));
            record.setTime(cursor.getString(cursor.getColumnIndex("machine_name")));
            record.setTeleDeviceNo(cursor.getString(cursor.getColumnIndex("tele_device_no")));
            record.setWaitTime(cursor.getLong(cursor
                    .getColumnIndex("unix_time")));
        }
        return record;
    }
}
