/*
 * Manages two downloadable JavaScript bundles: a general one and a detect.js one. Each is held in
 * a DefaultJsConfig that records the advertised version, MD5 and URL, and also the last version
 * that was fetched and checked. Server settings arrive through applyConfig, which updates the
 * advertised fields and calls refresh. refresh starts a JsFetchTask at most every 15 minutes. That
 * task downloads the archive, checks its MD5, unzips it into a directory named after the version,
 * and reports back through onFetchResult. getJsPath then picks either the bundled asset directory
 * or that version directory. Until loadState runs, the saved fields stay at 0 and null, so earlier
 * downloads are ignored.
 */
package com.ss.android.article.base.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.article.depend.manager.FileProxy;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.Md5Util;
import com.bytedance.common.utility.concurrent.TaskExecutor;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.ttnet.config.TTNetConfig;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.MediaAppData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class JsConfigManager {

    /**
     * Application context is taken in the constructor, so the manager does not keep the caller's
     * context.
     */
    Context context;

    AppData appConfig;

    /**
     * Key 0 holds the general bundle and key 1 the detect.js bundle; LinkedHashMap keeps insertion
     * order, so refreshAll visits the general bundle first.
     */
    Map<Integer, JsConfig> jsConfigs = new LinkedHashMap<>();

    public JsConfigManager(Context context, AppData appConfig) {
        this.context = context.getApplicationContext();
        this.appConfig = appConfig;
        // When JS updates come from remote settings, the bundled version is read from the manifest
        // meta-data JS_VERSION_CODE and stays 0 if that lookup throws; otherwise the app data's
        // stored JS version code is used.
        int jsCodeVersion;
        if (!this.appConfig.getFeatureSettings().isUpdateJs()){
            jsCodeVersion = this.appConfig.getJsVersionCode();
        }else {
            jsCodeVersion = 0;
            try {
                jsCodeVersion = android.support.a.a.AppHelpers.getMetaDataInt(context, "JS_VERSION_CODE");
            } catch (Exception e) {
            }
        }
        jsConfigs.put(0, new DefaultJsConfig(jsCodeVersion));
        jsConfigs.put(1, new HijackJsConfig());
    }

    /**
     * Contract shared by both bundles: applyConfig takes server settings, loadState and saveState
     * persist them, refresh schedules asset copying and downloads, and onFetchResult receives the
     * download outcome.
     */
    interface JsConfig {

        boolean applyConfig(JSONObject config);

        void loadState(SharedPreferences sp);

        void saveState(SharedPreferences.Editor e);

        void refresh();

        String getJsPath();

        String getJsContent();

        void onFetchResult(Boolean result, boolean tryFetch, int version, String md5);

        String getFileName();

        String getDirName();

        boolean isValidDir(File dir);

        boolean copyAndValidate(File from, File to) throws Exception;
    }

    final void refreshAll() {
        if (jsConfigs != null) {
            for (Map.Entry<Integer, JsConfig> i : jsConfigs.entrySet()) {
                JsConfig config = i.getValue();
                // Null entries are skipped, so one missing config does not stop the others from
                // refreshing.
                if (config != null)
                    config.refresh();
            }
        }
    }

    /**
     * Copies one asset into dirPath/fileName in 4096-byte chunks and returns false on any empty
     * argument or any failure. A close that throws after a successful copy escapes the finally
     * block into the outer catch, so the method then returns false even though the file was
     * written.
     */
    public final boolean copyAssetToFile(String assetUrl, String dirPath, String fileName) {
        if (android.support.a.a.AppHelpers.isEmpty(assetUrl) || android.support.a.a.AppHelpers.isEmpty(dirPath)
                || android.support.a.a.AppHelpers.isEmpty(fileName)) {
            return false;
        }
        try {
            // strip the "file:///android_asset/" prefix to get the asset name
            InputStream in = context.getAssets().open(assetUrl.substring(22));
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            OutputStream out = null;
            try {
                out = new FileOutputStream(new File(dir, fileName));
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                out.flush();
                return true;
            } catch (Throwable err) {
                err.printStackTrace();
                return false;
            } finally {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            }
        } catch (Throwable err) {
            err.printStackTrace();
            return false;
        }
    }

    /**
     * Variant for detect.js: it never copies assets and accepts a directory when it holds a
     * non-empty detect.js. After each refresh or fetch result, it reads that file into content on
     * a background task.
     */
    final class HijackJsConfig extends DefaultJsConfig {

        public String content = null;

        public String contentMd5 = null;

        public AtomicBoolean loading = new AtomicBoolean(false);

        /**
         * Used by applyRemoteJs as the version when the configured URL does not yield one.
         */
        @Override
        protected int getDefaultVersion() {
            return 103;
        }

        @Override
        protected String getDefaultMd5() {
            return "45e603126faf059eb95592f74625768e";
        }

        @Override
        protected String getDefaultUrl() {
            return "http://s0.cdn.example/site/download/app/js/103/detect.js.dat";
        }

        /**
         * Returning false skips the asset copy step in DefaultJsConfig.refresh.
         */
        @Override
        protected boolean isAutoUpdate() {
            return false;
        }

        /**
         * appVersion -1 is below a saved or advertised version of 0 or more, so in that case
         * getJsPath goes to the downloaded-version directory. The dirName set here shapes later
         * paths in getJsPath and JsFetchTask.
         */
        public HijackJsConfig() {
            super(-1);
            appVersion = -1;
            dirName = "ss_hijack_res";
            fileName = "detect.js.dat";
            zipVersionKey = "hijack_js_version";
            zipMd5Key = "hijack_js_md5";
            zipUrlKey = "hijack_js_url";
            savedZipVersionKey = "saved_hijack_js_version";
            savedZipMd5Key = "saved_hijack_js_md5";
        }

        /**
         * Starts a read only when none is running and content is missing or was read under a
         * different savedMd5, for example after a fetch moves savedMd5 to a new value. The flag is
         * set here and cleared by the task, so loads for one config do not overlap.
         */
        private void loadIfChanged() {
            if (loading.get()) {
                return;
            }
            try {
                if (android.support.a.a.AppHelpers.isEmpty(content) || android.support.a.a.AppHelpers.isEmpty(contentMd5)
                        || !contentMd5.equals(savedMd5)) {
                    String jsPath = getJsPath();
                    // A null path means detect.js is not on disk yet, so nothing is read and a
                    // later refresh or fetch result tries again.
                    if (!android.support.a.a.AppHelpers.isEmpty(jsPath)) {
                        loading.getAndSet(true);
                        HijackJsLoadTask hijackJsLoadTask = new HijackJsLoadTask(this,
                                "LoadHijackJsThread", IRequest.Priority.NORMAL, jsPath);
                        hijackJsLoadTask.start();
                    }
                }
            } catch (Throwable err) {
                err.printStackTrace();
            }
        }

        @Override
        public final void refresh() {
            // With isHijackDetectEnabled false, neither fetching nor loading happens.
            if (!TTNetConfig.getInstance(context).isHijackDetectEnabled()) {
                return;
            }
            super.refresh();
            loadIfChanged();
        }

        @Override
        public final void onFetchResult(Boolean result, boolean tryFetch, int version, String md5) {
            // The superclass stores the new saved MD5 first, so loadIfChanged sees the changed
            // value and reloads.
            super.onFetchResult(result, tryFetch, version, md5);
            loadIfChanged();
        }

        @Override
        public final boolean isValidDir(File dir) {
            File jsFile = new File(dir, "detect.js");
            return jsFile.isFile() && jsFile.length() > 0;
        }

        @Override
        public final String getJsPath() {
            String root = super.getJsPath();
            if (!android.support.a.a.AppHelpers.isEmpty(root)) {
                File rootDir = new File(root);
                File js = new File(rootDir, "detect.js");
                if (js.exists()) {
                    return js.getAbsolutePath();
                }
            }
            return null;
        }

        @Override
        public final String getJsContent() {
            // Content can still be null while the first load is running.
            if (!TTNetConfig.getInstance(context).isHijackDetectEnabled()) {
                return null;
            }
            return content;
        }

    }

    /**
     * Tracks one bundle: zipVersion, zipMd5 and zipUrl are what the settings advertise, while
     * savedVersion and savedMd5 are what the last successful fetch produced and persisted.
     */
    class DefaultJsConfig implements JsConfig {

        final JsConfigManager manager = JsConfigManager.this;

        private int zipVersion;

        private String zipMd5;

        private String zipUrl;

        private int savedVersion;

        protected String savedMd5;

        public DefaultJsConfig(int appVersion) {
            this.appVersion = appVersion;
            try {
                File root = context.getFilesDir();
                // The asset directory is built from dirName as it stands when this constructor
                // runs, so a subclass that assigns dirName afterwards does not change assetDir.
                File resDir = new File(root, this.dirName);
                assetDir = new File(resDir, assetDirName);
            } catch (Throwable err) {
                err.printStackTrace();
            }
        }

        /**
         * The constructor overwrites this with its argument, since field initializers run before
         * the constructor body.
         */
        public int appVersion = 5700;

        public String dirName = "ss_js_res";

        public String fileName = "android.js.dat";

        private String assetDirName = "asset";

        String assetUrl = "file:///android_asset/android.js.dat";

        protected String zipVersionKey = "zip_js_version";

        protected String zipMd5Key = "zip_js_md5";

        protected String zipUrlKey = "zip_js_url";

        protected String savedZipVersionKey = "saved_zip_js_version";

        protected String savedZipMd5Key = "saved_zip_js_md5";

        protected String assetVersionKey = "asset_js_version";

        /**
         * Fallbacks read by applyRemoteJs when the URL gives no version or MD5; this class returns
         * -1 and null.
         */
        protected int getDefaultVersion() {
            return -1;
        }

        protected String getDefaultMd5() {
            return null;
        }

        protected String getDefaultUrl() {
            return null;
        }

        protected boolean isAutoUpdate() {
            return true;
        }

        /**
         * Cached directory for savedVersion; getJsPath rebuilds it when its name no longer parses
         * to savedVersion.
         */
        private File versionDir = null;

        private boolean fetching = false;

        /**
         * lastFetch limits downloads to one per 15 minutes; lastExistsCheck and lastValidCheck
         * limit disk checks in getJsPath.
         */
        private long lastFetch = 0;

        private long lastExistsCheck = 0;

        private long lastValidCheck = 0;

        int assetVersion = 0;

        File assetDir = null;

        /**
         * Set before the copy task is queued, so repeated refresh calls do not queue a second
         * copy.
         */
        boolean assetCopying = false;

        public void refresh() {
            if (isAutoUpdate()) {
                try {
                    if (!assetCopying) {
                        int appAssetVersion = appConfig.getJsVersionCode();
                        // Assets are copied again when the app ships a newer version than
                        // assetVersion or the asset directory fails validation. Errors are
                        // swallowed so that the download check below still runs.
                        if (assetVersion < appAssetVersion || !isValidDir(assetDir)) {
                            assetCopying = true;
                            JsAssetCopyTask jsAssetCopyTask = new JsAssetCopyTask(this, appAssetVersion);
                            TaskExecutor.execute(jsAssetCopyTask, new Void[0]);
                        }
                    }
                } catch (Throwable err) {
                }
            }
            // A fetch already in progress, or a missing advertised MD5 or URL, ends the refresh
            // here.
            if (fetching || android.support.a.a.AppHelpers.isEmpty(zipMd5) || android.support.a.a.AppHelpers.isEmpty(zipUrl)) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            long fetchInterval = 15 * 60 * 1000;
            // 15 minutes is 900000 ms. lastFetch starts at 0 and applyConfig resets it to 0, so
            // the first refresh after new settings fetches at once.
            if (currentTime - lastFetch >= fetchInterval) {
                // Only http URLs wait for a network; other URLs proceed. lastFetch moves only when
                // a task actually starts.
                if (!UiUtils.isHttpUrl(zipUrl) || NetworkUtils.isNetworkAvailable(context)) {
                    fetching = true;
                    lastFetch = currentTime;
                    // The task gets a snapshot of the current fields, so settings changed while it
                    // runs do not affect that download.
                    JsFetchTask jsFetchTask = new JsFetchTask(this, zipVersion, zipMd5, zipUrl, savedVersion, savedMd5);
                    TaskExecutor.execute(jsFetchTask, new Void[0]);
                }
            }
        }

        /**
         * The saved version and MD5 are not written here, because onFetchResult stores them itself
         * as soon as a fetch finishes.
         */
        public final void saveState(SharedPreferences.Editor e) {
            e.putInt(zipVersionKey, zipVersion);
            e.putString(zipMd5Key, zipMd5);
            e.putString(zipUrlKey, zipUrl);
            e.putInt(assetVersionKey, assetVersion);
        }

        public final void loadState(SharedPreferences sp) {
            zipVersion = sp.getInt(zipVersionKey, 0);
            zipMd5 = sp.getString(zipMd5Key, "");
            zipUrl = sp.getString(zipUrlKey, "");
            savedVersion = sp.getInt(savedZipVersionKey, 0);
            savedMd5 = sp.getString(savedZipMd5Key, "");
            assetVersion = sp.getInt(assetVersionKey, 0);
        }

        /**
         * A null result counts as failure. A success with the same version and MD5 as already
         * saved returns without writing, and any other success replaces the saved pair. A failure
         * with tryFetch set clears the pair to 0 and null, which sends the general bundle's
         * getJsPath back to assets; a plain failure keeps the pair. The pair is then written to
         * the app preferences.
         */
        public void onFetchResult(Boolean result, boolean tryFetch, int version, String md5) {
            this.fetching = false;
            boolean success = (result != null ? result : false);
            boolean clearAll = !success && tryFetch;
            LogUtil.infoWithTag("AppData", "fetch js result: " + success + " " + clearAll + " " + zipVersion + " " + savedVersion);
            if (success) {
                if (version == savedVersion && md5.equals(savedMd5)) {
                    return;
                } else {
                    savedVersion = version;
                    savedMd5 = md5;
                }
            }
            if (clearAll) {
                savedVersion = 0;
                savedMd5 = null;
            }
            try {
                SharedPreferences sp = MediaAppData.getAppPreferences(context);
                SharedPreferences.Editor e = sp.edit();
                e.putInt(savedZipVersionKey, savedVersion);
                e.putString(savedZipMd5Key, savedMd5);
                PrefsEditorHelper.apply(e);
            } catch (Exception e2) {
            }
        }

        /**
         * A directory is valid only when v55/js/android.js, v55/js/lib.js and v55/css/android.css
         * all exist as non-empty files.
         */
        public boolean isValidDir(File dir) {
            File js = new File(dir, "v55/js/android.js");
            if (!js.isFile() || js.length() <= 0) {
                return false;
            }
            js = new File(dir, "v55/js/lib.js");
            if (!js.isFile() || js.length() <= 0) {
                return false;
            }
            js = new File(dir, "v55/css/android.css");
            if (!js.isFile() || js.length() <= 0) {
                return false;
            }
            return true;
        }

        /**
         * Unzips the archive into toDir and validates the result; an unzip or validation error is
         * logged and returned as false rather than thrown.
         */
        public final boolean copyAndValidate(File fromDir, File toDir) throws Exception {
            boolean tempResult;
            try {
                FileProxy.getInstance()
                        .unzip(fromDir, toDir);
                tempResult = isValidDir(toDir);
            } catch (Exception err) {
                err.printStackTrace();
                tempResult = false;
            }
            return tempResult;
        }

        /**
         * The update-JS feature switch picks one of two modes: explicit version, MD5 and URL keys,
         * or a single URL parsed by applyRemoteJs. Returns whether anything changed.
         */
        public final boolean applyConfig(JSONObject config) {
            boolean changed = false;
            boolean jsInfoChanged = false;
            if (!appConfig.getFeatureSettings().isUpdateJs()){
                int zipVersion = config.optInt(zipVersionKey, 0);
                // A zero or missing version never replaces the one held.
                if (zipVersion > 0 && zipVersion != this.zipVersion) {
                    changed = jsInfoChanged = true;
                    this.zipVersion = zipVersion;
                }
                String zipMd5 = config.optString(zipMd5Key, "");
                // The MD5 is lowercased with the default locale before it is compared and stored.
                if (zipMd5 != null) {
                    zipMd5 = zipMd5.toLowerCase(Locale.getDefault());
                }
                if (!android.support.a.a.AppHelpers.equal(this.zipMd5, zipMd5)) {
                    this.zipMd5 = zipMd5;
                    jsInfoChanged = changed = true;
                }
                String zipUrl = config.optString(zipUrlKey, "");
                if (!android.support.a.a.AppHelpers.equal(this.zipUrl, zipUrl)) {
                    this.zipUrl = zipUrl;
                    changed = jsInfoChanged = true;
                }
                // Any change clears lastFetch, so the refresh below downloads without waiting out
                // the 15-minute interval.
                if (jsInfoChanged) {
                    this.lastFetch = 0;
                }
                if (changed) {
                    refresh();
                }
            }else {
                changed = applyRemoteJs(config);
            }
            return changed;
        }

        /**
         * Acts only when the URL differs from the one held, and an empty URL also counts as a
         * change. For res_120_ab12cd.zip, the text between the last slash and the last dot is
         * res_120_ab12cd, which splits into version 120 and MD5 ab12cd. Fewer than three parts, a
         * non-number or a URL without a dot leaves -1 and null, which are then replaced by
         * getDefaultVersion and getDefaultMd5.
         */
        private boolean applyRemoteJs(JSONObject config){
            boolean changed = false;
            String zipUrl = config.optString("fe_article_assets", this.getDefaultUrl());
            if (!android.support.a.a.AppHelpers.equal(this.zipUrl, zipUrl)) {
                int zipVersion = -1;
                String zipMd5 = null;
                if (!TextUtils.isEmpty(zipUrl)) {
                    try {
                        // the file name carries "<prefix>_<version>_<md5>"
                        String strings = zipUrl.substring(zipUrl.lastIndexOf("/") + 1, zipUrl.lastIndexOf("."));
                        String[] versionAndMd5 = strings.split("_");
                        if (versionAndMd5.length >= 3) {
                            zipVersion = Integer.parseInt(versionAndMd5[1]);
                            zipMd5 = versionAndMd5[2];
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                changed = true;
                this.zipUrl = zipUrl;
                this.zipVersion = zipVersion < 0 ? getDefaultVersion() : zipVersion;
                this.zipMd5 = zipMd5 == null ? getDefaultMd5() : zipMd5;
                this.lastFetch = 0;
                refresh();
            }
            return changed;
        }

        public final String getFileName() {
            return fileName;
        }

        public final String getDirName() {
            return dirName;
        }

        /**
         * Returns the asset directory when appVersion is at least the saved or the advertised
         * version; otherwise it returns the saved version's directory. For example, appVersion
         * 5700 with savedVersion 5800 and zipVersion 5800 gives filesDir/ss_js_res/5800.
         */
        public String getJsPath() {
            String js;
            if (appVersion >= savedVersion) {
                js = assetDir.getAbsolutePath();
            } else if (appVersion >= zipVersion) {
                js = assetDir.getAbsolutePath();
            } else {
                long currentTime = System.currentTimeMillis();
                try {
                    if (versionDir == null || android.support.a.a.AppHelpers.parseInt(versionDir.getName(), -1) != savedVersion) {
                        File root = context.getFilesDir();
                        File resDir = new File(root, this.dirName);
                        versionDir = new File(resDir, String.valueOf(savedVersion));
                    }
                    // Existence is checked at most every 20 s and validity at most every 60 s.
                    // Between checks the cached directory is returned unchecked, and a failed
                    // check returns the asset directory.
                    if (currentTime - lastExistsCheck > 20000) {
                        lastExistsCheck = currentTime;
                        if (!versionDir.exists()) {
                            return assetDir.getAbsolutePath();
                        }
                    }
                    if (currentTime - lastValidCheck > 60000) {
                        lastValidCheck = currentTime;
                        if (!isValidDir(versionDir)) {
                            return assetDir.getAbsolutePath();
                        }
                    }
                    js = versionDir.getAbsolutePath();
                } catch (Exception npe) {
                    // Any exception on this branch also falls back to the asset directory.
                    js = assetDir.getAbsolutePath();
                }
            }
            return js;
        }

        @Override
        public String getJsContent() {
            return null;
        }
    }

    /**
     * Runs one download on the AsyncTask background thread using values captured at creation, then
     * passes the result, tryFetch, version and MD5 back to the config.
     */
    final class JsFetchTask extends AsyncTask<Void, Void, Boolean> {

        private DefaultJsConfig config;

        private int version;

        private String md5;

        private String url;

        private int savedVersion;

        private String savedMd5;

        /**
         * Set when the saved version was being rechecked and the recheck did not return early; a
         * failed result then makes onFetchResult clear the saved pair.
         */
        private boolean tryFetch = false;

        public JsFetchTask(DefaultJsConfig config, int version, String md5, String url, int savedVersion, String savedMd5) {
            this.config = config;
            this.version = version;
            this.md5 = md5;
            this.url = url;
            this.savedVersion = savedVersion;
            this.savedMd5 = savedMd5;
        }

        private Boolean fetchJs() {
            // No positive version, no MD5 or URL, or no network means failure without touching the
            // disk.
            if (this.version <= 0 || android.support.a.a.AppHelpers.isEmpty(md5)
                    || android.support.a.a.AppHelpers.isEmpty(url)) {
                return false;
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return false;
            }
            try {
                LogUtil.debugWithTag("JsConfigHelper", "try fetch js:" + version + " " + savedVersion);
                File resDir = new File(context.getFilesDir(), config.getDirName());
                if (!resDir.exists()) {
                    resDir.mkdirs();
                }
                if (!resDir.isDirectory()) {
                    LogUtil.warnWithTag("JsConfigHelper", "js dir not exists");
                    return false;
                }
                File resFile = new File(resDir, config.getFileName());
                File versionDir = new File(resDir, String.valueOf(version));
                boolean needFetch = true;
                String actualMd5;
                // For a new version, an archive already on disk is reused when its MD5 matches the
                // advertised one; if hashing throws, needFetch stays true.
                if (this.version != savedVersion) {
                    try {
                        actualMd5 = Md5Util.getFileMd5(resFile);
                        needFetch = actualMd5 == null || !actualMd5.equals(md5);
                    } catch (Exception ignored) {
                    }
                } else {
                    // For the saved version, if the archive still matches savedMd5 and its
                    // unzipped directory is valid, other positive-numbered version directories are
                    // deleted and the task succeeds without unzipping again.
                    try {
                        actualMd5 = Md5Util.getFileMd5(resFile);
                        needFetch = actualMd5 == null || !actualMd5.equals(savedMd5);
                        if (!needFetch && versionDir.isDirectory() &&
                                config.isValidDir(versionDir)) {
                            try {
                                for (File dir : resDir.listFiles()) {
                                    int version = android.support.a.a.AppHelpers.parseInt(dir.getName(), 0);
                                    if (version > 0 && version != this.version && dir.isDirectory()) {
                                        ArticleFilter.clearDirectory(dir.getAbsolutePath());
                                        dir.delete();
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            return true;
                        }
                    } catch (Exception ignored) {
                    }
                    // Reached only when that recheck did not succeed.
                    tryFetch = true;
                }
                // A downloaded archive must exist and match the advertised MD5 before it is
                // unzipped.
                if (needFetch) {
                    boolean ok = NetworkUtils.downloadFile(1048576, this.url, resDir.getAbsolutePath(), null, config.getFileName(), null, null, null, null, null, null);
                    if (!ok) {
                        return false;
                    }
                    ok = resFile.isFile();
                    if (!ok) {
                        return false;
                    }
                    String md5 = Md5Util.getFileMd5(resFile);
                    ok = this.md5.equals(md5);
                    if (!ok) {
                        return false;
                    }
                }
                // The archive is unzipped into versionDir even when it was reused rather than
                // downloaded.
                boolean ok = config.copyAndValidate(resFile, versionDir);
                if (!ok) {
                    return false;
                }
                ok = config.isValidDir(versionDir);
                if (!ok) {
                    LogUtil.warnWithTag("AppData", "validate js version failed");
                    return false;
                }
                return true;
            } catch (Exception err) {
                LogUtil.warnWithTag("AppData", "fetch js exception: " + err);
                return false;
            }
        }

        protected final Boolean doInBackground(Void[] params) {
            return fetchJs();
        }

        @Override
        protected void onPostExecute(Boolean asBoolean) {
            config.onFetchResult(asBoolean, tryFetch, version, md5);
        }

    }
}
