/*
 * Backs a sectioned product list for a store page, where each section is one StoreTypeInfo
 * category and its rows are that category's products. The section and row counts come straight
 * from classifyArray, getSectionHeaderView shows the category name, and getItemView fills a
 * product row: image, title, specification text, tiered price text and one inflated sub-row per
 * stock flavor. The constructor stores the inflater in a static field, so every instance shares
 * the last one passed in. Price visibility depends on storeStatus, which is only set in the
 * constructor.
 */
package com.galdarix.frozenmallselling.adapter;

import android.content.Context;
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
import com.galdarix.frozenmallselling.vo.StoreTypeInfo;
import com.galdarix.frozenmallselling.vo.StoreTypeProductFlavorInfo;
import com.galdarix.frozenmallselling.vo.StoreTypeProductInfo;
import com.galdarix.frozenmallselling.vo.StoreTypeProductPriceInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StoreDetailsProductSectionedAdapter extends SectionedBaseAdapter {
	// 分组的数据集合
	private List<StoreTypeInfo> classifyArray;
	public static LayoutInflater myInflater;
	private Context mContext;
	private int mwidth;
	private String storeStatus = "";

	public StoreDetailsProductSectionedAdapter(Context context,
			List<StoreTypeInfo> list, LayoutInflater inflater, int width, String storestatus) {
		this.mContext = context;
		this.classifyArray = list;
		myInflater = inflater;
		this.mwidth = width;
		this.storeStatus = storestatus;
	}

	public Object getItem(int section, int position) {
		return null;
	}

	public long getItemId(int section, int position) {
		return 0;
	}

	public int getSectionCount() {
		return classifyArray.size();
	}

	public int getCountForSection(int section) {
		return classifyArray.get(section).getProductList().size();
	}

	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		final ViewHolder holder;
		// section and position index into classifyArray and the chosen category's product list, so
		// both must be in range.
		final StoreTypeProductInfo temp = classifyArray.get(section)
				.getProductList().get(position);

		// Only the first entry of the group list supplies the price tiers; an empty list falls
		// back to a freshly built StoreTypeProductPriceInfo so the cond and price getters below
		// still have an object to read.
		StoreTypeProductPriceInfo tempPrice = null;
		if (temp.getGroupList().size() > 0) {
			tempPrice = temp.getGroupList().get(0);
		} else {
			tempPrice = new StoreTypeProductPriceInfo();
		}
		final int cond1 = tempPrice.getCond1();
		int cond2 = tempPrice.getCond2();
		int cond3 = tempPrice.getCond3();

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = myInflater.inflate(
					R.layout.store_details_product_list_item, null);
			holder.item_img = (RoundedImageView) convertView
					.findViewById(R.id.item_img);
			holder.item_name = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.item_content = (TextView) convertView
					.findViewById(R.id.item_content);
			holder.item_price = (TextView) convertView
					.findViewById(R.id.item_price);
			holder.item_minus = (TextView) convertView
					.findViewById(R.id.item_minus);
			holder.item_minus_content = (TextView) convertView
					.findViewById(R.id.item_minus_content);
			holder.item_product = (LinearLayout) convertView
					.findViewById(R.id.item_product);
			holder.item_price_lv = (LinearLayout) convertView
					.findViewById(R.id.item_price_lv);			
			holder.item_minus_content_lv = (LinearLayout) convertView
					.findViewById(R.id.item_minus_content_lv);

			// Image sizing and price visibility are applied only when a row is first inflated;
			// recycled rows keep them, which holds because width and storeStatus never change for
			// this adapter.
			PublicUtil.setStoreProductImg(mwidth, 0, holder.item_img);
			if(storeStatus.equals(Constants.STORE_STATUS_AUDIT_SUCCESS)) {
				holder.item_price_lv.setVisibility(View.VISIBLE);
			} else {
				holder.item_price_lv.setVisibility(View.GONE);
			}
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(
				Constants.URL_IMG_GET + temp.getP_img_content(),
				holder.item_img, MyApplication.optionsProduct);
		holder.item_name.setText(temp.getP_title());
		if (temp.getP_specification() != null
				&& !temp.getP_specification().equals("")) {
			// The specification is split on commas, with the first part used as the unit. For
			// example, "box,10kg" with cond1 5 gives "10kg/box，5box起批。", while "box" alone gives
			// "box，5box起批。".
			String[] tempStr = temp.getP_specification().split(",");
			if (tempStr.length > 1) {
				holder.item_content
						.setText(tempStr[1] + "/" + tempStr[0] + "，" + cond1
								+ tempStr[0] + "起批。");
			} else {
				holder.item_content.setText(tempStr[0] + "，" + cond1 + tempStr[0]
						+ "起批。");
			}

			// Builds the tier text from cond1/price1 and adds the second and third tiers only when
			// their thresholds are nonzero. The closing "。" is added only after the third tier.
			String minuscontentString = cond1 + tempStr[0] + "以上"
					+ tempPrice.getPrice1() + "元/" + tempStr[0];
			if (cond2 != 0) {
				minuscontentString = minuscontentString + "，"
						+ tempPrice.getCond2() + tempStr[0] + "以上"
						+ tempPrice.getPrice2() + "元/" + tempStr[0];
			}
			if (cond3 != 0) {
				minuscontentString = minuscontentString + "，"
						+ tempPrice.getCond3() + tempStr[0] + "以上"
						+ tempPrice.getPrice3() + "元/" + tempStr[0] + "。";
			}
			holder.item_minus_content.setText(minuscontentString);
		} else {
			holder.item_content.setText("");
			holder.item_minus_content.setText("");
		}

		holder.item_price.setText(tempPrice.getPrice1() + "");
		// Recycled rows still hold the previous product's flavor sub-rows, so they are cleared
		// before the new ones are added; without this, sub-rows would pile up across reuses.
		holder.item_product.removeAllViews();
		for (int i = 0; i < temp.getStockList().size(); i++) {
			View productrow = myInflater.inflate(
					R.layout.store_details_product_list_product_item, null);
			final StoreTypeProductFlavorInfo tempProduct = temp.getStockList()
					.get(i);
			TextView product_flavor = (TextView) productrow
					.findViewById(R.id.product_flavor);
			final TextView product_stock = (TextView) productrow
					.findViewById(R.id.product_stock);
			final ImageView product_minus = (ImageView) productrow
					.findViewById(R.id.product_minus);
			final TextView product_num = (TextView) productrow
					.findViewById(R.id.product_num);
			final ImageView product_plus = (ImageView) productrow
					.findViewById(R.id.product_plus);

			product_flavor.setText(tempProduct.getAttr());
			product_num.setText(cond1 + "");
			product_stock.setText(mContext.getResources().getString(
					R.string.stock)
					+ tempProduct.getStock());
			// The raw stock value is kept as the stock view's tag alongside its displayed text.
			product_stock.setTag(tempProduct.getStock());
			// The quantity field is preset to cond1, but it and the minus/plus controls are
			// hidden, so these sub-rows only display stock.
			product_num.setVisibility(View.GONE);
			product_minus.setVisibility(View.GONE);
			product_plus.setVisibility(View.GONE);			
			
			holder.item_product.addView(productrow);
		}

		return convertView;
	}

	/**
	 * A reused header view is cast to LinearLayout, which matches the root of the inflated
	 * store_details_head_item layout.
	 */
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			layout = (LinearLayout) myInflater.inflate(
					R.layout.store_details_head_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		((TextView) layout.findViewById(R.id.textItem)).setText(classifyArray
				.get(section).getcName());
		return layout;
	}

	/**
	 * Caches the row's child views on the row via setTag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		RoundedImageView item_img;
		TextView item_name, item_content, item_price, item_minus,
				item_minus_content;
		LinearLayout item_product, item_price_lv, item_minus_content_lv;
	}
	
	public void clearStore() {
		
	}
	
	public void calculationPrice() {
		
	}
}
