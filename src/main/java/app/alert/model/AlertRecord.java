/*
 * Adds one alert type to the parent's set: ALERT_TYPES lists sixteen type names ending with
 * threshing_on_acre_off. The type map is the parent's map plus the key for that type. A combine id
 * shares storage with the machine id, so setting either one changes both.
 */
package app.alert.model;

import java.util.HashMap;

/**
 * A combine's alert (alert_combine): the tractor alert plus threshing_on_acre_off.
 */
public class AlertRecord extends AlertDetails {

    public static String[] ALERT_TYPES = {"vehicle_moving_engine_off", "vehicle_battery_presence", "sim_cover_tamper",
            "sim_card_tamper", "gps_antena_tampered", "battery_charge_error", "engine_oil_pressure_low",
            "air_filter_restrict", "engine_coolant_temperature_high", "low_fuel_level", "service_due",
            "fuel_level_change", "vehicle_not_moving_engine_on", "job_timer_cleared", "key_removed",
            "threshing_on_acre_off"};

    /**
     * This names the same array object as ALERT_TYPES, not a copy, and neither field is final. An
     * element written through one name is seen through the other.
     */
    public static String[] alertTypeNames = ALERT_TYPES;

    @Override
    public HashMap<String, String> getAlertTypeMap() {
        HashMap<String, String> alertMap = super.getAlertTypeMap();
        alertMap.put("KEY_ALERT_THRESHING_ON_ACRE_OFF", "threshing_on_acre_off");
        return alertMap;
    }

    /**
     * A combine's id (combine_id) is kept as the machine id.
     */
    @Override
    public int getCombineId() {
        return getMachineId();
    }

    @Override
    public void setCombineId(int combineId) {
        setMachineId(combineId);
    }
}
