/*
 * Lists spare parts in four tabs, each a BackupFragment created with a status string, and lets the
 * user apply for a part from a dialog. initData fills the parallel lists strings and fragments in
 * tab order. initView reads strings at indexes 0 to 3 and attaches the adapter, so both lists must
 * already hold four entries by then. After a successful addSpare request, all four fragments
 * reload.
 */
package com.norlerix.smurfsengineer.activity.twoPhase;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.fragment.BackupFragment;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.dialog.ApplyFittingsDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class BackupActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.vp_viewpager)
    ViewPager vpViewpager;

    /**
     * Kept as fields so the apply-success callback can reload each tab. The digit in each name
     * matches the status string passed to newInstance.
     */
    private BackupFragment backupFragment0, backupFragment1, backupFragment2, backupFragment3;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> strings = new ArrayList<>();

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_backup;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle.setText("备用件管理");
        tvMenu.setText("申请配件");
        llMenu.setVisibility(View.VISIBLE);
        // Titles and fragments are added in pairs, so index i in strings labels index i in
        // fragments. The order is: all "3", pending "2", approved "1", rejected "0".
        strings.add("全部");
        backupFragment3 = BackupFragment.newInstance("3");
        fragments.add(backupFragment3);

        strings.add("待审核");
        backupFragment2 = BackupFragment.newInstance("2");
        fragments.add(backupFragment2);

        strings.add("已审批");
        backupFragment1 = BackupFragment.newInstance("1");
        fragments.add(backupFragment1);

        strings.add("已拒绝");
        backupFragment0 = BackupFragment.newInstance("0");
        fragments.add(backupFragment0);

    }

    @Override
    protected void initView() {
        super.initView();
        vpViewpager.setAdapter(adapter);
        tlTab.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager rebuilds the tabs from the adapter, so the labels shown come from
        // getPageTitle rather than from these addTab calls.
        tlTab.addTab(tlTab.newTab().setText(strings.get(0)));
        tlTab.addTab(tlTab.newTab().setText(strings.get(1)));
        tlTab.addTab(tlTab.newTab().setText(strings.get(2)));
        tlTab.addTab(tlTab.newTab().setText(strings.get(3)));
        tlTab.setupWithViewPager(vpViewpager);
    }

    @Override
    protected void requestData() {
        // The activity sends no request of its own. Each fragment holds its own list.
        super.requestData();
    }

    FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Here position is always below strings.size(), so the modulo returns
            // strings.get(position). It would wrap if there were more pages than titles.
            return strings.get(position % strings.size());
        }
    };

    @OnClick({R.id.iv_back, R.id.tv_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_menu:
                // The dialog passes the part name and quantity text, which are posted unchanged as
                // the "name" and "number" body parameters.
                new ApplyFittingsDialog(mContext).setOnItemClickListener(new ApplyFittingsDialog.OnItemClickListener() {
                    @Override
                    public void onOkClick(String name, String number) {

                        RequestParams parame = getParame(ConstantsAPI.addSpare);
                        parame.addBodyParameter("name", name);
                        parame.addBodyParameter("number", number);
                        // The four tabs reload once the server has taken the part; a refusal
                        // shows its error text.
                        addRequest(parame, new HttpListener<BaseModel>() {
                            @Override
                            public void onSucceed(BaseModel result, int count) {
                                if (result.isOkCode()) {
                                    backupFragment0.onLazyLoad();
                                    backupFragment1.onLazyLoad();
                                    backupFragment2.onLazyLoad();
                                    backupFragment3.onLazyLoad();
                                } else {
                                    ToastUtlis.show(mContext, Constant.getErrorStr(result.getCode()));
                                }
                            }
                        }, BaseModel.class);
                    }
                }).show();
                break;
        }
    }

}
