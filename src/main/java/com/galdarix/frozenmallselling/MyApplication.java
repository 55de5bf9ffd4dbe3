/*
 * Sets up Universal-Image-Loader once for the process and keeps a static list of open activities.
 * Activities register through addActivity and removeActivity, and exit() finishes whichever of
 * them are still registered. The two shared DisplayImageOptions, one for avatars and one for
 * product images, both show a placeholder while loading, for an empty URI and on failure, and
 * cache in memory and on disk.
 */
package com.galdarix.frozenmallselling;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.LinkedList;
import java.util.List;

/**
 * Application: keeps the open activities for exit() and sets up Universal-Image-Loader.
 */
public class MyApplication extends Application {

	/**
	 * Static, so it lives as long as the process; an activity that is added but never removed
	 * stays referenced here.
	 */
	private static List<Activity> activityList = new LinkedList<Activity>();

	// avatars
	public static DisplayImageOptions optionsHeader = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.no_header)
			.showImageForEmptyUri(R.drawable.no_header)
			.showImageOnFail(R.drawable.no_header)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	// product images
	public static DisplayImageOptions optionsProduct = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.no_product)
			.showImageForEmptyUri(R.drawable.no_product)
			.showImageOnFail(R.drawable.no_product)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	@Override
	public void onCreate() {
		super.onCreate();
		// Threads run two below normal priority so decoding competes less with the UI. LIFO loads
		// the most recently requested images first. The disk cache is capped at 50 * 1024 * 1024 =
		// 52,428,800 bytes, with files named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// The ImageLoader singleton must be initialised before any image is displayed, which is
		// why this runs in Application.onCreate.
		ImageLoader.getInstance().init(config);
	}

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	// Finishes every open activity.
	public static void exit() {
		// The loop walks a copy, because finishing an activity may lead it to call removeActivity
		// and change the list while it is being iterated.
		for (Activity activity : new LinkedList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
