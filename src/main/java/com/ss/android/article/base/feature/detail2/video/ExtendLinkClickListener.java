/*
 * Click handler for a video extend link. It opens the link either in a separate activity or inline
 * in the fragment, then logs landing-page events according to the A/B app-log settings.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.content.Intent;
import android.view.View;

import com.ss.android.article.base.feature.detail.model.ArticleInfo;

final class ExtendLinkClickListener implements View.OnClickListener {
    private VideoDetailFragment fragment;
    private ArticleInfo.VideoExtendLink link;

    ExtendLinkClickListener(VideoDetailFragment fragment, ArticleInfo.VideoExtendLink link) {
        this.fragment = fragment;
        this.link = link;
    }

    @Override
    public final void onClick(View v) {
        // openNewPage chooses between two paths: launching VideoExtendLinkActivity with the link
        // and the ad log extra, or showing the link inside the fragment.
        if (link.openNewPage) {
            Intent intent = new Intent(fragment.context, VideoExtendLinkActivity.class);
            intent.putExtra("arg_log_extra", fragment.adLogExtra);
            intent.putExtra("arg_video_extend_link", link);
            fragment.context.startActivity(intent);
        } else {
            fragment.showExtendLink(link);
        }
        // The old and new log flags are checked separately, so one click can send both events.
        if (fragment.appData.getAbSettings().isAppLogOld()) {
            fragment.logLandingPageEvent("click_landingpage", link.id);
        }
        if (fragment.appData.getAbSettings().isAppLogNew()) {
            fragment.logDetailEvent("detail_click_landingpage");
        }

    }
}
