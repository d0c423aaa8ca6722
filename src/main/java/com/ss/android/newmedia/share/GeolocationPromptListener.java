package com.ss.android.newmedia.share;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/** The answer to a page's location request: allow (positive button) or refuse, not remembered. */
final class GeolocationPromptListener implements DialogInterface.OnClickListener {
    private final GeolocationPermissions.Callback callback;
    private final String origin;

    GeolocationPromptListener(GeolocationPermissions.Callback callback, String origin) {
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            // Any button but the positive one refuses. The last argument false keeps the answer
            // from being remembered for later requests from the origin.
            callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
        }
    }
}
