/*
 * Collects free-text feedback and posts it to the feedback endpoint. The submit tap trims the text
 * and sends it only when something is left after trimming. The listener shows the message for
 * whatever code comes back and closes the screen only on code 900002. On any other code the text
 * stays in the field and the user can send it again.
 */
package com.norlerix.smurfsengineer.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import org.xutils.http.RequestParams;

public class FeedBackActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.feedback_content)
    EditText feedbackContent;


    HttpListener<BaseModel> httpListener = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            // This toast runs for every code, including the one that closes the screen.
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
            if ("900002".equals(code)) {
                finish();
            }
        }
    };


    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("意见反馈");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.feedback_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.feedback_submit:
                String trim = feedbackContent.getText().toString().trim();
                // Empty or whitespace-only input does nothing and shows no message. For example, "
                // " trims to "" and no request is made.
                if (!TextUtils.isEmpty(trim)) {
                    RequestParams parame = getParame(ConstantsAPI.feedback);
                    parame.addBodyParameter("feedback", trim);
                    addRequest(parame, httpListener, BaseModel.class);
                }
                break;
        }
    }
}
