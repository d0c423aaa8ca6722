package com.ss.android.newmedia.config;

/** Settings of the host app that the shared media code reads. */
public interface AppConfigSource {
    /**
     * Length of the wap monitoring period, given in seconds.
     */
    int getWapMonitorSeconds();

    boolean isAppLogOld();

    boolean isAppLogNew();

    boolean isApplogStaging();

    boolean isTopShare();
}
