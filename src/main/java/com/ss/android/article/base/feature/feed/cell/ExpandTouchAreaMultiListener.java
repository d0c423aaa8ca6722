/*
 * One-shot pre-draw listener that enlarges the tap area of one dislike view by installing a
 * TouchDelegate on the holder's contentContainer, picking the view from up to three info layouts.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;

final class ExpandTouchAreaMultiListener implements ViewTreeObserver.OnPreDrawListener {

    private FeedCellViewHolder owner;

    ExpandTouchAreaMultiListener(FeedCellViewHolder holder) {
        owner = holder;
    }

    @Override
    public final boolean onPreDraw() {
        // Runs once. The main info layout takes priority, then the bottom one, then the side one.
        // Only the first visible dislike view gets the delegate.
        owner.contentContainer.getViewTreeObserver().removeOnPreDrawListener(this);
        View deleteBtn = null;
        if (owner.infoLayout != null && owner.infoLayout.getVisibility() == View.VISIBLE
                && owner.infoLayout.dislikeView != null &&
                owner.infoLayout.dislikeView.getVisibility() == View.VISIBLE) {
            deleteBtn = owner.infoLayout.dislikeView;
        } else if (owner.bottomInfoLayout != null && owner.bottomInfoLayout.getVisibility() == View.VISIBLE
                && owner.bottomInfoLayout.dislikeView != null &&
                owner.bottomInfoLayout.dislikeView.getVisibility() == View.VISIBLE) {
            deleteBtn = owner.bottomInfoLayout.dislikeView;
        } else if (owner.sideInfoLayout != null && owner.sideInfoLayout.getVisibility() == View.VISIBLE
                && owner.sideInfoLayout.dislikeView != null &&
                owner.sideInfoLayout.dislikeView.getVisibility() == View.VISIBLE) {
            deleteBtn = owner.sideInfoLayout.dislikeView;
        }
        // The position is measured relative to contentContainer, the view that owns the delegate.
        // A null location leaves any current delegate in place.
        if (deleteBtn != null) {
            int[] mLocalPos = UIUtils.getLocationInAncestor(deleteBtn, owner.contentContainer);
            if (mLocalPos != null) {
                Rect rect = new Rect();
                int paddingTopDown = (int) UIUtils.dip2Px(owner.context, 10.0F);
                int paddingRightLeft = (int) UIUtils.dip2Px(owner.context, 5.0F);
                // The rect grows by 10dp on the left, top and bottom and by 5dp on the right. For
                // example, a 30x30 px button at (200, 10), with 10dp = 20 px and 5dp = 10 px,
                // gives (180, -10, 240, 60).
                rect.left = mLocalPos[0] - paddingTopDown;
                rect.top = mLocalPos[1] - paddingTopDown;
                rect.right = mLocalPos[0] + deleteBtn.getWidth() + paddingRightLeft;
                rect.bottom = mLocalPos[1] + deleteBtn.getHeight() + paddingTopDown;
                TouchDelegate mDeleteTouchDelegate = new TouchDelegate(rect, deleteBtn);
                // A view holds only one touch delegate, so this replaces any earlier one on
                // contentContainer.
                owner.contentContainer.setTouchDelegate(mDeleteTouchDelegate);
            }
        }
        // Returning true lets the current draw go ahead.
        return true;
    }

}
