package app.alert.model;

/**
 * Common contract for alert beans. Each subclass decides which field backs each property, so the
 * same getter can read differently named fields in different subclasses.
 */
public abstract class AlertBase {

    public abstract String getAlertType();

    public abstract void setAlertType(String alertType);

    public abstract String getAlertDate();

    public abstract void setAlertDate(String alertDate);

    public abstract String getAlertTime();

    public abstract void setAlertTime(String alertTime);

    public abstract String getLatitude();

    public abstract void setLatitude(String latitude);

    public abstract String getLongitude();

    public abstract void setLongitude(String longitude);

    public abstract String getAlertStatus();

    public abstract void setAlertStatus(String alertStatus);

    public abstract String getAlertLabel();

    public abstract void setAlertLabel(String alertLabel);

    public abstract String getUtilHours1();

    public abstract void setUtilHours1(String utilHours1);

    public abstract String getUtilHours2();

    public abstract void setUtilHours2(String utilHours2);

    public abstract String getUtilHours3();

    public abstract void setUtilHours3(String utilHours3);

    public abstract String getUtilHours4();

    public abstract void setUtilHours4(String utilHours4);

    public abstract String getTeleDeviceNo();

    public abstract void setTeleDeviceNo(String teleDeviceNo);

    public abstract String getMachineName();

    public abstract void setMachineName(String machineAlias);

    public abstract String getSeenStatus();

    public abstract void setSeenStatus(String seenstatus);

    public abstract int getMachineId();

    public abstract void setMachineId(int machineId);

    /**
     * Takes a String while getHourMeterValue returns an int, so in the subclasses shown, setting
     * this value does not change what the getter returns.
     */
    public abstract void setHourMeterValue(String hourMeterAlertnpi);

    public abstract int getHourMeterValue();

    public abstract void setUtilLabel(String combine);

    public abstract String getAlertId();

    public abstract void setAlertId(String alertId);

    public abstract String getAlertSource();

    public abstract String getAlertDetail();

    public abstract long getUnixTime();

    public abstract void setUnixTime(long unixTime);


    public abstract String getDisplayName();

    public abstract void setDisplayName(String displayName);


    /**
     * Computes engine-off hours from the alert passed in; implementations may return null.
     */
    public abstract Double computeEngineOffHours(AlertBase alertObj);
}
