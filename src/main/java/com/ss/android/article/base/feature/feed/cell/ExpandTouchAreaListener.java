/*
 * One-shot pre-draw listener that enlarges the tap area of the dislike view in the owner's info
 * layout by installing a TouchDelegate on contentLayout.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;

final class ExpandTouchAreaListener implements ViewTreeObserver.OnPreDrawListener {

    private FeedCellBase owner;

    ExpandTouchAreaListener(FeedCellBase base) {
        owner = base;
    }

    @Override
    public final boolean onPreDraw() {
        // The listener removes itself first so the work runs on a single frame only, when layout
        // has already given the button its position and size.
        owner.contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        View deleteBtn = null;
        // Only a visible dislike view inside a visible info layout qualifies; otherwise no
        // delegate is set.
        if (owner.infoLayout != null && owner.infoLayout.getVisibility() == View.VISIBLE
                && owner.infoLayout.dislikeView != null &&
                owner.infoLayout.dislikeView.getVisibility() == View.VISIBLE) {
            deleteBtn = owner.infoLayout.dislikeView;
        }
        if (deleteBtn != null) {
            int[] mLocalPos = UIUtils.getLocationInAncestor(deleteBtn, owner.contentLayout);
            if (mLocalPos != null) {
                Rect rect = new Rect();
                int paddingTopDown = (int) UIUtils.dip2Px(owner.context, 10.0F);
                int paddingRightLeft = (int) UIUtils.dip2Px(owner.context, 5.0F);
                // The rect grows by 10dp on the left, top and bottom and by 5dp on the right. For
                // example, a 40x40 px button at (100, 20) on a 2x screen gives (80, 0, 150, 80).
                rect.left = mLocalPos[0] - paddingTopDown;
                rect.top = mLocalPos[1] - paddingTopDown;
                rect.right = mLocalPos[0] + deleteBtn.getWidth() + paddingRightLeft;
                rect.bottom = mLocalPos[1] + deleteBtn.getHeight() + paddingTopDown;
                TouchDelegate mDeleteTouchDelegate = new TouchDelegate(rect, deleteBtn);
                owner.contentLayout.setTouchDelegate(mDeleteTouchDelegate);
            }
        }
        // Returning true lets the current draw go ahead.
        return true;
    }
}
