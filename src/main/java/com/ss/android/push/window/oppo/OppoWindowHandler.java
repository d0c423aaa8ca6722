package com.ss.android.push.window.oppo;

import android.content.Context;
import android.content.Intent;

/**
 * Opens what a notice window was clicked for.
 */
public class OppoWindowHandler {
    public void onClick(Context context, Intent intent) {
        if (context != null && intent != null) {
            // NEW_TASK is needed to start an activity from a context that is not an activity. The
            // given intent is changed in place.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
