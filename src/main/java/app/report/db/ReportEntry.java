/*
 * Carries the same report fields and accessors as CombineEntry: each setter stores its argument
 * and each overridden getter returns the stored value for CacheEntry callers. Every field is
 * public, so writers may skip the setters.
 */
package app.report.db;

public class ReportEntry extends CacheEntry
{
	/**
	 * reportId is set only through setReportId or the field itself; no getter overrides it here.
	 */
	public int reportId,sugarcaneId;
	public String date,time,teleDeviceNo,summary,note;
	public long unixTime,waitTime;
	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String getDate() {

		return date;
	}
	@Override
	public int getSugarcaneId() {

		return sugarcaneId;
	}
	@Override
	public String getTime() {

		return time;
	}
	@Override
	public String getTeleDeviceNo() {

		return teleDeviceNo;
	}
	@Override
	public String getSummary() {

		return summary;
	}
	@Override
	public long getWaitTime() {

		return waitTime;
	}
	@Override
	public long getUnixTime() {

		return unixTime;
	}
	public void setSugarcaneId(int sugarcaneId) {
		this.sugarcaneId = sugarcaneId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTeleDeviceNo(String teleDeviceNo) {
		this.teleDeviceNo = teleDeviceNo;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setUnixTime(long unixTime) {
		this.unixTime = unixTime;
	}
	@Override
	public String getNote() {

		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setWaitTime(long waitTime) {
		this.waitTime = waitTime;
	}

	
}
