package com.ss.android.article.common.module;

import org.json.JSONObject;

public final class LinkItem
{
  public String name;
  public String openUrl;

  /**
   * optString returns an empty string, not null, for a missing key.
   */
  public final void fromJson(JSONObject json)
  {
    this.name = json.optString("name");
    this.openUrl = json.optString("open_url");
  }
}
