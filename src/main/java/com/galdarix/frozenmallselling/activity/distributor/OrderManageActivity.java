/*
 * Hosts a user's orders as four CustomerOrderFragment tabs, with indices 0..3, switched through a
 * radio group by FragmentTabAdapter. onCreate reads the user and store ids from the "user" prefs
 * and the "type" and optional "status" extras from the intent. It then builds the views and hands
 * all four fragments, which share one progress dialog, to the adapter. The back key first closes
 * an open time picker in either of the first two fragments before finishing the activity.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.FragmentTabAdapter;
import com.galdarix.frozenmallselling.activity.base.BaseFragmentActivity;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderManageActivity extends BaseFragmentActivity {
    private ImageButton backbtn;
    private TextView titletv;
    private RadioGroup rgs;
    private RadioButton radio_tab3, radio_tab4;    // 4分段

    public static int deviceWidth;
    public LinearLayout.LayoutParams relalpRglv;

    public List<Fragment> fragments = new ArrayList<Fragment>();
    public FragmentTabAdapter tabAdapter;
    private CustomerOrderFragment allOrder, sendOrder;
    private Context mContext = null;

    private String type = "";
    /**
     * Stays "" unless the intent carries a non-null "status" extra; only "waitreceipt" changes the
     * initial tab.
     */
    private String status = "";    // 跳入状态
    private CustomProgressDialog mSVProgressHUD;    // 进度条

    private SharedPreferences userSp = null;
    private String userStoreId = "";
    private String userID = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manage);
        deviceWidth = getResources().getDisplayMetrics().widthPixels;
        mContext = this;
        mSVProgressHUD = new CustomProgressDialog(this);
        userSp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        userID = userSp.getString("userId", "");
        userStoreId = userSp.getString("storeId", "");

        Intent intent = getIntent();
        // The launching intent must carry extras and a non-null "type" string, because initData
        // calls type.equals on it.
        type = intent.getExtras().getString("type");
        if (intent.getExtras().getString("status") != null) {
            status = intent.getExtras().getString("status");
        }

        initView();
        initData();
    }

    public void initView() {
        rgs = (RadioGroup)findViewById(R.id.tabs_rg);
        backbtn = (ImageButton)findViewById(R.id.leftbtn);
        backbtn.setBackgroundResource(R.drawable.back_btn);
        titletv = (TextView)findViewById(R.id.titletv);
        backbtn.setVisibility(View.VISIBLE);
        backbtn.setOnClickListener(onClickListener);
        titletv.setText(getString(R.string.user_order));

        radio_tab3 = (RadioButton)findViewById(R.id.radio_tab3);
        // Radio-group height is 3/28 of the screen width in integer math: a 1080-pixel width gives
        // 3240 / 28 = 115 pixels.
        relalpRglv = new LinearLayout.LayoutParams(deviceWidth, deviceWidth * 3 / 28);
        rgs.setLayoutParams(relalpRglv);
        radio_tab4 = (RadioButton)findViewById(R.id.radio_tab4);
        radio_tab4.setText(getResources().getString(R.string.user_order_status_evaluate));
        radio_tab3.setText(getResources().getString(R.string.user_order_status_waitreceipt));
    }

    public void initData() {
        // Only the first two fragments are kept in fields, because onKeyDown inspects just those
        // two for an open time picker; tabs 2 and 3 are reachable only through the list.
        allOrder = new CustomerOrderFragment(0, mSVProgressHUD, userID, userStoreId, type);
        sendOrder = new CustomerOrderFragment(1, mSVProgressHUD, userID, userStoreId, type);
        fragments.add(allOrder);
        fragments.add(sendOrder);
        fragments.add(new CustomerOrderFragment(2, mSVProgressHUD, userID, userStoreId, type));
        fragments.add(new CustomerOrderFragment(3, mSVProgressHUD, userID, userStoreId, type));

        // The list order (0, 1, 2, 3) is the tab order the adapter receives, together with the
        // tab_content container and the radio group.
        tabAdapter = new FragmentTabAdapter(mContext, this, fragments, R.id.tab_content, rgs);

        // A terminal store opening with status "waitreceipt" starts with radio_tab3 checked; every
        // other combination leaves the group's default selection.
        if (type.equals("terminalstore")) {   // 终端 查看
            if (status != null && status.equals("waitreceipt")) {   //  待收货
                radio_tab3.setChecked(true);
            }
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A first back press (repeat count 0) closes a showing time picker in the first
            // fragment, otherwise in the second, otherwise finishes. Either way the key is
            // consumed; held-key repeats and other keys go to the superclass.
            if (allOrder.customerOrderAdapter != null && allOrder.customerOrderAdapter.pvTime != null
                    && allOrder.customerOrderAdapter.pvTime.isShowing()) {
                allOrder.customerOrderAdapter.pvTime.dismiss();
            } else if (sendOrder.customerOrderAdapter != null && sendOrder.customerOrderAdapter.pvTime != null
                    && sendOrder.customerOrderAdapter.pvTime.isShowing()) {
                sendOrder.customerOrderAdapter.pvTime.dismiss();
            } else {
                finish();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
