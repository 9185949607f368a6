/*
 * Lets the user pick a fault type and describe it, then returns that fault to the calling screen
 * as JSON. requestData loads the fault-type list into beanList through httpListener. Tapping the
 * type row opens a ListDialog over that list, and picking a row stores its id and name and shows
 * the name. The confirm icon builds a FaultBean from the chosen id, name and trimmed description.
 * If the id and description are both present, it returns the bean under the "fault" extra with
 * result code 102 and closes.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.FaultBean;
import com.norlerix.smurfsengineer.model.FaultListModel;
import com.norlerix.smurfsengineer.model.StoreListModel;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.dialog.ListDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 添加故障
 */
public class AddTroubleActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title_1)
    ImageView ivTitle1;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.tv_trouble_type)
    TextView tvTroubleType;
    @BindView(R.id.ll_trouble_type)
    LinearLayout llTroubleType;
    @BindView(R.id.et_describe)
    EditText etDescribe;

    /**
     * Starts as an empty list and is replaced by the response list, not filled in place, so a
     * dialog opened before the response arrives is given the initial empty list.
     */
    private List<StoreListModel.StoreListBean> beanList = new ArrayList<>();
    /**
     * id and name stay null until a row is picked in the dialog; only id is checked on
     * confirmation, and name is always set in the same callback.
     */
    private String id;
    private String name;
    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_add_trouble;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("添加故障");
        ivBack.setImageResource(R.drawable.nav_shut);
        ivMenu.setImageResource(R.drawable.nav_affirm);
        tvMenu.setText("确定");
        llMenu.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The fault-type list is requested with no extra body parameters, and its result goes to
        // httpListener below.
        RequestParams parame = getParame(ConstantsAPI.getFaultList);
        addRequest(parame, httpListener, FaultListModel.class, false);

    }
    HttpListener<FaultListModel> httpListener = new HttpListener<FaultListModel>() {
        @Override
        public void onSucceed(FaultListModel result, int count) {
            String code = result.getCode();
            // Only the code "900000" replaces the list; any other code keeps the previous list and
            // shows the user nothing.
            if ("900000".equals(code)){
                beanList = result.getObj();
            }
        }
    };

    @OnClick({R.id.ll_trouble_type, R.id.iv_back, R.id.iv_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_trouble_type:
                ListDialog listDialog = new ListDialog(mContext);
                listDialog.setTitle("添加故障类型");
                // The dialog receives whatever beanList refers to at the moment of the click, so
                // it reflects the latest successful response.
                listDialog.setListData(beanList);
                listDialog.setOnItemClickListener(new ListDialog.OnItemClickListener() {
                    @Override
                    public void onClick(AdapterView<?> parent, View view, int position, long id) {
                        // position is used directly as an index into beanList.
                        // Qualified because the callback's own id parameter shadows the field.
                        AddTroubleActivity.this.id = beanList.get(position).getId();
                        name = beanList.get(position).getName();
                        tvTroubleType.setText(name);
                    }
                });
                listDialog.show();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_menu:
                // Trimming makes a description of only spaces count as empty, which the check
                // below rejects.
                String trim = etDescribe.getText().toString().trim();
                FaultBean bean = new FaultBean();
                bean.setId(id);
                bean.setName(name);
                bean.setNote(trim);
                // Rejects the input if no type has been picked or the description is empty, and
                // the screen stays open so the user can complete it.
                if (TextUtils.isEmpty(bean.getId()) || TextUtils.isEmpty(bean.getNote())){
                    ToastUtlis.show(mContext,"填写信息不完整");
                }else {
                    // The caller must read the "fault" extra and match result code 102 to get the
                    // serialized FaultBean back.
                    String json = new Gson().toJson(bean);
                    Intent intent = new Intent();
                    intent.putExtra("fault", json);
                    setResult(102, intent);
                    finish();
                }
                break;
        }
    }
}
