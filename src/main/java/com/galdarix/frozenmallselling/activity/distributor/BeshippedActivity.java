/*
 * Lists a store's orders awaiting shipment, fetched page by page from a server, and lets the user
 * switch between all orders and only those not fully packed according to packing records held in a
 * local database. onCreate reads the store and user ids from the "user" preferences and calls
 * setData, which builds the views, loads the packing records and requests the first page. The
 * OkHttp callback runs off the UI thread and only forwards the body or a failure code to mHandler,
 * which parses the page, appends it to orderArray, filters it into ordershowArray and ends the
 * pending pull-to-refresh or load-more. pageTag, pageCont and getTag are shared paging state that
 * every refresh resets before page 1 is requested again.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrDefaultHandler;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.recyclerview.RecyclerAdapterWithHF;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.adapter.ListBeshippedAdapter;
import com.galdarix.frozenmallselling.db.DBAdapter;
import com.galdarix.frozenmallselling.db.OrderPackingInfo;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.UserOrderInfo;
import com.galdarix.frozenmallselling.vo.UserOrderProductInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 待发货页面
 */
public class BeshippedActivity extends BaseActivity {
	/**
	 * Width in pixels, set by setData before initView so the bottom bar and the adapter can use
	 * it.
	 */
	public static int deviceWidth;

	private ImageButton backbtn;
	private LinearLayout bottomlv;
	private int colorblack;
	private int colorblue;
	private LayoutInflater myInflater;
	private RecyclerAdapterWithHF mAdapter;
	// 无内容时显示
	private LinearLayout listnocontent = null;
	private TextView tvnocontent = null;
	// 全部与未装箱按钮
	private TextView showall_btn;
	private TextView unpack_btn;
	RecyclerView mRecyclerView;
	PtrClassicFrameLayout ptrClassicFrameLayout;
	@SuppressWarnings("unused")
	private int pause = 0;
	// 全部订单与当前展示的订单
	private List<UserOrderInfo> orderArray = new ArrayList<UserOrderInfo>();
	private List<UserOrderInfo> ordershowArray = new ArrayList<UserOrderInfo>();
	private ListBeshippedAdapter orderAdapter = null;
	// 分页数据刷新:当前页数
	private int pageTag = 1;
	/**
	 * Total rows received across all pages since the last reset; a multiple of Constants.ROWS
	 * means another page may exist.
	 */
	private int pageCont = 0;
	/**
	 * Stays 0 until a page with rows arrives, which tells a first load from a load-more; load-more
	 * raises it before its request and a successful page raises it again, so it equals 1 only
	 * right after the first page.
	 */
	private int getTag = 0;

	private Context mContext;
	private SharedPreferences userSp = null;
	private String storeId = "";
	private String userID = "";
	/**
	 * Keys are orderId, product id and attr id concatenated, each mapped to true for a packed
	 * product line; an absent key means that line is unpacked.
	 */
	private Map<String, Boolean> packingInfos = new HashMap<String, Boolean>();
	private Map<String, Boolean> packingOrderId = new HashMap<String, Boolean>();
	private TextView titletv;
	public RelativeLayout.LayoutParams relalpBottomlv;
	/**
	 * True shows every loaded order; false shows only orders with at least one unpacked product
	 * line. mHandler also uses it to filter each new page.
	 */
	private boolean showAll = true;
	private CustomProgressDialog mSVProgressHUD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_beshipped);

		myInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = this;
		userSp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
		mSVProgressHUD = new CustomProgressDialog(mContext);
		// Both ids default to an empty string when not stored; storeId is sent as supId and userID
		// selects the packing records.
		storeId = userSp.getString("storeId", "");
		userID = userSp.getString("userId", "");
		colorblack = mContext.getResources().getColor(R.color.customer_bottom_radio_default);
		colorblue = mContext.getResources().getColor(R.color.blue_tv_color);
		pause = 0;
		showAll = true;
		setData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (pause == 1) {
			pause = 0;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		pause = 1;
	}

	/**
	 * Function 设置数据
	 */
	public void setData() {
		// Paging is reset before the views are built, so the first request asks for page 1.
		pageTag = 1;
		pageCont = 0;
		getTag = 0;
		pause = 0;
		// 获取屏幕分辨率
		DisplayMetrics dm = getResources().getDisplayMetrics();
		deviceWidth = dm.widthPixels;
		initView();
		initData();
		initListener();
	}

	/**
	 * Function 初始化页面
	 */
	public void initView() {
		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView) findViewById(R.id.titletv);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(myClickListener);
		titletv.setText(getString(R.string.user_order_beshipped));

		// /无内容
		tvnocontent = (TextView) findViewById(R.id.tvnocontent);
		tvnocontent.setText("暂无订单");
		listnocontent = (LinearLayout) findViewById(R.id.listnocontent);
		listnocontent.setVisibility(View.VISIBLE);
		bottomlv = (LinearLayout) findViewById(R.id.bottomlv);
		// The bottom bar is as wide as the screen, and its height is that width scaled by
		// Constants.bottomHeight.
		relalpBottomlv = new RelativeLayout.LayoutParams(deviceWidth, (int) (deviceWidth * Constants.bottomHeight));
		relalpBottomlv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomlv.setLayoutParams(relalpBottomlv);
		showall_btn = (TextView) findViewById(R.id.showall_btn);
		unpack_btn = (TextView) findViewById(R.id.unpack_btn);
		ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_recycler_view_frame);
		mRecyclerView = (RecyclerView) findViewById(R.id.test_recycler_view);

		// The adapter gets mHandler and the packingInfos map; initData later replaces
		// ordershowArray with a new list, so each page in mHandler hands the current list to the
		// adapter through setData.
		orderAdapter = new ListBeshippedAdapter(ordershowArray, myInflater, deviceWidth, mContext, mSVProgressHUD,
				mHandler, userID, packingInfos);
		mAdapter = new RecyclerAdapterWithHF(orderAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(mAdapter);

		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				mSVProgressHUD.show();
				// After Constants.DELAYMILLIS the loaded orders are dropped and paging restarts at
				// page 1; getTag 0 makes the response end this as a refresh rather than a
				// load-more. handler is an instance field, so it already exists when onCreate
				// reaches this.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (orderArray != null) {
							orderArray.clear();
							ordershowArray.clear();
							orderAdapter.notifyDataSetChanged();
						}
						// 第一次加载和刷新数据都从获取第一页数据
						pageTag = 1;
						pageCont = 0;
						getTag = 0;
						getBeshippedData();
					}
				}, Constants.DELAYMILLIS);

			}
		});
		ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
			@Override
			public void loadMore() {
				mSVProgressHUD.show();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Load-more only requests while a page has arrived and the running total
						// is a multiple of ROWS: with ROWS 10 a total of 20 requests page 3, while
						// 17 means the last page was short, so it just ends with
						// loadMoreComplete(true).
						if (getTag > 0) {
							// 如果上次请求数据加载的条数正好是每页显示的条数，那么加载新数据
							if ((pageCont % Constants.ROWS) == 0) {
								++getTag;
								getBeshippedData();
							} else {
								ptrClassicFrameLayout.loadMoreComplete(true);
								mSVProgressHUD.dismiss();
							}
						} else {
							ptrClassicFrameLayout.loadMoreComplete(true);
							mSVProgressHUD.dismiss();
						}

					}
				}, Constants.DELAYMILLIS);
			}
		});
		// Show-all is the initial filter, so its button starts highlighted.
		showall_btn.setBackgroundColor(colorblue);
		unpack_btn.setBackgroundColor(colorblack);
	}

	/**
	 * Function 初始化数据并获取数据
	 */
	public void initData() {
		// Packing records load before the request so the unpacked filter has its keys when the
		// page arrives; initData also runs again when message 15 reports "1", reloading both.
		getOrderPackingList();
		// New list objects replace the ones the adapter received in initView, so the clear below
		// has nothing to remove.
		orderArray = new ArrayList<UserOrderInfo>();
		ordershowArray = new ArrayList<UserOrderInfo>();
		ptrClassicFrameLayout.setVisibility(View.VISIBLE);
		if (orderArray != null) {
			orderArray.clear();
			ordershowArray.clear();
		}
		pageTag = 1;
		pageCont = 0;
		getTag = 0;
		mSVProgressHUD.show();
		getBeshippedData();
	}

	/**
	 * Function 初始化按钮点击事件
	 */
	public void initListener() {
		showall_btn.setOnClickListener(myClickListener);
		unpack_btn.setOnClickListener(myClickListener);
	}

	/**
	 * 获取订单列表
	 */
	public void getBeshippedData() {
		// Form fields are the store id as supId, the 1-based page number and the page size
		// Constants.ROWS.
		RequestBody body = new FormBody.Builder().add("supId", storeId).add("page", pageTag + "")
				.add("rows", Constants.ROWS + "").build();
		Log.e("orderdebug", "====" + Constants.URL_PREPARESEND + "&supId=" + storeId);
		Request request = new Request.Builder().url(Constants.URL_PREPARESEND).post(body).build();

		// The callback runs on an OkHttp worker thread, so it touches no views; it posts what 1
		// with the body text, or what -1 when the call fails or the body cannot be read. The HTTP
		// status is not checked, so an error body also arrives as what 1 and is handled by the
		// JSON parsing.
		HttpRestClient.enqueue(request, new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				try {
					String result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 1;
					mHandler.sendMessage(message);
					Log.e("orderdebug", "====返回=成功===" + result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1); // 请求失败
					Log.e("orderdebug", "====返回===失败==");
				}
			}

			// 请求失败，没有网络
			@Override
			public void onFailure(Call call, IOException e) {
				mHandler.sendEmptyMessage(-1);// 请求失败
				Log.e("orderdebug", "====返回===失败==");
			}
		});
	}

	/**
	 * 获取装箱的订单列表
	 */
	public void getOrderPackingList() {
		// The same map object that initView gave the adapter is cleared and refilled in place
		// rather than replaced.
		packingInfos.clear();
		DBAdapter dbAdapter = new DBAdapter(this);
		dbAdapter.open();
		Cursor cursor = dbAdapter.getOrderPacking(userID);
		// An empty cursor fails moveToFirst and leaves packingInfos empty, so under the unpacked
		// filter every order with products is shown. Cursor and database are closed after the loop
		// either way.
		if (cursor.moveToFirst()) {
			if (cursor.getCount() > 0) {
				do {
					OrderPackingInfo info = new OrderPackingInfo();
					info.setUser_id(userID);
					info.setAttr_id(cursor.getString(cursor.getColumnIndex("attr_id")));
					info.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
					info.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
					packingInfos.put(info.getOrderId() + info.getProduct_id() + info.getAttr_id(), true);
					packingOrderId.put(info.getOrderId(), true);
					Log.e("shuju", "==shuju==" + info.getOrderId() + info.getProduct_id() + info.getAttr_id() + "======"+ packingInfos.size());
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		dbAdapter.close();
	}

	/**
	 * Function 按钮监听
	 */
	OnClickListener myClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftbtn:
				finish();
				break;
			case R.id.showall_btn:
				showall_btn.setBackgroundColor(colorblue);
				unpack_btn.setBackgroundColor(colorblack);
				showAll = true;
				// Rebuilds the shown list from every loaded order, then shows the list or the
				// empty view depending on whether anything is left.
				ordershowArray.clear();
				ordershowArray.addAll(orderArray);
				if (orderAdapter != null) {
					orderAdapter.isAllCheckMap.clear();
					orderAdapter.notifyDataSetChanged();
					if (ordershowArray.size() == 0) {
						ptrClassicFrameLayout.setVisibility(View.GONE);
						listnocontent.setVisibility(View.VISIBLE);
					} else {
						ptrClassicFrameLayout.setVisibility(View.VISIBLE);
						listnocontent.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.unpack_btn:
				unpack_btn.setBackgroundColor(colorblue);
				showall_btn.setBackgroundColor(colorblack);
				showAll = false;
				if (orderAdapter != null) {
					ordershowArray.clear();
					// An order is kept when at least one product line has no packing key: order A
					// with line p1/a1 packed and p2/a2 not has no key "Ap2a2", so A is added once
					// its last line is checked. Orders with an empty product list are never added.
					for (int i = 0; i < orderArray.size(); i++) {
						boolean show = true;
						for (int j = 0; j < orderArray.get(i).getProductList().size(); j++) {

							UserOrderProductInfo urserOrderProductInfo = orderArray.get(i).getProductList().get(j);
							if (packingInfos.get(orderArray.get(i).getOrderId() + urserOrderProductInfo.getProduct_id()+ urserOrderProductInfo.getAttr_id()) == null) {
								show = false;
							}
							if (j == orderArray.get(i).getProductList().size() - 1 && !show) {
								ordershowArray.add(orderArray.get(i));
							}
						}
						// The redraw and the empty-view choice happen inside the loop on its last
						// pass, so with no loaded orders the loop never runs and the list and
						// views are left as they were.
						if (i == orderArray.size() - 1) {
							orderAdapter.isAllCheckMap.clear();
							orderAdapter.notifyDataSetChanged();
							if (ordershowArray.size() == 0) {
								ptrClassicFrameLayout.setVisibility(View.GONE);
								listnocontent.setVisibility(View.VISIBLE);
							} else {
								ptrClassicFrameLayout.setVisibility(View.VISIBLE);
								listnocontent.setVisibility(View.GONE);
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/** Ends the pull-to-refresh or the load-more that asked for the page. */
	private void endRefresh() {
		// getTag is still 0 only when no page has come back, that is on the first load or a
		// pull-to-refresh; otherwise a load-more asked for the page.
		if (getTag == 0) {
			ptrClassicFrameLayout.refreshComplete();
		} else {
			ptrClassicFrameLayout.loadMoreComplete(true);
		}
	}

	/**
	 * Runs on the thread that built the activity, so views can be changed here. Every message
	 * closes the progress dialog first, including 15 and 16.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 获取、更新对话框，获取数据完成，关闭对话框
			mSVProgressHUD.dismiss();
			switch (msg.what) {
			case -1:
				PublicUtil.showToast(mContext, R.string.timeout);
				// 刷新或加载更多失败时结束刷新或加载
				endRefresh();
				break;
			case 1:
				try {
					JSONObject json;
					// The reply must be a JSON object whose Constants.ATTRIBUTES field is parsed
					// again as a JSON object holding the return code and, on success, the order
					// array under Constants.LIST; any parse error goes to the catch below.
					json = new JSONObject(msg.obj.toString());
					String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int respCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (respCode == Constants.SUCCESS) {
						JSONArray array = jsonAttr.getJSONArray(Constants.LIST);
						if (array.length() > 0) {
							// A page with rows moves to the next page number and adds its row
							// count: a first page of 10 with ROWS 10 leaves pageTag 2, pageCont 10
							// and getTag 1.
							++getTag;
							++pageTag;
							pageCont += array.length();
							for (int i = 0; i < array.length(); i++) {
								UserOrderInfo userOrderInfo = new UserOrderInfo();
								userOrderInfo.jsonDecoder(array.getJSONObject(i));
								orderArray.add(userOrderInfo);
								// New orders always join orderArray but enter the shown list only
								// through the active filter, using the same unpacked rule as the
								// button handler.
								if (showAll) {
									ordershowArray.add(userOrderInfo);
								} else {
									boolean show = true;
									for (int j = 0; j < userOrderInfo.getProductList().size(); j++) {

										UserOrderProductInfo urserOrderProductInfo = userOrderInfo.getProductList().get(j);
										if (packingInfos.get(userOrderInfo.getOrderId() + urserOrderProductInfo.getProduct_id()+ urserOrderProductInfo.getAttr_id()) == null)									{
											show = false;
										}
										if (j == userOrderInfo.getProductList().size() - 1 && !show) {
											ordershowArray.add(userOrderInfo);
										}
									}

								}
								

								
							}

							orderAdapter.setData(ordershowArray);

							// getTag 1 marks the first page after a reset, which ends the
							// pull-to-refresh and turns load-more on.
							if (getTag == 1) {
								mAdapter.notifyDataSetChanged();
								ptrClassicFrameLayout.refreshComplete();
								ptrClassicFrameLayout.setLoadMoreEnable(true);
								mAdapter.notifyDataSetChanged();
							} else {
								mAdapter.notifyDataSetChanged();
								mAdapter.notifyDataSetChanged();
								ptrClassicFrameLayout.loadMoreComplete(true);
							}
							ptrClassicFrameLayout.setVisibility(View.VISIBLE);
							listnocontent.setVisibility(View.GONE);

							// 累计条数正好是每页条数的整数倍时，可能还有下一页数据
							if ((pageCont % Constants.ROWS) == 0) {
								// This last call decides whether more can load: with ROWS 10,
								// totals of 10 or 20 keep it open, while 17 closes it.
								ptrClassicFrameLayout.loadMoreComplete(true);
							} else {
								ptrClassicFrameLayout.loadMoreComplete(false);
							}

						} else {
							// 第一页就没有数据时显示无订单
							if (0 == getTag) {
								// An empty later page only closes load-more, keeping the orders
								// already shown.
								ptrClassicFrameLayout.refreshComplete();
								ptrClassicFrameLayout.setVisibility(View.GONE);
								listnocontent.setVisibility(View.VISIBLE);
							} else {
								ptrClassicFrameLayout.loadMoreComplete(false);
							}
						}
					} else {
						// A non-success return code keeps the loaded orders, shows a toast and
						// ends the pending refresh or load-more.
						PublicUtil.showToast(mContext, R.string.order_commit_faile);
						endRefresh();
					}
				} catch (Exception e) {
					// 第一页就出错时显示无订单
					if (0 == getTag) {
						// Unlike the -1 path, a parse error on a later page closes load-more with
						// false, so no further page is offered.
						ptrClassicFrameLayout.refreshComplete();
						ptrClassicFrameLayout.setVisibility(View.GONE);
						listnocontent.setVisibility(View.VISIBLE);
					} else {
						ptrClassicFrameLayout.loadMoreComplete(false);
					}
					e.printStackTrace();
				}

				break;
			// Message 15 carries a string: "1" shows a success toast and reloads packing records
			// and the first page through initData, "-1" only shows a failure toast, and any other
			// value does nothing.
			case 15:
				String operTag = msg.obj.toString();
				if (operTag.equals("1")) {
					PublicUtil.showToast(mContext, R.string.send_product_success);
					initData();
				} else if (operTag.equals("-1")) {
					PublicUtil.showToast(mContext, R.string.send_product_fail);
				}
				break;
			case 16:
				// Message 16 carries the order to drop; List.remove finds it by equals.
				UserOrderInfo order = (UserOrderInfo) msg.obj;
				Log.e("orderdebug", "=删除===" + order);
				// The order leaves both lists, so the show-all and unpacked filters do not bring it back.
				ordershowArray.remove(order);
				orderArray.remove(order);
				orderAdapter.notifyDataSetChanged();
				// Once nothing is left to show, the empty view replaces the list.
				if (ordershowArray.size() == 0) {
					ptrClassicFrameLayout.setVisibility(View.GONE);
					listnocontent.setVisibility(View.VISIBLE);
				} else {
					ptrClassicFrameLayout.setVisibility(View.VISIBLE);
					listnocontent.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Delays the refresh and load-more work; as a field it is created before onCreate uses it in
	 * initView.
	 */
	Handler handler = new Handler();

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A first back press closes the adapter's pvTime when it is showing and otherwise
		// finishes; either way the key is consumed, while repeat events fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (orderAdapter != null&&orderAdapter.pvTime!=null&&orderAdapter.pvTime.isShowing()) {
				orderAdapter.pvTime.dismiss();
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
