/*
 * Stand-in for AChartEngine's CategorySeries (a chart renderer no registry serves): keeps the
 * categories and values added to it (read back under AChartEngine's own getter names).
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
	private final List<String> categories = new ArrayList<>();
	private final List<Double> values = new ArrayList<>();

	/**
	 * Title is dropped here; AChartEngine's series keeps it for getTitle.
	 */
	public CategorySeries(String title) {
	}

	public void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	public int getItemCount() {
		return values.size();
	}

	public String getCategory(int index) {
		return categories.get(index);
	}

	public double getValue(int index) {
		return values.get(index);
	}
}
