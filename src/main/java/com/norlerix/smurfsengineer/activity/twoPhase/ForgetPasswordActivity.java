/*
 * Resets a forgotten password in two steps against the server. First the phone number is checked
 * and an SMS code is requested with type "3", and a successful reply starts a 60-second countdown
 * that locks the code button. Submit then checks the phone, code, password and confirmation in
 * that order and posts them together, again with type "3"; a success reply closes the screen.
 * Replies are JSON whose "code" string picks the toast, and network errors store their message in
 * the static promptStr.
 */
package com.norlerix.smurfsengineer.activity.twoPhase;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.utils.CheckedIsPhoneNumUtil;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.StringUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//忘记密码
public class ForgetPasswordActivity extends BaseActivity {

    /**
     * Countdown for the SMS button; it stays null until a code request succeeds and is set back to
     * null in onDestroy.
     */
    private TimeCount time;
    @BindView(R.id.et_forget_phoneNumber)
    EditText phoneNumber;
    @BindView(R.id.get_smscode)
    TextView getSmscode;
    @BindView(R.id.et_smscode)
    EditText smsCode;
    @BindView(R.id.et_psw)
    EditText password;
    @BindView(R.id.et_ag_psw)
    EditText aginPsw;
    /**
     * Holds the message of the last network error from either request, and is shared by all
     * instances because it is static.
     */
    public static String promptStr=null;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView() {
        super.initView();
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("忘记密码");
    }

    @OnClick({R.id.iv_back,R.id.get_smscode, R.id.tv_forget_submit})
    public void onViewClicked(View view) {
        // Three views share this handler: back closes the screen, the code button validates the
        // phone before requesting, and submit runs its own full validation.
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.get_smscode:
                // The empty check runs before the format check. The text is trimmed, as submit does.
                if (StringUtils.isEmpty(String.valueOf(phoneNumber.getText()).trim()) || !CheckedIsPhoneNumUtil.checkphone(String.valueOf(phoneNumber.getText()).trim())) {
                    ToastUtlis.show(mContext,"您的手机号输入有误");
                } else {
                    System.out.println("点击了获取验证码按钮");
                    getSmsCode();
                }

                break;
            case R.id.tv_forget_submit:
                System.out.println("点击了提交按钮");
                submit();
                break;
        }
    }


    //获取验证码
    public void getSmsCode() {
        RequestParams requestParams = getParame(ConstantsAPI.getSMSCode);
        // The phone goes out trimmed, exactly as it passed the check above.
        requestParams.addBodyParameter("phone",String.valueOf(phoneNumber.getText()).trim());
        // The reset request in submit sends the same type "3".
        requestParams.addBodyParameter("type","3");
        x.http().post(requestParams, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A reply that isn't valid JSON or lacks "code" throws JSONException, which is
                    // only printed, so there is no toast and no countdown.
                    JSONObject sms_json = new JSONObject(result);
                    String code = sms_json.getString("code");
                    LogUtils.i(code);
                    // An empty code falls through silently. Only "900600" starts the countdown,
                    // and "900611" is the only failure with its own message; "900601" and any
                    // other code share the generic one.
                    if (!StringUtils.isEmpty(code)) {
                        if (code.equals("900600")) {
                            ToastUtlis.show(mContext,"获取验证码成功");
                            //修改按钮状态
                            time = new TimeCount(60000, 1000);
                            time.start();
                        } else if (code.equals("900601")) {
                            ToastUtlis.show(mContext,"获取验证码失败");
                        } else if (code.equals("900611")) {
                            ToastUtlis.show(mContext,"当前手机号在系统中不存在");
                        } else {
                            ToastUtlis.show(mContext,"获取验证码失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures record the message and tell the user. No countdown starts.
                promptStr = ex.getMessage();
                ToastUtlis.show(mContext,"获取验证码失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //提交
    public void submit() {
        // All four inputs are trimmed first, so " abc " and "abc" count as the same password, and
        // a code typed with surrounding spaces still has length 6.
        final String psw=password.getText().toString().trim();
        final String aginPassword=aginPsw.getText().toString().trim();
        final String phone=phoneNumber.getText().toString().trim();
        final String sms=smsCode.getText().toString().trim();
        // The checks stop at the first failure and show one toast, and nothing is sent until every
        // check passes.
        if (StringUtils.isEmpty(phone)||!CheckedIsPhoneNumUtil.checkphone(phone)) {
            ToastUtlis.show(mContext,"您的手机号输入有误");
        } else {
            // The code must be exactly six characters after trimming, so "12345" or "1234567" is
            // rejected here before any request.
            if (StringUtils.isEmpty(sms)||sms.length()!=6) {
                ToastUtlis.show(mContext,"您的验证码有误");
            } else {
                if (StringUtils.isEmpty(psw)) {
                    ToastUtlis.show(mContext,"密码不能为空");
                }else {
                    if (StringUtils.isEmpty(aginPassword)) {
                        ToastUtlis.show(mContext,"确认密码不能为空");
                    } else {
                        // Plain equals after trimming, so case counts: "Abc" and "abc" are
                        // rejected as different.
                        if(!psw.equals(aginPassword)){
                            ToastUtlis.show(mContext,"两次输入的密码不一致");
                        }else {
                            //重置密码
                            RequestParams params = new RequestParams(ConstantsAPI.resetPwdByPhone);
                            params.addBodyParameter("phone",phone);
                            params.addBodyParameter("pwd",psw);
                            params.addBodyParameter("code",sms);
                            params.addBodyParameter("type","3");
                            x.http().post(params, new CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        String code=object.getString("code");
                                        if(!StringUtils.isEmpty(code)){
                                            // Only "900610" closes the screen. "900612" and
                                            // "900613" get their own messages, and any other
                                            // non-empty code gets the generic failure.
                                            if (code.equals("900610")) {//修改密码成功
                                                ToastUtlis.show(mContext,"密码修改成功");
                                                finish();
                                            }else if (code.equals("900612")) {//手机号码重复
                                                ToastUtlis.show(mContext,"系统中存在多个相同手机号，请联系管理员处理");
                                            }else if (code.equals("900613")) {//短信验证码错误
                                                ToastUtlis.show(mContext,"短信验证码错误");
                                            } else {
                                                ToastUtlis.show(mContext,"密码修改失败");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A malformed reply is only printed, so the user sees no
                                        // toast and stays on the filled form.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    // The form keeps its contents, so the user can submit again.
                                    promptStr = ex.getMessage();
                                    ToastUtlis.show(mContext,"密码修改失败");
                                }

                                @Override
                                public void onCancelled(CancelledException cex) {
                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Drives the code button's text, colour and clickability from the countdown. Because it
     * touches getSmscode on every tick, the timer has to be cancelled before the views go away.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getSmscode.setText("获取验证码");
            getSmscode.setTextColor(Color.parseColor("#4768f3"));
            // Restores the button so that a new code can be requested.
            getSmscode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getSmscode.setTextSize(14);
            // Shows whole seconds left, rounded down, so 45300 ms shows "45秒后重新发送".
            getSmscode.setText(millisUntilFinished / 1000 + "秒后重新发送");
            getSmscode.setTextColor(Color.parseColor("#999999"));
            getSmscode.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls on a destroyed screen. time is still
        // null here if no code was ever sent.
        if(time!=null){
            time.cancel();
            time=null;
        }

    }

}
