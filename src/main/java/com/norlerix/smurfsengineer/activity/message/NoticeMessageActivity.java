/*
 * Lists notice messages page by page, asking the message-list endpoint for type "4" in pages of
 * 10. pageNum is shared state: pull-to-refresh sets it to 1, load-more increments it, and
 * onSucceed reads it when the reply arrives to decide whether to replace the list or append to it.
 * The list field accumulates every page received and is handed whole to the adapter.
 * RefreshLayout's load-more is enabled only while the last page came back full.
 */
package com.norlerix.smurfsengineer.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.adapter.NoticeMessageActivityAdapter;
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

public class NoticeMessageActivity extends BaseActivity {


    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_view)
    ListView lvView;
    @BindView(R.id.rl_refresh)
    RefreshLayout rlRefresh;
    private NoticeMessageActivityAdapter adapter = new NoticeMessageActivityAdapter();
    /**
     * Pages are numbered from 1; a successful page 1 is what resets the list.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private String type = "4";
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
        super.initData(savedInstanceState);
        tvTitle.setText("通知公告");

        rlRefresh.setColorSchemeResources(R.color.colorPrimary);
        rlRefresh.setAdapte(lvView, adapter);
        rlRefresh.setOnLoadMoreListener(moreListener);
        rlRefresh.setOnRefreshListener(refreshListener);

        lvView.setEmptyView(ivEmpty);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads using whatever pageNum currently holds; it is not reset to 1 here.
        requestData();
    }

    /**
     * 通用网络方法
     */
    @Override
    protected void requestData() {
        super.requestData();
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
                // A full page suggests more may follow: 10 items keep load-more enabled, 7 disable
                // it. When the total is an exact multiple of 10, one extra request returns an
                // empty page, which then disables it.
                if (listBeen.size() == pageSize) {
                    loading = true;
                } else {
                    loading = false;
                }
                // Clearing only for page 1 lets a refresh replace old rows while later pages
                // append. Each branch stops its own indicator: the refresh spinner for page 1, the
                // load-more footer otherwise.
                if (pageNum == 1) {
                    list.clear();

                    rlRefresh.setRefreshing(false);
                } else {

                    rlRefresh.setLoading(false);
                }

                list.addAll(listBeen);
                // The adapter receives the same list instance each time, now holding every page
                // loaded so far.
                adapter.setData(list);
                rlRefresh.canLoading(loading);

            } else {
                // A refused page stops its indicator and is asked for again by the next load-more.
                pageNum = rlRefresh.pageRefused(pageNum);
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }

        }
    };

    @OnClick({R.id.iv_back})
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
