/*
 * Runs a store account-verification form. On creation it fetches a partner (manufacturer) list and
 * fills the pickers. On submit it checks the fields, uploads the chosen licence image, then posts
 * the whole form. Control moves from the partner-list callback into mHandler (what 1), from the
 * submit confirmation into UploadImgTask, whose success sets uploadImgId and calls uploadData, and
 * from that callback back into mHandler (what 2). The image path is read from the "imgpath" key of
 * the "img" preferences, which are handed to the camera and crop helpers. The "user" preferences
 * supply storeStatus, userId and storeId, and take the saved store's fields after a successful
 * save.
 */
package com.galdarix.frozenmallselling.activity;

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
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.activity.distributor.DistributorActivity;
import com.galdarix.frozenmallselling.alert.AlertView;
import com.galdarix.frozenmallselling.alert.OnItemClickListener;
import com.galdarix.frozenmallselling.map.MapLocationActivity;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicRequest;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.util.ValidateHelper;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.AddressInfo;
import com.galdarix.frozenmallselling.vo.ManufacturerInfo;

import java.io.File;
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

/**
 * 账号审核
 *
 */
public class AccountAuditActivity extends BaseActivity implements View.OnClickListener{

	private Context mContext;

	private ImageButton backbtn;
	private TextView titletv, submitbtn;

	private RelativeLayout account_audit_area_lv;
	private RelativeLayout account_audit_upload_lv, account_audit_choosemanufacturer_lv,
			account_audit_chooseauthentication_lv;
	private ImageView account_audit_upload, account_audit_upload_img, img_show,account_audit_area_biao;
	private LinearLayout img_show_lv;
	
	private TextView account_audit_choosemanufacturer_tv, account_audit_chooseauthentication_tv, account_audit_area;
	private EditText account_audit_name, account_audit_user, account_audit_phone, account_audit_tel, 
			account_audit_fax, account_audit_emaill;

	/**
	 * Static so the inflater fetched in onCreate can be reused when the manufacturer dialog
	 * inflates one CheckBox per partner.
	 */
	public static LayoutInflater myInflater;
	public LinearLayout.LayoutParams relalpCheckbuttonlv;
	/**
	 * Screen width in pixels, used only to size the manufacturer checkbox rows at
	 * deviceWidth*3/28; for example, 1080 px gives 3240/28 = 115 px with integer division.
	 */
	public static int deviceWidth;

	private CustomProgressDialog mSVProgressHUD;

	/**
	 * Used as both the request code and the expected result code for the map picker, so
	 * onActivityResult tests both against this value.
	 */
	public static int MAPSEARCH = 100;
	public static String MAPSEARCH_CONTENT = "mapsearch_content";

	private SharedPreferences userSp = null;
	private AlertView alertViewAuthentication = null, alertViewImg = null;

	/**
	 * Snapshots of the form fields, taken in submitData and read later by uploadData once the
	 * image upload finishes.
	 */
	private String account_audit_nameString="", account_audit_userString="", 
			account_audit_areaString = "", account_audit_phoneString = "",
			account_audit_telString = "", account_audit_faxString = "", account_audit_emaillString = "";
	/**
	 * Only one authentication type is offered, and initListener shows it as the default choice.
	 */
	private String authentication[] = { "营业执照认证" };

	private String uploadImgPath = "";
	private static SharedPreferences imgPreferences;
	/**
	 * Server id of the uploaded licence image, set by UploadImgTask just before it calls
	 * uploadData.
	 */
	private String uploadImgId = "";
	
	private String account_audit_choosemanufacturerString="", account_audit_chooseauthenticationString="";
	/**
	 * Grows by one entry per partner each time a list reply is handled.
	 */
	private List<ManufacturerInfo> list = new ArrayList<ManufacturerInfo>();
	/**
	 * Parallel arrays in which index i holds a partner's display name and its id. They stay empty
	 * until the partner list arrives, so the manufacturer dialog shows no checkboxes before that.
	 */
	private String manufacturerArray[] = {},manufacturerIDArray[] = {};
	/**
	 * Read once in onCreate. uploadData uses it to decide whether the save carries the existing
	 * store id.
	 */
	private String storeStatus = "";
	/**
	 * Stays null until the map picker returns a result. uploadData reads region codes and names
	 * from it.
	 */
	private AddressInfo address = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_audit);
		// The dialog and both preference stores must exist before setData, because initData shows
		// the progress dialog at once.
		mContext = this;
		mSVProgressHUD = new CustomProgressDialog(mContext);
		imgPreferences = getSharedPreferences("img", Context.MODE_PRIVATE);
		userSp=mContext.getSharedPreferences("user", Context.MODE_PRIVATE); 
		storeStatus=userSp.getString("storeStatus", "");
		myInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		deviceWidth = this.getResources().getDisplayMetrics().widthPixels;
		setData();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Views must be bound before initData, whose handler writes the default manufacturer into a
	 * bound TextView, and before initListener attaches click handlers.
	 */
	public void setData(){
		initView();
		initData();
		initListener();
	}
	private void initView() {
		submitbtn = (TextView) findViewById(R.id.righttv);
		submitbtn.setText(getString(R.string.submit));
		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView) findViewById(R.id.titletv);
		submitbtn.setVisibility(View.VISIBLE);
		backbtn.setVisibility(View.VISIBLE);
		titletv.setText(R.string.account_audit);

		account_audit_area_lv=(RelativeLayout) findViewById(R.id.account_audit_area_lv);
		account_audit_upload = (ImageView) findViewById(R.id.account_audit_upload);
		account_audit_upload_img = (ImageView) findViewById(R.id.account_audit_upload_img);
		
		account_audit_name = (EditText) findViewById(R.id.account_audit_name);
		account_audit_user = (EditText) findViewById(R.id.account_audit_user);
		account_audit_area = (TextView) findViewById(R.id.account_audit_area);
		account_audit_phone = (EditText) findViewById(R.id.account_audit_phone);
		account_audit_tel = (EditText) findViewById(R.id.account_audit_tel);
		account_audit_fax = (EditText) findViewById(R.id.account_audit_fax);
		account_audit_emaill = (EditText) findViewById(R.id.account_audit_emaill);
		account_audit_area_biao=(ImageView) findViewById(R.id.account_audit_area_biao);
		account_audit_upload_lv = (RelativeLayout) findViewById(R.id.account_audit_upload_lv);
		account_audit_choosemanufacturer_lv = (RelativeLayout) findViewById(R.id.account_audit_choosemanufacturer_lv);
		account_audit_chooseauthentication_lv = (RelativeLayout) findViewById(R.id.account_audit_chooseauthentication_lv);
		
		account_audit_choosemanufacturer_tv = (TextView) findViewById(R.id.account_audit_choosemanufacturer_tv);
		account_audit_chooseauthentication_tv = (TextView) findViewById(R.id.account_audit_chooseauthentication_tv);
		img_show_lv = (LinearLayout) findViewById(R.id.img_show_lv);
		img_show = (ImageView) findViewById(R.id.img_show);
		
	}

	/**
	 * The progress dialog shown here is dismissed by mHandler, which dismisses it for every
	 * message, success or failure.
	 */
	public void initData() {
		mSVProgressHUD.show();
		Request request = new Request.Builder().url(Constants.URL_PARTNERDATA).build();
		HttpRestClient.enqueue(request, new okhttp3.Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mHandler.sendEmptyMessage(-1);
				Log.e("appdebug", "====返回===失败==");
			}

			@Override
			public void onResponse(Call arg0, Response response) {
				// OkHttp calls this off the main thread, so the body is handed to mHandler as
				// message 1 and parsed and shown there instead of touching views here.
				try {
					String result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 1;
					mHandler.sendMessage(message);
					Log.e("appdebug", "====返回=成功===" + result);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("appdebug", "====返回===失败==");
				}
			}
		});
	}

	private void initListener() {
		backbtn.setOnClickListener(this);
		submitbtn.setOnClickListener(this);
		account_audit_area_biao.setOnClickListener(this);
		account_audit_upload.setOnClickListener(this);
		account_audit_upload_lv.setOnClickListener(this);
		account_audit_choosemanufacturer_lv.setOnClickListener(this);
		account_audit_chooseauthentication_lv.setOnClickListener(this);
		account_audit_chooseauthentication_tv.setText(authentication[0]);
		img_show_lv.setOnClickListener(this);
		img_show.setOnClickListener(this);
		account_audit_upload_img.setOnClickListener(this);
		account_audit_area_lv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The area row and its icon both open the map picker. The chosen address comes back
		// through onActivityResult under MAPSEARCH.
		case R.id.account_audit_area_lv:
		case R.id.account_audit_area_biao:{
			Intent intent = new Intent();
			intent.setClass(this, MapLocationActivity.class);
			startActivityForResult(intent, MAPSEARCH);
			break;
		}
		case R.id.account_audit_chooseauthentication_lv:
			// The chooser is built once on first tap and reused afterwards. onKeyDown also checks
			// this field to close it.
			if (alertViewAuthentication != null) {
				alertViewAuthentication.show();
			} else {
				alertViewAuthentication = new AlertView(null, null, null, null, authentication, mContext, AlertView.Style.Alert,
						new OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {
								
								account_audit_chooseauthentication_tv.setText(authentication[position]);
								Log.e("appdebug", "===" + position);
							}
						}).setCancelable(true);
				alertViewAuthentication.show();
			}
			break;
		case R.id.account_audit_upload_lv:
		case R.id.account_audit_upload:
			if (alertViewImg != null) {
				alertViewImg.show();
			} else {
				// The chooser built on first tap is kept so later taps and the back key can reach
				// it.
				alertViewImg = PublicUtil.showChooseCamera(imgPreferences, AccountAuditActivity.this);
			}
			break;
		case R.id.account_audit_upload_img:
			// The full-size preview opens only when it is hidden and an image path is already
			// stored.
			if (img_show_lv.getVisibility()==View.GONE && !imgPreferences.getString("imgpath", "").equals("")) {
				img_show_lv.setVisibility(View.VISIBLE);
				PublicUtil.showPicOnImgView(img_show, imgPreferences.getString("imgpath", ""));
			}
			break;
			case R.id.account_audit_choosemanufacturer_lv:
				// A new dialog is built on every tap, so checkbox state is rebuilt from the
				// TextView's tag rather than kept between openings.
				final AlertDialog dialogPop = new AlertDialog.Builder(mContext).create();
				dialogPop.show();
				Window windowPop = dialogPop.getWindow();
				// The layout is set on the window after show(), because the dialog's window
				// content is put in place when it is shown.
				windowPop.setContentView(R.layout.dialog_choose_manufacturer);
				final LinearLayout manufacturer_list = (LinearLayout)windowPop.findViewById(R.id.manufacturer_list);
				Button dialog_cancle=(Button) windowPop.findViewById(R.id.dialog_cancle);
				Button dialog_sure=(Button) windowPop.findViewById(R.id.dialog_sure);
				relalpCheckbuttonlv=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, deviceWidth*3/28);
				String selectIdStrings[]=null;
				// The tag holds comma-separated ids. For example, "7,9," splits to ["7","9"]
				// because Java drops trailing empty strings, and the single id set by mHandler
				// splits to one element.
				if (null!=account_audit_choosemanufacturer_tv.getTag() && !account_audit_choosemanufacturer_tv.getTag().equals("")) {
					selectIdStrings=account_audit_choosemanufacturer_tv.getTag().toString().split(",");
				}
				// Checkbox i is added in the same order as index i of both arrays. The confirm
				// handler relies on that order to map checked children back to names and ids.
				for (int i = 0; i < manufacturerArray.length; i++) {
					CheckBox manufacturer_cb = (CheckBox) myInflater.inflate(R.layout.choose_manufacturer_item, null);
					manufacturer_cb.setLayoutParams(relalpCheckbuttonlv);
					manufacturer_cb.setText(manufacturerArray[i]);
					manufacturer_list.addView(manufacturer_cb);
					
					if (null!=selectIdStrings) {
						for (int j = 0; j < selectIdStrings.length; j++) {
							if (manufacturerIDArray[i].equals(selectIdStrings[j])) {
								manufacturer_cb.setChecked(true);					
							}
						}
					}
					
				}
				dialog_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogPop.cancel();
					}
				});
				dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogPop.cancel();

						// Names and ids are joined with a trailing comma each. For example,
						// checking the first and third of A, B, C gives text "A,C," and tag
						// "id1,id3,". Checking none leaves both empty.
						String choosemanufacturerString="", choosemanufacturerId="";
						for (int i = 0; i < manufacturer_list.getChildCount(); i++) {
							CheckBox manufacturer_cb = (CheckBox) manufacturer_list.getChildAt(i);
							if (manufacturer_cb.isChecked()) {
								choosemanufacturerString+=manufacturerArray[i]+",";
								choosemanufacturerId+=manufacturerIDArray[i]+",";
							}
						}
						account_audit_choosemanufacturer_tv.setText(choosemanufacturerString);
						account_audit_choosemanufacturer_tv.setTag(choosemanufacturerId);
					}
				});
				break;
			case R.id.img_show_lv:
			case R.id.img_show:
				img_show_lv.setVisibility(View.GONE);
				break;
			case R.id.leftbtn:
				finish();
				break;
			case R.id.righttv:
				submitData();
				break;
			default:
				break;
		}
	}

	
	/**
	 * The fields are copied first so that uploadData, which runs after the image upload, sends the
	 * values seen at this moment.
	 */
	public void submitData(){
		account_audit_nameString=account_audit_name.getText().toString().trim();
		account_audit_userString=account_audit_user.getText().toString().trim();
		account_audit_areaString=account_audit_area.getText().toString().trim();
		account_audit_phoneString=account_audit_phone.getText().toString().trim();
		account_audit_telString=account_audit_tel.getText().toString().trim();
		account_audit_faxString=account_audit_fax.getText().toString().trim();
		account_audit_emaillString=account_audit_emaill.getText().toString().trim();
		uploadImgPath=imgPreferences.getString("imgpath", "");
		account_audit_choosemanufacturerString=account_audit_choosemanufacturer_tv.getText().toString().trim();
		account_audit_chooseauthenticationString=account_audit_chooseauthentication_tv.getText().toString().trim();
		
		PublicUtil.hideSoftInput(this);
		// The checks run in order and only the first failure shows a toast. Tel, fax and email are
		// not required, and the phone must be non-empty and then pass the mobile-number check.
		if (ValidateHelper.isEmpty(account_audit_nameString)) {
			PublicUtil.showToast(mContext, R.string.account_audit_prompt1);
		} else if (ValidateHelper.isEmpty(account_audit_userString)) {
			PublicUtil.showToast(mContext, R.string.account_audit_prompt2);
		} else if (ValidateHelper.isEmpty(account_audit_areaString)) {
			PublicUtil.showToast(mContext, R.string.account_audit_prompt3);
		} else if (ValidateHelper.isEmpty(account_audit_phoneString)) {
			PublicUtil.showToast(mContext, R.string.account_audit_prompt4);
		} else if (!ValidateHelper.isMobileNum(account_audit_phoneString)) {
			PublicUtil.showToast(mContext, R.string.login_prompt3);
		}else if (ValidateHelper.isEmpty(uploadImgPath)) {
			PublicUtil.showToast(mContext, R.string.account_audit_prompt5);
		} else {
			// As the casts below show, the returned list holds the dialog at index 0, the confirm
			// view at index 1 and the cancel view at index 2.
			final List<Object> list = PublicUtil.showAccountButtonDialog(AccountAuditActivity.this,
					mContext.getResources().getString(R.string.account_audit_submit_dialog, account_audit_areaString));
			((View) list.get(1)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((AlertDialog) list.get(0)).cancel();
					mSVProgressHUD.show();
					// The progress dialog stays up through both the image upload and the form
					// save. It is dismissed by UploadImgTask on failure or by mHandler once the
					// save reply arrives.
					new UploadImgTask().execute(uploadImgPath);
				}
			});
			((View) list.get(2)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((AlertDialog) list.get(0)).cancel();
				}
			});
		}
	}
	/**
	 * Created during activity construction, so it handles messages on the main thread. Here -1
	 * means a network or read failure, 1 a partner-list body and 2 a save-reply body.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mSVProgressHUD.dismiss();
			switch (msg.what) {
			// request failed
			case -1:
				PublicUtil.showToast(mContext, R.string.timeout);
				break;
			// manufacturer list loaded
			case 1:
				try {
					// The reply carries a JSON string under ATTRIBUTES, which is parsed a second
					// time to reach the return code and payload.
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int respCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (respCode == Constants.SUCCESS) {
						JSONArray array = jsonAttr.getJSONArray("list");
						// An empty list leaves the earlier arrays and the form untouched.
						if (array.length() > 0) {
							manufacturerArray=new String[array.length()];
							manufacturerIDArray=new String[array.length()];
							ManufacturerInfo manufacturerInfo;
							for (int i = 0; i < array.length(); i++) {
								manufacturerInfo = new ManufacturerInfo();
								manufacturerInfo.jsonDecoder(array.getJSONObject(i));
								manufacturerArray[i]=manufacturerInfo.getPartner_name();
								manufacturerIDArray[i]=manufacturerInfo.getId();
								list.add(manufacturerInfo);
								// The first partner is preselected, and its id alone becomes the
								// tag the manufacturer dialog uses to pre-check boxes.
								if (i==0) {
									account_audit_choosemanufacturer_tv.setText(manufacturerArray[0]);
									account_audit_choosemanufacturer_tv.setTag(manufacturerIDArray[0]);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					PublicUtil.showToast(mContext, R.string.timeout);
				}
				break;
			// store data saved
			case 2:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					String respAttributes = json.getString(Constants.ATTRIBUTES);
					JSONObject jsonAttr = new JSONObject(respAttributes);
					int respCode = jsonAttr.getInt(Constants.RETURNCODE);
					if (respCode == Constants.SUCCESS) {
						PublicUtil.showToast(mContext, R.string.submit_success);
						String obj = jsonAttr.getString(Constants.OBJ);
						JSONObject jsonObj = new JSONObject(obj);
						// Storing the new status, type, id and address lets later screens and
						// later runs of this form (through storeStatus) see the saved store.
						SharedPreferences.Editor editor = userSp.edit();
						editor.putString("userId", jsonObj.getString("createUser"));
						editor.putString("storeStatus", jsonObj.getString("status"));
						editor.putString("storeType", jsonObj.getString("type"));
						editor.putString("storeId", jsonObj.getString("id"));
						editor.putString("storeAddress", jsonObj.getString("address"));
						editor.commit();
						// The delay keeps the success toast on screen before switching to
						// DistributorActivity. Finishing here keeps this form off the back stack.
						Handler h = new Handler();
						h.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent();
								intent.setClass(AccountAuditActivity.this, DistributorActivity.class);
								startActivity(intent);
								AccountAuditActivity.this.finish();
							}
						}, PublicUtil.stayTime);
						Log.e("appdebug", "==id=====" + jsonObj.getString("id"));
					}else {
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
		}
	};

	/**
	 * The two branches send the same fields except "id". With status AUDIT_NOT_PASSED the stored
	 * storeId is sent, and any other status sends none. Both send type "1" and status "1", use the
	 * contact name for both userName and legal, and send the chosen partner names (not ids) as
	 * partner.
	 */
	public void uploadData(){
		RequestBody formBody=null;
		if (storeStatus.equals(Constants.STORE_STATUS_AUDIT_NOT_PASSED)) {
			formBody = new FormBody.Builder().add("name", account_audit_nameString).add("userName", account_audit_userString)
					.add("legal", account_audit_userString).add("address", account_audit_areaString).add("phone", account_audit_phoneString)
					.add("tel", account_audit_telString).add("fax", account_audit_faxString).add("mail", account_audit_emaillString)
					.add("authentication", account_audit_chooseauthenticationString).add("createUser", userSp.getString("userId", ""))
					.add("id", userSp.getString("storeId", "")).add("type", "1").add("status", "1").add("authenticationImg", uploadImgId)
					.add("partner", account_audit_choosemanufacturerString)
					.add("provCode", address.getProvinceCode())
					.add("provName", address.getProvinceName())
					.add("cityCode", address.getCityCode())
					.add("cityName", address.getCityName())
					.add("disCode", address.getAdCode())
					.add("disName", address.getAdName())
					.build(); }else {
						formBody = new FormBody.Builder().add("name", account_audit_nameString).add("userName", account_audit_userString)
								.add("legal", account_audit_userString).add("address", account_audit_areaString).add("phone", account_audit_phoneString)
								.add("tel", account_audit_telString).add("fax", account_audit_faxString).add("mail", account_audit_emaillString)
								.add("authentication", account_audit_chooseauthenticationString).add("createUser", userSp.getString("userId", ""))
								.add("type", "1").add("status", "1").add("authenticationImg", uploadImgId)
								.add("partner", account_audit_choosemanufacturerString)
								.add("provCode", address.getProvinceCode())
								.add("provName", address.getProvinceName())
								.add("cityCode", address.getCityCode())
								.add("cityName", address.getCityName())
								.add("disCode", address.getAdCode())
								.add("disName", address.getAdName())
								.build();
					}


		// The reply is routed to mHandler as message 2, or as -1 on failure.
		Request request = new Request.Builder().url(Constants.URL_USER_SAVE).post(formBody).build();
		HttpRestClient.enqueue(request, new okhttp3.Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mHandler.sendEmptyMessage(-1);
				Log.e("appdebug", "====返回===失败==");
			}

			@Override
			public void onResponse(Call arg0, Response response) {
				try {
					String result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 2;
					mHandler.sendMessage(message);
					Log.e("appdebug",
							Constants.URL_USER_SAVE + "&createUser=" + userSp.getString("userId", "")
									+ "&status=1&type=1" + "==tishi yonghxinxi ==返回=成功===" + result + "===" + userSp.getString("userId", ""));
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("appdebug", "====返回===失败==");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Map results must match MAPSEARCH as both request and result code. The image cases below are
	 * tested separately and only run with RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MAPSEARCH && resultCode == MAPSEARCH && null != data) {
			address = (AddressInfo) data.getSerializableExtra(MAPSEARCH_CONTENT);
			Log.e("citycode", address.getCityCode());
			account_audit_area.setText(address.getAddress());
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// picked from gallery
			case PublicUtil.REQUEST_CODE_PICK:
				// A gallery pick is passed straight on to cropping, together with the image
				// preferences.
				PublicUtil.startActionCrop(AccountAuditActivity.this, data.getData(),
						5, 5, imgPreferences);
				break;
			// taken with camera
			case PublicUtil.REQUEST_CODE_CAMERA:
				Log.e("appdebug", "==11111=" + imgPreferences.getString("imgpath", ""));
				// After a camera shot the photo is found through the path stored under "imgpath"
				// and then sent on to cropping.
				PublicUtil.startActionCrop(AccountAuditActivity.this, Uri.fromFile(new File(imgPreferences.getString("imgpath", ""))),
						5, 5, imgPreferences);
				break;
			// cropped
			case PublicUtil.REQUEST_CODE_CROP:
				// Once cropping finishes, the thumbnail is drawn from the path stored under
				// "imgpath", which submitData later uploads.
				PublicUtil.showPicOnImgView(account_audit_upload_img, imgPreferences.getString("imgpath", ""));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with repeat count 0 closes the image chooser first, then the authentication
		// chooser, and only then leaves the screen. A held key's repeats fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (alertViewImg != null && alertViewImg.isShowing()) {
				alertViewImg.dismiss();
			} else if (alertViewAuthentication != null && alertViewAuthentication.isShowing()) {
				alertViewAuthentication.dismiss();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The upload runs in doInBackground off the main thread, and onPostExecute parses the reply on
	 * the main thread. On success it stores the image id and chains into uploadData with the
	 * progress dialog still open. On failure or a parse error it shows a toast and dismisses the
	 * dialog.
	 */
	private class UploadImgTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = PublicRequest.uploadImg(params[0]);
			Log.e("appdebug", result + "==suce=1====" + result);
			return result;
		}
			
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				Log.e("appdebug", result + "==suce==2===" + result);
				JSONObject json = new JSONObject(result);
				String respAttributes = json.getString(Constants.ATTRIBUTES);
				JSONObject jsonAttr = new JSONObject(respAttributes);
				int respCode = jsonAttr.getInt(Constants.RETURNCODE);
				if (respCode == Constants.SUCCESS) { 
					String imgId = jsonAttr.getString(Constants.IMGID);
					Log.e("appdebug", "==imgId=====" + Constants.URL_IMG_GET + imgId);
					uploadImgId=imgId;
					uploadData();
					
				}else {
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

}
