/*
 * Shows the spare parts of a repair order as read-only rows: the part name, a warranty label with
 * an optional backup-part mark, and the price after a yuan sign. The row's delete icon is hidden.
 */
package com.norlerix.smurfsengineer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseHolder;
import com.norlerix.smurfsengineer.base.MyBaseAdapter;
import com.norlerix.smurfsengineer.model.SpareBean;

/**
 * Read-only spare part rows of a repair: name, warranty/backup flags and price.
 */
public class MaintenanceOrderSpareAdapter extends MyBaseAdapter<SpareBean, MaintenanceOrderSpareAdapter.MyHolder> {

    @Override
    protected MyHolder getHolder(View view) {
        return new MyHolder(view);
    }

    @Override
    protected int getView() {
        return R.layout.item_maintenance_spare;
    }

    @Override
    protected void bindEvent(MyHolder holder, int position) {
        SpareBean bean = data.get(position);
        holder.tvName.setText(bean.getName());
        // issafe "1" is 保外, isspare "1" marks a backup part (AddFittingsDialog).
        holder.tvNote.setText(("1".equals(bean.getIssafe()) ? "保外" : "保内") + ("1".equals(bean.getIsspare()) ? " 备用件" : ""));
        // The price is shown as given after the sign, so "120.00" becomes "￥120.00".
        holder.tvPrice.setText("￥" + bean.getPrice());
        // Hidden on each bind, so no row in this list offers deletion.
        holder.ivDelete.setVisibility(View.GONE);
    }

    static class MyHolder extends BaseHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_note)
        TextView tvNote;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        MyHolder(View view) {
            super(view);
        }
    }
}
