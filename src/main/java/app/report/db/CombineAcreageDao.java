package app.report.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.alert.model.AcreageReport;
import app.alert.model.CombineAcreageReport;
import app.alert.model.MachineInfoBase;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.XlsExporter;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Reads and writes combine acreage rows in the acreage_report_combine table, keyed by the
 * combine_id column.
 */
public class CombineAcreageDao extends AcreageDao {

    public DatabaseManager database;
    public static Context context;
    public static CombineAcreageDao instance;

    public static final String TAG = "a";

    public final String[] projection = null;

    /**
     * Only the first non-null Context ever passed is kept; later calls return the same instance
     * with that first context, so pass an application context.
     */
    public static synchronized CombineAcreageDao getInstance(Context c) {
        if (context == null) {
            context = c;
        }
        if (instance == null) {
            instance = new CombineAcreageDao();
        }
        return instance;
    }

    /**
     * Maps the current cursor row to a CombineAcreageReport. The machine id is read from
     * combine_id, the column this table uses where the tractor table uses machine_id.
     */
    public AcreageReport cursorToReport(Cursor cursor) {
        final CombineAcreageReport combineAcreageReport = new CombineAcreageReport();
        combineAcreageReport.setAcreageReportId(cursor.getString(cursor
                .getColumnIndex("acreage_report_id")));
        combineAcreageReport.setStartDate(cursor.getString(cursor
                .getColumnIndex("start_date")));
        combineAcreageReport.setStartTime(cursor.getString(cursor
                .getColumnIndex("start_time")));
        combineAcreageReport.setStopDate(cursor.getString(cursor
                .getColumnIndex("stop_date")));
        combineAcreageReport.setStopTime(cursor.getString(cursor
                .getColumnIndex("stop_time")));
        combineAcreageReport.setJobTime(cursor.getString(cursor
                .getColumnIndex("job_time")));
        combineAcreageReport.setUnixTime(cursor.getLong(cursor
                .getColumnIndex("unix_time")));
        combineAcreageReport.setEngineHours(cursor.getString(cursor
                .getColumnIndex("engine_hours")));
        combineAcreageReport.setLatitude(cursor.getDouble(cursor
                .getColumnIndex("latitude")));
        combineAcreageReport.setLongitude(cursor.getDouble(cursor
                .getColumnIndex("longitude")));
        combineAcreageReport.setAcreTrip(cursor.getString(cursor
                .getColumnIndex("acre_trip")));
        combineAcreageReport.setAcreCumulative(cursor.getString(cursor
                .getColumnIndex("acre_cumulative")));
        combineAcreageReport.setMachineId(cursor.getInt(cursor
                .getColumnIndex("combine_id")));
        combineAcreageReport.setTeleDeviceNo(cursor
                .getString(cursor
                        .getColumnIndex("tele_device_no")));

        return combineAcreageReport;
    }


    /**
     * Get reports of a specific Combine older than the given time, to be exported.
     *
     * @param machineInfoDA Specific Combine for which old reports is to be get.
     * @param unixTimeMS    unix time in millisecond.
     * @return HashMap with stop date as key & array list of old AcreageReports for that date.
     */
    public LinkedHashMap<String, ArrayList<AcreageReport>> getOldReportsToExport(MachineInfoBase machineInfoDA,
                                                                                  final long unixTimeMS) {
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
            // Rows come oldest first, so each per-date list is in time order and the map's keys
            // follow the order in which each stop date first appears.
            cursor = database.query("acreage_report_combine", projection,
                    "combine_id = ?  and unix_time < ? ",
                    new String[] { String.valueOf(machineInfoDA.getMachineId()),
                            String.valueOf(unixTimeMS) },
                    null, null, "unix_time ASC ");

            // With no matching rows the loop is skipped and an empty map is returned, never null.
            if (cursor.moveToFirst()) {
                do {
                    acreageReport = cursorToReport(cursor);
                    dateString = acreageReport.getStopDate();

                    // datesList mirrors the map's keys; a date already listed always has a list in
                    // the map, so get() cannot return null here.
                    if (datesList.contains(dateString)) {
                        dateAcreageReportList = acreageReportHashMapFinal.get(dateString);
                        dateAcreageReportList.add(acreageReport);
                        acreageReportHashMapFinal.put(dateString, dateAcreageReportList);
                        AppLog.logInfoWithTrace(TAG, "in if " + dateString
                                + " present. acreageReport - " + acreageReport.getAcreageReportId());
                    } else {
                        datesList.add(dateString);
                        dateAcreageReportList = new ArrayList<AcreageReport>();
                        dateAcreageReportList.add(acreageReport);
                        acreageReportHashMapFinal.put(dateString, dateAcreageReportList);
                        AppLog.logInfoWithTrace(TAG, "in else " + dateString
                                + " added. acreageReport - " + acreageReport.getAcreageReportId());
                    }

                    // the first row is the oldest one: remember its date if older than the known oldest date
                    if (cursor.isFirst()) {
                        AppLog.logInfoWithTrace(TAG, "in isFirst");
                        dateString = acreageReport.getStopDate();
                        String oldestDataDate = XlsExporter.getInstance(context).oldestDataDate;

                        // A null oldestDataDate means nothing has been recorded yet, so the first
                        // date seen is taken as the oldest.
                        if (oldestDataDate == null ||
                                DateUtils.isDateAfter(oldestDataDate, dateString)) {
                            XlsExporter.getInstance(context).oldestDataDate = dateString;
                            AppLog.logInfoWithTrace(TAG, "in isFirst. oldestDataDate set: "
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


    /**
     * Returns the new row id, or -1 when the insert throws.
     */
    @Override
    public long insert(AcreageReport acreageReport) {
        long idOfNewlyInsertedRow;
        try {
            //get the database object
            database = DatabaseManager.getInstance(context);

            ContentValues contentVal = new ContentValues();
            contentVal.put("start_time", acreageReport.getStartTime());
            contentVal.put("stop_time", acreageReport.getStopTime());
            contentVal.put("start_date", acreageReport.getStartDate());
            contentVal.put("stop_date", acreageReport.getStopDate());
            contentVal.put("job_time", acreageReport.getJobTime());
            contentVal.put("engine_hours", acreageReport.getEngineHours());
            contentVal.put("acre_trip", acreageReport.getAcreTrip());
            contentVal.put("acre_cumulative", acreageReport.getAcreCumulative());
            contentVal.put("latitude", acreageReport.getLatitude());
            contentVal.put("longitude", acreageReport.getLongitude());
            contentVal.put("unix_time", acreageReport.getUnixTime());
            contentVal.put("combine_id", acreageReport.getMachineId());
            contentVal.put("tele_device_no", acreageReport.getTeleDeviceNo());

            AppLog.logInfoWithTrace(TAG, "## contentValues.get(combineId): "
                    + contentVal.get("combine_id"));

            // The id returned by insert is passed on as is, so a failure it reports without
            // throwing also comes back to the caller.
            idOfNewlyInsertedRow = database.insert("acreage_report_combine",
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
     * Get Acreage report for a specific Combine on a specific date.
     *
     * @param machineInfoDA   a Combine for which reports to be get.
     * @param dateStr - date matched against the stop date
     * @return array list of reports for specific Combine on specific day, null if none.
     */
    @Override
    public ArrayList<AcreageReport> findByDate(MachineInfoBase machineInfoDA, String dateStr) {
        Cursor cursor = null;
        ArrayList<AcreageReport> reportArrayList = null;
        AcreageReport acreageReport;

        AppLog.logInfoWithTrace(TAG, "in . String.valueOf(combine.getMachine_id()): "
                + machineInfoDA.getMachineId() + " dateStr: " + dateStr);

        try {
            database = DatabaseManager.getInstance(context);
            // Newest row first; the repeated unix_time term adds nothing to the ordering.
            cursor = database.query("acreage_report_combine", projection,
                    "combine_id = ?  and stop_date = ? ",
                    new String[] { String.valueOf(machineInfoDA.getMachineId()), dateStr },
                    null, null, "unix_time DESC  , unix_time DESC ");

            if (cursor.moveToFirst()) {
                reportArrayList = new ArrayList<AcreageReport>();

                do {
                    acreageReport = cursorToReport(cursor);
                    reportArrayList.add(acreageReport);
                } while (cursor.moveToNext());
            }
        } catch (Exception excep) {
            excep.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return reportArrayList;
    }

    /**
     * Get Acreage report data for export for a given Combine & Array of date.<br />
     * HashMap contains string data.
     *
     * @param machineInfoDA a Combine for which report to export.
     * @param dates     Array of dates in string format
     * @return HashMap which has date as key & String[][] as value.
     */
    public HashMap<String, String[][]> getExportReports(MachineInfoBase machineInfoDA, String[] dates) {
        
        HashMap<String, String[][]> acreageReportHashMap = new HashMap<String, String[][]>(90);
        Cursor cursor = null;
        String dateStr;
        String[][] reportDetails;
        // The static acreage maps (shown by ExportActivity) are cleared and refilled on every
        // call, so only the last machine exported keeps its values there.
        acreValueStrings.clear();
        AcreageReport acreageReport;
        acreNumbers.clear();
        Double totalOfAllDays;

        try {
            database = DatabaseManager.getInstance(context);

            // Each date gets its own cursor; the previous one is closed before the next query and
            // the cursor of the last date is closed in the finally block.
            for (int i = 0, size = dates.length; i < size; ++i) {
                dateStr = dates[i];
                totalOfAllDays = 0.0;
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                cursor = database.query("acreage_report_combine", null,
                        "combine_id = ?  and stop_date = ? ",
                        new String[]{String.valueOf(machineInfoDA.getMachineId()), dateStr},
                        null, null, "unix_time DESC ");

                // A date with no rows still gets a 0.0 total in acreNumbers and a null entry in
                // the result.
                if (cursor.moveToFirst()) {
                    int rows = cursor.getCount();
                    reportDetails = new String[rows][6];

                    for (int row = 0; row < rows; ++row) {
                        if (cursor.moveToPosition(row)) {
                            acreageReport = cursorToReport(cursor);
                            // Because rows are newest first, row 0 holds the latest cumulative
                            // acreage for the day.
                            if (row == 0) { //cumulative acreage of the latest entry of the day
                                acreValueStrings.put(dateStr,
                                        acreageReport.getAcreCumulative());
                            }

                            // Sequence numbers start at 1; for example, three rows are numbered 1,
                            // 2 and 3, with 1 being the newest.
                            reportDetails[row][0] = Integer.valueOf(row + 1).toString();    //Sequence
                            reportDetails[row][1] = DateUtils.to12HourFormat(acreageReport.getStartTime());    //Start Time
                            reportDetails[row][2] = DateUtils.to12HourFormat(acreageReport.getStopTime());    //Stop Time
                            reportDetails[row][3] = DateUtils.getTimeDifference(acreageReport.getStartDate(),
                                    acreageReport.getStartTime(), acreageReport.getStopDate(), acreageReport.getStopTime());   //Run Hours
                            reportDetails[row][4] = acreageReport.getEngineHours();  //Engine Hours
                            reportDetails[row][5] = acreageReport.getAcreTrip();  //Acreage
                            try {
                                // A trip value that cannot be parsed is skipped, so the day total
                                // covers only numeric trips. For example, "2.5", "x" and "1.0"
                                // give 3.5.
                                totalOfAllDays += Double.parseDouble(acreageReport.getAcreTrip());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    reportDetails = null;
                }

                // The total is for a single date, reset to 0.0 each time round despite its name.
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
     * @param machineInfoDA Combine whose data is to delete.
     * @return no of reports deleted.
     * -1 if an exception occurred.
     */
    public int deleteReports(MachineInfoBase machineInfoDA) {
        int rowsDeleted = -1;

        try {
            database = DatabaseManager.getInstance(context);
            rowsDeleted = database.delete("acreage_report_combine",
                    "combine_id = ? ", new String[]{String.valueOf(machineInfoDA.getMachineId())});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rowsDeleted;
    }

    /**
     * Delete data of the given combine older than the given timeStamp.
     *
     * @param machineId the combine's id.
     * @param unixTimeMillisecond millisecond of target timestamp.
     * @return number of rows deleted, -1 if error occurred
     */
    public int deleteReportsBefore(final int machineId, final long unixTimeMillisecond) {
        int rowsDeleted = -1;

        try {
            database = DatabaseManager.getInstance(context);
            rowsDeleted = database.delete("acreage_report_combine",
                    "combine_id = ?  and unix_time < ? ",
                    new String[]{String.valueOf(machineId), String.valueOf(unixTimeMillisecond)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rowsDeleted;
    }

}
