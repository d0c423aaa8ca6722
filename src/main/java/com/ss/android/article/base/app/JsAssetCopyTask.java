/*
 * Installs the bundled JS asset into the config's asset directory on a background thread, then
 * records the installed version on the main thread. doInBackground runs the copy and its checks.
 * onPostExecute stores the version in the config and in the app preferences, but only on success.
 * It clears the config's assetCopying flag either way.
 */
package com.ss.android.article.base.app;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.newmedia.MediaAppData;

import java.io.File;

final class JsAssetCopyTask extends AsyncTask<Void, Void, Boolean> {

    private JsConfigManager.DefaultJsConfig config;

    private int version;

    JsAssetCopyTask(JsConfigManager.DefaultJsConfig config, int version) {
        this.config = config;
        this.version = version;
    }

    private Boolean installAssetJs() {
        try {
            // An existing directory is cleared first so files from an earlier install do not mix
            // with the new copy.
            if (!config.assetDir.exists()) {
                config.assetDir.mkdirs();
            } else {
                ArticleFilter.clearDirectory(config.assetDir.getAbsolutePath());
            }
            boolean ok = config.manager.copyAssetToFile(config.assetUrl, config.assetDir.getAbsolutePath(), config.fileName);
            if (!ok) {
                return false;
            }
            File srcFile = new File(config.assetDir, config.fileName);
            if (!srcFile.isFile()) {
                return false;
            }
            ok = config.copyAndValidate(srcFile, config.assetDir);
            if (!ok) {
                return false;
            }
            ok = config.isValidDir(config.assetDir);
            if (!ok) {
                LogUtil.warnWithTag("AppData", "validate js version failed");
                return false;
            }
            return true;
        } catch (Throwable err) {
            return false;
        }
    }

    protected final Boolean doInBackground(Void[] params) {
        return installAssetJs();
    }

    @Override
    protected void onPostExecute(Boolean asBoolean) {
        if (asBoolean) {
            config.assetVersion = version;
            try {
                SharedPreferences sp = MediaAppData.getAppPreferences(config.manager.context);
                SharedPreferences.Editor e = sp.edit();
                e.putInt(config.assetVersionKey, config.assetVersion);
                PrefsEditorHelper.apply(e);
            } catch (Exception e2) {
            }
        }
        // Reset on both success and failure, so the flag never stays set after the task finishes.
        config.assetCopying = false;
    }

}
