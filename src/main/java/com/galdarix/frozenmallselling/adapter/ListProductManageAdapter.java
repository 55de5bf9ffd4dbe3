/*
 * Shows a seller's products in recycler rows with title, tiered price text, sales, stock, add
 * date, sale state and image, and handles the sale-toggle and edit buttons through
 * DownClickListener. A sale toggle posts the product id and the new isSale value to
 * URL_PRODUCT_SALE through HttpRestClient. The raw response reaches the shared handler as message
 * 3, and any failure as -1, so the adapter's list is not changed here. Editing clears the stored
 * image data and empties the list before it opens the upload screen with the product id. Image and
 * content sizes come from the width passed in.
 */
package com.galdarix.frozenmallselling.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.MyApplication;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.ProductManageActivity;
import com.galdarix.frozenmallselling.activity.distributor.UploadProductActivity;
import com.galdarix.frozenmallselling.util.Constants;
import com.galdarix.frozenmallselling.util.HttpRestClient;
import com.galdarix.frozenmallselling.util.PublicUtil;
import com.galdarix.frozenmallselling.view.roundimageview.RoundedImageView;
import com.galdarix.frozenmallselling.vo.ProductInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ListProductManageAdapter extends RecyclerView.Adapter {
	/**
	 * The initial empty list is replaced by the constructor's argument.
	 */
	private List<ProductInfo> list = new ArrayList<ProductInfo>();
	private LayoutInflater myInflater;
	private int width = 0;
	/**
	 * Both fields are reassigned in every MyViewHolder constructor. Each row keeps the instance
	 * made for it, so these fields only hold the latest one.
	 */
	private RelativeLayout.LayoutParams relaImg;
	private RelativeLayout.LayoutParams relaContent;
	private Handler mHandler;
	private ProductManageActivity context;

	public ListProductManageAdapter(List<ProductInfo> list,
			LayoutInflater mInflater, int mwidth, ProductManageActivity context,Handler mHandler) {
		this.list = list;
		this.mHandler=mHandler;
		myInflater = mInflater;
		width = mwidth;
		this.context = context;
	}

	/**
	 * Replaces the list and notifies the RecyclerView, so every row rebinds.
	 */
	public void updateData(List<ProductInfo> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	/**
	 * Built fresh on every bind with the position at that moment; the switch on the clicked view's
	 * id picks the action.
	 */
	class DownClickListener implements View.OnClickListener {

		MyViewHolder viewHolder;
		int position;

		public DownClickListener(MyViewHolder viewHolder, int position) {
			this.viewHolder = viewHolder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Clicks from item_contentlv, which also gets this listener, match neither case and do
			// nothing.
			switch (v.getId()) {
			case R.id.product_manager_item_issale:
				if (position < list.size()) {
					Log.e("区域信息", ""+list.get(position));
					// is_sale "0" means off sale. Putting a product on sale needs at least one
					// area group and a non-empty cata_id. For example, an empty listGroup shows
					// no_edit_area, and groups with cata_id "" show no_edit_cate. Any other
					// is_sale value, null included, sends "0" with no checks.
					if("0".equals(list.get(position).is_sale)){
						
						
						if(list.get(position).listGroup==null||list.get(position).listGroup.size()==0){
							PublicUtil.showToast(context, R.string.no_edit_area);
						}else if(list.get(position).cata_id==null||list.get(position).cata_id.equals("")){
							PublicUtil.showToast(context, R.string.no_edit_cate);
						}else{
							updataSale(list.get(position).product_id, "1");
						}
						
						
					}else{
						updataSale(list.get(position).product_id, "0");
					}
					

				}
				break;
			case R.id.product_manager_item_edit:

				// The first tap clears the list, so a second one finds no row.
				if (position < list.size()) {
					Log.e("编辑操作", list.get(position).product_id + ":" + position);
					productEdit(list.get(position).product_id);
				}

				break;

			}
		}
	}

	/**
	 * Stored image data is cleared first, then the list is emptied and the RecyclerView notified,
	 * so rows disappear before the upload screen starts.
	 */
	private void productEdit(String id) {
		PublicUtil.clearImgData(context);
		list.clear();
		notifyDataSetChanged();
		Intent intent = new Intent(context, UploadProductActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	

	/**
	 * Posts form fields id and isSale. The callback runs off the main thread, so results leave
	 * only as handler messages.
	 */
	private void updataSale(String id, String type) {
		Log.e("updataSale", id + ":" + type);
		RequestBody formBody = new FormBody.Builder().add("id", id)
				.add("isSale", type).build();

		Request request = new Request.Builder().url(Constants.URL_PRODUCT_SALE)
				.post(formBody).build();

		HttpRestClient.enqueue(request, new Callback() {
			@Override
			public void onFailure(okhttp3.Call arg0, IOException arg1) {
				 mHandler.sendEmptyMessage(-1);
				Log.e("上下架", "====返回===失败==");
			}

			@Override
			public void onResponse(okhttp3.Call arg0, Response arg1)  {
				try {
					// The response body is read once as a string and sent as msg.obj with what =
					// 3; a read failure falls back to message -1.
					String mRespText = arg1.body().string();
					Message msg=new Message();
					msg.obj=mRespText;
					msg.what=3;
					mHandler.sendMessage(msg);
					Log.e("上下架", "====返回=成功==="+mRespText);
				} catch (IOException e) {
					e.printStackTrace();
					 mHandler.sendEmptyMessage(-1);
					Log.e("devuser", "====返回===失败==");
				}

			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		MyViewHolder holder = (MyViewHolder) viewHolder;
		if (position < list.size()) {

			holder.item_name.setText(list.get(position).p_title);
			if (list.get(position).p_specification != null
					&& !list.get(position).p_specification.equals("")) {
				// The first comma-separated part of p_specification is the unit for every tier.
				// For example, cond1 "10", unit "kg" and price1 "5" give "10kg以上5元/kg". Tiers 2
				// and 3 are appended only when their cond is non-empty, and only tier 3 ends with
				// "。".
				String[] unitStrings = list.get(position).p_specification
						.split(",");

				String minuscontentString = list.get(position).cond1
						+ unitStrings[0] + "以上" + list.get(position).price1
						+ "元/" + unitStrings[0];

				if (list.get(position).cond2 != null
						&& !list.get(position).cond2.equals("")) {

					minuscontentString = minuscontentString + "，"
							+ list.get(position).cond2 + unitStrings[0] + "以上"
							+ list.get(position).price2 + "元/"
							+ unitStrings[0];
				}

				if (list.get(position).cond3 != null
						&& !list.get(position).cond3.equals("")) {

					minuscontentString = minuscontentString + "，"
							+ list.get(position).cond3 + unitStrings[0] + "以上"
							+ list.get(position).price3 + "元/"
							+ unitStrings[0] + "。";
				}

				holder.item_content
						.setText(minuscontentString);
			} else {
				holder.item_content.setText("");
			}

			// A null sales or stock count is shown as 0.
			if (list.get(position).sales == null) {
				holder.item_sale.setText("销量 0");
			} else {
				holder.item_sale
						.setText("销量 " + list.get(position).sales);
			}
			if (list.get(position).stock == null) {
				holder.item_stock.setText("库存 0");
			} else {
				holder.item_stock.setText("库存 "
						+ list.get(position).stock);
			}
			// Only values longer than ten characters are cut to their first ten; shorter or
			// exactly ten-character values leave just the label.
			if (list.get(position).create_date != null && list.get(position).create_date.length()>10) {
				holder.item_addtime.setText("时间"
						+ list.get(position).create_date
								.substring(0, 10));
			} else {
				holder.item_addtime.setText("时间");
			}
			// Only "1" reads as on sale; any other value, null included, shows the under-shelf
			// state.
			if (list.get(position).is_sale != null && list.get(position).is_sale.equals("1")) {
				holder.item_state.setText(R.string.sale_in);
			} else {
				holder.item_state.setText(R.string.under_shelf);
			}

			Drawable img_up = context.getResources().getDrawable(R.drawable.unshelve_biao_up);
			Drawable img_down = context.getResources().getDrawable(R.drawable.unshelve_biao_down);

			// setCompoundDrawables draws with the drawable's own bounds, so bounds are set to the
			// intrinsic minimum size first.
			img_up.setBounds(0, 0, img_up.getMinimumWidth(),
					img_up.getMinimumHeight());

			img_down.setBounds(0, 0, img_down.getMinimumWidth(),
					img_down.getMinimumHeight());

			// 如果销品当前是'0'，
			if ("0".equals(list.get(position).is_sale)) {
				//上架
				holder.product_manager_item_issale.setCompoundDrawables(img_up, null, null, null);
				holder.product_manager_item_issale.setText("上架");
			} else {
				//下架
				holder.product_manager_item_issale.setCompoundDrawables(img_down, null, null, null);
				holder.product_manager_item_issale.setText("下架");
			}


			

			// New listeners on every bind keep the captured position in step with the row's
			// current data.
			holder.product_manager_item_issale
					.setOnClickListener(new DownClickListener(holder, position));
			holder.product_manager_item_edit
					.setOnClickListener(new DownClickListener(holder, position));
			holder.item_contentlv
			.setOnClickListener(new DownClickListener(holder, position));
			
			// The image URL is URL_IMG_GET followed by p_img_content, loaded with the shared
			// optionsProduct display options.
			ImageLoader.getInstance().displayImage(
					Constants.URL_IMG_GET + list.get(position).p_img_content,
					holder.item_img, MyApplication.optionsProduct);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {

		View row = myInflater.inflate(R.layout.product_manage_item, arg0, false);
		MyViewHolder viewHolder = new MyViewHolder(row);
		return viewHolder;
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		public MyViewHolder(View row) {
			super(row);
			item_state = (TextView) row.findViewById(R.id.item_state);

			item_name = (TextView) row.findViewById(R.id.item_name);

			item_img = (RoundedImageView) row.findViewById(R.id.item_img);
			item_content = (TextView) row.findViewById(R.id.item_content);
			item_stock = (TextView) row.findViewById(R.id.item_stock);
			item_addtime = (TextView) row.findViewById(R.id.item_addtime);
			item_sale = (TextView) row.findViewById(R.id.item_sale);
			item_contentlv=(RelativeLayout) row.findViewById(R.id.item_contentlv);

			product_manager_item_issale = (TextView)row.findViewById(R.id.product_manager_item_issale);
			product_manager_item_edit=(TextView)row.findViewById(R.id.product_manager_item_edit);
			
			// The image is a square a quarter of the width wide, using integer division: width
			// 1080 gives 1080 * 15 / 60 = 270.
			relaImg = new RelativeLayout.LayoutParams(width * 15 / 60, width * 15 / 60);

			relaImg.addRule(RelativeLayout.CENTER_VERTICAL);
			item_img.setLayoutParams(relaImg);

			// The content block takes the same height as the image and sits between item_img and
			// right_arrow, with 25-pixel margins on each side.
			relaContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 15 / 60);
			relaContent.addRule(RelativeLayout.CENTER_HORIZONTAL);
			relaContent.addRule(RelativeLayout.LEFT_OF, R.id.right_arrow);
			relaContent.addRule(RelativeLayout.RIGHT_OF, R.id.item_img);
			relaContent.leftMargin = 25;
			relaContent.rightMargin = 25;
			item_contentlv.setLayoutParams(relaContent);
		}
		

		TextView item_state;

		TextView item_name;

		RoundedImageView item_img;
		TextView item_content;

		TextView item_stock;
		TextView item_addtime;
		TextView item_sale;
		
		TextView product_manager_item_issale;
		TextView product_manager_item_edit;
		RelativeLayout item_contentlv;
	}
}
