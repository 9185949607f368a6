/*
 * Displays one rating that a user left, as read-only content. initData takes the record id from
 * the "arg" intent extra. initView shows a placeholder of one star with clicks turned off.
 * requestData asks getRepairFeedback for that id. On code 900000 the listener fills in the text,
 * the star level and the user name.
 */
package com.norlerix.smurfsengineer.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.RepairFeedbackModel;
import com.norlerix.smurfsengineer.view.RatingBar;

import org.xutils.http.RequestParams;

public class LookAssessActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;


    @BindView(R.id.assess_ratingbar)
    RatingBar assessRatingbar;
    @BindView(R.id.assess_content)
    TextView assessContent;
    @BindView(R.id.assess_name)
    TextView assessName;
    private String id;

    HttpListener<RepairFeedbackModel> httpListener = new HttpListener<RepairFeedbackModel>() {
        @Override
        public void onSucceed(RepairFeedbackModel result, int count) {
            String code = result.getCode();
            if ("900000".equals(code)) {
                // Any other code leaves the placeholder star and the empty texts on screen, with
                // no message.
                RepairFeedbackModel.RepairFeedbackBean bean = result.getObj();
                assessContent.setText(bean.getFeedbackinfo());
                assessRatingbar.setStar(bean.getFeedbacklevel());
                assessName.setText("来自用户-" + bean.getName() + "-对您的评价");

            }
        }
    };


    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_look_assess;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);


        // Read here because requestData sends it; getStringExtra returns null when the extra is
        // absent.
        id = getIntent().getStringExtra("arg");

    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("查看评价");

        // This placeholder stays until the response arrives. setClickable(false) turns off click
        // handling on the bar.
        assessRatingbar.setStar(1f);
        assessRatingbar.setClickable(false);
    }

    @Override
    protected void requestData() {
        super.requestData();
        RequestParams parame = getParame(ConstantsAPI.getRepairFeedback);
        parame.addBodyParameter("id", id);
        addRequest(parame, httpListener, RepairFeedbackModel.class);

    }


    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }
}
