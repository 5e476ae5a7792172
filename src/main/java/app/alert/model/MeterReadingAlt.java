package app.alert.model;

/**
 * Same fields and behavior as MeterReading. Callers holding a MeterReadingBase cannot tell the two
 * apart through the contract.
 */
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

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public double getMaxValue() {
        return maxValue;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * pageNumber is outside the base contract; only code holding a MeterReadingAlt can set it, and
     * no getter exists.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public double getAmount() {
        return amount;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
