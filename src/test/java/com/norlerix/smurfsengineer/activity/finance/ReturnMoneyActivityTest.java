/*
 * Walks the deposit-refund screen through its payee checks for the default, Alipay and bank-card
 * channels, with each submit expecting the toast for the next missing field. With every field
 * filled, the final submit must end with the save-failure toast. The frozen figure read through
 * standIn must be the same as before the screen opened.
 */
package com.norlerix.smurfsengineer.activity.finance;

import static com.norlerix.smurfsengineer.fragment.FinanceFragmentTest.standIn;
import static org.junit.Assert.assertEquals;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

public class ReturnMoneyActivityTest extends AppTest {

    @Test
    public void checksThePayeeThenTheStandInRefusesToRefundAnUnpaidDeposit() throws IOException {
        signIn();
        // Read before the screen opens, so the last assert can show that the failed refund changed
        // nothing.
        String frozen = standIn("customer3/forzen");
        ReturnMoneyActivity activity = Robolectric.buildActivity(ReturnMoneyActivity.class).setup().get();
        submitFor(activity, "请输入微信号");
        // Changing channel changes which payee field the next submit asks for.
        click(activity, R.id.ll_zhifubao_sel);
        submitFor(activity, "请输入支付宝号");
        click(activity, R.id.ll_yinhang_sel);
        submitFor(activity, "请输入银行卡号");
        type(activity, R.id.et_cade, "6222020000000001");
        submitFor(activity, "请输入收款人姓名");
        type(activity, R.id.et_name, "张工");
        submitFor(activity, "请输入所属银行");
        type(activity, R.id.et_bank, "工商银行");
        submitFor(activity, "数据保存失败");
        assertEquals(frozen, standIn("customer3/forzen"));
    }
}
