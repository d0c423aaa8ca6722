/*
 * Host-side counterpart of BasePlugin whose @MopAgent methods forward calls to the plugin through
 * MopAdapter's mopFuncSingle and mopAction, each passing a Class array that mirrors the method's
 * own parameter list, pluginName included.
 */
package com.bytedance.common.plugin.baseface;

import android.content.res.Resources;

import com.bytedance.common.plugin.mop.MopAdapter;
import com.bytedance.common.plugin.mop.MopAgent;
import com.bytedance.common.plugin.mop.TargetType;

import java.util.Map;

public abstract class BaseProxy extends MopAdapter {

  /**
   * Set only through setPlugin; the forwarding methods do not read it.
   */
  private BasePlugin mPlugin;

  @MopAgent(targetType = TargetType.Plugin)
  public Boolean check(final String pluginName) {
    final Object result = mopFuncSingle(new Class<?>[]{String.class}, pluginName);
    // Any non-Boolean result, null included, counts as TRUE.
    if (result instanceof Boolean) {
      return (Boolean) result;
    }
    return Boolean.TRUE;
  }

  @MopAgent(targetType = TargetType.Plugin)
  public void setHostResMap(final Map<String, Integer> hostResMap, final String pluginName) {
    mopAction(new Class<?>[]{Map.class, String.class}, hostResMap, pluginName);
  }

  @MopAgent(targetType = TargetType.Plugin)
  public void setPluginRes(final Resources resources, final String pluginName) {
    mopAction(new Class<?>[]{Resources.class, String.class}, resources, pluginName);
  }

  public BasePlugin getPlugin() {
    return mPlugin;
  }

  public void setPlugin(BasePlugin plugin) {
    mPlugin = plugin;
  }
}
