/*
 * Shows the full-screen start page, checks for a connection and then either asks the user to open
 * settings or fades the page in. The end of the fade starts a countdown on the skip button and, if
 * a user name and password are stored, a background login. The flags network, timeover and netFree
 * are shared by these paths. Message 1 on mhandler reads them to open WelcomeActivity,
 * MainActivity or LoginActivity. A successful login saves the returned profile, which lets a
 * returning user reach MainActivity.
 */
package com.norlerix.smurfsengineer.activity.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.MainActivity;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.model.LoginModel;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.NetManager;
import com.norlerix.smurfsengineer.utils.SpUtils;

import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 欢迎界面,开机页面.
 */

public class StartActivity extends BaseActivity {

    /**
     * Set to true once goToMain finds a connection, and set again by a login reply. Case 1 refuses
     * to leave while it is false.
     */
    private boolean network = false;
    /**
     * True only after a login reply with code 900100. Unless this is the first run, it picks
     * MainActivity over LoginActivity.
     */
    private boolean netFree = false;
    /**
     * Set by the end of the countdown or by the skip button, and never reset. It is the other
     * condition that case 1 checks.
     */
    private boolean timeover = false;
    private String token = null;
    private View view;
    private Animation animation;

    private Button mSpJumpBtn;
    private MyTimerTask mTimerTask;
    private NetManager netManager;

    /**
     * Runs 6200 ms with a 1000 ms step. The label shows whole seconds by integer division, so 6200
     * ms left reads 6, 5200 reads 5, and so on down to 1.
     */
    CountDownTimer countDownTimer = new CountDownTimer(6200, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mSpJumpBtn.setText("跳过(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            mSpJumpBtn.setText("跳过(0s)");
            timeover = true;
            mhandler.sendEmptyMessage(1);
        }
    };

    @Override
    protected void initWindow() {
        super.initWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The inflated tree is kept so that goToMain can animate it. The skip button is looked up
        // in the same tree that setContentView installs, so text updates reach the button on
        // screen.
        view = LayoutInflater.from(this).inflate(R.layout.activity_start, null); // 得到加载view
        mSpJumpBtn = (Button) view.findViewById(R.id.sp_jump_btn);
        setContentView(view);

        netManager = new NetManager();
    }

    @Override
    protected void initView() {
        super.initView();

        // Has the same effect as the countdown ending. Case 1 still needs network, so a tap while
        // the no-connection dialog is showing does nothing.
        mSpJumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeover = true;
                mhandler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        token = SpUtils.getInstance().getString("token", null);
        goToMain();

    }


    private void goToMain() {
        // When both checks fail, a dialog is shown and the method returns with network still
        // false, so no path can leave the screen yet.
        if (!netManager.isOpenNetwork(this) && !netManager.isOpenWifi(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("开启网络服务");
            builder.setMessage("网络没有连接，请到设置进行网络设置！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The SDK level is read as a string and parsed. Above 10 the general
                        // settings screen opens, otherwise the wireless settings screen. A failure
                        // to parse the level or to start the screen is only printed.
                        String sdkVersion = android.os.Build.VERSION.SDK;
                        if (Integer.valueOf(sdkVersion) > 10) {
                            startActivity(new Intent(
                                    android.provider.Settings.ACTION_SETTINGS));
                        } else {
                            startActivity(new Intent(
                                    android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                        }
                        dialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Declining the dialog closes the start page without opening anything else.
                    finish();
                }
            });
            builder.show();
            return;
        }


        // From here on, network is already true, so the countdown ending or the skip button alone
        // makes the page leave. Whether the login has answered by then decides netFree.
        network = true;
        // Only the end of this animation starts the countdown and the login, by way of message 4.
        animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // A zero delay still posts the work to the main thread's queue, so inittoMain runs
                // after this animation callback has returned.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        LogUtil.e("----------------------动画结束");
                        mhandler.sendEmptyMessage(4);
                    }
                }, 0);

            }
        });
    }

    private void inittoMain() {
        // The countdown and the login start together, so the login has at most the rest of the
        // countdown to set netFree before the page leaves.
        inittime();
        initFreeLogin();
    }

    /**
     * 免登录
     */
    private void initFreeLogin() {
        // Both values must be stored. Without either, no request is sent, netFree stays false, and
        // a returning user ends up on LoginActivity.
        String loginname = SpUtils.getInstance().getString("loginName", null);
        String password = SpUtils.getInstance().getString("password", null);
        if (loginname != null && password != null) {
            RequestParams entity = getParame(ConstantsAPI.login);
            entity.addBodyParameter("username", loginname);
            entity.addBodyParameter("password", password);
            entity.addBodyParameter("app", 0 + "");
            entity.addBodyParameter("type", 3 + "");
            x.http().post(entity, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.e("-----------------登录结果：" + result);
                    // Gson returns null for an empty body. In that case neither flag changes and
                    // no message is sent.
                    LoginModel model = new Gson().fromJson(result, LoginModel.class);

                    if (model != null) {
                        if ("900100".equals(model.getCode())) {
                            LoginModel.LoginBean loginBean = model.getObj();
                            LogUtils.w(loginBean.toString());
                            LogUtil.e("----------------保存t");
                            // The returned profile overwrites the stored token and user fields.
                            SpUtils.getInstance().putString("token", loginBean.getToken());
                            SpUtils.getInstance().putString("loginName", loginBean.getLoginName());
                            SpUtils.getInstance().putString("name", loginBean.getName());
                            SpUtils.getInstance().putString("pic", loginBean.getPic());
                            SpUtils.getInstance().putString("sex", loginBean.getSex());
                            SpUtils.getInstance().putString("phone", loginBean.getPhone());
                            SpUtils.getInstance().putString("company", loginBean.getCompany());
                            SpUtils.getInstance().putString("address", loginBean.getAddress());
                            netFree = true;
                        }
                        network = true;
                        // Leaves at once only if timeover is already set. Otherwise the countdown
                        // or the skip button leaves later, using netFree as it stands now.
                        mhandler.sendEmptyMessage(1);
                    }
                }

                // A failed request changes no flag, so netFree stays false and the timed exit
                // opens LoginActivity.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    private void inittime() {
        startClock();
    }

    private void startClock() {
        // The skip button is made visible only when the countdown starts.
        mSpJumpBtn.setVisibility(View.VISIBLE);
        countDownTimer.start();
    }

    //	定义处理消息
    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        // The handler is created on the main thread, so both cases run there and may touch views.
        // Case 1 comes from the timer, the skip button and the login reply, and case 4 comes from
        // the end of the animation.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Single exit point shared by the countdown, the skip button and the login
                    // callback; only the first of them that finds both set leaves the screen.
                    if (timeover && network && !isFinishing()) {

                        //取得是不是首次登陆,如果是首次返回yes;如果不是返回no;
                        String first = SpUtils.getInstance().getString("first", "yes");
                        Intent intent = null;
                        // A missing "first" key counts as "yes", so without it WelcomeActivity
                        // opens whatever the login result.
                        if ("yes".equals(first)) {
                            intent = new Intent(StartActivity.this, WelcomeActivity.class);
                        } else {
                            if (netFree) {
                                intent = new Intent(StartActivity.this, MainActivity.class);
                            } else {
                                intent = new Intent(StartActivity.this, LoginActivity.class);
                            }
                        }
                        startActivity(intent);
                        // Finishing removes the start page, so Back from the next screen does not
                        // return to it.
                        StartActivity.this.finish();
                    }
                    break;
                case 4:
                    inittoMain();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // 定义类继承自TimerTask

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // A TimerTask runs on a timer thread, so it only sets the flag and posts message 1
            // rather than touching views.
            timeover = true;
            mhandler.sendEmptyMessage(1);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
