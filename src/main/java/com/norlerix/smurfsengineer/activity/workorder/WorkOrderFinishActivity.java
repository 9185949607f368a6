/*
 * Shows a paged work-order list in a ListView, filtered by a date range, with the title taken from
 * the "from" extra. requestData posts pageNum, pageSize, from as "type" and datetype.
 * Pull-to-refresh resets to page 1, load-more advances a page, and the header menu's dialog sets a
 * new datetype and restarts from page 1. httpListener replaces the list on page 1 and appends
 * later pages, and enables load-more only after a full page. Tapping a row opens a detail screen
 * chosen by the order's store type.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.adapter.OrderFragmentAdapter;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.WorkOrderItemModel;
import com.norlerix.smurfsengineer.model.WorkOrderListModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.StringUtils;
import com.norlerix.smurfsengineer.view.RefreshLayout;
import com.norlerix.smurfsengineer.view.dialog.BottomEnterDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 已完成工单
 */
public class WorkOrderFinishActivity extends BaseActivity {

    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.lv_view)
    ListView lvView;
    @BindView(R.id.rl_refresh)
    RefreshLayout rlRefresh;

    /**
     * Sent as the "type" field of every list request; "1" also selects the all-orders title, and
     * anything else, null included, gives the finished-orders title.
     */
    private String from;
    private OrderFragmentAdapter adapter = new OrderFragmentAdapter();
    /**
     * Position i indexes the shared list that the adapter was last given, so rows and entries stay
     * in the same order.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long 
        l) {
            WorkOrderItemModel 
                    model = 
                    list.get(i);
            String workorderid = model.getWorkorderid();
            int fit = model.getStoreType();
            // Store types 2 and 3 both open the fit details screen, and every other value opens
            // the general details screen.
            if (fit == 2) {
                EaseUtils.openActivity(mContext, workorderid, 
                        WorkOrderFitDetailsActivity.class);
            } else if (fit == 3) {
                EaseUtils.openActivity(mContext, workorderid, 
                        WorkOrderFitDetailsActivity.class);
            } else {
                EaseUtils.openActivity(mContext, workorderid, 
                        WorkOrderDetailsActivity.class);
            }
        }
    };
    //list数据
    private int pageNum = 1, pageSize = 10;
    private String datetype = "2";//数据类型，默认本周
    private List<WorkOrderItemModel> list = new ArrayList<>();

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_message_list;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        from = getIntent().getStringExtra("from");
        if (!StringUtils.isEmpty(from) && from.equals("1")) {
            tvTitle.setText("全部工单");
        } else {
            tvTitle.setText("已完成工单");
        }
        // The label matches the default datetype "2" until the dialog picks another range.
        tvMenu.setText("本周");
        ivMenu.setImageResource(R.drawable.lower);
        llMenu.setVisibility(View.VISIBLE);
        rlRefresh.setColorSchemeResources(R.color.colorPrimary);
        rlRefresh.setAdapte(lvView, adapter);
        rlRefresh.setOnLoadMoreListener(moreListener);
        rlRefresh.setOnRefreshListener(refreshListener);
        lvView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void requestData() {
        super.requestData();
        RequestParams parame = getParame(ConstantsAPI.getWorkOrderList);
        parame.addBodyParameter("pageNum", "" + pageNum);
        parame.addBodyParameter("pageSize", "" + pageSize);
        parame.addBodyParameter("type", from);
        parame.addBodyParameter("datetype", datetype);
        addRequest(parame, httpListener, WorkOrderListModel.class);
    }

    /**
     * Advances the page before requesting, so the reply appends to the existing rows instead of
     * replacing them.
     */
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

    HttpListener<WorkOrderListModel> httpListener = new HttpListener<WorkOrderListModel>() {
        // True only when the last page came back full, meaning the server may still have more
        // rows.
        private boolean loading;

        @Override
        public void onSucceed(WorkOrderListModel result, int count) {
            String code = result.getCode();
            // Codes other than "900000" show no toast and leave the list as it is; they only end the
            // spinner or footer, and a refused page is asked for again by the next load-more.
            if ("900000".equals(code)) {
                List<WorkOrderItemModel> listBeen = 
                        result.getObj();
                // With pageSize 10, a reply of 10 rows keeps load-more on, while 7 rows turn it
                // off. If exactly 10 rows exist in total, one more load-more returns 0 rows and
                // then turns it off.
                if (listBeen.size() == pageSize) {
                    loading = true;
                } else {
                    loading = false;
                }
                // Page 1 clears the old rows, so a refresh or a new date range does not mix with
                // earlier results.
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
                pageNum = rlRefresh.pageRefused(pageNum);
            }
        }
    };


    @OnClick({R.id.iv_back, R.id.ll_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_menu:
                new BottomEnterDialog(mContext)
                        .setOnItemClickListener(new BottomEnterDialog.OnItemClickListener() {
                    @Override
                    public void onOkClick(String s, String name) {
                        // s is the datetype value the dialog returns and name is its label.
                        // Resetting to page 1 makes the reply replace the list rather than append
                        // to it.
                        datetype = s;
                        pageNum = 1;
                        tvMenu.setText(name);
                        requestData();
                    }
                }).show();
                break;
        }
    }
}
