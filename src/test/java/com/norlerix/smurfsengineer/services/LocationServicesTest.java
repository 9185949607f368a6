/*
 * Tests that LocationServices uploads each location fix to the backend, and that its shared
 * instance runs one client until it is stopped. Fixes come either from the shadow LocationManager
 * or from a BDLocation handed straight to the service's listener. Uploads are read from
 * backend.sentLocations() and counted from its size before each fix, so entries from earlier tests
 * are ignored.
 */
package com.norlerix.smurfsengineer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.norlerix.smurfsengineer.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

public class LocationServicesTest extends AppTest {

    private static Map<String, String> waitForSent(int before) {
        // Waits for an entry past index before and returns that entry, the first upload after the
        // fix.
        waitUntil("location sent", () -> backend.sentLocations().size() > before);
        return backend.sentLocations().get(before);
    }

    private static void simulateFix(Application app, double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager hands the fix to the listeners that are registered with it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Lets a later fix through the client's scan span and gives any upload time to arrive. */
    private static void settle() throws InterruptedException {
        // Advancing the main looper seven seconds moves past the scan span, and the short sleeps
        // then let uploads on other threads arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        for (int i = 0; i < 5; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Application grantedApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the service starts asking for fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return app;
    }

    @Test
    public void eachFixIsSentWithItsAddress() throws Exception {
        signIn();
        Application app = grantedApp();
        int before = backend.sentLocations().size();
        // startCommand with flags 0 and start id 1 runs onStartCommand as a real start would.
        ServiceController<LocationServices> controller = Robolectric.buildService(LocationServices.class).create().startCommand(0, 1);
        LocationServices service = controller.get();
        simulateFix(app, 39.94, 116.43);
        Map<String, String> sent = waitForSent(before);
        // The engineer id is the signed-in account's, and lon and lat are sent as decimal strings
        // equal to the fix.
        assertEquals("1001", sent.get("engineerId"));
        assertEquals("116.43", sent.get("lon"));
        assertEquals("39.94", sent.get("lat"));

        // a fix that carries an address (the Baidu client's reverse geocoding) sends that address
        BDLocation located = ReflectionHelpers.callConstructor(BDLocation.class, from(double.class, 39.95), from(double.class, 116.44),
                from(int.class, BDLocation.TypeGpsLocation), from(String.class, "bd09ll"));
        ReflectionHelpers.callInstanceMethod(located, "setAddrStr", from(String.class, "北京市东城区东直门大街8号"));
        before = backend.sentLocations().size();
        // Calling the listener directly bypasses the location manager, so the fix with the address
        // set above is the one uploaded.
        service.new MyLocationListener().onReceiveLocation(located);
        assertEquals("北京市东城区东直门大街8号", waitForSent(before).get("address"));
        controller.destroy();
    }

    @Test
    public void theSharedInstanceRunsOneClientUntilStopped() throws Exception {
        signIn();
        Application app = grantedApp();
        LocationServices.GetInstance().start(app, LocationServices.class);
        // start() only records a service start, so the recorded intent is used to build and start
        // the service by hand.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<LocationServices> controller = Robolectric.buildService(LocationServices.class, started).create().startCommand(0, 1);
        int before = backend.sentLocations().size();
        simulateFix(app, 39.94, 116.43);
        waitForSent(before);
        // one client: the fix is sent once
        settle();
        assertEquals(before + 1, backend.sentLocations().size());

        LocationServices.GetInstance().stop();
        // stop() must make the service stop itself.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        simulateFix(app, 39.95, 116.44);
        settle();
        // After the stop and destroy, a new fix must add no upload.
        assertEquals(before + 1, backend.sentLocations().size());
    }
}
