/*
 * Declares the location storage contract, implemented by LocationDb: insert a reading, and look up
 * a machine's newest reading, newest flagged reading, readings for a day, or one reading by
 * position within a day.
 */
package app.report.db;

import app.alert.model.MachineInfoBase;
import app.alert.model.MeterReadingBase;

import java.util.ArrayList;

public abstract class LocationRepository {
    public abstract MeterReadingBase getLatestQ3Location(MachineInfoBase machine);
    public abstract MeterReadingBase getLatestLocationByDay(MachineInfoBase machine, String date);
    public abstract long insert(MeterReadingBase location);
    public abstract ArrayList<MeterReadingBase> getLocationsByDay(MachineInfoBase machine, String date);
    public abstract MeterReadingBase getLatestLocation(MachineInfoBase machine);
    /**
     * In LocationDb the int is a 1-based position counted from the newest reading of that day.
     */
    public abstract MeterReadingBase getLocationByDayAndRecordNo(MachineInfoBase combine, String date, int integer);
}
