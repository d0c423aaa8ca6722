/*
 * Handles item clicks in the share dialog of the video detail page. Each channel type picks one
 * action: types 1, 2 and 3/4 share to a platform, 12 logs a media-account click, 13 toggles
 * favourite, 14 toggles night mode, 15 logs a display-setting event and 16 reports the item. The
 * method returns true for 13, 14 and 16, and false for every other type, including a null channel.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.view.View;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.share.dialog.ShareDialog;
import com.ss.android.article.share.entity.ShareChannel;
import com.ss.android.article.share.handler2.ShareActionCallback;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventLogger;
import com.ss.android.theme.NightModeHelper;

import org.json.JSONObject;

final class ShareItemClickListener implements ShareActionCallback {
    private VideoDetailFragment fragment;

    ShareItemClickListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemClick(ShareChannel shareChannel, View v, ShareDialog dialog) {
        if (shareChannel == null) {
            return false;
        }
        boolean shareSuccess;
        switch (shareChannel.type) {
            case 1:
                this.fragment.shareHelper.shareToPlatform(1, this.fragment.article);
                shareSuccess = false;
                break;
            case 2:
                this.fragment.shareHelper.shareToPlatform(2, this.fragment.article);
                shareSuccess = false;
                break;
            case 3:
            case 4:
                // Types 3 and 4 both share with platform code 3.
                this.fragment.shareHelper.shareToPlatform(3, this.fragment.article);
                shareSuccess = false;
                break;
            case 12: {
                // Without an article or its media info, nothing is logged, and the case still
                // returns false.
                if (fragment.article != null && fragment.article.mediaInfo != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("item_id", fragment.article.itemId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventLogger.onEvent(fragment.context, "detail", "pgc_button", fragment.article.mediaInfo.mediaId, 0L,
                            jsonObject);
                }
                shareSuccess = false;
                break;
            }
            case 13: {
                Article article = fragment.article;
                if (article != null) {
                    // The event name is chosen before the toggle, so it names the action being
                    // taken: an article that is already favourited logs "unfavorite_button".
                    fragment.logItemEvent(article.userRepin ? "unfavorite_button" : "favorite_button", article);
                    fragment.toggleFavorite();
                }
                shareSuccess = true;
                break;
            }
            case 14: {
                // The target mode is read before the toggle, so toNight is true when switching
                // from day to night, which logs "click_to_night".
                boolean toNight = !AppSettings2.isNightMode();
                fragment.appData.toggleNightMode();
                // The bus post informs other listeners of the new mode. The open dialog, when one
                // is passed in, is restyled and its items are refreshed here directly.
                EventBus.post(NightModeHelper.nightModeChangedType);
                fragment.logDetailEvent(toNight ? "click_to_night" : "click_to_day");
                if (dialog != null) {
                    dialog.applyNightMode();
                    dialog.refreshItems();
                }
                shareSuccess = true;
                break;
            }
            case 15:
                fragment.logDetailEvent("display_setting");
                shareSuccess = false;
                break;
            case 16: {
                // Reporting needs an article. With no comment presenter the report call is
                // skipped, yet the method still returns true.
                if (fragment.article != null) {
                    fragment.logDetailEvent("report_button");
                    Article article = fragment.article;
                    if (fragment.commentPresenter != null) {
                        fragment.commentPresenter.reportItem(article, fragment.adId);
                    }
                }
                shareSuccess = true;
                break;
            }
            default:
                shareSuccess = false;
                break;
        }
        return shareSuccess;
    }
}
