/*
 * Lists the supplier's coupons for one service type, "01" or "02" depending on the constructor
 * tag. onCreateView inflates coupon_list, creates the progress dialog and reads the store id if no
 * dialog was supplied, then setData binds an adapter over couponArray and initData posts supId and
 * serviceType to the discounts endpoint. Network results and failures reach mHandler on the main
 * thread, which fills the list or shows the empty view; the adapter is given the same handler, and
 * its delete result (what 22) triggers a reload. The pause field and onResume decide when
 * returning to the fragment fetches again.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.adapter.ListCouponAdapter;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.CouponInfo;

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
 * The no-argument constructor, which the system uses to rebuild the fragment, leaves mSVProgressHUD
 * null and the store id empty until onCreateView makes the dialog and reads the id from the prefs;
 * serviceType stays "01".
 */
@SuppressLint("ValidFragment")
public class CouponFragment extends Fragment {
	
	private Context mContext;
	private Activity mActivity;
	
	private LayoutInflater myInflater;
	
	/**
	 * Lifecycle flag: onCreateView sets 0, the first onResume sets 1 without reloading, onPause
	 * sets 1, and onStop resets it to 0. Only a resume after a pause with no stop in between finds
	 * 1 and reloads. Example: a dialog-style activity opens on top (pause 1) and closes, so the
	 * list reloads. A full-screen activity stops this one (0), so the next resume just sets 1.
	 */
	private int pause = 0;
	
	public View fragmentView;
	/**
	 * Static, so every instance shares it; refreshed from the display metrics in setData and
	 * passed to the adapter.
	 */
	public static int deviceWidth;
	private CustomProgressDialog mSVProgressHUD;
	
	private ListView listView;
	private LinearLayout listnocontent = null;
	private TextView tvnocontent = null;
	
	private List<CouponInfo> couponArray = new ArrayList<CouponInfo>();
	
	/**
	 * Static, so it is shared by every instance; onCreateView resets it to 0 on each view
	 * creation.
	 */
	public static int couponRefresh = 0;
	
	public ListCouponAdapter couponAdapter = null;
	
	private String userID = "";
	private String userStoreId = "";
	private int typeTag = 0;
	/**
	 * Request value for the discounts endpoint; stays "01" unless the constructor tag is 1.
	 */
	private String serviceType = "01";
	
	/**
	 * Overwritten from the TOTAL field on each successful load.
	 */
	public int total = 0;
	
	public CouponFragment(){
		
	}
	/**
	 * Tag 0 gives "01", tag 1 gives "02", and any other tag leaves the default "01". The caller
	 * supplies the dialog, user id and store id, so onCreateView does not read the prefs on this
	 * path.
	 */
	public CouponFragment(int tag,CustomProgressDialog progressHUD,String userid,String userstoreId){
		this.mSVProgressHUD = progressHUD;
		userID = userid;
		userStoreId = userstoreId;
		
		typeTag = tag;
		if(typeTag == 0){
			serviceType = "01";
		}else if(typeTag == 1){
			serviceType = "02";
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	System.out.println("UserOrderAllFragment____onCreateView");
    	
    	fragmentView = inflater.inflate(R.layout.coupon_list,
    			container, false);
    	
    	mContext = getActivity();
    	// The store id is read from the "user" prefs only on this branch, when no dialog was
    	// passed in; with the no-argument constructor that is always the case.
    	if (mSVProgressHUD == null) {
    		mSVProgressHUD = new CustomProgressDialog(mContext);
    		userStoreId = mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("storeId", "");
    	}

		myInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		pause = 0;
		couponRefresh = 0;
		
		// Runs before the view is returned, so the adapter is bound and the first request is
		// already sent when the fragment appears.
		setData();
    	return fragmentView;
    }
    
    public void setData(){
    	pause = 0;
    	
		DisplayMetrics dm = getResources().getDisplayMetrics();
		deviceWidth = dm.widthPixels;
    	
		initView();
		initData();
    }
    public void initView(){
    	
    	listnocontent = (LinearLayout) fragmentView.findViewById(R.id.listnocontent);
    	// Shown from the start, so the empty message stays visible until a non-empty result
    	// arrives.
    	listnocontent.setVisibility(View.VISIBLE);
		
		tvnocontent = (TextView) fragmentView.findViewById(R.id.tvnocontent);
		tvnocontent.setText("暂无优惠券");
		
		listView = (ListView) fragmentView.findViewById(R.id.listview);
		
		// The adapter receives the shared dialog and mHandler; the handler's case 22 handles
		// delete outcomes.
		couponAdapter = new ListCouponAdapter(couponArray,myInflater,deviceWidth,mContext,mSVProgressHUD,mHandler);
		listView.setAdapter(couponAdapter);
    }
    
    public void initData(){
    	// A fresh list replaces the old one; the adapter sees it only when the handler calls
    	// couponAdapter.setData after the response.
    	couponArray = new ArrayList<CouponInfo>();
    	if(couponArray != null){
    		couponArray.clear();
    	}
    	
    	// Shown before every fetch; mHandler dismisses it on whatever message arrives next.
    	mSVProgressHUD.show();
    	
    	getCouponData();
    }
    
    public void getCouponData(){
    	Log.e("nettag", "====" + Constants.URL_GETDISCOUNTS + "&supId="
				+ userStoreId
				+ "&serviceType=" + serviceType);
		RequestBody formBody = new FormBody.Builder()
				.add("supId", userStoreId)
				.add("serviceType", serviceType)
				.build();
		Request request = new Request.Builder()
				.url(Constants.URL_GETDISCOUNTS).post(formBody)
				.build();
		// The callbacks run off the main thread, so they only post the body or a -1 to mHandler.
		HttpRestClient.enqueue(request,new okhttp3.Callback() {
			public void onFailure(Call arg0, IOException arg1) {
				mHandler.sendEmptyMessage(-1);
				Log.e("nettag", "====返回===失败==");
			}
			public void onResponse(Call arg0, Response arg1) {

				try {
					// An IOException while reading the body is reported as -1, like a network
					// failure.
					String result = arg1.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 1;
					mHandler.sendMessage(message);
					Log.e("nettag", "====返回=成功===" + result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("nettag", "====返回===失败==");
				}
			}
		});
    }
    
    private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed on every message, including delete results and timeouts, before the
			// message is handled.
			mSVProgressHUD.dismiss();
			try {
				switch (msg.what) {
				case 1:
					JSONObject json = new JSONObject(msg.obj.toString());
					final String respAttributes = json
							.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int respCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (respCode == Constants.SUCCESS) {
						// total and the list come from the same attributes object, which is a JSON
						// string nested in the response.
						total = jsonAttr.getInt(Constants.TOTAL);
						String respList = jsonAttr.getString(Constants.LIST);
						JSONArray jsonList = new JSONArray(respList);
						if (jsonList != null) {
							if (jsonList.length() > 0) {
								
								// Each element is decoded by CouponInfo.jsonDecoder and appended,
								// so rows add to whatever couponArray already holds; initData and
								// onResume empty it before each fetch. Example: three entries give
								// three rows with the list shown and the empty view hidden; zero
								// entries give the empty view instead.
								for (int i = 0; i < jsonList.length(); i++) {
									CouponInfo couponInfo = new CouponInfo();

									couponInfo.jsonDecoder(jsonList.getJSONObject(i));

									couponArray.add(couponInfo);
								}
								couponAdapter.setData(couponArray);
								couponAdapter.notifyDataSetChanged();

								listView.setVisibility(View.VISIBLE);
								listnocontent.setVisibility(View.GONE);
							} else {
								listView.setVisibility(View.GONE);
								listnocontent.setVisibility(View.VISIBLE);
							}
						}
					}
					break;
				case 22:
					// "1" shows the success toast and reloads through initData; "2" or any other
					// value shows the failure toast only.
					String followTag = msg.obj.toString();
					if(followTag.equals("1")){
						PublicUtil.showToast(mContext, R.string.delete_coupon_success);
						initData();
					}else if(followTag.equals("2")){
						PublicUtil.showToast(mContext, R.string.delete_coupon_fail);
					}else {
						PublicUtil.showToast(mContext, R.string.delete_coupon_fail);
					}
					break;
				// A failed request or unreadable body shows the timeout toast, and the list keeps
				// what it showed before.
				case -1:
					PublicUtil.showToast(mContext, R.string.timeout);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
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
    	
    	if(pause == 0){
    		pause = 1;
    	}else{
			pause = 0;
			// The reload path empties the shared list, shows the dialog and notifies the adapter
			// before sending the new request.
			if (couponArray != null) {
				couponArray.clear();
			}
			mSVProgressHUD.show();
			couponAdapter.notifyDataSetChanged();
			getCouponData();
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
        
        // Resetting here means the resume that follows a stop does not reload; see the pause
        // field.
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
            // Uses reflection to set the support Fragment's private mChildFragmentManager to null
            // on every detach. If that field does not exist or cannot be written, detaching fails
            // with a RuntimeException.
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
}
