/*
 * Declares, without any implementation, the operations an alert store must offer per machine: an
 * insert returning a long, lookups by machine (and by date string) returning Alert lists, maps
 * from string keys to Alert lists or single Alerts, a count, a factory taking date, time,
 * coordinates, epoch milliseconds, issuer and message text, a list-to-list merge and a date-string
 * conversion by pattern. Every method is abstract, so all behavior belongs to subclasses.
 */
package app.report.db;

import app.alert.model.Alert;
import app.alert.model.MachineInfoBase;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ReportRepository {

    public abstract long insert(Alert alert);

    public abstract ArrayList<Alert> findByDate(MachineInfoBase machine, String date);

    public abstract String convertDate(String dateString, String pattern);

    public abstract ArrayList<Alert> getAll(MachineInfoBase machine);

    public abstract HashMap<String, ArrayList<Alert>> groupByDate(MachineInfoBase machine);

    public abstract HashMap<String, Alert> getLatestByDate(MachineInfoBase machine);

    public abstract Alert createEntry(final MachineInfoBase machine, final String date,
                                      final String time, final double latitude, final double longitude,
                                      final long unixTimeMilliSeconds, final String issuedBy,
                                      final String messageBody);

    public abstract int countByDate(MachineInfoBase machine, String date);

    public abstract ArrayList<Alert> mergeEntries(ArrayList<Alert> alertList);

}
