package app.alert.model;

/**
 * Most accessors here read and write a field with a different name. For example, getAlertType uses
 * machineName, getLatitude uses seenStatus, and getUtilHours1 uses alertType. Each getter and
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

    @Override
    public String getDisplayName() {
        // The display name is stored in the alertDate field; the alert date itself is stored in
        // alertStatus.
        return this.alertDate;
    }

    @Override
    public void setDisplayName(String displayName) {
        this.alertDate = displayName;
    }

    @Override
    public String getAlertType() {
        return this.machineName;
    }

    @Override
    public void setAlertType(String alertType) {
        this.machineName = alertType;
    }

    @Override
    public String getAlertDate() {
        return this.alertStatus;
    }

    @Override
    public void setAlertDate(String alertDate) {
        this.alertStatus = alertDate;
    }

    @Override
    public String getAlertTime() {
        return this.alertDetail;

    }

    @Override
    public void setAlertTime(String alertTime) {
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
    public String getAlertLabel() {
        return this.alertLabel;
    }

    @Override
    public void setAlertLabel(String alertLabel) {
        this.alertLabel = alertLabel;
    }

    @Override
    public String getUtilHours1() {
        return this.alertType;
    }

    @Override
    public void setUtilHours1(String utilHours1) {
        this.alertType = utilHours1;
    }

    @Override
    public String getUtilHours2() {
        return this.alertTime;
    }

    @Override
    public void setUtilHours2(String utilHours2) {
        this.alertTime = utilHours2;
    }

    @Override
    public String getUtilHours3() {
        return this.utilHours1;
    }

    @Override
    public void setUtilHours3(String utilHours3) {
        this.utilHours1 = utilHours3;
    }

    @Override
    public String getUtilHours4() {
        return this.utilHours2;
    }

    @Override
    public void setUtilHours4(String utilHours4) {
        this.utilHours2 = utilHours4;
    }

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
     * Reads seqNo, which only setHoursCount writes. setHourMeterValue writes alertTitle instead,
     * and getAlertId returns alertTitle.
     */
    @Override
    public int getHourMeterValue() {
        return this.seqNo;
    }

    @Override
    public void setHourMeterValue(String hourMeterAlertnpi) {
        this.alertTitle = hourMeterAlertnpi;
    }

    @Override
    public void setUtilLabel(String combine) {
        this.alertSource = combine;
    }

    @Override
    public String getAlertId() {
        return this.alertTitle;
    }

    /**
     * Writes alertNote, which getAlertDetail returns, not getAlertId.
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

    public void setHoursCount(int hoursCount) {
        this.seqNo = hoursCount;
    }



    /**
     * Always null here, so callers must check for null before unboxing the result.
     */
    @Deprecated
    @Override
    public Double computeEngineOffHours(AlertBase alertObj) {
        return null;
    }

    /**
     * The row id (engine_uti_id), read back by getId.
     */
    public void setId(int id) {
        setHoursCount(id);
    }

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
