package com.norlerix.smurfsengineer.activity.twoPhase;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.login.RegisterActivity;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Shows a terms text fetched from the server by the "type" extra, optionally as a consent step
 * before registration. Types 1, 2, 3, 6, 7 and 8 make it read-only by hiding the checkbox and both
 * buttons, while any other type, including none, leaves them shown. In that case the checkbox sets
 * clicked and the OK colour, and OK opens RegisterActivity and closes this screen only while
 * clicked is true. getProtocol posts the type and, on code "900000", writes obj.detail into
 * protocol_text.
 */
public class ProtocolActivity extends BaseActivity {

    @BindView(R.id.cancel_b)
    Button cancelButton;
    @BindView(R.id.ok_b)
    Button okButton;
    @BindView(R.id.agree)
    CheckBox checkBox;
    @BindView(R.id.protocol_text)
    TextView protocol_text;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String type;

    /**
     * Mirrors the checkbox and starts false, so OK is ignored until the user ticks the box.
     */
    private boolean clicked = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound before the title, checkbox and buttons are used below.
        ButterKnife.bind(this);
        tvTitle.setText("用户协议");
        /*获取传过来的type*/
        Intent intent = getIntent();
        if (intent != null) {
            // type stays null when the extra is missing, and the null check below then keeps the
            // consent controls visible.
            type = getIntent().getStringExtra("type");
        }
        if ((type != null) && (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("6") || type.equals("8") || type.equals("7"))) //这些type时不显示checkBox和按钮
        {
            // Among the read-only types, 6, 7 and 8 keep the title visible, with 8 retitled
            // "隐私政策", while types 1, 2 and 3 hide it.
            if (type.equals("6") || type.equals("8") || type.equals("7")) {
                if (type.equals("8")) {
                    tvTitle.setText("隐私政策");
                }
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.INVISIBLE);
            }
            checkBox.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);

        }
        //请求接口
        getProtocol();


        /*设置复选框状态*/
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    okButton.setBackgroundColor(Color.parseColor("#0066FF"));
                    clicked = true;
                } else {
                    okButton.setBackgroundColor(Color.parseColor("#cccccc"));
                    clicked = false;
                }
            }
        });

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.protocol_dialog_view;
    }

    @OnClick({R.id.cancel_b, R.id.ok_b,R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cancel_b:
                finish();
                break;
            case R.id.ok_b:
                    // An unticked box makes OK do nothing, without any message.
                    if (clicked) {
                        EaseUtils.openActivity(mContext,RegisterActivity.class);
                        finish();
                    }
                break;
        }
    }


    /*根据type查询条款详情*/
    public void getProtocol() {
        RequestParams requestParams = new RequestParams(ConstantsAPI.getPicDoc);
        requestParams.addBodyParameter("type", type);
        LogUtil.e("----------------type:" + type);
        x.http().post(requestParams, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws if "code" or "detail" is missing, and the catch only logs
                    // it. Any code other than "900000" leaves the text as laid out.
                    if (object.getString("code").equals("900000")) {
                        JSONObject object1 = (JSONObject) object.get("obj");
                        String detail = object1.getString("detail");
                        //填写条款详情
                        LogUtil.e("----------------detail:" + detail);
                        protocol_text.setText(detail == null ? "" : detail);
                    }
                } catch (JSONException e) {
                    LogUtils.i(e.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Key of the intent extra read in onCreate; it equals the literal "type" used there.
     */
    public static final String TYPE = "type";

}
