/*
 * Measuring and layout walk the visible children with the same wrap rule: a child starts a new
 * line when it is not first on its line and its margin box would pass the right padding edge.
 * measureFlow measures each child and adds up the line heights to get the parent's size.
 * layoutFlow later repeats the walk with the final width to place the children. Both must keep the
 * same rule, or children end up outside the measured area. Gaps come from the horizontal_spacing
 * and vertical_spacing attributes, both 0 by default.
 */
package com.galdarix.frozenmallselling.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galdarix.frozenmallselling.R;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit.
 * The static helpers are shared with LineWrapLayout and FlowRadioGroup.
 */
public class FlowLayout extends ViewGroup {
	private int horizontalSpacing;
	private int verticalSpacing;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontal_spacing, 0);
		verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_vertical_spacing, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing 0 and 0 lets children keep their own measured size.
		int[] size = measureFlow(this, widthMeasureSpec, heightMeasureSpec, horizontalSpacing, verticalSpacing, 0, 0);
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutFlow(this, r - l, horizontalSpacing, verticalSpacing);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Because only MarginLayoutParams pass this check, children added with other params get
		// them converted, and margins can read their margins.
		return p instanceof MarginLayoutParams;
	}

	private static int[] margins(View child) {
		LayoutParams lp = child.getLayoutParams();
		if (lp instanceof MarginLayoutParams) {
			MarginLayoutParams m = (MarginLayoutParams) lp;
			return new int[] { m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin };
		}
		// Any other params type counts as zero margins.
		return new int[4];
	}

	/**
	 * Measures the children (at childWidth/childHeight exactly when those are above 0) and returns
	 * the parent's size {width, height} for the lines they fill.
	 */
	static int[] measureFlow(ViewGroup parent, int widthSpec, int heightSpec, int hSpacing, int vSpacing,
			int childWidth, int childHeight) {
		// With no width limit, right becomes MAX_VALUE and every child stays on one line.
		boolean unbounded = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED;
		int right = unbounded ? Integer.MAX_VALUE : MeasureSpec.getSize(widthSpec) - parent.getPaddingRight();
		int left = parent.getPaddingLeft();
		int x = left, y = parent.getPaddingTop(), lineHeight = 0, maxRight = 0;
		int pad = parent.getPaddingLeft() + parent.getPaddingRight();
		// Children get an unspecified height, so each takes its natural height.
		int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = child.getLayoutParams();
			int[] m = margins(child);
			// getChildMeasureSpec subtracts the padding and the child's own margins from the
			// parent width, so a MATCH_PARENT child fills one line.
			child.measure(childWidth > 0 ? MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY)
					: getChildMeasureSpec(widthSpec, pad + m[0] + m[2], lp.width),
					childHeight > 0 ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
							: getChildMeasureSpec(free, 0, lp.height));
			int w = m[0] + child.getMeasuredWidth() + m[2];
			// Because of x > left, the first child of a line stays there even when it is wider
			// than the line, so no empty lines are made. Example: with right 300, x at 210 and w
			// 100, 310 > 300, so the child wraps.
			if (x > left && x + w > right) {
				x = left;
				y += lineHeight + vSpacing;
				lineHeight = 0;
			}
			x += w;
			// Taken before the spacing is added, so the trailing gap after the last child does not
			// widen the parent.
			maxRight = Math.max(maxRight, x);
			x += hSpacing;
			lineHeight = Math.max(lineHeight, m[1] + child.getMeasuredHeight() + m[3]);
		}
		// EXACTLY keeps the given width; AT_MOST shrinks it to the widest line plus the right
		// padding.
		int width = unbounded ? maxRight + parent.getPaddingRight() : MeasureSpec.getSize(widthSpec);
		if (MeasureSpec.getMode(widthSpec) == MeasureSpec.AT_MOST) {
			width = Math.min(width, maxRight + parent.getPaddingRight());
		}
		// For example, two 40 px lines with vSpacing 8 and top and bottom padding of 10 give
		// 10+40+8+40+10 = 108.
		int height = y + lineHeight + parent.getPaddingBottom();
		return new int[] { width, resolveSize(height, heightSpec) };
	}

	/** Places the measured children line by line within the given width. */
	static void layoutFlow(ViewGroup parent, int width, int hSpacing, int vSpacing) {
		// Lines break at the same children as in measureFlow only when this width equals the width
		// measured there.
		int right = width - parent.getPaddingRight();
		int left = parent.getPaddingLeft();
		int x = left, y = parent.getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int[] m = margins(child);
			int w = m[0] + child.getMeasuredWidth() + m[2];
			if (x > left && x + w > right) {
				x = left;
				y += lineHeight + vSpacing;
				lineHeight = 0;
			}
			// The margins shift the child inside its slot; w already includes them, so x advances
			// past the whole slot.
			child.layout(x + m[0], y + m[1], x + m[0] + child.getMeasuredWidth(), y + m[1] + child.getMeasuredHeight());
			x += w + hSpacing;
			lineHeight = Math.max(lineHeight, m[1] + child.getMeasuredHeight() + m[3]);
		}
	}
}
