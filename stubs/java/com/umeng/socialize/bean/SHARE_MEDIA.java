package com.umeng.socialize.bean;

/**
 * Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (share SDK): the share targets the app offers.
 */
public enum SHARE_MEDIA {
	/**
	 * Only two values here, while the SDK's enum lists many more platforms.
	 */
	WEIXIN, WEIXIN_CIRCLE
}
