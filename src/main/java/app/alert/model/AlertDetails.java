package app.alert.model;

import android.content.Context;

import app.util.AppLog;

import com.wellatec.jdlinkmobile.R;

import java.util.HashMap;

/**
 * POJO holding the details of an alert.
 */

public class AlertDetails extends Alert implements Comparable<Object> {

    /**
     * Tag passed to AppLog by this class, including the fallback warning in getAlertHeader.
     */
    public static String logTag = "g";
    /**
     * The type keys that getAlertHeader turns into a localized title; any other key falls back to
     * the fixed default text.
     */
    public static String[] alertTypeNames = {"vehicle_moving_engine_off", "vehicle_battery_presence", "sim_cover_tamper",
            "sim_card_tamper", "gps_antena_tampered", "battery_charge_error", "engine_oil_pressure_low",
            "air_filter_restrict", "engine_coolant_temperature_high", "low_fuel_level", "service_due",
            "fuel_level_change", "vehicle_not_moving_engine_on", "job_timer_cleared", "key_removed"};
    public String alertDate;
    public String alertTime;
    public String alertTitle;
    public int alertId;
    public String alertNote;
    public String alertLabel;
    public String combineName;
    public String teleDeviceNo;
    public String machineName;
    public String startTime;
    public String displayName;
    public int alertStatus;
    public String alertType;
    public String seenStatus;
    public String utilHours1;
    public String utilHours2;
    public String utilHours3;
    public String utilHours4;
    public String alertCategory;
    public String alertGroup;
    public String unitLabel;
    public String machineAlias;
    public double latitude;
    public double longitude;
    public String alertDetail;
    public long unixTime;
    public int machineId;
    public int combineId;
    public String hourMeterValue;

    /**
     * Returns the mapping from the alert key names to their field names.
     */
    @Override
    public HashMap<String, String> getAlertTypeMap() {
        // A new map is built on every call, so callers may change the result without affecting
        // other callers. Keys are KEY_ALERT_* constants; values are the matching field names, most
        // of them the same snake_case strings used as alert types.
        HashMap<String, String> alertMap = new HashMap<>();
        alertMap.put("KEY_ALERT_ID", "alert_id");
        alertMap.put("KEY_ALERT_TYPE", "alert_type");
        alertMap.put("KEY_ALERT_DATE", "date");
        alertMap.put("KEY_ALERT_TIME", "time");
        alertMap.put("KEY_ALERT_LATITUDE", "latitude");
        alertMap.put("KEY_ALERT_LONGITUDE", "longitude");
        alertMap.put("KEY_ALERT_HOUR_METER_VALUE", "hour_meter_value");
        alertMap.put("KEY_ALERT_STATUS", "alert_status");
        alertMap.put("KEY_ALERT_MACHINE_ID", "machine_id");
        alertMap.put("KEY_ALERT_MACHINE_NAME", "machine_name");
        alertMap.put("KEY_ALERT_MACHINE_TELE_DEVICE_NO", "tele_device_no");
        alertMap.put("KEY_ALERT_UNIX_TIME", "unix_time");
        alertMap.put("KEY_ALERT_SEEN_STATUS", "seen_status");
        alertMap.put("KEY_ALERT_GPS_ANTENA_TAMPERED", "gps_antena_tampered");
        alertMap.put("KEY_ALERT_VEHICLE_BATTERY_PRESENCE", "vehicle_battery_presence");
        alertMap.put("KEY_ALERT_SIM_COVER_TAMPER", "sim_cover_tamper");
        alertMap.put("KEY_ALERT_SIM_CARD_TAMPER", "sim_card_tamper");
        alertMap.put("KEY_ALERT_BATTERY_CHARGE_ERROR", "battery_charge_error");
        alertMap.put("KEY_ALERT_ENGINE_OIL_PRESSURE_LOW", "engine_oil_pressure_low");
        alertMap.put("KEY_ALERT_AIR_FILTER_RESTRICT", "air_filter_restrict");
        alertMap.put("KEY_ALERT_ENGINE_COOLANT_TMP_HIGH", "engine_coolant_temperature_high");
        alertMap.put("KEY_ALERT_LOW_FUEL_LEVEL", "low_fuel_level");
        alertMap.put("KEY_ALERT_SERVICE_DUE", "service_due");
        alertMap.put("KEY_ALERT_FUEL_LEVEL_CHANGE", "fuel_level_change");
        alertMap.put("KEY_ALERT_VEHICLE_NOT_MOVING_ENGINE_ON", "vehicle_not_moving_engine_on");
        alertMap.put("KEY_ALERT_ENGINE_STATUS", "engine_status");
        alertMap.put("KEY_ALERT_JOB_TIMER_CLEARED", "job_timer_cleared");
        alertMap.put("KEY_ALERT_KEY_REMOVED", "key_removed");
        alertMap.put("KEY_ALERT_VEHICLE_MOVING_ENGINE_OFF", "vehicle_moving_engine_off");
        return alertMap;
    }

    /**
     * This method is used for sorting the alert in descending order of unix time
     */
    @Override
    public int compareTo(Object otherAlert) {
        // Throws ClassCastException if the argument is not an AlertDetails. Subtracting this time
        // from the other gives newest-first order: with this at 100 and the other at 250, the
        // result is 150, so this alert sorts after the other one.
        double otherUnixTime = ((AlertDetails) otherAlert).getUnixTime();
        double thisUnixTime = getUnixTime();
        // The difference is cast to int, so equal unix times compare as 0 and keep their relative
        // order under a stable sort.
        return (int) (otherUnixTime - thisUnixTime);
    }

    /**
     * This method is used get Alert title of the
     * alert type
     */
    @Override
    public String getAlertTitle() {
        return alertTitle;
    }

    /**
     * This method is used set Alert title of the
     * alert type
     */
    @Override
    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    /**
     * This method is used get alert displayName of the
     * alert type
     */
    @Override
    public String getDisplayName() {
        return displayName;
    }

    /**
     * This method is used set alert displayName of the
     * alert type
     */
    @Override
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * This method is used get alert id of the alert type
     */
    @Override
    public int getAlertId() {
        return alertId;
    }

    /**
     * This method is used set alert id of the alert type
     */
    @Override
    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    /**
     * This method is used get alert time of the
     * alert type
     */
    @Override
    public String getAlertTime() {
        return alertTime;
    }

    /**
     * This method is used set alert time of the
     * alert type
     */
    @Override
    public void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }

    /**
     * This method is used get Alert status of the
     * alert type.
     */
    @Override
    public int getAlertStatus() {
        return alertStatus;
    }

    /**
     * This method is used set Alert status of the
     * alert type.
     */
    @Override
    public void setAlertStatus(int alertStatus) {
        this.alertStatus = alertStatus;
    }

    /**
     * This method is used to get the Machine Name
     **/
    @Override
    public String getMachineName() {
        return machineName;
    }

    /**
     * This method is used to set the Machine Name
     **/
    @Override
    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    /**
     * This method is used get alert latitude
     * of the alert type.
     */
    @Override
    public double getLatitude() {
        return latitude;
    }

    /**
     * This method is used set alert latitude
     * of the alert type.
     */
    @Override
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * This method is used get alert long
     * of the alert type.
     */
    @Override
    public double getLongitude() {
        // Returns the value set by setLongitude; it defaults to 0.0 until set.
        return longitude;
    }

    /**
     * This method is used to set the Combine Name
     **/
    @Override
    public void setCombineName(String combineName) {
        this.combineName = combineName;
    }

    /**
     * This method is used to get the Device No
     **/
    @Override
    public String getTeleDeviceNo() {
        return teleDeviceNo;
    }

    /**
     * This method is used to set the Device No
     **/
    @Override
    public void setTeleDeviceNo(String teleDeviceNo) {
        this.teleDeviceNo = teleDeviceNo;
    }

    /**
     * This method is used set alert long
     * of the alert type.
     */
    @Override
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * This method is used get seen status for the alert
     */
    @Override
    public String getSeenStatus() {
        return seenStatus;
    }

    /**
     * This method is used set seen status for the alert
     */
    @Override
    public void setSeenStatus(String seenStatus) {
        this.seenStatus = seenStatus;
    }

    @Override
    public String getUtilHours1() {
        return utilHours1;
    }

    @Override
    public void setUtilHours1(String utilHours11) {
        this.utilHours1 = utilHours11;
    }

    /**
     * This method is used get the alert type of the alert
     */
    @Override
    public String getAlertType() {
        return alertType;
    }

    /**
     * This method is used set the alert type of the alert
     */
    @Override
    public void setAlertType(String s) {
        this.alertType = s;
    }

    /**
     * This method is used get the alert date of the alert type.
     */
    @Override
    public String getAlertDate() {
        return alertDate;
    }

    /**
     * This method is used set the alert date of the alert type.
     */
    @Override
    public void setAlertDate(String alertDate) {
        this.alertDate = alertDate;
    }

    /**
     * This method is used get the machine id
     */
    @Override
    public int getMachineId() {
        return machineId;
    }

    /**
     * This method is used set the machine id
     */
    @Override
    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    @Override
    public String getAlertDetail() {
        return alertDetail;
    }

    @Override
    public void setAlertDetail(String alertDetail) {
        this.alertDetail = alertDetail;
    }

    /**
     * This method is used to get the unix time value.
     */
    @Override
    public long getUnixTime() {
        return unixTime;
    }

    /**
     * This method is used to set the unix time value.
     */
    @Override
    public void setUnixTime(long unixTime) {
        this.unixTime = unixTime;
    }

    /**
     * This method is used to get the Machine Alias Name
     **/
    @Override
    public String getMachineAlias() {
        return machineAlias;
    }

    /**
     * This method is used to set the Machine Alias Name
     **/
    public void setMachineAlias(String machineAlias) {
        this.machineAlias = machineAlias;
    }

    /**
     * This method is used to get the Combine Name
     **/
    @Override
    public String getCombineName() {
        return combineName;
    }

    /**
     * This method is used to get the Combine Id
     **/
    @Override
    public int getCombineId() {
        return combineId;
    }

    /**
     * This method is used to set the Combine Id
     **/
    public void setCombineId(int combineId) {
        this.combineId = combineId;
    }

    @Override
    public String getAlertCategory() {
        return alertCategory;
    }

    public void setAlertCategory(String alertCategory) {
        this.alertCategory = alertCategory;
    }

    @Override
    public String getAlertGroup() {
        return alertGroup;
    }

    public void setAlertGroup(String alertGroup) {
        this.alertGroup = alertGroup;
    }

    /**
     * This method is used for getting the hour_meter_value
     */
    @Override
    public String getHourMeterValue() {
        return hourMeterValue;
    }

    /**
     * This method is used for setting the hour_meter_value
     */
    @Override
    public void setHourMeterValue(String hourMeterValue) {
        this.hourMeterValue = hourMeterValue;
    }

    /**
     * @return the unitLabel
     */

    @Override
    public String getUnitLabel() {
        return unitLabel;
    }

    /**
     * @param unitLabel the unitLabel to set
     */

    public void setUnitLabel(String unitLabel) {
        this.unitLabel = unitLabel;
    }

    @Override
    public String getUtilHours2() {
        return utilHours2;
    }

    @Override
    public void setUtilHours2(String utilHours2) {
        this.utilHours2 = utilHours2;
    }

    @Override
    public String getUtilHours3() {
        return utilHours3;
    }

    @Override
    public void setUtilHours3(String utilHours3) {
        this.utilHours3 = utilHours3;
    }

    @Override
    public String getUtilHours4() {
        return utilHours4;
    }

    @Override
    public void setUtilHours4(String utilHours3) {
        this.utilHours4 = utilHours3;
    }

    @Override
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String getAlertLabel() {
        return alertLabel;
    }

    @Override
    public void setAlertLabel(String alertLabel) {
        this.alertLabel = alertLabel;
    }

    /**
     * Despite its parameter name, this stores into alertNote, which getAlertNote reads;
     * alertDetail is left unchanged.
     */
    public void setAlertNote(String alertDetail) {
        this.alertNote = alertDetail;
    }

    @Override
    public String getAlertNote() {
        return this.alertNote;
    }

    /**
     * This method is used for showing alert message
     * Depending on the alert type.
     *
     * @param context   for accessing resources
     * @param alertType for the alert
     * @return alert message to be shown
     */
    @Override
    public String getAlertHeader(Context context, String alertType) {
        // Each branch matches its key ignoring case, so "LOW_FUEL_LEVEL" and "low_fuel_level" give
        // the same title. A null alertType matches no branch and gets the default.
        String returnValue;
        if ("vehicle_battery_presence".equalsIgnoreCase(alertType)) {
            returnValue = context.getString(R.string.vehicle_battery);
        } else if ("sim_cover_tamper".equalsIgnoreCase(alertType)) {
            returnValue = context.getString(R.string.sim_cover_removal);
        } else if ("sim_card_tamper".equalsIgnoreCase(alertType)) {
            returnValue = context.getString(R.string.sim_card);
        } else if ("battery_charge_error".equalsIgnoreCase(alertType)) {
            returnValue = context.getString(R.string.battery_charge);
        } else if ("engine_oil_pressure_low".equalsIgnoreCase(alertType)) {
            returnValue = context.getString(R.string.engine_oil);
        } else if ("air_filter_restrict".equalsIgnoreCase(alertType)) {
            returnValue = context.getString(R.string.air_filter);
        } else if ("engine_coolant_temperature_high".equalsIgnoreCase(alertType)) {
            returnValue = context.getString(R.string.engine_coolant);
        } else if ("low_fuel_level".equalsIgnoreCase(alertType)) {
            returnValue = context.getString(R.string.low_fuel);
        } else if ("job_timer_cleared".equalsIgnoreCase(alertType)) {
            returnValue = context.getString(R.string.job_timer_cleared);
        } else if ("service_due".equalsIgnoreCase(alertType)) {
            returnValue = context.getString(R.string.service_due);
        } else if ("fuel_level_change".equalsIgnoreCase(alertType)) {
            returnValue = context.getString(R.string.fuel_level);
        } else if ("vehicle_not_moving_engine_on".equalsIgnoreCase(alertType)) {
            returnValue = context.getString(R.string.tractor_not_move_eng_on);
        } else if ("vehicle_moving_engine_off".equalsIgnoreCase(alertType)) {
            returnValue = context.getString(R.string.tractor_move_eng_off);
        } else if ("gps_antena_tampered".equalsIgnoreCase(alertType)) {
            returnValue = context.getString(R.string.gps_antenna_tampered);
        } else if ("key_removed".equalsIgnoreCase(alertType)) {
            returnValue = context.getString(R.string.key_removed);
        } else {
            // An unmatched or null type is logged and gets a fixed English string instead of a
            // string resource, so that text is not localized.
            AppLog.logWarning(logTag, "getAlertMessageToShowHeader. " +
                    "returning default. alertType: " + alertType);
            returnValue = "Alert received";
        }
        return returnValue;
    }

    /**
     * Not supported by this class; always returns null.
     */
    @Override
    @Deprecated
    public String getAlertRef() {
        // Always null here, because this class has no field for the reference value.
        return null;
    }

}
