/*
 * Logs ad events for one AdItem through AdEventLogger, attaching the ad's logExtra inside a JSON
 * object. trackInstallFinish logs its event at most once per tracker, while trackAdEvent logs on
 * every valid call.
 */
package com.ss.android.article.base.feature.detail2.ad;

import android.support.a.a.AppHelpers;

import com.ss.android.article.base.app.AbstractArticleApplication;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.ad.action.AdItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdEventTracker
{
  public AdItem adInfo;

  /**
   * Guards trackInstallFinish so that calls after the first one log nothing.
   */
  public boolean installTracked = false;

  public boolean clicked = false;

  public AdEventTracker(AdItem ad)
  {
    this.adInfo = ad;
  }

  public final void trackInstallFinish(String tag) {

    if (!this.installTracked) {
      trackAdEvent(tag, "install_finish");
      this.installTracked = true;
    }
  }
  public final void trackAdEvent(String paramString1, String paramString2){

    // An empty tag, an empty label or a null ad means nothing is logged and the method returns
    // quietly.
    if ((AppHelpers.isEmpty(paramString1)) || (AppHelpers.isEmpty(paramString2)) || (this.adInfo == null))
      return;
    JSONObject localJSONObject = null;
    try
    {
      localJSONObject = new JSONObject();
      // If this put fails, the event is still logged below with an object that lacks log_extra.
      localJSONObject.put("log_extra", this.adInfo.logExtra);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // The ad id is sent with a fixed 0 and 1 for the remaining arguments, for every event this
    // tracker logs.
    AdEventLogger.logAdEvent(AbstractArticleApplication.getInstance(), paramString1, paramString2, this.adInfo.adId, 0L, localJSONObject, 1);
  }
}
