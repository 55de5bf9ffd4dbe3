/*
 * Lets the user pick one product from a remote product library, either by browsing category and
 * group tabs or by searching titles, then broadcasts the pick and closes. Startup asks for the
 * categories. That reply builds the category tabs and asks for the groups of the chosen category,
 * and the group reply builds the group tabs and asks for the first product page. Each network call
 * posts its raw reply, or a failure code, to mHandler, which parses it on the main thread by
 * message code and updates the tabs, paging counters and grids. Browsing and search each have
 * their own grid, list, adapter and paging counters, and the page field decides which one the
 * shared item click, cancel and failure handling act on.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrDefaultHandler;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.loadmore.GridViewWithHeaderAndFooter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.FragmentTabAdapter;
import com.galdarix.frozenmallselling.activity.base.BaseFragmentActivity;
import com.galdarix.frozenmallselling.adapter.GridProductLibraryAdapter;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.CateInfo;
import com.galdarix.frozenmallselling.vo.Category;
import com.galdarix.frozenmallselling.vo.LibraryGroup;
import com.galdarix.frozenmallselling.vo.ProductLibirary;

import java.io.IOException;
import java.lang.reflect.Type;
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
 * 商品库（仅选择商品）
 */
public class ProductLibraryActivity extends BaseFragmentActivity implements OnItemClickListener {
	private Context mContext;
	/**
	 * Set from the screen width in onCreate and used to size the tab bars and tab buttons; being
	 * static, the value is shared by every instance of this activity.
	 */
	public static int deviceWidth;
	/**
	 * Static, so the inflater set by the latest onCreate is the one every instance uses for tab
	 * buttons and grid adapters.
	 */
	public static LayoutInflater myInflater;// 动态加载布局
	public FragmentTabAdapter tabAdapter;
	public List<Fragment> fragments=new ArrayList<Fragment>();
	// 更改tab高度
	public LinearLayout.LayoutParams relalpRglv;
	// 更改radiobutton宽度
	public RadioGroup.LayoutParams relalpRadiobuttonlv;
	/**
	 * The top group gets one button per category, with 全部 first; the content group gets one button
	 * per group entry of the chosen category and is rebuilt on each group reply.
	 */
	private RadioGroup tabs_libray_top_rg,tabs_libray_content_rg;
	private CustomProgressDialog mSVProgressHUD;
	/**
	 * 1 while the activity is paused and 0 otherwise, set by onPause and onResume.
	 */
	private int pause = 0;

	private ImageButton backbtn;// 返回按钮
	private EditText searchEt;//搜索输入框
	private ImageView search_btn;// 搜索按钮
	GridViewWithHeaderAndFooter librarymGridView,searchmGridView;
	PtrClassicFrameLayout libraryFrameLayout,searchFrameLayout;
	private TextView cancelTv;//取消按钮
	private String searchcontent="";//搜索内容
	// 商品库列表数据
	private List<ProductLibirary> librarylistArray = new ArrayList<ProductLibirary>();// 商品库请求数据
	private List<ProductLibirary> searchlistArray = new ArrayList<ProductLibirary>();// 搜索请求数据
	/**
	 * Each grid has its own adapter over its own list, so search results never mix with browsed
	 * products.
	 */
	private GridProductLibraryAdapter librarygrid_Adapter=null,searchgrid_Adapter=null;
	/**
	 * Separate from mHandler: it carries only the delayed Runnables posted by the pull-to-refresh
	 * and load-more handlers.
	 */
	Handler handler = new Handler();
	/**
	 * librarypageTag is the next page number to ask for, librarypageCont counts products received
	 * since the last reset, and librarygetTag counts non-empty replies plus load-more bumps; 0
	 * means the next reply is a first page.
	 */
	private int librarypageTag = 1, librarypageCont = 0,librarygetTag=0;//商品库请求参数
	/**
	 * The same three counters for the search grid, kept apart so browsing and searching page
	 * independently.
	 */
	private int searchpageTag = 1, searchpageCont = 0,searchgetTag=0;//搜索请求参数
	// 品类ID
	private String catgoryId = "";
	//品类数据
	private HorizontalScrollView hsview_catgory_proliary;
	private ScrollView sl_library_group;
	//分组数据
	private List<LibraryGroup> classifyArray = new ArrayList<LibraryGroup>();
	/**
	 * Sent with each library request; empty until a group reply picks an entry, and cleared again
	 * when a category has no groups.
	 */
	private String partner_id = "";// 厂商ID
	/**
	 * Holds the group tab buttons of the last group reply, cleared and refilled there; being
	 * static, it is shared across instances.
	 */
	private static List<RadioButton> radioList = new ArrayList<RadioButton>();// 厂商按钮列表
	private LinearLayout productfragment;
	private SharedPreferences userSp = null;
	/**
	 * getSearchResult sets it to 1; only onCreate and the cancel button set it back to 0.
	 */
	private int page=0;//品类搜页标示 0品类搜，1为搜索
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_library);
		deviceWidth = this.getResources().getDisplayMetrics().widthPixels;
		mContext = this;
		mSVProgressHUD=new CustomProgressDialog(mContext);
		myInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The storeId kept in the user preferences is sent as supId in the category request.
		userSp = mContext.getSharedPreferences("user", MODE_PRIVATE);
		pause = 0;
		page=0;
		// initData only enqueues a request, and its reply is handled on the main thread after
		// onCreate returns, by which time initListener has created the adapters the reply paths
		// use.
		initView();
		initData();
		initListener();
	}
	protected void onResume() {
		super.onResume();
			if(pause==1)
	    {
	    	pause=0;
	    }
	}
	 protected void onPause()
	    {
	        super.onPause();
	        pause=1;
	    }
	/**
	 * 初始化UI
	 */
	@SuppressLint("NewApi")
	public void initView(){
		tabs_libray_top_rg=(RadioGroup) findViewById(R.id.tabs_libray_top_rg);
		// 返回按钮
		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(onClickListener);
		//搜索输入框
		searchEt=(EditText) findViewById(R.id.search_et);
		//搜索按钮
		search_btn=(ImageView) findViewById(R.id.search_btn);
		
		//商品库数据view
		libraryFrameLayout=(PtrClassicFrameLayout) findViewById(R.id.birliary_gridview_frame);
		librarymGridView=(GridViewWithHeaderAndFooter) findViewById(R.id.birliary_gridview_view);
		//搜索数据view
		searchFrameLayout=(PtrClassicFrameLayout) findViewById(R.id.search_gridview_frame);
		searchmGridView=(GridViewWithHeaderAndFooter) findViewById(R.id.search_gridview_view);
		// Browsing starts visible with the search grid hidden; the search actions and the cancel
		// button swap the two.
		libraryFrameLayout.setVisibility(View.VISIBLE);
		searchFrameLayout.setVisibility(View.GONE);
		//取消按钮
		cancelTv=(TextView) findViewById(R.id.cancel_tv);
		cancelTv.setVisibility(View.VISIBLE);
		
		//下拉滚动条
		hsview_catgory_proliary=(HorizontalScrollView) findViewById(R.id.hsview_catgory_proliary);
		sl_library_group=(ScrollView) findViewById(R.id.sl_library_group);
		//分组展示
		tabs_libray_content_rg=(RadioGroup) findViewById(R.id.tabs_libray_content_rg);


		// 更改tab高度
		 relalpRglv = new LinearLayout.LayoutParams(
		 LinearLayout.LayoutParams.WRAP_CONTENT, deviceWidth*3/28);
		 // On a 1080-pixel-wide screen the bar height is 1080*3/28 = 115 pixels after integer
		 // division, and each tab button set up next is 1080*5/25 = 216 pixels wide, so about five
		 // fit across.
		 tabs_libray_top_rg.setLayoutParams(relalpRglv);
		 // 更改tabbutton宽度
		 relalpRadiobuttonlv = new RadioGroup.LayoutParams(deviceWidth * 5/25, deviceWidth*3/28);
		 
		productfragment = (LinearLayout) findViewById(R.id.productfragment);
		searchEt.setHint(getResources().getString(R.string.product_library_search));
		Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);      
		libraryFrameLayout.setAnimation(animation);
		// A view holds one animation at a time, so the slide-out set here replaces the slide-in
		// set just before it.
		Animation animation2 = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);      
		libraryFrameLayout.setAnimation(animation2);
	}
	/**
	 * 初始化数据
	 */
	public void initData() {
		// mHandler dismisses the spinner on every message, including the failure code, so it comes
		// down once the reply is in.
		mSVProgressHUD.show();
		//取得商品库品类数据
		RequestBody formBody_first = new FormBody.Builder()
		.add("supId", userSp.getString("storeId", ""))
		.build();
		Request request_first = new Request.Builder()
		.url(Constants.URL_LIBRARY_CATEGORY)
		.post(formBody_first).build();
		// The callback only forwards the body text as message 1, or -1 when the call fails or the
		// body cannot be read; all parsing and view changes happen in mHandler.
		HttpRestClient.enqueue(request_first, new Callback() {

			@Override
			public void onResponse(Call call, Response response) {
				try {
					String result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 1;
					mHandler.sendMessage(message);
					Log.e("wangfang", "====返回=成功=类型==" + result);
					Log.e("zhaolei", "====返回=成功===" + result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("zhaolei", "====返回===失败==");
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				mHandler.sendEmptyMessage(-1);
				Log.e("wangfang", "====返回===失败==");
			}
		});
		
	}
	/*
	 * 分组数据
	 */
	public void initGroup(){
		Log.e("catgoryId", catgoryId);
		//获取商品库分组数据
				RequestBody formBody_second = new FormBody.Builder()
				.add("id", catgoryId)
				.build();
				Log.e("zhaolei", Constants.URL_LIBRARY_GROUP+"&id="+catgoryId);
				Request request_second = new Request.Builder()
				.url(Constants.URL_LIBRARY_GROUP)
				.post(formBody_second).build();
				// The reply comes back as message 3, which rebuilds the group tabs for catgoryId;
				// the 全部 tab leaves catgoryId empty, so an empty id field is sent.
				HttpRestClient.enqueue(request_second, new Callback() {

					@Override
					public void onResponse(Call call, Response response) {
						try {
							String result = response.body().string();
							Message message = new Message();
							message.obj = result;
							message.what = 3;
							mHandler.sendMessage(message);
							Log.e("wangfang", catgoryId+"====返回=成功==厂商="+result);
						} catch (IOException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(-1);
							Log.e("zhaolei", "====返回===失败==");
						}
					}

					@Override
					public void onFailure(Call call, IOException e) {
						mHandler.sendEmptyMessage(-1);
						Log.e("wangfang", "====返回===失败==");
					}
				});
	}
	/*
	 * 商品库数据
	 */
	public void getProductLibraryData(){
		Log.e("doudoudoud", Constants.URL_LIBRARY_LIST +"&page="+librarypageTag+"&rows="+Constants.ROWS+"&pCataId="+catgoryId+"&partner_id="+partner_id);
		// Sends the current page number, page size, category and group id; callers reset
		// librarypageTag to 1 for a fresh list, and the message 2 reply advances it.
		RequestBody formBody_third = new FormBody.Builder()
		.add("page",librarypageTag+"")
		.add("rows",Constants.ROWS+"")
		.add("pCataId",catgoryId)
		.add("partner_id",partner_id)
		.build();
		Request request_third = new Request.Builder()
		.url(Constants.URL_LIBRARY_LIST)
		.post(formBody_third).build();
		HttpRestClient.enqueue(request_third, new Callback() {

			@Override
			public void onResponse(Call call, Response response) {
				try {
					String result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 2;
					mHandler.sendMessage(message);
					Log.e("wangfang", result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("zhaolei", "====返回===失败==");
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				mHandler.sendEmptyMessage(-1);
				Log.e("wangfang", "====返回===失败==");
			}
		});
	}
	/*
	 * 搜索数据
	 */
	public void getSearchResult(){
		// Switches to search mode, so item clicks, cancel and failure handling act on the search
		// grid from here on.
		page=1;
		Log.e("doudoudoud", Constants.URL_LIBRARY_LIST +"&page="+searchpageTag+"&rows="+Constants.ROWS+"&pTitle="+searchcontent);
		// Search sends empty category and group fields and filters by title only, paging with the
		// search counters.
		RequestBody formBody_fourth = new FormBody.Builder()
		.add("page",searchpageTag+"")
		.add("rows",Constants.ROWS+"")
		.add("pTitle",searchcontent)
		.add("pCataId","")
		.add("partner_id","")
		.build();
		Request request_fourth = new Request.Builder()
		.url(Constants.URL_LIBRARY_LIST)
		.post(formBody_fourth).build();
		HttpRestClient.enqueue(request_fourth, new Callback() {

			@Override
			public void onResponse(Call call, Response response) {
				try {
					String result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 4;
					mHandler.sendMessage(message);
					Log.e("wangfang", result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("zhaolei", "====返回===失败==");
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				mHandler.sendEmptyMessage(-1);
				Log.e("wangfang", "====返回===失败==");
			}
		});
	}
	//创建监听事件
	public void initListener() {
		cancelTv.setOnClickListener(onClickListener);
		search_btn.setOnClickListener(onClickListener);
		// Runs the same search as the search button when the keyboard's search action fires; it
		// returns true to consume that action and false for any other.
		searchEt.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	            	searchcontent=searchEt.getText().toString().trim();
	            	// The text is trimmed first, so input of only spaces counts as empty and shows
	            	// the search_toast hint.
	            	if(searchcontent!=null&&!searchcontent.equals("")){
	            		// The search goes ahead only when PublicUtil.ishaveface returns true for
	            		// the text; otherwise the noface message is shown and nothing is
	            		// requested.
	            		if(PublicUtil.ishaveface(searchcontent))
	            		{
	            			if (ProductLibraryActivity.this.getCurrentFocus() != null) {
	            				 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            				 imm.hideSoftInputFromWindow(ProductLibraryActivity.this.getCurrentFocus().getWindowToken(),
	            				 InputMethodManager.HIDE_NOT_ALWAYS); }
	            		// Counters and list are reset before the request, so its reply is handled
	            		// as a first page and starts a new list.
	            		searchpageTag = 1;
	        			searchpageCont = 0;
			        	searchgetTag=0;
			        	searchlistArray=new ArrayList<ProductLibirary>();
			        	searchlistArray.clear();
			        	// The category and group bars and the library grid are hidden while search
			        	// results show.
			        	hsview_catgory_proliary.setVisibility(View.GONE);
			        	sl_library_group.setVisibility(View.GONE);
			        	searchFrameLayout.setVisibility(View.VISIBLE);
			        	libraryFrameLayout.setVisibility(View.GONE);
			        	mSVProgressHUD.show();
			        	getSearchResult();		
	            	} else {
						PublicUtil.showToast(mContext, R.string.noface);
	            	}
	            	}
	            	else{
	            		PublicUtil.showToast(mContext, R.string.search_toast);
	            	}
	            flag = true;
	            }
				return flag;
			}
		});
		//设置监听
		librarygrid_Adapter = new GridProductLibraryAdapter(mContext,deviceWidth,myInflater,librarylistArray);
		librarymGridView.setAdapter(librarygrid_Adapter);
		searchgrid_Adapter = new GridProductLibraryAdapter(mContext,deviceWidth,myInflater,searchlistArray);
		searchmGridView.setAdapter(searchgrid_Adapter);
		// Both grids share onItemClick, which uses page to tell which list a position belongs to.
		librarymGridView.setOnItemClickListener(this);
		searchmGridView.setOnItemClickListener(this);
		libraryFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				mSVProgressHUD.show();
				// The reset and reload run after Constants.DELAYMILLIS on handler, whose pending
				// tasks onDestroy removes.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// 重置参数
						librarypageTag = 1;
						librarypageCont = 0;
						librarygetTag=0;
						librarylistArray=new ArrayList<ProductLibirary>();
						librarylistArray.clear();
						// With librarygetTag back at 0 the reply counts as a first page again, so
						// it ends the refresh and turns load-more back on.
						getProductLibraryData();
					}
				}, Constants.DELAYMILLIS);
			}
		});
		//上拉加载
		libraryFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {

			@Override
			public void loadMore() {
				mSVProgressHUD.show();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Another page is fetched only after at least one page has arrived and the
						// product count is a multiple of the page size, meaning the last page was
						// full; with a page size of 10, 20 products gives remainder 0 and fetches
						// page 3, while 25 gives 5 and ends load-more at once.
						if (librarygetTag > 0) {
							if (librarypageCont % Constants.ROWS == 0) {
								// Raised before the request, so the reply's own increment leaves
								// it above 1 and the handler ends load-more rather than a refresh;
								// a failure also sees it above 0.
								librarygetTag++;
								getProductLibraryData();
							} else {
								libraryFrameLayout.loadMoreComplete(true);
								mSVProgressHUD.dismiss();
							}
						} else {
							// Nothing has loaded since the last reset, so there is no next page to
							// fetch.
							libraryFrameLayout.loadMoreComplete(true);
							mSVProgressHUD.dismiss();
						}
					}
				}, Constants.DELAYMILLIS);
			}
		});
		//搜索下拉
		searchFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				mSVProgressHUD.show();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// 重置参数
						searchpageTag = 1;
						searchpageCont = 0;
						searchgetTag=0;
						searchlistArray=new ArrayList<ProductLibirary>();
						searchlistArray.clear();
						// getSearchResult keeps page at 1, and the reset counters make its reply a
						// first page.
						getSearchResult();
					}
				}, Constants.DELAYMILLIS);
			}
		});
		//搜索上拉加载
		searchFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {

			@Override
			public void loadMore() {
				mSVProgressHUD.show();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The same full-page rule as the library grid, applied to the search
						// counters.
						if (searchgetTag > 0) {
							if (searchpageCont % Constants.ROWS == 0) {
								searchgetTag++;
								getSearchResult();
							} else {
								searchFrameLayout.loadMoreComplete(true);
								mSVProgressHUD.dismiss();
							}
						} else {
							searchFrameLayout.loadMoreComplete(true);
							mSVProgressHUD.dismiss();
						}
					}
				}, Constants.DELAYMILLIS);
			}
		});
	}
	@Override
	protected void onDestroy() {
	     super.onDestroy();
	     // Refreshes and load-mores still waiting for their delay are dropped with the screen.
	     handler.removeCallbacksAndMessages(null);
	}
//	onclick监听器
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// Hides the soft keyboard when a view has focus, then closes without sending a choice.
			case R.id.leftbtn:
				if (ProductLibraryActivity.this.getCurrentFocus() != null) {
					 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					 imm.hideSoftInputFromWindow(ProductLibraryActivity.this.getCurrentFocus().getWindowToken(),
					 InputMethodManager.HIDE_NOT_ALWAYS); }
				finish();
				break;
			case R.id.search_btn:
				// The same checks, reset and view swap as the keyboard search action.
				searchcontent=searchEt.getText().toString().trim();
            	if(searchcontent!=null&&!searchcontent.equals("")){
            		if(PublicUtil.ishaveface(searchcontent))
            		{
            			if (ProductLibraryActivity.this.getCurrentFocus() != null) {
            				 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            				 imm.hideSoftInputFromWindow(ProductLibraryActivity.this.getCurrentFocus().getWindowToken(),
            				 InputMethodManager.HIDE_NOT_ALWAYS); }
            		searchpageTag = 1;
        			searchpageCont = 0;
		        	searchgetTag=0;
		        	searchlistArray=new ArrayList<ProductLibirary>();
		        	searchlistArray.clear();
		        	hsview_catgory_proliary.setVisibility(View.GONE);
		        	sl_library_group.setVisibility(View.GONE);
		        	searchFrameLayout.setVisibility(View.VISIBLE);
		        	libraryFrameLayout.setVisibility(View.GONE);
		        	mSVProgressHUD.show();
		        	getSearchResult();	}
            	else {
					PublicUtil.showToast(mContext, R.string.noface);
            	}
            	}
            	else{
            		PublicUtil.showToast(mContext, R.string.search_toast);
            	}
				break;
			case R.id.cancel_tv:
				// In search mode cancel returns to browsing: the search text is cleared, the bars
				// come back, and the library grid shows only if it already holds products,
				// otherwise it stays invisible.
				if(page==1){
					page=0;
					searchEt.setText("");
					searchcontent="";
					hsview_catgory_proliary.setVisibility(View.VISIBLE);
		        	sl_library_group.setVisibility(View.VISIBLE);
		        	libraryFrameLayout.setVisibility(View.VISIBLE);
		        	searchFrameLayout.setVisibility(View.GONE);
			        if(librarylistArray.size()>0){
			        	libraryFrameLayout.setVisibility(View.VISIBLE);
			        } else {
			        	libraryFrameLayout.setVisibility(View.INVISIBLE);
			        }
				}
				else{
					// Outside search mode cancel closes the screen like the back button.
					if (ProductLibraryActivity.this.getCurrentFocus() != null) {
						 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						 imm.hideSoftInputFromWindow(ProductLibraryActivity.this.getCurrentFocus().getWindowToken(),
						 InputMethodManager.HIDE_NOT_ALWAYS); 
						 } 
						finish();
					break;

				}
			default:
				break;
			}
		}
	};
	//创建handler
	private Handler mHandler = new Handler() {

		// Created with the no-argument constructor while the activity is built, so messages from
		// the network callbacks run on the main thread's looper; codes are 1 categories, 3 groups,
		// 2 library page, 4 search page and -1 failure.
		@Override
		public void handleMessage(Message msg) {
			
			// Dismissed before the finishing check, so the spinner comes down even when the reply
			// is then dropped.
			mSVProgressHUD.dismiss();
			// Replies that come after the screen was closed are dropped, so nothing shows on it.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			// Sent by any of the four requests when the call fails or its body cannot be read.
			// The pull-to-refresh or load-more of the grid shown ends with it.
			case -1:
				PublicUtil.showToast(mContext, R.string.timeout);
				// page picks the grid, and a getTag of 0 means the failed call was a first page or
				// refresh rather than a load-more.
				if (page == 1) {
					if (searchgetTag == 0) {
						searchFrameLayout.refreshComplete();
					} else {
						searchFrameLayout.loadMoreComplete(true);
					}
				} else if (librarygetTag == 0) {
					libraryFrameLayout.refreshComplete();
				} else {
					libraryFrameLayout.loadMoreComplete(true);
				}
				break;

			case 1:
				try {
					// Each reply nests a JSON string under ATTRIBUTES that is parsed a second
					// time; only a RETURNCODE equal to SUCCESS is acted on, and a parse error is
					// printed and ignored.
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (returnCode == Constants.SUCCESS) {
						final List<CateInfo> cateinos = new ArrayList<CateInfo>();
						cateinos.clear();
						JSONArray jsonArrays = jsonAttr.getJSONArray(Constants.LIST);
						if(jsonArrays.length()>0){
							for(int i=0;i<jsonArrays.length();i++){
								CateInfo cateInfo=new CateInfo();
								cateInfo.jsonDecoder(jsonArrays.getJSONObject(i));
								cateinos.add(cateInfo);
							}
						}
						// A 全部 entry with an empty id is inserted at index 0, so the tab row
						// starts with it even when the server returns no categories.
						CateInfo ci=new CateInfo();
						ci.id="";
						ci.c_name="全部";
						ci.c_order="";
						ci.c_pid="";
						ci.create_date="";
						ci.create_user="";
						cateinos.add(0,ci);
						// 品类动态添加RadioButton
						for (int i = 0; i < cateinos.size(); i++) {
							RadioButton radioButton = (RadioButton) myInflater
									.inflate(R.layout.home_radiobutton, null);
							radioButton.setText(cateinos.get(i).c_name);
							// The tag is the index into cateinos, which the click listener uses to
							// look up the category id.
							radioButton.setTag(i);
							radioButton.setLayoutParams(relalpRadiobuttonlv);
							tabs_libray_top_rg.addView(radioButton);
							// Only the first button, 全部, starts checked; message 1 comes only from
							// initData, which runs once from onCreate, so the row is filled once.
							if(i==0){
								radioButton.setChecked(true);
							}
							// 给每个RadioButton添加监听事件
							radioButton.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									classifyArray.clear();
									// Index 0 maps to an empty category id, meaning all
									// categories.
									if(((Integer)v.getTag()==0)){
										catgoryId = "";
									}
									else{
										catgoryId =cateinos.get((Integer)v.getTag()).id;
									}
									// The grid is hidden while the new category's groups and
									// products load; a product reply with items shows it again.
									libraryFrameLayout.setVisibility(View.INVISIBLE);

									// classifyArray was cleared above so no old group remains
									// while this request is pending; the group reply replaces it.
									initGroup();
									
								}
							});
						}
						// 重置参数
						librarypageTag = 1;
						// Paging starts over before the first group request, whose reply loads
						// page 1 of the first group.
						librarypageCont = 0;
						librarygetTag=0;
			        	librarylistArray=new ArrayList<ProductLibirary>();
			        	librarylistArray.clear();
						// 商品库厂商数据
						initGroup();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:

				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json
							.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (returnCode == Constants.SUCCESS) {
						// 产品列表
						String respList = jsonAttr.getString(Constants.LIST);
						JSONArray jsonList = new JSONArray(respList);
						if (jsonList != null) {
							// A non-empty reply advances the counters and appends to the current
							// list; with a page size of 10, a first reply of 10 items leaves
							// librarygetTag 1, librarypageTag 2 and librarypageCont 10.
							if (jsonList.length() > 0) {
								librarygetTag++;
								librarypageTag++;
								librarypageCont += jsonList.length();
								for (int i = 0; i < jsonList.length(); i++) {
									//商品对象集合
									ProductLibirary libraryInfo = new ProductLibirary();
									libraryInfo.jsonDecoder(jsonList.getJSONObject(i));
									librarylistArray.add(libraryInfo);
								}
								Log.e("sunmei", "=三个月==="+ librarylistArray.size());
								librarygrid_Adapter.setData(librarylistArray);
								// The first page after a reset ends the pull-to-refresh and turns
								// on load-more; later pages end the load-more with more data still
								// allowed.
								if(librarygetTag==1){
									librarygrid_Adapter.notifyDataSetChanged();
									libraryFrameLayout.refreshComplete();
									libraryFrameLayout.setLoadMoreEnable(true);
								}
								else{
									librarygrid_Adapter.notifyDataSetChanged();
									libraryFrameLayout.loadMoreComplete(true);
								}
								libraryFrameLayout.setVisibility(View.VISIBLE);
							} else if (librarygetTag == 0) {
								libraryFrameLayout.setVisibility(View.INVISIBLE);
							} else {
								// An empty later page only ends load-more.
								libraryFrameLayout.loadMoreComplete(false);
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json
							.getString(Constants.ATTRIBUTES);
					Log.e("wangfang",respAttributes);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (returnCode == Constants.SUCCESS) {
						// Gson maps the whole attribute object to Category, whose list holds the
						// group entries.
						Type listType = new TypeToken<Category>() {
						}.getType();
						Gson gson = new Gson();
						Category data = gson.fromJson(respAttributes, listType);
						classifyArray = data.list;
						// radioList and the content bar are emptied so the buttons match only the
						// new group list.
						radioList.clear();
						// 删除View里面所有的子View及动态添加顶部的厂商
						Log.e("wangfang", classifyArray.size()+"");
						tabs_libray_content_rg.removeAllViews();
						for (int i = 0; i < classifyArray.size(); i++) {
							// tabs_rg添加RadioButton
							RadioButton radioButton = (RadioButton) myInflater
									.inflate(R.layout.store_details_radiobutton,
											null);
							radioButton
									.setText(classifyArray.get(i).partner_name);
							// The tag is the index into classifyArray; the click handler checks it
							// against the current size, since a later category click may have
							// cleared or replaced the list.
							radioButton.setTag(i);
							radioButton.setLayoutParams(relalpRadiobuttonlv);
							tabs_libray_content_rg.addView(radioButton);
							if(i==0){
								radioButton.setChecked(true);
							}
							// 给每个RadioButton添加监听事件
							radioButton.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (v.getTag() != null
											&& classifyArray.size() > (Integer) v.getTag()
											&& classifyArray.get((Integer) v.getTag()) != null) {
										// Picking a group restarts paging and reloads page 1 for
										// that group within the current category.
										partner_id = classifyArray.get(
												(Integer) v.getTag()).id;
										// 重置参数
										librarypageTag = 1;
										librarypageCont = 0;
										librarygetTag=0;
							        	librarylistArray=new ArrayList<ProductLibirary>();
							        	librarylistArray.clear();
										mSVProgressHUD.show();
										getProductLibraryData();
									}
								}
							});
							radioList.add(radioButton);
						}
						// 重置参数
						librarypageTag = 1;
						librarypageCont = 0;
						librarygetTag=0;
			        	librarylistArray=new ArrayList<ProductLibirary>();
			        	librarylistArray.clear();
						// The first group is loaded right away to match its checked button; with
						// no groups, partner_id is cleared and the grid hidden.
						if (classifyArray.size() > 0) {
							partner_id = classifyArray.get(0).id;
							mSVProgressHUD.show();
							getProductLibraryData();
						} else {
							partner_id = "";
							libraryFrameLayout.setVisibility(View.INVISIBLE);
							librarygrid_Adapter.notifyDataSetChanged();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:

				try {
					
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json
							.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (returnCode == Constants.SUCCESS) {
						// 产品列表
						String respList = jsonAttr.getString(Constants.LIST);
						JSONArray jsonList = new JSONArray(respList);
						if (jsonList != null) {
							if (jsonList.length() > 0) {
								// The same counting as the library page, on the search counters.
								searchgetTag++;
								searchpageTag++;
								searchpageCont += jsonList.length();
								for (int i = 0; i < jsonList.length(); i++) {
									//商品对象集合
									ProductLibirary libraryInfo = new ProductLibirary();
									libraryInfo.jsonDecoder(jsonList.getJSONObject(i));
									searchlistArray.add(libraryInfo);
								}
								searchgrid_Adapter.setData(searchlistArray);
								Log.e("sunmei", "=三个月==="+ searchlistArray.size());
								// As with the library grid, a getTag of 1 marks the first page
								// after a search or refresh.
								if(searchgetTag==1){
									searchgrid_Adapter.notifyDataSetChanged();
									searchFrameLayout.refreshComplete();
									searchFrameLayout.setLoadMoreEnable(true);
								}
								else{
									searchgrid_Adapter.notifyDataSetChanged();
									searchFrameLayout.loadMoreComplete(true);
								}
								searchFrameLayout.setVisibility(View.VISIBLE);
							} else if (searchgetTag == 0) {
								// An empty first search page hides the search grid and tells the
								// user nothing matched.
								searchFrameLayout.setVisibility(View.INVISIBLE);
								PublicUtil.showToast(mContext, R.string.search_nocontent);
							} else {
								// An empty later page only ends load-more.
								searchFrameLayout.loadMoreComplete(false);
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first press of back, not an auto-repeat, hides the keyboard and closes the screen even
		// in search mode, unlike cancel; the event is consumed, and other keys go to the base
		// class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// 按下的如果是BACK，同时没有重复
			if (ProductLibraryActivity.this.getCurrentFocus() != null) {
				 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				 imm.hideSoftInputFromWindow(ProductLibraryActivity.this.getCurrentFocus().getWindowToken(),
				 InputMethodManager.HIDE_NOT_ALWAYS); }
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The chosen product's image, name, category name and category id go out as a broadcast
		// with action chooseProduct_BroadCastReceiver for any receiver registered for it, and then
		// the screen closes.
		Intent intent=new Intent();
			//搜索页面
			if(page==1){
				Log.d("shuju", searchlistArray.get(position).name);
				intent.putExtra("product_image", searchlistArray.get(position).img);
            	intent.putExtra("product_name", searchlistArray.get(position).name);
            	intent.putExtra("categoryName", searchlistArray.get(position).category);
            	intent.putExtra("categoryId", searchlistArray.get(position).category_id);
            	intent.setAction("chooseProduct_BroadCastReceiver");
            	sendBroadcast(intent);
            	finish();
			}
			else{
					if(librarylistArray.size()>position){
						Log.d("shuju", librarylistArray.get(position).name);
						intent.putExtra("product_image", librarylistArray.get(position).img);
		            	intent.putExtra("product_name", librarylistArray.get(position).name);
		            	intent.putExtra("categoryName", librarylistArray.get(position).category);
		            	intent.putExtra("categoryId", librarylistArray.get(position).category_id);
		            	intent.setAction("chooseProduct_BroadCastReceiver");
		            	sendBroadcast(intent);
		            	finish();
						}
			}
		}
}
