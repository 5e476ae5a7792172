/*
 * Holds one tractor work-report row behind the DeviceSummaryBase getters, each returning a public
 * field with an unrelated name, for example getDate from title, getMachineId from status and
 * getEngineStatus from count. Unlike DeviceSummary, score, weight and note have real fields here.
 * The position and machine-name setters write into those fields rather than into fields of their
 * own, so what a caller reads back depends on which setter ran last.
 */
package app.alert.model;

/**
 * DeviceSummaryBase variant (tractor work report) that stores score, weight and note as well as
 * extra.
 */
public class DeviceSummaryAlt extends DeviceSummaryBase {

    public String name;
    public int status;
    public String title;
    public String subtitle;
    public String note;
    public String footer;
    public String detail;
    public int count;
    /**
     * score and weight double as latitude and longitude; see setLatitude and setLongitude.
     */
    public double score;
    public double weight;
    public long timestamp;
    public String code;
    public String extra;

    @Override
    public double getScore() {
        return score;
    }

    @Override
    public String getDate() {
        return title;
    }

    @Override
    public String getHourMeterValue() {
        return subtitle;
    }

    @Override
    public String getTeleDeviceNo() {
        return detail;
    }

    @Override
    public double getWeight() {
        return weight;
    }

    @Override
    public String getFuelLevel() {
        return footer;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public String getTime() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getEngineStatus() {
        return count;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * No latitude field exists: the value lands in score, so getScore returns it; e.g.
     * setLatitude(12.5) makes getScore() return 12.5.
     */
    public void setLatitude(double latitude) {
        setScore(latitude);
    }

    public void setLongitude(double longitude) {
        setWeight(longitude);
    }

    /**
     * Writes extra, the same field setExtra writes, so whichever of the two runs last decides what
     * getExtra returns.
     */
    public void setMachineName(String machineName) {
        setExtra(machineName);
    }

    @Override
    public long getUnixTime() {
        return timestamp;
    }

    public void setDate(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setFuelLevel(String footer) {
        this.footer = footer;
    }

    public void setHourMeterValue(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The machine id is kept in status.
     */
    @Override
    public int getMachineId() {
        return status;
    }

    public void setMachineId(int status) {
        this.status = status;
    }

    public void setTime(String code) {
        this.code = code;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTeleDeviceNo(String detail) {
        this.detail = detail;
    }

    public void setEngineStatus(int count) {
        this.count = count;
    }

    public void setUnixTime(long timestamp) {
        this.timestamp = timestamp;
    }
}
