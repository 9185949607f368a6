/*
 * Receives WeChat callbacks through the inherited callback activity.
 */
package com.norlerix.smurfsengineer.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
