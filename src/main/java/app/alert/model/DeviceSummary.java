/*
 * Adapts a combine work-report row to DeviceSummaryBase by serving each generic getter from a
 * public field with an unrelated name: getDate reads title, getHourMeterValue subtitle,
 * getTeleDeviceNo detail, getFuelLevel footer, getTime code, getMachineId status and
 * getEngineStatus count. Score and weight are fixed at 0, and note and remark at null, with no
 * field behind them. The combine accessors at the end alias the generic ones, so setting either
 * name of a pair changes what both return.
 */
package app.alert.model;

public class DeviceSummary extends DeviceSummaryBase {

	public static final String TAG = DeviceSummaryAlt.class.getSimpleName();
	public int status;
	public long timestamp;
	public int count;
	public String title;
	public String subtitle;
	public String detail;
	public String code;
	public String footer;
	public String name;
	public String extra;
	public String grainTankCount;

	@Override
	public double getScore() {
		return 0;
	}

	@Override
	public String getDate() {
		return title;
	}

	@Override
	public String getHourMeterValue() {
		return subtitle;
	}

	@Override
	public String getTeleDeviceNo() {
		return detail;
	}

	public String getRemark() {
		return null;
	}

	@Override
	@Deprecated
	public double getWeight() {
		return 0;
	}

	@Override
	public String getFuelLevel() {
		return footer;
	}

	@Override
	@Deprecated
	public String getNote() {
		return null;
	}

	@Override
	public String getTime() {
		return code;
	}

	/**
	 * Discards its argument; getRemark returns null whatever was passed here.
	 */
	public void setRemark(String remark) {
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getEngineStatus() {
		return count;
	}

	@Override
	public String getExtra() {
		return extra;
	}

	@Override
	public long getUnixTime() {
		return timestamp;
	}

	public void setDate(String title) {
		this.title = title;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFuelLevel(String footer) {
		this.footer = footer;
	}

	public void setHourMeterValue(String subtitle) {
		this.subtitle = subtitle;
	}

	@Override
	public int getMachineId() {
		return status;
	}

	public void setMachineId(int status) {
		this.status = status;
	}

	public void setTime(String code) {
		this.code = code;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setTeleDeviceNo(String detail) {
		this.detail = detail;
	}

	public void setEngineStatus(int count) {
		this.count = count;
	}

	public void setUnixTime(long timestamp) {
		this.timestamp = timestamp;
	}

	/*
	 * work_report_combine columns without a generic property of their own: threshing hours are
	 * kept in extra, the grain tank count in its own field.
	 */
	public String getGrainTankCount() {
		return grainTankCount;
	}

	public void setGrainTankCount(String grainTankCount) {
		this.grainTankCount = grainTankCount;
	}

	/**
	 * Shares extra with getExtra and setExtra, so a later setExtra replaces the threshing hours,
	 * and the reverse.
	 */
	@Override
	public String getThreshingHours() {
		return extra;
	}

	public void setThreshingHours(String threshingHours) {
		this.extra = threshingHours;
	}

	/**
	 * Stores the id in name, so getName afterwards returns the work report id.
	 */
	public void setWorkReportId(String workReportId) {
		setName(workReportId);
	}

	/**
	 * The combine id is the machine id; both are held in status.
	 */
	public int getCombineId() {
		return getMachineId();
	}

	public void setCombineId(int combineId) {
		setMachineId(combineId);
	}
}
