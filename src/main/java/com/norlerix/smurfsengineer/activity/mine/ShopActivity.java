/*
 * Lists the names of the engineer's stores. initData sets the title and binds an ArrayAdapter to
 * the names list, with the empty image standing in while the list has no rows. requestData then
 * asks the server for the store list, and the listener refills names and refreshes the adapter. An
 * error code shows a toast and leaves the current rows in place.
 */
package com.norlerix.smurfsengineer.activity.mine;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.StoreListModel;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores bound to this engineer, by name.
 */
public class ShopActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_view)
    ListView lvView;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    /**
     * The adapter shows this list itself, so rows change by editing it and then calling
     * notifyDataSetChanged.
     */
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_shop;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("我的门店");
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names);
        lvView.setAdapter(adapter);
        // The empty image takes the list's place whenever the adapter has no rows, such as before
        // the answer arrives or after an empty answer.
        lvView.setEmptyView(ivEmpty);
    }

    @Override
    protected void requestData() {
        super.requestData();
        addRequest(getParame(ConstantsAPI.getStoreList), httpListener, StoreListModel.class, false);
    }

    HttpListener<StoreListModel> httpListener = new HttpListener<StoreListModel>() {
        @Override
        public void onSucceed(StoreListModel result, int count) {
            if (!result.isOkCode()) {
                ToastUtlis.show(mContext, Constant.getErrorStr(result.getCode()));
                return;
            }
            // Cleared before refilling, so a repeated request replaces the rows instead of adding
            // duplicates. A null obj leaves the list empty.
            names.clear();
            if (result.getObj() != null) {
                for (StoreListModel.StoreListBean bean : result.getObj()) {
                    names.add(bean.getName());
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
