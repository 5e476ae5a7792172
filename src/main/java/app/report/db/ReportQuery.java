package app.report.db;

import app.alert.model.DeviceSummaryBase;
import app.alert.model.MachineInfoBase;

import java.util.ArrayList;

/**
 * Base for report stores that can list a machine's reports for one date.
 */
public abstract class ReportQuery
{
	
    /*
     * This method is used to get DeviceSummary for a specified asset id filtered by date
     */
    public abstract ArrayList<DeviceSummaryBase> getReportsForDate(final MachineInfoBase thisMachineInfoBase, final String date);

}
