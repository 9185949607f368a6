package com.norlerix.smurfsengineer.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once when a downward scroll reaches the last item; it fires again after the
 * list has changed its size or the last item has left the view, so a page that brought nothing is
 * asked for on the next scroll to the end.
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private int previousTotal;
    private boolean loading;

    public EndLessOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int total = layoutManager.getItemCount();
        boolean atEnd = layoutManager.findLastVisibleItemPosition() >= total - 1;
        if (loading && (total != previousTotal || !atEnd)) {
            loading = false;
        }
        previousTotal = total;
        if (!loading && dy > 0 && atEnd) {
            loading = true;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
