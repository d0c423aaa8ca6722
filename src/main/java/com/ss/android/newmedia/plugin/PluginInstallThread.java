/*
 * A named background task that runs PluginInstaller.updatePlugins with the stored host, process
 * type and callback. updatePlugins already logs Exceptions, and this task also discards any other
 * Throwable without logging it.
 */
package com.ss.android.newmedia.plugin;

import com.bytedance.common.plugin.framework.model.ProcessType;
import com.ss.android.common.AppInfo;
import com.ss.android.common.JsonUtils;

final class PluginInstallThread extends JsonUtils {
    private PluginInstaller.InstallCallback callback = null;
    private AppInfo host = null;
    private ProcessType processType = null;

    PluginInstallThread(String str, AppInfo appInfo, ProcessType processType, PluginInstaller.InstallCallback installCallback) {
        super(str);
        this.host = appInfo;
        this.processType = processType;
        this.callback = installCallback;
    }

    @Override
    public final void run() {
        try {
            PluginInstaller.updatePlugins(this.host, this.processType, this.callback);
        } catch (Throwable th) {
        }
    }
}
