/*
 * Lets the engineer view and change the service address, which is a province/city/town triple plus
 * a free-text street line. On start it loads the current address and fills the area text, the
 * street field and cityID, a comma-joined provinceid,cityid,townid string. Tapping the area row
 * opens ChanceCityActivity with request 10000, and its result replaces the shown area and cityID.
 * Save splits cityID into three ids, checks the street text and posts all four values. On an ok
 * code it caches the text under "address" and closes.
 */
package com.norlerix.smurfsengineer.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.base.BaseBean;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.AddressModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import org.xutils.http.RequestParams;

public class AddressActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.iv_title_1)
    ImageView ivTitle1;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.address_text)
    TextView addressText;
    /**
     * 选择的省市
     */
    private String cityID;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("修改地址");
        // Shows the right-hand menu slot and labels it Save; its click arrives as tv_menu in
        // onViewClicked.
        llMenu.setVisibility(View.VISIBLE);
        tvMenu.setText("保存");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Loads the saved address; httpListener1 fills the form from the reply.
        RequestParams params = getParame(ConstantsAPI.getEngineerAddress);
        addRequest(params, httpListener1, AddressModel.class, true, 2);
    }

    @OnClick({R.id.iv_back, R.id.rl_address, R.id.tv_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_address:   //选择地址
                Intent intent = new Intent(mContext, ChanceCityActivity.class);
                // Request code 10000 is matched in onActivityResult. The picker sends back "city"
                // (the names) and "id" (the comma-joined ids).
                startActivityForResult(intent, 10000);
                break;
            case R.id.iv_back:
                finish();             //返回
                break;
            case R.id.tv_menu:   //保存
                // If no area has been loaded or picked yet, cityID is null and Save does nothing,
                // with no message.
                if (cityID != null) {
                    // Exactly three ids are needed. For example, "19,200,2001" gives province 19,
                    // city 200 and town 2001. split drops trailing empty parts, so "19,200,"
                    // yields two parts and is rejected with the toast.
                    String[] pid = cityID.split(",");
                    if (pid.length != 3) {
                        ToastUtlis.show(mContext, "请正确选择区域");
                        return;
                    }
                    String address = etAddress.getText().toString().trim();
                    // Sends only when EaseUtils.isString returns true for the trimmed street text.
                    if (EaseUtils.isString(mContext, address, "请填写详细地址")) {
                        RequestParams params = getParame(ConstantsAPI.updateEngineerAddress);
                        params.addParameter("provinceid", pid[0]);
                        params.addParameter("cityid", pid[1]);
                        params.addParameter("townid", pid[2]);
                        params.addParameter("address", address);
                        addRequest(params, httpListener, BaseBean.class, true, 2);
                    }
                }
                break;
        }
    }

    /**
     * Fills the form only when the result succeeds and both obj and addressMap are present;
     * otherwise the fields and cityID keep their values. cityID is built in the same id order that
     * Save splits.
     */
    HttpListener<AddressModel> httpListener1 = new HttpListener<AddressModel>() {
        @Override
        public void onSucceed(AddressModel result, int type) {
            if (result.isSuccess()) {
                AddressModel.AddressBean obj = result.getObj();
                if (obj != null) {
                    AddressModel.AddressBean.AddressMapBean addressMap = obj.getAddressMap();
                    if (addressMap != null) {
                        cityID = addressMap.getProvinceid() + "," + addressMap.getCityid() + "," + addressMap.getTownid();
                        tvAddress.setText(addressMap.getProvinceName() + " " + addressMap.getCityName() + " " + addressMap.getTownName());
                        etAddress.setText(addressMap.getAddress());
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker is left with back, so the earlier area stays. The result
        // code is not checked; ChanceCityActivity sets 1.
        if (data != null) {
            if (requestCode == 10000) {                  //地址
                tvAddress.setText(data.getStringExtra("city"));
                cityID = data.getStringExtra("id");
            }
        }

    }

    /**
     * On an ok code, the shown area and street text are joined with no separator, cached under
     * "address", and the screen finishes. The toast from Constant.getErrorStr is shown in both
     * cases.
     */
    HttpListener<BaseBean> httpListener = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(BaseBean result, int type) {
            if (result.isOkCode()) {
                SpUtils.getInstance().putString("address", tvAddress.getText().toString() + etAddress.getText().toString());
                finish();
            }
            ToastUtlis.show(mContext, Constant.getErrorStr(result.getCode()));

        }
    };
}
