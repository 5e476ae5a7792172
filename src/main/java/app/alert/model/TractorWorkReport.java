package app.alert.model;

/**
 * A tractor's work report (E11) as the SMS parser builds it; stored in work_report.
 */
public class TractorWorkReport extends DeviceSummaryAlt {
}
