package com.norlerix.smurfsengineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.model.LoginModel;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.xutils.common.util.MD5;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the app's tests: one backend stand-in per test JVM, on a free port, with the app pointed
 * at it before ConstantsAPI loads; helpers to wait for answers that xUtils posts to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "smurfs123";
    protected static BackendServer backend;

    @Before
    public void startBackend() throws IOException {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("smurfs.host", "http://127.0.0.1:" + backend.port());
        }
        // each test is a new process: FileProvider must not keep the roots of an earlier test's storage
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Signs the seeded engineer in at the stand-in and keeps the answer in the prefs, as
     * LoginActivity does, for tests of the screens behind the login.
     */
    protected static void signIn() throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port()
                + "/Smurfs/app/account/login").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("username=" + PHONE + "&app=0&type=3&password=" + MD5.md5(PASSWORD)).getBytes(StandardCharsets.UTF_8));
        LoginModel model = new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), LoginModel.class);
        LoginModel.LoginBean bean = model.getObj();
        SpUtils sp = SpUtils.getInstance();
        sp.putString("id", bean.getId());
        sp.putString("token", bean.getToken());
        sp.putString("loginName", bean.getLoginName());
        sp.putString("password", MD5.md5(PASSWORD));
        sp.putString("name", bean.getName());
        sp.putString("pic", bean.getPic());
        sp.putString("sex", bean.getSex());
        sp.putString("phone", bean.getPhone());
        sp.putString("company", bean.getCompany());
        sp.putString("address", bean.getAddress());
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the screen's submit button, waits for the toast of the check it fails, and the screen stays. */
    protected static void submitFor(Activity activity, String toast) {
        click(activity, R.id.tv_submit);
        waitForToast(toast);
        assertFalse(activity.isFinishing());
    }

    /** Waits until the activity starts another one and returns that intent; permission requests are passed over. */
    protected static Intent waitForStart(Activity activity, Class<?> target) {
        Intent[] next = new Intent[1];
        waitUntil("start of " + target.getSimpleName(), () -> {
            do {
                next[0] = shadowOf(activity).getNextStartedActivity();
            } while (next[0] != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
            return next[0] != null;
        });
        assertEquals(target.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        // ButterKnife ignores further clicks until its re-enable message has run on the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text of the message view of the latest dialog, once it shows one containing text. */
    protected static Dialog waitForDialog(String text) {
        waitUntil("dialog " + text, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return false;
            }
            TextView message = dialog.findViewById(android.R.id.message);
            return message != null && message.getText().toString().contains(text);
        });
        return ShadowDialog.getLatestDialog();
    }
}
