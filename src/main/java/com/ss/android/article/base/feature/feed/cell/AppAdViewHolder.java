/*
 * Shows one ad cell in the feed and keeps its views, click handling and download state in step
 * with the cell. bind sorts the cell into adType 0 (article, sourceType 0), 1 (app ad, cellType
 * 10) or 2 (embedded ad, sourceType 3). It then finds child views under container, fills hint,
 * poster, title and button, and attaches click listeners. For app ads with the download manager
 * on, it starts a QueryDownloadInfoTask, whose result styles the button and registers
 * downloadCallback. onDataChanged undoes a bind, and bind calls it first if the previous bind was
 * never undone.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.os.AsyncTask;
import android.support.a.a.AppHelpers;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.TaskExecutor;
import com.ss.android.account.AccountDataManager;
import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.feed.OnFeedChangedListener;
import com.ss.android.article.base.feature.feed.PagedFeed;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feedlist.FeedActionCallback;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.EmbeddedAd;
import com.ss.android.article.base.feature.model.VideoItem;
import com.ss.android.article.base.ui.DuplicatePressedRelativeLayout;
import com.ss.android.article.base.utils.FeedImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadListener2;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.ui.view.UnPressableRelativeLayout;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.ImageDisplayer;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.theme.NightModeHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Meets PagedFeed through the poster: hasMore reports a poster load held back by imageReady, and
 * reload binds the image stored on posterImage. container, bgImage and rootLayout are never
 * assigned here and are dereferenced without checks in bind, so the caller must set them before
 * the first bind.
 */
public final class AppAdViewHolder extends ImpressionItem implements PagedFeed, OnFeedChangedListener {
    public RelativeLayout adLayout;
    public ViewGroup container;
    public DownloadInfo downloadInfo;
    public CellRef feedItem;
    public DuplicatePressedRelativeLayout rootLayout;
    public View headerView;
    public TextView titleText;
    public AsyncImageView posterImage;
    public ImageView bgImage;
    public View coverView;
    public UnPressableRelativeLayout infoContainer;
    public ImageView iconImage;
    public TextView iconText;
    public TextView descText;
    public TextView hintText;
    public RelativeLayout actionLayout;
    public ProgressBar progressBar;
    public TextView actionText;
    public InfoLayout infoLayout;

    /**
     * One instance for the holder's lifetime. Register and unregister calls pass this same object,
     * so replacing it would leave the old registration in place.
     */
    public final DownloadStatusListener downloadCallback = new DownloadStatusListener();
    protected final Resources resources;
    protected VideoItem adInfo;
    protected EmbeddedAd embeddedAd;
    protected Context context;
    private FeedActionCallback itemClickHandler;
    private Article article;
    private ColorFilter nightColorFilter;
    private String sourceName;
    private AppSettings2 appConfig;
    /**
     * Stays -1 until bind accepts a cell. It chooses the default button text, button styling,
     * listeners and whether a download query runs.
     */
    private int adType = -1;
    /**
     * The bind position, handed back to itemClickHandler when a non-app ad row is tapped.
     */
    private int position3 = -1;
    public boolean nightMode = false;
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new AppAdPreDrawListener(this);

    private View.OnClickListener downloadClickListener = new AppAdDownloadClickListener(this);
    private View.OnClickListener detailClickListener = new AppAdDetailClickListener(this);
    private View.OnClickListener callClickListener = new AppAdCallClickListener(this);
    /**
     * Last started download query. It is cancelled when unfinished before a new one starts and in
     * onDataChanged, so a stale result returns early in onPostExecute.
     */
    private QueryDownloadInfoTask queryTask;

    public ImageDisplayer imageLoader;
    private int imageWidth;
    private int imageHeight;
    /**
     * True from a successful bind until onDataChanged. bind checks it to detect a holder reused
     * without cleanup.
     */
    private boolean bound;

    /**
     * Shared with the creator. While it reads true, bindPoster defers the poster load instead of
     * running reload.
     */
    private AtomicBoolean imageReady;
    /**
     * Set when a poster load was deferred. hasMore reports it, and loadMore, bindPoster and
     * onDataChanged clear it.
     */
    private boolean imageLoadPending;

    /**
     * imageWidth and imageHeight are only used by bindPoster to size the poster. Resources are
     * cached once for all later string and color lookups.
     */
    public AppAdViewHolder(final Context context, final FeedActionCallback handler, final int imageWidth,
            final int imageHeight, final AtomicBoolean imageReady) {
        super();

        this.context = context;
        itemClickHandler = handler;
        AccountDataManager.getInstance();
        appConfig = AppSettings2.getInstance();
        resources = this.context.getResources();

        this.imageWidth = imageWidth;
        context.getResources().getDimensionPixelSize(R.dimen.dp);
        context.getResources().getDimensionPixelSize(R.dimen.dq);
        this.imageHeight = imageHeight;
        this.imageReady = imageReady;
    }

     /**
      * Sizing and visibility change only for a valid image and a non-null view. The deferral check
      * below runs in every case, so even a missing image can set imageLoadPending. reload works on
      * the posterImage field, not on the imageView argument.
      */
     private void bindPoster(final AsyncImageView imageView, final ImageInfo imageInfo) {
        if ((imageInfo != null) && imageInfo.isValid() && (imageView != null)) {
            AppHelpers.bindImage(imageView, imageInfo);
            imageView.setTag(R.id.bj, null);

            // The height comes from FeedImageUtils.calcImageHeight given the image, the fixed
            // imageWidth and the imageHeight passed to the constructor.
            UIUtils.updateLayout(imageView, -3,
                    FeedImageUtils.calcImageHeight(imageInfo, imageWidth, true, imageHeight));
            UIUtils.setViewVisibility(imageView, View.VISIBLE);
        }

        // Load right away unless loading is held back; otherwise remember it for later.
        if (!imageReady.get()) {
            reload();
            imageLoadPending = false;
        } else {
            imageLoadPending = true;
        }
    }

    /**
     * An empty label falls back to string aw. hintStyle is passed through to AppHelpers.setAdHint,
     * which formats the text.
     */
    private void bindHint(String hint, int hintStyle) {
        if (AppHelpers.isEmpty(hint)) {
            hint = resources.getString(R.string.aw);
        }
        if (hintText != null) {
            UIUtils.setViewVisibility(hintText, View.VISIBLE);
            AppHelpers.setAdHint(context, hintText, hintStyle, hint);
        }
    }

    /**
     * A title is written only when non-empty. Description and icon handling sit inside the
     * actionText check, so without actionText they are skipped as well.
     */
    private void bindInfo(final String title, String actionTitle, final String description,
            final String sourceIconUrl) { 
        if ((titleText != null) && !AppHelpers.isEmpty(title)) {
            UIUtils.setText(titleText, title);
            UIUtils.setViewVisibility(titleText, View.VISIBLE);
        }
        // An explicit button title wins. Otherwise the default depends on adType, for example
        // adType 2 with empty btnText shows string fp. With adType -1 the old text is kept.
        if (actionText != null) {
            if (!AppHelpers.isEmpty(actionTitle)) { 
                UIUtils.setText(actionText, actionTitle);
            } else if (adType == 1) {
                UIUtils.setText(actionText, resources.getString(R.string.fs));
            } else if (adType == 2) {
                UIUtils.setText(actionText, resources.getString(R.string.fp));
            } else if (adType == 0) {
                UIUtils.setText(actionText, resources.getString(R.string.au));
            }
            UIUtils.setViewVisibility(actionLayout, View.VISIBLE);
            // Non-app ads get a fixed static button look here. App ads keep their progress bar and
            // leave styling to QueryDownloadInfoTask or to bind when the download manager is off.
            if (adType != 1) {
                actionLayout.setBackgroundResource(R.drawable.m);
                UIUtils.setViewVisibility(progressBar, View.GONE);
                actionText.setTextColor(ContextCompat.getColor(context, R.color.ca));
                actionText.setTextSize(14);
            }
            // With no source icon URL, the letter fallback takes feedItem's sourceIconStyle.
            // Example: description "Daily" with no icon shows "D" styled by that value.
            if (descText != null && !AppHelpers.isEmpty(description)) {
                UIUtils.setText(descText, description);
            }
            if (iconImage != null && !AppHelpers.isEmpty(sourceIconUrl)) {
                UIUtils.setViewVisibility(iconImage, View.VISIBLE);
                imageLoader.displayImage(iconImage, sourceIconUrl);
                if (nightMode) {
                    iconImage.setColorFilter(nightColorFilter);
                }
            } else {
                // Without an icon, show the first character of the description instead.
                if (iconText != null && !AppHelpers.isEmpty(description)) {
                    UIUtils.setViewVisibility(iconText, View.VISIBLE);
                    UIUtils.setText(iconText, description.substring(0, 1));
                    AppHelpers.styleTagLetter(iconText, feedItem.sourceIconStyle);
                }
            }
        }
    }

    /**
     * Each block assumes its child views were found, since only the parent is null-checked.
     * posterImage must be a NightModeAsyncImageView, or the cast throws.
     */
    private void applyNightMode() {
        if (adLayout != null) {
            ((NightModeAsyncImageView) posterImage).setNightMode(nightMode);
            titleText.setTextColor(ContextCompat.getColorStateList(context, R.color.bq));
            coverView.setBackgroundResource(R.drawable.hc);
        }

        if (infoContainer != null) {
            iconImage.setColorFilter(nightColorFilter);
            iconText.setTextColor(ContextCompat.getColor(context, R.color.cc));
            iconText.setBackgroundResource(R.drawable.bm);
            descText.setTextColor(ContextCompat.getColorStateList(context, R.color.ub));
        }
    }

    /**
     * Receives download events from DownloadManager and moves them onto rootLayout's message
     * queue. The runnable therefore updates views on the UI thread.
     */
    final class DownloadStatusListener implements DownloadListener2 {
        /** The holder whose ad this listener follows. */
        final AppAdViewHolder owner = AppAdViewHolder.this;
        
        @Override
        public final void setDownloadId(final long downloadId) {
            this.downloadId = downloadId;
        }

        @Override
        public final void onDownloadEvent(DownloadInfo info, int status, long totalBytes, long currentBytes, long extra) {
            // Passes info, status and byte counts to AdDownloadStatusRunnable. The extra value is
            // not forwarded.
            rootLayout.post(new AdDownloadStatusRunnable(this, info, status, totalBytes, currentBytes));
        }
        
        long downloadId;
        
        DownloadStatusListener() {
        }
    }

    /**
     * Looks up stored download state for the ad's download URL off the UI thread. It then sets the
     * action button's text, colors and progress on the UI thread.
     */
    public final class QueryDownloadInfoTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object ... urls) {
            // With an empty URL or a missing context no query runs and the result is null, which
            // onPostExecute treats as "no active download".
            if (urls != null && (urls.length <= 0 || !TextUtils.isEmpty((String)urls[0])) && context != null) {
                String url = (String) urls[0];
                DownloadInfo result = DownloadManager.getInstance().queryDownloadInfo(context, url);
                if (result != null) {
                    LogUtil.debugWithTag("AppAdViewHolder queryDownloadInfo",
                         "result.id = " + result.id + " url = " + url + " fileName = " + result.fileName);
                }
                return result;
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            
            DownloadInfo info = (DownloadInfo) result;

            super.onPostExecute(info);
            if (isCancelled()) {
                return;
            }
            try {
                boolean appInstalled = UrlOpener.isAppInstalled(context, adInfo.packageName, adInfo.openUrl);
                // The live-download branch needs all of: download manager on, a record with id
                // above -1, not finished-with-file-missing, and the app not yet installed.
                // Anything else falls to the idle button below.
                if (AppSettings2.getInstance().isDownloadManagerEnabled() && info != null && info.id > -1
                        && !DownloadManager.getInstance().isDownloadSuccessAndFileNotExist(context, info)
                        && !appInstalled) {
                        if (info != null) {
                            LogUtil.debugWithTag("AppAdViewHolder QueryDownloadInfoTask",
                             "result.id = " + info.id + " fileName = " + info.fileName);
                             
                             DownloadManager.getInstance().registerDownloadListener(context,
                               info.id, downloadCallback, String.valueOf(adInfo.adId), 1, adInfo.downloadExtra);
                        }
                    downloadInfo = info;
                    progressBar.setVisibility(View.VISIBLE);
                    int progress = 0;
                    String actionTitle = null;
                    // Status codes 1 and 2 share one style and register downloadCallback for
                    // further updates. Any code not listed leaves actionTitle null, so the button
                    // text is cleared.
                    switch (info.status) {
                        case 1:
                        case 2:
                            actionTitle = resources.getString(R.string.fx);
                            UIUtils.setViewBackground(actionLayout,
                                 R.color.se);
                            setActionTextColor(R.color.ce);
                            DownloadManager.getInstance().registerDownloadListener(
                                   context, info.id, downloadCallback, String.valueOf(adInfo.adId), 1, adInfo.downloadExtra);
                            break;
                        case 4:
                            actionTitle = resources.getString(R.string.g0);
                            UIUtils.setViewBackground(actionLayout,
                                  R.color.se);
                            setActionTextColor(R.color.ce);
                            break;
                        // For code 8, the label depends on whether the downloaded file's package
                        // is installed, and the progress bar is hidden.
                        case 8:
                            boolean installed = ArticleFilter.isApkInstalled(context, info.fileName);
                            if (installed) {
                                actionTitle = resources.getString(R.string.fw);
                            } else {
                                actionTitle = resources.getString(R.string.fq);
                            }
                            setActionTextColor(R.color.cq);
                            UIUtils.setViewBackground(actionLayout,
                                  R.drawable.n);
                            progressBar.setVisibility(View.GONE);
                            break;
                        case 16:
                            progressBar.setVisibility(View.GONE);
                            actionTitle = resources.getString(R.string.fz);
                            UIUtils.setViewBackground(actionLayout,
                                    R.drawable.p);
                            setActionTextColor(R.color.cu);
                            break;
                    }
                    
                    // Percent uses long arithmetic and is skipped when total is not positive,
                    // avoiding division by zero. Example: progress 30 of total 120 gives
                    // 30*100/120 = 25.
                    if (info.total > 0) {
                        progress = (int) (info.progress * 100L / info.total);
                        progressBar.setProgress(progress);
                    } else {
                        progressBar.setProgress(0);
                    }
                    actionText.setText(actionTitle);
                } else {
                    if (downloadInfo != null) {
                        DownloadManager.getInstance().unregisterDownloadListener
                                (context,downloadInfo.id, downloadCallback);
                    }
                            
                    downloadInfo = null;
                    String actionTxt;
                    if (appInstalled) {
                        actionTxt = resources.getString(R.string.g1);
                    } else {
                        actionTxt = resources.getString(R.string.fs);
                    }
                    actionText.setText(actionTxt);
                    actionLayout.setBackgroundResource(R.drawable.m);
                    setActionTextColor(R.color.co);
                    progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private final AppAdViewHolder host;
        
        public QueryDownloadInfoTask() {
            host = AppAdViewHolder.this;
        }
    }
    
    /**
     * Does nothing when either the view or the listener is null.
     */
    private static void bindClickListener(final View v, final View.OnClickListener l) {
        if ((v != null) && (l != null)) {
            v.setOnClickListener(l);
        }
    }

    /**
     * Sizes text to 14, the same as the static style in bindInfo.
     */
    final void setActionTextColor(final int textColorId) {
        actionText.setTextColor(resources.getColor(textColorId));
        actionText.setTextSize(14);
    }

    public final String getFailedReason(final long downloadId) {
        return DownloadManager.getInstance().getFailedReson(context, downloadId);
    }

    /**
     * Stamps the click time, then lets the ad handle the action code. Current download state and
     * callback are passed only when the download manager is on. onItemClick uses code 1 and the
     * download button uses code 2.
     */
    final void performAction(final int action) {
        if (adInfo != null) {
            adInfo.clickTime = System.currentTimeMillis();
            if (AppSettings2.getInstance().isDownloadManagerEnabled()) {
                adInfo.handleClick(context, action, downloadInfo,
                    downloadCallback, 1);
            } else {
                adInfo.handleClick(context, action, null, null, 1);
            }
        }
    }

    /**
     * App ads treat a row tap as action 1. Other types forward position3 to the feed callback, and
     * a null callback ignores the tap.
     */
    public final void onItemClick(final View view) {
        if (adType == 1) {
            performAction(1);
        } else {
            if (itemClickHandler != null) {
                itemClickHandler.handleItemClick(position3, view);
            }
        }
    }

    /**
     * Nothing happens for a null cell.
     */
    public final void bind(final CellRef cellRef, final int position) {

        if (cellRef != null) {
            // cellType 10 maps to app ad whatever its sourceType. cellType 0 needs sourceType 3
            // (embedded) or 0 (article). Example: cellType 0 with sourceType 5 returns here
            // without touching any state.
            if (cellRef.cellType == 0 && cellRef.sourceType == 3) {
                adType = 2;
            } else if (cellRef.cellType == 10) {
                adType = 1;
            } else if (cellRef.cellType == 0 && cellRef.sourceType == 0) {
                adType = 0;
            } else {
                return;
            }
            // A still-bound holder is cleaned up first, so its query is cancelled and its download
            // listener unregistered before new state is set.
            if (bound) {
                LogUtil.assertDebug("status dirty ! This should not occur !");
                onDataChanged();
            }

            bound = true;

            feedItem = cellRef;
            position3 = position;

            // Runs only when the global night setting differs from this holder's flag. It runs
            // before the child lookups below, so applyNightMode may still see views from an
            // earlier bind; the later call covers the fresh views.
            if (nightMode != AppSettings2.isNightModeToggled()) {
                nightMode = AppSettings2.isNightModeToggled();
                nightColorFilter = (nightMode ? UiUtils.getGrayFilter() : null);
                NightModeHelper.setNightMode(rootLayout, nightMode);
                bgImage.setBackgroundColor(ContextCompat.getColor(context, R.color.h6));
                applyNightMode();
            }

            if (feedItem != null) {
                bgImage.setVisibility(View.VISIBLE);
                nightMode = AppSettings2.isNightModeToggled();
                nightColorFilter = (nightMode ? UiUtils.getGrayFilter() : null);
                adInfo = feedItem.appAd;
                embeddedAd = feedItem.actionAd;
                article = feedItem.article;
                sourceName = feedItem.sourceAvatar;

                // Child views are looked up again on every bind by id. descText and actionLayout
                // are dereferenced without their own null checks once their parent is found.
                if (container != null) {
                    adLayout = (RelativeLayout) container.findViewById(R.id.wl);
                    if (adLayout != null) {
                        posterImage = (AsyncImageView) adLayout.findViewById(R.id.oj);
                        titleText = (TextView) adLayout.findViewById(R.id.wn);
                        coverView = adLayout.findViewById(R.id.wm);
                    }
                    infoContainer = (UnPressableRelativeLayout) container.findViewById(R.id.wo);
                    if (infoContainer != null) {
                        iconImage = (ImageView) infoContainer.findViewById(R.id.wr);
                        iconText = (TextView) infoContainer.findViewById(R.id.hi);
                        descText = (TextView) infoContainer.findViewById(R.id.kk);
                        descText.setMaxWidth((int)UIUtils.dip2Px(context, 150));
                        hintText = (TextView) infoContainer.findViewById(R.id.ws);
                    }
                    actionLayout = (RelativeLayout) container.findViewById(R.id.wt);
                    if (infoContainer != null) {
                        progressBar = (ProgressBar) actionLayout.findViewById(R.id.wu);
                        actionText = (TextView) actionLayout.findViewById(R.id.wv);
                    }
                    infoLayout = (InfoLayout) container.findViewById(R.id.o7);
                }

                if (nightMode) {
                    applyNightMode();
                }
                if (adLayout != null) {
                    UIUtils.setViewVisibility(adLayout, View.VISIBLE);
                }
                if (coverView != null) {
                    UIUtils.setViewVisibility(coverView, View.VISIBLE);
                }

                if (feedItem != null) {
                    // Shapes bgImage as an 11dp strip with 0.5dp vertical padding.
                    if (bgImage != null) {
                        UIUtils.updateLayoutMargin(bgImage, 0, -3, 0, -3);
                        UIUtils.updateLayout(bgImage, -3, (int)UIUtils.dip2Px(context, 11));
                        bgImage.setBackgroundResource(R.color.ax);
                        bgImage.setImageResource(R.color.ag);
                        int padding = (int) UIUtils.dip2Px(context, 0.5F);
                        bgImage.setPadding(0, padding, 0, padding);
                    }
                    // Each type reads its own source: the article with fixed button text au, the
                    // embedded ad with its btnText, or the app ad with its buttonText. Each source
                    // must be non-null, or nothing is bound.
                    if (adType == 0) {
                        if (article != null) {
                            bindHint(feedItem.label, feedItem.labelStyle);
                            bindPoster(posterImage, article.largeImage);
                            bindInfo(article.title, resources.getString(R.string.au),
                                 article.source, sourceName);
                        }
                    } else {
                        if (adType == 2) {
                            if (embeddedAd != null) {
                                bindHint(embeddedAd.label, feedItem.labelStyle);
                                bindPoster(posterImage, embeddedAd.image);
                                bindInfo(embeddedAd.title, embeddedAd.btnText,
                                     embeddedAd.source, sourceName);
                            }
                        } else {
                            if (adType == 1) {
                                if (adInfo != null) {
                                    bindHint(adInfo.label, feedItem.labelStyle);
                                    bindPoster(posterImage, adInfo.image);
                                    bindInfo(adInfo.title, adInfo.buttonText,
                                             adInfo.source, sourceName);
                                    UIUtils.setViewVisibility(progressBar, View.VISIBLE);
                                }
                            }
                        }
                    }
                }

                // Row taps always go to detailClickListener. The button dials for embedded ads,
                // downloads for app ads, and behaves like a row tap for articles.
                if (adType == 2) {
                    bindClickListener(rootLayout, detailClickListener);
                    bindClickListener(actionLayout, callClickListener);
                } else {
                    if (adType == 1) {
                        bindClickListener(rootLayout, detailClickListener);
                        bindClickListener(actionLayout, downloadClickListener);
                    } else if (adType == 0) {
                        bindClickListener(rootLayout, detailClickListener);
                        bindClickListener(actionLayout, detailClickListener);
                    }
                }
                
                // Old registration and unfinished query are dropped before starting a new query,
                // so only the current ad's download state reaches the button.
                if (adType == 1) {
                    if (AppSettings2.getInstance().isDownloadManagerEnabled()) {
                        if (downloadInfo != null) {
                            DownloadManager.getInstance().
                                unregisterDownloadListener(context, downloadInfo.id, downloadCallback);
                        }
                                
                        if (queryTask != null) {
                            if (queryTask.getStatus() != AsyncTask.Status.FINISHED) {
                                queryTask.cancel(true);
                            }
                        }
                        if (adInfo != null) {
                            queryTask = new QueryDownloadInfoTask();
                            TaskExecutor.execute(queryTask, new String[]{adInfo.downloadUrl});
                        }
                    } else {
                        UIUtils.setViewVisibility(progressBar, View.GONE);
                        UIUtils.setViewBackground(actionLayout, R.drawable.v);
                    }
                }
            }

            int fakeAdCount = appConfig.adCount;
            // This listener is removed again by AppAdPreDrawListener on the next draw, or by
            // onDataChanged.
            ViewTreeObserver vto = container.getViewTreeObserver();
            vto.addOnPreDrawListener(preDrawListener);
        }
    }

    /**
     * True only while a poster load is deferred.
     */
    @Override
    public final boolean hasMore() {
        return imageLoadPending;
    }

    /**
     * Only clears the flag; it does not load the image.
     */
    @Override
    public final void loadMore() {
        imageLoadPending = false;
    }

    /**
     * Binds the image info already recorded on posterImage and clears tag bj, as bindPoster does.
     */
    @Override
    public final void reload() {
        ImageInfo iInfo = FeedImageUtils.getImageInfo(posterImage);
        if (iInfo != null) {
            AppHelpers.bindImage(posterImage, iInfo);
            posterImage.setTag(R.id.bj, null);
        }
    }
    /**
     * Undoes bind so the holder can be reused. Cancellation and unregistering come first, inside a
     * catch-all, so any failure there still lets the views be reset below.
     */
    @Override
    public final void onDataChanged() {
        bound = false;
        container.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        container.setTouchDelegate(null);

        try {
            if (queryTask != null) {
                if (queryTask.getStatus() != AsyncTask.Status.FINISHED) {
                    queryTask.cancel(true);
                }
            }
            
            if (downloadInfo != null) {
                DownloadManager.getInstance().unregisterDownloadListener(context, downloadInfo.id, downloadCallback);
            }
        } catch (Exception e) {}

        imageLoadPending = false;

        bindClickListener(rootLayout, null);
        bindClickListener(actionLayout, null);
        UIUtils.setViewVisibility(actionLayout, View.GONE);
        UIUtils.setViewVisibility(adLayout, View.GONE);
        UIUtils.setViewVisibility(progressBar, View.GONE);
        UIUtils.setViewVisibility(coverView, View.GONE);

        // The poster is cleared through AppHelpers and its drawable removed, so a reused row does
        // not briefly show the old ad image.
        ImageView image = posterImage;
        AppHelpers.clearImage(image);
        if (image != null) {
            image.setImageDrawable(null);
        }
    }

}
