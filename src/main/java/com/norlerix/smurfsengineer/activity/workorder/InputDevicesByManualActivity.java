/*
 * Registers a device against a store with more fields than a plain form: upper and lower limits,
 * an update date, a system code and the store phone are sent along with brand, model, SN and the
 * two dates. The store list is fetched once with an empty name parameter and browsed through a
 * searchable store dialog. The system code can be scanned through a capture activity, typed into a
 * dialog, or set to a fixed "无" marker. The dialog, picker and scan callbacks write the fields and
 * views that submit later reads. After a successful add, the screen returns
 * RESULT_CODE_DEVICE_MANUAL with the SN field's text to its caller and closes.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.norlerix.smurfsengineer.view.dialog.EditSubmitDialog;
import com.norlerix.smurfsengineer.view.dialog.ListDialogWithFuzzyQuery;
import com.norlerix.smurfsengineer.view.dialog.StringListDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 录入设备
 */
public class InputDevicesByManualActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult; results arriving under other request codes are
     * ignored there.
     */
    private static final int REQUEST_CODE_SCAN = 506;
    /**
     * Result code handed back to the calling activity after a successful add, with the SN field's
     * text under the "snNumber" extra.
     */
    public static final int RESULT_CODE_DEVICE_MANUAL = 200;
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
    @BindView(R.id.et_machine_uplimit)
    EditText etMachineUplimit;
    @BindView(R.id.et_machine_lowlimit)
    EditText etMachineLowlimit;
    @BindView(R.id.edit_repair_scan_devices)
    TextView edit_repair_scan_devices;
    @BindView(R.id.et_system_sn)
    EditText et_system_sn;
    @BindView(R.id.tv_update_time)
    TextView tv_update_time;


    /**
     * Null until a store is picked in the searchable dialog; a null value fails the submit check.
     */
    private String storeid;//门店id
    private String leavetime;//出厂时间
    private String protecttime;//过保时间
    /**
     * Set only by the update-date picker; unlike the other two dates it is not part of the
     * completeness check and may still be null at submit.
     */
    private String updatetime;//更新时间
    private List<StoreListModel.StoreListBean> storeListBeens = new ArrayList<>();
    private List<StoreListModel.StoreListBean> storeListBeensNew = new ArrayList<>();

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_input_devices_by_manual;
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
        RequestParams parame = getParame(ConstantsAPI.getStoreList);
        // The name parameter is sent as an empty string; the response is handled by httpListener.
        parame.addParameter("name", "");
        addRequest(parame, httpListener, StoreListModel.class, false);
    }

    @OnClick({R.id.iv_back, R.id.ll_shop_name,R.id.tv_update_time, R.id.ll_expiration_time, R.id.ll_produced_time, R.id.tv_submit,R.id.edit_repair_scan_devices})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_shop_name://选择门店
                // The callback hands back its own list along with the position; i is read against
                // that list rather than storeListBeens, since the position refers to the entries
                // the dialog was showing.
                new ListDialogWithFuzzyQuery(mContext).setTitle("选择门店").setListData(storeListBeens).setOnItemClickListener(new ListDialogWithFuzzyQuery.OnItemClickListener() {
                    @Override
                    public void onClick(AdapterView<?> adapterView, View view, int i, long l, List<StoreListModel.StoreListBean> storeListBeensNew) {
                        // The callback parameter shadows the field of the same name, so these
                        // reads use the dialog's list and the field storeListBeensNew is left as
                        // it was.
                        tvShopName.setText(storeListBeensNew.get(i).getName() == null ? "" : storeListBeensNew.get(i).getName());
                        tvShopAddress.setText(storeListBeensNew.get(i).getAddress() == null ? "" : storeListBeensNew.get(i).getAddress());
                        tvPhone.setText(storeListBeensNew.get(i).getPhone() == null ? "" : storeListBeensNew.get(i).getPhone());
                        // Only the id is submitted as storeid; the shown phone is both checked on
                        // submit and sent as phone.
                        storeid = storeListBeensNew.get(i).getId();
                    }
                }).show();
                break;
            case R.id.ll_produced_time://出厂时间
                final DatePicker picker = new DatePicker(this);
                picker.setCanceledOnTouchOutside(true);
                picker.setUseWeight(true);
                picker.setTopPadding(ConvertUtils.toPx(this, 10));
                picker.setRangeEnd(2111, 1, 11);
                picker.setRangeStart(1970, 1, 1);
                // The range is 1970-01-01 to 2111-01-11, opening on 2017-01-01; the expiry picker
                // opens on 2018-01-01 and the update picker on 2017-01-01.
                picker.setSelectedItem(2017, 1, 1);
                picker.setResetWhileWheel(false);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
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
                        protecttime = TimeUtils.formatyyyyMMddData(time);
                    }
                });
                picker1.show();
                break;
            case R.id.edit_repair_scan_devices://手动输入SN号，扫码输入SN号，无SN号
                // Every choice in that dialog ends by writing et_system_sn, the field submit
                // requires.
                showSnCodeGetType();
                break;
            case R.id.tv_update_time://更新时间
                final DatePicker pickerUpdate = new DatePicker(this);
                pickerUpdate.setCanceledOnTouchOutside(true);
                pickerUpdate.setUseWeight(true);
                pickerUpdate.setTopPadding(ConvertUtils.toPx(this, 10));
                pickerUpdate.setRangeEnd(2111, 1, 11);
                pickerUpdate.setRangeStart(1970, 1, 1);
                pickerUpdate.setSelectedItem(2017, 1, 1);
                pickerUpdate.setResetWhileWheel(false);
                pickerUpdate.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // If the wheels return 2017, 03 and 05, the label shows 2017-03-05 while
                        // updatetime holds the TimeUtils conversion of that string.
                        String time = year + "-" + month + "-" + day;
                        tv_update_time.setText(time);
                        updatetime = TimeUtils.formatyyyyMMddData(time);
                    }
                });
                pickerUpdate.show();
                break;
            case R.id.tv_submit://完成
                // This reads the store's phone. A store with no phone cannot
                // take a device, and this check runs first.
                String storePhone = tvPhone.getText().toString().trim();
                if (storePhone.length() == 0) {
                    ToastUtlis.show(mContext, "该门店还没有报修员，暂不能添加上设备");
                    return;
                }

                // The limits are sent exactly as typed and are not checked, so empty strings go
                // through unchanged.
                String upLimit = etMachineUplimit.getText().toString().trim();//上限
                String lowLimit = etMachineLowlimit.getText().toString().trim();//下限

                String brand = etMachineBrand.getText().toString().trim();//品牌
                String model = etMachineModel.getText().toString().trim();//型号
                String systemSn = et_system_sn.getText().toString().trim();//系统SN
                // Every operand is evaluated because of |, and any empty value among store, brand,
                // model, the two dates and the system code blocks submit. The SN field, the limits
                // and the update date are not part of this check.
                if ((TextUtils.isEmpty(storeid)) | (TextUtils.isEmpty(brand)) | (TextUtils.isEmpty(model)) | (TextUtils.isEmpty(leavetime)) | (TextUtils.isEmpty(protecttime))|(TextUtils.isEmpty(systemSn))) {
                    ToastUtlis.show(mContext, "填写数据不完整");
                    return;
                }
                RequestParams parame = getParame(ConstantsAPI.addDevice);//添加设备
                parame.addBodyParameter("storeid", storeid);
                parame.addBodyParameter("brand", brand);
                parame.addBodyParameter("model", model);
                // The SN field is read here directly and is not validated, so it may be submitted
                // empty.
                parame.addBodyParameter("snnumber", etMachineSn.getText().toString().trim());
                parame.addBodyParameter("upLimit", upLimit);
                parame.addBodyParameter("lowLimit", lowLimit);
                parame.addBodyParameter("leavetime", leavetime);//出厂时间
                parame.addBodyParameter("protecttime", protecttime);//过保时间
                parame.addBodyParameter("time", updatetime);//更新时间
                // The phone is sent untrimmed, unlike the copy checked at the top of this case.
                parame.addBodyParameter("phone", tvPhone.getText().toString());


                // The device code that is submitted comes from et_system_sn; etMachineSn goes as "snnumber".
                parame.addBodyParameter("sncode", systemSn);//系统SN

                LogUtils.e("====storeid" + storeid + "====brand" + brand + "====model" + model
                        + "=====leavetime" + leavetime + "=====updatetime" + updatetime + "=====protecttime" + protecttime + "=====upLimit" + upLimit + "=====lowLimit" + lowLimit);
                addRequest(parame, httpListener1, BaseModel.class);
                break;
        }
    }




    /**
     * 选择获取Sn的方式
     */
    private void showSnCodeGetType() {
        // The click handler depends on this order: 0 starts scanning, 1 opens the typing dialog
        // and 2 sets the no-code marker, so reordering the list changes what each entry does.
        List<String> list = new ArrayList<>();
        list.add("扫码获取");
        list.add("手动输入");
        list.add("无设备编码");
        StringListDialog stringListDialog = new StringListDialog(mContext).setTitle("完善信息").setListData(list).setOnItemClickListener(new StringListDialog.OnItemClickListener() {
            @Override
            public void onClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    Intent intent_scan = new Intent(InputDevicesByManualActivity.this, MipcaActivityCapture.class);
                    // The scanned code comes back through onActivityResult under
                    // REQUEST_CODE_SCAN.
                    startActivityForResult(intent_scan, REQUEST_CODE_SCAN);

                } else if (i == 1) {
                    EditSubmitDialog editSubmitDialog = new EditSubmitDialog(mContext,
                            new EditSubmitDialog.onEditSubmitDialogSubmit() {
                                @Override
                                public void onEditSubmitDialogSubmitClick(String result) {
                                    // Whatever the dialog returns replaces the field; if that is
                                    // empty, submit then rejects the form.
                                    et_system_sn.setText(result);
                                }
                            });
                    editSubmitDialog.show();


                } else if (i == 2) {
                    Toast.makeText(mContext, "无设备编码", Toast.LENGTH_SHORT).show();
                    // The literal "无" is non-empty, so it satisfies the system-code check and is
                    // submitted as sncode.
                    et_system_sn.setText("无");
                }
            }
        });
        stringListDialog.show();
    }

    /**
     * 获取结果数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is never examined: any return carrying non-null data under REQUEST_CODE_SCAN
        // fills the field, and a missing "result" extra makes getStringExtra return null.
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
//结果回调
                if (data != null) {
                    String snNumber = data.getStringExtra("result");
                    et_system_sn.setText(snNumber);
                }
                break;
            default:
                break;
        }
    }

    //     获取门店列表
    HttpListener<StoreListModel> httpListener = new HttpListener<StoreListModel>() {
        @Override
        public void onSucceed(StoreListModel response, int id) {
            String code = response.getCode();
            // Only code 900000 replaces the list; any other code keeps the previous list, or the
            // initial empty one.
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
                Intent intent = new Intent();
                // The extra carries the SN field's text, not the system code that was submitted as
                // sncode.
                intent.putExtra("snNumber", etMachineSn.getText().toString());
                setResult(RESULT_CODE_DEVICE_MANUAL, intent);

                finish();
            }
            // The toast for the code shows in every case; on any code other than 900002 the form
            // stays open with its values.
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
        }
    };
}
