/*
 * BroadcastReceiver declared by the host that, on each onReceive, loads the plugin receiver class
 * registered for its runtime class name if it has none yet and hands the broadcast to it; when
 * loading fails the broadcast is dropped and the next onReceive on this instance tries again.
 */
package com.bytedance.common.plugin.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.common.plugin.PluginRegistry;
import com.bytedance.common.plugin.framework.PluginManager;

public class BaseProxyReceiver extends BroadcastReceiver {
  private BroadcastReceiver mPluginReceiver;

  private void tryLoadPlugin() {
    if (mPluginReceiver == null) {
      PluginManager.getInstance();
      final ClassLoader loader = PluginManager.getClassLoader();
      mPluginReceiver = ComponentHelper.loadPluginReceiver(loader, getPluginClass());
    }
  }

  protected String getPluginClass() {
    return PluginRegistry.pluginClassMap.get(getClass().getName());
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    tryLoadPlugin();
    if (mPluginReceiver != null) {
      mPluginReceiver.onReceive(context, intent);
    }
  }
}
