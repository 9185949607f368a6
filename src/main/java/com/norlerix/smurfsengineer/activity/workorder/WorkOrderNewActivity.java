/*
 * Shows the work orders not yet accepted in a single, unpaged ListView. Each onResume requests the
 * whole list. On code "900000" httpListener swaps the shared list's contents for the reply; on any
 * other code it shows the mapped error text and keeps the old rows. Tapping a row uses that same
 * list to open a details screen chosen by the order's store type.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.os.Bundle;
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
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.NewWorkOrderListModel;
import com.norlerix.smurfsengineer.model.WorkOrderItemModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 新工单
 */
public class WorkOrderNewActivity extends BaseActivity {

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
    @BindView(R.id.lv_list)
    ListView lvList;

    OrderFragmentAdapter adapter = new OrderFragmentAdapter();
    /**
     * Filled only by httpListener; row positions from clickListener index into it, so it must
     * match what the adapter shows.
     */
    private List<WorkOrderItemModel> list = new ArrayList<>();
    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long 
        l) {
            WorkOrderItemModel 
                    itemModel = list.get(i);
            String workorderid = itemModel.getWorkorderid();
            int fit = itemModel.getStoreType();
            // Store types 2 and 3 open the fit details screen, and every other type opens the
            // general one.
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

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_work_order_new;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("未接订单");

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(clickListener);
    }

    HttpListener<NewWorkOrderListModel> httpListener = new HttpListener<NewWorkOrderListModel>() {
        @Override
        public void onSucceed(NewWorkOrderListModel result, int count) {
            String code = result.getCode();
            if ("900000".equals(code)) {
                // Clearing first means each reload on resume replaces the rows instead of piling
                // duplicates onto them.
                list.clear();
                list.addAll(result.getObj());
                adapter.setData(list);
            } else {
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // No paging fields are added, so each reply is treated as the complete list.
        RequestParams parame = getParame(ConstantsAPI.getNewWorkOrderList);
        addRequest(parame, httpListener, NewWorkOrderListModel.class, false);

    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

}
