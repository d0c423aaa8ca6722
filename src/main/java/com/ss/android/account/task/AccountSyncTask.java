/*
 * Runs one item action on its own thread. It builds the form fields from the article, time, ad id
 * and platforms, and posts them to AccountDataManager.itemActionUrl. It then reads the JSON answer
 * into an AccountInfo and hands that to the handler. Each run ends in a single message to the
 * handler, including when the request or the parsing throws, so callers see every outcome on the
 * handler's thread.
 */
package com.ss.android.account.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ss.android.account.AccountConfigDelegate;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.model.AccountInfo;
import com.ss.android.account.model.Platform;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.NameValuePair;
import com.ss.android.model.Article;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts one item action (digg, bury, repin, share ...) to the server and hands the answer to the
 * handler as 1005 (success) or 1006 with an AccountInfo: the item's new counts, and for shares to
 * platforms whether they went out (isNew) or which platform has expired (nextToken, code 108), or
 * an expired session (code 105).
 */
public class AccountSyncTask extends Thread {
    private final Context context;
    private final Handler handler;
    private final String action;
    private final long time;
    private final Article article;
    private final long adId;
    private final List<Platform> platforms;

    public AccountSyncTask(Context context, Handler handler, String action, long time, Article article, long adId,
                           List<Platform> platforms) {
        super("AccountSyncTask");
        this.context = context;
        this.handler = handler;
        this.action = action;
        this.time = time;
        this.article = article;
        this.adId = adId;
        this.platforms = platforms;
    }

    @Override
    public void run() {
        // Built before the request so the failure message still carries the action, article and
        // platforms; the item id falls back to 0 without an article.
        AccountInfo info = new AccountInfo(action, article != null ? article.itemId : 0L, article, platforms);
        boolean success = false;
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("action", action));
            params.add(new NameValuePair("group_id", String.valueOf(article.groupId)));
            params.add(new NameValuePair("item_id", String.valueOf(article.itemId)));
            params.add(new NameValuePair("aggr_type", String.valueOf(article.aggrType)));
            // The server takes seconds: a time of 90500 ms is sent as "90".
            params.add(new NameValuePair("time", String.valueOf(time / 1000)));
            // ad_id is sent only for positive ids; 0 or a negative id leaves the field out.
            if (adId > 0) {
                params.add(new NameValuePair("ad_id", String.valueOf(adId)));
            }
            if (platforms != null && !platforms.isEmpty()) {
                StringBuilder names = new StringBuilder();
                for (Platform platform : platforms) {
                    // A comma goes before every name but the first, so platforms named a and b
                    // give "a,b".
                    if (names.length() > 0) {
                        names.append(',');
                    }
                    names.append(platform.name);
                }
                params.add(new NameValuePair("platform", names.toString()));
            }
            String response = NetworkUtils.executePost(8192, AccountDataManager.itemActionUrl, params);
            // A null or empty body skips parsing and ends in 1006, with the info's fields as
            // constructed.
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                JSONObject data = json.optJSONObject("data");
                // Success is read from the body's "message" field, not from the HTTP exchange.
                // isNew then records whether the action went to any platform.
                if ("success".equals(json.optString("message"))) {
                    success = true;
                    info.isNew = platforms != null && !platforms.isEmpty();
                    if (data != null) {
                        info.hasMore = true;
                        // Each count missing from data becomes -1. The item's counts land in
                        // AccountInfo's total fields, e.g. digg_count in followersTotal and
                        // repin_count in likesTotal.
                        info.followersTotal = data.optInt("digg_count", -1);
                        info.followingsTotal = data.optInt("bury_count", -1);
                        info.entityLikeTotal = data.optInt("like_count", -1);
                        info.likesTotal = data.optInt("repin_count", -1);
                        info.subscribeTotal = data.optInt("comment_count", -1);
                        info.nextToken = data.optString("expired_platform", null);
                    }
                } else if (data != null) {
                    // A "session_expired" name maps to 105; otherwise error_code is used, 0 when
                    // it is absent.
                    info.pageCount = "session_expired".equals(data.optString("name")) ? 105 : data.optInt("error_code");
                    info.nextToken = data.optString("expired_platform", null);
                }
            }
        } catch (Throwable t) {
            // Any Throwable, JSON parse errors included, is turned into an error code by
            // AccountConfigDelegate.handleError.
            info.pageCount = AccountConfigDelegate.getInstance().handleError(context, t);
        }
        handler.sendMessage(Message.obtain(handler, success ? 1005 : 1006, info));
    }
}
