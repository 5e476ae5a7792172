package app.alert.model;

/**
 * Acreage report of a combine (acreage_report_combine).
 */
public class CombineAcreageReport extends AcreageReport {
}
