/*
 * Shows the user's profile tab. On each resume it refreshes the avatar, name, unread badge and
 * support phone line from values stored in SpUtils, so changes saved elsewhere appear when the
 * user returns. Taps on its buttons open other screens or the phone dialer. onResume relies on the
 * bound views being present.
 */
package com.norlerix.smurfsengineer.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.SmurfsApplication;
import com.norlerix.smurfsengineer.activity.message.MessageActivity;
import com.norlerix.smurfsengineer.activity.mine.KnowledgeDownLoadActivity;
import com.norlerix.smurfsengineer.activity.mine.PersonalActivity;
import com.norlerix.smurfsengineer.activity.mine.SettingActivity;
import com.norlerix.smurfsengineer.activity.mine.ShopActivity;
import com.norlerix.smurfsengineer.activity.twoPhase.CheckMachineActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderStatisticsActivity;
import com.norlerix.smurfsengineer.base.BaseFragment;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.ImageUtils;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.view.CircleView;

public class MineFragment extends BaseFragment {
    @BindView(R.id.fake_status_bar)
    View mFakeStatusBar;
    @BindView(R.id.mine_photo)
    CircleView minePhoto;
    @BindView(R.id.mine_name)
    TextView mineName;
    @BindView(R.id.mine_customer_phone)
    TextView minePhone;
    @BindView(R.id.mine_message_num)
    TextView mineMessageNum;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar colour is reset on every resume, overriding any colour set earlier
        // through setTvTitleBackgroundColor.
        mFakeStatusBar.setBackgroundColor (Color.parseColor ("#4768f3"));
        // The badge hides when the stored "point" value is empty or "0"; a missing value defaults
        // to "0" and also hides, while "5" shows.
        if (TextUtils.isEmpty (SpUtils.getInstance ().getString ("point", "0")) || "0".equals (SpUtils.getInstance ().getString ("point", "0"))) {
            mineMessageNum.setVisibility (View.GONE);
        } else {
            mineMessageNum.setVisibility (View.VISIBLE);
        }
        // The text is set even while hidden, so it is already correct once the badge becomes
        // visible.
        mineMessageNum.setText (SpUtils.getInstance ().getString ("point", "0"));
        String imageurl = "";
        // Keeps the stored picture path from its first "static" onward, e.g. "files/static/a.jpg"
        // becomes "static/a.jpg", and prefixes it with the image host. A path without "static"
        // leaves the suffix empty, so only the host constant is passed.
        if (SpUtils.getInstance ().getString ("pic", "").contains ("static")) {
            imageurl = SpUtils.getInstance ().getString ("pic", "").substring (SpUtils.getInstance ().getString ("pic", "").indexOf ("static"), SpUtils.getInstance ().getString ("pic", "").length ());
        }
        ImageUtils.setImage (ConstantsAPI.HostDebugImage + imageurl, minePhoto);
        mineName.setText (SpUtils.getInstance ().getString ("name", ""));
        // A fixed label is followed by SmurfsApplication.phone4, the same number the dial action
        // uses.
        minePhone.setText ("客服电话：" + SmurfsApplication.phone4);
    }

    @OnClick({R.id.mine_photo, R.id.mine_customer_phone, R.id.mine_shop_button, R.id.mine_message_button,
            R.id.mine_equipment_button, R.id.mine_knowledge_button, R.id.mine_order_button, R.id.mine_more_button})
    public void onViewClicked(View view) {
        // Every ID in the annotation has a case here, so a new button needs both an entry in
        // @OnClick and a matching case.
        switch (view.getId()) {
            case R.id.mine_photo:
                Intent peronal = new Intent (getActivity (), PersonalActivity.class);
                startActivity (peronal);
                break;
            case R.id.mine_customer_phone:
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent (Intent.ACTION_DIAL, Uri.parse ("tel:" + SmurfsApplication.phone4));
                intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity (intent);
                break;
            case R.id.mine_shop_button:
                EaseUtils.openActivity (mActivity, ShopActivity.class);
                break;
            case R.id.mine_message_button:
                EaseUtils.openActivity (mActivity, MessageActivity.class);
                break;
            case R.id.mine_equipment_button:
                EaseUtils.openActivity (mActivity, CheckMachineActivity.class);
                break;
            case R.id.mine_knowledge_button:
                Intent intent_know = new Intent (getActivity (), KnowledgeDownLoadActivity.class);
                startActivity (intent_know);
                break;
            case R.id.mine_more_button:
                Intent more = new Intent (getActivity (), SettingActivity.class);
                startActivity (more);
                break;
            case R.id.mine_order_button:
                EaseUtils.openActivity (mActivity, WorkOrderStatisticsActivity.class);
                break;
        }
    }

    /**
     * 设置状态栏的背景颜色
     *
     * @param color 颜色
     */
    public void setTvTitleBackgroundColor(@ColorInt int color) {
        // The null check lets callers set the colour while the fragment's views are not bound.
        if (mFakeStatusBar != null)
            mFakeStatusBar.setBackgroundColor (color);
    }
}
