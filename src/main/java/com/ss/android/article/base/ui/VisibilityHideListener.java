/*
 * Sets the AnimatedPanel's view to GONE whenever a change reports visible=false, using panel.view
 * rather than the view argument. A change to visible=true does nothing.
 */
package com.ss.android.article.base.ui;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

final class VisibilityHideListener implements OnVisibilityChangeListener {

    private AnimatedPanel panel;

    VisibilityHideListener(AnimatedPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onVisibilityChanged(View view, boolean visible) {
        if (!visible) {
            UIUtils.setViewVisibility(panel.view, View.GONE);
        }
    }
}
