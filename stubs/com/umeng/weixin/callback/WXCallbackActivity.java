// Stand-in for Umeng share's WeChat callback activity. WeChat never calls back here (shares are
// answered by ShareAction), so the screen closes as soon as it is opened.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
