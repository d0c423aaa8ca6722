package com.ss.android.common;

import android.content.Context;

/**
 * Read-only view of app and build details that shared common code relies on.
 */
public interface AppInfo
{
  public abstract String getAppKey();

  public abstract String getAppName();

  public abstract int getAid();

  public abstract String getBuildNumber();

  public abstract String getChannel();

  public abstract Context getContext();

  public abstract String getDeviceModel();

  public abstract String getLanguage();

  public abstract int getLaunchCount();

  public abstract String getPlatform();

  public abstract String getRegion();

  public abstract String getTweakedChannel();

  public abstract String getUserAgent();

  public abstract String getVersion();

  public abstract int getVersionCode();

  public abstract String getSignature();

  public abstract int getTargetSdk();

  /**
   * Deprecated; callers should stop depending on it.
   */
  @Deprecated
  public abstract long getInstallTime();

  /** The prefs of the app's context. */
  default android.content.SharedPreferences getSharedPreferences(String name, int mode) {
    return getContext().getSharedPreferences(name, mode);
  }

  /** The version name (the same as getVersion). */
  default String getVersionName() {
    return getVersion();
  }

  /** The version code the manifest declares, as text. */
  default String getManifestVersion() {
    return String.valueOf(getVersionCode());
  }

  /** The app key the feedback page sends (the app key). */
  default String getFeedbackAppKey() {
    return getAppKey();
  }
}
