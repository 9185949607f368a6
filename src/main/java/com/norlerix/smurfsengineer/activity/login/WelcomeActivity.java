/*
 * Shows two guide pages in a ViewPager. Reaching the second page, or tapping welcome_2 on it,
 * stores "first" as "no", opens LoginActivity and closes this screen. That stored value makes
 * StartActivity skip this screen on later launches.
 */
package com.norlerix.smurfsengineer.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.adapter.ViewPagerAdapter;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.utils.SpUtils;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private ArrayList<View> views;
    private LinearLayout btnStart;
    private View view1,view2;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
        LayoutInflater mLi = LayoutInflater.from(this);
        view1 = mLi.inflate(R.layout.guide_view1, null);
        view2 = mLi.inflate(R.layout.guide_view2, null);

        // The order of this list sets the page indexes: view1 is page 0 and view2 is page 1, the
        // index that onPageScrolled checks.
        views = new ArrayList<View>();
        views.add(view1);
        views.add(view2);

        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(new ViewPagerAdapter(views));
        btnStart = (LinearLayout) view2.findViewById(R.id.welcome_2);
        btnStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent_main = new Intent(WelcomeActivity.this,
                        LoginActivity.class);
                // "no" is written before LoginActivity starts, so the next launch goes past the
                // guide even if the user leaves the app right away.
                SpUtils.getInstance().putString("first", "no");
                startActivity(intent_main);
                WelcomeActivity.this.finish();
            }
        });
    }

    @Override
	public void onPageScrollStateChanged(int state) {

	}

	@SuppressLint("NewApi")
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the leftmost page shown, so it reads 1 only once the second page fills the
		// view. This callback fires many times while scrolling, and isFinishing keeps a second
		// LoginActivity from starting after finish has been called.
		if (1 == position && !isFinishing()) {
            Intent intent_main = new Intent(WelcomeActivity.this,
                    LoginActivity.class);
            SpUtils.getInstance().putString("first", "no");
            startActivity(intent_main);
            WelcomeActivity.this.finish();
        }
    }

	@Override
	public void onPageSelected(int position) {// 页面选择响应函数
    }
}
