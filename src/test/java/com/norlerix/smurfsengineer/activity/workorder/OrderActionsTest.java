/*
 * Tests of the reject, reassign and delay actions on the signed-in engineer's orders, each screen
 * opened through OrderTest.open with an order id. Each action screen refuses an empty reason with
 * a toast, then submits. The effect is checked through the backend's list API, a freshly opened
 * details screen, or the backend's own order record read by reflection. A second reject or
 * reassign on the same order gets the invalid-state toast.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import static org.junit.Assert.*;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.model.NewWorkOrderListModel;
import com.norlerix.smurfsengineer.model.WorkOrderItemModel;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class OrderActionsTest extends OrderTest {

    @Test
    public void rejectingNeedsAReasonAndTakesTheOrderOffTheNewList() throws Exception {
        // Order 5103 starts as a new order, so its accept/reject bar rl_new is shown.
        WorkOrderDetailsActivity details = open(WorkOrderDetailsActivity.class, "5103").get();
        waitUntil("new", () -> shown(details, R.id.rl_new));
        click(details, R.id.tv_reject_order);
        // Pressing reject closes the details screen at once, before the reason has been submitted.
        assertTrue(details.isFinishing());
        RejectWorkOrderActivity reject = follow(details, RejectWorkOrderActivity.class);
        click(reject, R.id.tv_submit);
        waitForToast("拒单理由不能为空");
        type(reject, R.id.et_reason, "设备不在服务范围");
        click(reject, R.id.tv_submit);
        waitUntil("refused", reject::isFinishing);
        // The backend's new-order list, fetched directly with the engineer's token, must no longer
        // contain 5103.
        for (WorkOrderItemModel o : api("engineer/getNewWorkOrderList", NewWorkOrderListModel.class).getObj()) assertFalse("5103".equals(o.getWorkorderid()));

        // refused once: the stand-in takes no second refusal and the screen stays
        RejectWorkOrderActivity twice = open(RejectWorkOrderActivity.class, "5103").get();
        type(twice, R.id.et_reason, "重复");
        submitFor(twice, "无效状态异常");
    }

    @Test
    public void reassignmentNeedsAReason() throws Exception {
        // Order 5104 is pending, which shows the bar holding the reassign button.
        WorkOrderDetailsActivity details = open(WorkOrderDetailsActivity.class, "5104").get();
        waitUntil("pending", () -> shown(details, R.id.rl_pending));
        click(details, R.id.tv_apply_resend);
        ApplyReSendActivity resend = follow(details, ApplyReSendActivity.class);
        click(resend, R.id.tv_submit);
        waitForToast("改派理由不能为空");
        type(resend, R.id.et_reason, "临时出差");
        click(resend, R.id.tv_submit);
        waitUntil("reassigned", resend::isFinishing);
        // A fresh details screen loads the changed state and no longer shows the pending bar.
        WorkOrderDetailsActivity again = open(WorkOrderDetailsActivity.class, "5104").get();
        waitText(again, R.id.tv_orderstate, "改派");
        assertFalse(shown(again, R.id.rl_pending));

        // reassigned once: the stand-in takes no second request, and the screen stays with the reason
        ApplyReSendActivity twice = open(ApplyReSendActivity.class, "5104").get();
        type(twice, R.id.et_reason, "重复");
        submitFor(twice, "无效状态异常");
        // A refused submission leaves the typed reason in the field.
        assertEquals("重复", text(twice, R.id.et_reason));
    }

    @Test
    public void delayNeedsAReasonAndEndsTheOverdue() {
        // The controller is kept so reenter() can pause and resume this same screen, which reloads
        // the order.
        ActivityController<WorkOrderFitDetailsActivity> screen = open(WorkOrderFitDetailsActivity.class, "5105");
        WorkOrderFitDetailsActivity fit = screen.get();
        // The delay button tv_yanshi is shown only while the order is overdue.
        waitUntil("overdue", () -> shown(fit, R.id.tv_yanshi));
        click(fit, R.id.tv_yanshi);
        ApplyYanShiActivity delay = follow(fit, ApplyYanShiActivity.class);
        click(delay, R.id.tv_submit);
        waitForToast("延时理由不能为空");
        type(delay, R.id.et_reason, "等待客户开门");
        click(delay, R.id.tv_submit);
        waitForToast("数据更新成功");
        assertTrue(delay.isFinishing());
        // Resuming the fit screen reloads the order, and the delay button disappears.
        reenter(screen);
        waitUntil("no longer overdue", () -> !shown(fit, R.id.tv_yanshi));
        assertTrue(shown(fit, R.id.rl_pending));
        // No screen shows the delay reason, so it is read from the backend's record of the order.
        assertEquals("等待客户开门", order("5105", "reason"));
    }
}
