package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for com.umeng.socialize.ShareAction (share SDK), with no network: open() shows a panel
 * of the display list; picking a target reports onResult for it to the listener, closing the
 * panel reports onCancel.
 */
public class ShareAction {

	private final Activity mActivity;
	private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
	/**
	 * Text, media and target URL are only stored here: open() neither shows nor sends them and
	 * never calls onError, while the SDK's ShareAction puts them into the message it shares.
	 */
	private String mText;
	private String mTitle;
	private UMImage mMedia;
	private String mTargetUrl;
	private UMShareListener mListener;

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		mDisplayList = list;
		return this;
	}

	public ShareAction withText(String text) {
		mText = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		mTitle = title;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		mMedia = image;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		mTargetUrl = url;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mListener = listener;
		return this;
	}

	public void open() {
		String[] names = new String[mDisplayList.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = mDisplayList[i].name();
		}
		new AlertDialog.Builder(mActivity).setTitle(mTitle)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mListener != null) {
							mListener.onResult(mDisplayList[which]);
						}
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (mListener != null && mDisplayList.length > 0) {
							mListener.onCancel(mDisplayList[0]);
						}
					}
				}).show();
	}
}
