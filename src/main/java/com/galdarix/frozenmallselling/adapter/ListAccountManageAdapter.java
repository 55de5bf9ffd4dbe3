/*
 * Binds account history entries to RecyclerView rows, each showing a time, the running balance, a
 * signed operation amount and a label. onCreateViewHolder inflates the row layout, and
 * MyViewHolder looks up its views once per row. onBindViewHolder then fills those views from the
 * entry at the bound position. Entries of type "0" appear as green credits labelled with their
 * order id, and any other type appears as a red withdrawal.
 */
package com.galdarix.frozenmallselling.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.vo.AccountOperationInfo;

import java.util.List;

public class ListAccountManageAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<AccountOperationInfo> list;
	private LayoutInflater myInflater;
	private Activity mActivity;
	private int colorRed,colorGreen;

	public ListAccountManageAdapter(List<AccountOperationInfo> liste,
			LayoutInflater mInflater, Activity activity) {
		list = liste;
		myInflater = mInflater;
		mActivity = activity;
		// Both colors are resolved once here, so onBindViewHolder does not look them up on every
		// bind.
		colorRed=mActivity.getResources().getColor(R.color.red_tv_color);
		colorGreen=mActivity.getResources().getColor(R.color.help_phone_color);
	}

	public void setData(List<AccountOperationInfo> liste) {
		list = liste;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		MyViewHolder holder = (MyViewHolder) viewHolder;
		// Only the last row shows its divider: with three entries, positions 0 and 1 hide
		// item_line and position 2 shows it.
		if (position == list.size() - 1) {
			holder.item_line.setVisibility(View.VISIBLE);
		} else {
			holder.item_line.setVisibility(View.GONE);
		}
		AccountOperationInfo accountOperationInfo = list.get(position);
		holder.item_time.setText(accountOperationInfo.getCreate_date());
		// The total fee is turned into a string by concatenation before formatting, and the result
		// fills the account_fee string resource as its format argument.
		holder.item_balance.setText(mActivity.getResources().getString(R.string.account_fee, 
				PublicUtil.showBigDecimal(accountOperationInfo.getTotal_fee()+"")));
		// Compared by string content; any type other than "0" falls into the withdrawal branch.
		if (accountOperationInfo.getType().equals("0")) {
			holder.item_operation_amount.setText("+"
					+ PublicUtil.showBigDecimal(accountOperationInfo.getFee()));
			holder.item_operation_amount.setTextColor(colorGreen);
			holder.item_name.setText(mActivity.getResources().getString(R.string.account_order, accountOperationInfo.getOrder_id()));
		} else {
			// No sign is prepended here, so any minus shown must come from the fee value or from
			// showBigDecimal itself.
			holder.item_operation_amount.setText(PublicUtil
					.showBigDecimal(accountOperationInfo.getFee()));
			holder.item_operation_amount.setTextColor(colorRed);
			holder.item_name.setText(mActivity.getResources().getString(R.string.withdrawals));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Inflated against parent without attaching, so the row gets RecyclerView layout params
		// while RecyclerView adds it itself.
		View row = myInflater.inflate(R.layout.account_manage_item, parent, false);
		return new MyViewHolder(row);
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView item_name, item_time, item_balance, item_operation_amount;
		View item_line;

		public MyViewHolder(View row) {
			super(row);
			item_name = (TextView) row.findViewById(R.id.item_name);
			item_time = (TextView) row.findViewById(R.id.item_time);
			item_balance = (TextView) row.findViewById(R.id.item_balance);
			item_operation_amount = (TextView) row
					.findViewById(R.id.item_operation_amount);
			item_line = row.findViewById(R.id.item_line);
		}
	}

}
