package app.alert.model;

import app.util.AppLog;
import app.util.DateUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds one engine-hours record as strings; calculateEngineOffHours derives off-hours from four of
 * its fields.
 */
public class EngineHoursReport {

	public static final String TAG = "l";

	public String serialNumber;

	public String startTime;

	public String endTime;

	public String utilHours;

	public String address;

	public String model;

	public String deviceNumber;

	public String zone;

	public String siteName;

	public String operator;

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

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getStatus() {
		return status;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getOperator() {
		return operator;
	}

	public void setDeviceNumber(String deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	public String getDeviceNumber() {
		return deviceNumber;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getCustomer() {
		return model;
	}

	public void setUtilHours(String utilHours) {
		this.utilHours = utilHours;
	}

	public String getUtilHours() {
		return utilHours;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getZone() {
		return zone;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRegion() {
		return region;
	}

	public String getDescription() {
		return description;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getModel() {
		return customer;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getNotes() {
		return notes;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment() {
		return comment;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMachineId(int machineId) {
		this.machineId = machineId;
	}

	public int getMachineId() {
		return machineId;
	}

	/**
	 * Returns remaining hours as a string. If the start time is today, the result is the time of
	 * day of the end time minus the summed hours; otherwise it is 24 minus the sum. Any exception
	 * leaves the result at "0.0".
	 */
	public static String calculateEngineOffHours(EngineHoursReport params) {
		AppLog.logInfoWithTrace(TAG, "in getEngineOffHours");
		double retVal = 0.0;
		try {
			// Each value goes through parseHours, so a null or non-numeric field counts as 0
			// rather than aborting the sum.
			Double deviceNumVal = parseHours(params.getDeviceNumber());
			Double customerVal = parseHours(params.getCustomer());
			Double locVal = parseHours(params.getLocation());
			Double opVal = parseHours(params.getOperator());
			// Example: values 2, 1.5, 0 and 3 give 6.5.
			Double totalUtiHours = deviceNumVal + customerVal + locVal + opVal;
			AppLog.logInfoWithTrace(TAG, "in getEngineOffHours. totalUtiHours" + totalUtiHours);
			if (DateUtils.isToday(params.getStartTime())) {
				AppLog.logInfoWithTrace(TAG, "in getEngineOffHours.in if(isItToday())");
				String messageTime = params.getEndTime();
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
				// Not clamped, so this goes negative when the summed hours exceed the time
				// elapsed. Example: an end time of 14:30 gives 14.5, minus 6.5 gives 8.0.
				retVal = msgHours - totalUtiHours;
			} else {
				AppLog.logInfoWithTrace(TAG, "in getEngineOffHours.in else of if(isItToday())");
				// Example: a sum of 6.5 gives 17.5.
				retVal = 24 - totalUtiHours;
			}
			AppLog.logInfoWithTrace(TAG, "in getEngineOffHours. remainReturnValue: " + retVal);
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.logError(TAG, "Exception in getEngineOffHours: " + e.getMessage());
		}
		// Concatenation uses Double's string form, for example "17.5".
		return retVal + "";
	}

	/**
	 * Parses a decimal string. Null, empty or malformed input returns 0.0 after printing the stack
	 * trace.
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
	 * Harvest report columns under their domain names (HarvestCombineDao.toContentValues says
	 * which property holds which column). getCustomer reads model and getModel reads customer, so
	 * today's transport time is kept in model and today's transport distance in customer.
	 */
	public String getDate() { return getStartTime(); }

	public void setDate(String date) { setStartTime(date); }

	public String getTime() { return getEndTime(); }

	public void setTime(String time) { setEndTime(time); }

	public void setUnixTime(long unixTime) { setTimestamp(unixTime); }

	public void setTeleDeviceNo(String teleDeviceNo) { setSerialNumber(teleDeviceNo); }

	public void setDailyHarvestTime(String value) { setDeviceNumber(value); }

	public void setDailyTransportTime(String value) { setModel(value); }

	public void setDailyManeuverTime(String value) { setLocation(value); }

	public void setDailyWaitTime(String value) { setOperator(value); }

	public void setDailyHarvestDist(String value) { setSiteName(value); }

	public void setDailyTransportDist(String value) { setCustomer(value); }

	public void setDailyManeuverDist(String value) { setAddress(value); }

	public void setTotalHarvestTime(String value) { setUtilHours(value); }

	public void setTotalTransportTime(String value) { setRegion(value); }

	public void setTotalManeuverTime(String value) { setZone(value); }

	public void setTotalWaitTime(String value) { setDescription(value); }

	public void setTotalHarvestDist(String value) { setNotes(value); }

	public void setTotalTransportDist(String value) { setRemark(value); }

	public void setTotalManeuverDist(String value) { setComment(value); }

	public String getHarvestingTodayTime() { return getDeviceNumber(); }

	public String getHarvestingTodayDistance() { return getSiteName(); }

	public String getHarvestingTotalHours() { return getUtilHours(); }

	public String getHarvestingTotalDistance() { return getNotes(); }

	public String getTransportTodayTime() { return getCustomer(); }

	public String getTransportTodayDistance() { return getModel(); }

	public String getTransportTotalHours() { return getRegion(); }

	public String getTransportTotalDistance() { return getRemark(); }

	public String getManeuveringTodayTime() { return getLocation(); }

	public String getManeuveringTodayDistance() { return getAddress(); }

	public String getManeuveringTotalHours() { return getZone(); }

	public String getManeuveringTotalDistance() { return getComment(); }

	public String getWaitTodayTime() { return getOperator(); }

	public String getWaitTotalHours() { return getDescription(); }
}
