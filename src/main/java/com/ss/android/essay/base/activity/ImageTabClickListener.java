package com.ss.android.essay.base.activity;

import android.content.Intent;
import android.view.View;

/** The image tab of the favorites screen: shows that tab. */
final class ImageTabClickListener implements View.OnClickListener {
    private final FavoriteActivity activity;

    ImageTabClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Must match the tag the favorites screen gave the image tab, or nothing changes.
        activity.tabHost.setCurrentTabByTag("favorite_image");
    }
}
