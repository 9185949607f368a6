/*
 * Robolectric tests of MapSendActivity, which places a marker for a located position on the Baidu
 * map and sends that position for order 5104. Positions come in through the shadow LocationManager
 * and through a hand-built BDLocation given to MyLocationListener. The map object is read by
 * reflection for its markers and zoom. Sending needs a position with an address, and leaving the
 * screen unregisters location updates.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.Application;
import android.location.*;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.norlerix.smurfsengineer.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class MapSendActivityTest extends OrderTest {

    /** Location permitted and GPS on. */
    private static LocationManager withGps() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return manager;
    }

    @Test
    public void locatesMarksAndSendsTheLocation() {
        LocationManager manager = withGps();
        MapSendActivity map = open(MapSendActivity.class, "5104").get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.94);
        fix.setLongitude(116.43);
        shadowOf(manager).simulateLocation(fix);
        Object baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // The map's private markers list and zoom field are read by reflection; one marker at zoom
        // 17 means the position was shown.
        waitUntil("marker", () -> ((List<?>) ReflectionHelpers.getField(baiduMap, "markers")).size() == 1);
        assertEquals(17f, (float) ReflectionHelpers.getField(baiduMap, "zoom"), 0f);
        // no geocoder here: a place without its address is not taken
        click(map, R.id.tv_menu);
        waitForToast("传入参数缺失");

        // BDLocation is built by reflection with latitude 39.95, longitude 116.44, GPS type and
        // bd09ll coordinates, and is then given an address.
        BDLocation located = ReflectionHelpers.callConstructor(BDLocation.class, from(double.class, 39.95), from(double.class, 116.44),
                from(int.class, BDLocation.TypeGpsLocation), from(String.class, "bd09ll"));
        ReflectionHelpers.callInstanceMethod(located, "setAddrStr", from(String.class, "北京市东城区东直门大街8号"));
        // Passing it to the inner listener gives the screen a position with an address, which
        // sending requires.
        map.new MyLocationListener().onReceiveLocation(located);
        click(map, R.id.tv_menu);
        waitUntil("sent", map::isFinishing);
        // The stored location is longitude, a comma, latitude, then a space and the address:
        // 116.44,39.95 followed by the street.
        assertEquals("116.44,39.95 北京市东城区东直门大街8号", order("5104", "location"));
        // After sending, the order's repairlocationstatus field must read 0.
        assertEquals("0", order("5104", "repairlocationstatus"));
    }

    @Test
    public void leavingBeforeAFixStopsLocating() {
        LocationManager manager = withGps();
        ActivityController<MapSendActivity> screen = open(MapSendActivity.class, "5104");
        // Opening the screen registers at least one listener with the manager, and destroying it
        // must leave none.
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withoutAFixNothingIsSent() {
        // no location permission: no fix comes
        MapSendActivity map = open(MapSendActivity.class, "5104").get();
        // Without a position, sending shows a toast and the screen stays open.
        click(map, R.id.tv_menu);
        waitForToast("尚未获取位置");
        assertFalse(map.isFinishing());
    }
}
