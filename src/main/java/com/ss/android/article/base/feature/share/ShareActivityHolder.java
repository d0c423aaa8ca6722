/*
 * Stores an activity; the constructor also calls AppSettings2.getInstance and reads the app_name
 * string, and discards both results.
 */
package com.ss.android.article.base.feature.share;

import android.app.Activity;

import im.quar.autolayout.R;

import com.ss.android.article.base.app.AppSettings2;

public final class ShareActivityHolder
{
  private Activity activity;
  
  public ShareActivityHolder(Activity paramActivity)
  {
    this.activity = paramActivity;
    AppSettings2.getInstance();
    if (this.activity != null) {
      paramActivity.getString(R.string.app_name);
    }
  }
}
