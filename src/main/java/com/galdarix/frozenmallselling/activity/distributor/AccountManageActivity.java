/*
 * Shows a store's account balance and a paged list of account operations, with pull-to-refresh,
 * load-more and a withdrawals button. onCreate reads the user's ids and store status from the
 * "user" preferences, initView wires the views and the refresh handlers, and initData resets
 * paging and asks for the first page. OkHttp callbacks never touch views; they pass the response
 * text or a failure to mHandler as a Message, and mHandler parses the JSON, appends rows and
 * advances the paging counters. The withdrawals button fetches store details, and the reply
 * decides whether the account-binding screen or the withdrawal screen opens.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.galdarix.frozenmallselling.adapter.ListAccountManageAdapter;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.AccountOperationInfo;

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

public class AccountManageActivity extends BaseActivity{
	/**
	 * Set to 1 in onPause; onResume reloads only when it is 1, so the resume that follows onCreate
	 * doesn't fetch the list a second time.
	 */
	private int pause = 0;
	private Context mContext = null;
	private TextView tvnocontent = null;
	private LinearLayout listnocontent = null;
	private List<AccountOperationInfo> array = new ArrayList<AccountOperationInfo>();
	private ListAccountManageAdapter adapter = null;
	private ImageButton backbtn;
	private TextView titletv,current_balance;
	private TextView withdrawals;
	private LayoutInflater myInflater;
	public static int deviceWidth;
	private RelativeLayout lv_account;
	/**
	 * pageTag is the next page number sent to the server, pageCont is the total rows received so
	 * far, and getTag counts pages received; getTag 0 means no page has arrived yet, which tells
	 * completion code to end a pull-to-refresh rather than a load-more.
	 */
	private int pageTag = 1,pageCont=0,getTag=0;
	private SharedPreferences userSp = null;
	private String userStoreId = "";
	private String userID = "";
	/**
	 * Balance string from the last successful list reply, passed on to the withdrawal screens;
	 * still null if no list reply has succeeded.
	 */
	private String totalFee;
	private CustomProgressDialog mSVProgressHUD;
	private String storeStatus = "";

	RecyclerView mRecyclerView;
	PtrClassicFrameLayout ptrClassicFrameLayout;
	private RecyclerAdapterWithHF mAdapter;
	public LinearLayout.LayoutParams relalpAccountlv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manage);
		mContext = this;
		myInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		deviceWidth = getResources().getDisplayMetrics().widthPixels;
		mSVProgressHUD = new CustomProgressDialog(mContext);
		userSp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
		userID = userSp.getString("userId", "");
		userStoreId = userSp.getString("storeId", "");
		storeStatus = userSp.getString("storeStatus", "");
		pause = 0;
		initView();
		initData();
	}
	protected void onResume()
	{
		super.onResume();
		// Returning from another screen, such as after a withdrawal, reloads the list from page 1.
		if(pause == 1){
			pause = 0;
			initData();
		}
	}
	protected void onPause(){
		super.onPause();
		pause = 1;
	}
	public void initView(){
		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView) findViewById(R.id.titletv);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(onClickListener);
		titletv.setText(getString(R.string.account_manage));
		withdrawals = (TextView) findViewById(R.id.righttv);
		withdrawals.setVisibility(View.VISIBLE);
		withdrawals.setText(getResources().getString(R.string.withdrawals));
		withdrawals.setOnClickListener(onClickListener);
		
		current_balance = (TextView) findViewById(R.id.current_balance);
		
		lv_account = (RelativeLayout) findViewById(R.id.lv_account);
		// Header height is a quarter of the screen width in integer pixels; for example 1080 wide
		// gives 1080*15/60 = 270.
		relalpAccountlv = new LinearLayout.LayoutParams(deviceWidth,deviceWidth*15/60);
		lv_account.setLayoutParams(relalpAccountlv);
		
		ptrClassicFrameLayout = (PtrClassicFrameLayout)this.findViewById(R.id.test_recycler_view_frame);
		
		mRecyclerView = (RecyclerView) this.findViewById(R.id.test_recycler_view);
		adapter = new ListAccountManageAdapter(array, myInflater, this);
		mAdapter = new RecyclerAdapterWithHF(adapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(mAdapter);
		
		listnocontent = (LinearLayout) findViewById(R.id.listnocontent);
		listnocontent.setVisibility(View.VISIBLE);
		tvnocontent = (TextView) findViewById(R.id.tvnocontent);
		tvnocontent.setText("还没有交易记录");
		
		// This overrides the visibility set above, so the withdrawals button shows only when the
		// stored status equals the audit-success constant.
		if (storeStatus.equals(Constants.STORE_STATUS_AUDIT_SUCCESS))
		{
			withdrawals.setVisibility(View.VISIBLE);
		}
		else
		{
			withdrawals.setVisibility(View.GONE);
		}
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override public void onRefreshBegin(PtrFrameLayout frame) {
				mSVProgressHUD.show();
				// After the delay the list is emptied and all three counters reset, so the reply
				// is handled as a first page that ends the refresh.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (array!=null) {
							array.clear();
						}
						pageTag = 1;
						pageCont = 0;
						getTag = 0;
						getAccountOperationData();
					}
					}, Constants.DELAYMILLIS);
			}
		});
		ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
			@Override public void loadMore() {
				mSVProgressHUD.show();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// More is fetched only after a first page and only when the row total is a
						// multiple of ROWS, meaning the last page was full; with ROWS 10, a total
						// of 20 fetches again and 17 stops.
						if (getTag>0) {
							if (pageCont % Constants.ROWS ==0) {
								// Raised before the request, so a failure reply sees getTag above
								// zero and ends the load-more instead of the refresh.
								getTag += 1;
								getAccountOperationData();
							}else {
								ptrClassicFrameLayout.loadMoreComplete(true);
								mSVProgressHUD.dismiss();
							}
						}else {
							ptrClassicFrameLayout.loadMoreComplete(true);
							mSVProgressHUD.dismiss();
						}
					}
					}, Constants.DELAYMILLIS);
			}
		});
		
		// Shown until the first successful list reply sets the real balance.
		current_balance.setText("0.00");
	}
	public void initData(){
		// The list is replaced with a new one that the adapter doesn't hold yet; it receives it
		// through setData when rows arrive.
		array = new ArrayList<AccountOperationInfo>();
		if (array!=null) {
			array.clear();
		}
		pageTag = 1;
		pageCont = 0;
		getTag = 0;
		mSVProgressHUD.show();
		ptrClassicFrameLayout.setVisibility(View.VISIBLE);
		getAccountOperationData();
	}
	/**
	 * Posts store id, page and row count; the reply body goes to mHandler as what 1, and a network
	 * failure or an unreadable body as -1.
	 */
	public void getAccountOperationData(){
		RequestBody formBody = new FormBody.Builder()
		.add("supId", userStoreId)
		.add("page", ""+pageTag)
		.add("rows", ""+ Constants.ROWS)
		.build();

		Request request = new Request.Builder()
		.url(Constants.URL_ACCOUNTMANAGELIST)
		.post(formBody)
		.build();
		Log.e("devlog", "====request=" + Constants.URL_ACCOUNTMANAGELIST+"&supId="+userStoreId+"&page="+pageTag+"&rows="+Constants.ROWS);
		HttpRestClient.enqueue(request, new Callback(){
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mHandler.sendEmptyMessage(-1);
				Log.e("devlog", "====返回===失败==");
			}
			@Override
			public void onResponse(Call arg0, Response response) {
				try {
					String result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 1;
					mHandler.sendMessage(message);
					Log.e("devlog", "====返回=成功===" + result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("devlog", "====返回===失败==");
				}
			}
		});
	}
	/**
	 * Shows the progress dialog and posts the store id, user id and status; the reply goes to
	 * mHandler as what 2 or -1 on failure.
	 */
	public void getBindDingFlage(){
		mSVProgressHUD.show();
		RequestBody requestBody = new FormBody.Builder()
		.add("id", userStoreId)
		.add("createUser", userID)
		.add("\t", storeStatus)
		.build();
		System.err.println(userStoreId+"---"+userID+"---"+storeStatus);
		Request request = new Request.Builder()
		.url(Constants.URL_SUPPLIER_BASEDETIL)
		.post(requestBody).build();
		System.err.println(request);
		HttpRestClient.enqueue(request, new Callback() {
			public void onResponse(Call arg0, Response response)
					throws IOException {
				try {
					String result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 2;
					mHandler.sendMessage(message);
					Log.e("XXY", "====返回===成功==" + result);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("XXY", "====返回===失败==");
				}

			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mHandler.sendEmptyMessage(-1);
				Log.e("XXY", "====返回===失败==");
			}
		});
	}

	/**
	 * Plain handler on the main thread, used only to delay the refresh and load-more work.
	 */
	Handler handler = new Handler();
	// -1: request failed, 1: account operation list, 2: bound withdrawal account
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message closes the progress dialog first, whichever request produced it.
			mSVProgressHUD.dismiss();
			switch (msg.what) {
			case -1:
				PublicUtil.showToast(mContext, R.string.timeout);
				// A failed page ends the pull-to-refresh or the load-more that asked for it.
				if (getTag==0) {
					ptrClassicFrameLayout.refreshComplete();
				}else {
					ptrClassicFrameLayout.loadMoreComplete(true);
				}
				break;
			case 1:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					// A non-success code only closes the dialog; list, balance and counters stay
					// as they were.
					if (returnCode == Constants.SUCCESS) {
						totalFee = jsonAttr.getString(Constants.TOTALFEE);
						current_balance.setText(totalFee);
						String respPaylist = jsonAttr.getString(Constants.PAYLIST);
						JSONArray jsonPayList = new JSONArray(respPaylist);
						if(jsonPayList!=null){
							if (jsonPayList.length()>0) {
								// Counters move only for a non-empty page; a first page of 10 rows
								// leaves getTag 1, pageTag 2 and pageCont 10.
								getTag+=1;
								pageTag+=1;
								pageCont+=jsonPayList.length();
								for(int i=0;i<jsonPayList.length();i++){
									AccountOperationInfo accountOperationInfo = new AccountOperationInfo();
									accountOperationInfo.jsonDecoder(jsonPayList.getJSONObject(i));
									array.add(accountOperationInfo);
								}
								adapter.setData(array);
								// getTag 1 means this is the first page since a reset, so the
								// pull-to-refresh ends and load-more is enabled; later pages end a
								// load-more.
								if (getTag==1) {
									mAdapter.notifyDataSetChanged();
									ptrClassicFrameLayout.refreshComplete();
									ptrClassicFrameLayout.setLoadMoreEnable(true);
									mAdapter.notifyDataSetChanged();
								}else {
									adapter.notifyDataSetChanged();
									mAdapter.notifyDataSetChanged();
									ptrClassicFrameLayout.loadMoreComplete(true);
								}
								ptrClassicFrameLayout.setVisibility(View.VISIBLE);
								listnocontent.setVisibility(View.GONE);
								// A full page keeps load-more available, while a short page tells
								// the layout there is no more data.
								if (pageCont % Constants.ROWS ==0) {
									ptrClassicFrameLayout.loadMoreComplete(true);
								}else {
									ptrClassicFrameLayout.loadMoreComplete(false);
								}
							}else {
								// An empty first page swaps the list for the no-content view; an
								// empty later page just ends load-more with no more data.
								if (getTag==0) {
									ptrClassicFrameLayout.setVisibility(View.GONE);
									listnocontent.setVisibility(View.VISIBLE);
								}else {
									ptrClassicFrameLayout.loadMoreComplete(false);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Malformed JSON is handled like an empty page, depending on whether a page
					// had arrived.
					if (getTag==0) {
						ptrClassicFrameLayout.setVisibility(View.GONE);
						listnocontent.setVisibility(View.VISIBLE);
					}else {
						ptrClassicFrameLayout.loadMoreComplete(false);
					}
				}
				break;
			case 2:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					// A missing "sup" object or account field throws before the return code is
					// checked, and the catch below shows the timeout toast.
					JSONObject jsonSup = jsonAttr.getJSONObject("sup");
					String aliAccount = jsonSup.getString("ali_account");
					if (returnCode == Constants.SUCCESS) {
						// An empty account opens the binding screen; otherwise the withdrawal
						// screen gets the balance and the bound name and account. A balance never
						// received is sent as the text "null".
						if ("".equals(aliAccount)) {
							System.err.println("2------------------------");
							Intent intent = new Intent();
							intent.putExtra("totalFee", totalFee+"");
							intent.setClass(AccountManageActivity.this,AccountBindingActivity.class);
							startActivity(intent);
						} else {
							System.err.println("1--------------------");
							String aliusername = jsonSup.getString("ali_username");
							String aliuseraccount = jsonSup.getString("ali_account");
							Intent intent = new Intent();
							intent.putExtra("totalFee", totalFee+"");
							intent.putExtra("aliusername", aliusername);
							intent.putExtra("aliuseraccount", aliuseraccount);
							intent.setClass(AccountManageActivity.this,AccountWithdrawalsActivity.class);
							startActivity(intent);

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					PublicUtil.showToast(mContext, R.string.timeout);
				}
				break;
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes the screen; held-key repeats go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * The left button closes the screen and the right text starts the store-detail request that
	 * picks the withdrawal screen.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftbtn:
				finish();
				break;
			case R.id.righttv:
				getBindDingFlage();
				break;
			}
		}
	};
}
