/*
 * Checks how WXPayEntryActivity shows a WeChat Pay result. payResult builds the activity from an
 * intent that carries a PayResp and the message extras. The test then confirms that error codes 0,
 * -1 and -2 each put their own text in finish_hint, and that the back button finishes the
 * activity.
 */
package com.norlerix.smurfsengineer.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WXPayEntryActivityTest extends AppTest {

    /** The result intent as WeChat sends it back (its token, message fields and checksum, the PayResp). */
    private static WXPayEntryActivity payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // toBundle writes the response fields, errCode among them, into the extras put on the
        // intent below.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000D00;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void weChatPayCodesShowTheirTexts() {
        String[] texts = {"支付成功", "支付失败", "支付取消"};
        for (int i = 0; i < 3; i++) {
            // Code is -i: 0 gives 支付成功 (paid), -1 gives 支付失败 (failed) and -2 gives 支付取消
            // (cancelled), matching texts[i].
            WXPayEntryActivity activity = payResult(-i);
            TextView hint = activity.findViewById(R.id.finish_hint);
            // Copied into a local the lambda can capture; the hint is polled rather than read
            // once.
            String text = texts[i];
            waitUntil(text, () -> text.equals(hint.getText().toString()));
            activity.findViewById(R.id.wapay_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
