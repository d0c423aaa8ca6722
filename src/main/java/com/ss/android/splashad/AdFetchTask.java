/*
 * Fetches the splash ad configuration in the background, stores it, and reports the result to
 * SplashAdManager's handler. run builds a GET URL with carrier, screen and network details, moves
 * pending logs and preload ids from the "ss_splash_ad" preferences into request parameters, and
 * clears those saved values and the manager's in-memory sets. When isApiSuccess accepts the
 * response, the splash, ad_area and app_bind sections are parsed into a SplashData and their raw
 * JSON is saved under SplashAdManager.LOCK. The handler then gets message 10 carrying the data,
 * followed by 103 and 104. Any other outcome sends message 11 with an error code in arg1.
 */
package com.ss.android.splashad;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Message;
import android.support.a.a.AppHelpers;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.NameValuePair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdFetchTask extends JsonUtils {

    private SplashAdManager manager;
    private int bannerHeight;

    /**
     * logId and priority go to the superclass; bannerHeight is sent as the bh parameter only when
     * it is positive.
     */
    public AdFetchTask(final SplashAdManager manager, final String logId, final IRequest.Priority priority, final int bannerHeight) {
        super(logId, priority);
        this.manager = manager;
        this.bannerHeight = bannerHeight;
    }

    @Override
    public final void run() {
        final SplashAdManager am = manager;
        final int bh = bannerHeight;
        int errorCode = 0;

        try {
            final StringBuilder sb = new StringBuilder();
            sb.append("http://ad.example/service/14/app_ad/");
            // This fixed first parameter opens the query string, so every later parameter can
            // start with "&".
            sb.append("?_unused=").append(0);

            // Any exception here, such as a null telephony service, just leaves out carrier and
            // mcc_mnc.
            try {
                final TelephonyManager manager = (TelephonyManager) am.context.getSystemService(Context.TELEPHONY_SERVICE);
                String op = manager.getNetworkOperatorName();
                if (!AppHelpers.isEmpty(op)) {
                    sb.append("&carrier=").append(Uri.encode(op));
                }
                op = manager.getNetworkOperator();
                if (!AppHelpers.isEmpty(op)) {
                    sb.append("&mcc_mnc=").append(Uri.encode(op));
                }
            } catch (final Exception tE) {
                // ignore
            }
            try {
                final DisplayMetrics dm = am.context.getResources().getDisplayMetrics();
                sb.append("&ad_area=").append(dm.widthPixels);
                // The ad area height excludes the status bar: a 1080x1920 screen with a 63 px
                // status bar gives ad_area=1080x1857.
                sb.append("x").append(dm.heightPixels - UIUtils.getStatusBarHeight(am.context));
                if (bh > 0) {
                    sb.append("&bh=").append(bh);
                }
                // display_density sends the full pixel size, for example 1080x1920, while dpi and
                // density go in their own parameters.
                sb.append("&display_density=").append(dm.widthPixels);
                sb.append("x").append(dm.heightPixels);
                sb.append("&display_dpi=").append(dm.densityDpi);
                sb.append("&density=").append(dm.density);
            } catch (final Exception tE) {
                LogUtil.warnWithTag("AdManager", "can not get display metrics: " + tE);
            }
            final String access = NetworkUtils.getAccessType(am.context);
            if (!AppHelpers.isEmpty(access))
                sb.append("&access=").append(access);
            final String url = sb.toString();

            final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

            final SharedPreferences prefs = am.context.getSharedPreferences("ss_splash_ad", 0);
            final SharedPreferences.Editor ed = prefs.edit();

            // fetch_time defaults to 0 when never stored, and then no fetch_time parameter is
            // sent.
            final String lastLogs = prefs.getString("last_logs", "");
            final String preloadIds = prefs.getString("preload_ids", "");
            final long fetchTime = prefs.getLong("fetch_time", 0);
            if (!AppHelpers.isEmpty(lastLogs)) {
                params.add(new NameValuePair("last_log_list", lastLogs));
            }
            if (!AppHelpers.isEmpty(preloadIds)) {
                params.add(new NameValuePair("preload_list", preloadIds));
            }
            if (fetchTime > 0) {
                params.add(new NameValuePair("fetch_time", String.valueOf(fetchTime)));
            }
            // The saved logs and preload ids are removed before the request, so they are used up
            // whether or not it succeeds.
            ed.remove("last_logs");
            ed.remove("preload_ids");
            PrefsEditorHelper.apply(ed);

            // Null checks are needed because these sets may not exist yet; AdPreloadTask creates
            // preloadIds only when it runs.
            if (null != am.displayHistories) {
                am.displayHistories.clear();
            }
            if (null != am.preloadIds) {
                am.preloadIds.clear();
            }

            final String json = NetworkUtils.executeGet(-1, url, params);
            if (!AppHelpers.isEmpty(json)) {
                // Captured once so the same time is used as the parse reference and as the stored
                // fetch_time.
                final long now = System.currentTimeMillis();
                JSONObject obj = new JSONObject(json);
                if (isApiSuccess(obj)) {
                    // getJSONObject throws when "data" is missing, which goes to the outer catch
                    // and reports a failure.
                    obj = obj.getJSONObject("data");
                    // Each section is optional and is null when absent.
                    final JSONArray splashObj = obj.optJSONArray("splash");
                    final JSONArray adAreaObj = obj.optJSONArray("ad_area");
                    final JSONObject bindAppObj = obj.optJSONObject("app_bind");

                    final JSONArray launcherArr = obj.optJSONArray("launcher_ads");

                    final SplashAdManager.SplashData data = new SplashAdManager.SplashData((byte) 0);

                    // optLong gives 0 when the key is absent, and that 0 is still stored.
                    final long adSageCloseProtect = obj.optLong("show_adsage_close_button_delay");

                    // Parsing runs before saving, so a parse exception skips both the save and
                    // message 10 and reports failure instead.
                    data.parseSplashAds(splashObj, now);
                    data.parseAdAreas(adAreaObj);
                    data.parseSettings(bindAppObj);
                    // Save errors are ignored so the parsed data still reaches the handler.
                    try {
                        String splashStr = "", adAreaStr = "", bindAppStr = "", launcherAdsStr = "";
                        if (splashObj != null) {
                            splashStr = splashObj.toString();
                        }
                        if (adAreaObj != null) {
                            adAreaStr = adAreaObj.toString();
                        }
                        if (bindAppObj != null) {
                            bindAppStr = bindAppObj.toString();
                        }
                        if (launcherArr != null) {
                            launcherAdsStr = launcherArr.toString();
                        }

                        // The shared lock from SplashAdManager keeps this write from interleaving
                        // with other code that holds the same lock.
                        synchronized (SplashAdManager.LOCK) {
                            final SharedPreferences settings = am.context.getSharedPreferences("ss_splash_ad", 0);
                            final SharedPreferences.Editor editor = settings.edit();
                            // An empty or missing section keeps its previously saved string,
                            // except launcher_ads_str, which is always overwritten and set to ""
                            // when absent.
                            if (!TextUtils.isEmpty(splashStr)) {
                                editor.putString("splash_str", splashStr);
                            }
                            if (!TextUtils.isEmpty(adAreaStr)) {
                                editor.putString("ad_area_str", adAreaStr);
                            }
                            if (!TextUtils.isEmpty(bindAppStr)) {
                                editor.putString("bind_app_str", bindAppStr);
                            }
                            if (!TextUtils.isEmpty(launcherAdsStr)) {
                                editor.putString("launcher_ads_str", launcherAdsStr);
                            } else {
                                editor.putString("launcher_ads_str", "");
                            }
                            editor.putLong("fetch_time", now);
                            editor.putLong("adsage_close_protect", adSageCloseProtect);
                            PrefsEditorHelper.apply(editor);
                        }
                    } catch (final Exception tE) {
                        // ignore.
                    }

                    // The early return below skips the failure message.
                    Message message = am.handler.obtainMessage(10);
                    message.obj = data;
                    am.handler.sendMessage(message);
                    am.handler.sendEmptyMessage(103);
                    am.handler.sendEmptyMessage(104);
                    return;
                }
            }
            // Reached when the response is empty or isApiSuccess rejects it.
            errorCode = 18;
        } catch (final Throwable tE) {
            // With no delegate registered the proxy returns 0, so the failure message then carries
            // code 0.
            errorCode = AdServiceProxy.getInstance().handleError(am.context, tE);
            LogUtil.debugWithTag("AdManager", "get ad error:" + tE);
        }
        // A single failure message for every path that did not return above, with the code in
        // arg1.
        final Message message = am.handler.obtainMessage(11);
        message.arg1 = errorCode;
        am.handler.sendMessage(message);
    }
}
