/*
 * A three-level region picker. The list shows one level at a time, and a tap on the third level
 * returns the whole choice to the caller. Each tap on the first two levels records the item's id
 * and name in ids and names and calls requestData, which asks getCityList for the children of pid
 * at the current type. A successful reply replaces the rows and moves type on from empty to "1",
 * then "2", then "-1". The result joins the recorded choices with the last tap.
 */
package com.norlerix.smurfsengineer.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.CityModel;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 选择城市的Activity
 */
public class ChanceCityActivity extends BaseActivity {
    @BindView(R.id.lv_list)
    ListView lvList;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 1 "","" - > 选择省
     * 2 id"",name ""  -> 选择 市
     * 3 """"  -> 选择 镇
     */
    private List<String> ids = new ArrayList<>();
    /**
     * Display names that match ids index for index; together they hold the levels picked so far.
     */
    private List<String> names = new ArrayList<>();
    /**
     * Id of the last tapped item, sent as the parent id of the next request; it is empty for the
     * first load.
     */
    private String pid = "";
    private String pName = "";
    /**
     * Level of the rows on screen: empty before the first reply, then "1", "2", and "-1" for the
     * last level. It moves on only when a reply succeeds.
     */
    private String type = "";
    /**
     * Rows currently shown. Each successful reply replaces them, and both the click handler and
     * the adapter read them by position.
     */
    private List<CityModel.Citybean> list = new ArrayList<>();


    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_city;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "1" and "2" branches do the same thing: record the choice and load the next
                // level. Any other type, including "-1", ends the pick.
                CityModel.Citybean citybean = list.get(position);
                if (citybean != null) {
                    if ("1".equals(type)) {
                        pid = citybean.getId();
                        pName = citybean.getName();
                        ids.add(pid);
                        names.add(pName);
                        requestData();
                    } else if ("2".equals(type)) {
                        pid = citybean.getId();
                        pName = citybean.getName();
                        ids.add(pid);
                        names.add(pName);
                        requestData();
                    } else {
                        pid = citybean.getId();
                        pName = citybean.getName();
                        // Example: with ids [19, 200] and a tap on town 2001, the id extra is
                        // "19,200,2001" and the city extra is the three names joined by spaces.
                        // This is the shape AddressActivity splits into three parts.
                        String ids1 = "";    //xxx , xxx , xxx
                        String names1 = "";    // 广东省 东莞市 xxxxx
                        for (int i = 0; i < ids.size(); i++) {
                            ids1 += ids.get(i) + ",";
                            names1 += names.get(i) + " ";
                        }
                        ids1 += pid;
                        names1 += pName;
                        Intent intent = new Intent();
                        intent.putExtra("city", names1);
                        intent.putExtra("id", ids1);
                        // Result code 1, with extras "city" and "id".
                        setResult(1, intent);
                        finish();  //选择好地址了,即可返回
                    }
                }

            }
        });
    }

    @Override
    protected void requestData() {
        super.requestData();
        RequestParams params = new RequestParams(ConstantsAPI.getCityList);
        params.addParameter("id", pid);
        params.addParameter("type", type);
        addRequest(params, httpListener, CityModel.class, true, 2);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("选择城市");
    }

    HttpListener<CityModel> httpListener = new HttpListener<CityModel>() {
        @Override
        public void onSucceed(CityModel result, int type) {
            String code = result.getCode();
            // Only code "900000" replaces the rows and moves to the next level. Any other code
            // shows the mapped message and leaves the rows and type unchanged.
            if ("900000".equals(code)) {
                List<CityModel.Citybean> citybean = result.getObj();
                list.clear();
                list.addAll(citybean);
                adapter.notifyDataSetChanged();

                //进入下一级
                if (TextUtils.isEmpty(ChanceCityActivity.this.type)) {
                    ChanceCityActivity.this.type = "1";
                } else if ("1".equals(ChanceCityActivity.this.type)) {
                    ChanceCityActivity.this.type = "2";
                } else if ("2".equals(ChanceCityActivity.this.type)) {
                    ChanceCityActivity.this.type = "-1";
                }

                // Scrolls back to the top so the new level does not open at the old scroll
                // position.
                lvList.setSelection(0);
                lvList.setSelectionAfterHeaderView();
                lvList.smoothScrollToPosition(0);
            } else {
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };

    /**
     * Inflates a new item_text row on every call and does not reuse convertView; the layout's root
     * must be a TextView for the cast. The click handler reads list directly, not getItem.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = View.inflate(parent.getContext(), R.layout.item_text, null);
            TextView tvText = (TextView) inflate;
            tvText.setText(list.get(position).getName());
            return inflate;
        }
    };

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
