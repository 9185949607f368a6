/*
 * Shows a titled single-choice list of StoreListBean names in a progress-style dialog, reports the
 * tapped row to a listener and then closes. The constructor inflates and binds the layout, so
 * setTitle, setSubhead and setListData can be called before show(). onCreate installs that view
 * and wires the close icon, the list height, the adapter and row clicks. The adapter reads mList
 * directly, so the rows always come from the list last passed to setListData.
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
import com.norlerix.smurfsengineer.model.StoreListModel;
import com.norlerix.smurfsengineer.utils.ScreenUtil;
import com.norlerix.smurfsengineer.view.MaxListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用单项选择Dialog
 */
public class ListDialog extends ProgressDialog {
    private Context context;
    private ViewHolder viewHolder;
    private final View view;
    /**
     * Starts empty so getCount returns 0 before setListData. setListData then stores the caller's
     * list object itself.
     */
    private List<StoreListModel.StoreListBean> mList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ListDialog(@NonNull Context context) {
        super(context);
        // Outside taps leave the dialog open; the close icon and a row pick both call dismiss.
        setCanceledOnTouchOutside(false);
        // The window feature must be requested before setContentView, which is why this is done
        // here rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        // Inflated with no parent so it can be handed to setContentView in onCreate. Binding it
        // right away lets the setters reach the views before show().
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
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Caps the list height at 300 dp, converted to pixels for the current screen.
            viewHolder.lvSelector.setListViewHeight(ScreenUtil.dip2px(context, 300));
            viewHolder.lvSelector.setAdapter(adapter);
            viewHolder.lvSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Without a listener, a row tap does nothing and the dialog stays open.
                    if (onItemClickListener != null) {
                        // position indexes mList, because the adapter shows its entries in order.
                        // The listener runs before the dialog is dismissed.
                        onItemClickListener.onClick(parent, view, position, id);
                        dismiss();
                    }
                }
            });
        }
    }

    public ListDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ListDialog setTitle(String title) {
        if (viewHolder != null) {
            viewHolder.tvTitile.setText(title);
        }
        return this;
    }

    public ListDialog setSubhead(String subhead) {
        if (viewHolder != null) {
            viewHolder.tvSubhead.setText(subhead);
        }
        return this;
    }

    public ListDialog setListData(List<StoreListModel.StoreListBean> list) {
        // Must not be null, because getCount calls size() on it.
        mList = list;
        // Tells an attached list view to redraw from the new list. Before onCreate no list view is
        // attached yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * getItemId returns 0 for every row, so the id handed to OnItemClickListener is always 0 and
     * only the position tells rows apart.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mList.size();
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
            // Inflates a row only when the list view offers no recycled one. The row's TextView is
            // cached in its tag so reused rows skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_dialog_list, viewGroup, false);
                TextView tv_name = view.findViewById(R.id.tv_name);
                view.setTag(tv_name);
            }
            TextView tag = (TextView) view.getTag();
            tag.setText(mList.get(i).getName());
            return view;
        }
    };

    /**
     * ListDialogWithFuzzyQuery also builds this holder on its own layout, so these four ids must
     * exist in that layout too.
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

    /**
     * positon is the row's index in the list given to setListData.
     */
    public interface OnItemClickListener {
        void onClick(AdapterView<?> adapterView, View view, int positon, long id);
    }
}
