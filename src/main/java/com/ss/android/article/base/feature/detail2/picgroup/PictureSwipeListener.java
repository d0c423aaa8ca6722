/*
 * Drives the swipe-down close of the picture group page. A drag moves the list and content down
 * with the finger. A short release springs them back. A longer release slides the whole swipe-back
 * layout off screen, and PictureSwipeEndListener then resets the views.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.view.MotionEvent;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.detail2.picgroup.holder.PictureGroupHolder;
import com.ss.android.article.base.ui.SwipeBackLayout;

/**
 * 图组页下滑关闭监听
 */
final class PictureSwipeListener implements SwipeBackLayout.OnSwipeListener {
    private PicGroupDetailFragment detail;
    final PictureGroupHolder holder;

    PictureSwipeListener(PicGroupDetailFragment detail, PictureGroupHolder holder) {
        this.detail = detail;
        this.holder = holder;
    }

    @Override
    public final void onSwipeMoved(int distance, int total) {
        // Upward drags are clamped, so distance -12 gives y 0 and content never rises above its
        // place.
        int y = distance < 0 ? 0 : distance;
        holder.listView.setTranslationY(y);
        holder.contentView.setTranslationY(y);
    }

    @Override
    public final boolean canSwipe(MotionEvent event, int mode) {
        // Mode 0 always allows a swipe. Mode 2 allows one only when the list cannot scroll up any
        // further, which means it is at its top.
        return mode == 0 || mode == 2 && !holder.listView.canScrollVertically(-1);
    }

    @Override
    public final void onSwipeReleased(int distance, int total) {
        // The threshold is 30 dp in pixels. At density 2, a release under 60 px springs back over
        // 200 ms.
        if (distance < UIUtils.dip2Px(detail.context, 30.0F)) {
            holder.listView.animate().setDuration(200).translationY(0.0F);
            holder.contentView.animate().setDuration(200).translationY(0.0F);
            return;
        }
        holder.swipeBackLayout.animate().setDuration(200).translationY(holder.swipeBackLayout.getHeight()).setListener(new PictureSwipeEndListener(this));
    }
}
