package com.norlerix.smurfsengineer.activity.workorder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Arrays;

/** Screens behind the login that scan codes: the scanner with its camera and codes shown to it. */
public abstract class ScanTest extends AppTest {

    @Before
    public void signInWithCamera() throws IOException {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Starts the scanner with this intent; its preview surface comes up and the camera opens. */
    protected static MipcaActivityCapture scanner(Intent intent) {
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return scanner;
    }

    protected static MipcaActivityCapture scanner(String arg) {
        return scanner(new Intent(RuntimeEnvironment.getApplication(), MipcaActivityCapture.class).putExtra("arg", arg));
    }

    /**
     * The camera delivers one NV21 preview frame (640x480, landscape sensor) showing this code upright
     * on the portrait screen; null: a frame without a code.
     */
    protected static void show(MipcaActivityCapture scanner, String text, BarcodeFormat format) throws WriterException {
        int w = 640, h = 480;
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 0x80);
        Arrays.fill(frame, 0, w * h, (byte) 0xE0);
        if (text != null) {
            BitMatrix code = new MultiFormatWriter().encode(text, format, 360, format == BarcodeFormat.QR_CODE ? 360 : 120);
            int left = (h - code.getWidth()) / 2, top = (w - code.getHeight()) / 2;
            for (int i = 0; i < code.getWidth(); i++) {
                for (int j = 0; j < code.getHeight(); j++) {
                    if (code.get(i, j)) {
                        // screen column left + i, row top + j lies at sensor x = row, y = h - 1 - column
                        frame[top + j + (h - 1 - left - i) * w] = 0x10;
                    }
                }
            }
        }
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** Scans the code with a scanner started for a result and hands the result back to the activity. */
    protected static void scanFor(Activity activity, String text, BarcodeFormat format) throws WriterException {
        Intent request = waitForStart(activity, MipcaActivityCapture.class);
        MipcaActivityCapture scanner = scanner(request);
        show(scanner, text, format);
        waitUntil("scan result", scanner::isFinishing);
        shadowOf(activity).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the store dialog once the stores have come. */
    protected static void openStores(Activity activity) {
        waitUntil("stores", () -> {
            click(activity, R.id.ll_shop_name);
            if (((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_selector)).getCount() > 0) {
                return true;
            }
            ShadowDialog.getLatestDialog().dismiss();
            return false;
        });
    }

    /** Takes the date the date picker opens on. */
    protected static void pickDate(Activity activity, int id) {
        click(activity, id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a row of the latest list dialog. */
    protected static void pick(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_selector);
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
