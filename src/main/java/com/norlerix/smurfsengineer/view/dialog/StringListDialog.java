/*
 * A dialog showing a title, a subhead, a close icon and a list of strings, reporting the picked
 * row to a caller-supplied listener. The layout is inflated and bound in the constructor, so the
 * fluent setters can fill text and data before show(); onCreate then attaches the view and wires
 * the list, the adapter and the close button. Data flows from setListData into mList, which the
 * shared adapter reads on each redraw.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.utils.ScreenUtil;
import com.norlerix.smurfsengineer.view.MaxListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单字符串列表弹出框
 */
public class StringListDialog extends ProgressDialog {

    private Context context;
    private final View view;
    private ViewHolder viewHolder;
    private List<String> mList = new ArrayList<>();
    private StringListDialog.OnItemClickListener onItemClickListener;

    public StringListDialog(@NonNull Context context) {
        super(context);
        // Touching outside does not close it, so only the close icon, the back key or a handled
        // item click dismisses it.
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        // Inflated here, not in onCreate, so viewHolder exists as soon as the object is built and
        // setTitle or setSubhead work before show().
        view = LayoutInflater.from(context).inflate(R.layout.item_list_dialog, null);
        viewHolder = new ViewHolder(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        init();
    }

    private void init() {
        if (viewHolder != null) {
            viewHolder.ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // The list height comes from 300 dp converted to pixels for the current screen
            // density.
            viewHolder.lvSelector.setListViewHeight(ScreenUtil.dip2px(context,300f));
            viewHolder.lvSelector.setAdapter(adapter);
            viewHolder.lvSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // A click with no listener set does nothing and leaves the dialog open; with
                    // one, the listener runs first, then the dialog closes.
                    if (onItemClickListener != null){
                        onItemClickListener.onClick(adapterView,view,position,id);
                        dismiss();
                    }
                }
            });
        }
    }

    public StringListDialog setOnItemClickListener(StringListDialog.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Each setter returns this so calls can be chained, e.g. new
     * StringListDialog(ctx).setTitle(t).setListData(l).show().
     */
    public StringListDialog setTitle(String title) {
        if (viewHolder != null) {
            viewHolder.tvTitile.setText(title);
        }
        return this;
    }

    public StringListDialog setSubhead(String subhead) {
        if (viewHolder != null) {
            viewHolder.tvSubhead.setText(subhead);
        }
        return this;
    }

    /**
     * Replaces the backing list rather than copying it, so later changes to the caller's list show
     * after the next redraw; a null list makes getCount throw.
     */
    public StringListDialog setListData(List<String> list) {
        mList = list;
        // Field initializers run before the constructor body, so adapter is already set even if
        // this is called before onCreate.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    static class ViewHolder {
        @BindView(R.id.tv_titile)
        TextView tvTitile;
        @BindView(R.id.tv_subhead)
        TextView tvSubhead;
        @BindView(R.id.iv_close)
        ImageView ivClose;
        @BindView(R.id.lv_selector)
        MaxListView lvSelector;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reads mList on every call, so swapping the list and notifying is enough to refresh it.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so listeners must rely on position to tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            TextView textView;
            // New rows are inflated once and their TextView is cached in the tag; recycled rows
            // reuse it and skip the findViewById lookup.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_list, viewGroup, false);
                textView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(textView);
            } else {
                textView = ((TextView) convertView.getTag());
            }
            textView.setText(mList.get(position));
            return convertView;
        }
    };

    public interface OnItemClickListener {
        void onClick(AdapterView<?> adapterView, View convertView, int position, long id);
    }

}
