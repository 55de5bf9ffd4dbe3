/*
 * Registers a new account by phone number in two server round trips: getPhoneCode posts the number
 * to ask for an SMS code, then doRegister posts the number, code, password and stored device
 * token. Both requests go through HttpRestClient with OkHttp callbacks that only read the body and
 * post it to mHandler as message 1 (code request) or 2 (registration), or as -1 on an I/O failure.
 * mHandler dismisses the progress dialog and reads the reply. A successful code request starts the
 * MyCount countdown that locks the send button for about 60 seconds, and a successful registration
 * saves the user id and opens AccountAuditActivity.
 */
package com.galdarix.frozenmallselling.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.galdarix.frozenmallselling.util.ValidateHelper;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.DistributorUserInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private Button forget_codebtn, forget_submit;
	private ImageButton backbtn;
	private TextView titletv, rightBtn;
	private EditText forget_phone, forget_codeet, forget_pwd, forget_pwdtwo;

	private Context mContext;
	/**
	 * Phone number as last read from the input, trimmed; both request methods overwrite it before
	 * validating.
	 */
	private String mPhoneNum;
	/**
	 * Shown before each request and dismissed first thing in mHandler for every message, so each
	 * reply or failure closes it.
	 */
	private CustomProgressDialog mSVProgressHUD;
	/**
	 * The "user" preferences file: it supplies the device token sent at registration and receives
	 * the new user id.
	 */
	private SharedPreferences userSp = null;

	private MyCount myCount;

	/**
	 * Built as a field initializer during activity construction on the main thread, so it is bound
	 * to the main looper; posting here moves toasts, the timer and navigation out of the network
	 * callbacks.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mSVProgressHUD.dismiss();
			switch (msg.what) {
			// Sent both by onFailure and by a failed body read, so every transport error is
			// reported as a timeout.
			case -1:
				PublicUtil.showToast(mContext, R.string.timeout);
				break;
			case 1:
				try {
					// Expected reply: an outer JSON object whose ATTRIBUTES field is parsed again
					// as JSON and holds an integer RETURNCODE; a parse error is only printed,
					// after the dialog has already been dismissed.
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json
							.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int respCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (respCode == Constants.SUCCESS) {
						// The countdown starts only once the server confirms the SMS request, not
						// when the button is pressed.
						myCount.start();

					} else {
						// An existing account is reported at the code step, before the user fills
						// in the rest of the form.
						if (respCode == Constants.REGISTER_USER_ALREDY_EXISTS) {
							PublicUtil.showToast(mContext,
									R.string.register_prompt5);

						} else {
							PublicUtil.showToast(mContext,
									R.string.register_prompt10);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int respCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (respCode == Constants.SUCCESS) {
						// On success the USER field is parsed into a DistributorUserInfo so its id
						// can be stored.
						String user = jsonAttr.getString(Constants.USER);
						JSONObject jsonUser = new JSONObject(user);
						DistributorUserInfo userInfo = new DistributorUserInfo();
						userInfo.jsonDecoder(jsonUser);

						SharedPreferences.Editor editor = userSp.edit();
						editor.putString("userId", userInfo.getId());
						// commit writes synchronously, so the id is on disk before the next
						// activity is started.
						editor.commit();

						PublicUtil.clearImgData(mContext);

						Intent intent = new Intent();
						intent.setClass(RegisterActivity.this, AccountAuditActivity.class);

						// This activity is not finished here, so it stays on the back stack
						// beneath the audit screen.
						startActivity(intent);

					} else {
						// These two failure codes get their own prompts; any other code shows no
						// message.
						if (respCode == Constants.FAIL_USER_ALREDY_EXISTS) {
							PublicUtil.showToast(mContext,
									R.string.register_prompt5);
						} else if (respCode == Constants.FAIL_VERIFICATION_CODE_ERROR) {
							PublicUtil.showToast(mContext,
									R.string.register_prompt4);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		mContext = this;
		mSVProgressHUD = new CustomProgressDialog(mContext);

		// Opened once here; doRegister and mHandler read and write it later and rely on it being
		// set.
		userSp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so views are rebound, listeners reattached and a new MyCount
		// created each time the screen returns to the foreground.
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
		// The inflated layout's submit button, title and right label are relabelled here for
		// registration.
		forget_submit.setText(getString(R.string.register_next));

		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView) findViewById(R.id.titletv);
		rightBtn = (TextView) findViewById(R.id.righttv);
		backbtn.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		titletv.setText(R.string.input_phone);
		rightBtn.setText(getString(R.string.register_have));

		// 60000 ms total with a 1000 ms tick gives a roughly 60-second lock on the send-code
		// button.
		myCount = new MyCount(60000, 1000);
	}

	private void initListener() {
		backbtn.setOnClickListener(this);
		forget_codebtn.setOnClickListener(this);
		forget_submit.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both the back arrow and the right-hand label simply close this screen.
		switch (v.getId()) {
		case R.id.forget_codebtn:
			getPhoneCode();
			break;
		case R.id.forget_submit:
			doRegister();
			break;
		case R.id.tv_forgetpw:
			Intent intent = new Intent();
			intent.setClass(this, ForgetpasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.leftbtn:
			finish();
			break;
		case R.id.righttv:
			finish();
			break;
		default:
			break;
		}
	}

	public void getPhoneCode() {
		mPhoneNum = forget_phone.getText().toString().trim();

		PublicUtil.hideSoftInput(this);

		// Emptiness is checked before format so each case gets its own prompt, and no dialog or
		// request starts unless both checks pass.
		if (ValidateHelper.isEmpty(mPhoneNum)) {
			PublicUtil.showToast(mContext, R.string.login_prompt1);
		} else if (!ValidateHelper.isMobileNum(mPhoneNum)) {
			PublicUtil.showToast(mContext, R.string.login_prompt3);
		} else {
			mSVProgressHUD.show();
			// Only the phone number is sent, under the form field "username".
			RequestBody formBody = new FormBody.Builder()
					.add("username", mPhoneNum).build();

			Request request = new Request.Builder()
					.url(Constants.URL_USER_REGISTER_SMS).post(formBody)
					.build();

			// The callbacks touch no views; they only hand the body or the failure to mHandler,
			// which does all UI work.
			HttpRestClient.enqueue(request, new Callback() {

				@Override
				public void onFailure(Call arg0, IOException response) {
					mHandler.sendEmptyMessage(-1);
					Log.e("devtrace", "====返回===失败==");
				}

				@Override
				public void onResponse(Call arg0, Response response) {
					String result;
					try {
						// Reading the body can itself throw, so that failure goes to the same -1
						// timeout message as a network error.
						result = response.body().string();
						Message message = new Message();
						message.obj = result;
						message.what = 1;
						mHandler.sendMessage(message);
						Log.e("devtrace", "====返回=成功===" + result);
					} catch (IOException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(-1);
						Log.e("devtrace", "====返回===失败==");
					}
				}

			});
		}
	}

	public void doRegister() {
		// Code and phone are trimmed but both password fields are taken as typed, so surrounding
		// spaces count and the two must match exactly.
		String captcha = forget_codeet.getText().toString().trim();
		String newPasswd = forget_pwd.getText().toString();
		String newPasswdConfirm = forget_pwdtwo.getText().toString();
		mPhoneNum = forget_phone.getText().toString().trim();

		PublicUtil.hideSoftInput(this);

		// Checks run in the order phone, code, password, confirmation; the first failure shows its
		// prompt and nothing is sent. An empty and a badly formed password share one prompt.
		if (ValidateHelper.isEmpty(mPhoneNum)) {
			PublicUtil.showToast(mContext, R.string.login_prompt1);
		} else if (!ValidateHelper.isMobileNum(mPhoneNum)) {
			PublicUtil.showToast(mContext, R.string.login_prompt3);
		} else if (ValidateHelper.isEmpty(captcha)) {
			PublicUtil.showToast(mContext, R.string.register_prompt9);
		} else if (!ValidateHelper.isCaptcha(captcha)) {
			PublicUtil.showToast(mContext, R.string.register_prompt2);
		} else if (ValidateHelper.isEmpty(newPasswd)) {
			PublicUtil.showToast(mContext, R.string.forgetpsd_psd);
		} else if (!ValidateHelper.isPassword(newPasswd)) {
			PublicUtil.showToast(mContext, R.string.forgetpsd_psd);
		} else if (!newPasswd.equals(newPasswdConfirm)) {
			PublicUtil.showToast(mContext, R.string.register_prompt3);
		} else {
			mSVProgressHUD.show();

			// tokenid comes from the "device_token" preference and is sent as an empty string when
			// none is stored.
			RequestBody formBody = new FormBody.Builder()
					.add("username", mPhoneNum)
					.add("verifyCode", captcha)
					.add("password", newPasswd)
					.add("tokenid",
							userSp.getString("device_token", ""))
					.build();

			Request request = new Request.Builder()
					.url(Constants.URL_USER_REGISTER).post(formBody).build();
			// Same callback shape as getPhoneCode, but the reply is tagged as message 2.
			HttpRestClient.enqueue(request, new Callback() {

				@Override
				public void onFailure(Call arg0, IOException arg1) {
					mHandler.sendEmptyMessage(-1);
					Log.e("devtrace", "====返回===失败==");
				}

				@Override
				public void onResponse(Call arg0, Response response) {
					String result;
					try {
						result = response.body().string();
						Message message = new Message();
						message.obj = result;
						message.what = 2;
						mHandler.sendMessage(message);
						Log.e("devtrace", "====返回=成功===" + result);
					} catch (IOException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(-1);
						Log.e("devtrace", "====返回===失败==");
					}
				}
			});
		}
	}

	/**
	 * Counts down the resend lock on forget_codebtn, keeping it disabled while running and
	 * re-enabling it at the end.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so for example 59400 ms left shows as 59.
			long second = millisUntilFinished / 1000;
			forget_codebtn.setText(getString(R.string.been_sent) + "("
					+ second + ")");
			// The first tick can report the full 60 seconds; show 59 instead
			if (second == 60) {
				forget_codebtn.setText(getString(R.string.been_sent) + "("
						+ (second - 1) + ")");
			}

			// onFinish is the only place in this class that re-enables the button, so it stays
			// locked for the whole countdown.
			forget_codebtn.setEnabled(false);
		}

		@Override
		public void onFinish() {
			// The label switches to the resend text, and the same button then requests a fresh
			// code.
			forget_codebtn.setText(R.string.again_sent);
			forget_codebtn.setEnabled(true);
		}

	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Only the first back key event closes the screen and is consumed; repeats from a held key
		// and all other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};

}
