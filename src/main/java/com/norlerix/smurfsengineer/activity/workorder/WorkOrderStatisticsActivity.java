/*
 * Shows a work-order statistics screen with the total and finished order counts and a list of
 * orders. Each onResume calls requestDatas, which posts to the getMyWorkOrderList endpoint.
 * httpListener then writes the two counts and replaces workOrderItemList, the same list handed to
 * the adapter, so list positions match the rows. Tapping a row opens a details screen chosen by
 * that row's store type, and the two summary rows open WorkOrderFinishActivity with a from extra.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.content.Intent;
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
import com.norlerix.smurfsengineer.model.MyWorkOrderListModel;
import com.norlerix.smurfsengineer.model.WorkOrderItemModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class WorkOrderStatisticsActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.lv_view)
    ListView lvView;
    @BindView(R.id.tv_all_number)
    TextView tvAllNumber;
    @BindView(R.id.tv_finish_number)
    TextView tvFinishNumber;
    /**
     * Created with the field so initData can attach it before any data arrives; it shows nothing
     * until httpListener calls setData.
     */
    private OrderFragmentAdapter adapter = new OrderFragmentAdapter();

    /**
     * Holds the rows last loaded; the click listener indexes it by the tapped position, so it must
     * keep the same order as the data given to the adapter.
     */
    private List<WorkOrderItemModel> workOrderItemList = new ArrayList<>();

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_work_order_statistics;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("工单统计");
        lvView.setAdapter(adapter);
        lvView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Opens the order at the tapped position, passing its workorderid: store type 2 or 3 goes to
     * WorkOrderFitDetailsActivity, and any other value, for example 1, goes to
     * WorkOrderDetailsActivity.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            WorkOrderItemModel model = workOrderItemList.get(i);
            String workorderid = model.getWorkorderid();
            int fit = model.getStoreType();
            if (fit == 2) {
                EaseUtils.openActivity(mContext, workorderid, WorkOrderFitDetailsActivity.class);
            } else if (fit == 3) {
                EaseUtils.openActivity(mContext, workorderid, WorkOrderFitDetailsActivity.class);
            } else {
                EaseUtils.openActivity(mContext, workorderid, WorkOrderDetailsActivity.class);
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Only builds and queues the request; the result arrives later in httpListener.
     */
    protected void requestDatas() {
        RequestParams parame = getParame(ConstantsAPI.getMyWorkOrderList);
        addRequest(parame, httpListener, MyWorkOrderListModel.class, false);
    }

    /**
     * Only a result code equal to 900000 updates the screen; any other code shows the message
     * Constant.getErrorStr maps it to and leaves the old counts and rows in place.
     */
    HttpListener<MyWorkOrderListModel> httpListener = new HttpListener<MyWorkOrderListModel>() {
        @Override
        public void onSucceed(MyWorkOrderListModel result, int count) {
            String code = result.getCode();
            if ("900000".equals(code)) {
                MyWorkOrderListModel.MyWorkOrderListBean myWorkOrderListBean = result.getObj();
                tvFinishNumber.setText(myWorkOrderListBean.getFinishorder());
                tvAllNumber.setText(myWorkOrderListBean.getAllorder());
                List<WorkOrderItemModel> workOrderItem = myWorkOrderListBean.getWorkOrderItem();
                // Clearing before adding lets each reload from onResume replace the rows instead
                // of appending duplicates.
                workOrderItemList.clear();
                workOrderItemList.addAll(workOrderItem);
                adapter.setData(workOrderItemList);
            } else {
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };

    /**
     * Reloads on every resume, including the first, so returning from a details or finish screen
     * shows fresh counts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestDatas();
    }

    @OnClick({R.id.iv_back, R.id.rl_all, R.id.rl_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Both summary rows open the same screen; only the from extra differs, 1 for this row
            // and 0 for the finished row.
            case R.id.rl_all://总工单
                Intent intent = new Intent(this, WorkOrderFinishActivity.class);
                intent.putExtra("from", "1");
                startActivity(intent);
                break;
            case R.id.rl_finish://已完工
                Intent intent2 = new Intent(this, WorkOrderFinishActivity.class);
                intent2.putExtra("from", "0");
                startActivity(intent2);
                break;
        }
    }
}
