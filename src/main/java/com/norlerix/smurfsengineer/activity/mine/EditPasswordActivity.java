/*
 * Changes the login password. It checks locally that the old password and the new one typed twice
 * are filled in and that the two new entries match. Then it MD5-hashes the old and new passwords
 * and posts them to modifyPassword. The reply's code is always shown as a toast through
 * Constant.getErrorStr. On code "900004" the stored token is cleared and the login screen opens,
 * so the user signs in again.
 */
package com.norlerix.smurfsengineer.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.login.LoginActivity;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;

public class EditPasswordActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_new_pwd1)
    EditText editNewPwd1;
    @BindView(R.id.edit_new_pwd2)
    EditText editNewPwd2;
    @BindView(R.id.edit_old_pwd)
    EditText editOldPwd;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_edit_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the click handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("修改密码");
    }

    @OnClick({R.id.iv_back, R.id.edit_pwd_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.edit_pwd_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String pwd1 = editNewPwd1.getText().toString().trim();
        String pwd2 = editNewPwd2.getText().toString().trim();
        String pwdOld = editOldPwd.getText().toString().trim();
        // All three fields are trimmed first, so input of only spaces counts as empty. Spaces at
        // either end of a password are dropped before hashing.
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2) || TextUtils.isEmpty(pwdOld)) {
            ToastUtlis.show(mContext, "填写信息不完整");
            return;
        }
        // Only the first new field is hashed and sent; the second only confirms it.
        if (pwd1.equals(pwd2)) {
            RequestParams params = getParame(ConstantsAPI.modifyPassword);
            params.addBodyParameter("password", MD5.md5(pwdOld));
            params.addBodyParameter("newPassword", MD5.md5(pwd1));
            addRequest(params, httpListener, BaseModel.class);
        } else {
            ToastUtlis.show(mContext, "填写两次新密码不相同");
        }
    }

    HttpListener<BaseModel> httpListener = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int type) {
            String code = result.getCode();
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
            // Any other code leaves the user on this screen with the fields as typed.
            if ("900004".equals(code)) {
                SpUtils.getInstance().putString("token", "");
                EaseUtils.openActivity(mContext, LoginActivity.class);
                finish();
            }
        }
    };
}
