/*
 * A named background task that makes the same PluginUpdateHelper.tryInstall(true) call as the
 * Cronet task. Only the logged failure message differs; no Throwable escapes the thread.
 */
package com.ss.android.newmedia.plugin;

import com.bytedance.common.plugin.framework.update.PluginUpdateHelper;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.common.JsonUtils;

public final class LitePluginUpdateThread extends JsonUtils {
    public LitePluginUpdateThread(String str) {
        super(str);
    }

    @Override
    public final void run() {
        try {
            PluginUpdateHelper.getInstance().tryInstall(true);
        } catch (Throwable th) {
            LogUtil.errorWithThrowable("Plugin", "PluginUpdateHelper handleTryInstall LITE_PLUGIN_PACKAGE failed.", th);
        }
    }
}
