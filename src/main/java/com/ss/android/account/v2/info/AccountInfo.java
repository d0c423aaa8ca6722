package com.ss.android.account.v2.info;

import org.json.JSONArray;

/**
 * Read-only view of the signed-in account's profile and flags, supplied through AccountService.
 */
public interface AccountInfo {
  String getAvatarUrl();

  String getExtra(String key);

  JSONArray getAccountList();

  String getUserName();

  boolean isEnabled();

  boolean isVerified();
}
