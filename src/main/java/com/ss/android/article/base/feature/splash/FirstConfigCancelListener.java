/*
 * Cancel handler for the first-run style config progress dialog. Pressing back or touching outside
 * logs request_cancel, then treats the wait as a failed request, which still goes on to the main
 * screen.
 */
package com.ss.android.article.base.feature.splash;

import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

final class FirstConfigCancelListener
    implements DialogInterface.OnCancelListener
{
    private BaseSplashActivity activity;

    FirstConfigCancelListener(BaseSplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        EventLogger.logEvent(this.activity, "lite_ui_version", "request_cancel");
        this.activity.onLiteUiConfigResult(false);
    }
}
