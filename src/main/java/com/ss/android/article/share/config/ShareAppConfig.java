/*
 * Holds the app id configured for one share action.
 */
package com.ss.android.article.share.config;

public final class ShareAppConfig
{

  public String appId;
}
