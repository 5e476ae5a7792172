/*
 * Defines what every work-report row must expose: identity (machine id, tele device number, name),
 * time (date, time, unix time) and readings such as hour meter, fuel level and engine status.
 * Several setter parameter names differ from what the method sets; for example, setMachineId takes
 * a parameter named status. Go by the method name.
 */
package app.alert.model;

/**
 * Contract for work-report rows: DeviceSummaryAlt (tractor, work_report) and DeviceSummary
 * (combine, work_report_combine). Both keep the columns in the same properties.
 */
public abstract class DeviceSummaryBase {

	/**
	 * Score, weight, note and extra have getters only, so they cannot be changed through this
	 * type.
	 */
	public abstract double getScore();

	public abstract String getDate();

	public abstract String getHourMeterValue();

	public abstract String getTeleDeviceNo();

	public abstract double getWeight();

	public abstract String getFuelLevel();

	public abstract String getNote();

	public abstract String getTime();

	public abstract String getName();

	public abstract int getEngineStatus();

	public abstract String getExtra();

	public abstract long getUnixTime();

	public abstract int getMachineId();

	public abstract void setDate(String title);

	public abstract void setTime(String code);

	public abstract void setHourMeterValue(String subtitle);

	public abstract void setFuelLevel(String footer);

	public abstract void setEngineStatus(int count);

	public abstract void setUnixTime(long timestamp);

	public abstract void setMachineId(int status);

	public abstract void setTeleDeviceNo(String detail);

	public abstract void setName(String name);

	/**
	 * Only combine reports carry threshing hours.
	 */
	public String getThreshingHours() { return null; }
}
