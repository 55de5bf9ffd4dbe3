/*
 * Binds orders awaiting shipment into a RecyclerView, one card per order, with a pack checkbox for
 * each product and one for the whole order. Per-product pack state lives in the shared
 * packingInfos map, whose key is the order id, product id and attribute id joined into one string.
 * isAllCheckMap marks, by adapter position, the orders whose every product is packed, and the
 * listeners on both kinds of checkbox keep the two maps in step. Each pack click also builds an
 * OrderPackingInfo record for PublicUtil.insertOrderPacking. The ship action opens a time picker,
 * and a chosen time no earlier than the current minute goes to PublicRequest.sendProduct.
 */
package com.galdarix.frozenmallselling.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.galdarix.frozenmallselling.db.OrderPackingInfo;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.PublicRequest;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.view.roundimageview.RoundedImageView;
import com.galdarix.frozenmallselling.view.timepicker.TimePickerView;
import com.galdarix.frozenmallselling.vo.UserOrderInfo;
import com.galdarix.frozenmallselling.vo.UserOrderProductInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListBeshippedAdapter extends RecyclerView.Adapter {
	private LayoutInflater myInflater;
	private List<UserOrderInfo> list;
	private Context mContext;
	/**
	 * Screen width, used only to build the ship-time TimePickerView.
	 */
	private int width = 0;
	/**
	 * Written into every OrderPackingInfo record built on a pack click.
	 */
	private String userID="";
    /**
     * Replaced on each showSelectTime call, so it refers to the picker opened most recently.
     */
    public TimePickerView pvTime;
	private  CustomProgressDialog mSVProgressHUD;
	/** 已打包的订单信息 */
	private Map<String,Boolean> packingInfos;

	/**
	 * Only passed on to PublicRequest.sendProduct.
	 */
	private Handler mHandler;
	/**
	 * Keyed by adapter position. An entry exists only while every product of that order is
	 * checked, and the whole map is cleared before a shipment request.
	 */
	public final Map<Integer,Boolean> isAllCheckMap;
	public ListBeshippedAdapter(List<UserOrderInfo> liste,LayoutInflater mInflater,int mwidth,
			Context context,  CustomProgressDialog progressHUD, Handler handler, String userId,Map<String,Boolean> packinginfos) {

		list = liste;
		myInflater = mInflater;
		width=mwidth;
		mContext=context;
		mSVProgressHUD=progressHUD;
		mHandler=handler;
		userID=userId;
		packingInfos=packinginfos;
		isAllCheckMap=new HashMap<>();
	}
	/**
	 * Swaps the backing list without notifying RecyclerView, so the caller must call a notify
	 * method for rows to update. Positions kept in isAllCheckMap are left as they were.
	 */
	public void setData(List<UserOrderInfo> liste) {
		list = liste;
	}


	/**
	 * Seeds the picker with the order's expected date string. On selection it either rejects a
	 * past time with a toast or sends the order with the picked Date.
	 */
	public void showSelectTime(String time, final String orderId) {

		 pvTime = new TimePickerView(mContext, TimePickerView.Type.ALL,width,time);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        pvTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
				// Both now and the choice are formatted only to minutes, so seconds play no part.
				// Any time within the current minute counts as not past.
				Date currentdate=new Date();
				SimpleDateFormat formatter =   new SimpleDateFormat   ( "yyyy-MM-dd HH:mm");
				String time=formatter.format(currentdate);
				// The labelled loop runs once. Every branch ends in break o, so each selection
				// either shows the toast or sends, never both.
				o:for(;;){
					String choose=formatter.format(date);
					String[] times=time.split(" ");
					String[] yearmonth=times[0].split("-");
					String[] minues=times[1].split(":");
					String[] chosetime=choose.split(" ");
					String[] choseyear=chosetime[0].split("-");
					String[] choseminutes=chosetime[1].split(":");
					Log.e("current",time);
					Log.e("choose",choose);

					int choose_hourOfDay=Integer.valueOf(choseminutes[0]);
					int choose_reminute=Integer.valueOf(choseminutes[1]);
					int choose_year=Integer.valueOf(choseyear[0]);
					int choose_month=Integer.valueOf(choseyear[1]);
					int choose_dayOfMonth=Integer.valueOf(choseyear[2]);
					Log.e("choose",choose_month+"-"+choose_dayOfMonth+" "+choose_hourOfDay+":"+choose_reminute);
					int year=Integer.valueOf(yearmonth[0]);
					int month=Integer.valueOf(yearmonth[1]);
					int dayOfMonth=Integer.valueOf(yearmonth[2]);
					int  hourOfDay=Integer.valueOf(minues[0]);
					int reminute=Integer.valueOf(minues[1]);
					Log.e("current",month+"-"+dayOfMonth+" "+hourOfDay+":"+reminute);

					// Comparison runs year and month, day, hour, minute. With now 03-15 10:30,
					// choosing 03-15 10:30 sends and 03-15 10:29 shows the toast.
					if(year*12+month>choose_year*12+choose_month){
						PublicUtil.showToast(mContext,R.string.order_find);
						break o;
					}else
					if(year==choose_year&&month==choose_month){
						if(dayOfMonth>choose_dayOfMonth){
							PublicUtil.showToast(mContext,R.string.order_find);
							break o;
						}else
						if(dayOfMonth==choose_dayOfMonth){
							if(hourOfDay>choose_hourOfDay){
								PublicUtil.showToast(mContext,R.string.order_find);
								break o;
							}else
							if(hourOfDay==choose_hourOfDay){
								if(reminute>choose_reminute){
									PublicUtil.showToast(mContext,R.string.order_find);
									break o;
								}else{
									isAllCheckMap.clear();
									PublicRequest.sendProduct(mSVProgressHUD,orderId,PublicUtil.getTime(date),mHandler);
									break o;
								}
							}else{
								isAllCheckMap.clear();
								PublicRequest.sendProduct(mSVProgressHUD, orderId, PublicUtil.getTime(date), mHandler);
								break o;
							}
						}else{
							isAllCheckMap.clear();
							PublicRequest.sendProduct(mSVProgressHUD, orderId, PublicUtil.getTime(date), mHandler);
							break o;
						}
					}else{
						// Reached when the chosen year-month is later than the current one.
						isAllCheckMap.clear();
						PublicRequest.sendProduct(mSVProgressHUD, orderId, PublicUtil.getTime(date), mHandler);
						break o;
					}
				}

				Log.e("devuser", PublicUtil.getTime(date));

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

		// The cast holds because onCreateViewHolder creates only MyViewHolder.
		final MyViewHolder holder = (MyViewHolder) viewHolder;

		// A position past the end of the list binds nothing.
		if(position<list.size()){
			final UserOrderInfo userOrderInfo=list.get(position);
			holder.item_name.setText(userOrderInfo.getTerName());
			holder.item_area.setText(userOrderInfo.getTerAddress());
			holder.item_ordernum.setText(mContext.getResources().getString(R.string.ordernum)+userOrderInfo.getOrderId());
			holder.item_placeorder_time.setText(mContext.getResources().getString(R.string.placeorder_time)+userOrderInfo.getCreateDate());
			holder.item_expected_time.setText(mContext.getResources().getString(R.string.expected_time)+userOrderInfo.getExpectDate());
			// Holders are reused, so product rows left from the previous order are removed before
			// this order's rows are added.
			holder.item_order_product.removeAllViews();
			for(int i=0;i<userOrderInfo.getProductList().size();i++){


				final UserOrderProductInfo userOrderProductInfo=userOrderInfo.getProductList().get(i);
				View productrow=myInflater.inflate(R.layout.beshipped_product_item, null);
				final  CheckBox product_pack=(CheckBox) productrow.findViewById(R.id.product_pack);
				RoundedImageView product_img=(RoundedImageView) productrow.findViewById(R.id.product_img);
				TextView product_name=(TextView) productrow.findViewById(R.id.product_name);
				TextView product_price=(TextView) productrow.findViewById(R.id.product_price);
				TextView product_flavor=(TextView) productrow.findViewById(R.id.product_flavor);
				TextView product_num=(TextView) productrow.findViewById(R.id.product_num);
				View product_line=productrow.findViewById(R.id.product_line);
				product_name.setText(userOrderProductInfo.getProduct_title());
				product_num.setText("×"+userOrderProductInfo.getProduct_num());
				product_price.setText(mContext.getResources().getString(R.string.money)+userOrderProductInfo.getProduct_price());
				product_flavor.setText(userOrderProductInfo.getProduct_attr());
				// Only the last product row hides its divider line.
				if(i==userOrderInfo.getProductList().size()-1){
					product_line.setVisibility(View.GONE);
				}
				ImageLoader.getInstance().displayImage(Constants.URL_IMG_GET+userOrderProductInfo.getP_img_content(),product_img,MyApplication.optionsProduct );

				// The tag is the order position and product index joined as text; position 1 and
				// product 2 give "12".
				product_pack.setTag(position+""+i);
				// Fires on every change of checked state, including the programmatic setChecked
				// calls below and in the order-level click. It adds or removes this product's key,
				// then rescans every product of the order. At the last index it sets the order box
				// and the isAllCheckMap entry, which are checked only if no key is missing.
				// Setting the order box this way fires no OnClickListener, so the two kinds of box
				// do not loop.
				product_pack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						boolean allcheck = true;
						if(isChecked){
							packingInfos.put(userOrderInfo.getOrderId()+userOrderProductInfo.getProduct_id()+userOrderProductInfo.getAttr_id(), true);
							for(int j=0;j<userOrderInfo.getProductList().size();j++){
								// Shadows the captured product, so inside the scan it means
								// product j.
								UserOrderProductInfo userOrderProductInfo = userOrderInfo.getProductList().get(j);
								if(packingInfos.get(userOrderInfo.getOrderId()+userOrderProductInfo.getProduct_id()+userOrderProductInfo.getAttr_id()) == null){
									allcheck = false;

								}
								Log.e("devuser",j+"===="+allcheck);
								if(j==userOrderInfo.getProductList().size()-1){

									if(allcheck){

										holder.item_all_pack.setChecked(allcheck);
										isAllCheckMap.put(position, isChecked);
									}else{
										holder.item_all_pack.setChecked(allcheck);
										isAllCheckMap.remove(position);
									}
								}
							}

						}else{
							packingInfos.remove(userOrderInfo.getOrderId()+userOrderProductInfo.getProduct_id()+userOrderProductInfo.getAttr_id());
							for(int j=0;j<userOrderInfo.getProductList().size();j++){
								UserOrderProductInfo userOrderProductInfo = userOrderInfo.getProductList().get(j);
								if(packingInfos.get(userOrderInfo.getOrderId()+userOrderProductInfo.getProduct_id()+userOrderProductInfo.getAttr_id()) == null){
									allcheck = false;

								}
								if(j==userOrderInfo.getProductList().size()-1){
									if(allcheck){
										holder.item_all_pack.setChecked(allcheck);
										isAllCheckMap.put(position, isChecked);
									}else{
										holder.item_all_pack.setChecked(allcheck);
										isAllCheckMap.remove(position);
									}
								}
							}
						}

					}
				});
				// CompoundButton toggles before calling onClick, so isChecked is already the new
				// state here. The packing record is passed on whether the click checked or
				// unchecked the box.
				product_pack.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(product_pack.isChecked()){
							PublicUtil.showToast(mContext, R.string.packing_success);
						}
						OrderPackingInfo orderPackingInfo = new OrderPackingInfo();
						orderPackingInfo.setUser_id(userID);
						orderPackingInfo.setAttr_id(userOrderProductInfo.getAttr_id());
						orderPackingInfo.setOrderId(userOrderInfo.getOrderId());
						orderPackingInfo.setProduct_id(userOrderProductInfo.getProduct_id());
						PublicUtil.insertOrderPacking(mContext, orderPackingInfo);

					}
				});


				// Restores a packed state on rebind; otherwise the newly inflated box keeps its
				// layout state. The listener is already attached, so this call also reruns the
				// scan and can tick the order box.
				if(packingInfos.get(userOrderInfo.getOrderId()+userOrderProductInfo.getProduct_id()+userOrderProductInfo.getAttr_id()) != null){
					product_pack.setChecked(packingInfos.get(userOrderInfo.getOrderId()+userOrderProductInfo.getProduct_id()+userOrderProductInfo.getAttr_id()) == null?false:true);
				}
				holder.item_order_product.addView(productrow);

			}
			// Tags form a chain: the order box holds the product container, and the container
			// holds the position, so the click handler can recover which order it belongs to.
			holder.item_order_product.setTag(position);
			holder.item_all_pack.setTag(holder.item_order_product);
			holder.item_all_pack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LinearLayout item_order_product=(LinearLayout) v.getTag();
					int potion = (Integer) item_order_product.getTag();
					// The order box has already toggled, and its new state is the target for every
					// product row.
					if(holder.item_all_pack.isChecked()){
						PublicUtil.showToast(mContext, R.string.packing_success);
						isAllCheckMap.put(potion, true);
						// Child i matches product i because the rows were added in list order.
						for(int i=0;i<item_order_product.getChildCount();i++){
							View row=item_order_product.getChildAt(i);
							CheckBox product_pack=(CheckBox) row.findViewById(R.id.product_pack);
							UserOrderProductInfo userOrderProductInfo = userOrderInfo.getProductList().get(i);
							packingInfos.put(userOrderInfo.getOrderId()+userOrderProductInfo.getProduct_id()+userOrderProductInfo.getAttr_id(), true);
							// A record is built only for rows whose state actually changes. The
							// setChecked that follows fires the row listener, which recomputes the
							// order box.
							if(!(product_pack.isChecked())){
								OrderPackingInfo orderPackingInfo = new OrderPackingInfo();
								orderPackingInfo.setUser_id(userID);
								orderPackingInfo.setAttr_id(userOrderProductInfo.getAttr_id());
								orderPackingInfo.setOrderId(userOrderInfo.getOrderId());
								orderPackingInfo.setProduct_id(userOrderProductInfo.getProduct_id());
								PublicUtil.insertOrderPacking(mContext, orderPackingInfo);
							}

							product_pack.setChecked(true);

						}
					}else{
						// Mirrors the packed branch: keys are removed, and records are built only
						// for rows that were checked.
						isAllCheckMap.remove(potion);
						for(int i=0;i<item_order_product.getChildCount();i++){
							View row=item_order_product.getChildAt(i);
							CheckBox product_pack=(CheckBox) row.findViewById(R.id.product_pack);
							UserOrderProductInfo userOrderProductInfo = userOrderInfo.getProductList().get(i);
							packingInfos.remove(userOrderInfo.getOrderId()+userOrderProductInfo.getProduct_id()+userOrderProductInfo.getAttr_id());
							if(product_pack.isChecked()){
								OrderPackingInfo orderPackingInfo = new OrderPackingInfo();
								orderPackingInfo.setUser_id(userID);
								orderPackingInfo.setAttr_id(userOrderProductInfo.getAttr_id());
								orderPackingInfo.setOrderId(userOrderInfo.getOrderId());
								orderPackingInfo.setProduct_id(userOrderProductInfo.getProduct_id());
								PublicUtil.insertOrderPacking(mContext, orderPackingInfo);
							}

							product_pack.setChecked(false);

						}
					}

				}
			});
			Log.e("打包状态",String.valueOf(isAllCheckMap.get(position) != null));
			// Runs after the product rows, so the value from isAllCheckMap overrides whatever the
			// row listeners set while restoring. A programmatic setChecked does not trigger the
			// click listener above.
			holder.item_all_pack.setChecked(isAllCheckMap.get(position) == null?false:true);
			// The expected date travels as the tag and becomes the picker's initial time.
			holder.item_onclick_shipped.setTag(userOrderInfo.getExpectDate());
			holder.item_onclick_shipped.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String time=(String) v.getTag();

					showSelectTime(time,userOrderInfo.getOrderId());
				}
			});
			// Both phone views dial the same terminal number.
			holder.item_big_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PublicUtil.callPhone(mContext, userOrderInfo.getTerPhone());

				}
			});
			holder.item_small_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PublicUtil.callPhone(mContext, userOrderInfo.getTerPhone());

				}
			});

		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// With attachToRoot false, RecyclerView attaches the row itself, while the parent still
		// supplies the layout params.
		View row = myInflater.inflate(R.layout.beshipped_item, parent, false);

		return new MyViewHolder(row);
	}

	/**
	 * Looks up the card's views once per created holder, so binds can reuse them.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		public MyViewHolder(View row) {
			super(row);
			item_big_phone=(ImageView) row.findViewById(R.id.item_big_phone);
			item_name=(TextView) row.findViewById(R.id.item_name);
			item_area=(TextView) row.findViewById(R.id.item_area);
			item_ordernum=(TextView) row.findViewById(R.id.item_ordernum);
			item_placeorder_time=(TextView) row.findViewById(R.id.item_placeorder_time);
			item_expected_time=(TextView) row.findViewById(R.id.item_expected_time);
			item_order_product=(LinearLayout) row.findViewById(R.id.item_order_product);
			item_small_phone=(LinearLayout) row.findViewById(R.id.item_small_phone);
			item_onclick_shipped=(TextView) row.findViewById(R.id.item_onclick_shipped);
			item_all_pack=(CheckBox) row.findViewById(R.id.item_all_pack);
		}
		ImageView item_big_phone;
		TextView item_name;
		TextView item_area;
		TextView item_ordernum;
		TextView item_placeorder_time;
		TextView item_expected_time;
		LinearLayout item_order_product;
		LinearLayout item_small_phone;
		TextView item_onclick_shipped;
		CheckBox item_all_pack;
		int position;

	}
}
