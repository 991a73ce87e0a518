/*
 * Draws a bar chart of readings on a Canvas. setData turns each Oil into an hour label and a float
 * parsed from its percentage text, then calls invalidate so onDraw runs again. onDraw puts the
 * caption on the first text row and the axis one row above the bottom, then gives each reading an
 * equal slot with its bar scaled against the largest value. Before setData runs, the caption and
 * arrays are empty, so only the axis line is drawn.
 */
package com.pelbefen.kebang.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.pelbefen.kebang.vo.Oil;

import java.util.List;

/**
 * 统计柱状图: one bar per reading (label = hour, height = value), the value above each bar, the hour
 * under it and a caption line on top. Drawn with Canvas, no chart library.
 */
public class BarChartView extends View {
	private String caption = "";
	private String[] labels = new String[0];
	private float[] values = new float[0];
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarChartView(Context context) {
		super(context);
		barPaint.setColor(Color.rgb(58, 142, 230));
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	/**
	 * Shows the readings.
	 */
	public void setData(String caption, List<Oil> list) {
		this.caption = caption;
		labels = new String[list.size()];
		values = new float[list.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = list.get(i).getHour();
			// Leading and trailing spaces are trimmed first; text that is not a number makes
			// parseFloat throw, so setData stops and nothing is redrawn.
			values[i] = Float.parseFloat(list.get(i).getPercentage().trim());
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// One text row is 1.5 times the text size: with 24 px text that is 36 px, so the caption
		// baseline sits 36 px below the top padding, bars may rise to 72 px and the axis sits 36
		// px above the bottom padding, leaving one row for the hours.
		float line = textPaint.getTextSize() * 1.5f;
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom() - line;
		float top = getPaddingTop() + 2 * line;
		canvas.drawText(caption, getPaddingLeft() + width / 2, getPaddingTop() + line, textPaint);
		canvas.drawLine(getPaddingLeft(), bottom, getPaddingLeft() + width, bottom, textPaint);
		if (labels.length == 0) {
			return;
		}
		float max = 0;
		for (float v : values) {
			max = Math.max(max, v);
		}
		// When every value is zero or negative, max stays 0; using 1 keeps the division below
		// finite and draws every bar at zero height.
		if (max <= 0) {
			max = 1;
		}
		float slot = width / labels.length;
		for (int i = 0; i < labels.length; i++) {
			float left = getPaddingLeft() + i * slot;
			float center = left + slot / 2;
			// Example: bottom 500, top 100, max 80, value 40 gives barTop 500 - 400 * 40 / 80 =
			// 300. Negative values count as zero, so no bar drops below the axis.
			float barTop = bottom - (bottom - top) * Math.max(values[i], 0) / max;
			// The bar fills the middle three fifths of its slot: with a 50 px slot it runs from
			// left + 10 to left + 40.
			canvas.drawRect(left + slot / 5, barTop, left + slot * 4 / 5, bottom, barPaint);
			canvas.drawText(format(values[i]), center, barTop - line / 4, textPaint);
			canvas.drawText(labels[i], center, bottom + line * 0.8f, textPaint);
		}
	}

	private static String format(float v) {
		// Whole values print without a fraction: 12.0 gives "12" and 12.5 gives "12.5".
		return v == (long) v ? Long.toString((long) v) : Float.toString(v);
	}
}
