/*
 * Binds each entered device to a row showing its store name, its brand and model joined by a
 * space, and its SN.
 */
package com.norlerix.smurfsengineer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseHolder;
import com.norlerix.smurfsengineer.base.MyBaseAdapter;
import com.norlerix.smurfsengineer.model.DevicesModel;

/**
 * Rows of the entered devices: store, brand and model, SN.
 */
public class InputedDevicesActivityAdapter extends MyBaseAdapter<DevicesModel.DevicesBean, InputedDevicesActivityAdapter.MyHolder> {

    @Override
    protected MyHolder getHolder(View view) {
        return new MyHolder(view);
    }

    @Override
    protected int getView() {
        return R.layout.item_inputed_devices;
    }

    @Override
    protected void bindEvent(MyHolder holder, int position) {
        // data is the bean list held by MyBaseAdapter, indexed by row position.
        DevicesModel.DevicesBean bean = data.get(position);
        holder.tvShopName.setText(bean.getName());
        // A missing brand or model shows as empty text. For example, a null brand with model "X1"
        // gives " X1", with a leading space.
        holder.tvMachine.setText((bean.getBrand() == null ? "" : bean.getBrand()) + " " + (bean.getModel() == null ? "" : bean.getModel()));
        holder.tvSn.setText(bean.getSnnumber());
    }

    static class MyHolder extends BaseHolder {
        @BindView(R.id.tv_shop_name)
        TextView tvShopName;
        @BindView(R.id.tv_machine)
        TextView tvMachine;
        @BindView(R.id.tv_sn)
        TextView tvSn;

        MyHolder(View view) {
            super(view);
        }
    }
}
