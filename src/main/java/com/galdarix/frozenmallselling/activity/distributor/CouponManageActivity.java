/*
 * Shows a screen with two coupon list tabs, each backed by a CouponFragment, and lets the user add
 * a coupon through a form dialog. onCreate reads the user and store ids from the "user"
 * SharedPreferences, builds the views and fragments, then requests the partner list. Network
 * callbacks hand their results to mHandler as Messages: what 2 fills the partner names, what 1
 * reports the add outcome and reloads the checked tab, and -1 shows a timeout toast. The partner
 * and date pickers store their choice in the tags of the form's TextViews, and the positive button
 * reads those tags back before validating and calling addCoupon.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.FragmentTabAdapter;
import com.galdarix.frozenmallselling.activity.base.BaseFragmentActivity;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomDialog;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.BrandInfo;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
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
 * 优惠券管理
 * 
 */
public class CouponManageActivity extends BaseFragmentActivity {
	/**
	 * Set in onCreate from the display width; tab bar and picker row heights are width*3/28, so a
	 * 1080 px screen gives 3240/28 = 115 px after integer division.
	 */
	public static int deviceWidth = 0;
	/**
	 * Static inflater set in onCreate and used by chooseBrand to inflate each radio row.
	 */
	public static LayoutInflater myInflater = null;
	
	//fragment
	public List<Fragment> fragments=new ArrayList<Fragment>();
	/**
	 * Four radio tabs come from the layout, but initView hides the third and fourth because
	 * initData creates only two fragments.
	 */
	private RadioGroup rgs=null;
	private RadioButton radio_tab1=null;
	private RadioButton radio_tab2=null;
	private RadioButton radio_tab3=null;
	private RadioButton radio_tab4=null;


	
	private ImageButton backbtn=null;
	private TextView addCoupon=null;
	private Context mContext=null;
	private CustomProgressDialog mSVProgressHUD=null;
	private SharedPreferences userSp=null;
	private String userStoreId="";
	private String userID="";
	/**
	 * brandInfos and brands are parallel: brands[i] holds the partner name of brandInfos.get(i),
	 * and chooseBrand relies on the same index to pair the name with the id.
	 */
	private List<BrandInfo> brandInfos=new ArrayList<BrandInfo>();
	/**
	 * Stays null until a what-2 response succeeds; chooseBrand and chooseDate return without
	 * opening a picker while it is null or empty.
	 */
	private String[] brands=null;
	
	public LinearLayout.LayoutParams relalpRglv;
	public LinearLayout.LayoutParams relalpCheckbuttonlv;
	
	public FragmentTabAdapter tabAdapter;	
	private TextView titletv=null;
	private CouponFragment couponFragment1=null;
	private CouponFragment couponFragment2=null;
	
	/**
	 * Copied from the checked tab's fragment each time the add button is pressed, then checked
	 * against the limit of six.
	 */
	public int total=0;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the progress dialog and the stored ids must exist before initData hands
		// them to the fragments, and getBrand shows that progress dialog.
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_order_manage);
		deviceWidth = this.getResources().getDisplayMetrics().widthPixels; 
		mContext=this;
		
		mSVProgressHUD=new CustomProgressDialog(this);
		userSp=mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
		userID=userSp.getString("userId", "");
		userStoreId=userSp.getString("storeId", "");
		myInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 	
		initView();
		initData();
		getBrand();	
	}	
	
	public void initView(){
		rgs=(RadioGroup) findViewById(R.id.tabs_rg);
		backbtn=(ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv=(TextView) findViewById(R.id.titletv);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(onClickListener);
		
		titletv.setText(getString(R.string.coupon_manage));
		addCoupon=(TextView) findViewById(R.id.righttv);
		addCoupon.setVisibility(View.VISIBLE);
		addCoupon.setOnClickListener(onClickListener);
		addCoupon.setText(getString(R.string.add_coupon));
		
		// Fixes the tab bar to full width and a height of three twenty-eighths of it.
		relalpRglv = new LinearLayout.LayoutParams(deviceWidth,(deviceWidth*3)/28);
		rgs.setLayoutParams(relalpRglv);
		
		radio_tab1=(RadioButton) findViewById(R.id.radio_tab1);
		radio_tab2=(RadioButton) findViewById(R.id.radio_tab2);
		radio_tab3=(RadioButton) findViewById(R.id.radio_tab3);
		radio_tab4=(RadioButton) findViewById(R.id.radio_tab4);
		radio_tab1.setText(getResources().getString(R.string.coupon_type1));
		radio_tab2.setText(getResources().getString(R.string.coupon_type2));
		radio_tab3.setVisibility(View.GONE);
		radio_tab4.setVisibility(View.GONE);
	}
	
	public void initData(){
		// The first constructor argument separates the two tabs; the fragments are added in the
		// same order as radio_tab1 and radio_tab2.
		couponFragment1=new CouponFragment(0,mSVProgressHUD,userID,userStoreId);
		couponFragment2=new CouponFragment(1,mSVProgressHUD,userID,userStoreId);
		fragments.add(couponFragment1);
		fragments.add(couponFragment2);
		tabAdapter = new FragmentTabAdapter(mContext,this, fragments, R.id.tab_content, rgs); 
	}
	
	View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.leftbtn:
				finish();
				break;
			case R.id.righttv:
				// Only two tabs are visible, so any state other than the first tab checked is
				// treated as the second tab.
				if(radio_tab1.isChecked()){
					total = couponFragment1.total;
				}else{
					total = couponFragment2.total;
				}
				// A total of six or more blocks adding; a total of 5 passes and opens the chooser.
				if(total>6 || total==6){
					PublicUtil.showToast(mContext, R.string.add_coupon_num_hit);
					return;
				}
				// The returned list is read by position: index 0 is the AlertDialog, and indexes 1
				// and 2 are the two option views, which open the form as type 0 and type 1.
				final List<Object> list=PublicUtil.showChooseCouponDialog(CouponManageActivity.this);
				((AlertDialog) list.get(0)).setCanceledOnTouchOutside(true);
				((View) list.get(1)).setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						((AlertDialog) list.get(0)).cancel();
						showAddCoupon(0);
					}
				});
				((View) list.get(2)).setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						((AlertDialog) list.get(0)).cancel();
						showAddCoupon(1);
					}
				});
				break;
			}			
		}
	};
	/**
	 * Kept as a field and assigned only for type 1; the positive handler reads it only on the type
	 * 1 path.
	 */
	EditText add_coupon_full=null;
	/**
	 * Set to 1 when add_coupon_five_button is checked and 2 otherwise, then sent to addCoupon as
	 * activeType.
	 */
	int fiveType = 1;
	public void showAddCoupon(final int type){
		final CustomDialog dialog=new CustomDialog(this,type);
		final TextView add_coupon_type=(TextView)dialog.getCoupon_type();
		final TextView add_coupon_start_date=(TextView)dialog.getCoupon_start_date();
		final TextView add_coupon_end_date=(TextView)dialog.getCoupon_end_date();
		final EditText add_coupon_money=(EditText)dialog.getCoupon_money();
		final EditText add_coupon_five=(EditText)dialog.getCoupon_five();
		final RadioButton add_coupon_five_button=(RadioButton)dialog.getCoupon_five_button();
		if(type ==1){//满减
			add_coupon_full=(EditText)dialog.getCoupon_full();
		}
		
		add_coupon_type.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseBrand(add_coupon_type);
			}
		});
		add_coupon_start_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseDate(add_coupon_start_date,1);

			}
		});
		add_coupon_end_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseDate(add_coupon_end_date,2);

			}
		});
		dialog.setOnPositiveListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Today is formatted as yyyy-MM-dd, the same form chooseDate writes into the date
				// tags, so contrastDate compares strings in one format.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");       
				Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
				String curDateStr = formatter.format(curDate);
				// Values come from tags rather than visible text; chooseBrand and chooseDate set
				// these tags, and the "all" row sets an empty partner tag.
				String coupon_typeId = add_coupon_type.getTag().toString();
				String coupon_start_date = add_coupon_start_date.getTag().toString().trim();
				String coupon_end_date = add_coupon_end_date.getTag().toString().trim();
				String coupon_money = add_coupon_money.getText().toString().trim();
				String coupon_five = add_coupon_five.getText().toString().trim();//五折及满减
				
				if(add_coupon_five_button.isChecked()){
					fiveType=1;
				}else{
					fiveType=2;
				}
				
				// Checks run in order, and the first failing one only shows a toast, so the dialog
				// stays open for correction: start date, end date, start against end, today
				// against end, amount, then the discount field.
				if(coupon_start_date==null||coupon_start_date.equals("")){
					PublicUtil.showToast(mContext,R.string.input_add_coupon_start_date);
				}
				else if(coupon_end_date==null||coupon_end_date.equals("")){
					PublicUtil.showToast(mContext,R.string.input_add_coupon_end_date);
				}else if(!PublicUtil.contrastDate(coupon_start_date, coupon_end_date)){
					PublicUtil.showToast(mContext,R.string.input_add_coupon_start_date2);
				}else if(!PublicUtil.contrastDate(curDateStr, coupon_end_date)){
					PublicUtil.showToast(mContext,R.string.input_add_coupon_start_date3);
				}
				else if(coupon_money==null||coupon_money.equals("")){
					PublicUtil.showToast(mContext,R.string.input_add_coupon_money);
				}else if(coupon_five==null||coupon_five.equals("")){//五折及满减
					PublicUtil.showToast(mContext,R.string.input_add_coupon_five);
				}
				
				else{	
					// Each numeric field goes through PublicUtil.showBigDecimal and
					// Double.parseDouble; any exception shows one toast and returns with the
					// dialog still open.
					double money=0.0;
					try {
						money=Double.parseDouble(PublicUtil.showBigDecimal(coupon_money));
					} catch (Exception e) {
						PublicUtil.showToast(mContext,R.string.input_discount_right_amount);
						return;
					}					
					// Type 1 also needs the threshold field filled and numeric before anything is
					// sent.
					if(type==1){//满减
						String coupon_full=add_coupon_full.getText().toString().trim();
						if(coupon_full==null||coupon_full.equals("")){
							PublicUtil.showToast(mContext,R.string.input_coupon_full);
						}else{
							try {
								// Parsed only as a check; the trimmed string, not the number, is
								// what addCoupon sends as claimLine.
								Double.parseDouble(PublicUtil.showBigDecimal(coupon_full));
							} catch (Exception e) {
								PublicUtil.showToast(mContext,R.string.input_discount_right_amount);
								return;
							}		
							// With fiveType 1, checkNum must accept the pair: amount 100 with
							// discount 20 passes, while amount 100 with discount 100 is rejected.
							if(fiveType==1){//满减折扣
								double five=0.0;
								try {
									five=Double.parseDouble(PublicUtil.showBigDecimal(coupon_five));
								} catch (Exception e) {
									PublicUtil.showToast(mContext,R.string.input_discount_right_amount);
									return;
								}
								if(checkNum(money,five)){
									// coupon_five is passed as both reliefLine and activePresent,
									// and addCoupon sends only one of them, chosen by activeType.
									addCoupon(coupon_typeId, coupon_start_date, coupon_end_date, coupon_money, fiveType,coupon_five,coupon_five,coupon_full,type);
									dialog.dismiss();
								}								
							}else{//满减送
									// With fiveType 2 the discount field skips the numeric range
									// check and is sent as entered.
									addCoupon(coupon_typeId, coupon_start_date, coupon_end_date, coupon_money, fiveType,coupon_five,coupon_five,coupon_full,type);
									dialog.dismiss();
							}
						}							
					}else{//五折卷
						// Type 0 follows the same rules as type 1 but sends an empty claimLine,
						// which addCoupon omits because serviceType is 0.
						if(fiveType==1){//五折
							double five=0.0;
							try {
								five=Double.parseDouble(PublicUtil.showBigDecimal(coupon_five));
							} catch (Exception e) {
								PublicUtil.showToast(mContext,R.string.input_discount_right_amount);
								return;
							}
							if(checkNum(money,five)){
								addCoupon(coupon_typeId, coupon_start_date, coupon_end_date, coupon_money, fiveType,coupon_five,coupon_five,"",type);
								dialog.dismiss();
							}
						}else{//五折送
								addCoupon(coupon_typeId, coupon_start_date, coupon_end_date, coupon_money, fiveType,coupon_five,coupon_five,"",type);
								dialog.dismiss();
						}
					}
					
					
					
				}
			}
		});
		dialog.setOnNegativeListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.show();
		
  }
	
	/**
	 * Returns true only when the total is nonzero, both values are below Constants.maxNum, the
	 * discount is nonzero and the total exceeds the discount. Each failure shows a matching toast,
	 * except a zero total, which returns false silently. For example, 50 and 50 reach the last
	 * test and show discount_priceno.
	 */
	public boolean checkNum(double total_Price,double discount_Price){
		boolean result =false;
		if(total_Price!=0){
			if(total_Price<Constants.maxNum){
				if(discount_Price!=0){
					if(discount_Price<Constants.maxNum){
						if(total_Price>discount_Price){
							result = true;	
						}else{
							PublicUtil.showToast(mContext,R.string.discount_priceno);
						}
					}else{
						PublicUtil.showToast(mContext,R.string.discount_max);
					}
				}else{
					PublicUtil.showToast(mContext,R.string.discount_zero);
				}				
			}else{
				PublicUtil.showToast(mContext,R.string.discount_max);
			}
		}
		return result;
	}
	
	/**
	 * Runs on the thread that created the activity and dismisses the progress dialog for every
	 * message before handling it by what.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			mSVProgressHUD.dismiss();
			switch (msg.what) {
			case -1://超时
				PublicUtil.showToast(mContext, R.string.timeout);
				break;	
			// The ATTRIBUTES value is itself a JSON string, so it is parsed a second time before
			// the return code is read.
			case 1:
				try {
					JSONObject json=new JSONObject(msg.obj.toString());
					String respAttributes=json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr=new JSONObject(respAttributes);
					int respCode=jsonAttr.getInt(Constants.RETURNCODE);
					if(respCode==Constants.SUCCESS){
						//添加成功
						PublicUtil.showToast(mContext, R.string.add_coupon_success);
						// Only the checked tab's fragment reloads, because the new coupon was
						// added from that tab.
						if(radio_tab1.isChecked()){
							couponFragment1.initData();
						}else{
							couponFragment2.initData();
						}
					}else if(respCode==Constants.ADD_COUPON_FAIL){
						PublicUtil.showToast(mContext, R.string.add_coupon_time_fail);
					}
					else{
						PublicUtil.showToast(mContext, R.string.add_coupon_fail);
					}
				} catch (Exception e) {
					// Parse errors are only printed, so a malformed reply shows no toast.
					e.printStackTrace();
				}
				break;
				
			case 2:
				try {
					JSONObject json=new JSONObject(msg.obj.toString());
					String respAttributes=json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr=new JSONObject(respAttributes);
					int returnCode=jsonAttr.getInt(Constants.RETURNCODE);
					if(returnCode==Constants.SUCCESS){
						// The list is rebuilt from scratch and brands is resized to match; if the
						// return code is not SUCCESS, the previous list and names stay as they
						// were.
						brandInfos=new ArrayList<BrandInfo>();
						brandInfos.clear();
						JSONArray jsonArrays=jsonAttr.getJSONArray(Constants.TERPARTNERLIST);
						if(jsonArrays.length()>0){
							for(int i=0;i<jsonArrays.length();i++){
								BrandInfo brandInfo=new BrandInfo();
								brandInfo.jsonDecoder(jsonArrays.getJSONObject(i));
								brandInfos.add(brandInfo);
							}
						}
						// An empty partner array leaves brands with length 0, which keeps both
						// pickers closed.
						brands=new String[brandInfos.size()];
						for(int i=0;i<brands.length;i++){
							brands[i]=brandInfos.get(i).getPartnerName();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Builds a single-choice list whose first row reads "all" with an empty tag, followed by one
	 * row per partner tagged with its id. Confirming copies the checked row's text and tag into
	 * brandTv; if no row is checked, brandTv keeps its old values.
	 */
	private void chooseBrand(final TextView brandTv){
		if(brands==null||brands.length<=0){
			return;
		}
		final AlertDialog dialogPop = new AlertDialog.Builder(mContext).create();
		dialogPop.show();
		final Window windowPop = dialogPop.getWindow();
		windowPop.setContentView(R.layout.dialog_choose_coupontype);
		
        final RadioGroup coupon_type_list = (RadioGroup) windowPop.findViewById(R.id.coupon_type_list);
        Button dialog_cancle = (Button) windowPop.findViewById(R.id.dialog_cancle);
        Button dialog_sure = (Button) windowPop.findViewById(R.id.dialog_sure);
        // Rows use the same width*3/28 height as the tab bar.
        relalpCheckbuttonlv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(deviceWidth*3)/28);
    	RadioButton all_brands_rb = (RadioButton)myInflater.inflate(
    			R.layout.coupon_type_item, null);
    	 all_brands_rb.setLayoutParams(relalpCheckbuttonlv);
		 all_brands_rb.setText(R.string.all);
		 all_brands_rb.setTag("");
    	 coupon_type_list.addView(all_brands_rb);

        for (int i = 0; i < brands.length; i++) {
        	RadioButton brand_rb = (RadioButton)myInflater.inflate(
        			R.layout.coupon_type_item, null);
        	brand_rb.setLayoutParams(relalpCheckbuttonlv);
			brand_rb.setText(brands[i]);
			brand_rb.setTag(brandInfos.get(i).getId());
			coupon_type_list.addView(brand_rb);
		// Only the last partner row gets a different background.
		if(i==brands.length-1){
			brand_rb.setBackgroundResource(R.drawable.input_bg_default);
		}
		}
        
        dialog_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogPop.cancel();
			}
		});
        dialog_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Scans every child, including the "all" row, because the rows are added without
				// ids.
				for(int i =0;i<coupon_type_list.getChildCount();i++){
					RadioButton radioButton=(RadioButton)coupon_type_list.getChildAt(i);
					if(radioButton!=null&&radioButton.isChecked()){
						brandTv.setText(radioButton.getText().toString().trim());
						brandTv.setTag(radioButton.getTag());
					}
				}
				dialogPop.cancel();
			}
		});
	}
	
	/**
	 * Returns early under the same brands guard that chooseBrand uses. type 1 titles the picker
	 * for the start date, and any other value titles it for the end date.
	 */
	@SuppressWarnings("deprecation")
	private void chooseDate(final TextView dateTv,final int type){
		if(brands==null||brands.length<=0){
			return;
		}
		final AlertDialog dialogPop = new AlertDialog.Builder(mContext).create();
		dialogPop.show();
		final Window windowPop = dialogPop.getWindow();
		windowPop.setContentView(R.layout.dialog_choose_coupondate);
        final TextView choosecoupon_date=(TextView) windowPop.findViewById(R.id.choosecoupon_date);
        final DatePicker datePicker=(DatePicker) windowPop.findViewById(R.id.datePicker);
        if(type==1){
        	choosecoupon_date.setText(mContext.getResources().getString(R.string.choosecoupon_startdate));
        }else{
        	choosecoupon_date.setText(mContext.getResources().getString(R.string.choosecoupon_enddate));
        }
        Button dialog_cancle = (Button) windowPop.findViewById(R.id.dialog_cancle);
        Button dialog_sure = (Button) windowPop.findViewById(R.id.dialog_sure);
        dialog_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogPop.cancel();
			}
		});
        dialog_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogPop.cancel();
				// DatePicker months count from zero, so one is added. Month and day are
				// zero-padded, so month index 2 becomes "-03" and day 7 becomes "-07".
				int month=datePicker.getMonth()+1;
				int day=datePicker.getDayOfMonth();
				String dateString=datePicker.getYear()+"";
				if(month<10){
					dateString+="-0"+month;
				}else{
					dateString+="-"+month;
				}
				if(day<10){
					dateString+="-0"+day;
				}else{
					dateString+="-"+day;
				}
				dateTv.setText(dateString);
				// The tag is set as well as the text because the positive handler reads the tag.
				dateTv.setTag(dateString);
			}
		});
	}
	
	/**
	 * 添加优惠券
	 */
	public void addCoupon(String terPartnerId,String startTime,String endTime,String serviceLine,int activeType,String reliefLine,String activePresent,String claimLine,int serviceType){
		// Hides the soft keyboard only when some view has focus, since the window token comes from
		// that view.
		if (getCurrentFocus() != null)
	        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
	                .hideSoftInputFromWindow(getCurrentFocus()
	                        .getWindowToken(),
	                        InputMethodManager.HIDE_NOT_ALWAYS);
		// Logs the request fields as a query string under "coupon_trace"; the real request is the
		// form body built below.
		Log.e("coupon_trace", "====" + Constants.URL_ADDDISCOUNTS
				+ "&activeSource=" + "02" + "&startTime=" + startTime
				+ "&endTime=" + endTime + "&serviceLine=" + serviceLine
				+ "&reliefLine=" + reliefLine + "&activePresent="
				+ activePresent + "&serviceType=" + "0"+(serviceType+1) 
				+ "&claimType="
				+ "01" + "&terPartnerId=" + terPartnerId + "&supId="
				+ userStoreId + "&activeType=" + "0"+activeType + "&claimLine=" + claimLine);
		FormBody.Builder builder=new FormBody.Builder();
		// activeType is sent as "0" plus the digit, so 1 becomes "01" and 2 becomes "02".
		builder.add("activeSource","02").add("terPartnerId",terPartnerId)
				.add("startTime", startTime).add("endTime", endTime)
				.add("serviceLine", serviceLine)
				.add("activeType", "0" + activeType)
				;
		// Only one of the two discount fields is sent: reliefLine when activeType is 1, and
		// activePresent otherwise.
		if(activeType==1){
			
			builder.add("reliefLine", reliefLine);
		}else{
			
			builder.add("activePresent", activePresent);
		}
		// serviceType 0 is sent as "01" and 1 as "02"; claimLine is added only for serviceType 1.
		builder.add("serviceType", "0"+(serviceType+1));
		if(serviceType==1){
			
			builder.add("claimLine", claimLine);
		}
		// claimType is fixed at "01", and supId is the store id read from preferences in onCreate.
		builder.add("claimType", "01")
				.add("supId", userStoreId);
		RequestBody body=builder.build();
		Request request=new Request.Builder().url(Constants.URL_ADDDISCOUNTS)
				.post(body).build();
		// A readable body is posted as what 1, while a read error or a call failure posts -1, so
		// the handler always gets exactly one message per request.
		HttpRestClient.enqueue(request, new okhttp3.Callback() {
			
			@Override
			public void onResponse(Call arg0, Response response) {
				try {
					String result=response.body().string();
					Message message=new Message();
					message.obj=result;
					message.what=1;
					mHandler.sendMessage(message);
					Log.e("coupon_trace", "====返回=成功===" + result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("coupon_trace", "====返回===失败==");
				}
			}
			
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mHandler.sendEmptyMessage(-1);
				Log.e("coupon_trace", "====返回===失败==");
			}
		});
	}
	
	
	/**
	 * Shows the progress dialog, then sends a GET for the partner list; the reply arrives as what
	 * 2, and both what 2 and -1 dismiss the dialog.
	 */
	private void getBrand(){
		mSVProgressHUD.show();
		Request request=new Request.Builder().url(Constants.URL_GETPARTNERLIST).build();
		HttpRestClient.enqueue( request, new okhttp3.Callback() {
			
			@Override
			public void onResponse(Call arg0, Response response) {
				try {
					String result=response.body().string();
					Message message=new Message();
					message.obj=result;
					message.what=2;
					mHandler.sendMessage(message);
					Log.e("brand_trace", Constants.URL_GETPARTNERLIST + "====陈宫==" + result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("coupon_trace", "====返回===失败==");
				}
			}
			
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mHandler.sendEmptyMessage(-1);
				Log.e("brand_trace", "====返回===失败==");
			}
		});
	}
	
	/**
	 * Only the first back press (repeat count 0) finishes the activity and is consumed; repeated
	 * presses and other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
		
	}
}
