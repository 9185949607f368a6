/*
 * Tests of WorkOrderDetailsActivity along an order's life and its display. An order is accepted,
 * signed in at by scanning, given a device code, reported as repaired through a direct call to the
 * backend API, set to paid by writing the backend's order record, and confirmed as paid in cash.
 * Other tests check every shown field, the dial confirmations, the appraisal, photo, map and
 * SN-scan screens, a new intent for another order, and an order finished without a device code.
 * Each screen is kept as a controller so reenter() reloads it after a change made elsewhere.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.google.zxing.BarcodeFormat;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.mine.LookAssessActivity;
import com.norlerix.smurfsengineer.activity.twoPhase.ImageViewActivity;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class WorkOrderDetailsActivityTest extends OrderTest {

    /**
     * The order of these ids matches the "|"-joined expected string of the field test, so one
     * cannot change without the other.
     */
    private static final int[] FIELDS = {R.id.tv_storename, R.id.et_address, R.id.tv_brand, R.id.tv_model, R.id.et_snnumber,
            R.id.et_snnumber_devices, R.id.tv_orderid, R.id.tv_paytype, R.id.tv_name, R.id.tv_byname, R.id.tv_info};

    @Test
    public void newOrderIsAcceptedSignedInFinishedAndPaidConfirmed() throws Exception {
        ActivityController<WorkOrderDetailsActivity> screen = open(WorkOrderDetailsActivity.class, "5101");
        WorkOrderDetailsActivity details = screen.get();
        // Order 5101 starts as assigned, which shows the accept/reject bar.
        waitText(details, R.id.tv_orderstate, "已指派");
        assertTrue(shown(details, R.id.rl_new));
        click(details, R.id.tv_accept_order);
        confirm("是否确认接收此单?");
        waitText(details, R.id.tv_orderstate, "待处理");
        assertTrue(shown(details, R.id.rl_pending));

        click(details, R.id.tv_signin);
        // The sign-in button starts the scanner for a result, and the frame carries this order's
        // repair code.
        show(scanner(waitForStart(details, MipcaActivityCapture.class)), "GD2024051001", BarcodeFormat.QR_CODE);
        waitForToast("数据更新成功");
        // The sign-in was made on the scanner, so the details screen only shows the repair state
        // after a reload.
        reenter(screen);
        waitText(details, R.id.tv_orderstate, "维修中");
        assertTrue(shown(details, R.id.rl_finish));

        // finishing needs the device code, typed here
        click(details, R.id.tv_finish);
        // While no device code is stored, finishing is refused with a toast.
        waitForToast("设备编码不能为空");
        click(details, R.id.edit_repair_scan_devices);
        // Row 1 of the device-code choice opens a typing dialog. Row 0 scans and row 2 means no
        // code, as the last test uses them.
        pick(1);
        Dialog typing = ShadowDialog.getLatestDialog();
        ((TextView) typing.findViewById(R.id.et_edit)).setText("QR5101");
        typing.findViewById(R.id.submit).performClick();
        waitForToast("数据更新成功");
        reenter(screen);
        // Once a device code is stored, the button for setting one becomes INVISIBLE.
        waitUntil("code kept", () -> details.findViewById(R.id.edit_repair_scan_devices).getVisibility() == View.INVISIBLE);
        click(details, R.id.tv_finish);
        android.content.Intent form = waitForStart(details, WriteMaintenanceOrderActivity.class);
        // The form gets the order id, the SN, the warranty end in milliseconds and the contact
        // name, joined here with spaces for one assertion.
        assertEquals("5101 SN00510101 1748736000000 前台刘", form.getStringExtra("arg") + " " + form.getStringExtra("snnumber") + " "
                + form.getStringExtra("protecttime") + " " + form.getStringExtra("name"));

        // the repair report, as the form submits it
        assertEquals("900002", api("engineer/addWorkOrderRepair", BaseModel.class, "id", "5101", "note", "更换搓纸轮", "fault",
                "{\"obj\":[{\"id\":\"4\",\"name\":\"进纸/搓纸故障\",\"note\":\"搓纸轮磨损\"}]}", "serviceprice", "60",
                "servicetype", "1", "type", "0", "imgurl", "/Smurfs/static/order/5101.png").getCode());
        // After the report, the reloaded screen shows the order as waiting for payment.
        reenter(screen);
        waitText(details, R.id.tv_orderstate, "待支付");
        // the store pays in cash (its own app)
        storeSets("5101", "orderstate", "9");
        storeSets("5101", "paytype", "3");
        reenter(screen);
        waitText(details, R.id.tv_orderstate, "已支付");
        click(details, R.id.tv_collect_money);
        // Confirming the cash receipt completes the order, and the pay type reads as cash.
        confirm("是否确认收款?");
        waitText(details, R.id.tv_orderstate, "已完成");
        assertEquals("现金支付", text(details, R.id.tv_paytype));
    }

    @Test
    public void showsEveryFieldCallsAndOpensAppraisalPhotosMapAndSnScan() throws Exception {
        ActivityController<WorkOrderDetailsActivity> screen = open(WorkOrderDetailsActivity.class, "5102");
        WorkOrderDetailsActivity details = screen.get();
        waitText(details, R.id.tv_orderstate, "待支付");
        StringBuilder fields = new StringBuilder();
        for (int id : FIELDS) fields.append(text(details, id)).append('|');
        assertEquals("东直门便利店|北京市东城区东直门大街8号|惠普|LaserJet M1136|SN00510102|QR5102|GD2024051002|支付宝|刘店长|前台刘|打印发灰|", fields.toString());
        // The expected times go through the same TimeUtils formatting as the screen, so the
        // assertion does not depend on the time zone.
        assertEquals(TimeUtils.formatyyyyMMddhhmm("1717329600000") + TimeUtils.formatyyyyMMdd("1748736000000") + TimeUtils.formatyyyyMMddhhmm("1717350000000"),
                text(details, R.id.tv_appointmenttime) + text(details, R.id.tv_protecttime) + text(details, R.id.tv_repairtime));
        // Order 5102 already has the device code QR5102, so the button for setting one is
        // invisible.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.edit_repair_scan_devices).getVisibility());
        for (int id : new int[]{R.id.tv_send_location, R.id.rl_see_appraise, R.id.tv_see_appraise}) assertTrue(shown(details, id));
        for (int id : new int[]{R.id.rl_new, R.id.rl_pending, R.id.rl_finish, R.id.tv_collect_money}) assertFalse(shown(details, id));

        click(details, R.id.iv_name);
        // Each phone icon first asks for confirmation, then starts a tel: intent with the number.
        confirm("确认拨号13911110001吗?");
        assertEquals("tel:13911110001", shadowOf(details).getNextStartedActivity().getDataString());
        click(details, R.id.iv_byname);
        confirm("确认拨号13900005102吗?");
        assertEquals("tel:13900005102", shadowOf(details).getNextStartedActivity().getDataString());

        click(details, R.id.tv_see_appraise);
        LookAssessActivity appraisal = follow(details, LookAssessActivity.class);
        waitText(appraisal, R.id.assess_content, "师傅很专业，修得很快");
        assertEquals("来自用户-刘店长-对您的评价", text(appraisal, R.id.assess_name));
        // The rating bar keeps its value in a private starLevel field, read by reflection.
        assertEquals(4.5f, (float) ReflectionHelpers.getField(appraisal.findViewById(R.id.assess_ratingbar), "starLevel"), 0f);

        ((GridView) details.findViewById(R.id.gv_grid)).performItemClick(null, 1, 1);
        ViewPager pages = (ViewPager) ((ViewGroup) follow(details, ImageViewActivity.class).findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        click(details, R.id.tv_send_location);
        assertEquals("5102", waitForStart(details, MapSendActivity.class).getStringExtra("arg"));

        // the scanned SN is shown over the stored one (request 502, extra "result")
        click(details, R.id.edit_repair_scan);
        scanFor(details, "SN-SCAN-5102", BarcodeFormat.CODE_128);
        reenter(screen);
        // The scanned SN replaces the stored one on screen after the reload.
        waitText(details, R.id.et_snnumber, "SN-SCAN-5102");

        // handed another order (paused, new intent, resumed, as Android does): the screen shows that
        // order, not this one or the SN scanned for it
        screen.pause().newIntent(new android.content.Intent().putExtra("arg", "5110")).resume();
        waitText(details, R.id.tv_orderid, "GD2024051010");
        // The SN of the new order is shown, not the one scanned for 5102.
        assertEquals("SN00510110", text(details, R.id.et_snnumber));
    }

    @Test
    public void withoutDeviceCodeTheFormOpensAndAScannedCodeIsStored() throws Exception {
        ActivityController<WorkOrderDetailsActivity> screen = open(WorkOrderDetailsActivity.class, "5110");
        WorkOrderDetailsActivity details = screen.get();
        // Order 5110 is in repair and has no device code stored.
        waitText(details, R.id.tv_orderstate, "维修中");
        click(details, R.id.edit_repair_scan_devices);
        pick(2);
        // Choosing "no device code" only shows a toast, and finishing is then allowed.
        waitForToast("无设备编码");
        click(details, R.id.tv_finish);
        // On this route the form gets the order id under "orderId" rather than "arg".
        assertEquals("5110", waitForStart(details, WriteMaintenanceOrderActivity.class).getStringExtra("orderId"));

        click(details, R.id.edit_repair_scan_devices);
        // Row 0 starts the scanner for a result, and the scanned code is then offered in a
        // confirmation dialog.
        pick(0);
        scanFor(details, "QR5110", BarcodeFormat.QR_CODE);
        ((AlertDialog) waitForDialog("将设备编码设为：QR5110")).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForToast("数据更新成功");
        reenter(screen);
        waitUntil("code stored", () -> details.findViewById(R.id.edit_repair_scan_devices).getVisibility() == View.INVISIBLE);
        assertEquals("QR5110", text(details, R.id.et_snnumber_devices));
    }
}
