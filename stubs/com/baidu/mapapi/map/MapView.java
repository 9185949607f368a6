// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), written from the app's callers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

/**
 * A plain map renderer for layouts. It holds three children: the drawing surface (a grid with the
 * markers placed by Web-Mercator projection around the centre), a status line with centre and zoom,
 * and a logo line at index 2, which callers may remove.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Surface surface;
    private final TextView status;
    private boolean paused;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        status = new TextView(context);
        status.setTextColor(Color.DKGRAY);
        addView(status, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        TextView logo = new TextView(context);
        logo.setText("map");
        logo.setTextColor(Color.GRAY);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        redraw();
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
        redraw();
    }

    /** While paused, state changes are kept but not drawn. */
    public void onPause() {
        paused = true;
    }

    /**
     * The SDK's MapView releases its native map engine here; this stub has none, so it only stops
     * drawing and drops the markers and cached marker images.
     */
    public void onDestroy() {
        paused = true;
        map.markers.clear();
        surface.icons.clear();
    }

    void redraw() {
        if (paused || surface == null) {
            return;
        }
        status.setText(String.format(java.util.Locale.US, "%.5f, %.5f  z%.0f",
                map.center.latitude, map.center.longitude, map.zoom));
        surface.invalidate();
    }

    /**
     * Unlike the SDK's MapView, which draws real map tiles with its native engine, this stub
     * paints only a plain grid and the markers, with no map imagery, roads or labels.
     */
    private class Surface extends View {
        private final Paint grid = new Paint();
        final SparseArray<Bitmap> icons = new SparseArray<>();

        Surface(Context context) {
            super(context);
            grid.setColor(Color.rgb(200, 200, 200));
            grid.setStrokeWidth(1f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(235, 232, 225));
            int w = getWidth();
            int h = getHeight();
            for (int x = 0; x < w; x += 64) {
                canvas.drawLine(x, 0, x, h, grid);
            }
            for (int y = 0; y < h; y += 64) {
                canvas.drawLine(0, y, w, y, grid);
            }
            // world size in pixels at this zoom level (256 px tiles)
            double world = 256 * Math.pow(2, map.zoom);
            double cx = mercatorX(map.center) * world;
            double cy = mercatorY(map.center) * world;
            for (MarkerOptions marker : map.markers) {
                float px = (float) (w / 2.0 + mercatorX(marker.position) * world - cx);
                float py = (float) (h / 2.0 + mercatorY(marker.position) * world - cy);
                Bitmap icon = marker.icon == null ? null : icon(marker.icon.resId);
                if (icon != null) {
                    // the image's bottom centre stands on the point
                    canvas.drawBitmap(icon, px - icon.getWidth() / 2f, py - icon.getHeight(), null);
                } else {
                    Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
                    dot.setColor(Color.RED);
                    canvas.drawCircle(px, py, 12f, dot);
                }
            }
        }

        private Bitmap icon(int resId) {
            Bitmap icon = icons.get(resId);
            if (icon == null) {
                icon = BitmapFactory.decodeResource(getResources(), resId);
                icons.put(resId, icon);
            }
            return icon;
        }

        private double mercatorX(LatLng p) {
            return (p.longitude + 180.0) / 360.0;
        }

        private double mercatorY(LatLng p) {
            double lat = Math.max(-85.0511, Math.min(85.0511, p.latitude));
            double sin = Math.sin(Math.toRadians(lat));
            return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        }
    }
}
