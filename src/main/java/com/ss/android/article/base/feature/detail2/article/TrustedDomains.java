/*
 * Returns a domain list that is built on the first call. That call reads a JSON array string from
 * AppSettings2 and adds each element, or adds three built-in domains when the string is empty.
 * Later calls return the same list object without reading the settings again.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.text.TextUtils;

import com.ss.android.article.base.app.AppSettings2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class TrustedDomains {
    private static boolean initialized = false;
    private static List<String> trustedDomains = new ArrayList<>();

    public static List<String> getTrustedDomains() {
        if (!initialized) {
            // The flag is set before parsing, so a parse error is not retried and the list keeps
            // any entries added before the error.
            initialized = true;
            AppSettings2.init();
            String domainsJson = AppSettings2.getDomainsJson();
            if (!TextUtils.isEmpty(domainsJson)) {
                try {
                    JSONArray jsonArray = new JSONArray(domainsJson);
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        trustedDomains.add(jsonArray.optString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                trustedDomains.add("www.shop.example");
                trustedDomains.add("mall.example");
                trustedDomains.add("store.example");
            }
        }
        return trustedDomains;
    }
}
