/*
 * Adapts the image picker's ImageLoader to Glide: both display methods read the given path as a
 * local file, cache it on disk and show the same error drawable when the file cannot be loaded.
 */
package com.norlerix.smurfsengineer.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.norlerix.smurfsengineer.R;

import java.io.File;

/**
 * Shows the image picker's pictures (local files) with Glide.
 */
public class ImagePickerLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // width and height are not passed on; centerCrop fills the view and crops the edges that
        // do not fit.
        Glide.with(activity)
                .load(new File(path))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .error(R.drawable.weibosdk_empty_failed)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // No centerCrop here, so the whole picture is shown as the ImageView's own scaleType lays
        // it out.
        Glide.with(activity)
                .load(new File(path))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.weibosdk_empty_failed)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
