/*
 * Lets the user apply for a cash withdrawal. initView fetches the cashable balance, shows it and
 * keeps it in yuE as the upper bound for the typed amount. Tapping one of the three payout rows
 * clears every selection through rest(), then marks that row, reveals its input panel and records
 * the choice in pay. submit() checks the amount against yuE and the fields of the chosen method,
 * then posts one toApplyForRefund request. httpListener closes the screen on an OK code and shows
 * the mapped message in every case.
 */
package com.norlerix.smurfsengineer.activity.finance;

import android.view.View;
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
import com.norlerix.smurfsengineer.model.CashablebalanceBean;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import org.xutils.http.RequestParams;

/**
 * 提现申请activity
 */
public class CashWithdrawalShenqingActivity extends BaseActivity {


    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.rl_weixin)
    RelativeLayout rlWeixin;
    @BindView(R.id.iv_zhifubao)
    ImageView ivZhifubao;
    @BindView(R.id.rl_zhifubao)
    RelativeLayout rlZhifubao;
    @BindView(R.id.iv_yinghangka)
    ImageView ivYinghangka;
    @BindView(R.id.rl_yinhangka)
    RelativeLayout rlYinhangka;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_jine)
    TextView tvJine;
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
    /**
     * Payout method chosen by the rows: 1 for WeChat, 2 for Alipay, 0 for bank card. It starts at
     * 1, so submit() takes the WeChat branch unless another row was tapped.
     */
    int pay = 1;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.iv_3)
    ImageView iv3;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.iv_title_1)
    ImageView ivTitle1;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;



    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_cash_withdrawal_shenqing;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("提现申请");
        // The balance is requested once per initView. Until the reply succeeds, yuE stays "0", so
        // any positive amount fails the balance check in submit(). For example, an amount of 10
        // against a balance of 0 shows the "not enough" toast.
        addRequest(getParame(ConstantsAPI.getCashablebalance), balanceListener, CashablebalanceBean.class, false);
    }

    /**
     * The cashable balance from the server becomes the limit submit() checks and is shown under
     * the amount.
     */
    HttpListener<CashablebalanceBean> balanceListener = new HttpListener<CashablebalanceBean>() {
        @Override
        public void onSucceed(CashablebalanceBean result, int what) {
            // Both conditions must hold. A successful reply with a null balance falls to the error
            // toast and leaves yuE at its previous value.
            if (result.isSuccess() && result.getObj().getCashablebalance() != null) {
                yuE = result.getObj().getCashablebalance();
                tvJine.setText("可提现金额：" + yuE);
            } else {
                ToastUtlis.show(mContext, Constant.getErrorStr(result.getCode()));
            }
        }
    };

    @OnClick({R.id.tv_submit, R.id.rl_weixin, R.id.rl_zhifubao, R.id.rl_yinhangka, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.rl_weixin:
                // rest() runs first so that only one row stays marked and only one panel is
                // visible. Without it, tapping Alipay after WeChat would leave both panels
                // showing.
                rest();
                ivWeixin.setImageResource(R.drawable.xuanze_s);
                llWeixin.setVisibility(View.VISIBLE);
                pay = 1;
                break;
            case R.id.rl_zhifubao:
                rest();
                ivZhifubao.setImageResource(R.drawable.xuanze_s);
                llZhifubao.setVisibility(View.VISIBLE);
                pay = 2;
                break;
            case R.id.rl_yinhangka:
                rest();
                ivYinghangka.setImageResource(R.drawable.xuanze_s);
                llYinhang.setVisibility(View.VISIBLE);
                pay = 0;
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * Resets all three icons to the unselected drawable and hides all three input panels. Each
     * caller then marks exactly one row.
     */
    public void rest() {
        ivWeixin.setImageResource(R.drawable.xuanze_n);
        ivZhifubao.setImageResource(R.drawable.xuanze_n);
        ivYinghangka.setImageResource(R.drawable.xuanze_n);
        llWeixin.setVisibility(View.GONE);
        llZhifubao.setVisibility(View.GONE);
        llYinhang.setVisibility(View.GONE);
    }

    /**
     * Balance kept as the server's text and parsed again on every submit. Its "0" default holds
     * until balanceListener succeeds.
     */
    private String yuE = "0";

    private void submit() {
        String money = EaseUtils.getViewValue(etMoney);
        String weixin = EaseUtils.getViewValue(etWeixin);
        String zhifubao = EaseUtils.getViewValue(etZhifubao);
        String cade = EaseUtils.getViewValue(etCade);
        String name = EaseUtils.getViewValue(etName);
        String bank = EaseUtils.getViewValue(etBank);
        // The rest of the submission runs only when EaseUtils.isString returns true for the
        // amount; the prompt text is handed to it for the rejected case.
        if(EaseUtils.isString(mContext,money,"请输入退款金额")){
            double balance = Double.parseDouble(yuE);
            double amount;
            try {
                amount = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                // a lone "." or other text that is no number
                ToastUtlis.show(mContext,"请输入正确的提现金额");
                return;
            }
            // The comparison uses doubles, and an amount equal to the balance passes. With a
            // balance of 50, an amount of 50 continues and 50.01 shows the toast.
            if(balance<amount){
                ToastUtlis.show(mContext,"可提现金额不足!");
                return;
            }
            // pay picks both the required fields and the type value sent, which equals pay as text
            // ("0", "1" or "2").
            switch (pay) {
                case 0:
                    // Bank card fields are checked in order: card number, payee name, then bank.
                    // The first empty one stops the submission.
                    if (!EaseUtils.isString(mContext, cade, "请输入银行卡号"))
                        return;
                    if (!EaseUtils.isString(mContext, name, "请输入收款人姓名"))
                        return;
                    if (!EaseUtils.isString(mContext, bank, "请输入所属银行"))
                        return;
                    RequestParams parame = getParame(ConstantsAPI.toApplyForRefund);
                    // The amount is sent as the typed text, not the parsed double, so "10.50"
                    // reaches the server unchanged.
                    parame.addBodyParameter("money",money);
                    parame.addBodyParameter("type","0");
                    // The keys of the methods not chosen are sent as empty strings, so every
                    // request carries the same seven body keys.
                    parame.addBodyParameter("wechat","");
                    parame.addBodyParameter("alipay","");
                    parame.addBodyParameter("unionpayName",name);
                    parame.addBodyParameter("unionpayNo",cade);
                    parame.addBodyParameter("unionpayBank",bank);
                    addRequest(parame,httpListener, BaseBean.class,true);
                    break;
                case 1:
                    if (!EaseUtils.isString(mContext, weixin, "请输入微信号"))
                        return;
                    RequestParams parame1 = getParame(ConstantsAPI.toApplyForRefund);
                    parame1.addBodyParameter("money",money);
                    parame1.addBodyParameter("type","1");
                    parame1.addBodyParameter("wechat",weixin);
                    parame1.addBodyParameter("alipay","");
                    parame1.addBodyParameter("unionpayName","");
                    parame1.addBodyParameter("unionpayNo","");
                    parame1.addBodyParameter("unionpayBank","");
                    addRequest(parame1,httpListener, BaseBean.class,true);
                    break;
                case 2:
                    if (!EaseUtils.isString(mContext, zhifubao, "请输入支付宝号"))
                        return;
                    RequestParams parame2 = getParame(ConstantsAPI.toApplyForRefund);
                    parame2.addBodyParameter("money",money);
                    parame2.addBodyParameter("type","2");
                    parame2.addBodyParameter("wechat","");
                    parame2.addBodyParameter("alipay",zhifubao);
                    parame2.addBodyParameter("unionpayName","");
                    parame2.addBodyParameter("unionpayNo","");
                    parame2.addBodyParameter("unionpayBank","");
                    addRequest(parame2,httpListener, BaseBean.class,true);
                    break;
            }
        }
    }

    HttpListener<BaseBean> httpListener = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(BaseBean result, int count) {
            // finish() does not return early here, so the mapped message is shown for success and
            // failure alike.
            String code = result.getCode();
            if(result.isOkCode()){
                finish();
            }
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
    };
}
