/*
 * Lets the user pick a city in two levels from server data and hands the choice back to the
 * caller. The field pid starts at "0", and requestData sends it to the findCity endpoint.
 * httpListener replaces the shared list with the answer and scrolls back to the top. A tap on a
 * first-level row stores that city as pid and pName and reloads with its id. A tap on a
 * second-level row returns the combined name and the city id with result code 1 and closes the
 * screen.
 */
package com.norlerix.smurfsengineer.activity.login;

import android.content.Intent;
import android.os.Bundle;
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

public class CityActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_list)
    ListView lvList;
    /**
     * "0" marks the first level. After a first-level tap it holds that city's id, so every later
     * tap counts as the final choice.
     */
    private String pid="0";
    private String pName;
    private List<CityModel.Citybean> list = new ArrayList<>();

    /**
     * Only code "900000" replaces the list, clearing it first so the two levels never mix. Any
     * other code keeps the current rows and shows the mapped error text.
     */
    HttpListener<CityModel> httpListener = new HttpListener<CityModel>() {
        @Override
        public void onSucceed(CityModel result, int count) {
            String code = result.getCode();
            if ("900000".equals(code)){
                List<CityModel.Citybean> cities = result.getObj();
                list.clear();
                list.addAll(cities);
                adapter.notifyDataSetChanged();
                // The ListView keeps its scroll position across notifyDataSetChanged, so these
                // calls move the new level back to its first row.
                lvList.setSelection(0);//滚动到顶部
                lvList.setSelectionAfterHeaderView();
                lvList.smoothScrollToPosition(0);
            }else{
                ToastUtlis.show(mContext,Constant.getErrorStr(code));
            }

        }
    };
    /**
     * getItem and getItemId return null and 0, so callers such as the click listener read rows
     * from list by position instead.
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
            // A fresh row is inflated for every call and convertView is ignored. The cast below
            // needs item_text's root view to be a TextView.
            View view = View.inflate(parent.getContext(), R.layout.item_text, null);

            TextView textView = (TextView) view;
            CityModel.Citybean city = list.get(position);
            textView.setText(city.getName());
            return view;
        }
    };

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
                CityModel.Citybean city = list.get(position);
                if (city!=null){
                    // With pid "0" the tap descends one level; any other pid means a second-level
                    // city was picked.
                    if ("0".equals(pid)){//第一级：选中后加载其下级城市
                        pid = city.getId();
                        pName = city.getName();
                        requestData();
                    }else{
                        Intent intent = new Intent();
                        // For a first-level name "A" and a second-level name "B" the caller
                        // receives "A B".
                        intent.putExtra("city",pName+" "+city.getName());
                        intent.putExtra("id",city.getId());
                        setResult(1,intent);
                        finish();
                    }

                }
            }
        });
    }

    @Override
    protected void requestData() {
        super.requestData();
        RequestParams params = new RequestParams(ConstantsAPI.findCity);
        // pid is sent as "id", so the first level is fetched with "0" and the second with the
        // chosen city's id.
        params.addParameter("id",pid);
        addRequest(params,httpListener,CityModel.class,true,2);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("选择城市");
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
