/*
 * Groups the alerts of one type for display. key names the type, alerts holds the list as passed
 * in, and latestAlert is supplied by the caller rather than computed from that list.
 */
package app.alert.model;

import java.util.ArrayList;

/**
 * One row of the alert screen: the alerts of one type, the latest of them, and whether the type
 * is shown among the priority rows.
 */
public class AlertEntry {

	public String key;
	public ArrayList<Alert> alerts;
	public Alert latestAlert;
	public boolean priority;

	public AlertEntry(String key, ArrayList<Alert> alerts, Alert latestAlert, boolean priority) {
		this.key = key;
		this.alerts = alerts;
		this.latestAlert = latestAlert;
		this.priority = priority;
	}
}
