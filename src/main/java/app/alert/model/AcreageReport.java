/*
 * Holds one acreage report as public fields with matching getters and setters, so stores may use
 * either the fields or the accessors and see the same values. Values taken from the report stay as
 * text. Only unixTime, machineId and the coordinates are numeric. getArea and getCumulativeArea
 * are aliases that go through the acre getters. The class is abstract but declares no abstract
 * methods, and its two subclasses add nothing to it.
 */
package app.alert.model;

/**
 * One acreage (trip) report from an E12 message: TractorAcreageReport (acerage_report) or
 * CombineAcreageReport (acreage_report_combine).
 */
public abstract class AcreageReport {

	public String acreageReportId;
	public String startDate;
	public String startTime;
	public String stopDate;
	public String stopTime;
	public String jobTime;
	public String engineHours;
	public String acreTrip;
	public String acreCumulative;
	/**
	 * This numeric time stands apart from the date and time strings. Setting one leaves the others
	 * unchanged, and nothing here keeps them in step.
	 */
	public long unixTime;
	/**
	 * The machine id is an int kept separately from teleDeviceNo and machineName; this class keeps
	 * no link between them.
	 */
	public int machineId;
	public String machineName;
	public String teleDeviceNo;
	public double latitude;
	public double longitude;

	public String getAcreageReportId() {
		return acreageReportId;
	}

	public void setAcreageReportId(String acreageReportId) {
		this.acreageReportId = acreageReportId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStopDate() {
		return stopDate;
	}

	public void setStopDate(String stopDate) {
		this.stopDate = stopDate;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public String getJobTime() {
		return jobTime;
	}

	public void setJobTime(String jobTime) {
		this.jobTime = jobTime;
	}

	public String getEngineHours() {
		return engineHours;
	}

	public void setEngineHours(String engineHours) {
		this.engineHours = engineHours;
	}

	public String getAcreTrip() {
		return acreTrip;
	}

	public void setAcreTrip(String acreTrip) {
		this.acreTrip = acreTrip;
	}

	public String getAcreCumulative() {
		return acreCumulative;
	}

	public void setAcreCumulative(String acreCumulative) {
		this.acreCumulative = acreCumulative;
	}

	public long getUnixTime() {
		return unixTime;
	}

	public void setUnixTime(long unixTime) {
		this.unixTime = unixTime;
	}

	public int getMachineId() {
		return machineId;
	}

	public void setMachineId(int machineId) {
		this.machineId = machineId;
	}

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public String getTeleDeviceNo() {
		return teleDeviceNo;
	}

	public void setTeleDeviceNo(String teleDeviceNo) {
		this.teleDeviceNo = teleDeviceNo;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Reads through getAcreTrip rather than the field, so a subclass that overrides getAcreTrip
	 * also changes what this returns.
	 */
	public String getArea() {
		return getAcreTrip();
	}

	/**
	 * Like getArea, this goes through the getter, so an override of getAcreCumulative also changes
	 * the cumulative area.
	 */
	public String getCumulativeArea() {
		return getAcreCumulative();
	}
}
