/*
 * Shows the products of a store type, one row each. A row holds an image, a title, the first-tier
 * price, a spec line, a line of tiered prices and a read-only sub-row for every flavor with its
 * stock. The first entry of a product's group list supplies the order thresholds cond1 to cond3
 * and the prices price1 to price3. The price row is shown only when the status given to the
 * constructor equals Constants.STORE_STATUS_AUDIT_SUCCESS. myInflater is static, so every new
 * instance replaces the inflater that all instances use.
 */
package com.galdarix.frozenmallselling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.MyApplication;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.roundimageview.RoundedImageView;
import com.galdarix.frozenmallselling.vo.OrderDbInfo;
import com.galdarix.frozenmallselling.vo.StoreTypeProductFlavorInfo;
import com.galdarix.frozenmallselling.vo.StoreTypeProductInfo;
import com.galdarix.frozenmallselling.vo.StoreTypeProductPriceInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 门店类型的具体信息
 * 
 */
public class ListStoreDetailsProductAdapter extends RecyclerView.Adapter {

	public static LayoutInflater myInflater;
	private List<StoreTypeProductInfo> productArray;
	private Context mContext;
	private int mwidth;
	/**
	 * This is compared with Constants.STORE_STATUS_AUDIT_SUCCESS when binding. It is not checked
	 * for null before equals is called.
	 */
	private String storeStatus = "";// 门店状态
	private OrderDbInfo orderDbInfo;

	public ListStoreDetailsProductAdapter(Context context,
			List<StoreTypeProductInfo> list, LayoutInflater inflater, int width, String status,OrderDbInfo dbinfo) {
		productArray = list;
		myInflater = inflater;
		mwidth = width;
		mContext = context;
		storeStatus = status;
		orderDbInfo = dbinfo;
	}

	public void clearStore() {
	}

	
	// 修改数据
	public void setData(List<StoreTypeProductInfo> liste) {
		productArray = liste;
	}
	
	@Override
	public int getItemCount() {
		// 得到item的总数
		return productArray.size();
	}
	
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder convertView, final int position) {
		MyViewHolder holder = (MyViewHolder) convertView;
		if (position < productArray.size()) {
			final StoreTypeProductInfo storeTypeProductInfo = productArray.get(position);
			StoreTypeProductPriceInfo storeTypeProductPriceInfo = null;
			// When the group list is empty, a new StoreTypeProductPriceInfo stands in, so the cond
			// and price values come from its own getters rather than from the server.
			if (storeTypeProductInfo.getGroupList().size() > 0) {
				storeTypeProductPriceInfo = storeTypeProductInfo.getGroupList().get(0);
			} else {
				storeTypeProductPriceInfo = new StoreTypeProductPriceInfo();
			}
			// 起批量
			int cond1 = storeTypeProductPriceInfo.getCond1();
			int cond2 = storeTypeProductPriceInfo.getCond2();
			int cond3= storeTypeProductPriceInfo.getCond3();
			// This passes the list width given to the constructor, plus 1, to
			// PublicUtil.setStoreProductImg for the image view before the image loads.
			PublicUtil.setStoreProductImg(mwidth,
					1, holder.item_img);
			if (storeStatus.equals(Constants.STORE_STATUS_AUDIT_SUCCESS)) {
				holder.item_price_lv.setVisibility(View.VISIBLE);
			} else {
				holder.item_price_lv.setVisibility(View.GONE);
			}
			// 显示图片
			ImageLoader.getInstance().displayImage(
					Constants.URL_IMG_GET
							+ storeTypeProductInfo.getP_img_content(),
					holder.item_img, MyApplication.optionsProduct);
			// An empty or null spec clears both text lines, so a recycled row does not keep the
			// previous product's text.
			if (storeTypeProductInfo.getP_specification() != null
					&& !storeTypeProductInfo.getP_specification().equals("")) {
				// The spec is split on commas: element 0 is the unit and element 1, if present, is
				// shown in front of it. For example, "box,12kg" with cond1 = 5 gives
				// "12kg/box，5box起批。", while "box" alone gives "box，5box起批。".
				String[] unitStrings = storeTypeProductInfo
						.getP_specification().split(",");
				if (unitStrings.length > 1) {
					holder.item_content.setText(unitStrings[1] + "/" + unitStrings[0] +
							"，" + cond1 + unitStrings[0] + "起批。");
				} else {
					holder.item_content.setText(unitStrings[0]  + "，" +
							cond1 + unitStrings[0]
							+ "起批。");
				}
				// The first tier is always written; tiers 2 and 3 are appended only when their
				// threshold is non-zero. For example, cond1 = 5 with price1 = 20 and cond2 = 10
				// with price2 = 18 and cond3 = 0 gives "5box以上20元/box，10box以上18元/box". Only the
				// tier 3 part ends with "。".
				String minuscontentString = cond1 + unitStrings[0] + "以上"
						+ storeTypeProductPriceInfo.getPrice1() + "元/"
						+ unitStrings[0];
				if (cond2 != 0) {
					minuscontentString += "，" + storeTypeProductPriceInfo.getCond2() + unitStrings[0] + "以上" +
							storeTypeProductPriceInfo.getPrice2() + "元/" + unitStrings[0];
				}
				if (cond3 != 0) {
					minuscontentString += "，" + storeTypeProductPriceInfo.getCond3() + unitStrings[0] + "以上" +
							storeTypeProductPriceInfo.getPrice3() + "元/" + unitStrings[0] + "。";
				}
				holder.item_minus_content.setText(minuscontentString);
			} else {
				holder.item_content.setText("");
				holder.item_minus_content.setText("");
			}
			holder.item_name.setText(storeTypeProductInfo.getP_title());
			// The list price shown is always the first tier, with the value turned into text by
			// concatenation.
			holder.item_price.setText(storeTypeProductPriceInfo.getPrice1()+"");
			// Holders are recycled, so the old flavor rows are removed first. Without this, each
			// bind would add the new product's flavors below the previous product's.
			holder.item_product.removeAllViews();
			for (int i = 0; i < storeTypeProductInfo.getStockList().size(); i++) {
				final StoreTypeProductFlavorInfo storeTypeProductFlavorInfo  = storeTypeProductInfo.getStockList().get(i);
				// Each flavor row is inflated with no parent and then added to item_product, one
				// row per stock entry, in list order.
				View productrow = myInflater.inflate(R.layout.store_details_product_list_product_item, null);
				// 设置商品口味、库存等数据
				TextView product_flavor = (TextView) productrow.findViewById(R.id.product_flavor);
				TextView product_stock = (TextView) productrow.findViewById(R.id.product_stock);
				ImageView product_minus = (ImageView) productrow.findViewById(R.id.product_minus);
				TextView product_num = (TextView) productrow.findViewById(R.id.product_num);
				ImageView product_plus = (ImageView) productrow.findViewById(R.id.product_plus);
				product_flavor.setText(storeTypeProductFlavorInfo.getAttr());
				// The quantity starts at the minimum order cond1 but is hidden below, along with
				// its minus and plus buttons.
				product_num.setText(cond1 + "");
				product_stock.setText(mContext.getResources().getString(R.string.stock)
						+ storeTypeProductFlavorInfo.getStock());
				// The raw stock value is also stored as the tag, next to the labelled text built
				// from R.string.stock.
				product_stock.setTag(storeTypeProductFlavorInfo.getStock());
				// 查看的商品点击看不到相关的按键
				product_num.setVisibility(View.GONE);
				product_minus.setVisibility(View.GONE);
				product_plus.setVisibility(View.GONE);
				holder.item_product.addView(productrow);
			}
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View row = myInflater.inflate(R.layout.store_details_product_list_item, arg0, false);
		return new MyViewHolder(row);
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		RoundedImageView item_img;
		TextView item_name;
		TextView item_content;
		TextView item_price;
		TextView item_minus;
		TextView item_minus_content;
		LinearLayout item_product;
		LinearLayout item_price_lv;
		LinearLayout item_minus_content_lv;
	

		public MyViewHolder(View convertView) {
			super(convertView);
			item_img = (RoundedImageView) convertView.findViewById(R.id.item_img);
			item_name = (TextView) convertView.findViewById(R.id.item_name);
			item_content = (TextView) convertView.findViewById(R.id.item_content);
			item_price = (TextView) convertView.findViewById(R.id.item_price);
			item_minus = (TextView) convertView.findViewById(R.id.item_minus);
			item_minus_content = (TextView) convertView
					.findViewById(R.id.item_minus_content);
			item_product = (LinearLayout) convertView
					.findViewById(R.id.item_product);
			item_price_lv = (LinearLayout) convertView.findViewById(R.id.item_price_lv);
			item_minus_content_lv  = (LinearLayout) convertView.findViewById(R.id.item_minus_content_lv);
		}
	}

}
