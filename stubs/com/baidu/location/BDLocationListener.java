// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location), written from the app's callers.
package com.baidu.location;

/**
 * Receives the fixes a {@link LocationClient} hands on, on the main thread.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    /** Hot-spot connection notice; the stand-in client never sends one. */
    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
