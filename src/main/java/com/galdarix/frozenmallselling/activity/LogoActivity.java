/*
 * Runs the startup screen. It registers for push messages and keeps the registration id in the
 * "user" preferences as device_token for LoginActivity to send. With a network it asks the server
 * for the current version; without one it goes straight to LoginActivity. mHandler receives the
 * reply. If the server reports success and the version differs from the installed versionName, it
 * offers an update driven by SkywareUpdate, with progress and retry dialogs. Otherwise, and on any
 * failure, it opens DistributorActivity when a userId is stored, else LoginActivity.
 */
package com.galdarix.frozenmallselling.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.activity.distributor.DistributorActivity;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.MyDialog;
import com.galdarix.frozenmallselling.util.MyProgressDialog;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.util.SkywareUpdate;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class LogoActivity extends BaseActivity {

	private Context mContext;
	private SharedPreferences userSp = null;
	/**
	 * Read once in onCreate from the session LoginActivity writes; empty means no logged-in user
	 * and routes to LoginActivity.
	 */
	private String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(  
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 
		setContentView(R.layout.activity_logo);
		mContext = LogoActivity.this;
		userSp = mContext.getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		userId = userSp.getString("userId", "");
		
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// 注册推送服务
		PushAgent.getInstance(this).onAppStart();
		// The registration callback may arrive later and asynchronously, so the token is also
		// written below when an id is already cached.
		mPushAgent.enable(new IUmengRegisterCallback() {

		@Override
		public void onRegistered(String registrationId) {
			Log.e("device_tokensssssss", registrationId + "====");
			
			SharedPreferences.Editor editor = userSp.edit();
			editor.putString("device_token", registrationId);
			editor.commit();

		}});
		// Stores a cached id immediately, so LoginActivity can send a token even if onRegistered
		// has not fired yet in this launch.
		if(mPushAgent.getRegistrationId()!=null&&!mPushAgent.getRegistrationId().equals("")){
			Log.e("device_tokensssssss", mPushAgent.getRegistrationId() + "==获取后==");
			SharedPreferences.Editor editor = userSp.edit();
			editor.putString("device_token", mPushAgent.getRegistrationId());
			editor.commit();
			}
		// With no network the version check is skipped and LoginActivity opens even when a userId
		// is stored.
		if (PublicUtil.NetWorkStatus(this)) {
			updataVersion();
		} else {
			Intent intent = new Intent();
			intent.setClass(LogoActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 检查版本更新
	 */
	private void updataVersion() {
		// Only the client_id query value is appended to the base version URL.
		String urlString = Constants.URL_UPDATA_VERSION + "&client_id=" + "supplier";
		Request request = new Request.Builder().url(urlString).build();
		Log.e("devlog", "===="+urlString);
		HttpRestClient.enqueue(request, new okhttp3.Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				// A failure becomes -1, which routes by userId with no update prompt.
				mHandler.sendEmptyMessage(-1);
				Log.e("devlog", "===="+"返回===失败==");
			}

			@Override
			public void onResponse(Call arg0, Response response){
				try {
					String result = response.body().string();
			        Message message=new Message();
			        message.obj = result;
			        message.what=1;
			        mHandler.sendMessage(message);
			        Log.e("version", "===="+"返回=成功===" + result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("version", "===="+"返回===失败==");
				}
				
			}
		});

	}


	/**
	 * 消息回调
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:
				// Empty userId goes to LoginActivity, any other value to DistributorActivity.
				startActivity(new Intent(LogoActivity.this, userId.equals("") ? LoginActivity.class : DistributorActivity.class));
				finish();
				break;
			case 1:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());

					// getString throws if success, version or url is missing, which lands in the
					// catch below. A boolean true reads back as the string "true".
					String respCode= json.getString("success");
					String version = json.getString("version");
					String dowmloadUrl = json.getString("url");
					//系统处理成功
					if(respCode.equals("true")){
						//检查更新
						if (!version.equals(getVersionName())) {
							
							// Shared by the update and retry dialogs, so a retry downloads from
							// the same url.
							final SkywareUpdate skywareUpdate = new SkywareUpdate(LogoActivity.this,dowmloadUrl);
								
							//下载提示
							MyProgressDialog.Builder downloadBuilder = new MyProgressDialog.Builder(LogoActivity.this);
							downloadBuilder.setMessage("正在下载");
							final MyProgressDialog downloadDialog = downloadBuilder.create();
							
							//检查提示
							MyDialog.Builder updateDialogBulder = new MyDialog.Builder(LogoActivity.this);
							updateDialogBulder.setMessage("检测到有新的版本升级!")
								.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
									// Resets the progress dialog to 0 of 100 before each download
									// attempt, including retries.
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
										downloadDialog.show();
										downloadDialog.setMax(100);
										downloadDialog.setProgress(0);
										downloadDialog.refresh();
										skywareUpdate.download();
									}
								});
							MyDialog updateDialog = updateDialogBulder.create();
							
							//错误提示
							MyDialog.Builder updateErrorDialogBulder = new MyDialog.Builder(LogoActivity.this);
							updateErrorDialogBulder.setMessage("软件更新失败")
								.setPositiveButton("重试", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
										downloadDialog.show();
										downloadDialog.setMax(100);
										downloadDialog.setProgress(0);
										downloadDialog.refresh();
										skywareUpdate.download();
									}
								});
							final MyDialog updateErrorDialog = updateErrorDialogBulder.create();
							
							// This branch never navigates; the download callbacks below only
							// update the dialogs.
							updateDialog.show();
							
							// Set before any download can start, because download is called only
							// from a dialog button.
							skywareUpdate.setCallback(new SkywareUpdate.Callback() {
									
								@Override
								public void onCheck(boolean isNewVersion, String updateContent, String checksumSHA256) {
									
								}

								@Override
								public void onError() {
									downloadDialog.dismiss();
									updateErrorDialog.show();
								}
								
								@Override
								public void onDownload(int percent) {
									// percent is shown against the maximum of 100 set before the
									// download.
									downloadDialog.setProgress(percent);
									downloadDialog.refresh();
								}
								
								@Override
								public void onFinish() {
									downloadDialog.dismiss();
								}
								
							});
						} else {
						    	if(userId != null && !userId.equals("")){
									Intent intent = new Intent();
									intent.setClass(LogoActivity.this, DistributorActivity.class);
									startActivity(intent);
									finish();
								}else{
						    
									Intent intent = new Intent();
									intent.setClass(LogoActivity.this, LoginActivity.class);
									startActivity(intent);
									finish();
								}
						}
					}else{
						if(userId != null && !userId.equals("")){
							Intent intent = new Intent();
							intent.setClass(LogoActivity.this, DistributorActivity.class);
							startActivity(intent);
							finish();
						}else{
				    
							Intent intent = new Intent();
							intent.setClass(LogoActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// Parse errors are re-posted as -1, so they route exactly like a network
					// failure.
					mHandler.sendEmptyMessage(-1);
				}
				break;
			}
		};
	};
	/**
	 * 获取app的版本名
	 */
	public String getVersionName() {
		// 获取packagemanager的实例
		String errorStr = "";
		try {
			PackageManager packageManager = getPackageManager();
			// getPackageName()是当前应用的包名
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			return packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returned only when the package lookup throws.
		return errorStr;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes this screen, but still returns the superclass result, so default back handling
		// also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
