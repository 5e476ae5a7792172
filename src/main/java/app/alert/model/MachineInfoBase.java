package app.alert.model;

/**
 * Contract for machine records. MachineInfo implements it, but some of its accessors there return
 * null and the matching setters ignore their input.
 */
public abstract class MachineInfoBase {

	/**
	 * TAG comes from MachineInfo's simple name. MachineInfo declares its own TAG, which hides this
	 * one inside that class.
	 */
	public static final String TAG = MachineInfo.class.getSimpleName();

	public abstract String getModel();

	public abstract String getDeviceName();

	public abstract long getUpdatedAt();

	public abstract long getLastSync();

	public abstract int getPower();

	public abstract int getRate();

	public abstract boolean isActive();

	public abstract int getBatteryLevel();

	public abstract void setSerialNumber(String serialNumber);

	public abstract void setActive(boolean active);

	public abstract void setLatitude(double latitude);

	public abstract void setBatteryLevel(int batteryLevel);

	public abstract void setUpdatedAt(long updatedAt);

	public abstract int getHourCount();

	public abstract void setAuxiliaryInfo(String auxiliaryInfo);

	public abstract void setLongitude(double longitude);

	public abstract void setHourCount(int hourCount);

	public abstract void setLastSync(long lastSync);

	public abstract String getSerialNumber();

	public abstract void setTag(String tag);

	public abstract void setErrorCount(int errorCount);

	public abstract String getAuxiliaryInfo();

	public abstract void setOwner(String owner);

	public abstract void setSpeed(int speed);

	public abstract String getTag();

	public abstract void setComment(String comment);

	public abstract void setMode(int mode);

	public abstract String getOwner();

	public abstract void setCity(String city);

	public abstract void setStatus(int status);

	public abstract String getComment();

	public abstract void setFirmwareVersion(String firmwareVersion);

	public abstract void setMachineId(int machineId);

	public abstract String getDescription();

	public abstract void setRegion(String region);

	public abstract void setPower(int power);

	public abstract String getCity();

	public abstract void setStreet(String street);

	public abstract void setRate(int rate);

	public abstract String getFirmwareVersion();

	public abstract void setLegacyCode(String legacyCode);

	public abstract String getRegion();

	public abstract void setHardwareVersion(String hardwareVersion);

	public abstract int getErrorCount();

	public abstract void setMachineName(String machineName);

	public abstract int getSpeed();

	public abstract void setNetwork(String network);

	public abstract int getMode();

	public abstract void setTeleDeviceNo(String teleDeviceNo);

	public abstract int getStatus();

	public abstract void setModel(String model);

	public abstract String getStreet();

	public abstract void setDeviceName(String deviceName);

	public abstract String getLegacyCode();

	public abstract String getHardwareVersion();

	public abstract double getLatitude();

	public abstract double getLongitude();

	public abstract int getMachineId();

	public abstract String getMachineName();

	public abstract String getNetwork();

	public abstract String getTeleDeviceNo();

	/**
	 * Redeclared abstract so every subclass must define its own equality instead of inheriting
	 * reference identity.
	 */
	public abstract boolean equals(Object other);

	public abstract String getNotes();

	public abstract String getRemarks();
}
