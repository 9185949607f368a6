/*
 * Lists order messages (type "1") with the same paging scheme as the notice list. Refresh resets
 * pageNum to 1, load-more increments it, and each successful reply either replaces or extends list
 * before the whole list goes to the adapter. On creation it also sends a readStatus request whose
 * listener is null, so its reply is not examined here. Tapping a row opens the work order it
 * refers to, choosing the details screen from the row's store type.
 */
package com.norlerix.smurfsengineer.activity.message;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderDetailsActivity;
import com.norlerix.smurfsengineer.activity.workorder.WorkOrderFitDetailsActivity;
import com.norlerix.smurfsengineer.adapter.OrderMessageActivityAdapter;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.MsgListModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class OrderMessageActivity extends BaseActivity {


    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_view)
    ListView lvView;
    @BindView(R.id.rl_refresh)
    RefreshLayout rlRefresh;
    private OrderMessageActivityAdapter adapter = new OrderMessageActivityAdapter();
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Sent as the "type" body parameter; it matches the order row, type "1", on the message
     * summary screen.
     */
    private String type = "1";
    private List<MsgListModel.MsgListBean> list = new ArrayList<>();

    RefreshLayout.OnLoadMoreListener moreListener = new RefreshLayout.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {

            pageNum++;
            requestData();
        }
    };

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            pageNum = 1;
            requestData();
        }
    };

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initData requests no list page itself; it only sends the readStatus request, once per
        // creation.
        super.initData(savedInstanceState);
        tvTitle.setText("订单通知");

        rlRefresh.setColorSchemeResources(R.color.colorPrimary);
        rlRefresh.setAdapte(lvView, adapter);
        rlRefresh.setOnLoadMoreListener(moreListener);
        rlRefresh.setOnRefreshListener(refreshListener);

        // The click listener indexes list by the reported position, which relies on the adapter
        // showing list in the same order with no header rows.
        lvView.setOnItemClickListener(itemClickListener);
        lvView.setEmptyView(ivEmpty);

        //创建http请求
        RequestParams parame = getParame(ConstantsAPI.readStatus);
        //添加到队列
        addRequest(parame, null, MsgListModel.class, false);

    }

    /**
     * 通用网络方法
     */
    @Override
    protected void requestData() {
        super.requestData();

        //创建http请求
        RequestParams parame = getParame(ConstantsAPI.getMsgList);
        parame.addBodyParameter("pageNum", pageNum + "");
        parame.addBodyParameter("pageSize", pageSize + "");
        parame.addBodyParameter("type", type);
        //添加到队列
        addRequest(parame, httpListener, MsgListModel.class);
    }

    HttpListener<MsgListModel> httpListener = new HttpListener<MsgListModel>() {

        private boolean loading;

        @Override
        public void onSucceed(MsgListModel result, int count) {
            String code = result.getCode();
            if ("900000".equals(code)) {
                List<MsgListModel.MsgListBean> listBeen = result.getObj();
                // With pageSize 10, a reply of 10 beans leaves load-more on, and a reply of 4
                // beans turns it off.
                if (listBeen.size() == pageSize) {
                    loading = true;
                } else {
                    loading = false;
                }
                // pageNum is read when the reply arrives. Page 1 clears list and stops the refresh
                // spinner, while any later page is appended and stops the load-more footer.
                if (pageNum == 1) {
                    list.clear();

                    rlRefresh.setRefreshing(false);
                } else {

                    rlRefresh.setLoading(false);
                }

                list.addAll(listBeen);
                adapter.setData(list);
                rlRefresh.canLoading(loading);

            } else {
                // A refused page stops its indicator and is asked for again by the next load-more.
                pageNum = rlRefresh.pageRefused(pageNum);
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };


    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            MsgListModel.MsgListBean msgListBean = list.get(i);

            // Rows whose order id is the string "3" open nothing. For the rest, storeType 2 opens
            // WorkOrderFitDetailsActivity and any other value opens WorkOrderDetailsActivity, each
            // given the order id.
            if (!"3".equals(msgListBean.getOrderid())) {
                if (msgListBean.getStoreType() == 2) {
                    EaseUtils.openActivity(mContext, msgListBean.getOrderid(), WorkOrderFitDetailsActivity.class);
                } else {
                    EaseUtils.openActivity(mContext, msgListBean.getOrderid(), WorkOrderDetailsActivity.class);
                }
            }

        }
    };

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }
}
