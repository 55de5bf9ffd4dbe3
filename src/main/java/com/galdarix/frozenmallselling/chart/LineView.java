/*
 * Draws a line chart with one colour per series. Callers set the x labels, the scaled integer
 * series and their real values, and each setter re-measures or redraws. The layout is derived on
 * every draw from pointCount() and maxStep(): the left margin fits the widest y label, x positions
 * are centred in equal slots, and y maps 0..maxStep onto the plot height. onTouchEvent stores the
 * nearest point in selectedSeries and selectedIndex, and onDraw shows it as a popup.
 */
package com.galdarix.frozenmallselling.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Line chart of one or more series over the bottom labels. The series come scaled down to whole
 * steps (value / average); the y axis is labelled back in real units and the popups show the real
 * values. A tap shows the popup of the nearest point.
 */
public class LineView extends View {
	private static final int SHOW_POPUPS_ALL = 1;
	private static final int SHOW_POPUPS_MAXMIN_ONLY = 2;
	private static final int[] COLORS = { 0xFF1976D2, 0xFFE53935, 0xFF2E7D32 };

	private ArrayList<String> bottomTextList = new ArrayList<String>();
	private ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
	private ArrayList<ArrayList<Double>> realLists = new ArrayList<ArrayList<Double>>();
	private boolean drawDotLine;
	/**
	 * The default 3 matches neither constant, so only a tapped point gets a popup.
	 */
	private int showPopupType = 3;
	/**
	 * Multiplier from steps back to real units, used for the y labels and for popups that have no
	 * real value.
	 */
	private double unit = 1;
	// Series and index of the tapped point, or -1.
	private int selectedSeries = -1, selectedIndex = -1;

	private final float dp;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint popupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DecimalFormat format = new DecimalFormat("0.##");

	public LineView(Context context) {
		this(context, null);
	}

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dp = getResources().getDisplayMetrics().density;
		textPaint.setTextSize(11 * dp);
		textPaint.setColor(0xFF666666);
		textPaint.setTextAlign(Paint.Align.CENTER);
		gridPaint.setColor(0xFFDDDDDD);
		gridPaint.setStrokeWidth(1);
		gridPaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2 * dp);
		popupPaint.setTextSize(11 * dp);
		popupPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setBottomTextList(ArrayList<String> bottomTextList) {
		this.bottomTextList = bottomTextList;
		requestLayout();
		invalidate();
	}

	/** Whether a dotted vertical line is drawn at each x label. */
	public void setDrawDotLine(boolean drawDotLine) {
		this.drawDotLine = drawDotLine;
		invalidate();
	}

	/** 1: a popup on every point, 2: on the highest and lowest only, 3: none until a tap. */
	public void setShowPopup(int popupType) {
		this.showPopupType = popupType;
		invalidate();
	}

	/**
	 * @param dataLists  each series scaled down by numAverage or feeAverage
	 * @param realLists  the same series in real values
	 */
	public void setDataList(ArrayList<ArrayList<Integer>> dataLists, double numAverage, double feeAverage,
			ArrayList<ArrayList<Double>> realLists) {
		this.dataLists = dataLists;
		this.realLists = realLists;
		// The scale the caller used is the one that turns the real values into the given steps.
		unit = numAverage;
		boolean byFee = feeAverage != numAverage;
		// byFee stays true only if every step equals its real value divided by feeAverage and
		// truncated; for example, real 250 with feeAverage 100 must give step 2. One mismatch
		// keeps numAverage, and equal averages skip the check. When it runs, realLists must match
		// dataLists in shape.
		for (int s = 0; s < dataLists.size() && byFee; s++) {
			for (int i = 0; i < dataLists.get(s).size() && byFee; i++) {
				byFee = (int) (realLists.get(s).get(i) / feeAverage) == dataLists.get(s).get(i);
			}
		}
		if (byFee) {
			unit = feeAverage;
		}
		selectedSeries = -1;
		selectedIndex = -1;
		requestLayout();
		invalidate();
	}

	/**
	 * The larger of the label count and the longest series, so neither labels nor points fall
	 * outside the slots.
	 */
	private int pointCount() {
		int n = bottomTextList.size();
		for (ArrayList<Integer> list : dataLists) {
			n = Math.max(n, list.size());
		}
		return n;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 36 dp per point plus 50 dp. For example, 7 points at density 2 want 7 × 72 +
		// 100 = 604 px. This width is used only when the parent leaves the width unspecified, as a
		// HorizontalScrollView does.
		int wanted = (int) (pointCount() * 36 * dp + 50 * dp);
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? wanted
				: MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize((int) (200 * dp), heightMeasureSpec));
	}

	private int maxStep() {
		// Starts at 1 so yAt never divides by zero and an all-zero series sits on the baseline.
		int max = 1;
		for (ArrayList<Integer> list : dataLists) {
			for (Integer v : list) {
				max = Math.max(max, v);
			}
		}
		return max;
	}

	private float left() {
		// The margin fits the top y label. For example, a max step of 8 with unit 12.5 gives the
		// label "100".
		return textPaint.measureText(format.format(maxStep() * unit)) + 12 * dp;
	}

	private float stepX() {
		// Each point gets an equal slot of the width left after the margin and 8 dp on the right;
		// Math.max avoids dividing by zero when there are no points.
		return (getWidth() - left() - 8 * dp) / Math.max(1, pointCount());
	}

	private float xAt(int i) {
		// Points sit at slot centres, so the first is half a slot past the margin.
		return left() + stepX() * (i + 0.5f);
	}

	private float yAt(int value) {
		float top = 28 * dp, bottom = getHeight() - 24 * dp;
		// 28 dp at the top leaves room for popups and 24 dp at the bottom for the x labels. Value
		// 0 lands on the bottom edge and maxStep on the top edge.
		return bottom - (bottom - top) * value / maxStep();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int max = maxStep();
		// Gives about five grid lines: a max of 12 gives step 3 and lines at 0, 3, 6, 9 and 12. A
		// max of 13 also gives step 3, so the top line at 12 sits below the highest point.
		int gridStep = Math.max(1, (int) Math.ceil(max / 5.0));
		float bottom = getHeight() - 24 * dp;
		// horizontal grid with the y labels in real units
		textPaint.setTextAlign(Paint.Align.RIGHT);
		for (int v = 0; v <= max; v += gridStep) {
			float y = yAt(v);
			canvas.drawLine(left(), y, getWidth(), y, gridPaint);
			canvas.drawText(format.format(v * unit), left() - 6 * dp, y + 4 * dp, textPaint);
		}
		textPaint.setTextAlign(Paint.Align.CENTER);
		// x labels and dotted verticals
		if (drawDotLine) {
			// The dash is set on the shared gridPaint only for the verticals and cleared
			// afterwards, so the horizontal lines stay solid on the next draw.
			gridPaint.setPathEffect(new DashPathEffect(new float[] { 4 * dp, 4 * dp }, 0));
		}
		for (int i = 0; i < pointCount(); i++) {
			float x = xAt(i);
			if (drawDotLine) {
				Path path = new Path();
				path.moveTo(x, yAt(max));
				path.lineTo(x, bottom);
				canvas.drawPath(path, gridPaint);
			}
			if (i < bottomTextList.size()) {
				canvas.drawText(bottomTextList.get(i), x, getHeight() - 8 * dp, textPaint);
			}
		}
		gridPaint.setPathEffect(null);
		// the series
		for (int s = 0; s < dataLists.size(); s++) {
			ArrayList<Integer> list = dataLists.get(s);
			linePaint.setColor(COLORS[s % COLORS.length]);
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					canvas.drawLine(xAt(i - 1), yAt(list.get(i - 1)), xAt(i), yAt(list.get(i)), linePaint);
				}
				canvas.drawCircle(xAt(i), yAt(list.get(i)), 3 * dp, linePaint);
			}
			// Ties keep the first index, so a flat series marks index 0 as both its maximum and
			// its minimum.
			int maxIndex = 0, minIndex = 0;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) > list.get(maxIndex)) maxIndex = i;
				if (list.get(i) < list.get(minIndex)) minIndex = i;
			}
			for (int i = 0; i < list.size(); i++) {
				boolean show = showPopupType == SHOW_POPUPS_ALL
						|| (showPopupType == SHOW_POPUPS_MAXMIN_ONLY && (i == maxIndex || i == minIndex))
						|| (s == selectedSeries && i == selectedIndex);
				if (show) {
					drawPopup(canvas, s, i);
				}
			}
		}
	}

	private void drawPopup(Canvas canvas, int series, int index) {
		ArrayList<Double> real = series < realLists.size() ? realLists.get(series) : null;
		// Falls back to step × unit when realLists has no entry for this point; that value lacks
		// the part lost to truncation when the series was scaled.
		String text = real != null && index < real.size() ? format.format(real.get(index))
				: format.format(dataLists.get(series).get(index) * unit);
		// The box ends 8 dp above the point and is 18 dp tall, with 5 dp of padding on each side
		// of the text.
		float x = xAt(index), y = yAt(dataLists.get(series).get(index)) - 8 * dp;
		float half = popupPaint.measureText(text) / 2 + 5 * dp;
		popupPaint.setColor(COLORS[series % COLORS.length]);
		canvas.drawRoundRect(new RectF(x - half, y - 18 * dp, x + half, y), 4 * dp, 4 * dp, popupPaint);
		popupPaint.setColor(0xFFFFFFFF);
		canvas.drawText(text, x, y - 5 * dp, popupPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Consuming ACTION_DOWN is what lets the view receive the matching ACTION_UP.
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only points scoring under 20 dp can be picked, and vertical distance counts for a
			// quarter, so a tap in the right column still finds a point well above or below it.
			// For example, 10 dp off in x and 20 dp off in y scores 15 dp and is selected.
			float best = 20 * dp;
			// A tap far from every point clears the selection.
			selectedSeries = -1;
			selectedIndex = -1;
			for (int s = 0; s < dataLists.size(); s++) {
				for (int i = 0; i < dataLists.get(s).size(); i++) {
					float d = Math.abs(xAt(i) - event.getX()) + Math.abs(yAt(dataLists.get(s).get(i)) - event.getY()) / 4;
					if (d < best) {
						best = d;
						selectedSeries = s;
						selectedIndex = i;
					}
				}
			}
			invalidate();
			performClick();
		}
		return super.onTouchEvent(event);
	}
}
