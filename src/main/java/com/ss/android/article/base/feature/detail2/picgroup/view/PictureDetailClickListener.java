/*
 * Routes clicks in the picture detail layout by view id, either to the layout's callback or to
 * reloadImage.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.view.View;

import com.ss.android.essay.criticism.R;

final class PictureDetailClickListener implements View.OnClickListener {

    private PictureDetailLayout layout;

    PictureDetailClickListener(PictureDetailLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        // Without a callback every click is dropped, including the reload one that would not use
        // it.
        if (this.layout.callback == null) {
            return;
        }

        // Ids not listed here are ignored.
        int id = v.getId();
        if (id == R.id.z2) {
            this.layout.callback.onContentShown();
        } else if (id == R.id.a0h) {
            this.layout.reloadImage(v);
        } else if (id == R.id.picture_retry) {
            this.layout.callback.onRetryLoad();
        }
    }
}
