/*
 * Lets a user reset a password by phone: it checks the number, requests an SMS code, then posts
 * phone, code and new password. Both requests go through HttpRestClient.enqueue, and their
 * callbacks only wrap the reply body in a Message for mHandler: what 1 for the code request, 2 for
 * the reset, and -1 for a network or read failure. mHandler parses the JSON and shows toasts on
 * the main thread. A code request that returns SUCCESS starts the MyCount timer, which keeps the
 * code button disabled until it ends. The pagetag extra picks the title, and when it is "1" it
 * locks the phone field to a number passed in.
 */
package com.galdarix.frozenmallselling.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.util.ValidateHelper;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ForgetpasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private Button forget_submit;
	private EditText forget_pwdtwo;
	private Button forget_codebtn;
	private ImageButton backbtn;
	private EditText forget_pwd;
	private TextView titletv;
	private EditText forget_phone;
	private EditText forget_codeet;
	// 页面标示
	private String pagetag = "0";
	/**
	 * Created once in initView and shared by the handler, which starts it, and onDestroy, which
	 * cancels it.
	 */
	private MyCount myCount;
	// 手机号
	private String mPhoneNum;
	// 提交请求时加上遮罩进度
	private CustomProgressDialog mSVProgressHUD;
	// 上下文对象
	private Context mContext;
	/**
	 * Preset phone number, read from the extras only when pagetag is "1"; otherwise it stays
	 * empty.
	 */
	private String phoneString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		mContext = this;
		mSVProgressHUD = new CustomProgressDialog(this);
		Bundle bundle = getIntent().getExtras();
		// Expects extras with a pagetag string. Any value other than "0" gets the edit-password
		// title, and "1" also reads the phone extra.
		pagetag = bundle.getString("pagetag");
		if (pagetag.equals("1")) {
			phoneString = bundle.getString("phone");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Views and listeners are looked up again on each resume; repeating this only rebinds the
		// same objects.
		setData();
	}

	public void setData() {
		initView();
		initListener();
	}

	private void initView() {

		forget_phone = (EditText) findViewById(R.id.forget_phone);
		forget_codebtn = (Button) findViewById(R.id.forget_codebtn);
		forget_codeet = (EditText) findViewById(R.id.forget_codeet);
		forget_pwd = (EditText) findViewById(R.id.forget_pwd);
		forget_pwdtwo = (EditText) findViewById(R.id.forget_pwdtwo);
		forget_submit = (Button) findViewById(R.id.forget_submit);

		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView) findViewById(R.id.titletv);
		backbtn.setVisibility(View.VISIBLE);
		// This runs on every resume through setData; myCount, a 60 s timer that ticks once per
		// second, is made on the first one only, so a running countdown is kept, not orphaned.
		if (myCount == null) {
			myCount = new MyCount(60000, 1000);
		}
		if (pagetag.equals("0")) {
			titletv.setText(R.string.login_forgetpsd);
		} else {
			titletv.setText(R.string.user_edit_psd);
		}

		// In mode "1" the number cannot be edited, so both requests use the number that was passed
		// in.
		if (pagetag.equals("1")) {
			forget_phone.setText(phoneString);
			forget_phone.setFocusableInTouchMode(false);
			forget_phone.setEnabled(false);
			forget_phone.setFocusable(false);
		}
	}

	private void initListener() {
		backbtn.setOnClickListener(this);
		forget_codebtn.setOnClickListener(this);
		forget_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:
			// 点击返回，隐藏输入法，关闭本界面
			if (getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			finish();
			break;
		// 点击获取验证码
		case R.id.forget_codebtn:
			getPhoneCode();
			break;
			// 点击重置密码
		case R.id.forget_submit:
			doResetPsd();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击获取验证码
	 */
	public void getPhoneCode() {
		// 手机号
		mPhoneNum = forget_phone.getText().toString().trim();
		// 隐藏输入法
		PublicUtil.hideSoftInput(this);
		// 验证手机号
		if (ValidateHelper.isEmpty(mPhoneNum)) {
			// Checks run in order, empty first and then format. The first failure shows a toast
			// and returns before the progress dialog is shown, so a request is only sent after
			// both checks pass.
			PublicUtil.showToast(mContext, R.string.login_prompt1);
			return;
		} else if (!ValidateHelper.isMobileNum(mPhoneNum)) {
			PublicUtil.showToast(mContext, R.string.login_prompt3);
			return;
		}
		mSVProgressHUD.show();
		// 创建RequestBody请求体
		RequestBody formBody = new FormBody.Builder().add("username", mPhoneNum)
				.build();
		// 创建okhttp的Request请求对象
		Request request = new Request.Builder()
				.url(Constants.URL_USER_RESET_SMS).post(formBody).build();
		// The callback runs off the main thread, so it only hands the raw body to mHandler with
		// what 1. A failure while reading the body is reported as -1, the same as a network
		// failure.
		HttpRestClient.enqueue(request, new okhttp3.Callback() {

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				try {
					String result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 1;
					mHandler.sendMessage(message);
					Log.e("appdev", "====返回=成功===" + result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("appdev", "====返回===失败==");
				}

			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mHandler.sendEmptyMessage(-1);
				Log.e("appdev", "====返回===失败==");
			}
		});
	}

	/**
	 * 重置密码
	 */
	public void doResetPsd() {

		// The code and phone are trimmed, but both passwords are taken as typed, so spaces count
		// when the two entries are compared.
		String captcha = forget_codeet.getText().toString().trim();
		String newPasswd = forget_pwd.getText().toString();
		String newPasswdConfirm = forget_pwdtwo.getText().toString();
		// 手机号
		mPhoneNum = forget_phone.getText().toString().trim();
		// 隐藏输入法
		PublicUtil.hideSoftInput(ForgetpasswordActivity.this);

		// The first failed check in this chain shows its toast and stops. An empty and a malformed
		// password share one message, and the two entries are compared only after the new one
		// passes isPassword.
		if (ValidateHelper.isEmpty(mPhoneNum)) {
			PublicUtil.showToast(mContext, R.string.login_prompt1);
			return;
		} else if (!ValidateHelper.isMobileNum(mPhoneNum)) {
			PublicUtil.showToast(mContext, R.string.login_prompt3);
			return;
		} else if (ValidateHelper.isEmpty(captcha)) {
			PublicUtil.showToast(mContext, R.string.register_prompt9);
			return;
		} else if (!ValidateHelper.isCaptcha(captcha)) {
			PublicUtil.showToast(mContext, R.string.register_prompt2);
			return;
		} else if (ValidateHelper.isEmpty(newPasswd)) {
			PublicUtil.showToast(mContext, R.string.forgetpsd_psd);
			return;
		} else if (!ValidateHelper.isPassword(newPasswd)) {
			PublicUtil.showToast(mContext, R.string.forgetpsd_psd);
			return;
		} else if (!newPasswd.equals(newPasswdConfirm)) {
			PublicUtil.showToast(mContext, R.string.register_prompt3);
			return;
		}
		mSVProgressHUD.show();
		// 创建RequestBody请求体
		RequestBody formBody = new FormBody.Builder().add("username", mPhoneNum)
				.add("verifyCode", captcha).add("password", newPasswd).build();
		// 创建okhttp的Request请求对象
		Request request = new Request.Builder()
				.url(Constants.URL_USER_MODPASSWOD).post(formBody).build();
		// Same hand-off as the code request, tagged what 2 so the handler reads the reply as a
		// reset result.
		HttpRestClient.enqueue(request, new okhttp3.Callback() {

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				try {
					String result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 2;
					mHandler.sendMessage(message);
					Log.e("appdev", "====返回=成功===" + result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("appdev", "====返回===失败==");
				}

			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mHandler.sendEmptyMessage(-1);
				Log.e("appdev", "====返回===失败==");
			}
		});
	}

	/**
	 * 获取验证码倒计时
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division turns the remaining milliseconds into whole seconds, for example
			// 45500 gives 45. If the value is 60, as the first tick can be, the label shows 59
			// instead, so the button counts down from at most 59.
			long second = millisUntilFinished / 1000;
			forget_codebtn.setText(getString(R.string.been_sent) + "(" + second
					+ ")");
			if (second == 60) {
				forget_codebtn.setText(getString(R.string.been_sent) + "("
						+ (second - 1) + ")");
			}
			// Disabling on every tick keeps the button off for the whole count; within this timer,
			// only onFinish enables it again.
			forget_codebtn.setEnabled(false);
		}

		@Override
		public void onFinish() {
			forget_codebtn.setText(R.string.again_sent);
			forget_codebtn.setEnabled(true);
		}
	}

	/**
	 * Created with no looper argument while the activity is being built, so it handles messages on
	 * the main thread and may touch views and toasts. Every message first dismisses the progress
	 * dialog, whichever request it answers.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			mSVProgressHUD.dismiss();
			switch (msg.what) {
			case -1:// 超时
				PublicUtil.showToast(mContext, R.string.timeout);
				break;
			case 1:
				try {
					// The reply is JSON whose ATTRIBUTES field is itself a JSON string, parsed
					// again to read RETURNCODE; a parse error shows the send-failure toast.
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int respCode = jsonAttr.getInt(Constants.RETURNCODE);
					// Only SUCCESS starts the 60 s countdown. An unknown user or any other code
					// leaves the button enabled, so the user can ask again.
					if (respCode == Constants.SUCCESS) {
						myCount.start();
					} else if (respCode == Constants.EDIT_USER_NOT_EXIST) {
						PublicUtil.showToast(mContext,
								R.string.register_prompt6);
					} else {
						PublicUtil.showToast(mContext,
								R.string.register_prompt10);
					}
				} catch (Exception e) {
					e.printStackTrace();
					PublicUtil.showToast(mContext, R.string.register_prompt10);
				}
				break;
			// 重置密码
			case 2:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int respCode = jsonAttr.getInt(Constants.RETURNCODE);
					// On success the toast is shown and the screen closes after
					// PublicUtil.stayTime. Other codes map to user-missing, wrong-code or a
					// generic failure, and a reply that cannot be parsed also gives the generic
					// failure.
					if (respCode == Constants.SUCCESS) {
						PublicUtil.showToast(mContext,
								R.string.register_prompt7);
						Handler h = new Handler();
						h.postDelayed(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						}, PublicUtil.stayTime);
					} else if (respCode == Constants.FAIL_USER_DOES_NOT_EXIST) {
						PublicUtil.showToast(mContext,
								R.string.register_prompt6);
					} else if (respCode == Constants.FAIL_VERIFICATION_CODE_ERROR) {
						PublicUtil.showToast(mContext,
								R.string.register_prompt4);
					} else {
						PublicUtil.showToast(mContext, R.string.submit_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
					PublicUtil.showToast(mContext, R.string.submit_fail);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back finishes the screen, without the keyboard hiding done by
		// the title-bar button. Repeats from a held key go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks that would otherwise keep updating the button after the activity
		// is gone.
		if (myCount != null) {
			myCount.cancel();
		}
	}
}
