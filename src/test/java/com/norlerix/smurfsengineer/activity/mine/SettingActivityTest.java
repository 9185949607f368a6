/*
 * Robolectric tests of the settings screen. Each test builds SettingActivity through open(),
 * clicks rows by view id, and checks what the click did: the activity it started and its extras, a
 * toast or dialog, or the values logout leaves in shared preferences. Helpers such as click,
 * waitForStart, waitForToast, waitForDialog, signIn and call come from MineTestBase. The logout
 * test runs signIn before open() so that a token exists to be cleared.
 */
package com.norlerix.smurfsengineer.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.login.LoginActivity;
import com.norlerix.smurfsengineer.activity.twoPhase.ProtocolActivity;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

public class SettingActivityTest extends MineTestBase {

    /**
     * setup() takes the activity through create, start and resume and returns the live instance,
     * so each test works on a fresh screen.
     */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Each numerically bound row reaches its case (ids fixed in public_mine.xml). */
    @Test
    public void eachRowOpensItsScreen() {
        SettingActivity activity = open();
        // The version label must read 1.0 before any click.
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_versions)).getText().toString());
        click(activity, R.id.setting_editpwd);
        waitForStart(activity, EditPasswordActivity.class);
        click(activity, R.id.setting_feedback_button);
        waitForStart(activity, FeedBackActivity.class);
        click(activity, R.id.mine_about_button);
        waitForStart(activity, AboutUsActivity.class);
        click(activity, R.id.xieyi);
        // The agreement row and the privacy row both open ProtocolActivity, and only the type
        // extra tells them apart: 6 for this row, 8 for the next.
        assertEquals("6", waitForStart(activity, ProtocolActivity.class).getStringExtra("type"));
        click(activity, R.id.yinsi);
        assertEquals("8", waitForStart(activity, ProtocolActivity.class).getStringExtra("type"));
        // Neither the version row nor action_back may start an activity; the assertNull below
        // checks that nothing is queued after these two clicks.
        click(activity, R.id.setting_version);
        click(activity, R.id.action_back);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Of all the rows, only iv_back closes the screen, which shows as isFinishing.
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateCheckSaysWhenTheAppIsLatest() {
        SettingActivity activity = open();
        click(activity, R.id.tv_check);
        waitForToast("已是最新版本");
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws IOException {
        signIn();
        String token = SpUtils.getInstance().getString("token", null);
        SettingActivity activity = open();
        click(activity, R.id.setting_logout);
        AlertDialog dialog = (AlertDialog) waitForDialog("确定要退出登录吗?");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button before the login
        // start and the preferences are checked.
        shadowOf(Looper.getMainLooper()).idle();
        waitForStart(activity, LoginActivity.class);
        // Logout stores an empty token rather than removing the key; a removed key would return
        // the null default and fail this assertion.
        assertEquals("", SpUtils.getInstance().getString("token", null));
        // The token read before logout is reused in a direct feedback call, and its answer code
        // must be 902000. This checks the server side of logout, not only the cleared preference.
        assertEquals("902000", call("feedback", token, "feedback", "x").get("code"));
    }
}
