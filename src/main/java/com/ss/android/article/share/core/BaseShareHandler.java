package com.ss.android.article.share.core;

import com.ss.android.article.share.handler2.ShareHandler;

/**
 * A share target of the share builder: shares one content, and tells whether its account is
 * signed in (targets without an account always are).
 */
public abstract class BaseShareHandler extends ShareHandler {

    public boolean isLoggedIn() {
        return true;
    }

    /**
     * Ready means signed in, so a target with an account is ready only once its user has signed
     * in.
     */
    @Override
    public boolean isReady() {
        return isLoggedIn();
    }
}
