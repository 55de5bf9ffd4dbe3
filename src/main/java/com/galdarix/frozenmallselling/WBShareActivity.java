package com.galdarix.frozenmallselling;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博分享回调页面，逻辑全部由WBShareCallBackActivity处理
 */
public class WBShareActivity extends WBShareCallBackActivity {
	

}
