package com.norlerix.smurfsengineer.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norlerix.smurfsengineer.R;

/**
 * Loads a picture (web address or local file path) into an ImageView.
 */
public class ImageUtils {

    public static void setImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .error(R.drawable.weibosdk_empty_failed)
                .into(imageView);
    }
}
