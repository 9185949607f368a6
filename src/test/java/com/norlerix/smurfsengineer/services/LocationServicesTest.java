package com.norlerix.smurfsengineer.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.norlerix.smurfsengineer.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class LocationServicesTest extends AppTest {

    private static Map<String, String> waitForSent(int before) {
        waitUntil("location sent", () -> backend.sentLocations().size() > before);
        return backend.sentLocations().get(before);
    }

    @Test
    public void eachFixIsSentWithItsAddress() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        int before = backend.sentLocations().size();
        LocationServices service = Robolectric.buildService(LocationServices.class).create().startCommand(0, 1).get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.94);
        fix.setLongitude(116.43);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Map<String, String> sent = waitForSent(before);
        assertEquals("1001", sent.get("engineerId"));
        assertEquals("116.43", sent.get("lon"));
        assertEquals("39.94", sent.get("lat"));

        // a fix that carries an address (the Baidu client's reverse geocoding) sends that address
        BDLocation located = ReflectionHelpers.callConstructor(BDLocation.class, from(double.class, 39.95), from(double.class, 116.44),
                from(int.class, BDLocation.TypeGpsLocation), from(String.class, "bd09ll"));
        ReflectionHelpers.callInstanceMethod(located, "setAddrStr", from(String.class, "北京市东城区东直门大街8号"));
        before = backend.sentLocations().size();
        service.new MyLocationListener().onReceiveLocation(located);
        assertEquals("北京市东城区东直门大街8号", waitForSent(before).get("address"));
    }
}
