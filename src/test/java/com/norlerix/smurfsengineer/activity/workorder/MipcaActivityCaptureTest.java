/*
 * Robolectric tests of MipcaActivityCapture, the code scanner, which is started through ScanTest
 * with a signed-in session and camera permission. The "arg" extra chooses what a decoded code
 * does: it is returned as the activity result, it opens PatrolActivity, or it signs in at the work
 * order with that id. Frames are fed one at a time with show(), and each outcome is read from the
 * shadow's result, a started intent or a toast. The last tests cover a refused camera permission,
 * a cancelled location request and the typed-code route through NoPlansSignActivity.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.mine.PatrolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MipcaActivityCaptureTest extends ScanTest {

    @Test
    public void returnsTheScannedCodeAfterFramesWithout() throws Exception {
        // With this arg the scanner only hands the code back, and its manual-input button
        // input_scan_sn stays hidden.
        MipcaActivityCapture scanner = scanner("WorkOrderDetailsActivity");
        assertEquals(View.GONE, scanner.findViewById(R.id.input_scan_sn).getVisibility());
        // A frame without a code decodes to nothing, so the scanner keeps running and can still
        // take the CODE_128 frame.
        show(scanner, null, null);
        show(scanner, "CNB0000001", BarcodeFormat.CODE_128);
        // Decoding and finishing happen asynchronously, so the test polls isFinishing instead of
        // checking it right away.
        waitUntil("result", scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("CNB0000001", shadowOf(scanner).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void patrolRecordOpensThePatrolOfTheScannedDevice() throws Exception {
        // This arg makes the scanner start PatrolActivity with the scanned code as that screen's
        // "arg", and then finish.
        MipcaActivityCapture scanner = scanner("巡检记录");
        show(scanner, "CNB0000002", BarcodeFormat.QR_CODE);
        assertEquals("CNB0000002", waitForStart(scanner, PatrolActivity.class).getStringExtra("arg"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void scannedRepairCodeSignsInAtTheWorkOrder() throws Exception {
        // "5004" is an order id, so each scanned code is checked against that order's repair code.
        MipcaActivityCapture scanner = scanner("5004");
        show(scanner, "GD0000000000", BarcodeFormat.QR_CODE);
        waitForToast("保修码与工单不匹配");
        // A mismatching code leaves the same scanner open, so the next frame can go to the same
        // activity.
        assertFalse(scanner.isFinishing());
        show(scanner, "GD2024060004", BarcodeFormat.QR_CODE);
        waitForToast("数据更新成功");
        assertTrue(scanner.isFinishing());
        // signed in: the order is in repair and takes no second sign-in
        MipcaActivityCapture again = scanner("5004");
        show(again, "GD2024060004", BarcodeFormat.QR_CODE);
        waitForToast("无效状态异常");
    }

    @Test
    public void withoutCameraPermissionNothingIsScanned() {
        // The permission is denied before setup, so starting the scanner makes it request CAMERA.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MipcaActivityCapture scanner = scanner("WorkOrderDetailsActivity");
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 300 is passed back with DENIED, as the system dialog would do, and the
        // activity answers with the permission toast.
        scanner.onRequestPermissionsResult(300, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast("未开启相机权限,请手动在设置中开启");
    }

    @Test
    public void aCancelledLocationRequestIsTakenAsRefused() {
        NoPlansSignActivity sign = Robolectric.buildActivity(NoPlansSignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoPlansSignActivity.class).putExtra("arg", "5003")).setup().get();
        // Empty permission and result arrays under request code 200 are what Android delivers when
        // the request is cancelled, and the screen shows the refusal toast.
        sign.onRequestPermissionsResult(200, new String[0], new int[0]);
        waitForToast("权限被拒绝，无法使用定位服务");
    }

    @Test
    public void typingTheRepairCodeStartsPrefilledAndNeedsCodeAndAddress() {
        MipcaActivityCapture scanner = scanner("5003");
        // The manual-input button starts NoPlansSignActivity with the same order id as "arg".
        click(scanner, R.id.input_scan_sn);
        Intent typing = waitForStart(scanner, NoPlansSignActivity.class);
        assertEquals("5003", typing.getStringExtra("arg"));

        // Location permissions and an enabled GPS provider let the sign screen get past its
        // permission check. No fix is ever delivered, so the position stays unknown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        NoPlansSignActivity sign = Robolectric.buildActivity(NoPlansSignActivity.class, typing).setup().get();
        TextView number = sign.findViewById(R.id.et_number);
        // The screen fills et_number with the order's repair code once its request answers, so the
        // test waits for the text.
        waitUntil("repair code", () -> "GD2024060003".equals(number.getText().toString()));
        click(sign, R.id.tv_submit);
        waitForToast("尚未获取位置，请刷新当前位置");
        // A code of only a space counts as empty, and the missing code is reported instead of the
        // missing position.
        type(sign, R.id.et_number, " ");
        click(sign, R.id.tv_submit);
        waitForToast("请输入报修码");
    }
}
