/*
 * Tests how HttpCallBack handles answers: a token code, normal delivery to the listener, a null
 * listener, and a failed connection through CallHttpServer. The first tests feed JSON strings
 * straight to onSuccess, while the last makes a real request to a port where nothing listens.
 */
package com.norlerix.smurfsengineer.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.WebViewActivity;
import com.norlerix.smurfsengineer.activity.login.LoginActivity;
import com.norlerix.smurfsengineer.base.BaseBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.http.RequestParams;

import java.net.ServerSocket;

public class HttpCallBackTest extends AppTest {

    @Test
    public void aTokenCodeSendsTheUserToLogin() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        BaseBean<?>[] delivered = new BaseBean<?>[1];
        // The code "902000" makes the callback open the login screen with a toast and withhold the
        // answer, so delivered stays null.
        new HttpCallBack<BaseBean>(activity, BaseBean.class, (result, what) -> delivered[0] = result, 0, false, false)
                .onSuccess("{\"code\":\"902000\"}");
        waitForStart(activity, LoginActivity.class);
        waitForToast("您当前账号在另一台设备登录");
        assertNull(delivered[0]);
    }

    @Test
    public void answersReachTheListenerAndANullListenerIsAllowed() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        BaseBean<?>[] delivered = new BaseBean<?>[1];
        // The what value 7 travels back with the result; only the code is checked here.
        new HttpCallBack<BaseBean>(activity, BaseBean.class, (result, what) -> delivered[0] = result, 7, false, false)
                .onSuccess("{\"code\":\"900000\",\"obj\":\"x\"}");
        assertEquals("900000", delivered[0].getCode());
        // The test passes as long as the callback accepts a null listener without throwing.
        new HttpCallBack<BaseBean>(activity, BaseBean.class, null, 0, false, false).onSuccess("{\"code\":\"900000\"}");
    }

    @Test
    public void aFailedRequestReachesTheListenerAsAFailedAnswer() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        int closed;
        // Opening and closing a server socket gives a local port where nothing listens, so the
        // request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        BaseBean<?>[] delivered = new BaseBean<?>[1];
        int[] which = new int[1];
        CallHttpServer.getRequestInstance().add(activity, new RequestParams("http://127.0.0.1:" + closed + "/Smurfs/x"),
                (BaseBean result, int what) -> { delivered[0] = result; which[0] = what; }, 3, BaseBean.class, false, false, true);
        waitUntil("failed answer", () -> delivered[0] != null);
        // The failure reaches the listener as a BaseBean with code "901006" that is not a success,
        // along with the what value 3 given to add.
        assertEquals("901006", delivered[0].getCode());
        assertFalse(delivered[0].isSuccess());
        assertEquals(3, which[0]);
    }
}
