/*
 * Lets a distributor create a product or, when the starting intent carries a non-empty "id", edit
 * an existing one. onCreate reads that id and calls setData, which builds the form, starts the
 * category and brand requests and, in edit mode, the product detail request. Every OkHttp callback
 * posts a Message to mHandler, whose what code (-1 failure, 1 submit result, 2 categories, 3
 * detail, 4 brands) picks the UI update on the main thread. Submitting runs addProduct, then isAdd
 * and getJson to validate the stock rows and area price rows into lists, optionally UploadImgTask
 * for a local image, and finally commit. Fields such as selectUnit/inputUnit, uploadImgId,
 * categoryId, brandId and the row-number tags carry state between these steps, and rows deleted in
 * edit mode are queued in deArea and sk so commit can send them marked deleted.
 */
package com.galdarix.frozenmallselling.activity.distributor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.frozenmallselling.MyApplication;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.base.BaseActivity;
import com.galdarix.frozenmallselling.adapter.CategoryAdapter;
import com.galdarix.frozenmallselling.alert.AlertView;
import com.galdarix.frozenmallselling.alert.OnItemClickListener;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicRequest;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.util.ValidateHelper;
import com.galdarix.frozenmallselling.view.CustomProgressDialog;
import com.galdarix.frozenmallselling.view.FlowRadioGroup;
import com.galdarix.frozenmallselling.vo.BrandInfo;
import com.galdarix.frozenmallselling.vo.ProductCateInfo;
import com.galdarix.frozenmallselling.vo.ProductInfo;
import com.galdarix.frozenmallselling.vo.Product_Info;
import com.galdarix.frozenmallselling.vo.RegionInfo;
import com.galdarix.frozenmallselling.vo.Stock;
import com.galdarix.frozenmallselling.vo.productMnager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传商品 Activity
 */
public class UploadProductActivity extends BaseActivity implements View.OnClickListener {

	private CategoryAdapter categoryAdapter;
	
	private ListView dialog_choose_category_list;
	
	public RelativeLayout.LayoutParams relalpBottomlv;
	
	public LinearLayout.LayoutParams relalpUploadImglv;
	
	private Context mContext;
	
	/**
	 * Screen width in pixels, set by setData before initView so the image area and the bottom bar
	 * can be sized from it.
	 */
	public static int deviceWidth;
	
	private ImageButton backbtn;
	
	private TextView titletv;
	
	private PopupWindow menu;
	
	private TextView submitBtn;
	
	private CustomProgressDialog mSVProgressHUD;
	
	private ImageView upload_img_library,upload_img_photo,uploadproduct_chooseImage_after;
	
	private RelativeLayout upload_img_lv;
	
	private LinearLayout upload_img_photo_lv,upload_img_library_lv,ll_upload_before;
	
	private LinearLayout product_name_lv;
	
	private  RelativeLayout product_unit_lv;
	
	private  RelativeLayout product_choose_category;
	
	private EditText product_name;
	
	
	private TextView product_unit;//规格
	
	private TextView add_product_category;//品类
	

	
	private LinearLayout upload_item_lv;
	
	/**
	 * Preferences file "img". The camera, pick and crop helpers receive it, and this class reads
	 * the local image path back from it under the key "imgpath".
	 */
	private static SharedPreferences imgPreferences;
	
	/**
	 * Set to 1 by onPause and reset to 0 by onResume and setData.
	 */
	private int pause = 0;
	
	private String chooseSalesArea = "";
	
	private RelativeLayout add_sales_area;
	
	private RelativeLayout add_stock;
	
	/**
	 * Unit word chosen in the unit dialog, taken from unitArray; commit sends it as the first part
	 * of the specification "unit,amount".
	 */
	private String selectUnit = "";
	
	/**
	 * Amount typed in the unit dialog, kept in sync by EditChangedListener; commit sends it as the
	 * second part of the specification with leading zeros stripped.
	 */
	private String inputUnit = "";
	
	private AlertView alertViewUnit,alertViewCategory,alertViewImg,alertViewImgAfter,alertViewBrand;
	
	/**
	 * Server image id. It is set by the library broadcast, by the product detail response or by
	 * UploadImgTask, and commit sends it as pImgContent.
	 */
	private String uploadImgId = ""; //上传的图片id, 来自图片库
	
	/**
	 * Categories decoded from the message 2 response; index i here matches entry i of cates, which
	 * chooseCategory relies on.
	 */
	private List<ProductCateInfo> cateinos  = new ArrayList<ProductCateInfo>();
	/************************编辑商品*****************************/
	private List<Product_Info> products = null;
	/**
	 * Together with products, rebuilt by each getJson call from the stock rows and area rows, then
	 * serialized by commit.
	 */
	private List<Stock> stocks = null;
	/**
	 * Server id of the edited product, filled from the detail response; it stays empty for a new
	 * product and is sent as the "id" form field.
	 */
	private String productId = "";
	/**
	 * Registered in onCreate for ACTION and unregistered in onDestroy.
	 */
	private chooseProductBroadCastReceiver chooseProductreceiver;
	public static final String ACTION = "chooseProduct_BroadCastReceiver";
	/**
	 * Used as both the request code and the expected result code for the sales-area chooser;
	 * onActivityResult requires both to equal 2.
	 */
	public static final int AREA = 2;
	public static final String AREA_ID = "area_id";
	/**
	 * Request code whose RESULT_OK answer onActivityResult treats as a finished camera shot,
	 * starting the crop on the path saved under "imgpath".
	 */
	public static final int REQUSET = 1;
	/**
	 * Outcome of the last validation: getJson sets it on every check, and isAdd's duplicate-flavor
	 * scan may clear it; commit is reached only while it is true.
	 */
	private boolean isadd = false;
	/**
	 * Product id from the intent; null or empty means a new product, anything else switches the
	 * screen to edit mode.
	 */
	private String id;
	private List<Product_Info> deArea = new ArrayList<Product_Info>();//删除的区域
	private List<Stock> sk = new ArrayList<Stock>();//删除的口味
	/**
	 * Only ever incremented, so numbers are not reused after a row is removed; in edit mode the
	 * server rows are created first, which makes their numbers equal their index in product_infos.
	 */
	private int areaRowCount = 0;//已建的区域行数

	
	/**************************编辑****************************************/
	
	private LinearLayout product_stock_lv;
	/**
	 * Area records and stock records from the detail response; the delete handlers index them by
	 * row number to queue the server record with deleteFlag "0".
	 */
	private List<Product_Info> product_infos;
	private List<Stock> productStocks;
	/**************************上传商品image，商品名选择品类和品牌****************************************/
	
	public static final String PRODUCT_NAME = "product_name";
	/**
	 * Keys read by chooseProductBroadCastReceiver from the broadcast intent; PRODUCT_NAME and
	 * PRODUCT_IMAGE are read there, the category keys are declared alongside.
	 */
	public static final String PRODUCT_CATEGORYID = "categoryId";
	public static final String PRODUCT_CATEGORYNAME = "categoryName";
	public static final String PRODUCT_IMAGE= "product_image";
	private TextView add_product_brand;
	private RelativeLayout product_choose_brand;
	private SharedPreferences  userSp = null;

	/**
	 * Unit words in a fixed order. A radio button's tag is parsed as an index into this array, and
	 * chooseUnitDialog checks child i of the radio group when unitArray[i] matches.
	 */
	private String[] unitArray;
	/**
	 * Category names shown by chooseCategory, built in the same order as cateinos.
	 */
	private String[] cates =null;
	private String categoryId;
	/**
	 * Sale state sent as isSale; it stays "1" for a new product and takes the server value when
	 * editing.
	 */
	private String is_sale="1";
	private List<BrandInfo> brandInfos = new ArrayList<BrandInfo>();
	/**
	 * Brand names shown by chooseBrand, in the same order as brandInfos so a dialog position
	 * indexes both.
	 */
	private String[] brands = null;
	private String brandId="";
	/**
	 * Extra keys for ChooseSalesAreaActivity: the area names of the other rows and of the row
	 * being edited.
	 */
	public static final String PRODUCT_RECHOOSE = "rechoose";
	public static final String PRODUCT_CURRENT_AREA = "current_area";

	private LayoutInflater myInflater;


	/**
	 * The no-argument Handler binds to the looper of the thread building the activity, the main
	 * thread, so OkHttp callbacks can post here and the cases below may touch views.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
			// Each response, failure included, closes the shared progress dialog, even if other
			// requests started at the same time are still running.
			if(mSVProgressHUD != null)
			{
				mSVProgressHUD.dismiss();
			}
			
			switch(msg.what)
			{
				// Sent by every onFailure and by every onResponse that cannot read the body.
				case -1:
					PublicUtil.showToast(mContext,R.string.timeout);
					break;
				case 1:
	                try
	                {
	                    // Each reply is an outer JSON object whose ATTRIBUTES field is itself JSON
	                    // text; that inner object holds RETURNCODE and the payload.
	                    JSONObject json = new JSONObject(msg.obj.toString());
	                    String respAttributes = json.getString(Constants.ATTRIBUTES);
	                    JSONObject jsonAttr = new JSONObject(respAttributes);
	                    int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
	                    if(returnCode == Constants.SUCCESS)
	                    { 	//添加成功
	                    	// A non-empty id means edit mode, which chooses between the "modified"
	                    	// and "added" wording of the toast.
	                    	if (id!=null&&!"".equals(id)) {
	    						Toast.makeText(mContext, "修改商品成功", Toast.LENGTH_SHORT).show();

							}else{
								Toast.makeText(mContext, "添加商品成功", Toast.LENGTH_SHORT).show();

							}
	                        // Only a successful save closes the screen; a failed one leaves the
	                        // form as it is so it can be corrected and sent again.
	                        finish();
	                    }else if(returnCode==Constants.PRODUCT_NAME_REPEAT)
	                    {
	                    	// The duplicate-name message is formatted with the trimmed name from
	                    	// the form.
	                    	PublicUtil.showToast(mContext,getResources().getString(R.string.product_name_repeat,product_name.getText().toString().trim()));
	                    }
	                    else {
	                    	if (id!=null&&!"".equals(id)) {
	    						Toast.makeText(mContext, "修改商品失败", Toast.LENGTH_SHORT).show();

							}else{
								Toast.makeText(mContext, "添加商品失败", Toast.LENGTH_SHORT).show();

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
						int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
						if (returnCode == Constants.SUCCESS)
						{// 成功
							// Replaced on every successful reply, so a repeated request does not
							// add the categories twice.
							cateinos = new ArrayList<ProductCateInfo>();
							cateinos.clear();
							ProductCateInfo cateInfo;
							JSONArray jsonArrays = jsonAttr.getJSONArray(Constants.CATELIST);
							if (jsonArrays.length() > 0)
							{
								for (int i = 0; i < jsonArrays.length(); i++)
								{
									cateInfo = new ProductCateInfo();
									cateInfo.jsonDecoder(jsonArrays.getJSONObject(i));
									cateinos.add(cateInfo);
								}
							}
							// Only the names go to the dialog; the chosen position is mapped back
							// to cateinos to get the id.
							cates = new String[cateinos.size()];
							for (int i = 0; i < cates.length; i++) {
								cates[i] = cateinos.get(i).c_name;
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				case 3:
					Log.e("商品详情", msg.obj.toString());
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						String respAttributes = json.getString(Constants.ATTRIBUTES);
						JSONObject jsonAttr = new JSONObject(respAttributes);
						int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
						if (returnCode == Constants.SUCCESS)
						{// 成功
							// Gson maps the inner attributes text onto productMnager; the edited
							// product is the first entry of its list, and an empty list throws
							// into the catch below, leaving the form blank.
							Type listType = new TypeToken<productMnager>() {
							}.getType();
							Gson gson = new Gson();
							// 将json格式的字符串转成相应的类对象
							productMnager prodInfos=gson.fromJson(respAttributes, listType);
							
							ProductInfo pi=null;
							pi=prodInfos.list.get(0);
							product_name.setText(pi.p_title);
							if(pi.p_specification!=null&&!pi.p_specification.equals(""))
							{
								// A specification is stored as "unit,amount". Two parts are shown
								// as the "each" string plus unit plus amount and restore
								// selectUnit/inputUnit. A single part is shown as it is and restores
								// selectUnit, so a save keeps it.
								String[] unitStrings = pi.p_specification.split(",");
								if (unitStrings.length>1) {
									product_unit.setText(mContext.getResources().getString(R.string.each)+unitStrings[0]+unitStrings[1]);
									Log.e("单位",mContext.getResources().getString(R.string.each)+unitStrings[0]+unitStrings[1]);
									selectUnit=unitStrings[0];
									inputUnit=unitStrings[1];
								}else{
									product_unit.setText(unitStrings[0]);
									Log.e("单位",unitStrings[0]);
									selectUnit=unitStrings[0];
								}
							}
							// The tag keeps the raw specification string, which chooseUnitDialog
							// splits again to prefill the dialog. Without one, the default tag of
							// initData stays.
							if (pi.p_specification != null) {
								product_unit.setTag(pi.p_specification);
								Log.e("单位", pi.p_specification);
							}
							// Category and brand are restored as display text plus id, the same
							// pair chooseCategory and chooseBrand set, so isAdd's checks pass
							// without choosing again.
							add_product_category.setText(pi.c_name);
							categoryId = pi.p_cata_id;
							add_product_brand.setText(pi.partner_name);
							brandId = pi.partner_id;
							uploadImgId = pi.p_img_content;
							Log.e("uploadImgId",
									uploadImgId + "====" + brandId);
							productId = pi.id;
							is_sale = pi.is_sale;
							// The image is shown from URL_IMG_GET plus the stored id; the view's
							// tag stays null, so addProduct later builds the same URL from
							// uploadImgId.
							ImageLoader.getInstance().displayImage(Constants.URL_IMG_GET+pi.p_img_content, uploadproduct_chooseImage_after,MyApplication.optionsProduct);

							// Kept so the delete handlers can look up the server records by row
							// number.
							product_infos=pi.listGroup;	
							productStocks=pi.stocks;
							// initView adds no starting rows in edit mode, so after addProductItem
							// child i of upload_item_lv is the row made for listGroup entry i.
							for (int i = 0; i < pi.listGroup.size(); i++) {
								addProductItem();
								EditText product_num1 = (EditText)upload_item_lv.getChildAt(i).findViewById(R.id.product_num1);
								EditText product_num2 = (EditText)upload_item_lv.getChildAt(i).findViewById(R.id.product_num2);
								EditText product_num3 = (EditText)upload_item_lv.getChildAt(i).findViewById(R.id.product_num3);
								EditText product_price1= (EditText)upload_item_lv.getChildAt(i).findViewById(R.id.product_price1);
								EditText product_price2= (EditText)upload_item_lv.getChildAt(i).findViewById(R.id.product_price2);
								EditText product_price3 = (EditText)upload_item_lv.getChildAt(i).findViewById(R.id.product_price3);
								TextView product_sales_area= (TextView) upload_item_lv.getChildAt(i).findViewById(R.id.product_sales_area);
								product_num1.setText(pi.listGroup.get(i).cond1);
								product_num2.setText(pi.listGroup.get(i).cond2);
								product_num3.setText(pi.listGroup.get(i).cond3);
								product_price1.setText(pi.listGroup.get(i).price1);
								// A stored price of "0" is shown as empty, the reverse of getJson,
								// which sends "0" when price2 or price3 is left empty.
								if("0".equals(pi.listGroup.get(i).price2)){
									product_price2.setText("");
								}else{
									product_price2.setText(pi.listGroup.get(i).price2);
								}
								if("0".equals(pi.listGroup.get(i).price3)){
									product_price3.setText("");
								}else{
									product_price3.setText(pi.listGroup.get(i).price3);

								}
								// group holds "id,name" pairs joined by ";". For "3,North;5,South"
								// the loop builds "3,5," and "North,South,", and the trailing
								// comma is cut off for both the tag and the text.
								String group = pi.listGroup.get(i).group;
								String[] gp =group.split(";");
								String name="";
								String groupId = "";
								for (int j = 0; j < gp.length; j++) {
									String[] gp_id_name = gp[j].split(",");
									groupId = groupId+gp_id_name[0]+",";
									name = name+gp_id_name[1]+",";
								}
								product_sales_area.setText(name.substring(0, name.length()-1));
								product_sales_area.setTag(groupId.substring(0, groupId.length()-1));
								// The cleaned id list is also written into the server record, so a
								// record queued for deletion carries the same group_id format
								// getJson sends.
								product_infos.get(i).group_id=groupId.substring(0, groupId.length()-1);
								// The row tag holds the server pid; getJson sends it to identify
								// the existing row, and the delete handler uses its presence to
								// queue a deletion.
								upload_item_lv.getChildAt(i).setTag(pi.listGroup.get(i).pid);
							}
							// Stock rows are rebuilt the same way, one per server stock, each row
							// tagged with its sid.
							for (int j = 0; j < pi.stocks.size(); j++) {
								addProductStock(product_stock_lv);
								EditText product_flavor = (EditText)product_stock_lv.getChildAt(j).findViewById(R.id.product_flavor);
								EditText product_stock = (EditText)product_stock_lv.getChildAt(j).findViewById(R.id.product_stock);
								product_flavor.setText(pi.stocks.get(j).attr);
								product_stock.setText(pi.stocks.get(j).stock);
								 product_stock_lv.getChildAt(j).setTag(pi.stocks.get(j).sid);
							}
							
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}

					
					break;
				case 4:
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						
						String respAttributes = json.getString(Constants.ATTRIBUTES);
						JSONObject jsonAttr = new JSONObject(respAttributes);
						int returnCode = jsonAttr.getInt(Constants.RETURNCODE);
						if (returnCode == Constants.SUCCESS)
						{// 成功
							// Replaced on every successful reply, so a repeated request does not
							// add the brands twice.
							brandInfos = new ArrayList<BrandInfo>();
							brandInfos.clear();
							BrandInfo brandInfo;
							JSONArray jsonArrays = jsonAttr.getJSONArray(Constants.TERPARTNERLIST);
							if (jsonArrays.length() > 0)
							{
								for (int i = 0; i < jsonArrays.length(); i++)
								{
									brandInfo = new BrandInfo();
									brandInfo.jsonDecoder(jsonArrays.getJSONObject(i));
									brandInfos.add(brandInfo);
								}
							}
							// Names for the brand dialog, built in brandInfos order.
							brands = new String[brandInfos.size()];
							for (int i = 0; i < brands.length; i++) {
								brands[i] = brandInfos.get(i).getPartnerName();
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
			}
		};
	};
	/**
	 * Rejects a whole insertion if any character in it matches: returning "" drops the inserted
	 * text, returning null keeps it unchanged.
	 */
	InputFilter emojiFilter = new InputFilter() {
	    Pattern emoji = Pattern.compile(
	         "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
	         Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
	    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	        Matcher emojiMatcher = emoji.matcher(source);
	        if (emojiMatcher.find()) {
	            return "";
	        }
	        return null;
	    }
	};
	/**
	 * Order matters here: mContext, the progress dialog, userSp and id must exist before setData,
	 * because initView branches on id and the requests started there show the dialog and read
	 * userSp.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadproduct);
		myInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = this;
		mSVProgressHUD = new CustomProgressDialog(mContext);
		userSp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);

		pause = 0;
		// Built from string resources so the words match the app's language; the position of each
		// word is what the radio button tags refer to.
		unitArray=new String[]{mContext.getResources().getString(R.string.unit_case),mContext.getResources().getString(R.string.unit_group),
				mContext.getResources().getString(R.string.unit_set),mContext.getResources().getString(R.string.unit_bucket),
				mContext.getResources().getString(R.string.unit_individual),mContext.getResources().getString(R.string.unit_only),
				mContext.getResources().getString(R.string.unit_box),mContext.getResources().getString(R.string.unit_bag)
				};
		chooseSalesArea = "";
		id = getIntent().getStringExtra("id");
		// Static field set again on each create, before any image flow can read it.
		imgPreferences = getSharedPreferences("img", Context.MODE_PRIVATE);
		setData();
		chooseProductreceiver = new chooseProductBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		filter.addAction(ACTION);
		// From TIRAMISU the flagged overload is used; RECEIVER_NOT_EXPORTED keeps broadcasts from
		// other apps from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(chooseProductreceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(chooseProductreceiver, filter);
		}
		
		
	}

	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// The flag is cleared so only the next pause sets it again.
		if (pause == 1)
		{
			pause = 0;
			if(chooseSalesArea != null && !chooseSalesArea.equals(""))
			{
			}
		}
		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		pause = 1;
	}
	/**
	 * initView must run first because initData writes to the views it looks up, and initListener
	 * attaches handlers to those views last. In edit mode the detail request from initView is
	 * already running when initData starts the category and brand requests.
	 */
	public void setData()
	{
		pause = 0;
		deviceWidth = getResources().getDisplayMetrics().widthPixels;
		// 初始化布局
		initView();
		// 初始数据
		initData();
		//初始化监听
		initListener();
	}
	
	public void initView()
	{
		backbtn = (ImageButton) findViewById(R.id.leftbtn);
		backbtn.setBackgroundResource(R.drawable.back_btn);
		titletv = (TextView) findViewById(R.id.titletv);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(myClickListener);
		titletv.setText(getString(R.string.upload_product));
		
		submitBtn = (TextView) findViewById(R.id.righttv);
		submitBtn.setVisibility(View.VISIBLE);
		submitBtn.setOnClickListener(myClickListener);
		submitBtn.setText(getString(R.string.order_layout_ok));
		
		uploadproduct_chooseImage_after = (ImageView) findViewById(R.id.uploadproduct_chooseImage_after);
		ll_upload_before = (LinearLayout) findViewById(R.id.ll_upload_before);
		upload_img_lv = (RelativeLayout) findViewById(R.id.upload_img_lv);
		upload_img_photo_lv = (LinearLayout) findViewById(R.id.upload_img_photo_lv);
		upload_img_library_lv = (LinearLayout) findViewById(R.id.upload_img_library_lv);
		upload_img_photo = (ImageView) findViewById(R.id.upload_img_photo);
		upload_img_library = (ImageView) findViewById(R.id.upload_img_library);
		product_name_lv = (LinearLayout) findViewById(R.id.product_name_lv);
		product_unit_lv= (RelativeLayout) findViewById(R.id.product_unit_lv);
		product_name = (EditText) findViewById(R.id.product_name);
		// Emoji are rejected and the name is capped at 8 characters.
		product_name.setFilters(new InputFilter[] {emojiFilter,new InputFilter.LengthFilter(8)}); //最多8个字
		product_unit= (TextView) findViewById(R.id.product_unit);
		upload_item_lv = (LinearLayout) findViewById(R.id.upload_item_lv);
		add_sales_area = (RelativeLayout) findViewById(R.id.add_sales_area);
		//动态设置界面大小
		relalpUploadImglv = new LinearLayout.LayoutParams(deviceWidth, (deviceWidth*3)/10);
		upload_img_lv.setLayoutParams(relalpUploadImglv);
		add_stock = (RelativeLayout) findViewById(R.id.add_stock);
		add_stock.setOnClickListener(myClickListener);
		product_stock_lv = (LinearLayout) findViewById(R.id.product_stock_lv);
		// A new product starts with one empty stock row and one empty area row; in edit mode the
		// rows come from the detail response instead.
		if (id==null||"".equals(id)) {
			addProductStock(product_stock_lv);
		}
		
		if(id==null||"".equals(id))
		{
			addProductItem();
		}
		// The bottom bar's height is the width times Constants.bottomHeight, pinned to the
		// parent's bottom.
		relalpBottomlv = new RelativeLayout.LayoutParams(deviceWidth, (int)(deviceWidth*Constants.bottomHeight));
		relalpBottomlv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		add_sales_area.setLayoutParams(relalpBottomlv);
		
		add_product_category = (TextView) findViewById(R.id.add_product_category);
		product_choose_category= (RelativeLayout) findViewById(R.id.product_choose_category);
		product_choose_category.setOnClickListener(myClickListener);
		uploadproduct_chooseImage_after.setOnClickListener(myClickListener);
		// Edit mode shows the chosen-image view at once and loads the stored product to fill the
		// form.
		if (id!=null&&!"".equals(id)) {
			titletv.setText("编辑商品");
			uploadproduct_chooseImage_after.setVisibility(View.VISIBLE);
			ll_upload_before.setVisibility(View.GONE);
			getProductInfo();
		}else{
			titletv.setText("上传商品");
			
		}
		product_choose_brand = (RelativeLayout) findViewById(R.id.product_choose_brand);
		add_product_brand =  (TextView) findViewById(R.id.add_product_brand);
	}
	
	/**
	 * The default tag is the specification chooseUnitDialog splits when no unit has been stored;
	 * the detail response may replace it later.
	 */
	public void initData()
	{
		product_unit.setText(R.string.default_unit_txt);
		product_unit.setTag(getResources().getString(R.string.default_unit_tag));
		getCatageory();
		getBrand();
	}
	
	public void initListener()
	{
		add_sales_area.setOnClickListener(myClickListener);
		//拍照
		upload_img_photo_lv.setOnClickListener(myClickListener);
		upload_img_library_lv.setOnClickListener(myClickListener);
		product_unit_lv.setOnClickListener(myClickListener);
		uploadproduct_chooseImage_after.setOnClickListener(myClickListener);
		product_choose_brand.setOnClickListener(myClickListener);
	}
	
	public void getStoreData()
	{
		
	}
	
	
	
	//点击事件处理
	View.OnClickListener myClickListener = new View.OnClickListener(){

		// Handles the title bar, image, unit, category, brand and add-row buttons; the sales-area
		// rows use the activity's own onClick instead.
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
				//返回进入商品管理界面
				case R.id.leftbtn:
					finish();
					break;
					//提交
				case R.id.righttv:
					addProduct();
					break;
					
				// Shown once an image is present, to replace it by camera or gallery; the result
				// comes back through onActivityResult.
				case R.id.uploadproduct_chooseImage_after:
					//重新选择图片
					alertViewImgAfter = PublicUtil.showChooseCameraOrLibrary(imgPreferences, UploadProductActivity.this);
					break;
				case R.id.upload_img_photo_lv:
					alertViewImg = PublicUtil.showChooseCamera(imgPreferences, UploadProductActivity.this);
				
					break;
				case R.id.upload_img_library_lv:
					// Opened without a request code, so onActivityResult does not handle its
					// return.
					Intent intent=new Intent();
					intent.setClass(UploadProductActivity.this, ProductLibraryActivity.class);
					startActivity(intent);
					break;
				case R.id.product_unit_lv: //选择比例单位
					//自定义添加单位
					chooseUnitDialog();
					break;
				case R.id.product_choose_category:
					chooseCategory();
					break;
					
				case R.id.product_choose_brand:
					//上传完图片点击选择 品牌
					chooseBrand();
					break;
					
					
				case R.id.add_stock:
					//点击添加库存
					Boolean isStock = false;
					if(product_stock_lv.getChildCount()==0){
						isStock = true;
					}
					for (int i = 0; i < product_stock_lv.getChildCount(); i++) {
						EditText product_flavor = (EditText) product_stock_lv.getChildAt(i).findViewById(R.id.product_flavor);
						// Filters are applied again to each existing flavor field while the rows
						// are checked.
						product_flavor.setFilters(new InputFilter[]{emojiFilter,new InputFilter.LengthFilter(8)});
						EditText product_stock = (EditText) product_stock_lv.getChildAt(i).findViewById(R.id.product_stock);
						if("".equals(product_flavor.getText().toString().trim())){
							isStock = false;
							PublicUtil.showToast(mContext,R.string.edit_kouwei);
							break;
						}else {
							if("".equals(product_stock.getText().toString().trim())){
								isStock = false;
								PublicUtil.showToast(mContext,R.string.edit_kucun);
								break;
							}else{
								isStock = true;
							}
						}
					}
					if (isStock) {
						addProductStock(product_stock_lv);
					}
					
					break;
				case R.id.add_sales_area:
					// A new area row is allowed only when every row has a chosen area, a non-empty
					// and non-zero first quantity and a first price; the first failing row shows
					// its toast.
					boolean isArea = false;
					if(upload_item_lv.getChildCount()==0){
						isArea = true;
					}
					for (int i = 0; i < upload_item_lv.getChildCount(); i++) {
						EditText product_num1 = (EditText) upload_item_lv.getChildAt(i).findViewById(R.id.product_num1);
						EditText product_num2 = (EditText) upload_item_lv.getChildAt(i).findViewById(R.id.product_num2);
						EditText product_num3 = (EditText) upload_item_lv.getChildAt(i).findViewById(R.id.product_num3);
						EditText product_price1 = (EditText) upload_item_lv.getChildAt(i).findViewById(R.id.product_price1);
						EditText product_price2 = (EditText) upload_item_lv.getChildAt(i).findViewById(R.id.product_price2);
						EditText product_price3 = (EditText) upload_item_lv.getChildAt(i).findViewById(R.id.product_price3);
						TextView product_sales_area = (TextView) upload_item_lv.getChildAt(i).findViewById(R.id.product_sales_area);
						//没有选择区域，提示
						if("".equals(product_sales_area.getText().toString())||"选择区域".equals(product_sales_area.getText().toString())){
							
							isArea = false;
							PublicUtil.showToast(mContext,R.string.choose_area);
							break;
						}else {

							String  product_numString= product_num1.getText().toString().trim();
							//若没有首单量的
							if("".equals(product_numString)){
								isArea = false;
								PublicUtil.showToast(mContext,R.string.first_number);
								break;
							}else if(Integer.parseInt(product_numString)==0){
								isArea = false;
								PublicUtil.showToast(mContext,R.string.edit_number_zero);
								break;
							}else{
								if("".equals(product_price1.getText().toString().trim())){
									PublicUtil.showToast(mContext,R.string.edit_price);
									isArea = false;
									break;
								}else{
									
									isArea = true;

								}
							}
						}
					}
					
					if (isArea) {
						addProductItem();
					}
					break;
			}
		}
		
	};

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Answer from ChooseSalesAreaActivity: the chosen regions plus AREA_ID, the row number
		// onClick sent, which identifies the row to update.
		if(requestCode == AREA && resultCode == AREA && data != null)
		{
			//所有选择的项  已加的不能选
			List<RegionInfo>  sales = (List<RegionInfo>) data.getSerializableExtra("isCheck");
			//点击的项的位置
			int areaId = Integer.valueOf(data.getStringExtra(AREA_ID));
			Log.e("位置", areaId+"");
			//新增在数组中的名字和id
			if(sales.size()>0){
				String chooseName ="";
				String chooseId = "";
				for (int i = 0; i < sales.size(); i++) {
					chooseName = chooseName+sales.get(i).group_name+",";
					chooseId = chooseId+sales.get(i).id+",";
				}
				View view = null;
				for (int i = 0; i < upload_item_lv.getChildCount(); i++) {
					ImageView upload_area_delete = (ImageView) upload_item_lv.getChildAt(i).findViewById(R.id.upload_area_delete);
					// The row is found by its delete icon's tag, the number addProductItem gave
					// it, not by its current position, so earlier removals do not shift the match.
					if(upload_area_delete.getTag().toString().equals(areaId+"")){
						view = upload_item_lv.getChildAt(i);
					}
					Log.e("zhaomin","==zhaomin===="+areaId+"==="+(""+upload_area_delete.getTag()).equals(areaId+"")+"===="+upload_area_delete.getTag());
				}
				Log.e("zhaomin","==zhaomin===="+areaId);

				if (view!=null) {
					TextView sales_area = (TextView) view.findViewById(R.id.product_sales_area);
					if(chooseId.contains(",")){
						// From here the area text's tag holds a String of ids instead of the
						// Integer addProductItem set; getJson casts it to String only after
						// checking that an area was chosen.
						sales_area.setTag(chooseId.substring(0, chooseId.length()-1));
					}
					if(chooseName.contains(",")){
						sales_area.setText(chooseName.substring(0, chooseName.length()-1));
					}
					Log.e("xxxx",chooseName+chooseId);
				}

				
			}
		}
		// Image flow: a camera shot or a gallery pick goes to the crop step, and the crop result
		// is shown; the 5, 5 arguments are passed to the crop helper as they are.
		if (resultCode == RESULT_OK) 
		{
			switch (requestCode)
			{
				case REQUSET:
					Log.e("sunqiang","==11111="+imgPreferences.getString("imgpath", ""));
					// The camera result carries no data, so the crop starts from the file path
					// saved earlier under "imgpath".
					PublicUtil.startActionCrop(UploadProductActivity.this,
							Uri.fromFile(new File(imgPreferences.getString("imgpath", ""))), 5, 5,
							imgPreferences);
					break;
				case PublicUtil.REQUEST_CODE_PICK:
					if (data != null)
					{
						PublicUtil.startActionCrop(this, data.getData(), 5, 5,
							imgPreferences);
					}
					break;
				case PublicUtil.REQUEST_CODE_CROP:
					if (data != null)
					{
						uploadproduct_chooseImage_after.setVisibility(View.VISIBLE);
						ll_upload_before.setVisibility(View.GONE);
						Log.e("图片地址", imgPreferences.getString("imgpath", ""));
						PublicUtil.showPicOnImgView(uploadproduct_chooseImage_after,
								imgPreferences.getString("imgpath", ""));
						uploadproduct_chooseImage_after.setTag(imgPreferences.getString("imgpath", ""));
					}
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Posts the product id and hands the body to the handler as message 3; failures send -1.
	 */
	private void getProductInfo() {
		mSVProgressHUD.show();
		
		
		RequestBody formBody = new FormBody.Builder().add("id", id).build();
		
		Request request = new Request.Builder().url(Constants.URL_PRODUCT_INFO).post(formBody).build();
		Log.e("获取商品信息", "====返回===失败==" + Constants.URL_PRODUCT_INFO + "&id="
				+ id);
		HttpRestClient.enqueue(request, new Callback() {
			@Override
			public void onFailure(Call call, IOException arg0) {
				mHandler.sendEmptyMessage(-1);
				Log.e("获取商品信息", "====返回===失败==");

			}


			@Override
			public void onResponse(Call call, Response response) {
				String result;
				try {
					result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 3;
					mHandler.sendMessage(message);
					Log.e("获取商品信息", "====返回=成功===" + result);
					
				} catch (IOException e) {

					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("zhaomin", "====返回===失败==");
				}
			}

		});
	}
	/**
	 * Validates the stock rows and area rows and builds stocks and products from them. On the
	 * first invalid field it shows a toast, sets isadd to false and returns, leaving both lists
	 * partly filled; isadd is true only when every row passed.
	 */
	private void getJson(){
		
	
		products = new ArrayList<Product_Info>();
		stocks = new ArrayList<Stock>();
		// At least one stock row and one area row are required.
		if (product_stock_lv.getChildCount()==0) {
			PublicUtil.showToast(mContext,R.string.add_birliary);
			isadd = false;
			return;
		} else {
			if (upload_item_lv.getChildCount()==0) {
				PublicUtil.showToast(mContext,R.string.add_area);
				isadd = false;
				return;
			} else {
				
				for (int i = 0; i < product_stock_lv.getChildCount(); i++) {
					EditText product_flavor = (EditText) product_stock_lv.getChildAt(i).findViewById(R.id.product_flavor);
					EditText product_stock = (EditText) product_stock_lv.getChildAt(i).findViewById(R.id.product_stock);
					Stock stock = new Stock();
					// A server row carries its sid as the row tag; a new row sends "" so it is
					// created.
					String sid = (String) product_stock_lv.getChildAt(i).getTag();
					if (sid!=null&&!"".equals(sid)) {
						stock.setSid(sid);
					}else {
						stock.setSid("");
					}
					// "1" marks a row to keep; the delete handlers queue removed server rows with
					// "0".
					stock.setDeleteFlag("1");
					if("".equals(product_flavor.getText().toString().trim())){
						PublicUtil.showToast(mContext,R.string.edit_kouwei);
						isadd = false;
						return;
					}else {
						isadd = true;

						stock.setAttr(product_flavor.getText().toString().trim());
						if("".equals(product_stock.getText().toString().trim())){
							isadd = false;
							
							PublicUtil.showToast(mContext,R.string.edit_kucun);
							return;
						}else{
							if(!ValidateHelper.isnumber(product_stock.getText().toString().trim())){
								isadd = false;
								PublicUtil.showToast(mContext,R.string.limit_kucun);
								return;
							}else{
								isadd = true;
								// Leading zeros are stripped, e.g. "007" becomes "7"; the regex
								// also empties a plain "0".
								stock.setStock(product_stock.getText().toString().trim().replaceFirst("^0*", ""));
							}
							
						}
					}
					if (!"".equals(product_flavor.getText().toString().trim())) {
						stocks.add(stock);
					}
					
					
					
				}
				
				for (int i = 0; i < upload_item_lv.getChildCount(); i++) {
					EditText product_num1 = (EditText) upload_item_lv.getChildAt(i).findViewById(R.id.product_num1);
					EditText product_num2 = (EditText) upload_item_lv.getChildAt(i).findViewById(R.id.product_num2);
					EditText product_num3 = (EditText) upload_item_lv.getChildAt(i).findViewById(R.id.product_num3);
					EditText product_price1 = (EditText) upload_item_lv.getChildAt(i).findViewById(R.id.product_price1);
					EditText product_price2 = (EditText) upload_item_lv.getChildAt(i).findViewById(R.id.product_price2);
					EditText product_price3 = (EditText) upload_item_lv.getChildAt(i).findViewById(R.id.product_price3);
					TextView product_sales_area = (TextView) upload_item_lv.getChildAt(i).findViewById(R.id.product_sales_area);
					Product_Info product_info = new Product_Info();

					String num1 = product_num1.getText().toString().trim();
					String num2 = product_num2.getText().toString().trim();
					String num3 = product_num3.getText().toString().trim();
					
					//没有选择区域，提示
					if("选择区域".equals(product_sales_area.getText().toString())||"".equals(product_sales_area.getText().toString())){
						isadd = false;

						PublicUtil.showToast(mContext,R.string.choose_area);
						return;
					}else {
						isadd = true;

						product_info.setGroup_id((String) product_sales_area.getTag());
						
						String pid = (String) upload_item_lv.getChildAt(i).getTag();
						if (pid!=null&&!"".equals(pid)) {
							product_info.setPid(pid);
						}else {
							product_info.setPid("");
						}
						product_info.setDeleteFlag("1");
						//若没有首单量的
						if("".equals(num1)){
								isadd = false;
								
								PublicUtil.showToast(mContext,R.string.first_number);

								return;
							//判断填写的是整数
						}else if(!ValidateHelper.isnumber(num1)){
							isadd = false;
							
							PublicUtil.showToast(mContext,R.string.limit_number);
							return;
						}
						//判断首单量小于库存
						for (int j = 0; j < product_stock_lv.getChildCount(); j++) {
							EditText product_flavor = (EditText) product_stock_lv.getChildAt(j).findViewById(R.id.product_flavor);
							EditText product_stock = (EditText) product_stock_lv.getChildAt(j).findViewById(R.id.product_stock);
							String kc = product_stock.getText().toString().trim();
							if(Integer.valueOf(num1)>Integer.valueOf(kc)){
								isadd = false;
								PublicUtil.showToast(mContext,R.string.limit_number_birliary);
								return;
							}
						}
						// Quantity tiers: the second tier is optional but needs its own price and
						// must be greater than the first; the third needs a second tier and must
						// be greater than it, so 5, 10, 20 passes and 5, 10, 10 is rejected.
						if (isadd) {
							product_info.setCond1(num1.replaceFirst("^0*", ""));
							//2量为空
							if("".equals(num2)){
								//价格为空 可以提交
								product_info.setCond2("");
							}else{
								//价格不为空 不能提交
								if ("".equals(product_price2.getText().toString().trim())) {
									
									isadd = false;
									PublicUtil.showToast(mContext,R.string.edit_price);
									
									return;
								} else {
									
									if(!ValidateHelper.isnumber(num2)){
										
										isadd = false;
										PublicUtil.showToast(mContext,R.string.limit_number);
										
										return;
									}else{
										
										//2量大于1量
										if(Integer.valueOf(num2)<=Integer.valueOf(num1)){
											
											isadd = false;
											PublicUtil.showToast(mContext,R.string.num2_mun1);
											
											return;
										}else{
											
											product_info.setCond2(num2.replaceFirst("^0*", ""));
										}
									}
								}
								

							}
							
							if("".equals(num3)){
								product_info.setCond3("");
							}else{
								if("".equals(product_price3.getText().toString().trim())){
									
									isadd = false;
									PublicUtil.showToast(mContext,R.string.edit_price);
									
									return;
								}else{
									
									if(!ValidateHelper.isnumber(num3)){
										
										isadd = false;
										PublicUtil.showToast(mContext,R.string.limit_number);
										
										return;
									}else{
										
										if("".equals(num2)){
											
											isadd = false;
											PublicUtil.showToast(mContext,R.string.two_line);
											
											return;
										}else{
											
											if(Integer.valueOf(num3)<=Integer.valueOf(num2)){
												
												isadd = false;
												PublicUtil.showToast(mContext,R.string.num3_mun2);
												
												return;
											}else{
												
												product_info.setCond3(num3.replaceFirst("^0*", ""));
												
											}
										}
									}
								}
							}
							// Each price given must pass isnumberFloat and lie between 0 and
							// 9999.99; an empty second or third price is sent as "0", and a price
							// without its quantity is rejected.
							if("".equals(product_price1.getText().toString().trim())){
							
								isadd = false;
								PublicUtil.showToast(mContext,R.string.edit_price);
								
								return;
							}else{
								if(!ValidateHelper.isnumberFloat(product_price1.getText().toString().trim())){
									isadd = false;
									PublicUtil.showToast(mContext,R.string.limit_price);
									return;
								}else if(Double.valueOf(product_price1.getText().toString().trim())<0||Double.valueOf(product_price1.getText().toString().trim())>9999.99){
									isadd = false;
									PublicUtil.showToast(mContext,R.string.limit_price);
									return;
								}
								else{
									product_info.setPrice1(product_price1.getText().toString().trim());
									
									
									if ("".equals(product_price2.getText().toString().trim())) {
										product_info.setPrice2("0");
									} else {
										if ("".equals(num2)) {
											
											isadd = false;
											PublicUtil.showToast(mContext,R.string.edit_number);
											
											return;
										} else {
											
											if(!ValidateHelper.isnumberFloat(product_price2.getText().toString().trim())){
												isadd = false;
												PublicUtil.showToast(mContext,R.string.limit_price);
												return;
											}else if(Double.valueOf(product_price2.getText().toString().trim())<0||Double.valueOf(product_price2.getText().toString().trim())>9999.99){
												isadd = false;
												PublicUtil.showToast(mContext,R.string.limit_price);
												return;
											}
											else{
												product_info.setPrice2(product_price2.getText().toString().trim());
											}
										}
										

									}
									if("".equals(product_price3.getText().toString().trim())){
										product_info.setPrice3("0");
										
									}else{
										if("".equals(num3)){
											isadd = false;
											PublicUtil.showToast(mContext,R.string.edit_number);
											return;
										}else{
											
											if(!ValidateHelper.isnumberFloat(product_price3.getText().toString().trim())){
												isadd = false;
												PublicUtil.showToast(mContext,R.string.limit_price);
												return;
											}else if(Double.valueOf(product_price3.getText().toString().trim())<0||Double.valueOf(product_price3.getText().toString().trim())>9999.99){
												isadd = false;
												PublicUtil.showToast(mContext,R.string.limit_price);
												return;
											}
											else{
												product_info.setPrice3(product_price3.getText().toString().trim());
											}
										}
									}
									
									// A row reaches the list only after all its checks; its stock
									// checks already ran over every stock row.
									products.add(product_info);
								}
								
							}
							
						}
							
					}
				}
			
			}
			
		}
	}
	/**
	 * Picks the image source. A server id with no tag on the view means an image loaded from the
	 * server, sent as a URL; otherwise the tag, either a URL or a local path, is used; with
	 * neither, a toast asks for an image.
	 */
	private void addProduct() {
		String poductName = product_name.getText().toString();
		String image = (String) uploadproduct_chooseImage_after.getTag();
		if (!"".equals(uploadImgId)&&uploadproduct_chooseImage_after.getTag()==null) {
			
			isAdd(poductName,Constants.URL_IMG_GET+uploadImgId);
		}else if(!"".equals(image)&&uploadproduct_chooseImage_after.getTag()!=null){
			isAdd(poductName,image);
		}else{
			PublicUtil.showToast(mContext,R.string.edit_product_image);
		}
	}
	
	private void isAdd(String p_name,String p_image) {
		//判断商品名的不为空
		if (!"".equals(p_name)) {
			String categoryName = add_product_category.getText().toString().trim();
			if (!"".equals(categoryId)&&categoryId!=null&&categoryName!=null&&!categoryName.equals("")) {
						if ("".equals(brandId)||brandId==null) {
							PublicUtil.showToast(mContext,R.string.choose_product_brand);
						} else {
							getJson();
							if (isadd) {
								//再次判断列表的长度
								if(products.size()==0){
									
									PublicUtil.showToast(mContext,R.string.number_price);
								}else {
									if (stocks.size()==0) {
										PublicUtil.showToast(mContext,R.string.kucun_kouwei);
										return;
									}
									// Compares every pair of flavors, e.g. A, B, A fails on i=0,
									// j=2 with "A重复"; with a single stock the loops do not run and
									// isadd keeps getJson's true.
									for (int i = 0; i < stocks.size()-1; i++) {
										for (int j = stocks.size()-1; j > i; j--) {
											if (stocks.get(j).attr.equals(stocks.get(i).attr)) {
												isadd = false;
												Toast.makeText(this, stocks.get(j).attr+"重复", Toast.LENGTH_SHORT).show();
												return;
											}
											isadd = true;
											
										}
									}
									if(isadd)
									{
										if (p_image.contains("http://")) {
											commit();
										}else {
											Log.d("上传前图片地址", imgPreferences.getString("imgpath",""));
											mSVProgressHUD.show();
											new UploadImgTask ().execute(imgPreferences.getString("imgpath", ""));
										}
									}
									
								}
							}
							

							
						}
			}else {
				PublicUtil.showToast(mContext,R.string.choose_product_category);
			}
		}else{
			PublicUtil.showToast(mContext,R.string.edit_product_name);
		}
	}
	
	
	/**
	 * The dialog is built once and kept in alertViewUnit; later calls show it again and fetch the
	 * existing radio group and edit field. Either way it is then prefilled from product_unit's tag
	 * in "unit,amount" form.
	 */
	public void chooseUnitDialog()
	{
		FlowRadioGroup radioGroup;
		final EditText product_unit_edit;
		if(alertViewUnit != null){
			alertViewUnit.show();
			radioGroup = (FlowRadioGroup) alertViewUnit.addEditView.findViewById(R.id.product_unit_group);
			product_unit_edit = (EditText) alertViewUnit.addEditView.findViewById(R.id.product_unit_edit);
			product_unit_edit.setFilters(new InputFilter[]{emojiFilter});
		}else{
			alertViewUnit = new AlertView("",mContext.getResources().getString(R.string.input_or_choose_unit),true,
					mContext.getResources().getString(R.string.cancel),null, null,mContext, AlertView.Style.ActionSheet);
			alertViewUnit.product_unit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 获取输入框中的信息
					product_unit.setText(alertViewUnit.product_unit.getText().toString().trim().replaceFirst("^0*", ""));
					alertViewUnit.dismiss();
					product_unit.setTag(selectUnit+","+inputUnit.replaceFirst("^0*", ""));
					Log.e("zhaomin", "=执行隐藏=dialog======");
				}
			});
			
			ViewGroup  extView =(ViewGroup) myInflater.inflate(R.layout.alert_product_choose_unit, null);
			radioGroup = (FlowRadioGroup) extView.findViewById(R.id.product_unit_group);
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					
					RadioButton radioButton = (RadioButton)findViewById(group.getCheckedRadioButtonId());
					if (radioButton!=null&&radioButton.getTag()!=null) {
						// The checked button's tag is parsed as an index into unitArray; the
						// preview becomes the each-string plus unit plus amount, or the unit alone
						// when no amount is typed.
						selectUnit = unitArray[Integer.parseInt(""+radioButton.getTag())];
						Log.e("zhaomin", "==="+radioButton.getTag());
						if (inputUnit!=null&&!inputUnit.equals("")) {
							alertViewUnit.product_unit.setText(mContext.getResources().getString(R.string.each)+selectUnit+inputUnit.replaceFirst("^0*", ""));
						}else{
							alertViewUnit.product_unit.setText(selectUnit);
						}
					}
				}
			});
			product_unit_edit = (EditText) extView.findViewById(R.id.product_unit_edit);
			product_unit_edit.setFilters(new InputFilter[]{emojiFilter});
			product_unit_edit.addTextChangedListener(new EditChangedListener());
			alertViewUnit.addExtView(extView);
			alertViewUnit.setCancelable(true);
			alertViewUnit.show();
		}
		// Prefill: a stored "unit,amount" restores both fields and the edit text; the radio button
		// whose unitArray entry equals the first part is checked, and the preview is rebuilt from
		// those values.
		String  specification = product_unit.getTag().toString();
		if (specification!=null&&!specification.equals("")) {
			String[] unitStrings = specification.split(",");
			if (unitStrings.length>1) {
				selectUnit=unitStrings[0];
				inputUnit=unitStrings[1];
				if ("".equals(selectUnit)) {
					product_unit_edit.setText("10只"+inputUnit);

				}else{
					product_unit_edit.setText(inputUnit);
				}
			}
			for (int i = 0; i < unitArray.length; i++) {
				if (unitArray[i].equals(unitStrings[0])) {
					((RadioButton)radioGroup.getChildAt(i)).setChecked(true);
					}
			}
			if ("".equals(selectUnit)) {
				alertViewUnit.product_unit.setText(mContext.getResources().getString(R.string.each)+selectUnit+"10只"+inputUnit);
			}else{
				if (inputUnit.equals("")) {
					alertViewUnit.product_unit.setText(unitStrings[0]);
				}else{
					alertViewUnit.product_unit.setText(mContext.getResources().getString(R.string.each)+unitStrings[0]+inputUnit);
				}
			}
		}
		
	}
	/**
	 * Keeps inputUnit equal to the edit field and refreshes the dialog's preview: the each-string
	 * plus unit plus amount when a unit is chosen, the amount alone without one, and the unit
	 * alone when the field is emptied.
	 */
	class EditChangedListener implements TextWatcher {
	    private CharSequence temp;//监听前的文本
	    private int editStart;//光标开始位置
	    private int editEnd;//光标结束位置
	    private final int charMaxNum = 10;

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
	            int after) {
	        temp = s;

	    }

	    public void onTextChanged(CharSequence s, int start, int before,
	            int count) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
			inputUnit = s.toString();
			if (temp.length() > 0) {
				if (selectUnit!=null&&!selectUnit.equals("")) {
					alertViewUnit.product_unit.setText(mContext.getResources().getString(R.string.each)+selectUnit+s);
				}else{
					alertViewUnit.product_unit.setText(s);
				}
			}else {
				alertViewUnit.product_unit.setText(selectUnit);
			}
	    }

	}

	
	/**
	 * Does nothing until the categories have loaded; the picked position indexes cateinos for both
	 * the name and the id.
	 */
	private void chooseCategory() {
		if (cates!=null&&cates.length>0) {
			alertViewCategory = new AlertView(null, null, null, null,
					cates, mContext, AlertView.Style.Alert, new OnItemClickListener() {

						@Override
						public void onItemClick(Object o, int position) {
							add_product_category.setText(cateinos.get(position).c_name);
							categoryId = cateinos.get(position).id;
						}
					}).setCancelable(true);
			alertViewCategory.show();
		}
	}
	
	/**
	 * Does nothing until the brands have loaded; the picked position indexes brandInfos for both
	 * the name and the id.
	 */
	private void chooseBrand() {
		if (brands!=null&&brands.length>0) {
			alertViewBrand = new AlertView(null, null, null, null,
					brands, mContext, AlertView.Style.Alert, new OnItemClickListener() {

						@Override
						public void onItemClick(Object o, int position) {
							add_product_brand.setText(brandInfos.get(position).getPartnerName());
							brandId = brandInfos.get(position).getId();
						}
					}).setCancelable(true);
			alertViewBrand.show();
		}
		
	}
	
	/**
	 * Inflates one area price row. Its area layout opens the chooser through the activity's
	 * onClick; its delete icon removes the row and, in edit mode for a row tagged with a server
	 * pid, first queues that server record in deArea with deleteFlag "0".
	 */
	public void addProductItem()
	{
		View row = myInflater.inflate(R.layout.upload_item, null);
		final TextView product_sales_area = (TextView) row.findViewById(R.id.product_sales_area);
		product_sales_area.setText("选择区域");
		final RelativeLayout product_sales_area_lv= (RelativeLayout) row.findViewById(R.id.product_sales_area_lv);
		final EditText product_num1 = (EditText) row.findViewById(R.id.product_num1);
		final EditText product_num2 = (EditText) row.findViewById(R.id.product_num2);
		final EditText product_num3= (EditText) row.findViewById(R.id.product_num3);
		final ImageView upload_area_delete = (ImageView) row.findViewById(R.id.upload_area_delete);
		final EditText product_price1= (EditText) row.findViewById(R.id.product_price1);
		final EditText product_price2= (EditText) row.findViewById(R.id.product_price2);
		final EditText product_price3= (EditText) row.findViewById(R.id.product_price3);
		Log.e("aaaaaaaaaaaa", upload_item_lv.getChildCount()+"");
		// Each new row is tagged with the number of rows made before it: its index when made,
		// never reused after a row is removed. onActivityResult and onClick match rows by these tags.
		product_sales_area.setTag(areaRowCount);	
		//文本和删除一致 点击哪个按钮第几个
		product_sales_area_lv.setTag(areaRowCount);	

		// The activity's onClick reads this layout's tag to know which row's areas are being
		// chosen.
		product_sales_area_lv.setOnClickListener(this);
		upload_area_delete.setTag(areaRowCount++);	
		upload_area_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PublicUtil.showToast(mContext,R.string.delete_area);
				
				if (id!=null&&!"".equals(id)) {
					
					if (product_infos!=null&&product_infos.size()>0) {
						
						// Rows added in this session have no pid tag and are only removed from the
						// view.
						if (row.getTag()!=null&&!"".equals(row.getTag())) {
							Product_Info p_info = new Product_Info();
							// The row number doubles as an index into product_infos, which holds
							// because server rows are created first starting at 0.
							p_info = product_infos.get(Integer.valueOf(""+upload_area_delete.getTag()));
							p_info.deleteFlag="0";
							deArea.add(p_info);
							upload_item_lv.removeView(row);
						}else {
							
							upload_item_lv.removeView(row);
						}
					}
				}else {
					
					upload_item_lv.removeView(row);
				}
			}
		});
		
		
		upload_item_lv.addView(row);
		
	}
	
	/**
	 * Inflates one flavor/stock row and attaches it to stocklv. Its delete icon is tagged with the
	 * row's position right after it is added, so a row made after removals takes the count at that
	 * moment; only rows tagged with an sid use the number for lookup.
	 */
	public void addProductStock(final LinearLayout stocklv)
	{
		final View row = myInflater.inflate(R.layout.upload_stock_item, null);
		LinearLayout layout = (LinearLayout) row.findViewById(R.id.ll_upload_stock_item);

		EditText product_flavor = (EditText) row.findViewById(R.id.product_flavor);
		product_flavor.setFilters(new InputFilter[]{emojiFilter,new InputFilter.LengthFilter(8)});//最多8个字
		EditText product_stock = (EditText) row.findViewById(R.id.product_stock);
		final ImageView upload_product_delete = (ImageView) row.findViewById(R.id.upload_product_delete);
		stocklv.addView(row);
		upload_product_delete.setTag(stocklv.getChildCount()-1);
		upload_product_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PublicUtil.showToast(mContext,R.string.delete_kucun);

				if (id!=null&&!"".equals(id)) {
					
					if (productStocks!=null&&productStocks.size()>0) {
						
						if (row.getTag()!=null&&!"".equals(row.getTag())) {
							Stock s = new Stock();
							Log.e("删除的位置", ""+upload_product_delete.getTag());
							Log.e("集合大小", productStocks.size()+"");
							// Same scheme as the area rows: the tag is the row's position at
							// creation. Server stock rows were appended in pi.stocks order, so it
							// indexes productStocks, and the record is queued in sk with deleteFlag
							// "0".
							s = productStocks.get(Integer.valueOf(""+upload_product_delete.getTag()));
							s.deleteFlag="0";
							sk.add(s);
							Log.e("删除的位置", ""+upload_product_delete.getTag());
							stocklv.removeView(row);
						}else {
							stocklv.removeView(row);
						}
					}
				}else {
					stocklv.removeView(row);	
				}
			}
		});
	}
	
	
	/**
	 * Posts the store id saved under "storeId" in the "user" preferences; the body goes to the
	 * handler as message 2.
	 */
	private void getCatageory() {
		mSVProgressHUD.show();
		RequestBody formBody = new FormBody.Builder().add("supId", userSp.getString("storeId", ""))
				.build();
		Request request = new Request.Builder().url(Constants.URL_GETCATELIST).post(formBody).build();
		HttpRestClient.enqueue(request, new Callback() {

			public void onFailure(Call arg0, IOException e) {

				mHandler.sendEmptyMessage(-1);
				Log.e("sunqiang", "====返回===失败==");

			}

			@Override
			public void onResponse(Call call, Response response) {
				String result;
				try {
					result = response.body().string();

					Message message = new Message();
					message.obj = result;
					message.what = 2;
					mHandler.sendMessage(message);
					Log.e("sunqiang", "====张三==" + result);
				} catch (IOException e) {
					
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("zhaomin", "====返回===失败==");
				}
			}
		});
	}
	
	
	/**
	 * Plain GET without parameters; the body goes to the handler as message 4.
	 */
	private void getBrand() {
		mSVProgressHUD.show();
		Request request = new Request.Builder().url(Constants.URL_GETPARTNERLIST).build();
		HttpRestClient.enqueue(request, new Callback() {

			public void onFailure(Call arg0, IOException e) {

				mHandler.sendEmptyMessage(-1);
				Log.e("sunqiang", "====返回===失败==");

			}

			@Override
			public void onResponse(Call call, Response response) {
				String result;
				try {
					result = response.body().string();
					Message message = new Message();
					message.obj = result;
					message.what = 4;
					mHandler.sendMessage(message);
					Log.e("sunqiang", Constants.URL_GETPARTNERLIST+"====张三==" + result);
				} catch (IOException e) {
					
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("zhaomin", "====返回===失败==");
				}
			}
		});
		
	}

	/**
	 * Sends the product. In edit mode the queued deleted areas and stocks are appended first, so
	 * the server receives kept rows with deleteFlag "1" and removed ones with "0" in one request.
	 */
	public void commit()
	{
		if (id!=null&&!"".equals(id)) {
			products.addAll(deArea);
			stocks.addAll(sk);
		}
		Log.e("删除的口味", sk.size()+"");
		Log.e("删除的区域", deArea.size()+"");
		Gson gson = new Gson();
		String jsonGroup = gson.toJson(products);
		String stock = gson.toJson(stocks);
		 
		// The two lists are wrapped as {ps:[...],stocks:[...]}, and that text is URL-encoded as
		// UTF-8 into jsonGroup.
		String ss = "{ps:"+jsonGroup+",stocks:"+stock+"}";
		Log.e("zhaomin","===商品="+ss);
		Log.e("区域数据串", ss);
		try {
			jsonGroup = URLEncoder.encode( "{ps:"+jsonGroup+",stocks:"+stock+"}", "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mSVProgressHUD.show();
		String pSpecification="";
		// With no chosen unit the default specification resource is sent; otherwise "unit,amount"
		// with leading zeros stripped, e.g. "box" and "012" give "box,12".
		if("".equals(selectUnit)){
			pSpecification = getResources().getString(R.string.default_unit_tag);
		}else{
			pSpecification=selectUnit+","+inputUnit.replaceFirst("^0*", "");
		}
		Log.e("zhaomin", "====请求数据===" + Constants.URL_ADD_PRODUCT+"&id="+productId+
				"&pTitle="+product_name.getText().toString()+"&pSpecification="+pSpecification+
				"&pShelfLife=&pImgContent="+uploadImgId+
				"&pCataId="+categoryId+"&partnerId="+brandId+"&supId="+userSp.getString("storeId", "")+
				"&createUser="+userSp.getString("userId", "")+"&createDate=&isSale="+Constants.PRODDUCT_ONSALE+
				"&jsonGroup="+jsonGroup);
		
		// productId is empty for a new product; the reply goes to the handler as message 1.
		RequestBody formBody = new FormBody.Builder().add("id",productId ).add("pTitle",product_name.getText().toString())
				.add("pSpecification", pSpecification) .add("pShelfLife", "").add("pImgContent",uploadImgId)
				.add("pCataId", categoryId).add("partnerId", brandId).add("supId", userSp.getString("storeId", ""))
				.add("createUser",userSp.getString("userId", "") ).add("isSale",is_sale).add("jsonGroup", jsonGroup).build();
		Request request = new Request.Builder().url(Constants.URL_ADD_PRODUCT).post(formBody).build();

		HttpRestClient.enqueue(request, new Callback() {
			@Override
			public void onFailure(Call call, IOException arg0) {
				mHandler.sendEmptyMessage(-1);
				Log.e("上传商品", "shibai");

			}


			@Override
			public void onResponse(Call call, Response response) {
				String result;
				try {
					result = response.body().string();
					Message message = new Message();
					message.what = 1;
					message.obj = result;
					mHandler.sendMessage(message);
					Log.e("上传商品", result);

				} catch (IOException e) {

					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
					Log.e("zhaomin", "====返回===失败==");
				}
			}

		});
	}
	
	/**
	 * Sets the whole window's alpha; poponDismissListener sets it back to 1.
	 */
	public void backgroundAlpha(float bg)
	{
		WindowManager.LayoutParams wlp = getWindow().getAttributes();
		wlp.alpha = bg;
		getWindow().setAttributes(wlp);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back closes the first open dialog in this fixed order and only finishes the screen when
		// none is open; the event is consumed either way, and held-key repeats fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if(alertViewUnit!=null&&alertViewUnit.isShowing()){
				alertViewUnit.dismiss();
				
			}else if(alertViewImg!=null&&alertViewImg.isShowing()){
				alertViewImg.dismiss();
				
			}else if(alertViewImgAfter!=null&&alertViewImgAfter.isShowing()){
				alertViewImgAfter.dismiss();
				
			}else if(alertViewCategory!=null&&alertViewCategory.isShowing()){
				alertViewCategory.dismiss();
				
			}else if(alertViewBrand!=null&&alertViewBrand.isShowing()){
				alertViewBrand.dismiss();
				
			}else{
				finish();
			}
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Opens ChooseSalesAreaActivity for the area row whose number is in v's tag. The areas of that
	 * row go to current and those of every other row to rechoose, and the chosen regions come back
	 * to onActivityResult with AREA_ID.
	 */
	@Override
	public void onClick(View v) {
		// 判断点击的哪个区域 根据当前区域跳转
		List<String> rechoose=new ArrayList<String>();

		List<String> current=new ArrayList<String>();
		rechoose.clear();
		Log.e("当前weizhi", v.getTag()+"");

		for (int i = 0; i < upload_item_lv.getChildCount(); i++) {
			TextView product_sales_area= (TextView) upload_item_lv.getChildAt(i).findViewById(R.id.product_sales_area);
			RelativeLayout layout = (RelativeLayout) upload_item_lv.getChildAt(i).findViewById(R.id.product_sales_area_lv);
			ImageView upload_area_delete = (ImageView) upload_item_lv.getChildAt(i).findViewById(R.id.upload_area_delete);
			
			if ((Integer)upload_area_delete.getTag() == (Integer)v.getTag()) {
				Log.e("当前选中分组", product_sales_area.getText().toString());

				// For a comma-joined text both the split names and the whole text are added, e.g.
				// "North,South" gives "North", "South" and "North,South"; a single name is added
				// once.
				if (!"".equals(product_sales_area.getText().toString())&& product_sales_area.getText().toString().contains(",")) {
					String[] area = product_sales_area.getText().toString().split(",");
					current.addAll(Arrays.asList(area));
				}

				if (!"".equals(product_sales_area.getText().toString())) {
					current.add(product_sales_area.getText().toString());
				}
				
			}else{
				Log.e("数据", product_sales_area.getText().toString());

				if (!"".equals(product_sales_area.getText().toString())&& product_sales_area.getText().toString().contains(",")) {
					String[] area = product_sales_area.getText().toString().split(",");
					rechoose.addAll(Arrays.asList(area));
				}

				if (!"".equals(product_sales_area.getText().toString())) {
					rechoose.add(product_sales_area.getText().toString());
				}
			}

		}

		Intent intent2ChooseSalesArea = new Intent();
		intent2ChooseSalesArea.setClass(UploadProductActivity.this, ChooseSalesAreaActivity.class);
		Log.e("zhaomin", v.getTag()+"=====");

		intent2ChooseSalesArea.putExtra(UploadProductActivity.AREA_ID, v.getTag()+"");
		intent2ChooseSalesArea.putExtra(PRODUCT_RECHOOSE, (Serializable)rechoose);
		intent2ChooseSalesArea.putExtra(PRODUCT_CURRENT_AREA, (Serializable)current);


		startActivityForResult(intent2ChooseSalesArea, AREA);
	}
	
	/**
	 * Uploads the local image in the background, then on the main thread stores the returned image
	 * id and calls commit; on a failed reply or a parse error it only shows a toast.
	 */
	private class UploadImgTask extends AsyncTask<String, Void, String>
	{
		
		protected String doInBackground(String... params)
		{
			String result = PublicRequest.uploadImg(params[0]);
			Log.e("zhaomin", result+"=="+"suce=1===="+result);
			return result;
		}
		
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// The dialog shown for the upload closes with its result; commit shows it again.
			mSVProgressHUD.dismiss();
			
			try
			{
				Log.e("zhaomin", result+"=="+"suce==2==="+result);

				JSONObject json = new JSONObject(result);
				
				String respAttributes = json.getString(Constants.ATTRIBUTES);
				JSONObject jsonAttr = new JSONObject(respAttributes);
				int respCode = jsonAttr.getInt(Constants.RETURNCODE);
				if(respCode == Constants.SUCCESS)
				{
					String imgId = jsonAttr.getString(Constants.IMGID);
					Log.e("zhaomin", "==imgId====="+Constants.URL_IMG_GET+imgId);
					uploadImgId = imgId;
				
					// The tag now holds a URL, so another submit after this upload goes straight
					// to commit.
					uploadproduct_chooseImage_after.setTag(Constants.URL_IMG_GET+uploadImgId);

					Log.d("成功后图片地址", uploadImgId);
					commit();
				}
				else
				{
					PublicUtil.showToast(mContext,R.string.upload_img_fail);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				PublicUtil.showToast(mContext,R.string.upload_img_fail);
			}
		}
		
	}
	/**********************************上传商品image，商品名选择品类和品牌****************************************/
	
	class chooseProductBroadCastReceiver extends BroadcastReceiver
	{

		/**
		 * Fills the form from a library pick: the name, the server image id, and the image shown
		 * and tagged by URL, so the next submit skips the upload.
		 */
		@Override
		public void onReceive(Context arg0, Intent intent)
		{
			String productName = intent.getStringExtra(PRODUCT_NAME);
			String image = intent.getStringExtra(PRODUCT_IMAGE);
			uploadImgId = image;
			product_name.setText(productName);
			uploadproduct_chooseImage_after.setVisibility(View.VISIBLE);
			ll_upload_before.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(Constants.URL_IMG_GET+image, uploadproduct_chooseImage_after,MyApplication.optionsProduct);
			uploadproduct_chooseImage_after.setTag(Constants.URL_IMG_GET+image);
		}
		
	}
	
	class poponDismissListener implements PopupWindow.OnDismissListener
	{
		/**
		 * Restores full window opacity when the popup it is attached to closes.
		 */
		public void onDismiss()
		{
			backgroundAlpha(1f);
		}	
	}
	
	/**
	 * Pairs with the registration in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(chooseProductreceiver!=null){
			unregisterReceiver(chooseProductreceiver);
		}
	}
	

}
