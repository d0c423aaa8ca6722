/*
 * Reacts to the outcome of the location permission request. On grant it first asks the shared
 * LocationHelper for a location. In both outcomes it then calls ArticleRecentFragment's static
 * hook.
 */
package com.ss.android.article.base.feature.feed.activity;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.common.location.LocationHelper;

final class LocationPermissionListener extends PermissionCallback {

    @Override
    public final void onGranted() {
        final LocationHelper locationHelper = LocationHelper
            .getInstance(BaseApplication.getInstance());
        locationHelper.requestLocation();
        ArticleRecentFragment.onLocationPermissionEvent();
    }

    @Override
    public final void onDenied(String permission) {
        ArticleRecentFragment.onLocationPermissionEvent();
    }
}
