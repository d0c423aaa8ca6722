/*
 * Connects one video ad to a view that shows its download state. bind registers on the event bus
 * and starts an async query of the download record for the ad's URL, and the result goes to the
 * view through onDownloadStatus. Live progress reaches the view through a DownloadChangeListener
 * that a ForwardingDownloadListener holds weakly. The static handlesById map shares one forwarding
 * listener per ad id across presenter instances, and DownloadFinishListener removes that entry on
 * a stage-3 event. startDownload, pauseDownload and refreshDownloadInfo do nothing until bind has
 * set a view.
 */
package com.ss.android.article.base.feature.detail2.ad.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.concurrent.TaskExecutor;
import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.app.AbstractArticleApplication;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail2.ad.AdEventTracker;
import com.ss.android.article.base.feature.detail2.ad.layout.DownloadStatusListener;
import com.ss.android.article.base.feature.model.ForwardingDownloadListener;
import com.ss.android.article.base.feature.model.VideoItem;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadListener2;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.event.DownloadEvent;
import com.ss.android.newmedia.util.UrlOpener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for handling downloading event。
 *
 */
public final class DetailAdPresenter {

    /**
     * Static and shared by every presenter, keyed by ad id. Entries are added by startDownload or
     * pauseDownload only when absent, and removed by DownloadFinishListener when a stage-3 event
     * arrives.
     */
    public static final Map<Long, ForwardingDownloadListener> handlesById = new HashMap<>();

    /**
     * Last download record shown for this ad; null means no download. It is replaced by query
     * results and change events, and cleared whenever the record's status is 16.
     */
    DownloadInfo downloadInfo;

    DownloadStatusListener view;
    VideoItem ad;

    private QueryDownloadInfoTask queryTask;
    private DownloadChangeListener changeListener = null;
    DownloadFinishListener finishListener = null;
    /**
     * Reused from handlesById when an entry exists for the ad id. Otherwise it is built around a
     * new DownloadFinishListener, and only in that case is finishListener non-null.
     */
    private ForwardingDownloadListener handle = null;

    protected Context context;

    public DetailAdPresenter(Context context, VideoItem model) {
        this.context = context;
        AppSettings2.getInstance();
        this.context.getResources();
        this.ad = model;

        // Reusing the stored handle keeps the finish listener and its tracking flags created by an
        // earlier presenter for the same ad.
        handle = handlesById.get(model.adId);
        if (handle == null) {
            finishListener = new DownloadFinishListener(ad);
            handle = new ForwardingDownloadListener(finishListener);
        }
    }

    /**
     * After this, start, pause and refresh return early and change events are dropped because view
     * is null. A running query task is not cancelled, but its onPostExecute also checks for a null
     * view.
     */
    public final void unbind() {
        EventBus.unregister(this);
        // detach from ui
        this.view = null;
    }

    /**
     * view must be set before refreshDownloadInfo runs, since that method returns early while view
     * is null; registering lets getDownloadId receive DownloadEvents.
     */
    public final void bind(DownloadStatusListener view) {
        EventBus.register(this);
        this.view = view;
        refreshDownloadInfo();
    }

    public final void startDownload() {
        if (this.ad == null || this.view == null) {
            return;
        }

        // Stores this presenter's handle only if the ad id has no entry yet. The call below always
        // passes this.handle, not the local value read here.
        ForwardingDownloadListener handle = handlesById.get(this.ad.adId);
        if (handle == null) {
            handlesById.put(this.ad.adId, this.handle);
        }
        // With the in-app download manager setting off, no record and no listener are passed, so
        // no progress comes back through this presenter.
        if (AppSettings2.getInstance().isInsideDownloadManager()) {
            this.ad.handleClick(this.context, 1, downloadInfo, this.handle, 5);
        } else {
            this.ad.handleClick(this.context, 1, null, null, 5);
        }
    }

    public final void pauseDownload() {
        if (this.ad == null || this.view == null) {
            return;
        }

        // Same publishing rule as startDownload; only the action code passed to handleClick
        // differs (2 instead of 1). The layout's progress button calls this method.
        ForwardingDownloadListener handle = handlesById.get(this.ad.adId);
        if (handle == null) {
            handlesById.put(this.ad.adId, this.handle);
        }
        if (AppSettings2.getInstance().isInsideDownloadManager()) {
            this.ad.handleClick(this.context, 2, downloadInfo, this.handle, 5);
        } else {
            this.ad.handleClick(this.context, 2, null, null, 5);
        }
    }

    /**
     * Refresh download status of the ad.
     */
    public final void refreshDownloadInfo() {
        if (ad == null || view == null) {
            return;
        }
        // The new change listener replaces any earlier one on the shared handle. The handle holds
        // it only weakly, so this field keeps it reachable for the presenter's lifetime.
        changeListener = new DownloadChangeListener();
        handle.weakListener = new WeakReference<>(changeListener);
        // handle.progress becomes the id that DownloadChangeListener filters on; events carrying
        // any other id are ignored.
        changeListener.setDownloadId(handle.progress);

        // A still-running earlier query is cancelled, so its result is dropped by the isCancelled
        // check in onPostExecute.
        if(queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancel(true);
        }
        queryTask = new QueryDownloadInfoTask();
        // The query runs off the UI thread, with the ad's download URL as its only argument.
        TaskExecutor.execute(queryTask, new String[]{ad.downloadUrl});
    }

    /**
     * Registers the download listener once the download id is known.
     * @param event Download Event with downloadId,
     */
    @Subscriber
    public final void getDownloadId(DownloadEvent event) {
        // Called by the event bus for each DownloadEvent while bound. It registers the shared
        // handle for the event's download id, passing the ad id as a string, the value 5 and the
        // ad's logExtra.
        DownloadManager.getInstance().registerDownloadListener(this.context, event.downloadId, handle, String.valueOf(ad.adId), 5, ad.logExtra);
    }

    /**
     * Async task for getting download status.
     */
    final class QueryDownloadInfoTask extends AsyncTask {

        /**
         * An explicit outer reference for view and downloadInfo; context, ad and finishListener
         * are read from the outer instance implicitly.
         */
        private DetailAdPresenter presenter;

        QueryDownloadInfoTask() {
            presenter = DetailAdPresenter.this;
        }

        /**
         * @param urls download urls.
         */
        @Override
        protected final Object doInBackground(Object[] urls) {
            String[] _urls = (String[]) urls;
            // A null argument array, an empty first URL or a missing context returns null, which
            // onPostExecute treats as having no download.
            if (_urls == null || (_urls.length > 0 && TextUtils.isEmpty(_urls[0])) || context == null) {
                return null;
            }
            DownloadInfo downloadInfo = null;
            String downloadUrl = _urls[0];
            downloadInfo = DownloadManager.getInstance().queryDownloadInfo(context, downloadUrl);
            return downloadInfo;
        }
        /**
         * Handle download status result.
         * @param downloadInfoObj result from {@link #doInBackground}
         */
        @Override
        protected final void onPostExecute(Object downloadInfoObj) {
            DownloadInfo downloadInfo = (DownloadInfo) downloadInfoObj;
            super.onPostExecute(downloadInfo);

            // A cancelled task, or a presenter unbound in the meantime, produces no view update.
            if (isCancelled() || presenter.view == null) {
                return;
            }

            // Checks whether the app is installed; an installed app is treated like having no
            // pending download.
            boolean success = ArticleFilter.isAppInstalled(context, ad.packageName);
            // Any exception thrown by the checks or by the view update is printed and swallowed,
            // and the view keeps its previous state.
            try {
                // Falls back to the idle or installed state when there is no download record, the
                // id is negative, the app is installed, or the file is gone and the app is not
                // installed.
                if (downloadInfo == null || downloadInfo.id <= -1 || success
                        || (DownloadManager.getInstance().isDownloadSuccessAndFileNotExist(context, downloadInfo)
                        && !ArticleFilter.isAppInstalled(AbstractArticleApplication.getInstance(), ad.packageName))) {
                    // Installed app: the view gets the previously stored record rather than the
                    // new query result, so a null stored record shows IDLE.
                    if (ArticleFilter.isAppInstalled(context, ad.packageName)) {
                        presenter.view.onDownloadStatus(presenter.downloadInfo);
                    } else {
                        // App not installed: the record is cleared and the tracking flags are
                        // reset, so a later finish is tracked again. The reset happens only when
                        // this presenter created the finish listener.
                        presenter.downloadInfo = null;
                        if (finishListener !=null) {
                            finishListener.stat.clicked = false;
                            finishListener.stat.installTracked = false;
                        }
                        presenter.view.onDownloadStatus(null);
                    }
                } else {
                    // for status has been changed from DOWNLOAD_FAILED to IDLE
                    if (presenter.downloadInfo != null && presenter.downloadInfo.status == 16) {
                        presenter.downloadInfo = null;
                    } else {
                        // The view always receives the freshly queried record, even when the
                        // stored copy was just cleared.
                        presenter.downloadInfo = downloadInfo;
                    }
                    presenter.view.onDownloadStatus(downloadInfo);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Download listener for finish event : finish downloading / install.
     */
    static final class DownloadFinishListener implements DownloadListener2 {
        /**
         * Set through setDownloadId; events whose record id differs are dropped.
         */
        private long downloadId;
        private AdItem model;

        /**
         * Its clicked flag keeps "download_finish" from being logged more than once until the
         * query task resets it.
         */
        AdEventTracker stat;

        public DownloadFinishListener(AdItem model) {
            this.model = model;
            stat = new AdEventTracker(this.model);
        }

        @Override
        public final void setDownloadId(long downloadId) {
            this.downloadId = downloadId;
        }

        @Override
        public final void onDownloadEvent(DownloadInfo downloadInfo, int downloadStatus, long totalBytes, long curBytes, long curSpeed) {
            if (downloadInfo == null || !(downloadInfo.id == downloadId)) {
                return;
            }
            int downloadState = 0;
            // Only stage-3 events are handled. Example: record status 8 with the app not installed
            // gives state 8, so "download_finish" is logged and clicked becomes true, and a second
            // such event logs nothing. If the record status is neither 16 nor 8, the state stays 0
            // and nothing is tracked.
            if (downloadStatus == 3){
                if (downloadInfo.status == 16) {
                    downloadState = 16;
                } else if (downloadInfo.status == 8) {
                    if (ArticleFilter.isAppInstalled(AbstractArticleApplication.getInstance(), model.packageName)) {
                        downloadState = 32;
                    } else {
                        downloadState = 8;
                    }
                }

                if (downloadState == 8 && !stat.clicked) {
                    stat.trackAdEvent("detail_download_ad", "download_finish");
                    stat.clicked = true;
                } else if (downloadState == 16) {
                    stat.trackAdEvent("detail_download_ad", "download_failed");
                }

                // The shared handle is removed for every stage-3 event with a matching id, keyed
                // by stat.adInfo.id, whatever state was computed above.
                handlesById.remove(stat.adInfo.id);
            }
        }
    }

    /**
     * Download listener for progress change (downloading / pause).
     */
    final class DownloadChangeListener implements DownloadListener2 {

        /**
         * Outer reference, used to reach the presenter's view and its downloadInfo.
         */
        private DetailAdPresenter outer = DetailAdPresenter.this;

        private long downloadId;

        @Override
        public final void setDownloadId(long downloadId) {
            this.downloadId = downloadId;
        }

        @Override
        public final void onDownloadEvent(DownloadInfo info, int downloadStatus, long totalBytes, long curBytes, long curSpeed) {
            // Events for another download id, or arriving after unbind, are logged and dropped.
            if (info == null || !(info.id == downloadId) || outer.view == null) {
                LogUtil.debugWithTag("DetailAdPresenter", "downloadInfoChange RETURN!");
                return;
            }
                // The view posts the progress to the UI thread. The record is mirrored into
                // downloadInfo, and status 16 clears it, as onPostExecute does.
                outer.view.onDownloadProgress(info, downloadStatus, totalBytes, curBytes);
                if (info.status == 16) {
                    outer.downloadInfo = null;
                } else {
                    outer.downloadInfo = info;
                }
        }
    }
}
