/*
 * Starting screen for entering devices by barcode. The scan button starts the capture screen for a
 * result under request code 507. The "result" text it returns is sent as sncode with the device
 * info request. A success code with a device opens InputDevicesByScanActivity, carrying that
 * device as the "bean" extra. The manual and list buttons open their screens directly.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.DevicesModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import org.xutils.http.RequestParams;

/**
 * 条码录入: scan a device code and complete that device (InputDevicesByScanActivity), enter a new
 * device by hand (InputDevicesActivity), or list the entered devices.
 */
public class InputDevicesScanActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_input_devices_scan;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("条码录入");
    }

    @OnClick({R.id.iv_back, R.id.tv_scan, R.id.tv_manual, R.id.tv_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_scan:
                // MipcaActivityCapture is started without an "arg" extra, so its handleDecode
                // hands the scanned text back as "result" and does not sign in.
                startActivityForResult(new Intent(mContext, MipcaActivityCapture.class), 507);
                break;
            case R.id.tv_manual:
                EaseUtils.openActivity(mContext, InputDevicesActivity.class);
                break;
            case R.id.tv_list:
                EaseUtils.openActivity(mContext, InputedDevicesListActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data means the capture screen closed without a code, for example through its back
        // button, so nothing is requested. resultCode is not checked.
        if (requestCode == 507 && data != null) {
            RequestParams parame = getParame(ConstantsAPI.getDeviceInfo);
            parame.addBodyParameter("sncode", data.getStringExtra("result"));
            addRequest(parame, httpListener, DevicesModel.class);
        }
    }

    HttpListener<DevicesModel> httpListener = new HttpListener<DevicesModel>() {
        @Override
        public void onSucceed(DevicesModel result, int count) {
            String code = result.getCode();
            // Only "900000" together with a device counts as found. Any other code, or a success
            // without obj, shows the message for that code.
            if ("900000".equals(code) && result.getObj() != null) {
                Intent intent = new Intent(mContext, InputDevicesByScanActivity.class);
                intent.putExtra("bean", result.getObj());
                startActivity(intent);
            } else {
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };
}
