/*
 * Encodes the text with ZXing's QRCodeWriter, copies the resulting module matrix into a pixel
 * array, and shows that bitmap in a myDialog-styled dialog. The dialog closes on a tap on
 * dialog_lv or outside it. If encoding fails, the stack trace is printed and the dialog still
 * opens without a picture.
 */
package com.galdarix.frozenmallselling.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.galdarix.frozenmallselling.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a text as a QR code in a dialog (layout dialog_erweima); a tap closes it.
 */
public class ErweimaDialog {

	public static void showAddCoprsDialog(String content, Context context) {
		final Dialog dialog = new Dialog(context, R.style.myDialog);
		dialog.setContentView(R.layout.dialog_erweima);
		dialog.setCanceledOnTouchOutside(true);
		ImageView dialog_img = (ImageView) dialog.findViewById(R.id.dialog_img);
		// 250 dp converted to pixels, for example 750 px at density 3.0, so the code has the same
		// physical size on every screen.
		int size = (int) (250 * context.getResources().getDisplayMetrics().density);
		try {
			dialog_img.setImageBitmap(createQRCode(content, size));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		dialog.findViewById(R.id.dialog_lv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private static Bitmap createQRCode(String content, int size) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A margin of one module keeps the blank border narrow, so the code fills most of the
		// square.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Row-major order: index y*size+x matches what Bitmap.createBitmap expects for a
				// row width of size.
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
	}
}
