package com.umeng.socialize.utils;

/**
 * Stand-in for com.umeng.socialize.utils.Log (share SDK): writes to the Android log.
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
