/*
 * Shows the signed-in user's profile from values kept in SpUtils and opens a screen for editing
 * each field or the avatar. onResume reads the stored values again every time the screen comes
 * back, so changes saved on the child screens appear without a reload. Changing the photo takes
 * three steps. onViewClicked opens a single-image picker, and onActivityResult uploads a
 * compressed copy through httpListener. On code 900002, httpListener sends the returned location
 * to the modify-picture request, and httpListener1 stores and shows it. The path field carries the
 * uploaded location from the first listener to the second.
 */
package com.norlerix.smurfsengineer.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.ImageUtils;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.CircleView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class PersonalActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.personal_photo)
    CircleView personalPhoto;
    @BindView(R.id.personal_name)
    TextView personalName;
    @BindView(R.id.personal_sex)
    TextView personalSex;
    @BindView(R.id.personal_phone)
    TextView personalPhone;
    @BindView(R.id.personal_address)
    TextView personalAddress;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String imageurl = "";
        // The stored "pic" value is cut so it starts at "static", so a full address and a relative
        // path both become a suffix that is appended to the image host. For example,
        // "a/b/static/p.png" becomes "static/p.png". Without "static", imageurl stays empty and
        // only the host string is loaded.
        if (SpUtils.getInstance().getString("pic", "").contains("static"))
            imageurl = SpUtils.getInstance().getString("pic", "").substring(SpUtils.getInstance().getString("pic", "").indexOf("static"), SpUtils.getInstance().getString("pic", "").length());
        ImageUtils.setImage(ConstantsAPI.HostDebugImage + imageurl, personalPhoto);
        personalName.setText(SpUtils.getInstance().getString("name", ""));
        // A stored sex of "1", or no stored value (the default is "1"), shows 男 (male). Any other
        // value shows 女 (female).
        personalSex.setText("1".equals(SpUtils.getInstance().getString("sex", "1")) ? "男" : "女");
        personalPhone.setText(SpUtils.getInstance().getString("phone", ""));
        String add = SpUtils.getInstance().getString("address", "");
        personalAddress.setText(EaseUtils.isNull(add));

    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("个人资料");
    }

    @OnClick({R.id.iv_back, R.id.personal_name, R.id.personal_sex_button, R.id.personal_phone_button, R.id.personal_address_button, R.id.personal_photo_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.personal_name:
                Intent intent_name = new Intent(this, EditRealNameActivity.class);
                startActivity(intent_name);
                break;
            case R.id.personal_sex_button:
                Intent intent_sex = new Intent(this, EditSexActivity.class);
                startActivity(intent_sex);
                break;
            case R.id.personal_phone_button:
                // The stored phone number is handed to OldPhoneActivity through
                // EaseUtils.openActivity, so that screen starts from the current number.
                EaseUtils.openActivity(mContext, SpUtils.getInstance().getString("phone", ""), OldPhoneActivity.class);
                break;
            case R.id.personal_address_button:
                EaseUtils.openActivity(mContext, AddressActivity.class);
                break;
            case R.id.personal_photo_button:
                // Single mode makes the picker return one image, which matches onActivityResult
                // reading only index 0.
                ImagePicker.getInstance().setMultiMode(false);
                // Request code REQ_MULTIPLE_PICKER must match the check in onActivityResult.
                startActivityForResult(new Intent().setClass(mContext, ImageGridActivity.class), Constant.REQ_MULTIPLE_PICKER);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code RESULT_CODE_ITEMS is handled; any other result code is ignored without
        // a message. The "没有数据" toast appears only when the code is RESULT_CODE_ITEMS but data
        // is null or the request code is not REQ_MULTIPLE_PICKER.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == Constant.REQ_MULTIPLE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first picked image is used. The preview shows the local file at once,
                // before the upload has finished.
                if (images.size() > 0) {
                    LogUtils.i("---->" + new Gson().toJson(images.get(0)) + "<-------------");
                    String path = images.get(0).path;
                    ImageUtils.setImage(path, personalPhoto);
                    RequestParams parame = getParame(ConstantsAPI.uploadImg);
                    parame.addBodyParameter("type", "0");
                    // The "in" part is a compressed copy made by CompressHelper, not the picked
                    // file itself. "type" is always "0" for this upload.
                    parame.addBodyParameter("in", CompressHelper.getDefault(this).compressToFile(new File(path)));
                    addRequest(parame, httpListener, BaseModel.class, true);
                }
            } else {
                Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Server location of the last uploaded image. httpListener writes it from result.getObj(), and
     * httpListener1 reads it afterwards.
     */
    private String path;
    HttpListener<BaseModel> httpListener = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            // Only 900002 moves on to the modifyPic request. Any other code shows the text from
            // Constant.getErrorStr, and the avatar keeps the local preview without saving it.
            if ("900002".equals(code)) {
                path = result.getObj();
                LogUtils.i("---->" + path + "<-------------");
                RequestParams parame = getParame(ConstantsAPI.modifyPic);
                parame.addBodyParameter("imgurl", path);
                addRequest(parame, httpListener1, BaseModel.class, true);
            } else {
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };

    HttpListener<BaseModel> httpListener1 = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            // On 900004, the same "static" trimming as in onResume is applied, and only the
            // trimmed suffix is written to "pic". The next onResume finds "static" at index 0 and
            // leaves the value unchanged. A path without "static" stores an empty string.
            if ("900004".equals(code)) {
                String imageurl = "";
                if (path.contains("static"))
                    imageurl = path.substring(path.indexOf("static"), path.length());
                ImageUtils.setImage(ConstantsAPI.HostDebugImage + imageurl, personalPhoto);
                SpUtils.getInstance().putString("pic", imageurl);
            } else {
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };
}
