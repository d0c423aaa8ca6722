package com.ss.android.newmedia;

/**
 * Supplies the process's MediaAppData; the host app registers one in the ServiceManager, and
 * MediaAppData.getInstance asks it the first time.
 */
public interface MediaAppDataProvider {
    /**
     * The returned object becomes the process's MediaAppData on first use.
     */
    MediaAppData getMediaAppData();
}
