package com.norlerix.smurfsengineer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseHolder;
import com.norlerix.smurfsengineer.base.MyBaseAdapter;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.utils.ImageUtils;

import java.util.List;

/**
 * Grid of server pictures. It shows the caller's list itself, so the caller edits that list and
 * calls notifyDataSetChanged.
 */
public class GirdAdapter extends MyBaseAdapter<String, GirdAdapter.MyHolder> {

    public GirdAdapter(Context context, List<String> images) {
        mContext = context;
        data = images;
    }

    @Override
    protected MyHolder getHolder(View view) {
        return new MyHolder(view);
    }

    @Override
    protected int getView() {
        return R.layout.image_layout;
    }

    @Override
    protected void bindEvent(MyHolder holder, int position) {
        String url = data.get(position);
        // Only the part from "static" on is appended to the image host, as the image viewer does.
        String imageurl = url.contains("static") ? url.substring(url.indexOf("static")) : "";
        ImageUtils.setImage(ConstantsAPI.HostDebugImage + imageurl, holder.image);
    }

    static class MyHolder extends BaseHolder {
        @BindView(R.id.image)
        ImageView image;

        MyHolder(View view) {
            super(view);
        }
    }
}
