/*
 * Lists search suggestion strings, one row each. The last row shows item_line2 in place of the
 * normal divider. Tapping a row returns its text to the caller under "search_content" with result
 * code MapLocationActivity.MAPSEARCH and finishes the host activity.
 */
package com.galdarix.frozenmallselling.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.map.MapLocationActivity;

import java.util.List;

public class MapAddressSearchAdapter extends RecyclerView.Adapter {

	private LayoutInflater myInflater;
	private List<String> list;
	private Activity mActivity;

	public MapAddressSearchAdapter(List<String> liste,
			LayoutInflater inflater,
			Activity activity) {
		list = liste;
		myInflater = inflater;
		mActivity = activity;
	}

	// 修改数据
	public void setData(List<String> liste) {
		list = liste;
	}
	
	@Override
	public int getItemCount() {
		// 得到item的总数
		return list.size();
	}
	
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder holder1 = (MyViewHolder) holder;
		if (position < list.size()) {
			final String name = list.get(position);
			// Only the final position swaps dividers, so a single-item list shows item_line2 on
			// its only row.
			if (position == list.size() - 1) {
				holder1.item_line.setVisibility(View.GONE);
				holder1.item_line2.setVisibility(View.VISIBLE);
			} else {
				holder1.item_line.setVisibility(View.VISIBLE);
				holder1.item_line2.setVisibility(View.GONE);
			}
			holder1.item_name.setText(name);
			// The listener captures this row's string and is replaced on each bind, so recycled
			// rows return their current text.
			holder1.viewRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("中心位置", "=搜搜的位置1==" + name);
					Intent intent = new Intent();
					intent.putExtra("search_content", name);
					// The text is sent with result code MapLocationActivity.MAPSEARCH, which the
					// receiving activity must check to read the "search_content" extra.
					mActivity.setResult(
							MapLocationActivity.MAPSEARCH, intent);
					mActivity.finish();
				}
			});
		}
	}	
	
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View row = myInflater.inflate(R.layout.map_location_search_item, parent, false);
		return new MyViewHolder(row);
	}
	

	
	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView item_name;
		View item_line;
		View item_line2;
		View viewRow;

		public MyViewHolder(View row) {
			super(row);
			item_name = (TextView) row.findViewById(R.id.item_name);
			item_line = row.findViewById(R.id.item_line);
			item_line2 = row.findViewById(R.id.item_line2);
			viewRow = row;
		}
	}

	
}
