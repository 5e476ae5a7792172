/*
 * Stand-in for AChartEngine's SimpleSeriesRenderer (a chart renderer no registry serves); it draws
 * nothing.
 */
package org.achartengine.renderer;

/**
 * Setters drop values, unlike AChartEngine's.
 */
public class SimpleSeriesRenderer {
	public void setColor(int color) {
	}

	public void setShowLegendItem(boolean showLegend) {
	}
}
