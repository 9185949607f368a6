/*
 * Walks the password form through its checks in order: incomplete form, mismatched new passwords,
 * wrong old password, then success. Success sends the user to login and empties the token. A fresh
 * login then shows the old password is refused and the new one works, and the password is changed
 * back.
 */
package com.norlerix.smurfsengineer.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.login.LoginActivity;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.common.util.MD5;

import java.io.IOException;
import java.util.Map;

public class EditPasswordActivityTest extends MineTestBase {

    private static void submit(EditPasswordActivity activity, String old, String new1, String new2, String toast) {
        type(activity, R.id.edit_old_pwd, old);
        type(activity, R.id.edit_new_pwd1, new1);
        type(activity, R.id.edit_new_pwd2, new2);
        click(activity, R.id.edit_pwd_submit);
        waitForToast(toast);
    }

    @Test
    public void passwordChangeChecksTheFormAndTheOldPasswordThenLogsOut() throws IOException {
        signIn();
        EditPasswordActivity activity = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        submit(activity, PASSWORD, "", "", "填写信息不完整");
        submit(activity, PASSWORD, "newpass1", "newpass2", "填写两次新密码不相同");
        submit(activity, "wrong", "newpass1", "newpass1", "密码错误");
        submit(activity, PASSWORD, "newpass1", "newpass1", "数据更新成功");
        waitForStart(activity, LoginActivity.class);
        // The token pref is set to empty rather than removed, so the lookup returns "" instead of
        // the null default.
        assertEquals("", SpUtils.getInstance().getString("token", null));

        assertNull(login(PHONE, PASSWORD));
        Map<String, String> profile = login(PHONE, "newpass1");
        // Passwords travel as MD5 hashes, as login sends them. This call restores the original
        // password for other tests.
        call("modifyPassword", profile.get("token"), "password", MD5.md5("newpass1"), "newPassword", MD5.md5(PASSWORD));
    }
}
