/*
 * Shows a store's customers as a paged list that can be pulled to refresh, loaded further and
 * sorted by amount or by date. initData or a refresh resets the paging counters and calls
 * getCustomerListData, which posts a form request. Its callbacks pass the reply body, or a failure
 * code, to mHandler. mHandler parses the reply, appends rows to customerListArray, updates
 * pageTag, pageCont and getTag, and ends the refresh or load-more. The sort buttons change content
 * and orderBy and then reload from page 1. Only typeTag 0 fetches anything; for any other tag the
 * list stays empty.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrDefaultHandler;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.recyclerview.RecyclerAdapterWithHF;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.adapter.ListCustomerListAdapter;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.CustomerInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint is suppressed because of the non-default constructor below. Its arguments live only in
 * fields, so a fragment the system rebuilds through the empty constructor has typeTag 0 and empty
 * ids, and makes its own progress dialog in onCreateView.
 */
@SuppressLint("ValidFragment")
public class CustomerListFragment extends Fragment {

	/**
	 * Static, so every instance shares it; setData rewrites it before initView sizes the bottom
	 * bar from it.
	 */
	public static int deviceWidth;

	public View fragmentView;
	private Activity mActivity;
	private Context mContext;
	/**
	 * onPause sets this to 1 and onResume then reloads from page 1. onCreateView and setData clear
	 * it, so the first resume after the view is built does not fetch a second time.
	 */
	private int pause = 0;
	private LayoutInflater myInflater;

	private LinearLayout bottomlv;
	public RelativeLayout.LayoutParams relalpBottomlv;

	/**
	 * Next page number to request; it starts at 1 and each non-empty reply adds 1.
	 */
	private int pageTag = 1;
	/**
	 * Running total of rows received since the last reset. loadMore compares it with
	 * Constants.ROWS to tell whether the last page was full.
	 */
	private int pageCont = 0;
	/**
	 * Zero means the pending reply belongs to a fresh load or a pull-to-refresh. A non-zero value
	 * means a load-more, which decides how endRefresh and mHandler close the spinner.
	 */
	private int getTag = 0;
	
	private LinearLayout listnocontent = null;
	private TextView tvnocontent = null;

	private LinearLayout pay_money, deal_time;
	private TextView pay_money_tv, deal_time_tv;

	private List<CustomerInfo> customerListArray = new ArrayList<CustomerInfo>();
	private ListCustomerListAdapter customerListAdapter = null;

	private int typeTag = 0;
	private String userID = "";
	private String userStoreId = "";

	/**
	 * Sort field sent to the server under the form key "context"; the click listeners switch it
	 * between "fee" and "create_date".
	 */
	private String content = "fee";
	private String orderBy = "asc";

	private int colorblack, colorblue;

	private CustomProgressDialog mSVProgressHUD;

	public CustomerListFragment() {
	}
	
	/**
	 * The dialog is shared with the owning activity, and userstoreId is later sent as supId in
	 * each request.
	 */
	public CustomerListFragment(int tag, CustomProgressDialog progressHUD,
			String userId, String userstoreId) {
		typeTag = tag;
		userID = userId;
		mSVProgressHUD = progressHUD;
		userStoreId = userstoreId;
	}

	PtrClassicFrameLayout ptrClassicFrameLayout;
	RecyclerView mRecyclerView;
	private RecyclerAdapterWithHF mAdapter;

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("UserOrderAllFragment____onCreateView");
		fragmentView = inflater.inflate(R.layout.customer_list_fragment,
				container, false);
		mContext = getActivity();
		myInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pause = 0;
		// A fragment the system rebuilds through the empty constructor is handed no dialog.
		if (mSVProgressHUD == null) {
			mSVProgressHUD = new CustomProgressDialog(mContext);
		}
		colorblack = mContext.getResources().getColor(
				R.color.customer_bottom_radio_default);
		colorblue = mContext.getResources().getColor(R.color.blue_tv_color);

		content = "fee";
		orderBy = "asc";

		// setData calls initView first, because initData and initListener use the views, the
		// adapter and ptrClassicFrameLayout that initView creates.
		setData();
		return fragmentView;
	}

	public void setData() {
		pageTag = 1;
		pageCont = 0;
		getTag = 0;
		pause = 0;
		deviceWidth = getResources().getDisplayMetrics().widthPixels;
		initView();
		initData();
		initListener();
	}

	public void initView() {
		pay_money = (LinearLayout) fragmentView.findViewById(R.id.pay_money);
		deal_time = (LinearLayout) fragmentView.findViewById(R.id.deal_time);

		pay_money_tv = (TextView) fragmentView.findViewById(R.id.pay_money_tv);
		deal_time_tv = (TextView) fragmentView.findViewById(R.id.deal_time_tv);

		listnocontent = (LinearLayout) fragmentView
				.findViewById(R.id.listnocontent);
		listnocontent.setVisibility(View.VISIBLE);
		tvnocontent = (TextView) fragmentView.findViewById(R.id.tvnocontent);
		tvnocontent.setText("暂无客户");
		
		bottomlv = (LinearLayout) fragmentView.findViewById(R.id.bottomlv);
		// The bar is as wide as the screen, and its height is that width times
		// Constants.bottomHeight, cast down to a whole pixel.
		relalpBottomlv = new RelativeLayout.LayoutParams(deviceWidth,
				(int) (deviceWidth
						* Constants.bottomHeight));
		relalpBottomlv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomlv.setLayoutParams(relalpBottomlv);

		ptrClassicFrameLayout = (PtrClassicFrameLayout) fragmentView
				.findViewById(R.id.test_recycler_view_frame);

		mRecyclerView = (RecyclerView) fragmentView
				.findViewById(R.id.test_recycler_view);
		// The adapter is given mHandler, whose case 11 handles a care result string and reloads
		// the list on success.
		customerListAdapter = new ListCustomerListAdapter(customerListArray, myInflater, mActivity, mSVProgressHUD, userStoreId, mHandler);
		mAdapter = new RecyclerAdapterWithHF(customerListAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.setAdapter(mAdapter);

		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				mSVProgressHUD.show();
				// The plain main-thread handler delays the reload. Setting getTag to 0 first makes
				// the reply close the refresh rather than a load-more.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						pageTag = 1;
						pageCont = 0;
						getTag = 0;

						if (typeTag == 0) {
							// The adapter keeps its old list until mHandler calls setData on it
							// with the new rows.
							customerListArray = new ArrayList<CustomerInfo>();
							customerListArray.clear();
							getCustomerListData();
						}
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
						// Fetches only when at least one page has loaded and the total is a whole
						// number of pages. With ROWS 10, 20 rows fetches page 3, while 25 rows
						// stops because the last page came back short. getTag rises here and again
						// when the reply arrives: 1 goes to 2 and then 3, which keeps the reply on
						// the load-more path.
						if (getTag > 0) {
							if (pageCont % Constants.ROWS == 0) {
								getTag += 1;
								if (typeTag == 0) {
									getCustomerListData();
								}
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

	Handler handler = new Handler();

	public void initListener() {
		// Each button's tag holds the direction it sent last, and the buttons keep separate tags.
		// The first click on a button therefore asks for "desc", and the next click on it asks for
		// "asc".
		pay_money.setTag("asc");
		pay_money.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pay_money.setBackgroundColor(colorblue);
				deal_time.setBackgroundColor(colorblack);
				content = "fee";
				if (pay_money.getTag().toString().equals("asc")) {
					pay_money.setTag("desc");
					orderBy = "desc";
					setRightDraw(pay_money_tv, 2);
				} else {					
					pay_money.setTag("asc");
					orderBy = "asc";
					setRightDraw(pay_money_tv, 1);
				}
				initData();
			}
		});
		
		deal_time.setTag("asc");
		deal_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pay_money.setBackgroundColor(colorblack);
				deal_time.setBackgroundColor(colorblue);
				content = "create_date";
				if (deal_time.getTag().toString().equals("asc")) {
					deal_time.setTag("desc");
					orderBy = "desc";
					setRightDraw(deal_time_tv , 2);
				} else {					
					deal_time.setTag("asc");
					orderBy = "asc";
					setRightDraw(deal_time_tv , 1);
				}
				initData();
			}
		});
	}

	/**
	 * updown 1 shows the up arrow; any other value shows the down arrow.
	 */
	public void setRightDraw(TextView tv, int updown) {
		Drawable img_enable;
		if (updown == 1) {
			img_enable = mContext.getResources().getDrawable(R.drawable.up_arrow);
		} else {
			img_enable = mContext.getResources().getDrawable(R.drawable.down_arrow);
		}
		// setCompoundDrawables draws a drawable only within bounds that have been set, so the
		// bounds come from the drawable's minimum size.
		img_enable.setBounds(0, 0, img_enable.getMinimumWidth(), img_enable.getMinimumHeight());
		tv.setCompoundDrawables(null, null, img_enable, null);
	}

	public void initData() {
		ptrClassicFrameLayout.setVisibility(View.VISIBLE);
		pageTag = 1;
		pageCont = 0;
		getTag = 0;
		
		// The dialog is dismissed when mHandler receives a message, for success and failure alike.
		mSVProgressHUD.show();

		if (typeTag == 0) {
			customerListArray = new ArrayList<CustomerInfo>();
			customerListArray.clear();
			getCustomerListData();
		}
	}
	
	/**
	 * 请求客户列表
	 */
	public void getCustomerListData() {
		// Each field goes into the POST form. pageTag picks the page, and content and orderBy
		// carry the current sort.
		RequestBody formBody = new FormBody.Builder()
				.add("supId", userStoreId)
				.add("page", pageTag + "")
				.add("rows", Constants.ROWS + "")
				.add("context", content)
				.add("orderBy", orderBy)
				.build();
		Request request = new Request.Builder()
				.url(Constants.URL_GETCUSTLIST)
				.post(formBody)
				.build();
		Log.e("devtag", "====请求===" + Constants.URL_GETCUSTLIST+"&supId="+userStoreId+"&page="+pageTag+"&rows="+Constants.ROWS+"&context="+content+"&orderBy="+orderBy);
		// The callbacks change no views. They send what 1 with the body string, or what -1, to
		// mHandler, which does the UI work.
		HttpRestClient.enqueue(request, new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				mHandler.sendEmptyMessage(-1);
				Log.e("devtag", "====返回===失败==");
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					String result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 1;
					mHandler.sendMessage(message);
					Log.e("devtag", "====返回=成功===" + result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("devtag", "====返回===失败==");
				}
			}
		});
	}

	/** Ends the pull-to-refresh or the load-more that asked for the page. */
	private void endRefresh() {
		// A getTag of 0 means the request came from initData or a pull-to-refresh, so the refresh
		// is closed instead of the load-more.
		if (getTag == 0) {
			ptrClassicFrameLayout.refreshComplete();
		} else {
			ptrClassicFrameLayout.loadMoreComplete(true);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs first for every message, including case 11.
			mSVProgressHUD.dismiss();
			switch (msg.what) {
			case -1:
				PublicUtil.showToast(mContext, R.string.timeout);
				// A failed refresh or load-more is ended like a finished one.
				endRefresh();
				break;
			case 1:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					// Both the attributes object and the customer list arrive as strings holding
					// JSON, so each is parsed a second time. A non-success return code or any
					// parse error leaves the list and paging state unchanged and only ends the
					// refresh or load-more.
					String respAttributes = json.getString(Constants.ATTRIBUTES);
					Log.e("aaaaa", respAttributes);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);

					if (returnCode == Constants.SUCCESS) {
						String respCustList = jsonAttr.getString(Constants.CUSTLIST);
						JSONArray jsonCustList = new JSONArray(respCustList);
						if (jsonCustList != null) {
							if (jsonCustList.length() > 0) {
								// Suppose the first page holds 10 rows and ROWS is 10. getTag
								// becomes 1, pageTag becomes 2 and pageCont becomes 10. Because 10
								// % 10 is 0, load-more stays enabled; a page of 7 rows would turn
								// it off.
								getTag += 1;
								pageTag += 1;
								pageCont += jsonCustList.length();
								
								for (int i = 0; i < jsonCustList.length(); i++) {
									CustomerInfo customerListInfo = new CustomerInfo();
									customerListInfo.jsonCustomerFragmentDecoder(
											jsonCustList.getJSONObject(i));
									customerListArray.add(customerListInfo);
								}
								
								customerListAdapter.setData(customerListArray);
								// getTag 1 means this is the first page after a reset, so the
								// refresh is closed and load-more is switched on.
								if (getTag == 1) {
									mAdapter.notifyDataSetChanged();
									ptrClassicFrameLayout.refreshComplete();
									ptrClassicFrameLayout.setLoadMoreEnable(true);
									mAdapter.notifyDataSetChanged();
								} else {
									customerListAdapter.notifyDataSetChanged();
									mAdapter.notifyDataSetChanged();
									ptrClassicFrameLayout.loadMoreComplete(true);
								}
								ptrClassicFrameLayout.setVisibility(View.VISIBLE);
								listnocontent.setVisibility(View.GONE);
								if (pageCont % Constants.ROWS == 0) {
									ptrClassicFrameLayout.loadMoreComplete(true);
								} else {
									ptrClassicFrameLayout.loadMoreComplete(false);
								}
							} else {
								// An empty first page hides the list and shows the "no customers"
								// text. An empty later page only turns load-more off.
								if (getTag == 0) {
									ptrClassicFrameLayout.refreshComplete();
									ptrClassicFrameLayout.setVisibility(View.GONE);
									listnocontent.setVisibility(View.VISIBLE);
								} else {
									ptrClassicFrameLayout.loadMoreComplete(false);
								}
							}
						}
					} else endRefresh();
				} catch (Exception e) {
					e.printStackTrace();
					endRefresh();
				}
				break;
			case 11:
				String careTag = msg.obj.toString();
				// "1" shows a success toast and reloads from page 1, and "-1" shows a failure
				// toast. Any other value does nothing besides the dismissal above.
				if (careTag.equals("1")) {
					PublicUtil.showToast(mContext, R.string.send_care_success);
					initData();
				} else if (careTag.equals("-1")){
					PublicUtil.showToast(mContext, R.string.send_care_fail);
				}
				break;
			default:
				break;
			}
		}
	};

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
		// The page is reloaded only after this fragment has been paused. The sort and the
		// direction tags are kept, but the list starts again from page 1.
		if (pause == 1) {
			pause = 0;
			initData();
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
			// Uses reflection to set the support Fragment's private mChildFragmentManager to null.
			// If that field or access fails, a RuntimeException is thrown.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The adapter exists only once initView has run, so onStop checks it for null before
		// cancelling its timers.
		if (customerListAdapter != null) {
			customerListAdapter.cancelAllTimers();
		}
	}

}
