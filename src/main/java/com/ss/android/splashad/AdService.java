/*
 * Declares what the splash ad code needs from its host: mapping errors to codes, logging events,
 * reading settings, tracking fetch time, preloading, requesting, opening or downloading URLs,
 * checking blocked URLs, and giving the session and last ad id. AdServiceProxy forwards each call
 * to a registered implementation.
 */
package com.ss.android.splashad;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.bytedance.frameworks.baselib.network.http.util.RequestCallback;

import java.util.List;

import org.json.JSONObject;

public interface AdService {

    /**
     * The returned code is what AdFetchTask puts in arg1 of its failure message.
     */
    public int handleError(Context c, Throwable e);

    public long insertLog(String tag, String label, Context context, boolean isAd, boolean canBack, boolean startDetail, boolean fromSplash, JSONObject log);

    public String getSetting(String key);

    public void updateFetchTime(long value);

    public void preloadUrls(List<String> urls, Context context);

    public boolean isEnabled(int adType);

    /**
     * Declared to throw Throwable, so every caller has to catch or rethrow it, and the same holds
     * for requestUrlList.
     */
    public boolean requestUrl(Context c, int groupId, String ad_id, String url, String logTag, String from, String inter_flag, RequestCallback<String> listener, HttpHelper helper) throws Throwable;

    public boolean requestUrlList(Context c, int groupId, String ad_id, List<String> urlList, String logTag, String from, String inter_flag, RequestCallback<String> listener, HttpHelper helper) throws Throwable;

    public boolean tryOpenUrl(Context c, String url, String logTag);

    public boolean tryDownload(Context c, String url, String logType);

    public boolean isUrlBlocked(String url);

    public long getFetchTime();

    public long getCloseDelay();

    public String getSessionId();

    public Long getLastAdId();
}
