/*
 * Checks the two-level region picker. The province list loads three entries, choosing one replaces
 * them with that province's two cities, and choosing a city finishes the screen with result code
 * 1. The result carries the city's id and the text "province city", separated by a space.
 */
package com.norlerix.smurfsengineer.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CityActivityTest extends AppTest {

    @Test
    public void provinceThenCityIsReturned() {
        CityActivity activity = Robolectric.buildActivity(CityActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_list);
        // The list is filled asynchronously, so the count is polled instead of read right after
        // setup; the second wait likewise waits for the city list to replace the provinces.
        waitUntil("provinces", () -> list.getAdapter().getCount() == 3);
        // Only the position matters to these checks, so the view is passed as null and the id as
        // 0.
        list.performItemClick(null, 2, 0); // 广东省
        waitUntil("cities", () -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 0); // 深圳市
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("4403", shadowOf(activity).getResultIntent().getStringExtra("id"));
        assertEquals("广东省 深圳市", shadowOf(activity).getResultIntent().getStringExtra("city"));
    }
}
