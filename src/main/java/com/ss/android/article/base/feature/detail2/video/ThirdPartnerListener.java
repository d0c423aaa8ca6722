/*
 * Connects the video controller's third-partner callbacks to the fragment. A click becomes
 * onPartnerClick(true), and a show event is logged under the name the controller supplies.
 */
package com.ss.android.article.base.feature.detail2.video;

import com.ss.android.article.base.feature.video.IVideoController;

final class ThirdPartnerListener implements IVideoController.IThirdPartnerListner {
    private VideoDetailFragment fragment;

    ThirdPartnerListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick() {
        fragment.onPartnerClick(true);
    }

    @Override
    public final void onShowEvent(String showEventName) {
        fragment.logPartnerEvent(showEventName);
    }

}
