/*
 * Drives the four message-list screens against the backend after signing in. openList runs an
 * activity through setup and polls until the list holds a given number of rows. row reads a row's
 * text by asking the adapter to build that row's view. tap clicks a row and checks which screen
 * starts and what "arg" it carries. Two tests cover paging, refresh and routing. The other two set
 * the private pageSize to 1 before setup so that a second page exists, then check reloading on
 * return and recovery after a refused page.
 */
package com.norlerix.smurfsengineer.activity.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.mine.PatrolActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderDetailsActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderFitDetailsActivity;
import com.norlerix.smurfsengineer.view.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class MessageListTest extends AppTest {

    @Before
    public void login() throws IOException {
        // Every test here needs a session, so sign-in runs before each test method and the lists
        // are fetched with that account.
        signIn();
    }

    /** Opens a message list and waits until it shows this many rows. */
    static <T extends Activity> T openList(Class<T> cls, int rows) {
        T activity = Robolectric.buildActivity(cls).setup().get();
        waitForRows(activity, rows);
        return activity;
    }

    private static void waitForRows(Activity activity, int rows) {
        ListView list = activity.findViewById(R.id.lv_view);
        // Footer views count toward getCount, so they are subtracted. With 10 messages and the
        // loading footer showing, getCount is 11, yet the condition holds at 10.
        waitUntil(rows + " rows", () -> list.getCount() - list.getFooterViewsCount() == rows);
    }

    private static String row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_view);
        // A null convert view makes the adapter inflate a fresh row, so this reads what the
        // adapter holds for the position even when that row is not on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_info)).getText().toString();
    }

    /** Taps a row and checks the screen it opens and its "arg". */
    private static void tap(Activity activity, int position, Class<?> target, String arg) {
        ListView list = activity.findViewById(R.id.lv_view);
        list.performItemClick(null, position, position);
        // waitForStart gives back the intent of the started screen, whose "arg" extra is compared
        // next.
        Intent next = waitForStart(activity, target);
        assertEquals(arg, next.getStringExtra("arg"));
    }

    @Test
    public void orderListPagesRefreshesAndOpensTheOrderByStoreType() {
        OrderMessageActivity activity = openList(OrderMessageActivity.class, 10);
        // The first page fills ten rows. One more message arrives only with the next page, at
        // position 10.
        assertEquals("工单5001有新的进展（11）", row(activity, 0));
        activity.moreListener.onLoadMore();
        waitForRows(activity, 11);
        assertEquals("工单5001有新的进展（1）", row(activity, 10));
        activity.refreshListener.onRefresh();
        // Refresh drops the second page, so the count falls from 11 back to 10.
        waitForRows(activity, 10);

        // The same list opens two different detail screens depending on the order, and the order
        // id travels as arg.
        tap(activity, 0, WorkOrderDetailsActivity.class, "5001");
        tap(activity, 1, WorkOrderFitDetailsActivity.class, "5002");
    }

    @Test
    public void locationCheckAndNoticeListsShowTheirMessages() {
        LocationMessageActivity location = openList(LocationMessageActivity.class, 2);
        tap(location, 0, WorkOrderFitDetailsActivity.class, "5002");
        tap(location, 1, WorkOrderDetailsActivity.class, "5001");

        CheckMessageActivity check = openList(CheckMessageActivity.class, 2);
        assertEquals("设备SN00015838到期巡检，请安排上门", row(check, 0));
        // Inspection messages open the patrol screen with the device serial as arg instead of an
        // order id.
        tap(check, 0, PatrolActivity.class, "SN00015838");

        assertEquals("系统将于今晚22:00维护升级", row(openList(NoticeMessageActivity.class, 2), 1));
    }

    /** The lists that load again on return: the location and the inspection list. */
    private static final List<Class<? extends Activity>> RELOADING = Arrays.asList(LocationMessageActivity.class, CheckMessageActivity.class);

    /** Opens the list with pages of one message, so its messages (two or more) make two pages or more. */
    private static ActivityController<? extends Activity> openPaged(Class<? extends Activity> cls) {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls);
        // The field must be set after the controller creates the instance but before setup,
        // because setup runs onCreate and the first fetch. With pageSize 1, two messages need two
        // pages.
        ReflectionHelpers.setField(screen.get(), "pageSize", 1);
        screen.setup();
        waitForRows(screen.get(), 1);
        return screen;
    }

    /** What the list's pull at its bottom does: the footer shows and the next page is asked for. */
    private static void loadMore(Activity activity) {
        ((RefreshLayout) activity.findViewById(R.id.rl_refresh)).setLoading(true);
        ((RefreshLayout.OnLoadMoreListener) ReflectionHelpers.getField(activity, "moreListener")).onLoadMore();
    }

    @Test
    public void backOnALocationOrCheckListItShowsNoRowTwice() {
        for (Class<? extends Activity> cls : RELOADING) {
            ActivityController<? extends Activity> screen = openPaged(cls);
            String first = row(screen.get(), 0);
            loadMore(screen.get());
            waitForRows(screen.get(), 2);
            // a message was opened, and the user comes back
            screen.pause().stop().start().resume();
            // After the return the list reloads from page one. Two rows drop back to one, and that
            // row equals the first one seen, so the reload replaced the old rows instead of
            // appending to them.
            waitForRows(screen.get(), 1);
            assertEquals(first, row(screen.get(), 0));
        }
    }

    @Test
    public void aRefusedPageStopsTheFooterAndIsAskedForAgain() {
        for (Class<? extends Activity> cls : Arrays.asList(LocationMessageActivity.class, CheckMessageActivity.class,
                OrderMessageActivity.class, NoticeMessageActivity.class)) {
            // Clears toasts left by the previous class in the loop so that an earlier failure
            // toast is not taken for this one.
            ShadowToast.reset();
            Activity screen = openPaged(cls).get();
            // The real type is kept so it can be put back after the refused call.
            String type = ReflectionHelpers.getField(screen, "type");
            // a list of no kind is refused by the stand-in
            ReflectionHelpers.setField(screen, "type", "");
            // The refusal must remove the footer that setLoading(true) added, or the list would
            // stay in its loading state.
            loadMore(screen);
            waitForToast("数据获取失败");
            assertEquals(0, ((ListView) screen.findViewById(R.id.lv_view)).getFooterViewsCount());
            ReflectionHelpers.setField(screen, "type", type);
            // With the type restored, the same page is asked for again and now arrives. Reaching 2
            // rows shows the failed request did not move the list past that page.
            loadMore(screen);
            waitForRows(screen, 2);
        }
    }
}
