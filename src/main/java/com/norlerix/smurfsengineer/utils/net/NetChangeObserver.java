/*
 * Callback for network changes: onConnect receives the connection type, and onDisConnect receives
 * nothing.
 */
package com.norlerix.smurfsengineer.utils.net;

/**
 * 网络变化通知接口
 */

public interface NetChangeObserver {

    void onConnect(NetWorkUtil.NetType type);

    void onDisConnect();
}
