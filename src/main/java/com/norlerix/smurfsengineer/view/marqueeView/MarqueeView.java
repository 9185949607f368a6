package com.norlerix.smurfsengineer.view.marqueeView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line text that scrolls horizontally without end (the order tab's notice line).
 */
public class MarqueeView extends TextView {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /**
     * A TextView only runs its marquee while focused or selected; this one always is.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    public void setText(String text) {
        super.setText(text);
        setSelected(true);
    }
}
