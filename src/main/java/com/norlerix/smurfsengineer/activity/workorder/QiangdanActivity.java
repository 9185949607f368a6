/*
 * Shows a paged list of orders open for grabbing in a RecyclerView, loaded from the server. Three
 * triggers set pageNum, which is inherited from BaseActivity along with pageSize, and then call
 * requestDatas: onResume and pull-to-refresh reset it to 1, and load-more increments it.
 * requestDatas posts both values to the order-list endpoint. httpListener then merges each reply
 * into the shared list, with page 1 replacing it and later pages appending. It also stops the
 * refresh spinner or load-more footer and switches between the list and the empty image.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.adapter.QiangdanAdapter;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.CompetitionForOrderModel;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 抢单列表
 */
public class QiangdanActivity extends BaseActivity {

    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_title_1)
    ImageView ivTitle1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    //刷新空间
    @BindView(R.id.srl_view)
    RefreshLayout srlView;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.lv_view)
    RecyclerView lvView;
    /**
     * Created in initData; each successful page hands it the whole accumulated list, not just the
     * new rows.
     */
    private QiangdanAdapter adapter;
    //list数据
    private List<CompetitionForOrderModel.CompetitionForOrderBean> list = new ArrayList<>();

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_qiangdan;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("急速抢单");
        adapter = new QiangdanAdapter(this);
        lvView.setLayoutManager(new LinearLayoutManager(this));
        lvView.setAdapter(adapter);
        // Pull-to-refresh goes back to page 1, and the listener then clears the list before adding
        // the reply.
        srlView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                requestDatas();
            }
        });
        srlView.setOnLoadMoreListener(new RefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number moves forward before the request, so a failed reply has to step
                // it back.
                pageNum++;
                requestDatas();
            }
        });
    }

    HttpListener<CompetitionForOrderModel> httpListener = new HttpListener<CompetitionForOrderModel>() {
        // Set to true for any non-null page, even a short one, so load-more stays enabled until a
        // reply carries no list at all.
        private boolean loading;

        @Override
        public void onSucceed(CompetitionForOrderModel result, int count) {
            String code = result.getCode();
            // Only code "900000" counts as success. Any other code shows its mapped error text,
            // ends the spinners and lets the next load-more ask for the failed page again.
            if ("900000".equals(code)) {
                List<CompetitionForOrderModel.CompetitionForOrderBean> orders =
                        result.getObj();
                if (orders != null) {
                    loading = true;
                    // Rows bring the list back from the empty image and load-more with it.
                    srlView.setVisibility(View.VISIBLE);
                    ivEmpty.setVisibility(View.GONE);
                    srlView.canLoading(loading);
                    // Page 1 replaces the rows so a refresh does not duplicate them; a later page
                    // only closes the load-more footer.
                    if (pageNum == 1) {
                        list.clear();
                        srlView.setRefreshing(false);
                    } else {
                        srlView.setLoading(false);
                    }
                    list.addAll(orders);
                    // The same list object is passed again each time, so the adapter always sees
                    // every loaded page.
                    adapter.setDatas(list);

                } else {
                    // A null list turns off load-more. On page 1 it replaces the list with the
                    // empty image; after a later page the rows loaded so far stay.
                    srlView.canLoading(false);
                    srlView.setRefreshing(false);
                    srlView.setLoading(false);
                    if (pageNum == 1) {
                        srlView.setVisibility(View.GONE);
                        ivEmpty.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // The guard keeps pageNum at 1 or more: a failed page 3 steps back to 2, while a
                // failed page 1 stays 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                srlView.setRefreshing(false);
                srlView.setLoading(false);
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

   /*
     * 获取数据
     */
    public void requestDatas() {
        // Builds the request for the competition order list, then adds the current paging values
        // as form fields.
        RequestParams parame = getParame(ConstantsAPI.engineerCompetitionForOrderList);
        parame.addBodyParameter("pageNum", String.valueOf(pageNum));
        parame.addBodyParameter("pageSize", String.valueOf(pageSize));
        addRequest(parame, httpListener, CompetitionForOrderModel.class, true);
    }

    @Override
    protected void onResume() {
        // Reloads from page 1 each time the screen returns to the foreground, so rows added by
        // earlier load-more calls are replaced.
        super.onResume();
        pageNum = 1;
        requestDatas();
    }
}
