/*
 * Listens to the panel's hide animation. On start it sets animatingHide and, unless the activity
 * is finishing, the status bar color. On end it calls hideDetail(false), which clears the flags
 * and hides the container without setting the color again.
 */
package com.ss.android.article.base.feature.detail2.picgroup.holder;

import android.view.animation.Animation;

import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.essay.criticism.R;

final class PanelHideAnimationListener implements Animation.AnimationListener {
    private PictureGroupPanel panel;

    PanelHideAnimationListener(PictureGroupPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.panel.hideDetail(false);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The host activity is cast to NewDetailActivity, so it must be one.
        if (!this.panel.activityHolder.isActivityFinishing()) {
            ((NewDetailActivity) this.panel.activityHolder.getActivity()).getImmersedStatusBarHelper().setStatusBarColorRes(R.color.rn);
        }
        this.panel.animatingHide = true;
    }
}
