/*
 * Checks that sharing from the about screen, when the target messaging app is not installed, ends
 * in the share failure toast carrying the library's error text.
 */
package com.norlerix.smurfsengineer.activity.mine;

import com.norlerix.smurfsengineer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutUsActivityTest extends MineTestBase {

    @Test
    public void sharingWithoutThePlatformAppEndsInTheFailureToast() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        click(activity, R.id.about_weixin);
        waitForToast("WEIXIN 分享失败啦,com.tencent.mm is not installedcom.tencent.mm is not installed");
    }
}
