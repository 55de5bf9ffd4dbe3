/*
 * Lacks the library's getHeader and last-update-time setters.
 */
package com.chanven.commonpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for com.chanven.commonpulltorefresh.PtrClassicFrameLayout (CommonPullToRefresh): the
 * pull-to-refresh frame; the classic header art is left out.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

	public PtrClassicFrameLayout(Context context) {
		super(context);
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
