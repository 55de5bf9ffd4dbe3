package com.chanven.commonpulltorefresh;

import android.view.View;

/**
 * Stand-in for com.chanven.commonpulltorefresh.PtrDefaultHandler (CommonPullToRefresh): a pull may
 * start only while the content is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

	/**
	 * Lacks the library's static canChildScrollUp helper.
	 */
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return content == null || !content.canScrollVertically(-1);
	}
}
