/*
 * Registers the app's two plugins, the lite and the Cronet plugin, in the inherited pluginInfoMap.
 * Each is keyed by its package name and bound to its proxy class as a plugin resource for the work
 * process.
 */
package com.ss.android.newmedia.plugin;

import com.bytedance.common.plugin.PluginRegistry;
import com.bytedance.common.plugin.framework.model.ProcessType;
import com.bytedance.common.plugin.framework.model.ResourceType;

public final class PluginConfig extends PluginRegistry {
    /**
     * Called by PluginInstaller.updatePlugins before PluginUpdateHelper.init, so both entries are
     * known before plugin records are read.
     */
    public static void registerPlugins() {
        pluginInfoMap.put("com.bytedance.common.plugin.lite", new PluginInfo("com.bytedance.common.plugin.lite", "com.bytedance.common.plugin.faces.LiteProxy", ResourceType.PLUGIN, ProcessType.WORK));
        pluginInfoMap.put("com.bytedance.common.plugin.cronet", new PluginInfo("com.bytedance.common.plugin.cronet", "com.bytedance.common.plugin.faces.CronetProxy", ResourceType.PLUGIN, ProcessType.WORK));
    }
}
