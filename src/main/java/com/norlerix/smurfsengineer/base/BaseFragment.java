/*
 * Base fragment with the same token-header and request helpers as BaseActivity, using the attached
 * activity as context. onCreateView inflates the layout once and reuses that root across view
 * recreations. It binds views, passes the arguments to initData, runs initView, marks the fragment
 * prepared, calls onLazyLoad, then setListener. setUserVisibleHint adds lazy reloading: once
 * prepared, each time the fragment becomes visible it resets to page 1 and calls onLazyLoad again.
 */
package com.norlerix.smurfsengineer.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.http.CallHttpServer;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.xutils.http.RequestParams;

/**
 * 描    述：fragment基类
 * <p/>
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Replaced on every onCreateView and released in onDestroyView.
     */
    protected Unbinder unbinder;
    protected Activity mActivity;
    protected View mRootView;
    protected boolean mIsVisible;
    /**
     * Set true after the first onCreateView and never reset here, so later visibility changes
     * always reload.
     */
    protected boolean mIsPrepare;

    protected int pageNum = 1;
    protected int pageSize = 10;

    /**
     * 返回布局文件
     *
     * @return
     */
    protected abstract int setLayoutResouceId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity stays null until attach, so a request helper called before onAttach passes a
        // null context.
        mActivity = getActivity();
    }

    public static BaseFragment newInstance(String str) {
        BaseFragment fragment = getFragment();
        Bundle bundle = new Bundle();
        // The string is stored under the "dateType" key, and onCreateView hands getArguments() to
        // initData, so subclasses read it there.
        bundle.putString("dateType", str);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected static BaseFragment getFragment() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so on recreation the same view is returned. It is first
        // detached from any old parent because a view with a parent cannot be added to a new
        // container.
        if (mRootView == null) {
            mRootView = inflater.inflate(setLayoutResouceId(), container, false);
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        unbinder = ButterKnife.bind(this, mRootView);
        initData(getArguments());
        initView();
        // mIsPrepare must be set before onVisibleToUser can load. Here onLazyLoad runs regardless
        // of visibility, and it also runs on every later show.
        mIsPrepare = true;
        onLazyLoad();
        setListener();
        return mRootView;
    }

    protected <T> void addRequest(RequestParams entity, HttpListener<T> httpListener, Class<T> clazz, int what) {
        CallHttpServer.getRequestInstance().add(mActivity, entity, httpListener, what, clazz, true, false, true);
    }

    protected <T> void addRequest(RequestParams entity, HttpListener<T> httpListener, Class<T> clazz, boolean isPost, int what) {
        CallHttpServer.getRequestInstance().add(mActivity, entity, httpListener, what, clazz, isPost, false, true);
    }

    protected <T> void addRequest(RequestParams entity, HttpListener<T> httpListener, Class<T> clazz, boolean isPost) {
        CallHttpServer.getRequestInstance().add(mActivity, entity, httpListener, 0, clazz, isPost, false, true);
    }

    protected <T> void addRequest(RequestParams entity, HttpListener<T> httpListener, Class<T> clazz, boolean isPost, boolean isCanCaceld, boolean isShowT) {
        CallHttpServer.getRequestInstance().add(mActivity, entity, httpListener, 0, clazz, isPost, isCanCaceld, isShowT);
    }

    protected RequestParams getParame(String url) {
        String token = SpUtils.getInstance().getString(Constant.Sp_token, "");
        RequestParams entity = new RequestParams(url);
        entity.addHeader(Constant.Sp_token, token);
        return entity;
    }

    /**
     * 初始化数据
     */
    protected void initData(Bundle bundle) {
    }

    protected void initView() {
    }

    protected void setListener() {

    }

    /**
     * 可见性变化时记录状态，可见时触发加载
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before onCreateView. mIsPrepare is then false, so nothing loads until
        // onCreateView's own onLazyLoad call.
        this.mIsVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisibleToUser();
        }
    }

    /**
     * 控制预加载何时加载数据
     */
    protected void onVisibleToUser() {
        if (mIsPrepare && mIsVisible) {
            // Resetting pageNum makes a reload on becoming visible start again from the first
            // page.
            pageNum = 1;
            onLazyLoad();
        }
    }

    /**
     * 初始界面，用于预加载,在onCreateView中调用
     */
    protected void onLazyLoad() {
    }

    /**
     * 根据id查找控件
     *
     * @param id
     * @param <T>
     * @return
     */
    protected <T extends View> T findViewById(int id) {
        // Returns null before the view exists. The result is cast to whatever T the caller
        // expects.
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bindings are released; mRootView is kept for reuse by the next onCreateView.
        unbinder.unbind();
    }
}
