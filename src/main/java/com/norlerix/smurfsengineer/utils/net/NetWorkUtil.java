package com.norlerix.smurfsengineer.utils.net;

/**
 * Kinds of network connection reported to a NetChangeObserver.
 */
public class NetWorkUtil {

    public enum NetType {
        WIFI, MOBILE, NONE
    }
}
