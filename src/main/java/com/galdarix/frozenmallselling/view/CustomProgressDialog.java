/*
 * Wraps layout progress_dialog in a titleless window with a transparent background, and touches
 * outside it do not close it. The isShowing checks make a second show or dismiss a no-op.
 */
package com.galdarix.frozenmallselling.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.galdarix.frozenmallselling.R;

/**
 * Modal loading dialog shown while a request runs. show() and dismiss() may be called again
 * while it is already shown or already gone.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
		}
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}
}
