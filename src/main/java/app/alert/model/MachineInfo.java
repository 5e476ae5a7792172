/*
 * Holds one machine's settings and status as a MachineInfoBase that Android can pass in a Parcel.
 * Most accessors read and write a public field with an unrelated name, e.g. getTime and setTime
 * use model, getDate and setDate use owner, getEngineHours uses firmwareVersion, so fields and
 * accessors must be changed together. Four getters always return null, and setCombineType and
 * setHeaderWidth discard their input. writeToParcel and readFromParcel must list fields in one
 * order, and MachineInfoCreator rebuilds an instance through the Parcel constructor.
 */
package app.alert.model;

import android.os.Parcel;
import android.os.Parcelable;
import app.util.AppLog;

public class MachineInfo extends MachineInfoBase implements Parcelable {

	public static final String TAG = "r";

	public int machineId;

	public String machineName;

	public String teleDeviceNo;

	public String serialNumber;

	public int hourCount;

	public int speed;

	public int power;

	public double latitude;

	public String network;

	public String owner;

	public String model;

	public long updatedAt;

	public String location;

	public int status;

	public String region;

	public String description;

	public String firmwareVersion;

	public String hardwareVersion;

	public String tag;

	public String comment;
	public int mode;
	public int errorCount;
	public String street;
	public String city;
	public int rate;
	public double longitude;
	public boolean active;
	public int batteryLevel;
	public String deviceName;
	public long lastSync;

	/**
	 * Leaves every field at its Java default (0, 0.0, false or null) until setters fill it.
	 */
	public MachineInfo() {

	}

	/**
	 * Rebuilds an instance from a parcel written by writeToParcel; MachineInfoCreator calls it.
	 */
	public MachineInfo(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public String getTime() {
		return model;
	}

	/**
	 * The Q3 values sit apart from the plain ones: getTimeQ3 reads deviceName, getUnixTimeQ3
	 * lastSync and getDateQ3 comment.
	 */
	@Override
	public String getTimeQ3() {
		return deviceName;
	}

	@Override
	public long getUnixTime() {
		return updatedAt;
	}

	@Override
	public long getUnixTimeQ3() {
		return lastSync;
	}

	@Override
	public int getPower() {
		return power;
	}

	/**
	 * The work report and acre report flags live in rate and batteryLevel; getExportEnabled uses
	 * errorCount.
	 */
	@Override
	public int getWorkReportEnabled() {
		return rate;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public int getAcreReportEnabled() {
		return batteryLevel;
	}

	@Override
	public void setUnixTimeQ3(long lastSync) {
		this.lastSync = lastSync;
	}

	@Override
	public void setExportEnabled(int errorCount) {
		this.errorCount = errorCount;
	}

	@Override
	public void setDate(String owner) {
		this.owner = owner;
	}

	@Override
	public String getDate() {
		return owner;
	}

	@Override
	public void setFlagResponseISettingChange(int mode) {
		this.mode = mode;
	}

	/**
	 * Two records are equal only when machineId, teleDeviceNo and machineName all match; e.g. id 7
	 * with the same device number but names "A" and "B" gives false. Null or a non-MachineInfo
	 * gives false, and each outcome is logged.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean equals = (obj == this);
		if (obj instanceof MachineInfo) {
			MachineInfo that = (MachineInfo) obj;
			if (this.machineId == that.machineId) {
				// When the ids match, this.teleDeviceNo and then this.machineName must be
				// non-null, since equals is called on them; the other record's values may be null.
				if (!this.teleDeviceNo.equals(that.teleDeviceNo)) {
					equals = false;
					AppLog.logInfoWithTrace(TAG, "### in equals. tele_device_no diff. tele_device_no: "
							+ this.teleDeviceNo + "& that.tele_device_no: " + that.teleDeviceNo);
				} else if (!this.machineName.equals(that.machineName)) {
					equals = false;
					AppLog.logInfoWithTrace(TAG, "### in equals. machine_name diff. machine_name: " + this.machineName
							+ "& that.machine_name: " + that.machineName);
				} else {
					equals = true;
				}
			} else {
				equals = false;
				AppLog.logInfoWithTrace(TAG,
						"### in equals. machine_id diff. machine_id: " + this.machineId + "& that.machine_id: " + that.machineId);
			}
		}
		AppLog.logInfoWithTrace(TAG, "### in equals. returning: " + equals);
		return equals;
	}

	@Override
	public void setFlagResponseQSettingChange(int status) {
		this.status = status;
	}

	@Override
	public String getDateQ3() {
		return comment;
	}

	/**
	 * setDealerNo, which writes description, is not part of MachineInfoBase, so only code holding
	 * a MachineInfo can set it.
	 */
	@Override
	public String getDealerNo() {
		return description;
	}

	@Override
	public void setWorkReportEnabled(int rate) {
		this.rate = rate;
	}

	/**
	 * Engine hours live in firmwareVersion and engine RPM in region.
	 */
	@Override
	public String getEngineHours() {
		return firmwareVersion;
	}

	@Override
	public String getEngineRpmValue() {
		return region;
	}

	@Override
	public int getExportEnabled() {
		return errorCount;
	}

	/**
	 * Fence status is stored in speed.
	 */
	@Override
	public int getFenceStatus() {
		return speed;
	}

	@Override
	public int getFlagResponseISettingChange() {
		return mode;
	}

	@Override
	public int getFlagResponseQSettingChange() {
		return status;
	}

	@Override
	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	@Override
	public void setMachineId(int machineId) {
		this.machineId = machineId;
	}

	public void setDealerNo(String description) {
		this.description = description;
	}

	/**
	 * The share_alerts_information column repeats auto_alert_flag, which setAutoAlertFlag reads.
	 */
	public void setShareAlertsInformation(String shareAlertsInformation) {
	}

	/**
	 * location has no getter here; it is only set and carried through the parcel.
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	@Override
	public double getLatitude() {
		return latitude;
	}

	@Override
	public double getLongitude() {
		return longitude;
	}

	@Override
	public int getMachineId() {
		return machineId;
	}

	@Override
	public String getMachineName() {
		return machineName;
	}

	/**
	 * The service timer is stored in network.
	 */
	@Override
	public String getServiceTimer() {
		return network;
	}

	@Override
	public String getTeleDeviceNo() {
		return teleDeviceNo;
	}

	/**
	 * getThreshingHours, getThreshingRpm, getCombineType and getHeaderWidth always return null.
	 */
	@Override
	public String getThreshingHours() {
		return null;
	}

	@Override
	public String getThreshingRpm() {
		return null;
	}

	/**
	 * The beacon interval is stored in serialNumber.
	 */
	@Override
	public String getBeaconInterval() {
		return serialNumber;
	}

	@Override
	public String getCombineType() {
		return null;
	}

	@Override
	public String getHeaderWidth() {
		return null;
	}

	/**
	 * The argument is discarded; no field stores it, so a later getHeaderWidth still returns null.
	 */
	@Override
	public void setHeaderWidth(String legacyCode) {

	}

	/**
	 * The argument is discarded; getCombineType always returns null.
	 */
	@Override
	public void setCombineType(String auxiliaryInfo) {

	}

	/**
	 * Fuel level is stored in street, and engine coolant temperature in city.
	 */
	@Override
	public String getFuelLevel() {
		return street;
	}

	@Override
	public String getJobTimer() {
		return hardwareVersion;
	}

	@Override
	public void setBeaconInterval(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * The auto-alert flag is stored in hourCount.
	 */
	@Override
	public int getAutoAlertFlag() {
		return hourCount;
	}

	@Override
	public void setCumulativeAcres(String tag) {
		this.tag = tag;
	}

	@Override
	public String getCumulativeAcres() {
		return tag;
	}

	@Override
	public void setEngineCoolantTemp(String city) {
		this.city = city;
	}

	@Override
	public String getEngineCoolantTemp() {
		return city;
	}

	@Override
	public void setEngineHours(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	@Override
	public void setEngineRpmValue(String region) {
		this.region = region;
	}

	@Override
	public void setFuelLevel(String street) {
		this.street = street;
	}

	@Override
	public void setUnixTime(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	@Override
	public void setAutoAlertFlag(int hourCount) {
		this.hourCount = hourCount;
	}

	@Override
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@Override
	public void setFenceStatus(int speed) {
		this.speed = speed;
	}

	@Override
	public void setDateQ3(String comment) {
		this.comment = comment;
	}

	@Override
	public void setPower(int power) {
		this.power = power;
	}

	@Override
	public void setJobTimer(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	@Override
	public void setServiceTimer(String network) {
		this.network = network;
	}

	@Override
	public void setTeleDeviceNo(String teleDeviceNo) {
		this.teleDeviceNo = teleDeviceNo;
	}

	@Override
	public void setTime(String model) {
		this.model = model;
	}

	@Override
	public void setTimeQ3(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * 0 means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 26 values in a fixed order; readFromParcel must read the same types in the same
	 * order, or every field after a mismatch gets the wrong bytes. Latitude and longitude go out
	 * next to each other even though their fields are declared apart. flags is not consulted.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(machineId);
		dest.writeString(machineName);
		dest.writeString(teleDeviceNo);
		dest.writeString(serialNumber);
		dest.writeInt(hourCount);
		dest.writeInt(speed);
		dest.writeInt(power);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(owner);
		dest.writeString(model);
		dest.writeLong(updatedAt);
		dest.writeString(location);
		dest.writeInt(status);
		dest.writeInt(mode);
		dest.writeString(description);
		dest.writeString(region);
		dest.writeString(city);
		dest.writeString(street);
		dest.writeString(firmwareVersion);
		dest.writeString(hardwareVersion);
		dest.writeString(network);
		dest.writeString(tag);
		dest.writeString(comment);
		dest.writeString(deviceName);
		dest.writeLong(lastSync);
	}

	@Override
	public void setAcreReportEnabled(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	@Override
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Final, so calling it from the Parcel constructor can't run a subclass override before that
	 * subclass is constructed.
	 */
	public final void readFromParcel(Parcel in) {
		machineId = in.readInt();
		machineName = in.readString();
		teleDeviceNo = in.readString();
		serialNumber = in.readString();
		hourCount = in.readInt();
		speed = in.readInt();
		power = in.readInt();
		latitude = in.readDouble();
		longitude = in.readDouble();
		owner = in.readString();
		model = in.readString();
		updatedAt = in.readLong();
		location = in.readString();
		status = in.readInt();
		mode = in.readInt();
		description = in.readString();
		region = in.readString();
		city = in.readString();
		street = in.readString();
		firmwareVersion = in.readString();
		hardwareVersion = in.readString();
		network = in.readString();
		tag = in.readString();
		comment = in.readString();
		deviceName = in.readString();
		lastSync = in.readLong();
	}

	/**
	 * Android looks up a static field with exactly this name to unmarshal MachineInfo from a
	 * parcel.
	 */
	public static final Parcelable.Creator<MachineInfo> CREATOR = new MachineInfoCreator();
}
