/*
 * Checks the home screen's finance tab against the figures the backend reports for the signed-in
 * engineer, along with its paged wallet list, the screens its entries open and the retry of a
 * failed page. openTab signs in and opens the tab by its button. standIn asks the backend directly
 * with the same token, so the expected values belong to the account the screen shows.
 */
package com.norlerix.smurfsengineer.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.MainActivity;
import com.norlerix.smurfsengineer.activity.finance.CashWithdrawalShenqingActivity;
import com.norlerix.smurfsengineer.activity.finance.DepositActivity;
import com.norlerix.smurfsengineer.activity.finance.ReturnMoneyActivity;
import com.norlerix.smurfsengineer.http.HttpCallBack;
import com.norlerix.smurfsengineer.model.PriceListModel;
import com.norlerix.smurfsengineer.model.StringBean;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FinanceFragmentTest extends AppTest {

    /** What the stand-in answers the signed-in engineer now (obj of a {code, obj} with a string obj). */
    public static String standIn(String path) throws IOException {
        // The stored token is sent as the token header; when none is stored, an empty token is
        // sent.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/Smurfs/app/" + path).openConnection();
        http.setRequestProperty("token", SpUtils.getInstance().getString("token", ""));
        // The body is parsed as a StringBean and only its obj string is returned.
        return new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), StringBean.class).getObj();
    }

    /** The finance tab of the signed-in engineer's home screen. */
    private static FinanceFragment openTab() throws IOException {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.button_statistics);
        // The fragment is found by the tag MainActivity adds it under, spelled exactly as it is
        // there.
        return (FinanceFragment) main.getSupportFragmentManager().findFragmentByTag("statstics");
    }

    @Test
    public void financeTabShowsTheStandInFiguresPagesAndOpensItsScreens() throws IOException {
        FinanceFragment tab = openTab();
        MainActivity main = (MainActivity) tab.getActivity();
        // These are fetched before the waits so the tab's text is compared with the backend's
        // current values.
        String withdrawable = standIn("customer3/withdrawable"), frozen = standIn("customer3/forzen");
        waitUntil("figures", () -> "975.50".equals(tab.tvShouru.getText().toString())
                && withdrawable.equals(tab.tvKetixian.getText().toString()) && frozen.equals(tab.tvDongjie.getText().toString()));
        assertEquals("0.00", tab.tvYajin.getText().toString());
        waitUntil("first page", () -> tab.lvView.getAdapter().getCount() == 10);
        tab.moreListener.onLoadMore();
        // The second page adds four rows: 10 + 4 = 14.
        waitUntil("second page", () -> tab.lvView.getAdapter().getCount() == 14);
        // A refresh starts again from the first page, so the list drops back to ten rows.
        tab.refreshListener.onRefresh();
        waitUntil("first page again", () -> tab.lvView.getAdapter().getCount() == 10);

        // the deposit is unpaid (MainActivity stored "yajin" from whetherToPayDeposit): its entry is the payment
        waitUntil("deposit gate", () -> SpUtils.getInstance().getBoolean("yajin", false));
        // Clearing the starts made so far keeps waitForStart from matching an earlier one.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.tv_yajin);
        waitForStart(main, DepositActivity.class);
        click(main, R.id.ll_ketixian);
        waitForStart(main, CashWithdrawalShenqingActivity.class);
        click(main, R.id.ll_dongjie);
        waitForStart(main, ReturnMoneyActivity.class);
        // With the flag false, the entry only shows a toast that the deposit is paid.
        SpUtils.getInstance().putBoolean("yajin", false);
        click(main, R.id.tv_yajin);
        waitForToast("保证金已缴纳");
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws IOException {
        FinanceFragment tab = openTab();
        waitUntil("first page", () -> tab.lvView.getAdapter().getCount() == 10);
        // the answer to page 2 is a network failure
        ReflectionHelpers.setField(tab, "pageNum", 2);
        // A callback built like the tab's own is fed a timeout, which delivers the failure to
        // walletListener.
        new HttpCallBack<>(tab.getActivity(), PriceListModel.class, tab.walletListener, 0, false, false).onError(new SocketTimeoutException("timeout"), false);
        waitForToast("IO异常");
        // The next load more must ask for page 2 again, since only its four rows bring the list to
        // 14.
        tab.moreListener.onLoadMore();
        waitUntil("second page", () -> tab.lvView.getAdapter().getCount() == 14);
    }
}
