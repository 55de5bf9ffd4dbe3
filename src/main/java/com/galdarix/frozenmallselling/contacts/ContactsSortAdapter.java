/*
 * Lists customers with a checkbox each, showing a first-letter heading on the first row of each
 * letter group, and tracks which customers are checked in mSelectedList. Group handling works
 * through the SectionIndexer methods: getSectionForPosition turns a row into a character code, and
 * getPositionForSection finds the first row with that code. Customer ids from the comma-separated
 * string passed to the constructor go into isShowMap. Rows whose id is in that map get a disabled
 * checkbox with a fixed drawable.
 */
package com.galdarix.frozenmallselling.contacts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galdarix.frozenmallselling.MyApplication;
import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.util.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactsSortAdapter extends BaseAdapter implements SectionIndexer {

    private List<SortModel> mList;
    private List<SortModel> mSelectedList;
    private Context mContext;
    private String[] customerList;
    public Map<String, Boolean> isShowMap;
    LayoutInflater mInflater;

    public ContactsSortAdapter(Context mContext, List<SortModel> list,
                               String customerlist) {
        this.mContext = mContext;
        mSelectedList = new ArrayList<SortModel>();
        // A null list becomes an empty one, so getCount returns 0 and indexing never touches null.
        if (list == null) {
            mList = new ArrayList<SortModel>();
        } else {
            mList = list;
        }

        // Only whether an id is present in isShowMap matters, since getView tests for a non-null
        // entry. An empty input string yields one "" key.
        this.customerList = customerlist.split(",");

        this.isShowMap = new HashMap<String, Boolean>();
        for (int i = 0; i < customerList.length; i++) {
            Log.e("doudoudou", customerList[i] + "===\u7a7f\u6361\u6765\u7684\u503c");
            isShowMap.put(customerList[i], true);
        }
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<SortModel> list) {
        if (list == null) {
            mList = new ArrayList<SortModel>();
        } else {
            mList = list;
        }

        notifyDataSetChanged();
    }

    public int getCount() {
        return this.mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        final SortModel mContent = mList.get(position);
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.region_customer_item2, null);
            viewHolder.item_name = (TextView) view.findViewById(R.id.item_name);
            viewHolder.item_area = (TextView) view.findViewById(R.id.item_area);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.item_check = (CheckBox) view
                    .findViewById(R.id.item_check);
            viewHolder.item_img = (ImageView) view.findViewById(R.id.item_img);
            viewHolder.item_line = view.findViewById(R.id.item_line);
            viewHolder.item_line2 = view.findViewById(R.id.item_line2);
            viewHolder.item_line3 = view.findViewById(R.id.item_line3);

            viewHolder.item_line.setVisibility(View.GONE);
            viewHolder.item_line2.setVisibility(View.VISIBLE);
            viewHolder.item_line3.setVisibility(View.GONE);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ImageLoader.getInstance().displayImage(
                Constants.URL_IMG_GET
                        + mContent.getCustomerListInfo().getImg_header(),
                viewHolder.item_img, MyApplication.optionsHeader);
        /**
         * 分组的第一项显示首字母和分隔线，其余项隐藏
         */
        int section = getSectionForPosition(position);
        // A row shows its letter and item_line3 only if it is the first row of its group. With
        // sortLetters "A","A","B", position 1 gives section 65, whose first row is 0, so it is
        // hidden. Position 2 gives 66, which first appears at 2, so it is shown.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.sortLetters);
            viewHolder.item_line3.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
            viewHolder.item_line3.setVisibility(View.GONE);
        }

        // The listener is replaced before setChecked so that, on a recycled view, the programmatic
        // check change fires this row's listener. That listener only mirrors the existing
        // selection state for this position.
        viewHolder.item_check
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            setSelected(position);
                        } else {
                            removeSelected(position);
                        }
                    }
                });

        viewHolder.item_name.setText(this.mList.get(position).name);
        viewHolder.item_area.setText(this.mList.get(position).address);
        viewHolder.item_check.setChecked(isSelected(mContent));

        // The flag is true when the customer's id is in isShowMap, which locks the checkbox.
        setCheckEnabled(viewHolder.item_check,
                isShowMap.get(mContent.getCustomerListInfo().getId()) != null);

        return view;
    }

    /**
     * setCompoundDrawables draws using the drawable's own bounds, so bounds are set to its minimum
     * size first. A true flag shows order_v_pay_enable and disables clicks, while false shows the
     * selector drawable and re-enables them.
     */
    public void setCheckEnabled(CheckBox checkBox, boolean falg) {
        if (falg) {
            Drawable img_enable = mContext.getResources().getDrawable(
                    R.drawable.order_v_pay_enable);
            img_enable.setBounds(0, 0, img_enable.getMinimumWidth(),
                    img_enable.getMinimumHeight());
            checkBox.setCompoundDrawables(img_enable, null, null, null);
            checkBox.setEnabled(false);
            checkBox.setClickable(false);
        } else {
            Drawable img_enable = mContext.getResources().getDrawable(
                    R.drawable.check_order_v_pay_selector);
            img_enable.setBounds(0, 0, img_enable.getMinimumWidth(),
                    img_enable.getMinimumHeight());
            checkBox.setCompoundDrawables(img_enable, null, null, null);
            checkBox.setEnabled(true);
            checkBox.setClickable(true);
        }

    }

    /**
     * 根据ListView的当前位置获取分类的首字母的char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw first character code of sortLetters, for example 'B' gives 66. No
        // upper-casing is done here, unlike in getPositionForSection.
        return mList.get(position).sortLetters.charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // This is a linear scan over all rows, comparing the upper-cased first character with the
        // section code. It returns -1 when no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mList.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section labels are provided; headings come only from the per-row letters.
        return null;
    }

    private boolean isSelected(SortModel model) {
        // Membership uses List.contains, so it depends on SortModel's equals.
        return mSelectedList.contains(model);

    }

    /**
     * 切换checkBox状态
     */
    public void toggleChecked(int position) {
        // Flips the selection for one row without calling notifyDataSetChanged, so the checkbox
        // updates on its next getView.
        if (isSelected(mList.get(position))) {
            removeSelected(position);
        } else {
            setSelected(position);
        }

    }

    /**
     * 选中 instance
     */
    private void setSelected(int position) {
        // The contains check keeps each model in the selection at most once.
        if (!mSelectedList.contains(mList.get(position))) {
            mSelectedList.add(mList.get(position));
        }

    }

    /**
     * 从当前选中的instance中删除
     */
    private void removeSelected(int position) {
        if (mSelectedList.contains(mList.get(position))) {
            mSelectedList.remove(mList.get(position));
        }
    }

    /**
     * 获取选中list
     */
    public List<SortModel> getSelectedList() {
        // Returns the adapter's own list rather than a copy, so later check changes show through
        // it.
        return mSelectedList;
    }

    public static class ViewHolder {
        public TextView item_name, item_area;
        public CheckBox item_check;
        public ImageView item_img;
        public View item_line, item_line2, item_line3;
        public TextView tvLetter;
    }

}
