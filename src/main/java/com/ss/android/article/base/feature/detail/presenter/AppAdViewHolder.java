/*
 * Shows one app-download ad and keeps its action button in step with the state of that app's
 * download. createView must run first to inflate the layout and attach the click listeners.
 * bindAppAd then fills the views and restyles them when the night-mode setting changes. When
 * in-app downloading is on, bindAppAd also starts a QueryDownloadInfoTask for the ad's download
 * URL. That task's onPostExecute either falls back to a plain button or registers downloadListener
 * with DownloadManager, which posts each later event to rootView as a DownloadProgressUpdater. The
 * shared downloadInfo field links these paths, and the two click listeners pass it on to the ad's
 * click handling.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.support.a.a.AppHelpers;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.TaskExecutor;
import com.ss.android.account.AccountDataManager;
import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail.model.FeedCell;
import com.ss.android.article.base.feature.model.FeedItem;
import com.ss.android.article.base.feature.model.VideoItem;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadListener2;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.newmedia.util.UrlOpener;

public final class AppAdViewHolder {
    protected Context context;
    protected final Resources resources;
    public View rootView;
    private View dividerView;
    private LinearLayout contentLayout;
    private ViewGroup infoContainer;
    private ImageView iconImage;
    private TextView titleText;
    private TextView subtitleText;
    public RatingBar ratingBar;
    public View descContainer;
    public TextView descText;
    public View progressContainer;
    public TextView progressText;
    public ProgressBar downloadProgress;
    public TextView actionButton;
    public TextView noRatingView;
    /**
     * Event tag sent with the show event; bindAppAd always sets it to "comment_ad" before
     * reporting.
     */
    private String adTag;
    /**
     * The ad bound most recently. The click listeners, the query task and the progress updates all
     * read it, so they act on whatever ad the holder currently shows.
     */
    public VideoItem adModel;
    private ImageLoader2 imageLoader;
    /**
     * Last known download state for the bound ad, or null when no download is tracked. The query
     * task and each matching progress event set it, and the task's fallback path clears it.
     * bindAppAd's night-mode styling and both click listeners read it.
     */
    public DownloadInfo downloadInfo;
    private boolean needReportShow;
    private int imageWidth;
    /**
     * Night-mode value the views were last styled for. It starts false, so the first bind in night
     * mode restyles the views while the first bind in day mode does not.
     */
    private boolean isNightMode = false;
    /**
     * A single listener per holder. It is registered under whichever download id the query task
     * finds, and unregistered on a rebind or when the task falls back to the plain button.
     */
    public final AppAdDownloadListener downloadListener = new AppAdDownloadListener();
    /**
     * Most recently started query, kept so the next bind can cancel it before its result reaches
     * the views.
     */
    private QueryDownloadInfoTask queryTask;
    /**
     * createView attaches the primary listener to the whole root view and the secondary one to the
     * action button.
     */
    private View.OnClickListener primaryClickListener = new PrimaryClickListener(this);
    private View.OnClickListener secondaryClickListener = new SecondaryClickListener(this);

    public AppAdViewHolder(Context context, ImageLoader2 imageLoader) {
        this.context = context;
        AccountDataManager.getInstance();
        AppSettings2.getInstance();
        this.resources = context.getResources();
        UiUtils.getGrayFilter();
        this.imageLoader = imageLoader;
        // Target width for the ad image: 62% of the screen width, truncated. For example, 1080 px
        // gives 669. bindAppAd scales the image height from this width.
        this.imageWidth = (int) (this.resources.getDisplayMetrics().widthPixels * 0.62D);
    }

    /**
     * Inflates the layout without attaching it to parentView, caches the child views and wires
     * both click listeners. bindAppAd and the async callbacks dereference these fields, so this
     * must run before them.
     */
    public final void createView(ViewGroup parentView) {
        rootView = LayoutInflater.from(context).inflate(R.layout.aj, parentView, false);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.iq);
        infoContainer = (ViewGroup) rootView.findViewById(R.id.ir);
        iconImage = (ImageView) rootView.findViewById(R.id.is);
        titleText = (TextView) rootView.findViewById(R.id.iu);
        subtitleText = (TextView) rootView.findViewById(R.id.it);
        ratingBar = (RatingBar) rootView.findViewById(R.id.iv);
        noRatingView = (TextView) rootView.findViewById(R.id.iw);
        actionButton = (TextView) rootView.findViewById(R.id.j1);
        downloadProgress = (ProgressBar) rootView.findViewById(R.id.i0);
        descContainer = rootView.findViewById(R.id.ix);
        descText = (TextView) rootView.findViewById(R.id.iy);
        progressContainer = rootView.findViewById(R.id.iz);
        progressText = (TextView) rootView.findViewById(R.id.j0);
        dividerView = rootView.findViewById(R.id.p);
        rootView.setOnClickListener(primaryClickListener);
        actionButton.setOnClickListener(secondaryClickListener);
    }

    /**
     * Does nothing when dataModel or its appAd is null. The needReportShow argument decides
     * whether this bind sends a show event.
     */
    public final void bindAppAd(FeedCell dataModel, boolean needReportShow) {
        if ((dataModel != null) && (dataModel.appAd != null)) {
            adTag = "comment_ad";
            this.needReportShow = needReportShow;
            VideoItem adModel = dataModel.appAd;
            if (adModel != null) {
                this.adModel = adModel;
                // Restyling runs only when the global night-mode setting differs from the one last
                // applied, so repeated binds under the same setting skip this whole block.
                if (isNightMode != AppSettings2.isNightModeEnabled()) {
                    isNightMode = AppSettings2.isNightModeEnabled();
                    AppAdViewHolder holder = this;
                    boolean isNightMode = holder.isNightMode;
                    UIUtils.setViewBackground(holder.rootView, R.drawable.aa);
                    // The rating bar's progress drawable is treated as a three-layer
                    // LayerDrawable. In night mode each layer is tinted with SRC_IN, which keeps
                    // the star shapes and replaces their colour. In day mode the filters are
                    // cleared to bring back the drawable's own colours.
                    LayerDrawable drawable = (LayerDrawable) holder.ratingBar.getProgressDrawable();
                    if (isNightMode) {
                        drawable.getDrawable(0).setColorFilter(holder.resources.getColor(R.color.e1), PorterDuff.Mode.SRC_IN);
                        drawable.getDrawable(1).setColorFilter(holder.resources.getColor(R.color.e2), PorterDuff.Mode.SRC_IN);
                        drawable.getDrawable(2).setColorFilter(holder.resources.getColor(R.color.e2), PorterDuff.Mode.SRC_IN);
                    } else {
                        drawable.getDrawable(0).clearColorFilter();
                        drawable.getDrawable(1).clearColorFilter();
                        drawable.getDrawable(2).clearColorFilter();
                    }
                    holder.contentLayout.setBackgroundResource(R.drawable.aa);
                    holder.infoContainer.setBackgroundResource(R.drawable.cd);
                    holder.subtitleText.setBackgroundResource(R.drawable.ci);

                    holder.subtitleText.setTextColor(ContextCompat.getColorStateList(holder.context, R.color.ce));
                    holder.noRatingView.setTextColor(holder.resources.getColor(R.color.dz));
                    holder.noRatingView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ld, 0, 0, 0);
                    holder.progressText.setTextColor(holder.resources.getColor(R.color.dx));
                    holder.descText.setTextColor(holder.resources.getColor(R.color.dx));
                    Drawable progressDrawable = holder.resources.getDrawable(R.drawable.q);
                    holder.downloadProgress.setProgressDrawable(progressDrawable);
                    Rect bounds = holder.downloadProgress.getProgressDrawable().getBounds();
                    holder.downloadProgress.getProgressDrawable().setBounds(bounds);
                    // The button style follows the last known download status. Statuses 1, 2, 4, 8
                    // and 16 each pick a style, and any other status leaves the button as it was.
                    // With no tracked download, the default background and colours are used.
                    if (holder.downloadInfo != null) {
                        switch (holder.downloadInfo.status) {
                            case 1:
                            case 2:
                            case 16:
                                UIUtils.setViewBackground((View) holder.actionButton, R.drawable.x);
                                holder.actionButton.setTextColor(holder.resources.getColor(R.color.d6));
                                break;
                            case 4:
                                UIUtils.setViewBackground((View) holder.actionButton, R.drawable.o);
                                holder.actionButton.setTextColor(holder.resources.getColor(R.color.cs));
                                break;
                            case 8:
                                // For status 8, the style depends on whether the APK at the
                                // download's file path is installed.
                                if (ArticleFilter.isApkInstalled(holder.context, holder.downloadInfo.filePath)) {
                                    UIUtils.setViewBackground((View) holder.actionButton, R.drawable.w);
                                    holder.actionButton.setTextColor(holder.resources.getColor(R.color.d2));
                                    break;
                                } else {
                                    UIUtils.setViewBackground((View) holder.actionButton, R.drawable.y);
                                    holder.actionButton.setTextColor(holder.resources.getColor(R.color.d4));
                                    break;
                                }
                        }
                    } else {
                        UIUtils.setViewBackground((View) holder.actionButton, R.drawable.v);
                        holder.actionButton.setTextColor(holder.resources.getColorStateList(R.color.d6));
                    }
                    holder.titleText.setTextColor(holder.resources.getColor(R.color.dv));
                    if (holder.dividerView != null) {
                        holder.dividerView.setBackgroundResource(R.color.ax);
                    }
                }
            }
            if (adModel != null) {

                // Stays 0 when the image size is unknown, which leaves the view's current height
                // in place.
                int imageRealHeight = 0;
                FeedItem item = adModel;
                if (item != null && item.image != null) {
                    // The width check avoids dividing by zero. Multiplying before dividing keeps
                    // integer precision: with imageWidth 669 and a 640x360 image, 669 * 360 / 640
                    // gives 376.
                    if (item.image != null && item.image.mWidth > 0) {
                        // 实际高 = 宽度 * 实际高 / 实际宽
                        imageRealHeight = imageWidth * item.image.mHeight / item.image.mWidth;
                    }
                }

                ImageView image = iconImage;
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                if (layoutParams != null) {
                    // The layout params are re-applied even when the height is unchanged.
                    if (imageRealHeight > 0) {
                        layoutParams.height = imageRealHeight;
                    }
                    image.setLayoutParams(layoutParams);
                }
                if (imageLoader != null) {
                    if (adModel.image != null) {
                        imageLoader.displayImage(iconImage, adModel.image, false);
                    }
                }
            }
            if (adModel == null) {
                UIUtils.setViewVisibility(contentLayout, View.GONE);
            } else {
                UIUtils.setViewVisibility(contentLayout, View.VISIBLE);
                // A show event is sent on every bind where the caller asks for one, so the caller
                // decides whether repeated binds report again.
                if (needReportShow) {
                    AdItem.sendShowEvent(context, adTag, adModel, 0);
                }
                titleText.setText(adModel.appName);
                String label = adModel.label;
                // Falls back to a fixed string when the ad has no label.
                if (AppHelpers.isEmpty(label)) {
                    label = context.getString(R.string.av);
                }
                subtitleText.setText(label);
                // Clears compound drawables and re-centres the text before any state-specific
                // styling is applied.
                actionButton.setCompoundDrawables(null, null, null, null);
                actionButton.setGravity(Gravity.CENTER);
                if (AppSettings2.getInstance().isInsideDownloadManager()) {
                    // A holder that tracked an earlier download stops listening for it, so that
                    // download's events no longer reach these views. The rating stays hidden until
                    // the query result decides what to show.
                    if (downloadInfo != null) {
                        LogUtil.debugWithTag("AppAdViewHolder bindAppAd unregisterDownloadListener",
                                "downloadShortInfo.id = " + downloadInfo.id + " appName = " + adModel.appName);
                        DownloadManager.getInstance().unregisterDownloadListener(context, downloadInfo.id, downloadListener);
                        ratingBar.setVisibility(View.GONE);
                        noRatingView.setVisibility(View.GONE);
                    } else {
                        // Without an earlier download, the rating or description shows while the
                        // query runs.
                        updateRatingDisplay();
                    }
                    // Cancels a query that is still running. Its onPostExecute checks isCancelled,
                    // so a late result from a previous ad is dropped instead of overwriting the
                    // new one.
                    if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
                        queryTask.cancel(true);
                    }
                    queryTask = new QueryDownloadInfoTask();
                    // The download URL is the task's only parameter. doInBackground reads it as
                    // element 0.
                    TaskExecutor.execute(queryTask, new String[]{adModel.downloadUrl});
                } else {
                    // In-app downloading is off, so no download is tracked: only the rating or
                    // description shows, and the progress views are hidden.
                    updateRatingDisplay();
                    descContainer.setVisibility(View.GONE);
                    progressContainer.setVisibility(View.GONE);
                    downloadProgress.setVisibility(View.GONE);
                    UIUtils.setViewBackground((View) actionButton, R.drawable.v);
                }
            }
            // INVISIBLE hides the divider at position 2 but keeps its space in the layout; other
            // positions show it.
            dividerView.setVisibility(dataModel.position == 2 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Shows the description when the ad has one. Otherwise it shows the rating bar or, for a
     * negative rating, the no-rating view.
     */
    final void updateRatingDisplay() {
        // Caps the rate at 10, then halves it onto the five-star scale. A rate of 8 gives 4.0, a
        // rate of 14 gives 5.0, and a negative rate stays negative.
        float rating = (adModel.rate > 10 ? 10 : adModel.rate) / 2.0f;
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("ratingBar", "rating = " + rating + " appName = " + adModel.appName);
        }
        // A non-empty description takes precedence and hides both rating views.
        if (!AppHelpers.isEmpty(adModel.description)) {
            UIUtils.setViewVisibility(descContainer, View.VISIBLE);
            UIUtils.setViewVisibility(descText, View.VISIBLE);
            UIUtils.setViewVisibility(ratingBar, View.GONE);
            UIUtils.setViewVisibility(noRatingView, View.GONE);
            descText.setText(adModel.description);
        } else {
            UIUtils.setViewVisibility(descContainer, View.GONE);
            // A negative value marks a missing rating and shows the no-rating view instead of the
            // bar.
            if (rating < 0) {
                ratingBar.setVisibility(View.GONE);
                noRatingView.setVisibility(View.VISIBLE);
            } else {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setRating(rating);
                noRatingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives download events for the tracked download and hands each one to the UI as a
     * DownloadProgressUpdater.
     */
    final class AppAdDownloadListener implements DownloadListener2 {
        /**
         * Id of the download this listener was registered for, set through setDownloadId.
         * DownloadProgressUpdater ignores events whose info id differs from it.
         */
        long downloadId;
        /**
         * Gives DownloadProgressUpdater access to the holder's views and state.
         */
        AppAdViewHolder owner = AppAdViewHolder.this;

        @Override
        public final void setDownloadId(long id) {
            downloadId = id;
        }

        @Override
        public final void onDownloadEvent(DownloadInfo info, int eventType, long totalBytes, long downloadedBytes, long currentSpeed) {
            // Posting to rootView runs the update on that view's UI thread. The updater's
            // constructor takes downloadedBytes before totalBytes, the reverse of this method's
            // order.
            owner.rootView.post(new DownloadProgressUpdater(this, info, eventType, downloadedBytes, totalBytes));
        }
    }

    /**
     * Looks up the stored download for one URL off the UI thread, then either ties the holder to
     * that download or falls back to a plain action button.
     */
    final class QueryDownloadInfoTask extends AsyncTask {
        private AppAdViewHolder host;

        QueryDownloadInfoTask() {
            host = AppAdViewHolder.this;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            String[] downloadUrl = (String[]) params;
            // Returns null when no URL or context is available, which sends onPostExecute down the
            // fallback path.
            if (downloadUrl != null && (downloadUrl.length <= 0 || !TextUtils.isEmpty(downloadUrl[0])) && host.context != null) {
                return DownloadManager.getInstance().queryDownloadInfo(host.context, downloadUrl[0]);
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            DownloadInfo downloadInfo = (DownloadInfo) result;
            super.onPostExecute(downloadInfo);
            // A task cancelled by a newer bind leaves the views alone.
            if (!isCancelled()) {
                // Checks whether the ad's target app can already be opened through its open URL or
                // package name. This both forces the fallback path and chooses its button text.
                boolean isOpenSuccess = UrlOpener.canOpenApp(host.context, host.adModel.openUrl, host.adModel.packageName);
                try {
                    // Falls back to the plain button when in-app downloading is off, no download
                    // record exists, the id is -1 or lower, the download finished but its file is
                    // missing, or the app can already be opened.
                    if (!AppSettings2.getInstance().isInsideDownloadManager() || (downloadInfo == null) || (downloadInfo.id <= -1) ||
                            (DownloadManager.getInstance().isDownloadSuccessAndFileNotExist(host.context, downloadInfo)) ||
                            isOpenSuccess) {

                        // Stops listening to any download tracked before, then clears it, so the
                        // click listeners receive no download state.
                        if (host.downloadInfo != null) {
                            DownloadManager.getInstance().unregisterDownloadListener(host.context, host.downloadInfo.id, host.downloadListener);
                        }
                        host.downloadInfo = null;
                        // The ad's own button text wins. Otherwise the label depends on whether
                        // the app can be opened.
                        if (AppHelpers.isEmpty(host.adModel.buttonText)) {

                            host.actionButton.setText(host.resources.getString(isOpenSuccess ? R.string.g1: R.string.fs));
                        } else {
                            host.actionButton.setText(host.adModel.buttonText);
                        }
                        host.actionButton.setBackgroundResource(R.drawable.m);
                        host.actionButton.setTextColor(host.resources.getColor(R.color.co));
                        host.downloadProgress.setVisibility(View.GONE);
                        host.progressContainer.setVisibility(View.GONE);
                        host.descContainer.setVisibility(View.GONE);
                        host.updateRatingDisplay();
                        return;
                    }
                    // From here on downloadInfo is non-null and its id is 0 or higher, because the
                    // fallback returned otherwise. Registering under this id passes the ad id as
                    // text, the value 3 and the ad's log extra.
                    if (downloadInfo != null) {
                        LogUtil.debugWithTag("AppAdViewHolder QueryDownloadInfoTask",
                                "result.id = " + downloadInfo.id + " appName = " + host.adModel.appName);
                        DownloadManager.getInstance()
                                .registerDownloadListener(host.context, downloadInfo.id, host.downloadListener,
                                        String.valueOf(host.adModel.id), 3, host.adModel.logExtra);
                    }
                    // Switches the holder to progress mode by default. Statuses 16 and 8 switch it
                    // to the description container below.
                    host.downloadInfo = downloadInfo;
                    host.ratingBar.setVisibility(View.GONE);
                    host.noRatingView.setVisibility(View.GONE);
                    host.downloadProgress.setVisibility(View.VISIBLE);
                    host.descContainer.setVisibility(View.GONE);
                    host.progressContainer.setVisibility(View.VISIBLE);
                    String progressTextContent = null;
                    String actionTextContent = null;
                    // Each listed status fills both strings, except status 8, which sets only the
                    // progress string. Statuses 16 and 8 show sizes in the description container
                    // and hide the progress bar. Any other status leaves both strings null.
                    switch (downloadInfo.status) {
                        case 1:
                        case 2:
                            progressTextContent = AppHelpers.formatByteSize(downloadInfo.currentBytes) + "/" + AppHelpers.formatByteSize(downloadInfo.totalBytes);
                            UIUtils.setViewBackground((View) host.actionButton, R.drawable.o);
                            host.actionButton.setTextColor(host.resources.getColor(R.color.cs));
                            actionTextContent = host.resources.getString(R.string.fx);
                            DownloadManager.getInstance()
                                    .registerDownloadListener(host.context, downloadInfo.id, host.downloadListener,
                                            String.valueOf(host.adModel.id), 3, host.adModel.logExtra);
                            break;
                        case 4:
                            progressTextContent = AppHelpers.formatByteSize(downloadInfo.currentBytes) + "/" + AppHelpers.formatByteSize(downloadInfo.totalBytes);
                            actionTextContent = host.resources.getString(R.string.g0);
                            UIUtils.setViewBackground((View) host.actionButton, R.drawable.p);
                            host.actionButton.setTextColor(host.resources.getColor(R.color.d6));
                            break;
                        case 16:
                            host.descContainer.setVisibility(View.VISIBLE);
                            host.progressContainer.setVisibility(View.GONE);
                            progressTextContent = AppHelpers.formatByteSize(downloadInfo.totalBytes);
                            actionTextContent = host.resources.getString(R.string.fz);
                            host.downloadProgress.setVisibility(View.GONE);
                            UIUtils.setViewBackground((View) host.actionButton, R.drawable.p);
                            host.actionButton.setTextColor(host.resources.getColor(R.color.cu));
                            break;
                        case 8:
                            host.actionButton.setTextColor(host.resources.getColor(R.color.cq));
                            UIUtils.setViewBackground((View) host.actionButton, R.drawable.n);
                            if (ArticleFilter.isApkInstalled(host.context, downloadInfo.filePath)) {
                                actionTextContent = host.resources.getString(R.string.fw);
                            } else {
                                actionTextContent = host.resources.getString(R.string.fq);
                            }
                            host.descContainer.setVisibility(View.VISIBLE);
                            host.progressContainer.setVisibility(View.GONE);
                            progressTextContent = AppHelpers.formatByteSize(downloadInfo.currentBytes);
                            host.downloadProgress.setVisibility(View.GONE);
                            break;
                    }
                    // Multiplying by 100 before dividing keeps integer precision: 30 MB of 120 MB
                    // gives 25. An unknown total of 0 or less shows 0 instead of dividing by zero.
                    int progress = 0;
                    if (downloadInfo.totalBytes > 0) {
                        progress = (int) (downloadInfo.currentBytes * 100 / downloadInfo.totalBytes);
                        host.downloadProgress.setProgress(progress);
                    } else {
                        host.downloadProgress.setProgress(progress);
                    }
                    // Text goes to whichever container is visible, and the button label is set
                    // along with it.
                    if (host.progressContainer.getVisibility() == View.VISIBLE) {
                        host.progressText.setText(progressTextContent);
                        host.actionButton.setText(actionTextContent);
                    }
                    if (host.descContainer.getVisibility() == View.VISIBLE) {
                        host.descText.setText(progressTextContent);
                        host.actionButton.setText(actionTextContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
