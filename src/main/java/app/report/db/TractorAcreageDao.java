/*
 * Stores and reads a tractor's acreage reports in the acerage_report table, keyed by machine_id,
 * through one shared instance that fetches the DatabaseManager again in each method. insert writes
 * a row built by toContentValues; findByDate and getOldReportsToExport turn full rows back into
 * TractorAcreageReport objects through cursorToReport, and getOldReportsToExport also groups rows
 * older than a cutoff by stop date and can move XlsExporter's oldestDataDate earlier.
 * getExportReports instead reads a fixed column list by position into sheet rows and refills the
 * static acreage maps inherited from AcreageDao. deleteReportsBefore uses the same strict cutoff
 * test as getOldReportsToExport, so exporting and then deleting with one timestamp covers the same
 * rows.
 */
package app.report.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.alert.model.AcreageReport;
import app.alert.model.MachineInfoBase;
import app.alert.model.TractorAcreageReport;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.XlsExporter;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TractorAcreageDao extends AcreageDao {

    /**
     * Overwritten from DatabaseManager.getInstance(context) at the start of every database method,
     * so no method relies on an earlier call having set it.
     */
    public DatabaseManager database;
    /**
     * Static and set only by the first getInstance call; a context passed to any later call is
     * ignored.
     */
    public static Context context;
    public static TractorAcreageDao instance;

    public static final String TAG = "c";

    /**
     * A null projection makes the queries return every column, which cursorToReport needs because
     * it looks up columns by name.
     */
    public final String[] projection = null;

    // columns read by position in getExportReports
    public final String[] exportColumns = {
            "start_time",
            "stop_time",
            "start_date",
            "stop_date",
            "engine_hours",
            "acre_trip",
            "acre_cummulative"
    };

    /**
     * Synchronized, so concurrent first calls still create a single instance; later calls return
     * that same object whatever context they pass.
     */
    public static synchronized TractorAcreageDao getInstance(Context c) {
        if (context == null) {
            context = c;
        }
        if (instance == null) {
            instance = new TractorAcreageDao();
        }
        return instance;
    }

    /**
     * Looks up each column by name, so the cursor must carry all of them; this is why the queries
     * that use it pass the null projection, while getExportReports reads its narrower cursor by
     * position instead.
     */
    public TractorAcreageReport cursorToReport(Cursor cursor) {
        final TractorAcreageReport tractorAcreageReport = new TractorAcreageReport();
        tractorAcreageReport.setAcreageReportId(cursor.getString(cursor
                .getColumnIndex("acerage_report_id")));
        tractorAcreageReport.setStartDate(cursor.getString(cursor
                .getColumnIndex("start_date")));
        tractorAcreageReport.setStartTime(cursor.getString(cursor
                .getColumnIndex("start_time")));
        tractorAcreageReport.setStopDate(cursor.getString(cursor
                .getColumnIndex("stop_date")));
        tractorAcreageReport.setStopTime(cursor.getString(cursor
                .getColumnIndex("stop_time")));
        tractorAcreageReport.setJobTime(cursor.getString(cursor
                .getColumnIndex("job_time")));
        tractorAcreageReport.setUnixTime(cursor.getLong(cursor
                .getColumnIndex("unix_time")));
        tractorAcreageReport.setEngineHours(cursor.getString(cursor
                .getColumnIndex("engine_hours")));
        tractorAcreageReport.setLatitude(cursor.getDouble(cursor
                .getColumnIndex("latitude")));
        tractorAcreageReport.setLongitude(cursor.getDouble(cursor
                .getColumnIndex("longitude")));
        tractorAcreageReport.setAcreTrip(cursor.getString(cursor
                .getColumnIndex("acre_trip")));
        // The column name here must match the one written in toContentValues and listed in
        // exportColumns, or the cumulative value would not round-trip.
        tractorAcreageReport.setAcreCumulative(cursor.getString(cursor
                .getColumnIndex("acre_cummulative")));
        tractorAcreageReport.setMachineId(cursor.getInt(cursor
                .getColumnIndex("machine_id")));
        tractorAcreageReport.setMachineName(cursor.getString(cursor
                .getColumnIndex("machine_name")));
        tractorAcreageReport.setTeleDeviceNo(cursor.getString(cursor
                .getColumnIndex("tele_device_no")));
        return tractorAcreageReport;
    }

    /**
     * Builds the row that insert writes; no report id column is set here. ContentValues keeps one
     * value per key, so the second puts of start_time and stop_time leave a single entry each.
     */
    public ContentValues toContentValues(AcreageReport acreageReport) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("start_time", acreageReport.getStartTime());
        contentValues.put("stop_time", acreageReport.getStopTime());
        contentValues.put("job_time", acreageReport.getJobTime());
        contentValues.put("engine_hours", acreageReport.getEngineHours());
        contentValues.put("acre_trip", acreageReport.getAcreTrip());
        contentValues.put("acre_cummulative", acreageReport.getAcreCumulative());
        contentValues.put("latitude", acreageReport.getLatitude());
        contentValues.put("longitude", acreageReport.getLongitude());

        contentValues.put("start_date", acreageReport.getStartDate());
        contentValues.put("start_time", acreageReport.getStartTime());
        contentValues.put("stop_date", acreageReport.getStopDate());
        contentValues.put("stop_time", acreageReport.getStopTime());
        contentValues.put("unix_time", acreageReport.getUnixTime());
        contentValues.put("machine_id", acreageReport.getMachineId());
        contentValues.put("machine_name", acreageReport.getMachineName());

        contentValues.put("tele_device_no", acreageReport.getTeleDeviceNo());
        return contentValues;
    }

    /**
     * Get reports of a specific Tractor older than the given time, to be exported.
     *
     * @param machineInfoDA Specific Tractor for which old reports is to be get.
     * @param unixTimeMS    unix time in millisecond.
     * @return HashMap with stop date as key & array list of old AcreageReports for that date.
     */
    public LinkedHashMap<String, ArrayList<AcreageReport>> getOldReportsToExport(MachineInfoBase machineInfoDA,
                                                                                  final long unixTimeMS) {
        AppLog.logInfoWithTrace(TAG, "in getOldARDataToExportDeleteOfTractor");
        // Cursor object. to get data from DB.
        Cursor cursor = null;
        String dateString;
        ArrayList<AcreageReport> dateAcreageReportList = null;
        AcreageReport acreageReport;
        // Array list of dates.
        ArrayList<String> datesList = new ArrayList<String>();
        // LinkedHashMap to store _Date and list of old AcreageReports.
        LinkedHashMap<String, ArrayList<AcreageReport>> acreageReportHashMapFinal =
                new LinkedHashMap<String, ArrayList<AcreageReport>>();

        try {
            database = DatabaseManager.getInstance(context);
            // Selects this machine's rows with unix_time strictly below the cutoff, oldest first,
            // so dates enter the LinkedHashMap in the order their first report appears.
            cursor = database.query(
                    "acerage_report",
                    projection,
                    //query
                    "machine_id = ?  and unix_time < ? ",
                    //selection arguments
                    new String[] { String.valueOf(machineInfoDA.getMachineId()), String.valueOf(unixTimeMS) },
                    //group by
                    null,
                    //having
                    null,
                    //order by
                    "unix_time ASC ");

            // If the query or a row conversion throws, the catch below returns whatever was
            // grouped so far, which may be an empty map.
            if (cursor.moveToFirst()) {
                do {
                    acreageReport = cursorToReport(cursor);
                    dateString = acreageReport.getStopDate();
                    // datesList holds the same dates as the map's keys and is used only for this
                    // membership test. For example, stop dates D1, D1, D2 give {D1: [r1, r2], D2:
                    // [r3]}.
                    if (datesList.contains(dateString)) {
                        dateAcreageReportList = acreageReportHashMapFinal.get(dateString);
                        dateAcreageReportList.add(acreageReport);
                        // Putting the same list back again leaves the LinkedHashMap's insertion
                        // order unchanged, so the date keeps the position of its first report.
                        acreageReportHashMapFinal.put(dateString, dateAcreageReportList);
                        AppLog.logInfoWithTrace(TAG, "in if "
                                + dateString + " present. acreageReportTractor - "
                                + acreageReport.getAcreageReportId());
                    } else {
                        datesList.add(dateString);
                        dateAcreageReportList = new ArrayList<AcreageReport>();
                        dateAcreageReportList.add(acreageReport);
                        acreageReportHashMapFinal.put(dateString, dateAcreageReportList);
                        AppLog.logInfoWithTrace(TAG, "in else "
                                + dateString + " added. acreageReportTractor - "
                                + acreageReport.getAcreageReportId());

                        // oldestDataDate lives on the XlsExporter singleton and is kept across
                        // calls and machines; each new date replaces it only when the stored date
                        // is after it, so the value can only move earlier.
                        String oldestDataDate = XlsExporter.getInstance(context).oldestDataDate;
                        if (oldestDataDate == null ||
                                DateUtils.isDateAfter(oldestDataDate, dateString)) {
                            XlsExporter.getInstance(context).oldestDataDate = dateString;
                            AppLog.logInfoWithTrace(TAG, "oldest date set: "
                                    + dateString);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return acreageReportHashMapFinal;
    }

    @Override
    public long insert(AcreageReport acreageReport) {
        // The result is -1 when building or inserting the row throws; otherwise the value from
        // database.insert is passed back unchanged.
        long idOfNewlyInsertedRow;
        try {
            database = DatabaseManager.getInstance(context);
            // The machine_id read back for the log below is the value the new row will carry, and
            // it decides which queries later find this report.
            ContentValues contentVal = toContentValues(acreageReport);

            AppLog.logInfoWithTrace(TAG, "## contentValues.get(machineId): "
                    + contentVal.get("machine_id"));

            idOfNewlyInsertedRow = database.insert("acerage_report",
                    null, contentVal);
        } catch (Exception ex) {
            ex.printStackTrace();
            idOfNewlyInsertedRow = -1L;
        }

        AppLog.logInfoWithTrace(TAG, "in addAcreageReport. rowIDOfNewlyInsertedRow: "
                + idOfNewlyInsertedRow);

        return idOfNewlyInsertedRow; // return newly inserted row id
    }

    /**
     * Get Acreage report for a specific Tractor on a specific date.
     *
     * @param machineInfoDA   a Tractor for which reports to be get.
     * @param dateStr - date matched against the stop date
     * @return array list of reports for specific Tractor on specific day, null if none.
     */
    @Override
    public ArrayList<AcreageReport> findByDate(MachineInfoBase machineInfoDA, String dateStr) {
        Cursor cursor = null;
        // Remains null when no row matches, so callers must check for null rather than for an
        // empty list.
        ArrayList<AcreageReport> acreageReportsList = null;
        AcreageReport acreageReport;

        AppLog.logInfoWithTrace(TAG,
                "in . String.valueOf(tractor.getMachine_id()): "
                        + machineInfoDA.getMachineId() + " dateStr: " + dateStr);

        try {
            database = DatabaseManager.getInstance(context);
            // Rows come newest first, so index 0 of the returned list is the latest report that
            // stopped on dateStr.
            cursor = database.query("acerage_report", projection,
                    "machine_id = ?  and stop_date = ? ",
                    new String[] { String.valueOf(machineInfoDA.getMachineId()), dateStr },
                    null, null,
                    "unix_time DESC ");

            if (cursor.moveToFirst()) {
                acreageReportsList = new ArrayList<AcreageReport>();

                do {
                    acreageReport = cursorToReport(cursor);
                    acreageReportsList.add(acreageReport);
                } while (cursor.moveToNext());
            }
        } catch (Exception excep) {
            // An exception after the first row leaves a partly filled list, which is returned as
            // it is.
            excep.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return acreageReportsList;
    }

    /**
     * Get Acreage report data for export for a given Tractor & Array of date.<br />
     * HashMap contains string data.
     *
     * @param machineInfoDA a Tractor for which report to export.
     * @param dates     Array of dates in string format
     * @return HashMap which has date as key & String[][] as value.
     */
    public HashMap<String, String[][]> getExportReports(MachineInfoBase machineInfoDA, String[] dates) {

        // Being a HashMap, the result does not keep the order of the dates array; each date in the
        // array gets a key, and a repeated date simply overwrites its own entry.
        HashMap<String, String[][]> acreageReportHashMap = new HashMap<String, String[][]>(90);
        Cursor cursor = null;
        String dateStr;
        String[][] reportDetails;
        // The static acreage maps (shown by ExportActivity) are reset on every call, so only the latest export's
        // values remain.
        acreValueStrings.clear();
        acreNumbers.clear();
        Double totalOfAllDays;

        try {
            database = DatabaseManager.getInstance(context);

            // An exception for one date ends the loop, so later dates are missing from the result
            // and from both static maps, while earlier dates keep their entries.
            for (int i = 0, size = dates.length; i < size; ++i) {
                dateStr = dates[i];
                // Despite its name, the total is reset for each date, so acreNumbers holds a
                // per-date sum rather than a sum over all dates.
                totalOfAllDays = 0.0;
                // Each date opens a new cursor; the previous one is closed first, and the last one in finally.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                // exportColumns fixes the positions used below: 0 start_time, 1 stop_time, 2
                // start_date, 3 stop_date, 4 engine_hours, 5 acre_trip, 6 acre_cummulative.
                // Reordering or inserting names there would shift every index read.
                cursor = database.query(
                        "acerage_report", exportColumns,
                        "machine_id = ?  and stop_date = ? ",
                        new String[]{String.valueOf(machineInfoDA.getMachineId()), dateStr},
                        null, null, "unix_time DESC ");

                if (cursor.moveToFirst()) {
                    int rows = cursor.getCount();
                    // Six cells per report: sequence, start, stop, run hours, engine hours and
                    // trip acreage. The cumulative value in column 6 goes only into
                    // acreValueStrings.
                    reportDetails = new String[rows][6];

                    for (int row = 0; row < rows; ++row) {
                        if (cursor.moveToPosition(row)) {
                            // Ordered newest first, so row 0 carries the day's last cumulative
                            // reading.
                            if (row == 0) { //cumulative acreage of the latest entry of the day
                                acreValueStrings.put(dateStr,
                                        cursor.getString(6));
                            }

                            // The sequence is 1-based and follows the newest-first order, so "1"
                            // marks the latest report of the day.
                            reportDetails[row][0] = Integer.valueOf(row + 1).toString(); //Sequence
                            reportDetails[row][1] = DateUtils.to12HourFormat(cursor.getString(0)); // Start Time
                            reportDetails[row][2] = DateUtils.to12HourFormat(cursor.getString(1));// Stop Time
                            // Run hours are computed from the start and stop date and time
                            // together, so a job that runs past midnight is still measured from
                            // its real start.
                            reportDetails[row][3] = DateUtils.getTimeDifference(                // Run Hours
                                    cursor.getString(2),
                                    cursor.getString(0),
                                    cursor.getString(3),
                                    cursor.getString(1));
                            reportDetails[row][4] = cursor.getString(4); // Engine hour
                            reportDetails[row][5] = cursor.getString(5); // Acreage
                            try {
                                // Trip values that do not parse are left out of the sum but still
                                // appear as text in column 5; for example "1.5", "2.25" and "x"
                                // give 3.75.
                                totalOfAllDays += Double.parseDouble(cursor.getString(5));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // A date without rows still gets entries: null details here and a total of 0.0
                    // in acreNumbers, but no entry in acreValueStrings.
                    reportDetails = null;
                }
                acreNumbers.put(dateStr, totalOfAllDays);
                acreageReportHashMap.put(dateStr, reportDetails);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return acreageReportHashMap;
    }

    /**
     * @param machineInfoDA Tractor whose data is to delete.
     * @return no of reports deleted.
     * <br />-1 if an exception occurred.
     */
    public int deleteReports(MachineInfoBase machineInfoDA) {
        // Stays -1 only when the delete throws; otherwise it is the count reported by the delete,
        // which may be 0.
        int rowsDeleted = -1;

        try {
            database = DatabaseManager.getInstance(context);
            // Removes every stored report of the machine, not only those already exported.
            rowsDeleted = database.delete("acerage_report",
                    "machine_id = ? ", new String[]{String.valueOf(machineInfoDA.getMachineId())});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rowsDeleted;
    }

    /**
     * Delete data of the given tractor older than the given timeStamp.
     *
     * @param machineId the tractor's id.
     * @param unixTimeMillisecond millisecond of target timestamp.
     * @return number of rows deleted, -1 if error occurred
     */
    public int deleteReportsBefore(final int machineId, final long unixTimeMillisecond) {
        // -1 marks an exception, so callers can tell an error apart from a result of 0 rows
        // deleted.
        int rowsDeleted = -1;

        try {
            database = DatabaseManager.getInstance(context);
            // Uses the same machine_id and strict unix_time test as getOldReportsToExport. A row
            // stamped exactly at the cutoff is neither exported nor deleted by a call with that
            // cutoff.
            rowsDeleted = database.delete("acerage_report",
                    "machine_id = ?  and unix_time < ? ",
                    new String[]{String.valueOf(machineId), String.valueOf(unixTimeMillisecond)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rowsDeleted;
    }

}
