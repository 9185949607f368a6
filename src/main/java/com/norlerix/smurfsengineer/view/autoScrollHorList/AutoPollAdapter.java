/*
 * Feeds single-line TextViews to a RecyclerView, reporting a nearly endless item count and mapping
 * each position back onto the text list with modulo.
 */
package com.norlerix.smurfsengineer.view.autoScrollHorList;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Texts for an AutoPollRecyclerView, repeated without end so the scrolling never runs out.
 */
public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.TextHolder> {
    /**
     * The list is kept as given, not copied.
     */
    private final List<String> items;

    public AutoPollAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        tv.setSingleLine(true);
        // The 60 px right padding is the gap between one text and the next.
        tv.setPadding(0, 0, 60, 0);
        return new TextHolder(tv);
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position % items.size()));
    }

    @Override
    public int getItemCount() {
        // An empty list reports 0, so onBindViewHolder never takes a modulo by zero. Otherwise
        // position 7 over 3 texts binds items.get(1).
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextHolder(TextView itemView) {
            super(itemView);
        }
    }
}
