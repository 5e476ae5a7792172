/*
 * Holds one report's values as plain mutable fields that the setters assign and the overridden
 * CacheEntry getters return unchanged. The fields are also public, so code may read or write them
 * directly without going through the accessors.
 */
package app.report.db;

public class CombineEntry extends CacheEntry
{
	public static final String TAG=ReportEntry.class.getSimpleName();
	
	/**
	 * reportId has a setter but no getter override here, so readers reach it only through the
	 * public field.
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
