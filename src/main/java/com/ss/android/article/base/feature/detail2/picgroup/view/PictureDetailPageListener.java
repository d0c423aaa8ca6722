/*
 * On each selection it logs a slide and refreshes the description when the page really changed. It
 * updates page visibility and raises currentPage to the deepest page seen below pageCount. It
 * tells the callback when the last adapter page is reached.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.support.v4.view.ViewPager;

/**
 * PictureDetailLayout内部ViewPager的翻页监听器
 */
public final class PictureDetailPageListener implements ViewPager.OnPageChangeListener {

    private PictureDetailLayout layout;

    public PictureDetailPageListener(PictureDetailLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Reselecting the same position logs nothing.
        if (position != this.layout.scrollOffset) {
            this.layout.scrollOffset = position;
            this.layout.logSlideEvent("slide_pic");
            this.layout.updateDescription();
        }

        this.layout.setPageVisibility(position);
        // With pageCount 5 and currentPage 2, position 3 raises it to 3. Position 1 or 5 leaves it
        // unchanged.
        if (position < this.layout.pageCount && position > this.layout.currentPage)
            this.layout.currentPage = position;

        // callback must be set by the time the last page can be selected.
        if (position == this.layout.adapter.getCount() - 1)
            this.layout.callback.onContentHidden();
    }
}
