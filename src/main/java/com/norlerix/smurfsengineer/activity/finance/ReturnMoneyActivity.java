/*
 * Lets the user ask for the deposit back. Tapping a row sets pay (1 WeChat, 2 Alipay, 0 bank card)
 * and shows that method's input panel after rest() hides the others. submit() checks the chosen
 * method's fields and posts one toApplyForReDeposit request with a fixed amount. It has no amount
 * field and no balance check. httpListener closes the screen on an OK code and always shows the
 * mapped message.
 */
package com.norlerix.smurfsengineer.activity.finance;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/***
 * 退款申请Activity
 */
public class ReturnMoneyActivity extends BaseActivity {

    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.ll_weixin_sel)
    LinearLayout llWeixinSel;
    @BindView(R.id.iv_zhifubao)
    ImageView ivZhifubao;
    @BindView(R.id.ll_zhifubao_sel)
    LinearLayout llZhifubaoSel;
    @BindView(R.id.iv_yinhang)
    ImageView ivYinhang;
    @BindView(R.id.ll_yinhang_sel)
    LinearLayout llYinhangSel;

    @BindView(R.id.ll_weixin)
    LinearLayout llWeixin;
    @BindView(R.id.et_weixin)
    EditText etWeixin;
    @BindView(R.id.ll_zhifubao)
    LinearLayout llZhifubao;
    @BindView(R.id.et_zhifubao)
    EditText etZhifubao;
    @BindView(R.id.ll_yinhang)
    LinearLayout llYinhang;
    @BindView(R.id.et_cade)
    EditText etCade;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_bank)
    EditText etBank;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Defaults to 1, so submit() checks and sends the WeChat account unless another row was
     * tapped.
     */
    int pay = 1;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_return_money;
    }

    /**
     * One handler serves all five views. Each row tap calls rest() before marking itself, so at
     * most one panel is visible.
     */
    @OnClick({R.id.iv_back, R.id.ll_weixin_sel, R.id.ll_zhifubao_sel, R.id.ll_yinhang_sel, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_weixin_sel:
                rest();
                llWeixin.setVisibility(View.VISIBLE);
                ivWeixin.setImageResource(R.drawable.xuanze_s);
                pay = 1;
                break;
            case R.id.ll_zhifubao_sel:
                rest();
                llZhifubao.setVisibility(View.VISIBLE);
                ivZhifubao.setImageResource(R.drawable.xuanze_s);
                pay = 2;
                break;
            case R.id.ll_yinhang_sel:
                rest();
                llYinhang.setVisibility(View.VISIBLE);
                ivYinhang.setImageResource(R.drawable.xuanze_s);
                pay = 0;
                break;
        }
    }

    /**
     * Resets all three icons and hides all three panels. Callers then show exactly one.
     */
    public void rest() {
        ivWeixin.setImageResource(R.drawable.xuanze_n);
        ivZhifubao.setImageResource(R.drawable.xuanze_n);
        ivYinhang.setImageResource(R.drawable.xuanze_n);
        llWeixin.setVisibility(View.GONE);
        llZhifubao.setVisibility(View.GONE);
        llYinhang.setVisibility(View.GONE);
    }

    private void submit() {
        // The refund amount is fixed at "99", the same amount DepositActivity pays. Nothing the
        // user types changes it.
        String money = "99";
        String weixin = EaseUtils.getViewValue(etWeixin);
        String zhifubao = EaseUtils.getViewValue(etZhifubao);
        String cade = EaseUtils.getViewValue(etCade);
        String name = EaseUtils.getViewValue(etName);
        String bank = EaseUtils.getViewValue(etBank);

        // pay picks which fields are required and the type value sent. For bank card, the order is
        // card number, payee name, then bank, and the first empty field stops the submission.
        switch (pay) {
            case 0:
                if (!EaseUtils.isString(mContext, cade, "请输入银行卡号"))
                    return;
                if (!EaseUtils.isString(mContext, name, "请输入收款人姓名"))
                    return;
                if (!EaseUtils.isString(mContext, bank, "请输入所属银行"))
                    return;
                RequestParams parame = getParame(ConstantsAPI.toApplyForReDeposit);
                parame.addBodyParameter("money", money);
                parame.addBodyParameter("type", "0");
                // Keys of the methods not chosen go as empty strings, so every request carries the
                // same seven body keys.
                parame.addBodyParameter("wechat", "");
                parame.addBodyParameter("alipay", "");
                parame.addBodyParameter("unionpayName", name);
                parame.addBodyParameter("unionpayNo", cade);
                parame.addBodyParameter("unionpayBank", bank);
                addRequest(parame, httpListener, BaseBean.class, true);
                break;
            case 1:
                if (!EaseUtils.isString(mContext, weixin, "请输入微信号"))
                    return;
                RequestParams parame1 = getParame(ConstantsAPI.toApplyForReDeposit);
                parame1.addBodyParameter("money", money);
                parame1.addBodyParameter("type", "1");
                parame1.addBodyParameter("wechat", weixin);
                parame1.addBodyParameter("alipay", "");
                parame1.addBodyParameter("unionpayName", "");
                parame1.addBodyParameter("unionpayNo", "");
                parame1.addBodyParameter("unionpayBank", "");
                addRequest(parame1, httpListener, BaseBean.class, true);
                break;
            case 2:
                if (!EaseUtils.isString(mContext, zhifubao, "请输入支付宝号"))
                    return;
                RequestParams parame2 = getParame(ConstantsAPI.toApplyForReDeposit);
                parame2.addBodyParameter("money", money);
                parame2.addBodyParameter("type", "2");
                parame2.addBodyParameter("wechat", "");
                parame2.addBodyParameter("alipay", zhifubao);
                parame2.addBodyParameter("unionpayName", "");
                parame2.addBodyParameter("unionpayNo", "");
                parame2.addBodyParameter("unionpayBank", "");
                addRequest(parame2, httpListener, BaseBean.class, true);
                break;
        }
    }

    HttpListener<BaseBean> httpListener = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(BaseBean result, int count) {
            String code = result.getCode();
            // finish() does not return early here, so the message below is shown for success and
            // failure alike.
            if (result.isOkCode()) {
                finish();
            }
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
        }
    };
}
