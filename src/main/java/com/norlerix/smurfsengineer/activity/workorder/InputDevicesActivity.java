/*
 * Lets a user register a device against a store: on load it fetches the store list, the store row
 * opens a dialog over that list, two date wheels fill the factory and warranty-expiry dates, and
 * the submit button checks the fields and posts them to the add-device endpoint. The dialog and
 * picker callbacks are the only places that set storeid, leavetime and protecttime, and those stay
 * null until then. Likewise, storeListBeens is only refilled when the store-list response arrives.
 * The expected order is load, pick, then submit; submitting before picking fails the completeness
 * check.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.model.StoreListModel;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.TimeUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.dialog.ListDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 录入设备
 */
public class InputDevicesActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_machine_sn)
    EditText etMachineSn;
    @BindView(R.id.tv_produced_time)
    TextView tvProducedTime;
    @BindView(R.id.tv_expiration_time)
    TextView tvExpirationTime;
    @BindView(R.id.et_machine_brand)
    EditText etMachineBrand;
    @BindView(R.id.et_machine_model)
    EditText etMachineModel;//机器型号
    /**
     * Set only in the store dialog callback; while still null, the submit check treats it as
     * empty.
     */
    private String storeid;//门店id
    /**
     * Holds the value sent to the server, made by TimeUtils.formatyyyyMMddData from the picked
     * date, while the label keeps the raw year-month-day string.
     */
    private String leavetime;//出厂时间
    private String protecttime;//过保时间
    /**
     * Starts as an empty list so the store dialog can open before the request returns, showing no
     * stores; the store-list listener replaces it wholesale.
     */
    private List<StoreListModel.StoreListBean> storeListBeens = new ArrayList<>();

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_input_devices;
    }

    @Override
    protected void initData(Bundle savedstate) {
        super.initData(savedstate);
        tvTitle.setText("录入设备");
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The request is asynchronous and its result lands in httpListener, so the list may still
        // be empty when the user first taps the store row.
        RequestParams parame = getParame(ConstantsAPI.getStoreList);
        addRequest(parame, httpListener, StoreListModel.class, false);
    }

    @OnClick({R.id.iv_back, R.id.ll_shop_name, R.id.ll_expiration_time, R.id.ll_produced_time, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_shop_name://选择门店
                // The dialog is handed the list held at tap time; the listener reassigns the field
                // instead of adding to that list, so a dialog opened before the response does not
                // pick up the stores.
                new ListDialog(mContext).setTitle("选择门店").setListData(storeListBeens).setOnItemClickListener(new ListDialog.OnItemClickListener() {
                    @Override
                    public void onClick(AdapterView<?> parent, View view, int position, long id) {
                        // A null name, address or phone becomes an empty string; an empty phone is
                        // what blocks submit later, so a store whose phone is null cannot be used.
                        tvShopName.setText(storeListBeens.get(position).getName() == null ? "" : storeListBeens.get(position).getName());
                        tvShopAddress.setText(storeListBeens.get(position).getAddress() == null ? "" : storeListBeens.get(position).getAddress());
                        tvPhone.setText(storeListBeens.get(position).getPhone() == null ? "" : storeListBeens.get(position).getPhone());
                        // Only the id is submitted; name, address and phone are display-only apart
                        // from the phone check on submit.
                        storeid = storeListBeens.get(position).getId();
                    }
                }).show();
                break;
            case R.id.ll_produced_time://出厂时间
                final DatePicker picker = new DatePicker(this);
                picker.setCanceledOnTouchOutside(true);
                picker.setUseWeight(true);
                picker.setTopPadding(ConvertUtils.toPx(this, 10));
                // The wheels span 1970-01-01 to 2111-01-11 and open on 2017-01-01; the expiry
                // picker below uses the same range but opens on 2018-01-01.
                picker.setRangeEnd(2111, 1, 11);
                picker.setRangeStart(1970, 1, 1);
                picker.setSelectedItem(2017, 1, 1);
                picker.setResetWhileWheel(false);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // If the wheels return 2017, 03 and 05, the label shows 2017-03-05 and
                        // that same string is converted for the submitted value.
                        String time = year + "-" + month + "-" + day;
                        tvProducedTime.setText(time);
                        leavetime = TimeUtils.formatyyyyMMddData(time);
                    }
                });
                picker.show();
                break;
            case R.id.ll_expiration_time://过保时间
                final DatePicker picker1 = new DatePicker(this);
                picker1.setCanceledOnTouchOutside(true);
                picker1.setUseWeight(true);
                picker1.setTopPadding(ConvertUtils.toPx(this, 10));
                picker1.setRangeEnd(2111, 1, 11);
                picker1.setRangeStart(1970, 1, 1);
                picker1.setSelectedItem(2018, 1, 1);
                picker1.setResetWhileWheel(false);
                picker1.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        String time = year + "-" + month + "-" + day;
                        tvExpirationTime.setText(time);
                        // Picking again overwrites both the label and protecttime; once chosen, a
                        // date cannot be cleared, only replaced.
                        protecttime = TimeUtils.formatyyyyMMddData(time);
                    }
                });
                picker1.show();
                break;
            case R.id.tv_submit://完成
                // This reads the phone shown for the chosen store. A store with
                // no phone cannot take a device, and this check runs before the completeness
                // check.
                String storePhone = tvPhone.getText().toString().trim();
                if (storePhone.length() == 0) {
                    ToastUtlis.show(mContext, "该门店还没有报修员，暂不能添加上设备");
                    return;
                }
                String brand = etMachineBrand.getText().toString().trim();//品牌
                String model = etMachineModel.getText().toString().trim();//型号
                String machineSn = etMachineSn.getText().toString().trim();//SN号
                // Uses | rather than ||, so every isEmpty runs, but the outcome is the same: any
                // empty or null value among store, brand, model, SN and the two dates stops
                // submission with one toast. Brand, model and SN are trimmed first, so
                // whitespace-only input counts as empty.
                if ((TextUtils.isEmpty(storeid)) | (TextUtils.isEmpty(brand)) | (TextUtils.isEmpty(model)) | (TextUtils.isEmpty(machineSn)) | (TextUtils.isEmpty(leavetime)) | (TextUtils.isEmpty(protecttime))) {
                    ToastUtlis.show(mContext, "填写数据不完整");
                    return;
                }
                RequestParams parame = getParame(ConstantsAPI.addDevice);//添加设备
                parame.addBodyParameter("storeid", storeid);
                parame.addBodyParameter("brand", brand);
                parame.addBodyParameter("model", model);
                parame.addBodyParameter("snnumber", machineSn);
                parame.addBodyParameter("leavetime", leavetime);//出厂时间
                parame.addBodyParameter("protecttime", protecttime);//过保时间
                LogUtils.w("====storeid" + storeid + "====brand" + brand + "====model" + model + "=====snnumber" + machineSn
                        + "=====leavetime" + leavetime + "protecttime" + protecttime);
                // The reply is handled by httpListener1.
                addRequest(parame, httpListener1, BaseModel.class);
                break;
        }
    }

    //     获取门店列表
    HttpListener<StoreListModel> httpListener = new HttpListener<StoreListModel>() {
        @Override
        public void onSucceed(StoreListModel response, int id) {
            // Only code 900000 updates the list; any other code leaves the previous list in place
            // and shows nothing.
            String code = response.getCode();
            if ("900000".equals(code)) {
                storeListBeens = response.getObj();
            }
        }
    };
    HttpListener<BaseModel> httpListener1 = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel response, int id) {
            String code = response.getCode();
            if ("900002".equals(code)) {
                finish();
            }
            // On 900002 the screen closes; the toast for the code is shown in every case, so any
            // other code keeps the form open with its entries intact.
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
        }
    };
}
