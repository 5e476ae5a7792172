package app.report.db;

import java.util.ArrayList;

import app.alert.model.MachineInfoBase;

/**
 * Two table-backed implementations exist, one per machine type; callers pick the store, since the
 * machine argument alone does not decide the table.
 */
public abstract class JobTimerClearRepository {
    public abstract long addJobTimerClear(CacheEntry cacheEntry);

    /*
     Warning: This method doesn't know whether the machine type is tractor or combine. So wrong data could be fetched
     in that case.
     */
    public abstract ArrayList<CacheEntry> getJobTimerClears(MachineInfoBase sugarcane);
}
