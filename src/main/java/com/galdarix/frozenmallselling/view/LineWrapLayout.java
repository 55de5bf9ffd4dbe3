/*
 * Extends FlowLayout with spacing between children and an optional common child size. All four
 * values are read once from XML attributes and passed to the shared measureFlow and layoutFlow
 * helpers on every pass. onLayout reuses the spacings given to onMeasure, so the rows it places
 * match the size that was measured.
 */
package com.galdarix.frozenmallselling.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.galdarix.frozenmallselling.R;

/**
 * A FlowLayout whose children may all get one fixed size (child_width / child_height).
 */
public class LineWrapLayout extends FlowLayout {
	private int horizontalSpacing;
	private int verticalSpacing;
	private int childWidth;
	private int childHeight;

	public LineWrapLayout(Context context) {
		this(context, null);
	}

	public LineWrapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Every attribute defaults to 0 when absent, and the TypedArray is recycled after the last
		// read, so any new read has to go before a.recycle().
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineWrapLayout);
		horizontalSpacing = a.getDimensionPixelSize(R.styleable.LineWrapLayout_horizontal_spacing2, 0);
		verticalSpacing = a.getDimensionPixelSize(R.styleable.LineWrapLayout_vertical_spacing2, 0);
		childWidth = a.getDimensionPixelSize(R.styleable.LineWrapLayout_child_width, 0);
		childHeight = a.getDimensionPixelSize(R.styleable.LineWrapLayout_child_height, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = measureFlow(this, widthMeasureSpec, heightMeasureSpec, horizontalSpacing, verticalSpacing,
				childWidth, childHeight);
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutFlow(this, r - l, horizontalSpacing, verticalSpacing);
	}
}
