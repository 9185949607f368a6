/*
 * Tests the "mine" tab of the main screen and the shop list, driven through Robolectric against
 * the signed-in backend. openMine signs in, clears the stored "point" value and the service phone,
 * builds MainActivity, and waits until both are filled again before it switches to the tab. This
 * means every check on the tab runs against values this activity loaded itself. The tests then
 * read texts and visibility, and pop the activity that each click starts.
 */
package com.norlerix.smurfsengineer.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.SmurfsApplication;
import com.norlerix.smurfsengineer.activity.MainActivity;
import com.norlerix.smurfsengineer.activity.message.MessageActivity;
import com.norlerix.smurfsengineer.activity.mine.KnowledgeDownLoadActivity;
import com.norlerix.smurfsengineer.activity.mine.PersonalActivity;
import com.norlerix.smurfsengineer.activity.mine.SettingActivity;
import com.norlerix.smurfsengineer.activity.mine.ShopActivity;
import com.norlerix.smurfsengineer.activity.twoPhase.CheckMachineActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderStatisticsActivity;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MineFragmentTest extends AppTest {

    /** The mine tab, once the order tab has stored the unread count and the service phone is known. */
    private MainActivity openMine() throws Exception {
        signIn();
        // Clearing both values first gives the wait below its meaning: it can only pass once this
        // activity's own answers have stored fresh values, not values left over from an earlier
        // test.
        SpUtils.getInstance().putString("point", null);
        SmurfsApplication.phone4 = "";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both values arrive asynchronously, so clicking the tab before they land would show stale
        // or empty text.
        waitUntil("count and phone", () -> SpUtils.getInstance().getString("point", null) != null && !SmurfsApplication.phone4.isEmpty());
        click(activity, R.id.button_mine);
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileUnreadCountAndDialsTheServicePhoneItShows() throws Exception {
        MainActivity activity = openMine();
        assertEquals("张工", text(activity, R.id.mine_name));
        String point = SpUtils.getInstance().getString("point", null);
        assertEquals(point, text(activity, R.id.mine_message_num));
        // The badge is hidden only when the count is exactly "0"; a count of "3", for example,
        // must leave it visible.
        assertEquals("0".equals(point) ? View.GONE : View.VISIBLE, activity.findViewById(R.id.mine_message_num).getVisibility());
        assertEquals("客服电话：400-800-1234", text(activity, R.id.mine_customer_phone));
        click(activity, R.id.mine_customer_phone);
        // getNextStartedActivity pops started intents in order, so the dial intent must be the
        // first one started after the click.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        MainActivity activity = openMine();
        int[] rows = {R.id.mine_photo, R.id.mine_shop_button, R.id.mine_message_button, R.id.mine_equipment_button,
                R.id.mine_knowledge_button, R.id.mine_order_button, R.id.mine_more_button};
        Class<?>[] screens = {PersonalActivity.class, ShopActivity.class, MessageActivity.class, CheckMachineActivity.class,
                KnowledgeDownLoadActivity.class, WorkOrderStatisticsActivity.class, SettingActivity.class};
        // rows and screens are parallel arrays: a click on rows[i] must start screens[i], so a new
        // row needs its screen at the same index.
        for (int i = 0; i < rows.length; i++) {
            click(activity, rows[i]);
            waitForStart(activity, screens[i]);
        }
    }

    @Test
    public void shopListsTheEngineersBoundStores() throws Exception {
        signIn();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        ListView list = shop.findViewById(R.id.lv_view);
        // The adapter fills only after the network answer, so the test waits for the three stores
        // the backend returns for this engineer before it reads any item.
        waitUntil("stores", () -> list.getAdapter().getCount() == 3);
        assertEquals("东直门便利店", list.getAdapter().getItem(0));
        assertEquals(View.GONE, shop.findViewById(R.id.iv_empty).getVisibility());
    }
}
