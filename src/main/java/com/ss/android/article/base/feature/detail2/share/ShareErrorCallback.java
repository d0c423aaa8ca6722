/*
 * Shows a toast when authorization fails. The message is a fixed resource string with the error
 * text appended after a colon when non-empty. Cancel and success do nothing. Context and icon come
 * from the FavorPresenter.
 */
package com.ss.android.article.base.feature.detail2.share;

import com.ss.android.account.auth.AuthHelper;
import com.ss.android.essay.criticism.R;

final class ShareErrorCallback implements AuthHelper.AuthListener
{
  private FavorPresenter host;

  ShareErrorCallback(FavorPresenter paramFavorPresenter)
  {
    this.host = paramFavorPresenter;
  }

  @Override
  public final void onAuthCancel()
  {
  }

  @Override
  public final void onAuthError(int paramInt, String paramString)
  {
    String str = this.host.context.getString(R.string.rj);
    if (!android.support.a.a.AppHelpers.isEmpty(paramString))
      str = str + ": " + paramString;
    android.support.a.a.AppHelpers.showToast(this.host.context, str, this.host.context.getResources().getDrawable(R.drawable.jv));
  }

  @Override
  public final void onAuthSuccess()
  {
  }
}
