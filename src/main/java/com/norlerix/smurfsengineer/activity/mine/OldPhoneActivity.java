/*
 * Lets the user confirm the current phone number before changing it. The number arrives prefilled
 * from the "arg" extra. "Send code" requests an SMS code and starts a one-second countdown on the
 * same button, and "next" sends the number and code for validation. The countdown state (time,
 * handler, runnable) is shared by the send click, the runnable itself and onDestroy. An accepted
 * validation opens NewPhoneActivity and closes this screen.
 */
package com.norlerix.smurfsengineer.activity.mine;

import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.base.BaseBean;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import org.xutils.http.RequestParams;

/**
 * 填写原来的手机号码
 */
public class OldPhoneActivity extends BaseActivity {


    @BindView(R.id.et_phoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.et_code_phone)
    EditText etCodePhone;
    @BindView(R.id.tv_next)
    TextView tvNext;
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
    @BindView(R.id.iv_title_1)
    ImageView ivTitle1;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;


    /**
     * Seconds left in the resend countdown; runnable decrements it before showing it and puts it
     * back to 60 when it reaches zero.
     */
    int time = 60;


    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_old_phone;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("原手机号");


        String arg = getIntent().getStringExtra("arg");
        etPhoneNumber.setText(arg);
    }

    @OnClick(R.id.iv_back)
    public void onIvBackClicked() {
        finish();
    }


    @OnClick(R.id.tv_send_code)
    public void onTvSendCodeClicked() {
        String phoneNumber = EaseUtils.getViewValue(etPhoneNumber);
        if (EaseUtils.isString(mContext, phoneNumber, "请填写手机号")) {
            // Only a number of exactly 11 characters passes; anything else shows a toast and
            // neither starts the countdown nor sends a request.
            if (phoneNumber.length() != 11) {
                ToastUtlis.show(mContext, "您输入的手机号不合法");
            } else {
                //开始读秒
                tvSendCode.setClickable(false);
                // The first tick runs at once, so the button shows 59 seconds straight away; the
                // countdown runs whether or not the code request later succeeds.
                handler.post(runnable);
                sendCode(phoneNumber);

            }
        }

    }

    private void sendCode(String phoneNumber) {
        RequestParams entity = getParame(ConstantsAPI.changeLonginNameSMSCode);
        entity.addBodyParameter("phone", phoneNumber);
        // The number is posted to the changeLonginNameSMSCode endpoint, and the answer goes to
        // httpListener.
        addRequest(entity, httpListener, BaseBean.class, true);
    }

    HttpListener<BaseBean> httpListener = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(BaseBean result, int count) {
            String code = result.getCode();
            if (result.isOkCode()) {

            }
            // Every response shows the message Constant.getErrorStr maps from its code, success
            // included; nothing else on the screen changes.
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
        }
    };


    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {
            // Trace from 60: ticks at 0 s, 1 s and onward show 59 down to 1. The tick at 59 s
            // reaches 0, restores the label, colour and clickability, and posts nothing further.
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks keeps the runnable from running after the activity is gone; the
        // remaining lines restore the initial countdown state.
        handler.removeCallbacks(runnable);
        tvSendCode.setText("获取验证码");
        tvSendCode.setClickable(true);
        tvSendCode.setTextColor(getResources().getColor(R.color.colorPrimary));
        time = 60;
    }

    @OnClick(R.id.tv_next)
    public void onTvNextClicked() {
        next();
    }

    private void next() {
        String phoneNumber = EaseUtils.getViewValue(etPhoneNumber);
        String codePhone = EaseUtils.getViewValue(etCodePhone);

        // Both fields must pass EaseUtils.isString and the number must have 11 characters before
        // validateOldPhoneCode is called with phone and code.
        if (EaseUtils.isString(mContext, phoneNumber, "请填写手机号")) {
            if (EaseUtils.isString(mContext, codePhone, "请填写验证码")) {
                if (phoneNumber.length() != 11) {
                    ToastUtlis.show(mContext, "您输入的手机号不合法");
                } else {
                    RequestParams parame = getParame(ConstantsAPI.validateOldPhoneCode);
                    parame.addBodyParameter("phone", phoneNumber);
                    parame.addBodyParameter("code", codePhone);
                    addRequest(parame, httpListener1, BaseBean.class, true);
                }

            }
        }
    }

    HttpListener<BaseBean> httpListener1 = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(BaseBean result, int count) {
            String code = result.getCode();
            // Only an accepted code moves on to NewPhoneActivity and closes this screen; the toast
            // below is shown in both cases.
            if (result.isOkCode()) {
                EaseUtils.openActivity(mContext, NewPhoneActivity.class);
                finish();
            }
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
        }
    };
}
