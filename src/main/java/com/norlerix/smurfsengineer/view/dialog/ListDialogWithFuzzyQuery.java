/*
 * Shows a single-choice list of StoreListBean names with a search box that narrows the rows to
 * names containing the typed text. mList holds the full data and mListShow holds the rows on
 * screen; setListData fills both, while the adapter and the click path read only mListShow. Each
 * text change reschedules a QueryTask on queryHandler 500 ms ahead, so filtering runs once typing
 * pauses, on the thread that created the dialog. A tapped row is reported with its position in
 * mListShow and that list itself, and then the dialog closes.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.model.StoreListModel;
import com.norlerix.smurfsengineer.utils.ScreenUtil;
import com.norlerix.smurfsengineer.utils.StringUtils;
import com.norlerix.smurfsengineer.view.MaxListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用单项选择Dialog
 */
public class ListDialogWithFuzzyQuery extends Dialog {
    private Context context;
    /**
     * Uses ListDialog's holder, so this dialog's layout must provide the same four ids.
     */
    private ListDialog.ViewHolder viewHolder;
    private final View view;
    /**
     * Full data; QueryTask reads it to rebuild mListShow and does not modify it.
     */
    private List<StoreListModel.StoreListBean> mList = new ArrayList<>();
    /**
     * The rows currently shown. Positions given to the listener index this list, not mList.
     */
    private List<StoreListModel.StoreListBean> mListShow = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private EditText et_query;
    private QueryTask queryTask;
    /**
     * Used to delay QueryTask. Posted tasks run on the looper of the thread that built the dialog.
     */
    private Handler queryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public ListDialogWithFuzzyQuery(@NonNull Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        // Created before the text watcher is attached, so onTextChanged always has a task to post.
        queryTask = new QueryTask();
        view = LayoutInflater.from(context).inflate(R.layout.item_dialog_with_fuzzy_query, null);
        et_query = view.findViewById(R.id.et_query);
        viewHolder = new ListDialog.ViewHolder(view);

        et_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels any pending filter and restarts the 500 ms wait. If 'a', 'b' and 'c' are
                // typed 200 ms apart, a single query for 'abc' runs 500 ms after the last key.
                queryHandler.removeCallbacks(queryTask);
                queryHandler.postDelayed(queryTask, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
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
                public void onClick(View v) {
                    dismiss();
                }
            });
            viewHolder.lvSelector.setListViewHeight(ScreenUtil.dip2px(context, 300));
            viewHolder.lvSelector.setAdapter(adapter);
            viewHolder.lvSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Without a listener, a tap neither reports anything nor closes the dialog.
                    if (onItemClickListener != null) {
                        // Passes mListShow so the caller can map the position back to a bean after
                        // filtering. For example, with names [North, South] the query 'ou' shows
                        // only South, at position 0.
                        onItemClickListener.onClick(parent, view, position, id, mListShow);
                        dismiss();
                    }
                }
            });
        }
    }

    public ListDialogWithFuzzyQuery setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ListDialogWithFuzzyQuery setTitle(String title) {
        if (viewHolder != null) {
            viewHolder.tvTitile.setText(title);
        }
        return this;
    }

    public ListDialogWithFuzzyQuery setSubhead(String subhead) {
        if (viewHolder != null) {
            viewHolder.tvSubhead.setText(subhead);
        }
        return this;
    }

    /**
     * Copies the entries into mListShow so the full list shows before any query. A null list
     * counts as empty.
     */
    public ListDialogWithFuzzyQuery setListData(List<StoreListModel.StoreListBean> list) {
        mList = list == null ? new ArrayList<StoreListModel.StoreListBean>() : list;
        mListShow.clear();
        if (list != null && !list.isEmpty()) {
            for (StoreListModel.StoreListBean bean : list) {
                mListShow.add(bean);
            }
        }
        // The current search text is not reapplied here: the full list shows until the next edit
        // triggers QueryTask.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Backed by mListShow, so a notify after filtering changes both the row count and the rows.
     * Every item id is 0.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mListShow.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_dialog_list, viewGroup, false);
                TextView tv_name = view.findViewById(R.id.tv_name);
                view.setTag(tv_name);
            }
            TextView tag = (TextView) view.getTag();
            tag.setText(mListShow.get(i).getName());
            return view;
        }
    };

    /**
     * Declares the same four bindings as ListDialog.ViewHolder.
     */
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

    public interface OnItemClickListener {
        /**
         * mListShow is the same list the adapter reads, so a later query replaces its contents;
         * callers should read it during the call.
         */
        void onClick(AdapterView<?> adapterView, View view, int positon, long id, List<StoreListModel.StoreListBean> mListShow);
    }

    private class QueryTask implements Runnable {
        @Override
        public void run() {
            // The box is read when the task runs, not when the edit happened, so only the latest
            // text is used.
            String queryStr = et_query.getText().toString();
            // An empty query, as StringUtils judges it, restores every entry of mList in its
            // original order.
            if (StringUtils.isEmpty(queryStr)) {
                mListShow.clear();
                for (StoreListModel.StoreListBean bean : mList) {
                    mListShow.add(bean);
                }
            } else {
                mListShow.clear();
                for (StoreListModel.StoreListBean bean : mList) {
                    // The match is a case-sensitive substring test, so 'nor' does not match
                    // 'North' but 'Nor' does.
                    if (bean.getName().contains(queryStr)) {
                        mListShow.add(bean);
                    }
                }
            }
            // Runs on the handler's thread, the same one that set up the adapter, so the redraw
            // happens there.
            adapter.notifyDataSetChanged();
        }
    }
}
