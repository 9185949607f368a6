/*
 * Shows the about screen, whose buttons share one web link through the Umeng share SDK to Sina,
 * QQ, WeChat, WeChat Moments or Qzone, or close the screen. Each share builds a new UMWeb card
 * from the link and description constants and hands it to ShareAction with the one shared
 * listener. The listener reports start, success, error and cancel in the log and in toasts.
 * onActivityResult passes results on to UMShareAPI so the SDK receives the results of the share
 * screens it opens.
 */
package com.norlerix.smurfsengineer.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class AboutUsActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated title view and the click handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("关于我们");
    }

    /**
     * One handler serves the five share buttons and back. Each share button maps to one
     * SHARE_MEDIA platform; for example, about_friend sends to WEIXIN_CIRCLE and about_zone sends
     * to QZONE.
     */
    @OnClick({R.id.about_sina, R.id.about_qq, R.id.about_weixin, R.id.about_friend, R.id.about_zone, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.about_sina:
                UmengShare(SHARE_MEDIA.SINA);
                break;
            case R.id.about_qq:
                UmengShare(SHARE_MEDIA.QQ);
                break;
            case R.id.about_weixin:
                UmengShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.about_friend:
                UmengShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.about_zone:
                UmengShare(SHARE_MEDIA.QZONE);
                break;
            case R.id.iv_back:               //返回
                finish();
                break;
        }
    }


    /**
     * One callback for every share. It only logs and shows toasts and keeps no state, so one
     * share's outcome does not affect the next. Each message starts with the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

            LogUtils.w(share_media + "onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtils.w(share_media + "onResult");
            Toast.makeText(mContext, share_media + " 分享成功啦,", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The toast text joins the platform, the error message and the localized message.
            Toast.makeText(mContext, share_media + " 分享失败啦," + throwable.getMessage() + throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            if (throwable != null) {
                LogUtils.w("throw:" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtils.w(share_media + "onCancel");
            Toast.makeText(mContext, share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Builds the share card: the app icon drawable as the thumbnail, ConstantsAPI.shareURL as the
     * link, a fixed title and Constant.shareText as the description. ShareAction then sends it to
     * the chosen platform and reports back through umShareListener.
     */
    private void UmengShare(SHARE_MEDIA share_media) {
        UMImage umImage = new UMImage(mContext, R.drawable.icon);
        String web_mode_url = ConstantsAPI.shareURL;
        UMWeb web = new UMWeb(web_mode_url);
        web.setTitle("快修管家维修端");//标题
        web.setThumb(umImage);  //缩略图
        String web_content = Constant.shareText;
        web.setDescription(web_content);//描述


        new ShareAction(mContext).setPlatform(share_media)//传入平台
            .setCallback(umShareListener)//回调监听器
            .withMedia(web)
            .share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK's result handling runs after the activity's own.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}
