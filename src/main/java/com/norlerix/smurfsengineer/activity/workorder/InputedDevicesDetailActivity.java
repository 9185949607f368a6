/*
 * Shows one entered device read-only. requestData takes the "bean" extra from the launching
 * intent, keeps its id, and requests the device detail. The listener copies the reply into text
 * views when the code is "900000". The back icon is the only action.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.DevicesModel;
import com.norlerix.smurfsengineer.utils.TimeUtils;

import org.xutils.http.RequestParams;

/**
 * 工程师录入的设备详情（已录入设备中的具体项）
 * 只提供查看，无法编辑
 */

public class InputedDevicesDetailActivity extends BaseActivity {

    @BindView(R.id.et_machine_brand)
    TextView etMachineBrand;
    @BindView(R.id.et_machine_model)
    TextView etMachineModel;
    @BindView(R.id.et_machine_sn)
    TextView etMachineSn;
    @BindView(R.id.et_system_sn)
    TextView et_system_sn;
    @BindView(R.id.tv_lowlimit)
    TextView tvLowLimit;
    @BindView(R.id.tv_uplimit)
    TextView tvUpLimit;
    @BindView(R.id.tv_update_time)
    TextView tv_update_time;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.tv_expiration_time)
    TextView tvExpirationTime;
    @BindView(R.id.tv_produced_time)
    TextView tvProducedTime;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    private DevicesModel.DevicesBean bean;
    /**
     * Sent as the detail request's id. It stays at its empty default when no intent is present.
     */
    private String id = "";

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_inputed_devices_deatail;
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("录入设备详情");
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void requestData() {
        super.requestData();
        Intent intentExt = getIntent();

        if (intentExt != null) {
            // Unlike the input screen, the extra is read here rather than in initData, so the id
            // is set just before getDeviceDetail uses it.
            bean = (DevicesModel.DevicesBean) intentExt.getExtras().getSerializable("bean");
            id = bean.getId();
        }
        getDeviceDetail();
    }

    /**
     * 获取设备详情
     */
    private void getDeviceDetail() {
        RequestParams parame = getParame(ConstantsAPI.getDeviceDetail);
        parame.addBodyParameter("id", id);
        addRequest(parame, httpListener, DevicesModel.class, true);
    }

    HttpListener<DevicesModel> httpListener = new HttpListener<DevicesModel>() {
        private boolean loading;

        @Override
        public void onSucceed(DevicesModel result, int count) {
            String code = result.getCode();
            // Any reply code other than "900000" leaves all views empty and shows no message.
            if ("900000".equals(code)) {
                // Shadows the field; the field keeps the intent's copy and this one is used only
                // for display.
                DevicesModel.DevicesBean bean = result.getObj();
                // Values are passed straight to setText, without the null-to-empty mapping the
                // input screen applies.
                etMachineBrand.setText(bean.getBrand());
                etMachineModel.setText(bean.getModel());
                etMachineSn.setText(bean.getSnnumber());
                et_system_sn.setText(bean.getSncode());
                // Same mapping as the input screen: leavetime goes to the produced field and
                // protecttime to the expiration field.
                tvProducedTime.setText(TimeUtils.formatyyyyMMdd(TimeUtils.formatyyyyMMddData(bean.getLeavetime())));
                tvExpirationTime.setText(TimeUtils.formatyyyyMMdd(TimeUtils.formatyyyyMMddData(bean.getProtecttime())));
                tvUpLimit.setText(bean.getUpLimit());
                tvLowLimit.setText(bean.getLowLimit());
                // This is the same dash rule as on the input screen, written the other way round:
                // only a non-null value without a dash is reformatted through
                // formatyyyyMMddhhmmss. A null time or one that already contains a dash is shown
                // unchanged.
                if (bean.getTime() != null && !bean.getTime().contains("-")) {
                    tv_update_time.setText(TimeUtils.formatyyyyMMddhhmmss(bean.getTime()));
                }else{
                    tv_update_time.setText(bean.getTime());
                }

                tvShopName.setText(bean.getName());
                tvShopAddress.setText(bean.getAddress());
                tvPhone.setText(bean.getPhone());
            }
        }
    };

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
