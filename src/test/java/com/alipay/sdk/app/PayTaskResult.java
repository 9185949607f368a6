package com.alipay.sdk.app;

/**
 * Test code only: sets the status the PayTask stand-in answers with ("9000" paid, "6001" unpaid).
 */
public final class PayTaskResult {
    public static void set(String status) {
        PayTask.resultStatus = status;
    }
}
