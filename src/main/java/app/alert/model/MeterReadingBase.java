package app.alert.model;

/**
 * Contract shared by MeterReading and MeterReadingAlt, letting callers treat either through this
 * type.
 */
public abstract class MeterReadingBase {

	/**
	 * TAG takes MeterReadingAlt's simple name, so code logging with this TAG shares it across both
	 * subclasses.
	 */
	public static final String TAG = MeterReadingAlt.class.getSimpleName();

	public abstract String getCode();

	public abstract void setAmount(double amount);

	public abstract void setCount(int count);

	public abstract void setTimestamp(long timestamp);

	public abstract void setCode(String code);

	public abstract int getCount();

	public abstract void setMaxValue(double maxValue);

	public abstract void setIndex(int index);

	public abstract void setLabel(String label);

	public abstract double getAmount();

	public abstract void setUnit(String unit);

	public abstract double getMaxValue();

	public abstract void setNote(String note);

	public abstract int getIndex();

	public abstract String getLabel();

	public abstract String getUnit();

	public abstract String getNote();

	public abstract long getTimestamp();

	/*
	 * Domain names of the location columns (TractorLocationDao/LocationDb.toContentValues), kept
	 * in the generic properties.
	 */
	public void setLatitude(double latitude) { setAmount(latitude); }

	public void setLongitude(double longitude) { setMaxValue(longitude); }

	public void setDate(String date) { setCode(date); }

	public void setTime(String time) { setNote(time); }

	public void setTeleDeviceNo(String teleDeviceNo) { setUnit(teleDeviceNo); }

	public void setMachineId(int machineId) { setIndex(machineId); }

	public void setMachineName(String machineName) { setLabel(machineName); }

	public void setUnixTime(long unixTime) { setTimestamp(unixTime); }

	/**
	 * 1 marks a point of a Q3 trace (the is_q3 column).
	 */
	public void setTracePoint(int tracePoint) { setCount(tracePoint); }

	public void setLocationType(int locationType) { setCount(locationType); }
}
