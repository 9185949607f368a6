/*
 * Shows one summary row per message category and keeps those rows current from the server. Every
 * onResume sends the count-by-type request, and httpListener walks the returned beans, matching
 * type "1" to the order row, "2" to location, "3" to check and "4" to notice. Each row gets the
 * latest info text, a formatted time and an unread badge. Tapping a row opens that category's list
 * screen, whose own type parameter matches the row ("1" for orders, "4" for notices), and the back
 * icon closes the screen.
 */
package com.norlerix.smurfsengineer.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.MsgCountByTypeModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.TimeUtils;

import java.util.List;

import org.xutils.http.RequestParams;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.tv_6)
    TextView tv6;
    @BindView(R.id.tv_9)
    TextView tv9;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.tv_8)
    TextView tv8;
    /**
     * Rows are wired in fixed pairs: the info text for types 1, 2, 3 and 4 goes to tv2, tv4, tv6
     * and tv9, while each type's badge and time use the Red and Time views named after its row.
     */
    @BindView(R.id.tv_order_red)
    TextView tvOrderRed;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_location_red)
    TextView tvLocationRed;
    @BindView(R.id.tv_location_time)
    TextView tvLocationTime;
    @BindView(R.id.tv_check_red)
    TextView tvCheckRed;
    @BindView(R.id.tv_check_time)
    TextView tvCheckTime;
    @BindView(R.id.tv_notice_red)
    TextView tvNoticeRed;
    @BindView(R.id.tv_notice_time)
    TextView tvNoticeTime;


    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The title is set once here; only the row contents change later.
        tvTitle.setText("消息");

    }

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requesting here rather than in initData fetches the counts again each time the screen
        // returns to the foreground, such as after leaving a category list, so the rows are
        // redrawn from fresh data.
        requestDatas();
    }


    //================================================ 通用网络请求 ===========================================================

    /**
     * 获取消息分组
     */
    protected void requestDatas() {
        //创建http请求
        RequestParams parame = getParame(ConstantsAPI.getMsgCountByType);
        //添加到队列
        addRequest(parame, httpListener, MsgCountByTypeModel.class, false);
    }

    /**
     * Handles the count-by-type reply. The count parameter is not used, and a reply whose code is
     * not "900000" changes nothing on screen and shows no message.
     */
    HttpListener<MsgCountByTypeModel> httpListener = new HttpListener<MsgCountByTypeModel>() {
        @Override
        public void onSucceed(MsgCountByTypeModel result, int count) {
            String code = result.getCode();
            if ("900000".equals(code)) {
                List<MsgCountByTypeModel.MsgCountByTypeBean> typeBeen = result.getObj();
                // Beans are applied in the order received. A type outside "1" to "4" is skipped,
                // and if one type appears twice, the later bean's text, time and badge win.
                for (MsgCountByTypeModel.MsgCountByTypeBean bean : typeBeen) {
                    String type = bean.getType();
                    String countRed = bean.getCount();

                    if ("1".equals(type)) {
                        tv2.setText(bean.getInfo());
                        tvOrderTime.setText(TimeUtils.formatShoetTimeChat(bean.getMtime()));
                        // The count arrives as a string and is shown verbatim: null, "" or "0"
                        // hides the badge, while "5" makes it visible with the text 5. Both
                        // branches are needed because the views persist across resumes, so a badge
                        // shown earlier must be hidden once the count drops to zero.
                        if (TextUtils.isEmpty(countRed) || "0".equals(countRed)) {
                            tvOrderRed.setVisibility(View.GONE);
                        } else {
                            tvOrderRed.setVisibility(View.VISIBLE);
                            tvOrderRed.setText(countRed);
                        }
                    } else if ("2".equals(type)) {
                        tv4.setText(bean.getInfo());
                        tvLocationTime.setText(TimeUtils.formatShoetTimeChat(bean.getMtime()));
                        if (TextUtils.isEmpty(countRed) || "0".equals(countRed)) {
                            tvLocationRed.setVisibility(View.GONE);
                        } else {
                            tvLocationRed.setVisibility(View.VISIBLE);
                            tvLocationRed.setText(countRed);
                        }
                    } else if ("3".equals(type)) {
                        tv6.setText(bean.getInfo());
                        tvCheckTime.setText(TimeUtils.formatShoetTimeChat(bean.getMtime()));
                        if (TextUtils.isEmpty(countRed) || "0".equals(countRed)) {
                            tvCheckRed.setVisibility(View.GONE);
                        } else {
                            tvCheckRed.setVisibility(View.VISIBLE);
                            tvCheckRed.setText(countRed);
                        }
                    } else if ("4".equals(type)) {
                        tv9.setText(bean.getInfo());
                        tvNoticeTime.setText(TimeUtils.formatShoetTimeChat(bean.getMtime()));
                        if (TextUtils.isEmpty(countRed) || "0".equals(countRed)) {
                            tvNoticeRed.setVisibility(View.GONE);
                        } else {
                            tvNoticeRed.setVisibility(View.VISIBLE);
                            tvNoticeRed.setText(countRed);
                        }
                    }
                }
            }

        }
    };

    /**
     * One handler serves all five views by switching on the clicked id. The row-to-screen mapping
     * here must stay in step with the type numbers handled in httpListener: rl_location pairs with
     * type "2" and rl_check with type "3".
     */
    @OnClick({R.id.iv_back, R.id.rl_order, R.id.rl_notice,R.id.rl_location,R.id.rl_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {


            case R.id.iv_back:
                finish();

                break;
            case R.id.rl_order:
                EaseUtils.openActivity(mContext, OrderMessageActivity.class);
                break;
            case R.id.rl_notice:
                EaseUtils.openActivity(mContext, NoticeMessageActivity.class);
                break;
            case R.id.rl_location:
                EaseUtils.openActivity(mContext, LocationMessageActivity.class);
                break;
            case R.id.rl_check:
                EaseUtils.openActivity(mContext, CheckMessageActivity.class);
                break;
        }
    }


}
