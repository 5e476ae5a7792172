/*
 * Defines the accessor set shared by alert records, with every value except the ids and unix time
 * carried as a String. Subclasses supply four engine utilization bands and four cumulative bands,
 * while bands 5 to 7 fall back to the defaults at the bottom. getTime and setTime are built on
 * getAlertDetail and setAlertId, so the time round-trips only in a subclass that backs that pair
 * with one field. computeEngineOffHours is declared here so any alert can compute off hours for
 * another alert passed to it.
 */
package app.alert.model;

public abstract class AlertBase {

    public abstract String getCumuEngineUti2();

    public abstract void setCumuEngineUti2(String alertType);

    public abstract String getCumuEngineUti3();

    public abstract void setCumuEngineUti3(String alertDate);

    public abstract String getCumuEngineUti4();

    public abstract void setCumuEngineUti4(String alertTime);

    public abstract String getLatitude();

    public abstract void setLatitude(String latitude);

    public abstract String getLongitude();

    public abstract void setLongitude(String longitude);

    public abstract String getAlertStatus();

    public abstract void setAlertStatus(String alertStatus);

    public abstract String getDate();

    public abstract void setDate(String alertLabel);

    public abstract String getEngineUti1();

    public abstract void setEngineUti1(String utilHours1);

    public abstract String getEngineUti2();

    public abstract void setEngineUti2(String utilHours2);

    public abstract String getEngineUti3();

    public abstract void setEngineUti3(String utilHours3);

    public abstract String getEngineUti4();

    public abstract void setEngineUti4(String utilHours4);

    public abstract String getTeleDeviceNo();

    public abstract void setTeleDeviceNo(String teleDeviceNo);

    public abstract String getMachineName();

    public abstract void setMachineName(String machineAlias);

    public abstract String getSeenStatus();

    public abstract void setSeenStatus(String seenstatus);

    public abstract int getMachineId();

    public abstract void setMachineId(int machineId);

    /**
     * Takes a String while getId returns an int, so in the subclasses shown, setting
     * this value does not change what the getter returns.
     */
    public abstract void setHourMeterValue(String hourMeterAlertnpi);

    /**
     * The row id (engine_uti_id).
     */
    public abstract int getId();

    /**
     * In both subclasses shown, the value given here is what getAlertSource later returns;
     * getAlertSource has no setter of its own.
     */
    public abstract void setUtilLabel(String combine);

    public abstract String getAlertId();

    /**
     * In both subclasses shown, this value comes back through getAlertDetail, not through
     * getAlertId.
     */
    public abstract void setAlertId(String alertId);

    public abstract String getAlertSource();

    public abstract String getAlertDetail();

    public abstract long getUnixTime();

    public abstract void setUnixTime(long unixTime);


    public abstract String getCumuEngineUti1();

    public abstract void setCumuEngineUti1(String displayName);


    /**
     * Works on the alert passed in, reading that alert's four engine bands, date and detail rather
     * than this object's state; AlertData returns null here.
     */
    public abstract Double computeEngineOffHours(AlertBase alertObj);

    /*
     * The report time is read from the detail and written through setAlertId. Bands 5-7 exist only
     * for tractors (AlertData overrides them).
     */
    public String getTime() { return getAlertDetail(); }

    public void setTime(String time) { setAlertId(time); }

    /**
     * Defaults for bands 5 to 7: the getters return null and the setters drop their argument, so a
     * value written through a subclass that does not override them is lost.
     */
    public String getEngineUti5() { return null; }

    public String getEngineUti6() { return null; }

    public String getEngineUti7() { return null; }

    public void setEngineUti5(String value) { }

    public void setEngineUti6(String value) { }

    public void setEngineUti7(String value) { }

    public String getCumuEngineUti5() { return null; }

    public String getCumuEngineUti6() { return null; }

    public String getCumuEngineUti7() { return null; }

    public void setCumuEngineUti5(String value) { }

    public void setCumuEngineUti6(String value) { }

    public void setCumuEngineUti7(String value) { }
}
