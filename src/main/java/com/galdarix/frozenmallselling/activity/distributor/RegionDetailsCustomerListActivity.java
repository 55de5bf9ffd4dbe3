/*
 * Lets the user pick customers to add to a group. onCreate reads the store id from the "user"
 * preferences and the group's present member ids from the extras, then requests the store's full
 * customer list. Responses arrive on an OkHttp thread and send() forwards them to mHandler on the
 * main thread. There, what 1 fills and sorts the list, what 2 confirms the save, and -1 reports a
 * failure. The adapter holds the checked state, and returnMembers() merges the locked members with
 * the newly checked ones for the caller.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.text.Collator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.contacts.ContactsSortAdapter;
import com.galdarix.frozenmallselling.contacts.SortModel;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.vo.CustomerInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加分组客户: all customers of the store sorted by the initial of their name, the group's
 * present members (extra "customerList", ids joined by ",") locked. Save adds the newly checked
 * ones to the group (extra "group_id") on the server and returns the whole membership under
 * RegionDetailsActivity.CUSTOMERLIST_CONTENT with result RegionDetailsActivity.CUSTOMERLIST.
 */
public class RegionDetailsCustomerListActivity extends BaseActivity {

	// 拼音首字母的分界汉字, 与LETTERS一一对应
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	/**
	 * getSortLetter indexes LETTERS with a BOUNDS index, so both strings must keep the same
	 * length, 23. I, U and V are absent because no pinyin syllable starts with them.
	 */
	private static final String BOUNDS = "阿八嚓哒妸发旮哈讥咔垃妈拏噢妑七呥扨它穵夕丫帀";

	private Context mContext = null;
	private ImageButton backbtn = null;
	private TextView titletv = null;
	private TextView saveBtn = null;
	private ListView lv_contacts = null;
	private CustomProgressDialog mSVProgressHUD;
	private ContactsSortAdapter adapter;
	private List<SortModel> mAllContactsList = new ArrayList<SortModel>();
	/**
	 * Comma-joined ids of the group's present members; it stays an empty string when the extra is
	 * absent.
	 */
	private String customerList = "";
	private String group_Id = "";
	private String userStoreId = "";
	/**
	 * A Chinese-locale collator from android.icu, which needs API level 24. It is used both to
	 * place a character between the BOUNDS entries and to order names within one letter group.
	 */
	private Collator collator = Collator.getInstance(Locale.CHINA);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_region_details_customerlist);
		mContext = this;
		mSVProgressHUD = new CustomProgressDialog(mContext);
		SharedPreferences userSp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
		// storeId is empty if the preference was never written, and the list request then sends an
		// empty supId.
		userStoreId = userSp.getString("storeId", "");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			customerList = bundle.getString("customerList", "");
			group_Id = bundle.getString("group_id", "");
		}
		initView();
		getAllCustomerData();
	}

	public void initView() {
		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletv = (TextView) findViewById(R.id.titletv);
		titletv.setText(getString(R.string.add_customer));
		saveBtn = (TextView) findViewById(R.id.righttv);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setText(getString(R.string.save));
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCustomer();
			}
		});
		lv_contacts = (ListView) findViewById(R.id.lv_contacts);
		// The adapter starts with the still-empty list; the real rows arrive later through
		// updateListView in mHandler.
		adapter = new ContactsSortAdapter(mContext, mAllContactsList, customerList);
		lv_contacts.setAdapter(adapter);
		lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Present members stay locked.
				SortModel model = (SortModel) adapter.getItem(position);
				// Only rows whose id has no isShowMap entry are toggled. notifyDataSetChanged then
				// redraws the rows to show the new check state.
				if (adapter.isShowMap.get(model.getCustomerListInfo().getId()) == null) {
					adapter.toggleChecked(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/* 获取全部客户 */
	public void getAllCustomerData() {
		// handleMessage dismisses this dialog before looking at what, so the dialog closes on
		// success, on a server error and on a failure alike.
		mSVProgressHUD.show();
		RequestBody formBody = new FormBody.Builder().add("supId", userStoreId).build();
		Request request = new Request.Builder().url(Constants.URL_ALLCUSLIST).post(formBody).build();
		send(request, 1);
	}

	/* 保存新选中的客户到分组 */
	public void saveCustomer() {
		List<SortModel> selected = adapter.getSelectedList();
		// If nothing new is checked, no request is sent and the screen returns the present members
		// at once.
		if (selected.size() == 0) {
			returnMembers();
			return;
		}
		String terId = "";
		for (int i = 0; i < selected.size(); i++) {
			// Builds, for example, "12,15,20" for three selected customers; only the first id has
			// no leading comma.
			terId += (i == 0 ? "" : ",") + selected.get(i).getCustomerListInfo().getId();
		}
		mSVProgressHUD.show();
		RequestBody formBody = new FormBody.Builder().add("groupId", group_Id).add("terId", terId).build();
		Request request = new Request.Builder().url(Constants.URL_ADDGROUPUSER).post(formBody).build();
		send(request, 2);
	}

	/* 发送请求, 返回内容以 what 交给 mHandler, 失败时 -1 */
	private void send(Request request, final int what) {
		// Both callbacks run off the main thread, so they never touch views and only pass results
		// on through mHandler.
		HttpRestClient.enqueue(request, new Callback() {
			@Override
			public void onResponse(Call arg0, Response response) {
				try {
					Message message = new Message();
					// string() reads the whole body and can throw IOException, which is reported
					// the same way as a network failure, with what -1.
					message.obj = response.body().string();
					message.what = what;
					mHandler.sendMessage(message);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
				}
			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mHandler.sendEmptyMessage(-1);
				Log.e("RegionDebug", "====返回===失败==");
			}
		});
	}

	// 返回分组的全部成员: 原有成员和新选中的客户
	private void returnMembers() {
		// Walks mAllContactsList so the result keeps the sorted order. A row counts as a member if
		// it has an isShowMap entry or is in the adapter's selected list.
		ArrayList<SortModel> members = new ArrayList<SortModel>();
		for (SortModel model : mAllContactsList) {
			if (adapter.isShowMap.get(model.getCustomerListInfo().getId()) != null
					|| adapter.getSelectedList().contains(model)) {
				members.add(model);
			}
		}
		Intent intent = new Intent();
		// The ArrayList travels as a Serializable extra, so its SortModel elements must be
		// serializable too.
		intent.putExtra(RegionDetailsActivity.CUSTOMERLIST_CONTENT, members);
		setResult(RegionDetailsActivity.CUSTOMERLIST, intent);
		finish();
	}

	// 名字的大写首字母, 汉字取拼音首字母, 其它为"#"
	private String getSortLetter(String name) {
		// Null or empty names go into the "#" group.
		if (name == null || name.length() == 0) {
			return "#";
		}
		String first = name.substring(0, 1);
		// Latin initials are upper-cased, so "apple" gives "A". Using the ENGLISH locale keeps the
		// result independent of the device locale, such as Turkish dotted i.
		char c = first.toUpperCase(Locale.ENGLISH).charAt(0);
		if (c >= 'A' && c <= 'Z') {
			return String.valueOf(c);
		}
		// Digits, symbols and letters of other scripts fall into "#".
		if (Character.UnicodeScript.of(first.codePointAt(0)) != Character.UnicodeScript.HAN) {
			return "#";
		}
		int i = 0;
		// Advances while the character sorts at or after the next bound, so i ends at the last
		// bound not greater than it. For example, a character between BOUNDS[3] and BOUNDS[4]
		// yields LETTERS.charAt(3), which is 'D'. A Han character that sorts before BOUNDS[0]
		// still gets 'A', because i starts at 0.
		while (i + 1 < BOUNDS.length() && collator.compare(first, BOUNDS.substring(i + 1, i + 2)) >= 0) {
			i++;
		}
		return String.valueOf(LETTERS.charAt(i));
	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so it is bound
	 * to the main looper and handleMessage may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mSVProgressHUD.dismiss();
			switch (msg.what) {
			case 1:
				try {
					// The attributes member is read as a string and parsed again, which works
					// whether the server sends it as an object or as encoded text.
					JSONObject json = new JSONObject(msg.obj.toString());
					JSONObject jsonAttr = new JSONObject(json.getString(Constants.ATTRIBUTES));
					// On a non-success code the list stays as it was and no message is shown.
					if (jsonAttr.getInt(Constants.RETURNCODE) == Constants.SUCCESS) {
						JSONArray jsonCustList = new JSONArray(jsonAttr.getString(Constants.CUSTLIST));
						List<SortModel> list = new ArrayList<SortModel>();
						for (int i = 0; i < jsonCustList.length(); i++) {
							CustomerInfo customerInfo = new CustomerInfo();
							customerInfo.jsonDecoder(jsonCustList.getJSONObject(i));
							SortModel model = new SortModel();
							model.name = customerInfo.getTer_name();
							model.address = customerInfo.getTer_address();
							model.sortLetters = getSortLetter(model.name);
							model.setCustomerListInfo(customerInfo);
							list.add(model);
						}
						// Orders the letter groups alphabetically with "#" last, and names by the
						// collator within a group. For example, letters "B", "#" and "A" sort as
						// A, B, #.
						Collections.sort(list, new Comparator<SortModel>() {
							@Override
							public int compare(SortModel a, SortModel b) {
								if (!a.sortLetters.equals(b.sortLetters)) {
									// "#" comes after the letters
									if (a.sortLetters.equals("#")) {
										return 1;
									}
									if (b.sortLetters.equals("#")) {
										return -1;
									}
									return a.sortLetters.compareTo(b.sortLetters);
								}
								return collator.compare(a.name, b.name);
							}
						});
						// The field is replaced rather than refilled, so the adapter has to be
						// handed the new list through updateListView.
						mAllContactsList = list;
						adapter.updateListView(mAllContactsList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					JSONObject jsonAttr = new JSONObject(json.getString(Constants.ATTRIBUTES));
					if (jsonAttr.getInt(Constants.RETURNCODE) == Constants.SUCCESS) {
						// Once the server accepts the additions, the caller receives every member,
						// both present and new.
						returnMembers();
					} else {
						PublicUtil.showToast(mContext, R.string.add_groupuser_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// A network failure or an unreadable body, from either request.
			case -1:
				PublicUtil.showToast(mContext, R.string.timeout);
				break;
			default:
				break;
			}
		}
	};
}
