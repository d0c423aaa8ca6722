/*
 * Binds an Article to a related-item card on a detail page and opens that item when the card is
 * tapped. A host calls bindViews once with the inflated card layout, then calls bindData for each
 * item. bindData runs the text, image layout, font size, padding and theme steps in that order,
 * all on the views cached by bindViews. The image layout shows at most one of three forms: a large
 * cover, a three-image row or a side thumbnail. The choice depends on the item's images, the
 * network state and the image load setting. Clicks reach onItemClick through
 * RelatedVideoClickListener, which logs an event and then routes to an app URL, a page URL or a
 * detail activity.
 */
package com.ss.android.article.base.feature.detail2.video.ad;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.ViewHelper;
import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.CellDimensions;
import com.ss.android.article.base.feature.detail2.DetailView;
import com.ss.android.article.base.feature.detail2.config.DetailStyleApplier;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.view.NewVideoDetailActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.utils.FeedImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.browser.UrlHelper;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.theme.NightModeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAdCard {
    /**
     * Title sizes in sp, indexed by AppSettings2.fontSizePref. Values outside 0..3 fall back to
     * index 0 (17).
     */
    private static int[] TEXT_SIZES = new int[]{17, 16, 18, 19};
    /**
     * Display mode that gets special handling. In bindData it strips horizontal padding and the
     * primary button's left drawable, and in updateLayout it switches the stats line from comment
     * count to watch count. The field is static and mutable, so a change affects every card.
     */
    public static int layoutType = 2;
    public Context context;
    private Resources resources;
    private NetworkMonitor netStatus;
    private AppSettings2 appSettings;
    /**
     * Night-mode setting last applied. The constructor captures it, so updateTheme restyles only
     * after the setting later changes.
     */
    private boolean nightMode = false;
    private int displayMode;
    protected ImageView iconView;
    private ImageView bgImage;
    protected TextView titleView;
    protected TextView infoView;
    private TextView labelView;
    private View imageGroup;
    private NightModeAsyncImageView imageOne;
    private NightModeAsyncImageView imageTwo;
    private NightModeAsyncImageView imageThree;
    protected ViewGroup container;
    private NightModeAsyncImageView coverImage;
    private NightModeAsyncImageView sideImage;
    public View rootView;
    public DrawableButton primaryButton;
    public DrawableButton secondaryButton;
    public TextView statsView;
    public Article feedItem;
    /**
     * Width and height given to the three row images and the side image in bindViews. Values of
     * zero or less leave the layout's own size.
     */
    public final int imageWidth;
    public int imageHeight;
    /**
     * Bounds for cover sizing: the cover height is scaled from maxWidth and capped at maxHeight.
     */
    private int maxWidth;
    private int maxHeight;
    /**
     * Holds imageOne, imageTwo and imageThree in that order after bindViews. It is null before
     * then, which recycleImages checks.
     */
    private ImageView[] imageViews;
    /**
     * updateLayout sets this to true when the side thumbnail is shown and to false otherwise.
     * updatePadding reads it to reserve room beside the title, and updateLayout recycles images
     * while it is false.
     */
    private boolean coverShown = false;
    private long fromGroupId;
    /**
     * Shown in labelView when the side thumbnail is shown for a video item and this text is not
     * empty.
     */
    String subtitle;
    /**
     * Sent as log_extra with ad click events, replaced by "{}" when empty, and copied onto the
     * article's adLogExtra.
     */
    String logExtra;
    /**
     * One listener per card; bindViews sets it on rootView, and it forwards clicks to onItemClick.
     */
    private final View.OnClickListener clickListener = new RelatedVideoClickListener(this);
    private ImageLoader2 imageLoader;
    private ImageLoader2 coverLoader;

    /**
     * Only stores collaborators and dimensions. No view exists until bindViews runs, so bindData
     * must not be called before it. Also snapshots the night-mode setting that updateTheme
     * compares against.
     */
    public BaseAdCard(Context context, NetworkMonitor netStatus, ImageLoader2 imageLoader, ImageLoader2 coverLoader, int imageWidth, int imageHeight, int maxSize, int coverMaxHeight) {
        this.context = context;
        this.netStatus = netStatus;
        AccountDataManager.getInstance();
        this.appSettings = AppSettings2.getInstance();
        this.nightMode = AppSettings2.isNightMode();
        this.resources = context.getResources();
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.maxWidth = maxSize;
        this.maxHeight = coverMaxHeight;
        this.imageLoader = imageLoader;
        this.coverLoader = coverLoader;
    }

    /**
     * Returns the ImageInfo stored under the R.id.bj tag only when the view exists and is VISIBLE.
     * A hidden or GONE view yields null, so recycleImages skips it.
     */
    private static ImageInfo getImageInfo(ImageView image) {
        ImageInfo info = null;
        if (!(image == null || image.getVisibility() != View.VISIBLE || !(image.getTag(R.id.bj) instanceof ImageInfo))) {
            info = (ImageInfo) image.getTag(R.id.bj);
        }
        return info;
    }

    /**
     * Only positive sizes are written, so passing 0 keeps the current value; for example,
     * updateLayout passes width 0 to change only the cover height. A view without layout params is
     * left unchanged.
     */
    private static void setViewSize(ImageView image, int width, int height) {
        ViewGroup.LayoutParams params = image.getLayoutParams();
        if (params != null) {
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
            image.setLayoutParams(params);
        }
    }

    /**
     * A missing info or key clears the view's default tag and makes it INVISIBLE, which keeps its
     * slot in the row. Otherwise the info is stored under R.id.bj, where getImageInfo and
     * recycleImages find it, and the background placeholder is reset to level 0.
     */
    private static void bindImage(NightModeAsyncImageView image, ImageInfo info) {
        android.support.a.a.AppHelpers.bindImage(image, info);
        if (info == null || info.mKey == null) {
            image.setTag(null);
            ViewHelper.setVisibility(image, View.INVISIBLE);
        } else {
            ViewHelper.setVisibility(image, View.VISIBLE);
            image.setEnabled(true);
            image.setTag(R.id.bj, info);
            Drawable placeHolder = image.getBackground();
            if (placeHolder != null) {
                placeHolder.setLevel(0);
            }
        }
    }

    /**
     * Each of the cover, the visible row images and the side image that still carries an ImageInfo
     * is passed to its loader's displayImage with false. Then the R.id.bj tag is cleared on all
     * five views. imageGroup and the image fields are dereferenced, so bindViews must have run.
     */
    protected void recycleImages() {
        ImageInfo imageInfo = getImageInfo(this.coverImage);
        if (!(imageInfo == null || this.coverLoader == null)) {
            this.coverLoader.displayImage(this.coverImage, imageInfo, false);
        }
        if (this.imageLoader != null && this.imageGroup.getVisibility() == View.VISIBLE && this.imageViews != null) {
            for (int i = 0; i < 3; i++) {
                imageInfo = getImageInfo(this.imageViews[i]);
                if (imageInfo != null) {
                    this.imageLoader.displayImage(this.imageViews[i], imageInfo, false);
                }
            }
        }
        if (this.imageLoader != null) {
            imageInfo = getImageInfo(this.sideImage);
            if (imageInfo != null) {
                this.imageLoader.displayImage(this.sideImage, imageInfo, false);
            }
        }
        // Tags are cleared even on views that were not passed to a loader, so a later getImageInfo
        // on any of them returns null.
        this.imageOne.setTag(R.id.bj, null);
        this.imageTwo.setTag(R.id.bj, null);
        this.imageThree.setTag(R.id.bj, null);
        this.sideImage.setTag(R.id.bj, null);
        this.coverImage.setTag(R.id.bj, null);
    }

    /**
     * Must run before bindData. Caches every child view by id and sizes the row and side images
     * from the constructor's width and height.
     */
    public void bindViews(View root) {
        this.rootView = root.findViewById(R.id.dy);
        this.bgImage = (ImageView) root.findViewById(R.id.p);
        this.titleView = (TextView) root.findViewById(R.id.en);
        this.container = (ViewGroup) root.findViewById(R.id.ny);
        this.coverImage = (NightModeAsyncImageView) root.findViewById(R.id.oj);
        this.sideImage = (NightModeAsyncImageView) root.findViewById(R.id.z_);
        this.primaryButton = (DrawableButton) root.findViewById(R.id.pc);
        this.secondaryButton = (DrawableButton) root.findViewById(R.id.op);
        this.labelView = (TextView) root.findViewById(R.id.zc);
        this.infoView = (TextView) root.findViewById(R.id.zd);
        this.statsView = (TextView) root.findViewById(R.id.xb);
        this.iconView = (ImageView) root.findViewById(R.id.za);
        this.imageGroup = root.findViewById(R.id.nw);
        this.imageOne = (NightModeAsyncImageView) root.findViewById(R.id.ot);
        this.imageTwo = (NightModeAsyncImageView) root.findViewById(R.id.ou);
        this.imageThree = (NightModeAsyncImageView) root.findViewById(R.id.ov);
        setViewSize(this.imageOne, this.imageWidth, this.imageHeight);
        setViewSize(this.imageTwo, this.imageWidth, this.imageHeight);
        setViewSize(this.imageThree, this.imageWidth, this.imageHeight);
        setViewSize(this.sideImage, this.imageWidth, this.imageHeight);
        this.imageViews = new ImageView[3];
        ImageView[] imageViewArr = this.imageViews;
        imageViewArr[0] = this.imageOne;
        imageViewArr[1] = this.imageTwo;
        imageViewArr[2] = this.imageThree;
        // onItemClick acts only when this view's tag holds a BaseAdCard.
        this.rootView.setOnClickListener(this.clickListener);
    }

    /**
     * Articles that are null or have groupId <= 0 are ignored, leaving the previous binding on
     * screen. updateLayout must run before updatePadding because it sets coverShown, which
     * updatePadding reads.
     */
    public void bindData(Article data, long fromGid, int mode) {
        if (data != null && data.groupId > 0) {
            this.feedItem = data;
            this.fromGroupId = fromGid;
            this.displayMode = mode;
            bindText();
            updateLayout();
            updateTextSize();
            updatePadding();
            updateTheme();
            // Runs after updateTheme, so in this mode the left drawable that updateTheme may set
            // on primaryButton is removed again.
            if (mode == layoutType) {
                this.rootView.setPadding(0, this.rootView.getPaddingTop(), 0, this.rootView.getPaddingBottom());
                this.primaryButton.setDrawableLeft((Drawable) null, false);
            }
        }
    }

    /**
     * Title color and enabled state follow read status. A readTimestamp above 0 disables the title
     * and uses color bx; otherwise the title uses bp. Tags, when present, are highlighted in color
     * c9.
     */
    protected final void bindText() {
        if (this.feedItem != null) {
            if (this.feedItem.tags == null || this.feedItem.tags.isEmpty()) {
                this.titleView.setText(this.feedItem.title);
            } else {
                this.titleView.setText(android.support.a.a.AppHelpers.highlightTags(this.feedItem.title, this.feedItem.tags, this.resources.getColor(R.color.c9)));
            }
            this.titleView.setEnabled(this.feedItem.readTimestamp <= 0);
            if (this.feedItem.readTimestamp > 0) {
                DetailStyleApplier.applyTextColorWithFallback(3, this.titleView, this.resources.getColor(R.color.bx));
            } else {
                DetailStyleApplier.applyTextColorWithFallback(3, this.titleView, this.resources.getColor(R.color.bp));
            }
        }
    }

    /**
     * Resolves the card from the clicked view's tag, not from this, and does nothing unless that
     * card has an article with groupId > 0. Any Throwable raised while logging or navigating is
     * caught and printed, so a failed launch leaves the screen as it is.
     */
    protected void onItemClick(View v) {
        if (v != null) {
            try {
                BaseAdCard item;
                Object tag = v.getTag();
                if (tag instanceof BaseAdCard) {
                    item = (BaseAdCard) tag;
                } else {
                    item = null;
                }
                if (item != null && item.feedItem != null && item.feedItem.groupId > 0) {
                    long _id = item.feedItem.groupId;
                    long itemId = item.feedItem.itemId;
                    int aggrType = item.feedItem.aggrType;
                    // Marks the item read. currentTimeMillis is positive, so the check below
                    // always switches the title to the read color bx.
                    item.feedItem.readTimestamp = System.currentTimeMillis();
                    item.titleView.setSelected(false);
                    if (item.feedItem.readTimestamp > 0) {
                        item.titleView.setTextColor(this.resources.getColorStateList(R.color.bx));
                    }
                    // Stays 0 for items without ad info, which selects the related-video log event
                    // and leaves out the ad_id extra.
                    long adId = 0;
                    if (!(item.feedItem.adInfo == null || item.feedItem.adInfo.adId <= 0)) {
                        adId = item.feedItem.adInfo.adId;
                    }
                    JSONObject detailEventJson = null;
                    if (this.fromGroupId > 0) {
                        try {
                            detailEventJson = new JSONObject();
                            detailEventJson.put("from_gid", this.fromGroupId);
                        } catch (JSONException e) {
                        }
                    }
                    String openUrl = item.feedItem.openUrl;
                    // appOpenUrl is opened directly only when AppHelpers.isEmpty(openUrl) is false and
                    // canOpenInApp accepts it for com.youku.phone. In that case only enter_youku
                    // is logged.
                    if (android.support.a.a.AppHelpers.isEmpty(openUrl) || !UrlOpener.canOpenInApp(this.context, "com.youku.phone", openUrl)) {
                        Intent intent;
                        // For example, an ad with adId 42 and an empty logExtra logs
                        // embeded_ad/click with extra {"log_extra":"{}"}. A non-ad item logs
                        // detail/click_related_video with fromGroupId as the value.
                        if (adId > 0) {
                            JSONObject extraObj = new JSONObject();
                            String tag2 = this.logExtra;
                            try {
                                extraObj.put("log_extra", TextUtils.isEmpty(tag2) ? "{}" : tag2);
                            } catch (JSONException e2) {
                            }
                            item.feedItem.adLogExtra = this.logExtra;
                            AdEventLogger.sendAdEvent(this.context, "embeded_ad", "click", adId, 0, extraObj, 2);
                        } else {
                            EventLogger.onEvent(this.context, "detail", "click_related_video", this.fromGroupId, 0);
                        }
                        // A DetailView context may handle the click itself. The navigation below
                        // runs only when the context is not a DetailView or its handler returns
                        // false.
                        if (!(this.context instanceof DetailView) || !((DetailView) this.context).handleRelatedItemClick(this.feedItem)) {
                            // Targets are tried in order: openPageUrl if set, then a native detail
                            // activity when articleUrl is empty, otherwise articleUrl through
                            // UrlOpener.
                            if (!android.support.a.a.AppHelpers.isEmpty(this.feedItem.openPageUrl)) {
                                UrlOpener.openUrl(this.context, UrlHelper.resolveUrl(item.feedItem.openPageUrl));
                            } else if (android.support.a.a.AppHelpers.isEmpty(this.feedItem.articleUrl)) {
                                intent = new Intent(this.context, NewDetailActivity.class);
                                intent.putExtra("view_single_id", true);
                                intent.putExtra("group_id", _id);
                                intent.putExtra("item_id", itemId);
                                intent.putExtra("aggr_type", aggrType);
                                intent.putExtra("detail_source", "click_related");
                                intent.putExtra("group_flags", item.feedItem.groupFlags);
                                if (adId > 0) {
                                    intent.putExtra("ad_id", adId);
                                }
                                // Flags accepted by AppHelpers.hasVideoFlag switch the target to the video detail
                                // activity. All extras already put stay on the intent.
                                if (android.support.a.a.AppHelpers.hasVideoFlag((long) item.feedItem.groupFlags)) {
                                    intent.setClass(this.context, NewVideoDetailActivity.class);
                                }
                                // Added after the class switch, so either detail activity receives
                                // from_gid.
                                if (this.fromGroupId > 0) {
                                    intent.putExtra("from_gid", this.fromGroupId);
                                }
                                this.context.startActivity(intent);
                            } else {
                                UrlOpener.openUrl(this.context, UrlHelper.resolveUrl(item.feedItem.articleUrl));
                            }
                        }
                    } else {
                        UrlOpener.openUrl(this.context, openUrl);
                        EventLogger.onEvent(this.context, "detail", "enter_youku");
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * First hides the cover container, the image row, the side image and both buttons, so none of
     * them stays visible from a previous item. Items without hasImage end with all of these
     * hidden.
     */
    protected final void updateLayout() {
        ViewHelper.setVisibility(this.container, View.GONE);
        ViewHelper.setVisibility(this.imageGroup, View.GONE);
        ViewHelper.setVisibility(this.sideImage, View.GONE);
        ViewHelper.setVisibility(this.primaryButton, View.GONE);
        ViewHelper.setVisibility(this.secondaryButton, View.GONE);
        if (this.feedItem != null && this.feedItem.hasImage) {
            AppSettings2.isNightMode();
            boolean[] showArr = new boolean[3];
            Article item = this.feedItem;
            int imageLoadMode = this.appSettings.imageLoadMode;
            boolean wifi = this.netStatus.isWifi();
            boolean networkAvailable = this.netStatus.isNetworkAvailable();
            int coverHeight;
            if (item.largeImage == null) {
                coverHeight = 0;
            } else {
                // Scales the cover to maxWidth, keeping the aspect ratio with integer division.
                // For example, maxWidth 600 and a 640x360 image give 600*360/640 = 337, which is
                // then capped to maxHeight if that is smaller, say 300.
                coverHeight = this.maxWidth * item.largeImage.mHeight / item.largeImage.mWidth;
                if (coverHeight > this.maxHeight) {
                    coverHeight = this.maxHeight;
                }
            }
            // A zero height, from no large image or one that scales to 0, means no cover.
            boolean large = coverHeight > 0;
            boolean multi = item.imageList != null && !item.imageList.isEmpty();
            boolean middle = item.middleImage != null;
            // Pick a single image layout depending on network state and the image load setting
            if (!wifi && (!networkAvailable || imageLoadMode != 1)) {
                if (!networkAvailable) {
                    if (multi) {
                        middle = false;
                        large = false;
                    } else {
                        large = false;
                    }
                } else if (middle) {
                    multi = false;
                    large = false;
                } else if (multi) {
                    middle = true;
                    multi = false;
                    large = false;
                } else {
                    large = false;
                }
            } else if (large) {
                multi = false;
                middle = false;
            } else if (multi) {
                middle = false;
            }
            // Every branch above leaves at most one of the three flags true.
            showArr[0] = large;
            showArr[1] = multi;
            showArr[2] = middle;
            boolean showCover = showArr[0];
            boolean showImageGroup = showArr[1];
            boolean showSideCover = showArr[2];
            if (showCover) {
                ViewHelper.setVisibility(this.container, View.VISIBLE);
                setViewSize(this.coverImage, 0, coverHeight);
                ImageInfo info = item.largeImage;
                // The cover gets the placeholder resource and its ImageInfo under R.id.bj.
                // recycleImages later passes it to coverLoader if the cover view is visible.
                this.coverImage.setImageResource(R.drawable.bp);
                this.coverImage.setTag(R.id.bj, info);
                Drawable placeHolder = this.coverImage.getBackground();
                if (placeHolder != null) {
                    placeHolder.setLevel(0);
                }
            }
            if (showImageGroup && item.imageList != null && !item.imageList.isEmpty()) {
                ViewHelper.setVisibility(this.imageGroup, View.VISIBLE);
                int size = item.imageList.size();
                ImageInfo imageOneInfo = item.imageList.get(0);
                // A slot is filled only if the previous slot had info and the list is long enough.
                // For example, a two-image list binds slots 0 and 1, and bindImage leaves slot 2
                // INVISIBLE.
                ImageInfo imageTwoInfo = imageOneInfo != null && size > 1 ? item.imageList.get(1) : null;
                ImageInfo imageThreeInfo = imageTwoInfo != null && size > 2 ? item.imageList.get(2) : null;
                bindImage(this.imageOne, imageOneInfo);
                bindImage(this.imageTwo, imageTwoInfo);
                bindImage(this.imageThree, imageThreeInfo);
            }
            // Falls back to the first row image when middleImage is missing, which is how a
            // row-only item gets a side thumbnail.
            ImageInfo sideInfo = item.middleImage;
            if (sideInfo == null && item.imageList != null && !item.imageList.isEmpty()) {
                sideInfo = item.imageList.get(0);
            }
            // Without a side thumbnail, a video item with a cover shows its duration on
            // secondaryButton, or the default icon when the duration is not positive.
            if (!showSideCover || sideInfo == null) {
                if (item.hasVideo() && showCover) {
                    ViewHelper.setVisibility(this.secondaryButton, View.VISIBLE);
                    if (item.videoDuration > 0) {
                        this.secondaryButton.setText(FeedImageUtils.formatDuration(item.videoDuration), true);
                    } else {
                        this.secondaryButton.setText("", false);
                        this.secondaryButton.setDrawableLeft(CellDimensions.defaultIcon, true);
                    }
                }
                this.coverShown = false;
            } else {
                // For a video item, also fills the duration button, the source line, the stats
                // line and, when set, the subtitle label.
                ViewHelper.setVisibility(this.sideImage, View.VISIBLE);
                if (item.hasVideo()) {
                    ViewHelper.setVisibility(this.primaryButton, View.VISIBLE);
                    ViewHelper.setVisibility(this.iconView, View.GONE);
                    ViewHelper.setVisibility(this.infoView, View.VISIBLE);
                    ViewHelper.setVisibility(this.statsView, View.VISIBLE);
                    if (item.videoDuration > 0) {
                        this.primaryButton.setText(FeedImageUtils.formatDuration(item.videoDuration), true);
                    } else {
                        this.primaryButton.setText("", false);
                        this.primaryButton.setDrawableLeft(CellDimensions.defaultIcon, true);
                    }
                    // In layoutType mode the stats line shows the watch count followed by string
                    // tb; otherwise it shows the comment count followed by string cz.
                    if (this.displayMode == layoutType) {
                        this.statsView.setText(ViewHelper.formatCount(item.videoWatchCount) + this.context.getString(R.string.tb));
                    } else {
                        this.statsView.setText(ViewHelper.formatCount(item.commentCount) + this.context.getString(R.string.cz));
                    }
                    this.infoView.setText(item.source);
                    if (!android.support.a.a.AppHelpers.isEmpty(this.subtitle)) {
                        ViewHelper.setVisibility(this.labelView, View.VISIBLE);
                        this.labelView.setText(this.subtitle);
                    }
                }
                bindImage(this.sideImage, sideInfo);
                this.coverShown = true;
            }
            // Runs whenever the side thumbnail is not shown, which covers both the cover case and
            // the image row case.
            if (!this.coverShown) {
                recycleImages();
            }
        }
    }

    protected final void updateTextSize() {
        int textSizeType = this.appSettings.fontSizePref;
        if (textSizeType < 0 || textSizeType > 3) {
            textSizeType = 0;
        }
        // For example, fontSizePref 2 gives 18sp.
        this.titleView.setTextSize(TEXT_SIZES[textSizeType]);
    }

    /**
     * Does nothing unless the night-mode setting differs from the one last applied. It then
     * restyles the root background, title, text lines, image backgrounds and both buttons for the
     * new mode.
     */
    public final void updateTheme() {
        if (this.nightMode != AppSettings2.isNightMode()) {
            this.nightMode = AppSettings2.isNightMode();
            boolean night = this.nightMode;
            NightModeHelper.applyBackgroundDrawable(this.rootView, night);
            // Keeps the title's read or unread color, the same rule as bindText.
            if (this.feedItem.readTimestamp > 0) {
                DetailStyleApplier.applyTextColorWithFallback(3, this.titleView, this.resources.getColor(R.color.bx));
            } else {
                DetailStyleApplier.applyTextColorWithFallback(3, this.titleView, this.resources.getColor(R.color.bp));
            }
            this.bgImage.setImageResource(R.color.g8);
            this.infoView.setTextColor(this.resources.getColorStateList(R.color.c3));
            this.labelView.setTextColor(this.resources.getColorStateList(R.color.c9));
            this.labelView.setBackgroundResource(R.drawable.g6);
            this.statsView.setTextColor(this.resources.getColorStateList(R.color.c3));
            ViewHelper.setBackground(this.iconView, R.drawable.cp);
            ViewHelper.setBackground(this.coverImage, R.drawable.gp);
            ViewHelper.setBackground(this.imageOne, R.color.t);
            ViewHelper.setBackground(this.imageTwo, R.color.t);
            ViewHelper.setBackground(this.imageThree, R.color.t);
            ViewHelper.setBackground(this.sideImage, R.color.t);
            this.primaryButton.setTextColor(ContextCompat.getColorStateList(this.context, R.color.bs), false);
            this.primaryButton.setDrawableLeft(ContextCompat.getDrawable(this.context, R.drawable.nv), true);
            this.primaryButton.setBackgroundResource(R.drawable.hz);
            this.secondaryButton.setTextColor(ContextCompat.getColorStateList(this.context, R.color.bs), false);
            this.secondaryButton.setDrawableLeft(ContextCompat.getDrawable(this.context, R.drawable.nv), true);
            this.secondaryButton.setBackgroundResource(R.drawable.hz);
            // Night mode grays every image. Otherwise a null filter clears any gray applied
            // earlier.
            ColorFilter cf = null;
            if (night) {
                cf = UiUtils.getGrayFilter();
            }
            this.coverImage.setColorFilter(cf);
            this.sideImage.setColorFilter(cf);
            this.imageOne.setColorFilter(cf);
            this.imageTwo.setColorFilter(cf);
            this.imageThree.setColorFilter(cf);
        }
    }

    /**
     * Adds right padding of dimen cl to the title when the side thumbnail is shown. Otherwise the
     * title has no right padding.
     */
    protected final void updatePadding() {
        int right = 0;
        if (this.coverShown) {
            right = (int) this.resources.getDimension(R.dimen.cl);
        }
        this.titleView.setPadding(0, 0, right, 0);
    }
}
