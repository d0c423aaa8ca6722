package com.ss.android.account.activity;

/**
 * Built with the authorize screen, as the point the screen's platform sign-ins are tied to; it
 * keeps the screen it belongs to.
 */
final class AuthorizeHelper {
    private final AuthorizeActivity activity;

    /**
     * Keeps a strong reference to the screen it was built with.
     */
    AuthorizeHelper(AuthorizeActivity activity) {
        this.activity = activity;
    }
}
