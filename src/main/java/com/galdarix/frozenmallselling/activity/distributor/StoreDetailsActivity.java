/*
 * Shows one store's page. On creation it reads the logged-in user's ID, store status and store ID
 * from the "user" preferences, and the target store ID and preview flag from the intent extras. It
 * then posts the store ID and user ID to the supplier-detail endpoint. The okhttp callback parses
 * the reply into a StoreInfo on a background thread and signals mHandler, which fills the header
 * views on the main thread and only then builds the two tab fragments and their
 * FragmentTabAdapter. Clicks either finish the screen, open a search screen with the parsed
 * StoreInfo, or open a share sheet; the back key checks the product fragment's mask first.
 */
package com.galdarix.frozenmallselling.activity.distributor;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.frozenmallselling.MyApplication;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.FragmentTabAdapter;
import com.galdarix.frozenmallselling.activity.base.BaseFragmentActivity;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.util.ValidateHelper;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.view.roundimageview.RoundedImageView;
import com.galdarix.frozenmallselling.vo.OrderDbInfo;
import com.galdarix.frozenmallselling.vo.StoreInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreDetailsActivity extends BaseFragmentActivity{
    
    private Context mContext = null;
    private int transparent;//透明颜色
	/**
	 * Static, so every instance shares the width written by the latest onCreate; initParams reads
	 * it to size the header views.
	 */
	public static int deviceWidth;//设备宽度
	public LayoutInflater myInflater;
	
	/**顶部返回按钮**/
	private ImageView backbtn;//顶部返回按钮
	private ImageView search_btn;//搜索按钮
	private ImageView share_btn;//分享按钮
	private TextView store_name;
	private TextView store_content;
	private TextView store_describe;
	private TextView store_remark;
	private TextView store_minus;
	private LinearLayout store_describe_lv;
	private ImageView follow_btn;

	public LinearLayout.LayoutParams relalpStorelv;
	public LinearLayout.LayoutParams relalpRglv;
	private LinearLayout storetop_lv;
	public LinearLayout.LayoutParams relalpStoreToplv;
	private CustomProgressDialog mSVProgressHUD;
	private RoundedImageView store_img;//店铺头像
	/**
	 * Filled in mHandler's success case with the product tab at index 0 and the evaluation tab at
	 * index 1, and handed to FragmentTabAdapter in that order.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	public FragmentTabAdapter tabAdapter;
	private RadioGroup tabRg;//栏目切换按钮组
	
	/**登陆用户身份**/
	private SharedPreferences userSp = null;
	/**
	 * These three default to "" when the preference key is missing, and they are read once per
	 * onCreate.
	 */
	private String userID="";
	private String storeStatus = "";//店铺审核状态
	private String userStoreId = "";//用户店铺ID
	private String storeId = "";//店铺ID
	/**
	 * When true, the follow button is hidden, and the flag is also passed to the product fragment
	 * and the search screen.
	 */
	private boolean preview=false;//标记是否是预览
	
	private LinearLayout store_lv;
	
    /**
     * Created empty in onCreate and handed by reference to the product fragment; the success
     * branch later logs its entries, reading each value's attr by string key.
     */
    private Map<String, OrderDbInfo> storeMap = null;
	/**
	 * Written by the network callback on a background thread and read on the main thread by
	 * mHandler and the click listener. A fresh object is assigned before parsing starts, so it
	 * stays non-null after a failed parse too.
	 */
	private StoreInfo storeInfo;//本店铺信息

	/**
	 * Hidden at start and shared with the product fragment; onKeyDown reads its visibility through
	 * that fragment.
	 */
	private View mask;
	private StoreDetailsProductFragment storeDetailsProductFragment;

	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		// The tabs' fragments take their data only from this screen's request, so none is restored
		// from a saved state; the request below builds them anew.
		super.onCreate(null);
		setContentView(R.layout.activity_store_details);
		
		this.mContext = this;
		this.transparent = this.getResources().getColor(R.color.transparent);
		this.deviceWidth = this.getResources().getDisplayMetrics().widthPixels;
		
		myInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSVProgressHUD = new CustomProgressDialog(mContext);
		//获取登陆用户身份
		userSp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
		userID = userSp.getString("userId", "");
		storeStatus = userSp.getString("storeStatus", "");
		userStoreId = userSp.getString("storeId", "");
		
		//本页面初始化起始数据
		Bundle b = this.getIntent().getExtras();
		// The extras key is lowercase "storeid"; preview falls back to false when absent.
		storeId = b.getString("storeid");
		preview = b.getBoolean("preview",false);
		storeMap=new HashMap<String, OrderDbInfo>();
		
		// initView must run first because initData and initParams use the views it looks up. The
		// request that initData starts returns through mHandler, so view updates from it arrive
		// after onCreate has finished.
		initView();
		initData();
		initListener();
		initParams();
			
	}
	
	public void initView(){

		backbtn = (ImageView) findViewById(R.id.backbtn);
		//主图片
		store_img = (RoundedImageView) findViewById(R.id.store_img);
		//店名
		store_name =  (TextView) findViewById(R.id.store_name);
		//内容
		store_content =  (TextView) findViewById(R.id.store_content);
		//关注按钮
		follow_btn =  (ImageView) findViewById(R.id.follow_btn);
		//切换菜单按钮组
		tabRg = (RadioGroup) findViewById(R.id.tab_rg);
		store_lv = (LinearLayout) findViewById(R.id.store_lv);
		search_btn = (ImageView) findViewById(R.id.search_btn);
		share_btn = (ImageView) findViewById(R.id.share_btn);
    	store_minus =  (TextView) findViewById(R.id.store_minus);//满减
		store_describe =  (TextView) findViewById(R.id.store_describe);
		store_remark =  (TextView) findViewById(R.id.store_remark);
		store_describe_lv =  (LinearLayout) findViewById(R.id.store_describe_lv);
		mask = findViewById(R.id.mask);//蒙板：当展开时显示蒙板
		mask.setVisibility(View.GONE);
		
		
	}
	
	public void initData(){
		store_lv.setBackgroundColor(transparent);
		// Tag "0" marks not-followed until a successful reply overwrites it with isFav.
		follow_btn.setTag("0");
		follow_btn.setVisibility(View.VISIBLE);
		//根据店铺审核状态 显示关注按钮
		if(storeStatus.equals(Constants.STORE_STATUS_AUDIT_SUCCESS)){
			follow_btn.setVisibility(View.VISIBLE);
		}else{
			follow_btn.setVisibility(View.GONE);
		}
		if(preview){//预览时没有按钮
			follow_btn.setVisibility(View.GONE);
		}
    	//获取店铺详情
    	getStoreDetails();
	}
	public void initListener(){
		backbtn.setOnClickListener(onClickListener);
		search_btn.setOnClickListener(onClickListener);
		share_btn.setOnClickListener(onClickListener);
	}
	
	public void initParams(){

		//根据设备屏幕尺寸设置相应控件尺寸
		relalpStorelv = new LinearLayout.LayoutParams(deviceWidth, deviceWidth*5/22);
		store_lv.setLayoutParams(relalpStorelv);
		relalpRglv = new LinearLayout.LayoutParams(deviceWidth, deviceWidth*3/28);
		tabRg.setLayoutParams(relalpRglv);
		// The top block is looked up here rather than in initView, and only its size is set.
		storetop_lv =  (LinearLayout) findViewById(R.id.storedetails_top);
		relalpStoreToplv = new LinearLayout.LayoutParams(deviceWidth, deviceWidth*5/14);
		storetop_lv.setLayoutParams(relalpStoreToplv);

	}
	
	/**
	 * Sends id and createUser as a form POST. The progress dialog shown here is dismissed by
	 * whichever message the callback sends to mHandler.
	 */
	public void getStoreDetails(){
		Log.e("nizhenhao", "kaishi=====");
		Log.e("devlog", "===="+ Constants.URL_SUPPLIER_BASEDETIL+"&id="+storeId+"&createUser="+userID);
		//显示加载框，防止重复点击
		mSVProgressHUD.show();

		//构建请求参数
		RequestBody formBody = new FormBody.Builder()
		  .add("id", storeId)//店铺ID
		  .add("createUser", userID)//用户id
		  .build();
		//构建一个post请求
		Request request= new Request.Builder()
				  .url(Constants.URL_SUPPLIER_BASEDETIL)//网址
				  .post(formBody)
				  .build();
		//发送请求，获取服务器返回字符串
		HttpRestClient.enqueue(request, new okhttp3.Callback() {
			
			@Override
			public void onFailure(Call call, IOException e) {
				// 请求失败 提示
				mHandler.sendEmptyMessage(-1);
				Log.e("devlog", "====返回===失败==");

			}
			
			// Runs off the main thread, so views are only touched through mHandler. Any exception
			// while reading or parsing, or a failure code, turns into the -1 toast.
			@Override
			public void onResponse(Call call, Response response) {
				// 请求成功 返回信息
				try {
					// The body is read as one string; okhttp lets it be consumed only once.
					String result = response.body().string();
					storeInfo = new StoreInfo();
					
					//返回Attributes下的内容 
					JSONObject json=new JSONObject(result);
					// The reply nests a JSON object under the attributes key, and the return code
					// is inside it. A missing key makes getString or getInt throw, which the catch
					// below turns into -1.
					String respAttributes=json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					
					int respCode = jsonAttr.getInt(Constants.RETURNCODE);
					if(respCode == Constants.SUCCESS){//成功
						String respObj = jsonAttr.getString(Constants.SUP);
						String respProduct = jsonAttr.getString(Constants.PROLIST);//获取product内容
						String respDiscount = jsonAttr.getString(Constants.DISCOUNT);//获取discount内容
						
						// isFav, sales count and collection count sit beside the store object, and
						// are read with key constants reached through the StoreInfo instance.
						String respIsfav = jsonAttr.getString(storeInfo.KEY_STORE_ISFAV);
						String respSccount = jsonAttr.getString(storeInfo.KEY_STORE_SCCOUNT);
						String respXlcount = jsonAttr.getString(storeInfo.KEY_STORE_XLCOUNT);
						JSONObject jsonObj = new JSONObject(respObj);
						JSONArray jsonDiscount = new JSONArray(respDiscount);
						
						storeInfo.jsonStoreMessage(jsonObj);
						storeInfo.setIsFav(respIsfav);
						storeInfo.setXlCount(respXlcount);
						storeInfo.setScCount(respSccount);
						storeInfo.jsonStoreDiscount(jsonDiscount);
						
						// The product list may come as an empty string or the literal text "null";
						// in both cases parsing is skipped and StoreInfo keeps its own default
						// list.
						if(!ValidateHelper.isEmpty(respProduct) && !respProduct.equals("null")){//如果 product 不为空
							JSONArray jsonProduct = new JSONArray(respProduct);
							storeInfo.jsonStoreProduct(jsonProduct);
						}
						
						// Message 1 is sent only after every field has been parsed, so the handler
						// never sees a half-filled StoreInfo through this path.
						mHandler.sendEmptyMessage(1);
						Log.e("devlog", "====返回=成功==="+result);
						
					}else{
						mHandler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// 请求失败 提示
					mHandler.sendEmptyMessage(-1);
				}
			}
		});
		
	}
		
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			// Runs for every message, including unknown codes, so the dialog never stays on screen
			// after a reply.
			mSVProgressHUD.dismiss();
			
			switch (msg.what) {
			case 1:
				//请求成功
				
				//店铺名称
				store_name.setText(storeInfo.getSupName());
				//销量 + 收藏
				store_content.setText(getResources().getString(R.string.sales)+" "+storeInfo.getXlCount()+" "+getResources().getString(R.string.collection)+" "+storeInfo.getScCount());

				store_remark.setText(storeInfo.getRemark());
				// Discount names are joined with a trailing space, so two discounts "A" and "B"
				// give "A B ". An empty list clears the text and hides the row.
				if(storeInfo.getDiscountList().size()>0){
					String discountString = "";
					for(int i=0;i<storeInfo.getDiscountList().size();i++){
						discountString += storeInfo.getDiscountList().get(i).getDiscount_name()+" ";
					}
					store_describe.setText(discountString);
					store_describe_lv.setVisibility(View.VISIBLE);
				}else{
					store_describe.setText("");
					store_describe_lv.setVisibility(View.GONE);
				}
				//是否关注
				if(storeInfo.getIsFav().equals("0")){
					follow_btn.setTag(storeInfo.getIsFav());
					follow_btn.setBackgroundResource(R.drawable.follow_default);
				}else{
					follow_btn.setTag(storeInfo.getIsFav());
					follow_btn.setBackgroundResource(R.drawable.follow_pressed);
				}

				//构建店铺信息
		    	OrderDbInfo orderDbInfo = new OrderDbInfo();
		    	orderDbInfo.setId(storeInfo.getId());
		    	orderDbInfo.setUser_id(userID);
		    	orderDbInfo.setSup_name(storeInfo.getSupName());
		    	orderDbInfo.setSup_address(storeInfo.getSupAddress());
		    	orderDbInfo.setSales(storeInfo.getSales());

		    	// The fragment receives the same mask view and storeMap held here, so changes it
		    	// makes to them are visible to this activity.
		    	storeDetailsProductFragment = new StoreDetailsProductFragment(preview,mask,userID,storeStatus,storeInfo.getTypeList(),orderDbInfo,storeMap,storeInfo);
		    	
				fragments.add(storeDetailsProductFragment);
				fragments.add(new StoreDetailsEvaluateFragment());
				// The adapter switches the fragments inside tab_content in response to tabRg.
				tabAdapter = new FragmentTabAdapter(mContext,StoreDetailsActivity.this, fragments, R.id.tab_content,tabRg);
				//店铺头像
				ImageLoader.getInstance().displayImage(Constants.URL_IMG_GET+storeInfo.getImgHeader(), store_img, MyApplication.optionsHeader);
				
				
				Log.e("devlog", "==dodoudousdofusdofiusdiof获取数据成功="+storeMap.size()+storeInfo.getId());
				// Keys are turned back into strings with ""+ before lookup, because toArray yields
				// plain Objects.
				Object[] keys=storeMap.keySet().toArray();
				for(int i=0;i<keys.length;i++){
					Log.e("devlog", "==="+keys[i]+"==333333=="+storeMap.get(""+keys[i]).getAttr());
				}
				break;
				
			case -1:
				//服务器连接失败
				PublicUtil.showToast(mContext,R.string.timeout);
				break;
				
			default:
				break;
			}
		}
		
	};
    
    //定义监听  
    View.OnClickListener onClickListener = new View.OnClickListener() {  
        public void onClick(View v) {  
            switch (v.getId()) {  
            case R.id.backbtn://退出按钮

            	finish();
                break;
            case R.id.search_btn://搜索
            	
            	Intent intent = new Intent();
            	// Passes whatever storeInfo holds at tap time; before the request callback has
            	// run, that is null.
            	intent.putExtra("storeInfo", storeInfo);
            	intent.putExtra("preview", preview);
            	intent.setClass(StoreDetailsActivity.this, StoreDetailsSearchActivity.class);
            	startActivity(intent);
            	break;
            case R.id.share_btn://分享
            	
            	// The share link carries the same store and user IDs as the detail request, and
            	// the store's header image URL goes along as the thumbnail.
            	if(storeInfo != null){
            		String shareurl=Constants.URL_SHARE+"?id="+storeId+"&createUser="+userID;
	            	PublicUtil.shareShow(StoreDetailsActivity.this,umShareListener,storeInfo.getSupName(),getResources().getString(R.string.share_store),shareurl,Constants.URL_IMG_GET+storeInfo.getImgHeader());
            	}

            	break;
            default:  
                break;  
            }  
        }  
    };  
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            // The platform is told apart by its enum name: the favorite target gets a "saved"
            // message, while every other platform gets a "shared" message.
            if(platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override 
    protected void onDestroy() { 
      super.onDestroy(); 
      
    } 
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//捕捉返回键  
        // Only the first back press is handled here; held-key repeats and other keys fall through
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) { 
        	if(storeDetailsProductFragment != null){
        		// While the product fragment's mask is visible, back is consumed and the activity
        		// stays open; with no fragment yet, back simply finishes.
        		if(storeDetailsProductFragment.mask.getVisibility() == View.VISIBLE){
        			
        		}else{
        			finish();
        		}
        	}else{
        		finish();
        	}
            // Returning true stops the framework's own back handling, which would otherwise finish
            // the activity even while the mask is visible.
            return true; 
        }else{  
          return super.onKeyDown(keyCode, event);//其他键盘事件通过  
        }  
    }  
}
