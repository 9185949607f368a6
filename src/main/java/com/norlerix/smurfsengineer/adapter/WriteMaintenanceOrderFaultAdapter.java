package com.norlerix.smurfsengineer.adapter;

import android.view.View;

import com.norlerix.smurfsengineer.model.FaultBean;

/**
 * Fault rows of the repair form; the delete icon removes the fault from the caller's list (the
 * list given to setData).
 */
public class WriteMaintenanceOrderFaultAdapter extends MaintenanceOrderFaultAdapter {

    @Override
    protected void bindEvent(MyHolder holder, final int position) {
        super.bindEvent(holder, position);
        holder.ivDelete.setVisibility(View.VISIBLE);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.remove(position);
                notifyDataSetChanged();
            }
        });
    }
}
