/*
 * Shows a completion message taken from the launching intent. When launched with from set to
 * "password", leaving by the back arrow or the back key shows a re-login toast, calls the app
 * manager's exit and opens the login screen before this screen finishes.
 */
package com.norlerix.smurfsengineer.Alipay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.login.LoginActivity;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.utils.AppManager;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.StringUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

public class FinishActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.iv_title_1)
    ImageView ivTitle1;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.finish_hint)
    TextView finishHint;
    /**
     * Optional custom message; when non-empty it replaces either default text.
     */
    private String hintStr;
    /**
     * Caller tag from the "from" extra; "assess" changes the text and "password" changes how
     * leaving works.
     */
    private String from;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_finish;
    }

    @Override
    protected void initView() {
        super.initView();
        hintStr = getIntent().getStringExtra("hintStr");
        from = getIntent().getStringExtra("from");
        initUI();

    }

    private void initUI() {
        // "assess" shows 发表完成 ("posting done"); any other or empty value shows 完成 ("done").
        if (!StringUtils.isEmpty(from)) {
            if (from.equals("assess")) {
                finishHint.setText("发表完成");
            } else {
                finishHint.setText("完成");
            }
        } else {
            finishHint.setText("完成");
        }
        // Set last, so a non-empty hintStr wins over both defaults.
        if (!StringUtils.isEmpty(hintStr)) {
            finishHint.setText(hintStr);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Calling equals on the constant keeps a null from value from throwing.
                if ("password".equals(from)) {
                    toLogin();
                }
                // Runs in both cases, so this screen closes even after the login screen was
                // opened.
                finish();
                break;
        }
    }

    private void toLogin() {
        ToastUtlis.show(this, "token失效，请重新登录!");
        AppManager.getAppManager().AppExit(mContext);
        EaseUtils.openActivity(mContext, LoginActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Same handling as the back arrow; super.onBackPressed() is not called, so finish() alone
        // closes the screen.
        if ("password".equals(from)) {
            toLogin();
        }
        finish();
    }
}
