/*
 * Shows the logged-in supplier's sales-area groups, marks which are preselected, and returns the
 * groups the user checked to the calling screen. onCreate reads the area_id, rechoose and
 * current_area extras, then setData builds the title bar and list and posts the stored store id to
 * the area endpoint. The OkHttp callback hands the body or failure to mHandler, which dismisses
 * the progress dialog, parses the groups and flags rows by group_name before binding the adapter.
 * The confirm button collects rows whose type is "1" and finishes with result code
 * UploadProductActivity.AREA, echoing area_id back unchanged.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.adapter.ListChooseSalesAreaAdapter;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.Category;
import com.galdarix.frozenmallselling.vo.RegionInfo;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ChooseSalesAreaActivity extends BaseActivity {
	/**
	 * Static, so every instance shares it; set in setData from the display metrics and passed to
	 * the adapter.
	 */
	public static int deviceWidth;
	private Context mContext;
	private LayoutInflater myInflater;
	private LinearLayout listnocontent = null;
	/**
	 * Set to 1 in onPause and back to 0 in onResume; no other method here reads it.
	 */
	private int pause = 0;
	private ImageButton backbtn;
	private TextView titletv,sureBtn;
	private ListView listview  = null;
	private List<RegionInfo> array = null;
	private ListChooseSalesAreaAdapter adapter = null;
	private int pageTag = 1;
	private int pageCont = 0;
	private int getTag = 0;
	private CustomProgressDialog mSVProgressHUD;
	/**
	 * Replaced in onCreate by the "rechoose" extra; rows whose group_name equals any entry get
	 * rechoose "1".
	 */
	private List<String> rechose = new ArrayList<String>();
	private String area_id;
	/**
	 * Replaced in onCreate by the "current_area" extra; matching rows get type "1", the same flag
	 * the confirm button counts as checked.
	 */
	private List<String> current = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_salesarea);
		
		myInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = this;
		mSVProgressHUD = new CustomProgressDialog(mContext);
		area_id = getIntent().getStringExtra("area_id");
		rechose = (List<String>) getIntent().getSerializableExtra("rechoose");
		current =(List<String>) getIntent().getSerializableExtra("current_area");
		Log.e("devtag", "已选分组"+rechose.size());
		Log.e("位置",area_id+"");
		pause = 0;
		// Must follow setContentView, because initView looks up the title bar and list views by
		// id.
		setData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(pause == 1){
			pause = 0;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		pause = 1;
	}
	
	public void setData(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		deviceWidth = dm.widthPixels;
		
		initView();
		// initData runs after initView because it uses listview, which initView assigns.
		initData();
		initListener();
	}
	
	public void initView(){
		
		backbtn = (ImageButton)findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView)findViewById(R.id.titletv);
		sureBtn = (TextView)findViewById(R.id.righttv);
		sureBtn.setVisibility(View.VISIBLE);
		sureBtn.setText(getString(R.string.sure));
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(myClickListener);
		sureBtn.setOnClickListener(myClickListener);
		titletv.setText(getString(R.string.choose_salesarea));
		
		listview = (ListView)findViewById(R.id.choose_listview);
		listview.setVisibility(View.VISIBLE);
		// Any row tap opens StoreDetailsActivity with no extras, whatever row was tapped.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(ChooseSalesAreaActivity.this, StoreDetailsActivity.class);
				startActivity(intent);
			}
		});
		

	}
	
	public void initData(){
		array = new ArrayList<RegionInfo>();
		listview.setVisibility(View.VISIBLE);
		getSalesAreaData();
	}
    public void initListener(){
    	
    }
    
	/**
	 * 获取销售区域分组
	 */
	public void getSalesAreaData(){
		// If no store id was saved, the request is posted with supId set to "".
		SharedPreferences userSp = mContext.getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		// Shown before the request; mHandler dismisses it on every message, success or failure.
		mSVProgressHUD.show();		
		RequestBody formBody = new FormBody.Builder()
				.add("supId", userSp.getString("storeId", ""))
				.build();
		Request request = new Request.Builder()
				.url(Constants.URL_AREA_PRODUCT).post(formBody)
				.build();
		// The callbacks run off the main thread, so they only post to mHandler and never touch
		// views.
		HttpRestClient.enqueue(request,new okhttp3.Callback() {
			public void onResponse(Call arg0, Response arg1) {
				try {
					// An IOException while reading the body is reported as -1, the same as a
					// network failure.
					String result = arg1.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 1;
					mHandler.sendMessage(message);
					Log.e("devtag", "====返回=成功==="+result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("nettag", "====返回===失败==");
				}
			}
			public void onFailure(Call arg0, IOException arg1) {
				mHandler.sendEmptyMessage(-1);
				Log.e("devtag", "====返回===失败==");
			}
		});
	}
	
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity, the
	 * main thread, where it may update the list.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(mSVProgressHUD != null){
				mSVProgressHUD.dismiss();
			}
			try {
				// -1 shows the timeout toast, 1 parses the body, and any other code only dismisses
				// the dialog.
				switch (msg.what) {
				case -1:
					PublicUtil.showToast(mContext, R.string.timeout);
					break;
				case 1:
					JSONObject json = new JSONObject(msg.obj.toString());
					// The attributes value is itself a JSON string, parsed once to read the return
					// code and again by Gson into Category.
					final String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					// Return codes other than SUCCESS leave the list unchanged and show nothing.
					switch (returnCode) {
					
					case Constants.SUCCESS:
						Type listType = new TypeToken<Category>(){}.getType();
						//***新建Gson
						Gson gson = new Gson();
						Category data = gson.fromJson(respAttributes, listType);
						array = data.myGroup;
						// Example: groups A, B and C with rechose [B] give B.rechoose "1"; current
						// [A, C] then gives A and C type "1". A name repeated in either list only
						// sets the same flag again.
						for(int j = 0 ;j<array.size();j++){
							for(int i = 0;i<rechose.size();i++){
								if(array.get(j).group_name.equals(rechose.get(i))){
									array.get(j).rechoose="1";
								}
						}}
						for(int j = 0 ;j<array.size();j++){
							for(int i = 0;i<current.size();i++){
								if(array.get(j).group_name.equals(current.get(i))){
									array.get(j).type="1";
								}
							}	
						}
						 
				         // Each successful load builds a new adapter over the flagged groups and
				         // replaces any earlier one.
				         adapter = new ListChooseSalesAreaAdapter(array,myInflater,deviceWidth,mContext);
					     listview.setAdapter(adapter);
					     listview.setVisibility(View.VISIBLE);
					     
						break;
						
						}
					break;
					
				default:
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	};
	View.OnClickListener myClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.leftbtn:
				finish();
				break;
			
			case R.id.righttv:
				// Built fresh on each tap, so repeated taps never accumulate rows.
				List<RegionInfo> isCheck = new ArrayList<RegionInfo>();
				// 数据尚未加载成功时没有适配器
				if(adapter != null){
					List<RegionInfo> list = adapter.list;
					for(int i = 0;i<list.size();i++){
						if("1".equals(list.get(i).type)){
							isCheck.add(list.get(i));			
						}
					}
				}
				Log.e("aaaaaaaaaa", isCheck.size()+"");
				// With nothing checked, the screen stays open and a prompt toast is shown instead
				// of returning.
				if(isCheck.size()>0){
					Intent intent = new Intent();
					// The cast picks the Serializable overload; serializing the list also requires
					// each RegionInfo element to be Serializable.
					intent.putExtra("isCheck",(Serializable)isCheck);
					intent.putExtra("area_id",area_id);
					Log.e("位置",area_id+"");
					setResult(UploadProductActivity.AREA, intent);
					finish();
				}else{
					PublicUtil.showToast(mContext, R.string.choose_group);
				}
				break;
				
			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) finishes, without setting a result; held-key
		// repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
