/*
 * Turns percentage strings from a child's XML attributes into fractions at inflation, then on each
 * measure pass converts them into pixel widths, heights, margins and text sizes against the
 * parent's inner size. read runs once per LayoutParams and its result is kept behind
 * PercentParams. adjustChildren must run before the parent's own onMeasure, because it rewrites
 * the LayoutParams fields that measuring then reads.
 */
package com.galdarix.frozenmallselling.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;

/**
 * Shared by PercentLinearLayout and PercentRelativeLayout: reads a child's layout_*Percent
 * attributes ("50%w", "20%h" or "50%") and sizes the child from its parent's size before the
 * parent measures it.
 */
class PercentLayoutHelper {
	/**
	 * Slot order is fixed as width, height, left, top, right and bottom margin, then text size;
	 * read, OF_WIDTH and adjustChildren all rely on these positions.
	 */
	private static final int[] INDEXES = { R.styleable.PercentLayout_Layout_layout_widthPercent,
			R.styleable.PercentLayout_Layout_layout_heightPercent,
			R.styleable.PercentLayout_Layout_layout_marginLeftPercent,
			R.styleable.PercentLayout_Layout_layout_marginTopPercent,
			R.styleable.PercentLayout_Layout_layout_marginRightPercent,
			R.styleable.PercentLayout_Layout_layout_marginBottomPercent,
			R.styleable.PercentLayout_Layout_layout_textSizePercent };
	// Whether each value above defaults to the parent's width (else its height).
	private static final boolean[] OF_WIDTH = { true, false, true, false, true, false, false };

	/** Fractions of the parent, per INDEXES, or null when the child uses none. */
	static float[][] read(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
		float[][] info = null;
		// layout_marginPercent fills any of the four margin slots (indexes 2 to 5) that has no
		// value of its own.
		String all = a.getString(R.styleable.PercentLayout_Layout_layout_marginPercent);
		for (int i = 0; i < INDEXES.length; i++) {
			String value = a.getString(INDEXES[i]);
			if (value == null && i >= 2 && i <= 5) {
				value = all;
			}
			float[] p = parse(value, OF_WIDTH[i]);
			if (p != null) {
				if (info == null) {
					// The array is created only when a first value parses, so a child with no
					// usable percentage yields null and is skipped while measuring.
					info = new float[INDEXES.length][];
				}
				info[i] = p;
			}
		}
		a.recycle();
		return info;
	}

	// {fraction, 1 for the parent's width or 0 for its height}
	private static float[] parse(String value, boolean ofWidth) {
		// Examples: "50%w" gives {0.5, 1}, "20%h" gives {0.2, 0}, and "50%" uses the slot's
		// default axis; any other text after the % also falls back to that default, and a missing
		// or unparsable number gives null.
		if (value == null || !value.contains("%")) {
			return null;
		}
		int at = value.indexOf('%');
		String base = value.substring(at + 1).trim().toLowerCase();
		try {
			float fraction = Float.parseFloat(value.substring(0, at).trim()) / 100f;
			boolean w = base.endsWith("w") || (!base.endsWith("h") && ofWidth);
			return new float[] { fraction, w ? 1 : 0 };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Applies the percentages carried by each child's LayoutParams to its size, margins and text size. */
	static void adjustChildren(ViewGroup parent, int widthSpec, int heightSpec) {
		// Percentages apply to the space inside the parent's padding: an exact width of 400 with
		// 20 padding on each side leaves 360, so "50%w" becomes 180.
		int width = View.MeasureSpec.getSize(widthSpec) - parent.getPaddingLeft() - parent.getPaddingRight();
		int height = View.MeasureSpec.getSize(heightSpec) - parent.getPaddingTop() - parent.getPaddingBottom();
		// An UNSPECIFIED axis has no usable size, so values based on it are left untouched and
		// keep whatever the LayoutParams already held.
		boolean hasWidth = View.MeasureSpec.getMode(widthSpec) != View.MeasureSpec.UNSPECIFIED;
		boolean hasHeight = View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.UNSPECIFIED;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			float[][] info = lp instanceof PercentParams ? ((PercentParams) lp).getPercentInfo() : null;
			if (info == null) {
				continue;
			}
			int[] sizes = new int[info.length];
			boolean[] set = new boolean[info.length];
			for (int k = 0; k < info.length; k++) {
				if (info[k] != null && (info[k][1] == 1 ? hasWidth : hasHeight)) {
					sizes[k] = (int) (info[k][0] * (info[k][1] == 1 ? width : height));
					set[k] = true;
				}
			}
			if (set[0]) lp.width = sizes[0];
			if (set[1]) lp.height = sizes[1];
			// Margins are set only when the params support them; text size is applied in pixels
			// and only to a TextView.
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
				if (set[2]) m.leftMargin = sizes[2];
				if (set[3]) m.topMargin = sizes[3];
				if (set[4]) m.rightMargin = sizes[4];
				if (set[5]) m.bottomMargin = sizes[5];
			}
			if (set[6] && child instanceof TextView) {
				((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizes[6]);
			}
		}
	}

	/** LayoutParams that carry the percentages read from XML. */
	interface PercentParams {
		float[][] getPercentInfo();
	}
}
