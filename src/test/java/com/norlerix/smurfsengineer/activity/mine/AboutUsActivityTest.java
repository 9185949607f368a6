package com.norlerix.smurfsengineer.activity.mine;

import com.norlerix.smurfsengineer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutUsActivityTest extends MineTestBase {

    @Test
    public void eachShareButtonEndsInItsToast() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        int[] buttons = {R.id.about_sina, R.id.about_qq, R.id.about_weixin, R.id.about_friend, R.id.about_zone};
        String[] media = {"SINA", "QQ", "WEIXIN", "WEIXIN_CIRCLE", "QZONE"};
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            waitForToast(media[i] + " 分享成功啦,");
        }
    }
}
