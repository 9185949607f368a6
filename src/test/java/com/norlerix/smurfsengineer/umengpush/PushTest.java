/*
 * Tests the push path from a delivered message to the screen its notification opens. pushAndTap
 * hands JSON to PushAgent.deliver, runs the two services the app then starts
 * (UmengNotificationService, then MyNotificationService), and taps the resulting notification. The
 * tap's broadcast goes to NotificationBroadcast, and the activity it starts is returned.
 * Robolectric records service starts and broadcasts without running them, so each step is run by
 * hand in that order.
 */
package com.norlerix.smurfsengineer.umengpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.activity.message.MessageActivity;
import com.norlerix.smurfsengineer.activity.mine.KnowledgeDownLoadActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderDetailsActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderFitDetailsActivity;
import com.norlerix.smurfsengineer.model.MyUmengMessage;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;

import org.android.agoo.common.AgooConstants;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class PushTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String push(String activity, String extra) {
        // The message body names the target action in "activity" and its extra carries a JSON
        // string; quotes in extra are escaped so it stays one string value, e.g. {"id":"5002"}
        // becomes {\"id\":\"5002\"}.
        return "{\"display_type\":\"notification\",\"body\":{\"ticker\":\"t\",\"title\":\"新消息\",\"text\":\"请查看\","
                + "\"after_open\":\"go_custom\",\"activity\":\"" + activity + "\"},\"extra\":{\"extra\":\"" + extra.replace("\"", "\\\"") + "\"},\"msg_id\":\"m1\"}";
    }

    /** Runs the next service the app started, as Android would, and returns that start's intent. */
    private Intent runStartedService(Class<? extends Service> cls) {
        // Each call pops the next started service, so calls must follow the order in which the app
        // starts them.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        return intent;
    }

    /** Taps the one notification shown (it cancels itself) and hands its broadcast to NotificationBroadcast; the screen it starts, or null. */
    private Intent tapNotification() throws PendingIntent.CanceledException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be showing; cancelAll afterwards keeps the count at one
        // for the next tap.
        assertEquals(1, all.size());
        all.get(0).contentIntent.send();
        manager.cancelAll();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the one the tap sent.
        Intent broadcast = broadcasts.get(broadcasts.size() - 1);
        assertEquals(NotificationBroadcast.class.getName(), broadcast.getComponent().getClassName());
        // The receiver is called directly because the broadcast is only recorded, not delivered.
        new NotificationBroadcast().onReceive(app, broadcast);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Pushes a message through the stand-in and follows it to the screen its notification opens. */
    private Intent pushAndTap(String json) throws Exception {
        assertTrue(PushAgent.deliver(json));
        // Both services' intents must carry the same JSON, first under the message body key and
        // then under "UmengMsg".
        assertEquals(json, runStartedService(UmengNotificationService.class).getStringExtra(AgooConstants.MESSAGE_BODY));
        assertEquals(json, runStartedService(MyNotificationService.class).getStringExtra("UmengMsg"));
        return tapNotification();
    }

    @Test
    public void pushedMessagesOpenTheirScreenWhenTapped() throws Exception {
        signIn();
        // storeType "2" opens fit details, while storeType 1, given as a number in the next push,
        // opens the other details screen, so both the string and the number forms are read.
        Intent screen = pushAndTap(push("android.intent.action.OrderDetail", "{\"type\":\"1\",\"storeType\":\"2\",\"id\":\"5002\"}"));
        assertEquals(WorkOrderFitDetailsActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("5002", screen.getStringExtra("arg"));
        screen = pushAndTap(push("android.intent.action.OrderDetail", "{\"type\":\"1\",\"storeType\":1,\"id\":\"5001\"}"));
        assertEquals(WorkOrderDetailsActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("5001", screen.getStringExtra("arg"));
        screen = pushAndTap(push("android.intent.action.MessageActivity", ""));
        assertEquals(MessageActivity.class.getName(), screen.getComponent().getClassName());
        screen = pushAndTap(push("android.intent.action.KnowledgeDownLoadActivity", ""));
        assertEquals(KnowledgeDownLoadActivity.class.getName(), screen.getComponent().getClassName());
    }

    @Test
    public void aTapOpensNothingWithoutSignIn() throws Exception {
        // With an empty token the tap must start no screen, so tapNotification returns null.
        SpUtils.getInstance().putString("token", "");
        assertNull(pushAndTap(push("android.intent.action.MessageActivity", "")));
    }

    @Test
    public void aLocalNotificationOpensTheMessageCentre() throws Exception {
        signIn();
        // A local notification, with no push message behind it, opens the message centre.
        NotificationHelper.show(app, "新消息", "请查看");
        assertEquals(MessageActivity.class.getName(), tapNotification().getComponent().getClassName());
    }

    @Test
    public void aPushWithoutAnActivityOpensItsWorkOrder() throws Exception {
        signIn();
        Intent screen = pushAndTap(push("android.intent.action.OrderDetail", "{\"type\":\"1\",\"storeType\":\"1\",\"id\":\"5001\"}")
                .replace(",\"activity\":\"android.intent.action.OrderDetail\"", ""));
        assertEquals(WorkOrderDetailsActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("5001", screen.getStringExtra("arg"));
    }

    @Test
    public void aPushedMessageTravelsInAnIntent() {
        MyUmengMessage msg = new Gson().fromJson(push("android.intent.action.MessageActivity", "{}"), MyUmengMessage.class);
        Intent intent = new Intent().putExtra("msg", msg);
        // Writing the intent to a Parcel and reading it back checks that MyUmengMessage survives;
        // the extras class loader must be set before the Serializable is read.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        read.setExtrasClassLoader(MyUmengMessage.class.getClassLoader());
        MyUmengMessage back = (MyUmengMessage) read.getSerializableExtra("msg");
        assertEquals("新消息", back.body.title);
        assertEquals("{}", back.extra.extra);
    }
}
