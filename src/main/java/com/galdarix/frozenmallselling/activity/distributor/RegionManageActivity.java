/*
 * Shows a paged list of RegionInfo entries fetched with form POST requests, with pull-to-refresh,
 * load-more, an edit/save toggle and a bottom bar that opens RegionDetailsActivity. Each request
 * goes through getRegionData, whose callback forwards the raw body or a failure to mHandler.
 * handleMessage parses each page into array, notifies both adapters and ends the refresh or
 * load-more. Paging state is kept in pageTag, pageCont and getTag. Every reload path (create,
 * resume after a pause, pull-down, message 13 with "1") resets that state before asking for page
 * one.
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
import com.galdarix.frozenmallselling.adapter.ListRegionManageAdapter;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.RegionInfo;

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
 * 用于区域管理界面显示的
 * 
 */
public class RegionManageActivity extends BaseActivity
{

	private Context mContext;
	private ImageButton backbtn;
	RecyclerView mRecyclerView;
	PtrClassicFrameLayout ptrClassicFrameLayout;
	private LinearLayout listnocontent = null;
	/**
	 * Set to 1 by onPause so the next onResume reloads from page one; onCreate sets it to 0 so the
	 * first resume does not repeat the load started by initData.
	 */
	private int pause = 0;
	private List<RegionInfo> array = new ArrayList<RegionInfo>();
	private ListRegionManageAdapter adapter = null;
	private RecyclerAdapterWithHF mAdapter;
	/**
	 * Screen width in pixels, set in setData before initView because the bottom bar and the
	 * adapter are sized from it.
	 */
	public static int deviceWidth;
	/**
	 * Page number sent with the next request; starts at 1 and grows by one per non-empty page.
	 */
	private int pageTag = 1;
	/**
	 * Items received since the last reset; a multiple of Constants.ROWS means every page came back
	 * full, so more may exist. With ROWS at 10, 20 items leave remainder 0 and loading continues,
	 * while 25 leave 5 and it stops.
	 */
	private int pageCont = 0;
	/**
	 * 0 until a page of the current load arrives, so 0 marks a pull-to-refresh and anything above
	 * marks load-more; loadMore raises it too, so it is not a page index.
	 */
	private int getTag = 0;
	private SharedPreferences userSp = null;
	private String userID = "";
	private String userStoreId = "";
	private TextView editBtn, titletv;
	private CustomProgressDialog mSVProgressHUD;
	private LayoutInflater myInflater;
	private RelativeLayout bottomlv;
	public RelativeLayout.LayoutParams relalpBottomlv;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_region_manage);
		// 得到一个LayoutInfater供使用
		myInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mContext = RegionManageActivity.this;
		mSVProgressHUD = new CustomProgressDialog(mContext);
		userSp = mContext.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// Both default to empty strings; userStoreId is sent as supId on every request.
		userID = userSp.getString("userId", "");
		userStoreId = userSp.getString("storeId", "");
		pause = 0;
		setData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Only true after onPause, so returning from another screen such as RegionDetailsActivity
		// clears the list and asks for page one again.
		if (pause == 1)
		{
			pause = 0;
			if (array != null)
			{
				array.clear();
				adapter.notifyDataSetChanged();
			}
			pageTag = 1;
			pageCont = 0;
			getTag = 0;
			getRegionData();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		pause = 1;
	}

	@SuppressWarnings("deprecation")
	public void setData()
	{
		pageTag = 1;
		pageCont = 0;
		getTag = 0;
		pause = 0;
		deviceWidth = this.getResources().getDisplayMetrics().widthPixels;

		initView();
		initData();
		initListener();
	}

	// 初始化界面
	public void initView()
	{
		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView) findViewById(R.id.titletv);
		editBtn = (TextView) findViewById(R.id.righttv);
		editBtn.setVisibility(View.VISIBLE);
		editBtn.setText(getString(R.string.edit));
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(myClickListener);
		editBtn.setOnClickListener(myClickListener);
		titletv.setText(getString(R.string.region_manage));
		listnocontent = (LinearLayout) this.findViewById(R.id.listnocontent);
		listnocontent.setVisibility(View.VISIBLE);
		// Tag "1" means the button reads edit; myClickListener flips it to "0" (save) and back.
		editBtn.setTag("1");

		bottomlv = (RelativeLayout) this.findViewById(R.id.bottomlv);
		// Full width, deviceWidth times Constants.RegionbottomHeight tall (truncated to int),
		// pinned to the parent's bottom.
		relalpBottomlv = new RelativeLayout.LayoutParams(deviceWidth,
				(int) (deviceWidth * Constants.RegionbottomHeight));
		relalpBottomlv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomlv.setLayoutParams(relalpBottomlv);

		ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_recycler_view_frame);
		mRecyclerView = (RecyclerView) findViewById(R.id.test_recycler_view);
		adapter = new ListRegionManageAdapter(array, myInflater, deviceWidth,
				mContext, editBtn, mSVProgressHUD, userStoreId, mHandler);
		mAdapter = new RecyclerAdapterWithHF(adapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(mAdapter);
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				mSVProgressHUD.show();
				// After Constants.DELAYMILLIS the list is cleared and getTag reset to 0, so the
				// response is handled as a first page.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (array != null) {
							array.clear();
							adapter.notifyDataSetChanged();
						}
						pageTag = 1;
						pageCont = 0;
						getTag = 0;
						getRegionData();
					}
				}, Constants.DELAYMILLIS);
			}
		});
		ptrClassicFrameLayout
				.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
					@Override
					public void loadMore() {
						mSVProgressHUD.show();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								// Another page is requested only after one has arrived and all
								// pages so far were full; otherwise load-more ends at once and the
								// dialog is dismissed.
								if (getTag > 0) {
									if (pageCont % Constants.ROWS == 0) {
										getTag++;
										getRegionData();
									} else {
										ptrClassicFrameLayout
												.loadMoreComplete(true);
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

	/**
	 * 获取数据
	 */
	public void initData()
	{
		// A new list is assigned after initView gave the earlier one to the adapter; the adapter
		// receives this list through setData when a page arrives.
		array = new ArrayList<RegionInfo>();
		if (array != null)
		{
			array.clear();
		}
		pageTag = 1;
		pageCont = 0;
		getTag = 0;
		mSVProgressHUD.show();
		getRegionData();
	}

	// 初始化监听器
	public void initListener()
	{
		bottomlv.setOnClickListener(myClickListener);
	}

	/**
	 * 按钮点击触发事件
	 */
	View.OnClickListener myClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.righttv:
				// Either way the adapter is redrawn so rows are rebound after the mode changes.
				if (editBtn.getTag().equals("1"))
				{
					editBtn.setText(mContext.getResources().getString(
							R.string.save));
					editBtn.setTag("0");
				} else
				{
					editBtn.setText(mContext.getResources().getString(
							R.string.edit));
					editBtn.setTag("1");
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.leftbtn:
				finish();
				break;
			case R.id.bottomlv:
				Intent intent = new Intent();
				// On return, onResume reloads the list because onPause set pause.
				intent.putExtra("edittype", "0");
				intent.setClass(RegionManageActivity.this,
						RegionDetailsActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	/** Ends the pull-to-refresh or the load-more that asked for the page. */
	private void endRefresh()
	{
		if (getTag == 0)
		{
			ptrClassicFrameLayout.refreshComplete();
		} else
		{
			ptrClassicFrameLayout.loadMoreComplete(true);
		}
	}

	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Dismissed for every message, including delete results.
			mSVProgressHUD.dismiss();
			switch (msg.what)
			{
			case -1:
				PublicUtil.showToast(mContext, R.string.timeout);
				// A failed refresh or load-more is ended like a finished one.
				endRefresh();
				break;
			case 13:
				/**
				 * 表示删除成功、失败
				 * */
				String followTag = msg.obj.toString();
				// Only "1" and "-1" are acted on; "1" resets paging and reloads page one, other
				// values are ignored.
				if (followTag.equals("1"))
				{
					PublicUtil.showToast(mContext, R.string.delete_group_suess);
					if (array != null)
					{
						array.clear();
						adapter.notifyDataSetChanged();
					}
					pageTag = 1;
					pageCont = 0;
					getTag = 0;
					array.clear();
					getRegionData();
				} else if (followTag.equals("-1"))
				{
					PublicUtil.showToast(mContext, R.string.delete_group_fail);
				}
				break;
			case 1:
				try
				{
					// The body must hold an ATTRIBUTES string that is itself JSON with RETURNCODE
					// and, on success, a MYGROUP string holding the array.
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json
							.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (returnCode == Constants.SUCCESS)
					{
						String respGroup = jsonAttr.getString(Constants.MYGROUP);
						JSONArray jsonGroup = new JSONArray(respGroup);
						if (jsonGroup != null)
						{
							// A non-empty page advances pageTag, adds its length to pageCont and
							// appends each decoded RegionInfo.
							if (jsonGroup.length() > 0)
							{
								getTag++;
								pageTag++;
								pageCont = pageCont + jsonGroup.length();

								for (int i = 0; i < jsonGroup.length(); i++)
								{
									RegionInfo groupInfo = new RegionInfo();
									groupInfo.jsonDecoder(jsonGroup
											.getJSONObject(i));
									array.add(groupInfo);
								}
								adapter.setData(array);
								ptrClassicFrameLayout.setVisibility(View.VISIBLE);
								listnocontent.setVisibility(View.GONE);

								// getTag of 1 means the first page after a reset, so the
								// pull-to-refresh ends and load-more is enabled; later pages end a
								// load-more.
								if (getTag == 1)
								{
									adapter.notifyDataSetChanged();
									mAdapter.notifyDataSetChanged();
									ptrClassicFrameLayout.refreshComplete();
									ptrClassicFrameLayout
											.setLoadMoreEnable(true);
								} else
								{
									adapter.notifyDataSetChanged();
									mAdapter.notifyDataSetChanged();
									ptrClassicFrameLayout.loadMoreComplete(true);
								}
								// A short page passes false, marking the list's end; a full one
								// passes true.
								if (pageCont % Constants.ROWS == 0)
								{
									ptrClassicFrameLayout.loadMoreComplete(true);
								} else
								{
									ptrClassicFrameLayout
											.loadMoreComplete(false);
								}
								Log.e("RegionManage", "====" + getTag + "====="
										+ array.size());

							} else
							{
								// An empty first page hides the list and shows listnocontent; an
								// empty later page just ends the load-more.
								if (getTag == 0)
								{
									ptrClassicFrameLayout.refreshComplete();
									ptrClassicFrameLayout
											.setVisibility(View.GONE);
									listnocontent.setVisibility(View.VISIBLE);
								} else
								{
									ptrClassicFrameLayout.loadMoreComplete(true);
								}
							}
						}
					} else
					{
						// A non-success return code is handled like a timeout.
						PublicUtil.showToast(mContext, R.string.timeout);
						endRefresh();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					PublicUtil.showToast(mContext, R.string.timeout);
					endRefresh();
					break;
				}
			default:
				break;
			}
		}
	};

	/**
	 * 请求区域数据
	 */
	public void getRegionData()
	{
		// The store id from the "user" preferences and the page asked for are sent with the request.
		RequestBody formBody = new FormBody.Builder().add("supId",
				userStoreId).add("page", pageTag + "")
				.add("rows", Constants.ROWS + "").build();

		// The callback only posts messages to mHandler, so views and array are changed only in
		// handleMessage on the thread that created mHandler.
		Request request = new Request.Builder().url(Constants.URL_GETMYGROUPS)
				.post(formBody).build();
		HttpRestClient.enqueue(request, new Callback()
		{

			@Override
			public void onFailure(Call call, IOException e)
			{
				mHandler.sendEmptyMessage(-1);
				Log.e("RegionManage", "====返回===失败==");

			}

			@Override
			public void onResponse(Call call, Response response)
			{
				try
				{
					// The body is read once and sent as message 1; a read failure sends -1
					// instead.
					String result = response.body().string();

					Message message = new Message();
					message.obj = result;
					message.what = 1;
					mHandler.sendMessage(message);
					Log.e("RegionManage", "====返回=成功===" + result);
				} catch (IOException e)
				{
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("RegionManage", "====返回===失败==");
				}

			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back-key event finishes and is consumed; repeats and other keys go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0)
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
