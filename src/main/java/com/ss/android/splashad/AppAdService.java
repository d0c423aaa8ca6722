package com.ss.android.splashad;

import android.content.Context;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.bytedance.frameworks.baselib.network.http.util.RequestCallback;
import com.ss.android.newmedia.util.UrlOpener;

import java.util.List;

import org.json.JSONObject;

/**
 * The app's ad backend, set as AdServiceProxy's delegate when the application loads its depend
 * adapters: ad downloads go to the app's download manager, ad apps open by their url, track urls
 * go out through the app's tracking sender. What no caller asks for answers as the proxy does
 * without a delegate.
 */
public final class AppAdService implements AdService {

    /** The error code of a failed ad fetch, as the app's other requests map their failures. */
    @Override
    public int handleError(Context c, Throwable e) {
        return UiUtils.getErrorCode(c, e);
    }

    /**
     * Queues the download of url (saved under label, the app's name or title) once the ad's
     * download is allowed; returns the download id, or -1 when it could not be queued.
     */
    @Override
    public long insertLog(String tag, String label, Context context, boolean isAd, boolean canBack, boolean startDetail, boolean fromSplash, JSONObject log) {
        // Only tag, label, context and log reach the download; the other flags don't affect it.
        return UrlOpener.startDownload(tag, label, context, log);
    }

    /** The ad's open url as the server sent it. */
    @Override
    public String getSetting(String key) {
        // Answers the key itself: the open url is passed in as the key.
        return key;
    }

    /**
     * Nothing is kept, and getFetchTime always answers 0.
     */
    @Override
    public void updateFetchTime(long value) {
    }

    /** Sends the ad's show track urls. */
    @Override
    public void preloadUrls(List<String> urls, Context context) {
        // A null or empty list sends nothing.
        if (urls != null && !urls.isEmpty()) {
            UrlOpener.sendTrackUrls(urls, context);
        }
    }

    @Override
    public boolean isEnabled(int adType) {
        // No ad type is enabled by this backend.
        return false;
    }

    @Override
    public boolean requestUrl(Context c, int groupId, String ad_id, String url, String logTag, String from, String inter_flag, RequestCallback<String> listener, HttpHelper helper) throws Throwable {
        // Sends no request and answers false, so this method never calls the listener.
        return false;
    }

    @Override
    public boolean requestUrlList(Context c, int groupId, String ad_id, List<String> urlList, String logTag, String from, String inter_flag, RequestCallback<String> listener, HttpHelper helper) throws Throwable {
        return false;
    }

    /** Whether the ad's app is installed (called with its package name and open url). */
    @Override
    public boolean tryOpenUrl(Context c, String url, String logTag) {
        return UrlOpener.isAppInstalled(c, url, logTag);
    }

    /** Opens the ad's app by its open url (in its package); false when nothing answers the url. */
    @Override
    public boolean tryDownload(Context c, String url, String logType) {
        return UrlOpener.openByUrl(c, url, logType);
    }

    /** A track url text that is one url rather than a JSON list of urls. */
    @Override
    public boolean isUrlBlocked(String url) {
        // True for a single url, false for null or a JSON array text; leading spaces are ignored.
        // Example: " [\"a\"]" gives false.
        return url != null && !url.trim().startsWith("[");
    }

    @Override
    public long getFetchTime() {
        // Fixed answers: no fetch time, no close delay, no session, no last ad.
        return 0;
    }

    @Override
    public long getCloseDelay() {
        return 0;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public Long getLastAdId() {
        return null;
    }
}
