/*
 * One tab of the statistics screen: a paged list of price entries for the type passed to
 * newInstance, filtered by dateType. Pull-to-refresh, load-more and loadData all set pageNum and
 * then call onLazyLoad, which posts the request. httpListener then replaces the list on page 1 or
 * appends later pages, and it enables load-more only after a full page. It also hands the total
 * amount to the parent StatistisFragment. All these paths share pageNum, and a failed answer rolls
 * back a load-more step.
 */
package com.norlerix.smurfsengineer.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.adapter.StatistisSecondFragmentAdapter;
import com.norlerix.smurfsengineer.base.BaseFragment;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.PriceListModel;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class StatistisSecondFragment extends BaseFragment {


    @BindView(R.id.lv_view)
    ListView lvView;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.rl_refresh)
    RefreshLayout rlRefresh;

    /**
     * Rows gathered across pages; the adapter is handed this same list after each successful
     * answer.
     */
    List<PriceListModel.PriceListBean.ListBean> list = new ArrayList<PriceListModel.PriceListBean.ListBean>();
    private StatistisSecondFragmentAdapter adapter = new StatistisSecondFragmentAdapter();
    RefreshLayout.OnLoadMoreListener moreListener = new RefreshLayout.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Advances before requesting; the failure branch of httpListener decrements pageNum
            // again if the page does not arrive.
            pageNum++;
            onLazyLoad();
        }
    };
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            onLazyLoad();
        }
    };

    /**
     * The type is kept in the arguments bundle and read back on every onLazyLoad, so it survives
     * the fragment being re-created.
     */
    public static StatistisSecondFragment newInstance(String type) {
        StatistisSecondFragment fragment = new StatistisSecondFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_backup_all;
    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
    }

    @Override
    protected void initView() {
        super.initView();
        rlRefresh.setColorSchemeResources(R.color.colorPrimary);
        rlRefresh.setAdapte(lvView, adapter);
        rlRefresh.setOnLoadMoreListener(moreListener);
        rlRefresh.setOnRefreshListener(refreshListener);
        // The empty image shows while the adapter has no rows.
        lvView.setEmptyView(ivEmpty);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against views that are not bound yet; clears both indicators on every resume.
        if (rlRefresh != null) {
            rlRefresh.setLoading(false);
            rlRefresh.setRefreshing(false);
        }
    }

    /**
     * Period sent as datetype; it stays "0" until loadData replaces it with the value picked in
     * the parent's period dialog.
     */
    String dateType = "0";
    HttpListener<PriceListModel> httpListener = new HttpListener<PriceListModel>() {
        // True when the last page came back full, that is, its size equalled pageSize; it is
        // passed to canLoading to allow or block load-more.
        private boolean loading;

        @Override
        public void onSucceed(PriceListModel result, int count) {
            String code = result.getCode();
            // Only code "900000" counts as success; any other code stops the indicators, keeps the
            // list and takes back a load-more's page step.
            if ("900000".equals(code)) {
                PriceListModel.PriceListBean listBean = result.getObj();
                String price = listBean.getPrice();
                //统计金额
                StatistisFragment parentFragment = (StatistisFragment) getParentFragment();
                parentFragment.setPrice(price);

                List<PriceListModel.PriceListBean.ListBean> listBeen = listBean.getList();
                // Example: with a pageSize of 10, a page of 10 rows keeps load-more on, while a
                // page of 7 turns it off as the last page.
                if (listBeen.size() == pageSize) {
                    loading = true;
                } else {
                    loading = false;
                }
                // Page 1 comes from refresh or loadData, so the old rows are dropped and the
                // refresh spinner stops. Later pages stop the load-more footer instead.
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
                // A failed load-more asks for the same page again next time.
                if (pageNum > 1) {
                    pageNum--;
                }
                rlRefresh.setLoading(false);
                rlRefresh.setRefreshing(false);
            }
        }
    };

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        String type = getArguments().getString("type");
        RequestParams parame = getParame(ConstantsAPI.getPriceList);
        parame.addBodyParameter("datetype", dateType);
        parame.addBodyParameter("type", type);
        parame.addBodyParameter("pageNum", pageNum + "");
        parame.addBodyParameter("pageSize", pageSize + "");
        LogUtils.w("pageNum" + pageNum + "pageSize" + pageSize + "type" + type + "datetype" + dateType);
        // The last argument reaches onSucceed as count, which httpListener does not read.
        addRequest(parame, httpListener, PriceListModel.class, 1);
    }

    public void loadData(String dateType) {
        this.dateType = dateType;
        // Restarts paging so the new period's first page replaces the list instead of being
        // appended to it.
        pageNum = 1;
        onLazyLoad();
    }
}
