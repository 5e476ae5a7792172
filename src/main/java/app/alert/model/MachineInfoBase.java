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

	/*
	 * Domain names of the machine columns (MachineDao, CombineDao.toContentValues and the SMS
	 * parsers use these); each is kept in the generic property named here.
	 */
	public String getBeaconInterval() { return getSerialNumber(); }

	public void setBeaconInterval(String value) { setSerialNumber(value); }

	public int getAutoAlertFlag() { return getHourCount(); }

	public void setAutoAlertFlag(int value) { setHourCount(value); }

	public int getFenceStatus() { return getSpeed(); }

	public void setFenceStatus(int value) { setSpeed(value); }

	public String getDate() { return getOwner(); }

	public void setDate(String value) { setOwner(value); }

	public String getTime() { return getModel(); }

	public void setTime(String value) { setModel(value); }

	public long getUnixTime() { return getUpdatedAt(); }

	public void setUnixTime(long value) { setUpdatedAt(value); }

	public int getFlagResponseQSettingChange() { return getStatus(); }

	public void setFlagResponseQSettingChange(int value) { setStatus(value); }

	public int getFlagResponseISettingChange() { return getMode(); }

	public void setFlagResponseISettingChange(int value) { setMode(value); }

	public String getEngineRpmValue() { return getRegion(); }

	public void setEngineRpmValue(String value) { setRegion(value); }

	public String getEngineCoolantTemp() { return getCity(); }

	public void setEngineCoolantTemp(String value) { setCity(value); }

	public String getFuelLevel() { return getStreet(); }

	public void setFuelLevel(String value) { setStreet(value); }

	public String getEngineHours() { return getFirmwareVersion(); }

	public void setEngineHours(String value) { setFirmwareVersion(value); }

	public String getJobTimer() { return getHardwareVersion(); }

	public void setJobTimer(String value) { setHardwareVersion(value); }

	public String getServiceTimer() { return getNetwork(); }

	public void setServiceTimer(String value) { setNetwork(value); }

	public String getCumulativeAcres() { return getTag(); }

	public void setCumulativeAcres(String value) { setTag(value); }

	public String getDateQ3() { return getComment(); }

	public void setDateQ3(String value) { setComment(value); }

	public String getTimeQ3() { return getDeviceName(); }

	public void setTimeQ3(String value) { setDeviceName(value); }

	public long getUnixTimeQ3() { return getLastSync(); }

	public void setUnixTimeQ3(long value) { setLastSync(value); }

	public int getWorkReportEnabled() { return getRate(); }

	public void setWorkReportEnabled(int value) { setRate(value); }

	public int getAcreReportEnabled() { return getBatteryLevel(); }

	public void setAcreReportEnabled(int value) { setBatteryLevel(value); }

	public int getExportEnabled() { return getErrorCount(); }

	public void setExportEnabled(int value) { setErrorCount(value); }

	public String getCombineType() { return getAuxiliaryInfo(); }

	public void setCombineType(String value) { setAuxiliaryInfo(value); }

	public String getHeaderWidth() { return getLegacyCode(); }

	public void setHeaderWidth(String value) { setLegacyCode(value); }

	public void setEngineRpm(String value) { setEngineRpmValue(value); }

	public void setResponseStatus(int value) { setFlagResponseISettingChange(value); }

	public void setTraceDate(String value) { setDateQ3(value); }

	public void setTraceTime(String value) { setTimeQ3(value); }

	public void setTraceUnixTime(long value) { setUnixTimeQ3(value); }

	public String getThreshingRpm() { return getRemarks(); }

	public String getThreshingHours() { return getNotes(); }

	/**
	 * Tractors keep the dealer's number in the description.
	 */
	public String getDealerNo() { return getDescription(); }
}
