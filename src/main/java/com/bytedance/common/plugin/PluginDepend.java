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
  String getPluginName();

  String getPluginPackage();

  String getPluginVersion();

  String getPluginChannel();

  boolean isPluginEnabled(Context context);

  boolean isPluginInstalled(Context context);

  String getPluginPath(Context context);

  String buildPluginUrl(String currentVersion, Map<String, String> params);

  /**
   * Returns true only when the file at filePath matches the given version and md5.
   */
  boolean verifyPlugin(String filePath, String version, String md5);

  String installPlugin(File file);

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
