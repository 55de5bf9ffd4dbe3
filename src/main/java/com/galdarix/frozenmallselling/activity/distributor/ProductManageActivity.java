/*
 * Shows a distributor's products as a paged, pull-to-refresh list filtered by sale state, sort
 * order and region, and opens the upload screen from a bottom button. onCreate first requests the
 * distributor's region groups, then builds the views and the type and sort dropdowns. The group
 * reply (handler case 1) fills the region dropdown and starts the first product page. Every reply
 * is posted to mHandler, which parses it and updates the list, the paging counters pageTag,
 * pageCont and getTag, and the empty-state view. Refresh, dropdown changes, returning to the
 * screen and case 3 reset those counters to page one before calling getProductData, while
 * load-more keeps them and asks for the next page.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrDefaultHandler;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.adapter.ListProductManageAdapter;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.view.dropdownbutton.DropdownButton;
import com.galdarix.frozenmallselling.view.dropdownbutton.DropdownItemObject;
import com.galdarix.frozenmallselling.view.dropdownbutton.DropdownListView;
import com.galdarix.frozenmallselling.vo.Category;
import com.galdarix.frozenmallselling.vo.ProductInfo;
import com.galdarix.frozenmallselling.vo.RegionInfo;
import com.galdarix.frozenmallselling.vo.productMnager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductManageActivity extends BaseActivity {
	
	DropdownButton chooseType;
	DropdownButton chooseArea;
	DropdownButton chooseSort;
	
	DropdownListView dropdownType;
	DropdownListView dropdownArea;
	DropdownListView dropdownSort; 
	
	Animation dropdown_in; 	
	Animation dropdown_out; 
	Animation dropdown_mask_out; 
	
	View mask; 
	/**
	 * Screen width in pixels, set in setData before initView so the bottom bar and the adapter can
	 * size themselves from it; being static and public, it holds the last value written by any
	 * instance.
	 */
	public static int deviceWidth; 
	
	private ImageButton backbtn;
	private TextView titletv;
	
	/**
	 * Set to 1 by onPause and checked by onResume, so the list reloads only when the screen comes
	 * back from being hidden, not on the first resume after onCreate.
	 */
	private  int pause=0;
	private Context mContext;
	private CustomProgressDialog mSVProgressHUD;	// 提示用戶加载动画

	//底部跳转按钮
	private RelativeLayout bottomlv;
	public RelativeLayout.LayoutParams relalpBottomlv;
	
	//无内容提示
	private LinearLayout listnocontent = null;
	private TextView tvnocontent=null;
	
	//下拉刷新
	PtrClassicFrameLayout ptrClassicFrameLayout;
	/**
	 * 下拉刷新单列瀑布流
	 */
	RecyclerView mRecyclerView;
	private RecyclerAdapterWithHF mAdapter;
	private LayoutInflater myInflater; 
	
	//商品列表数据
	private List<ProductInfo> array = new ArrayList<ProductInfo>();
	private ListProductManageAdapter adapter = null;
	
	private int pageTag=1;//下次请求的页码，从第一页开始
	private int pageCont=0;//已加载的商品总数
	private int getTag=0;//成功加载的次数
	
	/**
	 * Region entries for the area dropdown, appended by handler case 1 from the group list, with
	 * the added "全部" entry first.
	 */
	private List<DropdownItemObject> datasetArea = new ArrayList<DropdownItemObject>(2);
	private DropdownButtonsController dropdownButtonsController = new DropdownButtonsController();
	/**
	 * Current request filters sent by getProductData and rewritten by onSelectionChanged: typeId
	 * is isSale, sortId is orderBy, condition is the sort field and areaId is jsonGroup. The
	 * defaults ask for type 2 in ascending creation order for all regions.
	 */
	private String typeId="2";
	private String sortId="asc";
	private String condition="create_date";
	private String areaId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_manage);
		
		myInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mContext = ProductManageActivity.this;
		mSVProgressHUD =new CustomProgressDialog( mContext);
		pause=0;
		getGroupList();
		productSelectArray2 = mContext.getResources().getStringArray(R.array.product_select_2);
		productSelectArrayId2 = mContext.getResources().getStringArray(R.array.product_select_id2);
		productSelectArray3 = mContext.getResources().getStringArray(R.array.product_select_3);
		productSelectArrayId3 = mContext.getResources().getStringArray(R.array.product_select_id3);
		setData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//从其他页面返回后重新加载列表
		if(pause==1){
			pause=0;
			if(array!=null){
				array.clear();
			}
			pageTag=1;
			pageCont=0;
			getTag=0;
			mSVProgressHUD.show();
			getProductData();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		pause=1;
	}
	
	public void setData(){
		pause=0;
		deviceWidth = getResources().getDisplayMetrics().widthPixels; //屏幕宽度
		initView();
		initListener();
	}
	
	public  void initView(){
		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView) findViewById(R.id.titletv);
		backbtn.setVisibility(View.VISIBLE);
		
		backbtn.setOnClickListener(myClickListener);
		
		titletv.setText(getString(R.string.product_manage));
		
		bottomlv = (RelativeLayout)findViewById(R.id.bottomlv);
		// The bottom bar is as wide as the screen and its height is the width scaled by
		// Constants.bottomHeight, so it keeps the same shape across screen sizes.
		relalpBottomlv = new RelativeLayout.LayoutParams(deviceWidth, (int)(deviceWidth* Constants.bottomHeight));
		relalpBottomlv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomlv.setLayoutParams(relalpBottomlv);
		
		listnocontent = (LinearLayout) findViewById(R.id.listnocontent);
		
		ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_recycler_view_frame);
		mRecyclerView = (RecyclerView)findViewById(R.id.test_recycler_view);
		
		// The adapter shares the array list itself, so clearing or appending to array changes what
		// it shows once notified; it is also handed mHandler.
		adapter = new ListProductManageAdapter(array, myInflater, deviceWidth,
				this, mHandler);
		mAdapter = new RecyclerAdapterWithHF(adapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(mAdapter);
		
		tvnocontent=(TextView) findViewById(R.id.tvnocontent);
		
		tvnocontent.setText("暂无商品");
		
		//下拉刷新
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler()
		{
			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				mSVProgressHUD.show();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(array!=null){
							array.clear();
						}
						pageTag=1;
						pageCont=0;
						getTag=0;
						getProductData();
					}
				}, Constants.DELAYMILLIS);
			}
		});
		
		//刷新加载更多 
		ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler()
		{
			@Override
			public void loadMore()
			{
				mSVProgressHUD.show();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (getTag > 0) {

							if ((pageCont % Constants.ROWS) == 0) {
								// 加载更多
								getTag = getTag + 1;
								getProductData();// 加载更多内容
							} else {
								// 暂无更多
								ptrClassicFrameLayout.loadMoreComplete(true);
								mSVProgressHUD.dismiss();
							}
						} else {
							// 暂无更多
							ptrClassicFrameLayout.loadMoreComplete(true);
							mSVProgressHUD.dismiss();
						}		
						
					}
					
				}, Constants.DELAYMILLIS);
			}
		});

		mask = findViewById(R.id.mask);

		chooseType =  (DropdownButton) findViewById(R.id.chooseType);
		chooseArea = (DropdownButton) findViewById(R.id.chooseArea);
		chooseSort = (DropdownButton) findViewById(R.id.chooseSort);
		dropdownType =  (DropdownListView) findViewById(R.id.dropdownType);
		dropdownArea = (DropdownListView) findViewById(R.id.dropdownArea);
		dropdownSort = (DropdownListView) findViewById(R.id.dropdownSort);
		dropdown_in = AnimationUtils.loadAnimation(this, R.anim.dropdown_in);
		dropdown_out = AnimationUtils.loadAnimation(this, R.anim.dropdown_out);
		dropdown_mask_out = AnimationUtils.loadAnimation(this, R.anim.dropdown_mask_out);
		// 初始化下拉部分控件
		dropdownButtonsController.init(); 
		// Tapping the dimmed mask outside an open dropdown closes it.
		mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dropdownButtonsController.hide();
			}
		});
		dropdownButtonsController.flushCounts();
	} 

	public  void initListener(){
		bottomlv.setOnClickListener(myClickListener);
	}
	
	android.os.Handler handler = new android.os.Handler();
	/**
	 * 获取区域id为参照获取列表信息
	 */
	private void getGroupList(){
		SharedPreferences userSp = mContext.getSharedPreferences("user",mContext.MODE_PRIVATE);
		mSVProgressHUD.show();
		RequestBody formBody = new FormBody.Builder()
		.add("supId", userSp.getString("storeId", ""))
		.build();
		Request request = new Request.Builder()
        .url(Constants.URL_AREA_PRODUCT)
        .post(formBody)
        .build();
		HttpRestClient.enqueue(request,new okhttp3.Callback(){

			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				String result;
				try {
					result = response.body().string();
					Message message=new Message();
					message.obj = result;
					message.what = 1;
					mHandler.sendMessage(message);
					Log.e("linxiaobo", "====返回=成功==="+result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("zhoumeili", "====返回===失败==");
				}
				
			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mHandler.sendEmptyMessage(-1);
				Log.e("linxiaobo", "====返回===失败==");
			}
			
		});
	}
	/**
	 * 下拉刷新接口请求
	 */
	public	void getProductData(){
		SharedPreferences userSp = mContext.getSharedPreferences("user",mContext.MODE_PRIVATE);
		Log.e("linxiaobo", "isSale:"+typeId+"orderBy:"+sortId+"condition:"+condition+"jsonGroup:"+areaId+"supId:"+userSp.getString("storeId", "")+"rows:"+Constants.ROWS+"page:"+pageTag);
		// With no area chosen, the first group id is used, which is the empty id of the "全部" entry
		// added in case 1; before the group list arrives productSelectArrayId is null and areaId
		// stays empty.
		if((("").equals(areaId)||(areaId==null)) && productSelectArrayId != null){
			areaId = productSelectArrayId[0];
		}
		 RequestBody formBody= new FormBody.Builder()
        .add("supId",userSp.getString("storeId", ""))
        .add("isSale", typeId)
        .add("orderBy", sortId) //排序方式 asc正序 desc倒序
        .add("condition", condition)//排序字段 销量或时间
        .add("jsonGroup", areaId)//区域默认全部
		.add("rows", String.valueOf(Constants.ROWS))
        .add("page", String.valueOf(pageTag))
        .build();
		Log.e("zhoulimeili",Constants.URL_PRODUCTMANAGER_LIST+"&supId="+userSp.getString("storeId", "")+"&isSale="+typeId+"&orderBy="+sortId+"&condition="+condition+"&jsonGroup="+areaId+"&rows="+Constants.ROWS+"&page="+pageTag);
        Request request = new Request.Builder()
        .url(Constants.URL_PRODUCTMANAGER_LIST)
        .post(formBody)
        .build();
        
        HttpRestClient.enqueue(request,new okhttp3.Callback(){

        	@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				String result;
				try {
					result = response.body().string();
					Message message=new Message();
					message.obj = result;
					message.what = 2;
					mHandler.sendMessage(message);
					Log.e("shangpinguani", "====返回=成功==="+result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("zhoumeili", "====返回===失败==");
				}
				
			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mHandler.sendEmptyMessage(-1);
				Log.e("linxiaobo", "====返回===失败==");
			}
        	
        });
        
	}

	 // 响应各个点击事件
    View.OnClickListener myClickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:// 返回
			finish();
			break;
		case R.id.bottomlv:
			//释放画面
	         dropdownButtonsController.reset();
	         //发布
			PublicUtil.clearImgData(mContext);
	        Intent intent = new Intent();
	        intent.setClass(ProductManageActivity.this, UploadProductActivity.class);
	        startActivity(intent);
			break;
		default:
			break;
		}
		
		}
    	
    };
	
    /**
     * Names and ids of the region groups, built together in handler case 1 so the same index gives
     * a group's name and id. They stay null until a group reply succeeds, which getProductData and
     * the reload checks test for.
     */
    private String[] productSelectArray;
	/**
	 * Display texts and ids for the type (2) and sort (3) dropdowns, read from resources in
	 * onCreate; init walks each text array by index into its id array.
	 */
	private String[] productSelectArray2;
	private String[] productSelectArray3;
	private String[] productSelectArrayId;
	private String[] productSelectArrayId2;
	private String[] productSelectArrayId3;
	
	/**
	 * Created on the main thread, so every network reply is parsed and applied to the views here
	 * on that thread. Each message first dismisses the progress dialog, and the cases that start
	 * another request show it again.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(mSVProgressHUD!=null){
				mSVProgressHUD.dismiss();
			}
			switch (msg.what) {
			case 1:
				try {
					// The reply's attributes field is itself a JSON string holding the return code
					// and the payload, so it is parsed a second time.
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr
							.getInt(Constants.RETURNCODE);
					if (returnCode == Constants.SUCCESS) {
						Type listType = new TypeToken<Category>() {
			            }.getType();
			            Gson gson = new Gson();

						Category data = gson.fromJson(respAttributes, listType);
						List<RegionInfo> groupInfo = data.myGroup;
						RegionInfo info=new RegionInfo();
						info.id="";
						info.group_name="全部";
						// The added first entry has an empty id, so choosing "全部" sends an empty
						// jsonGroup; it also makes the arrays at least one long.
						groupInfo.add(0, info);
						productSelectArray = new String[groupInfo.size()];
						productSelectArrayId = new String[groupInfo.size()];
						for(int i=0;i<groupInfo.size();i++){
							productSelectArray[i]= groupInfo.get(i).group_name;//groupname
							productSelectArrayId[i]= groupInfo.get(i).id;//groupid
						}
						for (int i = 0; i <productSelectArray.length; i++) {
						 datasetArea.add(new DropdownItemObject(productSelectArray[i], productSelectArrayId[i], productSelectArrayId[i]));
				        }
						// The region dropdown starts on the first id, the "全部" entry.
						dropdownArea.bind(datasetArea, chooseArea, dropdownButtonsController,productSelectArrayId[0]);
						// Always true after the entry added above, so a successful group reply
						// always goes on to load page one.
						if (productSelectArrayId.length > 0) {
							mSVProgressHUD.show();
							if (array != null) {
								array.clear();
							}
							pageTag = 1;
							pageCont = 0;
							getTag = 0;
							getProductData();
						}

					}

				} catch (Exception e) {
					// Any parse failure, such as a missing field or a null myGroup, ends in the
					// timeout toast.
					e.printStackTrace();
					PublicUtil.showToast(mContext, R.string.timeout);
				}
				break;
			case 2:
					 try {
						    JSONObject json = new JSONObject(msg.obj.toString());
							String respAttributes = json.getString(Constants.ATTRIBUTES);
							JSONObject jsonAttr = new JSONObject(respAttributes);
							int returnCode = jsonAttr
									.getInt(Constants.RETURNCODE);
							if (returnCode == Constants.SUCCESS) {
								Type listType = new TypeToken<productMnager>() {
					            }.getType();
					            Gson gson = new Gson();

								productMnager data = gson.fromJson(respAttributes, listType);
								// pageCont counts the entries of the raw list array, while the
								// rows appended come from the Gson copy in data.list, parsed from
								// the same attributes.
								String respList = jsonAttr.getString(Constants.LIST);
								JSONArray jsonList = new JSONArray(respList);
								if (jsonList != null) {
									if (jsonList.length() > 0) {
										// A non-empty page advances all three counters: one more
										// successful load, the next page to ask for, and the
										// running row total.
										getTag=getTag+1;
										pageTag=pageTag+1;
										pageCont=pageCont+jsonList.length();
										//商品列表显示加载数据
										array.addAll(data.list);
										adapter.updateData(array);
										Log.e("zhoumeili=====", "=="+"dddddd====="+array.size());
										// getTag is 1 only for the first page since the last
										// reset, so that reply ends the pull-down refresh and
										// turns load-more on; later pages end the load-more
										// instead.
										if(getTag==1){
											mAdapter.notifyDataSetChanged();
											ptrClassicFrameLayout.refreshComplete();
											ptrClassicFrameLayout.setLoadMoreEnable(true);
											mAdapter.notifyDataSetChanged();
										}else{
											adapter.notifyDataSetChanged();
											mAdapter.notifyDataSetChanged();
											ptrClassicFrameLayout.loadMoreComplete(true);
										}
										ptrClassicFrameLayout.setVisibility(View.VISIBLE);
										listnocontent.setVisibility(View.GONE);
										// A total that is a whole multiple of Constants.ROWS may
										// have more pages. If that were 10, totals of 10 or 20
										// keep load-more open, while 23 means the last page held 3
										// rows and closes it.
										if((pageCont%Constants.ROWS)==0){
											//加载更多
											ptrClassicFrameLayout.loadMoreComplete(true);
										}else{
											//暂无更多
											ptrClassicFrameLayout.loadMoreComplete(false);
										}
								}else{
										// An empty page shows the empty state only when nothing
										// has loaded since the reset; after earlier pages it just
										// means there are no more.
										if(getTag==0){
											//显示没有内容
											ptrClassicFrameLayout.setVisibility(View.GONE);
											listnocontent.setVisibility(View.VISIBLE);
										}else{
											//暂无更多
											ptrClassicFrameLayout.loadMoreComplete(false);
										}							
									}
								}else{
									if(getTag==0){
										//显示没有内容
										ptrClassicFrameLayout.setVisibility(View.GONE);
										listnocontent.setVisibility(View.VISIBLE);
									}else{
										//暂无更多
										ptrClassicFrameLayout.loadMoreComplete(false);
									}
								}
						     }else{
						    	 // A return code other than success is handled like an empty
						    	 // reply.
						    	 if(getTag==0){
										//显示没有内容
					    		   ptrClassicFrameLayout.setVisibility(View.GONE);
										listnocontent.setVisibility(View.VISIBLE);
								 }else{
										//暂无更多
									 ptrClassicFrameLayout.loadMoreComplete(false);
								 }
						     }
						 }catch(Exception e){
							 e.printStackTrace();
							 // A parse failure is shown the same way as an empty reply.
							 if(getTag==0){
									//显示没有内容
					    		   ptrClassicFrameLayout.setVisibility(View.GONE);
									listnocontent.setVisibility(View.VISIBLE);
							 }else{
								//暂无更多
								 ptrClassicFrameLayout.loadMoreComplete(false);
							 }	 
						 }
					break;
			case 3:
				// No request in this class sends what 3. On a success code the whole list reloads
				// from page one with the current filters.
				Log.e("linxiaobo", msg.obj.toString());
				 try{
					   JSONObject json = new JSONObject(msg.obj.toString());
						String respAttributes = json.getString(Constants.ATTRIBUTES);
						JSONObject jsonAttr = new JSONObject(respAttributes);
						int returnCode = jsonAttr
								.getInt(Constants.RETURNCODE);
						if (returnCode == Constants.SUCCESS) {
						// Once productSelectArrayId is built it holds at least the "全部" entry, so
						// this passes whether or not the group list has arrived.
						if (productSelectArrayId == null || productSelectArrayId.length > 0) {
							
							if (array != null) {
								array.clear();
								// The adapter is notified at once so old rows disappear while the
								// new page loads.
								adapter.notifyDataSetChanged();
							}
							pageTag = 1;
							pageCont = 0;
							getTag = 0;
							mSVProgressHUD.show();
							getProductData();
						}
						
						}
					 }catch(Exception e){
						 e.printStackTrace();
					 }
				break;
			// Used both for network failure and for failure to read the response body, so both
			// show the timeout toast and end the pull-to-refresh or load-more that asked.
			case -1:
				PublicUtil.showToast(mContext, R.string.timeout);
				if(getTag==0){
					ptrClassicFrameLayout.refreshComplete();
				}else{
					ptrClassicFrameLayout.loadMoreComplete(true);
				}
				break;
			}
		}
		
	};
	/**
	 * 监听返回键，关闭当前页面
	 */	
	@Override	
	public boolean onKeyDown(int keyCode, KeyEvent event) {   		
		// The first back press finishes the screen and reports the key as handled; repeated back
		// events and all other keys get the default handling.
		boolean result=true;  		
		if(keyCode== KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0)
		{   		 
			finish();      
		} else {   
			result=super.onKeyDown(keyCode, event);  			
		}   
		return result; 
	}

	// 记录当前显示的下拉列表以便动态隐藏时使用  
    private class DropdownButtonsController implements DropdownListView.Container { 
        /**
         * The dropdown list now open, or null when none is; show and hide keep it in step with the
         * mask and the checked state of the buttons.
         */
        private DropdownListView currentDropdownList;
       
        private List<DropdownItemObject> datasetType = new ArrayList<DropdownItemObject>();
        
        private List<DropdownItemObject> datasetSort = new ArrayList<DropdownItemObject>(3);
        
        @Override 
        public void show(DropdownListView view) {
            // Opening one dropdown while another is open hides the other at once and unchecks its
            // button, then shows the mask and animates the new list in.
            if (currentDropdownList != null) { 
            	currentDropdownList.clearAnimation();
            	currentDropdownList.startAnimation(dropdown_out); 
            	currentDropdownList.setVisibility(View.GONE); 
            	currentDropdownList.button.setChecked(false); 
            } 
            currentDropdownList = view;
            mask.clearAnimation();
            mask.setVisibility(View.VISIBLE); 
            
            currentDropdownList.clearAnimation();
            currentDropdownList.startAnimation(dropdown_in);
            currentDropdownList.setVisibility(View.VISIBLE);
            currentDropdownList.button.setChecked(true); 
        }
  
        @Override 
        public void hide() {
            // Hiding only starts the out animations and clears currentDropdownList; the views are
            // set gone by reset when the mask animation ends, as set up in init.
            if (currentDropdownList != null) { 
            	currentDropdownList.clearAnimation(); 
            	currentDropdownList.startAnimation(dropdown_out); 
            	currentDropdownList.button.setChecked(false);
            	
            	mask.clearAnimation(); 
            	mask.startAnimation(dropdown_mask_out); 
            } 
            currentDropdownList = null;  
        }
        
        @Override 
        public void onSelectionChanged(DropdownListView view) { 
            // Type and sort come from the item's display text, not its id. Renaming those resource
            // strings changes the request. Any unmatched type text maps to "2", the same as the
            // initial typeId. Until the group list has bound the area dropdown, every region is
            // asked for.
            areaId = dropdownArea.current == null ? "" : dropdownArea.current.id;
            typeId = dropdownType.current.text;
			if("已下架".equals(typeId)){
				typeId = "0";
			}else if("售卖中".equals(typeId)){
				typeId = "1";
			}else{
				typeId = "2";
			}
            // Only the two time texts choose create_date. Any other sort text sorts by sales,
            // descending for "销量倒序" and ascending otherwise.
            sortId = dropdownSort.current.text;
  			if("时间倒序".equals(sortId)){
				sortId = "desc";
				condition = "create_date";
			}else if("时间正序".equals(sortId)){
				sortId = "asc";
				condition = "create_date";
			}else if("销量倒序".equals(sortId)){
				condition = "sales";
				sortId = "desc";
			}else{
				condition = "sales";
				sortId = "asc";
			}
  			
			// A filter change restarts from page one, since earlier pages were fetched with the
			// old filters; the check passes in the same cases as in handler case 3.
			if(productSelectArrayId == null || productSelectArrayId.length > 0){
				if(array!=null){
					array.clear();
				}
				pageTag=1;
				pageCont=0;
				getTag=0;
				mSVProgressHUD.show();
				getProductData();
			}
  			
  			Log.e("zhoumeili", "=type==="+dropdownType.current.text+"===="+dropdownType.current.id);
  			Log.e("zhoumeili", "=sort==="+dropdownSort.current.text+"===="+dropdownSort.current.id);
  			Log.e("zhoumeili", "=area==="+dropdownArea.current+"===="+areaId);
        }

        /**
         * Forces every dropdown, button and the mask back to closed with no running animation;
         * used when opening the upload screen and after the mask fade-out.
         */
        public void reset() {
        	chooseType.setChecked(false);
        	chooseArea.setChecked(false);
        	chooseSort.setChecked(false);
        	dropdownType.setVisibility(View.GONE);
        	dropdownArea.setVisibility(View.GONE);
        	dropdownSort.setVisibility(View.GONE);
        	mask.setVisibility(View.GONE);
        	dropdownType.clearAnimation();
        	dropdownArea.clearAnimation();
        	dropdownSort.clearAnimation();
        	mask.clearAnimation();
        }  
          
        /**
         * Fills and binds the type and sort dropdowns, each starting on its first id, and hooks
         * the mask fade-out so a finished hide leaves everything closed; the area dropdown is
         * bound later, in handler case 1.
         */
        void init() {
            reset(); 
            for (int i = 0; i < productSelectArray2.length; i++) { 
            	datasetType.add(new DropdownItemObject(productSelectArray2[i], productSelectArrayId2[i], productSelectArrayId2[i]));
            }
            dropdownType.bind(datasetType, chooseType, this, productSelectArrayId2[0]); 
               
            for (int i = 0; i < productSelectArray3.length; i++) { 
            	datasetSort.add(new DropdownItemObject(productSelectArray3[i], productSelectArrayId3[i], productSelectArrayId3[i]));
            }
            dropdownSort.bind(datasetSort, chooseSort, this, productSelectArrayId3[0]); 
              
            dropdown_mask_out.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }
      
                public void onAnimationEnd(Animation animation) { 
                    // The reset is skipped when another dropdown was opened while the mask was
                    // fading out, so that list stays visible.
                    if (currentDropdownList == null) { 
                        reset();
                    } 
                }
      
                public void onAnimationRepeat(Animation animation) {
                } 
            });
        }
        
        /**
         * Calls flush on all three dropdown lists; initView calls this before the region list has
         * been bound.
         */
        public void flushCounts() { 
        	dropdownType.flush();
        	dropdownArea.flush();
        	dropdownSort.flush();
        }
    }
}
