package com.ss.android.article.lite;

/**
 * Build switches of the lite app.
 */
public final class LiteFlags {
    // This build is the lite app.
    public static final boolean enabled = true;

    /**
     * Holds constants only; the private constructor keeps it from being instantiated.
     */
    private LiteFlags() {
    }
}
