/*
 * A named background task that runs PluginInstaller.installPlugins for the given host. Any
 * Throwable, including one rethrown by a failed unpack, is logged instead of escaping the thread.
 */
package com.ss.android.newmedia.plugin;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.common.AppInfo;
import com.ss.android.common.JsonUtils;

final class DexInstallThread extends JsonUtils {
    private AppInfo host = null;

    DexInstallThread(String str, AppInfo appInfo) {
        super(str);
        this.host = appInfo;
    }

    @Override
    public final void run() {
        try {
            PluginInstaller.installPlugins(this.host);
        } catch (Throwable th) {
            LogUtil.errorWithThrowable("Plugin", "DexInstaller failed.", th);
        }
    }
}
