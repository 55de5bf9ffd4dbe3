/*
 * Adapter that feeds customer rows to a RecyclerView. onCreateViewHolder inflates
 * customer_list_item and MyViewHolder caches its views, then onBindViewHolder fills them from the
 * CustomerInfo at the position. Each row has a send-care control that is held back for 48 hours
 * after the customer's last send. During that time a MyCount timer shows the remaining days,
 * hours, minutes and seconds, and it re-enables the control when it ends. Timers are tracked in
 * leftTimeMap by text view, so a rebind cancels the stale one, and cancelAllTimers stops them all.
 * Taps place a call, open CustomerDetailsActivity, or send care through PublicRequest with the
 * shared progress dialog and handler.
 */
package com.galdarix.frozenmallselling.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.MyApplication;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.CustomerDetailsActivity;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.DataUtils;
import com.galdarix.frozenmallselling.util.PublicRequest;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.CustomerInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListCustomerListAdapter extends RecyclerView.Adapter{

	private Activity mActivity;
	private List<CustomerInfo> list;
	private LayoutInflater myInflater;
	/**
	 * Maps each row's countdown TextView to its running MyCount. The map is keyed by the view
	 * rather than the position, so a recycled holder can find and cancel the timer started for
	 * whichever customer it showed before.
	 */
	private Map<TextView, Object> leftTimeMap = new HashMap<TextView, Object>();
	private CustomProgressDialog mSVProgressHUD;
	public static final String WEB_URL2 = "http://www.baidu.com";
	/**
	 * Store id passed along with each send-care request.
	 */
	private String userStoreId;
	private Handler mHandler;

	public ListCustomerListAdapter(List<CustomerInfo> liste, LayoutInflater mInflater,
			Activity activity,CustomProgressDialog svProgressHUD,String userStoreId,Handler handler) {
		this.list = liste;
		this.myInflater = mInflater;
		mActivity = activity;
		mSVProgressHUD =svProgressHUD;
		this.userStoreId = userStoreId;
		this.mHandler=handler;
	}
	
	/**
	 * Only the list reference is replaced; no change notification is sent, so the caller must
	 * refresh the RecyclerView.
	 */
	public void setData(List<CustomerInfo> liste){
		this.list=liste;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		// The row is inflated against the RecyclerView without being attached, so the layout's own
		// parameters apply.
		View row = myInflater.inflate(R.layout.customer_list_item, viewGroup, false);
		return new MyViewHolder(row);
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
	{
		final MyViewHolder holder=(MyViewHolder)viewHolder;
		final int position = i;
		final CustomerInfo customerListInfo = list.get(position);
		// The header image URL is the fixed image base plus the customer's header path, loaded
		// with the app-wide header display options.
		ImageLoader.getInstance().displayImage(Constants.URL_IMG_GET+customerListInfo.getImg_header(), holder.item_img, MyApplication.optionsHeader);
		holder.item_name.setText(customerListInfo.getTer_name());
		holder.item_deal_order.setText(mActivity.getResources().getString(R.string.deal_order,customerListInfo.getO_num()));
		holder.item_area.setText(customerListInfo.getTer_address());
		holder.item_last_order_time.setText(mActivity.getResources().getString(R.string.last_order_time,customerListInfo.getL_date()));
		holder.item_last_order_price.setText(mActivity.getResources().getString(R.string.last_order_price,customerListInfo.getFee()));
		holder.item_cancel_order.setText("取消1单");
		holder.item_return_order.setText("退货3单");
		holder.item_cancel_order.setVisibility(View.GONE);
		holder.item_return_order.setVisibility(View.GONE);
		
		holder.item_tel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PublicUtil.callPhone(mActivity, customerListInfo.getTer_phone());
			}
		});
		
		// 每次刷新，先取消对应的timer
		MyCount tc = (MyCount) leftTimeMap.get(holder.item_send_center_tv);
		// Without this cancel, the old timer would keep writing its countdown into the same
		// TextView, which now shows another customer.
		if (tc != null) {
			tc.cancel();
		}
		
		// A null or empty last_send means no earlier send is recorded, so the control is shown
		// ready right away.
		if (list.get(position)
				.getLast_send() != null && !"".equals(list.get(position)
				.getLast_send())) {
			// The result is used as the milliseconds elapsed from last_send to the current
			// formatted time.
			long time = DataUtils.dataMillis(String.valueOf(list.get(position).getLast_send()),
					DataUtils.dateToString(new Date()));
					
			// The window is 48 hours, 172,800,000 ms, which still fits in int arithmetic. Example:
			// a send 47 hours ago gives time 169,200,000, so the timer runs for 3,600,000 ms and
			// counts down from about one hour.
			if ((time) < 2 * 24 * 3600 * 1000) {
				Log.e("time", time + "posion" + position);
				Log.e("当前时间", DataUtils.dateToString(new Date()));
				Log.e("上一次发送心跳时间", String.valueOf(list.get(position).getLast_send()));
				final MyCount mcTop = new MyCount((2 * 24 * 3600 * 1000) - time, 1000,
						holder.item_send_center_tv);
				mcTop.start();
				// The timer is stored so the next bind of this holder, or cancelAllTimers, can
				// stop it.
				leftTimeMap.put(holder.item_send_center_tv, mcTop);
				holder.item_send_center_tv.setClickable(false);
			} else {
				holder.item_send_center_tv.setText(R.string.customer_send_center);
				holder.item_send_center_tv.setEnabled(true);
				holder.item_send_center_tv.setClickable(true);
			}
		} else {
			holder.item_send_center_tv.setText(R.string.customer_send_center);
			holder.item_send_center_tv.setEnabled(true);
			holder.item_send_center_tv.setClickable(true);
		}
		
		// The position is fixed at bind time; the customer id is looked up from the current list
		// only when the view is clicked.
		holder.item_send_center_tv.setOnClickListener(new DownClickListener(holder, position,holder.item_send_center_tv));
		
		// The look-order button and the whole row both open the customer details screen with the
		// same id and name extras.
		holder.item_look_order.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("customerId", customerListInfo.getId());
				intent.putExtra("customerName", customerListInfo.getTer_name());
				intent.setClass(mActivity, CustomerDetailsActivity.class);
				mActivity.startActivity(intent);
			}
		});
		holder.viewRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("customerId", customerListInfo.getId());
				intent.putExtra("customerName", customerListInfo.getTer_name());
				intent.setClass(mActivity, CustomerDetailsActivity.class);
				mActivity.startActivity(intent);
			}
		});
	}
	/**
	 * Looks up every child view once per inflated row, so binding only sets content.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder
	{
		View viewRow;
		ImageView item_img;
		TextView item_name;
		TextView item_deal_order;
		TextView item_cancel_order;
		TextView item_area;
		TextView item_return_order;
		TextView item_last_order_time;
		TextView item_last_order_price;
		Button item_look_order;
		Button item_tel;
		LinearLayout item_send_center;
		TextView item_send_center_tv;

		public MyViewHolder(View row)
		{
			super(row);
			item_img = (ImageView) row.findViewById(R.id.item_img);
			item_name = (TextView) row.findViewById(R.id.item_name);
			item_deal_order = (TextView) row.findViewById(R.id.item_deal_order);
			item_cancel_order = (TextView) row.findViewById(R.id.item_cancel_order);
			item_area = (TextView) row.findViewById(R.id.item_area);
			item_return_order = (TextView) row.findViewById(R.id.item_return_order);
			item_last_order_time = (TextView) row.findViewById(R.id.item_last_order_time);
			item_last_order_price = (TextView) row.findViewById(R.id.item_last_order_price);
			item_look_order = (Button) row.findViewById(R.id.item_look_order);
			item_tel = (Button) row.findViewById(R.id.item_tel);
			item_send_center = (LinearLayout) row.findViewById(R.id.item_send_center);
			item_send_center_tv = (TextView) row.findViewById(R.id.item_send_center_tv);
			viewRow =row;
		}
	}
	
	@Override
	public int getItemCount()
	{
		return list.size();
	}
	
	// 循环计算时间间隔
	class MyCount extends CountDownTimer {
		TextView textview;

		public MyCount(long millisInFuture, long countDownInterval,
				TextView textview) {
			super(millisInFuture, countDownInterval);
			this.textview = textview;
		}

		@Override
		public void onFinish() {
			// When the window ends, the text view goes back to the send label and is enabled
			// again. This is the same state a row gets when its last send is more than 48 hours
			// old.
			textview.setText(R.string.customer_send_center);
			textview.setEnabled(true);
			textview.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Remaining milliseconds are split by successive division and modulo. For example,
			// 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second. The view is disabled on
			// every tick, so it stays disabled while the countdown runs.
			long mday = millisUntilFinished / (24 * 60 * 60 * 1000);
			long mHour = (millisUntilFinished % (24 * 60 * 60 * 1000))
					/ (1000 * 60 * 60);
			long mMin = (millisUntilFinished % (1000 * 60 * 60)) / (60 * 1000);
			long mSecond = (millisUntilFinished % (60 * 1000)) / 1000;
			computeTime(mday, mHour, mMin, mSecond);
			textview.setText("" + mday + "天" + mHour + "时" + mMin + "分" + mSecond
					+ "秒");
			textview.setEnabled(false);
		}
	}

	private void computeTime(long day, long mHour, long mMin, long mSecond) {
		mSecond--;
		if (mSecond < 0) {
			mMin--;
			mSecond = 59;
			if (mMin < 0) {
				mHour--;
				mMin = 59;
			}
		}
		if (mHour < 0) {
			day--;
			mHour = 23;
		}
	}
	
	/**
	 * Click handler for the send view. It acts only when the clicked view's id is
	 * item_send_center_tv. Then it sends the care request for that position's customer, and the
	 * outcome comes back through mHandler.
	 */
	class DownClickListener implements View.OnClickListener {
			MyViewHolder viewHolder;
			int position;
			TextView temp;

			public DownClickListener(MyViewHolder viewHolder, int position,
					TextView temp) {
				this.viewHolder = viewHolder;
				this.position = position;
				this.temp = temp;
				}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.item_send_center_tv:
					PublicRequest.sendCare(mSVProgressHUD, userStoreId, list.get(position).getId(), mHandler);
					break;

				default:
					break;
				}
			}
		}

	/**
	 * Stops every countdown this adapter started and then empties the map. An exception on one
	 * entry is swallowed, so the remaining timers are still cancelled.
	 */
	public void cancelAllTimers() {
		Set set = leftTimeMap.entrySet();
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			try {
				Map.Entry mapentry = (Map.Entry) iterator.next();
				MyCount cdt = (MyCount) mapentry.getValue();
				cdt.cancel();
			} catch (Exception e) {
			}
		}
		leftTimeMap.clear();
	}
}
