package com.ss.android.newmedia.plugin;

import android.content.Context;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.plugin.PluginDepend;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.common.AppInfo;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.common.util.NetworkUtils;

import java.io.File;
import java.util.Map;

/**
 * Supplies host services to the plugin framework. The AppInfo given on the first getInstance call
 * is kept, and later arguments are ignored.
 */
public class PluginDependAdapter implements PluginDepend {
    private static volatile PluginDependAdapter sInst = null;
    private AppInfo host = null;

    private PluginDependAdapter(AppInfo appInfo) {
        this.host = appInfo;
    }

    /**
     * The appInfo argument only matters on the first call. It may be null, and the host-dependent
     * methods allow for that.
     */
    public static PluginDependAdapter getInstance(AppInfo appInfo) {
        if (sInst == null) {
            synchronized (PluginDependAdapter.class) {
                if (sInst == null) {
                    sInst = new PluginDependAdapter(appInfo);
                }
            }
        }
        return sInst;
    }

    @Override
    public final String getProcessName(Context context) {
        return ArticleFilter.getProcessName(context);
    }

    /**
     * Downloads use an 8192-byte buffer. Any Exception is reported as false and never thrown.
     */
    @Override
    public final boolean downloadFile(String str, String str2, String str3) {
        try {
            return RetrofitUtils.downloadFile(8192, str, str2, null, str3, null, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final String buildUrl(String str, Map<String, String> map) {
        UrlBuilder urlBuilder = new UrlBuilder(str);
        // The map entries are added to the parameters parsed from str, and a key that is already
        // present is overwritten.
        urlBuilder.params.putAll(map);
        return urlBuilder.build();
    }

    @Override
    public final String getPluginConfigUrl() {
        if (this.host != null) {
            String url = MultiProcessSharedProvider.getReader(this.host.getContext()).getString("lite_plugin_check_url", "");
            if (!android.support.a.a.b.c(url) && UiUtils.isHttpUrl(url) && url.regionMatches(true, 0, "https://", 0, 8)) {
                return url;
            }
        }
        return "https://s0z.static.example/site/download/app/pl/news_lite/126/ss_plugin_config.json";
    }

    @Override
    public final String getUpdateInfoKey() {
        return "lite_plugin_update_info";
    }

    @Override
    public final String getPrefName() {
        return "ss_lite_plugins_pref";
    }

    /**
     * This returns null when no AppInfo was supplied.
     */
    @Override
    public final String getUserAgent() {
        if (this.host != null) {
            return this.host.getUserAgent();
        }
        return null;
    }

    @Override
    public final boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * Only WiFi, 4G and 3G count as good. 2G, unknown and no network all return false.
     */
    @Override
    public final boolean isGoodNetwork(Context context) {
        NetworkType networkType = NetworkUtils.getNetworkType(context);
        if (networkType == NetworkType.WIFI || networkType == NetworkType.MOBILE_4G || networkType == NetworkType.MOBILE_3G) {
            return true;
        }
        return false;
    }

    @Override
    public final String getFileHash(File file) {
        return new String(android.support.a.a.b.a.a(android.support.a.a.b.a.c(file)));
    }
}
