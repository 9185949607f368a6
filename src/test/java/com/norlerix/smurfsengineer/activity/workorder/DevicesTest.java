/*
 * Robolectric tests of device registration, with InputDevicesScanActivity as the hub. tv_scan
 * scans a serial and opens InputDevicesByScanActivity with the matching bean, tv_manual opens
 * InputDevicesActivity, and tv_list opens the paged InputedDevicesListActivity. Robolectric only
 * records started intents, so each started screen is rebuilt from the captured intent. The tests
 * save records and read them back through the hub or the list, so later lookups depend on earlier
 * submissions in the same test. scanFor, pick, pickDate and openStores come from ScanTest.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.model.DevicesModel;
import com.norlerix.smurfsengineer.view.dialog.ListDialogWithFuzzyQuery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class DevicesTest extends ScanTest {

    /**
     * Presses scan, answers with the given code and format, and returns the bean passed to the
     * scan result screen; it is used only with codes that should match a device.
     */
    private static DevicesModel.DevicesBean found(InputDevicesScanActivity hub, String code, BarcodeFormat format) throws Exception {
        click(hub, R.id.tv_scan);
        scanFor(hub, code, format);
        return (DevicesModel.DevicesBean) waitForStart(hub, InputDevicesByScanActivity.class).getSerializableExtra("bean");
    }

    @Test
    public void scannedDeviceGetsItsDeviceCode() throws Exception {
        InputDevicesScanActivity hub = Robolectric.buildActivity(InputDevicesScanActivity.class).setup().get();
        click(hub, R.id.tv_scan);
        // An unknown serial starts nothing and shows the not-found toast.
        scanFor(hub, "XX0000000", BarcodeFormat.CODE_128);
        waitForToast("没有查询到设备信息");

        DevicesModel.DevicesBean bean = found(hub, "CNB0000004", BarcodeFormat.CODE_128);
        InputDevicesByScanActivity device = Robolectric.buildActivity(InputDevicesByScanActivity.class,
                new Intent().putExtra("bean", bean)).setup().get();
        // The fields fill only after the device has loaded, and the brand is the signal that it
        // has arrived.
        waitUntil("device", () -> "Epson".equals(text(device, R.id.et_machine_brand)));
        assertEquals("2019-04-01", text(device, R.id.tv_produced_time));
        assertEquals("2022-04-01", text(device, R.id.tv_expiration_time));
        assertEquals("朝阳文印中心", text(device, R.id.tv_shop_name));
        // Submitting without a device code is refused with a toast.
        click(device, R.id.tv_submit);
        waitForToast("请先完善设备编码！");
        click(device, R.id.edit_repair_scan_devices);
        // Position 0 of the picker dialog chooses scanning, answered here by a QR code that fills
        // et_system_sn.
        pick(0);
        scanFor(device, "QR0004", BarcodeFormat.QR_CODE);
        assertEquals("QR0004", text(device, R.id.et_system_sn));
        click(device, R.id.tv_submit);
        waitForToast("数据更新成功");
        assertTrue(device.isFinishing());
        // the device code now names the device
        assertEquals("8004", found(hub, "QR0004", BarcodeFormat.QR_CODE).getId());
    }

    @Test
    public void enteredDeviceIsListedWithItsDates() {
        InputDevicesScanActivity hub = Robolectric.buildActivity(InputDevicesScanActivity.class).setup().get();
        click(hub, R.id.tv_manual);
        InputDevicesActivity entry = Robolectric.buildActivity(InputDevicesActivity.class, waitForStart(hub, InputDevicesActivity.class)).setup().get();
        // Submitting before a store is picked is refused, so the store check comes before the
        // other fields.
        click(entry, R.id.tv_submit);
        waitForToast("该门店还没有报修员，暂不能添加上设备");
        openStores(entry);
        // Position 1 of the store list is the store shown later as the device's shop.
        pick(1);
        type(entry, R.id.et_machine_brand, "Kyocera");
        type(entry, R.id.et_machine_model, "M2040dn");
        type(entry, R.id.et_machine_sn, "CNB0000001");
        click(entry, R.id.tv_submit);
        // Brand, model and SN are not enough on their own; both dates are still required.
        waitForToast("填写数据不完整");
        // pickDate sets each date from its picker, and the detail screen later shows 2017-01-01
        // and 2018-01-01.
        pickDate(entry, R.id.ll_produced_time);
        pickDate(entry, R.id.ll_expiration_time);
        click(entry, R.id.tv_submit);
        // CNB0000001 already belongs to another device, so the duplicate SN is refused and a new
        // one is typed.
        waitForToast("SN码已存在");
        type(entry, R.id.et_machine_sn, "KYO2040001");
        click(entry, R.id.tv_submit);
        waitForToast("数据保存成功");
        assertTrue(entry.isFinishing());

        click(hub, R.id.tv_list);
        InputedDevicesListActivity list = Robolectric.buildActivity(InputedDevicesListActivity.class, waitForStart(hub, InputedDevicesListActivity.class)).setup().get();
        ListView rows = list.findViewById(R.id.lv_view);
        // The first page holds exactly 10 rows, and calling moreListener.onLoadMore directly asks
        // for the next page.
        waitUntil("first page", () -> rows.getCount() == 10);
        list.moreListener.onLoadMore();
        waitUntil("next page", () -> rows.getCount() > 10);
        // The new device need not be the last row, so the search walks up from the end until its
        // SN appears; it relies on the SN being among the loaded rows.
        int row = rows.getCount() - 1;
        while (!"KYO2040001".equals(((DevicesModel.DevicesBean) rows.getItemAtPosition(row)).getSnnumber())) row--;
        // The row view is built straight from the adapter, so its shop name can be read without a
        // layout pass.
        assertEquals("朝阳文印中心", ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.tv_shop_name)).getText().toString());
        shadowOf(rows).performItemClick(row);
        InputedDevicesDetailActivity detail = Robolectric.buildActivity(InputedDevicesDetailActivity.class,
                waitForStart(list, InputedDevicesDetailActivity.class)).setup().get();
        waitUntil("detail", () -> "2017-01-01".equals(text(detail, R.id.tv_produced_time)));
        assertEquals("2018-01-01", text(detail, R.id.tv_expiration_time));
        assertEquals("朝阳文印中心", text(detail, R.id.tv_shop_name));
    }

    @Test
    public void manualEntryStoresAndReturnsTheTypedSn() throws Exception {
        InputDevicesByManualActivity manual = Robolectric.buildActivity(InputDevicesByManualActivity.class).setup().get();
        openStores(manual);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_query)).setText("图文");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        pick(0);
        // The first filtered match is the store whose name contains the query.
        assertEquals("东城图文快印", text(manual, R.id.tv_shop_name));
        type(manual, R.id.et_machine_brand, "Kyocera");
        type(manual, R.id.et_machine_model, "M2040dn");
        type(manual, R.id.et_machine_sn, "KYO2040002");
        pickDate(manual, R.id.ll_produced_time);
        pickDate(manual, R.id.ll_expiration_time);
        click(manual, R.id.edit_repair_scan_devices);
        // Position 1 of the device-code picker opens an edit dialog, where the code is typed and
        // submitted by hand.
        pick(1);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_edit)).setText("QR2040002");
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        click(manual, R.id.tv_submit);
        waitForToast("数据保存成功");
        // The form returns RESULT_CODE_DEVICE_MANUAL with the typed SN as snNumber.
        assertEquals(InputDevicesByManualActivity.RESULT_CODE_DEVICE_MANUAL, shadowOf(manual).getResultCode());
        assertEquals("KYO2040002", shadowOf(manual).getResultIntent().getStringExtra("snNumber"));
        // stored with that SN and the typed device code
        InputDevicesScanActivity hub = Robolectric.buildActivity(InputDevicesScanActivity.class).setup().get();
        // A fresh hub looks the SN up by scan and reads back the device code that was typed by
        // hand.
        assertEquals("QR2040002", found(hub, "KYO2040002", BarcodeFormat.CODE_128).getSncode());
    }

    @Test
    public void theStoreDialogWithoutAStoreListTakesAQuery() {
        InputDevicesByManualActivity manual = Robolectric.buildActivity(InputDevicesByManualActivity.class).setup().get();
        // setListData(null) leaves the dialog without a store list; a query must then give zero
        // rows rather than fail.
        ListDialogWithFuzzyQuery dialog = new ListDialogWithFuzzyQuery(manual).setListData(null);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.et_query)).setText("图文");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, ((ListView) dialog.findViewById(R.id.lv_selector)).getCount());
    }
}
