/*
 * Binds an Alipay name and account to the current store. initData reads the store id from the
 * "user" preferences and the totalFee extra from the launching intent. The bind button posts both
 * fields with that id to the binding URL through HttpRestClient. The OkHttp callback only turns
 * the result into a Message (what 1 with the body, or -1). The handler then dismisses the progress
 * dialog and parses the reply. On success it opens AccountWithdrawalsActivity, passing totalFee on
 * together with the name and account returned by the server.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

public class AccountBindingActivity extends BaseActivity {
	private int pause = 0;
	private ImageButton backbtn; // 返回按钮
	private TextView titletv;

	/**
	 * Static, so every instance shares it, and each onCreate overwrites it with the current screen
	 * width.
	 */
	public static int deviceWidth;
	private EditText alipay_name;
	private EditText alipay_account;
	private Button btn_binding;
	private String aliUsername;
	private String aliUserAccount;
	private CustomProgressDialog mSVProgressHUD;
	private SharedPreferences userSp = null;
	/**
	 * Falls back to the empty string when the preference has no storeId. The binding request is
	 * then still sent, with an empty id.
	 */
	private String userStoreId = "";

	/**
	 * Forwarded unchanged to the withdrawals screen. It is null if the launching intent had no
	 * totalFee extra.
	 */
	public String totalFee;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_binding);
		deviceWidth = getResources().getDisplayMetrics().widthPixels;
		mSVProgressHUD = new CustomProgressDialog(this);
		initView();
		initData();

	}

	/**
	 * 初始化页面
	 */
	public void initView() {
		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView) findViewById(R.id.titletv);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(onClickListener);
		titletv.setText(getString(R.string.binding_alipay));

		alipay_name = (EditText) findViewById(R.id.alipay_name);
		alipay_account = (EditText) findViewById(R.id.alipay_account);
		btn_binding = (Button) findViewById(R.id.btn_binding);

		btn_binding.setOnClickListener(onClickListener);

	}

	/**
	 * 初始化数据
	 */
	public void initData() {

		totalFee = getIntent().getStringExtra("totalFee");

		userSp = getSharedPreferences("user", Context.MODE_PRIVATE);
		userStoreId = userSp.getString("storeId", "");
	}

	/**
	 * 绑定点击事件
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftbtn:
				finish();
				break;
			case R.id.btn_binding:
				aliUsername = alipay_name.getText().toString();
				aliUserAccount = alipay_account.getText().toString();
				// Only exactly empty input is rejected. For example, a name of "  " is not equal
				// to "", so the request still goes out with the spaces.
				if (!"".equals(aliUsername) && !"".equals(aliUserAccount)) {
					getBindDing();
				} else {
					PublicUtil.showToast(AccountBindingActivity.this, "支付宝用户名或账号不能为空");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 提交绑定信息
	 */
	public void getBindDing() {
		// Shown before the request. handleMessage dismisses it for every message code, so each
		// path through the callback must post exactly one message.
		mSVProgressHUD.show();

		System.err.println(userStoreId+"---"+aliUserAccount+"---"+aliUsername);
		RequestBody requestBody = new FormBody.Builder()
				.add("id", userStoreId).add("aliAccount", aliUserAccount)
				.add("aliUsername", aliUsername).build();
		Request request = new Request.Builder()
				.url(Constants.URL_ALIPAYBINGDING).post(requestBody).build();
		System.err.println(request);
		HttpRestClient.enqueue(request, new okhttp3.Callback() {
			@Override
			public void onResponse(Call call, Response response)
					throws IOException {

				try {
					// The HTTP status is not checked. Any readable body is posted as code 1, and
					// the handler's JSON parsing decides success. A body that can't be read is
					// posted as -1.
					String result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 1;
					handler.sendMessage(message);
					Log.e("XXY", "====返回===成功==" + result);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
					Log.e("XXY", "====返回===失败==");
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				handler.sendEmptyMessage(-1);
				Log.e("XXY", "====返回===失败==");

			}
		});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is the main thread. This lets handleMessage touch views and start activities safely.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mSVProgressHUD.dismiss();
			switch (msg.what) {
			case 1:

				try {
					// The reply is expected to be an object whose ATTRIBUTES value is JSON holding
					// RETURNCODE and a "sup" object. getString turns a nested object back into
					// text, and the next line parses that text again.
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					// The sup object and its two fields are read before the return code is
					// checked. If any of them is missing, the catch below shows the timeout
					// toast.
					JSONObject jsonSup=jsonAttr.getJSONObject("sup");
					String aliusername=jsonSup.getString("ali_username");
					String aliuseraccount=jsonSup.getString("ali_account");
					if (returnCode == Constants.SUCCESS) {
						Intent intent=new Intent();
						intent.putExtra("totalFee", totalFee);
						intent.putExtra("aliusername", aliusername);
						intent.putExtra("aliuseraccount", aliuseraccount);
						intent.setClass(AccountBindingActivity.this, AccountWithdrawalsActivity.class);
						startActivity(intent);
						// Finishing here means that pressing back on the withdrawals screen skips
						// this form.
						finish();
					} else {
						PublicUtil.showToast(AccountBindingActivity.this,
								R.string.timeout);
					}
				} catch (Exception e) {
					e.printStackTrace();
					PublicUtil.showToast(AccountBindingActivity.this, R.string.timeout);
				}
				break;
			case -1:
				PublicUtil.showToast(AccountBindingActivity.this,
						R.string.timeout);
				break;
			// Only codes 1 and -1 are posted in this class. Any other code still dismisses the
			// dialog and shows the timeout toast.
			default:
				PublicUtil.showToast(AccountBindingActivity.this,
						R.string.timeout);
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
