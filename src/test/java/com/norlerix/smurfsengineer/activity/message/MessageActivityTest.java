/*
 * Checks the message hub screen after signing in. Each of the four message types shows its latest
 * text, and where shown its time and its unread count or badge, and each row opens its own list
 * screen. A second test opens the order list first through MessageListTest.openList. It then
 * checks that the hub hides the order badge while the location badge stays visible.
 */
package com.norlerix.smurfsengineer.activity.message;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

public class MessageActivityTest extends AppTest {

    @Before
    public void login() throws IOException {
        signIn();
    }

    private static MessageActivity open() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The hub fills its fields only after the backend answers, so open waits until tv2 has
        // text before any assert reads the fields.
        waitUntil("message groups", () -> activity.tv2.getText().length() > 0);
        return activity;
    }

    @Test
    public void showsLatestTextTimeAndUnreadCountPerTypeAndOpensEachList() {
        MessageActivity activity = open();
        assertEquals("工单5001有新的进展（11）", activity.tv2.getText().toString());
        assertEquals("客户申请查看您在工单5002的位置", activity.tv4.getText().toString());
        // The expected time is produced by the same TimeUtils formatter from the raw millisecond
        // value, so the assert does not depend on how the formatter lays out the time.
        assertEquals(TimeUtils.formatShoetTimeChat("1718075600000"), activity.tvLocationTime.getText().toString());
        assertEquals("2", activity.tvLocationRed.getText().toString());
        assertEquals("设备SN00015838到期巡检，请安排上门", activity.tv6.getText().toString());
        assertEquals("1", activity.tvCheckRed.getText().toString());
        assertEquals("六月工程师培训报名开始", activity.tv9.getText().toString());
        // The notice row shows only a visible badge, with no count.
        assertEquals(View.VISIBLE, activity.tvNoticeRed.getVisibility());

        click(activity, R.id.rl_order);
        waitForStart(activity, OrderMessageActivity.class);
        click(activity, R.id.rl_location);
        waitForStart(activity, LocationMessageActivity.class);
        click(activity, R.id.rl_check);
        waitForStart(activity, CheckMessageActivity.class);
        click(activity, R.id.rl_notice);
        waitForStart(activity, NoticeMessageActivity.class);
    }

    @Test
    public void openingTheOrderListMarksOrderMessagesRead() {
        MessageListTest.openList(OrderMessageActivity.class, 10);
        MessageActivity activity = open();
        // The order badge must be gone because the order list was opened, while the location badge
        // stays, since only order messages were marked read.
        assertEquals(View.GONE, activity.tvOrderRed.getVisibility());
        assertEquals(View.VISIBLE, activity.tvLocationRed.getVisibility());
    }
}
