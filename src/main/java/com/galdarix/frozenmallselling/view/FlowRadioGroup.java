/*
 * Lays RadioButton children out in wrapping rows by handing measuring and layout to FlowLayout's
 * static helpers, while RadioGroup still keeps track of which button is checked.
 */
package com.galdarix.frozenmallselling.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A RadioGroup that wraps its RadioButton children into as many lines as they need.
 */
public class FlowRadioGroup extends RadioGroup {

	public FlowRadioGroup(Context context) {
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The four zeros stand in the places where LineWrapLayout passes its spacings and child
		// width and height, so they match a LineWrapLayout with none of those attributes set; size
		// holds the measured width, then the height.
		int[] size = FlowLayout.measureFlow(this, widthMeasureSpec, heightMeasureSpec, 0, 0, 0, 0);
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		FlowLayout.layoutFlow(this, r - l, 0, 0);
	}
}
