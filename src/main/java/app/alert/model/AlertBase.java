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

    /*
     * Engine-use report columns under their domain names. The combine report (EngineHoursAlert,
     * EngineUtiCombineDao) keeps them in the generic properties below: date in the label, time in
     * the detail (written through setAlertId), bands 1-4 in the util hours and the cumulative
     * bands 1-4 in display name, type, date and time. Bands 5-7 exist only for tractors
     * (AlertData overrides them).
     */
    public String getDate() { return getAlertLabel(); }

    public void setDate(String date) { setAlertLabel(date); }

    public String getTime() { return getAlertDetail(); }

    public void setTime(String time) { setAlertId(time); }

    public String getMessageTime() { return getTime(); }

    /**
     * The row id (engine_uti_id).
     */
    public int getId() { return getHourMeterValue(); }

    public String getEngineUti1() { return getUtilHours1(); }

    public String getEngineUti2() { return getUtilHours2(); }

    public String getEngineUti3() { return getUtilHours3(); }

    public String getEngineUti4() { return getUtilHours4(); }

    public String getEngineUti5() { return null; }

    public String getEngineUti6() { return null; }

    public String getEngineUti7() { return null; }

    public void setEngineUti1(String value) { setUtilHours1(value); }

    public void setEngineUti2(String value) { setUtilHours2(value); }

    public void setEngineUti3(String value) { setUtilHours3(value); }

    public void setEngineUti4(String value) { setUtilHours4(value); }

    public void setEngineUti5(String value) { }

    public void setEngineUti6(String value) { }

    public void setEngineUti7(String value) { }

    public String getCumuEngineUti1() { return getDisplayName(); }

    public String getCumuEngineUti2() { return getAlertType(); }

    public String getCumuEngineUti3() { return getAlertDate(); }

    public String getCumuEngineUti4() { return getAlertTime(); }

    public String getCumuEngineUti5() { return null; }

    public String getCumuEngineUti6() { return null; }

    public String getCumuEngineUti7() { return null; }

    public void setCumuEngineUti1(String value) { setDisplayName(value); }

    public void setCumuEngineUti2(String value) { setAlertType(value); }

    public void setCumuEngineUti3(String value) { setAlertDate(value); }

    public void setCumuEngineUti4(String value) { setAlertTime(value); }

    public void setCumuEngineUti5(String value) { }

    public void setCumuEngineUti6(String value) { }

    public void setCumuEngineUti7(String value) { }

    public void setEngineUtilisation1(String value) { setEngineUti1(value); }

    public void setEngineUtilisation2(String value) { setEngineUti2(value); }

    public void setEngineUtilisation3(String value) { setEngineUti3(value); }

    public void setEngineUtilisation4(String value) { setEngineUti4(value); }

    public void setEngineUtilisation5(String value) { setEngineUti5(value); }

    public void setEngineUtilisation6(String value) { setEngineUti6(value); }

    public void setEngineUtilisation7(String value) { setEngineUti7(value); }

    public void setCumulativeEngineUtilisation1(String value) { setCumuEngineUti1(value); }

    public void setCumulativeEngineUtilisation2(String value) { setCumuEngineUti2(value); }

    public void setCumulativeEngineUtilisation3(String value) { setCumuEngineUti3(value); }

    public void setCumulativeEngineUtilisation4(String value) { setCumuEngineUti4(value); }

    public void setCumulativeEngineUtilisation5(String value) { setCumuEngineUti5(value); }

    public void setCumulativeEngineUtilisation6(String value) { setCumuEngineUti6(value); }

    public void setCumulativeEngineUtilisation7(String value) { setCumuEngineUti7(value); }

    public void setCumulativeUtilisation1(String value) { setCumuEngineUti1(value); }

    public void setCumulativeUtilisation2(String value) { setCumuEngineUti2(value); }

    public void setCumulativeUtilisation3(String value) { setCumuEngineUti3(value); }

    public void setCumulativeUtilisation4(String value) { setCumuEngineUti4(value); }

    public void setCumulativeUtilisation5(String value) { setCumuEngineUti5(value); }

    public void setCumulativeUtilisation6(String value) { setCumuEngineUti6(value); }

    public void setCumulativeUtilisation7(String value) { setCumuEngineUti7(value); }

    public String getDailyHoursBand1() { return getEngineUti1(); }

    public String getDailyHoursBand2() { return getEngineUti2(); }

    public String getDailyHoursBand3() { return getEngineUti3(); }

    public String getDailyHoursBand4() { return getEngineUti4(); }

    public String getDailyHoursBand5() { return getEngineUti5(); }

    public String getDailyHoursBand6() { return getEngineUti6(); }

    public String getDailyHoursBand7() { return getEngineUti7(); }

    public String getCumulativeHoursBand1() { return getCumuEngineUti1(); }

    public String getCumulativeHoursBand2() { return getCumuEngineUti2(); }

    public String getCumulativeHoursBand3() { return getCumuEngineUti3(); }

    public String getCumulativeHoursBand4() { return getCumuEngineUti4(); }

    public String getCumulativeHoursBand5() { return getCumuEngineUti5(); }

    public String getCumulativeHoursBand6() { return getCumuEngineUti6(); }

    public String getCumulativeHoursBand7() { return getCumuEngineUti7(); }
}
