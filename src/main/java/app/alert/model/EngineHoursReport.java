/*
 * Carries one machine's engine-hours report as strings in fields whose names don't match their
 * accessors, and derives the engine-off hours from it. Setters and getters pair crosswise, e.g.
 * setDailyHarvestTime writes deviceNumber and getDailyWaitTime reads operator, so code must go
 * through the accessors rather than the fields. calculateEngineOffHours reads four daily times
 * through those getters, turns each into a number with parseHours, and subtracts their sum from
 * the hours of the day available.
 */
package app.alert.model;

import app.util.AppLog;
import app.util.DateUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EngineHoursReport {

	public static final String TAG = "l";

	public String serialNumber;

	public String startTime;

	public String endTime;

	public String utilHours;

	public String address;

	/**
	 * Read back by getCustomer, not getModel; with customer it forms the swapped pair described
	 * above setDailyTransportTime.
	 */
	public String model;

	/**
	 * Daily harvest time, one of the four inputs to calculateEngineOffHours.
	 */
	public String deviceNumber;

	public String zone;

	public String siteName;

	/**
	 * Daily wait time, summed by calculateEngineOffHours.
	 */
	public String operator;

	/**
	 * Daily maneuver time, summed by calculateEngineOffHours.
	 */
	public String location;

	public String customer;

	public int machineId;

	public String notes;

	public String comment;

	public String remark;

	public String description;

	public int status;
	public long timestamp;
	public String region;

	public String getDate() {
		return startTime;
	}

	public void setDate(String startTime) {
		this.startTime = startTime;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * endTime is what calculateEngineOffHours turns into the time of day when the report's date is
	 * today.
	 */
	public void setTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTime() {
		return endTime;
	}

	public String getDailyWaitTime() {
		return operator;
	}

	public void setDailyHarvestTime(String deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	public String getDailyHarvestTime() {
		return deviceNumber;
	}

	public void setDailyManeuverTime(String location) {
		this.location = location;
	}

	public String getDailyManeuverTime() {
		return location;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getCustomer() {
		return model;
	}

	public void setTotalHarvestTime(String utilHours) {
		this.utilHours = utilHours;
	}

	public String getTotalHarvestTime() {
		return utilHours;
	}

	public void setTotalManeuverTime(String zone) {
		this.zone = zone;
	}

	public String getTotalManeuverTime() {
		return zone;
	}

	public void setTotalTransportTime(String region) {
		this.region = region;
	}

	public String getTotalTransportTime() {
		return region;
	}

	public String getTotalWaitTime() {
		return description;
	}

	public long getUnixTime() {
		return timestamp;
	}

	public void setUnixTime(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTeleDeviceNo(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getTeleDeviceNo() {
		return serialNumber;
	}

	public void setDailyWaitTime(String operator) {
		this.operator = operator;
	}

	public void setDailyHarvestDist(String siteName) {
		this.siteName = siteName;
	}

	public String getDailyHarvestDist() {
		return siteName;
	}

	public void setDailyManeuverDist(String address) {
		this.address = address;
	}

	public String getDailyManeuverDist() {
		return address;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getModel() {
		return customer;
	}

	public void setTotalHarvestDist(String notes) {
		this.notes = notes;
	}

	public String getTotalHarvestDist() {
		return notes;
	}

	public void setTotalManeuverDist(String comment) {
		this.comment = comment;
	}

	public String getTotalManeuverDist() {
		return comment;
	}

	public void setTotalTransportDist(String remark) {
		this.remark = remark;
	}

	public String getTotalTransportDist() {
		return remark;
	}

	public void setTotalWaitTime(String description) {
		this.description = description;
	}

	public void setMachineId(int machineId) {
		this.machineId = machineId;
	}

	public int getMachineId() {
		return machineId;
	}

	/**
	 * Returns the off hours as a string built from a double, e.g. "17.0". Any exception other than
	 * a ParseException on the end time, including one from a null params, is logged and leaves the
	 * result at "0.0".
	 */
	public static String calculateEngineOffHours(EngineHoursReport params) {
		AppLog.logInfoWithTrace(TAG, "in getEngineOffHours");
		double retVal = 0.0;
		try {
			Double deviceNumVal = parseHours(params.getDailyHarvestTime());
			Double customerVal = parseHours(params.getCustomer());
			Double locVal = parseHours(params.getDailyManeuverTime());
			Double opVal = parseHours(params.getDailyWaitTime());
			// Sum of daily harvest, today's transport (kept in model), maneuver and wait times;
			// e.g. "3.5", "1", "0.5" and "2" give 7.0. An unparseable value adds 0 instead of
			// failing.
			Double totalUtiHours = deviceNumVal + customerVal + locVal + opVal;
			AppLog.logInfoWithTrace(TAG, "in getEngineOffHours. totalUtiHours" + totalUtiHours);
			// For today's report the hours available are the time of day at the report's end time;
			// for any other date they are a full 24.
			if (DateUtils.isToday(params.getDate())) {
				AppLog.logInfoWithTrace(TAG, "in getEngineOffHours.in if(isItToday())");
				String messageTime = params.getTime();
				// The end time must match DateUtils.timeFormatPattern in the default locale. On a
				// parse failure hour stays 0 and mins becomes 0, so msgHours is 0.
				SimpleDateFormat format = new SimpleDateFormat(DateUtils.timeFormatPattern, Locale.getDefault());
				double hour = 0.0;
				double mins;
				try {
					Date date = format.parse(messageTime);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					hour = calendar.get(Calendar.HOUR_OF_DAY);
					mins = calendar.get(Calendar.MINUTE);
				} catch (ParseException e) {
					e.printStackTrace();
					mins = 0.0;
				}
				// time of day of the message, in hours
				double msgHours = mins / 60.0 + hour;
				AppLog.logInfoWithTrace(TAG,
						"in getEngineOffHours. hour:" + hour + "    mins:" + mins + "    msgHours" + msgHours);
				// No lower bound: with 7.0 hours used and an end time of 14:30 (14.5) the result
				// is 7.5, but an end time of 05:00 gives -2.0.
				retVal = msgHours - totalUtiHours;
			} else {
				AppLog.logInfoWithTrace(TAG, "in getEngineOffHours.in else of if(isItToday())");
				// e.g. 7.0 hours used on an earlier day gives 17.0.
				retVal = 24 - totalUtiHours;
			}
			AppLog.logInfoWithTrace(TAG, "in getEngineOffHours. remainReturnValue: " + retVal);
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.logError(TAG, "Exception in getEngineOffHours: " + e.getMessage());
		}
		return retVal + "";
	}

	/**
	 * Converts an hour string to a Double, returning 0.0 for null, empty or non-numeric input;
	 * parseDouble also accepts forms such as "NaN" or "1e1", which yield NaN or 10.0.
	 */
	public static Double parseHours(String hours) {
		Double intHours = 0.0;
		try {
			intHours = Double.parseDouble(hours);
		} catch (Exception e) {
			e.printStackTrace();
			intHours = 0.0;
		}
		return intHours;
	}

	/*
	 * Today's transport columns under their domain names. getCustomer reads model and getModel
	 * reads customer, so today's transport time is kept in model and today's transport distance in
	 * customer.
	 */
	public void setDailyTransportTime(String value) { setModel(value); }

	public void setDailyTransportDist(String value) { setCustomer(value); }

	public String getTransportTodayTime() { return getCustomer(); }

	public String getTransportTodayDistance() { return getModel(); }
}
