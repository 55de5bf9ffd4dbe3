/*
 * LinearLayout that rewrites its children's LayoutParams from their percentage attributes just
 * before each measure pass. The percentages are parsed once, when XML inflation asks this layout
 * for LayoutParams, and stored inside those params.
 */
package com.galdarix.frozenmallselling.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children may size themselves with layout_widthPercent and the other
 * layout_*Percent attributes.
 */
public class PercentLinearLayout extends LinearLayout {

	public PercentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Must come before super.onMeasure so that LinearLayout measures with the rewritten sizes
		// and margins.
		PercentLayoutHelper.adjustChildren(this, widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Params made any other way do not implement PercentParams, so adjustChildren skips those
		// children.
		return new PercentLayoutParams(getContext(), attrs);
	}

	static class PercentLayoutParams extends LinearLayout.LayoutParams implements PercentLayoutHelper.PercentParams {
		private float[][] percentInfo;

		PercentLayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			percentInfo = PercentLayoutHelper.read(c, attrs);
		}

		@Override
		public float[][] getPercentInfo() {
			return percentInfo;
		}
	}
}
