/*
 * Abstract base for feed cards that binds a card's title, images, info rows and section views
 * according to the style number returned by refreshStyles(). Styles 1 and 4 use the single
 * foregroundImage, style 2 the videoCover, and style 3 the three-slot multi-image row.
 * onDataChanged() resets a recycled card to a neutral state and drops its click listeners,
 * updateImageSectionStyle() reattaches the item listener, and updateTagText() decides which info
 * and footer rows show. Image binding is split in two: while the shared scrolling flag is set,
 * bindImages() hands the info to FeedImageUtils and sets imageLoaded, and reload() later reads the
 * info back from the views through FeedImageUtils.getImageInfo and binds it with AppHelpers.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.os.Build;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.action.ActionRecorder;
import com.ss.android.article.base.feature.feedlist.FeedActionCallback;
import com.ss.android.article.base.feature.feed.PagedFeed;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.utils.FeedImageUtils;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.browser.CellListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 所有类型卡片的基类.
 */
public abstract class BaseFeedCard extends FeedCellViewHolder implements PagedFeed {

    /**
     * Both listeners are built once in the constructor with this card as their owner and are
     * reused for every item the card shows.
     */
    final View.OnClickListener moreClickListener;
    final View.OnClickListener popIconClickListener;
    /**
     * Layout style given at construction; applyStyle takes its own argument and does not read this
     * field.
     */
    protected int layoutType;

    /**
     * Set to true by a bind done while scrolling, and cleared by loadMore() or by a bind done
     * while idle; hasMore() reports it.
     */
    private boolean imageLoaded;
    /**
     * Scroll state shared from outside and read on every bindImages call; a null reference counts
     * as not scrolling.
     */
    private AtomicBoolean scrolling;
    /**
     * Attached to rootLayout by updateImageSectionStyle and removed again by onDataChanged.
     */
    private View.OnClickListener itemClickListener;
    /** Overlay drawn over the single image until a valid image is applied; cards that have one set it. */
    protected View primaryImageOverlay;

    public BaseFeedCard(Context context, NetworkMonitor networkMonitor, FeedActionCallback callback,
            ActionRecorder actionRecorder, int actionFlags, CellListener cellListener, int sectionOneStyle,
            int sectionTwoStyle, int sectionThreeStyle, int sectionFourStyle, int layoutType,
            AtomicBoolean scrolling) {
        super(context, networkMonitor, callback, actionRecorder, actionFlags, cellListener, sectionOneStyle,
                sectionTwoStyle, sectionThreeStyle, sectionFourStyle);
        popIconClickListener = new CardPopIconClickListener(this);
        moreClickListener = new CardMoreActionClickListener(this);
        itemClickListener = new CardItemClickListener(this);
        this.layoutType = layoutType;
        this.scrolling = scrolling;
    }

    /**
     * Returns true only when type is 2, 3 or 4 and the title is empty or only whitespace; for
     * example (3, "  ") gives true, (3, "a") gives false, and (1, "") gives false.
     */
    static boolean hasTextForType(int type, String title) {
        return (type == 3 || type == 4 || type == 2)
                && (android.support.a.a.AppHelpers.isEmpty(title) || android.support.a.a.AppHelpers.isEmpty(title.trim()));
    }

    /**
     * Binds into videoCover only when the info is non-null and valid and the view exists, then
     * clears the view's R.id.bj tag; otherwise the current image stays as it is.
     */
    private void applyLargeImage(final ImageInfo imageInfo) {
        if (imageInfo != null && imageInfo.isValid() && videoCover != null) {
            android.support.a.a.AppHelpers.bindImage(videoCover, imageInfo);
            videoCover.setTag(R.id.bj, null);
        }
    }

    /**
     * Subclass hook for binding card-specific views; nothing in this class calls it.
     */
    protected abstract void bindCardView(View view);

    /**
     * Sets the right margin to R.dimen.db, or to R.dimen.ce when type is 2. A null view is
     * ignored, and the layout params must be MarginLayoutParams or the cast throws.
     */
    protected final void setRightMarginForType(View titleText, int type) {
        if (null != titleText) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
            layoutParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.db);
            if (type == 2) {
                layoutParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.ce);
            }
        }
    }

    /**
     * The source text comes from the subclass's updateImageRowStyle(). When it is non-empty, the
     * card info gets flag 0x20, the text as its title, and the feed item's labelStyle as its
     * color, or 3 when there is no feed item. Empty text leaves cardInfo unchanged.
     */
    @Override
    protected void fillSourceInfo(InfoLayout.CardInfo cardInfo) {
        final String text = updateImageRowStyle();
        if (!android.support.a.a.AppHelpers.isEmpty(text)) {
            cardInfo.flags |= 0x20;
            cardInfo.title = text;
            cardInfo.textColor = this.feedItem == null ? 3 : feedItem.labelStyle;
        }
    }

    /**
     * Binds images for the current style. A null imageInfo returns before anything is done, even
     * for style 3, where the images come from the article's image list instead of this argument.
     */
    protected final void bindImages(ImageInfo imageInfo) {
        if (null == imageInfo) {
            return;
        }

        // A missing flag is treated as idle, so images bind at once.
        boolean isScrolling;
        if (null != scrolling) {
            isScrolling = scrolling.get();
        } else {
            isScrolling = false;
        }

        switch (refreshStyles()) {
        // Multi-image row: it is hidden when there are no image views or no usable image list.
        case 3:
            if (null == imageViews) {
                UIUtils.setViewVisibility(multiImageRoot, View.GONE);
                break;
            }
            List<ImageInfo> images = null;
            // Images are taken only from a cell of type 10, or a cell of type 0 with galleryStyle
            // 3, in both cases from article.imageList; any other cell hides the row.
            if (feedItem.cellType == 10
                    && feedItem.article != null
                    && feedItem.article.imageList != null) {
                images = feedItem.article.imageList;
            } else if (feedItem.cellType == 0
                        && feedItem.galleryStyle == 3
                        && feedItem.article != null
                        && feedItem.article.imageList != null) {
                images = feedItem.article.imageList;
            }
            if (null == images || images.isEmpty()) {
                UIUtils.setViewVisibility(multiImageRoot, View.GONE);
                break;
            }

            UIUtils.setViewVisibility(multiImageRoot, View.VISIBLE);

            int count = images.size();
            // The list is non-empty here, so get(0) is safe. Each later slot is filled only if the one before it
            // is non-null, so [a, null, c] binds a, null, null.
            ImageInfo inf1 = images.get(0);
            ImageInfo inf2 = inf1 != null && count > 1 ? images.get(1) : null;
            ImageInfo inf3 = inf2 != null && count > 2 ? images.get(2) : null;
            FeedImageUtils.bindImage(image1, inf1);
            FeedImageUtils.bindImage(image2, inf2);
            FeedImageUtils.bindImage(image3, inf3);

            // While scrolling, the three slots only hold their info and imageLoaded marks them as
            // pending; when idle, reload() reads that info back and binds it right away.
            if (isScrolling) {
                imageLoaded = true;
            } else {
                reload();
                imageLoaded = false;
            }
            break;
        // Single-image styles: updateVideoStyle() runs first, then the image is either handed to
        // FeedImageUtils while scrolling or bound at once through bindSingleImage.
        case 1:
        case 4:
            if (null != foregroundImage) {
                updateVideoStyle();
                if (isScrolling) {
                    imageLoaded = true;
                    FeedImageUtils.bindImage(foregroundImage, imageInfo);
                } else {
                    imageLoaded = false;
                    bindSingleImage(imageInfo);
                }
            }
            break;
        // Large-image style: ensureImageLoaded() runs first, then the same scrolling split applies
        // to videoCover.
        case 2:
            if (videoCover != null) {
                ensureImageLoaded();
                if (isScrolling) {
                    imageLoaded = true;
                    FeedImageUtils.bindImage(videoCover, imageInfo);
                } else {
                    imageLoaded = false;
                    applyLargeImage(imageInfo);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Types 1 and 4 write to boldTitleText and hide titleText, and types 2 and 3 write to
     * titleText; any other type changes nothing. Empty text hides the chosen view.
     */
    protected final void bindTitle(final String text, int type) {
        TextView textView = null;
        if (type == 4 || type == 1) {
            textView = boldTitleText;
            UIUtils.setViewVisibility(titleText, View.GONE);
        } else if (type == 2) {
            textView = titleText;
        } else if (type == 3) {
            textView = titleText;
        }

        if (null != textView) {
            if (android.support.a.a.AppHelpers.isEmpty(text)) {
                UIUtils.setViewVisibility(textView, View.GONE);
            } else {
                // Large cells get 18sp text, made bold with 2dp of extra line spacing when the app
                // setting asks for bold titles. Other cells always have fake bold switched off, so
                // a reused view does not keep the bold state from an earlier item.
                if (feedItem.isLargeCell()) {
                    textView.setTextSize(18);
                    TextPaint tp = textView.getPaint();
                    if (appConfig.getAppSettings().isTitleBold()) {
                        tp.setFakeBoldText(true);
                        textView.setLineSpacing(UIUtils.dip2Px(context, 2.0F), 1);
                    } else {
                        tp.setFakeBoldText(false);
                    }
                } else {
                    textView.getPaint().setFakeBoldText(false);
                }
                UIUtils.setViewVisibility(textView, View.VISIBLE);
                textView.setText(text);
                if (null != feedItem) {
                    textView.setEnabled(feedItem.readTimeStamp > 0 ? false : true);
                }
            }
        }
    }

    protected void fillExtraInfo(InfoLayout.CardInfo cardInfo) {
        // default empty, implement in subclass which need.
    }

    /**
     * Fills cardInfo in a fixed order: label, the subclass's extra info, time, and last the
     * display-mode flag, which is applied after all the content fields are set.
     */
    protected final void fillLayout(InfoLayout.CardInfo cardInfo) {
        fillLabelInfo(cardInfo);
        fillExtraInfo(cardInfo);
        fillTimeInfo(cardInfo);
        applyDisplayModeFlag(cardInfo);
    }

    /**
     * Hides primaryImageOverlay and binds foregroundImage only for a non-null, valid info; an
     * invalid one leaves the overlay and the old image in place. Both bindImages and reload send
     * the single-image styles through here, so an override changes both paths.
     */
    protected void bindSingleImage(ImageInfo info) {
        if (info != null && info.isValid() && foregroundImage != null) {
            UIUtils.setViewVisibility(primaryImageOverlay, View.GONE);
            android.support.a.a.AppHelpers.bindImage(foregroundImage, info);
            foregroundImage.setTag(R.id.bj, null);
        }
    }

    /**
     * Points the shared download, progress, extra and tag view fields at one section's views:
     * style 1 uses sectionOne, style 2 uses sectionTwo, and styles 3 and 4 both use sectionThree.
     * Any other value leaves every one of these fields as it was, still pointing at the previous
     * section's views.
     */
    protected final void applyStyle(int layoutType) {
        SectionViews views = null;
        switch (layoutType) {
        case 1:
            views = sectionOne;
            break;
        case 2:
            views = sectionTwo;
            break;
        case 3:
        case 4:
            views = sectionThree;
            break;
        default:
            break;
        }
        if (null != views) {
            downloadContainer = views.rootView;
            downloadIcon = views.icon;
            downloadText = views.title;
            progressBar = views.progressBar;
            downloadDivider = views.divider;
            extraText = views.text;
            extraContainer = views.extraContainer;
            extraTitle = views.extraTitle;
            extraSubtitle = views.extraSubtitle;
            progressContainer = views.progressContainer;
            progressTitle = views.progressTitle;
            progressSubtitle = views.progressSubtitle;
            downloadProgress = views.progressIndicator;
            tagContainer = views.tagContainer;
            tagText = views.tagText;
            tagSubtext = views.tagSubtext;
            tagLabel = views.tagLabel;
            tagLabel2 = views.tagLabel2;
        }
    }

    /**
     * True when the last image bind happened while scrolling and nothing has cleared the flag
     * since.
     */
    @Override
    public final boolean hasMore() {
        return imageLoaded;
    }

    /**
     * Only clears the pending flag; binding the images is left to reload().
     */
    @Override
    public final void loadMore() {
        imageLoaded = false;
    }

    /**
     * Binds images again from the info stored on each view: styles 1 and 4 through
     * bindSingleImage, style 2 through applyLargeImage, and style 3 across three slots only while
     * the multi-image row is visible. imageViews must hold at least three entries, and a slot with
     * no stored info is skipped.
     */
    @Override
    public final void reload() {
        final int styles = refreshStyles();
        switch (styles) {
        case 1:
        case 4:
            bindSingleImage(FeedImageUtils.getImageInfo(foregroundImage));
            break;
        case 2:
            applyLargeImage(FeedImageUtils.getImageInfo(videoCover));
            break;
        case 3:
            ImageInfo info;
            if (multiImageRoot != null && multiImageRoot.getVisibility() == View.VISIBLE &&
                    imageViews != null) {
                for (int i = 0; i < 3; i++) {
                    info = FeedImageUtils.getImageInfo(imageViews[i]);
                    if (info != null) {
                        android.support.a.a.AppHelpers.bindImage(imageViews[i], info);
                        imageViews[i].setTag(R.id.bj, null);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    protected abstract void updateVideoStyle();

    /**
     * Returns the card to a neutral state before new data is bound. The click listeners on
     * rootLayout and footerContainer are removed, image tags are cleared, the info layouts are
     * reset and hidden, and the titles are emptied.
     */
    @Override
    public void onDataChanged() {
        super.onDataChanged();
        bindClickListener(rootLayout, null);
        bindClickListener(footerContainer, null);

        final int styles = refreshStyles();
        switch (styles) {
        case 1:
        case 4:
            if (foregroundImage != null) {
                foregroundImage.setTag(R.id.bj, null);
            }
            break;
        case 2:
            if (videoCover != null) {
                videoCover.setTag(R.id.bj, null);
            }
            break;
        case 3:
            UIUtils.setViewVisibility(multiImageRoot, View.GONE);
            if (multiImageRoot != null && multiImageRoot.getVisibility() == View.VISIBLE &&
                    imageViews != null) {
                for (int i = 0; i < 3; i++) {
                    android.support.a.a.AppHelpers.clearImage(imageViews[i]);
                    if (imageViews[i] != null) {
                        imageViews[i].setImageDrawable(null);
                    }
                }
            }
            break;
        default:
            break;
        }

        // Each info layout is reset and hidden here; updateTagText() decides later which ones
        // show.
        if (infoLayout != null) {
            infoLayout.reset();
            infoLayout.setVisibility(View.GONE);
        }

        if (sideInfoLayout != null) {
            sideInfoLayout.reset();
            sideInfoLayout.setVisibility(View.GONE);
        }

        if (newInfoLayout != null) {
            newInfoLayout.unbind();
            newInfoLayout.setVisibility(View.GONE);
        }

        // CENTER_VERTICAL is removed so the rule does not carry over to the next item. removeRule
        // exists only from API 17, so on older devices the rule stays in place.
        if (sourceContainer != null) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) sourceContainer.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
            }
            sourceContainer.setLayoutParams(params);
        }

        if (titleText != null) {
            titleText.setText("");
        }

        if (boldTitleText != null) {
            boldTitleText.setText("");
        }
        // reset visibilities.
        UIUtils.setViewVisibility(boldTitleText, View.GONE);
        // titleText is the only view left visible; bindTitle hides it again for types 1 and 4.
        UIUtils.setViewVisibility(titleText, View.VISIBLE);
        UIUtils.setViewVisibility(footerContainer, View.GONE);
        UIUtils.setViewVisibility(videoFooter, View.GONE);
        UIUtils.setViewVisibility(infoSection, View.GONE);
        UIUtils.setViewVisibility(infoContainer, View.GONE);
        UIUtils.setViewVisibility(bottomRowContainer, View.GONE);
        UIUtils.setViewVisibility(multiImageRoot, View.GONE);
        UIUtils.setViewVisibility(tagContainer, View.GONE);
        UIUtils.setViewVisibility(divider, View.GONE);
        UIUtils.setViewVisibility(bottomBar, View.GONE);
    }

    protected abstract void ensureImageLoaded();

    /**
     * Puts back the item click listener that onDataChanged() removed; an override that skips this
     * call leaves rootLayout with no click listener.
     */
    protected void updateImageSectionStyle() {
        bindClickListener(rootLayout, itemClickListener);
    }

    /**
     * Current style number, read by bindImages, reload, onDataChanged and updateTagText. Only the
     * values 1 to 4 have any effect in this class.
     */
    protected abstract int refreshStyles();

    /**
     * @return the source text to show, empty or null for none
     */
    protected abstract String updateImageRowStyle();

    protected abstract int updateFooterStyle();

    /**
     * Sets which rows show for the current style: 1 shows infoLayout, infoSection and divider; 2
     * shows infoLayout, videoFooter, footerContainer and tagContainer; 3 shows infoLayout,
     * bottomRowContainer and bottomBar; 4 shows sideInfoLayout, infoContainer and bottomBar. Each
     * case sets all ten of these views, so the result does not depend on earlier state, while any
     * other style changes nothing.
     */
    protected final void updateTagText() {
        switch (refreshStyles()) {
        case 1:
            UIUtils.setViewVisibility(infoLayout, View.VISIBLE);
            UIUtils.setViewVisibility(infoSection, View.VISIBLE);
            UIUtils.setViewVisibility(divider, View.VISIBLE);

            UIUtils.setViewVisibility(videoFooter, View.GONE);
            UIUtils.setViewVisibility(footerContainer, View.GONE);
            UIUtils.setViewVisibility(tagContainer, View.GONE);
            UIUtils.setViewVisibility(sideInfoLayout, View.GONE);
            UIUtils.setViewVisibility(infoContainer, View.GONE);
            UIUtils.setViewVisibility(bottomBar, View.GONE);
            UIUtils.setViewVisibility(bottomRowContainer, View.GONE);
            break;
        case 2:
            UIUtils.setViewVisibility(infoSection, View.GONE);
            UIUtils.setViewVisibility(divider, View.GONE);

            UIUtils.setViewVisibility(infoLayout, View.VISIBLE);
            UIUtils.setViewVisibility(videoFooter, View.VISIBLE);
            UIUtils.setViewVisibility(footerContainer, View.VISIBLE);
            UIUtils.setViewVisibility(tagContainer, View.VISIBLE);
            UIUtils.setViewVisibility(sideInfoLayout, View.GONE);
            UIUtils.setViewVisibility(infoContainer, View.GONE);
            UIUtils.setViewVisibility(bottomBar, View.GONE);
            UIUtils.setViewVisibility(bottomRowContainer, View.GONE);
            break;
        case 3:
            UIUtils.setViewVisibility(infoSection, View.GONE);
            UIUtils.setViewVisibility(divider, View.GONE);
            UIUtils.setViewVisibility(videoFooter, View.GONE);
            UIUtils.setViewVisibility(footerContainer, View.GONE);
            UIUtils.setViewVisibility(tagContainer, View.GONE);
            UIUtils.setViewVisibility(sideInfoLayout, View.GONE);
            UIUtils.setViewVisibility(infoContainer, View.GONE);

            UIUtils.setViewVisibility(infoLayout, View.VISIBLE);
            UIUtils.setViewVisibility(bottomRowContainer, View.VISIBLE);
            UIUtils.setViewVisibility(bottomBar, View.VISIBLE);
            break;
        case 4:
            UIUtils.setViewVisibility(infoLayout, View.GONE);
            UIUtils.setViewVisibility(infoSection, View.GONE);
            UIUtils.setViewVisibility(divider, View.GONE);
            UIUtils.setViewVisibility(videoFooter, View.GONE);
            UIUtils.setViewVisibility(footerContainer, View.GONE);
            UIUtils.setViewVisibility(tagContainer, View.GONE);

            UIUtils.setViewVisibility(sideInfoLayout, View.VISIBLE);
            UIUtils.setViewVisibility(infoContainer, View.VISIBLE);
            UIUtils.setViewVisibility(bottomBar, View.VISIBLE);
            UIUtils.setViewVisibility(bottomRowContainer, View.GONE);
            break;
        default:break;
        }
    }

}
