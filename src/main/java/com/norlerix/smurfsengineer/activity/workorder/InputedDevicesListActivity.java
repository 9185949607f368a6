/*
 * Shows a paged list of entered devices, with pull-to-refresh and load-more, and opens the detail
 * screen for a tapped row. pageNum is shared state. Refresh resets it to 1 and load-more
 * increments it before requestData sends it, and the listener uses it to decide between replacing
 * and appending. A full page of pageSize rows re-enables load-more, while a refused page is
 * handled through pageRefused.
 */
package com.norlerix.smurfsengineer.activity.workorder;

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
import com.norlerix.smurfsengineer.adapter.InputedDevicesActivityAdapter;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.DevicesListModel;
import com.norlerix.smurfsengineer.model.DevicesModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 已录入设备列表
 */

public class InputedDevicesListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_view)
    ListView lvView;
    @BindView(R.id.rl_refresh)
    RefreshLayout rlRefresh;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    /**
     * The adapter is given the same list object on every reply, so list indices match row
     * positions.
     */
    private InputedDevicesActivityAdapter adapter = new InputedDevicesActivityAdapter();

    /**
     * Pages are numbered from 1, and page 1 is the value that makes a reply replace the list
     * instead of appending.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private String type = "4";
    private List<DevicesModel.DevicesBean> list = new ArrayList<>();

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_inputed_devices_list;
    }

    /**
     * 上拉加载更多
     */
    RefreshLayout.OnLoadMoreListener moreListener = new RefreshLayout.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            pageNum++;
            requestData();
        }
    };

    /**
     * 下拉刷新
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            requestData();
        }
    };

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("已录入设备");
        rlRefresh.setColorSchemeResources(R.color.colorPrimary);
        rlRefresh.setAdapte(lvView, adapter);
        rlRefresh.setOnLoadMoreListener(moreListener);
        rlRefresh.setOnRefreshListener(refreshListener);
        //点击事件
        lvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list directly, which relies on the adapter showing list in
                // the same order.
                gotoDetailActivity(list.get(position));
            }
        });
        // The image is shown in place of the list while the adapter has no rows.
        lvView.setEmptyView(ivEmpty);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The current pageNum is requested again without being reset, so the result replaces the
        // list only when pageNum is 1 and is otherwise appended.
        requestData();
    }

    @Override
    protected void requestData() {
        super.requestData();
        RequestParams parame = getParame(ConstantsAPI.getDeviceList);
        // Only pageNum and pageSize are sent; the type field is not added to the request.
        parame.addParameter("pageNum", "" + pageNum);
        parame.addParameter("pageSize", "" + pageSize);
        addRequest(parame, httpListener, DevicesListModel.class, false);
    }

    HttpListener<DevicesListModel> httpListener = new HttpListener<DevicesListModel>() {
        private boolean loading;

        @Override
        public void onSucceed(DevicesListModel result, int count) {
            String code = result.getCode();
            if ("900000".equals(code)) {
                List<DevicesModel.DevicesBean> listBeen = result.getObj();
                // Example with pageSize 10: a reply of 10 rows enables load-more and a reply of 7
                // disables it. When the last page holds exactly 10 rows, load-more stays on, the
                // next page returns 0 rows, and that turns it off.
                if (listBeen.size() == pageSize) {
                    loading = true;
                } else {
                    loading = false;
                }
                // A first-page reply clears old rows and stops the refresh spinner; a later page
                // keeps them and stops the load-more indicator.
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
                // A refused page is asked for again by the next load-more.
                pageNum = rlRefresh.pageRefused(pageNum);
            }
        }
    };

    @OnClick(R.id.iv_back)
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

    /**
     * 进入详情Activity
     */
    private void gotoDetailActivity(DevicesModel.DevicesBean bean) {
        Intent intent = new Intent();
        intent.setClass(this, InputedDevicesDetailActivity.class);

        // The bean is passed as a serializable extra under "bean", the key
        // InputedDevicesDetailActivity reads and casts back to DevicesBean.
        intent.putExtra("bean", bean);
        startActivity(intent);
    }
}
