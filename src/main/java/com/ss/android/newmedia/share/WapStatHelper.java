/*
 * Collects load statistics for one WebView page and sends them as wap_stat ad events. The page
 * callbacks (onPageStarted, onPageFinished, onUrlClicked, countNavigation, setErrorCode) fill
 * instance fields, and the report methods read them later. reportDomReady and reportLoadFinish
 * need the pageStartTime that an onPageStarted with checkStart sets; reportJumpCount and
 * reportJumpLinks reset their data after sending. Each started URL is also queued in pendingUrls
 * with a DelayedClassifyRunnable, and if onPageFinished has not removed it after delaySeconds,
 * UrlClassifyTask sends a fail hit for search, concern, pgc or subject pages. The methods after
 * the divider only forward to these steps.
 */
package com.ss.android.newmedia.share;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.article.common.monitor.MonitorLogger;
import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.model.ItemIdentity;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.settings.WapStatSettings;
import com.ss.android.newmedia.util.UrlOpener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WapStatHelper {
    /**
     * Last WebView error code from setErrorCode; read only by reportLoadFinish, and only while
     * receiveError is true.
     */
    private int errorCode;
    private boolean fileUrlSeen = false;
    /**
     * First URL started since the last jump-links report; onUrlClicked may reload it once, and
     * reportJumpLinks resets it to null so the next start sets it again.
     */
    private String redirectUrl;
    /**
     * Navigations counted by countNavigation; reportJumpCount sends it minus one and then zeroes
     * it.
     */
    private int navigationCount = 0;
    /**
     * No method here resets it, so the reload in onUrlClicked runs at most once per instance.
     */
    private int retryCount;
    /**
     * 0 means no qualifying start yet; onPageStarted sets it once, and reportDomReady and
     * reportLoadFinish do nothing while it is 0.
     */
    private long pageStartTime = 0L;
    private long pageFinishTime = 0L;
    /**
     * True when the latest click went to a URL other than the view's original one before the page
     * finished. While it is true, finish times are not recorded, the dom-ready guard is not set,
     * and reportLoadFinish cannot send load_finish.
     */
    private boolean clickToRedirect = false;
    private boolean pageFinished = false;
    private boolean receiveError = false;
    /**
     * Stops reportDomReady from sending twice; it stays false while clickToRedirect is true, so
     * the redirected page's dom ready is sent as well.
     */
    public boolean domReadyReported = false;
    /** The page told its dom is ready (set on every reportDomReady, redirects included). */
    public boolean domReady = false;
    /**
     * Set by the caller; reportJumpLinks sends only when it is non-empty and clears it after a
     * send.
     */
    public String trackKey = null;
    /**
     * Every non-empty clicked URL in click order, duplicates kept; emptied by reportJumpLinks.
     */
    private List<String> clickLinks = new ArrayList<>();
    private Handler handler = new Handler();
    private final int delaySeconds;
    /**
     * URLs started but not yet finished, shared with DelayedClassifyRunnable; the synchronized
     * wrapper makes each add and remove atomic across threads.
     */
    Set<String> pendingUrls = Collections.synchronizedSet(new HashSet<>());
    /**
     * Compiled on first use by UrlClassifyTask on pool threads; volatile so a pattern compiled by
     * one task is seen by later ones.
     */
    volatile Pattern concernPattern;
    volatile Pattern pgcPattern;
    volatile Pattern searchPattern;
    volatile Pattern subjectPattern;

    public WapStatHelper() {
        WapStatSettings settings = ServiceManager.getService(WapStatSettings.class);
        int configuredDelay = settings != null ? settings.getDelaySeconds() : 0;
        // A missing settings service, 0 or a negative value gives 10 seconds; a setting of 15
        // gives 15.
        this.delaySeconds = configuredDelay <= 0?10:configuredDelay;
    }

    /**
     * Sends a stay_page ad event with extValue as its value. A non-null extra is changed in place,
     * since is_ad_event is put into the caller's own object.
     */
    public static void reportStayPage(Context context, long extValue, long adId, String label, JSONObject extra) {
        JSONObject json;
        if(extra == null) {
            json = new JSONObject();
        } else {
            json = extra;
        }

        try {
            json.put("is_ad_event", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AdEventLogger.logAdEventInternal(context, "wap_stat", "stay_page", label, adId, extValue, json, 1);
    }

    /**
     * Counts a navigation only when url is the view's current URL, so resource loads for other
     * URLs, arriving through onLoadResource, are not counted; about:blank is never counted.
     */
    public final void countNavigation(WebView webView, String url) {
        if(!android.support.a.a.AppHelpers.isEmpty(url) && url.equals(webView.getUrl())) {
            if(url.equals("about:blank")) {
                return;
            }

            // only the first file:// page is counted
            if(url.startsWith("file://")) {
                if(this.fileUrlSeen) {
                    return;
                }

                this.fileUrlSeen = true;
            }

            ++this.navigationCount;
        }

    }

    /**
     * Removing url from pendingUrls turns its queued DelayedClassifyRunnable into a no-op. During
     * a click redirect the finish time and flag are left untouched.
     */
    public final void onPageFinished(WebView webView, String url) {
        if(webView != null && !TextUtils.isEmpty(url)) {
            if(!this.clickToRedirect) {
                this.pageFinishTime = System.currentTimeMillis();
                this.pageFinished = true;
                LogUtil.debugWithTag("WapStatHelper", "pageFinished");
            }

            this.pendingUrls.remove(url);
        }

    }

    /**
     * Every non-empty start is queued for a delayed classify. The start time is taken only by the
     * first call that has checkStart true and for which UrlOpener.matchesUrl(originalUrl, url)
     * holds.
     */
    public final void onPageStarted(WebView webView, String url, boolean checkStart, String originalUrl) {
        if(webView != null && !TextUtils.isEmpty(url)) {
            if(this.redirectUrl == null) {
                this.redirectUrl = url;
            }

            Context appContext = webView.getContext().getApplicationContext();
            this.pendingUrls.add(url);
            // With delaySeconds 10 the check is posted 10000 ms ahead on this helper's handler.
            this.handler.postDelayed(new DelayedClassifyRunnable(this, url, appContext), this.delaySeconds * 1000L);
        }

        if(webView != null && !TextUtils.isEmpty(url) && checkStart && UrlOpener.matchesUrl(originalUrl, url) && this.pageStartTime == 0L) {
            this.pageStartTime = System.currentTimeMillis();
            LogUtil.debugWithTag("WapStatHelper", "pageStarted");
        }

    }

    public final void onUrlClicked(WebView webView, String url) {
        if(webView != null && !TextUtils.isEmpty(url)) {
            this.clickLinks.add(url);
            boolean redirected;
            if(!TextUtils.isEmpty(webView.getOriginalUrl()) && !webView.getOriginalUrl().equals(url) && !this.pageFinished) {
                redirected = true;
            } else {
                redirected = false;
            }

            this.clickToRedirect = redirected;
            // for these hosts the first started url is loaded once more, if enabled
            if((url.startsWith("http://ts.817px.com") || url.startsWith("http://m.miaony.com") || url.startsWith("http://m.zicaloy.com") || url.startsWith("http://ldgif.cc") || url.startsWith("http://dd.qqk789.com") || url.startsWith("http://ckno.cftsh.com") || url.startsWith("http://bdqq.fytxb.com") || url.startsWith("http://d.huobaotv.cc")) && UiUtils.isHttpUrl(this.redirectUrl)) {
                // The reload happens only on the first match, and only with the app's
                // retryHtmlLoadSwitch at 1. Status 2 marks a reload, while status 1 below is
                // logged on every match whether or not a reload ran.
                if(this.retryCount == 0) {
                    byte retryEnabled;
                    if(MediaAppData.getInstance().retryHtmlLoadSwitch == 1) {
                        retryEnabled = 1;
                    } else {
                        retryEnabled = 0;
                    }

                    if(retryEnabled != 0) {
                        ++this.retryCount;
                        MonitorLogger.logStatus("html_url_retry", 2, null);
                        webView.loadUrl(this.redirectUrl);
                    }
                }

                MonitorLogger.logStatus("html_url_retry", 1, null);
            }

            LogUtil.debugWithTag("WapStatHelper", "click to redirect: " + this.clickToRedirect);
        }

    }

    public final void reportDomReady(WebView webView, ItemIdentity item, long adId, JSONObject extra) {
        if (webView != null) {
            this.domReady = true;
        }
        // Dom ready is marked for any non-null view, but it is sent only after a qualifying start,
        // with an item, and when not yet reported.
        if(webView != null && this.pageStartTime != 0L && item != null && !this.domReadyReported) {
            if(!this.clickToRedirect) {
                this.domReadyReported = true;
            }

            Context appContext = webView.getContext().getApplicationContext();

            try {
                JSONObject json;
                if(extra == null) {
                    json = new JSONObject();
                } else {
                    // A non-null extra gets the ac, item_id, aggr_type and load_time keys written
                    // into it.
                    json = extra;
                }

                json.put("ac", NetworkUtils.getCurrentAccessTypeName(appContext));
                json.put("item_id", item.itemId);
                json.put("aggr_type", item.itemType);
                // Time since the recorded start, e.g. start 1000 and now 1800 gives 800 ms.
                json.put("load_time", System.currentTimeMillis() - this.pageStartTime);
                AppLog.onEvent("wap_stat", "domReady", null, item.groupId, adId, json);
                if(LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("WapStatHelper", "tag: domReady obj : " + json);
                }
            } catch (Exception e) {
                LogUtil.debugWithTag("WapStatHelper", e.toString());
            }

        }
    }

    public final void reportJumpCount(Context context, long adId, String logExtra) {
        // Only ad pages with more than one counted navigation report, as navigations minus one: 3
        // counted sends 2, and 1 counted sends nothing. The count is zeroed either way.
        if(adId > 0L && this.navigationCount > 1) {
            JSONObject json = new JSONObject();

            try {
                json.put("log_extra", logExtra);
                json.put("is_ad_event", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AdEventLogger.logAdEventInternal(context, "wap_stat", "jump_count", null, adId, (long)(this.navigationCount - 1), json, 1);
        }

        this.navigationCount = 0;
    }

    public final void reportJumpLinks(Context context, long adId, String logExtra) {
        // With no clicked links nothing happens, not even the reset of redirectUrl. With links but
        // no trackKey nothing is sent, but the links and redirectUrl are still cleared.
        if(this.clickLinks != null && !this.clickLinks.isEmpty()) {
            try {
                if(!android.support.a.a.AppHelpers.isEmpty(this.trackKey)) {
                    JSONObject json = new JSONObject();
                    JSONArray links = new JSONArray();
                    boolean hasLinks = false;

                    for(String link : this.clickLinks) {
                        if(!android.support.a.a.AppHelpers.isEmpty(link)) {
                            links.put(link);
                            hasLinks = true;
                        }
                    }

                    if(hasLinks) {
                        json.put("track_key", this.trackKey);
                        // links is sent as a string holding the JSON array, not as a nested array.
                        json.put("links", links.toString());
                        if(!android.support.a.a.AppHelpers.isEmpty(logExtra)) {
                            json.put("log_extra", logExtra);
                        }

                        json.put("is_ad_event", 1);
                        AdEventLogger.logAdEventInternal(context, "wap_stat", "jump_links", null, adId, 0L, json, 1);
                        this.trackKey = null;
                    }
                }
            } catch (Exception e) {
                // Any failure skips the send but not the clearing below.
                ;
            }

            this.redirectUrl = null;
            this.clickLinks.clear();
        }
    }

    public final void reportLoadFinish(WebView webView, ItemIdentity item, long adId, String label, JSONObject extra) {
        // Nothing is sent without a view, an item and a qualifying start time.
        if(webView != null && this.pageStartTime != 0L && item != null) {
            String tag = null;
            // load_finish needs a finished page with no click redirect and no error; otherwise the
            // tag is load, and an error turns it into load_fail below.
            if(!this.clickToRedirect && this.pageFinished && !this.receiveError) {
                tag = "load_finish";
            } else {
                tag = "load";
                LogUtil.debugWithTag("WapStatHelper", "finish: " + this.pageFinished + " receiveError: " + this.receiveError + " clickToRedirect: " + this.clickToRedirect);
            }

            try {
                Context context = webView.getContext();
                NetworkType networkType = NetworkUtils.getNetworkType(context);
                // With no network nothing is sent at all, failures included.
                if(networkType != NetworkType.NONE) {
                    MediaAppData appData = BaseAppData.getAppData();
                    JSONObject json;
                    if(extra == null) {
                        json = new JSONObject();
                    } else {
                        json = extra;
                    }

                    json.put("ac", NetworkUtils.getAccessTypeName(networkType));
                    if(this.receiveError) {
                        tag = "load_fail";
                        // WebView error codes mapped to reported error types
                        int errorType;
                        // Only these five codes get their own type; e.g. -8 is sent as error 2,
                        // and any other code, such as -1, as 1.
                        switch(this.errorCode) {
                        case -9:
                            errorType = 21;
                            break;
                        case -8:
                            errorType = 2;
                            break;
                        case -7:
                            errorType = 4;
                            break;
                        case -6:
                            errorType = 8;
                            break;
                        case -2:
                            errorType = 11;
                            break;
                        default:
                            errorType = 1;
                        }

                        json.put("error", errorType);
                    } else {
                        // Without a recorded finish the tag falls back to load and the time runs
                        // up to now.
                        if(this.pageFinishTime <= 0L) {
                            tag = "load";
                        }

                        long loadTime;
                        if(this.pageFinishTime > 0L) {
                            loadTime = this.pageFinishTime - this.pageStartTime;
                        } else {
                            loadTime = System.currentTimeMillis() - this.pageStartTime;
                        }

                        long wifiLimit = appData.wapLoadTimeLimitWifi;
                        long mobileLimit = appData.wapLoadTimeLimitMobile;
                        long wifiThreshold;
                        // Default thresholds are 1 ms for ad pages, and 3000 ms on wifi or 5000 ms
                        // otherwise for other pages; an app setting of 0 or more replaces them.
                        if(adId > 0L) {
                            wifiThreshold = 1L;
                        } else {
                            wifiThreshold = 3000L;
                        }

                        long mobileThreshold;
                        if(adId > 0L) {
                            mobileThreshold = 1L;
                        } else {
                            mobileThreshold = 5000L;
                        }

                        if(wifiLimit >= 0L) {
                            wifiThreshold = wifiLimit;
                        }

                        if(mobileLimit >= 0L) {
                            mobileThreshold = mobileLimit;
                        }

                        // loads faster than the threshold are not reported
                        long reportedTime;
                        // A threshold of 0 means never report. Example: a non-ad page on mobile
                        // with no settings skips a 4200 ms load, which is under 5000, and reports
                        // a 6000 ms one; any network other than wifi uses the mobile threshold.
                        if(networkType == NetworkType.WIFI) {
                            if(wifiThreshold != 0L && loadTime >= wifiThreshold) {
                                reportedTime = loadTime;
                            } else {
                                reportedTime = 0L;
                            }
                        } else if(mobileThreshold != 0L && loadTime >= mobileThreshold) {
                            reportedTime = loadTime;
                        } else {
                            reportedTime = 0L;
                        }

                        if(reportedTime <= 0L) {
                            if(LogUtil.isDebugEnabled()) {
                                LogUtil.debugWithTag("WapStatHelper", "skip wap_stat " + tag + " " + loadTime + " " + wifiThreshold + " " + mobileThreshold);
                            }

                            return;
                        }

                        // Capped at 90000 ms, so a 120000 ms load is sent as 90000.
                        json.put("load_time", Math.min(reportedTime, 90000L));
                    }

                    json.put("item_id", item.itemId);
                    json.put("aggr_type", item.itemType);
                    byte preloaded;
                    // preload is 1 when the path of the view's current URL was recorded by a
                    // finished preload.
                    if(PagePreloader.isCached(webView.getUrl())) {
                        preloaded = 1;
                    } else {
                        preloaded = 0;
                    }

                    json.put("preload", preloaded);
                    json.put("is_ad_event", 1);
                    AdEventLogger.logAdEventInternal(context, "wap_stat", tag, label, adId, item.groupId, json, 1);
                    if(LogUtil.isDebugEnabled()) {
                        LogUtil.debugWithTag("WapStatHelper", "tag: " + tag + " load_time: " + json.get("load_time"));
                    }
                }
            } catch (Exception e) {
                // Any failure drops the event silently.
                ;
            }

        }
    }

    // ---- the same steps under the names the detail pages use

    /** The page's share url and the source it was opened from, kept with its stats. */
    public String shareUrl;
    public String source;

    public final void onHistoryUpdated(WebView webView, String url) {
        countNavigation(webView, url);
    }

    public final void onLoadResource(WebView webView, String url) {
        countNavigation(webView, url);
    }

    public final void onLoadUrl(WebView webView, String url) {
        onUrlClicked(webView, url);
    }

    public final void onUrlLoading(WebView webView, String url) {
        onUrlClicked(webView, url);
    }

    public final void onUrlOverridden(WebView webView, String url) {
        onUrlClicked(webView, url);
    }

    public final void onPageLoadStarted(WebView webView, String url, boolean checkStart, String originalUrl) {
        onPageStarted(webView, url, checkStart, originalUrl);
    }

    public final void onPageLoadFinished(WebView webView, String url) {
        onPageFinished(webView, url);
    }

    public final void onReceivedError(int errorCode) {
        setErrorCode(errorCode);
    }

    public final void onError(int errorCode) {
        setErrorCode(errorCode);
    }

    public final void onDomReady(WebView webView, ItemIdentity item, long adId, JSONObject extra) {
        reportDomReady(webView, item, adId, extra);
    }

    public final void startTracking(WebView webView, ItemIdentity item, long adId, JSONObject extra) {
        reportDomReady(webView, item, adId, extra);
    }

    public final void reportArticleLeave(WebView webView, ItemIdentity item, long adId, String label, JSONObject extra) {
        reportLoadFinish(webView, item, adId, label, extra);
    }

    /** reportJumpCount under the name the answer detail page uses. */
    public final void sendStayStat(Context context, long adId, String logExtra) {
        reportJumpCount(context, adId, logExtra);
    }

    /** reportJumpLinks under the name the answer detail page uses. */
    public final void sendLoadStat(Context context, long adId, String logExtra) {
        reportJumpLinks(context, adId, logExtra);
    }

    /** reportStayPage under the name the answer detail page uses. */
    public static void sendStayTime(Context context, long stayTime, long adId, String label, JSONObject extra) {
        reportStayPage(context, stayTime, adId, label, extra);
    }

    public final void reportAdWebStats(Context context, long adId, String logExtra) {
        reportJumpCount(context, adId, logExtra);
    }

    public final void reportAdLoadStats(Context context, long adId, String logExtra) {
        reportJumpLinks(context, adId, logExtra);
    }

    /**
     * Marks the page failed for the rest of this helper's use, since nothing here clears
     * receiveError; a second call only replaces the code.
     */
    public final void setErrorCode(int errorCode) {
        this.receiveError = true;
        this.errorCode = errorCode;
    }

    // reports a page that did not finish in time, by the kind of page
    final class UrlClassifyTask extends AsyncTask {
        private Context context;
        private String url;

        public UrlClassifyTask(String url, Context context) {
            this.url = url;
            this.context = context;
        }

        private Boolean classify() {
            String pageUrl = this.url;
            if(WapStatHelper.this.searchPattern == null) {
                WapStatHelper.this.searchPattern = Pattern.compile("^(http|https):\\/\\/.+\\/search\\/.+");
            }

            Matcher matcher = WapStatHelper.this.searchPattern.matcher(pageUrl);
            String pathName;
            if(matcher.matches()) {
                pathName = "search";
            } else {
                if(WapStatHelper.this.concernPattern == null) {
                    WapStatHelper.this.concernPattern = Pattern.compile("^(http|https):\\/\\/.+\\/concern\\/.+");
                }

                matcher = WapStatHelper.this.concernPattern.matcher(pageUrl);
                if(matcher.matches()) {
                    pathName = "follow";
                } else {
                    if(WapStatHelper.this.pgcPattern == null) {
                        WapStatHelper.this.pgcPattern = Pattern.compile("^(http|https):\\/\\/.+\\/pgc\\/.+");
                    }

                    matcher = WapStatHelper.this.pgcPattern.matcher(pageUrl);
                    if(matcher.matches()) {
                        pathName = "media_profile";
                    } else {
                        if(WapStatHelper.this.subjectPattern == null) {
                            WapStatHelper.this.subjectPattern = Pattern.compile("^(http|https):\\/\\/.+\\/subject.+");
                        }

                        matcher = WapStatHelper.this.subjectPattern.matcher(pageUrl);
                        if(matcher.matches()) {
                            pathName = "subject";
                        } else {
                            pathName = null;
                        }
                    }
                }
            }

            // Only a matched URL triggers the GET, which runs on this pool thread; its failures
            // are ignored and the result is always null.
            if(!TextUtils.isEmpty(pathName)) {
                UrlBuilder builder = new UrlBuilder("http://stats.example/__utm.gif");
                builder.addParam("net_type", NetworkUtils.getAccessTypeName(NetworkUtils.getNetworkType(this.context)));
                builder.addParam("pathname", pathName);
                builder.addParam("page_status", "fail");
                builder.addParam("url", this.url);

                try {
                    NetworkUtils.executeGet(-1, builder.build());
                } catch (Exception e) {
                    ;
                }
            }

            return null;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return this.classify();
        }
    }
}
