package app.alert.model;

/**
 * A combine's work report (E11) as the SMS parser builds it; stored in work_report_combine.
 */
public class CombineWorkReport extends DeviceSummary {
}
