/*
 * Shows one customer group of a distributor store and lets the user create or rename it, list its
 * customers, remove the checked ones and open a picker to add more. onCreate reads the mode from
 * the intent extras: "1" means an existing group with an id and a name, and anything else means a
 * new group. setData then wires the views before eidtRegion or addRegion builds the
 * pull-to-refresh list. Each server call posts a form through HttpRestClient.enqueue, and its
 * callback only passes the raw body to mHandler with a what code, so JSON parsing and view changes
 * happen in handleMessage. group_Id, group_Name, editType, array, adapter and isCheckMap are
 * shared by all of these steps, and the tag on editBtn ("0" editing, "1" viewing) decides what a
 * tap on it does.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.EditText;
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
import com.galdarix.frozenmallselling.adapter.ListRegionCustomerAdapter;
import com.galdarix.frozenmallselling.contacts.SortModel;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.util.ValidateHelper;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.CustomerInfo;
import com.galdarix.frozenmallselling.vo.RegionInfo;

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

public class RegionDetailsActivity extends BaseActivity{
    // 跳转到客户列表
    public static  int CUSTOMERLIST = 100;
    /**
     * Intent extra key under which the picker returns its selection as a serializable List of
     * SortModel. onActivityResult reads it only when both the request code and the result code
     * equal CUSTOMERLIST, so the picker has to reply with that same value as its result code.
     */
    public static  String CUSTOMERLIST_CONTENT = "customerlist_content";
    
    /**
     * "1" while an existing group is shown and "0" for a group not yet saved. eidtRegion and
     * addRegion set it, and initData, jumpCustomerList and addOrEditGroup branch on it with
     * equals, so it must be set before any of them runs.
     */
    private String editType;
	/**
	 * Stays null for a new group until mHandler stores the id from a create reply. Several
	 * branches treat null or "" as "not saved on the server yet".
	 */
	private String group_Id;    //分组id
	private String group_Name;    //分组名称

    
	private LayoutInflater myInflater;
    private Context mContext = null; // 上下文对象
    private ImageButton backbtn = null;
	private TextView titletv = null; // 标题
    private TextView editBtn = null;
    private EditText group_name = null;
    private RelativeLayout bottomlv=null;
    public RelativeLayout.LayoutParams relalpBottomlv;//底部编辑栏布局
    private LinearLayout deletelv = null;
    
	private LinearLayout listnocontent = null;
    private TextView tvnocontent = null;
	private CustomProgressDialog mSVProgressHUD;
    
	/**
	 * onPause sets it to 1 and onResume clears it, so onResume can tell a real return from the
	 * background apart from the first resume after onCreate.
	 */
	private int pause = 0;
	/**
	 * The customers on screen. handleMessage case 1 and onActivityResult refill it in place, while
	 * eidtRegion and addRegion replace it with a new list, after which an adapter has to be built
	 * on the new object.
	 */
	private List<CustomerInfo> array = new ArrayList<CustomerInfo>();
	private ListRegionCustomerAdapter adapter = null;
	private int pageTag = 1;//进入页面第一次数据
	private int pageCont = 0;//数据总条数
	/**
	 * pageTag, pageCont and getTag are reset together to 1, 0 and 0 before every full reload. With
	 * getTag at 0 the load-more runnable fetches nothing and only ends the load.
	 */
	private int getTag = 0;//获取状态
	private SharedPreferences userSp = null;
	private String userID = "";// 用户ID
	private String userStoreId = "";// 中间商门店ID
	/**
	 * Runs the delayed refresh and load-more runnables. It is bound to the thread that constructs
	 * the activity, so those runnables touch views on that thread.
	 */
	Handler handler = new Handler();
	
	
	RecyclerView mRecyclerView;
	PtrClassicFrameLayout ptrClassicFrameLayout;
	private RecyclerAdapterWithHF mAdapter;
	private RegionInfo groupInfo;
	/**
	 * Static, so every instance of this activity shares the width last written by setData. The
	 * bottom bar and each adapter built here take their size from it.
	 */
	public static int deviceWidth;
	/**
	 * The same map object is handed to every ListRegionCustomerAdapter built here. deleteCustomer
	 * reads its keys as the customer ids to remove.
	 */
	public Map<String,Boolean> isCheckMap;//选择列表
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_details);
        myInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = this;
        pause = 0;
        mSVProgressHUD=new CustomProgressDialog(mContext);
        // Missing values default to "". The store id is sent as supId when a group is added or
        // renamed.
        userSp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        userID = userSp.getString("userId", "");
        userStoreId = userSp.getString("storeId", "");
        isCheckMap=new HashMap<String,Boolean>();
        Bundle bundle = getIntent().getExtras();
        // The extras must contain edittype. Only "1" also reads group_id and group_name, so a new
        // group starts with both fields null.
        editType = bundle.getString("edittype");
        if(editType.equals("1")){
	        group_Id = bundle.getString("group_id");
	        group_Name = bundle.getString("group_name");
        }
        // Must run after the reads above, because initView puts group_Name in the title and
        // initData picks its branch by editType.
        setData();
       
        
	}
	
	 @Override  
     protected void onResume() {  
         super.onResume();  
         // Reloads only after a real pause. The first onResume after onCreate sees 0 and skips, so
         // the initial load is not sent twice. Coming back from another screen re-runs eidtRegion,
         // which fetches from the server and puts the screen in edit mode. A new group that is not
         // saved yet has no id and nothing to fetch, so it stays as it is.
         if (pause == 1) {
             pause = 0;
             if (group_Id != null && !group_Id.equals("")) {
                 eidtRegion();
             }
         }
     }
     @Override
     protected void onPause() {
         super.onPause();
         pause = 1;
     }
	
	public void setData() {
		pageTag = 1;
		pageCont = 0;
		getTag = 0;
		pause = 0;
		// deviceWidth has to be known before initView, which sizes the bottom bar from it.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		deviceWidth = dm.widthPixels;
		// The order matters: initView looks up the views that initData and initListener use next,
		// and running either of them first would meet unset view fields.
		initView();
		initData();
		initListener();
	}
	
	public void initView() {
		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView) findViewById(R.id.titletv);
		 editBtn = (TextView) findViewById(R.id.righttv);
		 editBtn.setVisibility(View.VISIBLE);
		 editBtn.setText(getString(R.string.save));
	     backbtn.setVisibility(View.VISIBLE);
	     backbtn.setOnClickListener(myClickListener);
	     editBtn.setOnClickListener(myClickListener);
		 // For a new group group_Name is still null here, which a TextView shows as empty text.
		 titletv.setText(group_Name);
		 
		 tvnocontent = (TextView) findViewById(R.id.tvnocontent);
		 tvnocontent.setText("暂无客户");
		 listnocontent = (LinearLayout) findViewById(R.id.listnocontent);
		 // The empty-state panel starts visible. getRegionDetailsData hides it, and handleMessage
		 // case 1 shows it again only when the group comes back with no customers.
		 listnocontent.setVisibility(View.VISIBLE);
		 group_name = (EditText) findViewById(R.id.group_name);
		 bottomlv=(RelativeLayout)findViewById(R.id.bottomlv);
		 // The bar is as wide as the screen, and its height is that width times
		 // Constants.bottomHeight. For example, a 1080-pixel screen and a factor of 0.1 give a
		 // 1080 x 108 bar. ALIGN_PARENT_BOTTOM pins it to the bottom of its parent.
		 relalpBottomlv = new RelativeLayout.LayoutParams(deviceWidth,((int) (deviceWidth * Constants.bottomHeight)));  
		 relalpBottomlv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		 bottomlv.setLayoutParams(relalpBottomlv);  
		 deletelv = (LinearLayout) findViewById(R.id.deletelv);
	}
	
	//编辑
	public void eidtRegion(){
		// Puts the screen into viewing an existing group and loads its members. It runs from
		// initData, from onResume after a pause, and from mHandler case 2 once a new group has
		// been created.
		editType = "1"; 
		ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_recycler_view_frame);
        mRecyclerView = (RecyclerView) findViewById(R.id.test_recycler_view);
        // This adapter is built on the list that array points to before it is replaced further
        // down. getRegionDetailsData builds a fresh adapter on the new list, so the list shown is
        // the new one.
        adapter = new ListRegionCustomerAdapter(array, myInflater, deviceWidth, mContext,isCheckMap,deletelv,editBtn);
   		mAdapter = new RecyclerAdapterWithHF(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        
	    // Pull to refresh: after Constants.DELAYMILLIS it empties array, resets the paging
	    // counters and reloads the whole group. The progress dialog shown here is dismissed by
	    // mHandler when the reply or the failure arrives.
	    ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
	        @Override
	        public void onRefreshBegin(PtrFrameLayout frame) {
	        	mSVProgressHUD.show();
				handler.postDelayed(new Runnable() {
					public void run() {
		                    	if (array != null) {
					        		array.clear();
								}
					        	pageTag = 1;
								pageCont = 0;
								getTag = 0;
		                    	getRegionDetailsData();
						}
				}, Constants.DELAYMILLIS);
	        }
	    });
	    // Load more: it shows the dialog and, after the same delay, either asks for another page
	    // or ends the load and dismisses the dialog itself.
	    ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
	    	
	        @Override
	        public void  loadMore() {
	        	mSVProgressHUD.show();
				handler.postDelayed(new Runnable() {
					
					public void run() {
						// pageCont % Constants.ROWS == 0 treats a full last page as a sign that
						// more may follow. For example, if ROWS were 10, a pageCont of 20 raises
						// getTag and requests again, while 23 ends the load. getTag is 0 after
						// every reset, which takes the branch that ends the load.
						if (getTag > 0) {
							if (pageCont % Constants.ROWS == 0) {
								getTag = getTag + 1;
								getRegionDetailsData();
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
	     // The list is swapped for a new empty one here. Because getRegionDetailsData below builds
	     // its adapter on array, the screen uses this new list.
	     array = new ArrayList<CustomerInfo>();
	     ptrClassicFrameLayout.setVisibility(View.VISIBLE);
   		 array.clear();
   		mSVProgressHUD.show();
	    // mHandler case 1 fills the list from this reply and dismisses the dialog shown just
	    // above.
	    getRegionDetailsData();
	    group_name.setText(group_Name);
	    // The name field is locked and the button reads "edit" with tag "1", so the next tap on it
	    // switches into editing instead of saving.
	    group_name.setFocusableInTouchMode(false);
		group_name.setFocusable(false);
		group_name.setEnabled(false); 
		editBtn.setText(getResources().getString(R.string.edit));
		editBtn.setTag("1");
		adapter.clearCheckData();
    	adapter.notifyDataSetChanged();
    	deletelv.setVisibility(View.GONE);
	   //默认分组不能编辑或更名
	    if(group_Name!=null && group_Name.equals(getResources().getString(R.string.default_group))){
	    	// The default group is recognised only by comparing its name with
	    	// R.string.default_group. Hiding the bottom bar, the top-right button and the delete
	    	// bar removes every way to rename it or to add or remove its customers from this
	    	// screen.
	    	group_name.setFocusableInTouchMode(false);
			group_name.setFocusable(false);
			group_name.setEnabled(false);
	    	bottomlv.setVisibility(View.GONE);
	    	editBtn.setVisibility(View.GONE);
	    	deletelv.setVisibility(View.GONE);
	    }
	}

	//新建添加客户信息
	public void addRegion(){
		// New-group mode: the list starts empty and no request is sent, because there is no group
		// id to ask for yet.
		editType = "0"; 
		array = new ArrayList<CustomerInfo>();
		array.clear();
	 	group_name.setText("新建分组");
		ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_recycler_view_frame);
        mRecyclerView = (RecyclerView) findViewById(R.id.test_recycler_view);
        adapter = new ListRegionCustomerAdapter(array, myInflater, deviceWidth, mContext,isCheckMap,deletelv,editBtn);
   		mAdapter = new RecyclerAdapterWithHF(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
        
		 // These handlers match those in eidtRegion. They reload by group_Id, which stays null
		 // until mHandler case 2 or 4 stores the id of the created group.
		 ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
		        @Override
		        public void onRefreshBegin(PtrFrameLayout frame) {
		        	mSVProgressHUD.show();
					handler.postDelayed(new Runnable() {
						public void run() {
			                    	if (array != null) {
						        		array.clear();
									}
						        	pageTag = 1;
									pageCont = 0;
									getTag = 0;
			                    	getRegionDetailsData();
							}
					}, Constants.DELAYMILLIS);
		        }
		    });
		    ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
		    	
		        @Override
		        public void  loadMore() {
		        	mSVProgressHUD.show();
					handler.postDelayed(new Runnable() {
						
						public void run() {
							if (getTag > 0) {
								if (pageCont % Constants.ROWS == 0) {
									getTag = getTag + 1;
									getRegionDetailsData();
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
		
	         ptrClassicFrameLayout.setVisibility(View.VISIBLE);
	         listnocontent.setVisibility(View.GONE);
	         // Tag "0" makes the first tap on the top-right button a save of the typed name rather
	         // than a switch into editing.
	         editBtn.setTag("0");
	    
	}
	
	/**
	 * Any editType other than "1" is treated as a new group.
	 */
	public void initData(){
		if(editType.equals("1")){
			   eidtRegion();
		}else{
			  addRegion();
	    }
	}

	public void initListener() {
		// Only the bottom bar and the delete bar get listeners here, because initView already set
		// them on the back and top-right buttons.
		bottomlv.setOnClickListener(myClickListener);
		deletelv.setOnClickListener(myClickListener);
	}
	
	/*获取客户信息*/
	public void getRegionDetailsData() {
		// Each call builds a new adapter and header/footer wrapper on the current array and drops
		// the previous ones. isCheckMap is passed in again, so the checked keys outlive the swap.
		adapter = new ListRegionCustomerAdapter(array, myInflater,deviceWidth, mContext,isCheckMap,deletelv,editBtn);
    	mAdapter = new RecyclerAdapterWithHF(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
			
		ptrClassicFrameLayout.setVisibility(View.VISIBLE);
		listnocontent.setVisibility(View.GONE);
        Log.e("RegionDebug", Constants.URL_GETGROUPUSER+"&id="+group_Id);  
        // The group id goes in form field "id". The reply reaches mHandler as what 1 with the raw
        // body, and a network failure or an unreadable body becomes what -1.
        RequestBody formBody = new FormBody.Builder().add("id", group_Id).build();
        Request request = new Request.Builder().url(Constants.URL_GETGROUPUSER).post(formBody).build();
        HttpRestClient.enqueue(request, new Callback() {
                @Override
                public void onResponse(Call arg0, Response response) {
                    try {
                        String result = response.body().string();
                        // The body is only read here. Parsing and view changes are left to
                        // mHandler, which handles messages on the thread the activity was built
                        // on.
                        Message message= new Message();
                        message.obj = result;
                        message.what=1;
                        mHandler.sendMessage(message);
                        Log.e("RegionDebug", "====返回=成功===" + result);
                    } catch (IOException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(-1);
						Log.e("RegionDebug", "====返回===失败==");
                    }
                }
                
                @Override
                public void onFailure(Call arg0, IOException arg1) {
                	mHandler.sendEmptyMessage(-1);
                    Log.e("RegionDebug", "====返回===失败==");
                }
            });
		
	}
	
	// 添加客户
	public void jumpCustomerList(String group_id) {
		// The ids are joined in list order with commas and no trailing comma: ids 12, 15 and 20
		// give "12,15,20", and an empty list gives "". For a new group (editType not "1") the
		// string is always "".
		String customerList="";
		if(editType.equals("1")){
			for(int i=0;i<array.size();i++){
				if(i==array.size()-1){
					customerList += 	array.get(i).getId();	
				}else{
					customerList += 	array.get(i).getId()+",";	
				}
			}
		}else{
			customerList="";
		}
		Intent intent = new Intent();
		intent.setClass(this, RegionDetailsCustomerListActivity.class);
		intent.putExtra("customerList", customerList);
		intent.putExtra("group_id", group_id);
		// The answer comes back through onActivityResult with request code CUSTOMERLIST.
		startActivityForResult(intent, CUSTOMERLIST);
	}
	
	//添加或者修改分组名称
		public void addOrEditGroup(int openCustomerList) {
	          // Trimmed, so " North " is saved as "North" and a name made only of spaces counts as
	          // empty.
	          final String  group_nameStr= group_name.getText().toString().trim();
	          if(ValidateHelper.isEmpty(group_nameStr)){
	        	  PublicUtil.showToast(mContext, R.string.group_name_isempty);
	        	  return ;
	           }
	         if(group_nameStr!=null&&group_nameStr.equals(getResources().getString(R.string.default_group))){
	        	  PublicUtil.showToast(mContext, mContext.getResources().getString(R.string.group_existence,group_nameStr));
	        	  return ;
	         }
	         // Shown before the branch; mHandler dismisses it when any reply or failure arrives.
	         mSVProgressHUD.show();
	          if(editType.equals("1")){//修改
	        		 if(!group_Name.equals(getResources().getString(R.string.default_group)) && group_nameStr.equals(getResources().getString(R.string.default_group))){
		        			
		       	             PublicUtil.showToast(mContext, mContext.getResources().getString(R.string.edit_default_group,group_nameStr));
		       	    }else{
		       	    	 Log.e("RegionDebug", Constants.URL_UPDATEGROUP+"&groupName="+group_nameStr+"&id="+group_Id);  
				            // A rename sends the new name, the group id and the store id as supId.
				            RequestBody formBody = new FormBody.Builder().add("groupName", group_nameStr).add("id", group_Id).add("supId", userStoreId).build();
				            Request request = new Request.Builder().url(Constants.URL_UPDATEGROUP).post(formBody).build();
				            HttpRestClient.enqueue(request, new Callback() {
				                    @Override
				                    public void onResponse(Call arg0, Response response) {
				                        try {
				                            String result = response.body().string();
				                            Message message= new Message();
				                            message.obj = result;
				                            if(openCustomerList==1){
				                            	message.what=6;
				                            }else{
				                            	message.what=3;
				                            }
				                            mHandler.sendMessage(message);
				                            Log.e("RegionDebug", group_nameStr+"=修改===返回=成功===" + result);
				                        } catch (IOException e) {
											e.printStackTrace();
											mHandler.sendEmptyMessage(-1);
											Log.e("RegionDebug", "====返回===失败==");
				                        }
				                    }
				                    
				                    @Override
				                    public void onFailure(Call arg0, IOException arg1) {
				                    	mHandler.sendEmptyMessage(-1);
				                        Log.e("RegionDebug", "====返回===失败==");
				                    }
				                });
		       	    }
	          }else{//添加
				   if(group_nameStr.equals(getResources().getString(R.string.default_group))){
	   	                PublicUtil.showToast(mContext, mContext.getResources().getString(R.string.group_existence,group_nameStr));
	   	           }else{
		        	 	// A create sends only the name and supId. The reply carries the new group
		        	 	// in a "group" array, from which mHandler takes the id and the stored
		        	 	// name.
		        	 	RequestBody formBody = new FormBody.Builder().add("groupName", group_nameStr).add("supId", userStoreId).build();
	 		            Request request = new Request.Builder().url(Constants.URL_ADDGROUP).post(formBody).build();
	 		            HttpRestClient.enqueue(request, new Callback() {
	 		                    @Override
	 		                    public void onResponse(Call arg0, Response response) {
	 		                        try {
	 		                            String result = response.body().string();
	 		                            Message message= new Message();
	 		                            message.obj = result;
	 		                            if(openCustomerList==1){
	 		                            	message.what=4;
	 		                            }else{
		 		                            message.what=2;	
	 		                            }
	 		                            mHandler.sendMessage(message);
	 		                            Log.e("RegionDebug", group_nameStr+"==添加==返回=成功===" + result);
	 		                        } catch (IOException e) {
										e.printStackTrace();
										mHandler.sendEmptyMessage(-1);
										Log.e("RegionDebug", "====返回===失败==");
	 		                        }
	 		                    }
	 		                    
	 		                    @Override
	 		                    public void onFailure(Call arg0, IOException arg1) {
	 		                    	mHandler.sendEmptyMessage(-1);
	 		                        Log.e("RegionDebug", "====返回===失败==");
	 		                    }
	 	                });
	   	           }
	        	   
	        
	          }
	    }
		
		/**
		 * Posts the group as groupId and the customer as terId. The reply uses code 4, the same
		 * code as a new group saved with openCustomerList=1, so it goes through that branch: the
		 * "group" array is decoded and the customer picker opens.
		 */
		public void addCustomer(String groupId,String groupUserID) {
   	     	RequestBody formBody = new FormBody.Builder().add("groupId", groupId).add("terId",groupUserID).build();
            Request request = new Request.Builder().url(Constants.URL_ADDGROUPUSER).post(formBody).build();
            HttpRestClient.enqueue(request, new Callback() {
                    @Override
                    public void onResponse(Call arg0, Response response) {
                        try {
                            String result = response.body().string();
                            Message message= new Message();
                            message.obj = result;
                            message.what=4;
                            mHandler.sendMessage(message);
                            Log.e("RegionDebug", "====返回=成功===" + result);
                        } catch (IOException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(-1);
							Log.e("RegionDebug", "====返回===失败==");
                        }
                    }
                    
                    @Override
                    public void onFailure(Call arg0, IOException arg1) {
                    	mHandler.sendEmptyMessage(-1);
                        Log.e("RegionDebug", "====返回===失败==");
                    }
                });
		}
		
		//删除客户
		public void deleteCustomer() {
			mSVProgressHUD.show();
   	     	String groupUserId="";
   	     	  // Every key of isCheckMap is joined with commas in the map's iteration order, which
   	     	  // a HashMap does not fix, and the Boolean values are not read. Keys 7 and 9 give
   	     	  // "7,9" or "9,7".
   	     	  Object[] keys = isCheckMap.keySet().toArray();
                 for(int i=0;i<keys.length;i++){
                	 if(i==keys.length-1){
                         groupUserId+=keys[i];
                	 }else{
                         groupUserId+=keys[i]+",";
                	 }
                 }
   	     	// On success mHandler case 5 clears the list and reloads the group.
   	     	RequestBody formBody = new FormBody.Builder().add("terId", groupUserId).add("groupId",group_Id).build();
            Log.e("RegionDebug", "==="+Constants.URL_DELGROUPUSER+"&terId="+groupUserId+"&groupId="+group_Id);
            Request request = new Request.Builder().url(Constants.URL_DELGROUPUSER).post(formBody).build();
            HttpRestClient.enqueue(request, new Callback() {
                    @Override
                    public void onFailure(Call arg0, IOException arg1) {
                    	mHandler.sendEmptyMessage(-1);
                        Log.e("RegionDebug", "====返回===失败==");
                    }
					
					@Override
					public void onResponse(Call arg0, Response response) {
                      try {
                    	  String result = response.body().string();
                          Message message= new Message();
                          message.obj = result;
                          message.what=5;
                          mHandler.sendMessage(message);
                          Log.e("RegionDebug", "====返回=成功===" + result);
                      } catch (IOException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(-1);
						Log.e("RegionDebug", "====返回===失败==");
                      }
						
					}
                });
		}

	/**
	 * One listener serves the back button, the delete bar, the top-right button and the bottom
	 * bar, and switches on the view id.
	 */
	View.OnClickListener myClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftbtn:
				finish();
				break;
			case R.id.deletelv:
				deleteCustomer();
				break;
			case R.id.righttv:
				 // Tag "0" means the name is editable and the button saves; any other value means
				 // viewing. The tag has to be set before the first tap, which eidtRegion or
				 // addRegion does during onCreate.
				 if(editBtn.getTag().equals("0")){
					 if(group_Id!=null && !group_Id.equals("")){
						 // An existing group whose name has not changed has nothing to save, so
						 // the screen just goes back to viewing and the checks are cleared.
						 if(group_name.getText().toString().trim().equals(group_Name)){
							    group_name.setFocusableInTouchMode(false);
								group_name.setFocusable(false);
								group_name.setEnabled(false);
								editBtn.setText(getResources().getString(R.string.edit));
								editBtn.setTag("1");
								adapter.clearCheckData();
						    	adapter.notifyDataSetChanged();
							    deletelv.setVisibility(View.GONE);
						 }else{
		            	   		// showTwoButtonDialog's list is read as the dialog at index 0, the
		            	   		// confirm view at 1 and the cancel view at 2. Confirming renames
		            	   		// through addOrEditGroup(0); cancelling only closes the dialog and
		            	   		// leaves the screen in edit mode.
		            	   		final List<Object> list= PublicUtil.showTwoButtonDialog(RegionDetailsActivity.this,R.string.edit_message);
		            	   		((View) list.get(1)).setOnClickListener(new View.OnClickListener() {
		            	            public void onClick(View v) {
		            	                   ((AlertDialog)list.get(0)).cancel();
		            	                   addOrEditGroup(0);
		            	       	        }
		            	            });
		            	   		((View) list.get(2)).setOnClickListener(new View.OnClickListener() {
		                				@Override
		                				public void onClick(View v) {
		                					 ((AlertDialog) list.get(0)).cancel();
		                				}
		                			});
						 }
		           }else{ 
		        	   		// Confirming creates the group, and mHandler case 2 then switches to
		        	   		// eidtRegion for it. Cancelling keeps the unsaved form.
		        	   		final List<Object> list= PublicUtil.showTwoButtonDialog(RegionDetailsActivity.this,R.string.add_group);
		        	   		((View) list.get(1)).setOnClickListener(new View.OnClickListener() {
		                        public void onClick(View v) {
		                                 ((AlertDialog)list.get(0)).cancel();
		                                 addOrEditGroup(0);
		                   	           }
		            	        });
		        	   			((View) list.get(2)).setOnClickListener(new View.OnClickListener() {
		        				@Override
		        				public void onClick(View v) {
		        					 ((AlertDialog) list.get(0)).cancel();
		        				}
		        			});
		             } 
			     }else{
			    	//默认分组不能编辑
			    	    if(group_Name!=null && group_Name.equals(getResources().getString(R.string.default_group))){
			    	    	// Tapping edit on the default group only locks the field, explains
			    	    	// with a toast and hides both bars, without changing the button's tag.
			    	    	group_name.setFocusableInTouchMode(false);
							group_name.setFocusable(false);
							group_name.setEnabled(false);
			    	    	PublicUtil.showToast(mContext, mContext.getResources().getString(R.string.edit_default_group));
			    	    	bottomlv.setVisibility(View.GONE);
			    	    	deletelv.setVisibility(View.GONE);
			    	    	return;
				    }
			    	// Entering edit mode unlocks the name, turns the button into "save" with tag
			    	// "0", clears any checks and shows the bottom bar that opens the customer
			    	// picker.
			    	group_name.setFocusableInTouchMode(true);
					group_name.setFocusable(true);
					group_name.setEnabled(true);
					editBtn.setText(getResources().getString(R.string.save));
					editBtn.setTag("0");
					adapter.clearCheckData();
			    	adapter.notifyDataSetChanged();
			    	bottomlv.setVisibility(View.VISIBLE);	
			     }
			    
				break;
			// Opening the customer list needs a group on the server. An existing group with an
			// unchanged name opens it at once. With a changed name, confirming saves first
			// (openCustomerList=1) and opens after success, while cancelling opens it and keeps the old name.
			// A new group has to be created first, and cancelling stays here.
			case R.id.bottomlv:
				if(group_Id!=null && !group_Id.equals("")){
	         	  if(group_name.getText().toString().trim().equals(group_Name)){
	         		  jumpCustomerList(group_Id);
	   			  }else{
		            	final List<Object> list= PublicUtil.showTwoButtonDialog(RegionDetailsActivity.this,R.string.edit_message);
		            	((View) list.get(1)).setOnClickListener(new View.OnClickListener() {
            	            public void onClick(View v) {
            	                   ((AlertDialog)list.get(0)).cancel();
            	                   addOrEditGroup(1);
            	       	        }
            	            });
		            	((View) list.get(2)).setOnClickListener(new View.OnClickListener() {
            				@Override
            				public void onClick(View v) {
            					 ((AlertDialog) list.get(0)).cancel();
            					 jumpCustomerList(group_Id);
            				}
            			});
	         	  }
	         	  
	         }else{
	        	    final List<Object> list= PublicUtil.showTwoButtonDialog(RegionDetailsActivity.this,R.string.add_group);
	    			((View) list.get(1)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                                 ((AlertDialog)list.get(0)).cancel();
                                 addOrEditGroup(1);
                   	           }
            	        });
	    			((View) list.get(2)).setOnClickListener(new View.OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					 ((AlertDialog) list.get(0)).cancel();
        				}
        			});
		    }
				break;
			}
		}
	};

	/**
	 * Every server reply lands here by what code: 1 members loaded, 2 group created, 3 renamed, 4
	 * created (or addCustomer) then open picker, 5 customers removed, 6 renamed then open picker,
	 * and -1 network or read failure. The dialog is dismissed first for every code.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		     mSVProgressHUD.dismiss();
			switch (msg.what) {
			case 1:
		        try {
		            JSONObject json = new JSONObject(msg.obj.toString());
		            // The top-level object holds ATTRIBUTES as a string that is parsed again.
		            // Inside it are RETURNCODE and the GROUPINFO and GROUPUSER arrays. A
		            // non-success code leaves the screen unchanged, and parse errors are only
		            // printed; both end the refresh.
		            String respAttributes = json.getString(Constants.ATTRIBUTES);
		            JSONObject jsonAttr = new JSONObject(respAttributes);
		            //get status
		            int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
		            
		            if (returnCode == Constants.SUCCESS) {
		                    // The first element of GROUPINFO is decoded into groupInfo. The
		                    // GROUPUSER array goes to groupInfo and also yields one CustomerInfo
		                    // per entry.
		                    String respGroupInfo = jsonAttr.getString(Constants.GROUPINFO);
		                    JSONArray jsonGroupInfo = new JSONArray(respGroupInfo);
		                    String respGroupUser = jsonAttr.getString(Constants.GROUPUSER);
		                    groupInfo=new RegionInfo();
		                    JSONArray jsonGroupUser = new JSONArray(respGroupUser);
		                    groupInfo.jsonGroupUser(jsonGroupUser);
		                    groupInfo.jsonDecoder(jsonGroupInfo.getJSONObject(0));
		                    for(int i=0;i<jsonGroupUser.length();i++){
		                    	CustomerInfo customerInfo = new CustomerInfo();
			                	customerInfo.jsonDecoder(jsonGroupUser.getJSONObject(i));
		                    	// Entries are appended, so callers that mean a fresh reload
		                    	// (refresh, eidtRegion, case 5) clear array before the request.
		                    	array.add(customerInfo);
	                        }
		                    adapter.setData(array);
		                    mAdapter.notifyDataSetChanged();
		                    ptrClassicFrameLayout.refreshComplete();
		                    // Load more is switched off after every successful load.
		                    ptrClassicFrameLayout.setLoadMoreEnable(false);
		                    mAdapter.notifyDataSetChanged();            	            	
		            		adapter.notifyDataSetChanged();
		            		ptrClassicFrameLayout.setVisibility(View.VISIBLE);
		            		listnocontent.setVisibility(View.GONE);
		            		// With no customers, the list is hidden and the "暂无客户" panel is shown.
		            		if(array.size()==0){
			            		ptrClassicFrameLayout.setVisibility(View.GONE);
			            		listnocontent.setVisibility(View.VISIBLE);
		            		}
		             }else{
		                    ptrClassicFrameLayout.refreshComplete();
		             }
		        } catch (Exception e) {
		            e.printStackTrace();
		            ptrClassicFrameLayout.refreshComplete();
		        }
		        break;
		        
			case 2://添加分组
						try {
				            JSONObject json = new JSONObject(msg.obj.toString());
				            String respAttributes = json.getString(Constants.ATTRIBUTES);
				            JSONObject jsonAttr = new JSONObject(respAttributes);
				            //get status
				            int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
				            if (returnCode == Constants.SUCCESS) {
				                   RegionInfo regionInfo = new RegionInfo();
					               // "group" is a JSON array held as a string inside ATTRIBUTES,
					               // and only its first element is used.
					               String respGroup = jsonAttr.getString("group");
					               JSONArray jsonGroup = new JSONArray(respGroup);
					               regionInfo.jsonDecoder(jsonGroup.getJSONObject(0));
					               group_Id=regionInfo.getId();
					               group_Name=regionInfo.getGroup_name();
					               // Moves the screen into viewing the created group and loads its
					               // members.
					               eidtRegion();
					               PublicUtil.showToast(mContext, R.string.add_group_success);
				            }else{
				            	// GROUP_NAME_REPEAT gets a toast quoting the name still in the
				            	// field; any other code gets the generic failure toast.
				            	if(returnCode == Constants.GROUP_NAME_REPEAT){
				            		PublicUtil.showToast(mContext, mContext.getResources().getString(R.string.group_existence,group_name.getText().toString().trim()));
				            	}else{
				            		PublicUtil.showToast(mContext, R.string.add_group_fail);	
				            	}
				            }
				       } catch (Exception e) {
				            e.printStackTrace();
				       }
					   break;
			case 3://修改分组
		        try {
		            JSONObject json = new JSONObject(msg.obj.toString());
		            String respAttributes = json.getString(Constants.ATTRIBUTES);
		            JSONObject jsonAttr = new JSONObject(respAttributes);
		            //get status
		            int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
		            if (returnCode == Constants.SUCCESS) {
		               RegionInfo regionInfo = new RegionInfo();
		               String respGroup = jsonAttr.getString("group");
		               JSONArray jsonGroup = new JSONArray(respGroup);
		               regionInfo.jsonDecoder(jsonGroup.getJSONObject(0));
		               group_Id=regionInfo.getId();
		               group_Name=regionInfo.getGroup_name();
		               PublicUtil.showToast(mContext, R.string.edit_group_success);
		               
		               // After a rename the screen returns to viewing, in the same state as
		               // tapping the button with an unchanged name.
		               group_name.setFocusableInTouchMode(false);
						group_name.setFocusable(false);
						group_name.setEnabled(false);
						editBtn.setText(getResources().getString(R.string.edit));
						 editBtn.setTag("1");
						 adapter.clearCheckData();
					     adapter.notifyDataSetChanged();
						deletelv.setVisibility(View.GONE);
		            }else{
		            	if(returnCode == Constants.GROUP_NAME_REPEAT){
		            		PublicUtil.showToast(mContext, mContext.getResources().getString(R.string.group_existence,group_name.getText().toString().trim()));
		            	}else{
		            		PublicUtil.showToast(mContext, R.string.edit_group_fail);	
		            	}
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
			    break;
			case 4:
		        try {
		            JSONObject json = new JSONObject(msg.obj.toString());
		            String respAttributes = json.getString(Constants.ATTRIBUTES);
		            JSONObject jsonAttr = new JSONObject(respAttributes);
		            //get status
		            int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
		            
		            if (returnCode == Constants.SUCCESS) {
			               RegionInfo regionInfo = new RegionInfo();
			               String respGroup = jsonAttr.getString("group");
			               JSONArray jsonGroup = new JSONArray(respGroup);
			               regionInfo.jsonDecoder(jsonGroup.getJSONObject(0));
			               // jumpCustomerList takes the new id as its argument, so calling it
			               // before group_Id is updated still opens the right group. editType is
			               // still "0" here for a new group, so the picker gets an empty customer
			               // list.
			               jumpCustomerList(regionInfo.getId());
			               group_Id=regionInfo.getId();
			               group_Name=regionInfo.getGroup_name();
			               group_name.setFocusableInTouchMode(false);
							group_name.setFocusable(false);
							group_name.setEnabled(false);
			  				editBtn.setText(getResources().getString(R.string.edit));
			  				 editBtn.setTag("1");
			  				 adapter.clearCheckData();
						     adapter.notifyDataSetChanged();
			  				deletelv.setVisibility(View.GONE);
		            }else{
		            	if(returnCode == Constants.GROUP_NAME_REPEAT){
		            		PublicUtil.showToast(mContext, mContext.getResources().getString(R.string.group_existence,group_name.getText().toString().trim()));
		            	}else{
		            		PublicUtil.showToast(mContext, R.string.add_group_fail);	
		            	}
		             }
		          } catch (Exception e) {
		            e.printStackTrace();
		          }
		         break;
			case 5://删除客户
				 try {
						JSONObject respJson = new JSONObject(msg.obj.toString());
						// 获取 attribute对象
						String respAttributes = respJson.getString(Constants.ATTRIBUTES);
						JSONObject attributeJson = new JSONObject(respAttributes);
										
						int returnCode = attributeJson.getInt(Constants.RETURNCODE);
						if (returnCode == Constants.SUCCESS) {
							// The counters are reset and the dialog is shown again, because it was
							// dismissed at the top of handleMessage.
							PublicUtil.showToast(mContext, mContext.getResources().getString(R.string.delete_customer_suess));
							if (array != null) {
				        		array.clear();
							}
				        	pageTag = 1;
							pageCont = 0;
							getTag = 0;
							mSVProgressHUD.show();
	                    	getRegionDetailsData();	
						}else{
							PublicUtil.showToast(mContext, R.string.delete_customer_fail);
						}
				} catch (Exception e) {
					e.printStackTrace();
					PublicUtil.showToast(mContext, R.string.delete_customer_fail);
				}				
				break;
				
			case 6://添加或者修改编辑分组后跳到客户列表页面
		        try {
		            JSONObject json = new JSONObject(msg.obj.toString());
		            String respAttributes = json.getString(Constants.ATTRIBUTES);
		            JSONObject jsonAttr = new JSONObject(respAttributes);
		            //get status
		            int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
		            if (returnCode == Constants.SUCCESS) {
			               RegionInfo regionInfo = new RegionInfo();
			               String respGroup = jsonAttr.getString("group");
			               JSONArray jsonGroup = new JSONArray(respGroup);
			               regionInfo.jsonDecoder(jsonGroup.getJSONObject(0));
			               group_Id=regionInfo.getId();
			               group_Name=regionInfo.getGroup_name();
			               // editType is "1" on this path, so the picker receives the ids of every
			               // customer now listed.
			               jumpCustomerList(group_Id);
		            }else{
		            	if(returnCode == Constants.GROUP_NAME_REPEAT){
		            		PublicUtil.showToast(mContext, mContext.getResources().getString(R.string.group_existence,group_name.getText().toString().trim()));
		            	}else{
		            		PublicUtil.showToast(mContext, R.string.edit_group_fail);	
		            	}
		             }
		          } catch (Exception e) {
		            e.printStackTrace();
		          }
		         break;
			case -1:
                // The pull-to-refresh header is closed so it does not keep spinning after a
                // failure.
                PublicUtil.showToast(mContext,R.string.timeout);
                ptrClassicFrameLayout.refreshComplete();
				break;
			default:
				break;
			}
		}
	};
	
	   @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Any other result code, including a plain back from the picker, leaves the list as it
	        // was, and so does a null data intent.
	        if (requestCode == CUSTOMERLIST && resultCode == CUSTOMERLIST ) {
	            if (data != null) {
	            	// The list is replaced by the picker's selection in its order, each item taken
	            	// from getCustomerListInfo. It is cleared in place, so the list object given
	            	// to the adapter is the one refilled, and the checks are cleared.
	            	array.clear();
	                List<SortModel> mSelectList = (List<SortModel>) data.getSerializableExtra(CUSTOMERLIST_CONTENT);
	                for(int i=0;i<mSelectList.size();i++){
	                	array.add(mSelectList.get(i).getCustomerListInfo());
	                }
	                adapter.clearCheckData();
	                adapter.notifyDataSetChanged();
	                Log.e("RegionDebug", "=11212=="+mSelectList.size());
	            }
	        }
	    }

       @Override
       public boolean onKeyDown(int keyCode, KeyEvent event) {
           boolean result;
           switch (keyCode) {
               case KeyEvent.KEYCODE_BACK:
                   // The first back press finishes the activity; repeated events from a held key
                   // go to the default handling.
                   if (event.getRepeatCount() == 0) {
                       finish();
                       return true;
                       }
                   result = super.onKeyDown(keyCode, event);
               break;
               default:
                   result = super.onKeyDown(keyCode, event);
               break;
           }
           return result;
       }
}
