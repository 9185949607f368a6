/*
 * Checks that feedback made only of spaces is ignored, with no toast and the screen left open,
 * while real text is saved and closes the screen.
 */
package com.norlerix.smurfsengineer.activity.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norlerix.smurfsengineer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


public class FeedBackActivityTest extends MineTestBase {

    @Test
    public void feedbackIsSentOnlyWithTextAndClosesTheScreen() throws Exception {
        signIn();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        type(activity, R.id.feedback_content, "   ");
        click(activity, R.id.feedback_submit);
        // No toast is expected, so there is nothing to wait for. The test sleeps briefly, drains
        // the main looper, then checks that no toast appeared at all.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        type(activity, R.id.feedback_content, " 希望增加夜间模式 ");
        click(activity, R.id.feedback_submit);
        waitForToast("数据保存成功");
        assertTrue(activity.isFinishing());
    }
}
