/*
 * Listens to the panel's show animation. On start it sets animatingHide and the status bar color.
 * On end it clears animatingHide, sets hidden to true, opens any pending comment writer, detaches
 * the panel as an impression source and deactivates the picture adapter.
 */
package com.ss.android.article.base.feature.detail2.picgroup.holder;

import android.view.animation.Animation;

import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.essay.criticism.R;

final class PanelShowAnimationListener implements Animation.AnimationListener {
    private PictureGroupPanel panel;

    PanelShowAnimationListener(PictureGroupPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.panel.animatingHide = false;
        this.panel.hidden = true;
        // A write tap (onWriteCommentClicked) opens the comment writer once here, after the
        // animation, then is cleared.
        if (this.panel.writeClicked) {
            panel.activityHolder.openWriteCommentDialog();
            this.panel.writeClicked = false;
        }
        // Detaches after hidden is set; isEnabled is already false from here on.
        this.panel.dispatchHide();
        // layout may be null; adapter state is left alone then.
        if (this.panel.layout != null) {
            this.panel.layout.setAdapterActive(false);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.panel.animatingHide = true;
        // The color is skipped while the activity is finishing.
        if (!this.panel.activityHolder.isActivityFinishing())
            ((NewDetailActivity) this.panel.activityHolder.getActivity()).getImmersedStatusBarHelper().setStatusBarColorRes(R.color.rq);
    }
}
