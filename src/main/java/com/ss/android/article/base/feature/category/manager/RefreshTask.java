/*
 * Runs one channel sync on a worker thread. It builds request parameters from the last known
 * location, the user city, the subscribed channel keys and the version, then sends them to
 * CATEGORY_SYNC_URL. If the reply has message "success" and a data object, the returned channels
 * are parsed into the request, the list, version and refresh time are stored, and message 10 goes
 * to the manager's main-thread handler. Every other outcome, including a thrown exception, falls
 * through to message 11 with the same request, so each run ends by posting a reply.
 */
package com.ss.android.article.base.feature.category.manager;

import android.content.SharedPreferences;
import android.location.Address;
import android.os.Message;
import android.support.a.a.AppHelpers;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.ss.android.article.base.prefs.SharedPrefsHelper;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.NameValuePair;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 刷新频道的task
 * 
 *
 */
final class RefreshTask implements Runnable {
    private CategoryManager manager;
    private CategoryManager.CategoryRequest request;
    RefreshTask(CategoryManager manager, CategoryManager.CategoryRequest request) {
        this.manager = manager;
        this.request = request;
    }
    @Override
    public final void run() {
        String response;
        CategoryManager manager = this.manager;
        CategoryManager.CategoryRequest request = this.request;
        try {
            String strRequest = AppUrls.CATEGORY_SYNC_URL;
            ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
            LocationHelper l = LocationHelper.getInstance(manager.appContext);
            Address addr = l.getAddress(); // 获取address
            if (addr != null && addr.hasLatitude() && addr.hasLongitude()) {
                String city = addr.getLocality(); // 获取城市的名字
                if (!AppHelpers.isEmpty(city)) {
                    parameters.add(new NameValuePair("city", city));
                }
                parameters.add(new NameValuePair("latitude", String.valueOf(addr.getLatitude())));
                parameters.add(new NameValuePair("longitude", String.valueOf(addr.getLongitude())));
                // The location time is treated as milliseconds and sent as seconds, e.g.
                // 1,500,000,000,000 becomes 1,500,000,000; a non-positive time is left out.
                long timestamp = l.getLocationTime();
                if (timestamp > 0) {
                    timestamp /= 1000;
                }
                if (timestamp > 0)
                    parameters.add(new NameValuePair("loc_time", String.valueOf(timestamp)));
            }
            if (!AppHelpers.isEmpty(request.userCity)) {
                parameters.add(new NameValuePair("user_city", request.userCity));
            }
            Collection<String> keys = request.categories.keySet();
            // keySet is a view, so this removes "__all__" from request.categories itself. That map
            // is the copy made in startRefreshThread, so the manager's tabs keep their entry.
            keys.remove(manager.allCategory.key);
            if (keys.isEmpty()) {
                // 如果 同步的数据为空，统计
                EventLogger.onEvent(manager.appContext, "category", "sync_param_empty");
            }

            String ids = CategoryManager.listToJsonString(keys);

            // && binds before ||, so having no channel keys alone is enough to send version "0".
            if (AppHelpers.isEmpty(ids) && AppHelpers.isEmpty(request.version) || keys.isEmpty()) {
                request.version = CategoryManager.PREF_VERSION_ZERO; // 此时与0等效
            }

            parameters.add(new NameValuePair("categories", ids));
            parameters.add(new NameValuePair("version", request.version));
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("CategoryManager", "refresh category now.");
            }
            response = NetworkUtils.executeRequest(-1, strRequest, parameters);
            if (!AppHelpers.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                // A reply without a "message" field makes getString throw, which leads to the
                // catch block and message 11.
                if (!"success".equals(json.getString("message"))) {
                    LogUtil.warnWithTag("CategoryManager", "get category list error: " + response);
                } else {
                    JSONObject body = json.optJSONObject("data");
                    if (body != null) {

                        // refreshTime is stamped before parsing; handleMsg copies it into
                        // lastRefreshTime for the interval check.
                        request.refreshTime = System.currentTimeMillis();
                        request.version = body.optString("version");
                        JSONArray data = body.optJSONArray("data");
                        // Passing true reads "tip_new" into hasMedia. A non-empty data array
                        // replaces request.categories, which until now held the subscribed keys.
                        CategoryManager.parseCategories(request.categories, data, true);

                        SharedPreferences.Editor edit = SharedPrefsHelper.getInstance().getEditor("category");
                        // Same keys that readLocalCategories reads, so the next local load starts
                        // from this server list and version.
                        edit.putString(SharedPrefsHelper.resolveKey("category", "category_list_v2"), data.toString());
                        edit.putString(SharedPrefsHelper.resolveKey("category", "category_version"), request.version);
                        edit.putLong(SharedPrefsHelper.resolveKey("category", "refresh_time_v2"), request.refreshTime);
                        PrefsEditorHelper.apply(edit);
                        Message message = manager.mainHandler.obtainMessage(10);
                        message.obj = request;
                        manager.mainHandler.sendMessage(message);

                        return;
                    }
                }
            }
        } catch (Throwable t) {
            UiUtils.getErrorCode(manager.appContext, t);
        }
        Message message = manager.mainHandler.obtainMessage(11);
        message.obj = request;
        manager.mainHandler.sendMessage(message);
        return;
    }
}
