/*
 * Lets the user pick one of two sex options and save the choice on the server. initData reads the
 * stored value and highlights one option. Tapping either option moves the highlight and updates
 * the pending value in the sex field. The submit tap sends that value. The response listener
 * writes it to SpUtils and closes the screen only on code 900004; any other code shows the error
 * text for that code.
 */
package com.norlerix.smurfsengineer.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import org.xutils.http.RequestParams;

public class EditSexActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.sex_male_image)
    ImageView sexMaleImage;
    @BindView(R.id.sex_male_text)
    TextView sexMaleText;

    @BindView(R.id.sex_female_image)
    ImageView sexFemaleImage;
    @BindView(R.id.sex_female_text)
    TextView sexFemaleText;


    /**
     * Holds the pending choice, "1" or "0". Submit sends it and the listener stores it, so it has
     * to match the option that is highlighted.
     */
    private String sex;

    HttpListener<BaseModel> httpListener = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            // The local copy is updated only on this code, so a refused change leaves the stored
            // value as it was.
            if ("900004".equals(code)) {
                SpUtils.getInstance().putString("sex", sex);
                finish();
            } else {
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };


    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_edit_sex;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Defaults to "1" when nothing is stored, so a first visit shows the sexMale views
        // highlighted.
        sex = SpUtils.getInstance().getString("sex", "1");
        // Any stored value other than "1" highlights the female views. Both helpers are called
        // every time so exactly one option looks selected.
        if ("1".equals(sex)) {
            selectMale(true);
            selectFemale(false);
        } else {
            selectMale(false);
            selectFemale(true);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("选择性别");

    }


    @OnClick({R.id.iv_back, R.id.edit_sex_male, R.id.edit_sex_female, R.id.edit_sex_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.edit_sex_male:
                selectMale(true);
                selectFemale(false);
                sex = "1";
                break;
            case R.id.edit_sex_female:
                selectMale(false);
                selectFemale(true);
                sex = "0";
                break;
            // The field is preloaded from storage, so this sends the current value even when the
            // user changed nothing.
            case R.id.edit_sex_submit:
                RequestParams parame = getParame(ConstantsAPI.modifySex);
                parame.addBodyParameter("sex", sex);
                addRequest(parame, httpListener, BaseModel.class, true);
                break;
        }
    }

    /**
     * Switches the male image and text between the highlighted drawable with colorPrimary and the
     * plain drawable with colorText. selectFemale does the same for the other pair.
     */
    private void selectMale(boolean isSelect) {
        if (isSelect) {
            sexMaleImage.setImageDrawable(getResources().getDrawable(R.drawable.nanlan));
            sexMaleText.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            sexMaleImage.setImageDrawable(getResources().getDrawable(R.drawable.nanhui));
            sexMaleText.setTextColor(getResources().getColor(R.color.colorText));
        }
    }

    private void selectFemale(boolean isSelect) {
        if (isSelect) {
            sexFemaleImage.setImageDrawable(getResources().getDrawable(R.drawable.nvhong));
            sexFemaleText.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            sexFemaleImage.setImageDrawable(getResources().getDrawable(R.drawable.nvhui));
            sexFemaleText.setTextColor(getResources().getColor(R.color.colorText));
        }
    }


}
