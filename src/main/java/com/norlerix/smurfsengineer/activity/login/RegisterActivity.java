/*
 * Drives an engineer sign-up form: it gathers identity, address, phone, a photo and certificate
 * images, a repair scope, a service provider and a password, checks them, and posts them as one
 * registration request. Each image tap opens a single-pick gallery, and the picked file is
 * compressed and uploaded at once. The server path that comes back is kept in one of the path
 * fields, which submit later sends. Repair scope and provider lists are fetched from the server on
 * each tap and shown as dialogs whose choices fill repairScope and serviceID. The send-code button
 * starts a 60-second countdown driven by a Handler and a Runnable, which a failed code request or
 * onDestroy cancels.
 */
package com.norlerix.smurfsengineer.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.mine.ChanceCityActivity;
import com.norlerix.smurfsengineer.activity.twoPhase.ProtocolActivity;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.base.BaseBean;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.model.RepairScopeModel;
import com.norlerix.smurfsengineer.model.ServiceModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.IDCardUtil;
import com.norlerix.smurfsengineer.utils.ImageUtils;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.dialog.ListItemDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Form state lives in the bound views plus the path fields, repairScope, serviceID and cityID,
 * which only fill as uploads, dialogs and the city picker return; submit reads all of them
 * together.
 */
public class RegisterActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_cade)
    EditText etCade;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.et_code_phone)
    EditText et_code_phone;
    @BindView(R.id.iv_certificates)
    ImageView ivCertificates;
    @BindView(R.id.iv_certificates1)
    ImageView ivCertificates1;
    @BindView(R.id.iv_certificates2)
    ImageView ivCertificates2;
    @BindView(R.id.iv_certificates3)
    ImageView ivCertificates3;
    @BindView(R.id.tv_repair_scope)
    TextView tvRepairScope;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.et_pws1)
    EditText etPws1;
    @BindView(R.id.et_pws2)
    EditText etPws2;
    @BindView(R.id.tv_submit)
    ImageView tvSubmit;
    @BindView(R.id.cb_protocol)
    CheckBox cb_protocol;
    @BindView(R.id.tv_protocol)
    TextView tv_protocol;

    /**
     * Server paths of uploaded images (path for the head photo, path2 to path5 for the four
     * certificate slots), the comma-joined scope values and the chosen provider id; each stays
     * null until its upload or dialog succeeds, which is what submit tests for emptiness.
     */
    private String path, path2, path3, path4, path5, repairScope, serviceID;
    /**
     * List view of the repair-scope dialog, captured after the dialog is created so its OK handler
     * can read which rows are checked; null until that dialog is first built.
     */
    private ListView lv = null;
    /**
     * Kept equal to the checkbox by the listener set in initView; submit refuses to send while it
     * is false.
     */
    private boolean isAgreeProtocol = false;//是否接受协议
    @BindView(R.id.ll_repair_scope)
    LinearLayout llRepairScope;
    @BindView(R.id.ll_service)
    LinearLayout llService;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("注册");

        // Copies the checkbox state on every toggle, so submit can test a plain field instead of
        // the view.
        cb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isAgreeProtocol = true;
                } else {
                    isAgreeProtocol = false;
                }
            }
        });
    }

    /**
     * One handler for every clickable view; each branch opens another screen for a result, fetches
     * a list for a dialog, or runs submit.
     */
    @OnClick({R.id.tv_protocol, R.id.tv_address, R.id.tv_submit, R.id.iv_back, R.id.tv_send_code, R.id.iv_head, R.id.iv_certificates, R.id.iv_certificates1, R.id.iv_certificates2, R.id.iv_certificates3, R.id.ll_repair_scope, R.id.ll_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_address://修改地址
                // Request code 10000 is what onActivityResult matches to read the chosen city name
                // and id.
                startActivityForResult(new Intent(mContext, ChanceCityActivity.class), 10000);
                break;
            case R.id.tv_submit://提交
                submit();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_code://发送验证码
                String phoneNumber = EaseUtils.getViewValue(etPhone);
                if (EaseUtils.isString(mContext, phoneNumber, "请填写手机号")) {
                    // Only the length is checked here, so any 11 characters pass; submit
                    // additionally requires a leading 1.
                    if (phoneNumber.length() != 11) {
                        ToastUtlis.show(mContext, "您输入的手机号不合法");
                    } else {
                        // Disabling the button before the countdown starts stops a second tap from
                        // sending another code; it is enabled again when the countdown ends, when
                        // the code request fails, or in onDestroy.
                        tvSendCode.setClickable(false);
                        // post runs the countdown once right away, so the label changes at once
                        // and then ticks each second.
                        handler.post(runnable);
                        sendCode(phoneNumber);
                    }
                }
                break;
            case R.id.iv_head://选择头像
                // The picker is a shared singleton, so its modes are set before every launch;
                // unlike the certificate branches, crop is not set here, so the picker keeps
                // whatever crop setting it last held.
                ImagePicker.getInstance().setMultiMode(false);
                startActivityForResult(new Intent().setClass(mContext, ImageGridActivity.class), Constant.REQ_MULTIPLE_PICKER);
                break;
            case R.id.iv_certificates://选择技能证件
                ImagePicker.getInstance().setMultiMode(false);
                ImagePicker.getInstance().setCrop(false);
                // Each certificate slot has its own request code, which onActivityResult maps to
                // an upload type and a count tag: PICKER0 to type 5 and tag 2, PICKER1 to 6 and 6,
                // PICKER2 to 7 and 7, PICKER3 to 8 and 8.
                startActivityForResult(new Intent().setClass(mContext, ImageGridActivity.class), Constant.REQ_MULTIPLE_PICKER0);
                break;
            case R.id.iv_certificates1://技能证件
                ImagePicker.getInstance().setMultiMode(false);
                ImagePicker.getInstance().setCrop(false);
                startActivityForResult(new Intent().setClass(mContext, ImageGridActivity.class), Constant.REQ_MULTIPLE_PICKER1);
                break;
            case R.id.iv_certificates2://技能证件
                ImagePicker.getInstance().setMultiMode(false);
                ImagePicker.getInstance().setCrop(false);
                startActivityForResult(new Intent().setClass(mContext, ImageGridActivity.class), Constant.REQ_MULTIPLE_PICKER2);
                break;
            case R.id.iv_certificates3://技能证件
                ImagePicker.getInstance().setMultiMode(false);
                ImagePicker.getInstance().setCrop(false);
                startActivityForResult(new Intent().setClass(mContext, ImageGridActivity.class), Constant.REQ_MULTIPLE_PICKER3);
                break;
            case R.id.ll_repair_scope://技术维修范围
                // The scope list is fetched fresh on every tap; httpListener1 builds the
                // multi-choice dialog from the reply.
                RequestParams parame = getParame(ConstantsAPI.findRepairScopeList);
                addRequest(parame, httpListener1, RepairScopeModel.class, false);
                break;
            case R.id.ll_service://服务商
                // The provider list is also fetched on each tap, and httpListener2 shows it.
                RequestParams parame1 = getParame(ConstantsAPI.findServiceList);
                addRequest(parame1, httpListener2, ServiceModel.class, true);
                break;
            case R.id.tv_protocol:
                gotoProtocol();
                break;
        }
    }

    /**
     * 进入协议页面
     */
    private void gotoProtocol() {
        Intent intent = new Intent();
        intent.setClass(this, ProtocolActivity.class);
        // Started with startActivity rather than for a result, so reading the agreement does not
        // tick the checkbox; the user must still check it separately.
        intent.putExtra("type", "6");
        startActivity(intent);
    }

    /**
     * 提交注册
     */
    private void submit() {
        String name = etName.getText().toString().trim();
        String cardNum = etCade.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String verifyCode = et_code_phone.getText().toString().trim();
        String address = tvAddress.getText().toString().trim();
        String address2 = etAddress.getText().toString().trim();
        String password1 = etPws1.getText().toString().trim();
        String password2 = etPws2.getText().toString().trim();

        // Starts as "1" and becomes "0" only when rb2 is checked, so if neither radio button is
        // checked the request still sends "1".
        String sex = "1";
        if (rb2.isChecked()) {
            sex = "0";
        }

        // Checks run in a fixed order, and the first failure shows its toast and returns, so the
        // user sees one problem per tap; every emptiness check comes before the format checks on
        // the ID number, the phone and the password match.
        if (TextUtils.isEmpty(path)) {
            ToastUtlis.show(mContext, "请上传照片");
            return;
        } else if (TextUtils.isEmpty(name)) {
            ToastUtlis.show(mContext, "姓名字段不能为空");
            return;
        } else if (TextUtils.isEmpty(cardNum)) {
            ToastUtlis.show(mContext, "身份证字段不能为空");
            return;
        } else if (TextUtils.isEmpty(address) && cityID != null) {
            ToastUtlis.show(mContext, "地址字段不能为空");
            return;
        } else if (TextUtils.isEmpty(address2)) {
            ToastUtlis.show(mContext, "请输入详细地址");
            return;
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtlis.show(mContext, "电话字段不能为空");
            return;
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtlis.show(mContext, "请输入验证码");
            return;
        } else if (TextUtils.isEmpty(path2) && TextUtils.isEmpty(path3) && TextUtils.isEmpty(path4) && TextUtils.isEmpty(path5)) {
            ToastUtlis.show(mContext, "请至少上传一张技能证件");
            return;
        } else if (TextUtils.isEmpty(repairScope)) {
            ToastUtlis.show(mContext, "技术维修范围字段不能为空");
            return;
        } else if (TextUtils.isEmpty(serviceID)) {
            ToastUtlis.show(mContext, "服务商字段不能为空");
            return;
        } else if (TextUtils.isEmpty(password1)) {
            ToastUtlis.show(mContext, "密码字段不能为空");
            return;
        } else if (TextUtils.isEmpty(password2)) {
            ToastUtlis.show(mContext, "密码字段不能为空");
            return;
        } else if (!IDCardUtil.isIDCard(cardNum)) {
            ToastUtlis.show(mContext, "身份证号不合法");
            return;
        } else if (!phone.startsWith("1") || phone.length() != 11) {
            ToastUtlis.show(mContext, "手机号不合法");
            return;
        } else if (!password1.equals(password2)) {
            ToastUtlis.show(mContext, "输入密码不一致");
            return;
        } else if (!isAgreeProtocol) {
            ToastUtlis.show(mContext, "请先阅读并接受《用户协议》");
            return;
        }

        // The image fields carry the server paths returned by the earlier uploads, not image data,
        // so an image counts only once its upload reply has arrived.
        RequestParams parame = getParame(ConstantsAPI.regEngineer);
        parame.addBodyParameter("cardPic", path);
        parame.addBodyParameter("name", name);
        parame.addBodyParameter("cardNum", cardNum);
        parame.addBodyParameter("sex", sex);//1男0女
        // cityID is read at index 0, 1 and 2, so the id from the city picker is expected to hold
        // at least three comma-separated parts; part 1 is sent both as addr and as cityid.
        String[] split = cityID.split(",");
        parame.addBodyParameter("provinceid", split[0]);
        parame.addBodyParameter("addr", split[1]);
        parame.addBodyParameter("cityid", split[1]);
        parame.addBodyParameter("townid", split[2]);
        parame.addBodyParameter("address", address2);
        parame.addBodyParameter("phone", phone);
        parame.addBodyParameter("verifyCode", verifyCode);
        parame.addBodyParameter("repairPic", path2);
        parame.addBodyParameter("repairPic1", path3);
        parame.addBodyParameter("repairPic2", path4);
        parame.addBodyParameter("repairPic3", path5);
        parame.addBodyParameter("repairScope", repairScope);
        parame.addBodyParameter("serviceid", serviceID);
        parame.addBodyParameter("password", password1);

        // The trailing 3 matches the count 3 branch of httpListener, which handles the
        // registration reply.
        addRequest(parame, httpListener, BaseModel.class, true, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked here, so any returned intent for request 10000 updates
        // tvAddress and cityID.
        if (data != null && requestCode == 10000) {
            String city = data.getStringExtra("city");
            cityID = data.getStringExtra("id");
            tvAddress.setText(city);
        }
        // Every image branch needs the picker's own result code, so a cancelled pick does nothing;
        // a matching result with no data or an unknown request code falls through to the no-data
        // toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == Constant.REQ_MULTIPLE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                LogUtils.i("---->" + new Gson().toJson(images.get(0)) + "<-------------");
                if (images.size() > 0) {
                    // This local path hides the path field, so the field changes only when the
                    // upload reply arrives in httpListener.
                    String path = images.get(0).path;
                    RequestParams parame = getParame(ConstantsAPI.uploadImg);
                    parame.addBodyParameter("type", "4");
                    // The picked file is compressed before upload, so the server receives the
                    // compressed copy, not the original file.
                    parame.addBodyParameter("in", CompressHelper.getDefault(this).compressToFile(new File(path)));
                    // Type 4 goes with the trailing 1: count 1 in httpListener stores the returned
                    // path into the path field and shows it in ivHead.
                    addRequest(parame, httpListener, BaseModel.class, true, 1);
                }
            } else if (data != null && requestCode == Constant.REQ_MULTIPLE_PICKER0) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                LogUtils.i("---->" + new Gson().toJson(images.get(0)) + "<-------------");
                if (images.size() > 0) {
                    String path = images.get(0).path;
                    RequestParams parame = getParame(ConstantsAPI.uploadImg);
                    parame.addBodyParameter("type", "5");
                    parame.addBodyParameter("in", CompressHelper.getDefault(this).compressToFile(new File(path)));
                    addRequest(parame, httpListener, BaseModel.class, true, 2);
                }
            } else if (data != null && requestCode == Constant.REQ_MULTIPLE_PICKER1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                LogUtils.i("---->" + new Gson().toJson(images.get(0)) + "<-------------");
                if (images.size() > 0) {
                    String path = images.get(0).path;
                    RequestParams parame = getParame(ConstantsAPI.uploadImg);
                    parame.addBodyParameter("type", "6");
                    parame.addBodyParameter("in", CompressHelper.getDefault(this).compressToFile(new File(path)));
                    addRequest(parame, httpListener, BaseModel.class, true, 6);
                }
            } else if (data != null && requestCode == Constant.REQ_MULTIPLE_PICKER2) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                LogUtils.i("---->" + new Gson().toJson(images.get(0)) + "<-------------");
                if (images.size() > 0) {
                    String path = images.get(0).path;
                    RequestParams parame = getParame(ConstantsAPI.uploadImg);
                    parame.addBodyParameter("type", "7");
                    parame.addBodyParameter("in", CompressHelper.getDefault(this).compressToFile(new File(path)));
                    addRequest(parame, httpListener, BaseModel.class, true, 7);
                }
            } else if (data != null && requestCode == Constant.REQ_MULTIPLE_PICKER3) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                LogUtils.i("---->" + new Gson().toJson(images.get(0)) + "<-------------");
                if (images.size() > 0) {
                    String path = images.get(0).path;
                    RequestParams parame = getParame(ConstantsAPI.uploadImg);
                    parame.addBodyParameter("type", "8");
                    parame.addBodyParameter("in", CompressHelper.getDefault(this).compressToFile(new File(path)));
                    addRequest(parame, httpListener, BaseModel.class, true, 8);
                }
            } else {
                Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Answers the repair-scope list request with a multi-choice dialog of the item names.
     */
    HttpListener<RepairScopeModel> httpListener1 = new HttpListener<RepairScopeModel>() {

        @Override
        public void onSucceed(RepairScopeModel result, int count) {
            // A failed request arrives with an error code and no list.
            if (!"900000".equals(result.getCode())) {
                ToastUtlis.show(mContext, Constant.getErrorStr(result.getCode()));
                return;
            }
            final List<RepairScopeModel.RepairScopeBean> list1 = result.getObj();
            // Names are copied in list order, so dialog row i and list1 element i refer to the
            // same scope.
            final String[] list = new String[list1.size()];

            for (int i = 0; i < list1.size(); i++) {
                list[i] = list1.get(i).getName();
            }
            // The per-item listener does nothing because the choices are read from the list view
            // only when OK is pressed.
            AlertDialog ad = new AlertDialog.Builder(mContext)
                    .setTitle("请选择技术维修范围")
                    .setMultiChoiceItems(list, null, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int count = lv.getCount();
                            StringBuilder str = new StringBuilder();
                            StringBuilder repairScopestr = new StringBuilder();

                            // Walks every row and joins the checked ones: rows A, B and C with
                            // values 1, 2 and 3, with A and C checked, give the label "A,C" and
                            // repairScope "1,3"; a comma is added only once a builder is
                            // non-empty, so there is no leading or trailing comma.
                            for (int i = 0; i < list.length; i++) {
                                if (lv.getCheckedItemPositions().get(i)) {
                                    if (str.length() > 0) {
                                        str.append(",");
                                    }
                                    if (repairScopestr.length() > 0) {
                                        repairScopestr.append(",");
                                    }
                                    str.append(lv.getAdapter().getItem(i));
                                    repairScopestr.append(list1.get(i).getValue());
                                }
                            }
                            tvRepairScope.setText(str.toString());
                            // Overwritten on every OK, so confirming with nothing checked clears
                            // an earlier choice to an empty string, which submit then rejects.
                            repairScope = repairScopestr.toString();

                            if (repairScope.length() > 0) {
                            } else {
                                // Having no buttons, this notice relies on the delayed dismiss
                                // below; it uses a new local Handler, separate from the
                                // countdown's handler field.
                                final AlertDialog alertDialog = new AlertDialog.Builder(mContext).setMessage("您没有选择技术维修范围！").show();
                                //1秒自动关闭
                                Handler handler = new Handler();
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        alertDialog.dismiss();
                                    }
                                };
                                handler.postDelayed(runnable, 1000);
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();

            // lv must be taken from the created dialog before show so the OK listener above can
            // read it; each new dialog replaces the earlier list view.
            lv = ad.getListView();
            ad.show();
        }
    };

    /**
     * Answers the provider list request with a single-pick ListItemDialog of provider names.
     */
    HttpListener<ServiceModel> httpListener2 = new HttpListener<ServiceModel>() {

        @Override
        public void onSucceed(ServiceModel result, int count) {
            // A failed request arrives with an error code and no list.
            if (!"900000".equals(result.getCode())) {
                ToastUtlis.show(mContext, Constant.getErrorStr(result.getCode()));
                return;
            }
            final List<ServiceModel.ServiceBean> list1 = result.getObj();
            final List<String> list = new ArrayList<>();
            for (ServiceModel.ServiceBean bean : list1) {
                list.add(bean.getName());
            }
            new ListItemDialog(mContext)
                    .setData(list)
                    .setOnItemClickListener(new ListItemDialog.OnItemClickListener() {
                        @Override
                        public void onOkClick(int position) {
                            tvService.setText(list.get(position));
                            // position indexes both list and list1, which are built in the same
                            // order, so the name shown and the id stored belong to the same
                            // provider.
                            serviceID = list1.get(position).getId();
                        }
                    }).show();
        }
    };

    /**
     * Starts as "0"; a city picker result replaces it with its id string.
     */
    private String cityID = "0";
    /**
     * 网络请求回调
     */
    HttpListener<BaseModel> httpListener = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            // Branches on count, the number each request was made with: 1 for the head photo; 2,
            // 6, 7 and 8 for the four certificate slots; 3 for the registration itself. Uploads
            // succeed with code 900002, registration with 900000.
            String code = result.getCode();
            if (count == 1) {
                if ("900002".equals(code)) {
                    path = result.getObj();
                    String imageurl = "";
                    // Keeps the part from "static" onward and adds the image host in front: a
                    // returned /data/app/static/img/a.jpg is shown from HostDebugImage plus
                    // static/img/a.jpg; with no "static" in the path only the host is used for
                    // display, while submit still sends the full returned path.
                    if (path.contains("static")) {
                        imageurl = path.substring(path.indexOf("static"), path.length());
                    }
                    ImageUtils.setImage(ConstantsAPI.HostDebugImage + imageurl, ivHead);
                } else {
                    ToastUtlis.show(mContext, Constant.getErrorStr(code));
                }
            } else if (count == 2) {
                if ("900002".equals(code)) {
                    // Each certificate branch writes its own path field and ImageView, so a
                    // repeated upload to the same slot overwrites it and only the latest image per
                    // slot is sent.
                    path2 = result.getObj();
                    String imageurl = "";
                    if (path2.contains("static")) {
                        imageurl = path2.substring(path2.indexOf("static"), path2.length());
                    }
                    ImageUtils.setImage(ConstantsAPI.HostDebugImage + imageurl, ivCertificates);
                } else {
                    ToastUtlis.show(mContext, Constant.getErrorStr(code));
                }
            } else if (count == 6) {
                if ("900002".equals(code)) {
                    path3 = result.getObj();
                    String imageurl = "";
                    if (path3.contains("static")) {
                        imageurl = path3.substring(path3.indexOf("static"), path3.length());
                    }
                    ImageUtils.setImage(ConstantsAPI.HostDebugImage + imageurl, ivCertificates1);
                } else {
                    ToastUtlis.show(mContext, Constant.getErrorStr(code));
                }
            } else if (count == 7) {
                if ("900002".equals(code)) {
                    path4 = result.getObj();
                    String imageurl = "";
                    if (path4.contains("static")) {
                        imageurl = path4.substring(path4.indexOf("static"), path4.length());
                    }
                    ImageUtils.setImage(ConstantsAPI.HostDebugImage + imageurl, ivCertificates2);
                } else {
                    ToastUtlis.show(mContext, Constant.getErrorStr(code));
                }
            } else if (count == 8) {
                if ("900002".equals(code)) {
                    path5 = result.getObj();
                    String imageurl = "";
                    if (path5.contains("static")) {
                        imageurl = path5.substring(path5.indexOf("static"), path5.length());
                    }
                    ImageUtils.setImage(ConstantsAPI.HostDebugImage + imageurl, ivCertificates3);
                } else {
                    ToastUtlis.show(mContext, Constant.getErrorStr(code));
                }
            } else if (count == 3) {
                // Success shows a dialog that cannot be cancelled, and the screen closes only when
                // its button is tapped.
                if ("900000".equals(code)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("(用户名:" + etPhone.getText().toString().trim() + ")" + "\n" + "注册成功,等待后台审核...");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // 900106 gets a dialog naming the phone as the already registered user name
                    // and leaves the form open; any other code shows its mapped error toast.
                    if ("900106".equals(code)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("提示");
                        builder.setMessage("(用户名:" + etPhone.getText().toString().trim() + ")" + "\n" + "该用户已注册.");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        ToastUtlis.show(mContext, Constant.getErrorStr(code));
                    }
                }
            }
        }
    };

    /**
     * @param phoneNumber 发送验证码
     */
    private void sendCode(String phoneNumber) {
        // The phone and type "3" go to the registration SMS endpoint; the countdown is already
        // running when this request is sent.
        RequestParams entity = getParame(ConstantsAPI.getRegisterSMSCode);
        entity.addBodyParameter("phone", phoneNumber);
        entity.addBodyParameter("type", "3");
        addRequest(entity, httpListenercode, BaseBean.class, true);
    }

    /*获取验证码*/
    HttpListener<BaseBean> httpListenercode = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(BaseBean result, int count) {
            String code = result.getCode();
            // On a rejected request the countdown stops and the button is restored at once, so the
            // user can retry without waiting out the 60 seconds.
            if (!result.isOkCode()) {
                handler.removeCallbacks(runnable);//移除倒计时
                tvSendCode.setText("获取验证码");
                tvSendCode.setClickable(true);
                tvSendCode.setTextColor(getResources().getColor(R.color.colorPrimary));
                time = 60;
            }
            // The message is shown on success and on failure alike, mapped from the code through
            // ConstantsAPI rather than Constant as in the other listeners.
            ToastUtlis.show(mContext, ConstantsAPI.getErrorStr(code));
        }
    };
    /**
     * Seconds left on the countdown; each path that ends the countdown sets it back to 60 for the
     * next send.
     */
    int time = 60;
    /**
     * A no-argument Handler posts to the looper of the thread that constructs the activity; the
     * runnable changes views, so it has to run there.
     */
    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrements before testing, so from 60 the label shows 59 first and the reset comes
            // on the 60th run, about 59 seconds after the tap.
            time--;
            // Nothing is re-posted in this branch, which is what ends the loop; the reset matches
            // the ones in httpListenercode and onDestroy.
            if (time <= 0) {
                handler.removeCallbacks(runnable);//移除倒计时
                tvSendCode.setText("获取验证码");
                tvSendCode.setClickable(true);
                tvSendCode.setTextColor(getResources().getColor(R.color.colorPrimary));
                time = 60;
            } else {
                tvSendCode.setText(time + "秒后重试");
                // Re-posting itself every second keeps the loop going until time reaches zero.
                handler.postDelayed(runnable, 1000);
                tvSendCode.setTextColor(getResources().getColor(R.color.colorText));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //如果页面被回收，移除倒计时
        handler.removeCallbacks(runnable);//移除倒计时
        // Removing callbacks first keeps a pending tick from touching the views after the screen
        // is gone; the following lines restore the button and time.
        tvSendCode.setText("获取验证码");
        tvSendCode.setClickable(true);
        tvSendCode.setTextColor(getResources().getColor(R.color.colorPrimary));
        time = 60;
    }
}
