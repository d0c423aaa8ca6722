/*
 * Forwards taps on the large-picture ad's progress button to the presenter's pauseDownload, and
 * does nothing when no download presenter is bound.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.view.View;

final class ProgressClickListener implements View.OnClickListener {

    private DetailAdLargePicLayout owner;

    ProgressClickListener(DetailAdLargePicLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.adController != null) {
            owner.adController.pauseDownload();
        }
    }
}
