/*
 * A feed ad item that parses its display fields from JSON and turns user clicks into app launches,
 * in-app web pages, confirm dialogs or app downloads, logging each step through AdEventLogger.
 * handleClick first tries openUrl, then launching the installed package, and only then chooses by
 * clickType between a web page, the download path in handleDownloadClick, or a confirm dialog
 * built from alertText. handleDownloadClick keeps per-ad download timing in AdTimeRecord entries,
 * registers the caller's DownloadListener2 and, from Android M on, hands new downloads to a
 * storage permission request. adType selects the event tags and, through setTrackType, the
 * trackType sent with most events, so both click methods reset trackType on each call.
 */
package com.ss.android.article.base.feature.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.ad.action.AdActions;
import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.adtime.AdTimeRecord;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadListener2;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.util.UrlOpener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedItem extends AdItem {
    /** Whether the ad's app is installed on the device. */
    public final boolean isInstalled(Context context) {
        return com.ss.android.newmedia.util.UrlOpener.isAppInstalled(context, packageName, openUrl);
    }

    public static boolean isValidType(int itemType) {
        // Accepts item types 1 to 4 and nothing else.
        return itemType == 2 || itemType == 1
                || itemType == 4 || itemType == 3;
    }

    /**
     * Set from the constructor; parseFromJson passes style == 2 to ImageInfo.fromJson.
     */
    public int style = 0;

    /**
     * Set when a download starts, or whenever download info exists together with an alertText;
     * afterwards a type-1 click only logs pause or continue events.
     */
    public boolean downloadStarted = false;
    /**
     * Keeps handleDownloadClick from logging its click event more than once per instance.
     */
    private boolean clickLogged = false;
    /**
     * Last value chosen by setTrackType; sent as the final argument of most AdEventLogger calls.
     */
    public int trackType = 0;
    /** Extra data registered with the download, and whether the app opens once it is installed. */
    public String downloadExtra;
    public boolean needOpen;

    public FeedItem(int type) {
        this.style = type;
    }

    public String source;

    public String label;

    public String description;

    public String title;

    public ImageInfo image;
    public List<ImageInfo> imageList;

    private void setTrackType(int adType) {
        // Maps adType to trackType: 1 and 7 give 2; 2, 5 and 6 give 1; 4 gives 5; 3 and any other
        // value give 0.
        trackType = 0;
        switch (adType) {
            case 1:
            case 7:
                trackType = 2;
                break;
            case 2:
            case 5:
            case 6:
                trackType = 1;
                break;
            case 3:
                trackType = 0;
                break;
            case 4:
                trackType = 5;
                break;
        }
    }


    public final void openWebUrl(Context context, int adType) {
        // Nothing opens unless UiUtils.isHttpUrl accepts webUrl.
        if (!UiUtils.isHttpUrl(webUrl)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.setData(Uri.parse(webUrl));
        if (!android.support.a.a.AppHelpers.isEmpty(webTitle)) {
            intent.putExtra("title", webTitle);
        }
        AppSettings2 settings = AppSettings2.getInstance();

        // With app ad downloads enabled, the browser also receives the download URL, app and
        // package names, the ad id both as a string extra and as ad_id, and the log extra.
        if (settings.isAppAdDownloadEnabled()) {
            intent.putExtra("bundle_is_from_app_ad", true);
            intent.putExtra("bundle_app_ad_from", adType);
            intent.putExtra("bundle_download_url", downloadUrl);
            intent.putExtra("bundle_download_app_name", appName);
            intent.putExtra("bundle_app_package_name", packageName);
            intent.putExtra("bundle_download_app_extra", String.valueOf(id));
            intent.putExtra("bundle_download_app_log_extra", logExtra);
            intent.putExtra("ad_id", id);
        }

        intent.putExtra("use_swipe", true);
        context.startActivity(intent);
    }

    public final void handleClick(final Context context, final int clickType, final DownloadInfo
            downloadInfo, final DownloadListener2 downloadStatusChangeListener, final int adType) {
        if (context == null) {
            return;
        }
        JSONObject extraJson = null;
        String adTag = null;
        String logTag = null;
        String logEvent_open = "open";
        // adTag is the tag for most events and logTag the one for the plain click; types 5, 6 and
        // 7 log opens as click_open instead of open. Type 5 differs from 6 only in logTag
        // (detail_ad), and an unknown adType leaves both tags null.
        switch (adType) {
            case 1:
                adTag = "embeded_ad";
                logTag = adTag;
                break;
            case 2:
                adTag = "detail_ad";
                logTag = adTag;
                break;
            case 3:
                adTag = "comment_ad";
                logTag = adTag;
                break;
            case 4:
                adTag = "wap";
                logTag = adTag;
                break;
            case 5:
                adTag = "detail_download_ad";
                logTag = "detail_ad";
                logEvent_open = "click_open";
                break;
            case 6:
                adTag = "detail_download_ad";
                logTag = adTag;
                logEvent_open = "click_open";
                break;
            case 7:
                adTag = "feed_download_ad";
                logTag = adTag;
                logEvent_open = "click_open";
                break;
        }
        setTrackType(adType);

        try {
            // extraJson stays null when logExtra is empty or the put fails, so those events carry
            // no extra data.
            if (!android.support.a.a.AppHelpers.isEmpty(logExtra)) {
                extraJson = new JSONObject();
                extraJson.put("log_extra", logExtra);
            }
        } catch (Exception e) {
            extraJson = null;
        }

        // First choice: a non-empty openUrl that UrlOpener manages to open; success logs the open
        // event and ends the click.
        if (!android.support.a.a.AppHelpers.isEmpty(this.openUrl) && UrlOpener.openByUrl(context, this.openUrl, packageName)) {
            AdEventLogger.logAdEvent(context, adTag, logEvent_open, id, 0, extraJson, trackType);
        } else {
            // Second choice: the package's launch intent, looked up only when UrlOpener reports
            // the app installed for this.version.
            Intent launch = UrlOpener.isAppInstalled(context, this.version, packageName) ? ArticleFilter.getLaunchIntent(context, packageName) : null;
            if (launch != null) {
                context.startActivity(launch);
                AdEventLogger.logAdEvent(context, adTag, logEvent_open, id, 0, extraJson, trackType);
            } else {
                boolean shouldOpenWebView;
                boolean downloadInstalled = false;
                // downloadInstalled is true only for download status 8.
                if (downloadInfo != null) {
                    if (downloadInfo.status == 8) {
                        downloadInstalled = true;
                    }
                }
                try {
                    // Download info together with an alertText marks the download as started,
                    // sending such type-1 clicks into the pause/continue branch below.
                    if (downloadInfo != null && !android.support.a.a.AppHelpers.isEmpty(this.alertText)) {
                        downloadStarted = true;
                    }
                } catch (Exception e) {
                }
                switch (clickType) {
                    case 1:
                        // Once a download has started, a type-1 click logs click_pause_ad for
                        // status 1 or 2 and click_continue_ad for 4, passes status 8 to
                        // handleDownloadClick, and never shows the dialog or web page.
                        if (downloadStarted) {
                            if (downloadInfo != null) {
                                if ((downloadInfo.status == 2 || downloadInfo.status == 1)) {
                                    AdEventLogger.logAdEvent(context, adTag, "click_pause_ad", this.id, 1, extraJson, trackType);
                                } else if (downloadInfo.status == 4) {
                                    AdEventLogger.logAdEvent(context, adTag, "click_continue_ad", this.id, 1, extraJson, trackType);
                                }
                            }
                            // 如果已安装,则打开
                            if (downloadInstalled) {
                                handleDownloadClick(context, downloadInfo, downloadStatusChangeListener, this.id, 1, extraJson, adType);
                            }
                            return;
                        }
                        // Otherwise the click tracking URLs are sent and a click is logged under
                        // logTag before deciding what to open.
                        UrlOpener.sendTrackUrls(this.clickTrackUrls, context);
                        AdEventLogger.logAdEvent(context, logTag, "click", this.id, 1, extraJson, trackType);

                        if (android.support.a.a.AppHelpers.isEmpty(this.alertText) && !downloadInstalled) {//没有alertText,仅仅打开网页
                            shouldOpenWebView = false;
                            openWebUrl(context, adType);
                            // Embedded ads (adType 1) also log feeds_detail with track type 2.
                            if (adType == 1) {
                                AdEventLogger.logAdEvent(context, adTag, "feeds_detail", this.id, 0, extraJson, 2);
                            }
                        } else {
                            // An alertText without a finished download leads to the confirm dialog
                            // below.
                            shouldOpenWebView = true;
                            if (downloadInstalled) {
                                //已下载完成 则打开应用或者安装应用
                                shouldOpenWebView = false;
                                handleDownloadClick(context, downloadInfo, downloadStatusChangeListener, this.id, 1, extraJson, adType);
                            }
                        }
                        break;
                    case 2:
                        // Type-2 clicks go straight to the download path with logValue 2, which
                        // enables click and status logging there; any other click type does
                        // nothing further.
                        handleDownloadClick(context, downloadInfo, downloadStatusChangeListener, this.id, 2, extraJson, adType);
                        shouldOpenWebView = false;
                        break;
                    default:
                        shouldOpenWebView = false;
                        break;
                }

                if (shouldOpenWebView) {
                    long adId = this.id;
                    // The listener receives the same context, tags, click type, extra data and
                    // download objects as this call.
                    DownloadDialogListener listener = new DownloadDialogListener(this, context, adTag, adId, clickType, extraJson, downloadInfo, downloadStatusChangeListener, adType);
                    AdActions.showConfirmDialog(context, this.alertText,
                            appName, "", listener);
                }
            }
        }

    }

    /**
     * logValue is the click type from handleClick: 2 for a type-2 click and 1 for a type-1 click
     * forwarded on a finished download; only 2 logs click and status events.
     */
    final void handleDownloadClick(final Context context, final DownloadInfo downloadInfo,
                                   DownloadListener2 downloadStatusChangeListener, long mId,
                                   long logValue, JSONObject extraJson, int adType) {
        String adTag = null;
        String logTag = null;

        // The tags differ from handleClick: here adType 1 uses feed_download_ad for events and
        // embeded_ad for the click, and 3 uses comment_download_ad.
        switch (adType) {
            case 1:
                adTag = "feed_download_ad";
                logTag = "embeded_ad";
                break;
            case 2:
                adTag = "detail_download_ad";
                logTag = "detail_ad";
                break;
            case 3:
                adTag = "comment_download_ad";
                logTag = "comment_ad";
                break;
            case 4:
                adTag = "wap";
                logTag = adTag;
                break;
            case 5:
                adTag = "detail_download_ad";
                logTag = "detail_ad";
                break;
            case 6:
                logTag = "detail_download_ad";
                adTag = logTag;
                break;
            case 7:
                logTag = "feed_download_ad";
                adTag = logTag;
                break;
        }
        setTrackType(adType);
        // A type-2 click on a download with status 16 logs click_start again: adType 7 logs click
        // then click_start, adType 6 only click_start.
        if (logValue == 2 && downloadInfo != null && downloadInfo.status == 16) {
            if (adType == 7) {
                logAdEvent(context, adTag, "click", this.id, 2, extraJson, adType);
                logAdEvent(context, adTag, "click_start", this.id, 2, extraJson, adType);
            } else if (adType == 6) {
                logAdEvent(context, adTag, "click_start", this.id, 2, extraJson, adType);
            }
        }
        // The plain click under logTag is logged once per instance, guarded by clickLogged.
        if (logValue == 2 && !clickLogged) {
            logAdEvent(context, logTag, "click", this.id, 2, extraJson, adType);
            clickLogged = true;
        }

        AppSettings2 setting = AppSettings2.getInstance();
        // With app ad downloads enabled, an existing download whose app is not installed is driven
        // through DownloadManager; otherwise a new download is started.
        if (setting.isAppAdDownloadEnabled()) {

            if (downloadInfo != null && !UrlOpener.isAppInstalled(context, this.version, this.packageName)) {
                // handleStatusClick gets the status as passed in, before the zero-byte adjustment
                // below.
                DownloadManager.getInstance().handleStatusClick(context, downloadInfo.status, downloadInfo.downloadId, null);
                if (downloadInfo.downloadId >= 0) {
                    // A tracked download with zero total bytes is set to status 16 for the timing,
                    // logging and listener steps that follow.
                    if (downloadInfo.totalBytes == 0) {
                        downloadInfo.status = 16;
                    }
                    switch (downloadInfo.status) {
                        // Timing per ad: status 4 restarts the clock, 1 or 2 adds the elapsed time
                        // to spendTime and restarts it, 16 replaces the record; e.g. startTime
                        // 1000 and now 4000 add 3000 ms.
                        case 4:
                            LogUtil.debug("AppAd, handleButtonClick, mId = " + this.id + ", DownloadManager.STATUS_PAUSED");
                            AdTimeRecord info4 = android.support.a.a.AppHelpers.getAdTimeRecord(this.id);
                            if (info4 != null) {
                                info4.startTime = System.currentTimeMillis();
                                android.support.a.a.AppHelpers.putAdTimeRecord(info4, false);
                            }
                            break;
                        case 1:
                        case 2:
                            AdTimeRecord info = android.support.a.a.AppHelpers.getAdTimeRecord(this.id);
                            LogUtil.debug("AppAd, handleButtonClick, mId = " + this.id + ", DownloadManager.STATUS_PENDING or DownloadManager.STATUS_RUNNING");
                            if (info != null) {
                                info.spendTime += (System.currentTimeMillis() - info.startTime);
                                info.startTime = System.currentTimeMillis();
                                LogUtil.debug("AppAd, handleButtonClick, mId = " + this.id + ", DownloadManager.STATUS_PENDING or DownloadManager.STATUS_RUNNING, info.spendTime" + info.spendTime);
                                android.support.a.a.AppHelpers.putAdTimeRecord(info, false);
                            }
                            break;
                        case 16:
                            LogUtil.debug("AppAd, handleButtonClick, mId = " + this.id + ", DownloadManager.STATUS_FAILED");
                            android.support.a.a.AppHelpers.putAdTimeRecord(new AdTimeRecord(this.id, System.currentTimeMillis()), false);
                            AdEventLogger.logAdEvent(context, adTag, "download_failed", this.id, 0, extraJson, trackType);
                            break;
                    }
                }

                // Status events are logged only for logValue 2; an exception there is swallowed so
                // listener registration still runs.
                if (logValue == 2) {
                    try {
                        logStatusEvent(downloadInfo, context, adTag, mId, logValue, extraJson, adType);
                    } catch (Exception e) {
                    }
                }

                // The caller's listener is attached only for a non-negative download id and a
                // non-null listener.
                if (downloadInfo.downloadId >= 0) {
                    if (downloadStatusChangeListener != null) {
                        DownloadManager.getInstance().registerDownloadListener(context, downloadInfo.downloadId,
                                downloadStatusChangeListener, String.valueOf(this.id), adType, logExtra);
                    }
                }
            } else {
                // Metadata handed to the downloader: label is logTag and ext_json holds the
                // download URL and ad id.
                JSONObject json = new JSONObject();
                JSONObject extJson = new JSONObject();
                try {
                    extJson.put("url", this.downloadUrl);
                    extJson.put("ad_id", this.id);
                    json.put("label", logTag);
                    json.put("ext_json", extJson);
                } catch (JSONException e) {
                }

                // On API 23 and later the rest of the work is passed to DownloadStartTask as the
                // permission callback, and only when context is an Activity; with another context
                // nothing starts here.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//if sdk >= 23

                    if (context instanceof Activity) {//permission check
                        PermissionManager.getInstance().requestPermissions((Activity) context,
                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                new DownloadStartTask(this, context, json, downloadStatusChangeListener, adType, adTag, extraJson, logValue, logTag));
                    }
                } else {
                    // Below API 23 the download starts directly, and a non-negative id counts as
                    // success.
                    long downloadId = UrlOpener.startDownload(this.downloadUrl, this.appName, context, json);
                    // Success with a listener records the start time, registers the listener and
                    // logs click_start; type-2 clicks on adType 1 also log feeds_download with
                    // track type 2.
                    if (downloadId >= 0 && downloadStatusChangeListener != null) {
                        android.support.a.a.AppHelpers.putAdTimeRecord(new AdTimeRecord(this.id, System.currentTimeMillis()), false);
                        DownloadManager.getInstance().registerDownloadListener(context, downloadId,
                                downloadStatusChangeListener, String.valueOf(this.id), adType, logExtra);

                        AdEventLogger.logAdEvent(context, adTag, "click_start", this.id, 0, extraJson, trackType);
                        if (logValue == 2 && adType == 1) {
                            AdEventLogger.logAdEvent(context, logTag, "feeds_download", this.id, 0, extraJson, 2);
                        }
                        // Setting downloadStarted here makes later type-1 clicks log pause or
                        // continue instead of reopening the dialog.
                        if (!android.support.a.a.AppHelpers.isEmpty(this.alertText)) {
                            downloadStarted = true;
                        }

                    } else if (downloadId < 0) {
                        AdEventLogger.logAdEvent(context, adTag, "download_failed", this.id, 0, extraJson, trackType);
                    }
                }
            }
        } else {


            // With app ad downloads disabled, the same metadata is used but there is no listener
            // registration or event logging, and DownloadCheckTask is the permission callback.
            JSONObject json = new JSONObject();
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("url", this.downloadUrl);
                extJson.put("ad_id", this.id);
                json.put("label", logTag);
                json.put("ext_json", extJson);
            } catch (JSONException e) {
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//if sdk >= 23

                if (context instanceof Activity) {//permission check
                    PermissionManager.getInstance().requestPermissions((Activity) context,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            new DownloadCheckTask(this, context, json));
                }
            } else {
                long downloadId = UrlOpener.startDownload(this.downloadUrl, this.appName, context, json);
                if (downloadId >= 0) {
                    android.support.a.a.AppHelpers.putAdTimeRecord(new AdTimeRecord(this.id, System.currentTimeMillis()), false);
                }
            }
        }
    }

    public void logAdEvent(Context context, String adTag, String event, long id, long label, JSONObject extraJson, int adType) {
        // adType is not used; the current trackType is sent instead, so setTrackType must already
        // have run for this click.
        AdEventLogger.logAdEvent(context, adTag, event, id, label, extraJson, trackType);
    }

    public void logStatusEvent(DownloadInfo downloadInfo, Context context, String adTag, long mId, long logValue, JSONObject extraJson, int adType) {
        // Callers must pass non-null downloadInfo. Status 4 logs click_continue, 1 or 2
        // click_pause, and 8 click_open or click_install by whether the package is installed;
        // adType 2 logs nothing for 8, and other statuses log nothing.
        switch (downloadInfo.status) {
            case 4:
                AdEventLogger.logAdEvent(context, adTag, "click_continue", mId, logValue, extraJson, trackType);
                break;
            case 1:
            case 2:
                AdEventLogger.logAdEvent(context, adTag, "click_pause", mId, logValue, extraJson, trackType);
                break;
            case 8:
                if (adType == 2) {
                    break;
                }
                if (ArticleFilter.isPackageInstalled(context, this.packageName)) {
                    AdEventLogger.logAdEvent(context, adTag, "click_open", mId, logValue, extraJson, trackType);
                } else {
                    AdEventLogger.logAdEvent(context, adTag, "click_install", mId, logValue, extraJson, trackType);
                }
                break;
        }
    }

    @Override
    public void parseFromJson(JSONObject json) {
        super.parseFromJson(json);
        if (json != null) {
            source = json.optString("source");
            label = json.optString("label");
            description = json.optString("description");
            title = json.optString("title");

            // Uses style from the constructor, so the flag passed to ImageInfo.fromJson is fixed
            // before parsing starts.
            image = ImageInfo.fromJson(json.optJSONObject("image"), style == 2);

            // 解析imageList
            JSONArray groupImageListArray = json.optJSONArray("image_list");
            // imageList is reset first, so a reparse without image_list, or with an empty one,
            // leaves it null.
            this.imageList = null;
            List<ImageInfo> groupImageList = ImageInfo.optImageList(groupImageListArray, false);
            if (groupImageList != null && !groupImageList.isEmpty()) {
                this.imageList = groupImageList;
            }

            webUrl = json.optString("web_url");
            webTitle = json.optString("web_title");

        }
    }

    @Override
    public boolean isValid() {
        // Only type 1 items can be valid; other types fail before the base checks run.
        if (type != 1) {
            return false;
        }
        return super.isValid();
    }

    public final boolean hasThreeImages() {
        // True only for exactly three non-null images; two or four images, or any null entry, give
        // false.
        if (this.imageList != null && this.imageList.size() == 3) {
            for (int i = 0; i < 3; i++) {
                if (this.imageList.get(i) == null) {
                    return false;
                }
            }

            return true;
        }
        return false;
    }
}
