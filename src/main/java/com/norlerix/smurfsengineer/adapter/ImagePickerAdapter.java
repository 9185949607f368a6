/*
 * Shows picked images in a RecyclerView, followed by one add tile while fewer than maxImgCount are
 * picked. The adapter keeps its own copy of the list, which only setImages replaces, and getImages
 * returns yet another copy. Clicks are passed to the registered listener with the image's
 * position, or -1 for the add tile.
 */
package com.norlerix.smurfsengineer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.bean.ImageItem;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picked pictures plus, while fewer than the maximum are picked, a trailing add tile. A click
 * reports the picture's position, or -1 for the add tile.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    private final Context mContext;
    private final int maxImgCount;
    /**
     * The adapter's own copy; it is never the caller's list.
     */
    private List<ImageItem> mData = new ArrayList<>();
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the list, so later changes to the caller's list show only after another call.
     */
    public void setImages(List<ImageItem> data) {
        // Notifying here also makes the add tile appear or vanish as the count changes.
        mData = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        // Returns a copy, so changes the caller makes don't alter what is shown.
        return new ArrayList<>(mData);
    }

    @Override
    public int getItemCount() {
        // With maxImgCount 3, two images give three items, the last one being the add tile. Three
        // images give three items and no tile.
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        // The add tile can only sit at index mData.size(), and that index exists only while the
        // count is under the maximum.
        final boolean isAdd = position == mData.size();
        if (isAdd) {
            holder.ivImg.setImageResource(android.R.drawable.ic_input_add);
        } else {
            ImageUtils.setImage(mData.get(position).path, holder.ivImg);
        }
        // The position is fixed at bind time. The listener field is read at click time, so a
        // listener set later still receives clicks.
        final int clickPosition = isAdd ? -1 : position;
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, clickPosition);
                }
            }
        });
    }

    static class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;

        SelectedPicViewHolder(View view) {
            super(view);
            ivImg = (ImageView) view.findViewById(R.id.iv_img);
        }
    }
}
