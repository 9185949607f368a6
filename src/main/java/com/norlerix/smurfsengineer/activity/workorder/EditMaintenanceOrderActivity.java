/*
 * Lets an engineer edit the repair record of a work order and send it back, either as finished
 * (type "0") or saved to submit later (type "1"). initData reads the order fields from the Intent,
 * initView wires the fault and spare lists and the charge watcher, and requestData fetches the
 * repair record by id, whose reply fills the form and the three lists. The spare list and the
 * service charge field share the running total, which updateTotal recomputes on the submit button
 * whenever either changes. submit checks the form, turns faults and spares into JSON, adds the
 * Intent fields unchanged and posts them; the success code closes the screen.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.twoPhase.ImageViewActivity;
import com.norlerix.smurfsengineer.adapter.GirdAdapter;
import com.norlerix.smurfsengineer.adapter.WriteMaintenanceOrderFaultAdapter;
import com.norlerix.smurfsengineer.adapter.WriteMaintenanceOrderSpareAdapter;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.model.FaultBean;
import com.norlerix.smurfsengineer.model.FaultModel;
import com.norlerix.smurfsengineer.model.RepairModel;
import com.norlerix.smurfsengineer.model.SpareBean;
import com.norlerix.smurfsengineer.model.SpareModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.MyListView;
import com.norlerix.smurfsengineer.view.dialog.AddFittingsDialog;
import com.norlerix.smurfsengineer.view.dialog.DefaultDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.http.RequestParams;

public class EditMaintenanceOrderActivity extends BaseActivity {


    /**
     * Intent extra keys that a caller of this screen fills; ARG carries the repair record id sent
     * to the load and submit requests, and ORDERSTATE controls whether the save-for-later button
     * shows.
     */
    public static final String ARG = "arg";
    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String ADDRESS = "address";
    public static final String ORDERSTATE = "orderstate";
    public static final String APPOINTMENTTIME = "appointmenttime";
    public static final String IMGURL = "imgurl";
    public static final String SNNUMBER = "snnumber";
    public static final String PROTECTTIME = "protecttime";
    public static final String ORDER_ID = "orderId";
    public static final String INFO = "info";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.tv_produced_time)
    TextView tvProducedTime;
    @BindView(R.id.tv_service_charge)
    EditText tvServiceCharge;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_describe)
    EditText etDescribe;
    @BindView(R.id.gv_grid)
    GridView gvGrid;
    @BindView(R.id.lv_trouble)
    MyListView lvTrouble;
    @BindView(R.id.lv_parts)
    MyListView lvParts;
    @BindView(R.id.tv_wait_submit)
    TextView tvWaitSubmit;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    /**
     * These three lists are the data behind the image grid, the fault list and the spare list; on
     * load they are refilled in place (clear then addAll) rather than replaced.
     */
    private List<String> images = new ArrayList<>();
    private List<SpareBean> spareBeans = new ArrayList<>();
    private List<FaultBean> faultBeans = new ArrayList<>();

    private GirdAdapter girdAdapter;
    private WriteMaintenanceOrderFaultAdapter faultAdapter;
    private WriteMaintenanceOrderSpareAdapter spareAdapter;
    private DefaultDialog defaultDialog;
    /**
     * Parsed value of the service charge field, kept apart from the text so updateTotal can add it
     * exactly; it starts at zero so a total can be shown before anything is typed.
     */
    private BigDecimal servicebd = new BigDecimal("0.00");
    /**
     * Repair record from the last successful load; it stays null until then, and both the image
     * click and submit do nothing useful while it is null.
     */
    private RepairModel.RepairBean bean;
    private String id;
    private String orderId;
    /**
     * "1" matches the in-warranty label and "0" the out-of-warranty label; it is posted as
     * servicetype and set by the load reply or the warranty dialog.
     */
    private String servicetype = "1";
    private String Orderstate;
    private String address;
    private String name;
    private String snnumber;
    private String imgurl;
    private String appointmenttime;
    private String info;
    private String protecttime;
    private String phone;


    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_edit_maintenance_order;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("维修过程");

        Intent intent = getIntent();
        id = intent.getStringExtra(ARG);
        Orderstate = intent.getStringExtra(ORDERSTATE);
        address = intent.getStringExtra(ADDRESS);
        snnumber = intent.getStringExtra(SNNUMBER);
        imgurl = intent.getStringExtra(IMGURL);
        appointmenttime = intent.getStringExtra(APPOINTMENTTIME);
        info = intent.getStringExtra(INFO);
        protecttime = intent.getStringExtra(PROTECTTIME);
        phone = intent.getStringExtra(PHONE);
        name = intent.getStringExtra(NAME);
        orderId = intent.getStringExtra(ORDER_ID);


        // The grid adapter gets the same images list that the load reply later refills, followed
        // by notifyDataSetChanged.
        girdAdapter = new GirdAdapter(mContext, images);
        gvGrid.setAdapter(girdAdapter);
        gvGrid.setOnItemClickListener(clickListener);
    }

    @Override
    protected void initView() {
        super.initView();
        // State "8" hides the save-for-later button, leaving only the final submit that sends type
        // "0".
        if ("8".equals(Orderstate)) {
            tvWaitSubmit.setVisibility(View.GONE);
        } else {
            tvWaitSubmit.setVisibility(View.VISIBLE);
        }
        faultAdapter = new WriteMaintenanceOrderFaultAdapter();
        lvTrouble.setAdapter(faultAdapter);

        spareAdapter = new WriteMaintenanceOrderSpareAdapter();
        lvParts.setAdapter(spareAdapter);

        tvServiceCharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." is rewritten to "0." with the cursor after it; that setText fires
                // this method again with "0.", which falls to the else branch as 0.00. Empty text
                // also counts as 0.00, and any other text such as "12.5" is parsed directly into
                // servicebd before the total is refreshed.
                String s1 = s.toString();
                if (".".equals(s1)) {
                    tvServiceCharge.setText("0.");
                    tvServiceCharge.setSelection(2);
                } else {

                    if (TextUtils.isEmpty(s1) || ".".equals(s1) || "0.".equals(s1)) {
                        s1 = "0.00";
                    }

                    servicebd = new BigDecimal(s1);
                    updateTotal();
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The record is fetched by the id from the Intent; the reply is handled by httpListener2.
        RequestParams parame = getParame(ConstantsAPI.getRepair);
        parame.addBodyParameter("id", id);
        addRequest(parame, httpListener2, RepairModel.class);
    }

    /**
     * Opens the image viewer with the record's comma-joined image string and the tapped position
     * as a string; taps before the record loads are ignored.
     */
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (bean != null) {
                Intent intent = new Intent(mContext, ImageViewActivity.class);
                intent.putExtra("images", bean.getImgurl());
                intent.putExtra("arg", position + "");
                startActivity(intent);
            }
        }
    };
    HttpListener<RepairModel> httpListener2 = new HttpListener<RepairModel>() {
        @Override
        public void onSucceed(RepairModel result, int count) {
            String code = result.getCode();
            // "900000" marks a successful load; any other code leaves the form unchanged with no
            // message.
            if ("900000".equals(code)) {
                bean = result.getObj();

                etDescribe.setText(bean.getNote());
                etRemark.setText(bean.getRemark());
                // The label and servicetype both follow the loaded service type, so a resubmit
                // keeps it unless the dialog changes it.
                tvProducedTime.setText("1".equals(bean.getServicetype()) ? "保内服务" : "保外服务");
                // Any service type other than "1" is stored as "0", keeping servicetype in step
                // with the label set just above.
                servicetype = "1".equals(bean.getServicetype()) ? "1" : "0";
                // Setting the charge text fires the charge watcher, which updates servicebd and
                // the total, but at that point spareBeans still holds the old list, so updateTotal
                // is called again at the end once spares are loaded.
                tvServiceCharge.setText(bean.getServiceprice());
                List<FaultBean> faultBeen = bean.getFault();
                // Clearing first keeps a repeated load from duplicating entries.
                faultBeans.clear();
                faultBeans.addAll(faultBeen);
                faultAdapter.setData(faultBeans);
                List<SpareBean> spareBeen = bean.getSpare();

                spareBeans.clear();
                spareBeans.addAll(spareBeen);
                spareAdapter.setData(spareBeans);


                // The record stores its images as one comma-separated string, so "a.jpg,b.jpg"
                // becomes two grid entries.
                List<String> asList = Arrays.asList(bean.getImgurl().split(","));
                images.clear();
                images.addAll(asList);
                girdAdapter.notifyDataSetChanged();

                updateTotal();
            }
        }
    };

    /**
     * Both submit buttons go through submit; only the type differs, "0" for finishing and "1" for
     * saving to submit later.
     */
    @OnClick({R.id.tv_submit, R.id.iv_back, R.id.ll_produced_time, R.id.tv_add_trouble, R.id.tv_add_parts, R.id.tv_wait_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submit("0");
                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_produced_time:
                // A new dialog is built on each tap and kept in the field so its own listener can
                // dismiss it; confirm picks out-of-warranty ("0"), cancel picks in-warranty ("1").
                defaultDialog = new DefaultDialog(mContext, new DefaultDialog.DialogListener() {
                    @Override
                    public void onclick(View view) {
                        switch (view.getId()) {
                            case R.id.default_sure:
                                tvProducedTime.setText("保外服务");
                                servicetype = "0";
                                defaultDialog.dismiss();
                                break;
                            case R.id.default_cannel:
                                tvProducedTime.setText("保内服务");
                                servicetype = "1";
                                defaultDialog.dismiss();
                                break;
                        }
                    }
                });
                defaultDialog.show();
                break;
            case R.id.tv_add_trouble:
                Intent intent = new Intent(mContext, AddTroubleActivity.class);
                // Request code 101 pairs with onActivityResult, which only accepts a result of 102
                // from this screen.
                startActivityForResult(intent, 101);
                break;
            case R.id.tv_add_parts:
                AddFittingsDialog addFittingsDialog = new AddFittingsDialog(mContext);
                addFittingsDialog.setOnItemClickListener(new AddFittingsDialog.OnItemClickListener() {
                    @Override
                    public void onOkClick(String json) {
                        // The dialog hands back one spare part as JSON; it is appended and the
                        // total recomputed, since spare prices count toward the charge.
                        SpareBean spare = new Gson().fromJson(json, SpareBean.class);
                        spareBeans.add(spare);
                        updateTotal();
                        spareAdapter.setData(spareBeans);
                    }
                }).show();
                break;
            case R.id.tv_wait_submit:
                submit("1");
                break;

        }
    }

    private void submit(String type) {
        // The charge is sent as its trimmed text, not as servicebd, so the server gets what the
        // engineer typed.
        String des = etDescribe.getText().toString().trim();
        String charge = tvServiceCharge.getText().toString().trim();
        String remark = etRemark.getText().toString().trim();


        // Description, charge, at least one fault and the loaded repair are required; the spare list
        // may be empty and is still sent as JSON.
        if (!TextUtils.isEmpty(des)
                && !TextUtils.isEmpty(charge)
                && faultBeans.size() > 0
                && bean != null
                ) {


            // Each list is wrapped in its model's obj field before being turned into JSON, so the
            // server receives an object, not a bare array.
            FaultModel faultModel = new FaultModel();
            faultModel.setObj(faultBeans);
            String fault = new Gson().toJson(faultModel);

            SpareModel spareModel = new SpareModel();
            spareModel.setObj(spareBeans);
            String spare = new Gson().toJson(spareModel);

            RequestParams parame = getParame(ConstantsAPI.addWorkOrderRepair);
            // bean is loaded here (checked above). Its image list is sent as "imgurl", while the
            // image passed in the Intent is sent as "imgurl1".
            parame.addBodyParameter("imgurl", bean.getImgurl());
            parame.addBodyParameter("id", id);
            parame.addBodyParameter("note", des);
            parame.addBodyParameter("fault", fault);
            parame.addBodyParameter("spare", spare);
            parame.addBodyParameter("serviceprice", charge);
            parame.addBodyParameter("servicetype", servicetype);
            parame.addBodyParameter("remark", remark);
            parame.addBodyParameter("type", type);

            // These values come straight from the Intent extras and are passed through unchanged;
            // an extra the caller did not set arrives here as null.
            parame.addBodyParameter("address", address);
            parame.addBodyParameter("snnumber", snnumber);
            parame.addBodyParameter("imgurl1", imgurl);
            parame.addBodyParameter("appointmenttime", appointmenttime);
            parame.addBodyParameter("info", info);
            parame.addBodyParameter("protecttime", protecttime);
            parame.addBodyParameter("phone", phone);
            parame.addBodyParameter("name", name);
            parame.addBodyParameter("orderId", orderId);

            // Logs the edited fields only, not the pass-through Intent values.
            LogUtils.w("id:" + id + "\n"
                    + "note:" + des + "\n"
                    + "fault:" + fault + "\n"
                    + "spare:" + spare + "\n"
                    + "serviceprice:" + charge + "\n"
                    + "servicetype:" + servicetype + "\n"
                    + "remark:" + remark);

            // The reply is handled by httpListener, not by the load listener.
            addRequest(parame, httpListener, BaseModel.class);

        } else {
            // Shown when any required part is missing, including when the record has not loaded
            // yet.
            ToastUtlis.show(mContext, "提交数据不完整");
        }
    }

    HttpListener<BaseModel> httpListener = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            // "900002" marks a successful save and closes the screen; other codes are turned into
            // a message by Constant.getErrorStr.
            if ("900002".equals(code)) {
                finish();
            } else
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
        }
    };

    /**
     * Sums the spare part prices and the service charge and shows the total on the submit button.
     */
    public void updateTotal() {
        // Example: spares priced "10.00" and "5.5" with a charge of 20 give 35.50 before
        // formatting; BigDecimal keeps the sum exact, and a price string that BigDecimal cannot
        // parse would throw here.
        BigDecimal bigDecimal = new BigDecimal("0.00");

        for (SpareBean bean : spareBeans) {
            String price = bean.getPrice();

            BigDecimal priceBd = new BigDecimal(price);

            bigDecimal = bigDecimal.add(priceBd);
        }

        // The charge is added last, so the total stays right whether the spare list is empty or
        // not.
        bigDecimal = bigDecimal.add(servicebd);
        tvSubmit.setText("收费￥" + EaseUtils.getFloatToString(bigDecimal) + ",完工");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 102 result from the add-fault screen carries one fault as JSON under "fault"; it is
        // appended without recomputing the total, because faults carry no price in the sum.
        if (requestCode == 101 && resultCode == 102) {
            String faultStr = data.getStringExtra("fault");
            FaultBean fault = new Gson().fromJson(faultStr, FaultBean.class);
            faultBeans.add(fault);
            faultAdapter.setData(faultBeans);
        }
    }
}
