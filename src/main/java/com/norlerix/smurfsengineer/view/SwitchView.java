/*
 * A view-drawn toggle sized 50x28 dp unless the layout dictates otherwise. A click flips the
 * checked state through setChecked, which triggers a redraw. onDraw paints the track in the
 * primary or grey color and a white thumb at the right or left end depending on that state.
 */
package com.norlerix.smurfsengineer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.norlerix.smurfsengineer.R;

/**
 * On/off switch: a rounded track with a round thumb; a tap toggles it.
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through setChecked so every tap also invalidates the view.
                setChecked(!checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // 50x28 dp is the wanted size. resolveSize lets an EXACTLY spec override it and an AT_MOST
        // spec cap it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // A corner radius of half the height gives the track fully round ends.
        float radius = h / 2;
        rect.set(left, top, left + w, top + h);
        paint.setColor(checked ? ContextCompat.getColor(getContext(), R.color.colorPrimary)
                : ContextCompat.getColor(getContext(), R.color.colorGrey));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The thumb is inset by a twelfth of the height. With h = 28 the track radius is 14 and
        // the thumb radius is 14 - 2.33 = 11.67.
        float inset = h / 12;
        // When checked, the thumb's center sits one radius in from the right edge; otherwise it
        // sits one radius in from the left.
        float cx = checked ? left + w - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - inset, paint);
    }
}
