package com.ss.android.newmedia.browser;

/** A page that hosts in-app browser content. */
public interface BrowserCallback {
}
