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

  /** Title of the login screen for the given title type (its extra text). */
  default String getTitle(String titleType) {
    return getExtra(titleType);
  }

  default String getLoginButtonText() {
    return getExtra("login_button_text");
  }

  /** WeChat sign-in is offered on the login screen. */
  default boolean isWeixinEnabled() {
    return true;
  }
}
