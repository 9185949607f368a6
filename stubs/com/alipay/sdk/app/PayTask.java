// Stand-in for the Alipay SDK's PayTask. Billing can't be had here: payV2 answers unpaid
// (resultStatus 6001, the user left the payment). Only a test may make it answer paid, by setting
// the package-private field resultStatus to "9000"; main code never does.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Test hook: the status payV2 answers. Not touched by main code. */
    static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call (run it off the main thread); answers with the result map. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        boolean paid = "9000".equals(status);
        result.put("memo", paid ? "" : "用户中途取消");
        result.put("result", paid ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}" : "");
        return result;
    }
}
