/*
 * Reacts when a video enters or leaves fullscreen by hiding or restoring the main activity's
 * chrome: the floating refresh view, guide stub, top title bar, top bar layout and tab widget. All
 * of this happens only when the video controller's context is the main activity itself.
 */
package com.ss.android.article.base.feature.main;

import android.content.res.Resources;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.essay.criticism.R;

final class FullscreenListener implements IVideoFullscreen {
    private ArticleMainActivity activity;

    FullscreenListener(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFullscreen(boolean fullscreen) {
        // Set before the early return, so useSuperTouch follows the fullscreen state even when the
        // video controller belongs to another context.
        activity.useSuperTouch = fullscreen;
        View placeholderView = activity.placeholderView;
        // only react when the video controller lives in the main activity
        if (activity.videoController == null || !(activity.videoController.getContext() instanceof ArticleMainActivity)) {
            return;
        }
        // Leaving fullscreen lets refreshFloatView decide the floating view again. Entering
        // fullscreen hides it only if it is currently visible, and stops its image animation
        // first.
        if (!fullscreen) {
            activity.refreshFloatView();
        } else {
            if (activity.floatRefreshView != null &&
                    activity.floatRefreshView.getVisibility() == View.VISIBLE) {
                activity.floatRefreshImage.clearAnimation();
                activity.floatRefreshView.setVisibility(View.GONE);
            }
        }

        // Entering fullscreen slides the title bar and top bar up by the R.dimen.cs height and
        // hides the title bar. Leaving resets both translations to 0 and restores the header and
        // menu button alpha to 1.
        Resources res = activity.getResources();
        int height = res.getDimensionPixelSize(R.dimen.cs);
        if (!fullscreen) {
            if (activity.guideStub != null) {
                activity.guideStub.setVisibility(View.VISIBLE);
            }
            activity.topTitleBar.setVisibility(View.VISIBLE);
            activity.topTitleBar.setTranslationY(0);
            activity.categoryHeader.setAlpha(1);
            activity.categoryMenuButton.setAlpha(1);
            activity.topBarLayout.setTranslationY(0);
        } else {
            if (activity.guideStub != null) {
                activity.guideStub.setVisibility(View.GONE);
            }
            activity.topTitleBar.clearAnimation();
            activity.topTitleBar.setTranslationY(-height);
            activity.topBarLayout.setTranslationY(-height);
            activity.topTitleBar.setVisibility(View.GONE);
        }

        boolean visible = !fullscreen ? true : false;
        UIUtils.setViewVisibility(activity.tabWidget, visible ? View.VISIBLE : View.GONE);
    }

}
