/*
 * Submits a reason for reassigning a work order. The order id comes from the "arg" intent extra in
 * initData. The submit button rejects an empty reason and otherwise posts the id and reason to the
 * reassignment endpoint. httpListener closes the screen on the code "900004" and shows an error
 * text for any other code.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

/**
 * 申请改派
 */
public class ApplyReSendActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title_1)
    ImageView ivTitle1;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;


    /**
     * Read from the "arg" extra, so it is null if the caller did not supply it, and is sent as the
     * request's "id" parameter.
     */
    private String workorderid;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_apply_re_send;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("申请改派");
        etReason.setHint("请填写您申请改派的理由");
        workorderid = getIntent().getStringExtra("arg");
        LogUtil.w(workorderid);

    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void requestData() {
        super.requestData();
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                String trim = etReason.getText().toString().trim();
                // The reason is trimmed first, so whitespace-only input is caught here and no
                // request is sent.
                if (TextUtils.isEmpty(trim)) {
                    ToastUtlis.show(mContext,"改派理由不能为空");
                } else {
                    RequestParams parame = getParame(ConstantsAPI.reassignmentWorkOrder);
                    // The server receives the order id as "id" and the reason as "note"; these
                    // keys differ from the ones the delay screen uses.
                    parame.addBodyParameter("id", workorderid);
                    parame.addBodyParameter("note", trim);
                    addRequest(parame, httpListener, BaseModel.class);

                }
                break;
        }
    }

    HttpListener<BaseModel> httpListener = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            // Only "900004" counts as success here and closes the screen without a message. Other
            // codes show the text from Constant.getErrorStr and keep the screen open so the user
            // can resubmit.
            if ("900004".equals(code)) {
                finish();
            } else {
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };
}
