/*
 * Flattens sections into one ListView list, where each section takes getCountForSection(i) + 1
 * positions and the first of them is its header. getCount, getSectionForPosition and
 * getPositionInSectionForPosition walk the sections to map a flat position, and they cache the
 * answers until notifyDataSetChanged or notifyDataSetInvalidated clears the caches. The final list
 * methods dispatch to the section-based abstract ones. Two view types let headers and items
 * recycle separately.
 */
package com.galdarix.frozenmallselling.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdarix.frozenmallselling.view.PinnedHeaderListView;

/**
 * A list adapter made of sections: each section is one header row followed by its item rows.
 * Subclasses give the counts and the views per section; list positions are mapped here.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements
		PinnedHeaderListView.PinnedSectionedHeaderAdapter {
	private static final int HEADER_VIEW_TYPE = 0;
	private static final int ITEM_VIEW_TYPE = 1;

	// Cached list position -> section / position in section, cleared when the data change.
	private SparseArray<Integer> mSectionCache = new SparseArray<Integer>();
	private SparseArray<Integer> mSectionPositionCache = new SparseArray<Integer>();
	/**
	 * -1 means the total must be recomputed. Any change to the subclass data has to be followed by
	 * notifyDataSetChanged, or the cached count and positions go stale.
	 */
	private int mCount = -1;

	@Override
	public void notifyDataSetChanged() {
		clearCaches();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		clearCaches();
		super.notifyDataSetInvalidated();
	}

	private void clearCaches() {
		mSectionCache.clear();
		mSectionPositionCache.clear();
		mCount = -1;
	}

	@Override
	public final int getCount() {
		if (mCount >= 0) {
			return mCount;
		}
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// Each section adds its items plus one header row. For example, sections of 2 and 3
			// items give 3 + 4 = 7.
			count += getCountForSection(i) + 1;
		}
		mCount = count;
		return count;
	}

	@Override
	public final Object getItem(int position) {
		// For a header position the section is paired with -1, so the subclass getItem(section,
		// -1) must cope with that index.
		return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (isSectionHeader(position)) {
			return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
		}
		return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position),
				convertView, parent);
	}

	@Override
	public final int getItemViewType(int position) {
		// Headers are type 0 and items type 1, so the convertView a ListView hands to
		// getSectionHeaderView is a recycled header and never an item row.
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/** The section that list position belongs to (its header or one of its items). */
	public final int getSectionForPosition(int position) {
		Integer cached = mSectionCache.get(position);
		if (cached != null) {
			return cached;
		}
		int sectionStart = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// With sections of 2 and 3 items, section 0 covers positions 0–2 and section 1 covers
			// 3–6, so position 4 returns 1.
			int sectionEnd = sectionStart + getCountForSection(i) + 1;
			if (position >= sectionStart && position < sectionEnd) {
				mSectionCache.put(position, i);
				return i;
			}
			sectionStart = sectionEnd;
		}
		// A position past the end maps to section 0 and is not cached.
		return 0;
	}

	/** The item index inside its section, or -1 for a header position. */
	public int getPositionInSectionForPosition(int position) {
		Integer cached = mSectionPositionCache.get(position);
		if (cached != null) {
			return cached;
		}
		int sectionStart = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int sectionEnd = sectionStart + getCountForSection(i) + 1;
			if (position >= sectionStart && position < sectionEnd) {
				// Subtracts the header slot: position 4 with sectionStart 3 gives 0, the first
				// item, while position 3 itself gives -1, the header.
				int positionInSection = position - sectionStart - 1;
				mSectionPositionCache.put(position, positionInSection);
				return positionInSection;
			}
			sectionStart = sectionEnd;
		}
		// An out-of-range position returns 0 here, not -1, and is not cached.
		return 0;
	}

	/**
	 * Not cached; it walks the section starts until it reaches or passes position. With counts 2
	 * and 3, only positions 0 and 3 are headers.
	 */
	public final boolean isSectionHeader(int position) {
		int sectionStart = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			if (position == sectionStart) {
				return true;
			} else if (position < sectionStart) {
				return false;
			}
			sectionStart += getCountForSection(i) + 1;
		}
		return false;
	}

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
}
