/*
 * Shows a paged list of messages of type "2", ten per request, with pull-to-refresh and load-more
 * through RefreshLayout. requestDatas posts the current page number, and httpListener replaces the
 * list on page 1 or appends later pages, then turns load-more on or off. Tapping a row opens one
 * of two work-order detail screens with the row's orderid, chosen by its store type. Back only
 * closes the screen.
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
import com.norlerix.smurfsengineer.adapter.LocationMessageActivityAdapter;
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

public class LocationMessageActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_view)
    ListView lvView;
    @BindView(R.id.rl_refresh)
    RefreshLayout rlRefresh;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    /**
     * Gets the whole accumulated list after every successful page.
     */
    private LocationMessageActivityAdapter adapter = new LocationMessageActivityAdapter();


    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The row is read from list, the same list passed to the adapter, so position matches
            // what was tapped.
            MsgListModel.MsgListBean bean = list.get(position);
            // A store type of 2 opens WorkOrderFitDetailsActivity. Any other value opens
            // WorkOrderDetailsActivity, and both receive the order id.
            if(bean.getStoreType() == 2){
                EaseUtils.openActivity(mContext, bean.getOrderid(), WorkOrderFitDetailsActivity.class);
            }else{
                EaseUtils.openActivity(mContext, bean.getOrderid(), WorkOrderDetailsActivity.class);
            }
        }
    };

    private int pageNum = 1;
    /**
     * Page size also marks the last page: a reply shorter than this turns load-more off.
     */
    private int pageSize = 10;
    private String type = "2";

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The title is set here, in the data step, and not in initView.
        tvTitle.setText("定位申请");
    }

    @Override
    protected void initView() {
        super.initView();
        rlRefresh.setColorSchemeResources(R.color.colorPrimary);
        // Hands the list view and adapter to RefreshLayout, which then calls moreListener and
        // refreshListener.
        rlRefresh.setAdapte(lvView, adapter);

        rlRefresh.setOnLoadMoreListener(moreListener);
        rlRefresh.setOnRefreshListener(refreshListener);
        lvView.setOnItemClickListener(itemClickListener);

        // While the adapter has no rows, the image is shown instead of the list.
        lvView.setEmptyView(ivEmpty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume refetches from page 1, which replaces the list.
        pageNum = 1;
        requestDatas();
    }

    protected void requestDatas() {
        // Sends page number, size and type. The result arrives in httpListener.onSucceed.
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
            // Incremented before the request; a refused page restores it.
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
        // Holds whether load-more stays enabled after a filled page.
        private boolean loading;

        @Override
        public void onSucceed(MsgListModel result, int count) {
            String code = result.getCode();
            // Only "900000" fills the list. Any other code stops the indicator of the request and
            // tells the error.
            if ("900000".equals(code)) {
                List<MsgListModel.MsgListBean> listBeen = result.getObj();
                // For example, 10 items of 10 leave load-more on and 4 turn it off. An exactly
                // full final page costs one extra request that returns 0 items.
                if (listBeen.size() == pageSize) {
                    loading = true;
                } else {
                    loading = false;
                }

                // The first page clears the old rows and stops the refresh spinner. Any other page
                // keeps them and stops the load-more spinner.
                if (pageNum == 1) {
                    list.clear();
                    rlRefresh.setRefreshing(false);
                } else {
                    rlRefresh.setLoading(false);
                }

                list.addAll(listBeen);
                // setData receives the whole list, including rows from earlier pages.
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
        finish();
    }
}
