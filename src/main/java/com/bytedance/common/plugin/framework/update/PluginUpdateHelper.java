package com.bytedance.common.plugin.framework.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.common.plugin.PluginDepend;
import com.bytedance.common.plugin.PluginRegistry;
import com.bytedance.common.plugin.framework.PluginManager;
import com.bytedance.common.plugin.framework.model.DeletePluginItem;
import com.bytedance.common.plugin.framework.model.Plugin;
import com.bytedance.common.plugin.framework.model.PluginFaceCheck;
import com.bytedance.common.plugin.framework.model.ProcessType;
import com.bytedance.common.plugin.framework.util.PluginUtil;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.frameworks.baselib.network.http.HttpConfig;
import com.ss.android.common.AppInfo;
import com.ss.android.newmedia.plugin.PluginInstaller;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the app's plugins up to date. In the main process init starts an update: the plugin
 * config is fetched from the url PluginDepend names ({"message":"success","data":{"plugins":[plugin
 * records], "delete_plugins":[{"package_name":...}]}}), the apks of new records are downloaded
 * into the plugin download dir, and tryInstall copies the ready ones into the plugin dir and runs
 * the install callback. Records are kept in the plugin preferences.
 */
public final class PluginUpdateHelper {

    /** How the app wants updates installed: its install callback and app info. */
    public static final class InstallConfig {
        public final PluginInstaller.InstallCallback callback;
        public final AppInfo appInfo;
        public final ProcessType processType;
        public final long startTime;

        public InstallConfig(PluginInstaller.InstallCallback callback, AppInfo appInfo, ProcessType processType, long startTime) {
            this.callback = callback;
            this.appInfo = appInfo;
            this.processType = processType;
            this.startTime = startTime;
        }
    }

    private static final String KEY_UPDATE_PREFIX = "plugin_update_";
    private static volatile PluginUpdateHelper sInstance;
    private static final Map<String, PluginFaceCheck> UPDATES = new LinkedHashMap<>();
    private static final List<DeletePluginItem> DELETES = new ArrayList<>();

    final AtomicBoolean checkStarted = new AtomicBoolean(false);
    private final Context context;
    private final int launchCount;
    private final int targetSdk;
    private final ProcessType processType;
    private final InstallConfig installConfig;

    private PluginUpdateHelper(Context context, int launchCount, int targetSdk, ProcessType processType, InstallConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.launchCount = launchCount;
        this.targetSdk = targetSdk;
        this.processType = processType;
        this.installConfig = config;
    }

    public static void init(Context context, int launchCount, int targetSdk, ProcessType processType, InstallConfig config) {
        if (context == null) {
            return;
        }
        synchronized (PluginUpdateHelper.class) {
            if (sInstance == null) {
                sInstance = new PluginUpdateHelper(context, launchCount, targetSdk, processType, config);
                sInstance.loadRecords();
            }
        }
        PluginUpdateHelper helper = sInstance;
        if (processType == ProcessType.MAIN && helper.checkStarted.compareAndSet(false, true)) {
            new UpdateTask(helper).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public static PluginUpdateHelper getInstance() {
        return sInstance;
    }

    public static List<PluginFaceCheck> getUpdatePlugins() {
        synchronized (UPDATES) {
            return new ArrayList<>(UPDATES.values());
        }
    }

    public static List<DeletePluginItem> getDeletePlugins() {
        synchronized (UPDATES) {
            return new ArrayList<>(DELETES);
        }
    }

    public static PluginFaceCheck getUpdatePlugin(String packageName) {
        synchronized (UPDATES) {
            return packageName == null ? null : UPDATES.get(packageName);
        }
    }

    private void loadRecords() {
        SharedPreferences prefs = PluginUtil.getPluginPreferences(context);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getKey().startsWith(KEY_UPDATE_PREFIX) && e.getValue() instanceof String) {
                try {
                    PluginFaceCheck check = PluginFaceCheck.fromJson(new JSONObject((String) e.getValue()));
                    if (check != null && check.isValid()) {
                        synchronized (UPDATES) {
                            UPDATES.put(check.packageName, check);
                        }
                    }
                } catch (Exception ex) {
                    LogUtil.handleThrowable(ex);
                }
            }
        }
    }

    /** Fetches the plugin config, keeps its records, downloads their apks and installs them. */
    void doUpdate() throws Exception {
        PluginDepend depend = PluginRegistry.getPluginDepend();
        if (!depend.isNetworkAvailable(context)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("launch_count", String.valueOf(launchCount));
        params.put("target_sdk", String.valueOf(targetSdk));
        String url = depend.buildUrl(depend.getPluginConfigUrl(), params);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(depend.getUserAgent())) {
            builder.header("User-Agent", depend.getUserAgent());
        }
        String body;
        Response response = HttpConfig.getOkHttpClient().newCall(builder.build()).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            body = response.body().string();
        } finally {
            response.close();
        }
        JSONObject json = new JSONObject(body);
        if (!"success".equals(json.optString("message"))) {
            return;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        SharedPreferences.Editor editor = PluginUtil.getPluginPreferences(context).edit();
        JSONArray plugins = data.optJSONArray("plugins");
        if (plugins != null) {
            for (int i = 0; i < plugins.length(); i++) {
                PluginFaceCheck check = PluginFaceCheck.fromJson(plugins.optJSONObject(i));
                if (check == null || !check.isValid()) {
                    continue;
                }
                PluginFaceCheck old = getUpdatePlugin(check.packageName);
                if (old == null || old.shouldReplace(check)) {
                    synchronized (UPDATES) {
                        UPDATES.put(check.packageName, check);
                    }
                    check.save(editor, false);
                }
            }
        }
        JSONArray deletes = data.optJSONArray("delete_plugins");
        if (deletes != null) {
            for (int i = 0; i < deletes.length(); i++) {
                DeletePluginItem item = DeletePluginItem.fromJson(deletes.optJSONObject(i));
                if (item != null) {
                    synchronized (UPDATES) {
                        DELETES.add(item);
                        UPDATES.remove(item.packageName);
                    }
                    editor.remove(KEY_UPDATE_PREFIX + item.packageName);
                }
            }
        }
        PluginUtil.apply(editor);
        PluginRegistry.updatePluginItems();
        for (PluginFaceCheck check : getUpdatePlugins()) {
            download(check);
        }
        try {
            tryInstall(false);
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }

    private void download(PluginFaceCheck check) {
        if (check.isReady() || TextUtils.isEmpty(check.downloadUrl)) {
            return;
        }
        String dir = PluginManager.getPluginDir();
        if (dir == null) {
            return;
        }
        File downloadDir = new File(dir, "download");
        if (!downloadDir.exists() && !downloadDir.mkdirs()) {
            return;
        }
        String path = check.buildPluginPath(downloadDir.getAbsolutePath());
        final PluginFaceCheck record = check;
        PluginUpdateDownloader downloader = new PluginUpdateDownloader(context, check.packageName, new DownloadCallback() {
            @Override
            public void onResponseHeaders(String pluginName, int size, String etag) {
                record.contentLength = size;
                record.eTag = etag;
            }

            @Override
            public void onProgress() {
            }

            @Override
            public void onStatusChanged(String pluginName, DownloadStatus status) {
                record.downloadStatus = status;
            }
        });
        if (downloader.download(check.downloadUrl, path, check.eTag, check.contentLength == null ? 0 : check.contentLength)) {
            check.apkUri = android.net.Uri.fromFile(new File(path)).toString();
            check.downloadStatus = DownloadStatus.STATUS_SUCCESSFUL;
            SharedPreferences.Editor editor = PluginUtil.getPluginPreferences(context).edit();
            check.save(editor, true);
        }
    }

    /**
     * Copies every downloaded, verified plugin apk into the plugin dir and runs the app's install
     * callback. Unless forced, nothing is done while no update is ready.
     */
    public void tryInstall(boolean force) throws Throwable {
        boolean installed = false;
        for (PluginFaceCheck check : getUpdatePlugins()) {
            if (!check.isReady() || TextUtils.isEmpty(check.apkUri) || PluginManager.getPluginDir() == null) {
                continue;
            }
            String apkDir = PluginManager.getPluginDir() + "/" + check.packageName + "/apk";
            new File(apkDir).mkdirs();
            String target = apkDir + "/" + check.packageName + ".apk";
            if (Plugin.copyPluginApk(context, check.apkUri, target) != null) {
                installed = true;
            }
        }
        if ((installed || force) && installConfig != null && installConfig.callback != null) {
            installConfig.callback.onComplete();
        }
    }
}
