/*
 * Checks the routes out of the splash screen. On a first run its countdown or its skip button
 * leads to the guide. On later runs, with a stored name and MD5 password, it signs in silently and
 * goes to MainActivity, or to LoginActivity when that login fails. Timing is driven by advancing
 * the main looper, and one test checks that only one screen starts when the skip, the login answer
 * and the end of the countdown all arrive. Without a network, a dialog offers the settings
 * instead.
 */
package com.norlerix.smurfsengineer.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.MainActivity;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.common.util.MD5;

import java.time.Duration;

public class StartActivityTest extends AppTest {

    private StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // the fade ends, then the countdown and the silent login begin
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** The guide was seen and the account's name and password are stored, as after a login. */
    private static void laterRunWith(String password) {
        // "no" under "first" marks the guide as seen, and the password is stored hashed, matching
        // what a login writes.
        SpUtils.getInstance().putString("first", "no");
        SpUtils.getInstance().putString("loginName", PHONE);
        SpUtils.getInstance().putString("password", MD5.md5(password));
    }

    @Test
    public void firstRunCountdownOpensTheGuide() {
        StartActivity activity = start();
        // Two more seconds into the countdown, the skip button must show its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(((Button) activity.findViewById(R.id.sp_jump_btn)).getText().toString().startsWith("跳过"));
        // Five further seconds run the countdown out, after which the guide must have been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitForStart(activity, WelcomeActivity.class);
    }

    @Test
    public void skipLeavesAtOnce() {
        StartActivity activity = start();
        click(activity, R.id.sp_jump_btn);
        waitForStart(activity, WelcomeActivity.class);
    }

    @Test
    public void laterRunSignsInSilently() {
        laterRunWith(PASSWORD);
        StartActivity activity = start();
        // The token appears once the silent login succeeds, which happens before the countdown
        // ends.
        waitUntil("token", () -> SpUtils.getInstance().getString("token", null) != null);
        // Seven seconds covers the rest of the countdown, which then starts the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitForStart(activity, MainActivity.class);
    }

    @Test
    public void laterRunWithAWrongPasswordGoesToLogin() {
        laterRunWith("wrong");
        StartActivity activity = start();
        click(activity, R.id.sp_jump_btn);
        waitForStart(activity, LoginActivity.class);
        // A failed silent login must leave no token stored.
        assertEquals(null, SpUtils.getInstance().getString("token", null));
    }

    @Test
    public void leavesOnceThoughSkipLoginAnswerAndCountdownAllCome() {
        laterRunWith(PASSWORD);
        StartActivity activity = start();
        click(activity, R.id.sp_jump_btn);
        waitUntil("token", () -> SpUtils.getInstance().getString("token", null) != null);
        // the login answer and the end of the countdown come after the skip
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The first call finds one started screen and the second finds none, so the skip, the
        // login answer and the countdown together started exactly one.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkItOffersTheSettings() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the screen finds no connection during setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(StartActivity.class).setup();
        waitForDialog("网络没有连接");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
