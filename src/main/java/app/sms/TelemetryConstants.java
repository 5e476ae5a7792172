/*
 * Holds shared settings as public static fields and a set of nested enums whose constants name
 * fields, plus MessageCode, which lists message codes. None of the enums has fields or methods, so
 * a constant carries only its name and its ordinal(), and the ordinal follows declaration order.
 * The switch-map classes index their arrays by MessageCode.ordinal(). Many enums repeat names such
 * as LATITUDE and CHECKSUM at different ordinals, but each enum is its own type, so those
 * constants never compare equal across enums.
 */
package app.sms;

public class TelemetryConstants {
    /**
     * None of these ints is final, so none is a compile-time constant: every use reads the current
     * field value at run time, and an assignment anywhere changes it for all readers.
     */
    public static int maxRetries = 5;
    /**
     * 65535 is the largest value an unsigned 16-bit number can hold.
     */
    public static int maxPort = 65535;
    /**
     * Stored as a String; ';' has no special meaning in a regular expression, so String.split
     * treats it literally.
     */
    public static String separator = ";";
    public static int batchSize = 10;
    public static int timeoutMicros = 1000000;
    public static int pollIntervalSeconds = 10;
    public static int retryDelaySeconds = 10;
    public static int reconnectSeconds = 10;
    public static int heartbeatSeconds = 10;
    public static int maxRecords = 100;
    public static boolean enabled = true;
    /**
     * String.valueOf(0) yields "0"; because it comes from a method call, the field is final but
     * not a constant expression, so it is set during class initialisation and is not inlined into
     * callers.
     */
    public static final String zeroText = String.valueOf(0);
    public static int queueSize = 10;
    public static int minCount = 1;
    public static int uploadBatchSize = 10;
    public static int sendBatchSize = 10;
    public static int minPriority = 1;
    public static int historyLimit = 10;
    public static int minLevel = 1;

    /** Engine, threshing and daily/total distance and time values with position and time. */
    public enum StatsField {
        /**
         * Declaration order fixes ordinal(): ENGINE_RPM_VALUE is 0 and CHECKSUM is 27, so
         * values().length is 28.
         */
        ENGINE_RPM_VALUE,
        THRESHING_RPM,
        THRESHING_HOURS,
        ENGINE_COOLANT_TEMP,
        FUEL_LEVEL,
        ENGINE_HOURS,
        JOB_TIMER,
        SERVICE_TIMER,
        CUMULATIVE_ACRES,
        /**
         * The fourteen daily and total constants from here appear in the same order in
         * DailyCumulativeUtilisationField, but at different ordinals: DAILY_HARVEST_DIST is 9 here
         * and 8 there.
         */
        DAILY_HARVEST_DIST,
        DAILY_HARVEST_TIME,
        DAILY_MANEUVER_DIST,
        DAILY_MANEUVER_TIME,
        DAILY_TRANSPORT_DIST,
        DAILY_TRANSPORT_TIME,
        DAILY_WAIT_TIME,
        TOTAL_HARVEST_DIST,
        TOTAL_HARVEST_TIME,
        TOTAL_MANEUVER_DIST,
        TOTAL_MANEUVER_TIME,
        TOTAL_TRANSPORT_DIST,
        TOTAL_TRANSPORT_TIME,
        TOTAL_WAIT_TIME,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Response status, header width and machine flags. */
    public enum FlagField {
        RESPONSE_STATUS,
        HEADER_WIDTH,
        ENGINE_FLAG,
        ACREAGE_FLAG,
        AUTO_ALERT_STATUS_MASTER_FLAG,
        JOB_TIMER_FLAG,
        IGN_OFF_ENG_ON,
        FUEL_LEVEL_CHANGE_FLAG,
        MACHINE_IDLE_FLAG,
        BATTERY_CHARGE_FLAG,
        ENG_OIL_PRESSURE_FLAG,
        AIR_FILTER_RESTRICT_FLAG,
        ECT_FLAG,
        FUEL_LEVEL_LOW_FLAG,
        SERVICE_DUE_FLAG,
        THR_ON_ACRE_OFF_FLAG,
        HOUR_METER_VALUE,
        /**
         * Shares its name with StatsField.LATITUDE but is a different type with a different
         * ordinal, 17 here against 23 there.
         */
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Hour meter plus position/time tuple. */
    public enum BaseReportField {
        /**
         * BaseReportField, HourMeterField, MeterField and KeyField have identical
         * constants but remain separate types. A value of one cannot be passed where another is
         * expected.
         */
        HOUR_METER_VALUE,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Daily plus cumulative utilization bands with distances/times. */
    public enum DailyCumulativeUtilisationField {
        /**
         * Four daily bands come first, then four cumulative bands in the same order, so a
         * cumulative band's ordinal is its daily band's ordinal plus 4;
         * DAILY_ENGINE_UTILIZATION_900_1500 is 1 and CUMULATIVE_ENGINE_UTILIZATION_900_1500 is 5.
         */
        DAILY_ENGINE_UTILIZATION_0_900,
        DAILY_ENGINE_UTILIZATION_900_1500,
        DAILY_ENGINE_UTILIZATION_1500_2000,
        DAILY_ENGINE_UTILIZATION_2000_3000,
        CUMULATIVE_ENGINE_UTILIZATION_0_900,
        CUMULATIVE_ENGINE_UTILIZATION_900_1500,
        CUMULATIVE_ENGINE_UTILIZATION_1500_2000,
        CUMULATIVE_ENGINE_UTILIZATION_2000_3000,
        DAILY_HARVEST_DIST,
        DAILY_HARVEST_TIME,
        DAILY_MANEUVER_DIST,
        DAILY_MANEUVER_TIME,
        DAILY_TRANSPORT_DIST,
        DAILY_TRANSPORT_TIME,
        DAILY_WAIT_TIME,
        TOTAL_HARVEST_DIST,
        TOTAL_HARVEST_TIME,
        TOTAL_MANEUVER_DIST,
        TOTAL_MANEUVER_TIME,
        TOTAL_TRANSPORT_DIST,
        TOTAL_TRANSPORT_TIME,
        TOTAL_WAIT_TIME,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Engine status snapshot (status, threshing hour, fuel, utilization bands, distances/times). */
    public enum EngineStatusField {
        ENGINE_STATUS,
        HOUR_METER_VALUE,
        THRESHING_HOUR,
        FUEL_LEVEL,
        /**
         * From here to CHECKSUM the list matches DailyCumulativeUtilisationField exactly, shifted
         * by the four constants above, so CHECKSUM is 30 here against 26 there.
         */
        DAILY_ENGINE_UTILIZATION_0_900,
        DAILY_ENGINE_UTILIZATION_900_1500,
        DAILY_ENGINE_UTILIZATION_1500_2000,
        DAILY_ENGINE_UTILIZATION_2000_3000,
        CUMULATIVE_ENGINE_UTILIZATION_0_900,
        CUMULATIVE_ENGINE_UTILIZATION_900_1500,
        CUMULATIVE_ENGINE_UTILIZATION_1500_2000,
        CUMULATIVE_ENGINE_UTILIZATION_2000_3000,
        DAILY_HARVEST_DIST,
        DAILY_HARVEST_TIME,
        DAILY_MANEUVER_DIST,
        DAILY_MANEUVER_TIME,
        DAILY_TRANSPORT_DIST,
        DAILY_TRANSPORT_TIME,
        DAILY_WAIT_TIME,
        TOTAL_HARVEST_DIST,
        TOTAL_HARVEST_TIME,
        TOTAL_MANEUVER_DIST,
        TOTAL_MANEUVER_TIME,
        TOTAL_TRANSPORT_DIST,
        TOTAL_TRANSPORT_TIME,
        TOTAL_WAIT_TIME,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** SIM usage status, forward SIM number and end date. */
    public enum UsageField {
        /**
         * Has the same count and the same final CHECKSUM as SimForwardField, but the constant
         * names differ and the two enums are separate types.
         */
        USAGE_STATUS,
        USAGE_FORWARD_SIM_NO,
        END_DATE,
        CHECKSUM
    }

    /** SIM-forward enable status, number and end date. */
    public enum SimForwardField {
        ENABLE_STATUS,
        FORWARD_SIM_NO,
        END_DATE,
        CHECKSUM
    }

    /** Alerts with device number and hour meter. */
    public enum AlertField {
        /**
         * Ends with DATE, TIME and CHECKSUM but has no LATITUDE or LONGITUDE.
         */
        SIM_CARD_TAMPER,
        GPS_ANTENNA_TAMPERED,
        ENGINE_PRESSURE_LOW,
        ENGINE_COOLANT_TEMP_HIGH,
        SERVICE_DUE,
        TELE_DEV_NO,
        HOUR_METER_VALUE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Engine values plus daily and cumulative utilisation bands. */
    public enum EngineUtilisationField {
        ENGINE_RPM_VALUE,
        ENGINE_COOLANT_TEMP,
        FUEL_LEVEL,
        ENGINE_HOURS,
        JOB_TIMER,
        SERVICE_TIMER,
        CUMULATIVE_ACRES,
        /**
         * ENGINE_UTILISATION_n has ordinal n + 6 and CUMULATIVE_ENGINE_UTILISATION_n has n + 13;
         * for n = 7 these are 13 and 20.
         */
        ENGINE_UTILISATION_1,
        ENGINE_UTILISATION_2,
        ENGINE_UTILISATION_3,
        ENGINE_UTILISATION_4,
        ENGINE_UTILISATION_5,
        ENGINE_UTILISATION_6,
        ENGINE_UTILISATION_7,
        CUMULATIVE_ENGINE_UTILISATION_1,
        CUMULATIVE_ENGINE_UTILISATION_2,
        CUMULATIVE_ENGINE_UTILISATION_3,
        CUMULATIVE_ENGINE_UTILISATION_4,
        CUMULATIVE_ENGINE_UTILISATION_5,
        CUMULATIVE_ENGINE_UTILISATION_6,
        CUMULATIVE_ENGINE_UTILISATION_7,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Setting-change response flag plus position/time. */
    public enum SettingResponseField {
        FLAG_RESPONSE_SETTING_CHANGE,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Registration fields: status, mobile number, checksum. */
    public enum RegisterField {
        /**
         * With three constants this is the shortest field enum, and it has no position or time.
         */
        REGISTER_STATUS,
        MOB_NO,
        CHECKSUM
    }

    /** Response status, A1..A13 and hour meter/position/time. */
    public enum ResponseField {
        RESPONSE_STATUS,
        /**
         * A1 sits at ordinal 1, directly after RESPONSE_STATUS, so An has ordinal n up to A13 at
         * 13, and HOUR_METER_VALUE follows at 14.
         */
        A1,
        A2,
        A3,
        A4,
        A5,
        A6,
        A7,
        A8,
        A9,
        A10,
        A11,
        A12,
        A13,
        HOUR_METER_VALUE,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Hour meter plus position/time tuple. */
    public enum HourMeterField {
        HOUR_METER_VALUE,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Daily and cumulative utilisation bands with position/time. */
    public enum UtilisationField {
        /**
         * Here ENGINE_UTILISATION_n has ordinal n - 1 and its cumulative counterpart has n + 6:
         * still seven apart, but seven lower than in EngineUtilisationField.
         */
        ENGINE_UTILISATION_1,
        ENGINE_UTILISATION_2,
        ENGINE_UTILISATION_3,
        ENGINE_UTILISATION_4,
        ENGINE_UTILISATION_5,
        ENGINE_UTILISATION_6,
        ENGINE_UTILISATION_7,
        CUMULATIVE_ENGINE_UTILISATION_1,
        CUMULATIVE_ENGINE_UTILISATION_2,
        CUMULATIVE_ENGINE_UTILISATION_3,
        CUMULATIVE_ENGINE_UTILISATION_4,
        CUMULATIVE_ENGINE_UTILISATION_5,
        CUMULATIVE_ENGINE_UTILISATION_6,
        CUMULATIVE_ENGINE_UTILISATION_7,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Tamper flags plus hour meter context. */
    public enum TamperField {
        VEHICLE_BATTERY_PRESENCE,
        SIM_CARD_TAMPER,
        GPS_ANTENNA_TAMPERED,
        SIM_COVER_TAMPER,
        HOUR_METER_VALUE,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Hour meter plus position/time tuple. */
    public enum MeterField {
        HOUR_METER_VALUE,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Position/time trailer. */
    public enum PositionTimeField {
        /**
         * Every field enum that has LATITUDE, except TripField, ends with these five constants in
         * this order.
         */
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Message codes. */
    public enum MessageCode {
        /**
         * Ordinals run from B1 = 0 through Q10 = 16, then APP1 = 17 and APP2 = 18. The app.sms
         * tables give B1 to Q10 cases 1 to 17 and the app.ui2 table gives APP1 and APP2 cases 1
         * and 2. Those tables read ordinal() when they load, so reordering or inserting constants
         * here moves which slot each table fills but not the case numbers.
         */
        B1,
        E1,
        E2,
        E10,
        E11,
        E12,
        E13,
        E14,
        E15,
        E16,
        E17,
        E25,
        I11,
        Q1,
        Q2,
        Q3,
        Q10,
        APP1,
        APP2
    }

    /** Alarm flags with hour meter, position and time. */
    public enum AlarmField {
        BATTERY_CHANGE_ERROR,
        ENGINE_PRESSURE_LOW,
        AIR_FILTER_RESTRICT,
        ENGINE_COOLANT_TEMP_HIGH,
        LOW_FUEL_LEVEL,
        SERVICE_DUE,
        HOUR_METER_VALUE,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Four FL/HHMMSS slots plus hour meter/position/time. */
    public enum FuelLevelField {
        /**
         * FLn and HHMMSSn alternate, so FLn has ordinal 2n - 2 and HHMMSSn has 2n - 1; FL3 is 4
         * and HHMMSS3 is 5.
         */
        FL1,
        HHMMSS1,
        FL2,
        HHMMSS2,
        FL3,
        HHMMSS3,
        FL4,
        HHMMSS4,
        HOUR_METER_VALUE,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Hour meter plus position/time tuple. */
    public enum KeyField {
        HOUR_METER_VALUE,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Hour meter plus position/time tuple. */
    public enum IdleAlertField {
        /**
         * Has the same six constants, in the same order, as BaseReportField, HourMeterField,
         * MeterField and KeyField, and is likewise a separate type.
         */
        HOUR_METER_VALUE,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Clear time plus hour meter/position/time. */
    public enum ClearTimeField {
        /**
         * The leading CLEAR_TIME shifts the shared hour-meter tuple up by one, so HOUR_METER_VALUE
         * is 1 here against 0 in HourMeterField.
         */
        CLEAR_TIME,
        HOUR_METER_VALUE,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }

    /** Trip summary fields. */
    public enum TripField {
        /**
         * The only field enum with LATITUDE and LONGITUDE but no DATE or TIME after them; for both
         * start and stop, TIME comes before DATE.
         */
        START_TIME,
        START_DATE,
        STOP_TIME,
        STOP_DATE,
        ENGINE_HOURS,
        ACRE_TRIP,
        ACRE_CUMULATIVE,
        LATITUDE,
        LONGITUDE,
        CHECKSUM
    }

    /** Engine status, hour meter, fuel and daily/cumulative utilisation bands. */
    public enum EngineUtilisationStatusField {
        /**
         * Unlike EngineStatusField, this has no THRESHING_HOUR and no distance or time constants,
         * so CHECKSUM is 21; ENGINE_UTILISATION_n has ordinal n + 2.
         */
        ENGINE_STATUS,
        HOUR_METER_VALUE,
        FUEL_LEVEL,
        ENGINE_UTILISATION_1,
        ENGINE_UTILISATION_2,
        ENGINE_UTILISATION_3,
        ENGINE_UTILISATION_4,
        ENGINE_UTILISATION_5,
        ENGINE_UTILISATION_6,
        ENGINE_UTILISATION_7,
        CUMULATIVE_ENGINE_UTILISATION_1,
        CUMULATIVE_ENGINE_UTILISATION_2,
        CUMULATIVE_ENGINE_UTILISATION_3,
        CUMULATIVE_ENGINE_UTILISATION_4,
        CUMULATIVE_ENGINE_UTILISATION_5,
        CUMULATIVE_ENGINE_UTILISATION_6,
        CUMULATIVE_ENGINE_UTILISATION_7,
        LATITUDE,
        LONGITUDE,
        DATE,
        TIME,
        CHECKSUM
    }
}
