/*
 * Robolectric tests of EditMaintenanceOrderActivity, the form that reopens a saved repair report.
 * The screen is opened with intent extras and the test waits for the saved report to fill its
 * fields. Faults and spares are then added or removed with RepairForms helpers, while the submit
 * label tracks the total charge. Submitting stores the order, which is read back through order()
 * and shown by MaintenanceOrderActivity. The orderstate extra decides whether the wait-submit
 * option shows, and a report that failed to load cannot be submitted.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.model.WorkOrderItemModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EditMaintenanceOrderActivityTest extends RepairForms {

    @Test
    public void savedOutOfWarrantyReportIsEditedAndResubmittedAsOutOfWarranty() throws Exception {
        signIn();
        // opened as the details screen opens it for an order waiting for parts
        EditMaintenanceOrderActivity edit = open(EditMaintenanceOrderActivity.class, new Intent().putExtra("arg", "5202")
                .putExtra("address", "北京市东城区东直门大街8号").putExtra("snnumber", "SN00520201").putExtra("info", "无法开机")
                .putExtra("protecttime", "1748736000000").putExtra("orderId", "5202"));
        // On this form tv_produced_time shows the service type, and its text arrives with the
        // saved report.
        waitUntil("saved report", () -> "保外服务".equals(text(edit, R.id.tv_produced_time)));
        assertEquals("主板电容鼓包，等主板", text(edit, R.id.et_describe));
        assertEquals("已拍照留底", text(edit, R.id.et_remark));
        assertEquals("100", text(edit, R.id.tv_service_charge));
        // The submit label shows the running charge, and 450.00 is the saved total before any
        // edit.
        assertEquals("收费￥450.00,完工", text(edit, R.id.tv_submit));
        assertEquals("无法开机", text(row(edit, R.id.lv_trouble, 0), R.id.tv_note));
        assertEquals("保外", text(row(edit, R.id.lv_parts, 0), R.id.tv_note));
        assertEquals(1, count(edit, R.id.gv_grid));
        // With no orderstate extra passed, the wait-submit option is visible.
        assertEquals(View.VISIBLE, edit.tvWaitSubmit.getVisibility());

        addFault(edit, 4, "网口无响应");
        addSpare(edit, "电源", "120", false, false);
        // Deleting the spare just added at row 1 brings the total back to 450.00, so removing a
        // spare subtracts its price.
        row(edit, R.id.lv_parts, 1).findViewById(R.id.iv_delete).performClick();
        assertEquals("收费￥450.00,完工", text(edit, R.id.tv_submit));
        addSpare(edit, "网卡", "50", false, false);
        // Adding a spare priced 50 gives 450.00 + 50 = 500.00, on the label and later in the
        // stored price.
        assertEquals("收费￥500.00,完工", text(edit, R.id.tv_submit));
        click(edit, R.id.tv_submit);
        waitUntil("stored", edit::isFinishing);
        WorkOrderItemModel order = order("5202");
        // Submitting as done moves order 5202 to state 7 with price 500.00.
        assertEquals("7", order.getOrderstate());
        assertEquals("500.00", order.getPrice());

        MaintenanceOrderActivity report = open(MaintenanceOrderActivity.class, "5202");
        waitUntil("report", () -> "主板电容鼓包，等主板".equals(report.tvNote.getText().toString()));
        assertEquals("保外服务", report.tvServicetype.getText().toString());
        // The report now lists two faults, the loaded one and the added one, with the network card
        // as the second spare; the photo count stays at 1.
        assertEquals(2, count(report, R.id.lv_trouble));
        assertEquals("网卡", text(row(report, R.id.lv_parts, 1), R.id.tv_name));
        assertEquals(1, count(report, R.id.gv_grid));
    }

    @Test
    public void anOrderWithADisputedAmountCanOnlyBeResubmittedAsDone() throws Exception {
        signIn();
        // orderstate 8 in the intent hides the wait-submit option, so the order can only be
        // resubmitted as done.
        EditMaintenanceOrderActivity edit = open(EditMaintenanceOrderActivity.class, new Intent().putExtra("arg", "5006").putExtra("orderstate", "8"));
        waitUntil("saved report", () -> "更换定影器温控器，试机正常".equals(text(edit, R.id.et_describe)));
        assertEquals("保内服务", text(edit, R.id.tv_produced_time));
        assertEquals(View.GONE, edit.tvWaitSubmit.getVisibility());
    }

    @Test
    public void aFormWhoseReportDidNotLoadIsNotSent() throws Exception {
        signIn();
        // an order in repair with no report: the stand-in answers the load with 900001
        EditMaintenanceOrderActivity edit = open(EditMaintenanceOrderActivity.class, "5007");
        // Waiting for the wait dialog to close ensures the failed load has been answered before
        // anything is typed.
        waitUntil("load answered", () -> !ShadowDialog.getLatestDialog().isShowing());
        type(edit, R.id.et_describe, "更换搓纸轮");
        type(edit, R.id.tv_service_charge, "30");
        addFault(edit, 0, "卡纸");
        // Submit is refused even with description, charge and a fault filled in, because the
        // report never loaded.
        submitFor(edit, "提交数据不完整");
    }
}
