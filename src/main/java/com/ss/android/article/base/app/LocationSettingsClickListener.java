/*
 * Click listener that opens the system location source settings from the given activity.
 */
package com.ss.android.article.base.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class LocationSettingsClickListener implements View.OnClickListener {

    private Activity mActivity;

    LocationSettingsClickListener(final Activity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // If the settings screen cannot be started, the exception is swallowed and the click does
        // nothing.
        try {
            Intent gpsOptionsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            mActivity.startActivity(gpsOptionsIntent);
        } catch (Exception e) {
        }
    }
}
