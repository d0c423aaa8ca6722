/*
 * Implements DetailNavigator by pointing Intents at two activity classes: NewDetailActivity for
 * plain detail and NewVideoDetailActivity for video detail. openDetail is handed to
 * NewDetailActivity's static opener.
 */
package com.ss.android.article.base.feature.detail2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.view.NewVideoDetailActivity;
import com.ss.android.article.base.feature.model.Article;

public final class DetailNavigatorImpl implements DetailNavigator {

  @Override
  public Intent createDetailIntent(Context paramContext, Bundle paramBundle) {

    Intent localIntent = new Intent(paramContext, com.ss.android.article.base.feature.detail2.view.NewDetailActivity.class);
    // A null bundle leaves the Intent without extras instead of failing, so the caller still gets
    // an Intent that only names the activity.
    if (paramBundle != null) {
      localIntent.putExtras(paramBundle);
    }
    return localIntent;
  }

  @Override
  public void openDetail(Context paramContext, Article article, long paramLong, String extra) {

    // All arguments pass through unchanged; this class adds no checks of its own.
    NewDetailActivity.openDetail(paramContext, article, paramLong, extra);
  }

  @Override
  public Intent createVideoDetailIntent(Context paramContext, Bundle paramBundle) {

    Intent localIntent = new Intent(paramContext, NewVideoDetailActivity.class);
    if (paramBundle != null) {
      localIntent.putExtras(paramBundle);
    }
    return localIntent;
  }
}
