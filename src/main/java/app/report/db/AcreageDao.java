package app.report.db;

import app.alert.model.AcreageReport;
import app.alert.model.MachineInfoBase;

import java.util.ArrayList;

/**
 * Shared contract for the per-machine-type acreage tables.
 */
public abstract class AcreageDao {

    public abstract long insert(AcreageReport acreageReport);

    public abstract ArrayList<AcreageReport> findByDate(MachineInfoBase machineInfoDA, String date);
}
