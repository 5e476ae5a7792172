/*
 * Stand-in for AChartEngine's DefaultRenderer (a chart renderer no registry serves); it draws
 * nothing.
 */
package org.achartengine.renderer;

/**
 * Setters ignore arguments; AChartEngine's store them.
 */
public class DefaultRenderer {
	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
	}

	public void setLabelsColor(int color) {
	}

	public void setDisplayValues(boolean display) {
	}

	public void setLabelsTextSize(float textSize) {
	}

	public void setLegendHeight(int height) {
	}
}
