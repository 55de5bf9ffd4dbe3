/*
 * Shows a store's products in a sectioned list with pinned headers, above a row of radio-button
 * tabs (one per product type) that stays in step with the list both ways. onCreateView inflates
 * the layout and calls setData, which finds the views, wires the listeners, then sizes the bars
 * from the screen width, builds the tabs and installs the adapter. Clicking a tab jumps the list
 * to that type's header, and scrolling checks the tab of the section at the top. The isScroll flag
 * stops the scroll caused by a tab click from re-checking tabs. After a pause, the next resume
 * calls clearStore on the adapter and redraws.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.adapter.StoreDetailsProductSectionedAdapter;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.view.PinnedHeaderListView;
import com.galdarix.frozenmallselling.vo.OrderDbInfo;
import com.galdarix.frozenmallselling.vo.StoreInfo;
import com.galdarix.frozenmallselling.vo.StoreTypeInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lint's ValidFragment check is silenced because the fragment takes its data through the argument
 * constructor below rather than through a Bundle.
 */
@SuppressLint("ValidFragment")
public class StoreDetailsProductFragment extends Fragment {
	
	/**
	 * Static, so all instances share it; it is overwritten each time onCreateView or setData runs.
	 */
	public static int deviceWidth;// 分辨率宽度
	public static int deviceHeight;// 分辨率高度
	public View mask;
	public RelativeLayout.LayoutParams relalpContentlv;// 商品详情父布局所需参数
	public RelativeLayout.LayoutParams relalpBottomlv;// 商品结算父布局所需参数
	public RadioGroup.LayoutParams relalpRadiobuttonlv;// 商品列表类型
	public LinearLayout.LayoutParams relalpShopCarTitlelv;// 购物车标题条布局参数
	private LinearLayout product_contentlv;// 商品详情父布局
	private LinearLayout bottomlv;// 商品结算父布局

	private LinearLayout  bottom_content;// 已选商品父布局背景
	private LinearLayout clear_shopcar;// 清空购物车
	private TextView settlement_btn;// 结算按钮
	private RelativeLayout shopcar_bottom; // 购物车条--底部
	private RelativeLayout shopcar_title; // 购物车标题条
	private Activity mActivity;// 本界面Activity
	private Context mContext;// 本界面Activity的context
	public LayoutInflater myInflater;// 本界面布局加载器
	private PinnedHeaderListView product_list = null;// 商品列表
	public RadioGroup product_title = null;// 内容列表类型
	private List<RadioButton> radioList = new ArrayList<RadioButton>();// 内容列表类型布局
	private StoreDetailsProductSectionedAdapter sectionedAdapter;// 内容显示适配器
	private TextView settlement_price, settlement_num;// 结算按钮显示总价格，总数量
	/**
	 * Set to 1 by onPause and back to 0 by onResume, onCreateView or setData; onResume only resets
	 * the adapter when it sees 1.
	 */
	private int pause = 0;// 当前页面状态记录
	/**
	 * False for exactly one onScroll callback after a tab is clicked or checked, so that callback
	 * skips re-checking tabs from the list position.
	 */
	private boolean isScroll = true;// 滑动状态记录
	public boolean show = false;// 多规格选择界面显示状态
	public View mask2;// 多规格选择界面遮罩
	private String userID = "";// 用户ID
	private String storeStatus = "";// 店铺状态
	private boolean preview;// 商品是否可预览
	
	private List<StoreTypeInfo> storeTypeList;// 类型数据集合
	private OrderDbInfo orderDbInfo;// 物品数据集合
	private StoreInfo storeInfo;// 店铺信息数据集合

	private Map<String, OrderDbInfo> hashMap = new HashMap<String, OrderDbInfo>();// 存储物品的信息的集合
	private Map<String, OrderDbInfo> storeMap = null;// 存取所有商品

	public StoreDetailsProductFragment() {
		
	}
	
	/**
	 * Keeps the given references as they are, with no copies; storeTypeList later decides both the
	 * tabs and the adapter's sections.
	 */
	public StoreDetailsProductFragment(boolean previe,View mask, String userid,
			String storestatus, List<StoreTypeInfo> storetypeList,
			OrderDbInfo orderdbInfo, Map<String, OrderDbInfo> storemap,
			StoreInfo storeinfo) {
		this.mask = mask;
		this.userID = userid;
		this.storeStatus = storestatus;
		this.storeTypeList = storetypeList;
		this.orderDbInfo = orderdbInfo;
		this.storeMap = storemap;
		this.storeInfo = storeinfo;
		this.preview=previe;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		System.out.println("StoreDetailsAllProductFragment____onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("StoreDetailsAllProductFragment____onCreate");
	}

	public View fragmentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("StoreDetailsAllProductFragment____onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		fragmentView=inflater.inflate(
				R.layout.store_details_product_fragment, container, false);
		mContext = getActivity();
		// The adapter is handed this inflater, and every tab is inflated with it.
		myInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		deviceWidth = getResources().getDisplayMetrics().widthPixels;
		pause = 0;

		setData();

		return fragmentView;
	}

	/**
	 * 初始化展示界面数据
	 */
	public void setData() {

		pause = 0;
		deviceWidth = getResources().getDisplayMetrics().widthPixels;// 分辨率宽度
		deviceHeight = getResources().getDisplayMetrics().heightPixels;// 分辨率高度
		// radioList is emptied before new tabs are added.
		radioList.clear();
		// initView must come first because the other two steps use the views it finds; initData
		// comes last and creates the adapter that the tab click handlers and scroll listener read.
		initView();
		initListener();
		initData();
	}

	/**
	 * 初始话控件
	 */
	public void initView() {

		product_list = (PinnedHeaderListView) fragmentView
				.findViewById(R.id.product_list);
		product_title = (RadioGroup) fragmentView.findViewById(R.id.product_title);// 商品类型标题
		mask2 = fragmentView.findViewById(R.id.mask2);// 遮罩
		bottomlv = (LinearLayout) fragmentView
				.findViewById(R.id.bottomlv);// 底部布局
		settlement_btn = (TextView) fragmentView
				.findViewById(R.id.settlement_btn);// 结算键
		settlement_num = (TextView) fragmentView
				.findViewById(R.id.settlement_num);// 结算按钮显示总数量
		settlement_price = (TextView) fragmentView
				.findViewById(R.id.settlement_price);// 结算按钮显示总价格

		shopcar_bottom = (RelativeLayout) fragmentView
				.findViewById(R.id.shopcar_bottom); // 点击加载购车已有的商品
		shopcar_title = (RelativeLayout) fragmentView
				.findViewById(R.id.shopcar_title); // 购物车标题条
		// The tags hold the running price and count as Integer 0, while the texts are set to "0"
		// in initData.
		settlement_price.setTag(0);// 存储选中菜品价格
		settlement_num.setTag(0);// 存储选中菜品数量
		product_contentlv = (LinearLayout) fragmentView
				.findViewById(R.id.product_contentlv);// 商品详情父布局
		bottom_content = (LinearLayout) fragmentView
				.findViewById(R.id.bottom_content);// 已选商品父布局背景

		clear_shopcar = (LinearLayout) fragmentView
				.findViewById(R.id.clear_shopcar);// 清空购物车
	}
	/**
	 * 设置控件dimens
	 */
	public void initData() {

		// The bottom bar's height scales with screen width by Constants.bottomHeight, and the bar
		// is pinned to the bottom of the parent.
		relalpBottomlv = new RelativeLayout.LayoutParams(deviceWidth, (int) (deviceWidth * Constants.bottomHeight));// 商品结算父布局
		relalpBottomlv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomlv.setLayoutParams(relalpBottomlv);
		Log.e("devlog", "====" + Constants.bottomHeight + "===="
				+ (deviceWidth * Constants.bottomHeight));
		relalpShopCarTitlelv = new LinearLayout.LayoutParams(deviceWidth,
				(int) (deviceWidth * Constants.bottomHeight));// 购物车标题条
		shopcar_title.setLayoutParams(relalpShopCarTitlelv);
		// Tab height is width*3/24, one eighth of the width in integer pixels: 1080 gives 135.
		relalpRadiobuttonlv = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, deviceWidth * 3 / 24);// 商品列表类型
		relalpContentlv = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 商品详情父布局
		// The bottom margin equals the bottom bar's height, so the last product rows end above the
		// bar instead of under it.
		relalpContentlv.bottomMargin = (int) (deviceWidth * Constants.bottomHeight);
		product_contentlv.setLayoutParams(relalpContentlv);// 商品详情父布局

		settlement_price.setText("0");
		settlement_num.setText("0");
		// Clearing both radioList and the RadioGroup before rebuilding keeps tab positions,
		// radioList indices and storeTypeList indices equal when setData runs again.
		radioList.clear();
		product_title.removeAllViews();

		for (int i = 0; i < storeTypeList.size(); i++) {
			RadioButton radioButton = (RadioButton) myInflater.inflate(
					R.layout.store_details_radiobutton, null);
			radioButton.setText(storeTypeList.get(i).getcName());
			// The tag is the section index, which the click handler reads back to find where to
			// scroll.
			radioButton.setTag(i);
			radioButton.setLayoutParams(relalpRadiobuttonlv);

			radioButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Any check change, including the ones onScroll makes, arms the skip
							// for the next scroll callback.
							isScroll = false;
						}
					});

			radioButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					isScroll = false;
					int index = (Integer) v.getTag();
					int pram = 0;
					// 跳转到所选类型的分组头：累加前面各分组的条目数与分组头
					for (int i = 0; i < index; i++) {
						// Each earlier section takes up its item rows plus one header row. With
						// sections of 3 and 5 items, clicking tab 2 gives (3+1)+(5+1)=10, the
						// position of the third header.
						pram += (sectionedAdapter.getCountForSection(i) + 1);
					}

					product_list.setSelection(pram);
				}
			});
			product_title.addView(radioButton);
			radioList.add(radioButton);
		}

		// Built after the tabs. The handlers above only read it when a tab is pressed, so it is
		// set by then.
		sectionedAdapter = new StoreDetailsProductSectionedAdapter(mContext,
				storeTypeList, myInflater, deviceWidth, storeStatus);
		product_list.setAdapter(sectionedAdapter);
	}

	public void initListener() {
		// 结算界面点击
		settlement_btn.setOnClickListener(onClickListener);
		// 查看已选购的商品点击
		shopcar_bottom.setOnClickListener(onClickListener);
		clear_shopcar.setOnClickListener(onClickListener);

		product_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// When a tab click caused the scroll, this branch is skipped so the clicked tab
				// stays checked.
				if (isScroll) {
					for (int i = 0; i < product_title.getChildCount(); i++) {

						// getSectionForPosition maps the top visible row to its section; only that
						// tab is checked and all others are unchecked.
						if (i == sectionedAdapter
								.getSectionForPosition(firstVisibleItem)) {
							((RadioButton) product_title.getChildAt(i))
									.setChecked(true);
						} else {
							((RadioButton) product_title.getChildAt(i))
									.setChecked(false);
						}
					}
				} else {
					// Re-arms syncing, so only the one callback right after a tab click is
					// ignored.
					isScroll = true;
				}
			}

		});

		// mask is the view passed to the constructor; it and mask2 both share the fragment's one
		// click listener.
		mask.setOnClickListener(onClickListener);
		mask2.setOnClickListener(onClickListener);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}

		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;
			switch (what) {

			default:
				break;
			}
		}
	};

	public void getProductData() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("StoreDetailsAllProductFragment____onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("StoreDetailsAllProductFragment____onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a resume that follows onPause resets the adapter; the first resume after creation
		// leaves it as it is.
		if (pause == 1) {
			pause = 0;
			sectionedAdapter.clearStore();
			sectionedAdapter.notifyDataSetChanged();

		}
		System.out.println("StoreDetailsAllProductFragment____onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		pause = 1;
		System.out.println("StoreDetailsAllProductFragment____onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("StoreDetailsAllProductFragment____onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("StoreDetailsAllProductFragment____onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("StoreDetailsAllProductFragment____onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection on the support Fragment class to null its private
			// mChildFragmentManager field, so the fragment does not keep the old child manager
			// after it is detached.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// Both reflection failures, such as the field not existing in this support-library
			// build, are rethrown unchecked, and the detach then crashes.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
