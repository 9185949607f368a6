// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), written from the app's callers.
package com.baidu.location;

/**
 * One location result handed on by {@link LocationClient}.
 */
public class BDLocation {
    /** A fix from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** A fix from the network provider. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix possible: location permission missing or no provider enabled (NoPlansSignActivity checks 167). */
    static final int TYPE_NO_PERMISSION = 167;

    private final double latitude;
    private final double longitude;
    private final int locType;
    private final String coorType;
    private String addrStr;

    BDLocation(double latitude, double longitude, int locType, String coorType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        this.coorType = coorType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    /** The coordinate system of latitude/longitude; the stand-in passes on the device's WGS-84 values. */
    public String getCoorType() {
        return coorType;
    }

    /** The street address from android.location.Geocoder, or null when none is available. */
    public String getAddrStr() {
        return addrStr;
    }

    void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }
}
