/*
 * Hosts three tabs in one container, switching between them by hiding and showing fragments that
 * are each created once and tagged so they can be found again after the activity is recreated.
 * initView starts a permission chain: location first (request 200), then storage (request 300),
 * which lead to the GPS prompt or location service and to the version check. Each onResume asks
 * the server for a flag that shows or dismisses the DepositDialog and stores it in SpUtils, and
 * fetches SmurfsApplication.phone4 while it is still empty. The back key returns to tab 1, or on
 * tab 1 finishes only after two presses within two seconds.
 */
package com.norlerix.smurfsengineer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.SmurfsApplication;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.fragment.FinanceFragment;
import com.norlerix.smurfsengineer.fragment.MineFragment;
import com.norlerix.smurfsengineer.fragment.OrderFragment;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.PhoneBackBean;
import com.norlerix.smurfsengineer.model.StringBean;
import com.norlerix.smurfsengineer.services.LocationServices;
import com.norlerix.smurfsengineer.utils.GpsUtils;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.utils.StringUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.utils.Utils;
import com.norlerix.smurfsengineer.versionManager.VersionManager;
import com.norlerix.smurfsengineer.view.dialog.DepositDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

import qiu.niorgai.StatusBarCompat;

public class MainActivity extends BaseActivity {
    @BindView(R.id.btn_test)
    Button btn_test;
    @BindView(R.id.button_order_image)
    ImageView buttonOrderImage;
    @BindView(R.id.button_statistics_image)
    ImageView buttonStatisticsImage;
    @BindView(R.id.button_mine_image)
    ImageView buttonMineImage;
    /**
     * Holds the visible tab as 1, 2 or 3 (-1 until initData sets it); onSaveInstanceState saves it
     * and onKeyDown reads it.
     */
    public int currentFragmentType=-1;


    /**
     * The three tab fragments stay null until loadFragment first creates one, or initData recovers
     * it by tag after recreation.
     */
    private FinanceFragment statistisFragment;//财务
    private FragmentManager fragmentmanager;
    private MineFragment mineFragment; //我的
    private OrderFragment orderFragment;//订单
    private DepositDialog dialog;
    private VersionManager versionManager;
    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        versionManager = new VersionManager(this);
        dialog = new DepositDialog(mContext);
        fragmentmanager = getSupportFragmentManager();
        // Default tab; when restoring, loadFragment overwrites it with the saved type.
        currentFragmentType=1;
        // After recreation the FragmentManager has already re-attached the old fragments, so
        // looking them up by the tags used in loadFragment keeps these fields pointing at those
        // instances and loadFragment shows them instead of adding new ones.
        if (savedInstanceState != null){
            int type = savedInstanceState.getInt("currentFragmentType");
            orderFragment = (OrderFragment) fragmentmanager.findFragmentByTag("order");
            statistisFragment = (FinanceFragment) fragmentmanager.findFragmentByTag("statstics");
            mineFragment = (MineFragment) fragmentmanager.findFragmentByTag("mine");
            // getInt returns 0 when the key is absent, so no tab is loaded then; for a saved 2
            // this runs updateHome(false), updateFinance(true), updateMine(false) and
            // loadFragment(2).
            if(type >0){
                updateHome(type == 1);
                updateFinance(type == 2);
                updateMine(type == 3);
                loadFragment(type);
            }
        } else {
                // On a fresh start, a fragment already tagged "order" is added to the container
                // directly; otherwise loadFragment(1) creates and shows the orders tab.
                FragmentTransaction transaction = fragmentmanager.beginTransaction();
                Fragment orderFrag = fragmentmanager.findFragmentByTag("order");
                if (orderFrag != null) {
                    transaction.add(R.id.home_main, orderFrag);
                    transaction.commit();
                } else {
                    loadFragment(currentFragmentType);
                }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so initData can bring back the same tab after the activity is recreated.
        outState.putInt("currentFragmentType", currentFragmentType);
    }

    @Override
    protected void initView() {
        super.initView();
        // Starts the permission chain; checkPermission runs only after the location step, here or
        // in onRequestPermissionsResult.
        checkLocationPermission();
        // When Utils reports the notification permission as off, a toast is shown and Utils opens
        // the settings screen.
        if(!Utils.isPermissionOpen(this)){
            ToastUtlis.show(this,"请开启通知权限");
            Utils.openPermissionSetting(this);
        }


    }

    /**
     * 检查权限
     */
    private void checkPermission(){
        // With storage access granted the version check runs at once; otherwise the request uses
        // code 300 and onRequestPermissionsResult runs the check if it is granted.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){

            versionManager.checkVersion();

        }else {

            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE },300);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only fetched while empty, so once getPhone stores a value later resumes skip the
        // request, and a failed fetch is retried on the next resume.
        if(SmurfsApplication.phone4==null||SmurfsApplication.phone4.length()==0){
            getPhone();
        }
        // Runs on every resume so the dialog follows the server's current answer each time the
        // user returns.
        requestDatas();

    }


    /**
     * 定位动态权限检测
     */
    private void checkLocationPermission(){
        // With both location permissions held, either the GPS prompt is shown or the service
        // starts at once; onActivityResult also starts the service when a REQUEST_GPS result
        // arrives. The storage check follows in both cases.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED){
            if (!GpsUtils.isOPen(mContext)) {
                GpsUtils.openGPSDialog(this);
            } else {
                startLocationService();
            }
            checkPermission();
        }else {
            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION },200);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 200:
                // treated as denied only when both permissions were refused, or the request was
                // interrupted (empty results)
                if(grantResults.length>1&&(grantResults[0]==PackageManager.PERMISSION_GRANTED||grantResults[1]==PackageManager.PERMISSION_GRANTED)){

                    if (!GpsUtils.isOPen(mContext)) {
                        GpsUtils.openGPSDialog(this);
                    } else {
                        startLocationService();
                    }
                }else {
                    Toast.makeText(this,"权限被拒绝，无法使用定位服务",Toast.LENGTH_LONG).show();
                }
                // Runs whether or not location was granted, so the storage step and version check
                // always follow the location answer.
                checkPermission();
                break;
            case 300:
                // Same test as for code 200: a grant of either entry in a result of at least two
                // entries counts as granted.
                if(grantResults.length>1&&(grantResults[0]==PackageManager.PERMISSION_GRANTED||grantResults[1]==PackageManager.PERMISSION_GRANTED)){

                    versionManager.checkVersion();

                }else {
                    Toast.makeText(this,"权限被拒绝，无法使用更新服务",Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // resultCode is not checked. The service starts whenever request REQUEST_GPS returns.
            case GpsUtils.REQUEST_GPS:
                startLocationService();
                break;

        }
    }
    /**
     * Uses an explicit Intent for LocationServices; later startService calls reach the running
     * service instead of creating a second one.
     */
    private void startLocationService() {
        Intent intent = new Intent();
        intent.setClass(mContext, LocationServices.class);
        startService(intent);
    }

    private void requestDatas() {
        // Builds the request for ConstantsAPI.whetherToPayDeposit through BaseActivity; the reply
        // is parsed as StringBean and handed to httpListener2.
        RequestParams parame = getParame(ConstantsAPI.whetherToPayDeposit);
        addRequest(parame, httpListener2, StringBean.class, false);
    }

    @OnClick({R.id.button_order, R.id.button_statistics, R.id.button_mine,R.id.btn_test})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The test button is bound but does nothing when clicked.
            case R.id.btn_test:
                break;
            case R.id.button_order:
                toOrderFragment();
                break;
            case R.id.button_statistics:
                updateHome(false);
                updateFinance(true);
                updateMine(false);
                loadFragment(2);
                break;
            case R.id.button_mine:
                updateHome(false);
                updateFinance(false);
                updateMine(true);
                loadFragment(3);
                break;
        }
    }

    /**
     * Public so code outside this activity can switch to the orders tab; onKeyDown also uses it.
     */
    public void toOrderFragment() {
        updateHome(true);
        updateFinance(false);
        updateMine(false);
        loadFragment(1);
    }

    /**
     * Each update method swaps one tab icon; only the selected one sets the status bar color, so
     * calling all three with exactly one true leaves the color of the selected tab regardless of
     * call order.
     */
    private void updateHome(boolean isSelect) {
        if(isSelect) {
            buttonOrderImage.setImageDrawable(getResources().getDrawable(R.drawable.label_home_y));
            StatusBarCompat.setStatusBarColor(mContext,Color.parseColor("#4768f3"));
        }else {
            buttonOrderImage.setImageDrawable(getResources().getDrawable(R.drawable.label_home_n));
        }
    }
    private void updateFinance(boolean isSelect) {
        if(isSelect) {
            buttonStatisticsImage.setImageDrawable(getResources().getDrawable(R.drawable.label_finance_y));
            StatusBarCompat.setStatusBarColor(mContext,Color.parseColor("#343941"));
        }else {
            buttonStatisticsImage.setImageDrawable(getResources().getDrawable(R.drawable.label_finance_n));
        }
    }
    private void updateMine(boolean isSelect) {
        if(isSelect) {
            buttonMineImage.setImageDrawable(getResources().getDrawable(R.drawable.label_me_y));
            StatusBarCompat.setStatusBarColor(mContext,Color.parseColor("#4768f3"));
        }else {
            buttonMineImage.setImageDrawable(getResources().getDrawable(R.drawable.label_me_n));
        }
    }

    /**
     * One transaction per switch: the chosen fragment is created and added with its tag on first
     * use, or shown otherwise, and the other two are hidden if they exist. A type outside 1 to 3
     * commits an empty transaction and leaves currentFragmentType unchanged.
     */
    private void loadFragment(int type) {
        FragmentTransaction transaction = fragmentmanager.beginTransaction();
        if (type == 1) {
            if (orderFragment == null) {
                orderFragment = new OrderFragment();
                transaction.add(R.id.home_main, orderFragment, "order");
            } else {
                transaction.show(orderFragment);
            }
            if (statistisFragment != null)
                transaction.hide(statistisFragment);
            if (mineFragment != null)
                transaction.hide(mineFragment);
            currentFragmentType = 1;
        }
        if (type == 2) {
            if (statistisFragment == null) {
                statistisFragment = new FinanceFragment();
                transaction.add(R.id.home_main, statistisFragment, "statstics");
            } else {
                transaction.show(statistisFragment);
            }
            if (orderFragment != null)
                transaction.hide(orderFragment);
            if (mineFragment != null)
                transaction.hide(mineFragment);
            currentFragmentType = 2;
        }
        if (type == 3) {
            if (mineFragment == null) {
                mineFragment = new MineFragment();
                transaction.add(R.id.home_main, mineFragment, "mine");
            } else {
                transaction.show(mineFragment);
            }
            if (orderFragment != null)
                transaction.hide(orderFragment);
            if (statistisFragment != null)
                transaction.hide(statistisFragment);
            currentFragmentType = 3;
        }
        // commitAllowingStateLoss lets a switch happen after state has been saved without throwing
        // IllegalStateException, though such a change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }


    /**
     * 系统自带的返回键操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so the default finish never runs here; back on tab
        // 2 or 3 goes to tab 1 and back on tab 1 goes through exit.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if(currentFragmentType==1){
                exit();
            }else{
                toOrderFragment();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Static, so the flag is shared by every instance of this activity; set by the first back
     * press and cleared by message 1 two seconds later.
     */
    private static boolean isExit = false;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1)
                isExit = false;
        }
    };
    /**
     * Example: a press at 0 s sets isExit, shows the toast and schedules the reset; a second press
     * at 1.5 s finishes the activity, while one at 2.5 s comes after the reset and only shows the
     * toast again.
     */
    private void exit(){

        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(1, 2000);
        } else {
            finish();
        }
    }
    /**
     * Acts only on an ok code: obj equal to "true" stores true under "yajin" and shows the dialog
     * if hidden; any other obj, null included, dismisses it and stores false. A non-ok reply
     * leaves both untouched.
     */
    HttpListener<StringBean> httpListener2 = new HttpListener<StringBean>() {
        @Override
        public void onSucceed(StringBean result, int what) {
            if(result.isOkCode()){
                if("true".equals(result.getObj())){
                    SpUtils.getInstance().putBoolean("yajin",true);
                    if(!dialog.isShowing()){
                        dialog.show();
                    }
                }else {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                    SpUtils.getInstance().putBoolean("yajin",false);
                }
            }
        }
    };

    /**
     * Posts paramKey 1 and itemKey 1 to the selectParamInfo path on the configured host and stores
     * bean.obj.value into SmurfsApplication.phone4 when the reply code is 900000.
     */
    private void getPhone(){
        RequestParams params = new RequestParams(ConstantsAPI.getHost() + "/app/account/selectParamInfo");
        params.addBodyParameter("paramKey", "1");
        params.addBodyParameter("itemKey","1");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("------------------获取客服电话result:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws JSONException when "code" is missing; it is caught below,
                    // so phone4 stays empty and onResume retries.
                    String code = object.getString("code");

                    if (!StringUtils.isEmpty(code) && code.equals("900000")) {
                        Gson gson = new Gson();
                        // The whole reply is parsed again with Gson, because the value sits nested
                        // under obj.
                        PhoneBackBean bean = gson.fromJson(result,PhoneBackBean.class);
                        SmurfsApplication.phone4 = bean.obj.value;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // Network errors are only logged; phone4 stays empty, so the next onResume repeats
                // the request.
                LogUtil.e("------------------selectParamInfo:" + ex);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex)
            {

            }

            @Override
            public void onFinished()
            {

            }
        });
    }
}
