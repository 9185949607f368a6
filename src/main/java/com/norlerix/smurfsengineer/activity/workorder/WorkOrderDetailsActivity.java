/*
 * Shows one work order fetched from the server and offers only the actions its state allows. Every
 * onResume requests the order again. httpListener then fills the views, keeps the loaded bean and
 * the raw phone, protect and appointment values, and lets initShowView choose the action panel.
 * Action buttons either open another screen with the order id or send a request whose reply
 * reloads the order on code 900004. Two scan flows come back through onActivityResult: request 502
 * keeps an SN code for the next reload to show, and request 505 sets the device code and sends it
 * with updateWorkOrderDeviceInfo.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.mine.LookAssessActivity;
import com.norlerix.smurfsengineer.activity.twoPhase.ImageViewActivity;
import com.norlerix.smurfsengineer.adapter.GirdAdapter;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.model.DevicesModel;
import com.norlerix.smurfsengineer.model.WorkOrderDetailsModel;
import com.norlerix.smurfsengineer.popupwindow.SelectAppointTimePopupWindow;
import com.norlerix.smurfsengineer.popupwindow.SelectTimePopupWindow;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.StringUtils;
import com.norlerix.smurfsengineer.utils.TimeUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.dialog.DialogUtils;
import com.norlerix.smurfsengineer.view.dialog.EditSubmitDialog;
import com.norlerix.smurfsengineer.view.dialog.StringListDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

/**
 * 签约工单详情
 */
public class WorkOrderDetailsActivity extends BaseActivity {

    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_orderstate)
    TextView tvOrderstate;
    @BindView(R.id.tv_storename)
    TextView tvStorename;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_model)
    TextView tvModel;

    /**
     * Device code pair: the text field holds the device code, and the view below opens the chooser
     * from showSnCodeGetType. The chooser is hidden once the server already has a code.
     */
    @BindView(R.id.et_snnumber_devices)
    EditText et_snnumber_devices;
    @BindView(R.id.edit_repair_scan_devices)
    TextView edit_repair_scan_devices;

    /**
     * SN field, filled on every reload from the server value or from a kept scan result;
     * openMaintenanceOrderActivity reads whatever it holds at that moment.
     */
    @BindView(R.id.et_snnumber)
    EditText etSnnumber;
    @BindView(R.id.edit_repair_scan)
    TextView editRepairScan;
    @BindView(R.id.tv_appointmenttime)
    TextView tvAppointmenttime;
    @BindView(R.id.tv_orderid)
    TextView tvOrderid;
    @BindView(R.id.tv_paytype)
    TextView tvPaytype;
    @BindView(R.id.tv_protecttime)
    TextView tvProtecttime;
    @BindView(R.id.tv_info)
    EditText tvInfo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_byname)
    TextView tvByname;
    @BindView(R.id.tv_repairtime)
    TextView tvRepairtime;
    @BindView(R.id.tv_send_location)
    TextView tvSendLocation;
    @BindView(R.id.gv_grid)
    GridView gvGrid;
    /**
     * The adapter wraps the images list itself, so the list is changed in place on each reload
     * rather than replaced.
     */
    private GirdAdapter girdAdapter;
    private List<String> images = new ArrayList<>();
    @BindView(R.id.rl_new)
    RelativeLayout rlNew;
    @BindView(R.id.rl_pending)
    RelativeLayout rlPending;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_see_appraise)
    TextView tvSeeAppraise;
    @BindView(R.id.rl_see_appraise)
    RelativeLayout rlSeeAppraise;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.tv_collect_money)
    TextView tvCollectMoney;

    /**
     * Order id from the "arg" extra; every request here sends it, as "id" or "orderId".
     */
    private String workorderid;
    private SelectTimePopupWindow birthdaypopup;
    private SelectAppointTimePopupWindow appointTimePopupWindow;
    /**
     * Null until the first reply with code 900000; the image click handler and
     * updateWorkOrderDeviceInfo do nothing with it until then.
     */
    private WorkOrderDetailsModel.WorkOrderDetailBean bean;
    private String phone;
    private String byphone;
    /**
     * Raw server value, unlike the formatted text on screen; it is checked and forwarded by
     * openMaintenanceOrderActivity.
     */
    private String protectTime;
    /**
     * Raw appointment value kept only to forward as the "appointmenttime" extra.
     */
    private String AppointTime;
    /**
     * Set only by a request 502 result and cleared in onNewIntent; while it is not empty it
     * replaces the server SN on every reload.
     */
    private String sncode;//条形码
    // 设备是否有条码
    private boolean hasSncode = true;
    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_work_order_details;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("工单详情");
        // The id read here is the one every later request sends, until onNewIntent replaces it.
        workorderid = getIntent().getStringExtra("arg");
        LogUtils.e("-------------workorderid:" + workorderid);
    }

    @Override
    protected void initView() {
        super.initView();
        // Handing the adapter the same list object is what lets notifyDataSetChanged show a
        // refilled list.
        girdAdapter = new GirdAdapter(mContext, images);
        gvGrid.setAdapter(girdAdapter);
        gvGrid.setOnItemClickListener(clickListener);
    }

    //图片的点击监听
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Taps are ignored until an order has loaded. The viewer gets the full comma-joined
            // imgurl string and the tapped position as text, so the third image sends "2".
            if (bean != null) {
                Intent intent = new Intent(mContext, ImageViewActivity.class);
                intent.putExtra("images", bean.getImgurl());
                intent.putExtra("arg", position + "");
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume makes returning from the accept, scan or maintenance screens
        // show the current server state.
        requestDatas();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent may name another order: onResume then loads that one, without the SN
        // scanned for the previous order.
        setIntent(intent);
        workorderid = intent.getStringExtra("arg");
        sncode = null;
        requestData();
    }

    /**
     * Posts getWorkOrder with the order id; the reply goes to httpListener.
     */
    protected void requestDatas() {
        RequestParams parame = getParame(ConstantsAPI.getWorkOrder);
        parame.addBodyParameter("id", workorderid);
        addRequest(parame, httpListener, WorkOrderDetailsModel.class);
    }

    HttpListener<WorkOrderDetailsModel> httpListener = new HttpListener<WorkOrderDetailsModel>() {
        @Override
        public void onSucceed(WorkOrderDetailsModel result, int count) {
            String code = result.getCode();
            LogUtil.e("----------------------签约订单详情返回code：" + code);
            // Only code 900000 updates anything; any other code leaves bean and all views as they
            // were.
            if ("900000".equals(code)) {
                bean = result.getObj();
                //orderstate 工单状态  (2 已指派， 3 拒单， 4 改派 ,5 待处理  ,6 维修中，  7 待支付， 8 金额有误 9,已支付,10,已完成)
                //deferment  等待配件 （ 0 否， 1 是）
                //feedbackinfo 是否应答 （0 否， 1 是）
                String orderstate = bean.getOrderstate();
                String deferment = bean.getDeferment();
                String feedbackinfo = bean.getFeedbackinfo();

                // Panels are chosen before the fields are filled, from the same orderstate used
                // for the status text below.
                initShowView(orderstate, feedbackinfo);
                // The location button shows only when repairlocationstatus is exactly "1"; null or
                // any other value hides it.
                if ("1".equals(bean.getRepairlocationstatus())) {
                    tvSendLocation.setVisibility(View.VISIBLE);
                } else {
                    tvSendLocation.setVisibility(View.GONE);
                }

                tvStorename.setText(bean.getStorename() == null ? "" : bean.getStorename());
                etAddress.setText(bean.getAddress() == null ? "" : bean.getAddress());
                tvBrand.setText(bean.getBrand() == null ? "" : bean.getBrand());
                tvModel.setText(bean.getModel() == null ? "" : bean.getModel());

                // A scanned SN code wins over the server value. The scan result arrives before
                // onResume reloads the order, so the reload shows it, and it keeps winning on
                // every later reload of this order.
                if (StringUtils.isEmpty(sncode)) {
                    etSnnumber.setText(bean.getSnnumber() == null ? "" : bean.getSnnumber());
                } else {
                    etSnnumber.setText(sncode);
                }

                // With no device code on the server the chooser is shown and the field keeps its
                // current text. Otherwise the chooser becomes INVISIBLE, which keeps its layout
                // space, and the server code is written in.
                if (StringUtils.isEmpty(bean.getSncode())) {
                    edit_repair_scan_devices.setVisibility(View.VISIBLE);
                } else {
                    edit_repair_scan_devices.setVisibility(View.INVISIBLE);
                    et_snnumber_devices.setText(bean.getSncode());
                }

                // The formatted text is for display; the raw value is kept next for forwarding.
                tvAppointmenttime.setText(TimeUtils.formatyyyyMMddhhmm(bean.getAppointmenttime()));
                AppointTime = bean.getAppointmenttime();
                tvOrderid.setText(bean.getOrderid() == null ? "" : bean.getOrderid());

                tvProtecttime.setText(TimeUtils.formatyyyyMMdd(bean.getProtecttime()));
                protectTime = bean.getProtecttime();
                tvInfo.setText(bean.getInfo() == null ? "" : bean.getInfo());

                //0：未支付  1， 微信 2，支付宝 3,现金支付 4,收到发票后付款
                String paytype = bean.getPaytype();
                // A null or unlisted paytype leaves the label empty.
                String payString = "";
                if ("0".equals(paytype)) {
                    payString = "未支付";
                } else if ("1".equals(paytype)) {
                    payString = "微信";
                } else if ("2".equals(paytype)) {
                    payString = "支付宝";
                } else if ("3".equals(paytype)) {
                    payString = "现金支付";
                } else if ("4".equals(paytype)) {
                    payString = "收到发票后付款";
                }
                tvPaytype.setText(payString);

                tvName.setText(bean.getName() == null ? "" : bean.getName());
                phone = bean.getPhone();
                tvByname.setText(bean.getByname() == null ? "" : bean.getByname());
                byphone = bean.getByphone();
                tvRepairtime.setText(TimeUtils.formatyyyyMMddhhmm(bean.getRepairtime()));

                //工单状态文字
                String orderstateString = "";
                if ("2".equals(orderstate)) {
                    orderstateString = "已指派";
                } else if ("3".equals(orderstate)) {
                    orderstateString = "拒单";
                } else if ("4".equals(orderstate)) {
                    orderstateString = "改派";
                } else if ("5".equals(orderstate)) {
                    orderstateString = "待处理";
                } else if ("6".equals(orderstate) && "1".equals(deferment)) {
                    orderstateString = "等待配件";
                } else if ("6".equals(orderstate)) {
                    orderstateString = "维修中";
                } else if ("7".equals(orderstate)) {
                    orderstateString = "待支付";
                } else if ("8".equals(orderstate)) {
                    orderstateString = "金额有误";
                } else if ("9".equals(orderstate)) {
                    orderstateString = "已支付";
                } else if ("10".equals(orderstate)) {
                    orderstateString = "已完成";
                }
                tvOrderstate.setText(orderstateString);

                // Cleared first so a reload doesn't append to the old list. Example: "a.jpg,b.jpg"
                // gives two entries, and a null imgurl leaves the grid empty.
                images.clear();
                if (bean.getImgurl() != null) {
                    images.addAll(Arrays.asList(bean.getImgurl().split(",")));
                }
                girdAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Each branch sets all four panels, so nothing from an earlier state stays visible after a
     * reload. The collect-money and see-appraise buttons are set only in the 9 and 7/10 branches,
     * where rlSeeAppraise is shown. Example: state "10" with feedbackinfo "1" shows rlSeeAppraise
     * with appraisal visible and collect-money hidden. States "3" and "4" hide every panel.
     */
    private void initShowView(String orderstate, String feedbackinfo) {
        // 2 已指派， 3 拒单， 4 改派 ,5 待处理  ,6 维修中，  7 待支付， 8 金额有误  ,9 已支付，10 已完成
        //按工单状态显示操作区域
        if ("2".equals(orderstate)) {//新订单
            rlNew.setVisibility(View.VISIBLE);
            rlPending.setVisibility(View.GONE);
            rlFinish.setVisibility(View.GONE);
            rlSeeAppraise.setVisibility(View.GONE);
        } else if ("5".equals(orderstate)) {//待处理
            rlNew.setVisibility(View.GONE);
            rlPending.setVisibility(View.VISIBLE);
            rlFinish.setVisibility(View.GONE);
            rlSeeAppraise.setVisibility(View.GONE);
        } else if ("6".equals(orderstate) || "8".equals(orderstate)) {//维修中、金额有误
            rlNew.setVisibility(View.GONE);
            rlPending.setVisibility(View.GONE);
            rlFinish.setVisibility(View.VISIBLE);
            rlSeeAppraise.setVisibility(View.GONE);
        } else if ("9".equals(orderstate)) {//已支付
            rlNew.setVisibility(View.GONE);
            rlPending.setVisibility(View.GONE);
            rlFinish.setVisibility(View.GONE);
            rlSeeAppraise.setVisibility(View.VISIBLE);
            tvCollectMoney.setVisibility(View.VISIBLE);
            tvSeeAppraise.setVisibility(View.GONE);
        } else if ("7".equals(orderstate) || "10".equals(orderstate)) {//已完成、待支付
            rlNew.setVisibility(View.GONE);
            rlPending.setVisibility(View.GONE);
            rlFinish.setVisibility(View.GONE);
            rlSeeAppraise.setVisibility(View.VISIBLE);
            tvCollectMoney.setVisibility(View.GONE);
            if ("1".equals(feedbackinfo)) {
                tvSeeAppraise.setVisibility(View.VISIBLE);
            } else {
                tvSeeAppraise.setVisibility(View.GONE);
            }
        } else {//其它
            rlNew.setVisibility(View.GONE);
            rlPending.setVisibility(View.GONE);
            rlFinish.setVisibility(View.GONE);
            rlSeeAppraise.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_back, R.id.edit_repair_scan_devices, R.id.tv_send_location, R.id.edit_repair_scan, R.id.iv_name, R.id.iv_byname, R.id.tv_maintenance_procedure, R.id.tv_see_appraise,
            R.id.tv_collect_money, R.id.tv_accept_order, R.id.tv_reject_order, R.id.tv_signin, R.id.tv_apply_resend, R.id.tv_finish, R.id.tv_orderstate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                EaseUtils.todoback(mContext);
                finish();
                break;
            case R.id.edit_repair_scan_devices:
                showSnCodeGetType();
                break;
            case R.id.tv_send_location:
                EaseUtils.openActivity(mContext, workorderid, MapSendActivity.class);
                break;
            case R.id.edit_repair_scan:
                //跳转到二维码扫描界面获取sn码
                Intent intent_scan = new Intent(this, MipcaActivityCapture.class);
                intent_scan.putExtra("arg", "WorkOrderDetailsActivity");
                // Request 502 only stores the scanned text in sncode; it is shown by the reload
                // that follows when this screen resumes.
                startActivityForResult(intent_scan, 502);
                break;
            case R.id.iv_name://打电话
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                DialogUtils.getInstance().showAlertDialog(mContext, "确认拨号" + phone + "吗?", null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                break;
            case R.id.iv_byname://打电话
                DialogUtils.getInstance().showAlertDialog(mContext, "确认拨号" + byphone + "吗?", null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + byphone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                break;
            case R.id.tv_maintenance_procedure://维修流程
                EaseUtils.openActivity(mContext, workorderid, MaintenanceOrderActivity.class);
                break;
            case R.id.tv_see_appraise://查看评价
                EaseUtils.openActivity(mContext, workorderid, LookAssessActivity.class);
                break;

            case R.id.tv_collect_money://点击收款
                // Confirming posts confirmWorkOrder; the reply shares httpListener1 with accepting
                // an order.
                new DialogUtils().showAlertDialog(mContext, "是否确认收款?", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        RequestParams parame = getParame(ConstantsAPI.confirmWorkOrder);
                        parame.addBodyParameter("id", workorderid);
                        addRequest(parame, httpListener1, BaseModel.class);
                    }
                });
                break;
            case R.id.tv_accept_order://接受订单
                DialogUtils.getInstance().showAlertDialog(mContext, "是否确认接收此单?", null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                RequestParams parame = getParame(ConstantsAPI.receiveWorkOrder);
                                parame.addBodyParameter("id", workorderid);
                                addRequest(parame, httpListener1, BaseModel.class);
                            }

                        });
                break;
            case R.id.tv_reject_order://拒绝订单
                // This screen closes after opening the reject screen, so going back from there
                // does not return here.
                EaseUtils.openActivity(mContext, workorderid, RejectWorkOrderActivity.class);
                finish();
                break;
            case R.id.tv_signin://签到
                // Opened without a result request, so this scan never reaches onActivityResult.
                EaseUtils.openActivity(mContext, workorderid, MipcaActivityCapture.class);
                break;
            case R.id.tv_apply_resend://申请改派
                EaseUtils.openActivity(mContext, workorderid, ApplyReSendActivity.class);
                break;
            case R.id.tv_finish://完成维修
                // Example: state "6" with deferment "0" opens WriteMaintenanceOrderActivity, any
                // other deferment opens EditMaintenanceOrderActivity, and state "8" opens the edit
                // screen with orderstate "8". Other states do nothing.
                if ("6".equals(bean.getOrderstate())) {
                    Intent intent;
                    //            是否有配件 （0 无  1 有）
                    if ("0".equals(bean.getDeferment())) {
                        intent = new Intent(mContext, WriteMaintenanceOrderActivity.class);
                    } else {
                        intent = new Intent(mContext, EditMaintenanceOrderActivity.class);
                    }
                    openMaintenanceOrderActivity(intent);
                } else if ("8".equals(bean.getOrderstate())) {//金额有误时，点击直接进入编辑界面
                    Intent intent = new Intent(mContext, EditMaintenanceOrderActivity.class);
                    intent.putExtra("orderstate", "8");
                    openMaintenanceOrderActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 打开编辑界面，或者第一次填写维修配件信息界面
     */
    private void openMaintenanceOrderActivity(Intent intent) {
        // Checks run in order and only the first failure is shown. The device code check is
        // skipped once the user picks no device code. protectTime is the raw server value, not the
        // formatted text.
        if (TextUtils.isEmpty(etAddress.getText().toString())) {
            ToastUtlis.show(mContext, "门店地址不能为空");
        } else if (TextUtils.isEmpty(etSnnumber.getText().toString())) {
            ToastUtlis.show(mContext, "SN码不能为空");
        } else if (hasSncode && TextUtils.isEmpty(et_snnumber_devices.getText().toString())) {
            ToastUtlis.show(mContext, "设备编码不能为空");
        } else if (TextUtils.isEmpty(tvInfo.getText().toString())) {
            ToastUtlis.show(mContext, "故障信息不能为空");
        } else if (TextUtils.isEmpty(protectTime)) {
            ToastUtlis.show(mContext, "设备到保时间不能为空");
        } else {
            // Address, SN and fault info come from the editable fields, so the user's edits go
            // forward; imgurl, id and the contact's phone and name come from the loaded bean.
            intent.putExtra("arg", workorderid);
            intent.putExtra("address", etAddress.getText().toString());
            intent.putExtra("snnumber", etSnnumber.getText().toString());
            intent.putExtra("imgurl", bean.getImgurl());
            intent.putExtra("appointmenttime", AppointTime);
            intent.putExtra("info", tvInfo.getText().toString());
            intent.putExtra("protecttime", protectTime);
            intent.putExtra("orderId", bean.getId());
            intent.putExtra("phone", bean.getByphone());
            intent.putExtra("name", bean.getByname());
            startActivity(intent);
        }
    }

    /**
     * 选择获取sn码的方式
     */
    private void showSnCodeGetType() {
        // The click handler maps positions 0, 1 and 2 to these entries in this order, so
        // reordering the list changes which action runs.
        List<String> list = new ArrayList<>();
        list.add("扫码获取");
        list.add("手动输入");
        list.add("无设备编码");
        StringListDialog stringListDialog = new StringListDialog(mContext).setTitle("完善信息").setListData(list)
                .setOnItemClickListener(new StringListDialog.OnItemClickListener() {
                    @Override
                    public void onClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {// 扫码获取
                            openQrActivity();

                        } else if (position == 1) {// 手动输入
                            // A manual entry is written into the field and sent to the server at
                            // once, with no separate confirmation.
                            EditSubmitDialog editSubmitDialog = new EditSubmitDialog(mContext, new EditSubmitDialog
                                    .onEditSubmitDialogSubmit() {
                                @Override
                                public void onEditSubmitDialogSubmitClick(String result) {
                                    et_snnumber_devices.setText(result);
                                    updateWorkOrderDeviceInfo();
                                }
                            });
                            editSubmitDialog.show();
                        } else if (position == 2) {// 无设备编码
                            Toast.makeText(mContext, "无设备编码", Toast.LENGTH_SHORT).show();
                            // Only the device code check in openMaintenanceOrderActivity reads
                            // this flag. Nothing in the class sets it back to true, even after a
                            // later scan or manual entry.
                            hasSncode = false;
                        }
                    }
                });
        stringListDialog.show();
    }

    private void openQrActivity() {
        //跳转到二维码扫描界面获取sn码
        Intent intent_scan = new Intent(this, MipcaActivityCapture.class);
        intent_scan.putExtra("arg", "WorkOrderDetailsActivity");
        // Request 505, unlike 502, sets the device code field instead of the SN field.
        startActivityForResult(intent_scan, 505);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EaseUtils.todoback(mContext);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the request code alone; a null data intent is the only case skipped.
        switch (requestCode) {
            case 502:
                if (data != null) {
                    // A missing "result" extra leaves sncode null, so the next reload shows the
                    // server SN again.
                    sncode = data.getStringExtra("result");
                }
                break;
            // 扫描二维码
            case 505:
                if (data != null) {
                    String qrCode = data.getStringExtra("result");
                    // The dialog can't be cancelled, so the user has to press one of its two
                    // buttons. Only the one set with setNegativeButton writes the code and sends
                    // it.
                    new AlertDialog.Builder(this).setTitle("提示").setCancelable(false)
                            .setMessage("将设备编码设为：" + qrCode)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    et_snnumber_devices.setText(qrCode);
                                    updateWorkOrderDeviceInfo();
                                }
                            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                } else
                    Toast.makeText(mContext, "未获得相关数据", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }


    /**
     * Looks up a device by code through getDeviceInfo; httpListenerQrCode writes the returned code
     * into the device field.
     */
    private void getDeviceInfoByQrCode(String qrCode) {
        RequestParams parame = getParame(ConstantsAPI.getDeviceInfo);
        parame.addBodyParameter("sncode", qrCode);
        addRequest(parame, httpListenerQrCode, DevicesModel.class);
    }

    /**
     * Shared by accept and collect-money. Only code 900004 reloads the order, so the panels
     * change; any other code is only logged.
     */
    HttpListener<BaseModel> httpListener1 = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            LogUtils.w(code + Constant.getErrorStr(code));
            if ("900004".equals(code)) {
                requestDatas();
            }
        }
    };
    HttpListener<DevicesModel> httpListenerQrCode = new HttpListener<DevicesModel>() {
        @Override
        public void onSucceed(DevicesModel result, int count) {
            String code = result.getCode();
            // Builds log text only, using the literal "null" when the device or its code is
            // missing.
            String sncodeText = result.getObj() == null || result.getObj().getSncode() == null ? "null" : result
                    .getObj().getSncode();
            LogUtil.e("---------------查询设备返回信息code：" + code + ",sncode:" + sncodeText);
            if ("900000".equals(code)) {
                // On 900000 the server's own code for the device replaces the field text.
                et_snnumber_devices.setText(result.getObj().getSncode());
            } else {//有错误信息
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };

    private void updateWorkOrderDeviceInfo() {
        // Needs a loaded order that has a device id. Sends that device id as "id", the order id as
        // "orderId", and the field text as it is at call time.
        if (bean != null && bean.getDeviceid() != null) {
            LogUtil.e("-----------------完善设备：orderId：" + workorderid + ",id:" + bean.getDeviceid() + ",sncode:" + et_snnumber_devices
                    .getText().toString());
            RequestParams parame = getParame(ConstantsAPI.updateWorkOrderDeviceInfo);
            parame.addBodyParameter("id", bean.getDeviceid());
            parame.addBodyParameter("orderId", workorderid);
            parame.addBodyParameter("sncode", et_snnumber_devices.getText().toString());
            addRequest(parame, httpListenerupdateWorkOrderDeviceInfo, DevicesModel.class);
        } else {
            ToastUtlis.show(mContext, "设备已不存在");
        }
    }

    HttpListener<DevicesModel> httpListenerupdateWorkOrderDeviceInfo = new HttpListener<DevicesModel>() {

        @Override
        public void onSucceed(DevicesModel result, int count) {
            // Every reply shows a toast: code 900004 and any code with a non-empty error string
            // show that string. A code without one shows the raw code, so "123" shows "错误码：123",
            // and an empty code shows nothing.
            String ecode = result.getCode();
            LogUtil.e("-----------------完善设备：code：" + ecode);
            if ("900004".equals(ecode)) {
                ToastUtlis.show(mContext, Constant.getErrorStr(ecode));
            } else if (Constant.getErrorStr(ecode) != null && Constant.getErrorStr(ecode).length() != 0) {//有错误信息
                ToastUtlis.show(mContext, Constant.getErrorStr(ecode));
            } else {
                if (ecode.length() > 0) {
                    ToastUtlis.show(mContext, "错误码：" + ecode);
                }
            }
        }
    };
}
