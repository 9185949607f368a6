/*
 * Covers the deposit screen's three payment channels. Bank card only reports that it is not ready,
 * WeChat stops for lack of the app, and the Alipay outcome follows the code set through
 * PayTaskResult. A paid Alipay result must open FinishActivity with the completion extras, clear
 * the local "yajin" flag and close the screen. An unpaid one leaves both the flag and the
 * backend's deposit field as they were. Each test goes through open, which signs in and sets the
 * flag before the screen is built.
 */
package com.norlerix.smurfsengineer.activity.finance;

import static com.norlerix.smurfsengineer.fragment.FinanceFragmentTest.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTaskResult;
import com.norlerix.smurfsengineer.Alipay.FinishActivity;
import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

public class DepositActivityTest extends AppTest {

    private DepositActivity open() throws IOException {
        signIn();
        // The flag is set to true before setup, so each test can see whether the payment path
        // cleared it.
        SpUtils.getInstance().putBoolean("yajin", true);
        return Robolectric.buildActivity(DepositActivity.class).setup().get();
    }

    @Test
    public void bankCardIsNotReadyAndWeChatNeedsItsApp() throws IOException {
        DepositActivity activity = open();
        click(activity, R.id.ll_yinhangka);
        click(activity, R.id.tv_submit);
        waitForToast("银行卡支付开发中..");
        click(activity, R.id.ll_weixin);
        click(activity, R.id.tv_submit);
        // the stand-in hands out the prepay order; the real WeChat SDK finds no WeChat app here
        waitForToast("请安装微信客户端");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void alipayUnpaidLeavesTheDepositUnpaid() throws IOException {
        DepositActivity activity = open();
        click(activity, R.id.ll_zhifubao);
        click(activity, R.id.tv_submit);
        waitForToast("支付失败");
        // A null here shows that a failed payment starts no follow-up screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(SpUtils.getInstance().getBoolean("yajin", false));
        // The backend field read through standIn must still report the deposit as owed after the
        // failed payment.
        assertEquals("true", standIn("engineer/whetherToPayDeposit"));
    }

    @Test
    public void alipayPaidOpensTheFinishScreenAndClearsTheGate() throws IOException {
        DepositActivity activity = open();
        // "9000" makes the Alipay step report success, and the finally block puts "6001" back so
        // the success code does not carry over into other tests.
        PayTaskResult.set("9000");
        try {
            click(activity, R.id.ll_zhifubao);
            click(activity, R.id.tv_submit);
            Intent next = waitForStart(activity, FinishActivity.class);
            assertEquals("支付完成", next.getStringExtra("hintStr"));
            assertEquals("pay", next.getStringExtra("from"));
            // The default passed here is true, so the assert passes only if the flag was actually
            // written as false.
            assertFalse(SpUtils.getInstance().getBoolean("yajin", true));
            assertTrue(activity.isFinishing());
            // nothing told the stand-in of a payment it could verify
            assertEquals("true", standIn("engineer/whetherToPayDeposit"));
        } finally {
            PayTaskResult.set("6001");
        }
    }
}
