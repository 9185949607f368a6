/*
 * Changes the account phone number in two steps: first a code is requested for the new number,
 * then the number and code are submitted together. Sending the code disables the send button and
 * starts a countdown that ticks once a second, driven by handler and runnable. The countdown state
 * is reset in three places: when it reaches zero, when the code request is refused, and in
 * onDestroy. A successful change shows a dialog. Its button clears the stored token, removes the
 * push alias for the stored id and opens LoginActivity.
 */
package com.norlerix.smurfsengineer.activity.mine;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.SmurfsApplication;
import com.norlerix.smurfsengineer.activity.login.LoginActivity;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.base.BaseBean;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.dialog.DialogUtils;
import com.umeng.message.UTrack;

import org.xutils.http.RequestParams;

public class NewPhoneActivity extends BaseActivity {

    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_title_1)
    ImageView ivTitle1;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_code_phone)
    EditText etCodePhone;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.et_phoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Re-read from the field on both send and submit. Submit therefore uses the number as it is at
     * submit time, not necessarily the one the code was sent to.
     */
    private String phoneNumber;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_new_start;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("新手机号");
    }

    @OnClick(R.id.iv_back)
    public void onIvBackClicked() {
        finish();
    }

    @OnClick(R.id.tv_send_code)
    public void onTvSendCodeClicked() {
        phoneNumber = EaseUtils.getViewValue(etPhoneNumber);
        if (EaseUtils.isString(mContext, phoneNumber, "请填写手机号")) {
            // Only the length is checked. Any 11-character value passes, and shorter or longer
            // values get the invalid-number toast.
            if (phoneNumber.length() == 11) {
                tvSendCode.setClickable(false);
                // post runs the runnable right away, so the button shows 59 immediately after the
                // tap, before the request is sent.
                handler.post(runnable);
                sendCode(phoneNumber);
            } else
                ToastUtlis.show(mContext, "您输入的手机号不合法");
        }
    }

    private void sendCode(String phoneNumber) {
        RequestParams entity = getParame(ConstantsAPI.getRegisterSMSCode);
        entity.addBodyParameter("phone", phoneNumber);
        entity.addBodyParameter("type", "3");
        addRequest(entity, httpListener, BaseBean.class, true);
    }

    @OnClick(R.id.tv_submit)
    public void onTvSubmitClicked() {
        submit();
    }

    private void submit() {
        phoneNumber = EaseUtils.getViewValue(etPhoneNumber);
        String codePhone = EaseUtils.getViewValue(etCodePhone);

        if (EaseUtils.isString(mContext, phoneNumber, "请填写手机号")) {
            if (EaseUtils.isString(mContext, codePhone, "请填写验证码")) {
                // The checks run in order: phone present, then code present, then length. A
                // failure at any step stops the request.
                if (phoneNumber.length() == 11) {
                    RequestParams entity = getParame(ConstantsAPI.modifyLoginName);
                    entity.addBodyParameter("phone", phoneNumber);
                    entity.addBodyParameter("code", codePhone);
                    addRequest(entity, httpListener1, BaseBean.class, true);
                } else
                    ToastUtlis.show(mContext, "您输入的手机号不合法");
            }
        }
    }

    /**
     * Seconds left on the countdown. 60 is both the start value and the value every reset
     * restores.
     */
    int time = 60;
    Handler handler = new Handler();
    /**
     * Each run lowers time by one and schedules itself again one second later. Starting from 60,
     * the first run shows 59 and the 60th run reaches 0. That run restores the button and stops,
     * about 59 seconds after the tap.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time <= 0) {
                handler.removeCallbacks(runnable);
                tvSendCode.setText("获取验证码");
                tvSendCode.setClickable(true);
                tvSendCode.setTextColor(getResources().getColor(R.color.colorPrimary));
                time = 60;
            } else {
                tvSendCode.setText(time + "秒后重试");
                handler.postDelayed(runnable, 1000);
                tvSendCode.setTextColor(getResources().getColor(R.color.colorText));
            }
        }
    };

    HttpListener<BaseBean> httpListener = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(BaseBean result, int count) {
            String code = result.getCode();
            // A refused code request stops the countdown early so the user can ask again at once.
            // A successful one lets the countdown keep running.
            if (!result.isOkCode()) {
                handler.removeCallbacks(runnable);
                tvSendCode.setText("获取验证码");
                tvSendCode.setClickable(true);
                tvSendCode.setTextColor(getResources().getColor(R.color.colorPrimary));
                time = 60;
            }
            // Shown for every result, including success.
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
        }
    };

    HttpListener<BaseBean> httpListener1 = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(BaseBean result, int count) {
            String code = result.getCode();
            if (result.isOkCode()) {
                // Logout happens only from the dialog button. Until it is pressed, the screen
                // stays open.
                DialogUtils.getInstance().showAlertDialog(mContext, Constant.getErrorStr(code), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The token is cleared before the alias call, so the app is logged out
                        // locally whatever the alias removal reports.
                        SpUtils.getInstance().putString("token", "");
                        SmurfsApplication.getPushAgent().removeAlias(SpUtils.getInstance().getString("id", ""), "Smurfs", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                // Login opens and this screen finishes in the callback for both
                                // outcomes, so a failed alias removal is only logged.
                                LogUtils.w("boolean:  " + isSuccess + "   message:  " + message);
                                EaseUtils.openActivity(mContext, LoginActivity.class);
                                finish();
                            }
                        });

                    }
                });
            }
            // This toast also appears on success, alongside the dialog.
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callbacks stops the countdown from running after the screen is destroyed.
        // The lines after it restore the button to its initial state.
        handler.removeCallbacks(runnable);
        tvSendCode.setText("获取验证码");
        tvSendCode.setClickable(true);
        tvSendCode.setTextColor(getResources().getColor(R.color.colorPrimary));
        time = 60;
    }
}
