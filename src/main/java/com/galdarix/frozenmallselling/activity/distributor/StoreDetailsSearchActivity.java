/*
 * Searches one supplier's products by title and shows the matches in a pull-to-refresh list above
 * a shopping-cart bar. onCreate reads the user's id and store status from the "user" preferences
 * and the StoreInfo from the launching intent, fills an OrderDbInfo, and setData builds the views
 * and listeners in order. A search from the keyboard, the search button or a pull-down posts a
 * form through HttpRestClient. The network callback hands the body to mHandler, which parses it on
 * the main thread into productArray, the list given to the adapter. Pausing the screen and coming
 * back clears the adapter's store.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.content.Context;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrDefaultHandler;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.recyclerview.RecyclerAdapterWithHF;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.adapter.ListStoreDetailsProductAdapter;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.OrderDbInfo;
import com.galdarix.frozenmallselling.vo.StoreInfo;
import com.galdarix.frozenmallselling.vo.StoreTypeProductInfo;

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

public class StoreDetailsSearchActivity extends BaseActivity{
	
    /**
     * Screen width in pixels, set in onCreate; the adapter and the bottom bar and content sizes
     * are computed from it.
     */
    public static int deviceWidth;
    private OrderDbInfo orderDbInfo;
	private Context mContext;
    private ImageView backbtn,search_btn;
    private LinearLayout bottomlv,product_contentlv,bottom_content,clear_shopcar;
    private EditText searchEt;
    private CustomProgressDialog mSVProgressHUD;
    private LayoutInflater myInflater;
    public RelativeLayout.LayoutParams relalpBottomlv,relalpContentlv;
	public LinearLayout.LayoutParams relalpShopCarTitlelv;
    private TextView settlement_btn,settlement_num,settlement_price;
    private RelativeLayout shopcar_bottom,shopcar_title;

    private String searchcontent="";
    private List<StoreTypeProductInfo> productArray=new ArrayList<StoreTypeProductInfo>();
    /**
     * pageTag and pageCont are reset to 1 and 0 before a new search. getTag is 0 for a first page
     * or refresh and is raised only by load-more; mHandler checks it to decide which pull gesture
     * to complete.
     */
    private int pageTag=1, pageCont=0,getTag=0;
    private Map orderMap=new HashMap();
    private boolean show=false;
    private String userID="",storeStatus="",userStoreId="";
    private SharedPreferences userSp = null;
    private boolean preview = false;//是否预览仓库商品
	private StoreInfo storeInfo = null;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    RecyclerView mRecyclerView;
	private ListStoreDetailsProductAdapter productAdapter;
	//Recycler View 适配
	private RecyclerAdapterWithHF mAdapter;
    //用于判断是否返回页面，返回时清空店铺
    private int pause = 0;
    private View mask;
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details_search); 
        myInflater=(LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        deviceWidth = getResources().getDisplayMetrics().widthPixels;
        pause = 0;
        
        mContext = this;
        mSVProgressHUD = new CustomProgressDialog(mContext);
        userSp = mContext.getSharedPreferences("user", MODE_PRIVATE);
        userID=userSp.getString("userId", "");
        storeStatus = userSp.getString("storeStatus", "");
        userStoreId =  userSp.getString("storeId", "");
        //orderdbinfo存有用户id；供应商id；商铺地址；供应商名称
        orderDbInfo=new OrderDbInfo();
        // The intent must carry a StoreInfo under "storeInfo"; without extras or that entry, the
        // calls below throw before any view is built.
        Bundle bundle = this.getIntent().getExtras();
	    storeInfo = (StoreInfo) bundle.get("storeInfo");
	    preview = bundle.getBoolean("preview", false);
	    orderDbInfo.setId(storeInfo.getId());
		orderDbInfo.setSup_name(storeInfo.getSupName());
		orderDbInfo.setSup_address(storeInfo.getSupAddress());
		orderDbInfo.setUser_id(userID);
	    setData();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	//从其他页面返回时清空店铺
    	if(pause == 1){
    		// pause is 1 only after onPause, so any pause clears the adapter's store on return,
    		// whether to another screen or with the screen turned off. The first onResume after
    		// onCreate finds 0 and skips this.
    		pause = 0;
    		productAdapter.clearStore();
    		productAdapter.notifyDataSetChanged();
    	}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	pause = 1;
    }
    

	/**
	 * Resets the paging counters and pause, then wires the screen. initView must run before
	 * initShopCar and initListener, since it creates the search field, back button, mask, content
	 * layout and pull layout they use.
	 */
	public void setData() {
        pageTag=1;
        pageCont=0;
        getTag=0;
        pause = 0;
        initView();
        initShopCar();
        initListener();
        initData();
    }

    public void initView() {
        searchEt = (EditText) findViewById(R.id.search_et);
        backbtn = (ImageView) findViewById(R.id.leftbtn);
        search_btn = (ImageView) findViewById(R.id.search_btn);
        searchEt.setHint(getResources().getString(R.string.store_details_search_hit));
        mask = findViewById(R.id.mask);
        mask.setVisibility(View.GONE);
        //产品内容
        product_contentlv = (LinearLayout) findViewById(R.id.product_contentlv);
        
        //Recycler View 结合下拉刷新
        ptrClassicFrameLayout = (PtrClassicFrameLayout)findViewById(R.id.test_recycler_view_frame);
        mRecyclerView = (RecyclerView)findViewById(R.id.test_recycler_view);

        // The adapter is given productArray, and mHandler passes the same list through setData
        // after each fill. RecyclerAdapterWithHF wraps it and is what the RecyclerView sees, so
        // both adapters are notified later.
        productAdapter = new ListStoreDetailsProductAdapter(mContext, productArray, myInflater, deviceWidth,storeStatus,orderDbInfo);
        mAdapter = new RecyclerAdapterWithHF(productAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    	
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
        		// A pull-down shows the dialog, waits Constants.DELAYMILLIS on the main-thread
        		// handler, then resets the counters to a first page and repeats the last
        		// searchcontent. If nothing has been searched yet, searchcontent is still empty
        		// and is sent as is.
        		mSVProgressHUD.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	if(productArray!=null){
                    		productArray.clear();
                    	}
    					pageTag = 1;
    	        		pageCont = 0;
    	        		getTag = 0;
                    	getSearchResult();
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
                    	
                    	//getTag大于0且pageCont为Constants.ROWS的整数倍时继续请求，否则表示没有更多数据
        				if(getTag>0){
        					// For example, a pageCont of 0 gives 0 % ROWS = 0 and fetches again,
        					// while a pageCont that is not a multiple of ROWS means the last page
        					// came back short.
        					if(pageCont%Constants.ROWS==0){
        						getTag++;
        						getSearchResult();
        					}else{
        						// No request is made on this path, so the dialog shown at the
        						// start of loadMore has to be dismissed here and the footer
        						// completed directly.
        						ptrClassicFrameLayout.loadMoreComplete(true);
        						mSVProgressHUD.dismiss();
        					}
        					
        					
        				}else{
        					ptrClassicFrameLayout.loadMoreComplete(true);
        					mSVProgressHUD.dismiss();
        				}
        				
                    }
                }, Constants.DELAYMILLIS);
            }
        });
    }

    public void initShopCar(){
    	bottomlv = (LinearLayout) findViewById(R.id.bottomlv);
		settlement_btn = (TextView) findViewById(R.id.settlement_btn);
		settlement_num = (TextView) findViewById(R.id.settlement_num);
		settlement_price = (TextView) findViewById(R.id.settlement_price);
		// Price and count both start at 0, in their text and in their tags.
		settlement_price.setTag(0);
		settlement_num.setTag(0);
    	shopcar_bottom  = (RelativeLayout) findViewById(R.id.shopcar_bottom);  
    	shopcar_title =  (RelativeLayout) findViewById(R.id.shopcar_title);
    	
    	clear_shopcar = (LinearLayout) findViewById(R.id.clear_shopcar);
    	
		//设置购物车bottomlv参数大小
		relalpBottomlv=new RelativeLayout.LayoutParams(deviceWidth, (int)(deviceWidth*Constants.bottomHeight));
	    //贴底对齐
		relalpBottomlv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    // The bar is deviceWidth × Constants.bottomHeight pixels tall, truncated to an int; on a
	    // 1080-pixel-wide screen that is 1080 times the constant. The same product is reused below
	    // as the content's bottom margin, so the list stops at the bar's top edge.
	    bottomlv.setLayoutParams(relalpBottomlv);
	    //设置整个购物车内容的大小
        relalpShopCarTitlelv=new LinearLayout.LayoutParams(deviceWidth, (int)(deviceWidth*Constants.bottomHeight));
    	shopcar_title.setLayoutParams(relalpShopCarTitlelv);
    	 
        //设置产品详情的内容高打小
        relalpContentlv=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //底部导航，为其底部预留位置
        relalpContentlv.bottomMargin=(int) (deviceWidth*Constants.bottomHeight);
        product_contentlv.setLayoutParams(relalpContentlv);
    	bottom_content = (LinearLayout) findViewById(R.id.bottom_content);
    	settlement_price.setText("0");
    	settlement_num.setText("0");
    }
    
    /**
     * Does nothing; results load only after a search.
     */
    public void initData() {

    }

    /**
     * Only the back and search buttons act in myClickListener. The settlement button, cart bar,
     * clear link and mask ids reach its default branch and do nothing.
     */
    public void initListener() {
        backbtn.setOnClickListener(myClickListener);
        search_btn.setOnClickListener(myClickListener);
        settlement_btn.setOnClickListener(myClickListener);
        shopcar_bottom.setOnClickListener(myClickListener);
        clear_shopcar.setOnClickListener(myClickListener);
        mask.setOnClickListener(myClickListener);
        //键盘的回车换成搜索
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action is handled, and it is consumed by returning
				// true. Any other action returns false so the default editor handling runs.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){

					searchcontent = searchEt.getText().toString().trim();
					// The trimmed text must be non-empty and accepted by PublicUtil.ishaveface.
					// Each failing check shows its own toast and sends no request. On success the
					// keyboard is hidden, the list is made visible and paging restarts at the
					// first page.
					if (searchcontent != null && !searchcontent.equals("")) {
						if(PublicUtil.ishaveface(searchcontent)){
							 if (getCurrentFocus() != null) {
					                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					                        InputMethodManager.HIDE_NOT_ALWAYS);
					            }
						ptrClassicFrameLayout.setVisibility(View.VISIBLE);
		            	pageTag=1;
		            	pageCont=0;
		            	getTag=0;
        		    	getSearchResult();
						}else{
							PublicUtil.showToast(mContext, R.string.noface);
						}
					}else{
						PublicUtil.showToast(mContext, R.string.search_toast);
					}
				
				
					return true;
				}
				
				return false;
			}
        	
        });
        
    }

    View.OnClickListener myClickListener=new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch(v.getId()){
            case R.id.leftbtn:
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
                break;
            // Same checks as the keyboard search action, but the paging counters are not reset
            // here. getTag keeps its value, and mHandler completes a refresh or a load-more
            // according to it.
            case R.id.search_btn:
            	searchcontent = searchEt.getText().toString().trim();
				if (searchcontent != null && !searchcontent.equals("")) {
					if(PublicUtil.ishaveface(searchcontent)){
						if (getCurrentFocus() != null) {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
						ptrClassicFrameLayout.setVisibility(View.VISIBLE);
						getSearchResult();
					}else{
						PublicUtil.showToast(mContext, R.string.noface);
					}
				}else{
					PublicUtil.showToast(mContext, R.string.search_toast);
				}
            	break;
            default:
            	break;
            }
        }
    };
    
  
    /**
     * mHandler is created with the activity on the main thread, so messages posted from the
     * network callback are handled there. It dismisses the dialog first for every message,
     * including codes it ignores.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mSVProgressHUD.dismiss();
            switch (msg.what) {
                case -1:
                    PublicUtil.showToast(mContext, R.string.timeout);
                    // A failed page ends the pull-to-refresh or the load-more that asked for it.
                    if(getTag==0){
                        ptrClassicFrameLayout.refreshComplete();
                    }else{
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                    break;
                case 1: {
                    try {
                    	// The body is parsed again here: attributes must hold a success return
                    	// code and a list array, and each element is decoded into a
                    	// StoreTypeProductInfo and appended. Any parse error is printed and
                    	// ignored, leaving the dialog dismissed and the pull state unchanged.
                    	JSONObject json = new JSONObject(msg.obj.toString());
                        String respAttributes = json
                                .getString(Constants.ATTRIBUTES);
                        JSONObject jsonAttr = new JSONObject(
                                respAttributes);
                        int respCode = jsonAttr
                                .getInt(Constants.RETURNCODE);
                        if (respCode == Constants.SUCCESS) {//如果成功
                            String respObj = jsonAttr
                                    .getString(Constants.LIST);
                            JSONArray jsonProduct = new JSONArray(respObj);
                            if(jsonProduct!=null){
                            	//判断数据是否为空，如果不为空，循环遍历成队列，
	                            if(jsonProduct.length() > 0){
	                            	for(int i = 0;i < jsonProduct.length();i ++){
	                            		StoreTypeProductInfo storeTypeProductInfo = new StoreTypeProductInfo();
	                            		storeTypeProductInfo.jsonDecoder(jsonProduct.getJSONObject(i));
	                            		productArray.add(storeTypeProductInfo);
	                            	}
	                            }
	                            else{
	                            	// An empty array still reaches setData below. getSearchResult
	                            	// already cleared the list, so no rows show after the toast.
	                            	PublicUtil.showToast(mContext, R.string.search_nocontent);
	                            }
                            	productAdapter.setData(productArray);
                            	// getTag 0 means this page came from a new search or a pull-down,
                            	// so the refresh is completed and load-more is enabled. Otherwise
                            	// only the load-more is completed.
                            	if(getTag==0){
	                            	mAdapter.notifyDataSetChanged();
                            		ptrClassicFrameLayout.refreshComplete();
		            				ptrClassicFrameLayout.setLoadMoreEnable(true);
		            				mAdapter.notifyDataSetChanged();
	                        	}else{
	                        		productAdapter.notifyDataSetChanged();
	                        		mAdapter.notifyDataSetChanged();
		        					ptrClassicFrameLayout.loadMoreComplete(true);
	                        	}
		        				// This call runs after either branch, so loadMoreComplete(false)
		        				// is the last footer state set on every successful page.
		        				ptrClassicFrameLayout.loadMoreComplete(false);
                            }
                        }
                    }catch(Exception e){
                    	e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
	/**
	 * Each call empties productArray before the request, so results replace the list rather than
	 * extend it. It also shows the dialog that mHandler dismisses. The form sends the trimmed
	 * search text, the supplier id from StoreInfo and the user id; no page number is sent.
	 */
	public void getSearchResult(){
		productArray.clear();
		mSVProgressHUD.show();

		RequestBody formBody = new FormBody.Builder()
				.add("pTitle", searchcontent)
				.add("supId", storeInfo.getId())
				.add("createUser", userID)
				.build();
		Log.e("storesearch","==="+Constants.URL_STORE_DETAILS_SERACH+"&pTitle="+searchcontent+"&supId="+storeInfo.getId()+"&createUser="+userID);
		Request request = new Request.Builder()
				.url(Constants.URL_STORE_DETAILS_SERACH)
				.post(formBody)
				.build();


		// The callback only reads and classifies the body and never touches views. Every outcome
		// posts either 1 with the raw text or -1, so the main thread always gets a message that
		// ends the dialog.
		HttpRestClient.enqueue(request, new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				mHandler.sendEmptyMessage(-1);
				Log.e("storesearch","===="+"返回"+"===失败==");
			}

			@Override
			public void onResponse(Call arg0, Response response) {
				try {
					String result = response.body().string();
					JSONObject json = new JSONObject(result);
					String respAttributes = json.getString(Constants.ATTRIBUTES);

					JSONObject jsonAttr = new JSONObject(respAttributes);
					int respCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (respCode == Constants.SUCCESS) {//如果成功
						// Only a success return code posts message 1, and the body is parsed again
						// on the main thread. Any other code posts -1.
						Message message = new Message();
						message.what = 1;
						message.obj = result;
						mHandler.sendMessage(message);
					} else {
						mHandler.sendEmptyMessage(-1);
					}
					Log.e("storesearch", "====" + "返回" + "=成功===" + result);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
				}

			}
		});
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-press event finishes the screen and is consumed. Repeated events
		// from a held key, and all other keys, go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}else
		{

			return super.onKeyDown(keyCode, event);
		}
	}
	
}
