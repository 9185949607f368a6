/*
 * Follows a phone-number change across two screens. The old-number screen rejects an empty code,
 * an invalid number and a wrong SMS code, then accepts the right one. The new-number screen
 * refuses an already registered number, submits a fresh one, and ends in a dialog and logout. SMS
 * codes are read from the backend. Afterwards the new number signs in and the same endpoints are
 * walked to set the number back.
 */
package com.norlerix.smurfsengineer.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.login.LoginActivity;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class OldPhoneActivityTest extends MineTestBase {

    private static final String NEW_PHONE = "13800000088";

    /**
     * Returns a six-digit code that always differs from the given one, so the wrong-code branch
     * runs whatever code the backend issued.
     */
    private static String other(String code) {
        return "000000".equals(code) ? "111111" : "000000";
    }

    @Test
    public void phoneChangeChecksTheOldThenTheNewNumberThenLogsOut() throws IOException {
        signIn();
        OldPhoneActivity old = Robolectric.buildActivity(OldPhoneActivity.class,
                new Intent().putExtra("arg", PHONE)).setup().get();
        // The number passed as arg fills the phone field.
        assertEquals(PHONE, ((TextView) old.findViewById(R.id.et_phoneNumber)).getText().toString());
        click(old, R.id.tv_next);
        waitForToast("请填写验证码");
        type(old, R.id.et_phoneNumber, "1380000");
        click(old, R.id.tv_send_code);
        waitForToast("您输入的手机号不合法");
        type(old, R.id.et_phoneNumber, PHONE);
        click(old, R.id.tv_send_code);
        waitForToast("获取验证码成功");
        type(old, R.id.et_code_phone, other(backend.smsCode(PHONE)));
        click(old, R.id.tv_next);
        waitForToast("短信验证码错误");
        type(old, R.id.et_code_phone, backend.smsCode(PHONE));
        click(old, R.id.tv_next);
        NewPhoneActivity fresh = next(old, NewPhoneActivity.class);
        // Read directly rather than waited for, since next already waited for the new screen to
        // start.
        assertEquals("短信验证成功", ShadowToast.getTextOfLatestToast());

        type(fresh, R.id.et_phoneNumber, "13800000002");
        click(fresh, R.id.tv_send_code);
        waitForToast("手机号已被注册");
        // A refused number leaves the send button's label as it was, so no countdown started.
        assertEquals("获取验证码", ((TextView) fresh.findViewById(R.id.tv_send_code)).getText().toString());
        type(fresh, R.id.et_phoneNumber, NEW_PHONE);
        click(fresh, R.id.tv_send_code);
        waitForToast("获取验证码成功");
        type(fresh, R.id.et_code_phone, backend.smsCode(NEW_PHONE));
        click(fresh, R.id.tv_submit);
        AlertDialog dialog = (AlertDialog) waitForDialog("数据更新成功");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's handler before the test waits for the login screen.
        shadowOf(Looper.getMainLooper()).idle();
        waitForStart(fresh, LoginActivity.class);
        assertEquals("", SpUtils.getInstance().getString("token", null));

        // the new number signs in; then the old one is put back through the same endpoints
        String token = login(NEW_PHONE, PASSWORD).get("token");
        // The restore sends a code to the new number and validates it, then requests a type "3"
        // code for the old number. The final step submits that code and is expected to answer
        // 900004.
        call("changeLonginNameSMSCode", token, "phone", NEW_PHONE);
        call("validateOldPhoneCode", token, "phone", NEW_PHONE, "code", backend.smsCode(NEW_PHONE));
        call("getRegisterSMSCode", token, "phone", PHONE, "type", "3");
        assertEquals("900004", call("modifyLoginName", token, "phone", PHONE, "code", backend.smsCode(PHONE)).get("code"));
    }
}
