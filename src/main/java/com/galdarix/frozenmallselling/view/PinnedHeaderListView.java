/*
 * The list registers itself as its own scroll listener and forwards every event to the listener
 * the caller sets. On each scroll it finds the section of the top adapter row, gets that section's
 * header from the adapter, sizes it to the list width and works out how far the next section
 * header pushes it up. dispatchDraw then paints that header over the rows. Only adapters that
 * implement PinnedSectionedHeaderAdapter get a pinned header.
 */
package com.galdarix.frozenmallselling.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a sectioned adapter that keeps the header of the section at the top pinned
 * there; the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	/** What the list needs from its adapter. */
	public interface PinnedSectionedHeaderAdapter {
		boolean isSectionHeader(int position);

		int getSectionForPosition(int position);

		View getSectionHeaderView(int section, View convertView, ViewGroup parent);
	}

	private OnScrollListener mOnScrollListener;
	private PinnedSectionedHeaderAdapter mAdapter;
	private View mCurrentHeader;
	private int mCurrentSection = -1;
	private float mHeaderOffset;

	public PinnedHeaderListView(Context context) {
		super(context);
		// Registers through super because the override below only stores the caller's listener and
		// would not install this one.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A new adapter drops the cached header, so no view made by the old adapter gets reused.
		mCurrentHeader = null;
		mCurrentSection = -1;
		mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Positions count from the adapter's first row, leaving out ListView header views; a
		// negative value means a list header is at the top and nothing is pinned.
		int position = firstVisibleItem - getHeaderViewsCount();
		if (mAdapter == null || getAdapter() == null || getAdapter().getCount() == 0 || position < 0
				|| totalItemCount == 0) {
			mCurrentHeader = null;
			mHeaderOffset = 0;
			return;
		}
		int section = mAdapter.getSectionForPosition(position);
		mCurrentHeader = getSectionHeaderView(section, mCurrentHeader);
		ensurePinnedHeaderLayout(mCurrentHeader);
		mHeaderOffset = 0;
		// The next header on screen pushes the pinned one up.
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			int p = i - getHeaderViewsCount();
			if (p > position && p < getAdapter().getCount() && mAdapter.isSectionHeader(p)) {
				View next = getChildAt(i - firstVisibleItem);
				if (next != null && next.getTop() < mCurrentHeader.getMeasuredHeight()) {
					// Example: with a pinned header 50 high and the next header's top at 30, the
					// offset is -20, so the pinned one is drawn 20 pixels higher; at a top of 50
					// or more it stays at 0.
					mHeaderOffset = next.getTop() - mCurrentHeader.getMeasuredHeight();
				}
				break;
			}
		}
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	private View getSectionHeaderView(int section, View oldView) {
		// The old view is offered back to the adapter only when the section is unchanged.
		boolean reuse = section == mCurrentSection && oldView != null;
		View view = mAdapter.getSectionHeaderView(section, reuse ? oldView : null, this);
		mCurrentSection = section;
		return view;
	}

	private void ensurePinnedHeaderLayout(View header) {
		// The header is measured again only when it requests layout or the list width changed; a
		// positive layout height is used exactly, otherwise the header takes its natural height.
		if (header.isLayoutRequested() || header.getWidth() != getWidth()) {
			int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
			ViewGroup.LayoutParams lp = header.getLayoutParams();
			int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			header.measure(widthSpec, heightSpec);
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The header is drawn after the children so it covers the rows beneath it; the clip is
		// applied after the translation, so it limits drawing to the header's own height at its
		// shifted position.
		super.dispatchDraw(canvas);
		if (mAdapter == null || mCurrentHeader == null) {
			return;
		}
		int save = canvas.save();
		canvas.translate(0, mHeaderOffset);
		canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
		mCurrentHeader.draw(canvas);
		canvas.restoreToCount(save);
	}
}
