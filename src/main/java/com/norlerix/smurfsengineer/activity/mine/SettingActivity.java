/*
 * Settings screen: it shows the app version, starts an update check, and opens the password,
 * feedback, about and two protocol screens. Logout asks for confirmation first, then posts the
 * logout request. On code 900101 it removes the push alias for the stored user id before clearing
 * the token and opening login. versionManager is built in onCreate so that a later tap on the
 * check button has an instance to call.
 */
package com.norlerix.smurfsengineer.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.SmurfsApplication;
import com.norlerix.smurfsengineer.activity.login.LoginActivity;
import com.norlerix.smurfsengineer.activity.twoPhase.ProtocolActivity;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.versionManager.VersionManager;
import com.norlerix.smurfsengineer.view.dialog.DialogUtils;
import com.umeng.message.UTrack;

import org.xutils.http.RequestParams;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_versions)
    TextView tvVersions;
    @BindView(R.id.tv_check)
    TextView tvCheck;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        tvTitle.setText("设置");
        versionManager = new VersionManager(SettingActivity.this);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The version text comes from EaseUtils.getAppVersionName and is filled in whenever
        // requestData runs.
        tvVersions.setText(EaseUtils.getAppVersionName(mContext));
    }

    private VersionManager versionManager;

    /**
     * 检查版本更新
     */
    private void checkVersion() {
        // The static flag in Constant is set before the check starts. Nothing in this class sets
        // it back.
        Constant.isCheckUpdateThis = true;
        versionManager.checkVersion();
    }

    /**
     * setting_version and action_back are listed here but match no case in the switch, so clicks
     * on them do nothing in this method.
     */
    @OnClick({R.id.iv_back, R.id.setting_logout, R.id.setting_editpwd, R.id.setting_feedback_button, R.id.mine_about_button,
            R.id.tv_check, R.id.xieyi, R.id.yinsi, R.id.setting_version, R.id.action_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.setting_editpwd:
                Intent edit_pwd = new Intent(this, EditPasswordActivity.class);
                startActivity(edit_pwd);
                break;
            case R.id.setting_logout:
                // The logout request is sent only from the dialog's confirm listener. Dismissing
                // the dialog leaves the session untouched.
                DialogUtils.getInstance().showAlertDialog(mContext, "确定要退出登录吗?", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //通知后台
                        RequestParams parame = getParame(ConstantsAPI.logout);
                        addRequest(parame, httpListener, BaseModel.class, false);
                    }
                });
                break;
            case R.id.setting_feedback_button:
                Intent feedback = new Intent(this, FeedBackActivity.class);
                startActivity(feedback);
                break;
            case R.id.mine_about_button:
                Intent about = new Intent(this, AboutUsActivity.class);
                startActivity(about);
                break;
            case R.id.xieyi:
                // ProtocolActivity gets the string under the extra "type". The two buttons differ
                // only in that value, "6" or "8".
                gotoProtocol("6");
                break;
            case R.id.yinsi:
                gotoProtocol("8");
                break;
            case R.id.tv_check:
                checkVersion();
                break;
        }
    }

    HttpListener<BaseModel> httpListener = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            if ("900101".equals(result.getCode())) {
                // The alias removed is the stored "id" under the alias type "Smurfs". Token
                // clearing waits for this callback, so the login screen opens only after the push
                // agent answers.
                SmurfsApplication.getPushAgent().removeAlias(SpUtils.getInstance().getString("id", ""), "Smurfs", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        // The callback continues whatever isSuccess is: the token is cleared and login
                        // opened even when alias removal reports failure.
                        LogUtils.w("boolean:  " + isSuccess + "   message:  " + message);
                        SpUtils.getInstance().putString("token", "");
                        EaseUtils.openActivity(mContext, LoginActivity.class);
                        finish();
                    }
                });
            } else {
                // On any code other than 900101, only the error text is shown. The token stays and
                // the user remains on this screen.
                ToastUtlis.show(mContext, Constant.getErrorStr(result.getCode()));
            }
        }
    };

    /**
     * Opens ProtocolActivity with the given type as the "type" extra. Both protocol buttons come
     * through here.
     */
    private void gotoProtocol(String type) {
        Intent intent = new Intent();
        intent.setClass(this, ProtocolActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
