/*
 * Turns the JSON saved in the "app_setting" preferences into an AdConfig. A missing context,
 * missing text, bad JSON or an empty ad list all give null, so callers only ever receive a config
 * with at least one ad.
 */
package com.ss.android.newmedia.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the detail banner ads the settings stored ("detail_banner_ads" in "app_setting"); null when there are none. */
public final class AdConfigLoader {
    private AdConfigLoader() {
    }

    public static AdConfig load(Context context, String key) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        // An empty or null key falls back to "detail_banner_ads".
        String text = prefs.getString(TextUtils.isEmpty(key) ? "detail_banner_ads" : key, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            AdConfig config = new AdConfig();
            // The interval keeps its default of 10 when the field is absent.
            config.interval = json.optInt("interval", config.interval);
            JSONArray ads = json.optJSONArray("ads");
            if (ads != null) {
                for (int i = 0; i < ads.length(); i++) {
                    // Entries that are not objects are skipped. For example,
                    // {"interval":5,"ads":[{"text":"a"},3]} yields interval 5 and one ad whose url
                    // is "" because optString returns an empty string for a missing key.
                    JSONObject item = ads.optJSONObject(i);
                    if (item != null) {
                        AdConfig.Ad ad = new AdConfig.Ad();
                        ad.text = item.optString("text");
                        ad.url = item.optString("url");
                        config.ads.add(ad);
                    }
                }
            }
            return config.ads.isEmpty() ? null : config;
        } catch (Exception e) {
            return null;
        }
    }
}
