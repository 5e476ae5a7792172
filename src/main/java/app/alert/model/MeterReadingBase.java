/*
 * Declares accessors for one point of a machine's location trace: machine id and name, device
 * number, latitude and longitude, date and time strings, Unix time and a trace flag. MeterReading
 * and MeterReadingAlt implement it.
 */
package app.alert.model;

public abstract class MeterReadingBase {

	/**
	 * Shared by both subclasses; it takes MeterReadingAlt's simple name.
	 */
	public static final String TAG = MeterReadingAlt.class.getSimpleName();

	public abstract String getDate();

	public abstract void setLatitude(double amount);

	/**
	 * 1 marks a point of a Q3 trace (the is_q3 column).
	 */
	public abstract void setTracePoint(int count);

	public abstract void setUnixTime(long timestamp);

	public abstract void setDate(String code);

	public abstract int getTracePoint();

	public abstract void setLongitude(double maxValue);

	public abstract void setMachineId(int index);

	public abstract void setMachineName(String label);

	public abstract double getLatitude();

	public abstract void setTeleDeviceNo(String unit);

	public abstract double getLongitude();

	public abstract void setTime(String note);

	public abstract int getMachineId();

	public abstract String getMachineName();

	public abstract String getTeleDeviceNo();

	public abstract String getTime();

	public abstract long getUnixTime();
}
