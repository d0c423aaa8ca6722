/*
 * Fallback AccountInfo with no data: every string and list getter returns null, the account
 * reports enabled but not verified, and the interface defaults supply the rest.
 */
package com.ss.android.account.v2.info;

import org.json.JSONArray;

public final class DefaultAccountInfo implements AccountInfo {
  @Override
  public final String getAvatarUrl() {
    return null;
  }

  @Override
  public final String getExtra(String key) {
    return null;
  }

  @Override
  public final JSONArray getAccountList() {
    return null;
  }

  @Override
  public final String getUserName() {
    return null;
  }

  @Override
  public final boolean isEnabled() {
    return true;
  }

  @Override
  public final boolean isVerified() {
    return false;
  }
}
