/*
 * Stand-in for AChartEngine's ChartFactory (a chart renderer no registry serves). It hands back a
 * GraphicalView that keeps the series it is given; nothing is drawn.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {
	public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
		// The renderer is ignored here; AChartEngine throws unless the dataset's item count
		// matches its series renderers.
		return new GraphicalView(context, dataset);
	}
}
