package com.norlerix.smurfsengineer.activity.message;

import android.content.Intent;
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
import com.norlerix.smurfsengineer.activity.mine.PatrolActivity;
import com.norlerix.smurfsengineer.adapter.CheckMessageActivityAdapter;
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

public class CheckMessageActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_view)
    ListView lvView;
    @BindView(R.id.rl_refresh)
    RefreshLayout rlRefresh;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    /**
     * The adapter receives the whole list after each successful page.
     */
    private CheckMessageActivityAdapter adapter = new CheckMessageActivityAdapter();


    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // position indexes list, the same list that is handed to the adapter through setData,
            // so rows and entries line up.
            EaseUtils.openActivity(mContext, list.get(position).getSnnumber(), PatrolActivity.class);

        }
    };

    private int pageNum = 1;
    /**
     * Also serves as the test for the last page in onSucceed.
     */
    private int pageSize = 10;
    private String type = "3";

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("巡检通知");
        rlRefresh.setColorSchemeResources(R.color.colorPrimary);
        // Ties the list view and its adapter to the refresh layout, which then drives both the
        // refresh and the load-more callbacks.
        rlRefresh.setAdapte(lvView, adapter);

        rlRefresh.setOnLoadMoreListener(moreListener);
        rlRefresh.setOnRefreshListener(refreshListener);
        lvView.setOnItemClickListener(itemClickListener);

        // The image shows in place of the list while the adapter has no rows.
        lvView.setEmptyView(ivEmpty);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Asks again using the current pageNum, without resetting it to 1.
        requestDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back on the screen the list starts again from page 1, which replaces what it held.
        pageNum = 1;
        requestDatas();
    }

    protected void requestDatas() {
        // The request carries the page number, page size and type. The reply comes back to
        // httpListener.onSucceed.
        RequestParams parame = getParame(ConstantsAPI.getMsgList);
        parame.addBodyParameter("pageNum", pageNum + "");
        parame.addBodyParameter("pageSize", pageSize + "");
        parame.addBodyParameter("type", type);
        addRequest(parame, httpListener, MsgListModel.class);
    }

    private List<MsgListModel.MsgListBean> list = new ArrayList<>();

    RefreshLayout.OnLoadMoreListener moreListener = new RefreshLayout.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page number goes up before the request; a refused page rolls it back.
            pageNum++;
            requestDatas();
        }
    };

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            requestDatas();
        }
    };

    HttpListener<MsgListModel> httpListener = new HttpListener<MsgListModel>() {
        // Whether a further page may exist, passed to canLoading after each filled page.
        private boolean loading;

        @Override
        public void onSucceed(MsgListModel result, int count) {
            String code = result.getCode();
            // Only code "900000" fills the list. Any other code stops the indicator of the request
            // and tells the error.
            if ("900000".equals(code)) {
                List<MsgListModel.MsgListBean> listBeen = result.getObj();
                // A full page suggests more may follow: 10 of 10 keeps load-more on, while 7 turns
                // it off. When the total is an exact multiple of 10, one more load brings 0 items
                // and then turns it off.
                if (listBeen.size() == pageSize) {
                    loading = true;
                } else {
                    loading = false;
                }

                // Page 1 replaces the list and ends the pull-to-refresh spinner. Later pages
                // append and end the load-more spinner.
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

    @OnClick(R.id.action_back)
    public void onViewClicked() {
        EaseUtils.todoback(mContext);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EaseUtils.todoback(mContext);
        finish();
    }
}
