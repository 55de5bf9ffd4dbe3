/*
 * Shows region customers as rows with an avatar, a name, an address and a checkbox, and tracks
 * which customers are ticked. The selection lives in isCheckMap, a map handed in by the caller and
 * shared with it. Each tick or untick updates the map and then shows or hides the caller's
 * deleteLv bar. The caller's editBtn decides whether the checkboxes are shown. setData and
 * clearCheckData only swap the list or empty the map, so rows change on screen only after the
 * caller notifies the adapter.
 */
package com.galdarix.frozenmallselling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.MyApplication;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.vo.CustomerInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 
 * 区域客户管理
 * 
 */

public class ListRegionCustomerAdapter extends RecyclerView.Adapter {

	private LayoutInflater myInflater;
	private List<CustomerInfo> list;
	private int width = 0;
	private Context mContext;
	/**
	 * Keyed by customer id and holding only true values, because unticking removes the key; a
	 * non-null lookup therefore means ticked.
	 */
	public Map<String, Boolean> isCheckMap;

	private LinearLayout deleteLv;
	private TextView editBtn;

	public ListRegionCustomerAdapter(List<CustomerInfo> liste, LayoutInflater inflater,
			int mwidth, Context context, Map<String, Boolean> ischeckMap, LinearLayout deletelv, TextView editbtn) {
		list = liste;
		myInflater = inflater;
		width = mwidth;
		mContext = context;
		isCheckMap = ischeckMap;
		this.deleteLv = deletelv;
		this.editBtn = editbtn;
		
	}

	// 修改数据
	public void setData(List<CustomerInfo> liste) {
		list = liste;
	}
	
	// 清除选中状态
	public void clearCheckData(){
		// Empties the shared selection map but leaves deleteLv as it is; the checkboxes reset on
		// the next bind.
		isCheckMap.clear();
	}
	
	
	@Override
	public int getItemCount() {
		// 得到item的总数
		return list.size();
	}
	
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder convertView, final int position) {
		MyViewHolder holder = (MyViewHolder) convertView;
		if (position < list.size()) {
			final CustomerInfo customerInfo = list.get(position);
			// The last row hides the normal divider and shows item_line2, so a list of three rows
			// shows item_line2 only at position 2.
			if (position == list.size() - 1) {
				holder.item_line.setVisibility(View.GONE);
				holder.item_line2.setVisibility(View.VISIBLE);
			} else {
				holder.item_line.setVisibility(View.VISIBLE);
				holder.item_line2.setVisibility(View.GONE);
			}
			// 设置头像图片
			ImageLoader.getInstance().displayImage(
					Constants.URL_IMG_GET
							+ customerInfo.getImg_header(),
					holder.item_img,
					MyApplication.optionsHeader);
			holder.item_name.setText(customerInfo.getTer_name());
			holder.item_area.setText(customerInfo.getTer_address());
			
			holder.item_check.setTag(position);
			// The listener is replaced before setChecked below, because a recycled holder still
			// carries the listener of its previous customer. In the other order, setChecked would
			// add or remove that old customer's id.
			holder.item_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					 if(isChecked){
						 // Only ticked ids are stored, so the map's size equals the number of
						 // ticked rows.
						 isCheckMap.put(customerInfo.getId(), isChecked);
					 }else{
						 isCheckMap.remove(customerInfo.getId());
					 }
					 // The delete bar stays visible while at least one customer is ticked, across
					 // all rows and not just this one.
					 if(isCheckMap.size() > 0){
						 deleteLv.setVisibility(View.VISIBLE);
					 }else{
						 deleteLv.setVisibility(View.GONE);
					 }
				}
			});
			
			// This restores the tick from the map, because recycled checkboxes keep the last row's
			// state. The call also fires the listener above, which re-applies the same map entry
			// and re-checks the delete bar.
			if (isCheckMap.get(customerInfo.getId()) != null) {
				holder.item_check.setChecked(true);
			} else {
				holder.item_check.setChecked(false);
			}
			// An editBtn tag of "1" hides the checkbox on every bound row. Rows already on screen
			// update only when they are rebound.
			if(editBtn.getTag().equals("1")){
				holder.item_check.setVisibility(View.GONE);
			}else{
				holder.item_check.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View row = myInflater.inflate(R.layout.region_customer_item, arg0, false);
		return new MyViewHolder(row);
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView item_name;
		CheckBox item_check;
		View item_line;
		View item_line2;
		TextView item_area;
		ImageView item_img;

		public MyViewHolder(View row) {
			super(row);
			item_name = (TextView) row.findViewById(R.id.item_name);
			item_check = (CheckBox) row.findViewById(R.id.item_check);
			item_line = row.findViewById(R.id.item_line);
			item_line2 = row.findViewById(R.id.item_line2);
			item_area = (TextView) row.findViewById(R.id.item_area);

			item_img = (ImageView) row.findViewById(R.id.item_img);
		}
	}

}
