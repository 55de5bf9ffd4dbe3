/*
 * Runs the login screen. On create it opens the "user" preferences and pre-fills any remembered
 * phone number and password. The login button validates the input and saves or clears the
 * remembered credentials. It then posts a form with the device token that LogoActivity stores. The
 * HTTP callback runs off the UI thread, so it only forwards the body or a failure code to
 * mHandler. mHandler parses the reply on the main thread, stores the session fields and opens
 * DistributorActivity. The back key ends the whole process.
 */
package com.galdarix.frozenmallselling.activity;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.frozenmallselling.MyApplication;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.ActivityCollector;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.activity.distributor.DistributorActivity;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.util.ValidateHelper;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.DistributorUserInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @ClassName: LoginActivity
 * @Description: 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private CustomProgressDialog mSVProgressHUD;
	private Button btn_login;// 登录按钮
	private EditText edt_username;// 用户名
	private EditText edt_password;// 密码
	private TextView tv_forgetpw;// 忘记密码
	private ImageButton backbtn;// 后退按钮
	private TextView titletv;// 标题
	private TextView registbtn;// 注册
	/**
	 * Both are overwritten from the text fields on every doLogin call, so they always hold the
	 * last submitted input.
	 */
	private String userName;
    private String userPwd;
    /**
     * The same "user" preferences file LogoActivity uses: remembered name/psd, device_token, and
     * the session fields written after login.
     */
    private SharedPreferences userSp = null;
    private CheckBox rememberPsd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mContext = LoginActivity.this;
		// Shown just before the request and dismissed at the top of mHandler for every message, so
		// each request ends with exactly one dismiss.
		mSVProgressHUD = new CustomProgressDialog(this);
		// Must be assigned before setData, because initView reads the remembered name from it.
		userSp = mContext.getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		// 初始化参数
		setData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化载入
	 */
	public void setData() {
		// 初始化views 实例
		initView();
		// 初始化监听事件
		initListener();

	}

	/**
	 * Function:初始化views
	 */
	private void initView() {
		btn_login = (Button) findViewById(R.id.btn_login);
		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_password = (EditText) findViewById(R.id.edt_password);
		tv_forgetpw = (TextView) findViewById(R.id.tv_forgetpw);
		// The title bar's right text view is reused as the register entry, which is why onClick
		// matches R.id.righttv.
		registbtn = (TextView) findViewById(R.id.righttv);
		registbtn.setText(getString(R.string.regist_title));
		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView) findViewById(R.id.titletv);
		registbtn.setVisibility(View.VISIBLE);
		// Hidden on the login screen; back presses are handled by onKeyDown instead.
		backbtn.setVisibility(View.GONE);
		titletv.setText(R.string.login_title);
		rememberPsd = (CheckBox)findViewById(R.id.rempw_cb);
		// Pre-fills only when a non-empty name is stored. doLogin writes empty strings when the
		// box is unchecked, so unchecking clears the pre-fill on the next launch.
		if(!userSp.getString("name","").equals("")){
			edt_username.setText(userSp.getString("name", ""));
			edt_password.setText(userSp.getString("psd", ""));
			rememberPsd.setChecked(true);
		}else{
			rememberPsd.setChecked(false);
		}

	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		btn_login.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		tv_forgetpw.setOnClickListener(this);
		registbtn.setOnClickListener(this);

	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// One intent is built per click but only the navigation cases use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_login:
			doLogin();
			break;
		case R.id.tv_forgetpw://忘记密码
			// Extra read by ForgetpasswordActivity; its meaning is defined there.
			intent.putExtra("pagetag", "0");
			intent.setClass(LoginActivity.this,ForgetpasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.righttv:// 注册
			intent.setClass(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Function:登录处理 Description:登陆用户身份信息输入验证
	 */
	public void doLogin() {
		
		/**转换成字符串 */
        userName = edt_username.getText().toString();
        userPwd = edt_password.getText().toString();

		// 软键盘强制隐藏
		PublicUtil.hideSoftInput(this);
		// Checks run in order: empty name, mobile format, empty password, password format. The
		// first failure shows its toast and no request is sent.
		if (ValidateHelper.isEmpty(userName)) {
			PublicUtil.showToast(mContext, R.string.login_prompt1);
		} else if (!ValidateHelper.isMobileNum(userName)) {
			PublicUtil.showToast(mContext, R.string.login_prompt3);
		} else if (ValidateHelper.isEmpty(userPwd)) {
			PublicUtil.showToast(mContext, R.string.login_prompt2);
		} else if (!ValidateHelper.isPassword(userPwd)) {
			PublicUtil.showToast(mContext, R.string.login_prompt4);
		} else{
			// Credentials are saved or cleared only after validation passes, so rejected input
			// never overwrites what was remembered.
			if(rememberPsd.isChecked()){
				SharedPreferences.Editor editor = userSp.edit();
				editor.putString("name", userName);
				editor.putString("psd", userPwd);
				editor.commit();
			}else{
				SharedPreferences.Editor editor = userSp.edit();
				editor.putString("name", "");
				editor.putString("psd", "");
				editor.commit();
			}
			mSVProgressHUD.show();

			// tokenid is the device_token LogoActivity stored from push registration, or an empty
			// string if none was ever saved.
			RequestBody formBody = new FormBody.Builder().add("username",userName).add("password", userPwd).add("browser", "Android").add("tokenid", userSp.getString("device_token", "")).build();
			
			Request request = new Request.Builder().url(Constants.URL_USER_LOGIN).post(formBody).build();
			Log.e("devlog", "===="+"返回=成功===" + Constants.URL_USER_LOGIN+"&username="+userName+"&tokenid="+userSp.getString("device_token", ""));
			// okhttp invokes these callbacks on a background thread, so they post to mHandler
			// instead of touching views.
			HttpRestClient.enqueue(request, new okhttp3.Callback() {

				@Override
				public void onFailure(Call arg0, IOException arg1) {
					// -1 is the failure code; mHandler shows the timeout toast for it.
					mHandler.sendEmptyMessage(-1);
					Log.e("devlog", "===="+"返回===失败==");
				}

				@Override
				public void onResponse(Call arg0, Response response){
					try {
						// Any HTTP status with a readable body arrives as message 1; whether it is
						// valid JSON is decided in mHandler.
						String result = response.body().string();
				        Message message=new Message();
				        message.obj = result;
				        message.what=1;
				        mHandler.sendMessage(message);
				        Log.e("devlog", "===="+"返回=成功===" + result);
					} catch (IOException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(-1);
						Log.e("devlog", "===="+"返回===失败==");
					}
					
				}
			});
		}
	}

	/**
	 * 数据获取结果回调处理
	 */
	private Handler mHandler = new Handler() {
		// Runs on the main thread, so dialogs, toasts and navigation are done here.
		public void handleMessage(android.os.Message msg) {
			// 隐藏加载对话框
			mSVProgressHUD.dismiss();
			switch (msg.what) {
			case -1:
				PublicUtil.showToast(mContext, R.string.timeout);
				break;
			case 1:
				try {
					// The reply nests objects. The top level holds the attributes value, which is
					// parsed again to get returnCode and, on success, the user and info objects.
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json.getString(Constants.ATTRIBUTES);

					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (returnCode == Constants.SUCCESS) {
						String user = jsonAttr.getString(Constants.USER);
						String info = jsonAttr.getString(Constants.INFO);
						JSONObject jsonUser = new JSONObject(user);
						JSONObject jsonStore = new JSONObject(info);
						DistributorUserInfo userInfo = new DistributorUserInfo();
				        userInfo.jsonDecoder(jsonUser);
				        userInfo.jsonStore(jsonStore);
				        // Both the not-audited type and the distributor type store the same
				        // session fields and open DistributorActivity. Any other store type only
				        // shows a toast and stays here.
				        if(userInfo.getStore_type().equals(Constants.USER_TYPE_NOT_AUDITED)){//未审核
				        	
				        	SharedPreferences.Editor editor = userSp.edit();
							editor.putString("userId", userInfo.getId());
							editor.putString("storeStatus", userInfo.getStore_status());
							editor.putString("storeType", userInfo.getStore_type());
							editor.putString("storeId", userInfo.getStore_id());
							editor.putString("storeAddress", userInfo.getSup_address());
							editor.commit();
							PublicUtil.clearImgData(mContext);
							Intent intent = new Intent();
							intent.setClass(LoginActivity.this, DistributorActivity.class);
							startActivity(intent);
							// Finishing removes the login screen, so back from DistributorActivity
							// does not return here.
							finish();
				        }else if(userInfo.getStore_type().equals(Constants.USER_TYPE_DISTRIBUTOR)){//经销商
				        	SharedPreferences.Editor editor = userSp.edit();
							editor.putString("userId", userInfo.getId());
							editor.putString("storeStatus", userInfo.getStore_status());
							editor.putString("storeType", userInfo.getStore_type());
							editor.putString("storeId", userInfo.getStore_id());
							editor.putString("storeAddress", userInfo.getSup_address());
							editor.commit();
							PublicUtil.clearImgData(mContext);
							Intent intent = new Intent();
							intent.setClass(LoginActivity.this, DistributorActivity.class);
							startActivity(intent);
							finish();
				        }else{//其他
				        	PublicUtil.showToast(mContext, R.string.register_prompt8);
				        }
					} else if (returnCode == Constants.FAIL_USER_DOES_NOT_EXIST) {// 用户不存在
						PublicUtil.showToast(mContext, R.string.register_prompt6);
					} else if (returnCode == Constants.FAIL_USER_PASSWORD_ERROR) {// 密码错误
						PublicUtil.showToast(mContext, R.string.login_prompt5);
					}
				} catch (Exception e) {
					e.printStackTrace();
					PublicUtil.showToast(mContext, R.string.timeout);
				}
				break;
			default:
				break;
			}
		};
	};
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is handled. It finishes every collected
		// activity, calls MyApplication.exit and then kills the process, returning true so default
		// handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ActivityCollector.finishAll();
			MyApplication.exit();
			System.exit(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	protected void onDestroy() {
		super.onDestroy();

	}

	protected void onStop() {
		super.onStop();
	}

	protected void onStart() {
		super.onStart();
	}

}
