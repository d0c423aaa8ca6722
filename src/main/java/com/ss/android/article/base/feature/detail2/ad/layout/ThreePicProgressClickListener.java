/*
 * Forwards taps on the three-picture ad's action button to the presenter's pauseDownload, and does
 * nothing while no download presenter exists.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.view.View;

final class ThreePicProgressClickListener implements View.OnClickListener {

    private DetailAdThreePicLayout owner;

    ThreePicProgressClickListener(DetailAdThreePicLayout owner) {
        this.owner = owner;
    }

    @Override public final void onClick(View view) {
        if (owner.adController != null) {
            owner.adController.pauseDownload();
        }
    }
}
