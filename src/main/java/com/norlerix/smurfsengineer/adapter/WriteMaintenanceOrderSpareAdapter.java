package com.norlerix.smurfsengineer.adapter;

import android.view.View;

import com.norlerix.smurfsengineer.activity.workorder.EditMaintenanceOrderActivity;
import com.norlerix.smurfsengineer.activity.workorder.WriteMaintenanceOrderActivity;

/**
 * Spare part rows of the repair forms; the delete icon removes the part from the caller's list
 * and recomputes the total of the form that shows the list.
 */
public class WriteMaintenanceOrderSpareAdapter extends MaintenanceOrderSpareAdapter {
    private WriteMaintenanceOrderActivity activity;

    public WriteMaintenanceOrderSpareAdapter() {
    }

    public WriteMaintenanceOrderSpareAdapter(WriteMaintenanceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void bindEvent(MyHolder holder, final int position) {
        super.bindEvent(holder, position);
        holder.ivDelete.setVisibility(View.VISIBLE);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.remove(position);
                notifyDataSetChanged();
                if (activity != null) {
                    activity.updateTotal();
                } else if (mContext instanceof EditMaintenanceOrderActivity) {
                    // the edit form builds the adapter without itself: it is the list's context
                    ((EditMaintenanceOrderActivity) mContext).updateTotal();
                }
            }
        });
    }
}
