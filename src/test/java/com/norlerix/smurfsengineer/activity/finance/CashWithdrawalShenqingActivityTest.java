/*
 * Drives the cash-withdrawal screen through each of its submit checks in turn and then through a
 * successful application, using the signed-in account's balance as the screen loaded it. Each
 * submitFor call expects one specific toast, so the fields must be filled in the exact order the
 * screen validates them: amount first, then the payee for the chosen channel, then the name and
 * the bank. After the success toast, the test reads the withdrawable and frozen figures through
 * standIn and checks that each moved by the requested amount.
 */
package com.norlerix.smurfsengineer.activity.finance;

import static com.norlerix.smurfsengineer.fragment.FinanceFragmentTest.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.math.BigDecimal;

public class CashWithdrawalShenqingActivityTest extends AppTest {

    @Test
    public void checksInOrderAgainstTheLoadedBalanceThenApplies() throws IOException {
        signIn();
        // Both figures are read before the screen opens, so the final asserts can compare against
        // the values from before the withdrawal.
        BigDecimal balance = new BigDecimal(standIn("customer3/withdrawable")), frozen = new BigDecimal(standIn("customer3/forzen"));
        CashWithdrawalShenqingActivity activity = Robolectric.buildActivity(CashWithdrawalShenqingActivity.class).setup().get();
        TextView jine = activity.findViewById(R.id.tv_jine);
        // Submitting before the balance label is filled would test against an unloaded figure, so
        // the checks start only once the label shows the expected amount.
        waitUntil("balance", () -> jine.getText().toString().equals("可提现金额：" + balance.toPlainString()));

        submitFor(activity, "请输入退款金额");
        type(activity, R.id.et_money, ".");
        submitFor(activity, "请输入正确的提现金额");
        // One cent over the loaded balance is the smallest amount that must trip the
        // insufficient-balance check; for example, 100.00 becomes 100.01.
        type(activity, R.id.et_money, balance.add(new BigDecimal("0.01")).toPlainString());
        submitFor(activity, "可提现金额不足!");
        type(activity, R.id.et_money, "10");
        submitFor(activity, "请输入微信号");
        // Switching the channel changes which payee field is demanded, so each click is followed
        // by a submit that expects that channel's prompt.
        click(activity, R.id.rl_zhifubao);
        submitFor(activity, "请输入支付宝号");
        click(activity, R.id.rl_yinhangka);
        submitFor(activity, "请输入银行卡号");
        type(activity, R.id.et_cade, "6222020000000001");
        submitFor(activity, "请输入收款人姓名");
        type(activity, R.id.et_name, "张工");
        submitFor(activity, "请输入所属银行");
        type(activity, R.id.et_bank, "工商银行");
        click(activity, R.id.tv_submit);
        waitForToast("数据保存成功");
        assertTrue(activity.isFinishing());
        // the request waits for review: its money leaves the balance and is frozen
        assertEquals(balance.subtract(BigDecimal.TEN).setScale(2).toPlainString(), standIn("customer3/withdrawable"));
        assertEquals(frozen.add(BigDecimal.TEN).setScale(2).toPlainString(), standIn("customer3/forzen"));
    }
}
