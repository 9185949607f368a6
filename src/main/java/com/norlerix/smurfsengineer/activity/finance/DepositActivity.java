/*
 * Pays a fixed deposit of 99 through WeChat or Alipay. Row taps set pay (1 WeChat, 2 Alipay, 0
 * bank card) and mark one icon; submit dispatches on pay. For bank card it only shows a toast. For
 * WeChat it requests an order whose fields go to the WeChat SDK. For Alipay it requests an order
 * string, runs PayTask on a background thread and posts the result to mHandler. mHandler turns
 * that result into message 5 (open FinishActivity and clear "yajin") or message 8 (failure toast).
 */
package com.norlerix.smurfsengineer.activity.finance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.norlerix.smurfsengineer.Alipay.FinishActivity;
import com.norlerix.smurfsengineer.Alipay.PayResult;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.PayOrderInfoBean;
import com.norlerix.smurfsengineer.model.StringBean;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 缴纳保证金
 */
public class DepositActivity extends BaseActivity {

    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.ll_weixin)
    LinearLayout llWeixin;
    @BindView(R.id.iv_zhifubao)
    ImageView ivZhifubao;
    @BindView(R.id.ll_zhifubao)
    LinearLayout llZhifubao;
    @BindView(R.id.iv_yinhang)
    ImageView ivYinhang;
    @BindView(R.id.ll_yinhangka)
    LinearLayout llYinhangka;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Defaults to 1, so submit requests a WeChat order unless another row was tapped.
     */
    int pay = 1;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Created and registered in initView. OpenWeixin uses it, so it must exist before any submit.
     */
    private IWXAPI api;
    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void initView() {
        super.initView();
        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @OnClick(R.id.iv_back)
    public void onIvBackClicked() {
        finish();
    }

    @OnClick(R.id.ll_weixin)
    public void onLlWeixinClicked() {
        rest();
        ivWeixin.setImageResource(R.drawable.xuanze_s);
        pay = 1;
    }

    @OnClick(R.id.ll_zhifubao)
    public void onLlZhifubaoClicked() {
        rest();
        ivZhifubao.setImageResource(R.drawable.xuanze_s);
        pay = 2;
    }

    @OnClick(R.id.ll_yinhangka)
    public void onLlYinhangkaClicked() {
        rest();
        ivYinhang.setImageResource(R.drawable.xuanze_s);
        pay = 0;
    }

    /**
     * Only resets the three icons to unselected. This screen has no per-method panels to hide.
     */
    public void rest() {
        ivWeixin.setImageResource(R.drawable.xuanze_n);
        ivZhifubao.setImageResource(R.drawable.xuanze_n);
        ivYinhang.setImageResource(R.drawable.xuanze_n);
    }

    @OnClick(R.id.tv_submit)
    public void onTvSubmitClicked() {
        switch (pay) {
            case 0:
                ToastUtlis.show(mContext,"银行卡支付开发中..");
                break;
            case 1:
                getWeixinPayorder();
                break;
            case 2:
                getAliPayorder();
                break;
        }
    }

    /***
     * 获取微信支付订单
     */
    private void getWeixinPayorder() {
        RequestParams parame = getParame(ConstantsAPI.toApplyForPayDeposit);
        // The amount is fixed at "99", as in getAliPayorder. The user has no way to change it.
        parame.addBodyParameter("money", "99");
        parame.addBodyParameter("type", "1");
        addRequest(parame, httpListener1, PayOrderInfoBean.class, true);
    }

    HttpListener<PayOrderInfoBean> httpListener1 = new HttpListener<PayOrderInfoBean>() {
        @Override
        public void onSucceed(PayOrderInfoBean result, int count) {
            String code = result.getCode();
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
            // The mapped message is shown before the success check, so it appears on both
            // outcomes.
            if (result.isSuccess()) {
                PayOrderInfoBean.PayOrderInfoModel model = result.getObj();
                OpenWeixin(model);
            }
        }
    };

    private void OpenWeixin(PayOrderInfoBean.PayOrderInfoModel model) {
        PayReq request = null;
        // When WeChat is not installed, no request is built and the screen stays open.
        if (api.isWXAppInstalled()) {
            request = new PayReq();
            request.appId = model.getAppid();
            request.partnerId = model.getPartnerid();
            request.prepayId = model.getPrepayid();
            request.nonceStr = model.getNoncestr();
            request.timeStamp = model.getTimestamp();
            request.packageValue = model.getPackage();
            request.sign = model.getSign();
            request.extData = "app data";
            api.sendReq(request);
            Toast.makeText(mContext, "正常调起支付", Toast.LENGTH_SHORT).show();
            // The activity closes right after handing the request to WeChat, so this screen never
            // sees the payment result.
            finish();
        } else {
            ToastUtlis.show(mContext, "请安装微信客户端");
        }
    }

    /***
     * 支付宝支付接口
     */
    private void getAliPayorder() {
        RequestParams parame = getParame(ConstantsAPI.toApplyForPayDeposit);
        parame.addBodyParameter("money", "99");
        parame.addBodyParameter("type", "2");
        addRequest(parame, httpListener2, StringBean.class, true);
    }

    HttpListener<StringBean> httpListener2 = new HttpListener<StringBean>() {
        @Override
        public void onSucceed(StringBean result, int count) {
            String code = result.getCode();
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
            String obj = result.getObj();
            if (result.isSuccess()) {
                OpenAliPay(obj);
            }
        }
    };

    /**
     * Message code for the Alipay result. It must differ from 5 and 8, which handleMessage uses
     * for its own follow-up messages.
     */
    private static final int SDK_PAY_FLAG = 4;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than "9000", including a cancelled payment, ends in message
                    // 8. The handler re-posts to itself rather than acting inline.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        mHandler.sendEmptyMessage(5);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        mHandler.sendEmptyMessage(8);
                    }
                    break;
                // On success, the handler opens FinishActivity with the hint and source extras,
                // stores false under "yajin", then closes this screen.
                case 5:
                    Intent intent_finish = new Intent(mContext, FinishActivity.class);
                    intent_finish.putExtra("hintStr", "支付完成");
                    intent_finish.putExtra("from", "pay");
                    startActivity(intent_finish);
                    SpUtils.getInstance().putBoolean("yajin",false);
                    finish();
                    break;
                case 8:
                    ToastUtlis.show(mContext, "支付失败");
                    break;
            }
        }
    };

    /***
     * 启动支付宝的方法
     */
    private void OpenAliPay(final String info) {

        // payV2 blocks until the Alipay flow returns, so it runs on a new Thread. Its result map
        // travels back to mHandler as msg.obj under SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                Map<String, String> result = alipay.payV2(info, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
