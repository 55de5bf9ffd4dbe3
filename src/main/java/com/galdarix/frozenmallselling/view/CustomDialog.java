/*
 * Builds a dialog whose layout is chosen once, in the constructor, from an integer type: 0 and 1
 * inflate two coupon forms and 2 inflates a one-field product-type form. setCustomDialog stores
 * the chosen layout's views in fields, and the getters return them as plain View, so callers cast
 * them before reading. Click handlers go on the confirm and cancel buttons through the two
 * listener setters after construction. The public setContentView overloads do nothing, so callers
 * cannot replace the layout.
 */
package com.galdarix.frozenmallselling.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;

public class CustomDialog extends Dialog {

	/**
	 * A field stays null when the chosen layout does not look it up, e.g. add_coupon_full under
	 * type 0 or every coupon field under type 2.
	 */
	private EditText add_coupon_five;
	private RadioButton add_coupon_five_button;
	private TextView add_coupon_start_date;
	private TextView add_coupon_end_date;
	private EditText add_coupon_money;
	private EditText add_coupon_full;
	private TextView add_coupon_type;
	private EditText product_type;
	private Button positiveButton, negativeButton;
	private TextView title;

	public CustomDialog(Context context, int type) {
		super(context, R.style.couponDialog);
		setCustomDialog(type);
	}

	private void setCustomDialog(int type) {
		View mView = null;
		// Types 0 and 1 look up the same ids, and type 1 also finds add_coupon_full; any other
		// type inflates nothing and leaves mView and every view field null.
		if (type == 0) {
			mView = LayoutInflater.from(getContext()).inflate(
					R.layout.dialog_coupon_rollcollar, null);
			add_coupon_type = (TextView) mView
					.findViewById(R.id.add_coupon_type);
			add_coupon_start_date = (TextView) mView
					.findViewById(R.id.add_coupon_start_date);
			add_coupon_end_date = (TextView) mView
					.findViewById(R.id.add_coupon_end_date);
			add_coupon_money = (EditText) mView
					.findViewById(R.id.add_coupon_money);
			add_coupon_five = (EditText) mView.findViewById(R.id.add_coupon_five);
			// The radio button is looked up by the id radio_tab1, which differs from the getter's
			// name.
			add_coupon_five_button=(RadioButton)mView.findViewById(R.id.radio_tab1);
			title = (TextView) mView.findViewById(R.id.dialog_title);
			positiveButton = (Button) mView.findViewById(R.id.dialog_sure);
			negativeButton = (Button) mView.findViewById(R.id.dialog_cancle);
		} else if (type == 1) {
			mView = LayoutInflater.from(getContext()).inflate(
					R.layout.dialog_coupon_increasevolume, null);
			add_coupon_full = (EditText) mView.findViewById(R.id.add_coupon_full);
			add_coupon_type = (TextView) mView
					.findViewById(R.id.add_coupon_type);
			add_coupon_start_date = (TextView) mView
					.findViewById(R.id.add_coupon_start_date);
			add_coupon_end_date = (TextView) mView
					.findViewById(R.id.add_coupon_end_date);
			add_coupon_money = (EditText) mView
					.findViewById(R.id.add_coupon_money);
			add_coupon_five = (EditText) mView.findViewById(R.id.add_coupon_five);
			add_coupon_five_button=(RadioButton)mView.findViewById(R.id.radio_tab1);
			title = (TextView) mView.findViewById(R.id.dialog_title);
			positiveButton = (Button) mView.findViewById(R.id.dialog_sure);
			negativeButton = (Button) mView.findViewById(R.id.dialog_cancle);
		} else if (type == 2) {
			mView = LayoutInflater.from(getContext()).inflate(
					R.layout.dialog_product_type_add, null);
			positiveButton = (Button) mView.findViewById(R.id.dialog_sure);
			negativeButton = (Button) mView.findViewById(R.id.dialog_cancle);
			product_type = (EditText) mView.findViewById(R.id.dialog_et);
		}
		// This goes to the superclass directly, because this class's own setContentView overloads
		// are empty and would drop the view.
		super.setContentView(mView);
	}
	public View getCoupon_five_button(){
		return add_coupon_five_button;
	}
	/**
	 * Returns null unless the dialog was built with type 2.
	 */
	public View getProduct_type() {
		return product_type;
	}

	public View getCoupon_type() {
		return add_coupon_type;
	}

	public View getCoupon_start_date() {
		return add_coupon_start_date;
	}

	public View getCoupon_end_date() {
		return add_coupon_end_date;
	}

	public View getCoupon_money() {
		return add_coupon_money;
	}

	public View getCoupon_five() {
		return add_coupon_five;
	}

	public View getCoupon_full() {
		return add_coupon_full;
	}

	/**
	 * 确定键监听器
	 */
	public void setOnPositiveListener(android.view.View.OnClickListener listener) {
		// For a type other than 0, 1 or 2, positiveButton was never assigned, so this throws
		// NullPointerException.
		positiveButton.setOnClickListener(listener);
	}

	/**
	 * 取消键监听器
	 */
	public void setOnNegativeListener(android.view.View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}

	// The content view is fixed by the dialog type; outside calls are ignored.
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
	}

	@Override
	public void setContentView(int layoutResID) {
	}

	@Override
	public void setContentView(View view) {
	}
}
