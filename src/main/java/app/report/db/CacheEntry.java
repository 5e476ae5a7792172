/*
 * Declares what a job-timer-clear row must expose and adds two readable names over stored fields:
 * the record id, narrowed from unixTime, and the cleared-at text, taken from date.
 */
package app.report.db;

/**
 * One job-timer-clear row (ReportEntry for tractors, CombineEntry for combines). The stores keep
 * the cleared-at time in date and the id of the alert it belongs to in unixTime.
 */
public abstract class CacheEntry {

	public abstract String getDate();

	public abstract int getSugarcaneId();

	public abstract String getTime();

	public abstract String getTeleDeviceNo();

	public abstract String getSummary();

	public abstract long getWaitTime();

	public abstract long getUnixTime();

	public abstract String getNote();

	/**
	 * The alert_id column, which the stores keep in unixTime.
	 */
	public int getRecordId() {
		// The cast keeps only the low 32 bits, so a stored value above Integer.MAX_VALUE, for
		// example 2147483648, comes back as -2147483648.
		return (int) getUnixTime();
	}

	/**
	 * The j_t_cleared_at_time column, which the stores keep in date.
	 */
	public String getClearedAt() {
		return getDate();
	}
}
