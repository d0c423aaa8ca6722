package com.ss.android.newmedia.browser;

/** A page that shows web content in its own web view. */
public interface WebPageCallback {
}
