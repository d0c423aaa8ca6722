/*
 * Click listener that forwards every click, whichever view was tapped, to onAdClick of the
 * LargeVideoGrayAreaLayout it was built with.
 */
package com.ss.android.article.base.ui;

import android.view.View;

final class GrayAreaClickListener implements View.OnClickListener {
    private LargeVideoGrayAreaLayout layout;

    GrayAreaClickListener(LargeVideoGrayAreaLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        layout.onAdClick();
    }
}
