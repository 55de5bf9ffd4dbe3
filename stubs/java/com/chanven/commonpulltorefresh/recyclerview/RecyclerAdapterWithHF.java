/*
 * Every call goes straight to the wrapped adapter at the same position, and any change it
 * announces, of whatever range, is passed on as one full notifyDataSetChanged.
 */
package com.chanven.commonpulltorefresh.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Stand-in for com.chanven.commonpulltorefresh.recyclerview.RecyclerAdapterWithHF
 * (CommonPullToRefresh): wraps an adapter (the real one adds header and footer rows, which no
 * caller uses). Changes announced by the wrapped adapter are passed on.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final RecyclerView.Adapter mAdapter;

	public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
		mAdapter = adapter;
		mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemCount() {
		return mAdapter.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		return mAdapter.getItemViewType(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return mAdapter.onCreateViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		mAdapter.onBindViewHolder(holder, position);
	}
}
