/*
 * Statistics screen that hosts two StatistisSecondFragment tabs in a ViewPager, one created with
 * type "0" and one with "1", and shows a total amount above them. initData fills the parallel
 * lists fragments and strings. initView builds the pager and the tabs from those lists, and the
 * child tabs push the total back through setPrice. Picking a period in BottomEnterDialog relabels
 * the header and makes both tabs reload from page 1 with that period.
 */
package com.norlerix.smurfsengineer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseFragment;
import com.norlerix.smurfsengineer.view.dialog.BottomEnterDialog;

import java.util.ArrayList;
import java.util.List;

public class StatistisFragment extends BaseFragment {

    @BindView(R.id.fake_status_bar)
    View mFakeStatusBar;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.vp_viewpager)
    ViewPager vpViewpager;
    /**
     * Parallel to strings: index i holds the page and strings index i holds its tab title, and the
     * adapter reads both lists.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> strings = new ArrayList<>();
    private MyFragmentPagerAdapter pagerAdapter;
    private StatistisSecondFragment secondFragment0;
    private StatistisSecondFragment secondFragment1;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_statistics;
    }

    @Override
    public void initData(Bundle arguments) {
        super.initData(arguments);
        strings.add("已收款");
        secondFragment0 = StatistisSecondFragment.newInstance("0");
        fragments.add(secondFragment0);
        strings.add("未收款");
        secondFragment1 = StatistisSecondFragment.newInstance("1");
        fragments.add(secondFragment1);
    }

    //统计金额
    public void setPrice(String price){
        // Called from each child tab's success handler with the amount the server returned, so the
        // tab that answers last sets the shown value.
        tvMoney.setText(price);
    }

    @Override
    protected void initView() {
        super.initView();
        // The child fragment manager makes each tab's getParentFragment return this fragment,
        // which their success handler casts to StatistisFragment.
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        vpViewpager.setAdapter(pagerAdapter);
        tlTab.setTabMode(TabLayout.MODE_FIXED);
        // Reads strings.get(1), so initData must already have filled two titles.
        // setupWithViewPager below rebuilds the tabs from getPageTitle, so the shown labels come
        // from the adapter.
        tlTab.addTab(tlTab.newTab().setText(strings.get(0)));
        tlTab.addTab(tlTab.newTab().setText(strings.get(1)));
        tlTab.setupWithViewPager(vpViewpager);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @OnClick(R.id.ll_error)
    public void onViewClicked() {
        new BottomEnterDialog(mActivity).setOnItemClickListener(new BottomEnterDialog.OnItemClickListener() {
            @Override
            public void onOkClick(String dateType,String name) {
                tvMenu.setText(name);
                tvDetail.setText(name+"收入");
                // Each tab resets to page 1 in loadData, so switching period replaces their lists
                // rather than appending to them.
                secondFragment0.loadData(dateType);
                secondFragment1.loadData(dateType);
            }
        }).show();
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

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
            // The modulo keeps the index inside strings: with two titles, position 0 gives index 0
            // and position 1 gives index 1.
            return strings.get(position % strings.size());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mFakeStatusBar.setBackgroundColor(Color.parseColor("#343941"));
    }
}
