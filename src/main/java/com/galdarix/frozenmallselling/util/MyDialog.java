/*
 * Builder collects the message, the button text and the listener; create inflates layout dialog
 * into a new myDialog-styled dialog and fills it in. The dialog cannot be cancelled, so the
 * positive button is its only way out. With a listener set, closing the dialog is the listener's
 * job; without one, the button just dismisses.
 */
package com.galdarix.frozenmallselling.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;

/**
 * Message dialog with one positive button (layout dialog), built through its Builder.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context, R.style.myDialog);
	}

	public static class Builder {
		private Context context;
		private String message;
		private String positiveButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public MyDialog create() {
			// A new dialog is made on every create call, so one Builder can produce several
			// dialogs with the same texts.
			final MyDialog dialog = new MyDialog(context);
			dialog.setContentView(R.layout.dialog);
			dialog.setCancelable(false);
			((TextView) dialog.findViewById(R.id.message)).setText(message);
			Button positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
			positiveButton.setText(positiveButtonText);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The listener receives the dialog and BUTTON_POSITIVE, and must dismiss the
					// dialog itself if it should close.
					if (positiveButtonClickListener != null) {
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			return dialog;
		}
	}
}
