/*
 * Stand-in for AChartEngine's GraphicalView (a chart renderer no registry serves): a plain View that
 * keeps the series it shows.
 */
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.model.CategorySeries;

/**
 * Draws nothing; AChartEngine's view paints its chart.
 */
public class GraphicalView extends View {
	public final CategorySeries series;

	public GraphicalView(Context context, CategorySeries series) {
		super(context);
		this.series = series;
	}
}
