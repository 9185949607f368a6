/*
 * Fills each row of the inspection record list from its bean: the device SN, the inspection time
 * formatted by TimeUtils, and the note. Null fields show as empty text.
 */
package com.norlerix.smurfsengineer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseHolder;
import com.norlerix.smurfsengineer.base.MyBaseAdapter;
import com.norlerix.smurfsengineer.model.InspectListModel;
import com.norlerix.smurfsengineer.utils.TimeUtils;

/**
 * Rows of the inspection record list: device SN, time and note.
 */
public class CheckMachineActivityAdapter extends MyBaseAdapter<InspectListModel.InspectListBean, CheckMachineActivityAdapter.MyHolder> {

    @Override
    protected MyHolder getHolder(View view) {
        return new MyHolder(view);
    }

    @Override
    protected int getView() {
        return R.layout.item_check_machine;
    }

    @Override
    protected void bindEvent(MyHolder holder, int position) {
        // data is the bean list held by MyBaseAdapter, indexed by row position.
        InspectListModel.InspectListBean bean = data.get(position);
        holder.tvSnnumber.setText(bean.getSnnumber() == null ? "" : bean.getSnnumber());
        // A null from the formatter shows as empty text.
        String time = TimeUtils.formatyyyyMMddhhmm(bean.getInspecttime());
        holder.tvTime.setText(time == null ? "" : time);
        holder.tvNote.setText(bean.getNote() == null ? "" : bean.getNote());
    }

    protected class MyHolder extends BaseHolder {
        @BindView(R.id.tv_snnumber)
        TextView tvSnnumber;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_note)
        TextView tvNote;

        public MyHolder(View view) {
            super(view);
        }
    }
}
