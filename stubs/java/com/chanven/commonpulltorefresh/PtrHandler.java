package com.chanven.commonpulltorefresh;

import android.view.View;

/**
 * Stand-in for com.chanven.commonpulltorefresh.PtrHandler (CommonPullToRefresh): decides whether a
 * pull may start and is told when a refresh begins.
 */
public interface PtrHandler {

	boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

	void onRefreshBegin(PtrFrameLayout frame);
}
