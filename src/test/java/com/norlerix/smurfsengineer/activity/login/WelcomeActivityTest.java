/*
 * Checks that the guide's second page has a view that opens LoginActivity, and that leaving the
 * guide stores "no" under "first", the value the splash-screen tests use to mark the guide as
 * seen.
 */
package com.norlerix.smurfsengineer.activity.login;

import static org.junit.Assert.assertEquals;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void guideHandsOnToLoginAndIsNotShownAgain() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.welcome_viewpager);
        // The pager is moved to its second page before the view on that page is clicked.
        pager.setCurrentItem(1);
        pager.findViewById(R.id.welcome_2).performClick();
        waitForStart(activity, LoginActivity.class);
        // The default passed here is "yes", so the assert passes only if "no" was actually
        // written.
        assertEquals("no", SpUtils.getInstance().getString("first", "yes"));
    }
}
