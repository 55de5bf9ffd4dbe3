/*
 * Adapter that supplies coupon rows to a list view. Each row is inflated once from coupon_item,
 * its views are cached in a ViewHolder kept as the view's tag, and every call to getView refills
 * them from the CouponInfo at that position. The status, service type and active type decide the
 * card background, whether the claim line shows, and how the price reads. A long press opens a
 * two-button dialog; confirming calls PublicRequest.deleteCoupon with the shared progress dialog
 * and handler, so the result reaches the owner through that handler.
 */
package com.galdarix.frozenmallselling.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.PublicRequest;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.CouponInfo;

import java.util.List;

public class ListCouponAdapter extends BaseAdapter{
	/**
	 * Backing rows. getCount reads its size, so it must be non-null before the list asks for rows.
	 */
	private List<CouponInfo> list;
	private LayoutInflater myInflater;
	/**
	 * Width in pixels that sizes every coupon card; it is read only in the constructor.
	 */
	private int width = 0;
	private Context mContext;
	private Handler mHandler;
	/**
	 * One LayoutParams object is given to every inflated row's coupon_lv, so all cards get the
	 * same size.
	 */
	public LinearLayout.LayoutParams relalpRglv;
	private CustomProgressDialog progressHUD;

	class ViewHolder {
		View viewRow;
		LinearLayout coupon_lv;
		TextView item_coupon_price;
		TextView item_coupon_describe;
		TextView item_coupon_name;
		TextView item_coupon_date;
		TextView item_coupon_limit;
		TextView item_coupon_btn;
	}
	public ListCouponAdapter(List<CouponInfo> liste, LayoutInflater mInflater, int mwidth,Context context,CustomProgressDialog progresshUD,Handler handler) {
		this.list = liste;
		this.myInflater = mInflater;
		this.width=mwidth;
		this.mContext = context;
		this.progressHUD = progresshUD;
		this.mHandler = handler;
		
		// Multiplying before the integer division keeps precision. For width 1080:
		// 1080*1071*18/21420 = 972 wide, and 1080*368*18/21420 = 333 high (truncated from 333.98).
		relalpRglv = new LinearLayout.LayoutParams(width*1071*18/21420, width*368*18/21420);
	}
	
	/**
	 * Only the list reference is replaced; observers are not notified, so the caller must trigger
	 * the refresh.
	 */
	public void setData(List<CouponInfo> liste){
		this.list=liste;
	}

	@Override
	public int getCount() {
		return list.size();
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
		View view = convertView;
		ViewHolder holder;
		final CouponInfo couponInfo = list.get(position);
		if (view == null) {
			// The row is inflated with no parent, so it gets no sizing from the list; coupon_lv is
			// sized explicitly a few lines below.
			view = myInflater.inflate(R.layout.coupon_item, null);
			holder = new ViewHolder();
			holder.coupon_lv = (LinearLayout) view.findViewById(R.id.coupon_lv);
			holder.item_coupon_price = (TextView) view.findViewById(R.id.item_coupon_price);
			holder.item_coupon_btn = (TextView)view.findViewById(R.id.item_coupon_btn);
			holder.item_coupon_name = (TextView)view.findViewById(R.id.item_coupon_name);
			holder.item_coupon_date = (TextView)view.findViewById(R.id.item_coupon_date);
			holder.item_coupon_limit = (TextView)view.findViewById(R.id.item_coupon_limit);
			holder.item_coupon_describe = (TextView)view.findViewById(R.id.item_coupon_describe);
			holder.coupon_lv.setLayoutParams(relalpRglv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Status, service type and active type are compared by calling equals on the getter
		// result, so each must be non-null or getView throws. Each branch sets both outcomes, so a
		// recycled row never keeps the previous coupon's look.
		if (couponInfo.getStatus().equals(Constants.FOUR)) {
			holder.coupon_lv.setBackgroundResource(R.drawable.coupon_beoverdue_bg);
		}else{
			holder.coupon_lv.setBackgroundResource(R.drawable.coupon_unreceive_bg);
		}
		if (couponInfo.getService_type().equals(Constants.ONE)) {
			
			holder.item_coupon_btn.setVisibility(View.GONE);
		}else{
			holder.item_coupon_btn.setText(mContext.getResources().getString(R.string.coupon_claim_line,couponInfo.getClaim_line()));
			holder.item_coupon_btn.setVisibility(View.VISIBLE);
		}
		if (couponInfo.getActive_type().equals(Constants.ONE)) {
			// Active type ONE shows the currency label followed by the relief line; any other type
			// shows the present text as it is.
			holder.item_coupon_price.setText(mContext.getResources().getString(R.string.money)+couponInfo.getRelief_line());
		}else{
			holder.item_coupon_price.setText(couponInfo.getActive_present());
		}
		holder.item_coupon_name.setText(couponInfo.getActive_name());
		holder.item_coupon_date.setText(couponInfo.getStart_time()+mContext.getResources().getString(R.string.reach)+couponInfo.getEnd_time());
		//限制门店线下合作商
		if(couponInfo.getPartner_name()!=null&&!(couponInfo.getPartner_name().equals(""))){
			holder.item_coupon_describe.setText(mContext.getResources().getString(R.string.coupon_order_context,couponInfo.getPartner_name()));
		}else{
			holder.item_coupon_describe.setText(mContext.getResources().getString(R.string.coupon_order_context,mContext.getResources().getString(R.string.all)));
		}
		holder.item_coupon_limit.setText(mContext.getResources().getString(R.string.coupon_service_line,couponInfo.getService_line()));
		
		// A new listener is attached on every bind and replaces the one from the row's previous
		// coupon, so the captured couponInfo always matches the row on screen.
		holder.coupon_lv.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View arg0)
			{
				// The helper's result is read as the dialog at index 0, the confirm view at 1 and
				// the cancel view at 2. Confirming closes the dialog before sending the delete
				// request.
				final List<Object> list = PublicUtil.showTwoButtonDialog(mContext,R.string.delete_coupon_title);
		        ((View)list.get(1)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						((AlertDialog)list.get(0)).cancel();
						PublicRequest.deleteCoupon(progressHUD, couponInfo.getId(), mHandler);
					}
				});
		        ((View)list.get(2)).setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						((AlertDialog)list.get(0)).cancel();
					}
		        });
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		return view;
	}
}
