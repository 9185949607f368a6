/*
 * Checks the order-list screens against what the backend's list endpoints return: the all-orders
 * and finished-orders lists per period, the new-order list and the statistics screen's totals.
 * Expected values come from calling the same endpoints with api, and lists are read through rows.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.*;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.model.MyWorkOrderListModel;
import com.norlerix.smurfsengineer.model.NewWorkOrderListModel;
import com.norlerix.smurfsengineer.model.WorkOrderItemModel;
import com.norlerix.smurfsengineer.view.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class WorkOrderListsTest extends OrderTest {

    /**
     * A list with header or footer views wraps its adapter, and the wrapper counts those views
     * too, so positions and counts are read from the inner adapter.
     */
    private static ListAdapter rows(ListView list) {
        return list.getAdapter() instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    @Test
    public void allOrdersOfThePickedPeriodPageByPageOpenByStoreType() throws Exception {
        // The total of all orders caps the second page: with 15 orders the second wait expects 15,
        // and with 30 it expects 20.
        int all = Integer.parseInt(api("engineer/getMyWorkOrderList", MyWorkOrderListModel.class).getObj().getAllorder());
        // from "1" opens the all-orders list and from "0" the finished list.
        WorkOrderFinishActivity screen = Robolectric.buildActivity(WorkOrderFinishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkOrderFinishActivity.class).putExtra("from", "1")).setup().get();
        assertEquals("全部工单 本周", text(screen, R.id.tv_title) + " " + text(screen, R.id.tv_menu));
        // this week's answer first, so that it can't land after the next period's
        waitUntil("this week's orders", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(screen, R.id.ll_menu);
        // The period dialog's all option also relabels the menu.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_date_all).performClick();
        assertEquals("全部", text(screen, R.id.tv_menu));
        ListView list = screen.findViewById(R.id.lv_view);
        // A page holds ten rows.
        waitUntil("first page", () -> rows(list).getCount() == 10);
        ((RefreshLayout.OnLoadMoreListener) ReflectionHelpers.getField(screen.findViewById(R.id.rl_refresh), "onLoadMoreListener")).onLoadMore();
        // The load-more listener is read from RefreshLayout's field and called directly, as
        // reaching the end of the list would do.
        waitUntil("second page", () -> rows(list).getCount() == Math.min(20, all));
        // With ten orders or fewer the second page would add nothing, and the wait above would
        // pass on the first page alone.
        assertTrue(all > 10);
        // Store type 1 opens WorkOrderDetailsActivity and type 2 the fitting details; the first
        // row of each type is used, and a list without that type runs past its end.
        for (int storeType : new int[]{1, 2}) {
            int i = 0;
            while (((WorkOrderItemModel) rows(list).getItem(i)).getStoreType() != storeType) i++;
            list.performItemClick(null, i, i);
            Intent details = waitForStart(screen, storeType == 1 ? WorkOrderDetailsActivity.class : WorkOrderFitDetailsActivity.class);
            // The order id travels as arg.
            assertEquals(((WorkOrderItemModel) rows(list).getItem(i)).getWorkorderid(), details.getStringExtra("arg"));
        }
    }

    @Test
    public void ordersFinishedThisWeekAreListed() {
        WorkOrderFinishActivity screen = Robolectric.buildActivity(WorkOrderFinishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkOrderFinishActivity.class).putExtra("from", "0")).setup().get();
        assertEquals("已完成工单 本周", text(screen, R.id.tv_title) + " " + text(screen, R.id.tv_menu));
        ListView list = screen.findViewById(R.id.lv_view);
        waitUntil("this week's finished orders", () -> rows(list).getCount() > 0);
        // Every row of this week's finished list must have order state "10".
        for (int i = 0; i < rows(list).getCount(); i++) assertEquals("10", ((WorkOrderItemModel) rows(list).getItem(i)).getOrderstate());
    }

    @Test
    public void newOrdersAreListed() throws Exception {
        List<WorkOrderItemModel> fresh = api("engineer/getNewWorkOrderList", NewWorkOrderListModel.class).getObj();
        WorkOrderNewActivity screen = Robolectric.buildActivity(WorkOrderNewActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_list);
        // The non-empty check keeps an empty list from passing against an empty answer.
        waitUntil("new orders", () -> rows(list).getCount() == fresh.size() && !fresh.isEmpty());
        for (int i = 0; i < fresh.size(); i++) assertEquals("2", ((WorkOrderItemModel) rows(list).getItem(i)).getOrderstate());
    }

    @Test
    public void statisticsShowTheTotalsAndOpenTheFullLists() throws Exception {
        MyWorkOrderListModel.MyWorkOrderListBean totals = api("engineer/getMyWorkOrderList", MyWorkOrderListModel.class).getObj();
        WorkOrderStatisticsActivity screen = Robolectric.buildActivity(WorkOrderStatisticsActivity.class).setup().get();
        // The totals are shown as the endpoint's own strings.
        waitText(screen, R.id.tv_all_number, totals.getAllorder());
        assertEquals(totals.getFinishorder(), text(screen, R.id.tv_finish_number));
        ListView list = screen.findViewById(R.id.lv_view);
        waitUntil("orders to do", () -> rows(list).getCount() == totals.getWorkOrderItem().size());
        click(screen, R.id.rl_all);
        // rl_all opens the all-orders list with from "1", and rl_finish opens the finished list
        // with "0".
        assertEquals("1", waitForStart(screen, WorkOrderFinishActivity.class).getStringExtra("from"));
        click(screen, R.id.rl_finish);
        assertEquals("0", waitForStart(screen, WorkOrderFinishActivity.class).getStringExtra("from"));
    }
}
