/*
 * Process-wide static registry for the plugin framework. It maps proxy component class names to
 * plugin class names, and keeps plugin versions, per-class PluginInfo records and the set of known
 * PluginFaceCheck items. It also holds the single PluginDepend, so setPluginDepend or setDepend
 * must run before getPluginDepend, which throws otherwise. updatePluginItems merges the update and
 * delete lists from PluginUpdateHelper into pluginItems, and findPluginItem reads from that set.
 */
package com.bytedance.common.plugin;

import android.text.TextUtils;

import com.bytedance.common.plugin.framework.model.DeletePluginItem;
import com.bytedance.common.plugin.framework.model.PluginFaceCheck;
import com.bytedance.common.plugin.framework.model.ProcessType;
import com.bytedance.common.plugin.framework.model.ResourceType;
import com.bytedance.common.plugin.framework.update.PluginUpdateHelper;
import com.bytedance.common.plugin.framework.util.BidirectionalMap;
import com.bytedance.common.utility.LogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginRegistry {
  /**
   * Keyed by a component proxy's runtime class name, with the plugin class it loads as the value;
   * the proxies' getPluginClass looks the name up here.
   */
  public static final BidirectionalMap<String, String> pluginClassMap = new BidirectionalMap<String, String>();
  /**
   * Built from pluginClassMap's reverseMap and forwardMap, passed in swapped order.
   */
  public static final BidirectionalMap<String, String> defaultPluginClassMap = new BidirectionalMap<>(pluginClassMap.reverseMap, pluginClassMap.forwardMap);

  private static PluginDepend pluginDepend;

  public final static Map<String, Integer> pluginVersionMap = new HashMap<>();
  public final static Map<String, PluginInfo> pluginInfoMap = new HashMap<>();
  public static final Set<PluginFaceCheck> pluginItems = new HashSet<>();

  /**
   * The argument is compared with each item's packageName. Empty or null input and no match both
   * give null, and with several matches the one met first in hash order wins.
   */
  public static PluginFaceCheck findPluginItem(String pluginName) {
    if (!TextUtils.isEmpty(pluginName)) {
      for (PluginFaceCheck item : pluginItems) {
        if (item != null && pluginName.equals(item.packageName)) {
          return item;
        }
      }
    }
    return null;
  }

  public static void updatePluginItems() {
    List<PluginFaceCheck> updatePluginItems = PluginUpdateHelper.getUpdatePlugins();
    if (updatePluginItems != null) {
      for (PluginFaceCheck item : updatePluginItems) {
        if (LogUtil.isDebugEnabled()) {
          LogUtil.debugWithTag("Plugin", "updatePluginItems " + item.packageName);
        }
        // HashSet.add keeps an existing equal element, so the old entry is removed first to let
        // the newer item from the update list take its place.
        if (pluginItems.contains(item)) {
          pluginItems.remove(item);
        }
        pluginItems.add(item);
      }
    }
    List<DeletePluginItem> deletePluginItems = PluginUpdateHelper.getDeletePlugins();
    if (deletePluginItems != null) {
      for (DeletePluginItem item : deletePluginItems) {
        if (LogUtil.isDebugEnabled()) {
          LogUtil.debugWithTag("Plugin", "deletePluginItems " + item.packageName);
        }
        // Only entries equal to a listed delete item are dropped; a null delete list skips this
        // step entirely.
        if (pluginItems.contains(item)) {
          pluginItems.remove(item);
        }
      }
    }
  }

  public static void setDepend(PluginDepend d) {
    setPluginDepend(d);
  }

  public static void setPluginDepend(PluginDepend d) {
    pluginDepend = d;
  }

  public static PluginDepend getPluginDepend() {
    if (pluginDepend == null) {
      throw new IllegalArgumentException("sPluginDepend is not init !!!");
    }
    return pluginDepend;
  }

  public static boolean hasPluginInfo(String cls) {
    if (TextUtils.isEmpty(cls)) return false;
    return pluginInfoMap.containsKey(cls);
  }

  public static final class PluginInfo {
    public String name;
    public String path;
    public ResourceType resourceType;
    public ProcessType processType;

    public PluginInfo(String name, String path, ResourceType resourceType, ProcessType pluginProcessType) {
      this.name = name;
      this.path = path;
      this.resourceType = resourceType;
      this.processType = pluginProcessType;
    }
  }
}
