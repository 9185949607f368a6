/*
 * Collects a reason for rejecting one work order and submits it, together with the order id taken
 * from the "arg" intent extra. Submitting posts id and note to the refuse endpoint. httpListener
 * closes the screen only when the reply code is "900004"; for any other code it shows the mapped
 * error text and leaves the screen open.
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
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import org.xutils.http.RequestParams;

/**
 * 拒单
 */
public class RejectWorkOrderActivity extends BaseActivity {

    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Read once in initData from the "arg" extra and sent unchanged as the "id" field of the
     * refuse request.
     */
    private String id;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_reject_work_order;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("拒单");
        id = getIntent().getStringExtra("arg");
        LogUtils.w(id);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void requestData() {
        super.requestData();
    }

    HttpListener<BaseModel> httpListener = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            // This request treats "900004" as success rather than the "900000" used by the list
            // screens; any other code keeps the typed reason so the user can submit again.
            if ("900004".equals(code)) {
                finish();
            } else {
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };


    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Trimming makes a reason of only spaces count as empty, so it is stopped here
                // with a toast and no request is sent.
                String note = etReason.getText().toString().trim();
                if (TextUtils.isEmpty(note)) {
                    ToastUtlis.show(mContext, "拒单理由不能为空");
                } else {
                    RequestParams parame = getParame(ConstantsAPI.refuseWorkOrder);
                    parame.addBodyParameter("id", id);
                    parame.addBodyParameter("note", note);
                    addRequest(parame, httpListener, BaseModel.class);
                }
                break;
        }
    }

}
