/*
 * Runs the distributor dashboard: it loads the account profile, shows a panel chosen by the
 * store's audit status, and for approved stores draws a line chart from a store report. onCreate
 * builds the views and wires one shared click listener, then requests the profile if the network
 * is up. Both network replies are handed as raw strings to mHandler, which parses them and updates
 * the views; a profile success calls initData, which for an approved store starts the report
 * request, and that reply feeds lineView. The pause flag makes each resume that follows a pause
 * reload the profile. Two back presses within three seconds, timed by HideClick, close the whole
 * app.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.frozenmallselling.MyApplication;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.AccountAuditActivity;
import com.galdarix.frozenmallselling.activity.LoginActivity;
import com.galdarix.frozenmallselling.activity.base.ActivityCollector;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.chart.LineView;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.ErweimaDialog;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.DistributorUserInfo;
import com.galdarix.frozenmallselling.vo.ReportInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 经销商主页
 */
public class DistributorActivity extends BaseActivity {

	/**
	 * initView divides this by fixed reference widths to size its layouts, so onCreate must set it
	 * before calling initView.
	 */
	public static int deviceWidth = 0;
	private CustomProgressDialog mSVProgressHUD; // 加载框

	private LinearLayout maincontent;
	private RelativeLayout loading;
	private Button wifibtn;

	private RelativeLayout store_manage_lv;		// 店铺管理
	private RelativeLayout product_manage_lv;	// 产品管理
	private RelativeLayout region_manage_lv;	// 区域管理
	private RelativeLayout order_manage_lv;		// 订单管理
	private RelativeLayout customer_manage_lv;	// 客户管理
	private RelativeLayout data_statistics_lv;	// 数据统计

	private TextView titletv;
	private ImageButton erweimaBtn;			// 右上角二维码显示
	private TextView previewBtn;			// 预览 / 退出账号

	private LinearLayout account_lv;
	private TextView store_name;			// 供应商名称
	private TextView store_account;			// 账户余额
	private Button beshipped_num;			// 待发货订单数量
	private RelativeLayout lv_beshipped;	// 待发货管理
	private RelativeLayout lv_upload;		// 产品上传
	private RelativeLayout lv_coupon;		// 优惠券管理
	public RelativeLayout.LayoutParams relalpAccountlv, relalpErweimalv;

	private LinearLayout lv_content, lv_nocontent;
	private TextView nocontent_title, nocontent_content;

	private LineView lineView;

	/**
	 * Set to 1 by onPause and reset by onResume when it reloads the profile; onCreate sets it to
	 * 0, so the first resume does not send a second profile request.
	 */
	private int pause = 0;
	private Context mContext = null;
	/**
	 * Number of x-axis labels on the chart; initView fills them as "1" to "7".
	 */
	private int bottomTextCount = 7;
	private SharedPreferences userSp = null;

	/**
	 * Each successful report reply appends its entries here.
	 */
	private List<ReportInfo> reportInfos = new ArrayList<ReportInfo>();// 店铺报表list

	/**
	 * Stays null until the first successful profile reply; the rightbtn case checks for null
	 * before reading it.
	 */
	private DistributorUserInfo userInfo;
	/**
	 * receive and balance are read only for an approved store; for other statuses they keep their
	 * earlier values, 0 at start.
	 */
	private int receive = 0;
	private double balance = 0;
	/**
	 * Scale factors passed to lineView; each fee is divided by feeAverage and cut to an int for
	 * the plotted point, so a fee of 2500.0 plots as 2.
	 */
	private double numAverage = 1;// 数量平均数
	private double feeAverage = 1000;// 费用平均数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distributor);

		mContext = this;
		deviceWidth = getResources().getDisplayMetrics().widthPixels;
		mSVProgressHUD = new CustomProgressDialog(mContext);
		// This file holds the login state that getUserData reads and logout clears.
		userSp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
		pause = 0;

		initView();
		initListener();
		// With no network the loading panel is shown instead, and its wifibtn repeats this same
		// check.
		if (PublicUtil.NetWorkStatus(this)) {
			maincontent.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			getUserData();
		} else {
			maincontent.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
		}
	}

	public void initView() {

		store_name = (TextView) findViewById(R.id.store_name);
		store_account = (TextView) findViewById(R.id.store_account);

		account_lv = (LinearLayout) findViewById(R.id.account_lv);
		// Sizes the account strip against a 780-wide reference with integer division; on a 1080 px
		// screen the width is 1080*691/780 = 956 and the height 1080*102/780 = 141.
		relalpAccountlv = new RelativeLayout.LayoutParams(
				(deviceWidth * 691) / 780, (deviceWidth * 102) / 780);
		relalpAccountlv.topMargin = 15;
		relalpAccountlv.addRule(RelativeLayout.CENTER_HORIZONTAL);
		account_lv.setLayoutParams(relalpAccountlv);

		lv_beshipped = (RelativeLayout) findViewById(R.id.lv_beshipped);
		lv_upload = (RelativeLayout) findViewById(R.id.lv_upload);
		beshipped_num = (Button) findViewById(R.id.beshipped_num);

		// The QR button is a square of 3/60 of the screen width, so 54 px on a 1080 px screen.
		relalpErweimalv = new RelativeLayout.LayoutParams(
				(deviceWidth * 3) / 60, (deviceWidth * 3) / 60);
		relalpErweimalv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relalpErweimalv.addRule(RelativeLayout.CENTER_VERTICAL);
		relalpErweimalv.rightMargin = 42;

		previewBtn = (TextView) findViewById(R.id.lefttv);// 预览 / 退出账号
		previewBtn.setVisibility(View.VISIBLE);
		erweimaBtn = (ImageButton) findViewById(R.id.rightbtn);// 二维码
		erweimaBtn.setBackgroundResource(R.drawable.ewm);
		titletv = (TextView) findViewById(R.id.titletv);

		erweimaBtn.setVisibility(View.VISIBLE);
		erweimaBtn.setOnClickListener(onClickListener);
		previewBtn.setOnClickListener(onClickListener);

		titletv.setText(getString(R.string.app_name));
		erweimaBtn.setLayoutParams(relalpErweimalv);

		maincontent = (LinearLayout) findViewById(R.id.content);
		loading = (RelativeLayout) findViewById(R.id.loading);
		wifibtn = (Button) findViewById(R.id.wifibtn);

		store_manage_lv = (RelativeLayout) findViewById(R.id.store_manage_lv);
		product_manage_lv = (RelativeLayout) findViewById(R.id.product_manage_lv);
		region_manage_lv = (RelativeLayout) findViewById(R.id.region_manage_lv);
		order_manage_lv = (RelativeLayout) findViewById(R.id.order_manage_lv);
		customer_manage_lv = (RelativeLayout) findViewById(R.id.customer_manage_lv);
		data_statistics_lv = (RelativeLayout) findViewById(R.id.data_statistics_lv);
		lv_coupon = (RelativeLayout) findViewById(R.id.lv_coupon);

		lineView = (LineView) findViewById(R.id.line_view);

		// Labels the x-axis "1" to "7", one per point.
		ArrayList<String> bottomTextList = new ArrayList<String>();
		// 模拟x轴坐标数据
		for (int i = 0; i < bottomTextCount; i++) {
			bottomTextList.add(String.valueOf(i + 1));
		}
		lineView.setBottomTextList(bottomTextList);
		lineView.setDrawDotLine(true);// 是否显示虚线
		lineView.setShowPopup(3);// popup样式

		lv_content = (LinearLayout) findViewById(R.id.lv_content);
		lv_nocontent = (LinearLayout) findViewById(R.id.lv_nocontent);
		nocontent_title = (TextView) findViewById(R.id.nocontent_title);
		nocontent_content = (TextView) findViewById(R.id.nocontent_content);
		// Both panels stay hidden until initData picks one from the store status.
		lv_content.setVisibility(View.GONE);
		lv_nocontent.setVisibility(View.GONE);
	}

	/**
	 * Fills the header and switches the body by store status. Only an approved store loads the
	 * report. That path keeps the progress dialog open until the report reply arrives; the other
	 * statuses close it here. The previewBtn tag chooses the action of the top-left button: "1"
	 * opens the preview, "0" logs out; until a profile has loaded it has no tag and does nothing.
	 */
	public void initData() {
		beshipped_num.setText(receive + "");
		store_name.setText(userInfo.getSup_name());
		store_account.setText(getResources().getString(
				R.string.account_balance)
				+ PublicUtil.showBigDecimal(balance));
		// A status matching none of the four branches leaves both panels hidden and the progress
		// dialog open.
		if (userInfo.getStore_status().equals(
				Constants.STORE_STATUS_AUDIT_SUCCESS)) {
			lv_content.setVisibility(View.VISIBLE);
			lv_nocontent.setVisibility(View.GONE);
			erweimaBtn.setVisibility(View.VISIBLE);
			previewBtn.setText(getString(R.string.preview));
			previewBtn.setTag("1");
			getUserReport();
		} else if (userInfo.getStore_status().equals(
				Constants.STORE_STATUS_NOT_AUDITED)) {// 未审核
			lv_content.setVisibility(View.GONE);
			lv_nocontent.setVisibility(View.VISIBLE);
			nocontent_title.setText(mContext
					.getString(R.string.user_nocontent_title1));
			nocontent_content.setText(mContext
					.getString(R.string.user_nocontent_content1));
			erweimaBtn.setVisibility(View.GONE);
			previewBtn.setText(getString(R.string.exit));
			previewBtn.setTag("0");
			mSVProgressHUD.dismiss();
		} else if (userInfo.getStore_status().equals(
				Constants.STORE_STATUS_AUDIT)) {// 审核中
			lv_content.setVisibility(View.GONE);
			lv_nocontent.setVisibility(View.VISIBLE);
			nocontent_title.setText(mContext
					.getString(R.string.user_nocontent_title2));
			nocontent_content.setText(mContext
					.getString(R.string.user_nocontent_content2));
			erweimaBtn.setVisibility(View.GONE);
			previewBtn.setText(getString(R.string.exit));
			previewBtn.setTag("0");
			mSVProgressHUD.dismiss();
		} else if (userInfo.getStore_status().equals(
				Constants.STORE_STATUS_AUDIT_NOT_PASSED)) {// 审核未通过
			lv_content.setVisibility(View.GONE);
			lv_nocontent.setVisibility(View.VISIBLE);
			nocontent_title.setText(mContext
					.getString(R.string.user_nocontent_title3));
			nocontent_content.setText(mContext
					.getString(R.string.user_nocontent_content3));
			// Unlike the two branches above, this one leaves the QR button's visibility as it was.
			previewBtn.setText(getString(R.string.exit));
			previewBtn.setTag("0");
			mSVProgressHUD.dismiss();
		}
	}

	// 获取个人信息
	public void getUserData() {
		// The handler closes this dialog on failure, on a non-success code, on a parse error and
		// in initData for unapproved stores; an approved store keeps it open until the report
		// reply arrives.
		mSVProgressHUD.show();
		// Sends the saved userId as createUser, or an empty string if none is saved.
		RequestBody formBody = new FormBody.Builder().add("createUser",
				userSp.getString("userId", "")).build();
		Log.e("DistributorLog",
				"====获取个人信息===" + Constants.URL_MYINFO + "&createUser="
						+ userSp.getString("userId", ""));
		Request request = new Request.Builder()
				.url(Constants.URL_MYINFO).post(formBody).build();
		// The callbacks do no view work; they post the body or an error code to mHandler, which
		// updates the views on the thread it was created on.
		HttpRestClient.enqueue(request, new Callback() {

			@Override
			public void onResponse(Call arg0, Response response) {
				try {
					String result = response.body().string();

					Message message = new Message();
					message.obj = result;
					message.what = 1;
					mHandler.sendMessage(message);

					Log.e("DistributorLog", "====返回=成功===" + result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-2);
					Log.e("DistributorLog", "====返回===失败==");
				}
			}

			@Override
			public void onFailure(Call arg0, IOException exception) {
				mHandler.sendEmptyMessage(-2);
				Log.e("DistributorLog", "====返回===失败==");

			}

		});
	}

	// 获取店铺报表
	public void getUserReport() {
		// Reads the store id from userInfo, so this may only run after a profile has loaded;
		// initData is its only caller.
		RequestBody formBody = new FormBody.Builder().add("supId",
				userInfo.getStore_id()).build();
		Log.e("DistributorLog",
				"====店铺报表===" + Constants.URL_SUPPLIERBASEREPORT + "&supId="
						+ userInfo.getStore_id());
		Request request = new Request.Builder()
				.url(Constants.URL_SUPPLIERBASEREPORT).post(formBody).build();
		HttpRestClient.enqueue(request, new Callback() {

			@Override
			public void onResponse(Call arg0, Response response) {
				try {
					String result = response.body().string();

					Message message = new Message();
					message.obj = result;
					message.what = 2;
					mHandler.sendMessage(message);

					Log.e("DistributorLog", "====返回=成功===" + result);
				} catch (IOException e) {
					e.printStackTrace();
					// The report's failure code is -1, which closes the dialog and shows a toast
					// but, unlike -2, keeps the dashboard visible.
					mHandler.sendEmptyMessage(-1);
					Log.e("DistributorLog", "====返回===失败==");
				}
			}

			@Override
			public void onFailure(Call arg0, IOException exception) {
				mHandler.sendEmptyMessage(-1);
				Log.e("DistributorLog", "====返回===失败==");

			}

		});
	}

	/**
	 * All tiles share one listener that dispatches on view id; initView registers the QR and
	 * top-left buttons to it as well.
	 */
	public void initListener() {
		lv_beshipped.setOnClickListener(onClickListener);
		lv_upload.setOnClickListener(onClickListener);
		store_manage_lv.setOnClickListener(onClickListener);
		product_manage_lv.setOnClickListener(onClickListener);
		region_manage_lv.setOnClickListener(onClickListener);
		order_manage_lv.setOnClickListener(onClickListener);
		customer_manage_lv.setOnClickListener(onClickListener);
		data_statistics_lv.setOnClickListener(onClickListener);
		account_lv.setOnClickListener(onClickListener);
		lv_nocontent.setOnClickListener(onClickListener);
		wifibtn.setOnClickListener(onClickListener);
		lv_coupon.setOnClickListener(onClickListener);
	}

	/**
	 * Each click builds a fresh Intent, and each case fills it in before starting the screen.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			Intent intent = new Intent();
			switch (view.getId()) {
			case R.id.lv_beshipped:// 待发货管理
				intent.setClass(DistributorActivity.this,
						BeshippedActivity.class);
				startActivity(intent);
				break;
			case R.id.lv_upload:// 产品上传
				// Clears saved image data before opening the upload screen; the audit cases below
				// do the same.
				PublicUtil.clearImgData(mContext);
				intent.setClass(DistributorActivity.this,
						UploadProductActivity.class);
				startActivity(intent);
				break;
			case R.id.lv_coupon:// 优惠券管理
				intent.setClass(DistributorActivity.this,
						CouponManageActivity.class);
				startActivity(intent);
				break;
			case R.id.order_manage_lv:// 订单管理
				// The order screen is told it was opened from the distributor side.
				intent.putExtra("type", "distributor");
				intent.setClass(DistributorActivity.this,
						OrderManageActivity.class);
				startActivity(intent);
				break;
			case R.id.product_manage_lv:// 产品管理
				intent.setClass(DistributorActivity.this,
						ProductManageActivity.class);
				startActivity(intent);
				break;
			case R.id.store_manage_lv:// 店铺管理
				intent.setClass(DistributorActivity.this,
						StoreManageActivity.class);
				startActivity(intent);
				break;
			case R.id.region_manage_lv:// 区域管理
				intent.setClass(DistributorActivity.this,
						RegionManageActivity.class);
				startActivity(intent);
				break;
			case R.id.customer_manage_lv:// 客户管理
				intent.setClass(DistributorActivity.this,
						CustomerManageActivity.class);
				startActivity(intent);
				break;
			case R.id.data_statistics_lv:// 数据统计
				intent.setClass(DistributorActivity.this,
						DataStatisticsActivity.class);
				startActivity(intent);
				break;
			case R.id.account_lv:
				intent.setClass(DistributorActivity.this,
						AccountManageActivity.class);
				startActivity(intent);
				break;
			// Only the not-audited and not-passed statuses open the audit form; the approved and
			// under-review branches do nothing.
			case R.id.lv_nocontent:
				if (userInfo.getStore_status().equals(
						Constants.STORE_STATUS_AUDIT_SUCCESS)) {
				} else if (userInfo.getStore_status().equals(
						Constants.STORE_STATUS_NOT_AUDITED)) {// 未审核
					PublicUtil.clearImgData(mContext);
					intent.setClass(DistributorActivity.this,
							AccountAuditActivity.class);
					startActivity(intent);
				} else if (userInfo.getStore_status().equals(
						Constants.STORE_STATUS_AUDIT)) {// 审核中
				} else if (userInfo.getStore_status().equals(
						Constants.STORE_STATUS_AUDIT_NOT_PASSED)) {// 审核未通过
					PublicUtil.clearImgData(mContext);
					intent.setClass(DistributorActivity.this,
							AccountAuditActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.wifibtn:
				// Retry from the loading panel repeats onCreate's network check and, if online,
				// reloads the profile.
				if (PublicUtil.NetWorkStatus(DistributorActivity.this)) {
					maincontent.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
					getUserData();
				} else {
					maincontent.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.lefttv:
				// Comparing with "1".equals copes with a null tag, which falls through both
				// branches before any profile has loaded.
				if ("1".equals(previewBtn.getTag())) {// 预览
					intent.putExtra("storeid", userInfo.getStore_id());
					intent.putExtra("preview", true);
					intent.setClass(DistributorActivity.this,
							StoreDetailsActivity.class);
					startActivity(intent);
				} else if (previewBtn.getTag() != null) {// 退出账号
					// Element 0 of the returned list is cast to the dialog and both buttons cancel
					// it; element 1 logs out and element 2 only closes.
					final List<Object> dialogButtons = PublicUtil
							.showTwoButtonDialog(DistributorActivity.this,
									R.string.account_eixt);
					((View) dialogButtons.get(1))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									((AlertDialog) dialogButtons.get(0))
											.cancel();
									// Blanks five login keys, storeAddress among them although the
									// profile reply never writes it; commit writes them at once
									// before the login screen starts.
									SharedPreferences.Editor editor = userSp.edit();
									editor.putString("userId", "");
									editor.putString("storeStatus", "");
									editor.putString("storeType", "");
									editor.putString("storeId", "");
									editor.putString("storeAddress", "");
									editor.commit();
									Intent loginIntent = new Intent();
									loginIntent.setClass(DistributorActivity.this,
											LoginActivity.class);
									startActivity(loginIntent);
									finish();
								}
							});
					((View) dialogButtons.get(2))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									((AlertDialog) dialogButtons.get(0))
											.cancel();
								}
							});
				}
				break;
			case R.id.rightbtn:
				// The QR dialog opens only when a profile has loaded and its QR code is not empty.
				if (userInfo != null) {
					if (userInfo.getQr_code() != null
							&& !userInfo.getQr_code().equals("")) {
						ErweimaDialog.showAddCoprsDialog(
								userInfo.getQr_code(), mContext);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * what codes: 1 is the profile body, 2 the report body, -2 a profile failure, -1 a report
	 * failure.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// The reply is nested: ATTRIBUTES holds a string that is parsed again to reach
					// RETURNCODE, and on success USER and INFO are strings parsed again into their
					// own objects.
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (returnCode == Constants.SUCCESS) {
						String user = jsonAttr.getString(Constants.USER);
						String info = jsonAttr.getString(Constants.INFO);
						JSONObject jsonUser = new JSONObject(user);
						JSONObject jsonStore = new JSONObject(info);
						userInfo = new DistributorUserInfo();
						userInfo.jsonDecoder(jsonUser);
						userInfo.jsonStore(jsonStore);
						// A null status throws here; the catch below then shows the loading panel
						// and closes the dialog.
						if (userInfo.getStore_status().equals(
								Constants.STORE_STATUS_AUDIT_SUCCESS)) {
							receive = jsonAttr.getInt(Constants.RECEIVE);
							balance = jsonAttr.getDouble(Constants.BALANCE);
						}
						// Saves four values from the reply into the "user" preferences;
						// storeAddress is left as it was.
						SharedPreferences.Editor editor = userSp.edit();
						editor.putString("userId", userInfo.getId());
						editor.putString("storeStatus",
								userInfo.getStore_status());
						editor.putString("storeType", userInfo.getStore_type());
						editor.putString("storeId", userInfo.getStore_id());
						editor.commit();

						// Must follow the userInfo assignment, since initData reads it and may
						// start the report request.
						initData();

						Constants.mainRefresh = false;
						maincontent.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
					} else if (returnCode == Constants.USER_ERROR) {// 非法用户
						Intent intent = new Intent();
						intent.setClass(DistributorActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					} else {
						maincontent.setVisibility(View.GONE);
						loading.setVisibility(View.VISIBLE);
						mSVProgressHUD.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					maincontent.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
					mSVProgressHUD.dismiss();
				}
				break;
			case 2:
				// Closed before parsing, so the dialog goes away even when the reply is malformed.
				mSVProgressHUD.dismiss();
				try {
					JSONObject json = new JSONObject(msg.obj.toString());

					String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (returnCode == Constants.SUCCESS) {// 成功

						String respOrderList = jsonAttr.getString(Constants.LIST);
						JSONArray jsonOrderList = new JSONArray(respOrderList);
						if (jsonOrderList != null) {
							// An empty list leaves the chart as it was.
							if (jsonOrderList.length() > 0) {

								ArrayList<Integer> dataList;
								ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();

								ArrayList<Double> dataRealList;
								ArrayList<ArrayList<Double>> dataRealLists = new ArrayList<ArrayList<Double>>();

								dataList = new ArrayList<Integer>();
								dataRealList = new ArrayList<Double>();

								// Builds one series: each fee is divided by feeAverage and
								// truncated, so 1999.0 gives 1, while the exact fee goes into the
								// parallel list at the same index.
								for (int i = 0; i < jsonOrderList.length(); i++) {
									ReportInfo reportInfo = new ReportInfo();
									reportInfo.jsonDecoder(jsonOrderList
											.getJSONObject(i));
									reportInfos.add(reportInfo);
									dataList.add((int) (reportInfo.getBalanfee() / feeAverage));
									dataRealList.add(reportInfo.getBalanfee());
								}
								dataLists.add(dataList);
								dataRealLists.add(dataRealList);
								// The chart receives the scaled series, both averages and the
								// exact values, each wrapped as the only series in its list.
								lineView.setDataList(dataLists, numAverage, feeAverage, dataRealLists);

							}
						}
					}
				} catch (Exception e) {
					// Parse errors are only logged; the dialog was already closed above.
					e.printStackTrace();
				}
				break;
			case -1:
				mSVProgressHUD.dismiss();
				PublicUtil.showToast(mContext, R.string.timeout);
				break;
			case -2:
				mSVProgressHUD.dismiss();
				PublicUtil.showToast(mContext, R.string.timeout);
				// Unlike -1, a profile failure swaps to the loading panel so wifibtn can retry.
				maincontent.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after every pause, so coming back from a child screen reloads the profile, the
		// pending count and the balance.
		if (pause == 1) {
			pause = 0;
			getUserData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		pause = 1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// A repeat count of 0 ignores auto-repeat from a held key. The first press shows a toast
		// and starts a HideClick that holds sIsAlive at 1 for three seconds; a second press in
		// that window sees it at 1 or more and ends every activity and the process. Returning true
		// consumes the key either way.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (HideClick.sIsAlive >= 1) {
				ActivityCollector.finishAll();
				MyApplication.exit();
				System.exit(0);
			} else {
				Toast.makeText(mContext, R.string.main_exit, Toast.LENGTH_LONG).show();
			}
			HideClick hideClick = new HideClick();
			hideClick.start();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Times the double-press window: pressing at 0 s holds the counter at 1 until 3 s, so a press
	 * at 2 s exits and a press at 4 s only shows the toast again.
	 */
	static class HideClick extends Thread {
		public static volatile int sIsAlive = 0;

		public void run() {
			sIsAlive++;
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Decrements only while positive, so the counter never drops below 0.
			if (sIsAlive > 0) {
				--sIsAlive;
			}
			super.run();
		}
	}
}
