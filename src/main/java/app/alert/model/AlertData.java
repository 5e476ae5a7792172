/*
 * Stores one alert as public fields and implements the AlertBase accessors by routing each pair to
 * a field, usually one whose name differs from the accessor. A few values cross between accessor
 * families: setAlertId writes alertNote, which getAlertDetail reads, and setUtilLabel writes
 * alertSource, which getAlertSource reads. Because the fields are public, writing one directly
 * changes whatever accessor is routed to it.
 */
package app.alert.model;

/**
 * Most accessors here read and write a field with a different name. For example, getCumuEngineUti2
 * uses machineName, getLatitude uses seenStatus, and getEngineUti1 uses alertType. Each getter and
 * setter pair shares one field, so change them together.
 */
public class AlertData extends AlertBase {
    public String alertLabel;
    public String alertSource;
    public String alertTime;
    public String alertDate;
    public String alertDetail;
    public String alertStatus;
    public String alertId;
    public String alertNote;
    public String teleDeviceNo;
    public String utilHours3;
    public String utilHours4;
    public String alertType;
    public String utilHours2;
    public String utilHours1;
    public String machineName;
    public String alertTitle;
    public String combineName;
    public String seenStatus;
    public long unixTime;
    public int machineId;
    public int seqNo;
    public String engineUti5, engineUti6, engineUti7;
    public String cumuEngineUti5, cumuEngineUti6, cumuEngineUti7;

    /**
     * Cumulative band 1 lives in alertDate, so the value passed as displayName is what this
     * returns.
     */
    @Override
    public String getCumuEngineUti1() {
        return this.alertDate;
    }

    @Override
    public void setCumuEngineUti1(String displayName) {
        this.alertDate = displayName;
    }

    @Override
    public String getCumuEngineUti2() {
        return this.machineName;
    }

    @Override
    public void setCumuEngineUti2(String alertType) {
        this.machineName = alertType;
    }

    /**
     * Cumulative band 3 uses alertStatus, while getAlertStatus reads combineName, so the two
     * return unrelated values.
     */
    @Override
    public String getCumuEngineUti3() {
        return this.alertStatus;
    }

    @Override
    public void setCumuEngineUti3(String alertDate) {
        this.alertStatus = alertDate;
    }

    /**
     * Cumulative band 4 reads alertDetail, while getAlertDetail reads alertNote, so these two
     * accessors never share a value.
     */
    @Override
    public String getCumuEngineUti4() {
        return this.alertDetail;

    }

    @Override
    public void setCumuEngineUti4(String alertTime) {
        this.alertDetail = alertTime;
    }

    @Override
    public String getLatitude() {
        return this.seenStatus;
    }

    @Override
    public void setLatitude(String latitude) {
        this.seenStatus = latitude;
    }

    /**
     * Longitude is stored in the alertId field, which neither getAlertId nor setAlertId touches.
     */
    @Override
    public String getLongitude() {
        return this.alertId;
    }

    @Override
    public void setLongitude(String longitude) {
        this.alertId = longitude;
    }

    @Override
    public String getAlertStatus() {
        return this.combineName;
    }

    @Override
    public void setAlertStatus(String alertStatus) {
        this.combineName = alertStatus;
    }

    @Override
    public String getDate() {
        return this.alertLabel;
    }

    @Override
    public void setDate(String alertLabel) {
        this.alertLabel = alertLabel;
    }

    @Override
    public String getEngineUti1() {
        return this.alertType;
    }

    @Override
    public void setEngineUti1(String utilHours1) {
        this.alertType = utilHours1;
    }

    /**
     * Engine bands 2 to 4 sit in alertTime, utilHours1 and utilHours2, which leaves utilHours3 and
     * utilHours4 free to hold the device number and machine name.
     */
    @Override
    public String getEngineUti2() {
        return this.alertTime;
    }

    @Override
    public void setEngineUti2(String utilHours2) {
        this.alertTime = utilHours2;
    }

    @Override
    public String getEngineUti3() {
        return this.utilHours1;
    }

    @Override
    public void setEngineUti3(String utilHours3) {
        this.utilHours1 = utilHours3;
    }

    @Override
    public String getEngineUti4() {
        return this.utilHours2;
    }

    @Override
    public void setEngineUti4(String utilHours4) {
        this.utilHours2 = utilHours4;
    }

    /**
     * The device number sits in utilHours3, while the teleDeviceNo field holds the seen status.
     */
    @Override
    public String getTeleDeviceNo() {
        return this.utilHours3;
    }

    @Override
    public void setTeleDeviceNo(String teleDeviceNo) {
        this.utilHours3 = teleDeviceNo;
    }

    @Override
    public String getMachineName() {
        return this.utilHours4;
    }

    @Override
    public void setMachineName(String machineAlias) {
        this.utilHours4 = machineAlias;
    }

    @Override
    public String getSeenStatus() {
        return this.teleDeviceNo;
    }

    @Override
    public void setSeenStatus(String seenstatus) {
        this.teleDeviceNo = seenstatus;
    }

    @Override
    public int getMachineId() {
        return this.machineId;
    }

    @Override
    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    /**
     * Reads seqNo, which only setId writes. setHourMeterValue writes alertTitle instead,
     * and getAlertId returns alertTitle.
     */
    @Override
    public int getId() {
        return this.seqNo;
    }

    @Override
    public void setHourMeterValue(String hourMeterAlertnpi) {
        this.alertTitle = hourMeterAlertnpi;
    }

    /**
     * Stored in alertSource, which getAlertSource reads back unchanged.
     */
    @Override
    public void setUtilLabel(String combine) {
        this.alertSource = combine;
    }

    @Override
    public String getAlertId() {
        return this.alertTitle;
    }

    /**
     * Stored in alertNote, where getAlertDetail and the inherited getTime find it; getAlertId does
     * not see it. Example: setTime("10:15") writes "10:15" to alertNote, and getTime then returns
     * "10:15".
     */
    @Override
    public void setAlertId(String alertId) {
        this.alertNote = alertId;
    }

    @Override
    public String getAlertSource() {
        return this.alertSource;
    }

    @Override
    public String getAlertDetail() {
        return this.alertNote;
    }

    @Override
    public long getUnixTime() {
        return this.unixTime;
    }

    @Override
    public void setUnixTime(long unixTime) {
        this.unixTime = unixTime;
    }

    /**
     * Declared only on AlertData, so code holding an AlertBase reference cannot set the id.
     */
    public void setId(int hoursCount) {
        this.seqNo = hoursCount;
    }



    /**
     * Always returns null; in the shown code, the off-hours figure comes from EngineHoursAlert,
     * whose version accepts an AlertData as its argument.
     */
    @Deprecated
    @Override
    public Double computeEngineOffHours(AlertBase alertObj) {
        return null;
    }

    /**
     * Bands 5 to 7 and cumulative bands 5 to 7 map straight onto their same-named fields,
     * replacing the base class's null-and-drop defaults.
     */
    @Override
    public String getEngineUti5() { return engineUti5; }

    @Override
    public String getEngineUti6() { return engineUti6; }

    @Override
    public String getEngineUti7() { return engineUti7; }

    @Override
    public void setEngineUti5(String value) { engineUti5 = value; }

    @Override
    public void setEngineUti6(String value) { engineUti6 = value; }

    @Override
    public void setEngineUti7(String value) { engineUti7 = value; }

    @Override
    public String getCumuEngineUti5() { return cumuEngineUti5; }

    @Override
    public String getCumuEngineUti6() { return cumuEngineUti6; }

    @Override
    public String getCumuEngineUti7() { return cumuEngineUti7; }

    @Override
    public void setCumuEngineUti5(String value) { cumuEngineUti5 = value; }

    @Override
    public void setCumuEngineUti6(String value) { cumuEngineUti6 = value; }

    @Override
    public void setCumuEngineUti7(String value) { cumuEngineUti7 = value; }
}
