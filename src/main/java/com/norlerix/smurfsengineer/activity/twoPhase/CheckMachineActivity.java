/*
 * Paged list of inspection records with pull-to-refresh and load-more, plus a scan icon that opens
 * MipcaActivityCapture. Refresh resets pageNum to 1 and load-more increments it. Both then call
 * requestData, which posts pageNum and pageSize. httpListener replaces the list on page 1 and
 * appends on later pages. It allows further loading only when a full page came back.
 */
package com.norlerix.smurfsengineer.activity.twoPhase;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.workorder.MipcaActivityCapture;
import com.norlerix.smurfsengineer.adapter.CheckMachineActivityAdapter;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.InspectListModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class CheckMachineActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.lv_view)
    ListView lvView;
    @BindView(R.id.rl_refresh)
    RefreshLayout rlRefresh;

    private CheckMachineActivityAdapter adapter = new CheckMachineActivityAdapter();
    private List<InspectListModel.InspectListBean> list = new ArrayList<>();

    @Override
    protected int setLayoutResouceId() {
        // This screen uses the activity_message_list layout.
        return R.layout.activity_message_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        rlRefresh.setColorSchemeResources(R.color.colorPrimary);
        rlRefresh.setAdapte(lvView, adapter);
        rlRefresh.setOnLoadMoreListener(moreListener);
        rlRefresh.setOnRefreshListener(refreshListener);
        // ivEmpty is shown instead of the list whenever the adapter has no rows, including before
        // the first response.
        lvView.setEmptyView(ivEmpty);

        tvTitle.setText("巡检记录");
        llMenu.setVisibility(View.VISIBLE);
        ivMenu.setImageResource(R.drawable.scan);
        tvMenu.setText("扫码");
        lvView.setOnItemClickListener(itemClickListener);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        }
    };

    /**
     * Pages are counted from 1. pageSize is sent with every request and also compared against the
     * row count of each response.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    RefreshLayout.OnLoadMoreListener moreListener = new RefreshLayout.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page number goes up before the request. If the server refuses, httpListener
            // lowers it again, so a failed load of page 3 leaves pageNum at 2.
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
    protected void requestData() {
        super.requestData();
        RequestParams parame = getParame(ConstantsAPI.getInspectList);
        parame.addBodyParameter("pageNum", "" + pageNum);
        parame.addBodyParameter("pageSize", "" + pageSize);
        addRequest(parame, httpListener, InspectListModel.class);
    }

    HttpListener<InspectListModel> httpListener = new HttpListener<InspectListModel>() {
        // Whether another page may exist, decided from the size of the last successful response
        // and passed to rlRefresh.canLoading.
        private boolean loading;

        @Override
        public void onSucceed(InspectListModel result, int count) {
            String code = result.getCode();
            // Only "900000" updates the list; other codes end the spinners and let the next
            // load-more ask for the failed page again.
            if ("900000".equals(code)) {
                List<InspectListModel.InspectListBean> listBeen = result.getObj();
                // With pageSize 10, a response of 10 rows keeps load-more on and a response of 4
                // turns it off. A last page of exactly 10 rows leaves it on, and the next load
                // returns 0 rows, which turns it off.
                if (listBeen.size() == pageSize)
                    loading = true;
                else
                    loading = false;
                // Page 1 clears the old rows before adding and stops the pull spinner. Later pages
                // append and stop only the load-more spinner.
                if (pageNum == 1) {
                    list.clear();
                    rlRefresh.setRefreshing(false);
                } else {
                    rlRefresh.setLoading(false);
                }
                list.addAll(listBeen);
                // The adapter receives the whole accumulated list, not just the page that arrived.
                adapter.setData(list);
                rlRefresh.canLoading(loading);
            } else {
                if (pageNum > 1) {
                    pageNum--;
                }
                rlRefresh.setRefreshing(false);
                rlRefresh.setLoading(false);
            }
        }
    };

    @OnClick({R.id.iv_back, R.id.iv_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_menu:
                // Only the icon is bound to a click. The "扫码" label set in initView is not in the
                // OnClick list. The scanner receives "巡检记录" as its extra text.
                EaseUtils.openActivity(mContext, "巡检记录", MipcaActivityCapture.class);
                break;
        }
    }

}
