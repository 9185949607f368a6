// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), written from the app's callers.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Hands on fixes from Android's LocationManager (GPS and network providers) to the registered
 * listeners as {@link BDLocation}, on the main thread. A scan span of 1000 ms or more gives a fix
 * about every span while started; a smaller span gives one fix per start(). When no provider can
 * be used (permission missing or providers off) one result of type 167 is handed on instead.
 */
public class LocationClient {
    /** Address look-ups block, so they run on one shared background thread. */
    private static final Executor GEOCODING = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "LocationClient-geocoder");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    // bumped by start() and stop(), so answers belonging to an earlier run are dropped
    private int run;
    private long lastDelivered;

    private final LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Takes effect at the next start(). */
    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        run++;
        lastDelivered = 0;
        long minTime = singleFix() ? 0 : option.scanSpan;
        boolean listening = false;
        Location lastKnown = null;
        String[] providers = option.openGps
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                if (manager != null && manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, minTime, 0f, providerListener, Looper.getMainLooper());
                    listening = true;
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null && (lastKnown == null || known.getTime() > lastKnown.getTime())) {
                        lastKnown = known;
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: try the next one
            }
        }
        if (!listening) {
            final BDLocation failure = new BDLocation(0, 0, BDLocation.TYPE_NO_PERMISSION, coorType());
            final int thisRun = run;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (started && thisRun == run) {
                        notifyListeners(failure);
                    }
                }
            });
        } else if (lastKnown != null) {
            // the device's latest known fix answers at once; fresh ones follow
            final Location first = lastKnown;
            main.post(new Runnable() {
                @Override
                public void run() {
                    onFix(first);
                }
            });
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        run++;
        removeUpdates();
    }

    private boolean singleFix() {
        return option.scanSpan < 1000;
    }

    private String coorType() {
        // no datum conversion is done: coordinates are the device's own
        return "wgs84";
    }

    private void removeUpdates() {
        try {
            if (manager != null) {
                manager.removeUpdates(providerListener);
            }
        } catch (SecurityException e) {
            // nothing was registered
        }
    }

    private void onFix(Location location) {
        if (!started) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (singleFix()) {
            if (lastDelivered != 0) {
                return;
            }
            removeUpdates();
        } else if (lastDelivered != 0 && now - lastDelivered < option.scanSpan - 100) {
            // GPS and network both report; keep about one fix per span
            return;
        }
        lastDelivered = now;
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        final BDLocation result = new BDLocation(location.getLatitude(), location.getLongitude(), type, coorType());
        if (!option.isNeedAddress || !Geocoder.isPresent()) {
            notifyListeners(result);
            return;
        }
        final int thisRun = run;
        GEOCODING.execute(new Runnable() {
            @Override
            public void run() {
                result.setAddrStr(lookUpAddress(result.getLatitude(), result.getLongitude()));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started && thisRun == LocationClient.this.run) {
                            notifyListeners(result);
                        }
                    }
                });
            }
        });
    }

    private String lookUpAddress(double latitude, double longitude) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (found == null || found.isEmpty()) {
                return null;
            }
            Address address = found.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (address.getAddressLine(i) != null) {
                    text.append(text.length() == 0 ? "" : " ").append(address.getAddressLine(i));
                }
            }
            return text.length() == 0 ? null : text.toString();
        } catch (Exception e) {
            // no geocoding service or no network
            return null;
        }
    }

    private void notifyListeners(BDLocation location) {
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
