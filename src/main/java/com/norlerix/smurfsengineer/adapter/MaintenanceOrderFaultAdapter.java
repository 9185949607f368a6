/*
 * Shows the faults of a repair order as read-only rows of fault type and description, with the
 * row's delete icon hidden.
 */
package com.norlerix.smurfsengineer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseHolder;
import com.norlerix.smurfsengineer.base.MyBaseAdapter;
import com.norlerix.smurfsengineer.model.FaultBean;

/**
 * Read-only fault rows of a repair: fault type and description.
 */
public class MaintenanceOrderFaultAdapter extends MyBaseAdapter<FaultBean, MaintenanceOrderFaultAdapter.MyHolder> {

    @Override
    protected MyHolder getHolder(View view) {
        return new MyHolder(view);
    }

    @Override
    protected int getView() {
        return R.layout.item_maintenance_fault;
    }

    @Override
    protected void bindEvent(MyHolder holder, int position) {
        // data is the bean list held by MyBaseAdapter, indexed by row position.
        FaultBean bean = data.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvNote.setText(bean.getNote());
        // Hidden on each bind, so no row in this list offers deletion.
        holder.ivDelete.setVisibility(View.GONE);
    }

    static class MyHolder extends BaseHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_note)
        TextView tvNote;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        MyHolder(View view) {
            super(view);
        }
    }
}
