/*
 * Runs once after the first layout pass and places the article text according to its measured
 * height.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.os.Build;
import android.view.ViewTreeObserver;

final class PictureDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private PictureDetailLayout layout;

    PictureDetailLayoutListener(PictureDetailLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists from API 16; older releases only have
        // removeGlobalOnLayoutListener. Removing the listener first makes this a one-shot.
        if (Build.VERSION.SDK_INT >= 16) {
            this.layout.parent
                    .getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
        } else {
            this.layout.parent
                    .getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        }

        this.layout.contentHeight = this.layout.articleText.getMeasuredHeight();
        // The shift is height minus title bar height. With height 400, title bar 100 and marginPx
        // 200, 300 > 200, so the text moves down 300. With height 250, 150 is not above 200, so it
        // stays at 0.
        if (this.layout.contentHeight - this.layout.titleBarHeight > this.layout.marginPx) {
            this.layout.articleText
                    .setTranslationY(this.layout.contentHeight - this.layout.titleBarHeight);
        } else {
            this.layout.articleText.setTranslationY(0);
        }
    }
}
