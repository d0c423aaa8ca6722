/*
 * Routes each click from the video detail panel's views to an action chosen by the clicked view's
 * id. It holds the VideoDetailPanel it was built with and reads and changes that panel's public
 * state. Digg and bury go back to the panel, and the fold arrow toggles its expanded flag. The
 * author and subscribe views use its detailData and detailItem. The remaining ids go through the
 * panel's ActionHandler to the hosting fragment.
 */
package com.ss.android.article.base.feature.detail2.video.ad;

import android.view.View;

import com.ss.android.article.base.feature.detail.model.UrlInfo;

import com.ss.android.account.request.RelationManager;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.pgc.PgcActivity;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONException;
import org.json.JSONObject;

final class PanelClickListener implements View.OnClickListener {
    private VideoDetailPanel panel;

    PanelClickListener(VideoDetailPanel videoDetailPanel) {
        this.panel = videoDetailPanel;
    }

    @Override
    public final void onClick(View view) {
        // This is sent before the id is checked, so any click on a view wired to this listener
        // broadcasts STOP_END_COVER, even when no branch below matches.
        CallbackCenter.notifyCallback(IVideoController.STOP_END_COVER);
        int id = view.getId();
        if (id == R.id.o) {
            this.panel.digOrBury(true);
        } else if (id == R.id.l7) {
            this.panel.digOrBury(false);
        } else if (id == R.id.l2 || id == R.id.jy) {
            // Folding works only while the arrow is shown. The event name reflects the state
            // before the toggle, so an expanded panel logs detail_fold_content and then collapses.
            if (this.panel.arrowView != null && this.panel.arrowView.getVisibility() == View.VISIBLE) {
                this.panel.logEvent(
                        this.panel.expanded ? "detail_fold_content" : "detail_unfold_content");
                this.panel.setExpanded(!this.panel.expanded);
            }
        } else if (id == R.id.lh || id == R.id.lg) {
            // The name and avatar open the author page only when a positive media id and the
            // article are both present; otherwise the click is ignored.
            if (this.panel.detailData != null && this.panel.detailData.mediaId > 0
                    && this.panel.detailItem != null) {
                PgcActivity.start(this.panel.context, this.panel.detailData.mediaId,
                        this.panel.detailItem.itemId, "video_article_top_author");
                this.panel.logEvent("detail_enter_pgc");
            }
        } else if (id == R.id.lj) {
            VideoDetailPanel videoDetailPanel = this.panel;
            // A missing detailData or entry counts as not subscribed, so the request below then
            // asks to follow.
            boolean subscribed = false;
            if (!(videoDetailPanel.detailData == null || videoDetailPanel.detailData.entry == null)) {
                subscribed = videoDetailPanel.detailData.entry.isSubscribed();
            }
            // A publisher id of zero or less leaves publisherId at 0, and then the whole branch
            // does nothing.
            long publisherId = 0;
            if (videoDetailPanel.detailItem != null && videoDetailPanel.detailItem.getPublisherId() > 0) {
                publisherId = videoDetailPanel.detailItem.getPublisherId();
            }
            if (publisherId > 0) {
                BaseUser baseUser = new BaseUser(publisherId);
                baseUser.mNewSource = "31";
                RelationManager instance = RelationManager.getInstance(videoDetailPanel.context);
                // The request flips the current state (!subscribed). Only when the request was
                // started and an entry exists is the entry marked loading and the bar redrawn with
                // its progress spinner. VideoDetailPanel.onRelationResult clears mIsLoading later.
                if (instance.startRelationRequest(baseUser, !subscribed, null, instance.context, true)
                        && videoDetailPanel.detailData != null
                        && videoDetailPanel.detailData.entry != null) {
                    videoDetailPanel.detailData.entry.mIsLoading = true;
                    videoDetailPanel.refreshSubscribeState();
                    // Event names are picked from the state before the click, so following an
                    // author logs detail_subscribe_pgc.
                    String str = !subscribed ? "detail_subscribe_pgc" : "detail_unsubscribe_pgc";
                    if (videoDetailPanel.detailItem.mediaInfo != null) {
                        JSONObject params = new JSONObject();
                        try {
                            params.put("item_id", videoDetailPanel.detailItem.itemId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The old and new logging channels are checked separately, so either, both
                        // or neither may fire. The new one passes the subscribed value from before
                        // the click, together with the article.
                        if (AppSettings2.getInstance().getAppLogConfig().isAppLogOld()) {
                            EventLogger.logEvent(
                                    videoDetailPanel.context, "video", str,
                                    videoDetailPanel.detailItem.mediaInfo.mediaId, 0L, params);
                        }
                        if (AppSettings2.getInstance().getAppLogConfig().isAppLogNew()) {
                            CallbackCenter.notifyCallback(BaseAppData.videoSubOrUnsubType,
                                    BaseAppData.videoSubOrUnsubType, Boolean.valueOf(subscribed),
                                    videoDetailPanel.detailItem);
                        }
                    }
                }
            }
        } else if (id == R.id.lr) {
            if (this.panel.actions != null) {
                VideoDetailPanel.ActionHandler actionHandler = this.panel.actions;
                // The video state is updated on every click of this view, before the conditional
                // load below.
                actionHandler.host.updateVideoState(1, actionHandler.host.mViews);
                // The detail is loaded only if it is not ready yet and a network is available.
                if (!actionHandler.host.mViews.detailReady
                        && NetworkUtils.isNetworkAvailable(actionHandler.host.getContext())) {
                    actionHandler.host.loadDetail();
                }
            }
        } else if (id == R.id.lp) {
            if (this.panel.actions != null) {
                VideoDetailPanel.ActionHandler actionHandler2 = this.panel.actions;
                try {
                    JSONObject params = new JSONObject();
                    // A JSONException while building the params skips the log call, but the
                    // activity is finished either way.
                    params.put("enter_from", actionHandler2.host.getEnterFrom());
                    EventLogger.logEvent(actionHandler2.host.context, "detail", "page_close_button",
                            actionHandler2.host.groupId, 0L, params);
                } catch (JSONException e2) {
                }
                actionHandler2.host.getActivity().finish();
            }
        } else if (id == R.id.l8) {
            if (this.panel.actions != null) {
                VideoDetailPanel.ActionHandler actionHandler3 = this.panel.actions;
                // The label row links to the page's ad video info (ad_video_info.url).
                VideoDetailViews views3 = actionHandler3.host.mViews;
                // Each step of the chain is null-checked, so a missing views, header or
                // articleInfo yields no link and the click is ignored. A link with an empty schema
                // is ignored too.
                UrlInfo linkInfo = views3 != null && views3.header != null && views3.header.articleInfo != null
                        ? views3.header.articleInfo.adVideoInfo : null;
                if (linkInfo != null
                        && !android.support.a.a.AppHelpers.isEmpty(linkInfo.schema)) {
                    UrlOpener.openUrl((NewDetailActivity) actionHandler3.host.getActivity(),
                            linkInfo.schema);
                }
            }
        } else if (id == R.id.lm) {
            if (this.panel.actions != null) {
                this.panel.actions.host.onPartnerClick(false);
            }
        } else if (id == R.id.lb) {
            if (this.panel.actions != null) {
                // The three share-row buttons pass different positive codes to
                // onCenterButtonClick. The ActionHandler ignores codes of zero or less.
                this.panel.actions.onCenterButtonClick(2);
            }
        } else if (id == R.id.lc) {
            if (this.panel.actions != null) {
                this.panel.actions.onCenterButtonClick(1);
            }
        } else if (id == R.id.ld) {
            if (this.panel.actions != null) {
                this.panel.actions.onCenterButtonClick(3);
            }
        }
    }
}
