package com.ss.android.article.base.feature.category.activity;

import android.view.ViewTreeObserver;

/**
 * After the tabs are laid out once, the indicator is placed under the selected tab.
 */
final class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final CategoryTabStrip strip;

    TabLayoutListener(CategoryTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the indicator is placed after the first layout only.
        strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        strip.updateIndicator(strip.selectedPosition);
    }
}
