package com.norlerix.smurfsengineer.cardscan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norlerix.smurfsengineer.R;

/**
 * Overlay over the camera preview: dims everything outside a centred square frame and runs a
 * scan line down the frame.
 */
public final class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int scanLine;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int size = Math.min(width, height) * 2 / 3;
        if (size <= 0) {
            return;
        }
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, top + size, paint);
        canvas.drawRect(left + size, top, width, top + size, paint);
        canvas.drawRect(0, top + size, width, height, paint);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawRect(left + 8, top + scanLine, left + size - 8, top + scanLine + 4, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(left, top, left + size, top + size, paint);
        // The line moves a step per frame and starts over at the top.
        scanLine = (scanLine + 8) % size;
        postInvalidateDelayed(30, left, top, left + size, top + size);
    }
}
