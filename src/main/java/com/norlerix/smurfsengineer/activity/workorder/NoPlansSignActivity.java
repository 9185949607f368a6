/*
 * Signs an engineer in to a work order that has no plan. The check-in needs a repair code and the
 * current address, and submit posts id, code, address and type "1" to signWorkOrder. initView
 * prepares the location client and then calls checkLocationPermission, which requests permissions,
 * asks for GPS to be turned on, or starts locating. The permission callback and the return from
 * GPS settings both lead back to doLocation. requestData fetches a repair code to prefill the
 * input. The listener takes a single reading per start and then stops the client.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.http.WaitDialog;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.GpsUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

/**
 * 无计划签到
 */

public class NoPlansSignActivity extends BaseActivity {
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Taken from the "arg" extra. It is sent as "id" when signing in and as "orderId" when
     * fetching the repair code.
     */
    private String id;
    /**
     * Overwritten by every reading, whether it succeeded or not. Submit refuses while it is empty.
     */
    private String addrStr;
    private LocationClient mLocationClient;
    private WaitDialog waitDialog;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_no_plans_sign;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("签到打卡");
        id = getIntent().getStringExtra("arg");
        Log.d("ddd", id);
        mLocationClient = new LocationClient(getApplicationContext());
    }

    @Override
    protected void initView() {
        super.initView();
        initLocation();
        checkLocationPermission();
    }

    private void initLocation() {
        MyLocationListener myListener = new MyLocationListener();
        // The options and the listener are set here, before any start() in doLocation, so the
        // first reading has a receiver.
        EaseUtils.initLocation(mLocationClient);
        mLocationClient.registerLocationListener(myListener);
        waitDialog = new WaitDialog(mContext);
    }

    /**
     * Can run more than once, through refresh or the GPS return. Each call restarts the client and
     * shows the dialog, and the next reading stops and closes both.
     */
    private void doLocation() {
        mLocationClient.start();
        waitDialog.show();
    }

    private void checkLocationPermission() {
        // Location starts directly only when both permissions are already held. Otherwise both are
        // requested under code 200, which onRequestPermissionsResult matches.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // With permissions granted but GPS off, the settings dialog is shown instead of
            // locating. onActivityResult continues from there.
            if (!GpsUtils.isOPen(mContext)) {
                GpsUtils.openGPSDialog(this);
            } else {
                doLocation();
            }
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
                // Index 0 is fine location and index 1 coarse, matching the order of the request.
                // An interrupted request has no results and grants nothing.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED
                        && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    // Reached only when there are no results or both permissions were denied,
                    // because && binds tighter than ||. Granting either one goes on to the GPS
                    // check.
                    Toast.makeText(this, "权限被拒绝，无法使用定位服务", Toast.LENGTH_LONG).show();
                } else {
                    if (!GpsUtils.isOPen(mContext)) {
                        GpsUtils.openGPSDialog(this);
                    } else {
                        doLocation();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // returning from the GPS settings dialog
            case GpsUtils.REQUEST_GPS:
                // Runs whatever result code comes back, so a reading is attempted even if GPS is
                // still off.
                doLocation();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A location reading still pending ends with the screen.
        mLocationClient.stop();
        waitDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void requestData() {
        super.requestData();
        getWorkOrderRepaircode();
    }

    @OnClick({R.id.iv_back, R.id.tv_refresh, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_refresh:
                checkLocationPermission();
                break;
            case R.id.tv_submit: {
                // Trimming means input made only of spaces counts as empty.
                String number = etNumber.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastUtlis.show(mContext, "请输入报修码");
                    break;
                }
                // This check comes after the code check, so a missing code is reported first.
                if (TextUtils.isEmpty(addrStr)){
                    ToastUtlis.show(mContext,"尚未获取位置，请刷新当前位置");
                    break;
                }
                RequestParams parame = getParame(ConstantsAPI.signWorkOrder);
                parame.addBodyParameter("id", id);
                parame.addBodyParameter("repaircode", number);
                parame.addBodyParameter("address", addrStr);
                LogUtil.e("--------------签到地址：" + addrStr);
                // Every submit from this screen sends the fixed type "1".
                parame.addBodyParameter("type", "1");
                addRequest(parame, httpListener, BaseModel.class);
                break;
            }
        }
    }

    private void getWorkOrderRepaircode() {
        RequestParams parame = getParame(ConstantsAPI.getWorkOrderRepaircode);
        parame.addBodyParameter("orderId", id);
        addRequest(parame, httpListenerRepaireCode, BaseModel.class);
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Stores whatever address this reading returns. The TextView update is posted through
            // runOnUiThread, while the field is written directly.
            addrStr = bdLocation.getAddrStr();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvAddress.setText(addrStr);
                }
            });
            bdLocation.getCoorType(); //获取经纬度坐标类型，以LocationClientOption 中设置过的坐标类型为准
            int errorCode = bdLocation.getLocType();
            // Only location type 167 shows a toast. Other failed readings just leave the address
            // as returned.
            if (errorCode == 167){
                Toast.makeText(NoPlansSignActivity.this, "未开启定位权限,请手动在设置中开启位置信息",
                        Toast.LENGTH_LONG).show();
            }
            // Stops after any single reading, whether or not it is usable. The refresh button runs
            // the permission check again to take another reading.
            mLocationClient.stop();
            waitDialog.dismiss();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    HttpListener<BaseModel> httpListenerRepaireCode = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            // Code 900000 puts the returned value in the input. A late reply replaces anything the
            // user has already typed.
            if ("900000".equals(code)) {
                etNumber.setText(result.getObj());
            } else {
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };
    HttpListener<BaseModel> httpListener = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            LogUtil.e("-------------签到返回：code:" + code);
            // Any of these three codes closes the screen. Other codes keep it open and show the
            // text from Constant.getErrorStr.
            if ("900004".equals(code) || "900002".equals(code)|| "900000".equals(code)) {
                finish();
            } else {
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };
}
