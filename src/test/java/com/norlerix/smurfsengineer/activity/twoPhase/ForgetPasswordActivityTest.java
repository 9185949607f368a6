/*
 * Robolectric tests of the password reset screen. A phone number first gets an SMS code, then
 * fill() submits the code, the password and its confirmation. The backend is asked for the code it
 * issued, so both a wrong code and the right one can be tried. Invalid fields are rejected one at
 * a time, each with its own toast.
 */
package com.norlerix.smurfsengineer.activity.twoPhase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPasswordActivityTest extends AppTest {

    /**
     * A phone number the backend knows for reset; the other tests use an unknown number and a
     * malformed one.
     */
    private static final String PHONE_RESET = "13800000003";

    private ForgetPasswordActivity open() {
        return Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
    }

    /**
     * Types all three fields and presses submit; callers read the outcome from the toast that
     * follows.
     */
    private static void fill(ForgetPasswordActivity activity, String code, String password, String again) {
        type(activity, R.id.et_smscode, code);
        type(activity, R.id.et_psw, password);
        type(activity, R.id.et_ag_psw, again);
        click(activity, R.id.tv_forget_submit);
    }

    @Test
    public void codeThenResetChangesThePassword() {
        ForgetPasswordActivity activity = open();
        type(activity, R.id.et_forget_phoneNumber, PHONE_RESET);
        click(activity, R.id.get_smscode);
        waitForToast("获取验证码成功");
        // backend.smsCode returns the code issued for this phone, so the test does not need to
        // know it in advance.
        String code = backend.smsCode(PHONE_RESET);

        // Picks a code certain to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        fill(activity, "000000".equals(code) ? "111111" : "000000", PASSWORD, PASSWORD);
        waitForToast("短信验证码错误");
        // A wrong code keeps the screen open so the user can try again.
        assertFalse(activity.isFinishing());

        fill(activity, code, PASSWORD, PASSWORD);
        waitForToast("密码修改成功");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownPhoneGetsNoCode() {
        ForgetPasswordActivity activity = open();
        type(activity, R.id.et_forget_phoneNumber, "13900000000");
        click(activity, R.id.get_smscode);
        waitForToast("当前手机号在系统中不存在");
        // A three-digit number fails the format check with a toast of its own, separate from the
        // unknown-number toast.
        type(activity, R.id.et_forget_phoneNumber, "123");
        click(activity, R.id.get_smscode);
        waitForToast("您的手机号输入有误");
    }

    @Test
    public void resetChecksItsFieldsBeforeSending() {
        ForgetPasswordActivity activity = open();
        type(activity, R.id.et_forget_phoneNumber, PHONE_RESET);
        // A two-digit code is reported before the empty passwords, and each later call fixes one
        // more field. The toasts therefore come in field order: code, password, confirmation,
        // match.
        fill(activity, "12", "", "");
        waitForToast("您的验证码有误");
        fill(activity, "123456", "", "");
        waitForToast("密码不能为空");
        fill(activity, "123456", "a", "");
        waitForToast("确认密码不能为空");
        fill(activity, "123456", "a", "b");
        waitForToast("两次输入的密码不一致");
    }
}
