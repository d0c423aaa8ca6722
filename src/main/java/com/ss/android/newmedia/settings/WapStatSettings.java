package com.ss.android.newmedia.settings;

/** Settings of the web page stats, provided by the host app as a service. */
public interface WapStatSettings {
    /** Seconds a page stays open before its stay is reported. */
    int getDelaySeconds();
}
