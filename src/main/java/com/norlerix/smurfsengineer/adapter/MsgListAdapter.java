/*
 * Fills each item_message row with a message's text and formatted time. MyBaseAdapter inflates the
 * layout once per recycled row, stores the MyHolder from getHolder in the view's tag, and calls
 * bindEvent for every row it draws.
 */
package com.norlerix.smurfsengineer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseHolder;
import com.norlerix.smurfsengineer.base.MyBaseAdapter;
import com.norlerix.smurfsengineer.model.MsgListModel;
import com.norlerix.smurfsengineer.utils.TimeUtils;

/**
 * Message rows (text and time) shared by the four message-type lists.
 */
public class MsgListAdapter extends MyBaseAdapter<MsgListModel.MsgListBean, MsgListAdapter.MyHolder> {

    @Override
    protected MyHolder getHolder(View v) {
        return new MyHolder(v);
    }

    @Override
    protected int getView() {
        return R.layout.item_message;
    }

    @Override
    protected void bindEvent(MyHolder holder, int position) {
        MsgListModel.MsgListBean bean = data.get(position);
        holder.tvInfo.setText(bean.getInfo());
        // mtime goes through TimeUtils.formatyyyyMMddhhmm, so the row shows a formatted date and
        // time instead of the raw value.
        holder.tvTime.setText(TimeUtils.formatyyyyMMddhhmm(bean.getMtime()));
    }

    protected class MyHolder extends BaseHolder {
        @BindView(R.id.tv_info)
        TextView tvInfo;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public MyHolder(View view) {
            super(view);
        }
    }
}
