/*
 * Lists the store's regions as rows with the group name. A row shows either a delete control or a
 * right arrow, depending on eidtBtn's tag. The first row is always in the arrow form and shows a
 * reminder label. Tapping delete opens a two-button dialog from PublicUtil.showTwoButtonDialog,
 * and confirming passes the group id to PublicRequest.deleteGroup with the progress dialog and
 * handler given to the constructor. Tapping a row opens RegionDetailsActivity for that group.
 */
package com.galdarix.frozenmallselling.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.RegionDetailsActivity;
import com.galdarix.frozenmallselling.util.PublicRequest;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.RegionInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListRegionManageAdapter extends RecyclerView.Adapter {

	private LayoutInflater myInflater;
	private List<RegionInfo> list;
	private int width = 0;
	private Context mContext;
	public Map<Integer, Boolean> isCheckMap;
	private TextView eidtBtn;

	private CustomProgressDialog mSVProgressHUD;
	private String userStoreId;
	private Handler mHandler;

	public ListRegionManageAdapter(List<RegionInfo> liste, LayoutInflater inflater,
			int mwidth, Context context, TextView eidtbtn, CustomProgressDialog mSVProgressHUD, String userStoreId,Handler handler) {
		list = liste;
		myInflater = inflater;
		width = mwidth;
		mContext = context;
		isCheckMap = new HashMap<Integer, Boolean>();
		this.eidtBtn = eidtbtn;
		this.mSVProgressHUD = mSVProgressHUD;
		this.userStoreId = userStoreId;
		this.mHandler = handler;
	}

	// 修改数据
	public void setData(List<RegionInfo> liste) {
		list = liste;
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
			final RegionInfo groupInfo = list.get(position);
			// The last row swaps item_line for item_line2, so the final divider differs from the
			// rest.
			if (position == list.size() - 1) {
				holder.item_line.setVisibility(View.GONE);
				holder.item_line2.setVisibility(View.VISIBLE);
			} else {
				holder.item_line.setVisibility(View.VISIBLE);
				holder.item_line2.setVisibility(View.GONE);
			}
			holder.item_name.setText(groupInfo.getGroup_name());
			// With the tag "1" a row shows the arrow and hides delete; with any other tag it shows
			// delete and hides the arrow.
			if (eidtBtn.getTag().equals("1")) {
				holder.item_deletelv.setVisibility(View.GONE);
				holder.item_right.setVisibility(View.VISIBLE);
			} else {
				holder.item_deletelv.setVisibility(View.VISIBLE);
				holder.item_right.setVisibility(View.GONE);
			}
			// This block must run after the tag check, because it overrides that choice for
			// position 0. The first group keeps its arrow and never shows delete, even when other
			// rows do.
			if(position == 0){
				holder.item_remind.setVisibility(View.VISIBLE);
				holder.item_right.setVisibility(View.VISIBLE);
				holder.item_deletelv.setVisibility(View.GONE);
			}else{
				holder.item_remind.setVisibility(View.GONE);
			}
			holder.item_deletelv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// This local list shadows the field. From the casts, element 0 is the
					// AlertDialog, element 1 is the confirm view and element 2 is the cancel view.
					final List<Object> list = PublicUtil.showTwoButtonDialog(mContext, R.string.delete_group);
					((View) list.get(1)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							((AlertDialog) list.get(0)).cancel();
							// 删除区域
							PublicRequest.deleteGroup(mSVProgressHUD,groupInfo.getId(),mHandler);
						}
					});
					((View) list.get(2)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							((AlertDialog) list.get(0)).cancel();
							
						}
					});
				}
			});
			// The extras passed are edittype "1", plus the group id and group name of the row that
			// was bound. The listener is set again on every bind, so a recycled row always opens
			// its current group.
			holder.viewRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.putExtra("edittype", "1");
					intent.putExtra("group_id", groupInfo.getId());
					intent.putExtra("group_name", groupInfo.getGroup_name());
					intent.setClass(mContext, RegionDetailsActivity.class);
					mContext.startActivity(intent);
				}
			});
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View row = myInflater.inflate(R.layout.region_manage_item, arg0, false);
		return new MyViewHolder(row);
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView item_name;
		View item_line;
		View item_line2;
		LinearLayout item_deletelv;
		ImageView item_right;
		TextView item_remind;
		View viewRow;

		public MyViewHolder(View row) {
			super(row);
			item_name = (TextView) row.findViewById(R.id.item_name);
			item_deletelv = (LinearLayout) row.findViewById(R.id.item_deletelv);
			item_line = row.findViewById(R.id.item_line);
			item_line2 = row.findViewById(R.id.item_line2);
			item_right = (ImageView) row.findViewById(R.id.item_right);
			// These are only starting values; onBindViewHolder sets both visibilities again on
			// every bind.
			item_deletelv.setVisibility(View.GONE);
			item_right.setVisibility(View.VISIBLE);
			item_remind = (TextView) row.findViewById(R.id.item_remind);
			viewRow = row;
		}
	}

}
