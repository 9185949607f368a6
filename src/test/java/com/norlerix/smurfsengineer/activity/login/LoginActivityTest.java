/*
 * Exercises the login screen: password and SMS-code login, the dialogs for rejected and pending
 * accounts, the agreement dialog that gates first use, and the two ad banners. open stores the
 * agreement answer beforehand when asked, so most tests skip that dialog, and loginWith builds on
 * open by typing credentials and pressing submit. Results are observed through SpUtils values,
 * toasts, dialogs and the intents the screen starts, read after the wait helpers let the
 * asynchronous answers arrive.
 */
package com.norlerix.smurfsengineer.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.WebViewActivity;
import com.norlerix.smurfsengineer.activity.MainActivity;
import com.norlerix.smurfsengineer.activity.twoPhase.ProtocolActivity;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.view.dialog.AgreementDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.common.util.MD5;

import java.time.Duration;

public class LoginActivityTest extends AppTest {

    /**
     * With agreed false nothing is stored, so the screen shows the agreement dialog during setup,
     * which the agreement tests rely on.
     */
    private LoginActivity open(boolean agreed) {
        if (agreed) {
            SpUtils.getInstance().putString("agreement", "yes");
        }
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private LoginActivity loginWith(String user, String password) {
        LoginActivity activity = open(true);
        type(activity, R.id.login_username, user);
        type(activity, R.id.login_password, password);
        click(activity, R.id.login_submit);
        return activity;
    }

    @Test
    public void passwordLoginStoresTheAccountAndOpensMain() {
        LoginActivity activity = loginWith(PHONE, PASSWORD);
        waitForStart(activity, MainActivity.class);
        assertNotNull(SpUtils.getInstance().getString("token", null));
        assertEquals("1001", SpUtils.getInstance().getString("id", null));
        // The password is expected to be kept as its MD5 hash, not as the typed text.
        assertEquals(MD5.md5(PASSWORD), SpUtils.getInstance().getString("password", null));
        assertEquals(PHONE, SpUtils.getInstance().getString("loginname", null));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity activity = loginWith(PHONE, "wrong");
        waitForToast("密码错误");
        // A refused login must start nothing, so the next started activity has to be null.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rejectedAndPendingAccountsGetTheirDialogs() {
        // This number must draw the review-failed dialog together with its reason after a line
        // break, and the number typed next must draw the under-review dialog.
        LoginActivity activity = loginWith("13800000002", PASSWORD);
        waitForDialog("帐号审核失败:\n身份证照片不清晰");
        // Only the user name is replaced; the password loginWith typed stays in its field for the
        // second attempt.
        type(activity, R.id.login_username, "13800000003");
        click(activity, R.id.login_submit);
        waitForDialog("帐号审核中...");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void smsCodeLoginUsesThePhoneThatGotTheCode() {
        LoginActivity activity = open(true);
        // The toggle switches to SMS-code mode, after which its label offers the way back to
        // password login.
        click(activity, R.id.tv_login_type);
        assertEquals("账号密码登录", ((TextView) activity.findViewById(R.id.tv_login_type)).getText().toString());
        type(activity, R.id.login_username_security, PHONE);
        click(activity, R.id.bt_get_security_code);
        TextView button = activity.findViewById(R.id.bt_get_security_code);
        // The countdown label is set as soon as the button is pressed, before the code request is
        // answered.
        assertEquals("59秒后重试", button.getText().toString());
        waitForToast("获取验证码成功");
        String code = backend.smsCode(PHONE);

        // Picks whichever of two six-digit codes differs from the one actually sent, so the
        // wrong-code path is hit whatever code the backend chose.
        type(activity, R.id.et_login_security_code, "000000".equals(code) ? "111111" : "000000");
        click(activity, R.id.login_submit);
        waitForToast("短信验证码错误");

        // Advancing the main looper by sixty seconds runs out the countdown, which restores the
        // button label and lets a second code be requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", button.getText().toString());
        click(activity, R.id.bt_get_security_code);
        waitForToast("获取验证码成功");
        // The code is read again because a new one was requested, and the login must succeed with
        // that latest code.
        type(activity, R.id.et_login_security_code, backend.smsCode(PHONE));
        click(activity, R.id.login_submit);
        waitForStart(activity, MainActivity.class);
    }

    @Test
    public void smsCodeNeedsAPhone() {
        LoginActivity activity = open(true);
        click(activity, R.id.tv_login_type);
        click(activity, R.id.bt_get_security_code);
        waitForToast("请填手机号码");
    }

    @Test
    public void agreementIsAskedOnceAndItsLinksOpenTheDocuments() {
        LoginActivity activity = open(false);
        // With no stored answer, the dialog is already showing once setup returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_xieyi).performClick();
        // The two links open ProtocolActivity with type "6" for the agreement and "8" for the
        // privacy text.
        assertEquals("6", waitForStart(activity, ProtocolActivity.class).getStringExtra("type"));
        dialog.findViewById(R.id.tv_yinsi).performClick();
        assertEquals("8", waitForStart(activity, ProtocolActivity.class).getStringExtra("type"));
        dialog.findViewById(R.id.default_sure).performClick();
        assertFalse(dialog.isShowing());
        // Accepting stores "yes", the same value open(true) writes, which is what keeps the dialog
        // away later.
        assertEquals("yes", SpUtils.getInstance().getString("agreement", null));

        // A second login screen built after acceptance must not add another AgreementDialog; only
        // the one shown earlier may be of that type.
        Robolectric.buildActivity(LoginActivity.class).setup();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown == dialog || !(shown instanceof AgreementDialog));
        }
    }

    @Test
    public void decliningTheAgreementClosesLogin() {
        LoginActivity activity = open(false);
        // Pressing the decline button must finish the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.default_cannel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannersOpenTheirPages() {
        LoginActivity activity = open(true);
        // The bottom ad gets its click listener only after its data arrives, so the click has to
        // wait for that.
        waitUntil("bottom ad", () -> activity.findViewById(R.id.rl_guanggao).hasOnClickListeners());
        click(activity, R.id.rl_guanggao);
        Intent ad = waitForStart(activity, WebViewActivity.class);
        assertTrue(ad.getStringExtra(WebViewActivity.URL_KEY).startsWith("http://127.0.0.1"));
        assertEquals("详情", ad.getStringExtra(WebViewActivity.TITLE));

        ViewGroup banner = activity.findViewById(R.id.banner);
        // A one-element array lets the lambda hand back the pager it finds, since a local variable
        // it captures must be effectively final.
        ViewPager[] pager = new ViewPager[1];
        // The banner creates its ViewPager and pages only after loading. Each poll therefore
        // advances the looper by 100 ms and searches the banner's children again, until a pager
        // with pages turns up.
        waitUntil("top banner pages", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < banner.getChildCount(); i++) {
                if (banner.getChildAt(i) instanceof ViewPager) {
                    pager[0] = (ViewPager) banner.getChildAt(i);
                }
            }
            return pager[0] != null && pager[0].getChildCount() > 0;
        });
        pager[0].getChildAt(0).performClick();
        Intent top = waitForStart(activity, WebViewActivity.class);
        assertNotNull(top.getStringExtra(WebViewActivity.URL_KEY));
    }

    @Test
    public void anAgreementDialogWithoutAListenerTakesATap() {
        // Built directly with no listener, the dialog is shown outside the screen's own agreement
        // flow.
        AgreementDialog dialog = new AgreementDialog(open(true));
        dialog.show();
        dialog.findViewById(R.id.default_sure).performClick();
        // Without a listener, the confirm tap is taken but the dialog stays open.
        assertTrue(dialog.isShowing());
    }
}
