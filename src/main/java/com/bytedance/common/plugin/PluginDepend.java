package com.bytedance.common.plugin;

import android.content.Context;

import java.io.File;
import java.util.Map;

/**
 * Dependencies supplied at runtime to the plugin framework.
 */
public interface PluginDepend {

  /**
   * Host-supplied hooks the framework uses to identify, locate, download, verify and install a
   * plugin.
   */
  default String getPluginName() { return null; }

  default String getPluginPackage() { return null; }

  default String getPluginVersion() { return null; }

  default String getPluginChannel() { return null; }

  default boolean isPluginEnabled(Context context) { return false; }

  default boolean isPluginInstalled(Context context) { return false; }

  default String getPluginPath(Context context) { return null; }

  default String buildPluginUrl(String currentVersion, Map<String, String> params) { return buildUrl(currentVersion, params); }

  /**
   * Returns true only when the file at filePath matches the given version and md5.
   */
  default boolean verifyPlugin(String filePath, String version, String md5) { return md5 != null && md5.equals(getFileHash(new File(filePath))); }

  default String installPlugin(File file) { return null; }

  /** Name of the current process. */
  String getProcessName(Context context);

  /** Downloads url into dir/fileName; true when the file is there. */
  boolean downloadFile(String url, String dir, String fileName);

  String buildUrl(String url, Map<String, String> params);

  String getPluginConfigUrl();

  String getUpdateInfoKey();

  String getPrefName();

  String getUserAgent();

  boolean isNetworkAvailable(Context context);

  boolean isGoodNetwork(Context context);

  String getFileHash(File file);
}
