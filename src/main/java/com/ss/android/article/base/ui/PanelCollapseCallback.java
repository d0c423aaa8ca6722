/*
 * Collapses an AnimatedPanel's spacer when run: its layout height becomes zero and it is set GONE.
 * A panel without a spacer makes the run a no-op.
 */
package com.ss.android.article.base.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * The panel's spacer collapsed: it is hidden at zero height.
 */
final class PanelCollapseCallback implements Runnable {
    private final AnimatedPanel panel;

    PanelCollapseCallback(AnimatedPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        View spacer = panel.spacerView;
        if (spacer == null) {
            return;
        }
        ViewGroup.LayoutParams params = spacer.getLayoutParams();
        if (params != null) {
            params.height = 0;
            // Setting the params back requests a new layout with the zero height.
            spacer.setLayoutParams(params);
        }
        spacer.setVisibility(View.GONE);
    }
}
