// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map), written from the app's callers.
package com.baidu.mapapi.map;

/** An image for a marker: a drawable resource id, decoded by the MapView that draws it. */
public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
