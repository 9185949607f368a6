/*
 * Pops up a plain list of strings, reports the index of the tapped one and then closes. The
 * adapter is created in onCreate and is never told to refresh, so data given to setData after
 * show() does not redraw the list. Rows are TextViews built in code with 16 sp text and 16 dp by
 * 10 dp padding.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.utils.ScreenUtil;
import com.norlerix.smurfsengineer.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ListItemDialog extends Dialog {
    private Context context;
    private ViewHolder viewHolder;
    private final View view;
    private List<String> mList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ListItemDialog(@NonNull Context context) {
        super(context);
        // The window feature must be requested before setContentView, which onCreate calls later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.item_list_dialog1, null);
        viewHolder = new ViewHolder(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        init();

    }

    /**
     * Stores the caller's list itself. It must be non-null before the dialog is shown, because
     * getCount calls size() on it.
     */
    public ListItemDialog setData(List<String> list) {
        mList = list;
        return this;
    }

    private void init() {
        if (viewHolder != null) {
            viewHolder.lvItem.setAdapter(new BaseAdapter() {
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
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Builds a new TextView on every call and ignores convertView, so rows are
                    // never recycled.
                    TextView textView = new TextView(parent.getContext());
                    // Padding is converted from dp for the current screen. Text size 16 is in sp,
                    // the default unit of setTextSize(float).
                    int dip10 = ScreenUtil.dip2px(parent.getContext(), 10);
                    int dip16 = ScreenUtil.dip2px(parent.getContext(), 16);
                    textView.setTextSize(16);
                    textView.setPadding(dip16, dip10, dip16, dip10);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setText(mList.get(position));
                    return textView;
                }
            });
            viewHolder.lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // There is no null check here, so setOnItemClickListener must be called before
                    // the user can tap a row.
                    onItemClickListener.onOkClick(position);
                    dismiss();
                }
            });
        }
    }

    public ListItemDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    static class ViewHolder {
        @BindView(R.id.lv_item)
        MyListView lvItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * position is the index into the list given to setData.
     */
    public interface OnItemClickListener {
        void onOkClick(int position);
    }
}
