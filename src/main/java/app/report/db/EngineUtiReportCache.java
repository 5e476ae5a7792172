/*
 * Stores and reads engine utilization report rows in the engine_utilization_report table through
 * DatabaseManager. Each row holds seven per-band hour values and seven cumulative values. Writes
 * go through toContentValues, and reads come back as AlertData through cursorToEntity.
 * getOldReportsForExport and deleteDataOlderThanUnixDays select rows by the same machine_id and
 * unix_time cutoff, so a caller can export rows grouped by date and then delete those same rows,
 * barring rows written in between; the export also lowers the shared XlsExporter oldestDataDate.
 * getEngineUtiReportsByDates turns the latest row of each requested date into an eight-row table
 * whose extra engine-off line comes from getEngineOffHours. getInstance must run with a context
 * before any database call, and the query, insert, update and delete methods catch their own
 * exceptions and return -1, null or a partial result instead.
 */
package app.report.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.alert.model.AlertBase;
import app.alert.model.AlertData;
import app.alert.model.MachineInfoBase;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.XlsExporter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Concrete EngineUtiReportDao over the engine_utilization_report table; callers get the shared
 * object from getInstance.
 */
public class EngineUtiReportCache  extends EngineUtiReportDao {

    public static EngineUtiReportCache instance = null;
    public static final String TAG = "o";
    /**
     * Column order matters because getEngineUtiReportsByDates reads by position: 0 to 6 are the
     * per-band values, 7 to 13 the cumulative values in the same band order, and 14 is the time.
     */
    public static final String[] rangeColumns = {
            "engine_uti_1", "engine_uti_2", "engine_uti_3", "engine_uti_4",
            "engine_uti_5", "engine_uti_6", "engine_uti_7", "cumu_engine_uti_1",
            "cumu_engine_uti_2", "cumu_engine_uti_3", "cumu_engine_uti_4",
            "cumu_engine_uti_5", "cumu_engine_uti_6", "cumu_engine_uti_7",
            "time"
    };
    /**
     * Reassigned from DatabaseManager.getInstance at the start of each database method, using the
     * static appContext.
     */
    public DatabaseManager dbHelper;
    /**
     * Set by the first getInstance call that finds it null; contexts passed to later calls are
     * ignored.
     */
    public static Context appContext = null;
    /**
     * Full projection for queries whose rows go through cursorToEntity, which looks each column up
     * by name, so every name read there must be listed here.
     */
    public final String[] columns2 = {
            "engine_uti_id", "date", "time", "unix_time", "machine_id",
            "machine_name", "tele_device_no",
            "engine_uti_1", "engine_uti_2", "engine_uti_3", "engine_uti_4", "engine_uti_5",
            "engine_uti_6", "engine_uti_7",
            "cumu_engine_uti_1", "cumu_engine_uti_2",
            "cumu_engine_uti_3", "cumu_engine_uti_4",
            "cumu_engine_uti_5", "cumu_engine_uti_6",
            "cumu_engine_uti_7"
    };

    /**
     * Creates the shared instance on first use; synchronized so concurrent first calls cannot
     * create two objects or race on appContext.
     */
    public static synchronized EngineUtiReportCache getInstance(Context applicationContext){
        if (appContext==null) {
            appContext = applicationContext;
        }

        if(instance == null){
            instance = new EngineUtiReportCache();
        }

        return instance;
    }

    /**
     * Deletes every row whose machine_id matches the machine and returns how many were removed, or
     * -1 if an exception was caught.
     */
    public int countByMachine(MachineInfoBase machineInfo) {
        int iNumOfRows = -1;
        try {
            dbHelper = DatabaseManager.getInstance(appContext);
            iNumOfRows = dbHelper.delete("engine_utilization_report",
                    "machine_id = ? ", new String[] { String.valueOf(machineInfo.getMachineId()) });
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return iNumOfRows;
    }

    /**
     * Adds the report as a new row and returns the new row id, or -1 if an exception was caught;
     * the report's own id is not written.
     */
    @Override
    public long insert(AlertBase engineUtiReportCache) {
        long retRowId = -1;
        try{
            dbHelper = DatabaseManager.getInstance(appContext);
            ContentValues values = toContentValues(engineUtiReportCache);
            retRowId = dbHelper.insert("engine_utilization_report", null, values);

        }
        catch (Exception e){
            e.printStackTrace();
        }
        return retRowId;
    }

    /**
     * Overwrites every column except engine_uti_id on the row whose engine_uti_id equals the
     * report's id, and returns the affected row count, or -1 if an exception was caught.
     */
    @Override
    public int update(AlertBase engineUtilCache) {
        int numOfRowsAffected = -1;
        try{
            dbHelper = DatabaseManager.getInstance(appContext);
            ContentValues values = toContentValues(engineUtilCache);
            String selection = "engine_uti_id = ? ";
            numOfRowsAffected = dbHelper.update("engine_utilization_report", values, selection,
                    new String[] { String.valueOf(engineUtilCache.getId()) });
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return numOfRowsAffected;
    }

    /**
     * Looks up one row by engine_uti_id. When nothing matches, moveToFirst leaves the cursor off
     * any row, the column reads in cursorToEntity throw, the exception is caught, and null is
     * returned.
     */
    @Override
    public AlertBase findById(String engineUtilCachedId) {
        AlertBase result = null;

        Cursor projectCursor = null;
        try {
            dbHelper = DatabaseManager.getInstance(appContext);
            String selection = "engine_uti_id = ? ";
            String[] selectionArgs = null;
            selectionArgs = new String[]{ String.valueOf(engineUtilCachedId) };

            projectCursor = dbHelper.query("engine_utilization_report", columns2,
                    selection, selectionArgs , null, null, null, null);
            if(projectCursor != null) {
                projectCursor.moveToFirst();
            }
            result = cursorToEntity(projectCursor);
        } catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(projectCursor != null && !projectCursor.isClosed()) {
                projectCursor.close();
            }
        }

        return result;
    }

    /**
     * Returns the first row the query yields for this machine and date, or null when none matches
     * or an exception is caught. No sort order is given, so if a day has several rows, the one
     * returned is whichever the database yields first.
     */
    @Override
    public AlertBase findByMachineAndDate(MachineInfoBase machineInfo, String date) {
        AlertBase result = null;
        Cursor projectCursor = null;
        try {
            dbHelper = DatabaseManager.getInstance(appContext);
            String selection = "machine_id = ?  and date = ? ";
            String[] selectionArgs = {String.valueOf(machineInfo.getMachineId()), date};

            projectCursor = dbHelper.query("engine_utilization_report", columns2, selection
                    , selectionArgs, null, null, null, null);
            if(projectCursor.moveToFirst()) {
                result = cursorToEntity(projectCursor);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(projectCursor != null && !projectCursor.isClosed()) {
                projectCursor.close();
            }
        }
        return result;
    }

    /**
     * Collects the machine's rows with unix_time before the cutoff, oldest first, grouped by their
     * date string. The LinkedHashMap keeps dates in the order first met, so keys run from oldest
     * to newest; after a caught exception it holds whatever was grouped before the failure.
     * Example: rows r1 and r2 on d1 and r3 on d2 give {d1: [r1, r2], d2: [r3]}.
     */
    public  LinkedHashMap<String, ArrayList<AlertBase>> getOldReportsForExport(MachineInfoBase machineInfoTractor,
                                                                               long referenceUnixTime) {
        LinkedHashMap<String, ArrayList<AlertBase>> machineWiseengineUtiReportTractor = null;

        AppLog.logInfoWithTrace(TAG,"in getOldEngineUtiReportDataToExportDeleteOfTractor");
        // Mirrors the map's key set: a date is in this list exactly when the map already has a
        // list for it.
        ArrayList<String> datesEngineUtiReportParts = new ArrayList<String>();
        ArrayList<AlertBase> engineUtiReportArrayListTractor
                = new ArrayList<AlertBase>();

        machineWiseengineUtiReportTractor = new LinkedHashMap<>();
        Cursor projectCursor = null;
        try {
            dbHelper = DatabaseManager.getInstance(appContext);
            // Strict less-than, so a row stamped exactly at the cutoff is not exported.
            String selection = "machine_id = ?  and unix_time < ? ";
            String[] selectionArgs = {String.valueOf(machineInfoTractor.getMachineId()), String.valueOf(referenceUnixTime)};

            // Ascending time makes each date's list chronological and puts the oldest date first
            // in the map.
            String sortOrder = "unix_time ASC ";

            projectCursor = dbHelper.query("engine_utilization_report", columns2, selection
                    , selectionArgs, null, null, sortOrder);
            // Rows are grouped by getDate(), the date column as stored, so two spellings of one
            // day would become separate keys.
            if(projectCursor.moveToFirst()) {
                do {
                    AlertBase engineUtiReportRowTractor = cursorToEntity(projectCursor);
                    String dateEngineUtiReportPart = engineUtiReportRowTractor.getDate();

                    if (datesEngineUtiReportParts.contains(dateEngineUtiReportPart)){
                        // Reuses the list already stored for this date; the put writes the same
                        // list object back.
                        engineUtiReportArrayListTractor
                                = machineWiseengineUtiReportTractor.get(dateEngineUtiReportPart);
                        engineUtiReportArrayListTractor.add(engineUtiReportRowTractor);
                        machineWiseengineUtiReportTractor.put(dateEngineUtiReportPart, engineUtiReportArrayListTractor);
                        AppLog.logInfoWithTrace(TAG,"in if " + dateEngineUtiReportPart + " present. engineUtiReportTractor - "
                                +engineUtiReportRowTractor.getId() );
                    }
                    else{
                        // First row seen for this date, so a new list is started and the date is
                        // registered.
                        datesEngineUtiReportParts.add(dateEngineUtiReportPart);
                        engineUtiReportArrayListTractor = new ArrayList<AlertBase>();

                        engineUtiReportArrayListTractor.add(engineUtiReportRowTractor);

                        machineWiseengineUtiReportTractor.put(dateEngineUtiReportPart, engineUtiReportArrayListTractor);
                        AppLog.logInfoWithTrace(TAG,"in else " + dateEngineUtiReportPart + " added. engineUtiReportTractor - "
                                +engineUtiReportRowTractor.getId() );

                        // Track the oldest date seen for the export
                        String oldestGrainDate = XlsExporter.getInstance(appContext).oldestDataDate;
                        // Replaces the shared XlsExporter oldestDataDate when it is unset or when
                        // isDateAfter reports it after this date, so across repeated calls it
                        // keeps the earliest date seen.
                        if ( oldestGrainDate == null || DateUtils.isDateAfter(oldestGrainDate, dateEngineUtiReportPart)) {
                            XlsExporter.getInstance(appContext).oldestDataDate = dateEngineUtiReportPart;
                            AppLog.logInfoWithTrace(TAG,"oldest date set: " + dateEngineUtiReportPart);
                        }
                    }

                    // Applies the same oldest-date check to the first row the query returned.
                    if(projectCursor.isFirst()){
                        String oldestGrainDate = XlsExporter.getInstance(appContext).oldestDataDate;
                        if ( oldestGrainDate == null ||
                                DateUtils.isDateAfter(oldestGrainDate, engineUtiReportRowTractor.getDate() )) {
                            XlsExporter.getInstance(appContext).oldestDataDate = engineUtiReportRowTractor.getDate();
                        }
                    }

                }while (projectCursor.moveToNext());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(projectCursor != null && !projectCursor.isClosed()) {
                projectCursor.close();
            }
        }

        return machineWiseengineUtiReportTractor;
    }

    /**
     * For each requested date, builds an 8 by 4 table from that date's latest row, with the
     * columns group number, label, hours and cumulative hours. Dates with no rows map to null. If
     * an exception escapes the loop, the map holds only the dates handled before it.
     */
    public HashMap<String,String[][]> getEngineUtiReportsByDates(MachineInfoBase machineInfo, String[] uniqueDates) {
        // 90 is only the initial capacity; the map grows past 90 dates as needed.
        HashMap<String,String[][]> engineUtiReportRowsBydate = new HashMap<String,String[][]>(90);
        String[][] engineUtiReportOneDayWithHeader = null;
        Cursor projectCursor = null;
        try{
            dbHelper = DatabaseManager.getInstance(appContext);

            for(String date : uniqueDates){
                String selection = "machine_id = ?  and date = ? ";
                String[] selectionArgs = {String.valueOf(machineInfo.getMachineId()), date};

                // Descending time puts the day's latest reading first, and only that first row is
                // read.
                String sortOrder = "unix_time DESC ";

                // A new cursor is opened on every pass; the previous one is closed here and the last one in finally.
                if(projectCursor != null && !projectCursor.isClosed()) {
                    projectCursor.close();
                }
                projectCursor = dbHelper.query("engine_utilization_report", rangeColumns,
                        selection, selectionArgs, null
                        , null, sortOrder);
                String engineUti1 = "0";
                String engineUti2 = "0";
                String engineUti3 = "0";
                String engineUti4 = "0";
                String engineUti5 = "0";
                String engineUti6 = "0";
                String engineUti7 = "0";

                if(projectCursor.moveToFirst()) {
                    int engine_uti_header_rows = 8;
                    int header_inner_array_length = 4;//(group no, label, hours, cumulative hours)
                    // A fresh array for each date, so tables already put in the map are not
                    // changed by later passes.
                    engineUtiReportOneDayWithHeader = new String[engine_uti_header_rows][header_inner_array_length];

                    engineUti1 = projectCursor.getString(0);
                    engineUti2 = projectCursor.getString(1);
                    engineUti3 = projectCursor.getString(2);
                    engineUti4 = projectCursor.getString(3);
                    engineUti5 = projectCursor.getString(4);
                    engineUti6 = projectCursor.getString(5);
                    engineUti7 = projectCursor.getString(6);

                    // Stays null when a value cannot be parsed; the engine-off hours are then left empty
                    Double utiHours = null;
                    try {
                        // The engine-on total for the day is the sum of the seven per-band values.
                        // Example: 1.5, 2 and five zeros give 3.5.
                        utiHours = Double.parseDouble(engineUti1) + Double.parseDouble(engineUti2) +
                                Double.parseDouble(engineUti3) + Double.parseDouble(engineUti4) +
                                Double.parseDouble(engineUti5)+ Double.parseDouble(engineUti6) +
                                Double.parseDouble(engineUti7);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Index 14 is the time column in rangeColumns; getEngineOffHours uses it only
                    // when the date is today.
                    String time = projectCursor.getString(14);

                    AppLog.logInfoWithTrace(TAG,"time: " + time);

                    String engineUtiGroupNoOff= "1";
                    String engineUtiGroupLabelOff= "Engine Off";
                    Double engineOffHours = 0.0;
                    // The engine-off row has no cumulative value, so [0][3] stays null.
                    engineUtiReportOneDayWithHeader[0][0] = engineUtiGroupNoOff;
                    engineUtiReportOneDayWithHeader[0][1] = engineUtiGroupLabelOff;
                    try {
                        // A null utiHours fails when unboxed into the double parameter, and the
                        // catch below then leaves [0][2] null. Example for a past date: 24 - 3.5 =
                        // 20.5, written with two decimals as 20.50.
                        engineOffHours = getEngineOffHours(utiHours, date, time);
                        engineUtiReportOneDayWithHeader[0][2] = String.format("%.2f", engineOffHours);
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }

                    // Rows 1 to 7 pair band value i (cursor index i-1) with its cumulative value
                    // at index i+6, copied as stored without formatting.
                    String engineUtiGroupNo1= "2";
                    String engineUtiGroupLabel1= "0-750 RPM";
                    engineUtiReportOneDayWithHeader[1][0] = engineUtiGroupNo1;
                    engineUtiReportOneDayWithHeader[1][1] = engineUtiGroupLabel1;
                    engineUtiReportOneDayWithHeader[1][2] = projectCursor.getString(0);
                    engineUtiReportOneDayWithHeader[1][3] = projectCursor.getString(7);

                    String engineUtiGroupNo2= "3";
                    String engineUtiGroupLabel2= "750-1000 RPM";
                    engineUtiReportOneDayWithHeader[2][0] = engineUtiGroupNo2;
                    engineUtiReportOneDayWithHeader[2][1] = engineUtiGroupLabel2;
                    engineUtiReportOneDayWithHeader[2][2] = projectCursor.getString(1);
                    engineUtiReportOneDayWithHeader[2][3] = projectCursor.getString(8);

                    String engineUtiGroupNo3= "4";
                    String engineUtiGroupLabel3= "1000-1250 RPM";
                    engineUtiReportOneDayWithHeader[3][0] = engineUtiGroupNo3;
                    engineUtiReportOneDayWithHeader[3][1] = engineUtiGroupLabel3;
                    engineUtiReportOneDayWithHeader[3][2] = projectCursor.getString(2);
                    engineUtiReportOneDayWithHeader[3][3] = projectCursor.getString(9);

                    String engineUtiGroupNo4= "5";
                    String engineUtiGroupLabel4= "1250-1500 RPM";
                    engineUtiReportOneDayWithHeader[4][0] = engineUtiGroupNo4;
                    engineUtiReportOneDayWithHeader[4][1] = engineUtiGroupLabel4;
                    engineUtiReportOneDayWithHeader[4][2] = projectCursor.getString(3);
                    engineUtiReportOneDayWithHeader[4][3] = projectCursor.getString(10);

                    String engineUtiGroupNo5= "6";
                    String engineUtiGroupLabel5= "1500-1750 RPM";
                    engineUtiReportOneDayWithHeader[5][0] = engineUtiGroupNo5;
                    engineUtiReportOneDayWithHeader[5][1] = engineUtiGroupLabel5;
                    engineUtiReportOneDayWithHeader[5][2] = projectCursor.getString(4);
                    engineUtiReportOneDayWithHeader[5][3] = projectCursor.getString(11);

                    String engineUtiGroupNo6= "7";
                    String engineUtiGroupLabel6= "1750-2000 RPM";
                    engineUtiReportOneDayWithHeader[6][0] = engineUtiGroupNo6;
                    engineUtiReportOneDayWithHeader[6][1] = engineUtiGroupLabel6;
                    engineUtiReportOneDayWithHeader[6][2] = projectCursor.getString(5);
                    engineUtiReportOneDayWithHeader[6][3] = projectCursor.getString(12);

                    String engineUtiGroupNo7= "8";
                    String engineUtiGroupLabel7= "2000-3000 RPM";
                    engineUtiReportOneDayWithHeader[7][0] = engineUtiGroupNo7;
                    engineUtiReportOneDayWithHeader[7][1] = engineUtiGroupLabel7;
                    engineUtiReportOneDayWithHeader[7][2] = projectCursor.getString(6);
                    engineUtiReportOneDayWithHeader[7][3] = projectCursor.getString(13);
                }
                else {
                    // Needed because the variable carries over from the previous date; without
                    // this reset, a date with no rows would reuse that date's table.
                    engineUtiReportOneDayWithHeader = null;
                }

                engineUtiReportRowsBydate.put(date, engineUtiReportOneDayWithHeader);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        finally {
            if(projectCursor != null && !projectCursor.isClosed()) {
                projectCursor.close();
            }
        }

        return engineUtiReportRowsBydate;
    }

    /**
     * Builds an AlertData from the cursor's current row, looking each column up by name. The
     * cursor must sit on a row and contain every column read here, as columns2 does; a missing
     * column gives index -1 and the read fails. rangeColumns lacks the id and machine columns, so
     * its cursors cannot be passed here.
     */
    public AlertBase cursorToEntity(Cursor projectCursor) {
        AlertData engineUtilizationReportCache = new AlertData();

        engineUtilizationReportCache.setId(
                projectCursor.getInt(projectCursor.getColumnIndex("engine_uti_id"))
        );
        engineUtilizationReportCache.setDate(
                projectCursor.getString(projectCursor.getColumnIndex("date"))
        );
        engineUtilizationReportCache.setTime(
                projectCursor.getString(projectCursor.getColumnIndex("time"))
        );

        engineUtilizationReportCache.setUnixTime(
                projectCursor.getLong(projectCursor.getColumnIndex("unix_time"))
        );
        engineUtilizationReportCache.setMachineId(
                projectCursor.getInt(projectCursor.getColumnIndex("machine_id"))
        );
        engineUtilizationReportCache.setMachineName(
                projectCursor.getString(projectCursor.getColumnIndex("machine_name"))
        );
        engineUtilizationReportCache.setTeleDeviceNo(
                projectCursor.getString(projectCursor.getColumnIndex("tele_device_no"))
        );
        engineUtilizationReportCache.setEngineUti1(
                projectCursor.getString(projectCursor.getColumnIndex("engine_uti_1"))
        );
        engineUtilizationReportCache.setEngineUti2(
                projectCursor.getString(projectCursor.getColumnIndex("engine_uti_2"))
        );
        engineUtilizationReportCache.setEngineUti3(
                projectCursor.getString(projectCursor.getColumnIndex("engine_uti_3"))
        );
        engineUtilizationReportCache.setEngineUti4(
                projectCursor.getString(projectCursor.getColumnIndex("engine_uti_4"))
        );
        engineUtilizationReportCache.setEngineUti5(
                projectCursor.getString(projectCursor.getColumnIndex("engine_uti_5"))
        );
        engineUtilizationReportCache.setEngineUti6(
                projectCursor.getString(projectCursor.getColumnIndex("engine_uti_6"))
        );
        engineUtilizationReportCache.setEngineUti7(
                projectCursor.getString(projectCursor.getColumnIndex("engine_uti_7"))
        );

        engineUtilizationReportCache.setCumuEngineUti1(
                projectCursor.getString(projectCursor.getColumnIndex("cumu_engine_uti_1"))
        );
        engineUtilizationReportCache.setCumuEngineUti2(
                projectCursor.getString(projectCursor.getColumnIndex("cumu_engine_uti_2"))
        );
        engineUtilizationReportCache.setCumuEngineUti3(
                projectCursor.getString(projectCursor.getColumnIndex("cumu_engine_uti_3"))
        );
        engineUtilizationReportCache.setCumuEngineUti4(
                projectCursor.getString(projectCursor.getColumnIndex("cumu_engine_uti_4"))
        );
        engineUtilizationReportCache.setCumuEngineUti5(
                projectCursor.getString(projectCursor.getColumnIndex("cumu_engine_uti_5"))
        );
        engineUtilizationReportCache.setCumuEngineUti6(
                projectCursor.getString(projectCursor.getColumnIndex("cumu_engine_uti_6"))
        );
        engineUtilizationReportCache.setCumuEngineUti7(
                projectCursor.getString(projectCursor.getColumnIndex("cumu_engine_uti_7"))
        );

        return engineUtilizationReportCache;
    }

    /**
     * Returns the engine-off hours for the date, rounded to one decimal. The result can be
     * negative when engineOnHours exceeds the elapsed or 24-hour span, for example 5.0 on-hours at
     * 03:00 today gives -2.0. If parsing the time throws, 0.0 is returned.
     */
    public Double getEngineOffHours(double engineOnHours, String date, String time){
        double remainReturnValue = 0.0;
        try {
            AppLog.logInfoWithTrace(TAG,"in getEngineOffHours. totalUtiHours" + engineOnHours);

            Double engineOffHours;

            if (DateUtils.isToday(date)){
                AppLog.logInfoWithTrace(TAG,"in getEngineOffHours.in if(isItToday())");

                SimpleDateFormat simpleDateFormat
                        = new SimpleDateFormat(DateUtils.timeFormatPattern, Locale.getDefault());
                // Only the hour and minute are taken from the parsed value, so any date part it
                // carries does not matter.
                Date generatedDate = simpleDateFormat.parse(time);
                Calendar cal = Calendar.getInstance();
                cal.setTime(generatedDate);

                int hour = cal.get(Calendar.HOUR_OF_DAY);
                //secs have been ignored
                int mins = cal.get(Calendar.MINUTE);

                //Convert minutes to a fraction of an hour
                Double hours = (double) hour;
                double minutes = (double) mins;
                // Example: a time of 14:30 gives 30 / 60 + 14 = 14.5, and with 5.25 on-hours the
                // difference is 9.25.
                double msgHours = minutes / 60 + hours;
                AppLog.logInfoWithTrace(TAG,"in getEngineOffHours. hour:" + hours
                        + "    mins:" + minutes + "    msgHours" + msgHours);

                //The Engine Off Hours for the current day is the difference between the message time-stamp/now-time in hours and Engine Utilization hours till now.
                engineOffHours = msgHours - engineOnHours;
            }
            else{
                AppLog.logInfoWithTrace(TAG,"in getEngineOffHours.in else of if(isItToday())");

                //The Engine Off Hours for other days is 24 hours minus Engine Utilization hours till end of that day.
                engineOffHours = 24 - engineOnHours;
            }

            // Stored before rounding so that a failure in the rounding step below still returns
            // the raw difference.
            remainReturnValue = engineOffHours;
            try {
                AppLog.logInfoWithTrace(TAG, "in getEngineOffHours. remainReturnValue: "
                        + remainReturnValue);
                // DecimalFormat rounds half-even by default, so 9.25 becomes 9.2. It formats with
                // the default locale's decimal separator, and if that text does not parse back,
                // the catch keeps the unrounded value.
                String roundedStr = new DecimalFormat("#.#").format(remainReturnValue);
                AppLog.logInfo(TAG, "in getEngineOffHours. roundedStrRemainHours: "
                        + roundedStr);
                remainReturnValue = Double.parseDouble(roundedStr);
                AppLog.logInfo(TAG, "in getEngineOffHours. doubledRoundedStrRemainHours: "
                        + remainReturnValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return remainReturnValue;
    }

    /**
     * Deletes the machine's rows whose unix_time is before the cutoff. Returns the deleted
     * count, or -1 on exception.
     */
    public int deleteDataOlderThanUnixDays(int machineId, long nDaysOldUnixTime){
        int numberOfRowsAffected = -1;
        AppLog
                .logInfoWithTrace(TAG,"in deleteDataOlderThanUnixDays. nDaysOldUnixTime: " + nDaysOldUnixTime);
        try{
            dbHelper = DatabaseManager.getInstance(appContext);

            // Uses the same condition getOldReportsForExport selects by, so passing the same
            // cutoff deletes the rows that were exported.
            String whereClause = "machine_id = ?  and unix_time < ? ";
            String[] whereArgs = { String.valueOf(machineId), String.valueOf(nDaysOldUnixTime) };

            numberOfRowsAffected
                    = dbHelper.delete("engine_utilization_report", whereClause, whereArgs);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return numberOfRowsAffected;
    }

    /**
     * Maps every column except engine_uti_id, so update never changes a row's id and insert leaves
     * id assignment to the database.
     */
    public ContentValues toContentValues(AlertBase engineUtilCache) {
        ContentValues values = new ContentValues();
        values.put("date", engineUtilCache.getDate());
        values.put("time", engineUtilCache.getTime());
        values.put("unix_time", engineUtilCache.getUnixTime());
        values.put("machine_id", engineUtilCache.getMachineId());
        values.put("machine_name", engineUtilCache.getMachineName());
        values.put("tele_device_no", engineUtilCache.getTeleDeviceNo());
        values.put("engine_uti_1",  engineUtilCache.getEngineUti1());
        values.put("engine_uti_2",  engineUtilCache.getEngineUti2());
        values.put("engine_uti_3",  engineUtilCache.getEngineUti3());
        values.put("engine_uti_4",  engineUtilCache.getEngineUti4());
        values.put("engine_uti_5",  engineUtilCache.getEngineUti5());
        values.put("engine_uti_6",  engineUtilCache.getEngineUti6());
        values.put("engine_uti_7",  engineUtilCache.getEngineUti7());
        values.put("cumu_engine_uti_1",  engineUtilCache.getCumuEngineUti1());
        values.put("cumu_engine_uti_2",  engineUtilCache.getCumuEngineUti2());
        values.put("cumu_engine_uti_3",  engineUtilCache.getCumuEngineUti3());
        values.put("cumu_engine_uti_4",  engineUtilCache.getCumuEngineUti4());
        values.put("cumu_engine_uti_5",  engineUtilCache.getCumuEngineUti5());
        values.put("cumu_engine_uti_6",  engineUtilCache.getCumuEngineUti6());
        values.put("cumu_engine_uti_7",  engineUtilCache.getCumuEngineUti7());

        return values;
    }
}
