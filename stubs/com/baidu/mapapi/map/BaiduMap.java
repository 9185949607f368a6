// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), written from the app's callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one MapView: map type, centre, zoom and markers. Every change redraws the view.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final MapView view;
    int mapType = MAP_TYPE_NORMAL;
    LatLng center = new LatLng(0, 0);
    float zoom = 12f;
    final List<MarkerOptions> markers = new ArrayList<>();

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.redraw();
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /** Moves straight to the new centre and zoom (the stand-in does not animate). */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (update.target != null) {
            center = update.target;
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        view.redraw();
    }

    /** Markers are drawn; other overlay kinds are not known to the stand-in and are ignored. */
    public void addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions && ((MarkerOptions) options).position != null) {
            markers.add((MarkerOptions) options);
            view.redraw();
        }
    }
}
