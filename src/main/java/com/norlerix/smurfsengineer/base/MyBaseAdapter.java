package com.norlerix.smurfsengineer.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base: subclasses name the item layout (getView()), build a holder for an item view
 * (getHolder) and fill it (bindEvent). mContext is the list's context, known once a row is drawn.
 */
public abstract class MyBaseAdapter<T, H extends BaseHolder> extends BaseAdapter {
    protected List<T> data = new ArrayList<>();
    protected Context mContext;

    /**
     * Shows the given list (kept by reference, not copied).
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mContext = parent.getContext();
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getView(), parent, false);
            holder = getHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        bindEvent(holder, position);
        return convertView;
    }

    /**
     * Request parameters carrying the stored token header, as BaseActivity.getParame does.
     */
    protected RequestParams getParame(String url) {
        String token = SpUtils.getInstance().getString(Constant.Sp_token, "");
        RequestParams entity = new RequestParams(url);
        entity.addHeader(Constant.Sp_token, token);
        return entity;
    }

    protected abstract H getHolder(View view);

    /**
     * @return the item layout id
     */
    protected abstract int getView();

    protected abstract void bindEvent(H holder, int position);
}
