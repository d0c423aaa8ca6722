package com.ss.android.update;

/**
 * Update settings from the server: whether a downloaded update must carry the app's signature.
 */
public final class UpdateConfig {
    /**
     * Defaults to true. isUpdateDownloaded skips the signature comparison only when this is false.
     */
    public static boolean checkSignature = true;

    private UpdateConfig() {
    }
}
