/*
 * Stores one trace point of a machine behind the MeterReadingBase accessors, each pair sharing a
 * field with an unrelated name: latitude in amount, longitude in maxValue, date in code, time in
 * note, device number in unit, machine name in label, machine id in index and the trace flag in
 * count.
 */
package app.alert.model;

public class MeterReading extends MeterReadingBase {

	public String label;
	public int index;
	public String code;
	public String unit;
	public String note;
	public long timestamp;
	public double maxValue;
	public double amount;
	public int pageNumber;
	public int count;

	/**
	 * Any int is kept as given; nothing here limits it to 0 or 1.
	 */
	@Override
	public void setTracePoint(int count) {
		this.count = count;
	}

	@Override
	public int getTracePoint() {
		return count;
	}

	@Override
	public void setTeleDeviceNo(String unit) {
		this.unit = unit;
	}

	@Override
	public double getLongitude() {
		return maxValue;
	}

	@Override
	public int getMachineId() {
		return index;
	}

	@Override
	public String getMachineName() {
		return label;
	}

	@Override
	public String getTeleDeviceNo() {
		return unit;
	}

	@Override
	public String getTime() {
		return note;
	}

	@Override
	public long getUnixTime() {
		return timestamp;
	}

	@Override
	public void setLatitude(double amount) {
		this.amount = amount;
	}

	@Override
	public void setMachineName(String label) {
		this.label = label;
	}

	/**
	 * pageNumber is written here, but no method in this class reads it.
	 */
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	@Override
	public void setTime(String note) {
		this.note = note;
	}

	@Override
	public String getDate() {
		return code;
	}

	@Override
	public void setMachineId(int index) {
		this.index = index;
	}

	@Override
	public double getLatitude() {
		return amount;
	}

	@Override
	public void setDate(String code) {
		this.code = code;
	}

	@Override
	public void setLongitude(double maxValue) {
		this.maxValue = maxValue;
	}

	@Override
	public void setUnixTime(long timestamp) {
		this.timestamp = timestamp;
	}
}
