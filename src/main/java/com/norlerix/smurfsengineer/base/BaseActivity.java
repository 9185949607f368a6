/*
 * Base activity for the app's screens. onCreate runs a fixed sequence: it caches the window, sets
 * the subclass layout (which triggers the status-bar hook), binds views, starts push, and
 * registers the activity with AppManager. It then runs the initData, initView and requestData
 * hooks in that order. The request helpers build xUtils RequestParams that carry the stored token
 * as a header and queue them on the CallHttpServer singleton with default flags. A connectivity
 * receiver is registered in initData and unregistered in onDestroy, so any subclass that overrides
 * initData must call super.
 */
package com.norlerix.smurfsengineer.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import butterknife.ButterKnife;

import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.http.CallHttpServer;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.utils.AppManager;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.umeng.message.PushAgent;

import org.xutils.http.RequestParams;

/**
 * 描    述：activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * A field initializer runs inside the constructor, so this is always the activity itself;
     * inner classes and listeners can use it as a Context.
     */
    protected Activity mContext = this;

    /**
     * Paging state for subclasses, starting at page 1 with 10 items per page.
     */
    protected int pageNum = 1;
    protected int pageSize = 10;

    private NetWorkChangeReceiver netWorkChangeReceiver;
    protected Window window;

    private IntentFilter intentFilter;

    /**
     * 设置layout的id
     *
     * @return int
     */
    protected abstract int setLayoutResouceId();

    /**
     * Every setContentView(int) call, including the one in onCreate, runs setStatusBar after the
     * layout is attached, so the hook sees the inflated views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    protected void setStatusBar() {
    }

    /**
     * initWindow must run before setContentView so window is set when setStatusBar fires.
     * ButterKnife.bind must follow setContentView or there are no views to bind.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(setLayoutResouceId());
        ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();
        AppManager.getAppManager().addActivity(this);
        initData(savedInstanceState);
        initView();
        requestData();
    }

    /**
     * Overload defaults: what is 0 when omitted, isPost is true when omitted, and isCanCaceld and
     * isShowT default to false and true.
     */
    protected <T> void addRequest(RequestParams entity, HttpListener<T> httpListener, Class<T> clazz, int what) {
        CallHttpServer.getRequestInstance().add(this, entity, httpListener, what, clazz, true, false, true);
    }

    protected <T> void addRequest(RequestParams entity, HttpListener<T> httpListener, Class<T> clazz, boolean isPost, int what) {
        CallHttpServer.getRequestInstance().add(this, entity, httpListener, what, clazz, isPost, false, true);
    }

    protected <T> void addRequest(RequestParams entity, HttpListener<T> httpListener, Class<T> clazz) {
        CallHttpServer.getRequestInstance().add(this, entity, httpListener, 0, clazz, true, false, true);
    }

    protected <T> void addRequest(RequestParams entity, HttpListener<T> httpListener, Class<T> clazz, boolean isPost) {
        CallHttpServer.getRequestInstance().add(this, entity, httpListener, 0, clazz, isPost, false, true);
    }

    /**
     * Public wrapper so code outside the subclass hierarchy can queue a request through this
     * activity, using the same defaults as the protected overload.
     */
    public <T> void addRequestPub(RequestParams entity, HttpListener<T> httpListener, Class<T> clazz, boolean isPost) {

        this.addRequest(entity, httpListener, clazz, isPost);
    }

    /**
     * The only overload that exposes isCanCaceld and isShowT; what is fixed at 0.
     */
    protected <T> void addRequest(RequestParams entity, HttpListener<T> httpListener, Class<T> clazz, boolean isPost, boolean isCanCaceld, boolean isShowT) {

        CallHttpServer.getRequestInstance().add(this, entity, httpListener, 0, clazz, isPost, isCanCaceld, isShowT);
    }

    protected void initWindow() {
        window = this.getWindow();
    }

    protected void initView() {
    }

    /**
     * onDestroy unregisters netWorkChangeReceiver unconditionally, so an override that skips super
     * breaks that call.
     */
    protected void initData(Bundle savedInstanceState) {
        intentFilter = new IntentFilter();
        // CONNECTIVITY_ACTION is a sticky broadcast, so onReceive runs right after registration
        // with the current state. A screen opened while offline toasts at once.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); //检测网络
        netWorkChangeReceiver = new NetWorkChangeReceiver();
        registerReceiver(netWorkChangeReceiver, intentFilter);
    }

    protected void requestData() {
    }

    /**
     * If no token is stored, the default "" is used, so the header is still sent, just empty. The
     * header name is Constant.Sp_token, i.e. "token".
     */
    protected RequestParams getParame(String url) {
        String token = SpUtils.getInstance().getString(Constant.Sp_token, "");
        RequestParams entity = new RequestParams(url);
        entity.addHeader(Constant.Sp_token, token);
        return entity;
    }

    public RequestParams getParamePub(String url) {
        return this.getParame(url);
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Balances the registration in initData and the AppManager.addActivity call in onCreate.
        super.onDestroy();
        unregisterReceiver(netWorkChangeReceiver);
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 网络变化广播
     */
    private class NetWorkChangeReceiver extends BroadcastReceiver {

        private boolean isAvailable;

        @Override
        public void onReceive(Context context, Intent intent) {
            // getSystemService resolves on the enclosing activity. A null active network, which
            // means no connection at all, takes the same branch as an unavailable one.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                isAvailable = true;
            } else {
                ToastUtlis.show(context, "网络已断开");
                isAvailable = false;
            }
        }
    }
}
