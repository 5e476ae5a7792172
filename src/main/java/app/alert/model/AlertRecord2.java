/*
 * Holds machine settings and readings in public fields and implements the MachineInfoBase
 * accessors by pairing each getter with the setter that writes the same field. Flags and counters
 * are ints, and readings, dates and times are Strings kept without parsing or checks. equals
 * treats two records as the same machine when combineId, teleDeviceNo and combineName match,
 * ignoring every reading, and it logs each comparison through AppLog under logTag.
 */
package app.alert.model;

import app.util.AppLog;

/**
 * Maps the MachineInfoBase accessors onto this class's own fields, and most of them use a field
 * with a different name. For example, getFlagResponseQSettingChange reads seqNo,
 * getFlagResponseISettingChange reads statusCode, and getBeaconInterval reads alertTag. Change a
 * getter and its setter together so each pair keeps sharing one field.
 */
public class AlertRecord2 extends MachineInfoBase {

    /**
     * Tag passed to AppLog by equals.
     */
    public static final String logTag = "h";
    public String recordLabel;
    public String recordNote;
    public String recordName;
    public String recordHeader;
    public String recordDetail;
    public String recordText;
    public String recordKey;
    public String recordSource;
    public String recordValue;
    public String recordInfo;
    public String recordQualifier;
    public int recordLevel;
    public long recordTime;
    public long recordStamp;
    public boolean flagged;
    public int unitCount;
    public int alertLevel;
    public int machineCount;
    public int hourCount;
    public int alertSubLevel;
    public int statusCode;
    public int seqNo;
    public int combineId;
    public String teleDeviceNo;
    public String combineName;
    public String alertRef;
    public String alertExtra;
    public String alertCode;
    public String alertSource;
    public String alertTag;

    /**
     * Status is stored in seqNo, the same field setFlagResponseQSettingChange writes.
     */
    @Override
    public int getFlagResponseQSettingChange() {
        return seqNo;
    }

    /**
     * Backed by statusCode, a field separate from the Q flag's, so the two setting-change flags
     * are set independently.
     */
    @Override
    public int getFlagResponseISettingChange() {
        return statusCode;
    }

    /**
     * Report-enable flags are ints: the acre report uses alertSubLevel, the work report alertLevel
     * and export recordLevel; nothing here limits them to 0 or 1.
     */
    @Override
    public int getAcreReportEnabled() {
        return alertSubLevel;
    }

    /**
     * Active state is the boolean flagged, which is false on a new record until setActive runs.
     */
    @Override
    public boolean isActive() {
        return flagged;
    }

    @Override
    public int getWorkReportEnabled() {
        return alertLevel;
    }


    /**
     * Fence status is kept in machineCount and power in unitCount; both are plain ints with no
     * range check.
     */
    @Override
    public int getFenceStatus() {
        return machineCount;
    }

    @Override
    public String getEngineRpmValue() {
        return recordNote;
    }


    @Override
    public int getAutoAlertFlag() {
        return hourCount;
    }

    @Override
    public String getFuelLevel() {
        return recordInfo;
    }


    @Override
    public String getBeaconInterval() {
        return alertTag;
    }

    @Override
    public String getCombineType() {
        return alertSource;
    }

    @Override
    public String getServiceTimer() {
        return recordHeader;
    }

    @Override
    public String getThreshingHours() {
        return alertExtra;
    }

    @Override
    public String getThreshingRpm() {
        return alertCode;
    }

    @Override
    public int getPower() {
        return unitCount;
    }

    @Override
    public int getExportEnabled() {
        return recordLevel;
    }

    /**
     * The Q3 date, time and unix time use recordText, recordName and recordStamp. They are kept
     * apart from the main date, time and unix time in recordKey, recordLabel and recordTime, so
     * setting one group leaves the other unchanged.
     */
    @Override
    public String getDateQ3() {
        return recordText;
    }

    @Override
    public long getUnixTimeQ3() {
        return recordStamp;
    }

    @Override
    public long getUnixTime() {
        return recordTime;
    }

    @Override
    public String getCumulativeAcres() {
        return recordValue;
    }

    /**
     * Engine hours, job timer and coolant temperature are Strings in recordSource, recordDetail
     * and recordQualifier, returned exactly as they were set.
     */
    @Override
    public String getEngineHours() {
        return recordSource;
    }

    @Override
    public String getJobTimer() {
        return recordDetail;
    }

    @Override
    public String getEngineCoolantTemp() {
        return recordQualifier;
    }

    @Override
    public String getDate() {
        return recordKey;
    }

    @Override
    public String getTime() {
        return recordLabel;
    }

    @Override
    public String getTimeQ3() {
        return recordName;
    }

    @Override
    public String getHeaderWidth() {
        return alertRef;
    }

    /**
     * Machine id, device number and machine name live in combineId, teleDeviceNo and combineName,
     * the three fields equals compares, so changing any of them through these setters changes
     * equality.
     */
    @Override
    public int getMachineId() {
        return combineId;
    }

    @Override
    public String getTeleDeviceNo() {
        return teleDeviceNo;
    }

    @Override
    public String getMachineName() {
        return combineName;
    }

    @Override
    public void setAcreReportEnabled(int alertSubLevel) {
        this.alertSubLevel = alertSubLevel;
    }

    @Override
    public void setActive(boolean flagged) {
        this.flagged = flagged;
    }

    @Override
    public void setWorkReportEnabled(int alertLevel) {
        this.alertLevel = alertLevel;
    }


    @Override
    public void setFenceStatus(int machineCount) {
        this.machineCount = machineCount;
    }

    @Override
    public void setEngineRpmValue(String recordNote) {
        this.recordNote = recordNote;
    }

    @Override
    public void setAutoAlertFlag(int hourCount) {
        this.hourCount = hourCount;
    }

    @Override
    public void setFuelLevel(String recordInfo) {
        this.recordInfo = recordInfo;
    }


    @Override
    public void setBeaconInterval(String alertTag) {
        this.alertTag = alertTag;
    }

    @Override
    public void setCombineType(String alertSource) {
        this.alertSource = alertSource;
    }

    @Override
    public void setServiceTimer(String recordHeader) {
        this.recordHeader = recordHeader;
    }

    public void setThreshingHours(String alertExtra) {
        this.alertExtra = alertExtra;
    }

    public void setThreshingRpm(String alertCode) {
        this.alertCode = alertCode;
    }

    @Override
    public void setPower(int unitCount) {
        this.unitCount = unitCount;
    }

    @Override
    public void setExportEnabled(int recordLevel) {
        this.recordLevel = recordLevel;
    }

    @Override
    public void setDateQ3(String recordText) {
        this.recordText = recordText;
    }

    @Override
    public void setUnixTimeQ3(long recordStamp) {
        this.recordStamp = recordStamp;
    }

    @Override
    public void setUnixTime(long recordTime) {
        this.recordTime = recordTime;
    }

    @Override
    public void setCumulativeAcres(String recordValue) {
        this.recordValue = recordValue;
    }

    @Override
    public void setEngineHours(String recordSource) {
        this.recordSource = recordSource;
    }

    @Override
    public void setJobTimer(String recordDetail) {
        this.recordDetail = recordDetail;
    }

    @Override
    public void setDate(String recordKey) {
        this.recordKey = recordKey;
    }

    @Override
    public void setEngineCoolantTemp(String recordQualifier) {
        this.recordQualifier = recordQualifier;
    }

    @Override
    public void setTime(String recordLabel) {
        this.recordLabel = recordLabel;
    }

    @Override
    public void setTimeQ3(String recordName) {
        this.recordName = recordName;
    }

    @Override
    public void setHeaderWidth(String alertRef) {
        this.alertRef = alertRef;
    }

    @Override
    public void setMachineId(int combineId) {
        this.combineId = combineId;
    }

    @Override
    public void setTeleDeviceNo(String teleDeviceNo) {
        this.teleDeviceNo = teleDeviceNo;
    }

    @Override
    public void setMachineName(String combineName) {
        this.combineName = combineName;
    }

    @Override
    public void setFlagResponseQSettingChange(int seqNo) {
        this.seqNo = seqNo;
    }

    @Override
    public void setFlagResponseISettingChange(int statusCode) {
        this.statusCode = statusCode;
    }


    /**
     * Location is not stored: this setter and setLatitude ignore their argument, so the coordinate
     * getters report 0 whatever was set.
     */
    @Override
    public void setLongitude(double longi) {

    }

    @Override
    public void setLatitude(double longi) {

    }

    @Override
    public double getLatitude() {
        return 0;
    }

    @Override
    public double getLongitude() {
        return 0;
    }

    /**
     * No dealer number is kept, so every record reports null.
     */
    @Override
    public String getDealerNo() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        // Starts as true only when obj is this very object; the checks below can then only log,
        // never turn the result back to false.
        boolean isRetVal = obj == this;
        // Null and objects of other types skip the checks and keep the false starting value.
        if (obj instanceof AlertRecord2) {
            AlertRecord2 that = (AlertRecord2) obj;
            // Checked in the order combineId, teleDeviceNo, combineName; the first mismatch is
            // logged and later fields are not checked. Example: two records with combineId 7 and
            // the same device number and name but different recordTime values are equal, because
            // no reading or timestamp is compared.
            if (this.combineId == that.combineId) {
                if (this.teleDeviceNo.equals(that.teleDeviceNo)) {
                    if (this.combineName.equals(that.combineName)) {
                        isRetVal = true;
                    } else {
                        AppLog.logInfoWithTrace(logTag,
                                "in equals. combine_name diff. combine_name: "
                                        + this.combineName + "& that.combine_name: " + that.combineName);
                    }
                } else {
                    AppLog.logInfoWithTrace(logTag,
                            "in equals. tele_device_no diff. tele_device_no: "
                                    + this.teleDeviceNo + "& that.tele_device_no: " + that.teleDeviceNo);
                }
            } else {
                AppLog.logInfoWithTrace(logTag,
                        "in equals. combine_id diff. combine_id: "
                                + this.combineId + "& that.combine_id: " + that.combineId);
            }
        }
        // Every call logs its result with a trace, including calls that return true.
        AppLog.logInfoWithTrace(logTag, "in equals. returning: " + isRetVal);
        return isRetVal;
    }
}
