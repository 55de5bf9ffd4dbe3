/*
 * Static helpers for the picture-picking flow. Two of them turn a picker URI into a file path,
 * either by rewriting an /sdcard prefix or by a media store lookup. getComimage and saveMyBitmap
 * decode a picture at reduced size and write it back as JPEG. The helpers hold no state, so the
 * caller decides the order of calls.
 */
package com.galdarix.frozenmallselling.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image paths from picker URIs, and shrinking of picked pictures before upload.
 */
public class ImageUtil {

	private final static String SDCARD = "/sdcard";
	private final static String SDCARD_MNT = "/mnt/sdcard";
	// longest side of a shrunk picture, in pixels
	private final static int MAX_SIDE = 800;
	// JPEG quality of saved pictures
	private final static int QUALITY = 80;

	/**
	 * Path of a file URI that points to the SD card as /sdcard/... or /mnt/sdcard/...; null for any
	 * other URI.
	 */
	public static String getAbsolutePathFromNoStandardUri(Uri mUri) {
		String filePath = null;
		// Decoded first so that escapes in the file name, such as %20, become real characters
		// before the prefix test.
		String mUriString = Uri.decode(mUri.toString());
		String pre1 = "file://" + SDCARD + File.separator;
		String pre2 = "file://" + SDCARD_MNT + File.separator;
		String sdDir = Environment.getExternalStorageDirectory().getPath() + File.separator;
		if (mUriString.startsWith(pre1)) {
			filePath = sdDir + mUriString.substring(pre1.length());
		} else if (mUriString.startsWith(pre2)) {
			filePath = sdDir + mUriString.substring(pre2.length());
		}
		return filePath;
	}

	/**
	 * File path of a picture URI: the media store's DATA column for a content URI, the path itself
	 * for a file URI; null when it is not known.
	 */
	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		String imagePath = null;
		// A file URI already carries the path, so no query is made.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// getColumnIndex returns -1 when the provider has no DATA column; the path then
				// stays null.
				if (columnIndex >= 0) {
					imagePath = cursor.getString(columnIndex);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return imagePath;
	}

	/**
	 * Decodes the picture at srcPath scaled down (by powers of two) so that its longer side is at
	 * most MAX_SIDE; null if the file is no picture.
	 */
	public static Bitmap getComimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight and allocates no pixels.
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		int be = 1;
		// Doubles until the longer side fits. For example, 3000x2000 gives be = 4 and decodes
		// about 750x500. For a non-image, outWidth and outHeight are -1, be stays 1, and the
		// second decode returns null.
		while (Math.max(w, h) / be > MAX_SIDE) {
			be *= 2;
		}
		newOpts.inJustDecodeBounds = false;
		newOpts.inSampleSize = be;
		return BitmapFactory.decodeFile(srcPath, newOpts);
	}

	/**
	 * Writes the bitmap as a JPEG (QUALITY) to the file at path, replacing it. A null bitmap writes nothing.
	 */
	public static void saveMyBitmap(Bitmap mBitmap, String path) {
		if (mBitmap == null) {
			return;
		}
		FileOutputStream fOut = null;
		try {
			File f = new File(path);
			// Missing parent folders are created, so a path under a new folder can still be
			// written.
			if (f.getParentFile() != null) {
				f.getParentFile().mkdirs();
			}
			fOut = new FileOutputStream(f);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fOut);
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
