/*
 * Implements MeterReadingBase with the same fields and the same accessor-to-field mapping as
 * MeterReading, so code holding a MeterReadingBase sees identical values from either class after
 * the same setter calls. Latitude lives in amount, longitude in maxValue, date in code, time in
 * note, device number in unit, machine name in label and machine id in index.
 */
package app.alert.model;

public class MeterReadingAlt extends MeterReadingBase {

    public String label;
    public int index;
    public String code;
    public String unit;
    public String note;
    public long timestamp;
    public double maxValue;
    public double amount;
    public int pageNumber;
    public int count;

    /**
     * The trace flag is stored unchecked in count.
     */
    @Override
    public void setTracePoint(int count) {
        this.count = count;
    }

    @Override
    public int getTracePoint() {
        return count;
    }

    @Override
    public void setTeleDeviceNo(String unit) {
        this.unit = unit;
    }

    @Override
    public double getLongitude() {
        return maxValue;
    }

    @Override
    public int getMachineId() {
        return index;
    }

    @Override
    public String getMachineName() {
        return label;
    }

    @Override
    public String getTeleDeviceNo() {
        return unit;
    }

    @Override
    public String getTime() {
        return note;
    }

    @Override
    public long getUnixTime() {
        return timestamp;
    }

    /**
     * A latitude of 0.0 can't be told apart from one never set, since amount starts at 0.0.
     */
    @Override
    public void setLatitude(double amount) {
        this.amount = amount;
    }

    @Override
    public void setMachineName(String label) {
        this.label = label;
    }

    /**
     * Only written; no getter here returns pageNumber.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public void setTime(String note) {
        this.note = note;
    }

    @Override
    public String getDate() {
        return code;
    }

    @Override
    public void setMachineId(int index) {
        this.index = index;
    }

    @Override
    public double getLatitude() {
        return amount;
    }

    @Override
    public void setDate(String code) {
        this.code = code;
    }

    @Override
    public void setLongitude(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public void setUnixTime(long timestamp) {
        this.timestamp = timestamp;
    }
}
