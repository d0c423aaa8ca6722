/*
 * A single shared AdService that forwards each call to the public delegate field. While delegate
 * is null, methods that return a number give 0, boolean methods give false, getSetting,
 * getSessionId and getLastAdId give null, and void methods do nothing, so callers can use it
 * before the host sets an implementation. delegate is a plain field that the host assigns
 * directly, and each call reads it once for the null check and again to forward.
 */
package com.ss.android.splashad;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.bytedance.frameworks.baselib.network.http.util.RequestCallback;

import java.util.List;

import org.json.JSONObject;

public final class AdServiceProxy implements AdService {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static AdServiceProxy instance = new AdServiceProxy();
    /**
     * Public so the host can assign its implementation directly; it can be replaced or set back to
     * null at any time.
     */
    public AdService delegate;

    public static AdServiceProxy getInstance() {
        return instance;
    }

    @Override
    public final int handleError(final Context c, final Throwable e) {
        // Without a delegate every error maps to code 0.
        return null != delegate ? delegate.handleError(c, e) : 0;
    }

    @Override
    public final long insertLog(final String tag, final String label, final Context context, final boolean isAd, final boolean canBack, final boolean startDetail, final boolean fromSplash, final JSONObject log) {
        // Returns 0 when nothing is registered, so the event is not forwarded.
        return null != delegate ? delegate.insertLog(tag, label, context, isAd, canBack, startDetail, fromSplash, log) : 0;
    }

    @Override
    public final String getSetting(final String key) {
        // Callers get null both when the key is unknown and when no delegate is set.
        return null != delegate ? delegate.getSetting(key) : null;
    }

    @Override
    public final void updateFetchTime(final long value) {
        if (null != delegate) {
            delegate.updateFetchTime(value);
        }
    }

    @Override
    public final void preloadUrls(final List<String> urls, final Context context) {
        if (null != delegate) {
            delegate.preloadUrls(urls, context);
        }
    }

    @Override
    public final boolean isEnabled(final int adType) {
        return null != delegate ? delegate.isEnabled(adType) : false;
    }

    @Override
    public final boolean requestUrl(final Context c, final int groupId, final String ad_id, final String url, final String logTag, final String from, final String inter_flag, final RequestCallback<String> listener, final HttpHelper helper) throws Throwable {
        // Exceptions from the delegate pass through unchanged, and with no delegate the result is
        // false without any request.
        return null != delegate ? delegate.requestUrl(c, groupId, ad_id, url, logTag, from, inter_flag, listener, helper) : false;
    }

    @Override
    public final boolean requestUrlList(final Context c, final int groupId, final String ad_id, final List<String> urls, final String logTag, final String from, final String inter_flag, final RequestCallback<String> listener, final HttpHelper helper) throws Throwable {
        return null != delegate ? delegate.requestUrlList(c, groupId, ad_id, urls, logTag, from, inter_flag, listener, helper) : false;
    }

    @Override
    public final boolean tryOpenUrl(final Context c, final String url, final String logTag) {
        return null != delegate ? delegate.tryOpenUrl(c, url, logTag) : false;
    }

    @Override
    public final boolean isUrlBlocked(final String url) {
        return null != delegate ? delegate.isUrlBlocked(url) : false;
    }

    @Override
    public final long getFetchTime() {
        // 0 without a delegate, the same value AdFetchTask's preferences use for "never fetched".
        return null != delegate ? delegate.getFetchTime() : 0;
    }

    @Override
    public final long getCloseDelay() {
        return null != delegate ? delegate.getCloseDelay() : 0;
    }

    @Override
    public final String getSessionId() {
        return null != delegate ? delegate.getSessionId() : null;
    }

    @Override
    public final Long getLastAdId() {
        // Returns the boxed Long so that null can stand for "no delegate".
        return null != delegate ? delegate.getLastAdId() : null;
    }

    @Override
    public final boolean tryDownload(final Context c, final String url, final String logType) {
        return null != delegate ? delegate.tryDownload(c, url, logType) : false;
    }
}
