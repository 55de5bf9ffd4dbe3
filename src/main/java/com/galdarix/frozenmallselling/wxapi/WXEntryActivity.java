/*
 * Declares an activity that adds nothing to the WXCallbackActivity behavior it inherits.
 */
package com.galdarix.frozenmallselling.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
