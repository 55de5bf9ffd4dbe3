/*
 * setMax and setProgress only store numbers; refresh copies them to the ProgressBar. Only
 * Builder.create sets progressBar, by looking it up in layout progressdialog, so refresh needs a
 * dialog made by create. The stored values start at 0 of 100, and the dialog cannot be cancelled.
 */
package com.galdarix.frozenmallselling.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;

/**
 * Download progress dialog (layout progressdialog): a message and a bar, updated by refresh().
 */
public class MyProgressDialog extends Dialog {

	private int max = 100;
	private int progress = 0;
	private ProgressBar progressBar;

	public MyProgressDialog(Context context) {
		super(context, R.style.myDialog);
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/** Shows the values given to setMax and setProgress. */
	public void refresh() {
		progressBar.setMax(max);
		progressBar.setProgress(progress);
	}

	public static class Builder {
		private Context context;
		private String message;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public MyProgressDialog create() {
			MyProgressDialog dialog = new MyProgressDialog(context);
			dialog.setContentView(R.layout.progressdialog);
			dialog.setCancelable(false);
			((TextView) dialog.findViewById(R.id.message)).setText(message);
			// The nested Builder may assign this private field directly, and it is the only place
			// it is set.
			dialog.progressBar = (ProgressBar) dialog.findViewById(R.id.progress);
			return dialog;
		}
	}
}
