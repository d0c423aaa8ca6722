/*
 * Feed card that renders the embedded ad attached to a feed item. updateVisibility is the main
 * binding pass. It copies feedItem.actionAd into feedItem2, inflates the section for its style,
 * binds the image, title and source text, and places the info layout with margins chosen by style
 * and by the A/B spacing settings. Styles 3 and 4 count as large through updateFooterText, and
 * that choice drives the action button, background, text size and cover size in the other
 * overrides. Those overrides read feedItem2 from the last binding and return early or fall back
 * when it is null.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.action.ActionRecorder;
import com.ss.android.article.base.feature.app.constants.CellDimensions;
import com.ss.android.article.base.feature.feedlist.FeedActionCallback;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.model.EmbeddedAd;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.browser.CellListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FeedItemCell extends BaseFeedCard {

    /**
     * Ad of the current item. It is refreshed from feedItem.actionAd on each updateVisibility and
     * is null when the item carries no ad.
     */
    public EmbeddedAd feedItem2;
    /**
     * One shared listener, attached to extraContainer each time updateImageSectionStyle runs.
     */
    private View.OnClickListener cellClickListener = new EmbeddedAdClickListener(this);

    public FeedItemCell(
        final Context context, final NetworkMonitor networkMonitor,
        final FeedActionCallback interactor,
        final ActionRecorder actionRecorder,
        final int layoutType, final CellListener cellAdapter,
        final int coverImgWidth,
        final int coverImgHeight, final int smallImgWidth, final int smallImgHeight,
        final int verticalDividerHeight, AtomicBoolean isSwitchToSelected) {
        super(context, networkMonitor, interactor, actionRecorder, layoutType,
            cellAdapter, coverImgWidth, coverImgHeight, smallImgWidth, smallImgHeight,
            verticalDividerHeight, isSwitchToSelected);
    }

    // Display types 3 and 4 use the large image style
    private boolean updateFooterText() {
        // The check is null-safe: without an ad, every caller takes the small-style branch.
        return feedItem2 != null && (feedItem2.style == 3 || feedItem2.style == 4);
    }

    @Override
    public final void bindCardView(View v) {
        // Taps are ignored until categoryInfo is set.
        if (categoryInfo == null)
            return;
        categoryInfo.handleItemClick(itemPosition, v);
    }

    @Override
    protected final void fillExtraInfo(InfoLayout.CardInfo card) {
        // Only an ad with a non-empty source adds extra info. A source made only of whitespace
        // also returns below without touching the card.
        if (feedItem2 != null && !android.support.a.a.AppHelpers.isEmpty(feedItem2.source)) {
            String source = feedItem2.source;
            if (android.support.a.a.AppHelpers.isEmpty(source)
                || android.support.a.a.AppHelpers.isEmpty(source.trim())) {
                return;
            }
            // Large styles add 0x100, plus 0x80 when the feed item is ad-styled.
            if (updateFooterText()) {
                if (feedItem.isAdStyle) {
                    card.flags |= 0x80;
                }

                card.flags |= 0x100;
            }

            // 0x100 is also set when dislike is hidden. OR-ing the same bit twice changes nothing,
            // so a large style with dislike hidden carries it once.
            if (!feedItem.isDislikeShown()) {
                card.flags |= 0x100;
            }

            // Bit 1 and the source text are set whenever a visible source was found.
            card.flags |= 1;
            card.source = source;
        }
    }

    @Override
    protected final void updateVisibility() {
        super.updateVisibility();
        // This runs after the base pass. Without a feed item or an ad, the cell keeps the base
        // binding.
        if (feedItem == null) {
            return;
        }
        feedItem2 = feedItem.actionAd;
        if (feedItem2 == null) {
            return;
        }
        // Styles 1 to 4 each inflate their own section. Other values inflate none but still go
        // through the shared binding below.
        switch (feedItem2.style) {
            case 1:
                inflateInfoPanel();
                break;
            case 2:
                inflateActionSection();
                break;
            case 3:
                inflateImageRow();
                break;
            case 4:
                inflateInfoFooter();
                break;
            default:
                break;
        }

        updateTagText();
        bindImages(feedItem2.image);
        inflateDetailSection(feedItem2.style);
        inflateDownloadSection(feedItem2.style);
        applyStyle(feedItem2.style);
        // New params are built for each binding, with full width and wrapped height. The switch
        // sets the margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        InfoLayout v = null;

        // Styles 1 and 2 use infoLayout, with a bottom margin of 6 or 7 dp under the spacing
        // experiments and R.dimen.bb otherwise. Style 3 has no bottom margin. Style 4 uses
        // sideInfoLayout with either a 10 dp left margin or an R.dimen.dc right margin. Other
        // styles keep infoLayout's existing params.
        switch (refreshStyles()) {
            case 1:
            case 2:
                v = infoLayout;
                if (appConfig.getAbSettings()
                    .isFeedCellSpacingChange()) {
                    if (appConfig.getAbSettings().isMaxCellSpacingChange()) {
                        params.setMargins(
                            context.getResources()
                                .getDimensionPixelOffset(
                                    R.dimen.be),
                            context.getResources()
                                .getDimensionPixelOffset(
                                    R.dimen.bd),
                            context.getResources()
                                .getDimensionPixelOffset(
                                    R.dimen.ck),
                            (int)UIUtils.dip2Px(
                                context,
                                6.0F));
                    } else {
                        params.setMargins(
                            context.getResources()
                                .getDimensionPixelOffset(
                                    R.dimen.be),
                            context.getResources()
                                .getDimensionPixelOffset(
                                    R.dimen.bd),
                            context.getResources()
                                .getDimensionPixelOffset(
                                    R.dimen.ck),
                            (int)UIUtils.dip2Px(
                                context,
                                7.0F));
                    }
                } else {
                    params.setMargins(
                        context.getResources()
                            .getDimensionPixelOffset(
                                R.dimen.be),
                        context.getResources()
                            .getDimensionPixelOffset(
                                R.dimen.bd),
                        context.getResources()
                            .getDimensionPixelOffset(
                                R.dimen.ck),
                        context.getResources()
                            .getDimensionPixelOffset(
                                R.dimen.bb));
                }
                v.setLayoutParams(params);
                break;
            case 3:
                v = infoLayout;
                params.setMargins(context.getResources()
                    .getDimensionPixelOffset(R.dimen.be),
                    context.getResources()
                        .getDimensionPixelOffset(
                            R.dimen.bd),
                    context.getResources()
                        .getDimensionPixelOffset(
                            R.dimen.ck),
                    0);
                v.setLayoutParams(params);
                break;
            case 4:
                v = sideInfoLayout;
                if (appConfig.getFeedCellSettings()
                    .isSingleImageGravityChange()) {
                    params.setMargins((int)UIUtils.dip2Px(context,
                        10.0F), context.getResources()
                            .getDimensionPixelOffset(
                                R.dimen.dd),
                        0, 0);
                } else {
                    params.setMargins(
                        0,
                        context.getResources()
                            .getDimensionPixelOffset(
                                R.dimen.dd),
                        context.getResources()
                            .getDimensionPixelOffset(
                                R.dimen.dc),
                        0);
                }
                v.setLayoutParams(params);
                break;
            default:
                v = infoLayout;
                break;
        }
        // This is skipped when the chosen layout field is null.
        if (null != v) {
            v.setVisibility(View.VISIBLE);
            // A pooled CardInfo is filled through fillLayout and handed to the layout after the
            // dislike listener is attached.
            InfoLayout.CardInfo card = InfoLayout.CardInfo.obtain();
            fillLayout(card);
            v.setDislikeOnClickListener(popIconClickListener);
            v.setInfo(card);
            // The top margin is overwritten after the switch: 5 or 6 dp under the experiments,
            // otherwise R.dimen.ba. This replaces the top margin set in the switch.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)v
                .getLayoutParams();
            if (appConfig.getAbSettings().isFeedCellSpacingChange()) {
                if (appConfig.getAbSettings().isMaxCellSpacingChange()) {
                    layoutParams.topMargin = (int)UIUtils.dip2Px(context, 5.0F);
                } else {
                    layoutParams.topMargin = (int)UIUtils.dip2Px(
                        context, 6.0F);
                }
            } else {
                layoutParams.topMargin = context.getResources()
                    .getDimensionPixelSize(R.dimen.ba);
            }
        }
        bindTitle(feedItem2.title, feedItem2.style);
        updateImageSectionStyle();
        if (null != feedItem && null != feedItem2) {
            // The feed item's own source is shown when it has visible text; otherwise the ad's
            // source is used.
            if (null != downloadText) {
                String temp = feedItem.source;
                if (!android.support.a.a.AppHelpers.isEmpty(temp) && !android.support.a.a.AppHelpers.isEmpty(temp.trim())) {
                    downloadText.setText(temp);
                } else {
                    downloadText.setText(feedItem2.source);
                }
            }
        }
        if (null != extraContainer && null != feedItem2 && null != extraTitle) {

            UIUtils.setViewVisibility(progressContainer, View.VISIBLE);
            // The button text falls back to R.string.at only for displayType 1; otherwise the
            // previous text stays.
            if (!android.support.a.a.AppHelpers.isEmpty(feedItem2.buttonText)) {
                extraTitle.setText(feedItem2.buttonText);
            } else if (feedItem2.displayType == 1)  {
                extraTitle.setText(resources.getString(R.string.at));
            }
        }
        setRightMarginForType(downloadText, feedItem2.style);
        UIUtils.setViewVisibility(tagContainer, View.GONE);
        UIUtils.setViewVisibility(extraText, View.GONE);
        UIUtils.setViewVisibility(downloadText, View.VISIBLE);
        UIUtils.setViewVisibility(extraContainer, View.VISIBLE);

        if (actionButton != null && progressContainer != null) {
            // Large styles show actionButton and hide the progress container. Small styles do the
            // reverse, which overrides the VISIBLE set earlier in this method.
            if (updateFooterText()) {
                actionButton.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(View.GONE);
                progressContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected final void updateTextColors() {
        super.updateTextColors();
        // After the base colors are applied, the download text is recolored to R.color.c3.
        if (downloadText != null) {
            int normalColor = ContextCompat.getColor(context,
                R.color.c3);
            downloadText.setTextColor(normalColor);
        }

        if (progressBar != null) {
            Drawable progressDrawable = resources.getDrawable(R.drawable.j);
            progressBar.setProgressDrawable(progressDrawable);
            Rect bounds = progressBar.getProgressDrawable().getBounds();
            progressBar.getProgressDrawable().setBounds(bounds);
        }
    }

    @Override
    protected final void updateActionStyle() {
        super.updateActionStyle();
        // Large styles get the R.color.se background and color-state text at 17sp. Small styles
        // get drawable m and a single color at 12sp.
        if (updateFooterText()) {
            UIUtils.setBackgroundResource(extraContainer, R.color.se);
        } else {
            UIUtils.setBackgroundResource(extraContainer, R.drawable.m);
        }

        if (extraTitle != null) {
            if (updateFooterText()) {
                extraTitle.setTextColor(resources.getColorStateList(R.color.tm));
                extraTitle.setTextSize(17.0F);
            } else {
                extraTitle.setTextColor(resources.getColor(R.color.co));
                extraTitle.setTextSize(12.0F);
            }
        }

        if (progressBar != null) {
            // INVISIBLE hides the progress bar but keeps its space in the layout.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected final void updateVideoStyle() {
        // A valid ad image is required; otherwise the cover keeps its current size.
        if (foregroundImage == null || feedItem2 == null ||
            feedItem2.image == null || !feedItem2.image.isValid()) {
            return;
        }

        // Large styles use the fixed large-ad size. Others take fullImageWidth and scale the
        // height by the image ratio with integer division; for example, width 720 and a 1200x600
        // image give 360.
        if (updateFooterText()) {
            ViewGroup.LayoutParams coverImageRL = foregroundImage.getLayoutParams();
            coverImageRL.width = CellDimensions.largeAdWidth;
            coverImageRL.height = CellDimensions.largeAdHeight;
        } else {
            ViewGroup.LayoutParams coverImageRL = foregroundImage.getLayoutParams();
            coverImageRL.width  = CellDimensions.fullImageWidth;
            coverImageRL.height = CellDimensions.fullImageWidth * feedItem2.image.mHeight
                / feedItem2.image.mWidth;
        }
    }

    @Override
    public final void onDataChanged() {
        super.onDataChanged();
        // The download text is hidden after the base change handling; updateVisibility shows it
        // again when it binds an ad.
        UIUtils.setViewVisibility(downloadText, View.GONE);

        if (infoLayout != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)infoLayout.getLayoutParams();
            // Top and bottom margins are 5 and 6 dp under max spacing, 6 and 7 dp under the plain
            // spacing experiment, and otherwise R.dimen.bc and R.dimen.bb.
            if (appConfig.getAbSettings().isFeedCellSpacingChange()) {
                if (appConfig.getAbSettings().isMaxCellSpacingChange()) {
                    layoutParams.topMargin = (int)UIUtils.dip2Px(context, 5.0F);
                    layoutParams.bottomMargin = (int)UIUtils.dip2Px(context, 6.0F);
                } else {
                    layoutParams.topMargin = (int)UIUtils.dip2Px(context, 6.0F);
                    layoutParams.bottomMargin = (int)UIUtils.dip2Px(
                        context, 7.0F);
                }
            } else {
                layoutParams.bottomMargin = context
                    .getResources().getDimensionPixelSize(
                        R.dimen.bb);
                layoutParams.topMargin = context.getResources()
                    .getDimensionPixelSize(R.dimen.bc);
            }
        }
    }

    @Override
    protected final void ensureImageLoaded() {
        // Without a valid ad image this returns early and leaves videoCover as it is.
        if (videoCover == null || feedItem2 == null ||
            feedItem2.image == null || !feedItem2.image.isValid()) {
            return;
        }

        // Same ratio as updateVideoStyle, based on imageSize: 690 width and an 1200x600
        // image give 345.
        int realHeight = imageSize * feedItem2.image.mHeight / feedItem2.image.mWidth;
        setViewHeight(videoCover, realHeight);
    }

    @Override
    protected final void updateImageSectionStyle() {
        super.updateImageSectionStyle();
        // The shared cellClickListener is attached to extraContainer after the base styling.
        bindClickListener(extraContainer, cellClickListener);
    }

    @Override
    protected final int refreshStyles() {
        // Returns 0 without an ad, which sends the margin switch in updateVisibility to its
        // default branch.
        return feedItem2 != null ? feedItem2.style : 0;
    }

    @Override
    protected final String updateImageRowStyle() {
        // Returns the ad's extraInfo, or null when there is no ad.
        return feedItem2 != null ? feedItem2.extraInfo : null;
    }

    @Override
    protected final int updateFooterStyle() {
        return 16;
    }
}
