/*
 * Supplies the plugin framework with host-side services: process name, file download, URL
 * building, network checks, file hashing and a plain plugin directory. One instance is built from
 * an AppInfo and shared. Host fields may be null, and getters then fall back to "" or null.
 * getPluginConfigUrl prefers a URL stored in the shared provider, and buildPluginUrl adds
 * parameters to it. verifyPlugin checks a downloaded file's MD5 through getFileHash. installPlugin
 * copies files into the getPluginPath directory, where isPluginInstalled looks for .apk files.
 */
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

public class PluginDependAdapter implements PluginDepend {
    private static volatile PluginDependAdapter sInst = null;
    /**
     * May be null; every method that reads it checks for that first.
     */
    private AppInfo host = null;

    private PluginDependAdapter(AppInfo appInfo) {
        this.host = appInfo;
    }

    /**
     * The AppInfo passed on the first call is kept; later calls get the same instance and their
     * argument is ignored.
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

    @Override
    public final boolean downloadFile(String str, String str2, String str3) {
        try {
            // Any Exception is printed and reported as false, so callers only see success or
            // failure.
            return RetrofitUtils.downloadFile(8192, str, str2, null, str3, null, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final String buildUrl(String str, Map<String, String> map) {
        UrlBuilder urlBuilder = new UrlBuilder(str);
        urlBuilder.params.putAll(map);
        return urlBuilder.build();
    }

    @Override
    public final String getPluginConfigUrl() {
        if (this.host != null) {
            String url = MultiProcessSharedProvider.getReader(this.host.getContext()).getString("lite_plugin_check_url", "");
            if (!android.support.a.a.AppHelpers.isEmpty(url) && UiUtils.isHttpUrl(url) && url.regionMatches(true, 0, "https://", 0, 8)) {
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

    @Override
    public final boolean isGoodNetwork(Context context) {
        NetworkType networkType = NetworkUtils.getNetworkType(context);
        // Wi-Fi, 4G and 3G count as good; every other type, such as 2G or no network, does not.
        if (networkType == NetworkType.WIFI || networkType == NetworkType.MOBILE_4G || networkType == NetworkType.MOBILE_3G) {
            return true;
        }
        return false;
    }

    @Override
    public final String getFileHash(File file) {
        // Hex text of the MD5 of the file's contents; verifyPlugin compares it without regard to
        // case.
        return new String(android.support.a.a.AppHelpers.MoreHelpers.toHex(android.support.a.a.AppHelpers.MoreHelpers.md5(file)));
    }

    // The plugin identity hooks: this adapter serves the host app, so they name the host.

    @Override
    public final String getPluginName() {
        // Each identity getter returns "" when the host, or for the package its context, is
        // missing.
        return this.host != null ? this.host.getAppName() : "";
    }

    @Override
    public final String getPluginPackage() {
        return this.host != null && this.host.getContext() != null ? this.host.getContext().getPackageName() : "";
    }

    @Override
    public final String getPluginVersion() {
        return this.host != null ? this.host.getVersion() : "";
    }

    @Override
    public final String getPluginChannel() {
        return this.host != null ? this.host.getChannel() : "";
    }

    /** Plugins may load in every process of the host. */
    @Override
    public final boolean isPluginEnabled(Context context) {
        // A null context is reported as disabled.
        return context != null;
    }

    /** True when the host's plugin directory holds at least one installed apk. */
    @Override
    public final boolean isPluginInstalled(Context context) {
        // getPluginPath is null only for a null context; File.list gives null when the path cannot
        // be listed.
        String path = getPluginPath(context);
        if (path == null) return false;
        String[] names = new File(path).list();
        if (names == null) return false;
        for (String name : names) {
            // The suffix check is case-sensitive, so "p.APK" does not count.
            if (name.endsWith(".apk")) return true;
        }
        return false;
    }

    /** The host's private plugin directory (created when missing). */
    @Override
    public final String getPluginPath(Context context) {
        if (context == null) return null;
        return context.getDir("plugins", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /** The plugin config url with the caller's params and the current version. */
    @Override
    public final String buildPluginUrl(String currentVersion, Map<String, String> params) {
        // A fresh map is built so the caller's map is never changed. currentVersion overrides any
        // "version" in params: params {version=1} with "2" sends version=2.
        Map<String, String> all = new java.util.HashMap<String, String>();
        if (params != null) all.putAll(params);
        if (currentVersion != null) all.put("version", currentVersion);
        return buildUrl(getPluginConfigUrl(), all);
    }

    /** The file is there and its md5 is the expected one (the version is not in the file). */
    @Override
    public final boolean verifyPlugin(String filePath, String version, String md5) {
        if (android.support.a.a.AppHelpers.isEmpty(filePath) || android.support.a.a.AppHelpers.isEmpty(md5)) return false;
        File file = new File(filePath);
        if (!file.isFile()) return false;
        String hash = getFileHash(file);
        // A null hash counts as a mismatch; otherwise the case-insensitive compare accepts upper
        // or lower hex.
        return hash != null && hash.equalsIgnoreCase(md5);
    }

    /**
     * Copies a downloaded plugin apk into the host's plugin directory; the installed path, or null
     * when it could not be copied.
     */
    @Override
    public final String installPlugin(File file) {
        // Needs an existing regular file and a host with a context, because the target directory
        // comes from the host's context.
        if (file == null || !file.isFile() || this.host == null || this.host.getContext() == null) return null;
        // The copy keeps the source file's name, and FileOutputStream replaces any file already
        // there with that name.
        File target = new File(getPluginPath(this.host.getContext()), file.getName());
        java.io.InputStream in = null;
        java.io.OutputStream out = null;
        try {
            in = new java.io.FileInputStream(file);
            out = new java.io.FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (java.io.IOException e) {
            // A partly written copy is deleted so isPluginInstalled never counts a truncated apk.
            target.delete();
            return null;
        } finally {
            // The streams are closed in separate try blocks, so a failure closing one still lets
            // the other close.
            try { if (in != null) in.close(); } catch (java.io.IOException ignored) { }
            try { if (out != null) out.close(); } catch (java.io.IOException ignored) { }
        }
    }
}
