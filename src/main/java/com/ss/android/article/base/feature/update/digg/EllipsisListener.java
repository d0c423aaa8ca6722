/*
 * Shows the expand label under the post text while that text is ellipsized and removes it from
 * layout otherwise, reacting to EllipsisTextView's status callbacks.
 */
package com.ss.android.article.base.feature.update.digg;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.ui.EllipsisTextView;

final class EllipsisListener implements EllipsisTextView.OnEllipsisStatusChangeListener {
    private UpdateViewHolder owner;

    EllipsisListener(UpdateViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onEllipsisStatusChanged(boolean ellipsized) {
        UIUtils.setViewVisibility(owner.expandText, ellipsized ? View.VISIBLE : View.GONE);
    }
}
