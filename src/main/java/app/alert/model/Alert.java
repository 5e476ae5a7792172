/*
 * Describes an alert row as two kinds of state. Seventeen per-type flags are public string fields
 * with concrete accessors here. Everything else is reached only through abstract accessors that
 * each subclass must back: id, type, date and time, position, machine, statuses, labels and
 * utilization hours. getAlertTypeMap and getAlertHeader link alert type strings to keys and
 * display text. Several values have a getter but no setter in this type, including note, start
 * time, category, group, alias, unit label, reference and combine id, so code that only holds an
 * Alert cannot change them.
 */
package app.alert.model;

import android.content.Context;

import java.util.HashMap;

/**
 * One row of the alert table (AlertDetails for tractors, "alert") or of alert_combine
 * (AlertRecord for combines). The stores' toContentValues and cursor code use the column names
 * below; date and time are kept in the alert date and alert time.
 */
public abstract class Alert {

	/**
	 * One flag per alert kind, held as a String rather than a boolean. Callers compare text, and a
	 * field stays null until a setter or a direct assignment fills it.
	 */
	public String batteryChargeError;
	public String engineOilPressureLow;
	public String airFilterRestrict;
	public String engineCoolantTemperatureHigh;
	public String lowFuelLevel;
	public String serviceDue;
	public String vehicleMovingEngineOff;
	public String fuelLevelChange;
	public String vehicleNotMovingEngineOn;
	public String simCoverTamper;
	public String simCardTamper;
	public String gpsAntenaTampered;
	public String vehicleBatteryPresence;
	public String engineStatus;
	public String jobTimerCleared;
	public String keyRemoved;
	public String threshingOnAcreOff;

	/**
	 * AlertRecord's override puts an extra entry into the map its parent returns. If an
	 * implementation handed out one shared map, that added entry would remain in it for every
	 * later caller.
	 */
	public abstract HashMap<String, String> getAlertTypeMap();

	/**
	 * The alert type is passed in rather than read from this alert, so one instance can produce
	 * the header for any type.
	 */
	public abstract String getAlertHeader(Context context, String alertType);

	public abstract int getAlertId();

	public abstract void setAlertId(int alertId);

	public abstract String getAlertType();

	public abstract void setAlertType(String alertType);

	public abstract String getAlertDate();

	public abstract void setAlertDate(String alertDate);

	public abstract String getAlertTime();

	public abstract void setAlertTime(String alertTime);

	public abstract double getLatitude();

	public abstract void setLatitude(double latitude);

	public abstract double getLongitude();

	public abstract void setLongitude(double longitude);

	public abstract String getHourMeterValue();

	public abstract void setHourMeterValue(String hourMeterValue);

	/**
	 * The alert status (alert_status).
	 */
	public abstract int getAlertStatus();

	/**
	 * Alert status is an int while seen status is a String, so the two are set and compared
	 * differently.
	 */
	public abstract void setAlertStatus(int alertStatus);

	public abstract int getMachineId();

	public abstract void setMachineId(int machineId);

	/**
	 * No setter is declared at this level. AlertRecord answers this with its machine id.
	 */
	public abstract int getCombineId();

	public abstract String getMachineName();

	public abstract void setMachineName(String machineName);

	public abstract String getTeleDeviceNo();

	public abstract void setTeleDeviceNo(String teleDeviceNo);

	/**
	 * This numeric time sits beside the alert date and time strings, and this type does not keep
	 * them consistent.
	 */
	public abstract long getUnixTime();

	public abstract void setUnixTime(long unixTime);

	public abstract String getSeenStatus();

	public abstract void setSeenStatus(String seenStatus);

	public abstract String getAlertTitle();

	public abstract void setAlertTitle(String alertTitle);

	public abstract String getDisplayName();

	public abstract void setDisplayName(String displayName);

	public abstract String getAlertLabel();

	public abstract void setAlertLabel(String alertLabel);

	public abstract String getAlertDetail();

	public abstract void setAlertDetail(String alertDetail);

	public abstract String getAlertNote();

	public abstract String getCombineName();

	public abstract void setCombineName(String combineName);

	public abstract String getStartTime();

	public abstract String getAlertCategory();

	public abstract String getAlertGroup();

	public abstract String getMachineAlias();

	public abstract String getUnitLabel();

	/**
	 * There are four numbered utilization hour values, each with its own getter and setter. This
	 * type gives them no further meaning.
	 */
	public abstract String getUtilHours1();

	public abstract void setUtilHours1(String utilHours1);

	public abstract String getUtilHours2();

	public abstract void setUtilHours2(String utilHours2);

	public abstract String getUtilHours3();

	public abstract void setUtilHours3(String utilHours3);

	public abstract String getUtilHours4();

	public abstract void setUtilHours4(String utilHours4);

	public abstract String getAlertRef();

	/**
	 * The flag accessors read and write the public fields directly, so code that assigns a field
	 * and code that calls its accessor see the same value.
	 */
	public String getBatteryChargeError() { return batteryChargeError; }

	public void setBatteryChargeError(String batteryChargeError) { this.batteryChargeError = batteryChargeError; }

	public String getEngineOilPressureLow() { return engineOilPressureLow; }

	public void setEngineOilPressureLow(String engineOilPressureLow) { this.engineOilPressureLow = engineOilPressureLow; }

	public String getAirFilterRestrict() { return airFilterRestrict; }

	public void setAirFilterRestrict(String airFilterRestrict) { this.airFilterRestrict = airFilterRestrict; }

	public String getEngineCoolantTemperatureHigh() { return engineCoolantTemperatureHigh; }

	public void setEngineCoolantTemperatureHigh(String engineCoolantTemperatureHigh) { this.engineCoolantTemperatureHigh = engineCoolantTemperatureHigh; }

	public String getLowFuelLevel() { return lowFuelLevel; }

	public void setLowFuelLevel(String lowFuelLevel) { this.lowFuelLevel = lowFuelLevel; }

	public String getServiceDue() { return serviceDue; }

	public void setServiceDue(String serviceDue) { this.serviceDue = serviceDue; }

	public String getVehicleMovingEngineOff() { return vehicleMovingEngineOff; }

	public void setVehicleMovingEngineOff(String vehicleMovingEngineOff) { this.vehicleMovingEngineOff = vehicleMovingEngineOff; }

	public String getFuelLevelChange() { return fuelLevelChange; }

	public void setFuelLevelChange(String fuelLevelChange) { this.fuelLevelChange = fuelLevelChange; }

	public String getVehicleNotMovingEngineOn() { return vehicleNotMovingEngineOn; }

	public void setVehicleNotMovingEngineOn(String vehicleNotMovingEngineOn) { this.vehicleNotMovingEngineOn = vehicleNotMovingEngineOn; }

	public String getSimCoverTamper() { return simCoverTamper; }

	public void setSimCoverTamper(String simCoverTamper) { this.simCoverTamper = simCoverTamper; }

	public String getSimCardTamper() { return simCardTamper; }

	public void setSimCardTamper(String simCardTamper) { this.simCardTamper = simCardTamper; }

	public String getGpsAntenaTampered() { return gpsAntenaTampered; }

	public void setGpsAntenaTampered(String gpsAntenaTampered) { this.gpsAntenaTampered = gpsAntenaTampered; }

	public String getVehicleBatteryPresence() { return vehicleBatteryPresence; }

	public void setVehicleBatteryPresence(String vehicleBatteryPresence) { this.vehicleBatteryPresence = vehicleBatteryPresence; }

	public String getEngineStatus() { return engineStatus; }

	public void setEngineStatus(String engineStatus) { this.engineStatus = engineStatus; }

	public String getJobTimerCleared() { return jobTimerCleared; }

	public void setJobTimerCleared(String jobTimerCleared) { this.jobTimerCleared = jobTimerCleared; }

	public String getKeyRemoved() { return keyRemoved; }

	public void setKeyRemoved(String keyRemoved) { this.keyRemoved = keyRemoved; }

	/**
	 * Combines only (alert_combine).
	 */
	public String getThreshingOnAcreOff() { return threshingOnAcreOff; }

	public void setThreshingOnAcreOff(String threshingOnAcreOff) { this.threshingOnAcreOff = threshingOnAcreOff; }
}
