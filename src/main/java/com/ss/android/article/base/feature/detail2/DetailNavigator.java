/*
 * Contract for opening detail screens. Two methods build Intents from a Context and a Bundle, one
 * for plain detail and one for video detail, and a third opens a detail for an Article directly.
 */
package com.ss.android.article.base.feature.detail2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.article.base.feature.model.Article;

public abstract interface DetailNavigator
{
  public Intent createDetailIntent(Context paramContext, Bundle bundle);

  public void openDetail(Context context, Article item, long paramLong, String extra);

  public Intent createVideoDetailIntent(Context paramContext, Bundle bundle);

}
