/*
 * Draws one income row per paid work order for FinanceFragment's list, using the
 * item_statistis_second layout. MyBaseAdapter inflates the layout once per recycled view, keeps
 * the MyHolder in the view's tag and calls bindEvent on each draw.
 */
package com.norlerix.smurfsengineer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseHolder;
import com.norlerix.smurfsengineer.base.MyBaseAdapter;
import com.norlerix.smurfsengineer.model.PriceListModel;
import com.norlerix.smurfsengineer.utils.TimeUtils;

/**
 * Income rows: the work order's device and store, its price and when it was sent.
 */
public class StatistisSecondFragmentAdapter extends MyBaseAdapter<PriceListModel.PriceListBean.ListBean, StatistisSecondFragmentAdapter.MyHolder> {

    @Override
    protected MyHolder getHolder(View v) {
        return new MyHolder(v);
    }

    @Override
    protected int getView() {
        return R.layout.item_statistis_second;
    }

    @Override
    protected void bindEvent(MyHolder holder, int position) {
        PriceListModel.PriceListBean.ListBean bean = data.get(position);
        holder.tvBrandModel.setText(bean.getBrandmodel());
        holder.tvStorename.setText(bean.getStorename());
        // The price is shown as text after the yen sign with no number formatting, e.g. "150"
        // becomes "¥150".
        holder.tvMoney.setText("¥" + bean.getPrice());
        // The send time goes through the same TimeUtils formatter that the message rows use.
        holder.tvTime.setText(TimeUtils.formatyyyyMMddhhmm(bean.getSendtime()));
    }

    protected class MyHolder extends BaseHolder {
        @BindView(R.id.tv_brand_model)
        TextView tvBrandModel;
        @BindView(R.id.tv_storename)
        TextView tvStorename;
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public MyHolder(View view) {
            super(view);
        }
    }
}
