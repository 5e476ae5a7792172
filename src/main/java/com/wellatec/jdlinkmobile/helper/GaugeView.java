package com.wellatec.jdlinkmobile.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Gauge of the monitor screen (coolant temperature and fuel level). It shows the value it is
 * given as plain text.
 */
public class GaugeView extends TextView {

	public GaugeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTargetValue(float value) {
		setText(String.valueOf(value));
	}
}
