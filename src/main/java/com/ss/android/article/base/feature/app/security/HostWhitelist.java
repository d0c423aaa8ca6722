/*
 * Checks the app host first, then reads the settings' JSON domain list only once settings are
 * initialized; when the app host doesn't match, uninitialized settings, an empty list or
 * unreadable JSON all give false.
 */
package com.ss.android.article.base.feature.app.security;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.CommonConstants;

import org.json.JSONArray;

/**
 * Hosts whose pages may call the protected js bridge methods: the app's API host and the trusted
 * domains of the server's settings, with their subdomains.
 */
public final class HostWhitelist {

    private HostWhitelist() {
    }

    /**
     * Matches the domain itself or a subdomain at a dot boundary: "a.example.com" matches
     * "example.com", "badexample.com" does not, and an empty domain never matches.
     */
    private static boolean matches(String host, String domain) {
        return !TextUtils.isEmpty(domain) && (host.equals(domain) || host.endsWith("." + domain));
    }

    public static boolean contains(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Lowercased so the match ignores case on both sides.
        host = host.toLowerCase();
        String appHost = Uri.parse(CommonConstants.NATIVE_APP_HOST).getHost();
        if (appHost != null && matches(host, appHost.toLowerCase())) {
            return true;
        }
        if (!AppSettings2.isInitialized()) {
            return false;
        }
        String domains = AppSettings2.getDomainsJson();
        if (TextUtils.isEmpty(domains)) {
            return false;
        }
        // Text that isn't a JSON array lands in the catch and ends at false.
        try {
            JSONArray array = new JSONArray(domains);
            for (int i = 0; i < array.length(); i++) {
                if (matches(host, array.optString(i).toLowerCase())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
