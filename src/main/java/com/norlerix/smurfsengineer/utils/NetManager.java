/*
 * Reports whether the active network is connected and of the given type, so isOpenNetwork is true
 * only while mobile data is the active connection and is false during Wi-Fi use even with mobile
 * data switched on. The methods are not static, so callers need an instance.
 */
package com.norlerix.smurfsengineer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether mobile data or Wi-Fi is connected.
 */
public class NetManager {

    public boolean isOpenNetwork(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public boolean isOpenWifi(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    private boolean isConnected(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == type;
    }
}
