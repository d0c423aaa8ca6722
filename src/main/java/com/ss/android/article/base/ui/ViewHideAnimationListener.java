/*
 * When a view's hide animation ends, sets the view to GONE and posts an empty-string event under
 * BaseAppData.refreshGuideTopShowType on EventBus. Start and repeat are ignored.
 */
package com.ss.android.article.base.ui;

import android.view.View;
import android.view.animation.Animation;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.event.EventBus;
import com.ss.android.newmedia.BaseAppData;

final class ViewHideAnimationListener implements Animation.AnimationListener {

    private View view;

    ViewHideAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        UIUtils.setViewVisibility(view, View.GONE);
        EventBus.post(BaseAppData.refreshGuideTopShowType, "");
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
    }
}
