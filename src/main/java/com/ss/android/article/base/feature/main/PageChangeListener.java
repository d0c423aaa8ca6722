/*
 * Connects ViewPager page events to ArticleMainActivity. A selected page goes to onPageChanged. On
 * every scroll step, after the base tracker has seen it, the video controller is asked to
 * syncPosition(false) when there is one.
 */
package com.ss.android.article.base.feature.main;

import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.newmedia.browser.PageScrollTracker;

final class PageChangeListener extends PageScrollTracker {
    private ArticleMainActivity mainActivity;

    PageChangeListener(ArticleMainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        mainActivity.onPageChanged(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        IVideoController videoController = mainActivity.getVideoController();
        if (videoController != null) {
            videoController.syncPosition(false);
        }
    }

}
