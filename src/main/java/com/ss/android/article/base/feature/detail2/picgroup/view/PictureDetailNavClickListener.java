/*
 * A tap on any view this is set on shows or hides the bottom layout through toggleBottomLayout.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.view.View;

final class PictureDetailNavClickListener implements View.OnClickListener {

    private PictureDetailLayout layout;

    PictureDetailNavClickListener(PictureDetailLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        this.layout.toggleBottomLayout();
    }
}
