package app.report.db;

import app.alert.model.AcreageReport;
import app.alert.model.MachineInfoBase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared contract for the per-machine-type acreage tables.
 */
public abstract class AcreageDao {

    /**
     * Per-date acreage texts and totals of the last getExportReports call; ExportActivity writes
     * them into its sheet.
     */
    public static HashMap<String, String> acreValueStrings = new HashMap<>();
    public static HashMap<String, Double> acreNumbers = new HashMap<>();

    public abstract long insert(AcreageReport acreageReport);

    public abstract ArrayList<AcreageReport> findByDate(MachineInfoBase machineInfoDA, String date);
}
