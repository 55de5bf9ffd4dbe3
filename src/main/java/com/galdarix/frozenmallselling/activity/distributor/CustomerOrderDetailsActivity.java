/*
 * Loads one order's details from the server when the screen opens, fills the views from the first
 * order in the reply, and offers an action button whose meaning depends on the order status.
 * Network callbacks run off the main thread and hand their results to the shared handler as
 * message codes: 1 carries the details reply, 2 the confirm-receipt reply, and -1 a failure. The
 * handler also receives code 15, read as the shipping result. A successful confirm or ship calls
 * doOrderDetails again, so the screen is rebuilt from fresh server data. The order id always comes
 * from the "orderId" intent extra, and the user and store ids come from the "user" shared
 * preferences.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicRequest;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.view.PercentLinearLayout;
import com.galdarix.frozenmallselling.view.PercentRelativeLayout;
import com.galdarix.frozenmallselling.view.timepicker.TimePickerView;
import com.galdarix.frozenmallselling.vo.OrderDetailsBean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so onClick tells the buttons apart by view id.
 */
public class CustomerOrderDetailsActivity extends BaseActivity implements View.OnClickListener{
	private Context mContext = null;
	private TextView tv_order_num  ;
	private TextView tv_order_down_time  ;
	private TextView tv_send_time  ;
	private TextView tv_pay_way  ;
	private TextView tv_array_time  ;
	private TextView tv_shop_name  ;
	private ImageButton ib_call_seller  ;
	private TextView tv_sub_money  ;
	private TextView tv_all_money  ;
	private TextView tv_hope_array_time;
	private TextView tv_remark  ;
	private PercentLinearLayout ll_product  ;
	private Button btn_evaluate ;
	private ImageButton ib_back ;
	private ScrollView myscrollview = null ;
	private TextView tv_privilege = null ;
	private CustomProgressDialog mSVProgressHUD  ;
	private TextView tv_order_details_shop_address = null  ;
	private PercentRelativeLayout item_discount_lv = null ;
	/**
	 * Set by initData and read by onClick. It is null until a details reply has been parsed, or
	 * when the reply held no usable order, and the click handlers test for that.
	 */
	private OrderDetailsBean.OrderDetailsProduct orderDetailsProduct;
	private TextView tv_order_details_pay_b;
	private TextView tv_order_details_pay_s;
	/**
	 * Replaced by a new picker on each ship click. onKeyDown checks it so that the back key closes
	 * an open picker before it closes the screen.
	 */
	public TimePickerView pvTime;
	/**
	 * Static and written in onCreate. It is passed to the time picker as its width.
	 */
	public static int deviceWidth ;			//屏幕宽度
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details_layout) ;
		mContext = this ;

		// Must exist before doOrderDetails runs, because that method shows the dialog at once and
		// the handler later dismisses it.
		mSVProgressHUD = new CustomProgressDialog(this);

		//获取屏幕宽度
		deviceWidth = getResources().getDisplayMetrics().widthPixels;
		// Views are looked up first because the listeners and the handler's callbacks both use
		// these fields. Registering listeners or starting the request before this would hit null
		// fields.
		initView() ;
		initListener() ;
		doOrderDetails() ;

	}
	/**
	 * 初始化控件
	 */
	public void initView(){
		myscrollview = (ScrollView) findViewById(R.id.myscrollview);
		ll_product = (PercentLinearLayout) findViewById(R.id.ll_order_details_list) ;
		btn_evaluate = (Button) findViewById(R.id.btn_order_details_evaluate) ;
		ib_back = (ImageButton) findViewById(R.id.ib_order_details_back) ;
		tv_order_num = (TextView) findViewById(R.id.tv_order_details_num) ;
		tv_order_down_time = (TextView) findViewById(R.id.tv_order_details_down_time) ;
		tv_send_time = (TextView) findViewById(R.id.tv_order_detils_send_time) ;
		tv_pay_way = (TextView) findViewById(R.id.tv_order_details_pay) ;
		tv_array_time = (TextView) findViewById(R.id.tv_order_details_array_time) ;
		tv_shop_name = (TextView) findViewById(R.id.tv_order_details_shop_name) ;
		ib_call_seller = (ImageButton) findViewById(R.id.btn_order_details_call_seller) ;
		tv_sub_money = (TextView) findViewById(R.id.tv_order_details_pay_sub_money) ;
		tv_all_money = (TextView) findViewById(R.id.tv_order_details_money) ;
		tv_hope_array_time = (TextView) findViewById(R.id.tv_order_details_hope_send_time) ;
		tv_remark = (TextView) findViewById(R.id.tv_order_details_remark) ;
		tv_privilege = (TextView) findViewById(R.id.tv_order_details_privilege) ;
		tv_order_details_shop_address = (TextView) findViewById(R.id.tv_order_details_shop_address);
		item_discount_lv = (PercentRelativeLayout)findViewById(R.id.item_discount_lv);

		tv_order_details_pay_s = (TextView) findViewById(R.id.tv_order_details_pay_s);
		tv_order_details_pay_b = (TextView) findViewById(R.id.tv_order_details_pay_b);
	}
	/**
	 * 给控件初始化数据
	 * @param orderDetailsProduct
	 */
	public void initData(OrderDetailsBean.OrderDetailsProduct orderDetailsProduct){
		this.orderDetailsProduct = orderDetailsProduct;
		// An order with no product lines counts as a failed load, just as a null order does. Only
		// the toast is shown, and the views keep whatever they held before.
		if(orderDetailsProduct != null && orderDetailsProduct.products != null && orderDetailsProduct.products.size() != 0){
			// Every missing text field becomes an empty string, except the send date. When there
			// is no send date, its view shows the "not sent" resource string instead.
			tv_order_num.setText(orderDetailsProduct.orderId != null ? orderDetailsProduct.orderId : "");
			tv_order_down_time.setText(orderDetailsProduct.createDate != null ? orderDetailsProduct.createDate:"");
			tv_send_time.setText(orderDetailsProduct.sendDate != null ? orderDetailsProduct.sendDate:getResources().getString(R.string.order_details_notSend));
			tv_pay_way.setText(orderDetailsProduct.payWay != null ? orderDetailsProduct.payWay : "");
			tv_array_time.setText(orderDetailsProduct.prepareDate != null ? orderDetailsProduct.prepareDate : "");
			tv_shop_name.setText(orderDetailsProduct.terName != null ? orderDetailsProduct.terName : "");
			tv_hope_array_time.setText(orderDetailsProduct.expectDate != null ? orderDetailsProduct.expectDate : "");
			tv_remark.setText(orderDetailsProduct.remark != null? orderDetailsProduct.remark : "");
			tv_order_details_shop_address.setText(orderDetailsProduct.terAddress != null? orderDetailsProduct.terAddress : "");
			tv_all_money.setText(orderDetailsProduct.fee != null ? orderDetailsProduct.fee : "");


			if (orderDetailsProduct.status.equals(Constants.ORDER_STATUS_RECEIPT)) {
				btn_evaluate.setVisibility(View.VISIBLE);
				btn_evaluate.setText(getResources().getString(
						R.string.order_details_goEvaluate));
			} else if (orderDetailsProduct.status.equals(Constants.ORDER_STATUS_WAITRECEIPT)) {
				btn_evaluate.setVisibility(View.VISIBLE);
				btn_evaluate.setText(getResources().getString(
						R.string.order_details_getProducts));
			} else {
				btn_evaluate.setVisibility(View.GONE);
				btn_evaluate.setText("");
			}

			if (orderDetailsProduct.status.equals(Constants.ORDER_STATUS_BESHIPPED)) {
				btn_evaluate.setText(mContext.getResources().getString(R.string.onclick_shipped));
				btn_evaluate.setVisibility(View.VISIBLE);
			} else {
				btn_evaluate.setVisibility(View.GONE);
				btn_evaluate.setText("");
			}

			// Clears the rows from any earlier load. Without it, the reload after a confirm or a
			// ship would add the product rows a second time.
			ll_product.removeAllViews();
			for(int i = 0 ; i < orderDetailsProduct.products.size() ; i ++){
				View view = View.inflate(mContext, R.layout.order_verify_product_item_layout, null) ;
				TextView tv_product_name = (TextView) view.findViewById(R.id.tv_order_verify_item_name) ;
				TextView tv_product_num = (TextView) view.findViewById(R.id.tv_order_verify_item_num) ;
				TextView tv_product_price = (TextView) view.findViewById(R.id.tv_order_verify_item_price) ;

				// The title and attribute are joined by four spaces, and either one shows as empty
				// when null. A title "Fish" with attribute "1kg" shows as "Fish    1kg".
				tv_product_name.setText((orderDetailsProduct.products.get(i).product_title != null ? orderDetailsProduct.products.get(i).product_title : "") + "    " + (orderDetailsProduct.products.get(i).product_attr != null ? orderDetailsProduct.products.get(i).product_attr : ""));
				// The quantity is shown with an "x " prefix, so a count of 3 reads "x 3".
				tv_product_num.setText("x "+orderDetailsProduct.products.get(i).product_num);
				tv_product_price.setText(orderDetailsProduct.products.get(i).product_price != null ? orderDetailsProduct.products.get(i).product_price : "");

				ll_product.addView(view);
			}

			// No discount name means the whole discount row is hidden. The early return also skips
			// the amount views below, so they keep the visibility they had before.
			if (orderDetailsProduct.discountName == null || orderDetailsProduct.discountName.equals("")) {
				item_discount_lv.setVisibility(View.GONE);
				return;
			}
			tv_privilege.setText(orderDetailsProduct.discountName);
			item_discount_lv.setVisibility(View.VISIBLE);
			// A zero discount hides the amount and both of its labels, even though the discount
			// name is still shown.
			if (orderDetailsProduct.discount != 0) {
				tv_sub_money.setVisibility(View.VISIBLE);
				tv_order_details_pay_s.setVisibility(View.VISIBLE);
				tv_order_details_pay_b.setVisibility(View.VISIBLE);
				tv_sub_money.setText(String.valueOf(orderDetailsProduct.discount));
			} else {
				tv_sub_money.setVisibility(View.GONE);
				tv_order_details_pay_s.setVisibility(View.GONE);
				tv_order_details_pay_b.setVisibility(View.GONE);
			}
		}else{
			Toast.makeText(mContext, getResources().getString(R.string.order_details_fails), Toast.LENGTH_SHORT).show();
		}


	}
	/**
	 * 添加控件监听事件
	 */
	public void initListener(){
		btn_evaluate.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ib_call_seller.setOnClickListener(this);
		tv_remark.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held back key act only once. The key is always consumed
		// here, so the base class never handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 按返回键时，要执行的方法
			if(pvTime != null && pvTime.isShowing()){
				pvTime.dismiss();
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_order_details_back:
				finish() ;
				break;
			case R.id.btn_order_details_call_seller:
				// Details may not have arrived yet, or the load may have failed, so calling needs
				// a loaded order.
				if (orderDetailsProduct == null) {
					Toast.makeText(mContext, getResources()
									.getString(R.string.order_details_getDataFails),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (orderDetailsProduct.terPhone != null) {
					PublicUtil.callPhone(mContext, orderDetailsProduct.terPhone);
				} else {
					Toast.makeText(
							mContext,
							getResources().getString(
									R.string.order_details_notPhoneNnumber),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tv_order_details_remark:
				final String reMake = tv_remark.getText().toString();
				// Only remarks longer than 17 characters open the dialog with the full text.
				// Tapping a shorter remark does nothing.
				if(reMake.length() > 17){
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					// The dialog is created and shown first, and then its content is replaced by
					// the inflated layout holding the remark and an OK button that closes it.
					final AlertDialog dialog = builder.create();
					dialog.show();
					View view = View.inflate(mContext, R.layout.order_details_remake_dialog_layout, null);
					TextView tv_remake = (TextView)view.findViewById(R.id.tv_remake);
					Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
					btn_ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					tv_remake.setText(reMake);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setContentView(view);
				}
				break;

			case R.id.btn_order_details_evaluate:
				if (orderDetailsProduct == null) {
					Toast.makeText(mContext, getResources()
									.getString(R.string.order_details_getDataFails),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// An order in the receipt status has no action here, so the click is ignored.
				if (orderDetailsProduct.status.equals(Constants.ORDER_STATUS_RECEIPT)) {
					return;
				}
				// Waiting-for-receipt orders are confirmed at once, with no prompt.
				if (orderDetailsProduct.status.equals(Constants.ORDER_STATUS_WAITRECEIPT)) {
					// 点击确认收货
					doConfirmReceive();
					return;
				}
				// For a shippable order, the picker opens with the expected date, and picking a
				// time may send the product.
				if (orderDetailsProduct.status.equals(Constants.ORDER_STATUS_BESHIPPED)) {
					showSelectTime(orderDetailsProduct.expectDate,orderDetailsProduct.orderId);
				}
				break;
			default:
				break;
		}

	}

	/**
	 * 选择时间
	 */
	public void showSelectTime(String time,final String orderId) {

		// A new picker is built on each call and kept in pvTime so the back key can reach it.
		pvTime = new TimePickerView(mContext, TimePickerView.Type.ALL, deviceWidth,time);

		// The picker starts at the current moment, whatever the time argument holds.
		pvTime.setTime(new Date());

		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				Date currentdate = new Date();
				// Both the current time and the chosen time are formatted to minutes and split
				// into numeric fields, so seconds are ignored. A time chosen in the same minute as
				// now counts as not early and is accepted.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String time = format.format(currentdate);
				String choose = format.format(date);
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
				// Fields are compared from year down to minute, and the first difference decides
				// the result. For example, on the same day with now at 14:30, choosing 14:29 shows
				// the "too early" toast, while choosing 14:30 or 14:31 sends the product.
				int year = Integer.valueOf(yearmonth[0]);
				int month = Integer.valueOf(yearmonth[1]);
				int dayOfMonth = Integer.valueOf(yearmonth[2]);



				int hourOfDay = Integer.valueOf(minues[0]);
				int reminute = Integer.valueOf(minues[1]);
				Log.e("current", month + "-" + dayOfMonth + " "
						+ hourOfDay + ":" + reminute);
				// 所选时间早于当前时间时提示，否则发货
				if (year > choose_year) {
					PublicUtil.showToast(mContext, R.string.order_find);

				} else if (year < choose_year) {
					// The chosen date, formatted by PublicUtil.getTime, is sent along with the
					// handler. The progress dialog is passed in as well, and the shipping result
					// is handled in case 15.
					PublicRequest.sendProduct(mSVProgressHUD, orderId, PublicUtil.getTime(date), handler);
				} else if (month > choose_month){
					PublicUtil.showToast(mContext, R.string.order_find);

				} else if (month == choose_month) {
					if (dayOfMonth > choose_dayOfMonth) {
						PublicUtil.showToast(mContext, R.string.order_find);

					} else if (dayOfMonth == choose_dayOfMonth) {
						if (hourOfDay > choose_hourOfDay) {
							PublicUtil.showToast(mContext, R.string.order_find);

						}else if (hourOfDay == choose_hourOfDay) {
							if (reminute > choose_reminute) {
								PublicUtil.showToast(mContext, R.string.order_find);

							} else {
								PublicRequest.sendProduct(mSVProgressHUD, orderId, PublicUtil.getTime(date), handler);
							}
						} else {
							PublicRequest.sendProduct(mSVProgressHUD, orderId, PublicUtil.getTime(date), handler);
						}
					} else {  //dayOfMonth < choose_dayOfMonth
						PublicRequest.sendProduct(mSVProgressHUD, orderId, PublicUtil.getTime(date), handler);
					}
				} else {//month < choose_month
					PublicRequest.sendProduct(mSVProgressHUD, orderId, PublicUtil.getTime(date), handler);
				}


				Log.e("liudanhua", PublicUtil.getTime(date));
			}
		});
		pvTime.show();
	}

	/**
	 * 查询订单详情
	 */
	private void doOrderDetails(){
		// The dialog stays up until the handler processes the -1 or 1 message.
		mSVProgressHUD.show();
		SharedPreferences userSp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Missing preferences fall back to empty strings and are still sent.
		String userID = userSp.getString("userId", "");
		String userStoreId = userSp.getString("storeId", "");
		String orderId = getIntent().getStringExtra("orderId");
		Log.e("qushucheng", "====order details====="+Constants.URL_ORDER_DETAIL+"&orderId="+orderId+"&supId="+userStoreId+"&createUser="+userID);

		// Going through String.valueOf makes a missing intent extra travel as the text "null"
		// rather than a null form value.
		RequestBody formBody = new FormBody.Builder()
				.add("orderId", String.valueOf(orderId))
				.add("supId", userStoreId)
				.add("createUser", userID)
				.build();
		Request request = new Request.Builder()
				.url(Constants.URL_ORDER_DETAIL)
				.post(formBody)
				.build();
		// The request is enqueued asynchronously, so both callbacks run on a background thread.
		// They only post messages, and the handler turns those into UI changes on the main thread.
		HttpRestClient.enqueue(request, new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A failure hides the whole scroll view in the handler, so no stale or empty
				// details stay on screen.
				handler.sendEmptyMessage(-1);
				Log.e("qushucheng", "====返回=失败===");
			}
			@Override
			public void onResponse(Call call, Response response) {
				try {
					// The HTTP status is not checked. Any body that can be read goes to case 1,
					// where the returnCode decides whether it counts as a success.
					String result = response.body().string();
					Log.e("qushucheng", "====返回=成功==="+result);
					Message message = handler.obtainMessage();
					message.obj = result;
					message.what = 1;
					handler.sendMessage(message);
					Log.e("liudanhua", "====返回=成功==="+result);

				}catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
					Log.e("liudanhua", "====返回===失败==");
				}
			}
		});


	}

	/**
	 * Confirms receipt of the current order. It sends only the order id and user id, without the
	 * store id that the details request carries.
	 */
	private void doConfirmReceive(){
		mSVProgressHUD.show();
		SharedPreferences userSp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
		String userID = userSp.getString("userId", "");
		String orderId = getIntent().getStringExtra("orderId");
		Log.e("qushucheng", "====order details====="+Constants.URL_CONFIRMRECEIVE+"&orderId="+orderId+"&createUser="+userID);

		RequestBody formBody = new FormBody.Builder()
				.add("orderId", String.valueOf(orderId))
				.add("createUser", userID)
				.build();
		Request request = new Request.Builder()
				.url(Constants.URL_CONFIRMRECEIVE)
				.post(formBody)
				.build();
		HttpRestClient.enqueue(request, new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				mSVProgressHUD.dismiss();
				PublicUtil.showToast(mContext, R.string.timeout);
			}
			@Override
			public void onResponse(Call call, Response response) {
				try {
					String result = response.body().string();
					Log.e("qushucheng", "====返回=成功==="+result);
					Message message = handler.obtainMessage();
					message.obj = result;
					// Code 2 sends the reply to the confirm branch of the handler. A body that
					// cannot be read still goes to -1, which hides the details view.
					message.what = 2;
					handler.sendMessage(message);
				}catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
					Log.e("liudanhua", "====返回===失败==");
				}
			}
		});


	}
	
	/**
	 * Created when the activity is constructed, so it handles messages on the main thread.
	 * Background callbacks and PublicRequest.sendProduct post to it.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case -1:
					mSVProgressHUD.dismiss();
					PublicUtil.showToast(mContext, R.string.timeout);
					// Hides the details for any failure code, including a failed read of a confirm
					// reply.
					myscrollview.setVisibility(View.GONE);
					break;

				case 1:
					String res = (String)msg.obj;
					Gson gson = new Gson();
					OrderDetailsBean bean = null;
					try {
						// A malformed body leaves bean null. The returnCode check below then
						// treats it as -1 and shows the failure toast.
						bean = gson.fromJson(res, OrderDetailsBean.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					// A reply that is not the order JSON, or an empty one, counts as a failure.
					int returnCode = bean != null && bean.attributes != null ? bean.attributes.returnCode : -1;
					if(returnCode == Constants.SUCCESS){
						OrderDetailsBean.OrderDetailsProduct orderDetailsProduct = null;
						// Only the first list entry is used; an empty list or a null entry leaves the
						// order null, which makes initData show the failure toast.
						if(!bean.attributes.list.isEmpty() && bean.attributes.list.get(0) != null){
							orderDetailsProduct= bean.attributes.list.get(0);
						}
						initData(orderDetailsProduct);
					}else{
						PublicUtil.showToast(mContext, R.string.order_commit_faile);
					}
					// The dialog is dismissed on both success and failure of the details load.
					mSVProgressHUD.dismiss();
					break;
				case 2:
					String result = (String)msg.obj;

					try {
						// The attributes value is read as a string and parsed again as its own
						// object before returnCode is taken. A missing key or malformed JSON
						// throws JSONException, which is only logged, and the finally block still
						// closes the dialog.
						JSONObject object = new JSONObject(result);
						String respAttributes = object.getString(Constants.ATTRIBUTES);
						JSONObject jsonAttr = new JSONObject(respAttributes);
						int code = jsonAttr.getInt(Constants.RETURNCODE);
						if(code == Constants.SUCCESS){
							// A successful confirm reloads the details, so the status and button
							// match the server.
							doOrderDetails();
						}else{
							Toast.makeText(mContext, getResources().getString(R.string.order_details_querGetProducts), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						mSVProgressHUD.dismiss();
					}

					break;
				//发送货物
				case 15:
					// The shipping result arrives as a tag string. "1" means success and triggers
					// a reload, "-1" means failure, and any other value is ignored without a
					// message.
					String operTag = msg.obj.toString();
					if (operTag.equals("1")) {
						PublicUtil.showToast(mContext, R.string.send_product_success);
						//查询订单
						doOrderDetails();
					} else if (operTag.equals("-1")) {
						PublicUtil.showToast(mContext, R.string.send_product_fail);
					}
					break;
				default:
					break;
			}
			
		};
	};
	
	
	
	
}
