package com.norlerix.smurfsengineer.activity.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.AppTest;

import org.robolectric.Robolectric;
import org.xutils.common.util.MD5;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Helpers of the personal-data tests: calls to the stand-in as the app makes them, child screens. */
abstract class MineTestBase extends AppTest {

    /** Posts a form to app/account/{name} with the token header; returns the {code, obj} answer. */
    static Map<String, Object> call(String name, String token, String... pairs) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/Smurfs/app/account/" + name).openConnection();
        http.setDoOutput(true);
        if (token != null) {
            http.setRequestProperty("token", token);
        }
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), Map.class);
    }

    /** The profile a fresh login returns (token, name, sex, pic, phone, address...), or null when refused. */
    @SuppressWarnings("unchecked")
    static Map<String, String> login(String phone, String password) throws IOException {
        return (Map<String, String>) call("login", null, "username", phone, "password", MD5.md5(password), "app", "0", "type", "3").get("obj");
    }

    /** Starts the screen that the activity opened and returns it. */
    static <T extends Activity> T next(Activity activity, Class<T> cls) {
        Intent intent = waitForStart(activity, cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the screen started for a result and hands its result back. */
    static <T extends Activity> T forResult(Activity activity, Class<T> cls, java.util.function.Consumer<T> use) {
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        T other = next(activity, cls);
        use.accept(other);
        shadowOf(activity).receiveResult(request, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        return other;
    }
}
