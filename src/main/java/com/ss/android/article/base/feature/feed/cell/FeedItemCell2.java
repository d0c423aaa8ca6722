/*
 * A feed cell holder for items whose adItem is set, which picks one of three layouts on each bind.
 * MODE_ONE uses a sized source image and a bottom info row, MODE_TWO uses the avatar image, and
 * MODE_GONE shows text only. updateVisibility chooses the mode from network state and card mode,
 * then fills the matching info layout. onDataChanged undoes that mode's view changes so the holder
 * can be rebound, so layoutMode must still hold the last bind's value when it runs. In MODE_ONE,
 * CellPreDrawListener later checks the source text's line count and may move the info into
 * infoLayout.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.support.a.a.AppHelpers;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.action.ActionRecorder;
import com.ss.android.article.base.utils.FeedImageUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.CellDimensions;
import com.ss.android.article.base.feature.feed.PagedFeed;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feedlist.FeedActionCallback;
import com.ss.android.article.base.feature.model.FeedTypes;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.browser.CellListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FeedItemCell2 extends FeedCellViewHolder implements PagedFeed {

    /**
     * Taken from feedItem.adItem on each bind. When it is null, updateVisibility stops after the
     * base class work and fillSourceInfo adds nothing.
     */
    private FeedTypes model;
    /**
     * Set to true only when MODE_ONE is bound while autoPlayFlag is set. hasMore reports it, and
     * loadMore and onDataChanged clear it.
     */
    private boolean playing;

    private static final int MODE_GONE = 0;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;

    /**
     * Holds one of the MODE_* values. onDataChanged and reload branch on it to touch the same
     * views the bind changed.
     */
    private int layoutMode;

    /**
     * Registered on sourceText only in MODE_ONE; onDataChanged removes it if it has not fired yet.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener2 = new CellPreDrawListener(this);
    private View.OnClickListener clickListener = new SimpleAdItemClickListener(this);
    /**
     * A flag shared with the creator of the cell and read on every MODE_ONE bind, where it chooses
     * between binding the image now and setting playing. It must be non-null whenever MODE_ONE can
     * be reached.
     */
    private AtomicBoolean autoPlayFlag;

    public FeedItemCell2(Context context, NetworkMonitor commonUtil, FeedActionCallback categoryInfo,
                         ActionRecorder recorder, int type, CellListener actionRegistry,
                         int iconWidth, int iconHeight, int leftPadding, int rightPadding,
                         AtomicBoolean flag) {
        super(context, commonUtil, categoryInfo, recorder, type, actionRegistry,
                iconWidth, iconHeight, leftPadding, rightPadding);
        autoPlayFlag = flag;
    }

    @Override
    protected final void updateVisibility() {
        super.updateVisibility();
        model = feedItem.adItem;
        if (model == null) {
            return;
        }
        // The root click handler is installed only for items with an adItem, and onDataChanged
        // clears it.
        rootLayout.setOnClickListener(clickListener);
        layoutMode = MODE_GONE;
        boolean wifiMode;
        boolean useImage;
        // Both entries get the same useImage value. They stay false when commonUtil is null, so no
        // image mode can then be chosen.
        boolean[] flags = new boolean[2];
        AppSettings2 appConfig = this.appConfig;
        NetworkMonitor commonUtil = this.commonUtil;
        if (commonUtil != null) {
            boolean isWifi  = commonUtil.isWifi();
            boolean isConnected = commonUtil.isConnected();
            int cardModel = appConfig.cardMode;
            // For example, wifi gives true, mobile data with cardMode 2 gives false, and mobile
            // data with cardMode 0 gives true.
            useImage = isWifi || (isConnected && cardModel != 2);
            flags[0] = useImage;
            flags[1] = useImage;
        }

        useImage = flags[0];
        wifiMode = flags[1];
        if (wifiMode && FeedTypes.typeOne == 0 && !AppHelpers.isEmpty((String) null)) {
            layoutMode = MODE_ONE;
            inflateBottomInfo();
            bottomContainer.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams vp;
            vp = sourceImage.getLayoutParams();
            // A wide screen uses the fixed CellDimensions icon size; otherwise the image takes the
            // cell's own width and height.
            if (AppHelpers.isWideScreen(context)) {
                vp.width = CellDimensions.iconWidth;
                vp.height = CellDimensions.iconHeight;
            } else {
                vp.width = cellWidth;
                vp.height = cellHeight;
            }
            sourceImage.setLayoutParams(vp);

            ImageInfo info = new ImageInfo(null, null);
            FeedImageUtils.setImageInfo(sourceImage, info);
            // With auto-play off, the image is bound at once through reload. With auto-play on, no
            // binding happens here and playing is set so hasMore reports true.
            if (!autoPlayFlag.get()) {
                reload();
                playing = false;
            } else {
                playing = true;
            }

        } else if (useImage && FeedTypes.typeTwo == 0 && imageSize > 0) {
            layoutMode = MODE_TWO;
            AppHelpers.isEmpty((String) null);
        }

        // post-update margin according to layoutMode
        if (layoutMode == MODE_ONE) {
            // MODE_ONE hides the title and fills bottomInfoLayout without time info. Time is only
            // added if the pre-draw check moves the info into infoLayout.
            titleText.setVisibility(View.GONE);
            resetTextView(sourceText);
            bottomInfoLayout.setVisibility(View.VISIBLE);
            bottomInfoLayout.setDislikeOnClickListener(dislikeListener);
            bottomInfoLayout.setMoreActionClickListener(moreActionListener);
            InfoLayout.CardInfo cardInfo = InfoLayout.CardInfo.obtain();
            applyDisplayModeFlag(cardInfo);
            fillLabelInfo(cardInfo);
            fillTitleInfo(cardInfo);
            bottomInfoLayout.setInfo(cardInfo);

            // check sourceText lines
            sourceText.getViewTreeObserver().removeOnPreDrawListener(preDrawListener2);
            sourceText.getViewTreeObserver().addOnPreDrawListener(preDrawListener2);

        } else {
            resetTextView(titleText);
            infoLayout.setVisibility(View.VISIBLE);
            infoLayout.setDislikeOnClickListener(dislikeListener);
            infoLayout.setMoreActionClickListener(moreActionListener);

            InfoLayout.CardInfo cardInfo = InfoLayout.CardInfo.obtain();
            applyDisplayModeFlag(cardInfo);
            fillTimeInfo(cardInfo);
            fillLabelInfo(cardInfo);
            fillTitleInfo(cardInfo);

            // MODE_GONE gets a 16 dp bottom margin and a two-line title; onDataChanged restores
            // three lines and the spacing-config margin.
            if (layoutMode == MODE_GONE) {
                ((ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams()).bottomMargin
                        = (int) UIUtils.dip2Px(context, 16);
                titleText.setMaxLines(2);
            } else if (layoutMode == MODE_TWO) {
                ((ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams()).topMargin
                        = (int) UIUtils.dip2Px(context, 8);
            }
            infoLayout.setInfo(cardInfo);
        }
    }

    @Override
    public final void onDataChanged() {
        super.onDataChanged();
        // Clearing the root click handler and playing first means a stale item's handler or state
        // never carries into the next bind.
        rootLayout.setOnClickListener(null);
        playing = false;
        UIUtils.setViewVisibility(titleText, View.VISIBLE);

        if (layoutMode == MODE_GONE) {
            infoLayout.reset();
            infoLayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    infoLayout.getLayoutParams();
            if (appConfig.getSpacingConfig().isFeedCellSpacingChange()) {
                //Feed cell底部间距调整
                if (appConfig.getSpacingConfig().isMaxCellSpacingChange()) {
                    layoutParams.bottomMargin = (int) UIUtils.dip2Px(context, 6);
                } else {
                    layoutParams.bottomMargin = (int) UIUtils.dip2Px(context, 7);
                }
            } else {
                layoutParams.bottomMargin = context.getResources().
                        getDimensionPixelSize(R.dimen.bb);
            }

            if (titleText != null) {
                titleText.setMaxLines(3);
            }

        } else if (layoutMode == MODE_ONE) {
            sourceText.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.GONE);
            bottomInfoLayout.reset();
            bottomInfoLayout.setVisibility(View.GONE);

            // check sourceText lines
            sourceText.getViewTreeObserver().removeOnPreDrawListener(preDrawListener2);
            if (sourceText.getLineCount() > 2 && infoLayout != null) {
                infoLayout.reset();
                infoLayout.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) bottomContainer.getLayoutParams();
                ViewGroup.MarginLayoutParams infoParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
                if (appConfig.getSpacingConfig().isFeedCellSpacingChange()) {
                    //Feed cell底部间距调整
                    if (appConfig.getSpacingConfig().isMaxCellSpacingChange()) {
                        bottomParams.bottomMargin = (int) UIUtils.dip2Px(context, 8);
                        infoParams.topMargin = (int) UIUtils.dip2Px(context, 5);
                    } else {
                        bottomParams.bottomMargin = (int) UIUtils.dip2Px(context, 10);
                        infoParams.topMargin = (int) UIUtils.dip2Px(context, 6);
                    }
                } else {
                    bottomParams.bottomMargin = context.getResources().
                            getDimensionPixelSize(R.dimen.bf);
                    infoParams.topMargin = context.getResources().
                            getDimensionPixelSize(R.dimen.bc);
                }
            }

        } else if (layoutMode == MODE_TWO) {
            // MODE_TWO hides the info row and infoLayout, and puts infoLayout's top margin back to
            // the spacing-config value or the dimension resource.
            infoRowRoot.setVisibility(View.GONE);
            infoLayout.reset();
            infoLayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
            if (appConfig.getSpacingConfig().isFeedCellSpacingChange()) {
                //Feed cell底部间距调整
                if (appConfig.getSpacingConfig().isMaxCellSpacingChange()) {
                    layoutParams.topMargin = (int) UIUtils.dip2Px(context, 5);
                } else {
                    layoutParams.topMargin = (int) UIUtils.dip2Px(context, 6);
                }
            } else {
                layoutParams.topMargin = context.getResources().
                        getDimensionPixelSize(R.dimen.bc);
            }
        }

        // The R.id.bj tag is cleared only on the image view the bound mode used.
        if (layoutMode == MODE_ONE) { // clear the bound image tag
            if (sourceImage != null) {
                sourceImage.setTag(R.id.bj, null);
            }
        } else if (layoutMode == MODE_TWO) {
            avatarImage.setTag(R.id.bj, null);
        }
    }

    /**
     * Hides the view or clears its text; it is enabled only while the item is unread.
     */
    private void resetTextView(TextView textView) {
        if (AppHelpers.isEmpty((String) null)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(null);
            textView.setEnabled(!feedItem.isRead);
        }
    }

    @Override
    public final boolean hasMore() {
        // True only after a MODE_ONE bind with auto-play on, and until loadMore or the next
        // onDataChanged.
        return playing;
    }

    @Override
    public final void loadMore() {
        // Only clears the flag; the image itself is bound by reload.
        playing = false;
    }

    @Override
    public final void reload() {
        // Binds the ImageInfo that the bind stored on the mode's image view, then clears its
        // R.id.bj tag. It does nothing in MODE_GONE or when no info is stored on the view.
        if (layoutMode == MODE_ONE) {
            ImageInfo info = FeedImageUtils.getImageInfo(sourceImage);
            if (info != null) {
                AppHelpers.bindImage(sourceImage, info);
                sourceImage.setTag(R.id.bj, null);
            }
        } else if (layoutMode == MODE_TWO) {
            ImageInfo info = FeedImageUtils.getImageInfo(avatarImage);
            if (info != null) {
                AppHelpers.bindImage(avatarImage, info);
                avatarImage.setTag(R.id.bj, null);
            }
        }
    }

    @Override
    protected final void fillSourceInfo(InfoLayout.CardInfo cardInfo) {
        // Adds flag bit 0x20, clears the title and takes the text colour from the item's
        // labelStyle, but only when an adItem is bound.
        if (model != null && !AppHelpers.isEmpty((String) null)) {
            cardInfo.flags |= 0x20;
            cardInfo.title = null;
            cardInfo.textColor = feedItem.labelStyle;
        }
    }

    final void fillTitleInfo(InfoLayout.CardInfo cardInfo) {
        // Playable ads never get the title flag (bit 1) or a user name.
        if (!feedItem.isPlayableAd() && !AppHelpers.isEmpty((String) null) && !AppHelpers.isEmpty(((String) null).trim())) {
            cardInfo.flags |= 1;
            cardInfo.userName = ((String) null).trim();
        }
    }

    /**
     * Both listeners are shared by bottomInfoLayout, infoLayout and CellPreDrawListener, so each
     * info layout reports to the same handlers.
     */
    final View.OnClickListener dislikeListener = new SimpleAdPopIconClickListener(this);


    final View.OnClickListener moreActionListener = new FeedCellCallback(this);

}
