/*
 * Declares what each registered link handler provides: an attempt to open a url in its owning app,
 * and the name of the event to log.
 */
package com.ss.android.newmedia.applink;

import android.content.Context;

/**
 * Opens a page url in the app that owns it, when that app is there. Handlers are registered by id
 * (AppHelpers.registerHandler(int, Object)) and the settings list the ids in use.
 */
public interface AppLinkHandler {
    boolean tryOpen(Context context, String url);

    /** Label of the detail event logged when this handler opened the url. */
    String getEventName();
}
