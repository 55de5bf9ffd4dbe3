/*
 * Shows AMap POI search results as rows with a name and a readable address. The address joins
 * province, city, district and snippet, and drops the province when it equals the city. Tapping a
 * row copies the POI's region codes and names, coordinates, business area and snippet into an
 * AddressInfo. That AddressInfo goes back to the calling activity under
 * AccountAuditActivity.MAPSEARCH_CONTENT with result code AccountAuditActivity.MAPSEARCH, and the
 * host activity then finishes.
 */
package com.galdarix.frozenmallselling.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.AccountAuditActivity;
import com.galdarix.frozenmallselling.vo.AddressInfo;

import java.util.List;

/**
 * 
 * POI检索地址展示
 * 
 */

public class MapAddressAdapter extends RecyclerView.Adapter {

	private LayoutInflater myInflater;
	private List<PoiItem> list;
	private Activity mActivity;

	public MapAddressAdapter(List<PoiItem> liste, LayoutInflater inflater,
			Activity activity) {
		list = liste;
		myInflater = inflater;
		mActivity = activity;
	}

	// 修改数据
	public void setData(List<PoiItem> liste) {
		list = liste;
	}
	
	@Override
	public long getItemId(int position) {
		// 获取item id
		return 0;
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
			final PoiItem poiItem = list.get(position);
			// The row title is whatever PoiItem.toString returns.
			holder1.item_name.setText(poiItem.toString());
			// When the province and city names match, as for a directly administered city, the
			// city is written once instead of twice.
			if (poiItem.getProvinceName().equals(poiItem.getCityName())) {
				holder1.item_content.setText(poiItem.getCityName()
						+ poiItem.getAdName() + poiItem.getSnippet());
			} else {
				holder1.item_content.setText(poiItem.getProvinceName()
						+ poiItem.getCityName() + poiItem.getAdName()
						+ poiItem.getSnippet());
			}
			// The click listener is set again on each bind, so a recycled row always returns its
			// current POI.
			holder1.viewRowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AddressInfo address = new AddressInfo();
					address.setCityCode(poiItem.getCityCode());
					address.setCityName(poiItem.getCityName());
					address.setAdCode(poiItem.getAdCode());
					address.setAdName(poiItem.getAdName());
					address.setProvinceCode(poiItem.getProvinceCode());
					address.setProvinceName(poiItem.getProvinceName());
					address.setLatitude(poiItem.getLatLonPoint()
							.getLatitude());// 纬度
					address.setLongitude(poiItem.getLatLonPoint()
							.getLongitude());// 经度
					address.setBusinessArea(poiItem.getBusinessArea());// 商圈/用户所在商圈名称
					address.setSnippet(poiItem.getSnippet());// 详细街道信息

					Intent intent = new Intent();
					intent.putExtra(
							AccountAuditActivity.MAPSEARCH_CONTENT, address);
					// MAPSEARCH is sent as the result code, so the receiving activity must check
					// that code to tell this result apart. finish() then returns control to it.
					mActivity.setResult(
							AccountAuditActivity.MAPSEARCH, intent);
					mActivity.finish();
				}
			});
		}
	}	
	
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View row = myInflater.inflate(R.layout.map_location_item, parent, false);
		return new MyViewHolder(row);
	}
	

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView item_name;
		TextView item_content;
		View item_line;
		View viewRowView;

		public MyViewHolder(View row) {
			super(row);
			item_name = (TextView) row.findViewById(R.id.item_name);
			item_content = (TextView) row.findViewById(R.id.item_content);
			viewRowView = row;

		}
	}

	
}
