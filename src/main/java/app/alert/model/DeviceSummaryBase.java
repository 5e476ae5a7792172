package app.alert.model;

/**
 * Contract for work-report rows: DeviceSummaryAlt (tractor, work_report) and DeviceSummary
 * (combine, work_report_combine). Both keep the columns in the same generic properties; the
 * domain names below say which.
 */
public abstract class DeviceSummaryBase {

	public abstract double getScore();

	public abstract String getTitle();

	public abstract String getSubtitle();

	public abstract String getDetail();

	public abstract double getWeight();

	public abstract String getFooter();

	public abstract String getNote();

	public abstract String getCode();

	public abstract String getName();

	public abstract int getCount();

	public abstract String getExtra();

	public abstract long getTimestamp();

	public abstract int getStatus();

	public abstract void setTitle(String title);

	public abstract void setCode(String code);

	public abstract void setSubtitle(String subtitle);

	public abstract void setFooter(String footer);

	public abstract void setCount(int count);

	public abstract void setTimestamp(long timestamp);

	public abstract void setStatus(int status);

	public abstract void setDetail(String detail);

	public abstract void setName(String name);

	public String getDate() { return getTitle(); }

	public void setDate(String date) { setTitle(date); }

	public String getTime() { return getCode(); }

	public void setTime(String time) { setCode(time); }

	public String getHourMeterValue() { return getSubtitle(); }

	public void setHourMeterValue(String hourMeterValue) { setSubtitle(hourMeterValue); }

	public String getHomeMeterValue() { return getHourMeterValue(); }

	public String getFuelLevel() { return getFooter(); }

	public void setFuelLevel(String fuelLevel) { setFooter(fuelLevel); }

	public int getEngineStatus() { return getCount(); }

	public void setEngineStatus(int engineStatus) { setCount(engineStatus); }

	public long getUnixTime() { return getTimestamp(); }

	public void setUnixTime(long unixTime) { setTimestamp(unixTime); }

	public void setMachineId(int machineId) { setStatus(machineId); }

	public String getTeleDeviceNo() { return getDetail(); }

	public void setTeleDeviceNo(String teleDeviceNo) { setDetail(teleDeviceNo); }

	/**
	 * Only combine reports carry threshing hours.
	 */
	public String getThreshingHours() { return null; }
}
