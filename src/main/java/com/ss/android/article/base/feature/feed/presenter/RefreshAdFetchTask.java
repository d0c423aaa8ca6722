/*
 * Fetches the pull-to-refresh ad list on a worker thread. It posts the subscribed category ids to
 * the refresh-ad endpoint and parses the returned ad_item array. It then saves the raw array and
 * the fetch time to the manager's preferences under the shared LOCK, and posts the parsed list to
 * the main-thread handler as message 10. RefreshAdManager.fetchAd starts it, and the manager's
 * constructor reads the same preference keys back. Any throwable is printed and the run ends
 * without a retry.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.category.manager.CategoryManager;
import com.ss.android.article.base.feature.model.ItemInfo;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class RefreshAdFetchTask implements Runnable {
    private RefreshAdManager manager;

    RefreshAdFetchTask(RefreshAdManager manager2) {
        manager = manager2;
    }

    @Override
    public final void run() {
        RefreshAdManager manager2 = manager;
        try {
            ArrayList<com.ss.android.http.legacy.message.NameValuePair> params = new ArrayList<>();
            CategoryManager categoryManager = CategoryManager.getInstance(manager2.context);
            Map<String, ItemInfo> categories = categoryManager.categories;
            // An empty subscription map is only logged; the request still goes ahead if the
            // resulting id string is non-empty.
            if (categories.isEmpty()) {
                EventLogger.onEvent(categoryManager.appContext, "category", "get_subscribe_empty");
            }
            String subscribedIds = CategoryManager.listToJsonString(categories.keySet());
            if (!android.support.a.a.AppHelpers.isEmpty(subscribedIds)) {
                params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("available_category", subscribedIds));
            }
            // params can only hold the category entry, so no request is sent when the id string is
            // empty.
            if (!params.isEmpty()) {
                String response = NetworkUtils.executePost(-1, AppUrls.REFRESH_AD_URL, params);
                if (!android.support.a.a.AppHelpers.isEmpty(response)) {
                    JSONObject rootObj = new JSONObject(response);
                    if (JsonUtils.isApiSuccess(rootObj)) {
                        // The fetch time is recorded as soon as the API reports success, before
                        // the data is read. If "data" is missing, getJSONObject throws and the
                        // outer catch ends the run, but fetchAd's interval check still counts this
                        // fetch.
                        manager2.lastFetchTime = System.currentTimeMillis();
                        JSONObject dataObj = rootObj.getJSONObject("data");
                        if (dataObj != null) {
                            JSONArray adArray = dataObj.optJSONArray("ad_item");
                            RefreshAdManager.RefreshAdList adList = new RefreshAdManager.RefreshAdList();
                            // A null adArray leaves the list empty, and an empty list is still
                            // posted below.
                            adList.parseAds(adArray);
                            long updateTime = manager2.lastFetchTime;
                            try {
                                String raw = "";
                                if (adArray != null) {
                                    raw = adArray.toString();
                                }
                                // LOCK is shared with the manager's constructor, which reads these
                                // two keys under the same monitor.
                                synchronized (RefreshAdManager.LOCK) {
                                    try {
                                        SharedPreferences.Editor editor = manager2.prefs.edit();
                                        // An empty raw string keeps the previously stored ad JSON
                                        // while the fetch time still moves forward.
                                        if (!TextUtils.isEmpty(raw)) {
                                            editor.putString("pull_refresh_ad_str", raw);
                                        }
                                        editor.putLong("last_fetch_time", updateTime);
                                        PrefsEditorHelper.apply(editor);
                                    } catch (Exception ignored) {
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            // Hands the list to RefreshAdManager.handleMsg on the main thread.
                            Message message = manager2.handler.obtainMessage(10);
                            // handleMsg replaces adData with this list even when it is empty, so a
                            // response without ads clears the ads shown before.
                            message.obj = adList;
                            manager2.handler.sendMessage(message);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
