package com.norlerix.smurfsengineer.activity.workorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The order screens, opened on orders of the signed-in engineer (5101-5110, 5121-5131 of the stand-in's seed). */
public abstract class OrderTest extends ScanTest {

    /** Opens a screen on this order (extra "arg"). */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, String order) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("arg", order)).setup();
    }

    /** Another screen came on top and went: the screen resumes (and reloads). */
    static void reenter(ActivityController<?> screen) {
        screen.pause().resume();
    }

    /** Starts the screen the activity started, with its intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, waitForStart(from, screen)).setup().get();
    }

    static void confirm(String message) {
        ((AlertDialog) waitForDialog(message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitText(Activity activity, int id, String value) {
        waitUntil(value, () -> value.equals(text(activity, id)));
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** What the stand-in answers the signed-in engineer to this form. */
    static <T> T api(String path, Class<T> type, String... form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/Smurfs/app/" + path).openConnection();
        http.setRequestProperty("token", SpUtils.getInstance().getString("token", ""));
        http.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), type);
    }

    /** The stand-in's record of the order: what no screen of this app reads back, or the store's side changes. */
    private static Object record(String id) {
        return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(backend, "workOrders"), "find", ClassParameter.from(String.class, id));
    }

    static Object order(String id, String field) {
        return ReflectionHelpers.getField(record(id), field);
    }

    static void storeSets(String id, String field, String value) {
        ReflectionHelpers.setField(record(id), field, value);
    }
}
