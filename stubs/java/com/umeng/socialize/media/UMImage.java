package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for com.umeng.socialize.media.UMImage (share SDK): the image of a share, by URL.
 */
public class UMImage {

	private final String mUrl;

	public UMImage(Context context, String url) {
		mUrl = url;
	}
}
