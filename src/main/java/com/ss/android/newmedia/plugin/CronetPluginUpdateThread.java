/*
 * A named background task that asks PluginUpdateHelper to try installing pending plugin updates.
 * Any Throwable is logged under the "Plugin" tag instead of escaping the thread.
 */
package com.ss.android.newmedia.plugin;

import com.bytedance.common.plugin.framework.update.PluginUpdateHelper;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.common.JsonUtils;

public final class CronetPluginUpdateThread extends JsonUtils {
    public CronetPluginUpdateThread(String str) {
        super(str);
    }

    @Override
    public final void run() {
        try {
            PluginUpdateHelper.getInstance().tryInstall(true);
        } catch (Throwable th) {
            LogUtil.errorWithThrowable("Plugin", "PluginUpdateHelper handleTryInstall CRONET_PLUGIN_PKG failed.", th);
        }
    }
}
