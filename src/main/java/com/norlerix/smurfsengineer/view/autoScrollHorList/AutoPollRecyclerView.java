/*
 * Scrolls itself 2 px to the right every 16 ms from attach until detach, by a Runnable that
 * reposts itself on the view's handler.
 */
package com.norlerix.smurfsengineer.view.autoScrollHorList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that keeps scrolling its items horizontally while it is attached.
 */
public class AutoPollRecyclerView extends RecyclerView {
    private static final long DELAY = 16;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // 2 px per 16 ms is roughly 125 px per second.
            scrollBy(2, 0);
            postDelayed(this, DELAY);
        }
    };

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(poll, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending callback before detaching ends the self-reposting loop; otherwise
        // it would keep scrolling after the view left the window.
        removeCallbacks(poll);
        super.onDetachedFromWindow();
    }
}
