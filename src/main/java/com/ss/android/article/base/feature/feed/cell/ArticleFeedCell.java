/*
 * Binds one feed row for an article and tears it down again when the row is recycled.
 * updateVisibility reads the cell's CellRef and picks an image layout with getImageDisplayType. It
 * then fills the title, source, info flags, abstract, like bar and comments, and finishes by
 * binding images through updateBottomRowStyle. onDataChanged undoes these changes layout by
 * layout, using the layoutType, cellType and other fields the bind left behind. Image loads are
 * deferred while the shared scrolling flag is set and done later by reload. Video playback goes
 * through the controller from videoContext.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.TaskExecutor;
import com.ss.android.action.ActionRecorder;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.CellDimensions;
import com.ss.android.article.base.feature.feed.FeedCellStyleConfig;
import com.ss.android.article.base.feature.feed.FeedCellView;
import com.ss.android.article.base.feature.feed.FeedMarker;
import com.ss.android.article.base.feature.feed.PagedFeed;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feed.activity.NewInfoLayout;
import com.ss.android.article.base.feature.feed.ad.DownloadAdModel;
import com.ss.android.article.base.feature.feedlist.FeedActionCallback;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.MediaAccount;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.FontAlignedDrawableSpan;
import com.ss.android.article.base.ui.ForeGroundImageView;
import com.ss.android.article.base.ui.GridImageLayout;
import com.ss.android.article.base.ui.LargeVideoGrayAreaLayout;
import com.ss.android.article.base.ui.TapFeedbackImageView;
import com.ss.android.article.base.utils.FeedImageUtils;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageDisplayer;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.Article.StatsUpdater;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.browser.CellListener;
import com.ss.android.newmedia.browser.CustomToast;
import com.ss.android.theme.NightModeHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are found through their view tags, so resetSiblingCells expects each list row to carry its
 * ArticleFeedCell as tag.
 */
public final class ArticleFeedCell
        extends FeedCellViewHolder implements FeedCellView, PagedFeed {
    /**
     * Scratch space for getImageDisplayType, holding the large, multi and middle flags in that
     * order.
     */
    private static boolean[] imageShowFlags = new boolean[3];
    /**
     * Set true only by updateBottomRowStyle when it binds during a scroll. It is cleared there
     * when loading happens at once, and also by loadMore and onDataChanged. hasMore reports it.
     */
    private boolean isBound = false;
    /**
     * Sub-layout of large-image cells (layoutType 2), chosen in updateVisibility from the video
     * style: 0 the shared info row, 1 the digg bar, 2 the video info bar, 3 the tag line, 4 to 6
     * the author rows. onDataChanged reads it to undo the same branch.
     */
    int cellType;
    /**
     * The article of feedItem, copied at the start of each bind. Most bind and click code reads
     * counts and flags from it and changes some of them in place.
     */
    public Article feedItem4;
    /**
     * Side margin in pixels from R.dimen.be, read once in the constructor. applyCellPadding and
     * the unbind branches reuse it.
     */
    private int cellPadding;
    /**
     * Reset to false on every bind. When true, updateCommentView fills the inline comment instead
     * of the footer comment.
     */
    boolean isExpanded = false;
    /**
     * Listener objects are built once per holder with a reference to this cell and reused by every
     * bind. The shown ones read the cell's fields when they fire, so a click after a rebind acts
     * on the new item.
     */
    private View.OnClickListener sourceClickListener = new ArticleCellOpenUrlClickListener(this);
    private View.OnClickListener profileClickListener = new AuthorClickListener(this);
    /**
     * Registered for ITEM_STATS_EVENT on every bind with an article and unregistered in
     * onDataChanged.
     */
    private EventListener appEventListener = new ViewRefreshCallback(this);
    /**
     * Registered for FAVOR_EVENT only while actionRegistry is non-null, and unregistered under the
     * same condition.
     */
    private EventListener actionEventListener = new FavoriteCallback(this);
    private final View.OnClickListener moreClickListener = new CommentClickListener(this);
    private View.OnClickListener commentClickListener = new ItemClickListener(this);
    final View.OnClickListener dislikeClickListener = new PopIconClickListener(this);
    final View.OnClickListener moreActionClickListener = new MoreActionClickListener(this);
    /**
     * Attached to the video play icon in updateBottomRowStyle, not to the row itself.
     */
    private final View.OnClickListener rootClickListener = new RetryClickListener(this);
    private final View.OnClickListener likeClickListener = new ArticleCellLikeToggleClickListener(this);
    private final View.OnClickListener commentInfoClickListener = new LikeActionClickListener(this);
    /**
     * Shared by the digg, bury, comment and more buttons of every bottom row variant, and by the
     * divider.
     */
    private View.OnClickListener diggClickListener = new CellClickListener(this);
    private final View.OnClickListener actionClickListener = new ItemActionClickListener(this);
    /**
     * Added to sourceText for old-layout single-image cells when pre-draw is enabled, and removed
     * in onDataChanged.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener3 = new SingleLinePreDrawListener(this);
    private ViewTreeObserver.OnPreDrawListener videoPreDrawListener = new TextPreDrawListener(this);
    /**
     * Set on the controller by playVideo when it starts a different video.
     */
    private IVideoController.IPlayCompleteListener playCompleteListener = new ArticleCellPlayCompleteListener(this);
    /**
     * Scrolling flag shared with the list. While it is true, image infos are bound to their views
     * but not loaded.
     */
    private AtomicBoolean scrollingState;
    /**
     * May arrive null; showDiggHint then creates one on first use.
     */
    private CustomToast toastHelper;
    /**
     * One shared animation view, handed to every digg layout by updateDiggStyles.
     */
    private TapFeedbackImageView diggAnimation;
    /**
     * Copy of feedItem.videoStyle taken at bind. Bind and unbind compare it with 2, 5 and 9.
     */
    int feedSourceType;
    /**
     * Result of getImageDisplayType for the bound item, or -1 when the ref had no article. Every
     * later step and the unbind switch on it.
     */
    int layoutType;
    /**
     * isSpecialAd() of the last bound item. Unbind uses it to restore the video section margins,
     * the masks and the comment styling.
     */
    private boolean isSpecialCell;
    /**
     * isShareable() of the last bound article. With video style 2, unbind uses it to reset the
     * duration button.
     */
    private boolean hasMoreAction;
    private Integer screenHeight;
    /**
     * When true, the label, abstract and divider icon are skipped and the single-image title is
     * capped at two lines.
     */
    private boolean summaryHidden;
    /**
     * True for items in layout style 4. Their info goes through newInfoLayout via fillCommentInfo
     * instead of infoLayout.
     */
    private boolean useInfoLayout;
    /**
     * When true, bind inflates the info panel and fills the separate source header with bindSource
     * above the title.
     */
    private boolean showLayoutPadding;
    private boolean isVideo;
    /**
     * True only after the video-cell switch in updateBottomRowStyle has run in the current bind.
     * It gates the resume attempt and the style-9 digg container.
     */
    private boolean videoStyleBound;
    /**
     * Copy of feedItem.galleryStyle. For galleries, 0 is the full-bleed style and 1 the style with
     * a grid title and an optional source header.
     */
    private int cellStyle;
    /**
     * Read once from appConfig in the constructor and left false when appConfig was null. It
     * decides cellType 1 or 2 for special styles 3 and 6.
     */
    private boolean isPlayable;
    /**
     * Given to infoLayout and bottomInfoLayout as their image loader when they have none.
     */
    public ImageDisplayer imageHelper;
    /**
     * Share helper. When it is null, favor events are not registered and the play-complete share
     * callbacks do nothing.
     */
    public ArticleShareHelper actionRegistry;
    /**
     * Loads and clears source avatars. It is called without a null check, so it must be set before
     * a source with an avatar is bound.
     */
    public ImageDisplayer avatarLoader;
    // Sections this cell inflates itself (digg bar, stats bar, info bar, like bar, video title bar).
    View diggBar;
    TextView diggBarComment;
    ImageView diggBarMore;
    ViewGroup statsBar;
    TextView statsSource;
    TextView statsCount;
    TextView statsDuration;
    View videoInfoBar;
    ViewGroup likeBar;
    TextView likeTextView;
    View likeDivider;
    TextView likeButton;
    ImageView likeArrow;
    ViewGroup videoTitleBar;
    TextView videoTitle;
    TextView videoTagView;
    DrawableButton videoDurationTag;
    View videoTitleMask;
    DrawableButton videoDurationButton;
    DrawableButton imageTagButton;
    View videoCoverMask;
    ImageView largeImageCover;
    TextView commentView;
    TextView inlineCommentView;
    ViewStub newInfoStub;
    /**
     * One span reused for every comment name in the tag line, created on first need.
     */
    private ForegroundColorSpan tagColorSpan;

    public ArticleFeedCell(
            Context paramContext,
            NetworkMonitor paramNetworkMonitor,
            FeedActionCallback paramCategoryInfo,
            ActionRecorder paramFeedActionHelper,
            int paramImageDispalyType,
            CellListener paramCellListener,
            int paramSpacing, int paramImageSize,
            int paramCellWidth, int paramCellHeight,
            AtomicBoolean paramAtomicBoolean,
            CustomToast paramCustomToast,
            TapFeedbackImageView paramTapFeedbackImageView) {
        this(paramContext, paramNetworkMonitor, paramCategoryInfo, paramFeedActionHelper,
                paramImageDispalyType, paramCellListener, paramSpacing, paramImageSize, paramCellWidth, paramCellHeight,
                paramAtomicBoolean, paramCustomToast, paramTapFeedbackImageView, (byte) 0);
    }

    private ArticleFeedCell(
            Context paramContext,
            NetworkMonitor paramNetworkMonitor,
            FeedActionCallback paramCategoryInfo,
            ActionRecorder paramFeedActionHelper,
            int paramImageDispalyType,
            CellListener paramCellListener,
            int paramSpacing, int paramImageSize,
            int paramCellWidth, int paramCellHeight,
            AtomicBoolean paramAtomicBoolean,
            CustomToast paramCustomToast,
            TapFeedbackImageView paramTapFeedbackImageView,
            byte paramByte) {
        // The fields read below, such as context and appConfig, are set by the superclass
        // constructor.
        super(paramContext, paramNetworkMonitor, paramCategoryInfo, paramFeedActionHelper,
                paramImageDispalyType, paramCellListener, paramSpacing, paramImageSize, paramCellWidth, paramCellHeight);
        scrollingState = paramAtomicBoolean;
        toastHelper = paramCustomToast;
        diggAnimation = paramTapFeedbackImageView;
        // appConfig may be null at construction, in which case playback stays disabled.
        if (appConfig != null) {
            isPlayable = appConfig.isVideoPlayEnabled();
        }
        // Read after the super call so that context is available.
        cellPadding = context.getResources().getDimensionPixelSize(R.dimen.be);
    }

    /**
     * Full-bleed gallery cells (type 4, style 0) get no side margin; all others get cellPadding on
     * both sides.
     */
    private void applyCellPadding() {
        if ((layoutType == 4) && (cellStyle == 0)) {
            UIUtils.updateLayoutMargin(iconView, 0, (int) UIUtils.dip2Px(context, 0.0F), 0, -3);
        } else {
            UIUtils.updateLayoutMargin(iconView, cellPadding, (int) UIUtils.dip2Px(context, 0.0F), cellPadding, -3);
        }
    }

    // Returns 4 for a gallery, 2 for a large image, 1 for three images, 0 for a single image,
    // 3 for no image and -1 when the cell cannot be shown with images.
    public static int getImageDisplayType(CellRef paramCellRef, int paramInt1, int paramInt2, NetworkMonitor paramNetworkMonitor) {
        int displayType;
        if ((paramCellRef != null) && (paramCellRef.article != null)) {
            // Only cell type 0 is handled. An item with an item id must also have a non-zero
            // source type, otherwise -1 is returned and no image layout is bound.
            if ((paramCellRef.cellType == 0) && ((paramCellRef.itemId <= 0L) || (paramCellRef.sourceType == 0))) {
                if ((paramCellRef.article != null) && (paramCellRef.article.galleryFlag > 0)
                        && (paramCellRef.article.imageList != null) && (paramCellRef.article.imageList.size() != 0)) {
                    // The gallery check comes before any network rule, so a gallery with images is
                    // type 4 even offline or on mobile data.
                    displayType = 4;
                } else {
                    // imageShowFlags is one static array shared by every call. It is cleared first
                    // so flags from the previous cell cannot leak in. The method is therefore not
                    // reentrant and must stay on a single thread.
                    Arrays.fill(imageShowFlags, false);
                    boolean[] flags = imageShowFlags;
                    if ((paramCellRef != null) && (paramCellRef.article != null) && (flags != null) && (flags.length >= 3)) {
                        boolean bool1;
                        if (paramCellRef.itemId > 0L) {
                            bool1 = true;
                        } else {
                            bool1 = false;
                        }
                        Article article = paramCellRef.article;
                        // Settings are read from the singleton on every call, so a change of load
                        // mode applies to the next cell that is bound.
                        int loadMode = AppSettings2.getInstance().imageLoadMode;
                        boolean loadImage4G = AppSettings2.getInstance().getFeedSettings().isLoadImage4G();
                        // The monitor is dereferenced here, so a null monitor fails for every
                        // non-gallery cell that reaches this point.
                        com.bytedance.common.utility.NetworkUtils.NetworkType localNetworkStatus = paramNetworkMonitor.networkType;
                        boolean isWifi = paramNetworkMonitor.isWifi();
                        boolean isNetworkAvailable = paramNetworkMonitor.isNetworkAvailable();
                        boolean showLarge = true;
                        boolean showMulti = true;
                        boolean showMiddle = true;
                        // A computed large-image height of 0 or less rules out the large layout
                        // before any network rule.
                        if (FeedImageUtils.getImageHeight(article.largeImage, paramInt1, bool1, paramInt2) <= 0) {
                            showLarge = false;
                        }
                        if ((article.imageList == null) || (article.imageList.isEmpty())) {
                            showMulti = false;
                        }
                        if (article.middleImage == null) {
                            showMiddle = false;
                        }
                        // Video style 0 combined with isShareable() suppresses the large image
                        // before the network rules run.
                        if ((paramCellRef != null) && (paramCellRef.videoStyle == 0) && (article.isShareable())) {
                            showLarge = false;
                        }
                        // Image downgrade path. It applies only when none of these hold: on Wi-Fi;
                        // network up and load mode 1; a non-video item with mode other than 2; 4G
                        // with 4G loading enabled; a video-style cell. Any one of them keeps full
                        // images.
                        if (!isWifi && (!isNetworkAvailable || loadMode != 1) && (!bool1 || loadMode == 2)
                                && (!loadImage4G || localNetworkStatus != com.bytedance.common.utility.NetworkUtils.NetworkType.MOBILE_4G)
                                && !paramCellRef.isVideoCell()) {
                            // Offline, the large image is always dropped. When a multi-image list
                            // exists, the middle image is dropped as well, so three images are
                            // kept over one.
                            if (!isNetworkAvailable) {
                                showLarge = false;
                                if (showMulti) {
                                    showMiddle = false;
                                }
                            } else {
                                // Online but restricted, the large image is dropped and a single
                                // image is preferred over three. When only a list exists,
                                // showMiddle is forced true so the single-image layout picks the
                                // first list entry.
                                showLarge = false;
                                // For example, on 3G with load mode 2, a video item with both a
                                // middle image and a list ends with middle only, giving type 0.
                                // The same item on Wi-Fi with a usable large image gets type 2.
                                if (showMiddle) {
                                    showMulti = false;
                                } else if (showMulti) {
                                    showMiddle = true;
                                    showMulti = false;
                                }
                            }
                        } else if (showLarge) {
                            showMulti = false;
                            showMiddle = false;
                        } else if (showMulti) {
                            showMiddle = false;
                        }
                        // Every branch above leaves at most one of the three flags true, so the
                        // priority read below sees a single choice.
                        flags[0] = showLarge;
                        flags[1] = showMulti;
                        flags[2] = showMiddle;
                    }
                    // Reads the flags in priority order. With large=false, multi=true and
                    // middle=false the result is 1. With all three false it is 3, the text-only
                    // layout.
                    displayType = imageShowFlags[0] ? 2 : imageShowFlags[1] ? 1 : imageShowFlags[2] ? 0 : 3;
                }
            } else {
                displayType = -1;
            }
        } else {
            displayType = -1;
        }
        return displayType;
    }

    /**
     * Mode 1 pads the two digg layouts and mode 2 the video info bar views. Any other value does
     * nothing.
     */
    private void applyPaddingToViews(int paramInt, boolean paramBoolean) {
        View[] arrayOfView;
        // Callers pass cellType as the mode, so cellType 1 pads the digg bar and cellType 2 pads
        // the video info bar.
        if (paramInt == 1) {
            arrayOfView = new View[]{leftDiggLayout, rightDiggLayout};
        } else if (paramInt == 2) {
            arrayOfView = new View[]{bottomTextB, bottomTextC, bottomTextD, actionImageButton};
        } else {
            arrayOfView = null;
        }
        if (arrayOfView != null) {
            int bottom;
            // updateCommentView passes true when a special cell shows a comment; unbind passes
            // false to put the other padding back.
            if (paramBoolean) {
                bottom = context.getResources().getDimensionPixelSize(R.dimen.ew);
            } else {
                bottom = context.getResources().getDimensionPixelSize(R.dimen.ev);
            }
            int j = arrayOfView.length;
            for (int i = 0; i < j; i++) {
                View localView = arrayOfView[i];
                if (localView != null) {
                    int k = localView.getPaddingLeft();
                    int m = localView.getPaddingRight();
                    localView.setPadding(k, localView.getPaddingTop(), m, bottom);
                }
            }
        }
    }

    /**
     * Hides the digg container on every other ArticleFeedCell attached to the same ListView,
     * restoring each one's divider at 2 dp. Views whose tag is not this class are skipped.
     */
    static void resetSiblingCells(View paramView) {
        // The row must be a direct child of a ListView, otherwise nothing happens.
        if ((paramView != null) && ((paramView.getParent() instanceof ListView))) {
            ListView localListView = (ListView) paramView.getParent();
            // A list with a single child has no siblings to reset.
            if (localListView.getChildCount() > 1) {
                int j = localListView.getChildCount();
                for (int i = 0; i < j; i++) {
                    View child = localListView.getChildAt(i);
                    if ((child != paramView) && (child != null) && ((child.getTag() instanceof ArticleFeedCell))) {
                        ArticleFeedCell cell = (ArticleFeedCell) child.getTag();
                        // Only cells currently showing the digg container are touched, so the
                        // restore matches what the style-9 bind changed: the divider is shown
                        // again with zero side margins, 2 dp tall, on R.color.ak.
                        if ((cell.diggContainer != null) && (cell.diggContainer.getVisibility() == View.VISIBLE)) {
                            cell.diggContainer.setVisibility(View.GONE);
                            cell.iconView.setVisibility(View.VISIBLE);
                            UIUtils.updateLayoutMargin(cell.iconView, 0, -3, 0, -3);
                            UIUtils.updateLayout(cell.iconView, -3, (int) UIUtils.dip2Px(cell.context, 2.0F));
                            cell.iconView.setBackgroundResource(R.color.ak);
                        }
                    }
                }
            }
        }
    }

    private void showDiggHint(View paramView, int paramInt) {
        if ((paramView != null) && (context != null)) {
            // A helper is built on first need when none was supplied at construction, then reused.
            if (toastHelper == null) {
                toastHelper = new CustomToast(context);
            }
            toastHelper.showIconAndText(R.drawable.jv, paramInt);
        }
    }

    /**
     * An empty title hides the view. Styling applies only for the new info layout, except style-0
     * galleries.
     */
    private void bindTitle(TextView paramTextView) {
        String str = feedItem4.title;
        if (android.support.a.a.AppHelpers.isEmpty(str)) {
            UIUtils.setViewVisibility(paramTextView, View.GONE);
        } else {
            if (useInfoLayout) {
                // Style-0 galleries keep their own size, margins and paint even in the new info
                // layout.
                if ((layoutType != 4) || (cellStyle != 0)) {
                    paramTextView.setTextSize(18.0F);
                    LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) paramTextView.getLayoutParams();
                    // Single-image titles get no top margin; every other layout gets 10 dp above
                    // the title.
                    if (layoutType != 0) {
                        localLayoutParams.setMargins(localLayoutParams.leftMargin, (int) UIUtils.dip2Px(context, 10.0F), localLayoutParams.rightMargin, localLayoutParams.bottomMargin);
                    } else {
                        localLayoutParams.setMargins(localLayoutParams.leftMargin, (int) UIUtils.dip2Px(context, 0.0F), localLayoutParams.rightMargin, localLayoutParams.bottomMargin);
                    }
                    TextPaint localTextPaint = paramTextView.getPaint();
                    if (appConfig.getFeedSettings().isTitleBold()) {
                        localTextPaint.setFakeBoldText(true);
                    } else {
                        localTextPaint.setFakeBoldText(false);
                    }
                    paramTextView.setLineSpacing(UIUtils.dip2Px(context, 2.0F), 1.0F);
                }
            } else {
                // The old layout always clears fake bold, so a holder reused from the new layout
                // does not keep a bold title.
                paramTextView.getPaint().setFakeBoldText(false);
            }
            // Highlight ranges come from the ad info when there is one; null gives
            // buildHighlightedText plain text to style.
            int[] highlight = (feedItem4.adInfo != null ? feedItem4.adInfo.titleHighlight : null);
            AppSettings2.isNightMode();
            paramTextView.setText(buildHighlightedText(context, str, highlight));
            // Items with a positive delete time are shown disabled.
            paramTextView.setEnabled(feedItem4.readTimestamp <= 0L);
            paramTextView.requestLayout();
        }
    }

    /**
     * Returns false and hides the group when no source name is found, from the article or the
     * media account. With an avatar URL the image shows; otherwise the first character of the name
     * is shown as text.
     */
    private boolean bindSource(ViewGroup paramViewGroup, ForeGroundImageView paramImageView, TextView paramTextView1, TextView paramTextView2) {
        View.OnClickListener localOnClickListener = null;
        boolean result;
        if ((paramImageView != null) && (paramTextView1 != null) && (paramTextView2 != null) && (paramViewGroup != null)) {
            // The article's own source wins. The media account name is used only when the source
            // trims to empty.
            String sourceName = android.support.a.a.AppHelpers.trimToEmpty(feedItem4.source);
            MediaAccount account = feedItem4.mediaInfo;
            String str;
            // Without a media account there is no account avatar, so the URL starts null and falls
            // back to the cell's sourceAvatar below.
            if (account != null) {
                str = android.support.a.a.AppHelpers.trimToEmpty(account.avatarUrl);
                if (android.support.a.a.AppHelpers.isEmpty(sourceName)) {
                    sourceName = android.support.a.a.AppHelpers.trimToEmpty(account.name);
                }
            } else {
                str = null;
            }
            if (android.support.a.a.AppHelpers.isEmpty(sourceName)) {
                paramViewGroup.setVisibility(View.GONE);
                result = false;
            } else {
                if (android.support.a.a.AppHelpers.isEmpty(str)) {
                    str = android.support.a.a.AppHelpers.trimToEmpty(feedItem.sourceAvatar);
                }
                paramViewGroup.setVisibility(View.VISIBLE);
                boolean bool2;
                if (!android.support.a.a.AppHelpers.isEmpty(feedItem.sourceOpenUrl)) {
                    bool2 = true;
                } else {
                    bool2 = false;
                }
                // The header is clickable only when the item has an open URL.
                paramViewGroup.setOnClickListener(bool2 ? sourceClickListener : localOnClickListener);
                paramViewGroup.setClickable(bool2);
                // With an avatar, the letter view is hidden. For example, source "Daily" with no
                // avatar shows "D" in the letter view and "Daily" as the name.
                if (!android.support.a.a.AppHelpers.isEmpty(str)) {
                    paramImageView.setVisibility(View.VISIBLE);
                    paramTextView1.setVisibility(View.GONE);
                    avatarLoader.displayImage(paramImageView, str);
                } else {
                    paramImageView.setVisibility(View.GONE);
                    paramTextView1.setVisibility(View.VISIBLE);
                    // The name is non-empty here, so substring(0, 1) is in range.
                    paramTextView1.setText(sourceName.substring(0, 1));
                }
                paramTextView2.setText(sourceName);
                result = true;
            }
        } else {
            result = false;
        }
        // Callers use true to drop the title's or container's top margin, since the header now
        // sits above it.
        return result;
    }

    /**
     * Each filled field sets its own flag bit, so the info layout can show just the fields
     * present.
     */
    private void fillCommentInfo(InfoLayout.CardInfo paramCardInfo) {
        // Bit 0x4000 marks the count text. For example, 12345 reads on a non-shareable item become
        // formatCount(12345) followed by R.string.l0.
        if (feedItem.readCount > 0) {
            int i = feedItem.readCount;
            String str = feedItem4.isShareable() ? context.getString(R.string.gi)
                    : context.getString(R.string.l0);
            // The read count is followed by one of two suffixes, depending on isShareable().
            paramCardInfo.countText = android.support.a.a.AppHelpers.formatCount(i) + str;
            paramCardInfo.flags |= 0x4000;
        }
        // Bit 0x800 is set without any text of its own.
        if (feedItem.hasTipBitOne()) {
            paramCardInfo.flags |= 0x800;
        }
        String s = feedItem4.reason;
        if (!android.support.a.a.AppHelpers.isEmpty(s)) {
            paramCardInfo.tipText = s;
            paramCardInfo.flags |= 0x1000;
        }
        if (!android.support.a.a.AppHelpers.isEmpty(feedItem4.keywords)) {
            paramCardInfo.flags |= 0x2000;
            paramCardInfo.hintText = feedItem4.keywords;
        }
        if (!android.support.a.a.AppHelpers.isEmpty(feedItem4.extraInfo)) {
            paramCardInfo.extraText = feedItem4.extraInfo;
            paramCardInfo.flags |= 0x10000;
        }
        // The card is handed over only when the new info layout exists. The old infoLayout and
        // bottomInfoLayout are hidden so that only one info row shows.
        if (newInfoLayout != null) {
            newInfoLayout.setVisibility(View.VISIBLE);
            if (infoLayout != null) {
                infoLayout.setVisibility(View.GONE);
            }
            if (bottomInfoLayout != null) {
                bottomInfoLayout.setVisibility(View.GONE);
            }
            newInfoLayout.setDislikeOnClickListener(dislikeClickListener);
            newInfoLayout.setSourceOnClickListener(sourceClickListener);
            newInfoLayout.bindInfo(paramCardInfo);
        }
    }

    /**
     * Binds the images of the chosen layout and, for large-image cells, the video overlays. It
     * runs at the end of updateVisibility, after cellType and the info rows are set. Each branch
     * ends by loading at once or by recording an owed reload, depending on the scrolling flag.
     */
    private void updateBottomRowStyle() {
        // Cleared first so that only a video-cell bind in this pass can set it again.
        videoStyleBound = false;
        if (layoutType == 4) {
            // The grid section is inflated lazily; it has to exist before gridImageLayout is used.
            inflateGridSection();
            gridImageLayout.setVisibility(View.VISIBLE);
            // The shown count is the larger of the declared count and the list size. For example,
            // 9 declared with 3 loaded shows 9, and 2 declared with 4 loaded shows 4.
            int imageCount = feedItem4.galleryImageCount;
            // Calls imageList.size() without a null check. Gallery type 4 is only chosen when the
            // list is non-empty.
            if (imageCount < feedItem4.imageList.size()) {
                imageCount = feedItem4.imageList.size();
            }
            // Gallery style 1 gets cellPadding side margins on the grid; other styles keep the
            // margins the grid already has.
            if (this.feedItem.galleryStyle == 1) {
                UIUtils.updateLayoutMargin(this.gridImageLayout, cellPadding, -3, cellPadding, -3);
            }
            GridImageLayout localGridImageLayout = this.gridImageLayout;
            List<ImageInfo> imageList = feedItem4.imageList;
            int galleryFlag = feedItem4.galleryFlag;
            int style = this.cellStyle;
            // The grid's list is replaced, not appended to, so a recycled grid drops the previous
            // item's images.
            localGridImageLayout.images.clear();
            if ((imageList != null) && (imageList.size() > 0)) {
                localGridImageLayout.images.addAll(imageList);
            }
            localGridImageLayout.displayMode = galleryFlag;
            localGridImageLayout.layoutMode = style;
            // Fewer than three images forces mode 1, since modes 2 and 3 read indexes 0 to 2 and
            // would throw otherwise. Out-of-range modes also fall back to 1.
            if ((localGridImageLayout.images.size() < 3) && (localGridImageLayout.displayMode != 1)) {
                localGridImageLayout.displayMode = 1;
            }
            if ((localGridImageLayout.displayMode <= 0) || (localGridImageLayout.displayMode > 3)) {
                localGridImageLayout.displayMode = 1;
            }
            // countText is a format string with one integer; with imageCount 9 the count view
            // shows it filled with 9.
            String countText = String.format(localGridImageLayout.countText, Integer.valueOf(imageCount));
            localGridImageLayout.countView.setText(countText);
            // Mode 1 fills only image1. Mode 3 puts image 0 in the second slot and image 1 in
            // the first.
            switch (localGridImageLayout.displayMode) {
                case 1:
                    localGridImageLayout.secondImage.setVisibility(View.GONE);
                    localGridImageLayout.thirdImage.setVisibility(View.GONE);
                    FeedImageUtils.bindImage(localGridImageLayout.firstImage, localGridImageLayout.images.get(0));
                    break;
                case 2:
                    localGridImageLayout.secondImage.setVisibility(View.VISIBLE);
                    localGridImageLayout.thirdImage.setVisibility(View.VISIBLE);
                    FeedImageUtils.bindImage(localGridImageLayout.firstImage, localGridImageLayout.images.get(0));
                    FeedImageUtils.bindImage(localGridImageLayout.secondImage, localGridImageLayout.images.get(1));
                    FeedImageUtils.bindImage(localGridImageLayout.thirdImage, localGridImageLayout.images.get(2));
                    break;
                case 3:
                    localGridImageLayout.secondImage.setVisibility(View.VISIBLE);
                    localGridImageLayout.thirdImage.setVisibility(View.VISIBLE);
                    FeedImageUtils.bindImage(localGridImageLayout.secondImage, localGridImageLayout.images.get(0));
                    FeedImageUtils.bindImage(localGridImageLayout.firstImage, localGridImageLayout.images.get(1));
                    FeedImageUtils.bindImage(localGridImageLayout.thirdImage, localGridImageLayout.images.get(2));
                    break;
                default:
                    break;
            }
            // While the list is scrolling, image loading is deferred. isBound records that a
            // reload is still owed, hasMore() reports it and reload() pays it off.
            if (!scrollingState.get()) {
                reload();
                isBound = false;
            } else {
                isBound = true;
            }
        } else if (layoutType == 1) {
            // An empty list hides the three-image root and owes no reload, so isBound keeps the
            // value it had before this call.
            if ((feedItem4.imageList != null) && (!feedItem4.imageList.isEmpty())) {
                inflateMultiImage();
                UIUtils.setViewVisibility(multiImageRoot, View.VISIBLE);
                int m = feedItem4.imageList.size();
                ImageInfo localObject1 = feedItem4.imageList.get(0);
                ImageInfo localObject2;
                // A null first image also nulls the second, and a null second nulls the third.
                // Binding therefore never skips a slot.
                if ((localObject1 != null) && (m > 1)) {
                    localObject2 = feedItem4.imageList.get(1);
                } else {
                    localObject2 = null;
                }
                ImageInfo localObject3 = (localObject2 != null) && (m > 2) ? feedItem4.imageList.get(2) : null;
                FeedImageUtils.bindImage(image1, localObject1);
                FeedImageUtils.bindImage(image2, localObject2);
                FeedImageUtils.bindImage(image3, localObject3);
                if (!scrollingState.get()) {
                    reload();
                    isBound = false;
                } else {
                    isBound = true;
                }
            } else {
                UIUtils.setViewVisibility(multiImageRoot, View.GONE);
            }
        } else if (layoutType == 0) {
            // The scrolling flag is read once at the start of this branch, and the load-or-defer
            // choice at its end uses that reading.
            boolean bool1 = scrollingState.get();
            ViewGroup.LayoutParams localLayoutParams = sourceImage.getLayoutParams();
            boolean bool2 = AppSettings2.getInstance().getFeedSettings().isLoadImage4G();
            com.bytedance.common.utility.NetworkUtils.NetworkType localNetworkType = commonUtil.networkType;
            // i is 1 when 4G loading is enabled and the connection is 4G. It is only used to hide
            // the image-count tag.
            int i = bool2 && localNetworkType == com.bytedance.common.utility.NetworkUtils.NetworkType.MOBILE_4G ? 1 : 0;
            // Wide screens use the fixed CellDimensions size; other screens use the cell width and
            // height given to the constructor.
            if (android.support.a.a.AppHelpers.isWideScreen(context)) {
                localLayoutParams.width = CellDimensions.imageWidth;
                localLayoutParams.height = CellDimensions.imageHeight;
            } else {
                localLayoutParams.width = cellWidth;
                localLayoutParams.height = cellHeight;
            }
            FeedCellStyleConfig.applyImageStyle(sourceImage);
            sourceImage.setLayoutParams(localLayoutParams);
            ImageInfo localObject = feedItem4.middleImage;
            // Falls back to the first list image when there is no middle image. This matches the
            // classifier setting showMiddle for list-only items.
            if ((localObject == null) && (feedItem4.imageList != null) && (!feedItem4.imageList.isEmpty())) {
                localObject = feedItem4.imageList.get(0);
            }
            // Shareable items show a duration tag, or the live icon and label for live items. With
            // no duration, the generic video label is shown instead.
            if (feedItem4.isShareable()) {
                UIUtils.setViewVisibility(imageTagButton, View.VISIBLE);
                if (!feedItem4.isLive()) {
                    imageTagButton.setDrawableLeft(resources.getDrawable(R.drawable.nv), false);
                    if (feedItem4.videoDuration > 0) {
                        imageTagButton.setText(FeedImageUtils.formatDuration(feedItem4.videoDuration), true);
                    } else {
                        imageTagButton.setText("", false);
                        imageTagButton.setText(CellDimensions.videoLabel, true);
                    }
                } else {
                    imageTagButton.setDrawableLeft(ContextCompat.getDrawable(context, R.drawable.f1), true);
                    imageTagButton.setText(context.getString(R.string.j7), true);
                }
            } else if ((feedItem4.galleryImageCount > 1) && (commonUtil != null) && (!commonUtil.isWifi()) && (i == 0)) {
                UIUtils.setViewVisibility(imageTagButton, View.VISIBLE);
                imageTagButton.setDrawableLeft((Drawable) null, false);
                String str = resources.getString(R.string.hv, Integer.valueOf(feedItem4.galleryImageCount));
                imageTagButton.setText(str, true);
            } else {
                UIUtils.setViewVisibility(imageTagButton, View.GONE);
            }
            // A missing image hides the view instead of leaving the previous item's picture in
            // place.
            if (localObject != null) {
                FeedImageUtils.bindImage(sourceImage, localObject);
                UIUtils.setViewVisibility(sourceImage, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(sourceImage, View.GONE);
            }
            if (!bool1) {
                reload();
                isBound = false;
            } else {
                isBound = true;
            }
        } else if (layoutType == 2) {
            boolean bool1 = scrollingState.get();
            boolean bool2;
            // bool2 records whether the ref has an item id; it feeds every height computation in
            // this branch.
            if (feedItem.itemId > 0L) {
                bool2 = true;
            } else {
                bool2 = false;
            }
            inflateVideoSection();
            // The play icon listener is reattached on every large-image bind, and
            // bindVideoCoverViews looks up its views only the first time.
            bindClickListener(videoPlayIcon, rootClickListener);
            bindVideoCoverViews();
            videoSection.setVisibility(View.VISIBLE);
            // For video cells, setOnClickListener below makes the section clickable again, as
            // View.setOnClickListener always does. Other cells stay unclickable.
            videoSection.setClickable(false);
            // i collects the cover height. Branches that leave it at -1 fall back to the
            // imageSize-based height after the switch.
            int i;
            // The same isVideoCell() test keeps video cells out of the image downgrade in
            // getImageDisplayType.
            if (feedItem.isVideoCell()) {
                boolean actionIconEnabled = feedItem.isAdStyle;
                videoSection.setOnClickListener(actionClickListener);
                switch (feedItem.videoStyle) {
                    case 2: {
                        // Style 2 shows the action button. Download ads either bind the ad button
                        // layout (uiType 0) or show the gray area instead.
                        UIUtils.setViewVisibility(videoActionButton, View.VISIBLE);
                        if ((feedItem.article != null) && (feedItem.article.adTrackData != null)
                                && (feedItem.article.adTrackData instanceof DownloadAdModel)) {
                            if (((DownloadAdModel) feedItem.article.adTrackData).uiType == 0) {
                                videoAdButtonLayout.bindAd(feedItem);
                            } else {
                                UIUtils.setViewVisibility(videoGrayArea, View.VISIBLE);
                                UIUtils.setViewVisibility(videoAdButtonLayout, View.GONE);
                            }
                        }
                        // The gray area is filled here. It takes the cell ref, and for download
                        // ads with a positive ad id it completes the button text and then queries
                        // download state or binds its views.
                        LargeVideoGrayAreaLayout grayArea = videoGrayArea;
                        CellRef cellRef = this.feedItem;
                        if ((cellRef != null) && (cellRef.article != null)) {
                            grayArea.feedItem = cellRef;
                            AdItem localAdItem = cellRef.article.adTrackData;
                            if ((localAdItem != null) && (localAdItem instanceof DownloadAdModel) && (localAdItem.adId > 0L)) {
                                grayArea.ad = (DownloadAdModel) localAdItem;
                                // Empty button text is filled from the ad type. Unknown types keep
                                // the empty text.
                                if (android.support.a.a.AppHelpers.isEmpty(grayArea.ad.buttonText)) {
                                    if ("app".equals(grayArea.ad.type)) {
                                        grayArea.ad.buttonText = grayArea.context.getResources().getString(R.string.ey);
                                    } else if ("action".equals(grayArea.ad.type)) {
                                        grayArea.ad.buttonText = grayArea.context.getResources().getString(R.string.c2);
                                    } else if ("web".equals(grayArea.ad.type)) {
                                        grayArea.ad.buttonText = grayArea.context.getResources().getString(R.string.au);
                                    }
                                }
                                // App ads query their download state only while ad downloads are
                                // enabled; other types bind the gray area views at once.
                                if ("app".equals(grayArea.ad.type)) {
                                    if (AppSettings2.getInstance().isAdDownloadEnabled()) {
                                        // The old download listener is unregistered first, so a
                                        // recycled layout stops getting progress for the previous
                                        // ad.
                                        if (grayArea.downloadInfo != null) {
                                            DownloadManager.getInstance().unregisterDownloadListener(grayArea.context, grayArea.downloadInfo.id, grayArea.downloadListener);
                                        }
                                        // An unfinished status task from a previous bind is
                                        // cancelled before a new one starts. Its result would
                                        // otherwise land on this reused layout.
                                        if ((grayArea.queryTask != null) && (grayArea.queryTask.getStatus() != AsyncTask.Status.FINISHED)) {
                                            grayArea.queryTask.cancel(true);
                                        }
                                        // A new task is built for every bind, since an AsyncTask
                                        // can be executed only once.
                                        grayArea.queryTask = grayArea.new QueryDownloadInfoTask();
                                        TaskExecutor.execute(grayArea.queryTask, new String[]{grayArea.ad.downloadUrl});
                                    }
                                } else {
                                    grayArea.bindViews();
                                }
                            }
                        }
                        boolean actionEnabled = feedItem.isAdStyle;
                        videoActionButton.setOnClickListener(actionClickListener);
                        // A positive duration shows the formatted time without an icon. A live
                        // item then overwrites it with the live icon and label.
                        if (feedItem4.videoDuration > 0) {
                            UIUtils.setViewVisibility(videoDurationButton, View.VISIBLE);
                            videoDurationButton.setText(FeedImageUtils.formatDuration(feedItem4.videoDuration), false);
                            videoDurationButton.setDrawableLeft((Drawable) null, true);
                        }
                        if (feedItem4.isLive()) {
                            videoDurationButton.setDrawableLeft(ContextCompat.getDrawable(context, R.drawable.f1), true);
                            videoDurationButton.setText(context.getString(R.string.j7), true);
                            videoActionButton.setImageResource(R.drawable.fr);
                            i = -1;
                            break;
                        }
                        // For a non-live item, a visible duration button drops any icon left over
                        // from a live item bound before.
                        if (UIUtils.isViewVisible(videoDurationButton)) {
                            videoDurationButton.setDrawableLeft((Drawable) null, true);
                        }
                        videoActionButton.setImageResource(R.drawable.fq);
                        i = -1;
                        break;
                    }
                    // These styles lay a title bar over the cover. Its text size, tags and extra
                    // rows depend on cellType.
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                    case 9: {
                        initVideoTitleBar();
                        UIUtils.setViewVisibility(videoTitleBar, View.VISIBLE);
                        UIUtils.setTextAndVisibility(videoTitle, feedItem4.title);
                        // cellTypes 4 and 5 use 16sp with R.color.bq, and 6 uses 15sp with 6 dp
                        // extra spacing. Unbind resets types 4 to 6 to 17sp.
                        if ((cellType != 5) && (cellType != 4)) {
                            if (cellType == 6) {
                                videoTitle.setTextSize(15.0F);
                                videoTitle.setLineSpacing(UIUtils.dip2Px(context, 6.0F), 1.0F);
                            }
                        } else {
                            videoTitle.setTextSize(16.0F);
                            videoTitle.setTextColor(ContextCompat.getColorStateList(context, R.color.bq));
                        }
                        // Only cellTypes 1, 4 and 5 show the duration tag and bind the ad button;
                        // other types hide both tags.
                        if ((cellType != 1) && (cellType != 4) && (cellType != 5)) {
                            UIUtils.setViewVisibility(videoTagView, View.GONE);
                            UIUtils.setViewVisibility(videoDurationTag, View.GONE);
                        } else {
                            String duration = FeedImageUtils.formatDuration(feedItem4.videoDuration);
                            if (feedItem4.videoDuration == 0) {
                                videoDurationTag.setVisibility(View.GONE);
                            } else {
                                videoDurationTag.setVisibility(View.VISIBLE);
                                videoDurationTag.setText(duration, true);
                            }
                            adButtonLayout.bindAd(this.feedItem);
                        }
                        // cellType 6 inflates a stats bar inside the title bar once and fills it
                        // with the duration, the play and comment counts, and the source.
                        if (cellType == 6) {
                            if (statsBar == null) {
                                statsBar = (ViewGroup) ((ViewStub) videoTitleBar.findViewById(R.id.a6n)).inflate();
                                statsSource = (TextView) statsBar.findViewById(R.id.a7b);
                                statsCount = (TextView) statsBar.findViewById(R.id.xb);
                                statsDuration = (TextView) statsBar.findViewById(R.id.a7c);
                                // Views made after the theme pass are given night styling when
                                // they are created.
                                if (nightMode) {
                                    super.applyTagBarStyle();
                                }
                            }
                            statsBar.setVisibility(View.VISIBLE);
                            String duration = FeedImageUtils.formatDuration(feedItem4.videoDuration);
                            if (feedItem4.videoDuration == 0) {
                                statsDuration.setVisibility(View.GONE);
                            } else {
                                statsDuration.setVisibility(View.VISIBLE);
                                statsDuration.setText(duration);
                            }
                            String playCount = android.support.a.a.AppHelpers.formatCount(feedItem4.videoWatchCount);
                            String playSuffix = context.getString(R.string.tb);
                            String commentCount = android.support.a.a.AppHelpers.formatCount(feedItem4.commentCount);
                            String commentSuffix = context.getString(R.string.cz);
                            // For example, 1200 plays and 35 comments give formatCount(1200) with
                            // R.string.tb, two spaces, then formatCount(35) with R.string.cz.
                            statsCount.setText(playCount + playSuffix + "  " + commentCount + commentSuffix);
                            UIUtils.setTextAndVisibility(statsSource, feedItem4.source);
                        }
                        // Outside context type 1 the title bar becomes transparent.
                        if (categoryInfo.contextType() != 1) {
                            videoTitleBar.setBackgroundColor(0);
                        }
                        if (feedItem4.isLive()) {
                            UIUtils.setViewVisibility(videoDurationTag, View.VISIBLE);
                            videoDurationTag.setDrawableLeft(ContextCompat.getDrawable(context, R.drawable.f1), true);
                            videoDurationTag.setText(context.getString(R.string.j7), true);
                            videoActionButton.setImageResource(R.drawable.fr);
                        } else {
                            if (UIUtils.isViewVisible(videoDurationTag)) {
                                videoDurationTag.setDrawableLeft((Drawable) null, true);
                            }
                            videoActionButton.setImageResource(R.drawable.fq);
                        }
                        boolean actionEnabled = feedItem.isAdStyle;
                        videoActionButton.setOnClickListener(actionClickListener);
                        // Video title styles size the image from the full screen width, not from
                        // imageSize.
                        i = FeedImageUtils.getImageHeight(feedItem4.largeImage, UIUtils.getScreenWidth(context), bool2, spacing);
                        // For items with an item id, an icon is forced onto a tag: the stats
                        // source for cellType 6, the video tag otherwise. If that view was hidden,
                        // it is shown with empty text so the icon appears.
                        if (isVideo) {
                            if (cellType == 6) {
                                if (statsSource.getVisibility() == View.GONE) {
                                    statsSource.setVisibility(View.VISIBLE);
                                    statsSource.setText("");
                                }
                                statsSource.setCompoundDrawablesWithIntrinsicBounds(R.drawable.p1, 0, 0, 0);
                                break;
                            }
                            if (videoTagView.getVisibility() == View.GONE) {
                                videoTagView.setVisibility(View.VISIBLE);
                                videoTagView.setText("");
                            }
                            videoTagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.p1, 0, 0, 0);
                        }
                        break;
                    }
                    case 5: {
                        // Style 5 keeps the bar for the duration tag and ad button but hides the
                        // title text; the tag line built in updateVisibility carries the title.
                        initVideoTitleBar();
                        UIUtils.setViewVisibility(videoTitleBar, View.VISIBLE);
                        if (categoryInfo.contextType() != 1) {
                            videoTitleBar.setBackgroundColor(0);
                        }
                        videoTitle.setVisibility(View.GONE);
                        String duration = FeedImageUtils.formatDuration(feedItem4.videoDuration);
                        if (feedItem4.videoDuration == 0) {
                            videoDurationTag.setVisibility(View.GONE);
                        } else {
                            videoDurationTag.setVisibility(View.VISIBLE);
                            videoDurationTag.setText(duration, true);
                        }
                        adButtonLayout.bindAd(this.feedItem);
                        if (feedItem4.isLive()) {
                            UIUtils.setViewVisibility(videoDurationTag, View.VISIBLE);
                            videoDurationTag.setDrawableLeft(ContextCompat.getDrawable(context, R.drawable.f1), true);
                            videoDurationTag.setText(context.getString(R.string.j7), true);
                            videoActionButton.setImageResource(R.drawable.fr);
                        } else {
                            if (UIUtils.isViewVisible(videoDurationTag)) {
                                videoDurationTag.setDrawableLeft((Drawable) null, true);
                            }
                            videoActionButton.setImageResource(R.drawable.fq);
                        }
                        // Same full-screen-width sizing as the other title-bar styles.
                        i = FeedImageUtils.getImageHeight(feedItem4.largeImage, UIUtils.getScreenWidth(context), bool2, spacing);
                        if (isVideo) {
                            videoTagView.setVisibility(View.VISIBLE);
                            videoTagView.setText("");
                            videoTagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.p1, 0, 0, 0);
                            break;
                        }
                        videoTagView.setVisibility(View.GONE);
                        break;
                    }
                    default:
                        // Other video styles keep the imageSize-based height and add no overlays.
                        i = -1;
                        break;
                }
                // Enables the resume attempt and the style-9 digg check after the switch.
                videoStyleBound = true;
            } else if (feedItem4.isShareable()) {
                UIUtils.setViewVisibility(videoDurationButton, View.VISIBLE);
                if (feedItem4.videoDuration > 0) {
                    videoDurationButton.setText(FeedImageUtils.formatDuration(feedItem4.videoDuration), true);
                } else {
                    videoDurationButton.setText("", false);
                    videoDurationButton.setText(CellDimensions.videoLabel, true);
                }
                videoAdButtonLayout.bindAd(this.feedItem);
                if (feedItem4.isLive()) {
                    videoDurationButton.setDrawableLeft(ContextCompat.getDrawable(context, R.drawable.f1), true);
                    videoDurationButton.setText(context.getString(R.string.j7), true);
                    videoActionButton.setImageResource(R.drawable.fr);
                    i = -1;
                } else {
                    if (UIUtils.isViewVisible(videoDurationButton)) {
                        videoDurationButton.setDrawableLeft((Drawable) null, true);
                    }
                    videoActionButton.setImageResource(R.drawable.fq);
                    i = -1;
                }
            } else {
                i = -1;
            }
            // A negative height means no branch computed one. The height then falls back to
            // imageSize-based sizing.
            if (i < 0) {
                i = FeedImageUtils.getImageHeight(feedItem4.largeImage, imageSize, bool2, spacing);
            }
            // The cover, the play cover and the title bar get the same height, so the overlays
            // line up with the image.
            UIUtils.updateLayout(videoCover, -3, i);
            UIUtils.updateLayout(largeImageCover, -3, i);
            // The title bar is resized only when a title-bar style made it visible in this bind.
            if ((videoTitleBar != null) && (videoTitleBar.getVisibility() == View.VISIBLE)) {
                UIUtils.updateLayout(videoTitleBar, -3, i);
            }
            if (videoStyleBound) {
                resumeVideoIfPlaying();
                // Only for video style 9 in a matching category version. The digg container
                // replaces the divider, and other visible cells are reset so only one shows it.
                if (android.support.a.a.AppHelpers.equal(appConfig.getCategoryVersion(this.feedItem.category), this.feedItem.tagText) && (feedSourceType == 9)) {
                    UIUtils.setViewVisibility(diggContainer, View.VISIBLE);
                    updateCommentView();
                    iconView.setVisibility(View.GONE);
                    resetSiblingCells(rootLayout);
                }
            }
            ImageInfo w = feedItem4.largeImage;
            // The cover info is bound for every large-image cell; the actual load waits for reload
            // below.
            FeedImageUtils.bindImage(videoCover, w);
            // Special-style and style-5 sections lose their side and top margins. Unbind restores
            // cellPadding and R.dimen.bg.
            if ((feedItem.isSpecialAd()) || (feedSourceType == 5)) {
                ViewGroup.MarginLayoutParams localMarginLayoutParams = (ViewGroup.MarginLayoutParams) videoSection.getLayoutParams();
                localMarginLayoutParams.leftMargin = 0;
                localMarginLayoutParams.rightMargin = 0;
                localMarginLayoutParams.topMargin = 0;
            }
            if (!bool1) {
                reload();
                isBound = false;
            } else {
                isBound = true;
            }
        }
    }

    /**
     * Gives the shared animation view to every digg pair this holder has. Only the second layout
     * of each pair gets the digg drawables, with the night-mode flag read on every call.
     */
    private void updateDiggStyles() {
        if ((tagLineHolder != null) && (tagLineHolder.leftDigg != null)) {
            tagLineHolder.leftDigg.setDiggAnimationView(diggAnimation);
        }
        if ((tagLineHolder != null) && (tagLineHolder.rightDigg != null)) {
            tagLineHolder.rightDigg.setDiggAnimationView(diggAnimation);
            tagLineHolder.rightDigg.setDiggDrawables(R.drawable.ks, R.drawable.kr, AppSettings2.isNightMode());
        }
        if (leftDiggLayout != null) {
            leftDiggLayout.setDiggAnimationView(diggAnimation);
        }
        if (rightDiggLayout != null) {
            rightDiggLayout.setDiggAnimationView(diggAnimation);
            rightDiggLayout.setDiggDrawables(R.drawable.ks, R.drawable.kr, AppSettings2.isNightMode());
        }
        if (bottomRowDiggA != null) {
            bottomRowDiggA.setDiggAnimationView(diggAnimation);
        }
        if (bottomRowDiggB != null) {
            bottomRowDiggB.setDiggAnimationView(diggAnimation);
            bottomRowDiggB.setDiggDrawables(R.drawable.ks, R.drawable.kr, AppSettings2.isNightMode());
        }
        if (diggLayoutA != null) {
            diggLayoutA.setDiggAnimationView(diggAnimation);
        }
        if (diggLayoutB != null) {
            diggLayoutB.setDiggAnimationView(diggAnimation);
            diggLayoutB.setDiggDrawables(R.drawable.ks, R.drawable.kr, AppSettings2.isNightMode());
        }
    }

    /**
     * Returns true only when the controller already holds this item's video and it is reattached
     * to this cell's image. Style-2 ad videos are never resumed here.
     */
    private boolean resumeVideoIfPlaying() {
        boolean bool2 = true;
        if ((videoContext != null) && !((feedItem != null) && (feedItem.adId > 0) && feedItem.isVideoCell() && (feedItem.videoStyle == 2))) {
            IVideoController localIVideoController = videoContext.getVideoController();
            if ((localIVideoController != null) && (feedItem4 != null) && (!android.support.a.a.AppHelpers.isEmpty(feedItem4.videoId))) {
                // A match also makes this article the app's current video article before the media
                // moves onto this cell's cover views.
                if (feedItem4.videoId.equals(localIVideoController.getVideoId())) {
                    appConfig.currentVideoArticle = feedItem4;
                    localIVideoController.resumeMedia(videoCover, largeImageCover);
                } else {
                    bool2 = false;
                }
            } else {
                bool2 = false;
            }
        } else {
            bool2 = false;
        }
        return bool2;
    }

    /**
     * Skipped entirely when the context is a FeedMarker. A favorited item always gets tip type 12.
     * Otherwise the hot (11) or recommend (10) tip is added only in single-cell layouts, and only
     * if the parent set no tip.
     */
    @Override
    protected final void fillSourceInfo(InfoLayout.CardInfo paramCardInfo) {
        // FeedMarker contexts get no tip from here and do not call the superclass fill.
        if (!(context instanceof FeedMarker)) {
            String sourceTip = null;
            int i = 0;
            // A favorited item skips the superclass fill entirely, so R.string.cq becomes the tip
            // whatever the parent would have set.
            if ((feedItem4 != null) && (feedItem4.userRepin)) {
                sourceTip = context.getResources().getString(R.string.cq);
                i = 12;
            } else {
                super.fillSourceInfo(paramCardInfo);
                // Bit 0x20 means a tip is already set, so it is never overwritten.
                if ((paramCardInfo.flags & 0x20) > 0 || !isSingleCellLayout()) {
                    return;
                }
                if (feedItem.hasTipBitOne()) {
                    sourceTip = context.getResources().getString(R.string.m1);
                    i = 11;
                } else if (feedItem.hasTipBitTwo()) {
                    sourceTip = context.getResources().getString(R.string.h2);
                    i = 10;
                }
            }
            // Bit 0x20 marks the tip and tagColor records its kind. For example, a hot item gets
            // R.string.m1 with 11.
            if (!android.support.a.a.AppHelpers.isEmpty(sourceTip)) {
                paramCardInfo.flags |= 0x20;
                paramCardInfo.tipText = sourceTip;
                paramCardInfo.tagColor = i;
            }
        }
    }

    @Override
    protected final void copyViewsFrom(FeedCellViewHolder paramFeedCellViewHolder) {
        // Views taken from another holder need the shared digg animation view and drawables
        // applied again.
        super.copyViewsFrom(paramFeedCellViewHolder);
        updateDiggStyles();
    }

    /**
     * The first layout takes the digg count and digg state, the second the bury count and bury
     * state. Either may be null and is then skipped.
     */
    public final void setDiggCounts(DiggLayout paramDiggLayout1, DiggLayout paramDiggLayout2) {
        if (paramDiggLayout1 != null) {
            paramDiggLayout1.setText(android.support.a.a.AppHelpers.formatCount(feedItem4.diggCount));
            paramDiggLayout1.setSelected(feedItem4.userDigg);
        }
        if (paramDiggLayout2 != null) {
            paramDiggLayout2.setText(android.support.a.a.AppHelpers.formatCount(feedItem4.buryCount));
            paramDiggLayout2.setSelected(feedItem4.userBury);
        }
    }

    /**
     * Logs the label under this method's fixed category; nothing is sent without a context or for
     * an empty label.
     */
    final void reportEvent(String paramString) {
        if ((context != null) && (!android.support.a.a.AppHelpers.isEmpty(paramString))) {
            EventLogger.onEvent(context, "xiangping", paramString);
        }
    }

    /**
     * Entering select mode releases this item's video if it is playing in the stream tab. Leaving
     * it may autoplay: only with network, autoplay enabled, flag not 2, and either Wi-Fi or mobile
     * play allowed with flag 0.
     */
    @Override
    public final void setSelectMode(boolean paramBoolean) {
        if (paramBoolean) {
            if (videoContext != null) {
                IVideoController localIVideoController = videoContext.getVideoController();
                if ((localIVideoController != null) && (feedItem4 != null) && (!android.support.a.a.AppHelpers.isEmpty(feedItem4.videoId)) && (videoContext.isStreamTab())
                        && (feedItem4.videoId.equals(localIVideoController.getVideoId()))) {
                    localIVideoController.releaseMedia();
                }
            }
        } else if ((videoContext != null) && (commonUtil.isNetworkAvailable()) && (appConfig.videoAutoPlayFlag != 2) && (appConfig.isAutoPlayEnabled())) {
            IVideoController localIVideoController = videoContext.getVideoController();
            if ((localIVideoController != null) && (feedItem4 != null) && (!android.support.a.a.AppHelpers.isEmpty(feedItem4.videoId)) && (videoContext.isStreamTab())
                    && (!localIVideoController.isVideoPlaying())
                    && (((appConfig.allowMobilePlay) && (appConfig.videoAutoPlayFlag == 0)) || (NetworkUtils.isWifi(context)))) {
                videoContext.initVideoView();
                appConfig.currentVideoArticle = feedItem4;
                // The play size is the configured imageSize and the cover's current height, which
                // is 0 when the cover has not been laid out.
                int k = this.imageSize;
                int m = videoCover.getHeight();
                if (feedItem4.videoId.equals(localIVideoController.getVideoId())) {
                    // The same video with list-play flag 1 resumes only if it was paused from the
                    // list. With any other flag, the current playback is released.
                    if (appConfig.listPlayFlag == 1) {
                        if (localIVideoController.isPauseFromList()) {
                            appConfig.currentVideoArticle = feedItem4;
                            localIVideoController.resumeMedia(videoCover, largeImageCover);
                            localIVideoController.continuePlay(true);
                        }
                    } else {
                        localIVideoController.releaseMedia();
                    }
                } else {
                    // A different video starts with the last argument true; playVideo passes false
                    // and also registers the completion listener.
                    localIVideoController.play(feedItem, k, m, videoCover, largeImageCover, true);
                }
            }
        }
    }

    /**
     * paramBoolean true means digg; the second layout is the digg view and the first is the bury
     * view. A user who already dug or buried only gets a hint. A second vote of either kind is
     * never counted.
     */
    final void handleDiggClick(boolean paramBoolean, DiggLayout paramDiggLayout1, DiggLayout paramDiggLayout2) {
        DiggLayout localDiggLayout;
        if (paramBoolean) {
            localDiggLayout = paramDiggLayout2;
        } else {
            localDiggLayout = paramDiggLayout1;
        }
        // The hint is anchored to the clicked layout. A user who has dug gets R.string.o6 even
        // when pressing bury.
        if (this.feedItem4.userDigg) {
            showDiggHint(localDiggLayout, R.string.o6);
        } else if (this.feedItem4.userBury) {
            showDiggHint(localDiggLayout, R.string.o3);
        } else {
            reportEvent(paramBoolean ? "video_list_digg" : "video_list_bury");
            long adId = 0L;
            // The item id is sent only when the cell's article is the same object as feedItem4;
            // otherwise 0.
            if ((feedItem != null) && (feedItem.article == this.feedItem4)) {
                adId = feedItem.itemId;
            }
            Article article = this.feedItem4;
            if ((actionHelper != null) && (appConfig != null) && (article != null)) {
                int action;
                if (paramBoolean) {
                    // The article is changed in place before the event is posted, so listeners and
                    // other cells see the new counts.
                    article.userDigg = true;
                    // For example, 10 diggs become 11 with userDigg true. The bury fields are
                    // posted too, unchanged.
                    article.diggCount++;
                    action = 1;
                } else {
                    article.userBury = true;
                    article.buryCount++;
                    action = 2;
                }
                StatsUpdater localStatsUpdater = new StatsUpdater();
                localStatsUpdater.userDigg = article.userDigg ? 1 : 0;
                localStatsUpdater.diggCount = article.diggCount;
                localStatsUpdater.userBury = article.userBury ? 1 : 0;
                localStatsUpdater.buryCount = article.buryCount;
                // Posts the full digg and bury state keyed by group id, so other views of the same
                // article can refresh.
                EventBus.post(BaseAppData.ITEM_STATS_EVENT, BaseAppData.ITEM_STATS_EVENT,
                        Long.valueOf(article.groupId), localStatsUpdater);
                actionHelper.sendItemAction(action, article, adId);
            }
            DiggLayout clickedLayout;
            if (paramBoolean) {
                clickedLayout = paramDiggLayout2;
            } else {
                clickedLayout = paramDiggLayout1;
            }
            // The counts and selection are redrawn only when both layouts were given, whichever
            // one was clicked.
            if ((this.feedItem4 != null) && (paramDiggLayout1 != null) && (paramDiggLayout2 != null) && (clickedLayout != null)) {
                // Author bar layouts show no counts, so only the animation plays for them.
                if ((paramDiggLayout1 != bottomRowDiggB) && (paramDiggLayout2 != bottomRowDiggA)) {
                    paramDiggLayout2.setText(android.support.a.a.AppHelpers.formatCount(this.feedItem4.diggCount));
                    paramDiggLayout1.setText(android.support.a.a.AppHelpers.formatCount(this.feedItem4.buryCount));
                    clickedLayout.playDiggAnimation();
                } else {
                    clickedLayout.playDiggAnimation();
                }
                paramDiggLayout2.setSelected(this.feedItem4.userDigg);
                paramDiggLayout1.setSelected(this.feedItem4.userBury);
            }
        }
    }

    @Override
    public final CellRef getArticle() {
        return feedItem;
    }

    /**
     * Top items set bit 0x4 with their top info.
     */
    final void fillTopInfo(InfoLayout.CardInfo paramCardInfo) {
        if (feedItem.isTopItem()) {
            paramCardInfo.flags |= 0x4;
            paramCardInfo.titleText = feedItem.stickLabel;
        }
    }

    @Override
    protected final void fillLabelInfo(InfoLayout.CardInfo paramCardInfo) {
        // Labels are suppressed for summary-hidden single-image cells.
        if (!summaryHidden) {
            // Top items put their label into title under bit 0x10; other items use the superclass
            // label fill.
            if (feedItem.isTopItem()) {
                paramCardInfo.flags |= 0x10;
                paramCardInfo.title = feedItem.label;
            } else {
                super.fillLabelInfo(paramCardInfo);
            }
        }
    }

    /**
     * No source for special-style items or when the source is hidden, or when the separate source
     * header is already visible.
     */
    final void fillUserInfo(InfoLayout.CardInfo paramCardInfo) {
        if ((feedItem.isSpecialAd()) || (!feedItem.showSource())) {
            return;
        }
        if (UIUtils.isViewVisible(infoSection)) {
            return;
        }
        String str = "";
        // With avatars on, bit 0x80 and the description are set even when no icon URL was found.
        if (feedItem.showAvatar()) {
            MediaAccount localMediaAccount = feedItem4.mediaInfo;
            // The media account avatar is used only for items without an item id; otherwise the
            // cell's own avatar URL is used.
            if ((localMediaAccount != null) && (!android.support.a.a.AppHelpers.isEmpty(localMediaAccount.avatarUrl)) && (feedItem.itemId <= 0L)) {
                paramCardInfo.sourceIconUrl = android.support.a.a.AppHelpers.trimToEmpty(localMediaAccount.avatarUrl);
            } else if (!android.support.a.a.AppHelpers.isEmpty(feedItem.sourceAvatar)) {
                paramCardInfo.sourceIconUrl = android.support.a.a.AppHelpers.trimToEmpty(feedItem.sourceAvatar);
            }
            paramCardInfo.flags |= 0x80;
            paramCardInfo.subText = feedItem.infoDesc;
            if (localMediaAccount != null) {
                str = localMediaAccount.name;
            }
        }
        // The account name becomes the title only for items without an item id; other items fall
        // through to the source text.
        if ((!android.support.a.a.AppHelpers.isEmpty(str)) && (feedItem.itemId <= 0L)) {
            paramCardInfo.flags |= 0x1;
            paramCardInfo.title = str;
            return;
        }
        str = android.support.a.a.AppHelpers.trimToEmpty(feedItem4.source);
        // Download ads with a non-zero display style drop the source text in the old layout.
        if ((feedItem.article != null) && (feedItem.article.adTrackData != null) && ((feedItem.article.adTrackData instanceof DownloadAdModel))
                && (((DownloadAdModel) feedItem.article.adTrackData).uiType != 0) && (!useInfoLayout)) {
            str = "";
        }
        // List type 4 replaces the source with a view-count string.
        if (displayMode == 4) {
            // For example, 250 views give R.string.l0 followed by "250", replacing any source
            // text.
            str = context.getString(R.string.l0) + String.valueOf(feedItem.viewCount);
        }
        // A blank result leaves bit 0x1 unset, so the info row shows no source.
        if ((str == null) || (android.support.a.a.AppHelpers.isEmpty(str.trim()))) {
            return;
        }
        paramCardInfo.flags |= 0x1;
        paramCardInfo.title = str;
    }

    /**
     * Returns true only while an image reload was deferred because the list was scrolling.
     */
    @Override
    public final boolean hasMore() {
        return isBound;
    }

    /**
     * Clears the pending-reload marker without loading anything.
     */
    @Override
    public final void loadMore() {
        isBound = false;
    }

    /**
     * In the bind sequences fillCommentInfo runs after this method and can replace countText with
     * the read count.
     */
    final void fillReplyInfo(InfoLayout.CardInfo paramCardInfo) {
        // For example, 1500 diggs put formatCount(1500) with R.string.s4 into countText under bit
        // 0x200.
        if (feedItem.showDiggCount()) {
            int i = feedItem4.diggCount;
            // Digg text is skipped for zero counts and for list type 4.
            if ((i > 0) && (displayMode != 4)) {
                String str = this.context.getString(R.string.s4);
                paramCardInfo.countText = android.support.a.a.AppHelpers.formatCount(i) + str;
                paramCardInfo.flags |= 0x200;
            }
        }
    }

    /**
     * Loads the images that were bound but deferred. Clearing tag R.id.bj afterwards marks each
     * view as done, so a second call does no work.
     */
    @Override
    public final void reload() {
        int i = 0;
        // Gallery images are bound again from the infos stored on their views, without the tag
        // clearing the other branches do.
        if (layoutType == 4) {
            GridImageLayout localGridImageLayout = gridImageLayout;
            // displayMode 1 has only the first image visible. Every other mode reloads all three
            // views.
            switch (localGridImageLayout.displayMode) {
                case 1:
                    android.support.a.a.AppHelpers.bindImage(localGridImageLayout.firstImage, FeedImageUtils.getImageInfo(localGridImageLayout.firstImage));
                    break;
                default:
                    android.support.a.a.AppHelpers.bindImage(localGridImageLayout.firstImage, FeedImageUtils.getImageInfo(localGridImageLayout.firstImage));
                    android.support.a.a.AppHelpers.bindImage(localGridImageLayout.secondImage, FeedImageUtils.getImageInfo(localGridImageLayout.secondImage));
                    android.support.a.a.AppHelpers.bindImage(localGridImageLayout.thirdImage, FeedImageUtils.getImageInfo(localGridImageLayout.thirdImage));
                    break;
            }
        } else if (layoutType == 1) {
            if ((multiImageRoot != null) && (multiImageRoot.getVisibility() == View.VISIBLE) && (imageViews != null)) {
                // Assumes imageViews holds at least three entries; the array length is not
                // checked.
                for (; i < 3; i++) {
                    ImageInfo localImageInfo = FeedImageUtils.getBoundImage(imageViews[i]);
                    if (localImageInfo != null) {
                        android.support.a.a.AppHelpers.bindImage(imageViews[i], localImageInfo);
                        imageViews[i].setTag(R.id.bj, null);
                    }
                }
            }
        } else if (layoutType == 0) {
            ImageInfo localImageInfo = FeedImageUtils.getBoundImage(sourceImage);
            if (localImageInfo != null) {
                android.support.a.a.AppHelpers.bindImage(sourceImage, localImageInfo);
                sourceImage.setTag(R.id.bj, null);
            }
        } else if (layoutType == 2) {
            ImageInfo localImageInfo = FeedImageUtils.getBoundImage(videoCover);
            if (localImageInfo != null) {
                // Special cells show the cover mask only when a cover image is actually loaded.
                if (feedItem.isSpecialAd()) {
                    videoCoverMask.setVisibility(View.VISIBLE);
                }
                android.support.a.a.AppHelpers.bindImage(videoCover, localImageInfo);
                videoCover.setTag(R.id.bj, null);
            }
        }
        if (rootLayout != null) {
            // The video preload task is posted rather than run, so it executes after the current
            // layout pass.
            rootLayout.post(new ArticleCellVideoPreloadTask(this));
        }
    }

    final void fillRecommendInfo(InfoLayout.CardInfo paramCardInfo) {
        if (feedItem.showCommentCount()) {
            // A custom description takes the source slot ahead of any count.
            String customText = feedItem.infoDesc;
            if (!android.support.a.a.AppHelpers.isEmpty(customText)) {
                paramCardInfo.source = customText;
                paramCardInfo.flags |= 2;
            } else {
                int commentCount = feedItem4.commentCount;
                if (commentCount > 0) {
                    // List type 4 shows the favorite count instead, live items show the play
                    // count, and others show the comment count. All need a comment count above 0.
                    if (displayMode == 4) {
                        // For example, list type 4 with 30 favorites gives R.string.l5 followed by
                        // formatCount(30).
                        int favoriteCount = feedItem4.favoriteCount;
                        paramCardInfo.source = context.getString(R.string.l5) + android.support.a.a.AppHelpers.formatCount(favoriteCount);
                        paramCardInfo.flags |= 2;
                    } else if (feedItem4.isLive()) {
                        // Live items fill R.string.t3 with the formatted watch count.
                        paramCardInfo.source = String.format(context.getString(R.string.t3),
                                android.support.a.a.AppHelpers.formatCount(feedItem4.videoWatchCount));
                        paramCardInfo.flags |= 2;
                    } else {
                        String str = context.getString(R.string.cz);
                        paramCardInfo.source = android.support.a.a.AppHelpers.formatCount(commentCount) + str;
                        paramCardInfo.flags |= 2;
                    }
                }
            }
        }
    }

    /**
     * The bind entry point. Everything in the row is derived here from feedItem, and onDataChanged
     * must undo each branch taken, using the fields set here.
     */
    @Override
    protected final void updateVisibility() {
        super.updateVisibility();
        // layoutType is reset to -1 first, so an item without an article leaves the cell marked
        // unbound for onDataChanged.
        feedItem4 = feedItem.article;
        layoutType = -1;
        if (feedItem4 != null) {
            if (actionRegistry != null) {
                // Favor events are registered only when actionRegistry is set. onDataChanged
                // checks the same condition so the unregister matches.
                EventBus.register(BaseAppData.FAVOR_EVENT, actionEventListener);
            }
            // Registered for every bound article, so stats posted by handleDiggClick reach this
            // cell and any other cell showing the same group.
            EventBus.register(BaseAppData.ITEM_STATS_EVENT, appEventListener);
            // The layout type is chosen before any view work, since every branch below and
            // updateBottomRowStyle switch on it.
            layoutType = getImageDisplayType(feedItem, imageSize, spacing, commonUtil);
            // onDataChanged clears this listener again.
            rootLayout.setOnClickListener(commentClickListener);
            // the delete button the favourites list shows in edit mode
            bindClickListener(divider, diggClickListener);
            isSpecialCell = feedItem.isSpecialAd();
            feedSourceType = feedItem.videoStyle;
            cellStyle = feedItem.galleryStyle;
            hasMoreAction = feedItem4.isShareable();
            // Items with an item id count as video here, and this turns off the source header
            // padding.
            isVideo = (feedItem.itemId > 0L);
            // For example, cellFlag 0x90 on an item without an item id shows the source header;
            // the same flag on an item with an item id does not.
            showLayoutPadding = ((feedItem != null) && ((feedItem.cellFlag & 0x80) == 128)) && (!isVideo);
            // Summary hiding applies only to single-image cells with flag 0x10.
            summaryHidden = ((feedItem.cellFlag & 0x10) > 0) && (layoutType == 0);
            // The loader is set only when infoLayout has none, so the loader from the first bind
            // stays.
            if (infoLayout.imageLoader == null) {
                infoLayout.imageLoader = imageHelper;
            }
            if (feedItem.isLayoutStyle4()) {
                useInfoLayout = true;
                newInfoStub = (ViewStub) rootLayout.findViewById(R.id.ns);
                // The new info layout is inflated once per holder. Later binds reuse it.
                if (newInfoLayout == null) {
                    newInfoStub.inflate();
                    newInfoLayout = (NewInfoLayout) rootLayout.findViewById(R.id.r5);
                    if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                        if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                            UIUtils.updateLayoutMargin(newInfoLayout, -3, (int) UIUtils.dip2Px(context, 5.0F), -3, -3);
                        } else {
                            UIUtils.updateLayoutMargin(newInfoLayout, -3, (int) UIUtils.dip2Px(context, 6.0F), -3, -3);
                        }
                    }
                }
            } else {
                useInfoLayout = false;
            }
            // Every bind starts collapsed, so comments go to the footer view unless something
            // expands the cell.
            isExpanded = false;
            if (layoutType == 4) {
                // Full-bleed gallery: a two-line title with 13 dp above it and the old info
                // layout. The divider icon grows to 11 dp, recolored with 0.5 dp padding; unbind
                // puts back 0.5 dp and R.color.h6.
                if (cellStyle == 0) {
                    UIUtils.updateLayoutMargin(titleText, -3, (int) UIUtils.dip2Px(context, 13.0F), -3, -3);
                    titleText.setMaxLines(2);
                    bindTitle(titleText);
                    InfoLayout.CardInfo localCardInfo = InfoLayout.CardInfo.obtain();
                    applyDisplayModeFlag(localCardInfo);
                    fillUserInfo(localCardInfo);
                    fillRecommendInfo(localCardInfo);
                    fillReplyInfo(localCardInfo);
                    infoLayout.setVisibility(View.VISIBLE);
                    infoLayout.setDislikeOnClickListener(dislikeClickListener);
                    infoLayout.setMoreActionClickListener(moreActionClickListener);
                    ((ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams()).topMargin = context.getResources().getDimensionPixelSize(R.dimen.ba);
                    infoLayout.setInfo(localCardInfo);
                    UIUtils.updateLayout(iconView, -3, (int) UIUtils.dip2Px(context, 11.0F));
                    UIUtils.updateLayoutMargin(iconView, 0, (int) UIUtils.dip2Px(context, 14.0F), 0, -3);
                    iconView.setBackgroundResource(R.color.ax);
                    iconView.setImageResource(R.color.ag);
                    int padding = (int) UIUtils.dip2Px(context, 0.5F);
                    iconView.setPadding(0, padding, 0, padding);
                } else if (cellStyle == 1) {
                    titleText.setVisibility(View.GONE);
                    inflateGridSection();
                    gridImageLayout.setVisibility(View.VISIBLE);
                    gridTitle.setVisibility(View.VISIBLE);
                    bindTitle(gridTitle);
                    if (showLayoutPadding) {
                        inflateInfoPanel();
                        if (bindSource(infoSection, foregroundImage, boldTitleText, subtitleText)) {
                            UIUtils.updateLayoutMargin(gridTitle, -3, 0, -3, -3);
                        }
                    }
                    InfoLayout.CardInfo localCardInfo = InfoLayout.CardInfo.obtain();
                    applyDisplayModeFlag(localCardInfo);
                    fillRecommendInfo(localCardInfo);
                    fillUserInfo(localCardInfo);
                    fillReplyInfo(localCardInfo);
                    // The new info layout also takes time, source and comment info; the old layout
                    // shows the card directly with its dislike and more buttons.
                    if (useInfoLayout) {
                        fillTimeInfo(localCardInfo);
                        fillSourceInfo(localCardInfo);
                        fillCommentInfo(localCardInfo);
                        UIUtils.updateLayoutMargin(iconView, 0, (int) UIUtils.dip2Px(context, 14.0F), 0, -3);
                    } else {
                        infoLayout.setVisibility(View.VISIBLE);
                        infoLayout.setDislikeOnClickListener(dislikeClickListener);
                        infoLayout.setMoreActionClickListener(moreActionClickListener);
                        infoLayout.setInfo(localCardInfo);
                        UIUtils.updateLayoutMargin(iconView, cellPadding, (int) UIUtils.dip2Px(context, 0.0F), cellPadding, -3);
                    }
                }
            } else if (layoutType == 2) {
                // Special-style and style-5 video cells show no main title; style 5 carries it in
                // the tag line instead.
                if ((!feedItem.isSpecialAd()) && (feedSourceType != 5)) {
                    titleText.setVisibility(View.VISIBLE);
                    bindTitle(titleText);
                    if (showLayoutPadding) {
                        inflateInfoPanel();
                        if (bindSource(infoSection, foregroundImage, boldTitleText, subtitleText)) {
                            UIUtils.updateLayoutMargin(titleText, -3, 0, -3, -3);
                        }
                    }
                } else {
                    titleText.setVisibility(View.GONE);
                }
                // cellType starts from 0 on every bind, so a recycled holder never keeps the
                // previous item's type.
                cellType = 0;
                if (feedSourceType == 5) {
                    cellType = 3;
                } else if (feedItem.isSpecialAd()) {
                    // Maps the special-style video style onto cellType. Styles 3 and 6 give 1 when
                    // playable, and give 2 (as does style 4) otherwise. Styles 7, 8 and 9 give 4,
                    // 5 and 6; any other style leaves 0. Video style 5 wins over all of these and
                    // gives 3.
                    if (((feedItem.videoStyle != 3) && (feedItem.videoStyle != 6)) || (!isPlayable)) {
                        if ((((feedItem.videoStyle != 3) && (feedItem.videoStyle != 6)) || (isPlayable)) && (feedItem.videoStyle != 4)) {
                            if (feedItem.videoStyle == 7) {
                                cellType = 4;
                            } else if (feedItem.videoStyle == 8) {
                                cellType = 5;
                            } else if (feedItem.videoStyle == 9) {
                                cellType = 6;
                            }
                        } else {
                            cellType = 2;
                        }
                    } else {
                        cellType = 1;
                    }
                }
                // cellType 0 uses the shared info row. Its top margin follows the spacing
                // settings: 5 dp, 6 dp, or R.dimen.ba.
                if (cellType == 0) {
                    InfoLayout.CardInfo localCardInfo = InfoLayout.CardInfo.obtain();
                    applyDisplayModeFlag(localCardInfo);
                    fillTimeInfo(localCardInfo);
                    fillLabelInfo(localCardInfo);
                    fillRecommendInfo(localCardInfo);
                    fillUserInfo(localCardInfo);
                    fillTopInfo(localCardInfo);
                    fillReplyInfo(localCardInfo);
                    if (useInfoLayout) {
                        fillCommentInfo(localCardInfo);
                        UIUtils.updateLayoutMargin(iconView, 0, (int) UIUtils.dip2Px(context, 14.0F), 0, -3);
                    } else {
                        infoLayout.setVisibility(View.VISIBLE);
                        infoLayout.setInfo(localCardInfo);
                        infoLayout.setDislikeOnClickListener(dislikeClickListener);
                        infoLayout.setMoreActionClickListener(moreActionClickListener);
                        UIUtils.updateLayoutMargin(iconView, cellPadding, -3, cellPadding, -3);
                    }
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
                    if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                        if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                            layoutParams.topMargin = (int) UIUtils.dip2Px(context, 5.0F);
                        } else {
                            layoutParams.topMargin = (int) UIUtils.dip2Px(context, 6.0F);
                        }
                    } else {
                        layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.ba);
                    }
                } else if (cellType == 1) {
                    // The stub is inflated once. nightMode restyles views created after the
                    // theme pass.
                    if (diggBar == null) {
                        // Inflated once per holder; later binds only refill and show it.
                        diggBar = ((ViewStub) rootLayout.findViewById(R.id.o_)).inflate();
                        leftDiggLayout = (DiggLayout) diggBar.findViewById(R.id.o);
                        rightDiggLayout = (DiggLayout) diggBar.findViewById(R.id.l7);
                        // Both digg buttons get the same computed width.
                        int width = UIUtils.computeDiggWidth(rootLayout.getContext());
                        leftDiggLayout.getLayoutParams().width = width;
                        rightDiggLayout.getLayoutParams().width = width;
                        diggBarComment = (TextView) diggBar.findViewById(R.id.m7);
                        diggBarMore = (ImageView) diggBar.findViewById(R.id.m8);
                        if (nightMode) {
                            super.updateDiggStyle();
                        }
                    }
                    diggBar.setVisibility(View.VISIBLE);
                    leftDiggLayout.setText(android.support.a.a.AppHelpers.formatCount(feedItem4.diggCount));
                    rightDiggLayout.setText(android.support.a.a.AppHelpers.formatCount(feedItem4.buryCount));
                    android.support.a.a.AppHelpers.setBackgroundAlpha(diggBarComment, feedItem4.commentCount);
                    leftDiggLayout.setSelected(feedItem4.userDigg);
                    rightDiggLayout.setSelected(feedItem4.userBury);
                    leftDiggLayout.setOnClickListener(diggClickListener);
                    rightDiggLayout.setOnClickListener(diggClickListener);
                    diggBarComment.setOnClickListener(diggClickListener);
                    diggBarMore.setOnClickListener(diggClickListener);
                } else if (cellType == 4) {
                    // Author row with digg and bury buttons. It shows the account name in
                    // R.color.uc, or the source when there is no account, and keeps the avatar
                    // icon hidden.
                    inflateDiggSection();
                    bottomRowContainer.setVisibility(View.VISIBLE);
                    MediaAccount account = feedItem4.mediaInfo;
                    if (account != null) {
                        UIUtils.setViewVisibility(bottomRowIcon, View.GONE);
                        UIUtils.setTextAndVisibility(bottomRowText, account.name);
                        if (bottomRowText.getVisibility() == View.VISIBLE) {
                            bottomRowText.setTextColor(ContextCompat.getColorStateList(context, R.color.uc));
                        }
                    } else {
                        UIUtils.setViewVisibility(bottomRowIcon, View.GONE);
                        UIUtils.setTextAndVisibility(bottomRowText, feedItem4.source);
                    }
                    UIUtils.setViewVisibility(bottomRowDiggA, View.VISIBLE);
                    UIUtils.setViewVisibility(bottomRowDiggB, View.VISIBLE);
                    UIUtils.setViewVisibility(bottomRowSubtext, View.GONE);
                    bottomRowDiggA.setSelected(feedItem4.userDigg);
                    bottomRowDiggB.setSelected(feedItem4.userBury);
                    android.support.a.a.AppHelpers.setBackgroundAlpha(bottomRowTitle, feedItem4.commentCount);
                    UIUtils.setViewVisibility(bottomRowDivider, View.VISIBLE);
                    bottomRowIcon2.setImageResource(R.drawable.hs);
                    int paddingH = UIUtils.getScreenPercentSize(context, 0.0375F);
                    bottomRowIcon2.setPadding(paddingH, 0, paddingH, 0);
                    UIUtils.updateLayoutMargin(bottomRowIcon2, 0, -3, -3, -3);
                    // The diggs and comment button share diggClickListener, and the author area
                    // opens the profile.
                    bottomRowDiggA.setOnClickListener(diggClickListener);
                    bottomRowDiggB.setOnClickListener(diggClickListener);
                    bottomRowTitle.setOnClickListener(diggClickListener);
                    bottomRowIcon2.setOnClickListener(diggClickListener);
                    bottomRowContainer2.setOnClickListener(profileClickListener);
                    bottomRowText.setOnClickListener(profileClickListener);
                    UIUtils.updateLayoutMargin(iconView, 0, -3, 0, -3);
                    UIUtils.updateLayout(iconView, -3, (int) UIUtils.dip2Px(context, 11.0F));
                    iconView.setBackgroundResource(R.color.ax);
                    iconView.setImageResource(R.color.ag);
                    int padding = (int) UIUtils.dip2Px(context, 0.5F);
                    iconView.setPadding(0, padding, 0, padding);
                } else if (cellType == 5) {
                    // Author row with an avatar and a play count but no digg buttons. Here the
                    // subtext opens the item.
                    inflateDiggSection();
                    bottomRowContainer.setVisibility(View.VISIBLE);
                    MediaAccount account = feedItem4.mediaInfo;
                    if (account != null) {
                        String avatarUrl = account.avatarUrl;
                        if (!android.support.a.a.AppHelpers.isEmpty(avatarUrl)) {
                            UIUtils.setViewVisibility(bottomRowIcon, View.VISIBLE);
                            avatarLoader.displayImage(bottomRowIcon, avatarUrl);
                        } else {
                            UIUtils.setViewVisibility(bottomRowIcon, View.GONE);
                        }
                        UIUtils.setTextAndVisibility(bottomRowText, account.name);
                        if (bottomRowText.getVisibility() == View.VISIBLE) {
                            bottomRowText.setTextColor(ContextCompat.getColorStateList(context, R.color.ub));
                        }
                    } else {
                        UIUtils.setViewVisibility(bottomRowIcon, View.GONE);
                        UIUtils.setTextAndVisibility(bottomRowText, feedItem4.source);
                    }
                    // A play count of 0 is still shown. Only negative counts, or the flag not
                    // being 1, hide the view.
                    if ((feedItem4.videoWatchCount >= 0) && (appConfig.showPlayCountFlag == 1)) {
                        UIUtils.setViewVisibility(bottomRowSubtext, View.VISIBLE);
                        int overTenThousand;
                        // Counts above 9999 use the ten-thousands format with integer division.
                        // For example, 123456 plays gives 12, and 9999 is shown as 9999.
                        if (feedItem4.videoWatchCount > 9999) {
                            overTenThousand = 1;
                        } else {
                            overTenThousand = 0;
                        }
                        // Live items use R.string.t4 above 9999 and R.string.t3 below; other items
                        // use R.string.tj and R.string.ti.
                        String string = context.getString(overTenThousand != 0
                                ? feedItem4.isLive() ? R.string.t4 : R.string.tj
                                : feedItem4.isLive() ? R.string.t3 : R.string.ti,
                                Integer.valueOf(overTenThousand != 0 ? feedItem4.videoWatchCount / 10000 : feedItem4.videoWatchCount));
                        UIUtils.setTextAndVisibility(bottomRowSubtext, string);
                    } else {
                        UIUtils.setViewVisibility(bottomRowSubtext, View.GONE);
                    }
                    UIUtils.setViewVisibility(bottomRowDiggA, View.GONE);
                    UIUtils.setViewVisibility(bottomRowDiggB, View.GONE);
                    android.support.a.a.AppHelpers.setBackgroundAlpha(bottomRowTitle, feedItem4.commentCount);
                    UIUtils.setViewVisibility(bottomRowDivider, View.GONE);
                    bottomRowIcon2.setImageResource(R.drawable.f_);
                    int paddingLeft = UIUtils.getScreenPercentSize(context, 0.015625F);
                    int paddingRight = UIUtils.getScreenPercentSize(context, 0.046875F);
                    bottomRowIcon2.setPadding(paddingLeft, 0, paddingRight, 0);
                    UIUtils.updateLayoutMargin(bottomRowIcon2, (int) UIUtils.dip2Px(context, 3.0F), -3, -3, -3);
                    bottomRowTitle.setOnClickListener(diggClickListener);
                    bottomRowIcon2.setOnClickListener(diggClickListener);
                    bottomRowContainer2.setOnClickListener(profileClickListener);
                    bottomRowText.setOnClickListener(profileClickListener);
                    bottomRowSubtext.setOnClickListener(commentClickListener);
                    UIUtils.updateLayoutMargin(iconView, 0, -3, 0, -3);
                    UIUtils.updateLayout(iconView, -3, (int) UIUtils.dip2Px(context, 11.0F));
                    iconView.setBackgroundResource(R.color.ax);
                    iconView.setImageResource(R.color.ag);
                    int padding = (int) UIUtils.dip2Px(context, 0.5F);
                    iconView.setPadding(0, padding, 0, padding);
                } else if (cellType == 2) {
                    // Video info bar with the source, the duration and a comment button. The title
                    // bar tags are hidden in its favor.
                    if (videoInfoBar == null) {
                        videoInfoBar = ((ViewStub) rootLayout.findViewById(R.id.oa)).inflate();
                        bottomTextB = (TextView) videoInfoBar.findViewById(R.id.zz);
                        bottomTextC = (TextView) videoInfoBar.findViewById(R.id.a00);
                        actionImageButton = (ImageButton) videoInfoBar.findViewById(R.id.zx);
                        bottomTextD = (TextView) videoInfoBar.findViewById(R.id.a01);
                        if (nightMode) {
                            super.updateActionStyle();
                        }
                    }
                    videoInfoBar.setVisibility(View.VISIBLE);
                    bottomTextB.setText(feedItem4.source);
                    // formatDuration is given the raw duration even when it is 0; the bar has no
                    // zero check here.
                    bottomTextC.setText(FeedImageUtils.formatDuration(feedItem4.videoDuration));
                    UIUtils.setViewVisibility(videoTagView, View.GONE);
                    UIUtils.setViewVisibility(videoDurationTag, View.GONE);
                    android.support.a.a.AppHelpers.setBackgroundAlpha(bottomTextD, feedItem4.commentCount);
                    bottomTextD.setOnClickListener(diggClickListener);
                    actionImageButton.setOnClickListener(diggClickListener);
                } else if (cellType == 3) {
                    // The style-5 tag line is built by hand the first time, and each later bind
                    // only refills it.
                    if (this.tagLineHolder == null) {
                        ViewStub stub = (ViewStub) rootLayout.findViewById(R.id.ob);
                        this.tagLineHolder = new FeedCellViewHolder.TagLineHolder();
                        FeedCellViewHolder.TagLineHolder holder = this.tagLineHolder;
                        View view = stub.inflate();
                        holder.root = (ViewGroup) view;
                        holder.titleView = (TextView) view.findViewById(R.id.jy);
                        view.findViewById(R.id.a6u);
                        holder.leftDigg = (DiggLayout) view.findViewById(R.id.a6v);
                        holder.rightDigg = (DiggLayout) view.findViewById(R.id.a6w);
                        int width = UIUtils.computeDiggWidth(view.getContext());
                        holder.leftDigg.getLayoutParams().width = width;
                        holder.rightDigg.getLayoutParams().width = width;
                        holder.footer = (ViewGroup) view.findViewById(R.id.a6x);
                        holder.labelView = (TextView) view.findViewById(R.id.a55);
                        holder.iconView = (ImageView) view.findViewById(R.id.a6z);
                        holder.dividerA = view.findViewById(R.id.fs);
                        holder.dividerB = view.findViewById(R.id.a70);
                        holder.tagLayout = (LinearLayout) view.findViewById(R.id.a6t);
                        if (nightMode) {
                            super.updateTagLineStyle();
                        }
                    }
                    // The tag line shows the title, greyed when readTimestamp is positive, plus
                    // the digg counts and states.
                    this.tagLineHolder.root.setVisibility(View.VISIBLE);
                    UIUtils.setTextAndVisibility(this.tagLineHolder.titleView, feedItem4.title);
                    this.tagLineHolder.titleView.setEnabled(feedItem4.readTimestamp <= 0L);
                    this.tagLineHolder.leftDigg.setText(android.support.a.a.AppHelpers.formatCount(feedItem4.diggCount));
                    this.tagLineHolder.rightDigg.setText(android.support.a.a.AppHelpers.formatCount(feedItem4.buryCount));
                    android.support.a.a.AppHelpers.setBackgroundAlpha(this.tagLineHolder.labelView, feedItem4.commentCount);
                    this.tagLineHolder.leftDigg.setSelected(feedItem4.userDigg);
                    this.tagLineHolder.rightDigg.setSelected(feedItem4.userBury);
                    this.tagLineHolder.leftDigg.setOnClickListener(diggClickListener);
                    this.tagLineHolder.rightDigg.setOnClickListener(diggClickListener);
                    this.tagLineHolder.footer.setOnClickListener(diggClickListener);
                    this.tagLineHolder.iconView.setOnClickListener(diggClickListener);
                    if ((feedItem4.comments != null) && (feedItem4.comments.size() > 0)) {
                        this.tagLineHolder.tagLayout.setVisibility(View.VISIBLE);
                        this.tagLineHolder.tagLayout.setOnClickListener(diggClickListener);
                        // Comment tag views are added on each bind. They are released in
                        // recycleTags during unbind, for style 5 only.
                        for (Comment comment : feedItem4.comments) {
                            // Comments with empty text are skipped. For example, user "Ann" with
                            // text "hi" gives "Ann:  hi", with the name and separator colored by
                            // R.color.c9.
                            if ((comment != null) && (!android.support.a.a.AppHelpers.isEmpty(comment.text))) {
                                TextView tagView = FeedCellViewHolder.TagLineHolder.obtainTextView(this.context);
                                SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder();
                                if (!android.support.a.a.AppHelpers.isEmpty(comment.userName)) {
                                    String str = comment.userName + ":  ";
                                    localSpannableStringBuilder.append(str);
                                    if (tagColorSpan == null) {
                                        tagColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.c9));
                                    }
                                    localSpannableStringBuilder.setSpan(tagColorSpan, 0, str.length(), 33);
                                }
                                localSpannableStringBuilder.append(comment.text);
                                tagView.setText(localSpannableStringBuilder);
                                this.tagLineHolder.tagLayout.addView(tagView);
                                this.tagLineHolder.tagViews.add(tagView);
                            }
                        }
                    } else {
                        this.tagLineHolder.tagLayout.setVisibility(View.GONE);
                    }
                    // The dividers are only hidden here; unbind shows them again for style 5.
                    if (feedItem.hideBottomDivider) {
                        this.tagLineHolder.dividerB.setVisibility(View.GONE);
                        this.tagLineHolder.dividerA.setVisibility(View.GONE);
                    }
                } else if (cellType == 6) {
                    // Style-9 digg row. The author header opens the profile only when there is an
                    // account. The digg container starts hidden; updateBottomRowStyle shows it for
                    // a matching category version.
                    inflateDiggRow();
                    MediaAccount account = feedItem4.mediaInfo;
                    if (account != null) {
                        String avatarUrl = account.avatarUrl;
                        if (!android.support.a.a.AppHelpers.isEmpty(avatarUrl)) {
                            UIUtils.setViewVisibility(diggIcon, View.VISIBLE);
                            avatarLoader.displayImage(diggIcon, avatarUrl);
                        } else {
                            UIUtils.setViewVisibility(diggIcon, View.GONE);
                        }
                        UIUtils.setTextAndVisibility(diggText, account.name);
                        diggHeader.setOnClickListener(profileClickListener);
                    } else {
                        UIUtils.setViewVisibility(diggIcon, View.GONE);
                        UIUtils.setTextAndVisibility(diggText, feedItem4.source);
                        diggHeader.setOnClickListener(null);
                    }
                    diggLayoutA.setSelected(feedItem4.userDigg);
                    diggLayoutB.setSelected(feedItem4.userBury);
                    diggLayoutA.setText(android.support.a.a.AppHelpers.formatCount(feedItem4.diggCount));
                    diggLayoutB.setText(android.support.a.a.AppHelpers.formatCount(feedItem4.buryCount));
                    diggButtonA.setText(android.support.a.a.AppHelpers.formatCount(feedItem4.commentCount), true);
                    diggLayoutA.setOnClickListener(diggClickListener);
                    diggLayoutB.setOnClickListener(diggClickListener);
                    diggButtonA.setOnClickListener(diggClickListener);
                    diggButtonB.setOnClickListener(diggClickListener);
                    diggContainer.setVisibility(View.GONE);
                    UIUtils.updateLayoutMargin(iconView, 0, -3, 0, -3);
                    // The 2 dp R.color.ak divider matches what resetSiblingCells restores on other
                    // rows.
                    UIUtils.updateLayout(iconView, -3, (int) UIUtils.dip2Px(context, 2.0F));
                    iconView.setBackgroundResource(R.color.ak);
                }
                // The bottom divider icon is hidden when the item asks for it, or for
                // special-style or style-5 cells. Cell types 4, 5 and 6 show it again unless the
                // item explicitly hides the divider.
                int i = (!feedItem.hideBottomDivider) && (!feedItem.isSpecialAd()) && (feedSourceType != 5) ? 0 : 1;
                int hideDivider = (!feedItem.hideBottomDivider) && ((cellType == 4) || (cellType == 5) || (cellType == 6)) ? 0 : i;
                // For example, a special-style cellType 5 item without hideBottomDivider keeps the
                // icon visible; with hideBottomDivider the icon is hidden.
                iconView.setVisibility(hideDivider != 0 ? View.GONE : View.VISIBLE);
            } else if (layoutType == 0) {
                // Single image: the title is drawn in sourceText beside the image, and its
                // measured line count decides which info row is used.
                titleText.setVisibility(View.GONE);
                inflateBottomInfo();
                bottomContainer.setVisibility(View.VISIBLE);
                if (showLayoutPadding) {
                    inflateInfoPanel();
                    if (bindSource(infoSection, foregroundImage, boldTitleText, subtitleText)) {
                        UIUtils.updateLayoutMargin(bottomContainer, -3, 0, -3, -3);
                    }
                }
                InfoLayout.CardInfo localCardInfo = InfoLayout.CardInfo.obtain();
                applyDisplayModeFlag(localCardInfo);
                fillLabelInfo(localCardInfo);
                fillRecommendInfo(localCardInfo);
                fillReplyInfo(localCardInfo);
                fillUserInfo(localCardInfo);
                fillTopInfo(localCardInfo);
                // i becomes the measured line count, or 1 for an empty title; it stays 0 when
                // pre-draw is enabled.
                int i = 0;
                // With pre-draw enabled the line count stays 0, and layout is decided later by the
                // pre-draw listener rather than by StaticLayout here.
                if (appConfig.getFeedSettings().isFeedPreDrawEnable()) {
                    bindTitle(sourceText);
                } else {
                    TextView localTextView = sourceText;
                    String str = feedItem4.title;
                    if (android.support.a.a.AppHelpers.isEmpty(str)) {
                        UIUtils.setViewVisibility(localTextView, View.GONE);
                        i = 1;
                    } else {
                        // The same styling as bindTitle, done inline so the title can be measured
                        // right after with the final paint.
                        if (useInfoLayout) {
                            if ((layoutType != 4) || (cellStyle != 0)) {
                                localTextView.setTextSize(18.0F);
                                LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) localTextView.getLayoutParams();
                                if (layoutType != 0) {
                                    localLayoutParams.setMargins(localLayoutParams.leftMargin, (int) UIUtils.dip2Px(context, 10.0F), localLayoutParams.rightMargin, localLayoutParams.bottomMargin);
                                } else {
                                    localLayoutParams.setMargins(localLayoutParams.leftMargin, (int) UIUtils.dip2Px(context, 0.0F), localLayoutParams.rightMargin, localLayoutParams.bottomMargin);
                                }
                                TextPaint localTextPaint = localTextView.getPaint();
                                if (appConfig.getFeedSettings().isTitleBold()) {
                                    localTextPaint.setFakeBoldText(true);
                                } else {
                                    localTextPaint.setFakeBoldText(false);
                                }
                                localTextView.setLineSpacing(UIUtils.dip2Px(context, 2.0F), 1.0F);
                            }
                        } else {
                            localTextView.getPaint().setFakeBoldText(false);
                        }
                        updateTextSizes();
                        int[] highlight = (feedItem4.adInfo != null ? feedItem4.adInfo.titleHighlight : null);
                        AppSettings2.isNightMode();
                        localTextView.setText(buildHighlightedText(context, str, highlight));
                        localTextView.setEnabled(feedItem4.readTimestamp <= 0L);
                        localTextView.requestLayout();
                        // The measured width uses the same image width that updateBottomRowStyle
                        // gives sourceImage.
                        int imageWidth = android.support.a.a.AppHelpers.isWideScreen(context) ? CellDimensions.imageWidth : cellWidth;
                        int gap = appConfig.getLayoutSettings().isSingleImageGravityChange()
                                ? (int) UIUtils.dip2Px(context, 10.0F)
                                : (int) UIUtils.dip2Px(context, 8.0F);
                        // Width left for the title beside the image: the screen width, less
                        // padding on both sides (shift by 1 doubles it), the image and the gap.
                        // For example, 1080 − 2·32 − 300 − 20 = 696 px.
                        int textWidth = UiUtils.getScreenWidth(context) - (context.getResources().getDimensionPixelSize(R.dimen.be) << 1) - imageWidth - gap;
                        // Measures how many lines the title will take next to the image.
                        StaticLayout localStaticLayout;
                        // Below API 16 TextView has no getters for line spacing, so the defaults
                        // of 1.0 and 0 are used. The measured line count can then differ from the
                        // one shown.
                        if (Build.VERSION.SDK_INT >= 16) {
                            localStaticLayout = new StaticLayout(str, localTextView.getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL, localTextView.getLineSpacingMultiplier(), localTextView.getLineSpacingExtra(), true);
                        } else {
                            localStaticLayout = new StaticLayout(str, localTextView.getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                        }
                        // This line count picks the info layout below. More than two lines moves
                        // the info under the image instead of beside it.
                        i = localStaticLayout.getLineCount();
                    }
                }
                // Summary-hidden cells drop the divider icon, cap the title at two lines, and set
                // 10 dp above and below the container.
                if (summaryHidden) {
                    iconView.setVisibility(View.GONE);
                    fillTimeInfo(localCardInfo);
                    sourceText.setMaxLines(2);
                    UIUtils.updateLayoutMargin(bottomContainer, -3, (int) UIUtils.dip2Px(context, 10.0F), -3, -3);
                    UIUtils.updateLayoutMargin(bottomContainer, -3, -3, -3, (int) UIUtils.dip2Px(context, 10.0F));
                }
                // The new layout puts the image at the parent's top; the old layouts center it
                // vertically.
                if (useInfoLayout) {
                    // The listener is attached on every bind. Unbind removes only
                    // preDrawListener3, so this one must detach itself or it will accumulate.
                    sourceText.getViewTreeObserver().addOnPreDrawListener(videoPreDrawListener);
                    fillTimeInfo(localCardInfo);
                    fillCommentInfo(localCardInfo);
                    UIUtils.updateLayoutMargin(iconView, 0, (int) UIUtils.dip2Px(context, 0.0F), 0, -3);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageSectionContainer.getLayoutParams();
                    // Rule 10 is ALIGN_PARENT_TOP and rule 15 is CENTER_VERTICAL. Both are added
                    // to the same shared params object, so the unbind path has to remove them
                    // again.
                    layoutParams.addRule(10);
                    imageSectionContainer.setLayoutParams(layoutParams);
                } else if (appConfig.getFeedSettings().isFeedPreDrawEnable()) {
                    sourceText.getViewTreeObserver().addOnPreDrawListener(preDrawListener3);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageSectionContainer.getLayoutParams();
                    layoutParams.addRule(15);
                    imageSectionContainer.setLayoutParams(layoutParams);
                    bottomInfoLayout.setVisibility(View.VISIBLE);
                    bottomInfoLayout.setDislikeOnClickListener(dislikeClickListener);
                    bottomInfoLayout.setMoreActionClickListener(moreActionClickListener);
                    bottomInfoLayout.setInfo(localCardInfo);
                    UIUtils.updateLayoutMargin(iconView, cellPadding, (int) UIUtils.dip2Px(context, 0.0F), cellPadding, -3);
                } else if (i > 2) {
                    bottomInfoLayout.setVisibility(View.GONE);
                    bottomInfoLayout.reset();
                    infoLayout.setVisibility(View.VISIBLE);
                    infoLayout.setDislikeOnClickListener(dislikeClickListener);
                    infoLayout.setMoreActionClickListener(moreActionClickListener);
                    fillTimeInfo(localCardInfo);
                    infoLayout.setInfo(localCardInfo);
                    updateLikeBarMargin();
                    ((ViewGroup.MarginLayoutParams) bottomContainer.getLayoutParams()).bottomMargin = 0;
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
                    if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                        if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                            layoutParams.topMargin = (int) UIUtils.dip2Px(context, 5.0F);
                        } else {
                            layoutParams.topMargin = (int) UIUtils.dip2Px(context, 6.0F);
                        }
                    } else {
                        layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.ba);
                    }
                } else {
                    // Two lines or fewer keep the info beside the image in bottomInfoLayout, with
                    // the image centered.
                    infoLayout.setVisibility(View.GONE);
                    infoLayout.reset();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageSectionContainer.getLayoutParams();
                    layoutParams.addRule(15);
                    imageSectionContainer.setLayoutParams(layoutParams);
                    bottomInfoLayout.setVisibility(View.VISIBLE);
                    bottomInfoLayout.setDislikeOnClickListener(dislikeClickListener);
                    bottomInfoLayout.setMoreActionClickListener(moreActionClickListener);
                    bottomInfoLayout.setInfo(localCardInfo);
                    UIUtils.updateLayoutMargin(iconView, cellPadding, (int) UIUtils.dip2Px(context, 0.0F), cellPadding, -3);
                    // A one-line title next to a visible source header is padded to two lines, so
                    // the right-hand info block keeps its height.
                    if ((sourceText.getLineCount() <= 1) && (UIUtils.isViewVisible(infoSection))) {
                        sourceText.setMinLines(2);
                    }
                }
                // The info layout margins follow the spacing settings whichever info row was
                // chosen above.
                if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                    if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                        UIUtils.updateLayoutMargin(infoLayout, -3, (int) UIUtils.dip2Px(context, 5.0F), -3, (int) UIUtils.dip2Px(context, 6.0F));
                    } else {
                        UIUtils.updateLayoutMargin(infoLayout, -3, (int) UIUtils.dip2Px(context, 6.0F), -3, (int) UIUtils.dip2Px(context, 7.0F));
                    }
                }
            } else {
                // Three-image (1) and text-only (3) layouts come here, and so does -1 from
                // getImageDisplayType; all use a plain title and the standard info row.
                InfoLayout.CardInfo localCardInfo = InfoLayout.CardInfo.obtain();
                bindTitle(titleText);
                if (showLayoutPadding) {
                    inflateInfoPanel();
                    if (bindSource(infoSection, foregroundImage, boldTitleText, subtitleText)) {
                        UIUtils.updateLayoutMargin(titleText, -3, 0, -3, -3);
                    }
                }
                applyDisplayModeFlag(localCardInfo);
                fillTimeInfo(localCardInfo);
                fillLabelInfo(localCardInfo);
                fillRecommendInfo(localCardInfo);
                fillUserInfo(localCardInfo);
                fillTopInfo(localCardInfo);
                fillReplyInfo(localCardInfo);
                if (useInfoLayout) {
                    fillCommentInfo(localCardInfo);
                    UIUtils.updateLayoutMargin(iconView, 0, (int) UIUtils.dip2Px(context, 14.0F), 0, -3);
                } else {
                    infoLayout.setVisibility(View.VISIBLE);
                    infoLayout.setDislikeOnClickListener(dislikeClickListener);
                    infoLayout.setMoreActionClickListener(moreActionClickListener);
                    infoLayout.setInfo(localCardInfo);
                    UIUtils.updateLayoutMargin(iconView, cellPadding, (int) UIUtils.dip2Px(context, 0.0F), cellPadding, -3);
                }
                // Text-only cells cap the title at two lines. Under the spacing change they also
                // get a 30 dp minimum height.
                if (layoutType == 3) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
                    if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                        contentContainer.setMinimumHeight((int) UIUtils.dip2Px(context, 30.0F));
                        if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                            layoutParams.bottomMargin = (int) UIUtils.dip2Px(context, 6.0F);
                        } else {
                            layoutParams.bottomMargin = (int) UIUtils.dip2Px(context, 7.0F);
                        }
                    } else {
                        layoutParams.bottomMargin = (int) UIUtils.dip2Px(context, 16.0F);
                    }
                    titleText.setMaxLines(2);
                } else if (layoutType == 1) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
                    if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                        if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                            layoutParams.topMargin = (int) UIUtils.dip2Px(context, 5.0F);
                        } else {
                            layoutParams.topMargin = (int) UIUtils.dip2Px(context, 6.0F);
                        }
                    } else {
                        layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.ba);
                    }
                }
            }
            // Digg styles and images are bound after every layout branch, since they use the views
            // those branches inflated.
            updateDiggStyles();
            updateBottomRowStyle();
            // The abstract is skipped for summary-hidden cells, galleries, special styles and
            // style 5.
            if ((feedItem4 != null) && (!summaryHidden) && (layoutType != 4) && (!feedItem.isSpecialAd()) && (feedItem.videoStyle != 5)) {
                // i is 1 only when the title has no highlight and the abstract has one. The
                // abstract is then shown even if showAbstract() is false.
                int i = (((feedItem4.adInfo != null ? feedItem4.adInfo.titleHighlight : null) != null) && ((feedItem4.adInfo != null ? feedItem4.adInfo.titleHighlight : null).length != 0)) || ((feedItem4.adInfo != null ? feedItem4.adInfo.abstractHighlight : null) == null) || ((feedItem4.adInfo != null ? feedItem4.adInfo.abstractHighlight : null).length <= 0) ? 0 : 1;
                AppSettings2.preload();
                String abstractText;
                // Without the highlight override, showAbstract() decides. For example, an empty
                // title highlight with abstract highlight {0, 4} shows the abstract.
                if ((i == 0) && (!feedItem.showAbstract())) {
                    abstractText = null;
                } else {
                    abstractText = feedItem4.abstractText;
                }
                if (!android.support.a.a.AppHelpers.isEmpty(abstractText)) {
                    inflateInfoFooter();
                    bindCommentViews();
                    infoContainer.setVisibility(View.VISIBLE);
                    int[] highlight = (feedItem4.adInfo != null ? feedItem4.adInfo.abstractHighlight : null);
                    AppSettings2.isNightMode();
                    infoTitle.setText(buildHighlightedText(context, abstractText, highlight));
                    infoTitle.setEnabled(feedItem4.readTimestamp <= 0L);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) infoContainer.getLayoutParams();
                    // New-layout single-image cells put 14 dp below the abstract. Other new-layout
                    // cells put it above with none below, and the old layout always uses 14 dp
                    // below.
                    if (useInfoLayout) {
                        if (layoutType != 0) {
                            layoutParams.setMargins(layoutParams.leftMargin, (int) UIUtils.dip2Px(context, 14.0F), layoutParams.rightMargin, 0);
                        } else {
                            layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, (int) UIUtils.dip2Px(context, 14.0F));
                        }
                    } else {
                        layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, (int) UIUtils.dip2Px(context, 14.0F));
                    }
                    UIUtils.setViewVisibility(infoTitle, View.VISIBLE);
                } else {
                    UIUtils.setViewVisibility(infoTitle, View.GONE);
                }
            } else {
                UIUtils.setViewVisibility(infoTitle, View.GONE);
            }
            // The like bar is shown only for like types 1 and 2, not on galleries, and on
            // large-image cells only when cellType is 0.
            if ((feedItem4.likeType > 0) && (feedItem4.likeType <= 2) && (layoutType != 4) && ((layoutType != 2) || (cellType == 0))) {
                if (likeBar == null) {
                    likeBar = (ViewGroup) ((ViewStub) rootLayout.findViewById(R.id.og)).inflate();
                    likeTextView = (TextView) likeBar.findViewById(R.id.mh);
                    likeDivider = likeBar.findViewById(R.id.p);
                    likeButton = (TextView) likeBar.findViewById(R.id.mq);
                    likeArrow = (ImageView) likeBar.findViewById(R.id.mr);
                    if (nightMode) {
                        super.updateDiggStyle();
                    }
                }
                likeBar.setVisibility(View.VISIBLE);
                // Type 1 shows only the arrow. Type 2 adds the like button, selected when
                // likeState is positive, labeled R.string.ih or R.string.ig and wired to the
                // toggle listener.
                switch (feedItem4.likeType) {
                    case 1:
                        likeDivider.setVisibility(View.GONE);
                        likeButton.setVisibility(View.GONE);
                        likeArrow.setVisibility(View.VISIBLE);
                        break;
                    case 2: {
                        likeDivider.setVisibility(View.VISIBLE);
                        likeButton.setVisibility(View.VISIBLE);
                        likeArrow.setVisibility(View.GONE);
                        boolean bool2;
                        if (feedItem4.likeState > 0) {
                            bool2 = true;
                        } else {
                            bool2 = false;
                        }
                        likeButton.setSelected(bool2);
                        likeButton.setText(bool2 ? R.string.ih : R.string.ig);
                        likeButton.setOnClickListener(likeClickListener);
                        break;
                    }
                    default:
                        break;
                }
                // The list-show event is sent once per item, then marked as sent in categoryInfo.
                if (!categoryInfo.hasSendAction(1, feedItem)) {
                    EventLogger.onEvent(context, "like", "list_show", feedItem4.groupId, 0L, buildLikeEventExtra());
                    categoryInfo.setSendActionState(1, feedItem, true);
                }
                Context localContext = context;
                String likeText = feedItem4.likeText;
                int[] likeHighlight = feedItem4.likeHighlight;
                AppSettings2.isNightMode();
                // Like text highlights use R.color.c9.
                CharSequence localCharSequence = buildHighlightedText(localContext, likeText, likeHighlight, R.color.c9);
                likeTextView.setText(localCharSequence);
                likeBar.setOnClickListener(commentInfoClickListener);
            }
            // Margins are settled after the like bar, and comments after that, since
            // updateCommentView hides itself while the like bar shows.
            updateLikeBarMargin();
            updateCommentView();
            // When the abstract area holds only the comment, the bottom margins above it are
            // zeroed so the gap is not doubled.
            if ((infoContainer != null)
                    && (infoContainer.getVisibility() != View.GONE)
                    && (infoTitle.getVisibility() == View.GONE)
                    && (commentView.getVisibility() == View.VISIBLE)) {
                if (bottomContainer != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomContainer.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    bottomContainer.setLayoutParams(layoutParams);
                }
                if (infoLayout.getVisibility() == View.VISIBLE) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    infoLayout.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Decrements the favorite count but never below 0. A count of 0 stays 0.
     */
    final void deleteFavor() {
        // For example, a count of 3 becomes 2. Action 5 is then sent with the cell's item id, and
        // the category callback is told about the delete.
        if ((feedItem != null) && (feedItem4 != null)) {
            feedItem4.userRepin = false;
            feedItem4.favoriteCount--;
            if (feedItem4.favoriteCount < 0) {
                feedItem4.favoriteCount = 0;
            }
            actionHelper.sendItemAction(5, feedItem4, feedItem.itemId);
            categoryInfo.onDeleteFavorClick(feedItem);
        }
    }

    @Override
    public final void onDataChanged() {
        // Listeners registered in bindCell are removed here. Bind and unbind must stay paired, or
        // the bus keeps this holder alive and delivers events for a stale item.
        super.onDataChanged();
        // Clears the row listener set at bind.
        rootLayout.setOnClickListener(null);
        if (actionRegistry != null) {
            EventBus.unregister(BaseAppData.FAVOR_EVENT, actionEventListener);
        }
        EventBus.unregister(BaseAppData.ITEM_STATS_EVENT, appEventListener);
        if ((feedItem4 != null) && (feedItem4.hasVideo())) {
            commonUtil.isNetworkAvailable();
        }
        // Any deferred image load is dropped along with the item.
        isBound = false;
        if ((feedItem4 != null) && (feedItem4.deleted)) {
            // Flag 0x10 is Paint.STRIKE_THRU_TEXT_FLAG. It is cleared from titleText, but the
            // flags are read from sourceText for single-image cells.
            int paintFlags = (layoutType == 0 ? sourceText : titleText).getPaintFlags();
            titleText.setPaintFlags(paintFlags & ~0x10);
        }
        // The main title is shown again here; layouts that hide it hide it again on their next
        // bind.
        UIUtils.setViewVisibility(titleText, View.VISIBLE);
        // layoutType -1 means bindCell found no article, so none of the layout-specific teardown
        // applies.
        if (layoutType != -1) {
            // The like bar's bottom margin moves back to the same block that updateLikeBarMargin
            // zeroed.
            if ((likeBar != null) && (likeBar.getVisibility() != View.GONE)) {
                if ((infoContainer != null) && (infoContainer.getVisibility() == View.VISIBLE)) {
                    UIUtils.updateLayoutMargin(infoContainer, -3, -3, -3, context.getResources().getDimensionPixelSize(R.dimen.bf));
                } else if ((infoLayout != null) && (infoLayout.getVisibility() == View.VISIBLE)) {
                    UIUtils.updateLayoutMargin(infoLayout, -3, -3, -3, context.getResources().getDimensionPixelOffset(R.dimen.bb));
                } else if ((bottomContainer != null) && (bottomContainer.getVisibility() == View.VISIBLE) && (bottomInfoLayout != null) && (bottomInfoLayout.getVisibility() == View.VISIBLE)) {
                    UIUtils.updateLayoutMargin(bottomContainer, -3, -3, -3, context.getResources().getDimensionPixelOffset(R.dimen.bb));
                }
            }
            // When only a comment filled the abstract area, the margins zeroed at bind are
            // restored; with no spacing change they return to R.dimen.bf and R.dimen.bb.
            if ((infoContainer != null) && (infoContainer.getVisibility() != View.GONE)) {
                if ((infoTitle.getVisibility() == View.GONE) && (commentView.getVisibility() == View.VISIBLE)) {
                    if (bottomContainer != null) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomContainer.getLayoutParams();
                        if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                            if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                                layoutParams.bottomMargin = (int) UIUtils.dip2Px(context, 8.0F);
                            } else {
                                layoutParams.bottomMargin = (int) UIUtils.dip2Px(context, 10.0F);
                            }
                        } else {
                            layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.bf);
                        }
                        bottomContainer.setLayoutParams(layoutParams);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
                        if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                            if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                                layoutParams.bottomMargin = (int) UIUtils.dip2Px(context, 6.0F);
                            } else {
                                layoutParams.bottomMargin = (int) UIUtils.dip2Px(context, 7.0F);
                            }
                        } else {
                            layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.bb);
                        }
                        infoLayout.setLayoutParams(layoutParams);
                    }
                }
                infoContainer.setVisibility(View.GONE);
                commentView.setOnClickListener(null);
            }
            if ((inlineCommentView != null) && (inlineCommentView.getVisibility() == View.VISIBLE)) {
                inlineCommentView.setVisibility(View.GONE);
            }
            // Full-bleed gallery teardown: three-line title limit, info layout reset and hidden,
            // divider back to 0.5 dp and R.color.h6, grid images released.
            if (layoutType == 4) {
                if (cellStyle == 0) {
                    UIUtils.updateLayoutMargin(titleText, -3,
                            this.context.getResources().getDimensionPixelSize(R.dimen.bl), -3, -3);
                    titleText.setMaxLines(3);
                    infoLayout.reset();
                    infoLayout.setVisibility(View.GONE);
                    ((ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams()).topMargin = this.context.getResources()
                            .getDimensionPixelSize(R.dimen.bc);
                    UIUtils.updateLayout(iconView, -3, (int) UIUtils.dip2Px(this.context, 0.5F));
                    iconView.setPadding(0, 0, 0, 0);
                    iconView.setImageDrawable(null);
                    iconView.setBackgroundResource(R.color.h6);
                    applyCellPadding();
                    if (gridImageLayout != null) {
                        gridImageLayout.releaseImages();
                    }
                    gridImageLayout.setVisibility(View.GONE);
                } else if (cellStyle == 1) {
                    if (UIUtils.isViewVisible(infoSection)) {
                        UIUtils.setViewVisibility(infoSection, View.GONE);
                        infoSection.setOnClickListener(null);
                        avatarLoader.clearImage(foregroundImage);
                        if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                            if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                                UIUtils.updateLayoutMargin(gridTitle, -3, (int) UIUtils.dip2Px(this.context, 10.0F), -3, -3);
                            } else {
                                UIUtils.updateLayoutMargin(gridTitle, -3, (int) UIUtils.dip2Px(this.context, 12.0F), -3, -3);
                            }
                        } else {
                            UIUtils.updateLayoutMargin(gridTitle, -3,
                                    this.context.getResources().getDimensionPixelSize(R.dimen.bl), -3, -3);
                        }
                    }
                    gridTitle.setVisibility(View.GONE);
                    infoLayout.reset();
                    infoLayout.setVisibility(View.GONE);
                    UIUtils.updateLayoutMargin(gridImageLayout, 0, -3, 0, -3);
                    UIUtils.updateLayoutMargin(iconView, cellPadding, -3, cellPadding, -3);
                    applyCellPadding();
                    gridImageLayout.releaseImages();
                    gridImageLayout.setVisibility(View.GONE);
                }
            } else if (layoutType == 2) {
                // A shown source header is hidden, its avatar cleared, and the title's top margin
                // returned to the spacing-based value.
                if (UIUtils.isViewVisible(infoSection)) {
                    UIUtils.setViewVisibility(infoSection, View.GONE);
                    infoSection.setOnClickListener(null);
                    avatarLoader.clearImage(foregroundImage);
                    if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                        if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                            UIUtils.updateLayoutMargin(titleText, -3, (int) UIUtils.dip2Px(this.context, 10.0F), -3, -3);
                        } else {
                            UIUtils.updateLayoutMargin(titleText, -3, (int) UIUtils.dip2Px(this.context, 12.0F), -3, -3);
                        }
                    } else {
                        UIUtils.updateLayoutMargin(titleText, -3,
                                this.context.getResources().getDimensionPixelSize(R.dimen.bl), -3, -3);
                    }
                }
                // The title bar's background is put back, since bind may have set it transparent.
                if ((videoTitleBar != null) && (videoTitleBar.getVisibility() == View.VISIBLE)) {
                    videoTitleBar.setVisibility(View.GONE);
                    videoTitleBar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.t2));
                }
                if (videoTagView != null) {
                    videoTagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // The tag line only exists for style 5, so this dereference relies on bindCell
                // having inflated it for that style.
                if (feedSourceType == 5) {
                    this.tagLineHolder.root.setVisibility(View.GONE);
                    videoTitle.setVisibility(View.VISIBLE);
                    FeedCellViewHolder.TagLineHolder holder = this.tagLineHolder;
                    holder.leftDigg.setOnClickListener(null);
                    holder.footer.setOnClickListener(null);
                    holder.iconView.setOnClickListener(null);
                    holder.rightDigg.setOnClickListener(null);
                    holder.dividerB.setVisibility(View.VISIBLE);
                    holder.dividerA.setVisibility(View.VISIBLE);
                    FeedCellViewHolder.TagLineHolder.recycleTags(holder);
                }
                // The player is dismissed only for this item's video, and only when its section is
                // mostly off screen.
                if (videoContext != null) {
                    IVideoController localIVideoController = videoContext.getVideoController();
                    if ((localIVideoController != null) && (!android.support.a.a.AppHelpers.isEmpty(feedItem4.videoId))
                            && (feedItem4.videoId.equals(localIVideoController.getVideoId()))) {
                        int i;
                        if (videoSection != null) {
                            int[] arrayOfInt = new int[2];
                            videoSection.getLocationOnScreen(arrayOfInt);
                            // The display height is read once and cached for the life of this
                            // holder. A later change in screen height is not picked up.
                            if (screenHeight == null) {
                                screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
                            }
                            // Dismiss the player when the cell has mostly left the screen.
                            if ((screenHeight.intValue() - arrayOfInt[1] < 600) || (arrayOfInt[1] < -250)) {
                                i = 1;
                            } else if (arrayOfInt[1] > 0) {
                                i = 0;
                            } else {
                                i = 1;
                            }
                        } else {
                            i = 1;
                        }
                        // For example, on a 1920 px screen a section top at 1400 leaves 520, under
                        // 600, so the player is dismissed. A top at 300 keeps it. A top at -100
                        // also dismisses, because only positive tops keep it.
                        if (i != 0) {
                            localIVideoController.dismiss(true);
                        }
                    }
                }
                // The section margins removed for special and style-5 cells are put back before
                // the section is hidden.
                if (videoSection != null) {
                    if ((isSpecialCell) || (feedSourceType == 5)) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoSection.getLayoutParams();
                        layoutParams.leftMargin = cellPadding;
                        layoutParams.rightMargin = cellPadding;
                        layoutParams.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.bg);
                    }
                    videoSection.setVisibility(View.GONE);
                    videoSection.setOnClickListener(null);
                    videoSection.setClickable(false);
                    largeImageCover.setVisibility(View.GONE);
                }
                // The cellType from the last bind picks which bottom row to take down.
                if (cellType == 0) {
                    infoLayout.reset();
                    infoLayout.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
                    if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                        if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                            layoutParams.topMargin = (int) UIUtils.dip2Px(this.context, 5.0F);
                        } else {
                            layoutParams.topMargin = (int) UIUtils.dip2Px(this.context, 6.0F);
                        }
                    } else {
                        layoutParams.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.bc);
                    }
                } else if (cellType == 1) {
                    if (diggBar != null) {
                        diggBar.setVisibility(View.GONE);
                        leftDiggLayout.setOnClickListener(null);
                        rightDiggLayout.setOnClickListener(null);
                        diggBarComment.setOnClickListener(null);
                        diggBarMore.setOnClickListener(null);
                    }
                } else if (cellType == 2) {
                    videoInfoBar.setVisibility(View.GONE);
                    bottomTextD.setOnClickListener(null);
                    actionImageButton.setOnClickListener(null);
                } else if ((cellType != 5) && (cellType != 4)) {
                    if (cellType == 6) {
                        diggContainer.setVisibility(View.GONE);
                        avatarLoader.clearImage(diggIcon);
                        iconView.setVisibility(View.VISIBLE);
                        UIUtils.updateLayoutMargin(iconView, cellPadding, -3, cellPadding, -3);
                        applyCellPadding();
                        UIUtils.updateLayout(iconView, -3, (int) UIUtils.dip2Px(this.context, 0.5F));
                        iconView.setBackgroundResource(R.color.h6);
                        statsBar.setVisibility(View.GONE);
                        videoTitle.setTextSize(17.0F);
                        videoTitle.setLineSpacing(0.0F, 1.0F);
                        statsSource.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else {
                    bottomRowContainer.setVisibility(View.GONE);
                    bottomRowIcon2.setOnClickListener(null);
                    bottomRowTitle.setOnClickListener(null);
                    bottomRowDiggB.setOnClickListener(null);
                    bottomRowDiggA.setOnClickListener(null);
                    bottomRowContainer2.setOnClickListener(null);
                    bottomRowText.setOnClickListener(null);
                    bottomRowSubtext.setOnClickListener(null);
                    videoTitle.setTextSize(17.0F);
                    videoTitle.setTextColor(ContextCompat.getColorStateList(this.context, R.color.e5));
                    UIUtils.updateLayoutMargin(iconView, cellPadding, -3, cellPadding, -3);
                    applyCellPadding();
                    UIUtils.updateLayout(iconView, -3, (int) UIUtils.dip2Px(this.context, 0.5F));
                    iconView.setPadding(0, 0, 0, 0);
                    iconView.setImageDrawable(null);
                    iconView.setBackgroundResource(R.color.h6);
                }
                // applyCellPadding is called again after branch-specific margin changes, so
                // layoutType 4 with cellStyle 0 keeps zero side margins.
                applyCellPadding();
                UIUtils.setViewVisibility(videoActionButton, View.GONE);
                // Shareable style-2 cells get their duration icon put back while the button is
                // hidden.
                if ((hasMoreAction) && (feedSourceType == 2)) {
                    if ((this.videoDurationButton != null) && (this.videoDurationButton.getVisibility() == View.VISIBLE)) {
                        UIUtils.setViewVisibility(this.videoDurationButton, View.GONE);
                        DrawableButton durationButton = this.videoDurationButton;
                        Context localContext = this.context;
                        AppSettings2.isNightMode();
                        durationButton.setDrawableLeft(ContextCompat.getDrawable(localContext, R.drawable.nv), false);
                    }
                } else if ((this.videoDurationButton != null) && (this.videoDurationButton.getVisibility() == View.VISIBLE)) {
                    CharSequence text = this.videoDurationButton.getText();
                    if ((text == null) || (text.length() == 0)) {
                        // An empty label is put back before hiding, so the next bind does not
                        // inherit a cleared text.
                        this.videoDurationButton.setText(CellDimensions.emptyLabel, false);
                    }
                    UIUtils.setViewVisibility(this.videoDurationButton, View.GONE);
                }
                // Both ad button layouts are hidden only if the last bind left them visible.
                if ((videoAdButtonLayout != null) && (videoAdButtonLayout.getVisibility() == View.VISIBLE)) {
                    videoAdButtonLayout.hideAd();
                }
                if ((adButtonLayout != null) && (adButtonLayout.getVisibility() == View.VISIBLE)) {
                    adButtonLayout.hideAd();
                }
                // Special cells get their bottom-row padding and comment styling put back to the
                // values used without a comment.
                if (isSpecialCell) {
                    applyPaddingToViews(cellType, false);
                    if ((infoContainer != null) && (infoContainer.getVisibility() == View.VISIBLE)) {
                        ((ViewGroup.MarginLayoutParams) infoContainer.getLayoutParams()).bottomMargin = this.context.getResources()
                                .getDimensionPixelSize(R.dimen.bf);
                    }
                    if ((commentView != null) && (commentView.getVisibility() == View.VISIBLE)) {
                        int padding = this.context.getResources().getDimensionPixelSize(R.dimen.b9);
                        int paddingBottom = this.context.getResources().getDimensionPixelSize(R.dimen.b);
                        commentView.setPadding(padding, padding, padding, paddingBottom);
                        TextView view = commentView;
                        AppSettings2.isNightMode();
                        view.setBackgroundResource(R.drawable.bs);
                    }
                }
            } else if (layoutType == 0) {
                // A shown source header is hidden and the container's top margin and the title's
                // minimum lines are restored.
                if (UIUtils.isViewVisible(infoSection)) {
                    UIUtils.setViewVisibility(infoSection, View.GONE);
                    infoSection.setOnClickListener(null);
                    avatarLoader.clearImage(foregroundImage);
                    if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                        if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                            UIUtils.updateLayoutMargin(bottomContainer, -3, (int) UIUtils.dip2Px(this.context, 8.0F), -3, -3);
                        } else {
                            UIUtils.updateLayoutMargin(bottomContainer, -3, (int) UIUtils.dip2Px(this.context, 10.0F), -3, -3);
                        }
                    } else {
                        UIUtils.updateLayoutMargin(bottomContainer, -3,
                                this.context.getResources().getDimensionPixelSize(R.dimen.bf), -3, -3);
                    }
                    if (sourceText != null) {
                        sourceText.setMinLines(0);
                    }
                }
                if (bottomContainer != null) {
                    if ((bottomInfoLayout != null) && (bottomInfoLayout.getVisibility() == View.VISIBLE)) {
                        bottomInfoLayout.reset();
                        bottomInfoLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout != null) {
                        infoLayout.reset();
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (imageTagButton.getVisibility() == View.VISIBLE) {
                        CharSequence text = imageTagButton.getText();
                        if ((text == null) || (text.length() == 0)) {
                            imageTagButton.setText(CellDimensions.emptyLabel, false);
                        }
                    }
                    // Summary-hidden teardown restores the three-line title and the container
                    // margins changed at bind.
                    if (summaryHidden) {
                        sourceText.setMaxLines(3);
                        int margin = this.context.getResources().getDimensionPixelSize(R.dimen.bb);
                        if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                            if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                                UIUtils.updateLayoutMargin(bottomContainer, -3, (int) UIUtils.dip2Px(this.context, 10.0F), -3, -3);
                            } else {
                                UIUtils.updateLayoutMargin(bottomContainer, -3, (int) UIUtils.dip2Px(this.context, 12.0F), -3, -3);
                            }
                        } else {
                            UIUtils.updateLayoutMargin(bottomContainer, -3, margin, -3, margin);
                        }
                    }
                    bottomContainer.setVisibility(View.GONE);
                    sourceText.setVisibility(View.VISIBLE);
                    // Removes the pre-draw listener added during bind. Otherwise a recycled view
                    // would keep running it for a different item.
                    sourceText.getViewTreeObserver().removeOnPreDrawListener(preDrawListener3);
                    applyCellPadding();
                    // The line count here is from the last layout of the old title, so the
                    // three-line case resets the info margins.
                    if ((sourceText.getLineCount() > 2) && (infoLayout != null)) {
                        infoLayout.reset();
                        infoLayout.setVisibility(View.GONE);
                        ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) bottomContainer.getLayoutParams();
                        ViewGroup.MarginLayoutParams infoParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
                        if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                            if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                                containerParams.bottomMargin = (int) UIUtils.dip2Px(this.context, 8.0F);
                                infoParams.topMargin = (int) UIUtils.dip2Px(this.context, 5.0F);
                            } else {
                                containerParams.bottomMargin = (int) UIUtils.dip2Px(this.context, 10.0F);
                                infoParams.topMargin = (int) UIUtils.dip2Px(this.context, 6.0F);
                            }
                        } else {
                            containerParams.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.bf);
                            infoParams.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.bc);
                        }
                    }
                    if (imageSectionContainer != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageSectionContainer.getLayoutParams();
                        // RelativeLayout.removeRule exists only from API 17. On older versions the
                        // center-vertical rule added at bind stays on the reused params.
                        if (Build.VERSION.SDK_INT >= 17) {
                            try {
                                layoutParams.removeRule(15);
                            } catch (Throwable ignored) {
                            }
                        }
                        imageSectionContainer.setLayoutParams(layoutParams);
                    }
                }
            } else {
                // Three-image and text-only teardown: the source header, the info layout and its
                // spacing margins are restored.
                if (UIUtils.isViewVisible(infoSection)) {
                    UIUtils.setViewVisibility(infoSection, View.GONE);
                    infoSection.setOnClickListener(null);
                    avatarLoader.clearImage(foregroundImage);
                    if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                        if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                            UIUtils.updateLayoutMargin(titleText, -3, (int) UIUtils.dip2Px(this.context, 10.0F), -3, -3);
                        } else {
                            UIUtils.updateLayoutMargin(titleText, -3, (int) UIUtils.dip2Px(this.context, 12.0F), -3, -3);
                        }
                    } else {
                        UIUtils.updateLayoutMargin(titleText, -3,
                                this.context.getResources().getDimensionPixelSize(R.dimen.bl), -3, -3);
                    }
                }
                infoLayout.reset();
                infoLayout.setVisibility(View.GONE);
                applyCellPadding();
                if (layoutType == 3) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
                    if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                        if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                            UIUtils.updateLayoutMargin(infoLayout, -3, (int) UIUtils.dip2Px(this.context, 5.0F), -3,
                                    (int) UIUtils.dip2Px(this.context, 6.0F));
                        } else {
                            UIUtils.updateLayoutMargin(infoLayout, -3, (int) UIUtils.dip2Px(this.context, 6.0F), -3,
                                    (int) UIUtils.dip2Px(this.context, 7.0F));
                        }
                    } else {
                        layoutParams.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.bb);
                    }
                    if (titleText != null) {
                        titleText.setMaxLines(3);
                    }
                } else if (layoutType == 1) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
                    if (appConfig.getLayoutSettings().isFeedCellSpacingChange()) {
                        if (appConfig.getLayoutSettings().isMaxCellSpacingChange()) {
                            UIUtils.updateLayoutMargin(infoLayout, -3, (int) UIUtils.dip2Px(this.context, 5.0F), -3,
                                    (int) UIUtils.dip2Px(this.context, 6.0F));
                        } else {
                            UIUtils.updateLayoutMargin(infoLayout, -3, (int) UIUtils.dip2Px(this.context, 6.0F), -3,
                                    (int) UIUtils.dip2Px(this.context, 7.0F));
                        }
                    } else {
                        layoutParams.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.bc);
                    }
                }
            }
            // The like bar is hidden with its listeners cleared, after its margins were restored
            // above.
            if ((likeBar != null) && (likeBar.getVisibility() != View.GONE)) {
                likeBar.setOnClickListener(null);
                likeButton.setOnClickListener(null);
                likeBar.setVisibility(View.GONE);
            }
            if (layoutType == 1) {
                UIUtils.setViewVisibility(multiImageRoot, View.GONE);
                if ((multiImageRoot != null) && (multiImageRoot.getVisibility() == View.VISIBLE) && (imageViews != null)) {
                    for (int i = 0; i < 3; i++) {
                        FeedImageUtils.unbindImage(imageViews[i]);
                    }
                }
            } else if (layoutType == 0) {
                FeedImageUtils.unbindImage(sourceImage);
            } else if (layoutType == 2) {
                if (isSpecialCell) {
                    UIUtils.setViewVisibility(videoCoverMask, View.GONE);
                    UIUtils.setViewVisibility(videoTitleMask, View.GONE);
                }
                FeedImageUtils.unbindImage(videoCover);
                UIUtils.setViewVisibility(videoGrayArea, View.GONE);
            }
            // Side margins are applied last, so every layout ends with the padding
            // applyCellPadding chooses.
            applyCellPadding();
        }
    }

    @Override
    protected final void inflateBottomInfo() {
        // The tag button and the loader are looked up or set once, after the superclass has
        // inflated the container.
        super.inflateBottomInfo();
        if (imageTagButton == null) {
            imageTagButton = (DrawableButton) bottomContainer.findViewById(R.id.feed_image_tag);
        }
        if ((bottomInfoLayout != null) && (bottomInfoLayout.imageLoader == null)) {
            bottomInfoLayout.imageLoader = imageHelper;
        }
    }

    /**
     * Binds the views this cell draws over the large image once the video section exists: the
     * play cover, the duration button and the cover mask.
     */
    private void bindVideoCoverViews() {
        if (largeImageCover == null) {
            largeImageCover = (ImageView) videoSection.findViewById(R.id.feed_video_play_cover);
            videoDurationButton = (DrawableButton) videoSection.findViewById(R.id.feed_video_duration);
            videoCoverMask = videoSection.findViewById(R.id.feed_video_cover_mask);
        }
    }

    /**
     * Inflates the title bar laid over the video cover once per holder: title, tag, duration tag
     * and title mask; the stats bar stub (R.id.a6n) sits inside it.
     */
    private void initVideoTitleBar() {
        // The video section and its cover views must exist before the title bar stub inside it is
        // inflated.
        inflateVideoSection();
        bindVideoCoverViews();
        if (videoTitleBar == null) {
            videoTitleBar = (ViewGroup) ((ViewStub) rootLayout.findViewById(R.id.feed_video_title_bar)).inflate();
            videoTitle = (TextView) videoTitleBar.findViewById(R.id.feed_video_title);
            videoTagView = (TextView) videoTitleBar.findViewById(R.id.feed_video_tag);
            videoDurationTag = (DrawableButton) videoTitleBar.findViewById(R.id.feed_video_duration_tag);
            videoTitleMask = videoTitleBar.findViewById(R.id.feed_video_title_mask);
        }
    }

    /** Binds the comment lines of the abstract section once it is inflated. */
    private void bindCommentViews() {
        // Looked up once, the first time the abstract section is present.
        if (commentView == null) {
            commentView = (TextView) infoContainer.findViewById(R.id.feed_comment);
            inlineCommentView = (TextView) infoContainer.findViewById(R.id.feed_inline_comment);
        }
    }

    /**
     * The like bar takes the bottom spacing. The lowest visible block above it (abstract, info
     * layout, or the single image with right info) loses its bottom margin.
     */
    final void updateLikeBarMargin() {
        // Only the first visible block in this order is changed, so a single margin gives way to
        // the like bar.
        if ((likeBar != null) && (likeBar.getVisibility() != View.GONE)) {
            if ((infoContainer != null) && (infoContainer.getVisibility() == View.VISIBLE)) {
                UIUtils.updateLayoutMargin(infoContainer, -3, -3, -3, 0);
            } else if ((infoLayout != null) && (infoLayout.getVisibility() == View.VISIBLE)) {
                UIUtils.updateLayoutMargin(infoLayout, -3, -3, -3, 0);
            } else if ((bottomContainer != null) && (bottomContainer.getVisibility() == View.VISIBLE) && (bottomInfoLayout != null) && (bottomInfoLayout.getVisibility() == View.VISIBLE)) {
                UIUtils.updateLayoutMargin(bottomContainer, -3, -3, -3, 0);
            }
        }
    }

    @Override
    public final View getItemView() {
        return videoSection;
    }

    /**
     * Comments show only when enabled, not on style 5 or galleries, when a style-9 cell's digg
     * container is visible, and when no like bar is showing.
     */
    final void updateCommentView() {
        if ((appConfig.isHotCommentEnabled()) && (feedSourceType != 5) && (layoutType != 4)
                && ((feedSourceType != 9) || ((diggContainer != null) && (diggContainer.getVisibility() != View.GONE)))
                && ((likeBar == null) || (likeBar.getVisibility() != View.VISIBLE))) {
            AppSettings2.isNightMode();
            int j;
            // j marks hot comments and i the item's own comment; with neither, the footer comment
            // is hidden.
            if ((feedItem4.hotComments != null) && (!feedItem4.hotComments.isEmpty())) {
                j = 1;
            } else {
                j = 0;
            }
            int i;
            if (feedItem4.comment != null) {
                i = 1;
            } else {
                i = 0;
            }
            if ((j == 0) && (i == 0)) {
                UIUtils.setViewVisibility(commentView, View.GONE);
            } else {
                // Expanded cells show the inline comment and hide the footer one.
                if (isExpanded) {
                    inlineCommentView.setVisibility(View.VISIBLE);
                    inlineCommentView.setOnClickListener(moreClickListener);
                    if (commentView.getVisibility() == View.VISIBLE) {
                        UIUtils.setViewVisibility(commentView, View.GONE);
                    }
                } else {
                    inflateInfoFooter();
                    bindCommentViews();
                    UIUtils.setViewVisibility(inlineCommentView, View.GONE);
                    commentView.setOnClickListener(moreClickListener);
                    infoContainer.setVisibility(View.VISIBLE);
                    UIUtils.setViewVisibility(commentView, View.VISIBLE);
                }
                // New-layout non-single-image cells keep the top margin and drop the bottom one.
                // All other cases use no top margin and 14 dp below.
                LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) infoContainer.getLayoutParams();
                if (useInfoLayout) {
                    if (layoutType != 0) {
                        localLayoutParams.setMargins(localLayoutParams.leftMargin, localLayoutParams.topMargin, localLayoutParams.rightMargin, 0);
                    } else {
                        localLayoutParams.setMargins(localLayoutParams.leftMargin, 0, localLayoutParams.rightMargin, (int) UIUtils.dip2Px(context, 14.0F));
                    }
                } else {
                    localLayoutParams.setMargins(localLayoutParams.leftMargin, 0, localLayoutParams.rightMargin, (int) UIUtils.dip2Px(context, 14.0F));
                }
                Comment localComment;
                // A forwarded comment takes precedence over the item's own comment.
                if (j != 0) {
                    localComment = feedItem4.hotComments.get(0);
                } else {
                    if (i == 0) {
                        return;
                    }
                    localComment = feedItem4.comment;
                }
                StringBuilder sb = new StringBuilder();
                int nameEnd;
                int prefixEnd;
                // The name is followed by a "v" placeholder when verified, then a separator.
                // nameEnd marks the placeholder and prefixEnd the start of the text. For example,
                // "Ann" verified gives nameEnd 3, so the icon span covers index 3 to 4.
                if ((j != 0) && (!TextUtils.isEmpty(localComment.forwardUserName))) {
                    sb.append(localComment.forwardUserName);
                    nameEnd = sb.length();
                    if (localComment.verified) {
                        sb.append("v");
                    }
                    sb.append(context.getString(R.string.j3));
                    prefixEnd = sb.length();
                } else if (!android.support.a.a.AppHelpers.isEmpty(localComment.userName)) {
                    sb.append(localComment.userName);
                    nameEnd = sb.length();
                    if (localComment.verified) {
                        sb.append("v");
                    }
                    sb.append(": ");
                    prefixEnd = sb.length();
                } else {
                    // Without any name the text is shown whole, with no prefix to color.
                    prefixEnd = 0;
                    nameEnd = 0;
                }
                if (localComment.text != null) {
                    sb.append(localComment.text);
                }
                // With no name there are no spans, only a plain color.
                if (nameEnd > 0) {
                    SpannableString localSpannableString = new SpannableString(sb.toString());
                    if (useInfoLayout) {
                        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The prefix and the body get
                        // separate colors.
                        localSpannableString.setSpan(new ForegroundColorSpan(resources.getColor(R.color.bp)), 0, prefixEnd, 33);
                        localSpannableString.setSpan(new ForegroundColorSpan(resources.getColor(R.color.c3)), prefixEnd, sb.length(), 33);
                    } else {
                        commentView.setTextColor(resources.getColor(R.color.bz));
                    }
                    if (localComment.verified) {
                        // The "v" placeholder is replaced by the verified icon.
                        localSpannableString.setSpan(new FontAlignedDrawableSpan(context), nameEnd, nameEnd + 1, 33);
                    }
                    // For a one-line single-image title in the new layout, the comment goes inline
                    // beside it instead of below.
                    if ((useInfoLayout) && (layoutType == 0) && (sourceText != null) && (sourceText.getLineCount() == 1)) {
                        if (inlineCommentView != null) {
                            inlineCommentView.setText(localSpannableString);
                        }
                    } else {
                        commentView.setText(localSpannableString);
                    }
                } else if ((useInfoLayout) && (layoutType == 0) && (sourceText != null) && (sourceText.getLineCount() == 1)) {
                    if (inlineCommentView != null) {
                        inlineCommentView.setTextColor(resources.getColor(R.color.bz));
                        inlineCommentView.setText(sb.toString());
                    }
                } else {
                    commentView.setTextColor(resources.getColor(R.color.bz));
                    commentView.setText(sb.toString());
                }
                // Special large-image cells show the comment as plain text and pad the bottom row
                // for it. Unbind reverses both.
                if ((layoutType == 2) && (feedItem.isSpecialAd())) {
                    applyPaddingToViews(cellType, true);
                    int m = context.getResources().getDimensionPixelSize(R.dimen.b_);
                    commentView.setPadding(0, 0, 0, m);
                    commentView.setBackgroundResource(0);
                    ((ViewGroup.MarginLayoutParams) infoContainer.getLayoutParams()).bottomMargin = 0;
                }
            }
        } else {
            UIUtils.setViewVisibility(commentView, View.GONE);
        }
    }

    final JSONObject buildLikeEventExtra() {
        JSONObject localJSONObject = new JSONObject();
        try {
            // A JSONException is logged, and the object is returned with whatever keys were added
            // before it.
            localJSONObject.put("source", categoryInfo.getCategoryName());
            // like is 1 only for like type 2.
            localJSONObject.put("like", feedItem4.likeType == 2 ? 1 : 0);
            localJSONObject.put("item_id", feedItem4.itemId);
            localJSONObject.put("keyword", feedItem4.keywords);
        } catch (JSONException localJSONException) {
            LogUtil.handleThrowable(localJSONException);
        }
        return localJSONObject;
    }

    /**
     * Offline shows a toast. Mobile data without permission asks for confirmation first. Otherwise
     * playback starts.
     */
    public final void tryPlayVideo() {
        if ((videoContext != null) && (videoContext.getVideoController() != null) && (feedItem4 != null)) {
            // Offline shows R.string.jw with the jv icon and does not play.
            if (!NetworkUtils.isNetworkAvailable(this.context)) {
                UIUtils.displayToast(this.context, R.drawable.jv, R.string.jw);
            } else if ((!NetworkUtils.isWifi(this.context)) && (!appConfig.allowMobilePlay)) {
                ActionDialogBuilder localActionDialogBuilder = NightModeHelper.createDialogBuilder(this.context);
                // -1 stands for a missing ref or article in the two logged ids.
                long l1 = -1L;
                long l2 = -1L;
                if (feedItem != null) {
                    l1 = feedItem.adId;
                    Article localArticle = feedItem.article;
                    if (localArticle != null) {
                        l2 = localArticle.groupId;
                    }
                }
                Context localContext = this.context;
                localActionDialogBuilder.setMessage(R.string.t_);
                localActionDialogBuilder.setPositiveButton(R.string.t9, new ArticleCellNetAlertConfirmListener(this, localContext, l2, l1));
                localActionDialogBuilder.setNegativeButton(R.string.ta, new ArticleCellNetAlertCancelListener(localContext, l2, l1));
                EventLogger.onEvent(localContext, "video", "net_alert_show", l2, l1);
                // The prompt cannot be cancelled, so the user must press a button and one of the
                // two listeners always logs.
                localActionDialogBuilder.setCancelable(false);
                localActionDialogBuilder.show();
            } else {
                playVideo();
            }
        }
    }

    /**
     * Plays only in the stream tab. The same video resumes; a different one starts with the image
     * size and current height, and registers the completion listener.
     */
    final void playVideo() {
        if (videoContext != null) {
            IVideoController localIVideoController = videoContext.getVideoController();
            if ((localIVideoController != null) && (feedItem4 != null) && (!android.support.a.a.AppHelpers.isEmpty(feedItem4.videoId)) && (videoContext.isStreamTab())) {
                videoContext.initVideoView();
                appConfig.currentVideoArticle = feedItem4;
                int j = this.imageSize;
                // The cover's current height is used, which is 0 if it has not been laid out yet.
                int k = videoCover.getHeight();
                if (feedItem4.videoId.equals(localIVideoController.getVideoId())) {
                    // The same video goes to resumeVideoIfPlaying, whose exclusion of style-2 ads
                    // applies here as well.
                    resumeVideoIfPlaying();
                } else {
                    localIVideoController.play(feedItem, j, k, videoCover, largeImageCover, false);
                    // The completion listener is set only when a different video starts here.
                    localIVideoController.setPlayCompleteListener(playCompleteListener);
                }
            }
        }
    }
}
