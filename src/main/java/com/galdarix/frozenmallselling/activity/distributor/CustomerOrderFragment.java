/*
 * Shows one status tab of customer orders as a paged list. Orders are fetched by POST from one of
 * two order endpoints and shown in a RecyclerView wrapped for header and footer inside a
 * pull-to-refresh frame. The HTTP callback only hands the raw reply to mHandler, which parses it,
 * appends orders and updates the paging counters pageTag, pageCont and getTag. Pull-to-refresh,
 * load-more and onResume also reset those counters. The static userOrderRefresh flags a status tab
 * for reload on its next resume. The progress dialog passed to the constructor is needed, since
 * every fetch shows it and every handled message dismisses it.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrDefaultHandler;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.recyclerview.RecyclerAdapterWithHF;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.adapter.ListCustomerOrderAdapter;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.CustomerOrderInfo;

import java.io.IOException;
import java.lang.reflect.Field;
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
 * 
 * 类功能说明 终端用户订单界面
 */
@SuppressLint("ValidFragment")
public class CustomerOrderFragment extends Fragment {

	public View fragmentView;
	private Activity mActivity;
	private Context mContext;
	private LayoutInflater myInflater;
	/**
	 * Screen width in pixels, read in setData and handed to the order adapter; being static, all
	 * instances share the last value read.
	 */
	public static int deviceWidth;

	/**
	 * Holds status + 1 of the tab that must reload, or 0 for none, so status 0 stays distinct from
	 * "nothing pending". Set by message 16 and consumed in onResume.
	 */
	public static int userOrderRefresh = 0;
	RecyclerView mRecyclerView;
	PtrClassicFrameLayout ptrClassicFrameLayout;
	private RecyclerAdapterWithHF mAdapter;
	
	/**
	 * onPause sets 1 and onStop sets 0, so onResume can tell a plain pause (1, always reload) from
	 * a stop or first showing (0, reload only when flagged).
	 */
	private int pause = 0;
	/**
	 * Next page number to request, starting at 1 and advanced only when a page returns rows.
	 */
	private int pageTag = 1;
	/**
	 * Total orders received since the last reset; when it is a multiple of Constants.ROWS the last
	 * page was full and more may exist.
	 */
	private int pageCont = 0;
	/**
	 * Stays 0 until a page with rows arrives. It decides whether a finished request ends a
	 * pull-to-refresh or a load-more, and whether load-more may fetch at all.
	 */
	private int getTag = 0;

	private LinearLayout listnocontent = null;
	private TextView tvnocontent = null;

	/**
	 * Backing list for the adapter, handed to it again through setData after each page is
	 * appended.
	 */
	private List<CustomerOrderInfo> customerOrderArray = new ArrayList<CustomerOrderInfo>();

	public ListCustomerOrderAdapter customerOrderAdapter = null;// 用来绑定数据

	private String userID = "";

	private String userStoreId = "";
	private int typeTag = 0;
	private int status = 0;
	/**
	 * Chooses the endpoint: "terminalstore" queries orders created by userID, and any other value
	 * queries orders for the supplier userStoreId.
	 */
	private String Type = "";

	/** Ends the pull-to-refresh or the load-more that asked for the page. */
	private void endRefresh() {
		if (getTag == 0) {
			ptrClassicFrameLayout.refreshComplete();
		} else {
			ptrClassicFrameLayout.loadMoreComplete(true);
		}
	}

	Handler handler = new Handler();
	/**
	 * Receives the network results (1 for a reply body, -1 for a failure) on the thread that built
	 * the fragment, plus anything the order adapter posts through the handler it is given in
	 * initView.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message closes the progress dialog, including 15 and 16, which are not sent by
			// a fetch in this class.
			mSVProgressHUD.dismiss();
			switch (msg.what) {
			case -1:
				PublicUtil.showToast(mContext, R.string.timeout);
				// 刷新或加载更多失败时结束刷新或加载
				endRefresh();
				break;

			// "1" reports success and reloads from page 1; "-1" reports failure; any other value
			// only closes the dialog.
			case 15:
				String operTag = msg.obj.toString();
				if (operTag.equals("1")) {
					PublicUtil.showToast(mContext, R.string.send_product_success);
					initData(); // 重新加载数据
				} else if (operTag.equals("-1")) {
					PublicUtil.showToast(mContext, R.string.send_product_fail);
				}
				break;
			case 16:
				// Flags this status tab for reload on its next resume; e.g. status 2 stores 3, and
				// onResume with status 2 sees 2 == 3 - 1.
				userOrderRefresh = status + 1;
				break;
			case 1:// 用户订单查询
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int respCode = jsonAttr.getInt(Constants.RETURNCODE);

					// A non-success return code, like an unreadable reply, shows the failure message
					// and ends the refresh or load-more.
					if (respCode == Constants.SUCCESS) {// 返回数据成功
						// 获取list
						String respList = jsonAttr.getString(Constants.LIST);
						JSONArray jsonList = new JSONArray(respList);
						if (null != jsonList) {
							// A non-empty page advances the next page number and the running
							// total, then appends each decoded order.
							if (jsonList.length() > 0) {
								getTag++;
								pageTag++;
								pageCont = pageCont + jsonList.length();
								for (int i = 0; i < jsonList.length(); i++) {
									CustomerOrderInfo customerOrderInfo = new CustomerOrderInfo();
									customerOrderInfo.jsonDecoder(jsonList.getJSONObject(i));
									customerOrderArray.add(customerOrderInfo);
								}
								customerOrderAdapter.setData(customerOrderArray);
								// getTag is 1 only right after the first non-empty page since a
								// reset. That page ends the pull-to-refresh and turns load-more
								// on, while later pages end a load-more instead.
								if (getTag == 1) {
									mAdapter.notifyDataSetChanged();
									ptrClassicFrameLayout.refreshComplete();
									ptrClassicFrameLayout.setLoadMoreEnable(true);
									mAdapter.notifyDataSetChanged();
								} else {
									customerOrderAdapter.notifyDataSetChanged();
									mAdapter.notifyDataSetChanged();
									ptrClassicFrameLayout.loadMoreComplete(true);
								}
								ptrClassicFrameLayout.setVisibility(View.VISIBLE);
								listnocontent.setVisibility(View.GONE);

								// With a page size of 10, totals of 10 or 20 keep load-more
								// available, while 23 means the last page was short and load-more
								// is turned off.
								if (pageCont % Constants.ROWS == 0) {
									ptrClassicFrameLayout.loadMoreComplete(true);
								} else {
									ptrClassicFrameLayout.loadMoreComplete(false);
								}
							} else {
								// An empty first page swaps the list for the "no orders" view; an
								// empty later page just stops further load-more.
								if (getTag == 0) {
									ptrClassicFrameLayout.refreshComplete();
									ptrClassicFrameLayout.setVisibility(View.GONE);
									listnocontent.setVisibility(View.VISIBLE);
								} else {
									ptrClassicFrameLayout.loadMoreComplete(false);
								}
							}
						}
					} else {
						PublicUtil.showToast(mContext, R.string.order_commit_faile);
						endRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
					PublicUtil.showToast(mContext, R.string.order_commit_faile);
					endRefresh();
				}
			}
		}
	};
	private CustomProgressDialog mSVProgressHUD;

	public CustomerOrderFragment() {
		super();
	}

	/**
	 * Tag values 0 to 3 become the status sent with each request, and any other tag leaves status
	 * at 0. userid and userstoreId are the query keys chosen by type.
	 */
	public CustomerOrderFragment(int tag, CustomProgressDialog progressHUD, String userid, String userstoreId, String type) {
		super();
		this.Type = type;
		this.mSVProgressHUD = progressHUD;
		this.userID = userid;
		this.userStoreId = userstoreId;
		this.typeTag = tag;
		if(typeTag == 0){
			status = 0;
		}else if(typeTag == 1){
			status = 1;
		}else if(typeTag == 2){
			status = 2;
		}else if(typeTag == 3){
			status = 3;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		System.out.println("UserOrderAllFragment____onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("UserOrderAllFragment____onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("UserOrderAllFragment____onCreateView");
		fragmentView = inflater.inflate(R.layout.listview, container, false);
		mContext = this.getActivity();
		myInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Clearing the flag here, with pause at 0, means the first onResume after creation does
		// not repeat the fetch that setData already started.
		userOrderRefresh = 0;
		pause = 0;
		/******************* 设置头部、设置listview、设置相关监听事件 ************************/
		setData();
		return fragmentView;
	}

	/**
	 * 设置各种显示数据和监听事件
	 */
	public void setData() {
		// Resets paging so a recreated view starts from page 1 before its views are built and the
		// first fetch is made.
		pageTag = 1;
		pageCont = 0;
		getTag = 0;
		pause = 0;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		deviceWidth = dm.widthPixels;

		initView();// 初始化控件
		initData();// 初始化数据
	}

	public void initView() { // 初始化控件
		listnocontent = (LinearLayout) fragmentView.findViewById(R.id.listnocontent);
		listnocontent.setVisibility(View.VISIBLE);
		tvnocontent = (TextView) fragmentView.findViewById(R.id.tvnocontent);
		tvnocontent.setText("暂无订单");
		
		ptrClassicFrameLayout = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.test_recycler_view_frame);
		mRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.test_recycler_view);

		// The adapter is handed this list, the progress dialog and mHandler, so anything it posts
		// arrives in handleMessage.
		customerOrderAdapter = new ListCustomerOrderAdapter(customerOrderArray, myInflater, deviceWidth, mContext, mSVProgressHUD, mHandler);
		// 添加头部和底部
		mAdapter = new RecyclerAdapterWithHF(customerOrderAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.setAdapter(mAdapter);

		// PTR框架的头部刷新和底部加载监听
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				mSVProgressHUD.show();
				// After Constants.DELAYMILLIS the list is emptied and the counters reset. The
				// reload then starts at page 1 with getTag 0, so its completion ends the refresh
				// rather than a load-more.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (customerOrderArray != null) {
							customerOrderArray.clear();
							customerOrderAdapter.notifyDataSetChanged();
						}
						pageTag = 1;
						pageCont = 0;
						getTag = 0;
						getCustomerOrderData();
					}
				}, Constants.DELAYMILLIS);
			}
		});

		// 加载更多事件监听
		ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
			@Override
			public void loadMore() {
				mSVProgressHUD.show();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Fetches the next page only after a first page has loaded and the running
						// total is a whole number of pages. Otherwise it ends the load-more at
						// once and closes the dialog it just showed.
						if (getTag > 0) {
							if (pageCont % Constants.ROWS == 0) {
								getTag++;
								getCustomerOrderData();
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
	}

	public void initData() { // 初始化数据
		// A new list replaces the old one; the adapter keeps showing the old list until the next
		// page arrives and calls setData.
		customerOrderArray = new ArrayList<CustomerOrderInfo>();
		ptrClassicFrameLayout.setVisibility(View.VISIBLE);
		if (customerOrderArray != null) {
			customerOrderArray.clear();
		}
		pageTag = 1;
		pageCont = 0;
		getTag = 0;
		mSVProgressHUD.show();
		getCustomerOrderData();
	}

	public void getCustomerOrderData() {

		Log.e("orderdebug", "====" + Constants.URL_ORDERFORSUPUSER + "&createUser=" + userID
				+ "&page=" + pageTag + "&rows=" + Constants.ROWS + "&status=" + status 
				+ "&supId=" + userStoreId);

		String urlString;
		RequestBody formBody;
		// Both endpoints get the same page, rows and status fields; only the URL and the user key
		// differ.
		if(Type.equals("terminalstore")){
			 urlString = Constants.URL_MYORDER;
	         formBody = new FormBody.Builder()
					.add("page", pageTag + "")
					.add("rows", Constants.ROWS + "")
					.add("status", status + "")
					.add("createUser", userID)
					.build();
		}else{
	        urlString = Constants.URL_ORDERFORSUPUSER;
	        formBody = new FormBody.Builder()
					.add("page", pageTag + "")
					.add("rows", Constants.ROWS + "")
					.add("status", status + "")
					.add("supId", userStoreId)
					.build();
		}
		
		Request request = new Request.Builder()
		.url(urlString)
		.post(formBody)
		.build();
		
		// The callback only forwards results; parsing and view updates happen in mHandler.
		HttpRestClient.enqueue(request, new Callback() {
			@Override
            public void onFailure(Call call, IOException e) {
				mHandler.sendEmptyMessage(-1);
				Log.e("orderdebug", "====返回===失败==");
            }

            @Override
            public void onResponse(Call call, Response response) {
            	try {
            		// The body is read here in full; a read failure is reported as -1, the same as
            		// a network failure.
            		String result = response.body().string();// 把返回的结果转成字符串
	                Message message = new Message();
					message.obj = result;
					message.what = 1;
					mHandler.sendMessage(message);
					Log.e("orderdebug", "====返回=成功==="+result);
            	}catch (IOException e) {
            		e.printStackTrace();
            		mHandler.sendEmptyMessage(-1);
    				Log.e("orderdebug", "====返回===失败==");
            	}
            }
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("UserOrderAllFragment____onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("UserOrderAllFragment____onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		// pause 0 means first showing or a return after onStop: reload only if message 16 flagged
		// this status, then clear the flag.
		if (pause == 0) {
			pause = 1;
			if (status == (userOrderRefresh - 1)) {
				userOrderRefresh = 0;
				if (customerOrderArray != null) {
					customerOrderArray.clear();
				}
				pageTag = 1;
				pageCont = 0;
				getTag = 0;
				mSVProgressHUD.show();
				customerOrderAdapter.notifyDataSetChanged();
				getCustomerOrderData();
			}
		} else {
			// pause 1 means the fragment was paused but not stopped, so it always reloads from
			// page 1 and sets pause back to 0.
			pause = 0;
			if (customerOrderArray != null) {
				customerOrderArray.clear();
			}
			pageTag = 1;
			pageCont = 0;
			getTag = 0;
			mSVProgressHUD.show();
			customerOrderAdapter.notifyDataSetChanged();
			getCustomerOrderData();
		}
		System.out.println("UserOrderAllFragment____onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		pause = 1;
		System.out.println("UserOrderAllFragment____onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		pause = 0;
		System.out.println("UserOrderAllFragment____onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("UserOrderAllFragment____onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("UserOrderAllFragment____onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support Fragment's private child fragment manager by reflection on
			// detach; if the field is absent or inaccessible, detaching throws a RuntimeException.
			Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
			field.setAccessible(true);
			field.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
