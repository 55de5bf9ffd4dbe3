/*
 * Feeds a grid of product cells from a list of ProductLibirary entries. getView inflates a cell
 * only when no recycled view is offered, keeps its child views in a ViewHolder stored as the row
 * tag, and sizes it once from the width given to the constructor. It then fills in the name and
 * price and hands the image URL to the shared ImageLoader on every call.
 */
package com.galdarix.frozenmallselling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.MyApplication;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.roundimageview.RoundedImageView;
import com.galdarix.frozenmallselling.vo.ProductLibirary;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridProductLibraryAdapter extends BaseAdapter {
	/**
	 * Held by reference: the constructor and setData store the caller's list itself, and getCount
	 * and getView read it directly.
	 */
	private List<ProductLibirary> list = new ArrayList<ProductLibirary>();
	private LayoutInflater myInflater;
	/**
	 * Cell width passed to PublicUtil.setGridProductlayout each time a new cell is inflated.
	 */
	private int width = 0;
	private Context context = null;

	@Override
	public int getCount() {
		return list.size();
	}

	public void setData(List<ProductLibirary> liste) {
		list = liste;
	}

	public GridProductLibraryAdapter(Context mContext, int mwidth,
			LayoutInflater mInflater, List<ProductLibirary> liste) {
		list = liste;
		myInflater = mInflater;
		width = mwidth;
		context = mContext;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final ViewHolder viewHolder;
		if (row == null) {
			// Inflated with no parent, so the layout root's own layout params are ignored and the
			// cell's size comes from setGridProductlayout below.
			row = myInflater.inflate(R.layout.product_library_item, null);
			viewHolder = new ViewHolder();
			viewHolder.item_lv = (LinearLayout) row.findViewById(R.id.item_lv);
			viewHolder.item_img = (RoundedImageView) row
					.findViewById(R.id.item_img);
			viewHolder.item_name = (TextView) row.findViewById(R.id.item_name);
			viewHolder.item_price = (TextView) row
					.findViewById(R.id.item_price);
			// Runs only for freshly inflated rows; a recycled row keeps the sizing it got here,
			// which holds because width is fixed for the adapter's lifetime.
			PublicUtil.setGridProductlayout(width, row, viewHolder.item_img);
			row.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) row.getTag();
		}
		viewHolder.item_name.setText(list.get(position).name);
		// The price gets a yuan sign in front, so a price that prints as 12.5 shows as ￥12.5.
		viewHolder.item_price.setText("￥"+list.get(position).price);
		// Called on every bind, not just on inflation, so a recycled row is pointed at this
		// position's image instead of keeping the previous entry's.
		ImageLoader.getInstance().displayImage(
				Constants.URL_IMG_GET + list.get(position).img,
				viewHolder.item_img, MyApplication.optionsProduct);
		return row;
	}

	class ViewHolder {
		LinearLayout item_lv;
		RoundedImageView item_img;
		TextView item_name, item_price;
		View item_line;
	}

}
