/*
 * xUtils callback that turns a raw JSON answer into an object of the requested class and passes it
 * to an HttpListener, showing a WaitDialog for the request's lifetime when asked. Each answer is
 * first read as BaseBean to catch an expired login, which opens the login screen instead of
 * calling the listener. Errors reach the listener as a built answer that carries only a code.
 * Whichever callback finds the dialog still showing dismisses it and drops the activity and
 * listener references.
 */
package com.norlerix.smurfsengineer.http;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.activity.login.LoginActivity;
import com.norlerix.smurfsengineer.base.BaseBean;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import org.xutils.common.Callback;

/**
 * <p>Description:http底层操作</p>
 */
public class HttpCallBack<T> implements Callback.CommonCallback<String> {

    private Activity mActivity;
    private Class<T> clazz;
    private int count;
    private HttpListener<T> httpListener;
    private WaitDialog mWaitDialog;

    public HttpCallBack(Activity activity, Class<T> clazz,
                        HttpListener<T> httpListener, int count, boolean canCancel, boolean isLoading) {
        this.mActivity = activity;
        this.clazz = clazz;
        this.httpListener = httpListener;
        this.count = count;
        // No dialog is made without an activity, so requests started with a null activity run
        // without one.
        if (activity != null && isLoading) {
            mWaitDialog = new WaitDialog(activity);
            mWaitDialog.setCancelable(canCancel);
            mWaitDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }

                    });
        }

        // The dialog is shown as soon as the callback is built, that is, when the request is sent,
        // unless the activity is already finishing.
        if (null != mWaitDialog && !mActivity.isFinishing() && !mWaitDialog.isShowing()) {

            mWaitDialog.show();
        }
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.w(result);

        // clazz must extend BaseBean or this cast throws; the answer is parsed a second time below
        // into the listener's type.
        BaseBean baseBean = (BaseBean) new Gson().fromJson(result, clazz);
        //token 失效，回到登录页
        if (baseBean.isTokened()) {
            EaseUtils.openActivity(mActivity, LoginActivity.class);
            ToastUtlis.show(mActivity, "您当前账号在另一台设备登录");
        } else if (httpListener != null) {
            //解析成javabean
            httpListener.onSucceed(new Gson().fromJson(result, clazz), count);
        }

        // xUtils calls onFinished after onSuccess, onError or onCancelled, so this cleanup runs
        // once in whichever comes first with the dialog showing. Without a dialog, the references
        // are kept.
        if (null != mWaitDialog && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
            mActivity = null;
            httpListener = null;
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        // HttpListener has no failure callback: a failed request (network error, timeout) reaches
        // it as an answer with the IO error code, so callers end their refresh or loading as on a
        // failed answer. An error thrown by the listener itself (isOnCallback) is only logged.
        String msg = throwable.getMessage();
        LogUtils.w("onError" + msg);
        if (!isOnCallback && httpListener != null) {
            // Gson fills only code here, so every other field of the result is null, and listeners
            // must read nothing but the code on this answer.
            httpListener.onSucceed(new Gson().fromJson("{\"code\":\"901006\"}", clazz), count);
        }
        if (null != mWaitDialog && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
            mActivity = null;
            httpListener = null;
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cancelledException) {
        if (null != mWaitDialog && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
            mActivity = null;
            httpListener = null;
        }
    }

    @Override
    public void onFinished() {
        if (null != mWaitDialog && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
            mActivity = null;
            httpListener = null;
        }
    }

}
