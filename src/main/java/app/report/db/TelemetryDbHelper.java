/*
 * Creates and upgrades the app's SQLite database through SQLiteOpenHelper. A new database gets
 * seven machine-based tables from private helpers, then eight combine tables whose CREATE
 * statements createStatements writes into static fields. A database stored at an older version
 * gets only the eight combine tables in onUpgrade. The static statement fields are null until
 * createStatements runs, so both callbacks build them before executing them, and all instances
 * share the same strings.
 */
package app.report.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.AppLog;

public class TelemetryDbHelper extends SQLiteOpenHelper {
    public static final String tag = "l";

    /**
     * Static, so one set of strings serves every helper instance, and each createStatements call
     * overwrites them with the same text.
     */
    public static String combineTableSql;
    public static String alertCombineTableSql;
    public static String engineUtiCombineTableSql;
    public static String workReportCombineTableSql;
    public static String acreageReportCombineTableSql;
    public static String harvestReportCombineTableSql;
    public static String jobTimerClearCombineTableSql;
    public static String combineLocationTableSql;

    public TelemetryDbHelper(Context context){
        // Opens the file named e_t_db with the default cursor factory at schema version 2. On
        // first access SQLiteOpenHelper compares 2 with the stored version: a file with no schema
        // runs onCreate, and a lower version runs onUpgrade.
        super(context, "e_t_db", null, 2);
    }

    /**
     * Only assigns the eight combine CREATE strings and logs. It runs no SQL, so the caller must
     * still pass each string to execSQL. Calling it again writes the same text.
     */
    public final void createStatements(){

        AppLog.logInfoWithTrace(tag, "in createStatements");
//        combinetbl
        combineTableSql = "CREATE TABLE Combine " +
                "( combine_id INTEGER  PRIMARY KEY  AUTOINCREMENT  " +
                ", combine_name TEXT  unique  NOT NULL  " +
                ", tele_device_no TEXT  NOT NULL  unique  " +
                ", beacon_interval TEXT  " +
                ", auto_alert_flag INTEGER  " +
                ", fence_status INTEGER  " +
                ", date TEXT  " +
                ", time TEXT  " +
                ", unix_time REAL  " +
                ", share_alerts_information TEXT  " +
                ", flag_response_Q_setting_change INTEGER  " +
                ", flagResponse_I_SettingChange INTEGER  " +
                ", engine_rpm_value TEXT  " +
                ", engine_coolant_temp TEXT  " +
                ", fuel_level TEXT  " +
                ", engine_hours TEXT  " +
                ", job_timer TEXT  " +
                ", service_timer TEXT  " +
                ", cumulative_acres TEXT  " +
                ", date_q3 TEXT  " +
                ", time_q3 TEXT  " +
                ", workReportEnabled INTEGER  " +
                ", acreReportEnabled INTEGER  " +
                ", exportEnabled INTEGER  " +
                ", threshing_rpm TEXT  " +
                ", threshing_hours TEXT  " +
                ", combine_type TEXT  " +
                ", header_width TEXT  " +
                ", unix_time_q3 TEXT  " +
                ") ";

//        Alertcombinetbl
        alertCombineTableSql = "CREATE TABLE alert_combine " +
                "( alert_id INTEGER  PRIMARY KEY  AUTOINCREMENT  " +
                ", alert_type TEXT  " +
                ", date TEXT  " +
                ", time TEXT  " +
                ", hour_meter_value TEXT  " +
                ", alert_status INTEGER  " +
                ", combine_id REAL  " +
                ", tele_device_no TEXT  " +
                ", unix_time REAL  " +
                ", seen_status INTEGER  DEFAULT 0 " +
                ", vehicle_battery_presence TEXT  " +
                ", sim_cover_tamper TEXT  " +
                ", sim_card_tamper TEXT  " +
                ", battery_charge_error TEXT  " +
                ", engine_oil_pressure_low TEXT  " +
                ", air_filter_restrict TEXT  " +
                ", engine_coolant_temperature_high TEXT  " +
                ", low_fuel_level TEXT  " +
                ", job_timer_cleared TEXT  " +
                ", service_due TEXT  " +
                ", fuel_level_change TEXT  " +
                ", vehicle_not_moving_engine_on TEXT  " +
                ", gps_antena_tampered TEXT  " +
                ", vehicle_moving_engine_off TEXT  " +
                ", key_removed TEXT  " +
                ", threshing_on_acre_off TEXT  " +
                ", engine_status TEXT  " +
                ") ";

//        engine utilization combine report

        engineUtiCombineTableSql = "CREATE TABLE engine_utilization_report_combine " +
                "( engine_uti_id INTEGER  PRIMARY KEY  AUTOINCREMENT  " +
                ", date TEXT  " +
                ", time TEXT  " +
                ", unix_time REAL  " +
                ", combine_id TEXT  " +
                ", tele_device_no TEXT  " +
                ", engine_uti_1 TEXT  " +
                ", engine_uti_2 TEXT  " +
                ", engine_uti_3 TEXT  " +
                ", engine_uti_4 TEXT  " +
                ", cumu_engine_uti_1 TEXT  " +
                ", cumu_engine_uti_2 TEXT  " +
                ", cumu_engine_uti_3 TEXT  " +
                ", cumu_engine_uti_4 TEXT  " +
                ", eng_off_hours_daily TEXT  " +
                ") ";

//        work report combine
        workReportCombineTableSql = "CREATE TABLE work_report_combine " +
                "( work_report_id INTEGER  PRIMARY KEY  AUTOINCREMENT  " +
                ", date TEXT  " +
                ", hour_meter_value TEXT  " +
                ", engine_status TEXT  " +
                ", time TEXT  " +
                ", fuel_level TEXT  " +
                ", grain_tank_count TEXT  " +
                ", combine_id TEXT  " +
                ", unix_time REAL  " +
                ", threshing_hours REAL  " +
                ", tele_device_no TEXT  " +
                ") ";

// acreage report combine
        acreageReportCombineTableSql = "CREATE TABLE acreage_report_combine " +
                "( acreage_report_id INTEGER  PRIMARY KEY  AUTOINCREMENT  " +
                ", acre_trip TEXT  " +
                ", acre_cumulative TEXT  " +
                ", engine_hours TEXT  " +
                ", job_time TEXT  " +
                ", latitude TEXT  " +
                ", longitude TEXT  " +
                ", start_date TEXT  " +
                ", start_time TEXT  " +
                ", stop_date TEXT  " +
                ", stop_time TEXT  " +
                ", combine_id INTEGER  " +
                ", unix_time REAL  " +
                ", tele_device_no TEXT  " +
                ") ";

//        combine_location
        combineLocationTableSql = "CREATE TABLE combine_location " +
                "( location_id INTEGER  PRIMARY KEY  AUTOINCREMENT  " +
                ", Combine_id INTEGER  " +
                ", Combine_name TEXT  " +
                ", tele_device_no TEXT  " +
                ", latitude TEXT  " +
                ", longitude TEXT  " +
                ", date TEXT  " +
                ", time TEXT  " +
                ", unix_time REAL  " +
                ", is_q3 INTEGER  " +
                ") ";

        //job_timer_clear_combine - combine
        jobTimerClearCombineTableSql = "CREATE TABLE job_timer_clear_combine " +
                "( j_t_clear_id INTEGER  PRIMARY KEY  AUTOINCREMENT  " +
                ", j_t_cleared_at_time INTEGER  " +
                ", alert_id INTEGER  " +
                ", machine_id INTEGER  " +
                ", machine_name TEXT  " +
                ", tele_device_no TEXT  " +
                ", date TEXT  " +
                ", time TEXT  " +
                ", unix_time REAL  " +
                ") ";

        //harvest report combine

        harvestReportCombineTableSql = "CREATE TABLE harvest_report_combine " +
                "( harvest_report_id INTEGER  PRIMARY KEY  AUTOINCREMENT  " +
                ", date TEXT  " +
                ", time TEXT  " +
                ", unix_time REAL  " +
                ", sugarcane_id TEXT  " +
                ", tele_device_no TEXT  " +
                ", today_harvest_time REAL  " +
                ", today_transport_time REAL  " +
                ", today_maneuver_time REAL  " +
                ", today_Wait_time REAL  " +
                ", today_harvest_dist REAL  " +
                ", today_transport_Dist REAL  " +
                ", today_maneuver_dist REAL  " +
                ", total_harvest_time REAL  " +
                ", total_transport_time REAL  " +
                ", total_maneuver_time REAL  " +
                ", total_wait_time REAL  " +
                ", total_harvest_Dist REAL  " +
                ", total_transport_dist REAL  " +
                ", hour_meter_value REAL  " +
                ", total_maneuver_Dist REAL  " +
                ", eng_off_hours_today " +
                ") ";

    }

    @Override
    public synchronized void close() {
        // Closes any open database through the parent class, then logs the call.
        super.close();
        AppLog.logInfoWithTrace(tag, "in close");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs inside the transaction SQLiteOpenHelper opens, so an exception in any statement
        // rolls back all fifteen tables and leaves the stored version unset.
        creatMachinetbl(db);
        creatAlerttbl(db);
        createEngineUtiRepor(db);
        createTreatorWrokReport(db);
        createAcresageReport(db);
        createMachineLoctin(db);
        createJobTimerClear(db);
        // Must come before the combine execSQL calls below, which would otherwise receive null
        // statements in a process where the strings were never built.
        createStatements();
        // combine_name and tele_device_no are both UNIQUE NOT NULL, so a second combine with the
        // same name or device number, or one lacking either, fails the insert.
        db.execSQL(combineTableSql);
        // seen_status defaults to 0 for inserts that omit it. combine_id here has REAL affinity,
        // unlike the TEXT combine_id of the engine utilization and work report tables.
        db.execSQL(alertCombineTableSql);
        // combine_id is TEXT, so integer ids are stored as text and match the string arguments
        // EngineUtiCombineDao binds. unix_time is REAL, so the text-bound limit in its queries is
        // converted and compared numerically. Four RPM bucket pairs are kept here, against seven
        // in engine_utilization_report.
        db.execSQL(engineUtiCombineTableSql);
        // Adds grain_tank_count and a REAL threshing_hours beside the work_report columns, and has
        // no latitude, longitude or machine_name.
        db.execSQL(workReportCombineTableSql);
        // Its columns are spelled acreage_report_id and acre_cumulative, not as in acerage_report,
        // so queries must name each table's columns exactly.
        db.execSQL(acreageReportCombineTableSql);
        // Its machine column is sugarcane_id rather than combine_id. eng_off_hours_today has no
        // declared type, so SQLite stores its values without converting them.
        db.execSQL(harvestReportCombineTableSql);
        // Same columns as job_timer_clear, and machine_id keeps that name here instead of
        // combine_id.
        db.execSQL(jobTimerClearCombineTableSql);
        // Its Combine_id and Combine_name columns are capitalized, but SQLite matches column names
        // regardless of case, so combine_id also finds them.
        db.execSQL(combineLocationTableSql);
    }

    private void creatMachinetbl(SQLiteDatabase db) {
        // machine_name and tele_device_no are UNIQUE but nullable. SQLite lets several rows hold
        // NULL in a UNIQUE column, so only repeated non-null values are rejected. AUTOINCREMENT
        // keeps machine_id from reusing the ids of deleted rows.
        String machine = "CREATE TABLE machine " +
                "( machine_id INTEGER  PRIMARY KEY  AUTOINCREMENT  " +
                ", machine_name TEXT  unique  " +
                ", tele_device_no TEXT  unique  " +
                ", beacon_interval TEXT  " +
                ", auto_alert_flag INTEGER  " +
                ", fence_status INTEGER  " +
                ", dealer_no TEXT  " +
                ", latitude TEXT  " +
                ", longitude TEXT  " +
                ", date TEXT  " +
                ", time TEXT  " +
                ", unix_time REAL  " +
                ", share_alerts_information TEXT  " +
                ", flag_response_Q_setting_change INTEGER  " +
                ", flagResponse_I_SettingChange INTEGER  " +
                ", engine_rpm_value TEXT  " +
                ", engine_coolant_temp TEXT  " +
                ", fuel_level TEXT  " +
                ", engine_hours TEXT  " +
                ", job_timer TEXT  " +
                ", service_timer TEXT  " +
                ", cumulative_acres TEXT  " +
                ", date_q3 TEXT  " +
                ", time_q3 TEXT  " +
                ", workReportEnabled INTEGER  " +
                ", acreReportEnabled INTEGER  " +
                ", exportEnabled INTEGER  " +
                ", unix_time_q3 TEXT  " +
                ") ";

        db.execSQL(machine);
    }

    private void creatAlerttbl(SQLiteDatabase db) {
        // Has the alert flag columns of alert_combine except threshing_on_acre_off, plus latitude,
        // longitude and machine_name. seen_status defaults to 0.
        String alert = "CREATE TABLE alert " +
                "( alert_id INTEGER  PRIMARY KEY  AUTOINCREMENT  " +
                ", alert_type TEXT  " +
                ", date TEXT  " +
                ", time TEXT  " +
                ", latitude TEXT  " +
                ", longitude TEXT  " +
                ", hour_meter_value TEXT  " +
                ", alert_status INTEGER  " +
                ", machine_id REAL  " +
                ", machine_name TEXT  " +
                ", tele_device_no TEXT  " +
                ", unix_time REAL  " +
                ", seen_status INTEGER  DEFAULT 0 " +
                ", vehicle_battery_presence TEXT  " +
                ", sim_cover_tamper TEXT  " +
                ", sim_card_tamper TEXT  " +
                ", battery_charge_error TEXT  " +
                ", engine_oil_pressure_low TEXT  " +
                ", air_filter_restrict TEXT  " +
                ", engine_coolant_temperature_high TEXT  " +
                ", low_fuel_level TEXT  " +
                ", job_timer_cleared TEXT  " +
                ", service_due TEXT  " +
                ", fuel_level_change TEXT  " +
                ", vehicle_not_moving_engine_on TEXT  " +
                ", gps_antena_tampered TEXT  " +
                ", vehicle_moving_engine_off TEXT  " +
                ", key_removed TEXT  " +
                ", engine_status TEXT  " +
                ") ";

        db.execSQL(alert);
    }

    private void createEngineUtiRepor(SQLiteDatabase db) {
        // Holds seven current and seven cumulative bucket columns, against four of each in
        // engine_utilization_report_combine, so a column mapping written for one table does not
        // fit the other.
        String engineUtiReprt = "CREATE TABLE engine_utilization_report " +
                "( engine_uti_id INTEGER  PRIMARY KEY  AUTOINCREMENT  " +
                ", date TEXT  " +
                ", time TEXT  " +
                ", unix_time REAL  " +
                ", machine_id TEXT  " +
                ", machine_name TEXT  " +
                ", tele_device_no TEXT  " +
                ", engine_uti_1 TEXT  " +
                ", engine_uti_2 TEXT  " +
                ", engine_uti_3 TEXT  " +
                ", engine_uti_4 TEXT  " +
                ", engine_uti_5 TEXT  " +
                ", engine_uti_6 TEXT  " +
                ", engine_uti_7 TEXT  " +
                ", cumu_engine_uti_1 TEXT  " +
                ", cumu_engine_uti_2 TEXT  " +
                ", cumu_engine_uti_3 TEXT  " +
                ", cumu_engine_uti_4 TEXT  " +
                ", cumu_engine_uti_5 TEXT  " +
                ", cumu_engine_uti_6 TEXT  " +
                ", cumu_engine_uti_7 TEXT  " +
                ") ";

        db.execSQL(engineUtiReprt);
    }

    private void createTreatorWrokReport(SQLiteDatabase db) {
        // machine_id is TEXT here, as in engine_utilization_report, so integer ids are stored as
        // text.
        String workReport = "CREATE TABLE work_report " +
                "( work_report_id INTEGER  PRIMARY KEY  AUTOINCREMENT  " +
                ", date TEXT  " +
                ", hour_meter_value TEXT  " +
                ", engine_status TEXT  " +
                ", time TEXT  " +
                ", fuel_level TEXT  " +
                ", latitude TEXT  " +
                ", longitude TEXT  " +
                ", machine_id TEXT  " +
                ", unix_time REAL  " +
                ", machine_name TEXT  " +
                ", tele_device_no TEXT  " +
                ") ";

        db.execSQL(workReport);
    }

    private void createAcresageReport(SQLiteDatabase db) {
        // machine_id is INTEGER here, unlike the TEXT machine_id of work_report.
        String acrgReport = "CREATE TABLE acerage_report " +
                "( acerage_report_id INTEGER  PRIMARY KEY  AUTOINCREMENT  " +
                ", acre_trip TEXT  " +
                ", acre_cummulative TEXT  " +
                ", engine_hours TEXT  " +
                ", job_time TEXT  " +
                ", latitude TEXT  " +
                ", longitude TEXT  " +
                ", start_date TEXT  " +
                ", start_time TEXT  " +
                ", stop_date TEXT  " +
                ", stop_time TEXT  " +
                ", machine_id INTEGER  " +
                ", unix_time REAL  " +
                ", machine_name TEXT  " +
                ", tele_device_no TEXT  " +
                ") ";

        db.execSQL(acrgReport);
    }

    private void createMachineLoctin(SQLiteDatabase db) {
        // Same shape as combine_location, with lower-case machine_id and machine_name columns.
        String machineLctn = "CREATE TABLE machine_location " +
                "( location_id INTEGER  PRIMARY KEY  AUTOINCREMENT  " +
                ", machine_id INTEGER  " +
                ", machine_name TEXT  " +
                ", tele_device_no TEXT  " +
                ", latitude TEXT  " +
                ", longitude TEXT  " +
                ", date TEXT  " +
                ", time TEXT  " +
                ", unix_time REAL  " +
                ", is_q3 INTEGER  " +
                ") ";

        db.execSQL(machineLctn);
    }

    private void createJobTimerClear(SQLiteDatabase db) {
        // Column for column the same as job_timer_clear_combine. j_t_cleared_at_time is INTEGER
        // while unix_time is REAL.
        String machineLctn = "CREATE TABLE job_timer_clear " +
                "( j_t_clear_id INTEGER  PRIMARY KEY  AUTOINCREMENT  " +
                ", j_t_cleared_at_time INTEGER  " +
                ", alert_id INTEGER  " +
                ", machine_id INTEGER  " +
                ", machine_name TEXT  " +
                ", tele_device_no TEXT  " +
                ", date TEXT  " +
                ", time TEXT  " +
                ", unix_time REAL  " +
                ") ";

        db.execSQL(machineLctn);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when the stored version is below 2. It creates only the eight combine tables and
        // leaves the machine tables and their rows as they are. The statements lack IF NOT EXISTS,
        // so this relies on none of the combine tables existing yet; if one does, the exception
        // rolls back the upgrade and the stored version stays unchanged.
        AppLog.logInfo(tag, "in onUpgrade. oldVersion: " + oldVersion + "...." +
                " newVersion: " + newVersion);

        // Fills the static strings first, since onUpgrade can run in a process where onCreate
        // never did.
        createStatements();
        db.execSQL(combineTableSql);
        db.execSQL(alertCombineTableSql);
        db.execSQL(engineUtiCombineTableSql);
        db.execSQL(workReportCombineTableSql);
        db.execSQL(acreageReportCombineTableSql);
        db.execSQL(harvestReportCombineTableSql);
        db.execSQL(jobTimerClearCombineTableSql);
        db.execSQL(combineLocationTableSql);
    }
}
