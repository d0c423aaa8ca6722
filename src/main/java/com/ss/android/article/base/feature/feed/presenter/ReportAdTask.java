/*
 * Reports an action on an ad to a server endpoint as a low-priority background task. run hands the
 * stored application context, ad id and action to reportAdEvent. That method sends at most two
 * POSTs and its result is discarded.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.NameValuePair;

import java.util.ArrayList;

public final class ReportAdTask extends JsonUtils {
    private Context context;
    private final long adId;
    private final String action;

    public ReportAdTask(Context context, long adId, String str) {
        super("ReportAdTask", IRequest.Priority.LOW);
        // The application context is kept rather than the one given, so the task does not hold an
        // activity; a null context stays null.
        this.context = (context != null) ? context.getApplicationContext() : null;
        this.adId = adId;
        this.action = str;
    }

    private static boolean reportAdEvent(final Context context, final long adId, final String str) {
        boolean z = false;
        // An empty action sends nothing and reports false.
        if (android.support.a.a.AppHelpers.isEmpty(str)) {
            return z;
        }
        // At most two attempts. A non-empty response body counts as success; an empty one simply
        // moves on to the next attempt.
        for (int i = 0; i < 2; i++) {
            try {
                final ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
                arrayList.add(new NameValuePair("ad_id", String.valueOf(adId)));
                arrayList.add(new NameValuePair("action", str));
                String str2 = AppUrls.adReportUrl;
                // "undislike" posts to its own URL; every other action uses the general ad report
                // URL.
                if ("undislike".equals(str)) {
                    str2 = AppUrls.undislikeReportUrl;
                }
                if (!android.support.a.a.AppHelpers.isEmpty(NetworkUtils.doPost(20480, str2, arrayList))) {
                    z = true;
                    return z;
                }
            } catch (Throwable th) {
                boolean z2;
                int errorCode = UiUtils.getErrorCode(context, th);
                // Only error codes 13 and 14 allow another try; any other error returns false at
                // once. Example: code 13 on both attempts ends the loop and returns false.
                if (errorCode != 13 && errorCode != 14) {
                    z2 = false;
                }
                else {
                    z2 = true;
                }
                if (!z2) {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public final void run() {
        // The success flag is ignored; a failed report is not retried beyond the two attempts.
        reportAdEvent(this.context, this.adId, this.action);
    }
}
