/*
 * Shows a paged, pull-to-refresh list of SpareListModle entries, filtered by a type string passed
 * in the fragment arguments. initView wires the list, the adapter and the two listeners on the
 * refresh layout. Each listener adjusts the shared pageNum and calls onLazyLoad, which posts the
 * type and paging values to the spare list endpoint. The response listener then either replaces or
 * extends the shared list and turns further loading on or off.
 */
package com.norlerix.smurfsengineer.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.adapter.BackupFragmentAdapter;
import com.norlerix.smurfsengineer.base.BaseFragment;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.SpareListModle;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class BackupFragment extends BaseFragment {
    @BindView(R.id.lv_view)
    ListView lvView;
    @BindView(R.id.rl_refresh)
    RefreshLayout rlRefresh;
    /**
     * One adapter lives as long as the fragment; initView attaches it to the list, and each
     * successful response refills it through setData.
     */
    private BackupFragmentAdapter adapter = new BackupFragmentAdapter ();
    /**
     * Holds every page fetched since the last refresh; the same list object is passed to the
     * adapter each time.
     */
    List<SpareListModle.SpareListBean> list = new ArrayList<>();

    /**
     * Stores the type under "type", which onLazyLoad reads on every request, so create the
     * fragment through this factory; otherwise getArguments() has nothing to read there.
     */
    public static BackupFragment newInstance(String type) {
        BackupFragment fragment = new BackupFragment();
        Bundle args = new Bundle();
        args.putString ("type", type);
        fragment.setArguments (args);
        return fragment;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_backup_all;
    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData (arguments);
    }

    @Override
    protected void initView() {
        super.initView ();
        rlRefresh.setColorSchemeResources (R.color.colorPrimary);
        rlRefresh.setAdapte (lvView, adapter);
        adapter.setFragment (this);
        // Both listeners are field initializers, so they already exist when initView registers
        // them.
        rlRefresh.setOnLoadMoreListener (moreListener);
        rlRefresh.setOnRefreshListener (refreshListener);
    }

    RefreshLayout.OnLoadMoreListener moreListener = new RefreshLayout.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Moves to the next page before requesting; if the request fails, pageRefused sets the
            // page number again afterwards.
            pageNum += 1;
            onLazyLoad();
        }
    };
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to page 1 makes the success handler clear the accumulated rows instead of
            // appending to them.
            pageNum = 1;
            onLazyLoad();
        }
    };

    @Override
    public void onLazyLoad() {
        super.onLazyLoad ();
        String type = getArguments ().getString ("type");
        RequestParams parame = getParame (ConstantsAPI.getSpareList);
        parame.addBodyParameter ("type", type);
        // Paging values are sent as strings in the body, e.g. page 3 with a page size of 10 sends
        // "3" and "10".
        parame.addBodyParameter ("pageNum", pageNum + "");
        parame.addBodyParameter ("pageSize", pageSize + "");
        LogUtils.w ("type" + type + "pageNum" + pageNum + "pageSize" + pageSize);
        // The response is parsed into SpareListModle and delivered to httpListener.
        addRequest (parame, httpListener, SpareListModle.class, true);
    }

    HttpListener<SpareListModle> httpListener = new HttpListener<SpareListModle>() {
        @Override
        public void onSucceed(SpareListModle result, int count) {
            String code = result.getCode ();
            // Only this result code counts as success; any other code shows its mapped error text
            // and stops both indicators.
            if ("900000".equals(code)) {
                List<SpareListModle.SpareListBean> listBeen = result.getObj ();
                boolean loading = false;
                // A full page suggests more data: with a pageSize of 10, ten items keep load-more
                // on, while seven switch it off.
                if (listBeen.size () == pageSize) {
                    loading = true;
                } else {
                    loading = false;
                }
                // Page 1 means a refresh, so old rows are dropped and the pull indicator stops;
                // later pages only stop the load-more indicator.
                if (pageNum == 1) {
                    list.clear ();
                    rlRefresh.setRefreshing (false);
                } else {
                    rlRefresh.setLoading (false);
                }
                list.addAll (listBeen);
                adapter.setData (list);
                rlRefresh.canLoading (loading);
            } else {
                ToastUtlis.show (mActivity, Constant.getErrorStr (code));
                rlRefresh.setRefreshing (false);
                rlRefresh.setLoading (false);
                // pageNum takes whatever pageRefused returns for the failed page, and the next
                // load-more increments from that value.
                pageNum = rlRefresh.pageRefused (pageNum);
            }

        }
    };
}
