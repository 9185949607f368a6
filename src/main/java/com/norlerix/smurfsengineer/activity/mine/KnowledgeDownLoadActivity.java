/*
 * Shows a paged list of documents, with pull-to-refresh and loading of more items on scroll. The
 * pageNum field is shared by all of these. Refresh sets it to 1, the scroll listener advances it,
 * requestData sends it along with pageSize, and the response listener reads it to decide whether
 * to replace or append. The list object is handed to DownloadAdapter once and is only changed in
 * place, so clear, addAll and notifyDataSetChanged keep the adapter and the data in step.
 */
package com.norlerix.smurfsengineer.activity.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.adapter.DownloadAdapter;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.DocumentListModel;
import com.norlerix.smurfsengineer.view.EndLessOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class KnowledgeDownLoadActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.download_swiperefresh)
    SwipeRefreshLayout downloadSwiperefresh;
    @BindView(R.id.download_recyclerview)
    RecyclerView downloadRecyclerview;

    private DownloadAdapter downloadAdapter;
    private LinearLayoutManager linearlayout;

    /**
     * The page being requested or last shown, starting at 1. Each request asks for pageSize items.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * This is the same instance the adapter reads. Assigning a new list to this field would leave
     * the adapter showing the old one.
     */
    private List<DocumentListModel.DocumentBean> list = new ArrayList<DocumentListModel.DocumentBean>();

    HttpListener<DocumentListModel> httpListener = new HttpListener<DocumentListModel>() {
        @Override
        public void onSucceed(DocumentListModel result, int count) {
            String code = result.getCode();
            // Only this code touches the list. Other codes leave it unchanged, stop the indicators
            // and step a load-more back to the page it asked for.
            if ("900000".equals(code)) {
                // A first-page response replaces the content, which is how a refresh drops pages
                // loaded earlier. Later pages are appended after it.
                if (pageNum == 1) {
                    list.clear();
                    downloadSwiperefresh.setRefreshing(false);
                }
                downloadAdapter.setFooterVisible(View.GONE);
                list.addAll(result.getObj());
                downloadAdapter.notifyDataSetChanged();
            } else {
                // Example: with pages 1 and 2 shown, a scroll sets pageNum to 3. If that request
                // is refused, pageNum returns to 2, so the next scroll asks for 3 again. It is
                // never stepped below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Both the refresh spinner and the footer are stopped on any refused response,
                // whatever the page.
                downloadSwiperefresh.setRefreshing(false);
                downloadAdapter.setFooterVisible(View.GONE);
            }
        }
    };

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_knowledge_down_load;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("资料学习");


        downloadSwiperefresh.setColorSchemeResources(R.color.colorPrimary);//下拉刷新的颜色

        linearlayout = new LinearLayoutManager(this);
        downloadRecyclerview.setItemAnimator(new DefaultItemAnimator());
        downloadRecyclerview.setLayoutManager(linearlayout);

        // The footer from load_more_layout is added once here. After that it is only shown or
        // hidden through setFooterVisible.
        downloadAdapter = new DownloadAdapter(list, this, 0);
        downloadAdapter.addFooterView(R.layout.load_more_layout);
        downloadRecyclerview.setAdapter(downloadAdapter);

        downloadRecyclerview.addOnScrollListener(new EndLessOnScrollListener(linearlayout) {
            @Override
            public void onLoadMore() {
                downloadAdapter.setFooterVisible(View.VISIBLE);
                // The page is advanced before the request, so the response is appended as the next
                // page; a refused page steps it back.
                pageNum++;
                requestData();
            }
        });

        downloadSwiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 sends the response down the replace branch of the listener,
                // whatever page was shown before.
                pageNum = 1;
                requestData();

            }
        });
        downloadAdapter.setOnItemClickLinstener(new DownloadAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

    }

    @Override
    protected void requestData() {
        super.requestData();
        RequestParams parame = getParame(ConstantsAPI.getDocumentList);
        // Both values are sent as strings, for example "3" and "10".
        parame.addBodyParameter("pageNum", "" + pageNum);
        parame.addBodyParameter("pageSize", "" + pageSize);
        addRequest(parame, httpListener, DocumentListModel.class, true, false, false);
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
