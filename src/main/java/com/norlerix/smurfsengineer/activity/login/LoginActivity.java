/*
 * Login screen with two modes, account plus password or phone plus SMS code, kept in loginType and
 * read by doLogin. On start it restores the last typed login name and requests a top banner and a
 * bottom advertising image. Until "agreement" is stored as "yes" it shows an agreement dialog.
 * Both login modes report to httpListener, which on code "900100" saves the profile and token in
 * SpUtils and binds a push alias before opening MainActivity. The SMS button drives a countdown
 * shared by runnable, handler and time, which httpListenercode and onDestroy reset.
 */
package com.norlerix.smurfsengineer.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.SmurfsApplication;
import com.norlerix.smurfsengineer.WebViewActivity;
import com.norlerix.smurfsengineer.activity.MainActivity;
import com.norlerix.smurfsengineer.activity.twoPhase.ForgetPasswordActivity;
import com.norlerix.smurfsengineer.activity.twoPhase.ProtocolActivity;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.base.BaseBean;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BannerBean;
import com.norlerix.smurfsengineer.model.LoginModel;
import com.norlerix.smurfsengineer.model.SecurityCodeModel;
import com.norlerix.smurfsengineer.utils.AppManager;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.SPUtil;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.dialog.AgreementDialog;
import com.norlerix.smurfsengineer.view.dialog.StaticDialog;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.login_username)
    EditText loginUsername;
    @BindView(R.id.login_password)
    EditText loginPassword;
    @BindView(R.id.rl_guanggao)
    ImageView rl_guanggao;
    @BindView(R.id.tv_login_type)
    TextView tv_login_type;
    @BindView(R.id.ll_login_type_pwd)
    LinearLayout ll_login_type_pwd;
    @BindView(R.id.ll_login_type_security)
    LinearLayout ll_login_type_security;
    @BindView(R.id.forget)
    TextView forget;
    @BindView(R.id.bt_get_security_code)
    Button bt_get_security_code;
    @BindView(R.id.et_login_security_code)
    EditText et_login_security_code;
    @BindView(R.id.login_username_security)
    EditText login_username_security;
    /**
     * True while the password is shown in plain text; the login_show_pwd click flips it together
     * with the input type.
     */
    private boolean pwdopen = false;

    private BannerBean.BannerModel bannerModel;
    /**
     * Replaced by the server's list in httpListenerBanner; the banner click listener indexes this
     * same list by page position.
     */
    private List<BannerBean.BannerModel.TopEntity> topEntitylist = new ArrayList<BannerBean.BannerModel.TopEntity>();
    private AgreementDialog promptDialog;

    /**
     * Only LOGIN_TYPE_PWD and LOGIN_TYPE_SECURITY_CODE are assigned here. changeLoginType and
     * doLogin do nothing for any other value.
     */
    private int loginType;//1 账号密码，2 短信验证码

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_login;
    }

    private int LOGIN_TYPE_PWD = 1;
    private int LOGIN_TYPE_SECURITY_CODE = 2;

    @Override
    protected void initView() {
        super.initView();
        AppManager.getAppManager().finishNoLastActivity();


        // Reads the "loginname" key that both login methods write before sending, so a name typed
        // in a failed attempt still comes back. Only the password-mode field is filled.
        String loginname = SpUtils.getInstance().getString("loginname", "");
        loginUsername.setText(loginname);
        loginType = LOGIN_TYPE_PWD;
        initBannerTop();
        initBannerBottom();
        //隐私协议
        SPUtil.getInstance();
        String agreement = SPUtil.getData("agreement");
        // A missing value or anything other than "yes" shows the dialog. Only the default_sure
        // button writes "yes". Cancelling closes this activity, so the login form is not reachable
        // without agreeing.
        if (agreement == null || !agreement.equals("yes")) {
            promptDialog = new AgreementDialog(LoginActivity.this, R.style.MyDialogStyle, new AgreementDialog.DialogListener() {
                @Override
                public void onclick(View view) {
                    switch (view.getId()) {
                        // The protocol page opens on top while the dialog stays up, so the user
                        // returns to the same choice.
                        case R.id.tv_xieyi:
                            // 用户协议
                            gotoProtocol("6");
                            break;
                        case R.id.tv_yinsi:
                            // 隐私政策
                            gotoProtocol("8");
                            break;
                        case R.id.default_cannel:
                            promptDialog.dismiss();
                            finish();
                            break;
                        case R.id.default_sure:
                            ToastUtlis.show(LoginActivity.this, "已同意用户协议和隐私政策");
                            SPUtil.getInstance();
                            SPUtil.putData("agreement", "yes");
                            promptDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
            StaticDialog sd = new StaticDialog();
            sd.init_dialog(promptDialog);

        }
    }

    /**
     * 打开指定类型的协议页面
     */
    private void gotoProtocol(String type) {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, ProtocolActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);

    }

    /**
     * Handles the top banner answer and builds pages only when isSuccess is true, the code is
     * "900000" and the top list is non-empty. Otherwise the banner stays as it was.
     */
    HttpListener<BannerBean> httpListenerBanner = new HttpListener<BannerBean>() {
        @Override
        public void onSucceed(BannerBean result, int i) {
            String code = result.getCode();
            if (result.isSuccess() && "900000".equals(code)) {
                bannerModel = result.getObj();
                topEntitylist = bannerModel.getTop();
                if (topEntitylist.size() > 0) {
                    //设置每个图片的加载方式，设置页标显示位置
                    banner.setPages(new CBViewHolderCreator<Holder<BannerBean.BannerModel.TopEntity>>() {
                        @Override
                        public Holder<BannerBean.BannerModel.TopEntity> createHolder() {
                            return new ImageHolder();
                        }
                    }, topEntitylist)
                            .setPageIndicator(new int[]{R.mipmap.ic_dot_normal, R.mipmap.ic_dot_pressed})
                            .setPageIndicatorAlign(com.bigkoo.convenientbanner.ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

                    // The isTurning check keeps a repeated answer from restarting the auto scroll.
                    // Pages switch every 4000 ms.
                    if (!banner.isTurning()) {//开始自动切换
                        banner.startTurning(4000);
                    }

                    banner.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // position is a page index into topEntitylist, the same list handed to
                            // setPages above.
                            String url = topEntitylist.get(position).getUrl();
                            startWeb(url, "详情");

                        }
                    });
                }
            }

        }

    };

    /**
     * Handles the bottom ad answer under the same success check. The image skips the memory cache
     * but uses the disk cache, and the fallback and error drawable appear when the URL is null or
     * loading fails. Clicking opens the url of that same answer.
     */
    HttpListener<BannerBean> httpListenerBanner2 = new HttpListener<BannerBean>() {
        @Override
        public void onSucceed(BannerBean result, int i) {
            String code = result.getCode();
            if (result.isSuccess() && "900000".equals(code)) {
                final BannerBean.BannerModel bean = result.getObj();
                    //加载广告图
                    Glide.with(SmurfsApplication.getInstance())
                            .load(bean.getFaceImage())
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .fallback(R.drawable.weibosdk_empty_failed)
                            .error(R.drawable.weibosdk_empty_failed)
                            .into(rl_guanggao);

                    rl_guanggao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = bean.getUrl();
                            startWeb(url, "详情");
                        }
                    });

            }

        }

    };

    /**
     * Both banner requests post client "2" to the same endpoint. Only the banner value, "1" here
     * and "2" below, and the listener that receives the answer differ.
     */
    private void initBannerTop() {
        RequestParams parame = getParame(ConstantsAPI.banner);
        parame.addBodyParameter("client", "2");
        parame.addBodyParameter("banner", "1");
        addRequest(parame, httpListenerBanner, BannerBean.class, false);
    }

    private void initBannerBottom() {
        RequestParams parame = getParame(ConstantsAPI.banner);
        parame.addBodyParameter("client", "2");
        parame.addBodyParameter("banner", "2");
        addRequest(parame, httpListenerBanner2, BannerBean.class, false);
    }

    /**
     * Each holder creates one ImageView in createView and keeps it in iv. UpdateUI loads into that
     * view, so it relies on createView having run first for the same holder.
     */
    public class ImageHolder implements Holder<BannerBean.BannerModel.TopEntity> {
        private ImageView iv;

        @Override
        public View createView(Context context) {
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return iv;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerBean.BannerModel.TopEntity data) {
            Glide.with(SmurfsApplication.getInstance())
                    .load(data.getFaceImage())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .fallback(R.drawable.weibosdk_empty_failed)
                    .error(R.drawable.weibosdk_empty_failed)
                    .into(iv);
        }
    }

    /**
     * 跳转到详情界面
     */
    public void startWeb(String url, String title) {
        Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL_KEY, url);
        intent.putExtra(WebViewActivity.TITLE, title);
        startActivity(intent);
    }

    /**
     * Routes the login answer by code: "900100" logs in, "900107" shows the review remark,
     * "900108" says review is pending, and any other code shows the mapped error text. A null
     * model is ignored.
     */
    HttpListener<LoginModel> httpListener = new HttpListener<LoginModel>() {
        @Override
        public void onSucceed(LoginModel model, int i) {
            if (model != null) {
                LogUtil.e("----------------登录返回：" + model.getCode());
                if ("900100".equals(model.getCode())) {
                    LoginModel.LoginBean loginBean = model.getObj();
                    SpUtils.getInstance().putString("id", loginBean.getId());
                    LogUtil.e("----------------保存t");
                    SpUtils.getInstance().putString("token", loginBean.getToken());
                    SpUtils.getInstance().putString("loginName", loginBean.getLoginName());
                    // The password field is read when the answer arrives, not when the request was
                    // sent, and its MD5 is stored the same way doLoginByPwd hashes it for the
                    // request.
                    String passwords = loginPassword.getText().toString().trim();
                    //MD5加密密码
                    final String enPassword = MD5.md5(passwords);
                    SpUtils.getInstance().putString("password", enPassword);
                    SpUtils.getInstance().putString("name", loginBean.getName());
                    SpUtils.getInstance().putString("pic", loginBean.getPic());
                    SpUtils.getInstance().putString("sex", loginBean.getSex());
                    SpUtils.getInstance().putString("phone", loginBean.getPhone());
                    SpUtils.getInstance().putString("company", loginBean.getCompany());
                    SpUtils.getInstance().putString("address", loginBean.getAddress());
                    // 推送绑定别名
                    try {
                        // MainActivity opens only inside this callback when alias binding
                        // succeeds. On failure or an exception only a toast appears and the screen
                        // stays, although the profile above is already saved.
                        SmurfsApplication.getPushAgent().addExclusiveAlias(loginBean.getId(), "Smurfs", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                LogUtils.w("isSuccess" + isSuccess + "message" + message);
                                if (isSuccess) {
                                    EaseUtils.openActivity(mContext, MainActivity.class);
                                    finish();
                                } else {
                                    ToastUtlis.show(SmurfsApplication.getInstance(),"登录失败!");
                                }
                            }
                        });

                    } catch (Exception e) {
                        ToastUtlis.show(SmurfsApplication.getInstance(),"登录失败!");
                    }
                } else if ("900107".equals(model.getCode())) {//审核未通过
                    LoginModel.LoginBean loginBean = model.getObj();
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("帐号审核失败:\n"+loginBean.getStatusRemark());
                    // A null listener just dismisses the dialog. Because it cannot be cancelled,
                    // the user must tap the button.
                    builder.setPositiveButton("确定", null);
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else if ("900108".equals(model.getCode())) {//审核中
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("帐号审核中...");
                    builder.setPositiveButton("确定", null);
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else {
                    ToastUtlis.show(mContext, Constant.getErrorStr(model.getCode()));
                }
            }
        }
    };

    /**
     * One handler for every clickable view on the form, dispatched by view id. The ids in the
     * annotation must match the cases below.
     */
    @OnClick({R.id.login_clear, R.id.login_show_pwd, R.id.login_submit, R.id.login_register, R.id.tv_login_type, R.id.forget, R.id.bt_get_security_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_clear:
                loginUsername.setText("");

                break;
            case R.id.login_show_pwd:
                String password = loginPassword.getText().toString().trim();
                if (pwdopen) {
                    // Changing the input type moves the cursor, so setSelection puts it back at
                    // the length of the trimmed text.
                    loginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    loginPassword.setSelection(password.length());
                    pwdopen = false;
                } else {
                    loginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    loginPassword.setSelection(password.length());
                    pwdopen = true;
                }
                break;
            case R.id.bt_get_security_code:
                getSecurytyCode();
                break;
            case R.id.tv_login_type:
                changeLoginType();
                break;
            case R.id.forget:
                EaseUtils.openActivity(mContext, ForgetPasswordActivity.class);
                break;
            case R.id.login_submit:
                doLogin();
                break;
            case R.id.login_register:
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Does nothing unless EaseUtils.isString accepts the phone; the prompt text is passed as its
     * third argument. The button is disabled and the countdown starts before the request is sent,
     * so a second tap cannot send a duplicate. The answer goes to httpListenercode.
     */
    private void getSecurytyCode() {
        String phone = login_username_security.getText().toString().trim();
        if (EaseUtils.isString(mContext, phone, "请填手机号码")) {
            bt_get_security_code.setClickable(false);
            runnable.run();//刷新ui，让按钮变灰色，并且开始倒计时
            RequestParams entity = getParame(ConstantsAPI.getLoginSecurityCode);
            entity.addBodyParameter("phone", phone);
            addRequest(entity, httpListenercode, BaseBean.class, true);
        }
    }

    /**
     * Switches between the two forms and swaps the switch link's label and alignment. The
     * forgot-password link is hidden in SMS mode because no password is used there.
     */
    private void changeLoginType() {
        if (loginType == LOGIN_TYPE_PWD) {
            loginType = LOGIN_TYPE_SECURITY_CODE;
            tv_login_type.setText("账号密码登录");
            ll_login_type_security.setVisibility(View.VISIBLE);
            ll_login_type_pwd.setVisibility(View.GONE);
            forget.setVisibility(View.GONE);
            tv_login_type.setGravity(Gravity.RIGHT);
        } else if (loginType == LOGIN_TYPE_SECURITY_CODE) {
            loginType = LOGIN_TYPE_PWD;
            tv_login_type.setText("手机号快捷登录");
            ll_login_type_security.setVisibility(View.GONE);
            ll_login_type_pwd.setVisibility(View.VISIBLE);
            forget.setVisibility(View.VISIBLE);
            tv_login_type.setGravity(Gravity.LEFT);
        }
    }

    /**
     * Picks the login request that matches the form currently shown.
     */
    private void doLogin() {

        if (loginType == LOGIN_TYPE_PWD) {
            doLoginByPwd();
        } else if (loginType == LOGIN_TYPE_SECURITY_CODE) {
            doLoginBySecurityCode();
        }
    }

    private void doLoginByPwd() {
        String name = loginUsername.getText().toString().trim();
        String passwords = loginPassword.getText().toString().trim();
        // The name is saved before the request, so it is restored on the next start whatever the
        // answer.
        SpUtils.getInstance().putString("loginname", name);

        RequestParams entity = getParame(ConstantsAPI.login);
        entity.addBodyParameter("username", name);
        entity.addBodyParameter("app", "0");
        entity.addBodyParameter("type", "3");

        // The server receives the MD5 hash of the trimmed password, never the typed text.
        entity.addBodyParameter("password", MD5.md5(passwords));
        addRequest(entity, httpListener, LoginModel.class, true);
    }

    /**
     * Same flow as the password login, but sent to the loginNew endpoint with the SMS code in
     * "code". The answer is handled by the same httpListener.
     */
    private void doLoginBySecurityCode() {
        String name = login_username_security.getText().toString().trim();
        String securityCode = et_login_security_code.getText().toString().trim();
        SpUtils.getInstance().putString("loginname", name);

        RequestParams entity = getParame(ConstantsAPI.loginNew);
        entity.addBodyParameter("username", name);
        entity.addBodyParameter("app", "0");
        entity.addBodyParameter("type", "3");

        entity.addBodyParameter("code", securityCode);

        addRequest(entity, httpListener, LoginModel.class, true);
    }

    //发送验证码
    HttpListener<BaseBean> httpListenercode = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(BaseBean result, int i) {
            String code = result.getCode();
            if (!result.isOkCode()) {
                // a refused request ends the countdown and enables the button again
                handler.removeCallbacks(runnable);
                // Setting time to 0 makes the run below decrement it to -1 and take the reset
                // branch, which restores the button and sets time back to 60.
                time = 0;
                runnable.run();
            }
            ToastUtlis.show(mContext, ConstantsAPI.getErrorStr(code));
            LogUtil.e("-----------------获取验证码成功");
        }

    };

    /**
     * Seconds left before another code may be requested, shared by runnable, httpListenercode and
     * onDestroy. Every reset writes 60.
     */
    int time = 60;
    Handler handler = new Handler();
    /**
     * Each run decrements time first. Above zero it shows the remaining seconds and posts itself
     * again after 1000 ms. Otherwise it re-enables the button. Starting from 60 the first run
     * shows "59秒后重试", and the run at time 1 reaches 0 and resets, so 59 seconds are counted down.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time <= 0) {
                handler.removeCallbacks(runnable);
                bt_get_security_code.setText("获取验证码");
                bt_get_security_code.setClickable(true);
                bt_get_security_code.setTextColor(getResources().getColor(R.color.colorPrimary));
                time = 60;
            } else {
                bt_get_security_code.setText(time + "秒后重试");
                handler.postDelayed(runnable, 1000);
                bt_get_security_code.setTextColor(getResources().getColor(R.color.colorText));
            }
        }
    };

    /**
     * Re-enables the code button on any answer. A toast appears only for codes other than
     * "900100", "900107" and "900108".
     */
    HttpListener<SecurityCodeModel> httpListenerSecurityCode = new HttpListener<SecurityCodeModel>() {
        @Override
        public void onSucceed(SecurityCodeModel model, int i) {
            bt_get_security_code.setClickable(true);
            if (model != null) {
                if ("900100".equals(model.getCode())) {
                } else if ("900107".equals(model.getCode())) {//审核未通过

                } else if ("900108".equals(model.getCode())) {//审核中

                } else {
                    ToastUtlis.show(mContext, Constant.getErrorStr(model.getCode()));
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the posted runnable stops countdown callbacks from touching the button after
        // the activity is destroyed. The lines below leave the button and time in their initial
        // state.
        handler.removeCallbacks(runnable);
        bt_get_security_code.setText("获取验证码");
        bt_get_security_code.setClickable(true);
        bt_get_security_code.setTextColor(getResources().getColor(R.color.colorPrimary));
        time = 60;
    }
}
