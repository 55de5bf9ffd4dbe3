/*
 * Shows a store statistics screen with four tabs, each a DataStatisticsFragment built from a tab
 * index, the shared progress dialog, and the user and store ids read from the "user" preferences.
 * onCreate reads the screen width and those ids, then initView sizes the header and tab bar from
 * that width. initData then builds the fragments, hands them with the RadioGroup to
 * FragmentTabAdapter, and requests store details. The network callback runs off the main thread
 * and only posts messages to mHandler, which parses the reply and fills in the store name and
 * header image.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.MyApplication;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.FragmentTabAdapter;
import com.galdarix.frozenmallselling.activity.base.BaseFragmentActivity;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.view.roundimageview.RoundedImageView;
import com.galdarix.frozenmallselling.vo.StoreInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataStatisticsActivity extends BaseFragmentActivity {
	private RadioGroup rgs;
	private RadioButton radio_tab1, radio_tab2, radio_tab3, radio_tab4;
	/**
	 * Static and public, so it is shared by every instance and rewritten on each onCreate with the
	 * current screen width in pixels.
	 */
	public static int deviceWidth;
	public LinearLayout.LayoutParams relalpRglv;
	public LinearLayout.LayoutParams relalpUserImglv;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	public FragmentTabAdapter tabAdapter;
	private ImageButton backbtn;
	private RelativeLayout lv_user;
	private RoundedImageView user_img;
	private TextView store_name;
	private TextView titletv;
	private Context mContext = null;
	private SharedPreferences userSp = null;
	private CustomProgressDialog mSVProgressHUD;
	/**
	 * Stays empty when preferences hold no "storeId", and the detail request then sends an empty
	 * "id".
	 */
	private String userStoreId = "";
	private String userID = "";
	private StoreInfo storeInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_statistics);
		// Must be read before initView, because both layout heights there are derived from it.
		deviceWidth = getResources().getDisplayMetrics().widthPixels;
		mContext = this;
		mSVProgressHUD = new CustomProgressDialog(this);
		userSp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
		userID = userSp.getString("userId", "");
		userStoreId = userSp.getString("storeId", "");
		// initView has to run first, since initData passes rgs to the adapter and the reply
		// handler writes into store_name and user_img.
		initView();
		initData();
	}

	public void initView() {
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView) findViewById(R.id.titletv);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(onClickListener);
		titletv.setText(getString(R.string.data_statistics));
		radio_tab3 = (RadioButton) findViewById(R.id.radio_tab3);
		radio_tab4 = (RadioButton) findViewById(R.id.radio_tab4);
		radio_tab1 = (RadioButton) findViewById(R.id.radio_tab1);
		radio_tab2 = (RadioButton) findViewById(R.id.radio_tab2);
		lv_user = (RelativeLayout) findViewById(R.id.lv_user);
		store_name = (TextView) findViewById(R.id.store_name);
		user_img = (RoundedImageView) findViewById(R.id.user_img);
		// Header height is 40 percent of the width, for example 1080 * 4 / 10 = 432 pixels.
		relalpUserImglv = new LinearLayout.LayoutParams(deviceWidth, deviceWidth * 4 / 10);
		lv_user.setLayoutParams(relalpUserImglv);
		// Multiplying before the integer division keeps precision, for example 1080 * 3 = 3240,
		// then 3240 / 28 = 115 pixels.
		relalpRglv = new LinearLayout.LayoutParams(deviceWidth, (deviceWidth * 3) / 28);
		rgs.setLayoutParams(relalpRglv);
		radio_tab1.setText(getResources().getString(R.string.data_order));
		radio_tab2.setText(getResources().getString(R.string.data_money));
		radio_tab3.setText(getResources().getString(R.string.data_store_discount));
		radio_tab4
				.setText(getResources().getString(R.string.data_platform_discount));
	}

	public void initData() {
		// Each fragment differs only by the index passed first, and the list order is the order
		// given to the adapter.
		fragments.add(new DataStatisticsFragment(0, mSVProgressHUD, userID,
				userStoreId));
		fragments.add(new DataStatisticsFragment(1, mSVProgressHUD, userID,
				userStoreId));
		fragments.add(new DataStatisticsFragment(2, mSVProgressHUD, userID,
				userStoreId));
		fragments.add(new DataStatisticsFragment(3, mSVProgressHUD, userID,
				userStoreId));
		tabAdapter = new FragmentTabAdapter(mContext, this, fragments,
				R.id.tab_content, rgs);
		getStoreDetails();
	}

	/**
	 * Created without a Looper argument during activity construction, so it is bound to the main
	 * thread and handleMessage may update views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Dismissed for every message, whether success or failure, so the dialog shown in
			// getStoreDetails always closes.
			mSVProgressHUD.dismiss();
			switch (msg.what) {
			case 1:
				try {
					// Replaced before parsing, so a failure part way leaves a partly filled
					// object.
					storeInfo = new StoreInfo();
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					// Any other return code leaves the views unchanged and shows no message.
					if (returnCode == Constants.SUCCESS) {
						String respObj = jsonAttr.getString(Constants.BASE);
						String respUser = jsonAttr.getString(Constants.USER);
						String respDiscount = jsonAttr.getString(Constants.LIST);
						JSONObject jsonObj = new JSONObject(respObj);
						JSONObject jsonUser = new JSONObject(respUser);
						JSONArray jsonDiscount = new JSONArray(respDiscount);
						storeInfo.jsonStoreMessage(jsonObj);
						storeInfo.jsonUserMessage(jsonUser);
						storeInfo.jsonStoreDiscount(jsonDiscount);
						store_name.setText(storeInfo.getSupName());
						// The image address is the fixed prefix followed by the header path from
						// the reply.
						ImageLoader.getInstance().displayImage(
								Constants.URL_IMG_GET
										+ storeInfo.getImgHeader(), user_img,
								MyApplication.optionsHeader);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Malformed or incomplete JSON shows the same timeout message as a network
					// failure.
					PublicUtil.showToast(mContext, R.string.timeout);
				}
				break;
			case -1:
				PublicUtil.showToast(mContext, R.string.timeout);
				break;
			}
		};
	};

	public void getStoreDetails() {
		mSVProgressHUD.show();
		RequestBody formBody = new FormBody.Builder().add("id", userStoreId)
				.build();
		Request request = new Request.Builder()
				.url(Constants.URL_SUPPLIERMANGER).post(formBody).build();
		Log.e("DataStatistics", "====获取店铺信息==" + Constants.URL_SUPPLIERMANGER
				+ "&id=" + userStoreId);
		HttpRestClient.enqueue(request, new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				// Message -1 only dismisses the dialog and shows the timeout toast.
				mHandler.sendEmptyMessage(-1);
				Log.e("DataStatistics", "====返回===失败==" + userStoreId);
			}

			@Override
			public void onResponse(Call call, final Response response) {
				String result;
				try {
					// Reads the whole body as text. An IOException here is reported through
					// message -1, like a failed call.
					result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 1;
					// Only the raw text is posted; parsing happens on the main thread in mHandler.
					mHandler.sendMessage(message);
					Log.e("DataStatistics", "====返回=成功===" + result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("DataStatistics", "====返回===失败==");
				}
			}
		});
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftbtn:
				// The back button in the title bar closes the screen.
				finish();
				break;
			}
		}
	};

	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of zero reacts only to the first event of a held back key, and returning
		// true consumes it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
