package com.ss.android.newmedia.config;

/** Share settings the host app provides as a service. */
public interface ShareConfig {
    /** Qzone share is switched off for this app. */
    boolean isQzoneDisabled();
}
