/*
 * Declares lookup by machine and date or by id, plus insert and update, for engine utilization
 * report rows as AlertBase objects.
 */
package app.report.db;

import app.alert.model.AlertBase;
import app.alert.model.MachineInfoBase;

public abstract class EngineUtiReportDao {
    public abstract AlertBase findByMachineAndDate(MachineInfoBase machineInfo, String date);

    public abstract AlertBase findById(String id);

    public abstract long insert(AlertBase report);

    public abstract int update(AlertBase report);

    public final String[] columns = null;
}
