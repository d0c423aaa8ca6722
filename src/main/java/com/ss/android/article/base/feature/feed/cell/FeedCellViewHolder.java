/*
 * Holds and styles the views of one feed card and binds a CellRef to them. bindViews finds the
 * views under the card root that are always there. Most inflate methods turn a ViewStub section
 * into real views once and keep them in fields. For sections one to three they also keep them in a
 * SectionViews record, so the shared shortcut fields can be pointed back at that section later.
 * bindCell stores the item and reruns the style methods when the global night flag differs from
 * the cached one. It then updates the unread mark and text sizes and registers a pre-draw listener
 * that unbindCell removes. bindViews or copyStateFrom must run before any inflate or bind call.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.ObjectPool;
import com.ss.android.account.AccountDataManager;
import com.ss.android.action.ActionRecorder;
import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.feed.FeedCellStyleConfig;
import com.ss.android.article.base.feature.feed.OnFeedChangedListener;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feed.activity.NewInfoLayout;
import com.ss.android.article.base.feature.feedlist.FeedActionCallback;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.ui.AdButtonLayout;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.DuplicatePressedRelativeLayout;
import com.ss.android.article.base.ui.ForeGroundImageView;
import com.ss.android.article.base.ui.GridImageLayout;
import com.ss.android.article.base.ui.LargeVideoGrayAreaLayout;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.image.AsyncImageView;
import com.ss.android.newmedia.browser.CellListener;

import java.util.ArrayList;
import java.util.Iterator;

public class FeedCellViewHolder extends ImpressionItem implements OnFeedChangedListener {
    /**
     * In this class the bottom bar fields are only assigned by copyViewsFrom and only styled by
     * applyBottomBarStyle, which uses bottomBar as the null gate for all five of them.
     */
    public ViewGroup bottomBar;

    public View bottomBarDivider;

    public TextView bottomBarText;

    public ImageView bottomBarIcon;

    public TextView bottomBarTitle;

    /**
     * Set by inflateBottomInfo from stub o5 along with the source text, date, source image, action
     * button and bottomInfoLayout; its non-null value is also the gate for updateFooterStyle.
     */
    public ViewGroup bottomContainer;

    /**
     * Three InfoLayout slots are filled by different paths: infoLayout in bindViews,
     * bottomInfoLayout in inflateBottomInfo and sideInfoLayout in inflateInfoFooter; each receives
     * the same source icon height, maximum icon width and title typeface.
     */
    public InfoLayout bottomInfoLayout;
    public InfoLayout infoLayout;
    /**
     * Within this class this stub is only carried across by copyViewsFrom; nothing here inflates
     * it.
     */
    public ViewStub applyInfoSectionStyle;

    public InfoLayout sideInfoLayout;

    /**
     * Only assigned through copyViewsFrom in this class; bindCell refreshes it for style-4 cells
     * on a theme change, and unbindCell unbinds and hides it.
     */
    public NewInfoLayout newInfoLayout;
    public AsyncImageView sourceImage;
    public TextView sourceText;
    public TextView dateText;
    public DrawableButton actionButton;

    public ViewGroup sourceContainer;
    /**
     * Found inside the bottom container; inflateBottomInfo places sourceContainer beside it using
     * its id pa as the anchor for the left and right rules.
     */
    protected ViewGroup imageSectionContainer;
    public ViewGroup infoContainer;

    public View divider;

    /**
     * Found in bindViews; updateVisibility shows it only while the item is unread, and bindCell
     * recolours its background on a theme change.
     */
    public ImageView iconView;

    public ViewGroup diggContainer;

    public TextView diggText;

    public ImageView diggIcon;

    /**
     * diggIcon and diggText are looked up inside this header, not directly in diggContainer.
     */
    public ViewGroup diggHeader;

    public DiggLayout diggLayoutA;

    public DiggLayout diggLayoutB;

    public DrawableButton diggButtonA;

    public DrawableButton diggButtonB;

    /**
     * Shared by all holders because it is static; bindCell creates it the first time any holder
     * sees a theme change, so its colour is resolved once from R.color.c9 and not refreshed
     * afterwards.
     */
    protected static ForegroundColorSpan highlightSpan;

    /**
     * Every ViewStub lookup goes through this view, so bindViews or copyStateFrom has to run
     * before any inflate method.
     */
    public DuplicatePressedRelativeLayout rootLayout;

    /**
     * 视频播放部分
     */
    public ViewGroup videoSection;
    /**
     * The video views below are filled in by inflateVideoSection; updateVideoStyle casts
     * videoCover to NightModeAsyncImageView, so the layout must supply that subclass.
     */
    public AsyncImageView videoCover;
    public ImageView videoPlayIcon;
    public LargeVideoGrayAreaLayout videoGrayArea;
    public DrawableButton videoActionButton;
    public ViewGroup videoFooter;
    /**
     * Inflated by inflateInfoRow; its presence is the gate for updateAuthorStyle.
     */
    public ViewGroup infoRowRoot;
    public AdButtonLayout videoAdButtonLayout;
    /**
     * Set either by inflateImageRow from stub o1 or by inflateMultiImage from stub nv; both fill
     * image1 to image3 and imageViews and size every image to cellWidth by cellHeight.
     */
    public View multiImageRoot;
    public AsyncImageView image1;
    public AsyncImageView image2;
    public AsyncImageView image3;
    public AsyncImageView[] imageViews;
    public ViewGroup gridContainer;

    public TextView titleText;

    public TextView boldTitleText;

    public TextView subtitleText;

    public GridImageLayout gridImageLayout;
    public TextView gridTitle;
    public ViewGroup footerContainer;
    public TextView footerText;
    /**
     * A footer TextView; inflateFooterSection registers it with rootLayout.addPressedView, and
     * updateTextSizes sizes it from TEXT_SIZES_NEW3.
     */
    public TextView applyGridStyle;
    /**
     * Looked up in the footer and carried by copyViewsFrom; nothing else in this class reads it.
     */
    private View moreView;
    /**
     * Only inflateImageRow assigns this, and it is that method's inflation guard;
     * inflateMultiImage does not set it.
     */
    public ViewGroup multiImageContainer;
    /**
     * Inflated by inflateActionSection, which also finds sectionTwoRoot inside it.
     */
    public ViewGroup videoSectionRoot;
    /**
     * Section roots are numbered as the section methods expect: one lives in the info row, two in
     * the action section, and three comes from either inflateImageRow or inflateInfoFooter.
     */
    public ViewGroup sectionOneRoot;
    public ViewGroup sectionTwoRoot;
    public ViewGroup sectionThreeRoot;
    /**
     * One SectionViews per section keeps the views found in that section. An inflated ViewStub
     * can't be found again by its stub id, and the shortcut fields below are repointed on each
     * call.
     */
    public SectionViews sectionOne;
    public SectionViews sectionTwo;
    public SectionViews sectionThree;

    /**
     * The download shortcut fields point at whichever section was last passed to
     * inflateDownloadSection.
     */
    public RelativeLayout downloadContainer;

    public TextView downloadText;

    public ImageView downloadIcon;

    public ProgressBar downloadProgress;

    public View downloadDivider;

    /**
     * Points at the text view of the section last passed to inflateTextSection.
     */
    public TextView extraText;

    /**
     * The extra and progress shortcut fields point at the section last passed to
     * inflateDetailSection.
     */
    public ViewGroup extraContainer;

    public TextView extraTitle;

    public TextView extraSubtitle;

    public ViewGroup progressContainer;

    public TextView progressTitle;

    public TextView progressSubtitle;

    public ProgressBar progressBar;

    /**
     * The tag shortcut fields point at the section last passed to inflateTagSection; they keep
     * their old values when a call names a section other than one or two.
     */
    public ViewGroup tagContainer;

    public TextView tagText;

    public TextView tagSubtext;

    public TextView tagLabel;

    public TextView tagLabel2;

    public ViewGroup adContainer;

    public TextView adTitle;

    public TextView adSubtitle;

    public DrawableButton adButton;
    public ImageView adIcon;
    public View adDivider;
    public View adDivider2;
    public AdButtonLayout adButtonLayout;
    public ViewGroup contentContainer;
    public LinearLayout infoSection;
    public ForeGroundImageView foregroundImage;
    /**
     * In this class the left and right digg layouts, bottomTextA to bottomTextD, bottomIconA and
     * actionImageButton are only assigned by copyViewsFrom; updateDiggStyle and updateActionStyle
     * style them.
     */
    public DiggLayout leftDiggLayout;
    public DiggLayout rightDiggLayout;
    /**
     * Inflated by inflateDiggSection from stub oc; the bottom-row fields down to bottomRowSubtext
     * are all found inside it.
     */
    public ViewGroup bottomRowContainer;
    public ViewGroup bottomRowContainer2;
    public ViewGroup tagBarContainer;
    public TextView tagBarTextA;
    public TextView tagBarTextB;
    public TextView tagBarTextC;
    public TextView bottomRowText;

    public DiggLayout bottomRowDiggA;

    public DiggLayout bottomRowDiggB;
    public View diggDivider;

    public View bottomDivider;
    /**
     * The avatar and left/right container fields are assigned by both inflateInfoRow and
     * inflateInfoFooter, so after both have run they refer to the views of whichever ran last.
     */
    public RelativeLayout avatarContainer;
    public LinearLayout leftContainer;
    private LinearLayout rightContainer;
    public AsyncImageView avatarImage;
    public ImageButton actionImageButton;
    public TextView avatarName;
    public ImageView bottomIconA;
    /**
     * bindCell stores the position it is given here; unbindCell does not reset it.
     */
    public int itemPosition = -1;
    public TextView infoTitle;
    /**
     * Cached theme, false for a new holder; bindCell compares it with AppSettings2.isNightMode to
     * decide whether to restyle, and updateVisibility resyncs it on every bind.
     */
    public boolean nightMode = false;
    public TextView bottomTextA;
    public TextView bottomTextB;
    public TextView bottomTextC;
    public TextView bottomTextD;
    public ImageView bottomRowIcon;

    public ImageView bottomRowIcon2;

    public TextView bottomRowSubtext;

    public TextView bottomRowTitle;

    public View bottomRowDivider;

    /**
     * Package-private and not created in this class; when set, updateTagLineStyle styles it on
     * theme changes.
     */
    TagLineHolder tagLineHolder;

    protected Context context;
    protected final FeedActionCallback categoryInfo;
    protected final NetworkMonitor commonUtil;
    protected AppSettings2 appConfig;
    protected final ActionRecorder actionHelper;
    protected int displayMode;
    protected final Resources resources;
    /**
     * cellWidth and cellHeight size every image in the three-image rows and fix the grid layout's
     * cell size.
     */
    protected final int cellWidth;
    protected final int cellHeight;
    protected final int imageSize;
    protected final int spacing;
    /**
     * The constructor sets it only when the Context passed in also implements
     * IVideoControllerContext.
     */
    protected IVideoControllerContext videoContext;

    /**
     * Set by bindCell and left in place by unbindCell; updateTextSizes, updateVisibility and the
     * fill methods use it without a null check, so they need a prior bindCell.
     */
    public CellRef feedItem;
    /**
     * Captured from titleText in bindViews and handed to every InfoLayout set up later, so
     * bindViews has to come before inflateBottomInfo and inflateInfoFooter or they receive null.
     */
    private Typeface typeface;
    private int sourceIconMaxWidth;
    private int sourceIconHeight;
    /**
     * True between bindCell and unbindCell; bindCell uses it to spot a binding that was never
     * released.
     */
    private boolean bound;
    private CellListener mediaHelper;
    /**
     * A gray filter from UiUtils in night mode, null in day mode; the style methods pass it to
     * image views, so a null clears any earlier tint.
     */
    private ColorFilter colorFilter;
    private InfoLayout footerInfoLayout;
    /**
     * One listener instance per holder, so the add in bindCell and the remove in unbindCell refer
     * to the same object.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ExpandTouchAreaMultiListener(this);

    /**
     * Only stores collaborators and reads two dimensions; no view is touched, so bindViews must
     * follow before the holder is usable.
     */
    public FeedCellViewHolder(Context context, NetworkMonitor commonUtil,
            FeedActionCallback categoryInfo, ActionRecorder actionHelper, int displayMode,
            CellListener mediaHelper, int cellWidth, int cellHeight, int imageSize, int spacing) {
        super();
        this.context = context;
        this.categoryInfo = categoryInfo;
        this.displayMode = displayMode;
        this.commonUtil = commonUtil;
        AccountDataManager.getInstance();
        appConfig = AppSettings2.getInstance();
        this.resources = this.context.getResources();
        this.actionHelper = actionHelper;
        this.mediaHelper = mediaHelper;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.imageSize = imageSize;

        // Icon height comes from R.dimen.dp and maximum icon width from R.dimen.dq; both are
        // passed to each InfoLayout this holder sets up.
        sourceIconHeight = context.getResources().getDimensionPixelSize(R.dimen.dp);
        sourceIconMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.dq);
        this.spacing = spacing;
        if (this.context instanceof IVideoControllerContext) {
            videoContext = (IVideoControllerContext) this.context;
        }
    }

    /**
     * Runs only after inflateGridSection, whose gridContainer gate also ensures that gridTitle and
     * gridImageLayout are set.
     */
    private void applyGridTheme() {
        if (gridContainer != null) {
            FeedCellStyleConfig.applyTextColor(gridTitle, resources.getColorStateList(R.color.tz));
            gridImageLayout.updateNightMode();
        }
    }

    /**
     * Restyles the row from inflateDiggRow; both digg layouts take the theme flag, and both digg
     * buttons share the c3 colour list but get different top drawables.
     */
    private void applyDiggTheme() {
        if (diggContainer == null) {
            return;
        }
        diggContainer.setBackgroundResource(R.color.ak);
        diggIcon.setColorFilter(colorFilter);
        diggText.setTextColor(ContextCompat.getColorStateList(context, R.color.bp));
        final ColorStateList colorStateList = ContextCompat
                .getColorStateList(context, R.color.c3);
        diggLayoutA.applyTheme(nightMode);
        diggLayoutB.applyTheme(nightMode);
        diggButtonA.setDrawableTop(
                ContextCompat.getDrawable(context, R.drawable.hq));
        diggButtonB.setDrawableTop(
                ContextCompat.getDrawable(context, R.drawable.hs));
        diggButtonA.setTextColor(colorStateList, true);
        diggButtonB.setTextColor(colorStateList, true);
    }

    /**
     * Gated on infoSection from inflateInfoPanel; the foreground image gets a background, a
     * foreground drawable and the current colorFilter.
     */
    private void applyInfoTheme() {
        if (infoSection != null) {
            foregroundImage.setBackgroundResource(R.drawable.bj);
            foregroundImage
                    .setForeGroundDrawable(ContextCompat.getDrawable(context, R.drawable.bn));
            foregroundImage.setColorFilter(colorFilter);
            boldTitleText.setBackgroundResource(R.drawable.bm);
            boldTitleText.setTextColor(ContextCompat.getColor(context, R.color.cc));
            subtitleText.setTextColor(ContextCompat.getColor(context, R.color.c3));
        }
    }



    /**
     * Uses R.color.lq as the highlight colour; the four-argument overload holds the range rules.
     */
    public static CharSequence buildHighlightedText(Context context, String str, int[] ranges) {
        return buildHighlightedText(context, str, ranges, R.color.lq);
    }

    /**
     * Highlights parts of divColor, which is the text itself, using numArray as flattened [start,
     * end) pairs. The array must be non-empty and even-length, and only its first 20 entries, that
     * is 10 ranges, are read. Ranges must rise and not overlap. For "hello world" with {0,5,6,11}
     * both words get a span. With {0,5,3,8} the second start falls below the previous end. Null,
     * empty or odd-length input returns the text unchanged.
     */
    public static CharSequence buildHighlightedText(Context context, String divColor, int[] numArray,
            int color) {
        int maxSpanCount = 20;
        CharSequence result = divColor;
        if (divColor != null && divColor.length() > 0 && numArray != null && numArray.length > 0
                && numArray.length % 2 == 0) {
            int strLen = divColor.length();
            int spanCount = numArray.length;
            if (spanCount > maxSpanCount) {
                spanCount = maxSpanCount;
            }

            int leftStartIndex = 0;
            SpannableString spannableString = new SpannableString(divColor);
            // Starts at 1 and steps by 2, so numArray[spanIndex - 1] and numArray[spanIndex] are
            // always one pair; because spanCount is even, the last index read is spanCount - 1.
            int spanIndex = 1;
            while (spanIndex < spanCount) {
                int startIndex = numArray[spanIndex - 1];
                int endIndex = numArray[spanIndex];
                // An invalid range discards all highlighting.
                if (startIndex < leftStartIndex || startIndex >= strLen || endIndex <= startIndex
                        || endIndex > strLen) {
                    return result;
                }

                spannableString.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(context, color)), startIndex,
                        endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanIndex += 2;
                // The next range may start exactly where this one ended, so touching ranges such
                // as {0,5,5,8} are accepted when the text is at least 8 long.
                leftStartIndex = endIndex;
            }
            result = spannableString;
        }

        return result;
    }

    /**
     * Marks the cell read now and persists it: plain article cells (cellType 0) save the Article
     * with its new readTimestamp, and any other type saves the whole cell. A null context, cell or
     * database helper returns before markReadTime, so not even the in-memory time changes. A
     * type-0 cell without an article is marked but not saved.
     */
    public static void updateItemTime(Context context, CellRef cell) {
        if (context == null || cell == null) {
            return;
        }
        ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(context);
        if (dbHelper == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        cell.markReadTime(currentTime);
        if (cell.cellType == 0) {
            Article article = cell.article;
            if (article != null) {
                article.readTimestamp = currentTime;
                dbHelper.saveArticle(article);
            }
        } else {
            dbHelper.saveCell(cell);
        }
    }

    /**
     * Because a null listener returns early, this can't be used to clear a listener that is
     * already set.
     */
    public static void bindClickListener(View view, View.OnClickListener listener) {
        if (view == null || listener == null) {
            return;
        }
        view.setOnClickListener(listener);
    }

    /**
     * A non-positive targetHeight keeps the current height but still reassigns the params, which
     * requests a new layout; a view that has no params yet is left alone.
     */
    protected static void setViewHeight(View view, int targetHeight) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            if (targetHeight > 0) {
                layoutParams.height = targetHeight;
            }
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Gated on videoSection, whose inflation also sets every view used here; videoGrayArea and
     * videoAdButtonLayout receive the theme flag directly.
     */
    private void updateVideoStyle() {
        if (videoSection != null) {
            ((NightModeAsyncImageView) videoCover).setNightMode(nightMode);
            videoPlayIcon.setImageResource(R.drawable.fq);
            videoGrayArea.setBackgroundResource(R.color.ag);
            UIUtils.setViewBackground(videoActionButton, R.drawable.hz);
            videoActionButton
                    .setTextColor(ContextCompat.getColorStateList(context, R.color.bs), false);
            videoActionButton.setDrawableLeft(
                    ContextCompat.getDrawable(context, R.drawable.nv), false);
            videoActionButton.setBackgroundResource(R.drawable.hz);
            videoAdButtonLayout.setHighlighted(nightMode);
            videoGrayArea.setNightMode(nightMode);
        }
    }

    /**
     * Keyed on videoSectionRoot: it tints videoCover when present, sets the eu background and then
     * reruns refreshStyles for the section shortcut fields.
     */
    private void updateImageSectionStyle() {
        if (videoSectionRoot != null) {
            if (videoCover != null) {
                videoCover.setColorFilter(colorFilter);
            }
            UIUtils.setViewBackground(videoSectionRoot, R.drawable.eu);
            refreshStyles();
        }
    }

    /**
     * Restyles only the views the shortcut fields currently point at, which belong to the section
     * most recently passed to each section method; passing true also styles the progress views.
     */
    private void refreshStyles() {
        updateTextColors();
        updateExtraStyle(true);
        updateTagText();
        updateDownloadStyle();
    }

    /**
     * Each of the three images must be a NightModeAsyncImageView; the flag is pushed in day mode
     * too, so this also undoes an earlier night setting.
     */
    private void updateImageRowStyle() {
        if (multiImageRoot != null) {
            ((NightModeAsyncImageView) image1).setNightMode(nightMode);
            ((NightModeAsyncImageView) image2).setNightMode(nightMode);
            ((NightModeAsyncImageView) image3).setNightMode(nightMode);
        }
    }

    /**
     * Gated on bottomContainer from inflateBottomInfo; besides the source text and action button
     * it switches sourceImage's night flag and calls InfoLayout.initStatics, the same call
     * bindCell makes for cells that are not style 4.
     */
    private void updateFooterStyle() {
        if (bottomContainer != null) {
            FeedCellStyleConfig.applyTextColor(sourceText, resources.getColorStateList(R.color.tz));
            UIUtils.setViewBackground(actionButton, R.drawable.hz);
            actionButton
                    .setTextColor(ContextCompat.getColorStateList(context, R.color.bs), false);
            actionButton.setDrawableLeft(
                    ContextCompat.getDrawable(context, R.drawable.nv), false);
            actionButton
                    .setBackgroundResource(R.drawable.hz);
            ((NightModeAsyncImageView) sourceImage).setNightMode(nightMode);
            InfoLayout.initStatics();
        }
    }

    /**
     * Gated on footerContainer; footerText and applyGridStyle take the fixed colours c3 and cj.
     */
    private void updateFooterText() {
        if (footerContainer != null) {
            footerText.setTextColor(ContextCompat.getColor(context, R.color.c3));
            applyGridStyle.setTextColor(resources.getColor(R.color.cj));
        }
    }

    /**
     * Gated on bottomRowContainer from inflateDiggSection; both digg layouts take the theme flag,
     * and the title gets drawable hq on its left side.
     */
    private void updateBottomRowStyle() {
        if (bottomRowContainer != null) {
            bottomRowIcon.setColorFilter(colorFilter);
            bottomRowDiggA.applyTheme(nightMode);
            bottomRowDiggB.applyTheme(nightMode);
            bottomRowTitle
                    .setTextColor(ContextCompat.getColorStateList(context, R.color.ur));
            bottomRowTitle.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.hq, 0, 0, 0);
            bottomRowDivider.setBackgroundResource(R.color.ax);
            bottomRowSubtext.setTextColor(ContextCompat.getColorStateList(context, R.color.ud));
        }
    }

    /**
     * Gated on adContainer from inflateAdSection; the ad button layout receives the theme flag
     * through setHighlighted.
     */
    private void updateAdStyle() {
        if (adContainer != null) {
            adTitle.setTextColor(ContextCompat.getColor(context, R.color.e5));
            adSubtitle.setTextColor(ContextCompat.getColor(context, R.color.e5));
            adButton.setTextColor(ContextCompat.getColorStateList(context, R.color.bs), false);
            adButton.setBackgroundResource(R.drawable.hz);
            adIcon.setImageResource(R.drawable.fq);
            adDivider.setBackgroundResource(R.drawable.hc);
            adDivider2.setBackgroundResource(R.drawable.hj);
            adContainer.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.t2));
            adButtonLayout.setHighlighted(nightMode);
        }
    }

    /**
     * The text and both labels share colour c3, and the subtext uses c6; inflateTagSection calls
     * this after every lookup.
     */
    private void updateTagText() {
        if (tagContainer != null) {
            int titleTextColor = ContextCompat.getColor(context, R.color.c3);
            tagText.setTextColor(titleTextColor);
            tagLabel.setTextColor(titleTextColor);
            tagLabel2.setTextColor(titleTextColor);
            int subtitleTextColor = ContextCompat
                    .getColor(context, R.color.c6);
            tagSubtext.setTextColor(subtitleTextColor);
        }
    }

    /**
     * Gated on progressContainer, which inflateDetailSection sets; both progress texts share c3,
     * and the bar gets a fresh drawable from resource q on each call.
     */
    protected void updateProgressStyle() {
        if (progressContainer != null) {
            final int textColor = ContextCompat.getColor(context, R.color.c3);
            progressTitle.setTextColor(textColor);
            progressSubtitle.setTextColor(textColor);
            Drawable drawable = resources.getDrawable(R.drawable.q);
            progressBar.setProgressDrawable(drawable);
            final Rect rect = progressBar.getProgressDrawable().getBounds();
            progressBar.getProgressDrawable().setBounds(rect);
        }
    }

    /**
     * Gated on infoRowRoot only; bindCell repeats the same steps for infoContainer, because this
     * gate does not cover holders whose author views came from inflateInfoFooter.
     */
    protected void updateAuthorStyle() {
        if (infoRowRoot != null) {
            avatarImage.setColorFilter(colorFilter);
            FeedCellStyleConfig.applyTextColor(infoTitle, resources.getColorStateList(R.color.tz));
            refreshStyles();
        }
    }

    /**
     * Gated on diggDivider alone; the other views it touches are expected to be set together with
     * it, since no check covers them.
     */
    final void updateDiggStyle() {
        if (diggDivider != null) {
            diggDivider
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.ak));
            leftDiggLayout.applyTheme(nightMode);
            rightDiggLayout.applyTheme(nightMode);
            bottomTextA.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.hq, 0, 0, 0);
            bottomTextA.setTextColor(context.getResources().getColorStateList(R.color.ur));
            bottomIconA.setImageResource(R.drawable.hs);
        }
    }

    /**
     * Works on locals for the holder, context and theme flag; every view of the holder must be
     * non-null, because only the holder itself is checked.
     */
    final void updateTagLineStyle() {
        if (tagLineHolder != null) {
            final TagLineHolder holder = tagLineHolder;
            final Context context = this.context;
            boolean nightMode = this.nightMode;
            holder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.ak));
            FeedCellStyleConfig.applyTextColor(holder.titleView, context.getResources().getColorStateList(R.color.tz));
            holder.dividerA
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.bk));
            holder.dividerB
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.ac));
            holder.leftDigg.applyTheme(nightMode);
            holder.rightDigg.applyTheme(nightMode);
            holder.labelView
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.hq, 0, 0, 0);
            final ColorStateList colorStateList = context.getResources().getColorStateList(
                    R.color.ur);
            holder.labelView.setTextColor(colorStateList);
            holder.iconView
                    .setImageResource(R.drawable.f_);
        }
    }

    /**
     * Gated on bottomDivider; texts B, C and D share colour list ur, and only D gets the left
     * drawable.
     */
    void updateActionStyle() {
        if (bottomDivider != null) {
            final Resources resources = context.getResources();
            bottomDivider
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.ak));
            bottomTextD
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.hq, 0, 0, 0);
            actionImageButton.setImageResource(R.drawable.hs);
            bottomTextB
                    .setTextColor(resources.getColorStateList(R.color.ur));
            bottomTextC
                    .setTextColor(resources.getColorStateList(R.color.ur));
            bottomTextD
                    .setTextColor(resources.getColorStateList(R.color.ur));
        }
    }

    /**
     * fontSizePref picks one of four entries, and values outside 0..3 fall back to 0, so a stored
     * 5 uses index 0. Style-4 cells read TEXT_SIZES_NEW instead of TEXT_SIZES for the four
     * title-like views. footerText and applyGridStyle always use their own tables and are
     * null-checked here. It needs feedItem, so it runs after bindCell stores it.
     */
    protected final void updateTextSizes() {
        int textSizeId = this.appConfig.fontSizePref;
        if (textSizeId < 0 || textSizeId > 3) {
            textSizeId = 0;
        }
        int size = AppUrls.TEXT_SIZES[textSizeId];
        if (feedItem.isLayoutStyle4()) {
            size = AppUrls.TEXT_SIZES_NEW[textSizeId];
        }
        FeedCellStyleConfig.applyTextSize(titleText, size);
        FeedCellStyleConfig.applyTextSize(sourceText, size);
        FeedCellStyleConfig.applyTextSize(infoTitle, size);
        FeedCellStyleConfig.applyTextSize(gridTitle, size);

        if (footerText != null) {
            footerText.setTextSize(AppUrls.TEXT_SIZES_NEW2[textSizeId]);
        }
        if (applyGridStyle != null) {
            applyGridStyle.setTextSize(AppUrls.TEXT_SIZES_NEW3[textSizeId]);
        }
    }

    /**
     * True only for displayMode 1; isSingleCellLayout and isSingleCellStyle return the same
     * result.
     */
    protected final boolean isSingleCellMode() {
        boolean onlyCellMode;
        switch (displayMode) {
            case 1:
                onlyCellMode = true;
                break;
            default:
                onlyCellMode = false;
                break;
        }
        return onlyCellMode;
    }

    protected final boolean isSingleCellLayout() {
        boolean onlyCellMode;
        switch (displayMode) {
            case 1:
                onlyCellMode = true;
                break;
            default:
                onlyCellMode = false;
                break;
        }
        return onlyCellMode;
    }

    /**
     * Looks up its stub inside videoSection, so inflateVideoSection must have run first or this
     * throws a NullPointerException; afterwards the adContainer gate makes repeat calls do
     * nothing.
     */
    protected final void inflateAdSection() {
        if (adContainer == null) {
            adContainer = (ViewGroup) ((ViewStub) videoSection
                    .findViewById(R.id.om)).inflate();
            adButton = (DrawableButton) adContainer.findViewById(R.id.ls);
            adButton.resetGravity();
            adIcon = (ImageView) adContainer.findViewById(R.id.lr);
            adSubtitle = (TextView) adContainer.findViewById(R.id.lt);
            adTitle = (TextView) adContainer.findViewById(R.id.lq);
            adDivider = adContainer.findViewById(R.id.wm);
            adDivider2 = adContainer.findViewById(R.id.a6l);
            adButtonLayout = (AdButtonLayout) adContainer.findViewById(R.id.a6m);
            // bindCell restyles only when the theme flips, so a section inflated while night mode
            // is already on would keep day colours; styling it here covers that, while in day mode
            // the layout's own colours are used.
            if (nightMode) {
                updateAdStyle();
            }
        }
    }

    /**
     * The title width and the digg layouts' third margin argument both come from
     * UIUtils.getWidthByScreenRatio; 0.0625 is a third of 0.1875, so each margin is about a third
     * of the title width.
     */
    protected final void inflateDiggSection() {
        if (bottomRowContainer == null) {
            bottomRowContainer = (ViewGroup) ((ViewStub) rootLayout
                    .findViewById(R.id.oc)).inflate();
            bottomRowIcon = (ImageView) bottomRowContainer.findViewById(R.id.hh);
            bottomRowText = (TextView) bottomRowContainer.findViewById(R.id.hj);
            bottomRowDiggA = (DiggLayout) bottomRowContainer.findViewById(R.id.hl);
            bottomRowContainer2 = (ViewGroup) bottomRowContainer.findViewById(R.id.hg);
            bottomRowDiggB = (DiggLayout) bottomRowContainer.findViewById(R.id.hm);
            bottomRowTitle = (TextView) bottomRowContainer.findViewById(R.id.hn);
            bottomRowDivider = bottomRowContainer.findViewById(R.id.p);
            bottomRowIcon2 = (ImageView) bottomRowContainer.findViewById(R.id.ho);
            bottomRowSubtext = (TextView) bottomRowContainer.findViewById(R.id.hf);
            UIUtils.updateLayout(bottomRowTitle,
                    UIUtils.getWidthByScreenRatio(context, 0.1875f), -3);
            int padding = UIUtils.getWidthByScreenRatio(context, 0.0625f);
            UIUtils.updateLayoutMargin(bottomRowDiggA, -3, -3, padding, -3);
            UIUtils.updateLayoutMargin(bottomRowDiggB, -3, -3, padding, -3);
            if (nightMode) {
                updateBottomRowStyle();
            }
        }
    }

    /**
     * Same gate-then-inflate pattern as the other inflaters; DrawableButton.resetGravity is called
     * once on the action button right after lookup, and night styling follows only in night mode.
     */
    protected final void inflateVideoSection() {
        if (videoSection == null) {
            videoSection = (ViewGroup) ((ViewStub) rootLayout
                    .findViewById(R.id.nx)).inflate();
            videoCover = (AsyncImageView) videoSection.findViewById(R.id.oj);
            videoPlayIcon = (ImageView) videoSection.findViewById(R.id.ok);
            videoGrayArea = (LargeVideoGrayAreaLayout) videoSection.findViewById(R.id.ol);
            videoActionButton = (DrawableButton) videoSection.findViewById(R.id.op);
            videoActionButton.resetGravity();
            videoFooter = (ViewGroup) videoSection.findViewById(R.id.oq);
            videoAdButtonLayout = (AdButtonLayout) videoSection.findViewById(R.id.oo);
            if (nightMode) {
                updateVideoStyle();
            }
        }
    }

    /**
     * Inflates the video section first, then stub nz, then creates sectionTwo for the r6 root
     * inside it. updateImageSectionStyle then runs in both themes, unlike the night-only styling
     * of most other inflaters.
     */
    protected final void inflateActionSection() {
        if (videoSectionRoot == null) {
            inflateVideoSection();
            videoSectionRoot = (ViewGroup) ((ViewStub) rootLayout
                    .findViewById(R.id.nz)).inflate();
            sectionTwoRoot = (ViewGroup) videoSectionRoot.findViewById(R.id.r6);
            sectionTwo = new SectionViews();
            updateImageSectionStyle();
        }
    }

    /**
     * Inflates the author row and makes its r6 child section one. With the spacing setting on, the
     * second margin argument is 8 dp when the max-spacing variant is also on and 10 dp otherwise.
     * With the setting off, the layout's margins stay.
     */
    protected final void inflateInfoRow() {
        if (infoRowRoot == null) {
            infoRowRoot = (ViewGroup) ((ViewStub) rootLayout
                    .findViewById(R.id.o4)).inflate();
            if (appConfig.getFeedCellSettings().isFeedCellSpacingChange()) {
                if (appConfig.getFeedCellSettings().isMaxCellSpacingChange()) {
                    UIUtils.updateLayoutMargin(infoRowRoot, -3, (int) UIUtils.dip2Px(context, 8), -3, -3);
                } else {
                    UIUtils.updateLayoutMargin(infoRowRoot, -3, (int) UIUtils.dip2Px(context, 10), -3, -3);
                }
            }
            infoTitle = (TextView) infoRowRoot.findViewById(R.id.a1k);
            FeedCellStyleConfig.applyTextColor(infoTitle, null);
            leftContainer = (LinearLayout) infoRowRoot
                    .findViewById(R.id.a1i);
            rightContainer = (LinearLayout) infoRowRoot.findViewById(R.id.a1j);
            avatarImage = (AsyncImageView) infoRowRoot
                    .findViewById(R.id.a1m);
            avatarContainer = (RelativeLayout) infoRowRoot.findViewById(R.id.a1l);
            avatarName = (TextView) infoRowRoot.findViewById(R.id.a1n);
            sectionOneRoot = (ViewGroup) infoRowRoot.findViewById(R.id.r6);
            footerInfoLayout = (InfoLayout) infoRowRoot.findViewById(R.id.p_);
            sectionOne = new SectionViews();
            RelativeLayout.LayoutParams leftContainerLP = (RelativeLayout.LayoutParams) leftContainer
                    .getLayoutParams();
            LinearLayout.LayoutParams rightContainerLP = (LinearLayout.LayoutParams) rightContainer
                    .getLayoutParams();
            RelativeLayout.LayoutParams avatarFrameLP = (RelativeLayout.LayoutParams) avatarContainer
                    .getLayoutParams();
            // With the gravity setting on, the avatar frame sits at the parent's left and
            // leftContainer spans from the avatar's right edge to the parent's right, with a 10 dp
            // left margin on rightContainer. Otherwise the layout is mirrored, with a 23 dp right
            // margin.
            if (appConfig.getFeedCellSettings().isSingleImageGravityChange()) {
                leftContainerLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                leftContainerLP.addRule(RelativeLayout.RIGHT_OF, R.id.a1l);
                rightContainerLP.setMargins((int) (UIUtils.dip2Px(context, 10)), 0, 0, 0);
                rightContainer.setLayoutParams(rightContainerLP);
                avatarFrameLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                UIUtils.updateLayoutMargin(footerInfoLayout, (int) (UIUtils.dip2Px(context, 10)), (int) (UIUtils.dip2Px(context, 14)), -3, -3);
            } else {
                leftContainerLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                leftContainerLP.addRule(RelativeLayout.LEFT_OF, R.id.a1l);
                rightContainerLP.setMargins(0, 0, (int) (UIUtils.dip2Px(context, 23)), 0);
                rightContainer.setLayoutParams(rightContainerLP);
                avatarFrameLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                UIUtils.updateLayoutMargin(footerInfoLayout, -3, (int) (UIUtils.dip2Px(context, 14)), (int) (UIUtils.dip2Px(context, 10)), -3);
            }
            // Runs in both themes, so the info title and avatar get their colours and tint even on
            // a day-mode first inflation.
            updateAuthorStyle();
        }
    }

    /**
     * Inflates the three-image row and the section-three root, each only if absent. The row is
     * guarded by multiImageContainer, which only this method sets. A row from inflateMultiImage
     * therefore does not stop it, and multiImageRoot and the image fields are then replaced by
     * this row's views.
     */
    protected final void inflateImageRow() {
        boolean updateNightMode = false;
        if (multiImageContainer == null) {
            multiImageRoot = ((ViewStub) rootLayout.findViewById(R.id.o1)).inflate();
            multiImageContainer = (ViewGroup) multiImageRoot;
            image1 = (AsyncImageView) multiImageRoot.findViewById(R.id.ot);
            image2 = (AsyncImageView) multiImageRoot.findViewById(R.id.ou);
            image3 = (AsyncImageView) multiImageRoot.findViewById(R.id.ov);
            imageViews = new AsyncImageView[] {
                    image1, image2, image3
            };

            // Width and height are written into each image's existing params, making every image
            // cellWidth by cellHeight.
            for (AsyncImageView imageView : imageViews) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = cellWidth;
                params.height = cellHeight;
            }
            updateNightMode = true;
        }

        if (sectionThreeRoot == null) {
            sectionThreeRoot = (ViewGroup) ((ViewStub) rootLayout
                    .findViewById(R.id.o8)).inflate();
            // Under the spacing setting the section-three root's fourth margin argument is 6 dp or
            // 7 dp; inflateInfoFooter creates the same root without this change.
            if (appConfig.getFeedCellSettings().isFeedCellSpacingChange()) {
                if (appConfig.getFeedCellSettings().isMaxCellSpacingChange()) {
                    UIUtils.updateLayoutMargin(sectionThreeRoot, -3, -3, -3, (int) UIUtils.dip2Px(context, 6));
                } else {
                    UIUtils.updateLayoutMargin(sectionThreeRoot, -3, -3, -3, (int) UIUtils.dip2Px(context, 7));
                }
            }
            sectionThree = new SectionViews();
        }

        // Only a row inflated in this call is styled, and in both themes, since
        // updateImageRowStyle passes the flag either way.
        if (updateNightMode) {
            updateImageRowStyle();
        }
    }

    /**
     * Inflates the side-info form of the author row, then makes sure section three exists.
     * sideInfoLayout gets the icon sizes and typeface prepared by the constructor and bindViews,
     * and its dislike view is given id ao.
     */
    protected final void inflateInfoFooter() {
        if (infoContainer == null) {
            infoContainer = (ViewGroup) ((ViewStub) rootLayout
                    .findViewById(R.id.o3)).inflate();
            leftContainer = (LinearLayout) infoContainer.findViewById(R.id.a1i);
            rightContainer = (LinearLayout) infoContainer.findViewById(R.id.a1j);
            infoTitle = (TextView) infoContainer.findViewById(R.id.a1k);
            avatarImage = (AsyncImageView) infoContainer
                    .findViewById(R.id.a1m);
            avatarContainer = (RelativeLayout) infoContainer.findViewById(R.id.a1l);
            avatarName = (TextView) infoContainer.findViewById(R.id.a1n);
            sideInfoLayout = (InfoLayout) infoContainer.findViewById(R.id.p_);
            // Under the spacing setting sideInfoLayout's second margin argument is 5 or 6 dp, but
            // the gravity branch below runs later and passes 14 dp in that position.
            if (appConfig.getFeedCellSettings().isFeedCellSpacingChange()) {
                if (appConfig.getFeedCellSettings().isMaxCellSpacingChange()) {
                    UIUtils.updateLayoutMargin(sideInfoLayout, -3, (int) UIUtils.dip2Px(context, 5), -3, -3);
                    UIUtils.updateLayoutMargin(infoContainer, -3, (int) UIUtils.dip2Px(context, 8), -3, -3);
                } else {
                    UIUtils.updateLayoutMargin(infoContainer, -3, (int) UIUtils.dip2Px(context, 10), -3, -3);
                    UIUtils.updateLayoutMargin(sideInfoLayout, -3, (int) UIUtils.dip2Px(context, 6), -3, -3);
                }
            }
            sideInfoLayout.setSourceIconHeight(sourceIconHeight);
            sideInfoLayout.setSourceIconMaxWidth(sourceIconMaxWidth);
            sideInfoLayout.setCommonTxtPaintTypeFace(typeface);
            sideInfoLayout.dislikeView.setId(R.id.ao);
            RelativeLayout.LayoutParams leftContainerLP = (RelativeLayout.LayoutParams) leftContainer
                    .getLayoutParams();
            LinearLayout.LayoutParams rightContainerLP = (LinearLayout.LayoutParams) rightContainer
                    .getLayoutParams();
            RelativeLayout.LayoutParams avatarFrameLP = (RelativeLayout.LayoutParams) avatarContainer
                    .getLayoutParams();
            if (appConfig.getFeedCellSettings().isSingleImageGravityChange()) {
                leftContainerLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                leftContainerLP.addRule(RelativeLayout.RIGHT_OF, R.id.a1l);
                rightContainerLP.setMargins((int) (UIUtils.dip2Px(context, 10)), 0, 0, 0);
                rightContainer.setLayoutParams(rightContainerLP);
                avatarFrameLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                UIUtils.updateLayoutMargin(sideInfoLayout, (int) (UIUtils.dip2Px(context, 10)), (int) (UIUtils.dip2Px(context, 14)), -3, -3);
            } else {
                leftContainerLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                leftContainerLP.addRule(RelativeLayout.LEFT_OF, R.id.a1l);
                rightContainerLP.setMargins(0, 0, (int) (UIUtils.dip2Px(context, 23)), 0);
                rightContainer.setLayoutParams(rightContainerLP);
                avatarFrameLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                UIUtils.updateLayoutMargin(sideInfoLayout, -3, (int) (UIUtils.dip2Px(context, 14)), (int) (UIUtils.dip2Px(context, 10)), -3);
            }
        }

        // A section-three root created here gets no margin change, unlike the one from
        // inflateImageRow.
        if (sectionThreeRoot == null) {
            sectionThreeRoot = (ViewGroup) ((ViewStub) rootLayout
                    .findViewById(R.id.o8)).inflate();
            sectionThree = new SectionViews();
        }
    }

    /**
     * Inflates the grid section; the grid layout gets drawEnabled set to false and a fixed cell
     * size of cellWidth by cellHeight. Under the spacing setting the title's second margin
     * argument is 10 or 12 dp.
     */
    protected final void inflateGridSection() {
        if (gridContainer == null) {
            gridContainer = (ViewGroup) ((ViewStub) rootLayout
                    .findViewById(R.id.nu)).inflate();
            gridTitle = (TextView) gridContainer.findViewById(R.id.np);
            FeedCellStyleConfig.applyTextColor(gridTitle, null);
            if (appConfig.getFeedCellSettings().isFeedCellSpacingChange()) {
                if (appConfig.getFeedCellSettings().isMaxCellSpacingChange()) {
                    UIUtils.updateLayoutMargin(gridTitle, -3, (int) UIUtils.dip2Px(context, 10), -3, -3);
                } else {
                    UIUtils.updateLayoutMargin(gridTitle, -3, (int) UIUtils.dip2Px(context, 12), -3, -3);
                }
            }
            gridImageLayout = (GridImageLayout) gridContainer.findViewById(R.id.nq);
            gridImageLayout.drawEnabled = false;
            gridImageLayout.fixedWidth = cellWidth;
            gridImageLayout.fixedHeight = cellHeight;

            // Only for the category whose name equals this literal is hideIcon set to false and
            // every compound drawable removed from the count view; other categories keep the
            // layout's defaults.
            if ("组图".equals(categoryInfo.getCategoryName())) {
                gridImageLayout.hideIcon = false;
                gridImageLayout.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (nightMode) {
                applyGridTheme();
            }
        }
    }

    /**
     * Inflates the footer, registers applyGridStyle with rootLayout.addPressedView, and under the
     * spacing setting sets the fourth margin argument to 6 or 7 dp.
     */
    protected final void inflateFooterSection() {
        if (footerContainer == null) {
            footerContainer = (ViewGroup) ((ViewStub) rootLayout
                    .findViewById(R.id.oe)).inflate();
            if (appConfig.getFeedCellSettings().isFeedCellSpacingChange()) {
                if (appConfig.getFeedCellSettings().isMaxCellSpacingChange()) {
                    UIUtils.updateLayoutMargin(footerContainer, -3, -3, -3, (int) UIUtils.dip2Px(context, 6));
                } else {
                    UIUtils.updateLayoutMargin(footerContainer, -3, -3, -3, (int) UIUtils.dip2Px(context, 7));
                }
            }
            footerText = (TextView) footerContainer.findViewById(R.id.nf);
            applyGridStyle = (TextView) footerContainer.findViewById(R.id.nh);
            moreView = footerContainer.findViewById(R.id.ng);
            rootLayout.addPressedView(applyGridStyle);
            if (nightMode) {
                updateFooterText();
            }
        }
    }

    /**
     * Gated on bottomBar, which this class fills only through copyViewsFrom; the title and text
     * take different colour lists, uc and ud.
     */
    final void applyBottomBarStyle() {
        if (bottomBar != null) {
            bottomBar
                    .setBackgroundResource(R.drawable.g0);
            final ColorStateList colorStateList = ContextCompat.getColorStateList(context,
                    R.color.uc);
            bottomBarTitle.setTextColor(colorStateList);
            bottomBarDivider
                    .setBackgroundResource(R.color.ay);
            bottomBarText.setTextColor(ContextCompat.getColorStateList(context, R.color.ud));
            bottomBarText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.f0, 0, 0, 0);
            bottomBarIcon.setImageResource(R.drawable.ez);
        }
    }

    /**
     * A second way to inflate three images, from stub nv and guarded by multiImageRoot; it sizes
     * images like inflateImageRow but creates no section three and styles only in night mode.
     */
    protected final void inflateMultiImage() {
        if (multiImageRoot == null) {
            multiImageRoot = ((ViewStub) rootLayout
                    .findViewById(R.id.nv)).inflate();
            image1 = (AsyncImageView) multiImageRoot.findViewById(R.id.ot);
            image2 = (AsyncImageView) multiImageRoot.findViewById(R.id.ou);
            image3 = (AsyncImageView) multiImageRoot.findViewById(R.id.ov);
            imageViews = new AsyncImageView[] {
                    image1, image2, image3
            };
            for (AsyncImageView imageView : imageViews) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = cellWidth;
                params.height = cellHeight;
            }
            if (nightMode) {
                updateImageRowStyle();
            }
        }
    }

    /**
     * Inflates the digg row. diggLayoutA's left padding and diggButtonB's right padding are 15 dp.
     * Every other horizontal padding uses the value UIUtils.getWidthByScreenRatio returns for
     * 0.0427, and vertical padding is zero.
     */
    protected final void inflateDiggRow() {
        if (diggContainer == null) {
            diggContainer = (ViewGroup) ((ViewStub) rootLayout
                    .findViewById(R.id.od)).inflate();
            diggHeader = (ViewGroup) diggContainer.findViewById(R.id.a75);
            diggIcon = (ImageView) diggHeader.findViewById(R.id.a77);
            diggText = (TextView) diggHeader.findViewById(R.id.a78);
            diggLayoutA = (DiggLayout) diggContainer.findViewById(R.id.a76);
            diggLayoutB = (DiggLayout) diggContainer.findViewById(R.id.a79);
            diggButtonA = (DrawableButton) diggContainer.findViewById(R.id.a7_);
            diggButtonB = (DrawableButton) diggContainer.findViewById(R.id.a7a);
            final int padding = UIUtils.getWidthByScreenRatio(context, 0.0427f);
            final int padding1 = (int) UIUtils.dip2Px(context, 15);
            diggLayoutA.setPadding(padding1, 0, padding, 0);
            diggLayoutB.setPadding(padding, 0, padding, 0);
            diggButtonA.setPadding(padding, 0, padding, 0);
            diggButtonB.setPadding(padding, 0, padding1, 0);
            if (nightMode) {
                applyDiggTheme();
            }
        }
    }

    /**
     * Gated on tagBarContainer, which this class assigns only in copyViewsFrom; all three texts
     * share colour c3.
     */
    final void applyTagBarStyle() {
        if (tagBarContainer != null) {
            tagBarContainer.setBackgroundResource(R.color.rz);
            final int color = ContextCompat.getColor(context, R.color.c3);
            tagBarTextA.setTextColor(color);
            tagBarTextB.setTextColor(color);
            tagBarTextC.setTextColor(color);
        }
    }

    /**
     * Inflates the info panel; boldTitleText gets fake bold through its Paint, and under the
     * spacing setting the panel's second margin argument is 5 or 6 dp.
     */
    protected final void inflateInfoPanel() {
        if (infoSection == null) {
            infoSection = (LinearLayout) ((ViewStub) rootLayout
                    .findViewById(R.id.nt)).inflate();
            if (appConfig.getFeedCellSettings().isFeedCellSpacingChange()) {
                if (appConfig.getFeedCellSettings().isMaxCellSpacingChange()) {
                    UIUtils.updateLayoutMargin(infoSection, -3, (int) UIUtils.dip2Px(context, 5), -3, -3);
                } else {
                    UIUtils.updateLayoutMargin(infoSection, -3, (int) UIUtils.dip2Px(context, 6), -3, -3);
                }
            }
            foregroundImage = (ForeGroundImageView) infoSection
                    .findViewById(R.id.a4t);
            boldTitleText = (TextView) infoSection.findViewById(R.id.a4u);
            boldTitleText.getPaint().setFakeBoldText(true);
            subtitleText = (TextView) infoSection.findViewById(R.id.a4v);
            if (nightMode) {
                applyInfoTheme();
            }
        }
    }

    /**
     * Picks one label for the card: a non-empty stickLabel when stickStyle is positive, else
     * source, else label, each tested with AppHelpers.isEmpty. With stickStyle 0, source "A" and
     * label "B" the title is "A". A found label sets flag bit 0x20 and uses labelStyle as the text
     * colour. Playable ads, and items with none of the three, leave the card untouched.
     */
    protected void fillSourceInfo(InfoLayout.CardInfo card) {
        if (feedItem.isPlayableAd()) {
            return;
        }
        String stickLabel = null;
        if ((feedItem.stickStyle > 0) && (!android.support.a.a.AppHelpers.isEmpty(feedItem.stickLabel))) {
            stickLabel = feedItem.stickLabel;
        } else if (!android.support.a.a.AppHelpers.isEmpty(feedItem.source)) {
            stickLabel = feedItem.source;
        } else if (!android.support.a.a.AppHelpers.isEmpty(feedItem.label)) {
            stickLabel = feedItem.label;
        }
        if (!android.support.a.a.AppHelpers.isEmpty(stickLabel)) {
            int textColor = feedItem.labelStyle;
            card.flags |= 0x20;
            card.title = stickLabel;
            card.textColor = textColor;
        }
    }

    /**
     * Shares view references rather than copying views, so both holders then drive the same views.
     * Fields not assigned here keep this holder's own values, such as feedItem, bound,
     * colorFilter, extraText and the tag and progress shortcuts.
     */
    protected void copyViewsFrom(FeedCellViewHolder other) {
        rootLayout = other.rootLayout;
        contentContainer = other.contentContainer;
        divider = other.divider;
        iconView = other.iconView;
        titleText = other.titleText;
        infoLayout = other.infoLayout;
        bottomInfoLayout = other.bottomInfoLayout;
        sideInfoLayout = other.sideInfoLayout;
        applyInfoSectionStyle = other.applyInfoSectionStyle;
        newInfoLayout = other.newInfoLayout;
        bottomContainer = other.bottomContainer;
        sourceText = other.sourceText;
        dateText = other.dateText;
        sourceImage = other.sourceImage;
        actionButton = other.actionButton;
        videoFooter = other.videoFooter;
        sourceContainer = other.sourceContainer;
        imageSectionContainer = other.imageSectionContainer;
        footerContainer = other.footerContainer;
        footerText = other.footerText;
        applyGridStyle = other.applyGridStyle;
        moreView = other.moreView;
        videoSection = other.videoSection;
        videoCover = other.videoCover;
        videoPlayIcon = other.videoPlayIcon;
        videoGrayArea = other.videoGrayArea;
        videoActionButton = other.videoActionButton;
        videoAdButtonLayout = other.videoAdButtonLayout;
        multiImageRoot = other.multiImageRoot;
        image1 = other.image1;
        image2 = other.image2;
        image3 = other.image3;
        imageViews = other.imageViews;
        videoSectionRoot = other.videoSectionRoot;
        infoContainer = other.infoContainer;
        sectionTwoRoot = other.sectionTwoRoot;
        infoRowRoot = other.infoRowRoot;
        avatarImage = other.avatarImage;
        avatarContainer = other.avatarContainer;
        avatarName = other.avatarName;
        infoTitle = other.infoTitle;
        sectionOneRoot = other.sectionOneRoot;
        multiImageContainer = other.multiImageContainer;
        sectionOne = other.sectionOne;
        sectionTwo = other.sectionTwo;
        sectionThree = other.sectionThree;
        sectionThreeRoot = other.sectionThreeRoot;
        downloadDivider = other.downloadDivider;
        downloadIcon = other.downloadIcon;
        adContainer = other.adContainer;
        adButton = other.adButton;
        adIcon = other.adIcon;
        adSubtitle = other.adSubtitle;
        adTitle = other.adTitle;
        adDivider = other.adDivider;
        adDivider2 = other.adDivider2;
        adButtonLayout = other.adButtonLayout;
        tagLineHolder = other.tagLineHolder;
        gridImageLayout = other.gridImageLayout;
        gridContainer = other.gridContainer;
        gridTitle = other.gridTitle;
        leftDiggLayout = other.leftDiggLayout;
        rightDiggLayout = other.rightDiggLayout;
        bottomTextA = other.bottomTextA;
        bottomIconA = other.bottomIconA;
        bottomTextB = other.bottomTextB;
        bottomTextC = other.bottomTextC;
        bottomTextD = other.bottomTextD;
        actionImageButton = other.actionImageButton;
        diggDivider = other.diggDivider;
        bottomDivider = other.bottomDivider;
        bottomRowContainer = other.bottomRowContainer;
        bottomRowContainer2 = other.bottomRowContainer2;
        bottomRowIcon = other.bottomRowIcon;
        bottomRowText = other.bottomRowText;
        bottomRowDiggA = other.bottomRowDiggA;
        bottomRowDiggB = other.bottomRowDiggB;
        bottomRowSubtext = other.bottomRowSubtext;
        bottomRowTitle = other.bottomRowTitle;
        bottomRowDivider = other.bottomRowDivider;
        bottomRowIcon2 = other.bottomRowIcon2;
        diggContainer = other.diggContainer;
        diggHeader = other.diggHeader;
        diggIcon = other.diggIcon;
        diggText = other.diggText;
        diggLayoutA = other.diggLayoutA;
        diggLayoutB = other.diggLayoutB;
        diggButtonA = other.diggButtonA;
        diggButtonB = other.diggButtonB;
        tagBarContainer = other.tagBarContainer;
        tagBarTextA = other.tagBarTextA;
        tagBarTextB = other.tagBarTextB;
        tagBarTextC = other.tagBarTextC;
        infoSection = other.infoSection;
        foregroundImage = other.foregroundImage;
        boldTitleText = other.boldTitleText;
        subtitleText = other.subtitleText;
        bottomBar = other.bottomBar;
        bottomBarTitle = other.bottomBarTitle;
        bottomBarDivider = other.bottomBarDivider;
        bottomBarText = other.bottomBarText;
        bottomBarIcon = other.bottomBarIcon;
    }

    /**
     * Binds one item. A null cellRef is ignored. If the holder is still bound, a debug assertion
     * is logged and unbindCell runs first, so the pre-draw listener is never added twice.
     * bindViews or copyStateFrom must come first, because contentContainer, iconView and titleText
     * are used without checks.
     */
    public final void bindCell(CellRef cellRef, int pos) {
        if (cellRef == null) {
            return;
        }
        if (bound) {
            LogUtil.assertDebug("status dirty ! This should not occur !");
            unbindCell();
        }

        bound = true;
        feedItem = cellRef;
        this.itemPosition = pos;

        // A new holder caches false, so in day mode the first bind skips this block and relies on
        // the layout's own colours; each later flip of the global setting restyles every inflated
        // section once.
        if (this.nightMode != AppSettings2.isNightMode()) {
            nightMode = AppSettings2.isNightMode();
            if (highlightSpan == null) {
                highlightSpan = new ForegroundColorSpan(
                        ContextCompat.getColor(context, R.color.c9));
            }
            // colorFilter is set before the section style methods below, which all read it.
            colorFilter = nightMode ? UiUtils.getGrayFilter() : null;
            FeedCellStyleConfig.applyTextColor(titleText, resources.getColorStateList(R.color.tz));
            NightModeHelper.applyNightMode(rootLayout, nightMode);
            iconView
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.h6));
            // Style-4 cells refresh newInfoLayout when present; other cells call
            // InfoLayout.initStatics, as updateFooterStyle does.
            if (feedItem.isLayoutStyle4()) {
                if (newInfoLayout != null) {
                    newInfoLayout.refreshNightMode();
                }
            } else {
                InfoLayout.initStatics();
            }
            // Each style method checks its own container, so only sections that have been inflated
            // change.
            updateFooterText();
            updateFooterStyle();
            updateDiggStyle();
            updateActionStyle();
            updateImageRowStyle();
            updateVideoStyle();
            updateAdStyle();
            updateImageSectionStyle();
            updateAuthorStyle();
            // updateAuthorStyle above checks only infoRowRoot, so holders whose author views came
            // from inflateInfoFooter are tinted here.
            if (infoContainer != null) {
                avatarImage.setColorFilter(colorFilter);
                FeedCellStyleConfig.applyTextColor(infoTitle, resources.getColorStateList(R.color.tz));
                refreshStyles();
            }
            // Repeats updateImageRowStyle's casts and then refreshes the shortcut-field styles
            // again.
            if (multiImageRoot != null) {
                ((NightModeAsyncImageView) image1).setNightMode(nightMode);
                ((NightModeAsyncImageView) image2).setNightMode(nightMode);
                ((NightModeAsyncImageView) image3).setNightMode(nightMode);
                refreshStyles();
            }
            updateTagLineStyle();
            updateBottomRowStyle();
            applyGridTheme();
            applyBottomBarStyle();
            applyDiggTheme();
            applyTagBarStyle();
            applyInfoTheme();
        }
        // Runs on every bind, not only on theme changes; it also resyncs nightMode and colorFilter
        // from the global setting.
        updateVisibility();
        updateTextSizes();
        // Removed again in unbindCell, which the bound check above guarantees runs before any
        // second add.
        contentContainer.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * Gated on extraContainer; passing true also styles the progress views through
     * updateProgressStyle.
     */
    protected void updateExtraStyle(boolean showText) {
        if (extraContainer != null) {
            final int textColor = ContextCompat.getColor(context, R.color.c3);
            extraTitle.setTextColor(textColor);
            final int extraTextColor = ContextCompat.getColor(context, R.color.cg);
            extraSubtitle.setTextColor(extraTextColor);
            if (showText) {
                updateProgressStyle();
            }
        }
    }

    /**
     * Finds the views under rootView that are always there and applies the spacing setting. It
     * must run once before bindCell and the inflate methods, which read rootLayout,
     * contentContainer and titleText.
     */
    public final void bindViews(View rootView) {
        rootLayout = (DuplicatePressedRelativeLayout) rootView.findViewById(R.id.dy);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.nr);
        iconView = (ImageView) rootView.findViewById(R.id.p);
        titleText = (TextView) rootView.findViewById(R.id.en);
        FeedCellStyleConfig.applyTextColor(titleText, null);
        // Saved so that every InfoLayout, including those inflated later, uses the title's
        // typeface for its common text.
        typeface = titleText.getTypeface();
        divider = rootView.findViewById(R.id.oh);
        infoLayout = (InfoLayout) rootView.findViewById(R.id.o7);
        // In the max-spacing variant the title's second margin argument is 10 dp and infoLayout's
        // second and fourth are 5 and 6 dp; otherwise they are 12, 6 and 7 dp.
        if (appConfig.getFeedCellSettings().isFeedCellSpacingChange()) {
            if (appConfig.getFeedCellSettings().isMaxCellSpacingChange()) {
                UIUtils.updateLayoutMargin(titleText, -3, (int) UIUtils.dip2Px(context, 10), -3, -3);
                UIUtils.updateLayoutMargin(infoLayout, -3, (int) UIUtils.dip2Px(context, 5), -3, (int) UIUtils.dip2Px(context, 6));
            } else {
                UIUtils.updateLayoutMargin(titleText, -3, (int) UIUtils.dip2Px(context, 12), -3, -3);
                UIUtils.updateLayoutMargin(infoLayout, -3, (int) UIUtils.dip2Px(context, 6), -3, (int) UIUtils.dip2Px(context, 7));
            }
        }
        infoLayout.setSourceIconHeight(sourceIconHeight);
        infoLayout.setSourceIconMaxWidth(sourceIconMaxWidth);
        infoLayout.setCommonTxtPaintTypeFace(typeface);
        // Clears any long-click listener on the root each time views are bound.
        this.rootLayout.setOnLongClickListener(null);
    }

    /**
     * Copies the cached theme first, so the next bindCell compares against the state of the holder
     * the views came from and skips restyling views that holder already styled.
     */
    public final void copyStateFrom(FeedCellViewHolder holder) {
        this.nightMode = holder.nightMode;
        copyViewsFrom(holder);
    }

    /**
     * An item with a source icon sets flag bit 0x10 and the image and skips the text label
     * entirely; otherwise fillSourceInfo decides the label.
     */
    protected void fillLabelInfo(InfoLayout.CardInfo card) {
        if (feedItem.sourceIcon != null) {
            card.flags |= 0x10;
            card.userImage = feedItem.sourceIcon;
        } else {
            fillSourceInfo(card);
        }

    }

    /**
     * Fills extraText for section secNo: 1 and 2 map to their own roots, and 3 and 4 both map to
     * section three. Any other value leaves only updateTextColors to run. The root must already
     * exist, for example through inflateInfoRow for section 1, or nothing is looked up.
     */
    protected final void inflateTextSection(int secNo) {
        ViewGroup parent = null;
        SectionViews sectionViews = null;
        switch (secNo) {
            case 1:
                parent = sectionOneRoot;
                sectionViews = sectionOne;
                break;
            case 2:
                parent = sectionTwoRoot;
                sectionViews = sectionTwo;
                break;
            case 3:
                parent = sectionThreeRoot;
                sectionViews = sectionThree;
                break;
            case 4:
                parent = sectionThreeRoot;
                sectionViews = sectionThree;
                break;
        }
        if (parent != null && sectionViews != null) {
            // A ViewStub removes itself from the hierarchy when inflated, so a null lookup means
            // this section was done before and the cached text view is reused.
            ViewStub viewStub = (ViewStub) parent.findViewById(R.id.e6);
            if (viewStub != null) {
                extraText = (TextView) viewStub.inflate();
                sectionViews.text = extraText;
            } else {
                extraText = sectionViews.text;
            }
            // Sections 3 and 4 get a card look: background ag, match-parent width, margins and
            // padding from dimensions, and 17 sp text in c3. Section 1 only switches to 15 sp, and
            // section 2 keeps the layout's size.
            if (extraText != null) {
                switch (secNo) {
                    case 3:
                    case 4:
                        parent.setBackgroundColor(ContextCompat.getColor(context, R.color.ag));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // With the spacing setting on, the vertical margins are 5 and 8 dp in the
                        // max variant or 6 and 9 dp otherwise; with it off they come from
                        // dimensions c5 and c2. These are LinearLayout params, so the section
                        // root's parent must be a LinearLayout.
                        if (appConfig.getFeedCellSettings().isFeedCellSpacingChange()) {
                            if (appConfig.getFeedCellSettings().isMaxCellSpacingChange()) {
                                layoutParams.setMargins(
                                        context.getResources()
                                                .getDimensionPixelOffset(R.dimen.c3), (int) UIUtils
                                                .dip2Px(context, 5),
                                        context.getResources()
                                                .getDimensionPixelOffset(R.dimen.c4), (int) UIUtils
                                                .dip2Px(context, 8));
                            } else {
                                layoutParams.setMargins(
                                        context.getResources()
                                                .getDimensionPixelOffset(R.dimen.c3), (int) UIUtils
                                                .dip2Px(context, 6),
                                        context.getResources()
                                                .getDimensionPixelOffset(R.dimen.c4), (int) UIUtils
                                                .dip2Px(context, 9));
                            }
                        } else {
                            layoutParams.setMargins(context.getResources()
                                            .getDimensionPixelOffset(R.dimen.c3),
                                    context.getResources()
                                            .getDimensionPixelOffset(R.dimen.c5), context
                                            .getResources().getDimensionPixelOffset(R.dimen.c4),
                                    context.getResources()
                                            .getDimensionPixelOffset(R.dimen.c2));
                        }
                        parent.setLayoutParams(layoutParams);
                        parent.setPadding(context.getResources()
                                        .getDimensionPixelOffset(R.dimen.c7),
                                context.getResources().getDimensionPixelOffset(R.dimen.c9),
                                context.getResources().getDimensionPixelOffset(R.dimen.c8),
                                context.getResources().getDimensionPixelOffset(R.dimen.c6));
                        extraText.setTextColor(ContextCompat.getColor(context, R.color.c3));
                        extraText.setTextSize(17.0f);
                        break;
                    case 1:
                        extraText.setTextSize(15.0f);
                        break;
                }
            }
        }
        // Runs for every secNo and restyles whatever text and download progress views the shortcut
        // fields hold.
        updateTextColors();
    }

    /**
     * Fills the extra and progress shortcut fields for secNo using the same section mapping as
     * inflateTextSection. Stubs e8 and gy are inflated on first use, and the SectionViews values
     * are read after that.
     */
    protected final void inflateDetailSection(int secNo) {
        ViewGroup parent = null;
        SectionViews sectionViews = null;
        switch (secNo) {
            case 1:
                parent = sectionOneRoot;
                sectionViews = sectionOne;
                break;
            case 2:
                parent = sectionTwoRoot;
                sectionViews = sectionTwo;
                break;
            case 3:
                parent = sectionThreeRoot;
                sectionViews = sectionThree;
                break;
            case 4:
                parent = sectionThreeRoot;
                sectionViews = sectionThree;
                break;
        }
        if (parent != null && sectionViews != null) {
            ViewStub extraStub = (ViewStub) parent.findViewById(R.id.e8);
            if (extraStub != null) {
                extraContainer = (ViewGroup) extraStub.inflate();
                extraTitle = (TextView) extraContainer.findViewById(R.id.gw);
                extraSubtitle = (TextView) extraContainer.findViewById(R.id.gx);
                sectionViews.extraContainer = extraContainer;
                sectionViews.extraTitle = extraTitle;
                sectionViews.extraSubtitle = extraSubtitle;
            } else {
                extraContainer = sectionViews.extraContainer;
                extraTitle = sectionViews.extraTitle;
                extraSubtitle = sectionViews.extraSubtitle;
            }

            // parent and sectionViews are resolved again with the same mapping before the progress
            // lookup.
            switch (secNo) {
                case 1:
                    parent = sectionOneRoot;
                    sectionViews = sectionOne;
                    break;
                case 2:
                    parent = sectionTwoRoot;
                    sectionViews = sectionTwo;
                    break;
                case 3:
                    parent = sectionThreeRoot;
                    sectionViews = sectionThree;
                    break;
                case 4:
                    parent = sectionThreeRoot;
                    sectionViews = sectionThree;
                    break;
            }

            if (!(parent == null || sectionViews == null)) {
                ViewStub progressStub = (ViewStub) parent.findViewById(R.id.gy);
                if (progressStub != null) {
                    progressContainer = (ViewGroup) progressStub.inflate();
                    progressTitle = (TextView) progressContainer.findViewById(R.id.e2);
                    progressSubtitle = (TextView) progressContainer.findViewById(R.id.e3);
                    progressBar = (ProgressBar) progressContainer
                            .findViewById(R.id.e4);
                    sectionViews.progressContainer = progressContainer;
                    sectionViews.progressTitle = progressTitle;
                    sectionViews.progressSubtitle = progressSubtitle;
                    sectionViews.progressIndicator = progressBar;
                } else {
                    progressContainer = sectionViews.progressContainer;
                    progressTitle = sectionViews.progressTitle;
                    progressSubtitle = sectionViews.progressSubtitle;
                    progressBar = sectionViews.progressIndicator;
                }
            }


            // Sections 3 and 4 get the same card margins, padding and background as in
            // inflateTextSection, with title and subtitle at 17 sp; section 1 uses 15 sp for the
            // title and 12 sp for the subtitle.
            if (this.extraContainer != null) {
                switch (secNo) {
                    case 3:
                    case 4:
                        parent.setBackgroundColor(ContextCompat.getColor(context, R.color.ag));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (appConfig.getFeedCellSettings().isFeedCellSpacingChange()) {
                            if (appConfig.getFeedCellSettings().isMaxCellSpacingChange()) {
                                layoutParams.setMargins(
                                        context.getResources()
                                                .getDimensionPixelOffset(R.dimen.c3), (int) UIUtils
                                                .dip2Px(context, 5),
                                        context.getResources()
                                                .getDimensionPixelOffset(R.dimen.c4), (int) UIUtils
                                                .dip2Px(context, 8));
                            } else {
                                layoutParams.setMargins(
                                        context.getResources()
                                                .getDimensionPixelOffset(R.dimen.c3), (int) UIUtils
                                                .dip2Px(context, 6),
                                        context.getResources()
                                                .getDimensionPixelOffset(R.dimen.c4), (int) UIUtils
                                                .dip2Px(context, 9));
                            }
                        } else {
                            layoutParams.setMargins(context.getResources()
                                            .getDimensionPixelOffset(R.dimen.c3),
                                    context.getResources()
                                            .getDimensionPixelOffset(R.dimen.c5), context
                                            .getResources().getDimensionPixelOffset(R.dimen.c4),
                                    context.getResources()
                                            .getDimensionPixelOffset(R.dimen.c2));
                        }
                        parent.setLayoutParams(layoutParams);
                        parent.setPadding(context.getResources()
                                        .getDimensionPixelOffset(R.dimen.c7),
                                context.getResources().getDimensionPixelOffset(R.dimen.c9),
                                context.getResources().getDimensionPixelOffset(R.dimen.c8),
                                context.getResources().getDimensionPixelOffset(R.dimen.c6));
                        extraTitle.setTextColor(ContextCompat.getColor(context, R.color.c3));
                        extraTitle.setTextSize(17.0f);
                        extraSubtitle.setTextSize(17.0f);
                        break;
                    case 1:
                        extraTitle.setTextSize(15.0f);
                        extraSubtitle.setTextSize(12.0f);
                        break;
                }
            }
        }
        // Runs even when secNo matched no section, restyling the views the fields still hold.
        updateExtraStyle(true);
    }

    /**
     * Only sections 1 and 2 can hold tags. When the stub has already been inflated, the tag fields
     * are reloaded from the section's cache.
     */
    protected final void inflateTagSection(int secNo) {
        ViewGroup parent = null;
        SectionViews sectionViews = null;
        switch (secNo) {
            case 1:
                parent = sectionOneRoot;
                sectionViews = sectionOne;
                break;
            case 2:
                parent = sectionTwoRoot;
                sectionViews = sectionTwo;
                break;
        }
        if (parent != null && sectionViews != null) {
            ViewStub viewStub = (ViewStub) parent.findViewById(R.id.e9);
            if (viewStub != null) {
                tagContainer = (ViewGroup) viewStub.inflate();
                tagText = (TextView) tagContainer.findViewById(R.id.rb);
                tagLabel = (TextView) tagContainer.findViewById(R.id.re);
                tagLabel2 = (TextView) tagContainer.findViewById(R.id.rf);
                tagSubtext = (TextView) tagContainer.findViewById(R.id.rd);
                sectionViews.tagContainer = tagContainer;
                sectionViews.tagText = tagText;
                sectionViews.tagLabel = tagLabel;
                sectionViews.tagLabel2 = tagLabel2;
                sectionViews.tagSubtext = tagSubtext;
            } else {
                tagContainer = sectionViews.tagContainer;
                tagText = sectionViews.tagText;
                tagLabel = sectionViews.tagLabel;
                tagLabel2 = sectionViews.tagLabel2;
                tagSubtext = sectionViews.tagSubtext;
            }
        }
        // Runs for any secNo, so a call with a section other than one or two restyles the tag
        // views left over from an earlier call.
        updateTagText();
    }

    /**
     * Style-4 cells hide the unread icon with INVISIBLE so it keeps its space, while other styles
     * use GONE, which drops it from layout. The theme flag and filter are then resynced from the
     * global setting.
     */
    protected void updateVisibility() {
        if (feedItem.isLayoutStyle4()) {
            iconView.setVisibility(feedItem.isRead ? View.INVISIBLE : View.VISIBLE);
        } else {
            iconView.setVisibility(feedItem.isRead ? View.GONE : View.VISIBLE);
        }
        nightMode = AppSettings2.isNightMode();
        colorFilter = nightMode ? UiUtils.getGrayFilter() : null;
    }

    /**
     * Unlike the other section methods, the download views are found directly with findViewById,
     * not inflated from a stub. The first lookup is stored in the section's SectionViews. If view
     * e7 is not found, rootView stays null and the lookup is repeated on the next call.
     */
    protected final void inflateDownloadSection(int i) {
        ViewGroup parent = null;
        SectionViews extraSection = null;
        switch (i) {
            case 1:
                ViewGroup container = sectionOneRoot;
                extraSection = sectionOne;
                parent = container;
                break;
            case 2:
                ViewGroup parenExtraSection = sectionTwoRoot;
                extraSection = sectionTwo;
                parent = parenExtraSection;
                break;
            case 3:
            case 4:
                parent = sectionThreeRoot;
                extraSection = sectionThree;
                break;
        }
        if (!(parent == null || extraSection == null)) {
            if (extraSection.rootView == null) {
                downloadContainer = (RelativeLayout) parent
                        .findViewById(R.id.e7);
                downloadText = (TextView) parent.findViewById(R.id.ed);
                downloadIcon = (ImageView) parent.findViewById(R.id.ec);
                downloadProgress = (ProgressBar) parent.findViewById(R.id.e_);
                downloadDivider = parent.findViewById(R.id.eb);
                extraSection.rootView = downloadContainer;
                extraSection.title = downloadText;
                extraSection.icon = downloadIcon;
                extraSection.progressBar = downloadProgress;
                extraSection.divider = downloadDivider;
            } else {
                downloadContainer = extraSection.rootView;
                downloadText = extraSection.title;
                downloadIcon = extraSection.icon;
                downloadProgress = extraSection.progressBar;
                downloadDivider = extraSection.divider;
            }
        }
        updateDownloadStyle();
    }

    /**
     * Sets flag bit 0x40 for displayMode 1 or 3; other modes leave the card's flags as they are.
     */
    protected final void applyDisplayModeFlag(InfoLayout.CardInfo card) {
        boolean showFlag;
        switch (displayMode) {
            case 1:
            case 3:
                showFlag = true;
                break;
            default:
                showFlag = false;
                break;
        }
        if (showFlag) {
            card.flags |= 0x40;
        }
    }

    /**
     * extraText takes colour c3, and downloadProgress gets a fresh drawable from resource j on
     * every call.
     */
    protected void updateTextColors() {
        if (extraText != null) {
            final int textColor = ContextCompat.getColor(context, R.color.c3);
            extraText.setTextColor(textColor);
        }
        if (downloadProgress != null) {
            Drawable drawable = resources.getDrawable(R.drawable.j);
            downloadProgress.setProgressDrawable(drawable);
            final Rect rect = downloadProgress.getProgressDrawable().getBounds();
            downloadProgress.getProgressDrawable().setBounds(rect);
        }
    }

    /**
     * Only gallery cells get a time: flag bit 8 is set, and behotTime is multiplied by 1000 before
     * formatting, so 90 becomes 90000.
     */
    protected final void fillTimeInfo(InfoLayout.CardInfo card) {
        if (feedItem.isGalleryCell()) {
            card.flags |= 8;
            card.time = this.mediaHelper.formatTime(feedItem.behotTime * 1000);
        }
    }

    /**
     * Gated on downloadContainer; each child is null-checked on its own before it is styled.
     */
    protected void updateDownloadStyle() {
        if (downloadContainer != null) {
            downloadContainer.setBackgroundResource(R.drawable.m);
            if (downloadText != null) {
                downloadText.setTextColor(resources.getColorStateList(R.color.co));
            }
            if (downloadDivider != null) {
                downloadDivider.setBackgroundResource(R.color.ax);
            }
            if (downloadIcon != null) {
                downloadIcon.setImageResource(R.drawable.jq);
            }
        }
    }

    /** The view was recycled by the feed: the cell lets go of its item. */
    @Override
    public void onDataChanged() {
        // Runs the same teardown as an explicit unbind, so the pre-draw listener and touch
        // delegate go with it, while feedItem stays set.
        unbindCell();
    }

    /**
     * Ends a binding: clears bound, removes the listener bindCell added, drops any touch delegate
     * on contentContainer, and unbinds and hides newInfoLayout. contentContainer must be set, so
     * bindViews must have run.
     */
    public void unbindCell() {
        this.bound = false;
        contentContainer.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        contentContainer.setTouchDelegate(null);
        if (newInfoLayout != null) {
            newInfoLayout.unbind();
            newInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the source row from stub o5. By default the image container sits at the parent's
     * right and the source container to its left. Right margins of 8, 10 and 20 dp go on the
     * source text, date and info layout. With the gravity setting on, the sides swap and each of
     * those views gets a 10 dp left margin instead. It is styled here only in night mode.
     */
    protected void inflateBottomInfo() {
        if (bottomContainer == null) {
            bottomContainer = (ViewGroup) ((ViewStub) rootLayout.findViewById(R.id.o5)).inflate();
            sourceText = (TextView) bottomContainer.findViewById(R.id.p8);
            FeedCellStyleConfig.applyTextColor(sourceText, null);
            sourceContainer = (ViewGroup) bottomContainer.findViewById(R.id.p7);
            imageSectionContainer = (ViewGroup) bottomContainer.findViewById(R.id.pa);
            sourceImage = (AsyncImageView) bottomContainer.findViewById(R.id.pb);
            actionButton = (DrawableButton) bottomContainer.findViewById(R.id.pc);
            dateText = (TextView) bottomContainer.findViewById(R.id.p9);
            actionButton.resetGravity();
            bottomInfoLayout = (InfoLayout) bottomContainer.findViewById(R.id.p_);
            bottomInfoLayout.setSourceIconHeight(sourceIconHeight);
            bottomInfoLayout.setSourceIconMaxWidth(sourceIconMaxWidth);
            bottomInfoLayout.setCommonTxtPaintTypeFace(typeface);
            bottomInfoLayout.dislikeView.setId(R.id.ao);
            RelativeLayout.LayoutParams imageSectionContainerLP = (RelativeLayout.LayoutParams) imageSectionContainer.getLayoutParams();
            RelativeLayout.LayoutParams sourceContainerLP = (RelativeLayout.LayoutParams) sourceContainer.getLayoutParams();
            LinearLayout.LayoutParams sourceTextLP = (LinearLayout.LayoutParams) sourceText.getLayoutParams();
            LinearLayout.LayoutParams dateTextLP = (LinearLayout.LayoutParams) dateText.getLayoutParams();
            LinearLayout.LayoutParams infoLayoutLP = (LinearLayout.LayoutParams) bottomInfoLayout.getLayoutParams();
            if (appConfig.getFeedCellSettings().isSingleImageGravityChange()) {
                imageSectionContainerLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                sourceContainerLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                sourceContainerLP.addRule(RelativeLayout.RIGHT_OF, R.id.pa);
                sourceTextLP.setMargins((int) (UIUtils.dip2Px(context, 10)), 0, 0, 0);
                sourceText.setLayoutParams(sourceTextLP);
                dateTextLP.setMargins((int) (UIUtils.dip2Px(context, 10)), (int) (UIUtils.dip2Px(context, 8)), 0, 0);
                dateText.setLayoutParams(dateTextLP);
                infoLayoutLP.setMargins((int) (UIUtils.dip2Px(context, 10)), (int) (UIUtils.dip2Px(context, 14)), 0, 0);
                bottomInfoLayout.setLayoutParams(infoLayoutLP);
            } else {
                imageSectionContainerLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                sourceContainerLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                sourceContainerLP.addRule(RelativeLayout.LEFT_OF, R.id.pa);
                sourceTextLP.setMargins(0, 0, (int) (UIUtils.dip2Px(context, 8)), 0);
                sourceText.setLayoutParams(sourceTextLP);
                dateTextLP.setMargins(0, (int) (UIUtils.dip2Px(context, 8)), (int) (UIUtils.dip2Px(context, 10)), 0);
                dateText.setLayoutParams(dateTextLP);
                infoLayoutLP.setMargins(0, (int) (UIUtils.dip2Px(context, 14)), (int) (UIUtils.dip2Px(context, 20)), 0);
                bottomInfoLayout.setLayoutParams(infoLayoutLP);
            }
            // Under the spacing setting the container's second and fourth margin arguments are 8
            // dp each in the max variant and 10 dp otherwise.
            if (appConfig.getFeedCellSettings().isFeedCellSpacingChange()) {
                if (appConfig.getFeedCellSettings().isMaxCellSpacingChange()) {
                    UIUtils.updateLayoutMargin(bottomContainer, -3, (int) UIUtils.dip2Px(context, 8), -3, (int) UIUtils.dip2Px(context, 8));
                } else {
                    UIUtils.updateLayoutMargin(bottomContainer, -3, (int) UIUtils.dip2Px(context, 10), -3, (int) UIUtils.dip2Px(context, 10));
                }
            }
            if (nightMode) {
                updateFooterStyle();
            }
        }
    }

    /**
     * True only for displayMode 1, the same result as isSingleCellMode.
     */
    protected final boolean isSingleCellStyle() {
        boolean singleCell;
        switch (this.displayMode) {
            case 1:
                singleCell = true;
                break;
            default:
                singleCell = false;
                break;
        }
        return singleCell;
    }

    /**
     * Views kept per section so repeat calls can find them after their stubs are gone.
     * inflateDownloadSection fills rootView, title, icon, divider and progressBar.
     * inflateDetailSection fills the extra and progress fields, inflateTagSection the tag fields,
     * and inflateTextSection the text field. Each stays null until its method runs for that
     * section.
     */
    public static final class SectionViews {
        public RelativeLayout rootView;

        public TextView title;

        public ImageView icon;
        public View divider;

        public ProgressBar progressBar;

        public ViewGroup extraContainer;

        public TextView extraTitle;

        public TextView extraSubtitle;

        public ViewGroup progressContainer;

        public TextView progressTitle;

        public TextView progressSubtitle;

        public ProgressBar progressIndicator;

        public ViewGroup tagContainer;

        public TextView tagText;

        public TextView tagSubtext;

        public TextView tagLabel;

        public TextView tagLabel2;

        public TextView text;

        public SectionViews() {
        }
    }

    /**
     * Views of a tag line, plus a static pool of tag TextViews shared by every holder; recycleTags
     * empties tagLayout into the pool, and obtainTextView draws from it before building new views.
     */
    public static final class TagLineHolder {
        /**
         * Static, so pooled views outlive the holders that used them.
         */
        private final static ObjectPool<TextView> recycledTextViews = new ObjectPool<>();

        public ViewGroup root;

        public TextView titleView;

        public DiggLayout leftDigg;

        public DiggLayout rightDigg;

        public ViewGroup footer;

        public View dividerA;

        public TextView labelView;

        public ImageView iconView;

        public View dividerB;

        public LinearLayout tagLayout;

        public ArrayList<TextView> tagViews;

        public TagLineHolder() {
            tagViews = new ArrayList<>(0);
        }

        public static TextView obtainTextView(Context context) {
            // Reuse the first pooled view that is still present, if any.
            TextView textView = null;
            // If every key is null, textView stays null, remove is called with null, and a new
            // view is built below.
            if (recycledTextViews.entries.size() != 0) {
                Iterator<?> iterator = recycledTextViews.entries.keySet().iterator();
                while (iterator.hasNext()) {
                    Object candidate = iterator.next();
                    if (candidate != null) {
                        textView = (TextView) candidate;
                        break;
                    }
                }
                recycledTextViews.entries.remove(textView);
            }
            if (textView == null) {
                // Built on the application context, so a pooled view does not keep a reference to
                // the context passed in. The view uses 12 sp text with 5 dp of extra line spacing,
                // and after three lines the text ends in an ellipsis.
                textView = new TextView(context.getApplicationContext());
                textView.setTextSize(12.0f);
                textView.setLineSpacing(UIUtils.dip2Px(context, 5.0f), 1.0f);
                textView.setMaxLines(3);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                AppSettings2.getInstance();
                AppSettings2.isNightMode();
                // Colour c3 is set on both paths, so a reused view is recoloured from the current
                // resources.
                textView.setTextColor(ContextCompat.getColorStateList(context, R.color.c3));
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                AppSettings2.getInstance();
                AppSettings2.isNightMode();
                textView.setTextColor(ContextCompat.getColorStateList(context, R.color.c3));
            }
            return textView;
        }

        /**
         * Requires a non-null tagLayout whose children are all TextViews. Removing from the last
         * index down keeps the remaining indices valid. tagViews is cleared only when there was at
         * least one child.
         */
        public static void recycleTags(TagLineHolder holder) {
            int childCount = holder.tagLayout.getChildCount();
            if (childCount > 0) {
                for (int i = childCount - 1; i >= 0; i--) {
                    TextView tv = (TextView) holder.tagLayout.getChildAt(i);
                    holder.tagLayout.removeViewAt(i);
                    recycledTextViews.add(tv);
                }
                holder.tagViews.clear();
            }
        }
    }
}
