// Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map), written from the app's callers.
package com.baidu.mapapi.map;

/** Something that can be added to a BaiduMap. */
public abstract class OverlayOptions {
}
