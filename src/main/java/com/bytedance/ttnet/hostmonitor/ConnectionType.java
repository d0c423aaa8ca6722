/*
 * Lists the three connection states a host monitor distinguishes: none, Wi-Fi or mobile.
 */
package com.bytedance.ttnet.hostmonitor;

public enum ConnectionType {
    NONE,
    WIFI,
    MOBILE
}
