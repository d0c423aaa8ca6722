/*
 * Binds a mixed ad from a feed cell into a comment-area ad card and handles taps on it. bindAd
 * accepts only cells whose cellType is 3. For adType 3 it keeps the cell's mixedAd, restyles the
 * views when the night-mode flag has changed, and fills in the title, cover image and action
 * label. onClick then reads the stored ad and adType: actionType 1 starts a download, and
 * actionType 2 opens a landing page. The public view fields must be assigned before bindAd, and
 * footerView is always read at the end of a bind.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail.model.FeedCell;
import com.ss.android.article.base.feature.detail.model.VideoCell;
import com.ss.android.article.base.feature.feed.OnFeedChangedListener;
import com.ss.android.article.base.ui.AdjustImageView;
import com.ss.android.ad.action.AdActions;
import com.ss.android.ad.action.AdItem;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.image.model.ImageInfo;

public final class CommentAdPresenter implements View.OnClickListener, OnFeedChangedListener {
    public View headerView;
    public TextView actionText;
    public TextView titleText;
    public Context context;
    /**
     * The ad bound last, reset to null on every accepted bind so that onClick never acts on an ad
     * from an earlier cell.
     */
    private VideoCell adInfo;
    public AdjustImageView coverImage;
    private ImageLoader2 imageLoader;
    public View clickView;
    public View footerView;
    private String eventSource;
    private boolean showLabel;
    private int adType;
    /**
     * Starts as false, so the first bind restyles the views only if night mode is already on. For
     * example, with night mode on, the first bind restyles and stores true, and the next bind with
     * night mode still on skips the restyle.
     */
    private boolean lastNightMode = false;

    /**
     * imageLoader may be null, in which case bindAd leaves the cover image unloaded.
     */
    public CommentAdPresenter(Context context, ImageLoader2 imageLoader) {
        this.context = context;
        this.context.getResources();
        AppSettings2.getInstance();
        this.imageLoader = imageLoader;
    }

    /**
     * Feed changes need no work here, because the card only changes when bindAd is called.
     */
    @Override // com.ss.android.article.base.feature.feed.OnFeedChangedListener
    public final void onDataChanged() {
    }


    /**
     * showLabel decides whether a show event is logged for a valid ad. Cells of any other cellType
     * are ignored without touching the views.
     */
    public final void bindAd(FeedCell feedCell, boolean showLabel) {
        if (feedCell == null || feedCell.cellType != 3) {
            return;
        }
        this.showLabel = showLabel;
        this.adInfo = null;
        this.eventSource = "comment_ad";
        // For an adType other than 3, only the footer visibility below is updated, and adInfo
        // stays null.
        if (feedCell.adType == 3) {
            if (feedCell.mixedAd == null) {
                // This early return also skips the footer visibility update.
                return;
            }
            this.adInfo = feedCell.mixedAd;
            if (this.lastNightMode != AppSettings2.isNightModeToggled()) {
                this.lastNightMode = AppSettings2.isNightModeToggled();
                coverImage.setBackgroundResource(R.drawable.cd);
                actionText.setTextColor(ContextCompat.getColorStateList(this.context, R.color.ce));
                actionText.setBackgroundResource(R.drawable.ci);
                titleText.setTextColor(ContextCompat.getColorStateList(this.context, R.color.c3));
                if (this.footerView != null) {
                    this.footerView.setBackgroundResource(R.color.ax);
                }
            }
            // Marks the card as holding a mixed ad, which is the only case onClick responds to.
            this.adType = 1;
            VideoCell videoCell = this.adInfo;
            // An invalid ad hides the clickable area instead of showing empty or broken content.
            if (videoCell != null && videoCell.isValid()) {
                this.clickView.setVisibility(View.VISIBLE);
                UIUtils.setText(this.titleText, videoCell.title);
                if (this.imageLoader != null) {
                    this.imageLoader.displayImage(this.coverImage, new ImageInfo(videoCell.imageUrl, null), false);
                }
                this.clickView.setOnClickListener(this);
                String label2 = videoCell.label2;
                // If the ad has no label of its own, a string resource is used as the button text.
                if (android.support.a.a.AppHelpers.isEmpty(label2)) {
                    label2 = this.context.getString(R.string.av);
                }
                this.actionText.setText(label2);
                if (this.showLabel) {
                    AdItem.sendShowEvent(this.context, this.eventSource, videoCell, 0);
                }
            } else {
                this.clickView.setVisibility(View.GONE);
            }
        }
        // Position 2 hides the footer but keeps its space. Every other position shows it.
        this.footerView.setVisibility(feedCell.position == 2 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A non-null adInfo is needed as well, so a tap after an invalid or cleared bind does
        // nothing.
        if (this.adType == 1) {
            Context context = this.context;
            AdItem adItem = this.adInfo;
            if (adItem != null) {
                if (adItem.actionType == 1) {
                    // Starts the download flow with the ad's URLs, package name and log extras,
                    // using "download_confirm" as the tag.
                    AdActions.startDownload(context, adItem.openUrl, adItem.packageName, adItem.downloadUrl, adItem.webUrl,
                            adItem.adId, adItem.appName, this.eventSource, null, "download_confirm",
                            adItem.appName, "", adItem.downloadExtra, adItem.logExtra);
                } else if (adItem.actionType == 2) {
                    // The click event is built here and handed to openLandingPage together with
                    // the ad's open URL and web URL.
                    AdActions.AdClickEvent clickEvent = new AdActions.AdClickEvent(this.context, this.eventSource, "click", adItem.adId, adItem.logExtra);
                    AdActions.openLandingPage(context, adItem.openUrl, adItem.webUrl, adItem.webTitle, adItem.webOrientation, clickEvent);
                }
            }
        }
    }
}
