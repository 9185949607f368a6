/*
 * Shows a full-screen, swipeable set of network images, starting at a chosen page. The intent
 * carries "images", a comma-separated list of paths, and "arg", the start index. initData fills
 * strings from them, and initBanner hands that list to a ConvenientBanner whose holders load each
 * path. Each path is cut to start at "static" and joined to ConstantsAPI.HostDebugImage before
 * loading.
 */
package com.norlerix.smurfsengineer.activity.twoPhase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageViewActivity extends BaseActivity {

    private String arg;
    @BindView(R.id.banner)
    ConvenientBanner banner;
    private List<String> strings = new ArrayList<>();

    @Override
    protected void initWindow() {
        super.initWindow();
        // requestWindowFeature has to run before the content view is set, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_image_view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        arg = intent.getStringExtra("arg");
        String imgStr = intent.getStringExtra("images");
        // Both extras are required: a missing "images" makes split throw, and "a,b,c" gives three
        // pages.
        String[] images = imgStr.split(",");
        // Cleared first, so the list holds only this intent's paths.
        strings.clear();
        strings.addAll(Arrays.asList(images));
    }

    @Override
    protected void initView() {
        super.initView();
        initBanner();
        /*activity之间跳转动画*/
        overridePendingTransition(0, R.anim.zoom_enter);
    }

    /**
     * Reads strings and arg, so initData must have filled them before this runs.
     */
    private void initBanner() {
        banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, strings).setPointViewVisible(true)
                .setPageIndicator(new int[]{R.drawable.page_2, R.drawable.page_1})
                .startTurning(4000000).setCanLoop(false);
        // arg must be a numeric index within the list; a missing or non-numeric value makes
        // parseInt throw.
        banner.setcurrentitem(Integer.parseInt(arg));
    }


    /**
     * One holder per page: createView builds a plain ImageView, and UpdateUI fills it from that
     * page's path.
     */
    class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            String imageurl = "";
            // Only the part from the first "static" onward is kept, so "files/x/static/a.png"
            // becomes "static/a.png". A path without "static" leaves imageurl empty, and only the
            // host is requested.
            if (data.contains("static")) {
                int index = data.indexOf("static");
                imageurl = data.substring(index, data.length());
            }
            ImageUtils.setImage(ConstantsAPI.HostDebugImage + imageurl, imageView);
        }
    }


}
