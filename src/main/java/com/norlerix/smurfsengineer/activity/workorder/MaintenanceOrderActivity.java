/*
 * Shows a read-only repair description for one work order, whose id arrives as the "arg" intent
 * extra. initData keeps the id, initView attaches adapters to the fault list, the spare list and
 * the image grid, and requestData posts the id to the getRepair endpoint. httpListener then fills
 * the text views and those adapters, so the adapters must exist before a reply arrives. The grid's
 * click handler uses the stored reply and does nothing until one has been received.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.twoPhase.ImageViewActivity;
import com.norlerix.smurfsengineer.adapter.GirdAdapter;
import com.norlerix.smurfsengineer.adapter.MaintenanceOrderFaultAdapter;
import com.norlerix.smurfsengineer.adapter.MaintenanceOrderSpareAdapter;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.FaultBean;
import com.norlerix.smurfsengineer.model.RepairModel;
import com.norlerix.smurfsengineer.model.SpareBean;
import com.norlerix.smurfsengineer.view.MyListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.http.RequestParams;

public class MaintenanceOrderActivity extends BaseActivity {
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.tv_servicetype)
    TextView tvServicetype;
    @BindView(R.id.tv_service_price)
    TextView tvServicePrice;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.lv_trouble)
    MyListView lvTrouble;
    @BindView(R.id.lv_parts)
    MyListView lvParts;
    @BindView(R.id.gv_grid)
    GridView gvGrid;
    private String workorderid;
    /**
     * Backs the image grid. The listener appends the split URLs here and then notifies the grid
     * adapter built from this list.
     */
    private List<String> images = new ArrayList<>();
    private MaintenanceOrderFaultAdapter faultAdapter;
    private MaintenanceOrderSpareAdapter spareAdapter;
    private GirdAdapter girdAdapter;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_maintenance_order;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("查看维修描述");
        workorderid = getIntent().getStringExtra("arg");
    }

    @Override
    protected void initView() {
        super.initView();
        faultAdapter = new MaintenanceOrderFaultAdapter();
        spareAdapter = new MaintenanceOrderSpareAdapter();
        girdAdapter = new GirdAdapter(mContext, images);
        gvGrid.setAdapter(girdAdapter);
        gvGrid.setOnItemClickListener(clickListener);
        lvTrouble.setAdapter(faultAdapter);
        lvParts.setAdapter(spareAdapter);
    }

    @Override
    protected void requestData() {
        super.requestData();
        RequestParams parame = getParame(ConstantsAPI.getRepair);
        parame.addBodyParameter("id", workorderid);
        // The model class passed here matches the listener's generic type, RepairModel.
        addRequest(parame, httpListener, RepairModel.class);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Stays null until a reply with code 900000 arrives. The grid click handler checks it before
     * opening the viewer.
     */
    private RepairModel.RepairBean bean;

    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (bean != null) {
                Intent intent = new Intent(mContext, ImageViewActivity.class);
                // Passes the whole comma-separated imgurl string rather than the split list. The
                // tapped position is passed as a string, so grid cell 1 is the second piece of
                // that string.
                intent.putExtra("images", bean.getImgurl());
                intent.putExtra("arg", position + "");
                startActivity(intent);
            }
        }
    };

    HttpListener<RepairModel> httpListener = new HttpListener<RepairModel>() {
        @Override
        public void onSucceed(RepairModel result, int count) {
            String code = result.getCode();
            // Only code 900000 updates the screen. Any other code is ignored without a message.
            if ("900000".equals(code)) {
                bean = result.getObj();
                tvNote.setText(bean.getNote());
                // Only the exact string "1" selects the first label. Any other value, including
                // null, selects the second.
                tvServicetype.setText("1".equals(bean.getServicetype()) ? "保内服务" : "保外服务");
                tvServicePrice.setText(bean.getServiceprice());
                tvRemark.setText(bean.getRemark());
                List<FaultBean> faultBeen = bean.getFault();
                faultAdapter.setData(faultBeen);
                List<SpareBean> spareBeen = bean.getSpare();
                spareAdapter.setData(spareBeen);
                // Splitting on commas turns "a.jpg,b.jpg" into two grid cells. An empty imgurl
                // still yields one empty entry, because "".split(",") returns a single empty
                // string.
                images.addAll(Arrays.asList(bean.getImgurl().split(",")));
                girdAdapter.notifyDataSetChanged();
            }
        }
    };
}
