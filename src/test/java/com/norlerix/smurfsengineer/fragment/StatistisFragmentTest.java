/*
 * Tests the statistics fragment's pages of received and open payments, their paging, and the
 * period menu, against the signed-in backend. Host adds the fragment when it is created. page()
 * finds each child page by its "type" argument. answered() waits until no loading dialog is
 * showing, so the checks run only after the requests have settled.
 */
package com.norlerix.smurfsengineer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.http.WaitDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;

public class StatistisFragmentTest extends AppTest {

    /** A plain activity hosting the statistics screen (no screen of the app hosts it any more). */
    public static class Host extends FragmentActivity {
        final StatistisFragment fragment = new StatistisFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the support widgets inflate with the app's
            // theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // commitNow attaches the fragment at once, so its views exist by the time setup
            // returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    private static StatistisSecondFragment page(StatistisFragment parent, String type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            // Type "0" is the received page and "1" the open page, matching the first and second
            // tabs.
            if (type.equals(f.getArguments().getString("type"))) {
                return (StatistisSecondFragment) f;
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static void answered(String what) {
        // Waiting on list sizes alone is not enough, so this also waits until no loading dialog is
        // showing before totals are read.
        waitUntil(what, () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof WaitDialog && d.isShowing()));
    }

    private static String text(Host host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void receivedAndOpenTabsPageAndAPeriodChoiceReloadsFromTheFirstPage() throws IOException {
        signIn();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TabLayout tabs = host.findViewById(R.id.tl_tab);
        assertEquals("已收款", tabs.getTabAt(0).getText());
        assertEquals("未收款", tabs.getTabAt(1).getText());
        StatistisSecondFragment received = page(host.fragment, "0"), open = page(host.fragment, "1");
        waitUntil("first pages", () -> received.list.size() == 10 && open.list.size() == 3);
        answered("first pages");
        // Either of the two page totals is accepted.
        assertTrue(Arrays.asList("770.50", "205.00").contains(text(host, R.id.tv_money)));
        // Calling the load-more listener directly asks for the next page, and one more record
        // brings the list to 11.
        received.moreListener.onLoadMore();
        waitUntil("second page", () -> received.list.size() == 11);

        click(host, R.id.ll_error);
        // Choosing a period reloads from the first page, so the received list goes back to 10
        // records instead of growing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_date_all).performClick();
        waitUntil("reload from page 1", () -> received.list.size() == 10);
        answered("reload");
        assertEquals(10, received.list.size());
        assertEquals(3, open.list.size());

        click(host, R.id.ll_error);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_date_month).performClick();
        // Choosing the month period changes both the menu label and the detail label.
        assertEquals("本月", text(host, R.id.tv_menu));
        assertEquals("本月收入", text(host, R.id.tv_detail));
    }
}
