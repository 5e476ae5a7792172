/*
 * Draws a half-circle gauge with a needle for a value on a 0..100 scale. setTargetValue stores the
 * value and requests a redraw, and onDraw sizes the arc to the view and places the needle from the
 * stored value.
 */
package com.wellatec.jdlinkmobile.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gauge of the monitor screen (coolant temperature and fuel level): a half-circle arc for the
 * 0..100 scale and a needle at the target value it was last given.
 */
public class GaugeView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arc = new RectF();
	private float targetValue;

	public GaugeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		// Four density-independent pixels, for example 8 px at density 2.
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void setTargetValue(float value) {
		targetValue = value;
		// invalidate schedules onDraw, which reads the new value.
		invalidate();
	}

	public float getTargetValue() {
		return targetValue;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The arc runs from the left (0) over the top to the right (100) around the bottom centre.
		float cx = getWidth() / 2f;
		// The centre sits one stroke width above the bottom edge so that the line is not clipped
		// there.
		float cy = getHeight() - paint.getStrokeWidth();
		// For example, with a 200 by 120 view and an 8 px stroke, cx is 100, cy is 112 and r is
		// 92.
		float r = Math.min(cx, cy) - paint.getStrokeWidth();
		arc.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawArc(arc, 180, 180, false, paint);
		// The value is clamped to 0..100 first: 50 gives an angle of pi/2, a needle pointing
		// straight up; 0 points left; 150 is treated as 100 and points right.
		double angle = Math.PI * (1 - Math.max(0, Math.min(100, targetValue)) / 100);
		// The y offset is subtracted because canvas y grows downward.
		canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(angle)), cy - (float) (r * Math.sin(angle)), paint);
	}
}
