package com.ss.android.newmedia.activity.browser;

/** The js bridge of a page's web view (WebJsBridge and its subclasses), as page hosts hand it out. */
public interface JsBridge {
}
