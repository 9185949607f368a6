/*
 * Opens FinishActivity with a hint text and an origin as intent extras, then checks three things.
 * The hint is shown. Leaving after a payment only closes the screen. Leaving after a password
 * change toasts an expired-token message, starts LoginActivity and finishes.
 */
package com.norlerix.smurfsengineer.Alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FinishActivityTest extends AppTest {

    private static FinishActivity open(String hint, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinishActivity.class)
                .putExtra("hintStr", hint).putExtra("from", from);
        return Robolectric.buildActivity(FinishActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheHintAndOnlyThePasswordPathLeadsBackToLogin() {
        FinishActivity paid = open("支付完成", "pay");
        assertEquals("支付完成", ((TextView) paid.findViewById(R.id.finish_hint)).getText().toString());
        click(paid, R.id.iv_back);
        assertTrue(paid.isFinishing());
        // No next activity was started, so the pay path closes without going to login.
        assertNull(shadowOf(paid).getNextStartedActivity());

        FinishActivity password = open("修改完成", "password");
        // This path leaves through the back press instead of the icon. The toast and the login
        // start may come later, so the test waits for both.
        password.onBackPressed();
        waitForToast("token失效，请重新登录!");
        waitForStart(password, LoginActivity.class);
        assertTrue(password.isFinishing());
    }
}
