/*
 * Runs the address screen end to end. It loads the saved region and street, rejects a blank
 * street, and takes a new region from a three-level picker run for a result. It then saves to the
 * backend and prefs and shows the new values when reopened. Finally the original address is
 * written back through the account endpoint so other tests see the same profile.
 */
package com.norlerix.smurfsengineer.activity.mine;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.Map;

public class AddressActivityTest extends MineTestBase {

    private static AddressActivity open(String region) {
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        TextView shown = activity.findViewById(R.id.tv_address);
        // Polls because the region text fills in only after the profile answer arrives.
        waitUntil("address " + region, () -> region.equals(shown.getText().toString()));
        return activity;
    }

    @Test
    public void addressLoadsThenSavesTheChosenRegion() throws IOException {
        signIn();
        AddressActivity activity = open("北京市 北京市 东城区");
        assertEquals("东直门大街1号", ((TextView) activity.findViewById(R.id.et_address)).getText().toString());
        // A single space counts as empty, so saving is refused with the fill-in-the-street toast.
        type(activity, R.id.et_address, " ");
        click(activity, R.id.tv_menu);
        waitForToast("请填写详细地址");

        click(activity, R.id.rl_address);
        forResult(activity, ChanceCityActivity.class, picker -> {
            ListView list = picker.findViewById(R.id.lv_list);
            // Each level lists the choices under the one picked before: three entries, then two,
            // then one. The row indexes pick the third, second and first.
            int[] sizes = {3, 2, 1};
            int[] rows = {2, 1, 0}; // 广东省, 深圳市, 南山区
            for (int level = 0; level < 3; level++) {
                int size = sizes[level];
                // size is copied to a local so the lambda captures a fixed value. The wait makes
                // sure the next level has loaded before it is clicked.
                waitUntil("level " + level, () -> list.getAdapter().getCount() == size);
                list.performItemClick(null, rows[level], 0);
            }
        });
        type(activity, R.id.et_address, "科技园1号");
        click(activity, R.id.tv_menu);
        waitForToast("数据更新成功");
        // Prefs keep region and street joined without a space, while the profile from a fresh
        // login joins them with one.
        assertEquals("广东省 深圳市 南山区科技园1号", SpUtils.getInstance().getString("address", null));

        AddressActivity again = open("广东省 深圳市 南山区");
        assertEquals("科技园1号", ((TextView) again.findViewById(R.id.et_address)).getText().toString());
        Map<String, String> profile = login(PHONE, PASSWORD);
        assertEquals("广东省 深圳市 南山区 科技园1号", profile.get("address"));
        // Puts the original region ids and street back so the shared account is unchanged for
        // later tests.
        call("updateEngineerAddress", profile.get("token"),
                "provinceid", "11", "cityid", "1101", "townid", "110101", "address", "东直门大街1号");
    }
}
