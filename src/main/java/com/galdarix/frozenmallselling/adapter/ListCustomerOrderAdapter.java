/*
 * Binds a list of customer orders to recycler rows. Each row shows the buyer, the address, the
 * status, any discount, one inflated sub-row per product and the total. It also wires buttons to
 * call the buyer, ship the order and open the order details. Shipping runs through showSelectTime,
 * which opens a date-time picker seeded from the expected date stored in the button's tag. The
 * picked minute is compared with the current one, and only a time at or after now is sent with
 * PublicRequest.sendProduct, using the shared progress dialog and handler.
 */
package com.galdarix.frozenmallselling.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.CustomerOrderDetailsActivity;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.PublicRequest;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.view.timepicker.TimePickerView;
import com.galdarix.frozenmallselling.vo.CustomerOrderInfo;
import com.galdarix.frozenmallselling.vo.UserOrderProductInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ListCustomerOrderAdapter extends RecyclerView.Adapter {
	private List<CustomerOrderInfo> list;
	private LayoutInflater myInflater;
	/**
	 * Width value handed unchanged to every TimePickerView built in showSelectTime.
	 */
	private int width = 0;
	/**
	 * Replaced by a new picker on every showSelectTime call, so it holds the picker created most
	 * recently.
	 */
	public TimePickerView pvTime;
	private CustomProgressDialog mSVProgressHUD;
	private Context mContext;
	/**
	 * Shared handler: PublicRequest.sendProduct gets it for shipment results, and a row tap sends
	 * it message 16.
	 */
	private Handler mHandler;

	public ListCustomerOrderAdapter(List<CustomerOrderInfo> liste,
			LayoutInflater mInflater, int mwidth, Context context,CustomProgressDialog progressHUD,Handler handler) {
		list = liste;
		myInflater = mInflater;
		width = mwidth;
		mContext=context;
		mSVProgressHUD=progressHUD;
		mHandler=handler;
	}

	/**
	 * Swaps the list reference only and sends no change notification, so the caller must notify
	 * the RecyclerView before rows refresh.
	 */
	public void setData(List<CustomerOrderInfo> liste) {
		list = liste;
	}

	/**
	 * time is the expected-date text read from the ship button's tag, and orderId is the order
	 * that gets shipped if the picked time passes the check.
	 */
	public void showSelectTime(String time,String orderId) {

		pvTime = new TimePickerView(mContext, TimePickerView.Type.ALL,width,time);
		Calendar calendar = Calendar.getInstance();
		// The range is fed the current year, the zero-based Calendar.MONTH (0 for January), the
		// day, the hour and the minute.
		pvTime.setRange(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE));
		// The picker opens on the present moment, not on the expected date.
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				Date currentdate = new Date();
				// Both instants are formatted as "yyyy-MM-dd HH:mm" and split back into fields, so
				// seconds are dropped and the comparison works to the minute; months parsed from
				// this text run from 1 to 12.
				SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String time = s.format(currentdate);
				String choose = s.format(date);
				String[] times = time.split(" ");
				String[] yearmonth = times[0].split("-");
				String[] minues = times[1].split(":");
				String[] chosetime = choose.split(" ");
				String[] choseyear = chosetime[0].split("-");
				String[] choseminutes = chosetime[1].split(":");

				Log.e("current", time);
				Log.e("choose", choose);
				int choose_hourOfDay = Integer.valueOf(choseminutes[0]);
				int choose_reminute = Integer.valueOf(choseminutes[1]);
				int choose_year = Integer.valueOf(choseyear[0]);
				int choose_month = Integer.valueOf(choseyear[1]);
				int choose_dayOfMonth = Integer.valueOf(choseyear[2]);

				Log.e("choose", choose_month + "-" + choose_dayOfMonth + " "
						+ choose_hourOfDay + ":" + choose_reminute);

				int year = Integer.valueOf(yearmonth[0]);
				int month = Integer.valueOf(yearmonth[1]);
				int dayOfMonth = Integer.valueOf(yearmonth[2]);
				int hourOfDay = Integer.valueOf(minues[0]);
				int reminute = Integer.valueOf(minues[1]);

				Log.e("current", month + "-" + dayOfMonth + " " + hourOfDay
						+ ":" + reminute);

				// Compares year and month, then day, then hour, then minute. Only the first unequal field
				// decides. A choice behind the current minute shows order_find; the same minute or
				// later sends the shipment. Example: a choice of 14:05 against a current 14:07 on
				// the same month and day shows the toast, and 14:07 sends.
				if (year * 12 + month > choose_year * 12 + choose_month) {
					// year * 12 + month turns year and month into one count. For example, current
					// month 3 against a chosen month 2 of the same year gives 12Y+3 > 12Y+2, so
					// the toast shows.
					PublicUtil.showToast(mContext, R.string.order_find);
				} else if (year == choose_year && month == choose_month) {
					if (dayOfMonth > choose_dayOfMonth) {
						PublicUtil.showToast(mContext, R.string.order_find);
					} else if (dayOfMonth == choose_dayOfMonth) {
						if (hourOfDay > choose_hourOfDay) {
							PublicUtil.showToast(mContext, R.string.order_find);				

						} else if ( hourOfDay == choose_hourOfDay) {
							if(reminute >choose_reminute){
								PublicUtil.showToast(mContext, R.string.order_find);	
								
							}else{
								// The chosen date, passed through PublicUtil.getTime, is sent with
								// the order id as the shipment time.
								PublicRequest.sendProduct(mSVProgressHUD, orderId, PublicUtil.getTime(date), mHandler);	
							}

						} else {
							PublicRequest.sendProduct(mSVProgressHUD, orderId, PublicUtil.getTime(date), mHandler);	
						}

					} else {
						PublicRequest.sendProduct(mSVProgressHUD, orderId, PublicUtil.getTime(date), mHandler);
					}

				} else {
					// Reached when the chosen year and month are later than now, for example
					// chosen month 5 against current month 4; day and time are not checked here.
					PublicRequest.sendProduct(mSVProgressHUD, orderId, PublicUtil.getTime(date), mHandler);
				}

				Log.e("devuser",PublicUtil.getTime(date));

			}
		});
		pvTime.show();
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		MyViewHolder holder = (MyViewHolder) viewHolder;
		// Guards against a position beyond the current list, which can happen after setData swaps
		// in a shorter list without a notification.
		if (position < list.size()) {
			final CustomerOrderInfo customerOrderInfo=list.get(position);		
			holder.item_order_store.setText(mContext.getResources().getString(
					R.string.buyers)
					+ customerOrderInfo.getTerName());
			holder.item_order_store_address.setText(customerOrderInfo.getTerAddress());


			String status = "";
			// Only the to-be-shipped status shows the operation button with the ship label.
			// Waiting-receipt gets its own label, while received and every other status share the
			// evaluate label and hide the button. Visibility is set in every branch because
			// holders are reused across rows.
			if (customerOrderInfo.getStatus().equals(
					Constants.ORDER_STATUS_BESHIPPED)) {
				status = mContext.getResources().getString(
						R.string.user_order_status_beshipped);
				holder.item_order_oper.setText(mContext
						.getResources()
						.getString(R.string.onclick_shipped));
				holder.item_order_oper.setVisibility(View.VISIBLE);
			} else if (customerOrderInfo.getStatus().equals(
					Constants.ORDER_STATUS_WAITRECEIPT)) {
				status = mContext.getResources().getString(
						R.string.user_order_status_waitreceipt);
				holder.item_order_oper.setVisibility(View.GONE);
			} else if (customerOrderInfo.getStatus().equals(
					Constants.ORDER_STATUS_RECEIPT)) {
				status = mContext.getResources().getString(
						R.string.user_order_status_evaluate);
				holder.item_order_oper.setVisibility(View.GONE);
			} else {
				status = mContext.getResources().getString(
						R.string.user_order_status_evaluate);
				holder.item_order_oper.setVisibility(View.GONE);
			}


			holder.item_order_state.setText(status);



			// The title is set before the visibility check, so a reused row never keeps the
			// previous order's discount name.
			holder.item_discount_title.setText(customerOrderInfo
					.getDiscountName());

			// A null or empty discount name hides the whole discount block. The price line is only
			// filled when the discount is non-null and not "0", and emptied otherwise.
			if (customerOrderInfo.getDiscountName() == null
					|| customerOrderInfo.getDiscountName().equals("")) {
				holder.item_discount_lv.setVisibility(View.GONE);
			} else {
				holder.item_discount_title.setText(customerOrderInfo
						.getDiscountName());
				holder.item_discount_lv.setVisibility(View.VISIBLE);
				if (customerOrderInfo.getDiscount() != null
						&& !(customerOrderInfo.getDiscount().equals("0"))) {
					holder.item_discount_price.setText("-"
							+ mContext.getResources().getString(R.string.money)
							+ customerOrderInfo.getDiscount());
				} else {
					holder.item_discount_price.setText("");
				}
			}

			holder.item_order_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PublicUtil.callPhone(mContext, customerOrderInfo.getTerPhone());
				}
			});
			// The expected date rides on the button's tag so the click handler can pass it to
			// showSelectTime.
			holder.item_order_oper.setTag(customerOrderInfo.getExpectDate());

			holder.item_order_oper.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The status is checked again at click time on the order object captured for
					// this row.
					if (customerOrderInfo.getStatus().equals(
							Constants.ORDER_STATUS_BESHIPPED)) {
						String time=(String) v.getTag();
						showSelectTime(time,customerOrderInfo.getOrderId());
					}
				}
			});
			// A recycled holder still has the previous order's product rows, so they are removed
			// before this order's rows are added.
			holder.item_order_product.removeAllViews();
			for (int i = 0; i < customerOrderInfo.getProductList()
					.size(); i++) {
				UserOrderProductInfo userOrderProductInfo = customerOrderInfo.getProductList()
						.get(i);
				View productrow = myInflater.inflate(
						R.layout.user_order_product_item, null);

				TextView product_name = (TextView) productrow
						.findViewById(R.id.product_name);
				TextView product_num = (TextView) productrow
						.findViewById(R.id.product_num);
				TextView product_price = (TextView) productrow
						.findViewById(R.id.product_price);

				product_name.setText(userOrderProductInfo.getProduct_title()
						+ "-" + userOrderProductInfo.getProduct_attr());
				// Quantity is shown after a "×" sign and price after a "￥" sign, both taken from
				// the product record unchanged.
				product_num.setText("×" + userOrderProductInfo.getProduct_num());
				product_price.setText("￥"
						+ userOrderProductInfo.getProduct_price());
				holder.item_order_product.addView(productrow);
			}
			holder.item_order_allprice.setText(mContext.getResources()
					.getString(R.string.user_order_totalstore)
					+ customerOrderInfo.getFee());
			holder.viewRow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Message 16 goes to the handler before the details screen starts, and that
					// screen receives the order id as the "orderId" extra.
					mHandler.sendEmptyMessage(16);
					Intent intent = new Intent();
					intent.putExtra("orderId", customerOrderInfo.getOrderId());
					intent.setClass(mContext, CustomerOrderDetailsActivity.class);
					mContext.startActivity(intent);
				}
			});

		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {

		// Inflated against the parent without attaching, so the row's layout params come from the
		// RecyclerView.
		View row = myInflater.inflate(R.layout.customer_order_item, arg0, false);

		return new MyViewHolder(row);
	}

	/**
	 * Looks up each row's views once, so binding only sets values and listeners.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		public MyViewHolder(View row) {
			super(row);
			item_order_store = (TextView) row
					.findViewById(R.id.item_order_store);
			item_order_store_address = (TextView) row
					.findViewById(R.id.item_order_store_address);
			item_order_state = (TextView) row.findViewById(R.id.item_order_state);
			item_discount_title = (TextView) row
					.findViewById(R.id.item_discount_title);
			item_discount_price = (TextView) row
					.findViewById(R.id.item_discount_price);
			item_order_allprice = (TextView) row
					.findViewById(R.id.item_order_allprice);
			item_order_product = (LinearLayout) row
					.findViewById(R.id.item_order_product);
			item_order_oper = (Button) row.findViewById(R.id.item_order_oper);
			item_order_phone = (Button) row.findViewById(R.id.item_order_phone);
			item_discount_lv = (LinearLayout) row
					.findViewById(R.id.item_discount_lv);
			viewRow = row;

		}

		TextView item_order_store;
		TextView item_order_store_address;
		TextView item_order_state, item_discount_title, item_discount_price;
		TextView item_order_allprice;
		LinearLayout item_order_product, item_discount_lv;
		Button item_order_oper, item_order_phone;
		View viewRow;
	}
}
