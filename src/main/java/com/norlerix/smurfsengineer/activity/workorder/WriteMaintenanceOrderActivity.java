/*
 * Records a repair on the work order whose id arrives in the arg extra: faults from
 * AddTroubleActivity, spare parts from AddFittingsDialog, a service charge, a warranty type, notes
 * and up to three photos. The charge field and each added spare call updateTotal, which rewrites
 * the submit button with their sum. Every change to the photo list calls updataImage, which
 * uploads all current photos again, and httpListener1 stores the returned values in image1 to
 * image3. submit checks the required fields, joins those image values and posts everything to
 * addWorkOrderRepair; httpListener closes the screen when the code is 900002.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.adapter.ImagePickerAdapter;
import com.norlerix.smurfsengineer.adapter.WriteMaintenanceOrderFaultAdapter;
import com.norlerix.smurfsengineer.adapter.WriteMaintenanceOrderSpareAdapter;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.model.FaultBean;
import com.norlerix.smurfsengineer.model.FaultModel;
import com.norlerix.smurfsengineer.model.SpareBean;
import com.norlerix.smurfsengineer.model.SpareModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.MyListView;
import com.norlerix.smurfsengineer.view.dialog.AddFittingsDialog;
import com.norlerix.smurfsengineer.view.dialog.DefaultDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

public class WriteMaintenanceOrderActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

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
    @BindView(R.id.lv_trouble)
    MyListView lvTrouble;
    @BindView(R.id.lv_parts)
    MyListView lvParts;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_describe)
    EditText etDescribe;
    @BindView(R.id.tv_service_charge)
    EditText tvServiceCharge;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_produced_time)
    TextView tvProducedTime;
    /**
     * Used both for AddTroubleActivity and for the image preview; onActivityResult tells them
     * apart by result code, 102 for a new fault and ImagePicker.RESULT_CODE_BACK for the preview.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    private  DefaultDialog defaultDialog;

    /**
     * Position value onItemClick treats as the add cell, opening the picker; any other position
     * opens a preview.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;


    private ImagePickerAdapter adapter;
    /**
     * Caps the photos at three, matching the three image slots that httpListener1 fills and submit
     * joins.
     */
    private int maxImgCount = 3;
    private ArrayList<ImageItem> selImageList;
    private WriteMaintenanceOrderSpareAdapter spareAdapter;
    private WriteMaintenanceOrderFaultAdapter faultAdapter;
    private List<SpareBean> spareBeans = new ArrayList<>();
    private List<FaultBean> faultBeans = new ArrayList<>();
    /**
     * Work-order id read from the arg extra in initData and sent as the id parameter.
     */
    private String id;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_write_maintenance_order;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("维修过程");
        id = getIntent().getStringExtra("arg");
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        faultAdapter = new WriteMaintenanceOrderFaultAdapter();
        lvTrouble.setAdapter(faultAdapter);
        spareAdapter = new WriteMaintenanceOrderSpareAdapter(this);
        lvParts.setAdapter(spareAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        tvServiceCharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A lone dot is rewritten to 0. with the cursor after it; that setText fires this
                // listener again with 0., which then sets the charge to zero.
                String s = charSequence.toString();
                if (".".equals(s)) {
                    tvServiceCharge.setText("0.");
                    tvServiceCharge.setSelection(2);
                } else {
                    String text;
                    // Empty text, as after deleting everything, and a bare 0. both count as 0.00;
                    // anything else, such as 12.5, is parsed as typed and folded into the total.
                    if (TextUtils.isEmpty(s) || ".".equals(s) || "0.".equals(s)) {
                        text = "0.00";
                    } else {
                        text = s;
                    }
                    servicebd = new BigDecimal(text);
                    updateTotal();

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Warranty type sent by submit: 1 unless changed through the choice dialog opened from
     * ll_produced_time.
     */
    private String servicetype = "1";

    @OnClick({R.id.ll_produced_time, R.id.tv_add_trouble, R.id.tv_add_parts, R.id.tv_submit, R.id.iv_back, R.id.tv_wait_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // tv_submit sends type 0 and tv_wait_submit sends type 1; otherwise the two
            // submissions are identical.
            case R.id.tv_submit: //完工质检
                submit("0");
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_produced_time:
                // The dialog's cancel button sets servicetype to 1 and its confirm button sets 0,
                // each also updating tvProducedTime's label before closing.
                defaultDialog = new DefaultDialog(mContext, new DefaultDialog.DialogListener() {
                    @Override
                    public void onclick(View view) {
                        switch (view.getId()) {
                            case R.id.default_cannel:
                                tvProducedTime.setText("保内服务");
                                servicetype = "1";
                                defaultDialog.dismiss();
                                break;
                            case R.id.default_sure:
                                tvProducedTime.setText("保外服务");
                                servicetype = "0";
                                defaultDialog.dismiss();
                                break;
                        }
                    }
                });
                defaultDialog.show();
                break;
            case R.id.tv_add_trouble:
                Intent intent = new Intent(mContext, AddTroubleActivity.class);
                // The chosen fault comes back in onActivityResult with result code 102.
                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                break;
            case R.id.tv_add_parts:

                new AddFittingsDialog(mContext).setOnItemClickListener(new AddFittingsDialog.OnItemClickListener() {
                    @Override
                    public void onOkClick(String json) {
                        // Each confirmed part is parsed from the dialog's JSON and appended, and
                        // updateTotal runs so the button price includes it.
                        SpareBean spareBean = new Gson().fromJson(json, SpareBean.class);
                        spareBeans.add(spareBean);
                        updateTotal();
                        spareAdapter.setData(spareBeans);
                    }
                }).show();
                break;
            case R.id.tv_wait_submit: //等退件
                submit("1");
                break;
        }
    }

    /**
     * Hold the values returned for photo slots 1 to 3; updataImage empties all three before
     * re-uploading, so submit sees only answers for the current photo list.
     */
    String image1;
    String image2;
    String image3;
    /**
     * Counts the calls of updataImage. Its tags carry it, so answers to an earlier call fill no slot.
     */
    private int batch;

    /**
     * Checks in order: description, charge and at least one fault, then at least the first image;
     * any miss shows a toast and sends nothing. The spare list may be empty.
     */
    private void submit(String type) {
        String des = etDescribe.getText().toString().trim();
        String charge = tvServiceCharge.getText().toString().trim();
        String remark = etRemark.getText().toString().trim();
        if (TextUtils.isEmpty(des) || TextUtils.isEmpty(charge) || faultBeans.size() <= 0) {
            ToastUtlis.show(mContext, "提交数据不完整");
            return;
        }
        FaultModel faultModel=new FaultModel();
        faultModel.setObj(faultBeans);
        String fault = new Gson().toJson(faultModel);
        SpareModel spareModel=new SpareModel();
        spareModel.setObj(spareBeans);
        String spare = new Gson().toJson(spareModel);
        RequestParams parame = getParame(ConstantsAPI.addWorkOrderRepair);
        if(TextUtils.isEmpty(image1)){
            ToastUtlis.show(mContext, "至少上传一张设备图片");
            return;
        }
        // Slots are joined in order up to the first empty one: with image1 and image2 filled the
        // value is image1,image2, and a filled image3 behind an empty image2 is not sent.
        if(TextUtils.isEmpty(image2)){
            parame.addBodyParameter("imgurl", image1);
        }else if(TextUtils.isEmpty(image3)){
            parame.addBodyParameter("imgurl", image1+","+image2);
        }else{
            parame.addBodyParameter("imgurl", image1+","+image2+","+image3);
        }
        LogUtil.w(image1+","+image2+","+image3);
        parame.addBodyParameter("id", id);
        parame.addBodyParameter("note", des);
        parame.addBodyParameter("fault", fault);
        parame.addBodyParameter("spare", spare);
        parame.addBodyParameter("serviceprice", charge);
        parame.addBodyParameter("servicetype", servicetype);
        parame.addBodyParameter("remark", remark);
        parame.addBodyParameter("type", type);
        LogUtils.w("id:" + id + "\nnote:" + des + "\nfault:" + fault + "\nspare:" + spare + "\nserviceprice:" + charge + "\nservicetype:" + servicetype + "\nremark:" + remark);
        addRequest(parame, httpListener, BaseModel.class);
    }

    /**
     * Only result code 900002 closes the screen; any other code shows its mapped message and keeps
     * the entered data so it can be sent again.
     */
    HttpListener<BaseModel> httpListener = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            if ("900002".equals(code)) {
                finish();
            }else {
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };

    //服务费
    private BigDecimal servicebd = new BigDecimal("0.00");

    //备件单价合计加服务费
    public void updateTotal() {
        // Rebuilds the total from scratch on each call: every spare price plus the service charge.
        // For spares priced 12.50 and 7.50 and a charge of 30, the sum is 50.00 before formatting.
        // Each price must parse as a decimal.
        BigDecimal bigDecimal = new BigDecimal("0.00");
        for (SpareBean bean : spareBeans) {
            String price = bean.getPrice();
            BigDecimal priceBd = new BigDecimal(price);
            bigDecimal = bigDecimal.add(priceBd);
        }
        bigDecimal = bigDecimal.add(servicebd);
        tvSubmit.setText("收费￥" + EaseUtils.getFloatToString(bigDecimal) + ",完工");
    }

    ArrayList<ImageItem> images = null;

    @Override
    public void onItemClick(View view, int position) {
        // The select limit is what remains of three, so with one photo already chosen the picker
        // allows two more.
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent1 = new Intent(mContext, ImageGridActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results append the new photos, while preview results replace the whole list
        // because the preview may have deleted some.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    updataImage();

                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    updataImage();
                }
            }
        }
        // Shares request code 101 with the preview, but only AddTroubleActivity's result code 102
        // carries a fault, whose JSON is parsed and appended.
        if (requestCode == REQUEST_CODE_PREVIEW && resultCode == 102) {
            String fault = data.getStringExtra("fault");
            FaultBean bean = new Gson().fromJson(fault, FaultBean.class);
            faultBeans.add(bean);
            faultAdapter.setData(faultBeans);
        }
    }

    /**
     * Re-uploads every current photo, not only new ones, each compressed first and sent with type
     * 2. The slots stay empty until answers arrive, so a submit before then fails the first-image
     * check or sends fewer images.
     */
    private void updataImage() {
       image1="";
       image2="";
       image3="";
       batch++;
        // With batch now 2 and three photos, the tags are 21, 22 and 23.
        for (int i = 0; i < selImageList.size(); i++) {
            RequestParams parame = getParame(ConstantsAPI.uploadImg);
            parame.addBodyParameter("in",CompressHelper.getDefault(this).compressToFile(new File(selImageList.get(i).path)));
            parame.addBodyParameter("type","2");
            // The tag batch*10+i+1 tells the listener which call and slot a response belongs to,
            // whatever order the responses arrive in.
            addRequest(parame, httpListener1, BaseModel.class, batch*10+i+1);
        }
    }
    /**
     * With batch 2, tag 22 becomes 2 and fills image2, while a late answer tagged 13 from batch 1
     * becomes -7 and fills nothing. Only code 900002 stores a value, and the toast is shown for
     * every answer.
     */
    HttpListener<BaseModel> httpListener1 = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            LogUtil.w("count=================" + count);
            // Less the current batch, the tag picks the slot; an earlier batch's tag falls below 1.
            count -= batch*10;
            if ("900002".equals(code)) {
               if(1==count){
                   image1=result.getObj();
               }else if(2==count){
                   image2=result.getObj();
               }else if(3==count){
                   image3=result.getObj();
               }else if(4==count){
                   finish();
               }

            }
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
        }
    };
}
