/*
 * Lets a user withdraw part of a balance handed in by the calling screen. It shows the bound
 * payout account, checks the amount typed in, posts it to the payment endpoint as a negative fee
 * and reacts to the server's return code. onCreate reads the ids from the "user" preferences and
 * the balance and account from the intent extras, then binds the widgets and fills them. Submit
 * calls savePayInfo, whose OkHttp callback only forwards the outcome to mHandler. mHandler
 * dismisses the progress dialog, shows a toast and, on success, closes the screen after a delay.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 
 * @ClassName: AccountWithdrawalsActivity
 * @Description: 账号提现
 * 
 */
public class AccountWithdrawalsActivity extends BaseActivity {
	private int pause = 0;
	private CustomProgressDialog mSVProgressHUD;
	private String aliusername, aliuseraccount;
	/*
	 * 页面上的控件
	 */
	private Button btnChangeAccount, btn_submit;
	private ImageButton backbtn;
	private TextView titletv, current_balance, alipay_account, withdraw_balance;
	private EditText withdraw_amount;
	/*
	 * 传值
	 */
	private SharedPreferences userSp = null;
	/**
	 * The ids default to an empty string when the preferences lack them and are sent to the server
	 * as they are.
	 */
	private String userStoreId = "", userID = "", totalFee = "";
	/**
	 * The parsed balance, used as the upper limit for the amount entered.
	 */
	private double totalFeeNum = 0;
	public static int deviceWidth;
	private Context mContext = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_withdrawals);
		mContext = this;
		deviceWidth = getResources().getDisplayMetrics().widthPixels;
		mSVProgressHUD = new CustomProgressDialog(mContext);
		userSp = mContext.getSharedPreferences("user",
				Context.MODE_PRIVATE);

		userStoreId = userSp.getString("storeId", "");
		userID = userSp.getString("userId", "");
		Bundle bundle = this.getIntent().getExtras();
		// Callers must pass a numeric "totalFee" extra, because Double.parseDouble throws on a
		// missing or non-numeric value.
		totalFee = bundle.getString("totalFee");
		totalFeeNum=Double.parseDouble(totalFee);
		aliusername = bundle.getString("aliusername");
		aliuseraccount = bundle.getString("aliuseraccount");
		System.err.println(aliusername + "-------------" + aliuseraccount);
		initView();
		initData();
	}

	public void initView() {
		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView) findViewById(R.id.titletv);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(onClickListener);
		titletv.setText(getString(R.string.apply_withdraw));
		btnChangeAccount = (Button) findViewById(R.id.btn_ChangeAccount);
		current_balance = (TextView) findViewById(R.id.current_balance);
		alipay_account = (TextView) findViewById(R.id.alipay_account);
		withdraw_balance = (TextView) findViewById(R.id.withdraw_balance);

		withdraw_amount = (EditText) findViewById(R.id.withdraw_amount);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	public void initData() {
		// The account label is followed by the account and then the holder name, separated by
		// spaces.
		alipay_account.setText(getResources().getString(
				R.string.binding_alipay) +":"+ aliuseraccount+"     "+aliusername);
		// Both balance views show the same formatted totalFee followed by the unit string.
		withdraw_balance.setText(PublicUtil.showBigDecimal(totalFee)
				+ getResources().getString(R.string.element));
		current_balance.setText(PublicUtil.showBigDecimal(totalFee)
				+ getResources().getString(R.string.element));
		btn_submit.setOnClickListener(onClickListener);
		btnChangeAccount.setOnClickListener(onClickListener);
	}
	/**
	 * A single listener serves the back, change-account and submit buttons, and chooses its action
	 * by view id.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftbtn:
				finish();
				break;
			case R.id.btn_ChangeAccount:
				// 转到账号绑定页面
				Intent intent = new Intent();
				// The balance is passed on to the binding screen, and finish removes this screen
				// from the back stack.
				intent.putExtra("totalFee", totalFee);
				intent.setClass(AccountWithdrawalsActivity.this,
						AccountBindingActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.btn_submit:
				String withdraw_amountStr = withdraw_amount.getText().toString().trim();
				// Empty input, after trimming, gets the "enter an amount" toast and no request is
				// sent.
				if(withdraw_amountStr!=null&&!withdraw_amountStr.equals("")){
					try{
						// Text that is not a number throws here and is caught below, which shows
						// the invalid-amount toast.
						double num=Double.parseDouble(withdraw_amountStr);
						// Accepted amounts run from 0.01 up to and including the balance. With a
						// balance of 50: 0.005 gets the minimum toast, 60 gets the over-balance
						// toast, and 50 is submitted.
						if(num>0.01||num == 0.01){
							if(num<totalFeeNum||(totalFeeNum == num)){
								savePayInfo(withdraw_amountStr);
							}
							else {
								PublicUtil.showToast(mContext,R.string.input_withdraw_right_amount3);
							}
						}else{
							PublicUtil.showToast(mContext,R.string.input_withdraw_right_amount2);
						}
					}catch(Exception ex){
						PublicUtil.showToast(mContext,R.string.input_withdraw_right_amount);
					}
				}else{
					PublicUtil.showToast(mContext,R.string.input_withdraw_amount);
				}
				break;
			}
		}

	};

	/************************************************************
	 * 请求接口
	 * ********************************************************
	 * 
	 */
	public void savePayInfo(final String withdraw_amountStr) {
		// The dialog stays up until mHandler handles either the failure or the response message.
		mSVProgressHUD.show();
		
		// The fee is the formatted amount with a minus sign in front, so a withdrawal is recorded
		// as a negative amount.
		RequestBody formBody = new FormBody.Builder()
				.add("type", "1")
				.add("supId", userStoreId)
				.add("fee", "-"+PublicUtil.showBigDecimal(withdraw_amountStr))
				.add("createUser", userID)
				.build();
		Log.e("devtag","=请求==" +Constants.URL_SAVEPAYINFO+"&type="+"1"
				+"&supId="+userStoreId
				+"&fee=" +"-"+withdraw_amountStr
				+"&createUser="+userID);
		Request request = new Request.Builder()
				.url(Constants.URL_SAVEPAYINFO)
				.post(formBody)
				.build();
		// The callback does no UI work. It posts what=-1 on failure, or what=1 with the response
		// body as obj.
		HttpRestClient.enqueue(request, new okhttp3.Callback() {
			@Override
			public void onFailure(Call request, IOException e) {
				mHandler.sendEmptyMessage(-1);
				Log.e("devtag","====返回===失败==");
			}

			@Override
			public void onResponse(Call call, final Response response) {
				try {
					// string() reads the whole body. A read error is reported the same way as a
					// network failure.
					String result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 1;
					mHandler.sendMessage(message);
					Log.e("devtag",PublicUtil.showBigDecimal(withdraw_amountStr) +"====返回=成功==="+result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("devtag","====返回===失败==");

				}
			}
		});
	}

	/**
	 * With no Looper argument, this Handler binds to the thread that creates the activity, so
	 * handleMessage runs on the UI thread and can touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mSVProgressHUD.dismiss();
			switch (msg.what) {
			case -1:
				PublicUtil.showToast(mContext,R.string.timeout);
				break;
			case 1:
				try {
					// The reply must be an object whose ATTRIBUTES value parses as JSON containing
					// RETURNCODE. Any parse or missing-key error falls to the catch and shows the
					// timeout toast.
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (returnCode== Constants.SUCCESS) {
						PublicUtil.showToast(mContext,R.string.withdraw_success);
						// 转回上一页面
						Handler h = new Handler();
						h.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								finish();		
							}
						}, PublicUtil.stayTime);
					} else {
						// Return codes other than success and insufficient balance show nothing
						// and leave the screen open.
						if(returnCode==Constants.WITHDRAWALS_BALANCE_NOT_ENOUGH){
							PublicUtil.showToast(mContext,R.string.balance_noenough);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					PublicUtil.showToast(mContext,R.string.timeout);
				}
				break;
			}
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes the screen. Repeated key events and other keys go
		// to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
