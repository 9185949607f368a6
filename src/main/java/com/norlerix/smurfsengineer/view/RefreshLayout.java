package com.norlerix.smurfsengineer.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norlerix.smurfsengineer.R;

/**
 * Pull-to-refresh (inherited from SwipeRefreshLayout) plus load-more: when the user drags the list
 * up while its last row is shown, the footer appears and OnLoadMoreListener.onLoadMore is called.
 * The caller ends it with setLoading(false) and switches it off with canLoading(false) once a
 * short page shows that nothing more follows.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    /**
     * 加载更多监听
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final int touchSlop;
    private ListView listView;
    private View footerView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private boolean canLoad = true;
    private float downY;
    private float lastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Hands the adapter to the list and lets the list's scrolling start a load at its bottom.
     */
    public void setAdapte(ListView listView, ListAdapter adapter) {
        this.listView = listView;
        if (footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_footer, listView, false);
        }
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isPulledUp()) {
                    tryLoad();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Shows (true) or removes (false) the footer under the list.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (listView == null || footerView == null) {
            return;
        }
        if (loading) {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView, null, false);
            }
            listView.setSelection(listView.getCount() - 1);
        } else if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * Ends the indicator of a refused page and returns the page number to keep: a refused load-more
     * steps back, so the next one asks for the same page again.
     */
    public int pageRefused(int pageNum) {
        if (pageNum == 1) {
            setRefreshing(false);
            return pageNum;
        }
        setLoading(false);
        return pageNum - 1;
    }

    /**
     * Whether a drag at the bottom may load another page.
     */
    public void canLoading(boolean canLoad) {
        this.canLoad = canLoad;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                lastY = event.getY();
                if (isPulledUp()) {
                    tryLoad();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /** The last gesture moved the content up by more than the touch slop. */
    private boolean isPulledUp() {
        return downY - lastY > touchSlop;
    }

    private void tryLoad() {
        if (!canLoad || loading || isRefreshing() || onLoadMoreListener == null || !isAtBottom()) {
            return;
        }
        // The gesture is used up, so the layout pass after this page can't start another load.
        lastY = downY;
        setLoading(true);
        onLoadMoreListener.onLoadMore();
    }

    private boolean isAtBottom() {
        View target = listView != null ? listView : findTarget();
        if (target == null) {
            return false;
        }
        if (target instanceof AbsListView) {
            AbsListView list = (AbsListView) target;
            return list.getCount() > 0 && list.getLastVisiblePosition() == list.getCount() - 1;
        }
        if (target instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) target).getAdapter();
            if (adapter == null || adapter.getItemCount() == 0) {
                return false;
            }
        }
        return !target.canScrollVertically(1);
    }

    /** The scrolling child (the spinner circle is an ImageView added by SwipeRefreshLayout). */
    private View findTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ImageView)) {
                return child;
            }
        }
        return null;
    }
}
