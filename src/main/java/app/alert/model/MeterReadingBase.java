package app.alert.model;

/**
 * Contract shared by MeterReading and MeterReadingAlt, letting callers treat either through this
 * type.
 */
public abstract class MeterReadingBase {

	/**
	 * TAG takes MeterReadingAlt's simple name, so code logging with this TAG shares it across both
	 * subclasses.
	 */
	public static final String TAG = MeterReadingAlt.class.getSimpleName();

	public abstract String getCode();

	public abstract void setAmount(double amount);

	public abstract void setCount(int count);

	public abstract void setTimestamp(long timestamp);

	public abstract void setCode(String code);

	public abstract int getCount();

	public abstract void setMaxValue(double maxValue);

	public abstract void setIndex(int index);

	public abstract void setLabel(String label);

	public abstract double getAmount();

	public abstract void setUnit(String unit);

	public abstract double getMaxValue();

	public abstract void setNote(String note);

	public abstract int getIndex();

	public abstract String getLabel();

	public abstract String getUnit();

	public abstract String getNote();

	public abstract long getTimestamp();
}
