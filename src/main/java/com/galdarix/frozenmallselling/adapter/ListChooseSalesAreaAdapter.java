/*
 * Shows RegionInfo items as check rows for choosing sales areas. Each row writes its check state
 * straight back into that item's type field as "1" or "0", so the caller reads the choices from
 * the public list. Items whose rechoose is "1" show a marker drawable and cannot be toggled.
 */
package com.galdarix.frozenmallselling.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.vo.RegionInfo;

import java.util.ArrayList;
import java.util.List;

public class ListChooseSalesAreaAdapter extends BaseAdapter {
	private LayoutInflater myInflater;
	public List<RegionInfo> list = new ArrayList<RegionInfo>();
	private int width = 0;
	private Context mContext;
	public ListChooseSalesAreaAdapter(List<RegionInfo> liste,
			LayoutInflater mInflater, int mwidth,Context context) {
		list = liste;
		myInflater = mInflater;
		width = mwidth;
		mContext=context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * getItem and getItemId return placeholders; rows are reached by position in list.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View row = convertView;
		final int index=position;
		final ViewHolder viewHolder;
		// A row is inflated only when none is recycled. Later binds reuse the holder cached in the
		// row's tag.
		if (row == null) {
			row = myInflater.inflate(
					R.layout.choose_salesarea_item, null);
			viewHolder=new ViewHolder();
			viewHolder.item_name=(TextView) row.findViewById(R.id.item_name);
			viewHolder.item_check=(CheckBox) row.findViewById(R.id.item_check);
			viewHolder.item_line=row.findViewById(R.id.item_line);
			viewHolder.item_line2=row.findViewById(R.id.item_line2);
			row.setTag(viewHolder);
		} else {
			viewHolder=(ViewHolder) row.getTag();
		}
		// Set on every bind, as a reused row may have been the last one or may become it.
		if(position==list.size()-1){
			viewHolder.item_line.setVisibility(View.GONE);
			viewHolder.item_line2.setVisibility(View.VISIBLE);
		}else{
			viewHolder.item_line.setVisibility(View.VISIBLE);
			viewHolder.item_line2.setVisibility(View.GONE);
		}
		
		viewHolder.item_name.setText(list.get(position).group_name);
		viewHolder.item_check.setTag(position);
		// The listener is replaced on every bind before setChecked below runs. This makes the call
		// write back to this position's item rather than to the row's previous item, and
		// setChecked then stores the same value it just read.
		viewHolder.item_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					list.get(index).type="1";
				} else {
					list.get(index).type="0";
				}
			}
		});
		// type must be non-null here, whereas rechoose is compared in a form that tolerates null.
		if(list.get(position).type.equals("1")){
            viewHolder.item_check.setChecked(true);
        }else{
            viewHolder.item_check.setChecked(false);
        }

		// setCompoundDrawables draws nothing without bounds, so the bounds are set from the
		// drawable's minimum size.
		Drawable rechoose = mContext.getResources().getDrawable(R.drawable.check_rechoose);
		rechoose.setBounds(0, 0, rechoose.getMinimumWidth(), rechoose.getMinimumHeight());
		if("1".equals(list.get(position).rechoose)){
			// A disabled row keeps its stored check state, but the user cannot change it.
			viewHolder.item_check.setEnabled(false);
			viewHolder.item_check.setCompoundDrawables(rechoose, null, null, null );
		} else {
			viewHolder.item_check.setEnabled(true);
			viewHolder.item_check.setCompoundDrawables(null, null, null, null);
		}
		return row;
	}
	
	class ViewHolder{
		TextView item_name;
		CheckBox item_check;
		View item_line;
		View item_line2;
	}

}
