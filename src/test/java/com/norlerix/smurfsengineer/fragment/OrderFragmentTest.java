/*
 * Exercises the order tab of MainActivity end to end: the featured-order header, the list of open
 * orders, the shortcuts, row actions by order state, refresh, and view recreation. Each test opens
 * the tab through open() or openWithOrders(). These fill the shared activity, fragment and header
 * fields that every other helper reads, so one of them must run first. Expected values come from
 * asking the same backend through api() with the stored token, not from fixed data. Screen starts
 * are matched by waiting on the activity's queue of started intents.
 */
package com.norlerix.smurfsengineer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.WebViewActivity;
import com.norlerix.smurfsengineer.activity.MainActivity;
import com.norlerix.smurfsengineer.activity.message.MessageActivity;
import com.norlerix.smurfsengineer.activity.twoPhase.BackupActivity;
import com.norlerix.smurfsengineer.activity.twoPhase.SignActivity;
import com.norlerix.smurfsengineer.activity.workorder.*;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.model.IndexWorkOrderViewModle;
import com.norlerix.smurfsengineer.model.LoginModel;
import com.norlerix.smurfsengineer.model.WorkOrderItemModel;
import com.norlerix.smurfsengineer.model.WorkOrderListModel;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.util.MD5;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

public class OrderFragmentTest extends AppTest {
    /**
     * Set by open() and read by every helper; it stays null until a test opens the tab.
     */
    private MainActivity activity;
    private OrderFragment fragment;
    private View header;

    /** Opens the order tab (signed in with the current token). */
    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (OrderFragment) activity.getSupportFragmentManager().findFragmentByTag("order");
        // headerView is private in the fragment, so it is read by reflection; it holds the
        // featured order, the shortcuts, the marquee and the banner.
        header = ReflectionHelpers.getField(fragment, "headerView");
    }

    private void openWithOrders() throws Exception {
        signIn();
        open();
        // The list answer and the featured-order answer come back separately and in either order,
        // so the wait needs both.
        waitUntil("order list", () -> rows().getCount() > 0 && header.findViewById(R.id.rl_item).getVisibility() == View.VISIBLE);
    }

    private ListView list() {
        return fragment.getView().findViewById(R.id.lv_view);
    }

    private ListAdapter rows() {
        // The list carries a header and a footer, so its adapter is a HeaderViewListAdapter;
        // positions in rows() skip the header, while ListView positions count it.
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
    }

    /** The first listed order whose state matches and whose storeType is this one (0: any). */
    private int index(String states, int storeType) {
        for (int i = 0; i < rows().getCount(); i++) {
            WorkOrderItemModel o = (WorkOrderItemModel) rows().getItem(i);
            // states is a regular expression, so "89|90" matches either state and ".*" matches
            // any; the first match wins, e.g. index("6|8", 3) returns the first row in state 6 or
            // 8 with storeType 3.
            if (o.getOrderstate().matches(states) && (storeType == 0 || o.getStoreType() == storeType)) return i;
        }
        throw new AssertionError("no order listed in state " + states);
    }

    private WorkOrderItemModel item(String state, int storeType) {
        return (WorkOrderItemModel) rows().getItem(index(state, storeType));
    }

    /** Clicks a view of the row of the first listed order in this state. */
    private View clickRow(String state, int storeType, int id) {
        // getView builds a new row view for that position, outside the list, so clicking its
        // children runs the adapter's listeners without scrolling the list.
        View row = rows().getView(index(state, storeType), null, list());
        row.findViewById(id).performClick();
        return row;
    }

    /** What the stand-in answers the signed-in engineer now. */
    private static <T> T api(String path, Class<T> type) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/Smurfs/app/" + path).openConnection();
        // The token header picks the engineer, so the answer matches what the app sees for the
        // same sign-in.
        http.setRequestProperty("token", SpUtils.getInstance().getString("token", ""));
        return new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), type);
    }

    private static void confirm(String message) {
        ((AlertDialog) waitForDialog(message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the start of this screen (passing over screens that other tests' late answers start). */
    private Intent start(Class<?> target) {
        Intent[] next = new Intent[1];
        // Each intent that does not match is taken off the queue and dropped, so the wait passes
        // over earlier starts; next is an array so the lambda can write to it.
        waitUntil("start of " + target.getSimpleName(), () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent() != null && target.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    private void started(Class<?> target, String arg) {
        assertEquals(arg, start(target).getStringExtra("arg"));
    }

    private void details(WorkOrderItemModel o) {
        // storeType 1 opens one details screen and every other value opens the fit details screen;
        // both receive the work order id in "arg".
        started(o.getStoreType() == 1 ? WorkOrderDetailsActivity.class : WorkOrderFitDetailsActivity.class, o.getWorkorderid());
    }

    private void dialled(String phone) {
        Intent[] next = new Intent[1];
        waitUntil("dialer", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && Intent.ACTION_DIAL.equals(next[0].getAction()));
        assertEquals("tel:" + phone, next[0].getDataString());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void refresh() {
        SwipeRefreshLayout refresh = fragment.getView().findViewById(R.id.rl_refresh);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // The fragment clears the refreshing state once its reload has answered.
        waitUntil("refresh done", () -> !refresh.isRefreshing());
    }

    @Test
    public void showsTheBadgeMarqueeFeaturedOrderListAndBanner() throws Exception {
        openWithOrders();
        WorkOrderItemModel featured = api("engineer/getIndexWorkOrderView", IndexWorkOrderViewModle.class).getObj();
        assertEquals(featured.getBrandmodel(), text(header, R.id.tv_machine_name));
        assertEquals(featured.getStorename(), text(header, R.id.tv_address_name));
        // The "more" link shows only when the featured answer counts more than one order.
        assertEquals(featured.getCount() > 1 ? View.VISIBLE : View.GONE, header.findViewById(R.id.tv_new_more).getVisibility());
        List<WorkOrderItemModel> open = api("engineer/getIndexWorkOrderList", WorkOrderListModel.class).getObj();
        assertEquals(open.size(), rows().getCount());
        // The footer shows once five or more orders are listed.
        assertEquals(open.size() >= 5 ? View.VISIBLE : View.GONE, list().findViewById(R.id.ll_footer).getVisibility());
        String unread = api("engineer/getMsgCount", BaseModel.class).getObj();
        // The unread count is stored under "point" asynchronously, so the badge is checked only
        // after the stored value matches the backend.
        waitUntil("unread count", () -> unread.equals(SpUtils.getInstance().getString("point", null)));
        assertEquals("0".equals(unread) ? View.GONE : View.VISIBLE, fragment.getView().findViewById(R.id.tv_point).getVisibility());
        waitUntil("marquee", () -> text(header, R.id.marquee).startsWith("张工完成了东直门便利店的维修工单               本周服务之星"));

        ViewPager pager = (ViewPager) ((ViewGroup) header.findViewById(R.id.order_banner)).getChildAt(0);
        waitUntil("banner pages", () -> {
            // Idling in 100 ms steps lets the banner's timed work run until its pages are
            // attached.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return pager.getChildCount() > 0;
        });
        assertEquals(2, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        // Clicking the first page opens a web view whose URL ends with the first page's path.
        assertTrue(start(WebViewActivity.class).getStringExtra(WebViewActivity.URL_KEY).endsWith("/Smurfs/static/page/home1.html"));
    }

    @Test
    public void featuredOrderOpensRejectsCallsAndIsAccepted() throws Exception {
        openWithOrders();
        WorkOrderItemModel featured = api("engineer/getIndexWorkOrderView", IndexWorkOrderViewModle.class).getObj();
        header.findViewById(R.id.rl_item).performClick();
        details(featured);
        header.findViewById(R.id.tv_reject).performClick();
        started(RejectWorkOrderActivity.class, featured.getWorkorderid());
        header.findViewById(R.id.tv_phone).performClick();
        confirm("确认拨号" + featured.getPhone() + "吗?");
        dialled(featured.getPhone());

        header.findViewById(R.id.tv_accept).performClick();
        // Accepting opens the same order's details and reports success by a toast; after that the
        // backend lists the order in state 5.
        confirm("是否确认接收此单?");
        details(featured);
        waitForToast("数据更新成功");
        for (WorkOrderItemModel o : api("engineer/getIndexWorkOrderList", WorkOrderListModel.class).getObj()) {
            if (o.getWorkorderid().equals(featured.getWorkorderid())) assertEquals("5", o.getOrderstate());
        }
    }

    @Test
    public void shortcutsMessagesMoreAndRowsOpenTheirScreens() throws Exception {
        openWithOrders();
        // ids and screens are parallel: header shortcut i must start screens[i].
        int[] ids = {R.id.ll_0, R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4, R.id.tv_new_more};
        Class<?>[] screens = {QiangdanActivity.class, BackupActivity.class, InputDevicesScanActivity.class,
                WorkOrderStatisticsActivity.class, SignActivity.class, WorkOrderNewActivity.class};
        for (int i = 0; i < ids.length; i++) {
            header.findViewById(ids[i]).performClick();
            start(screens[i]);
        }
        fragment.getView().findViewById(R.id.rl_message).performClick();
        start(MessageActivity.class);
        list().findViewById(R.id.tv_more).performClick();
        assertEquals("1", start(WorkOrderFinishActivity.class).getStringExtra("from"));
        // Position 1 is the first order because the header takes position 0, which is why
        // rows().getItem(0) is expected below.
        list().performItemClick(null, 1, 0);
        details((WorkOrderItemModel) rows().getItem(0));
        refresh();
    }

    @Test
    public void rowsShowTheActionsOfTheirState() throws Exception {
        openWithOrders();
        for (int i = 0; i < rows().getCount(); i++) {
            WorkOrderItemModel o = (WorkOrderItemModel) rows().getItem(i);
            View row = rows().getView(i, null, list());
            String s = o.getOrderstate();
            // Each assertion's message is the state, so a failure names it; states 2, 5/89/90, 6/8
            // and 7/9/10 each show exactly one action block.
            assertEquals(s, "2".equals(s), row.findViewById(R.id.rl_item).getVisibility() == View.VISIBLE);
            assertEquals(s, s.matches("5|89|90"), row.findViewById(R.id.rl_pending).getVisibility() == View.VISIBLE);
            assertEquals(s, s.matches("6|8"), row.findViewById(R.id.rl_finish).getVisibility() == View.VISIBLE);
            assertEquals(s, s.matches("7|9|10"), row.findViewById(R.id.rl_deal).getVisibility() == View.VISIBLE);
            // The postpone button shows for states 89 and 90 but not for 5; a row in state "90",
            // for example, must show it.
            if (s.matches("5|89|90")) assertEquals(!"5".equals(s), row.findViewById(R.id.tv_yangshi).getVisibility() == View.VISIBLE);
            if (s.matches("7|9")) assertEquals("9".equals(s), row.findViewById(R.id.tv_collect_money).getVisibility() == View.VISIBLE);
            // States 6 and 7 each have their own label, while 5, 89 and 90 share one.
            if (s.matches("5|89|90|6|7")) assertEquals(s.matches("6") ? "正在进行" : "7".equals(s) ? "等待收款" : "待处理", text(row, R.id.tv_state));
            assertEquals(o.getOrderid(), text(row, R.id.tv_brand_model));
        }
    }

    @Test
    public void rowActionsReachTheirScreensAndTheStandIn() throws Exception {
        openWithOrders();
        String pending = item("89|90", 0).getWorkorderid();
        clickRow("89|90", 0, R.id.tv_sigin);
        started(MipcaActivityCapture.class, pending);
        clickRow("89|90", 0, R.id.tv_redirect);
        started(ApplyReSendActivity.class, pending);
        clickRow("89|90", 0, R.id.tv_yangshi);
        started(ApplyYanShiActivity.class, pending);
        clickRow("2", 0, R.id.tv_reject);
        started(RejectWorkOrderActivity.class, item("2", 0).getWorkorderid());
        String phone = item(".*", 0).getPhone();
        clickRow(".*", 0, R.id.tv_phone);
        confirm("确认拨号" + phone + "?");
        dialled(phone);
        String write = null;
        for (int i = 0; i < rows().getCount() && write == null; i++) {
            WorkOrderItemModel o = (WorkOrderItemModel) rows().getItem(i);
            // Only a store type 1 order in state 6 with deferment "0" opens the write form; the
            // loop stops at the first such row because write becomes non-null.
            if ("6".equals(o.getOrderstate()) && o.getStoreType() == 1 && "0".equals(o.getDeferment())) {
                write = o.getWorkorderid();
                rows().getView(i, null, list()).findViewById(R.id.tv_finish).performClick();
            }
        }
        started(WriteMaintenanceOrderActivity.class, write);
        // A store type 1 order in state 8 opens the edit form instead and passes its state along.
        clickRow("8", 1, R.id.tv_finish);
        assertEquals("8", start(EditMaintenanceOrderActivity.class).getStringExtra("orderstate"));
        // A store type 3 order in state 6 or 8 goes to the fit details screen instead of a form.
        clickRow("6|8", 3, R.id.tv_finish);
        start(WorkOrderFitDetailsActivity.class);
        clickRow("7|9", 1, R.id.tv_look);
        start(MaintenanceOrderActivity.class);

        // Both orders are read before the clicks, because accepting and paying change the list.
        WorkOrderItemModel fresh = item("2", 0), paid = item("9", 1);
        clickRow("2", 0, R.id.tv_accept);
        confirm("是否确认接收此单?");
        details(fresh);
        View paidRow = clickRow("9", 1, R.id.tv_collect_money);
        confirm("确认现金收款" + paid.getPrice() + "元?");
        details(paid);
        // After cash collection the paid order leaves the open list, while the accepted order
        // moves to state 5.
        for (WorkOrderItemModel o : api("engineer/getIndexWorkOrderList", WorkOrderListModel.class).getObj()) {
            assertFalse(o.getWorkorderid().equals(paid.getWorkorderid()));
            if (o.getWorkorderid().equals(fresh.getWorkorderid())) assertEquals("5", o.getOrderstate());
        }
        // once more: the order is done, so the stand-in refuses and the row tells why
        paidRow.findViewById(R.id.tv_collect_money).performClick();
        confirm("确认现金收款");
        waitForToast("无效状态异常");
    }

    @Test
    public void withoutNewOrdersTheFeaturedOrderIsHiddenAndTheListEmpty() throws Exception {
        // Signs in as another account directly against the login endpoint, sending the MD5 of the
        // password, to get a token for an engineer who has no new orders.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/Smurfs/app/account/login").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("username=13800000004&password=" + MD5.md5(PASSWORD)).getBytes(StandardCharsets.UTF_8));
        LoginModel login = new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), LoginModel.class);
        SpUtils.getInstance().putString("token", login.getObj().getToken());
        open();
        // Making both views visible first shows that the refresh itself hides them, not their
        // initial layout.
        header.findViewById(R.id.rl_item).setVisibility(View.VISIBLE);
        header.findViewById(R.id.tv_new_more).setVisibility(View.VISIBLE);
        refresh();
        waitUntil("no featured order", () -> header.findViewById(R.id.rl_item).getVisibility() == View.GONE);
        assertEquals(View.GONE, header.findViewById(R.id.tv_new_more).getVisibility());
        assertEquals(0, rows().getCount());
        assertEquals(View.GONE, list().findViewById(R.id.ll_footer).getVisibility());
    }

    @Test
    public void aResumeWithTheDepositPaidLoadsTheOrdersOnce() throws Exception {
        signIn();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        fragment = (OrderFragment) activity.getSupportFragmentManager().findFragmentByTag("order");
        waitUntil("order list", () -> rows().getCount() > 0);
        // answers is an array so the lambda can count; the wrapper counts each list answer and
        // then passes it on to the fragment's own listener.
        int[] answers = {0};
        HttpListener<WorkOrderListModel> real = fragment.httpListeners;
        fragment.httpListeners = (result, flag) -> {
            answers[0]++;
            real.onSucceed(result, flag);
        };
        // The resume runs with the "yajin" flag set to false, and in that case the test expects
        // exactly one reload.
        SpUtils.getInstance().putBoolean("yajin", false);
        screen.pause().resume();
        waitUntil("order list again", () -> answers[0] > 0);
        // Keeps the main looper running for a second after the first answer, so that a second
        // request would have time to answer and be counted.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, answers[0]);
    }

    @Test
    public void aRecreatedViewHoldsTheHeaderAndFooterOnce() throws Exception {
        openWithOrders();
        // Detaching and then attaching the fragment destroys and recreates its view, so view
        // creation runs a second time.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // The second view creation must not add the header or the footer again.
        assertEquals(1, list().getHeaderViewsCount());
        assertEquals(1, list().getFooterViewsCount());
    }
}
