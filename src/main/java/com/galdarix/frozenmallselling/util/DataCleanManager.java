/*
 * Static helpers that empty cache folders through one recursive delete. cleanApplicationData adds
 * the external cache folder and the Universal Image Loader's memory and disk caches to the
 * internal cache.
 */
package com.galdarix.frozenmallselling.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Clears the app's caches. The signed-in user (shared preferences) and the packing marks (the
 * database under files/) are not touched.
 */
public class DataCleanManager {

	// Deletes everything in the internal cache folder (/data/data/<package>/cache).
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	// Clears the image loader's memory and disk caches and the external cache folder.
	public static void cleanApplicationData(Context context) {
		cleanInternalCache(context);
		// getExternalCacheDir can return null when external storage is unavailable; the null check
		// below then makes this a no-op.
		deleteFilesByDirectory(context.getExternalCacheDir());
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	// Deletes the contents of directory, keeping the directory itself.
	private static void deleteFilesByDirectory(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File item : files) {
			if (item.isDirectory()) {
				// Children are emptied first because File.delete removes a directory only when it
				// is empty.
				deleteFilesByDirectory(item);
			}
			item.delete();
		}
	}
}
