/*
 * Shows a store user's account page: it loads the store record for the saved store id and displays
 * the header image, the account name formatted by PublicUtil.showPhone, and the push setting, and
 * it offers push toggling, header replacement, cache clearing, password change, an about page and
 * logout. Network callbacks never touch views; they post a Message to mHandler, which does the UI
 * work on the main thread, keyed by what: 1 store data, 3 push update, 2 header submit, -1
 * failure. A new header goes from onActivityResult through cropping to UploadImgTask, whose
 * returned image id goes to submitStoreMessage. The "img" preferences carry the image path between
 * these steps, and storeInfo stays null until the first store response parses.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.MyApplication;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.ForgetpasswordActivity;
import com.galdarix.frozenmallselling.activity.LoginActivity;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.alert.AlertView;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.DataCleanManager;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicRequest;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.util.ValidateHelper;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.view.roundimageview.RoundedImageView;
import com.galdarix.frozenmallselling.vo.StoreInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreUserMessageActivity extends BaseActivity {
	/**
	 * Screen width in pixels, refreshed on each setData call; being static, it is shared by every
	 * instance of this activity.
	 */
	public static int deviceWidth;
	private CustomProgressDialog mSVProgressHUD;
	private ImageButton backbtn;
	private TextView titletv;
	/**
	 * 1 while the activity is paused, 0 otherwise; set in onPause and cleared in onResume and
	 * setData, and no code in this class reads it for anything else.
	 */
	private int pause = 0;
	private RoundedImageView user_img;
	private TextView user_account;
	private RelativeLayout lv_clear, lv_push, lv_changepsd;
	private Button btn_exit;
	private SharedPreferences userSp = null;
	/**
	 * Both ids are read once in onCreate and default to an empty string when missing, in which
	 * case that empty string is sent as-is in the request forms.
	 */
	private String userID = "";
	private String userStoreId = "";
	private ImageView pushchange;
	private StoreInfo storeInfo;
	/**
	 * Static and reassigned in each onCreate; its "imgpath" key holds the image file path that the
	 * camera and crop steps, the upload and handler case 2 all read.
	 */
	private static SharedPreferences imgPreferences;
	private String uploadImgPath = "";
	private RelativeLayout lv_aboutus = null;
	/**
	 * Built on the first tap of the header image and reused afterwards; onKeyDown also checks it
	 * to decide whether Back closes it or the page.
	 */
	private AlertView alertViewImg = null;
	private Context mContext;
	private LayoutInflater myInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_usermessage);

		myInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		mContext = this;
		// One progress dialog serves every request; mHandler dismisses it on each message it
		// receives.
		mSVProgressHUD = new CustomProgressDialog(mContext);

		// Preferences file "user" supplies the logged-in ids; logout later blanks these same keys.
		userSp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
		userID = userSp.getString("userId", "");
		userStoreId = userSp.getString("storeId", "");

		imgPreferences = getSharedPreferences("img", Context.MODE_PRIVATE);
		uploadImgPath = "";
		pause = 0;

		// Runs after the ids are read, because getStoreData sends userStoreId in its form.
		setData();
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

	public void setData() {
		// Views are bound before the store request so the response handler has targets to fill,
		// and listeners are attached last.
		pause = 0;
		deviceWidth = getResources().getDisplayMetrics().widthPixels;
		initView();
		getStoreData();
		initListener();
	}

	/**
	 * 初始化布局
	 */
	public void initView() {
		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		// The shared title bar's left button is reused as the back button; its listener is set
		// here rather than in initListener.
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView) findViewById(R.id.titletv);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(myClickListener);
		titletv.setText(getString(R.string.store_manage_user_message));

		user_img = (RoundedImageView) findViewById(R.id.user_img);
		user_account = (TextView) findViewById(R.id.store_manage_user_account);
		lv_push = (RelativeLayout) findViewById(R.id.lv_push);
		lv_clear = (RelativeLayout) findViewById(R.id.lv_clear);
		lv_changepsd = (RelativeLayout) findViewById(R.id.lv_changepsd);
		lv_aboutus = (RelativeLayout) findViewById(R.id.lv_aboutus);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		pushchange = (ImageView) findViewById(R.id.pushchange);

	}

	public void initData() {

		// Needs a non-null storeInfo; only handler case 1 calls this, after a successful parse.
		ImageLoader.getInstance().displayImage(
				Constants.URL_IMG_GET + storeInfo.getImgHeader(), user_img,
				MyApplication.optionsHeader);
		user_account.setText(PublicUtil.showPhone(storeInfo.getUsername()));

		// A send_message of "1" means push is on; the "1"/"0" tag mirrors that state and is the
		// exact value changePush sends as sendMessage.
		if (storeInfo.getSend_message().equals("1")) {
			pushchange.setTag("1");
			pushchange.setBackgroundResource(R.drawable.push_pressed);
		} else {
			pushchange.setTag("0");
			pushchange.setBackgroundResource(R.drawable.push_default);
		}

	}

	public void getStoreData() {
		mSVProgressHUD.show();
		// Posts the store id; the reply arrives as message 1, or -1 when the call or the body read
		// fails.
		RequestBody formBody = new FormBody.Builder().add("id", userStoreId)
				.build();

		Request request = new Request.Builder().url(Constants.URL_SUPPLIERMANGER)
				.post(formBody).build();

		HttpRestClient.enqueue(request, new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				// Runs on the HTTP client's thread, so it only posts -1 and leaves the toast and
				// dialog dismissal to the handler.
				mHandler.sendEmptyMessage(-1);
				Log.e("devlog", "====返回===失败==");
			}

			@Override
			public void onResponse(Call arg0, Response response) {

				try {
					// The body is read once into a string here; an IOException while reading is
					// treated the same as a network failure.
					String result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 1;
					mHandler.sendMessage(message);
					Log.e("devlog", "====返回=成功===" + result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("devlog", "====返回===失败==");
				}
			}
		});

	}

	public void changePush() {

		Log.e("devlog", "====请求数据======" + Constants.URL_UPDATEUSER
				+ "&id=" + userID + "&sendMessage="
				+ pushchange.getTag().toString());
		mSVProgressHUD.show();
		// Sends the tag that the click handler has already flipped, so the server receives the new
		// state; a non-success reply is answered in case 3 by flipping it back.
		RequestBody formBody = new FormBody.Builder().add("id", userID)
				.add("sendMessage", pushchange.getTag().toString()).build();

		Request request = new Request.Builder()
				.url(Constants.URL_UPDATEUSER).post(formBody)
				.build();

		HttpRestClient.enqueue(request, new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mHandler.sendEmptyMessage(-1);
				Log.e("devlog", "====返回===失败==");
			}

			@Override
			public void onResponse(Call arg0, Response response) {

				try {
					String result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 3;
					mHandler.sendMessage(message);
					Log.e("devlog", "====返回=成功===" + result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("devlog", "====返回===失败==");
				}
			}
		});

	}

	/**
	 * 点击事件
	 */
	View.OnClickListener myClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.leftbtn:
				finish();
				break;
			case R.id.user_img:
				// Hides any open soft keyboard first so it does not sit over the chooser.
				if (getCurrentFocus() != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// The first tap builds the chooser with PublicUtil.showChooseCamera; later taps
				// only show the kept instance again.
				if (null != alertViewImg) {
					alertViewImg.show();
				} else {
					alertViewImg = PublicUtil.showChooseCamera(imgPreferences,
							StoreUserMessageActivity.this);
				}
				break;
			// The row and the icon do the same thing: the switch changes on screen first and the
			// server is told afterwards.
			case R.id.lv_push:
			case R.id.pushchange:
				if (pushchange.getTag() == "1") {
					pushchange.setTag("0");
					pushchange.setBackgroundResource(R.drawable.push_default);
				} else {
					pushchange.setTag("1");
					pushchange.setBackgroundResource(R.drawable.push_pressed);
				}
				changePush();
				break;
			case R.id.lv_changepsd:
				// Ignored until store data has loaded, since the username passed as "phone" comes
				// from storeInfo.
				if (storeInfo != null) {
					Intent passwordIntent = new Intent();
					passwordIntent.putExtra("pagetag", "1");
					passwordIntent.putExtra("phone", storeInfo.getUsername());
					passwordIntent.setClass(StoreUserMessageActivity.this,
							ForgetpasswordActivity.class);
					startActivity(passwordIntent);
				}
				break;
			case R.id.lv_aboutus:
				Intent aboutIntent = new Intent();
				aboutIntent.setClass(StoreUserMessageActivity.this,
						AboutActivity.class);
				startActivity(aboutIntent);
				break;
			case R.id.lv_clear:
				// As used here, the returned list holds the dialog at index 0, the confirm view at
				// 1 and the cancel view at 2.
				final List<Object> clearDialogViews = PublicUtil
						.showTwoButtonDialog(StoreUserMessageActivity.this,
								R.string.clearntitle);
				((View) clearDialogViews.get(1))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								((AlertDialog) clearDialogViews.get(0))
										.cancel();
								// Cleaning runs synchronously on the main thread, so the progress
								// dialog is shown and dismissed around that work within one click.
								mSVProgressHUD.show();
								DataCleanManager
										.cleanInternalCache(StoreUserMessageActivity.this);
								DataCleanManager
										.cleanApplicationData(StoreUserMessageActivity.this);
								mSVProgressHUD.dismiss();
								PublicUtil.showToast(mContext,
										R.string.clean_cache_success);
							}
						});

				((View) clearDialogViews.get(2))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								((AlertDialog) clearDialogViews.get(0))
										.cancel();
							}
						});
				break;
			case R.id.btn_exit:
				final List<Object> exitDialogViews = PublicUtil
						.showTwoButtonDialog(StoreUserMessageActivity.this,
								R.string.account_eixt);
				((View) exitDialogViews.get(1))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								((AlertDialog) exitDialogViews.get(0)).cancel();

								// Blanks five keys in the "user" preferences; commit writes them
								// synchronously, so they are stored before LoginActivity starts.
								// Other keys in that file are left untouched.
								SharedPreferences.Editor editor = userSp.edit();
								editor.putString("userId", "");
								editor.putString("storeStatus", "");
								editor.putString("storeType", "");
								editor.putString("storeId", "");
								editor.putString("storeAddress", "");
								editor.commit();

								Intent loginIntent = new Intent();
								loginIntent.setClass(
										StoreUserMessageActivity.this,
										LoginActivity.class);
								startActivity(loginIntent);
								finish();
							}
						});

				((View) exitDialogViews.get(2))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								((AlertDialog) exitDialogViews.get(0))
										.cancel();
							}
						});
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the
	 * activity, the main thread, which makes view updates here legal.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Dismissing first means every reply closes the progress dialog, whether it succeeds
			// or fails.
			mSVProgressHUD.dismiss();
			switch (msg.what) {
			case -1:
				PublicUtil.showToast(mContext, R.string.timeout);
				break;
			case 1:
				try {
					// A fresh StoreInfo replaces the old one before parsing, so values from an
					// earlier load do not carry over into a partial parse.
					storeInfo = new StoreInfo();
					JSONObject json = new JSONObject(msg.obj.toString());
					// Expected shape: a top-level object whose ATTRIBUTES entry is itself JSON
					// text holding RETURNCODE and, on SUCCESS, the BASE, USER and LIST entries.
					String respAttributes = json
							.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					// A non-success code shows nothing and leaves the views as they were; only a
					// thrown parse error gets the timeout toast.
					if (returnCode == Constants.SUCCESS) {
						String respObj = jsonAttr.getString(Constants.BASE);
						String respUser = jsonAttr.getString(Constants.USER);
						String respDiscount = jsonAttr.getString(Constants.LIST);
						JSONObject jsonObj = new JSONObject(respObj);
						JSONObject jsonUser = new JSONObject(respUser);
						JSONArray jsonDiscount = new JSONArray(respDiscount);

						storeInfo.jsonStoreMessage(jsonObj);
						storeInfo.jsonStoreDiscount(jsonDiscount);
						storeInfo.jsonUserMessage(jsonUser);
						initData();
					}
				} catch (Exception e) {
					e.printStackTrace();
					PublicUtil.showToast(mContext, R.string.timeout);
				}
				break;
			case 2:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json
							.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (returnCode == Constants.SUCCESS) {
						PublicUtil.showToast(mContext,
								R.string.edit_message_success);
						// On success the local cropped file named in preferences is shown, rather
						// than the image being reloaded from the server.
						PublicUtil.showPicOnImgView(user_img,
								imgPreferences.getString("imgpath", ""));
						
					} else {
						PublicUtil.showToast(mContext,
								R.string.edit_message_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json
							.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
					// Success keeps the state the click already set; a failure code restores the
					// previous state and shows a toast. A parse exception changes nothing.
					if (returnCode == Constants.SUCCESS) {
					} else {
						PublicUtil.showToast(mContext,
								R.string.push_change_fail);
						if (pushchange.getTag() == "1") {
							pushchange.setTag("0");
							pushchange
									.setBackgroundResource(R.drawable.push_default);
						} else {
							pushchange.setTag("1");
							pushchange
									.setBackgroundResource(R.drawable.push_pressed);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 12:
				try {
					Log.e("devlog", msg.obj.toString() + "==suce====="
							+ msg.obj.toString());
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json
							.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int respCode = jsonAttr.getInt(Constants.RETURNCODE);
					// Same reply shape as the upload result: on success the image id is forwarded
					// to submitStoreMessage.
					if (respCode == Constants.SUCCESS) {
						String imgId = jsonAttr.getString(Constants.IMGID);
						submitStoreMessage(imgId);
					} else {
						PublicUtil.showToast(mContext, R.string.upload_img_fail);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	public void initListener() {
		// The back button is missing here because initView already gave it the listener.
		user_img.setOnClickListener(myClickListener);
		lv_clear.setOnClickListener(myClickListener);
		btn_exit.setOnClickListener(myClickListener);
		lv_changepsd.setOnClickListener(myClickListener);
		lv_aboutus.setOnClickListener(myClickListener);
		pushchange.setOnClickListener(myClickListener);
		lv_push.setOnClickListener(myClickListener);
	}

	/** 异步线程， 上传图片 */
	private class UploadImgTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {

			// Runs off the main thread; arg0[0] is the cropped image path passed to execute.
			String result = PublicRequest.uploadImg(arg0[0]);
			Log.e("devlog", result + "==suce=1====" + result);
			return result;
		}

		/**
		 * Runs on the main thread. On success the progress dialog stays open because
		 * submitStoreMessage follows; every failure branch dismisses it.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				Log.e("devlog", result + "==suce==2===" + result);
				JSONObject json = new JSONObject(result);
				String respAttributes = json.getString(Constants.ATTRIBUTES);
				JSONObject jsonAttr = new JSONObject(respAttributes);
				int respCode = jsonAttr.getInt(Constants.RETURNCODE);
				if (respCode == Constants.SUCCESS) {
					
					String imgId = jsonAttr.getString(Constants.IMGID);
					Log.e("devlog", "==imgId=====" + Constants.URL_IMG_GET
							+ imgId);
					submitStoreMessage(imgId);
					
				} else {
					PublicUtil.showToast(mContext, R.string.upload_img_fail);
					mSVProgressHUD.dismiss();
				}

			} catch (Exception e) {
				e.printStackTrace();
				PublicUtil.showToast(mContext, R.string.upload_img_fail);
				mSVProgressHUD.dismiss();
			}
		}
	}

	/**
	 * Copies the current "imgpath" preference into uploadImgPath and does nothing else.
	 */
	public void judgeStoreMessage() {

		uploadImgPath = imgPreferences.getString("imgpath", "");
	}

	public void submitStoreMessage(String imgHeader) {

		// Links the new header image id to the store via createUser and id; the reply comes back
		// as message 2, and any failure as -1.
		RequestBody formBody = new FormBody.Builder()
				.add("createUser", userID).add("id", userStoreId)
				.add("imgHeader", imgHeader).build();

		Log.e("devlog", "==========" + Constants.URL_APPUPDATE
				+ "&createUser=" + userID + "&id=" + userStoreId + "&phone="
				+ "&imgHeader=" + imgHeader);
		Request request = new Request.Builder()
				.url(Constants.URL_APPUPDATE).post(formBody).build();

		HttpRestClient.enqueue(request, new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mHandler.sendEmptyMessage(-1);
				Log.e("devlog", "====返回===失败==" + userStoreId);
			}

			@Override
			public void onResponse(Call arg0, Response response) {

				try {
					String result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 2;
					mHandler.sendMessage(message);
					Log.e("devlog", "====返回=成功===" + result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("devlog", "====返回===失败==");
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled pick, capture or crop does nothing further.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PublicUtil.REQUEST_CODE_PICK:
				// A picked gallery image is cropped straight from its content Uri, with 5 and 5
				// passed as the crop arguments.
				PublicUtil.startActionCrop(StoreUserMessageActivity.this,
						data.getData(), 5, 5, imgPreferences);
				break;
			case PublicUtil.REQUEST_CODE_CAMERA:
				Log.e("devlog",
						"==11111="
								+ imgPreferences.getString("imgpath", ""));
				// The camera wrote to the path saved under "imgpath" beforehand, so the crop
				// starts from that file.
				PublicUtil.startActionCrop(
						StoreUserMessageActivity.this,
						Uri.fromFile(new File(imgPreferences.getString(
								"imgpath", ""))), 5, 5, imgPreferences);
				break;
			case PublicUtil.REQUEST_CODE_CROP:
				// The crop step leaves its output path in the preferences; an empty path skips the
				// upload.
				String uploadImgPath2 = imgPreferences.getString("imgpath", "");
				if (!ValidateHelper.isEmpty(uploadImgPath2)) {
					uploadImgPath = uploadImgPath2;
					// The dialog shown here is closed by a failed upload, or by the handler when the
					// submit call answers with message 2 or -1.
					mSVProgressHUD.show();
					new UploadImgTask().execute(uploadImgPath);
				}
				break;
			}
		}
	}

	/** 按返回键：选择框显示时先关闭选择框，否则关闭页面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// A repeat count of 0 reacts only to the first Back event, so holding the key does not
		// close the chooser and then the page.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (alertViewImg != null && alertViewImg.isShowing()) {
				alertViewImg.dismiss();
			} else {
				finish();
			}
			// Back is always consumed here, so the base class never handles it.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
