/*
 * Tests of QiangdanActivity, the list of open orders to grab, shown in a RecyclerView inside a
 * RefreshLayout. The first page brings 10 rows and a load-more call adds one more, for 11.
 * Load-more is triggered by calling the layout's private listener, fetched by reflection. Grabbing
 * a row asks for confirmation and opens WorkOrderFitDetailsActivity, and pausing and resuming the
 * list reloads it without the taken order. The empty-page and empty-list cases are checked through
 * the visibility of the refresh layout and iv_empty and through its loading and canLoad flags.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.model.CompetitionForOrderModel;
import com.norlerix.smurfsengineer.view.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class QiangdanActivityTest extends OrderTest {

    /** The row as the list draws it. */
    private static View row(RecyclerView list, int position) {
        // A fresh holder of view type 0 is created and bound, so a row's text can be read whether
        // or not the list has laid that row out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void listsOpenOrdersPageByPageAndGrabbingTakesOne() throws Exception {
        ActivityController<QiangdanActivity> screen = Robolectric.buildActivity(QiangdanActivity.class).setup();
        QiangdanActivity grab = screen.get();
        RecyclerView list = grab.findViewById(R.id.lv_view);
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 10);
        ((RefreshLayout.OnLoadMoreListener) ReflectionHelpers.getField(grab.findViewById(R.id.srl_view), "onLoadMoreListener")).onLoadMore();
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 11);
        View first = row(list, 0);
        // The row's name, address and price texts are joined with "|" and compared in one
        // assertion.
        assertEquals("上门维修1|北京市朝阳区望京街1号|￥100", text(first, R.id.tv_name) + "|" + text(first, R.id.tv_address) + "|" + text(first, R.id.tv_price));

        first.findViewById(R.id.tv_grab).performClick();
        confirm("是否确认抢单?");
        // The grab starts the fit-details screen for the taken order, and that order shows as
        // pending there.
        WorkOrderFitDetailsActivity taken = follow(grab, WorkOrderFitDetailsActivity.class);
        waitUntil("taken and pending", () -> shown(taken, R.id.rl_pending));
        screen.pause().resume();
        // After the reload there are 10 rows again and the second order now comes first, so the
        // grabbed one has left the list.
        waitUntil("taken off the list", () -> list.getAdapter().getItemCount() == 10 && text(row(list, 0), R.id.tv_name).equals("上门维修2"));

        // the row shown before: the order is no longer open
        first.findViewById(R.id.tv_grab).performClick();
        // The row view bound before the reload still holds the grabbed order, so confirming it
        // again gets the invalid-state toast.
        confirm("是否确认抢单?");
        waitForToast("无效状态异常");
    }

    @Test
    public void noFurtherPageKeepsTheRowsAndAnEmptyListComesBack() throws Exception {
        ActivityController<QiangdanActivity> screen = Robolectric.buildActivity(QiangdanActivity.class).setup();
        QiangdanActivity grab = screen.get();
        RecyclerView list = grab.findViewById(R.id.lv_view);
        RefreshLayout refresh = grab.findViewById(R.id.srl_view);
        RefreshLayout.OnLoadMoreListener more = ReflectionHelpers.getField(refresh, "onLoadMoreListener");
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 10);
        more.onLoadMore();
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 11);
        // the third page holds nothing: the stand-in answers without a list
        refresh.setLoading(true);
        more.onLoadMore();
        waitUntil("load ended", () -> !(boolean) ReflectionHelpers.getField(refresh, "loading"));
        // A page without rows keeps the earlier rows on screen and does not show the empty image.
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(View.GONE, grab.findViewById(R.id.iv_empty).getVisibility());

        // no open order at a reload, then some again
        screen.pause().resume();
        waitUntil("reloaded", () -> list.getAdapter().getItemCount() == 10);
        // A model with this code and no list is fed straight to the screen's listener with request
        // what 0, as the answer to a reload that found nothing.
        CompetitionForOrderModel none = new CompetitionForOrderModel();
        none.setCode("900000");
        grab.httpListener.onSucceed(none, 0);
        // With no rows at all, the whole refresh layout is hidden.
        assertEquals(View.GONE, refresh.getVisibility());
        screen.pause().resume();
        waitUntil("list shown", () -> refresh.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grab.findViewById(R.id.iv_empty).getVisibility());
        // After rows come back, canLoad is true again, so paging works once more.
        assertTrue((boolean) ReflectionHelpers.getField(refresh, "canLoad"));
    }

    /**
     * Reads a TextView inside a row view, where the inherited helper works on an Activity.
     */
    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
