/*
 * Draws five stars side by side, each first in grey and then partly or wholly in orange. setStar
 * stores a clamped level and redraws. onDraw builds one star path per cell and clips the orange
 * copy to the filled fraction.
 */
package com.norlerix.smurfsengineer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars, filled up to the given level (halves allowed).
 */
public class RatingBar extends View {
    private static final int COUNT = 5;
    private final Paint on = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint off = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * Always between 0 and 5, because setStar clamps it.
     */
    private float starLevel;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        on.setColor(Color.parseColor("#F5A623"));
        off.setColor(Color.parseColor("#CCCCCC"));
    }

    public void setStar(float level) {
        // Out-of-range input is clamped, so setStar(7) stores 5 and setStar(-1) stores 0.
        starLevel = Math.max(0, Math.min(COUNT, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each star gets a square cell whose side is the smaller of the height and a fifth of the
        // width. A 200x30 view gives min(30, 40) = 30.
        float size = Math.min(getHeight(), getWidth() / (float) COUNT);
        for (int i = 0; i < COUNT; i++) {
            buildStar(i * size + size / 2, getHeight() / 2f, size * 0.45f);
            canvas.drawPath(star, off);
            // Fill for star i is the level minus i, capped at 1. Level 3.5 fills stars 0 to 2
            // fully, star 3 by 0.5 and star 4 not at all (-0.5).
            float fill = Math.min(1, starLevel - i);
            if (fill > 0) {
                canvas.save();
                // Only the left fill fraction of the cell is drawn in orange over the grey star.
                canvas.clipRect(i * size, 0, i * size + size * fill, getHeight());
                canvas.drawPath(star, on);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float r) {
        star.reset();
        // Ten points 36 degrees apart, starting straight up, alternate between the outer radius
        // and 0.4 of it to form the five tips.
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float pointRadius = k % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (pointRadius * Math.cos(angle));
            float y = cy + (float) (pointRadius * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
