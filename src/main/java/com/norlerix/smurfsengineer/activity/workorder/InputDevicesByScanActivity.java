/*
 * Loads one device's details into a form and lets the engineer set the device code, then submits
 * only that code. initData takes the device passed in the launching intent's "bean" extra, and
 * getDeviceDetail uses that bean's id to fetch the full record. httpListenerGetDetail then fills
 * every field. The code field is set through a three-choice dialog: a scan whose text comes back
 * in onActivityResult, a typed entry, or the literal "无". Submitting sends the intent bean's id
 * and the code to the update endpoint, and httpListenerSncode closes the screen only for reply
 * code "900004".
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.model.DevicesModel;
import com.norlerix.smurfsengineer.utils.StringUtils;
import com.norlerix.smurfsengineer.utils.TimeUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.dialog.EditSubmitDialog;
import com.norlerix.smurfsengineer.view.dialog.StringListDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 具体的设备
 */

public class InputDevicesByScanActivity extends BaseActivity {

    @BindView(R.id.et_machine_brand)
    TextView etMachineBrand;

    @BindView(R.id.et_machine_model)
    TextView etMachineModel;

    @BindView(R.id.et_system_sn)
    EditText et_system_sn;

    @BindView(R.id.tv_update_time)
    TextView tv_update_time;

    @BindView(R.id.et_machine_uplimit)
    EditText etMachineUplimit;

    @BindView(R.id.et_machine_lowlimit)
    EditText etMachineLowlimit;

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
    @BindView(R.id.et_machine_sn)
    TextView etMachineSn;
    @BindView(R.id.edit_repair_scan_devices)
    TextView edit_repair_scan_devices;


    /**
     * Device received from the launching intent; its id keys both the detail request and the code
     * update, and doSubmit reads its storeid, so getDeviceDetail depends on initData having set
     * it.
     */
    private DevicesModel.DevicesBean bean;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_input_devices_by_scan;
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("录入设备");
        // A fresh bean is built first so the field holds an object when no intent is present; when
        // an intent exists it is replaced by the "bean" extra.
        bean = new DevicesModel().new DevicesBean();
        Intent intentExt = getIntent();
        if (intentExt != null) {
            bean = (DevicesModel.DevicesBean) intentExt.getExtras().getSerializable("bean");

        }
    }

    @Override
    protected void initView() {
        super.initView();
        setEtClickable();
    }

    /**
     * 设置输入框不能点击
     */
    private void setEtClickable() {
        // Only brand, model and code are made non-clickable; the code field is changed through the
        // dialog opened by the edit view rather than by direct taps.
        etMachineBrand.setClickable(false);
        etMachineModel.setClickable(false);
        et_system_sn.setClickable(false);
    }

    @Override
    protected void requestData() {
        super.requestData();
        getDeviceDetail();
    }


    /**
     * The submit button goes to doSubmitOnlySncode, so doSubmit and its listener httpListener1 are
     * not reached from this handler.
     */
    @OnClick({R.id.tv_submit, R.id.iv_back,R.id.edit_repair_scan_devices})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                doSubmitOnlySncode();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.edit_repair_scan_devices:
                showSnCodeGetType();
                break;
        }
    }

    /**
     * 获取设备详情
     */
    private void getDeviceDetail() {
        RequestParams parame = getParame(ConstantsAPI.getDeviceDetail);
        // The id comes from the intent's bean, so the detail shown always belongs to the device
        // the previous screen passed in.
        parame.addBodyParameter("id", bean.getId());
        addRequest(parame, httpListenerGetDetail, DevicesModel.class, true);
    }

    HttpListener<DevicesModel> httpListenerGetDetail = new HttpListener<DevicesModel>() {
        private boolean loading;

        @Override
        public void onSucceed(DevicesModel result, int count) {
            String code = result.getCode();
            // Only reply code "900000" fills the form; any other code leaves the fields as they
            // were and shows no message.
            if ("900000".equals(code)) {
                // This local bean shadows the field, so the server copy is used for display only
                // and later submits still use the intent bean's id and storeid.
                DevicesModel.DevicesBean bean = result.getObj();
                // Each null string from the server is shown as an empty field rather than passed
                // to setText.
                etMachineUplimit.setText(bean.getUpLimit() == null ? "" : bean.getUpLimit());
                etMachineLowlimit.setText(bean.getLowLimit() == null ? "" : bean.getLowLimit());
                etMachineBrand.setText(bean.getBrand() == null ? "" : bean.getBrand());
                etMachineModel.setText(bean.getModel() == null ? "" : bean.getModel());
                etMachineSn.setText(bean.getSnnumber() == null ? "" : bean.getSnnumber());
                et_system_sn.setText(bean.getSncode() == null ? "" : bean.getSncode());
                // Both dates are converted with formatyyyyMMddData and then formatted with
                // formatyyyyMMdd; leavetime fills the produced field and protecttime the
                // expiration field.
                tvProducedTime.setText(bean.getLeavetime() == null ? "" : TimeUtils.formatyyyyMMdd(TimeUtils.formatyyyyMMddData(bean.getLeavetime())));
                tvExpirationTime.setText(bean.getProtecttime() == null ? "" : TimeUtils.formatyyyyMMdd(TimeUtils.formatyyyyMMddData(bean.getProtecttime())));
                // A null time shows as empty, and a time that already contains a dash is shown
                // unchanged; any other value, such as a plain run of digits, is passed through
                // formatyyyyMMddhhmmss before display.
                if (bean.getTime() == null || bean.getTime().contains("-")) {
                    tv_update_time.setText(bean.getTime() == null ? "" : bean.getTime());
                } else {
                    tv_update_time.setText(TimeUtils.formatyyyyMMddhhmmss(bean.getTime()));
                }

                tvShopName.setText(bean.getName() == null ? "" : bean.getName());
                tvShopAddress.setText(bean.getAddress() == null ? "" : bean.getAddress());
                tvPhone.setText(bean.getPhone() == null ? "" : bean.getPhone());
            }
        }
    };

    /**
     * 提交完整的设备信息
     */
    private void doSubmit() {

        // Requires a non-empty SN number, otherwise only a toast is shown. Each date field is
        // converted back with formatyyyyMMddData only when its text is non-empty, otherwise an
        // empty string is sent. All fields go to the add endpoint with the intent bean's storeid,
        // and the reply is handled by httpListener1.
        String snnumber = etMachineSn.getText().toString();
        if (StringUtils.isEmpty(snnumber)) {
            Toast.makeText(mContext, "请输入SN码", Toast.LENGTH_SHORT).show();
        } else {
            String leavetime = "";
            String protecttime = "";
            String time = "";

            if (!tvProducedTime.getText().toString().isEmpty()) {
                leavetime = TimeUtils.formatyyyyMMddData(tvProducedTime.getText().toString());
            }
            if (!tvExpirationTime.getText().toString().isEmpty()) {
                protecttime = TimeUtils.formatyyyyMMddData(tvExpirationTime.getText().toString());
            }
            if (!tv_update_time.getText().toString().isEmpty()) {
                time = TimeUtils.formatyyyyMMddData(tv_update_time.getText().toString());
            }

            RequestParams parame = getParame(ConstantsAPI.addDevice);
            parame.addBodyParameter("storeid", bean.getStoreid());
            parame.addBodyParameter("brand", etMachineBrand.getText().toString());
            parame.addBodyParameter("model", etMachineModel.getText().toString());
            parame.addBodyParameter("snnumber", etMachineSn.getText().toString());
            parame.addBodyParameter("leavetime", leavetime);
            parame.addBodyParameter("protecttime", protecttime);
            parame.addBodyParameter("time", time);
            parame.addBodyParameter("phone", tvPhone.getText().toString());
            parame.addBodyParameter("sncode", et_system_sn.getText().toString());
            addRequest(parame, httpListener1, BaseModel.class);
        }
    }

    /**
     * 调用更新设备信息接口 提交设备编码
     */
    private void doSubmitOnlySncode() {
        // Checks run in order: first the phone field, then the code. The phone text is filled only
        // by the detail reply, so a submit made before that reply arrives, or for a store whose
        // phone is empty, is refused with a toast and sends nothing.
        String phone = tvPhone.getText().toString().trim();
        if (phone.length() == 0) {
            ToastUtlis.show(mContext,"该门店还没有报修员，暂不能添加上设备");
        }else{
            String snCode = et_system_sn.getText().toString();
            // A code set to "无" by the dialog passes this check and is submitted like any other
            // value.
            if (StringUtils.isEmpty(snCode)){
                ToastUtlis.show(mContext, "请先完善设备编码！");
            } else {
                RequestParams parame = getParame(ConstantsAPI.updateDeviceInfo);
                // Only the id and the code are sent; every other form field is ignored by this
                // endpoint call.
                parame.addBodyParameter("id", bean.getId());
                parame.addBodyParameter("sncode", et_system_sn.getText().toString());
                addRequest(parame, httpListenerSncode, BaseModel.class);
            }
        }

    }

    HttpListener<BaseModel> httpListener1 = new HttpListener<BaseModel>() {

        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            // Reply code "900002" closes the screen. For every code, including that one, the
            // message from Constant.getErrorStr is shown.
            if ("900002".equals(code)) {
                finish();
            }
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
        }
    };

    HttpListener<BaseModel> httpListenerSncode = new HttpListener<BaseModel>() {

        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            // Reply code "900004" closes the screen, and the text for the code is shown whether or
            // not it closed. Any other code keeps the form open so the engineer can retry.
            if ("900004".equals(code)) {
                finish();
            }
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
        }
    };


    /**
     * 提交SN码 设备编码
     */
    private void showSnCodeGetType() {
        // The order of these entries fixes the index i checked below: 0 starts a scan, 1 opens the
        // typed entry and 2 stores "无". Reordering the list needs the same change in the branches.
        List<String> list = new ArrayList<>();
        list.add("扫码获取");
        list.add("手动输入");
        list.add("无设备编码");
        StringListDialog stringListDialog = new StringListDialog(mContext).setTitle("完善信息").setListData(list)
                .setOnItemClickListener(new StringListDialog.OnItemClickListener() {
            @Override
            public void onClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    // 扫码获取
                    Intent intent_scan = new Intent(InputDevicesByScanActivity.this, MipcaActivityCapture.class);
                    // The request code 507 must match the case in onActivityResult, or the scan
                    // text is never written to the field.
                    startActivityForResult(intent_scan, 507);
                } else if (i == 1) {
                    //  手动输入
                    EditSubmitDialog editSubmitDialog = new EditSubmitDialog(mContext, new EditSubmitDialog.onEditSubmitDialogSubmit() {
                        @Override
                        public void onEditSubmitDialogSubmitClick(String result) {
                            // The typed text is written to the code field as given; it is not
                            // checked here, and only the emptiness check in doSubmitOnlySncode
                            // applies later.
                            et_system_sn.setText(result);
                        }
                    });
                    editSubmitDialog.show();
                } else if (i == 2) {
                    // 无设备编码
                    Toast.makeText(mContext, "无设备编码", Toast.LENGTH_SHORT).show();
                    et_system_sn.setText("无");
                }
            }
        });
        stringListDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned intent with a "result" extra fills the code
        // field; a cancelled scan that returns no intent leaves the field unchanged.
        switch (requestCode) {
            case 507:
                //扫码结果
                if (data != null) {
                    String qrCode = data.getStringExtra("result");
                    et_system_sn.setText(qrCode);
                }
                break;
        }
    }



}
