package com.chanven.commonpulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Stand-in for com.chanven.commonpulltorefresh.PtrFrameLayout (CommonPullToRefresh), without the
 * header/footer art. Its first child is the content. A pull down while the content is at its top
 * calls the PtrHandler's onRefreshBegin (autoRefresh does the same); reaching the end of the list
 * (scrolling to it, or pulling up there) calls the LoadMoreHandler while load-more is enabled.
 * refreshComplete and loadMoreComplete(hasMore) end them.
 */
public class PtrFrameLayout extends FrameLayout {

	public interface LoadMoreHandler {
		void loadMore();
	}

	private PtrHandler mPtrHandler;
	private LoadMoreHandler mLoadMoreHandler;
	private boolean mRefreshing;
	private boolean mLoadingMore;
	private boolean mLoadMoreEnable;
	private boolean mHasMore = true;
	private boolean mPulling;
	private float mDownY;
	private int mTouchSlop;

	public PtrFrameLayout(Context context) {
		this(context, null);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * attrs and defStyle go only to FrameLayout; the library's own ptr_ attributes are not read.
	 */
	public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View content = getContent();
		if (content instanceof RecyclerView) {
			((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView view, int state) {
					if (state == RecyclerView.SCROLL_STATE_IDLE) {
						checkLoadMore();
					}
				}

				@Override
				public void onScrolled(RecyclerView view, int dx, int dy) {
					if (dy > 0) {
						checkLoadMore();
					}
				}
			});
		} else if (content instanceof AbsListView) {
			((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int state) {
					if (state == SCROLL_STATE_IDLE) {
						checkLoadMore();
					}
				}

				@Override
				public void onScroll(AbsListView view, int first, int visible, int total) {
					if (first > 0 && first + visible >= total) {
						checkLoadMore();
					}
				}
			});
		}
	}

	private View getContent() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	public void setPtrHandler(PtrHandler ptrHandler) {
		mPtrHandler = ptrHandler;
	}

	public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
		mLoadMoreHandler = loadMoreHandler;
	}

	public void setLoadMoreEnable(boolean enable) {
		mLoadMoreEnable = enable;
		mHasMore = true;
	}

	public boolean isLoadMoreEnable() {
		return mLoadMoreEnable;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/** Starts a refresh as if the user had pulled down. */
	public void autoRefresh() {
		// Calls onRefreshBegin at once, on the calling thread; the library first scrolls the
		// header into view.
		if (!mRefreshing && mPtrHandler != null) {
			mRefreshing = true;
			mPtrHandler.onRefreshBegin(this);
		}
	}

	/**
	 * Only clears the flag; the library also scrolls the header back out of view.
	 */
	public void refreshComplete() {
		mRefreshing = false;
	}

	/** Ends a load-more; with hasMore false, loading stays off until load-more is enabled again. */
	public void loadMoreComplete(boolean hasMore) {
		mLoadingMore = false;
		mHasMore = hasMore;
	}

	private void checkLoadMore() {
		View content = getContent();
		if (mLoadMoreEnable && mHasMore && !mLoadingMore && !mRefreshing && mLoadMoreHandler != null
				&& content != null && !content.canScrollVertically(1)) {
			mLoadingMore = true;
			mLoadMoreHandler.loadMore();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			View content = getContent();
			if (dy > mTouchSlop && !mRefreshing && mPtrHandler != null
					&& mPtrHandler.checkCanDoRefresh(this, content, null)) {
				mPulling = true;
				return true;
			}
			if (dy < -mTouchSlop) {
				checkLoadMore();
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mPulling && ev.getY() - mDownY > mTouchSlop && !mRefreshing && mPtrHandler != null
					&& mPtrHandler.checkCanDoRefresh(this, getContent(), null)) {
				mPulling = true;
			}
			return true;
		case MotionEvent.ACTION_UP:
			// Any release after a downward move past the touch slop starts a refresh; the library
			// requires the header to be dragged past its refresh offset.
			if (mPulling) {
				mPulling = false;
				autoRefresh();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			return true;
		default:
			return true;
		}
	}
}
