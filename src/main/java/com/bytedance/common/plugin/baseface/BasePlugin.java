/*
 * Plugin-side base that stores the host resource map and the plugin's Resources handed to it
 * through its @MopImpl setters, for plugin code to read back through the getters; check always
 * reports TRUE.
 */
package com.bytedance.common.plugin.baseface;

import android.content.res.Resources;

import com.bytedance.common.plugin.mop.MopAdapter;
import com.bytedance.common.plugin.mop.MopImpl;

import java.util.Map;

/**
 * Plugin-side base class holding the host resource map and the plugin resources.
 */
public abstract class BasePlugin extends MopAdapter {
  /**
   * Both fields stay null until the matching setter runs.
   */
  private Map<String, Integer> sHostResMap;
  private Resources sPluginResources;

  @MopImpl
  public Boolean check() {
    return Boolean.TRUE;
  }

  @MopImpl
  public void setHostResMap(Map<String, Integer> hostResMap) {
    sHostResMap = hostResMap;
  }

  public Map<String, Integer> getHostResMap() {
    return sHostResMap;
  }

  public Resources getPluginRes() {
    return sPluginResources;
  }

  @MopImpl
  public void setPluginRes(Resources resources) {
    sPluginResources = resources;
  }
}
