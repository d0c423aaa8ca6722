/*
 * Parses the question_brow config string from AppSettings2 into JSON and answers whether pictures
 * should be shown, defaulting to true.
 */
package com.ss.android.wenda.list;

import com.ss.android.article.base.app.AppSettings2;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuestionBrowConfig
{
  public JSONObject json;
  
  private QuestionBrowConfig(String paramString)
  {
    // An empty string or malformed JSON leaves json null, which shouldShowPicture treats as true;
    // parse errors are only printed.
    try
    {
      if (!android.support.a.a.AppHelpers.isEmpty(paramString)) {
        this.json = new JSONObject(paramString);
      }
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  
  public static QuestionBrowConfig fromAppSettings()
  {
    return new QuestionBrowConfig(AppSettings2.getInstance().questionBrowConfig);
  }
  
  public final Boolean shouldShowPicture()
  {
    if (this.json == null) {
      return Boolean.valueOf(true);
    }
    // A missing key also yields true.
    return Boolean.valueOf(this.json.optBoolean("question_brow_show_picture", true));
  }
}
