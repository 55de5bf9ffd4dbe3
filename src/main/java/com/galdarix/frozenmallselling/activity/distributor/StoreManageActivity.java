/*
 * Shows a store's profile and lets its owner edit the contact phone, introduction, sales mode,
 * store labels, product categories and three spend-and-save discount tiers. Network replies arrive
 * on OkHttp threads and are passed as Messages to mHandler. mHandler parses them on the main
 * thread and acts by what code: 1 full load, 3 header refresh, 4 label list, 2 save result, -1
 * failure. A full load fills locked views through initData, then fetches the labels that
 * initStoreType ticks. The edit button's tag toggles edit mode through changeEditState, and a
 * second press runs submitStoreMessage, whose confirmed post reloads the store on success.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galdarix.frozenmallselling.MyApplication;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.util.ValidateHelper;
import com.galdarix.frozenmallselling.view.CustomDialog;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.view.FlowLayout;
import com.galdarix.frozenmallselling.view.LineWrapLayout;
import com.galdarix.frozenmallselling.view.roundimageview.RoundedImageView;
import com.galdarix.frozenmallselling.vo.CateInfo;
import com.galdarix.frozenmallselling.vo.DiscountInfo;
import com.galdarix.frozenmallselling.vo.StoreDiscountInfo;
import com.galdarix.frozenmallselling.vo.StoreInfo;
import com.galdarix.frozenmallselling.vo.StoreListTypeInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺管理
 */
public class StoreManageActivity extends BaseActivity
{
    private TextView titletv;
    private ImageButton backbtn;

    // tag:0-点击保存   1-点击编辑
    private TextView eidtBtn;

    // 店铺类型
    private FlowLayout storeType;
    // 商品类型
    private LineWrapLayout productType;

    // 商品类型布局
    private ViewGroup.LayoutParams productLayoutParams;

    private LayoutInflater myInflater;

    /**
     * Screen width in pixels, set in setData before initView runs; every chip and header size on
     * this screen is a fraction of it. Because it is static, it holds the value from whichever
     * instance of this activity ran setData last.
     */
    public static int deviceWidth;
    // 头像
    private RoundedImageView user_img;
    // 签名背景
    public LinearLayout.LayoutParams relalpUserImglv;
    /**
     * Header block above the store details. initView sets its height from the screen width, and
     * tapping it opens StoreUserMessageActivity.
     */
    private RelativeLayout lv_user;
    // 店铺名字
    private TextView store_name;
    // 用户名字
    private TextView store_phone;
    // 联系方式
    private EditText contact_method;
    // 店铺简介
    private EditText store_intro;
    // 满减图层
    private LinearLayout promotion_lv;
    // 单选按钮组
    private RadioGroup promotion_rg;
    /**
     * Checked when the store's sales value is "0". On save, the tag of the checked button is sent
     * as the sales field, so each button's tag carries its sales value.
     */
    private RadioButton radio_tab1;
    private RadioButton radio_tab2;
    // 销售方式
    private RadioButton radioButton;
    // 店铺类型标签
    private List<StoreListTypeInfo> storeTypeList = new ArrayList<StoreListTypeInfo>();
    // 店铺数据对象
    private StoreInfo storeInfo;

    /**
     * One checkbox per label from the label list reply, in reply order, each tagged with its label
     * id. It stays null until that reply arrives, which changeEditState and submitStoreMessage
     * check for.
     */
    private CheckBox[] storeTypes = null;
    /**
     * Three discount tiers. Column 0 is the spend threshold field and column 1 the amount taken
     * off; initView wires them to the promotion_full and product_deduction fields. Row i shows
     * server discount entry i.
     */
    private EditText[][] discountArray = new EditText[3][2];
    private EditText promotion_full1;
    private EditText product_deduction1;

    private EditText promotion_full2;
    private EditText product_deduction2;

    private EditText promotion_full3;
    private EditText product_deduction3;

    private Context mContext;
    /**
     * onPause sets this to 1 and onResume checks it, so coming back to this screen, for example
     * from the header editor, refetches the store with the header flag. The first resume after
     * onCreate sees 0 and does not fetch a second time.
     */
    private int pause = 0;
    /**
     * Ids of the ticked labels, wrapped in commas and rebuilt on each save attempt. It keeps its
     * previous value, the empty string at first, while no label checkboxes exist.
     */
    private String suplableString = "";
    private String contactString = "";
    // 满减Json串
    private String discountJson = "";
    private String store_introStr = "";

    // 获取缓存中的登录数据
    private SharedPreferences userSp = null;
    /**
     * Both ids are read from the "user" preferences in onCreate. A missing key leaves the empty
     * string, and that string is posted as it is.
     */
    private String userID = "";
    private String userStoreId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_store_manage);
        // The progress dialog must exist before setData, because getStoreData shows it straight
        // away.
        mSVProgressHUD = new CustomProgressDialog(mContext);
        // 获取系统LayoutInflater实例
        myInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        userSp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        userID = userSp.getString("userId", "");
        userStoreId = userSp.getString("storeId", "");
        pause = 0;
        setData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Only a resume that follows a pause refetches. With header true the reply is handled as
        // what 3, which redraws just the header image and leaves any unsaved edits on screen.
        if(pause == 1)
        {
            pause = 0;
            getStoreData(true);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        pause = 1;
    }

    public void setData()
    {
        pause = 0;
        deviceWidth = getResources().getDisplayMetrics().widthPixels;
        // Starting chip size is one third of the width by one thirteenth, e.g. 360 by 83 on a
        // 1080-pixel screen. initData replaces it with a size for each chip.
        productLayoutParams = new ViewGroup.LayoutParams(deviceWidth / 3, deviceWidth / 13);

        // initView must run before the request is sent, because the reply handler writes into the
        // views that initView looks up.
        initView();

        // 获取店铺数据
        getStoreData(false);
        initListener();
    }

    /**
     * 初始化标签
     */
    public void initView()
    {
        backbtn = ((ImageButton)findViewById(R.id.leftbtn));
        backbtn.setBackgroundResource(R.drawable.back_btn);

        eidtBtn = (TextView)findViewById(R.id.righttv);
        titletv = (TextView)findViewById(R.id.titletv);
        backbtn.setVisibility(View.VISIBLE);
        eidtBtn.setVisibility(View.VISIBLE);
        eidtBtn.setText(getString(R.string.edit));
        backbtn.setOnClickListener(myClickListener);
        titletv.setText(getString(R.string.store_manage));
        eidtBtn.setOnClickListener(myClickListener);
        // Tag 1 means view mode, so the first tap enters editing. myClickListener then sets the
        // tag to 0, and a successful save reply sets it back to 1.
        eidtBtn.setTag(1);
        storeType = (FlowLayout)findViewById(R.id.flow_layout);
        productType = (LineWrapLayout)findViewById(R.id.product_flow_layout);
        user_img = (RoundedImageView)findViewById(R.id.user_img);
        lv_user = (RelativeLayout)findViewById(R.id.lv_user);
        store_name = (TextView)findViewById(R.id.store_name);
        store_phone = (TextView)findViewById(R.id.store_phone);
        contact_method = (EditText)findViewById(R.id.contact_method);
        store_intro = (EditText)findViewById(R.id.store_intro);
        promotion_lv = (LinearLayout)findViewById(R.id.promotion_lv);

        // 满减设置
        product_deduction1 = (EditText)findViewById(R.id.product_deduction1);
        product_deduction2 = (EditText)findViewById(R.id.product_deduction2);
        product_deduction3 = (EditText)findViewById(R.id.product_deduction3);

        promotion_full1 = (EditText)findViewById(R.id.promotion_full1);
        promotion_full2 = (EditText)findViewById(R.id.promotion_full2);
        promotion_full3 = (EditText)findViewById(R.id.promotion_full3);
        // The grid lets initData, changeEditState and the save loop handle the three tiers by
        // index instead of field by field.
        discountArray[0][0] = promotion_full1;
        discountArray[0][1] = product_deduction1;
        discountArray[1][0] = promotion_full2;
        discountArray[1][1] = product_deduction2;
        discountArray[2][0] = promotion_full3;
        discountArray[2][1] = product_deduction3;
        // 单选按钮组
        promotion_rg = (RadioGroup)findViewById(R.id.promotion_rg);
        radio_tab1 = (RadioButton)findViewById(R.id.radio_tab1);
        radio_tab2 = (RadioButton)findViewById(R.id.radio_tab2);

        // 设置头像
        relalpUserImglv = new LinearLayout.LayoutParams(deviceWidth, deviceWidth * 4 / 10);
        lv_user.setLayoutParams(relalpUserImglv);
    }

    /**
     * 跟新数据
     */
    public void initData()
    {

        // 图像更新
        ImageLoader.getInstance().displayImage(Constants.URL_IMG_GET + storeInfo.getImgHeader(), user_img, MyApplication.optionsHeader);
        // Runs only after the what 1 reply has filled storeInfo. The header image above is loaded
        // from the image base URL joined with the stored path.
        store_name.setText(storeInfo.getSupName());
        store_phone.setText(PublicUtil.showPhone(storeInfo.getUsername()));
        contact_method.setText(storeInfo.getSupPhone());
        store_intro.setText(storeInfo.getRemark());
        // 区域数据显示
        Log.e("store_debug", storeInfo.getDiscountList().size() + "===数量=" + discountArray.length);
        // Tier i shows server entry i as the threshold plus currency text and a deduction prefixed
        // with a minus sign. Rows past the end of the list are cleared, so with one server entry
        // rows 1 and 2 are blank. Every field is then locked, and this is also how the reload
        // after a save leaves edit mode.
        for(int i = 0; i < discountArray.length; i++)
        {
            if(storeInfo.getDiscountList().size() > i)
            {
                StoreDiscountInfo storeDiscountInfo = storeInfo.getDiscountList().get(i);
                discountArray[i][0].setText(storeDiscountInfo.getTotal_price() + getResources().getString(R.string.money));
                discountArray[i][1].setText("-" + storeDiscountInfo.getDiscount_price() + getResources().getString(R.string.money));
            } else
            {
                discountArray[i][0].setText("");
                discountArray[i][1].setText("");
            }
            discountArray[i][1].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            discountArray[i][0].setFocusableInTouchMode(false);
            discountArray[i][0].setEnabled(false);
            discountArray[i][0].setFocusable(false);
            discountArray[i][1].setFocusableInTouchMode(false);
            discountArray[i][1].setEnabled(false);
            discountArray[i][1].setFocusable(false);

        }
        contact_method.setFocusableInTouchMode(false);
        contact_method.setEnabled(false);
        contact_method.setFocusable(false);
        store_intro.setFocusableInTouchMode(false);
        store_intro.setEnabled(false);
        store_intro.setFocusable(false);
        // Any sales value other than "0", not only one particular value, selects the second
        // button.
        if(storeInfo.getSales().equals("0"))
        {
            radio_tab1.setChecked(true);
        } else
        {
            radio_tab2.setChecked(true);
        }
        radio_tab1.setEnabled(false);
        radio_tab1.setClickable(false);
        radio_tab2.setEnabled(false);
        radio_tab2.setClickable(false);
        // ===============================商品标签类型处理==================================
        productType.removeAllViews();
        // Chips are added in cateList order, so child i of productType stands for cateList entry
        // i, and changeEditState relies on that. Width grows with name length at one eighteenth of
        // the screen per character; a 4-character name on 1080 pixels gets 4 * 60 = 240 pixels.
        for(int i = 0; i < storeInfo.getCateList().size(); i++)
        {
            CateInfo cateInfo = storeInfo.getCateList().get(i);
            View row = myInflater.inflate(R.layout.product_type_item, null);
            productLayoutParams = new ViewGroup.LayoutParams(cateInfo.getC_name().length() * (deviceWidth / 18), deviceWidth / 13);
            row.setLayoutParams(productLayoutParams);

            ImageView item_delete = (ImageView)row.findViewById(R.id.item_delete);
            TextView item_content = (TextView)row.findViewById(R.id.item_content);
            item_content.setText(cateInfo.getC_name());
            // Delete icons and click handlers stay off in view mode; changeEditState turns them
            // on.
            item_delete.setVisibility(View.GONE);
            row.setOnClickListener(null);
            productType.addView(row);
        }
        // 添加按钮
        final View row1 = myInflater.inflate(R.layout.product_type_add, null);
        // The add button is sized like a category named with its own word.
        row1.setLayoutParams(new ViewGroup.LayoutParams(getString(R.string.add_type).length() * (deviceWidth / 18), deviceWidth / 13));
        // The add chip is always the last child. It stays hidden until edit mode, and
        // changeEditState shows it by taking the last child.
        row1.setVisibility(View.GONE);

        productType.addView(row1);
        row1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dialog type 2 supplies the text field for a new category name, read through
                // getProduct_type.
                final CustomDialog dialog = new CustomDialog(StoreManageActivity.this, 2);
                final EditText editText = (EditText)dialog.getProduct_type();
                dialog.setOnPositiveListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String typeNameString = editText.getText().toString().trim();
                        if(typeNameString == null || typeNameString.equals(""))
                        {
                            PublicUtil.showToast(mContext, R.string.add_product_type_hit);
                            return;
                        }
                        // A new name clashes only with entries of cateType 0 or 2. Entries marked
                        // 1, deleted during this session, are skipped, so a deleted name can be
                        // added back. The comparison is exact and case-sensitive after trimming.
                        boolean repeatName = false;
                        for(int i = 0; i < storeInfo.getCateList().size(); i++)
                        {
                            CateInfo cateInfo = storeInfo.getCateList().get(i);
                            Log.e("i", cateInfo.getC_name() + i);
                            if(cateInfo.getCateType() == 0 || cateInfo.getCateType() == 2)
                            {
                                String c_name = cateInfo.getC_name();
                                if(c_name == null)
                                {
                                    c_name = "";
                                }
                                if(c_name.equals(typeNameString))
                                {
                                    repeatName = true;
                                }
                            }

                        }
                        if(repeatName)
                        {
                            // 提示类型名字重复
                            PublicUtil.showToast(mContext, R.string.add_product_type_repeat);
                            return;
                        }
                        // The dialog closes only after both checks pass, so an empty or repeated
                        // name leaves it open for correction.
                        dialog.dismiss();
                        View row = myInflater.inflate(R.layout.product_type_item, null);
                        // Chips added here get one sixteenth of the width per character, wider
                        // than the one eighteenth used for loaded chips: 1080 / 16 = 67 pixels per
                        // character.
                        productLayoutParams = new ViewGroup.LayoutParams(typeNameString.length() * (deviceWidth / 16), deviceWidth / 13);
                        row.setLayoutParams(productLayoutParams);

                        TextView item_content = (TextView)row.findViewById(R.id.item_content);
                        ImageView item_delete = (ImageView)row.findViewById(R.id.item_delete);
                        item_content.setText(typeNameString);
                        item_delete.setVisibility(View.VISIBLE);
                        // Inserting before the last child keeps the add chip at the end.
                        productType.addView(row, productType.getChildCount() - 1);
                        CateInfo cateInfo = new CateInfo();
                        cateInfo.setC_name(editText.getText().toString().trim());
                        // cateType 2 marks a category to be created on save. The name is read and
                        // trimmed again from the same field.
                        cateInfo.setCateType(2);
                        storeInfo.getCateList().add(cateInfo);
                        // 删除标签赋值ID
                        row.setTag(storeInfo.getCateList().size());
                        // 删除标签
                        row.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                int tag = (Integer)v.getTag();
                                // Deleting marks the entry with cateType 1 instead of removing it,
                                // so the list indexes held by other chips stay valid. The save
                                // step reads this type to build the delete ids.
                                storeInfo.getCateList().get(tag - 1).setCateType(1);
                                productType.removeView(v);
                            }
                        });

                    }
                });

                dialog.setOnNegativeListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * 设置初始化标签
     */
    public void initStoreType()
    {

        Log.e("store_debug", storeTypes.length + "========" + storeInfo.getSupLable());
        // Called from the what 4 handler after storeTypes is built. A null or empty label string
        // leaves every box unticked, and in every path the boxes end up locked for view mode.
        if(storeTypes.length > 0)
        {
            if(storeInfo.getSupLable() == null || storeInfo.getSupLable().equals(""))
            {
                for(int j = 0; j < storeTypes.length; j++)
                {
                    storeTypes[j].setEnabled(false);
                    storeTypes[j].setClickable(false);
                }
                return;
            }
            // split drops trailing empty strings but keeps a leading one: ",3,7," gives "", "3",
            // "7", and the empty item is skipped below. Each item and each checkbox tag are
            // compared as integers; a non-numeric value throws and is caught in the what 4
            // handler.
            String[] suplabes = storeInfo.getSupLable().split(",");
            if(suplabes.length > 0)
            {
                for(int i = 0; i < suplabes.length; i++)
                {
                    if(suplabes[i].equals(""))
                    {
                        continue;
                    }
                    for(int j = 0; j < storeTypes.length; j++)
                    {
                        if(Integer.parseInt(suplabes[i]) == Integer.parseInt(storeTypes[j].getTag().toString()))
                        {
                            storeTypes[j].setChecked(true);
                        }
                        storeTypes[j].setEnabled(false);
                        storeTypes[j].setClickable(false);
                    }
                }
            } else
            {
                for(int j = 0; j < storeTypes.length; j++)
                {
                    storeTypes[j].setEnabled(false);
                    storeTypes[j].setClickable(false);
                }
            }
        }
    }

    public void initListener()
    {
        lv_user.setOnClickListener(myClickListener);
    }

    /**
     * 编辑模式和非编辑模式切换
     *
     * @param falg
     */
    public void changeEditState(boolean falg)
    {
        // With falg true, the tier, contact, introduction, radio and label inputs unlock; with
        // false they lock again. Tier fields switch between the bare number for typing and the
        // display form with currency text and a minus sign. Only rows that have a server entry are
        // rewritten, so text typed into an extra row stays.
        for(int i = 0; i < discountArray.length; i++)
        {
            discountArray[i][0].setFocusableInTouchMode(falg);
            discountArray[i][0].setEnabled(falg);
            discountArray[i][0].setFocusable(falg);
            discountArray[i][1].setFocusableInTouchMode(falg);
            discountArray[i][1].setEnabled(falg);
            discountArray[i][1].setFocusable(falg);
            // The deduction is left-aligned while typing and right-aligned when it is displayed.
            if(falg)
            {
                discountArray[i][1].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else
            {
                discountArray[i][1].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
            if(storeInfo == null || storeInfo.getDiscountList() == null || storeInfo.getDiscountList().size() <= i)
            {
                continue;
            }
            StoreDiscountInfo storeDiscountInfo = storeInfo.getDiscountList().get(i);
            // 进入编辑去掉特殊字符
            if(falg)
            {
                discountArray[i][0].setText(storeDiscountInfo.getTotal_price());
                discountArray[i][1].setText(storeDiscountInfo.getDiscount_price());
            } else
            {
                discountArray[i][0].setText(storeDiscountInfo.getTotal_price() + getResources().getString(R.string.money));
                discountArray[i][1].setText("-" + storeDiscountInfo.getDiscount_price() + getResources().getString(R.string.money));
            }
        }

        contact_method.setFocusableInTouchMode(falg);
        contact_method.setEnabled(falg);
        contact_method.setFocusable(falg);
        store_intro.setFocusableInTouchMode(falg);
        store_intro.setEnabled(falg);
        store_intro.setFocusable(falg);
        radio_tab1.setEnabled(falg);
        radio_tab1.setClickable(falg);
        radio_tab2.setEnabled(falg);
        radio_tab2.setClickable(falg);
        if(storeTypes != null)
        {
            for(int j = 0; j < storeTypes.length; j++)
            {
                storeTypes[j].setEnabled(falg);
                storeTypes[j].setClickable(falg);
            }
        }
        // Without storeInfo there are no category chips to change, so the method stops after the
        // plain inputs.
        if(storeInfo == null)
        {
            return;
        }
        // Assumes productType child i is the chip for cateList entry i, as initData lays them out.
        // Entries whose source equals SOURCE_UNDELETE get no delete icon. Every other entry gets
        // one, plus a handler that marks entry i with cateType 1.
        for(int i = 0; i < storeInfo.getCateList().size(); i++)
        {
            CateInfo cateInfo = storeInfo.getCateList().get(i);
            View row = productType.getChildAt(i);
            ImageView item_delete = (ImageView)row.findViewById(R.id.item_delete);
            if(falg)
            {
                if(cateInfo.getSource() == null || !cateInfo.getSource().equals(CateInfo.SOURCE_UNDELETE))
                {
                    item_delete.setVisibility(View.VISIBLE);
                    // Here the tag is the index itself, unlike the size-based tag that the dialog
                    // gives to newly added chips.
                    row.setTag(i);
                    row.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {

                            int tag = (int)v.getTag();
                            storeInfo.getCateList().get(tag).setCateType(1);
                            productType.removeView(v);
                        }
                    });
                }
            } else
            {
                item_delete.setVisibility(View.GONE);
                row.setOnClickListener(null);
            }
        }
        // The last child is the add chip, shown only while editing.
        if(falg)
        {
            View row = productType.getChildAt(productType.getChildCount() - 1);
            row.setVisibility(View.VISIBLE);

        } else
        {
            View row = productType.getChildAt(productType.getChildCount() - 1);
            row.setVisibility(View.GONE);
        }
    }

    /**
     * 拿到店铺数据
     */
    public void getStoreData(final boolean header)
    {
        // Posts the store id. On reply, the body goes to mHandler as what 3 when header is true
        // and as what 1 otherwise, and any I/O failure sends -1. The handler dismisses the
        // progress dialog shown here for every message.
        mSVProgressHUD.show();
        RequestBody formBody = new FormBody.Builder().add("id", userStoreId).build();
        Request request = new Request.Builder().url(Constants.URL_SUPPLIERMANGER).post(formBody).build();
        Log.e("store_debug", "====获取店铺信息==" + Constants.URL_SUPPLIERMANGER + "&id=" + userStoreId);
        HttpRestClient.enqueue(request, new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // Callbacks run off the main thread, so they only hand work to mHandler.
                mHandler.sendEmptyMessage(-1);
                Log.e("store_debug", "====返回===失败==" + userStoreId);
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    String result = response.body().string();
                    Message message = new Message();
                    message.obj = result;
                    if(header)
                    {
                        message.what = 3;
                    } else
                    {
                        message.what = 1;
                    }
                    mHandler.sendMessage(message);
                    Log.e("store_debug", "====返回=成功===" + result);
                } catch(IOException e)
                {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                    Log.e("store_debug", "====返回===失败==");
                }
            }
        });
    }

    public void getStoreType()
    {
        // The list is cleared at once, but the checkboxes are rebuilt only when the what 4 reply
        // carries a non-empty list.
        storeTypeList.clear();
        Request request = new Request.Builder().url(Constants.URL_GETCATELABELIST).build();
        Log.e("store_debug", "=LEIBIEJIEKOU==" + Constants.URL_GETCATELABELIST);
        HttpRestClient.enqueue(request, new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                mHandler.sendEmptyMessage(-1);
                Log.e("store_debug", "====返回===失败==");
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    String result = response.body().string();
                    Message message = new Message();
                    message.obj = result;
                    message.what = 4;
                    mHandler.sendMessage(message);
                    Log.e("store_debug", "====返回=成功=TYPEL==" + result);
                } catch(IOException e)
                {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                    Log.e("store_debug", "====返回===失败==");
                }
            }
        });
    }

    /**
     * tag==0保存修改
     */
    public void submitStoreMessage()
    {
        // Checks run in this order: labels, repeated thresholds or deductions, each tier's
        // numbers, then contact and introduction. The first failure shows a toast and returns
        // before any dialog. The checked sales button is kept so its tag can be sent after
        // confirmation.
        radioButton = (RadioButton)findViewById(promotion_rg.getCheckedRadioButtonId());
        contactString = contact_method.getText().toString().trim();
        store_introStr = store_intro.getText().toString().trim();
        discountJson = "";
        List<DiscountInfo> listDis = new ArrayList<DiscountInfo>();
        listDis.clear();
        // 商铺类型
        if(storeTypes != null)
        {
            // The string starts and ends with a comma: ticking labels tagged 3 and 7 gives
            // ",3,7,", and ticking none gives ",". So when checkboxes exist, the empty check below
            // never fires. It fires only when no label list has arrived and the field still holds
            // its first empty value.
            suplableString = ",";
            for(int i = 0; i < storeTypes.length; i++)
            {
                if(storeTypes[i].isChecked())
                {
                    suplableString = suplableString + storeTypes[i].getTag().toString() + ",";
                }
            }
        }
        if(suplableString == null || suplableString.equals(""))
        {
            // 请选择标签
            PublicUtil.showToast(mContext, R.string.store_type_hit);
            return;
        }
        String totalStr1 = promotion_full1.getText().toString().trim();
        String totalStr2 = promotion_full2.getText().toString().trim();
        String totalStr3 = promotion_full3.getText().toString().trim();
        String discountStr1 = product_deduction1.getText().toString().trim();
        String discountStr2 = product_deduction2.getText().toString().trim();
        String discountStr3 = product_deduction3.getText().toString().trim();

        // Repeats are compared as trimmed text, so 100 and 100.0 count as different, and empty
        // fields never count as repeats.
        if(!totalStr1.equals("") && totalStr1.equals(totalStr2))
        {
            PublicUtil.showToast(mContext, R.string.full_same);
            return;
        } else if(!totalStr1.equals("") && totalStr1.equals(totalStr3))
        {
            PublicUtil.showToast(mContext, R.string.full_same);
            return;
        } else if(!totalStr2.equals("") && totalStr2.equals(totalStr3))
        {
            PublicUtil.showToast(mContext, R.string.full_same);
            return;
        } else if(!discountStr1.equals("") && discountStr1.equals(discountStr2))
        {
            PublicUtil.showToast(mContext, R.string.discount_same);
            return;
        } else if(!discountStr1.equals("") && discountStr1.equals(discountStr3))
        {
            PublicUtil.showToast(mContext, R.string.discount_same);
            return;
        } else if(!discountStr2.equals("") && discountStr2.equals(discountStr3))
        {
            PublicUtil.showToast(mContext, R.string.discount_same);
            return;
        }
        // A tier with an empty threshold is skipped whatever its deduction holds. Otherwise both
        // values are parsed through showBigDecimal, an empty deduction counts as 0, and any parse
        // error stops the save with a toast.
        for(int i = 0; i < discountArray.length; i++)
        {
            String total_price = discountArray[i][0].getText().toString().trim();
            String discount_price = discountArray[i][1].getText().toString().trim();
            double total_Price = 0;
            double discount_Price = 0;
            if(!ValidateHelper.isEmpty(total_price))
            {
                try
                {
                    total_Price = Double.parseDouble(PublicUtil.showBigDecimal(total_price).toString());
                } catch(Exception e)
                {
                    // 请输入正确折扣金额
                    PublicUtil.showToast(mContext, R.string.input_discount_right_amount);
                    return;
                }
                if(ValidateHelper.isEmpty(discount_price))
                {
                    discount_Price = 0;
                } else
                {
                    try
                    {
                        discount_Price = Double.parseDouble(PublicUtil.showBigDecimal(discount_price).toString());
                    } catch(Exception e)
                    {
                        PublicUtil.showToast(mContext, R.string.input_discount_right_amount);
                        return;
                    }
                }
            } else
            {
                continue;
            }
            // A threshold of 0 adds no tier. A non-zero threshold needs a non-zero deduction, both
            // must stay below Constants.maxNum after flooring, and the threshold must be strictly
            // greater: 100 and 10 passes, while 50 and 60 or 50 and 50 fail.
            if(total_Price != 0.0)
            {
                Log.e("金额", Math.floor(total_Price) + ":" + Constants.maxNum + ":" + (Math.floor(total_Price) < Constants.maxNum));
                if(!(Math.floor(total_Price) < Constants.maxNum))
                {
                    // 金额超出上限
                    PublicUtil.showToast(mContext, R.string.discount_max);
                    return;
                }

                if(discount_Price == 0)
                {
                    PublicUtil.showToast(mContext, R.string.discount_zero);
                    return;
                }
                if(!(Math.floor(discount_Price) < Constants.maxNum))
                {
                    // 金额超出上限
                    PublicUtil.showToast(mContext, R.string.discount_max);
                    return;
                }
                if(total_Price > discount_Price)
                {
                    DiscountInfo discountInfo = new DiscountInfo();
                    // The name and both amounts carry the parsed doubles, so a typed 100 is stored
                    // as 100.0.
                    discountInfo.setDiscount_name("满" + total_Price + "减" + discount_Price);
                    discountInfo.setDiscount_price(discount_Price + "");
                    discountInfo.setTotal_price(total_Price + "");
                    listDis.add(discountInfo);
                } else
                {
                    // 满减金额比较
                    PublicUtil.showToast(mContext, R.string.discount_priceno);
                    return;
                }
            }

        }
        // Valid tiers become {"list":[...]} and are URL-encoded as UTF-8 before they go into the
        // form. An empty list sends the word clear instead.
        if(listDis.size() > 0)
        {
            Gson gson = new Gson();
            // 将集合对象转变成json字符串
            String jsonGroup = gson.toJson(listDis);
            discountJson = "{\"list\":" + jsonGroup + "}";
            Log.e("区域数据串", discountJson + "=zhongepanduan==" + userStoreId);
            // 加码
            try
            {
                discountJson = URLEncoder.encode(discountJson, "utf-8");
            } catch(UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            Log.e("区域数据串", discountJson + "===" + userStoreId);
        } else
        {
            // ==代表要清空
            discountJson = "clear";
        }
        // The contact must be non-empty and pass isMobileNum, and the introduction must be
        // non-empty.
        if(ValidateHelper.isEmpty(contactString))
        {
            PublicUtil.showToast(mContext, R.string.contact_hit);
            return;
        } else if(!ValidateHelper.isMobileNum(contactString))
        {// 判断手机号是否合法
            PublicUtil.showToast(mContext, R.string.login_prompt3);
            return;
        } else if(ValidateHelper.isEmpty(store_introStr))
        {
            PublicUtil.showToast(mContext, R.string.store_introStr);
            return;
        }
        // The returned list holds the dialog at index 0, the confirm view at 1 and the cancel view
        // at 2.
        final List<Object> list = PublicUtil.showTwoButtonDialog(this, R.string.edit_message);
        ((View)list.get(1)).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ((AlertDialog)list.get(0)).cancel();
                mSVProgressHUD.show();
                // qingqiu repeats the form as a query string and is used only by the log lines
                // below; the request itself sends the FormBody.
                String qingqiu = Constants.URL_APPUPDATE + "&createUser=" + userID + "&id=" + userStoreId + "&sales=" + radioButton.getTag().toString() + "&supLable=" + suplableString + "&discountJson="
                        + discountJson + "&remark=" + store_introStr + "&phone=" + contactString;
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("createUser", userID).add("id", userStoreId);
                builder.add("sales", radioButton.getTag().toString());
                builder.add("remark", store_introStr);
                builder.add("phone", contactString);
                builder.add("supLable", suplableString);
                builder.add("discountJson", discountJson);
                String addCateString = "";
                String deleteCateString = "";
                String cateDelIds = "";
                String cateAddNames = "";
                // Each cateType 1 entry that has a server id goes into cateDelIds, and each
                // cateType 2 entry goes into cateAddNames, both joined with commas. A type 1 entry
                // with no id is sent in neither.
                for(int i = 0; i < storeInfo.getCateList().size(); i++)
                {
                    CateInfo cateInfo = storeInfo.getCateList().get(i);
                    // 要删除的标签
                    if(cateInfo.getCateType() == 1)
                    {
                        if(cateInfo.getId() != null && !cateInfo.getId().equals(""))
                        {
                            deleteCateString = deleteCateString + "," + cateInfo.getC_name();
                            cateDelIds = cateDelIds + cateInfo.getId() + ",";
                            qingqiu = qingqiu + "&cateDelIds=" + cateInfo.getId();
                        }

                    }// 添加标签
                    else if(cateInfo.getCateType() == 2)
                    {
                        addCateString = addCateString + "," + cateInfo.getC_name();
                        cateAddNames = cateAddNames + cateInfo.getC_name() + ",";
                        qingqiu = qingqiu + "&cateAddNames=" + cateInfo.getC_name();
                    }
                }
                // The trailing comma is cut: ids 5 and 9 collect as "5,9," and are sent as "5,9".
                // With no ids, the empty string is sent.
                if(cateDelIds.contains(","))
                {
                    builder.add("cateDelIds", cateDelIds.substring(0, cateDelIds.length() - 1));
                } else
                {
                    builder.add("cateDelIds", cateDelIds);
                }
                if(cateAddNames.contains(","))
                {
                    builder.add("cateAddNames", cateAddNames.substring(0, cateAddNames.length() - 1));
                } else
                {
                    builder.add("cateAddNames", cateAddNames);
                }
                Log.e("区域数据串", "cateDelIds=" + cateDelIds);
                Log.e("区域数据串", "提交店铺管理修改接口=" + qingqiu);
                Log.e("区域数据串", "添加的类型=" + addCateString);
                Log.e("区域数据串", "删除的类型=" + deleteCateString);
                RequestBody body = builder.build();
                Request request = new Request.Builder().url(Constants.URL_APPUPDATE).post(body).build();
                // The save reply is handed to mHandler as what 2, and failures as -1.
                HttpRestClient.enqueue(request, new Callback()
                {
                    @Override
                    public void onFailure(Call call, IOException e)
                    {
                        mHandler.sendEmptyMessage(-1);
                        Log.e("store_debug", "====返回===失败==");
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                    {
                        try
                        {
                            String result = response.body().string();
                            Message message = new Message();
                            message.obj = result;
                            message.what = 2;
                            mHandler.sendMessage(message);
                            Log.e("store_debug", "====返回=成功===" + result);
                        } catch(IOException e)
                        {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(-1);
                            Log.e("store_debug", "====返回===失败==");
                        }
                    }
                });

            }
        });
        ((View)list.get(2)).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ((AlertDialog)list.get(0)).cancel();
            }
        });
    }

    /**
     * Shared by the back button, the edit button and the header block, each told apart by view id.
     */
    View.OnClickListener myClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case R.id.leftbtn:
                    // 先隐藏键盘
                    if(getCurrentFocus() != null)
                    {
                        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    finish();
                    break;
                case R.id.righttv:
                    // The tag stays 0 when a check fails or the dialog is cancelled, so the screen
                    // remains editable. Only a successful save reply resets it to 1.
                    if((Integer)v.getTag() == 0)
                    {
                        // 先隐藏键盘
                        if(getCurrentFocus() != null)
                        {
                            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        if(storeInfo != null)
                        {
                            submitStoreMessage();
                        }
                    } else
                    {
                        v.setTag(0);
                        changeEditState(true);
                        eidtBtn.setText(getResources().getString(R.string.save));
                    }
                    break;
                case R.id.lv_user:
                    // Image data is cleared through PublicUtil before the header editor opens. The
                    // reload on return comes from onResume.
                    PublicUtil.clearImgData(mContext);
                    Intent intent = new Intent();
                    intent.setClass(StoreManageActivity.this, StoreUserMessageActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Shown before the store and save requests, and dismissed at the start of every handled
     * message.
     */
    private CustomProgressDialog mSVProgressHUD;
    /**
     * Created with no looper argument while the activity is being constructed, so its messages run
     * on the main thread, where views may be touched.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            mSVProgressHUD.dismiss();
            switch(msg.what)
            {
                // 获取店铺信息
                case 1:
                    try
                    {
                        // storeInfo is replaced before the reply is checked, so a failed or
                        // unparsable reply leaves a new, empty StoreInfo in place of the old one.
                        storeInfo = new StoreInfo();
                        JSONObject json = new JSONObject(msg.obj.toString());
                        String respAttributes = json.getString(Constants.ATTRIBUTES);
                        JSONObject jsonAttr = new JSONObject(respAttributes);
                        int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
                        // On success, the store base, user, discount list and category list are
                        // parsed from separate strings into storeInfo. initData then draws them,
                        // and the label list is fetched.
                        if(returnCode == Constants.SUCCESS)
                        {
                            String respObj = jsonAttr.getString(Constants.BASE);
                            String respUser = jsonAttr.getString(Constants.USER);
                            String respDiscount = jsonAttr.getString(Constants.LIST);
                            String respCateList = jsonAttr.getString(Constants.CATELIST);
                            JSONObject jsonObj = new JSONObject(respObj);
                            JSONObject jsonUser = new JSONObject(respUser);
                            JSONArray jsonDiscount = new JSONArray(respDiscount);
                            JSONArray jsonCateList = new JSONArray(respCateList);
                            storeInfo.jsonStoreMessage(jsonObj);
                            storeInfo.jsonUserMessage(jsonUser);
                            storeInfo.jsonStoreDiscount(jsonDiscount);
                            storeInfo.jsonStoreCate(jsonCateList);
                            initData();
                            getStoreType();
                        } else
                        {
                            PublicUtil.showToast(mContext, R.string.timeout);
                        }
                    } catch(Exception e)
                    {
                        e.printStackTrace();
                        PublicUtil.showToast(mContext, R.string.timeout);
                    }
                    break;
                // 保存数据
                case 2:
                    try
                    {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        String respAttributes = json.getString(Constants.ATTRIBUTES);
                        JSONObject jsonAttr = new JSONObject(respAttributes);
                        int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
                        if(returnCode == Constants.SUCCESS)
                        {
                            PublicUtil.showToast(mContext, R.string.edit_message_success);
                            // Back to view mode. The reload that follows redraws and locks every
                            // field through initData, and the label reply locks the checkboxes
                            // again.
                            eidtBtn.setTag(1);
                            eidtBtn.setText(getResources().getString(R.string.edit));
                            getStoreData(false);
                        } else
                        {
                            // A refused save keeps edit mode and the typed values, so the user can
                            // retry.
                            PublicUtil.showToast(mContext, R.string.edit_message_fail);
                        }
                    } catch(Exception e)
                    {
                        // A parse error here shows nothing and leaves edit mode on.
                        e.printStackTrace();
                    }
                    break;
                // 获取店铺标签信息
                case 4:
                    try
                    {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        String respAttributes = json.getString(Constants.ATTRIBUTES);
                        JSONObject jsonAttr = new JSONObject(respAttributes);
                        int respCode = jsonAttr.getInt(Constants.RETURNCODE);
                        if(respCode == Constants.SUCCESS)
                        {
                            JSONArray array = jsonAttr.getJSONArray(Constants.CATELIST);
                            if(array.length() > 0)
                            {
                                // storeTypeList gets an "all" entry first, so it holds one item
                                // more than storeTypes. Checkbox i matches JSON entry i.
                                storeTypeList = new ArrayList<StoreListTypeInfo>();
                                storeTypeList.clear();
                                // 添加全部信息
                                StoreListTypeInfo storeTypeInfoall = new StoreListTypeInfo();
                                storeTypeInfoall.setC_name(getResources().getString(R.string.all));
                                storeTypeList.add(storeTypeInfoall);
                                // Old checkboxes are removed before the new array replaces
                                // storeTypes, so no stale box stays on screen.
                                storeType.removeAllViews();
                                storeTypes = new CheckBox[array.length()];
                                for(int i = 0; i < array.length(); i++)
                                {
                                    StoreListTypeInfo storeTypeInfo = new StoreListTypeInfo();
                                    storeTypeInfo.jsonDecoder(array.getJSONObject(i));
                                    storeTypeList.add(storeTypeInfo);
                                    View row = myInflater.inflate(R.layout.checkbox_item, null);
                                    CheckBox checkBox = (CheckBox)row.findViewById(R.id.item_check);
                                    checkBox.setText(storeTypeInfo.getC_name());
                                    // The label id in the tag is what initStoreType matches and
                                    // what the save joins into supLable.
                                    checkBox.setTag(storeTypeInfo.getId());
                                    storeType.addView(row);
                                    storeTypes[i] = checkBox;
                                }
                                // Ticking and locking happen only after every box exists.
                                initStoreType();
                            }
                        }
                    } catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                // 更新头像
                case 3:
                    try
                    {
                        // The full reply is parsed into a separate StoreInfo. A non-success code
                        // or a parse error leaves the screen as it is and shows no toast.
                        StoreInfo headerInfo = new StoreInfo();
                        JSONObject json = new JSONObject(msg.obj.toString());
                        String respAttributes = json.getString(Constants.ATTRIBUTES);
                        JSONObject jsonAttr = new JSONObject(respAttributes);
                        int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
                        if(returnCode == Constants.SUCCESS)
                        {
                            String respObj = jsonAttr.getString(Constants.BASE);
                            String respUser = jsonAttr.getString(Constants.USER);
                            String respDiscount = jsonAttr.getString(Constants.LIST);
                            String respCateList = jsonAttr.getString(Constants.CATELIST);
                            JSONObject jsonObj = new JSONObject(respObj);
                            JSONObject jsonUser = new JSONObject(respUser);
                            JSONArray jsonDiscount = new JSONArray(respDiscount);
                            JSONArray jsonCateList = new JSONArray(respCateList);
                            headerInfo.jsonStoreMessage(jsonObj);
                            headerInfo.jsonUserMessage(jsonUser);
                            headerInfo.jsonStoreDiscount(jsonDiscount);
                            headerInfo.jsonStoreCate(jsonCateList);
                            // This reply redraws only the header image. storeInfo, with any
                            // category added or deleted while editing, stays as the views show it.
                            ImageLoader.getInstance().displayImage(Constants.URL_IMG_GET + headerInfo.getImgHeader(), user_img, MyApplication.optionsHeader);
                        }
                    } catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case -1:
                    // Every transport or body-read failure from the three requests ends here with
                    // the timeout toast.
                    PublicUtil.showToast(mContext, R.string.timeout);
                    break;
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isHandle = true;
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Only the first back event finishes the screen; repeats from a held key go to the
                // base class.
                if(event.getRepeatCount() == 0)
                {
                    finish();
                } else
                {
                    isHandle = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                isHandle = super.onKeyDown(keyCode, event);
                break;
        }
        return isHandle;
    }
}
