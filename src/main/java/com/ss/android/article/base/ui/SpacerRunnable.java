package com.ss.android.article.base.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Opens the panel's spacer at its full height once the shown views have been laid out.
 */
final class SpacerRunnable implements Runnable {
    private final AnimatedPanel panel;

    SpacerRunnable(AnimatedPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        View spacer = panel.spacerView;
        if (spacer == null) {
            return;
        }
        // The height is set before VISIBLE, so the spacer appears at full height in the next
        // layout. Without layout params it shows at its current height.
        ViewGroup.LayoutParams params = spacer.getLayoutParams();
        if (params != null) {
            params.height = panel.spacerHeight;
            spacer.setLayoutParams(params);
        }
        spacer.setVisibility(View.VISIBLE);
    }
}
