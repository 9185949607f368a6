/*
 * Edits the engineer's display name. The field starts with the "name" value cached in SpUtils, and
 * submitting posts the text to modifyName. On reply code "900004" the new name is written back to
 * the same SpUtils key and the screen closes. Any other code is shown as a toast.
 */
package com.norlerix.smurfsengineer.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.utils.StringUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import org.xutils.http.RequestParams;

public class EditRealNameActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_personal_name)
    EditText et_personal_name;
    @BindView(R.id.tv_real_name_submit)
    TextView tv_real_name_submit;
    /**
     * Keeps the submitted name, so the reply handler caches exactly what was sent even if the
     * field changes while the request runs.
     */
    private String personalName = "";
    @BindView(R.id.ll_menu)
    LinearLayout ll_menu;
    @BindView(R.id.tv_menu)
    TextView tv_menu;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_edit_real_name;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        et_personal_name.setText(SpUtils.getInstance().getString("name", ""));
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("姓名修改");
        // Only the label is set here; saving is wired to tv_real_name_submit, not to this menu
        // text.
        tv_menu.setText("保存");
    }

    @OnClick({R.id.iv_back, R.id.tv_real_name_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_real_name_submit:
                doSubmit();
                break;
        }
    }

    private void doSubmit() {
        // Taken without trimming, so spaces around the name are sent and cached as typed.
        personalName = et_personal_name.getText().toString();
        if (StringUtils.isEmpty(personalName)) {
            Toast.makeText(mContext, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams parame = getParame(ConstantsAPI.modifyName);
        parame.addBodyParameter("name", personalName);
        addRequest(parame, httpListener, BaseModel.class, true);
    }

    HttpListener<BaseModel> httpListener = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int type) {
            String code = result.getCode();
            // There is no toast on success; the screen just closes.
            if ("900004".equals(code)) {
                SpUtils.getInstance().putString("name", personalName);
                finish();
            } else {
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };
}
