package app.alert.model;

/**
 * Acreage report of a tractor (acerage_report).
 */
public class TractorAcreageReport extends AcreageReport {
}
