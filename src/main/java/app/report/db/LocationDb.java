/*
 * Stores and reads machine location readings in a local "combine_location" table through a shared
 * DatabaseManager obtained from a context captured once by getInstance. Writes flatten a reading
 * into ContentValues with toContentValues, and every read query funnels each cursor row through
 * readLocation to rebuild a MeterReading. Queries pick rows by machine id, optionally by day or
 * the is_q3 flag, and order them by unix_time descending so the first row is the newest. Failures
 * are caught and printed, so callers get null, -1 or a partial result instead of an exception.
 */
package app.report.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.alert.model.MachineInfoBase;
import app.alert.model.MeterReading;
import app.alert.model.MeterReadingBase;
import app.util.AppLog;
import app.util.DateUtils;

import java.util.ArrayList;

public class LocationDb extends LocationRepository {
    /**
     * Used as the log tag for every AppLog call in this class.
     */
    public static final String tag = TractorLocationDao.class.getSimpleName();

    public static LocationDb instance = null;
    public final String[] columns = {"location_id", "Combine_id", "Combine_name", "tele_device_no", "date",
            "time", "latitude", "longitude", "unix_time", "is_q3"};


    /**
     * Set only by the first getInstance call; later calls with another context leave it unchanged,
     * and every query reads it.
     */
    public static Context context = null;
    /**
     * Reassigned from DatabaseManager.getInstance at the start of each operation, so it is shared
     * state between calls rather than held per call.
     */
    public DatabaseManager db = null;

    /**
     * Lazily creates one shared instance; synchronized so two threads calling it first cannot each
     * store a different instance or context.
     */
    public static synchronized LocationDb getInstance(Context contextIn) {

        if (context == null) {
            context = contextIn;
        }
        if (instance== null) {
            instance = new LocationDb();

        }
        return instance;
    }
    public  LocationDb() {
    }

    /**
     * location_id is not put, so the stored id comes from the table itself; the trace point value
     * is what lands in the is_q3 column that getLatestQ3Location filters on.
     */
    public ContentValues toContentValues(MeterReadingBase location) {
        ContentValues values = new ContentValues();
        values.put("Combine_id", location.getMachineId());
        values.put("Combine_name", location.getMachineName());
        values.put("tele_device_no", location.getTeleDeviceNo());
        values.put("date", location.getDate());
        values.put("time", location.getTime());
        values.put("latitude", location.getLatitude());
        values.put("longitude", location.getLongitude());
        values.put("unix_time", location.getUnixTime());
        values.put("is_q3",location.getTracePoint());

        return values;
    }

    /**
     * Returns the count from db.delete for all rows of this machine's id, or -1 if the delete
     * throws.
     */
    public int deleteByCombineId(MachineInfoBase machine) {
        int count = -1;

        try {
            db = DatabaseManager.getInstance(context);
            count = db.delete("combine_location",
                    "Combine_id = ? ",
                    new String[]{String.valueOf(machine.getMachineId())});
        }catch(Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Removes rows whose unix_time is strictly below the cutoff from DateUtils.getUnixTimeDaysAgo,
     * returning the delete count or -1 on failure.
     */
    public int deleteLocationsBefore(int days) {
        long unixTime = DateUtils.getUnixTimeDaysAgo(days);
        int count = -1;
        try {
            db = DatabaseManager.getInstance(context);
             count = db.delete("combine_location",
                "unix_time < ? ",
                new String[]{String.valueOf(unixTime)});
        }catch(Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    /**
     * Matches rows where is_q3 equals "1" for the machine, newest first, and reads only the first
     * row; no limit is passed, so all matching rows are queried. Returns null when none match or
     * the query fails.
     */
    @Override
    public MeterReadingBase getLatestQ3Location(MachineInfoBase machine) {

        MeterReadingBase loc = null;
        Cursor cursor = null;

        try {
            db = DatabaseManager.getInstance(context);
            String sort = "unix_time DESC ";
            String selection = "Combine_id = ?  and is_q3 = ? ";
            cursor = db.query("combine_location", columns,
                    selection,new String[]{String.valueOf(machine.getMachineId()), String.valueOf(1)}, null, null,sort);

            if (cursor.moveToFirst()) {
                loc = readLocation(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return loc;
    }

    /**
     * Maps one cursor row to a MeterReading, storing location_id as the page number; latitude and
     * longitude are read as text and parsed, so a null or non-numeric value throws and the calling
     * query's catch turns that into a null or shortened result.
     */
    public MeterReadingBase readLocation(Cursor cursor) {
        MeterReading loc = new MeterReading();
        loc.setPageNumber(cursor.getInt(cursor.getColumnIndex("location_id")));
        loc.setMachineId(cursor.getInt(cursor.getColumnIndex("Combine_id")));
        loc.setMachineName(cursor.getString(cursor.getColumnIndex("Combine_name")));
        loc.setTeleDeviceNo(cursor.getString(cursor.getColumnIndex("tele_device_no")));
        loc.setDate(cursor.getString(cursor.getColumnIndex("date")));
        loc.setTime(cursor.getString(cursor.getColumnIndex("time")));
        loc.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("latitude"))));
        loc.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("longitude"))));
        loc.setUnixTime(cursor.getLong(cursor.getColumnIndex("unix_time")));
        loc.setTracePoint(cursor.getInt(cursor.getColumnIndex("is_q3")));
        return  loc;
    }

    /**
     * Same newest-first pattern as getLatestQ3Location but filtered by the date string, which must
     * match the stored date text exactly.
     */
    @Override
    public MeterReadingBase getLatestLocationByDay(MachineInfoBase machine, String date) {
        MeterReadingBase loc = null;
        Cursor cursor = null;

        try {
            db = DatabaseManager.getInstance(context);
            String sort = "unix_time DESC ";
            String selection = "Combine_id = ?  and date = ? ";
            cursor = db.query("combine_location", columns,
                    selection, new String[]{String.valueOf(machine.getMachineId()), date}, null, null, sort);

            if (cursor.moveToFirst()) {
                loc = readLocation(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

       // Runs after the cursor is closed, whether or not a row was found.
       AppLog.logInfoWithTrace(tag, "getLatestLocationOfCombineByDay Id:" + machine.getMachineId());
        return loc;
    }

    /**
     * Returns the row id from db.insert, or -1 if building the values or inserting throws.
     */
    @Override
    public long insert(MeterReadingBase location) {

        long rowId = -1;
        try {
            db = DatabaseManager.getInstance(context);
            ContentValues values = toContentValues(location);
            rowId = db.insert("combine_location", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logInfoWithTrace(tag, "in insertCombineLocation. Exception: " + e.getMessage());
        }
        return rowId;
    }

    @Override
    public ArrayList<MeterReadingBase> getLocationsByDay(MachineInfoBase machine, String date) {

        Cursor cursor = null;
        // Stays null when no rows match, so callers must handle null rather than an empty list.
        ArrayList<MeterReadingBase> locationList = null;
        try {
            db = DatabaseManager.getInstance(context);
            String selection = "Combine_id = ?  and date = ? ";

            // No order is given, so rows come back in whatever order the database returns them.
            cursor = db.query(
                    "combine_location",
                    columns,
                    selection,
                    new String[]{String.valueOf(machine.getMachineId()), date},
                    null,
                    null,
                    null);

            if (cursor.moveToFirst()) {
                // Created before the loop, so if readLocation throws partway the rows read so far
                // are still returned.
                locationList = new ArrayList<>();
                do {
                    MeterReadingBase loc = readLocation(cursor);
                    locationList.add(loc);

                } while (cursor.moveToNext());
            }
        } catch(Exception e){
                e.printStackTrace();
            } finally {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return locationList;
        }
        /**
         * Passes a limit of "1" so only the newest row for the machine is fetched.
         */
        @Override
        public MeterReadingBase getLatestLocation(MachineInfoBase machine) {

            MeterReadingBase loc = null;
            Cursor cursor = null;

            try {
                db = DatabaseManager.getInstance(context);
                String orderBy = "unix_time DESC ";
                String selection = "Combine_id = ? ";

                cursor = db.query("combine_location", columns, selection,
                            new String[]{String.valueOf(machine.getMachineId())}, null, null, orderBy, String.valueOf(1));

                if (cursor.moveToFirst()) {
                    loc = readLocation(cursor);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            AppLog.logInfoWithTrace(tag, "getLatestLocationOfCombine Id:" + machine.getMachineId());
            return loc;
        }
    /**
     * Returns the recordNo-th newest reading of the day: with recordNo 3 the query keeps the 3
     * newest rows and position 2 holds the third. With fewer matching rows than recordNo, or
     * recordNo 0, the move fails and null is returned.
     */
    @Override
    public MeterReadingBase getLocationByDayAndRecordNo(MachineInfoBase machine, String date, int recordNo) {
        MeterReadingBase loc = null;
        Cursor cursor = null;

        try {
            db = DatabaseManager.getInstance(context);
            String orderBy = "unix_time DESC ";
            String whereClause = "Combine_id = ?  and date = ? ";

            // The limit equals recordNo, so just enough rows are fetched to reach the wanted
            // position.
            cursor = db.query("combine_location", columns, whereClause,
                    new String[]{String.valueOf(machine.getMachineId()), date}, null, null, orderBy,  String.valueOf(recordNo));

            AppLog.logInfoWithTrace(tag,"in getLatestLocationOfCombineByDayByRecordNo. recordNoStr:"+recordNo+" cursor.getCount():"+cursor.getCount());
                // record numbers are 1-based, cursor positions 0-based
                if (cursor.moveToPosition(recordNo - 1)) {
                    loc = readLocation(cursor);
                }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return loc;
    }
}
