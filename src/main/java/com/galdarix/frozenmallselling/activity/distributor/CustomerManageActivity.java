/*
 * Shows customer management as two tabs, the customer list and customer evaluations, under a title
 * bar with a back button. onCreate reads the user id and store id from the "user" preferences and
 * builds the views. It then creates both fragments, passing the list fragment the shared progress
 * dialog and ids, and hands them to FragmentTabAdapter with the tab RadioGroup.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.FragmentTabAdapter;
import com.galdarix.frozenmallselling.activity.base.BaseFragmentActivity;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户管理
 */
public class CustomerManageActivity extends BaseFragmentActivity {
	private Context mContext;

	public LinearLayout.LayoutParams relalpRglv;

	public List<Fragment> fragments = new ArrayList<Fragment>();
	public FragmentTabAdapter tabAdapter;

	public static int deviceWidth;
	private int pause = 0;

	private RadioGroup rgs;

	private ImageButton backbtn;
	private TextView titletv;

	private SharedPreferences userSp = null;
	private String userID = "";
	private String userStoreId = "";
	
	private CustomProgressDialog mSVProgressHUD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_manage);

		// Static screen width in pixels, used in initView to size the tab bar.
		deviceWidth = getResources().getDisplayMetrics().widthPixels;
		mContext = this;
		pause = 0;
		mSVProgressHUD = new CustomProgressDialog(mContext);

		userSp = mContext.getSharedPreferences("user", MODE_PRIVATE);
		// A missing key yields an empty string, which the list fragment then sends unchanged as
		// supId.
		userID = userSp.getString("userId", "");
		userStoreId = userSp.getString("storeId", "");

		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pause == 1) {
			pause = 0;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		pause = 1;
	}

	public void initView() {
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);

		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView) findViewById(R.id.titletv);

		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(onClickListener);
		titletv.setText(getString(R.string.customer_manage));

		// The tab bar is as wide as the screen and one eighth as tall. A width of 1080 gives 1080
		// * 3 / 24 = 135 pixels.
		relalpRglv = new LinearLayout.LayoutParams(deviceWidth, deviceWidth * 3 / 24);
		rgs.setLayoutParams(relalpRglv);
	}

	public void initData() {
		// The list order sets tab order: index 0 is the customer list and index 1 the evaluations.
		// rgs must already be found by initView.
		fragments.add(new CustomerListFragment(0, mSVProgressHUD, userID, userStoreId));
		fragments.add(new CustomerEvaluateFragment());
		tabAdapter = new FragmentTabAdapter(mContext, this, fragments, R.id.tab_content, rgs);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftbtn:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// A first back press closes the activity and reports the key as handled. Repeated events
		// and other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
