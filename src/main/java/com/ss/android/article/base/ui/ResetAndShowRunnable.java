/*
 * Cancels any running animator of an AnimatedPanel, then applies panel.offset to panel.view
 * through UIUtils.updateLayout and makes the view VISIBLE.
 */
package com.ss.android.article.base.ui;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

final class ResetAndShowRunnable implements Runnable {

    private AnimatedPanel panel;

    ResetAndShowRunnable(AnimatedPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        if (panel.animator != null) {
            panel.animator.cancel();
        }
        UIUtils.updateLayout(panel.view, -3, panel.offset);
        UIUtils.setViewVisibility(panel.view, View.VISIBLE);
    }
}
