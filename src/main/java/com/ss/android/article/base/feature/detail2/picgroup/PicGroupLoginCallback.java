/*
 * Handles auth failures by showing a toast built from a fixed message resource. A non-empty error
 * message is appended after a colon. Cancel and success do nothing.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.auth.AuthHelper;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.essay.criticism.R;

final class PicGroupLoginCallback implements AuthHelper.AuthListener
{
  private PicGroupDetailFragment presenter;

  PicGroupLoginCallback(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final void onAuthCancel()
  {
  }

  @Override
  public final void onAuthError(int paramInt, String paramString)
  {
    String str = this.presenter.getString(R.string.rj);
    if (!android.support.a.a.AppHelpers.isEmpty(paramString))
      str = str + ": " + paramString;
    UIUtils.showToast((NewDetailActivity)this.presenter.getActivity(), R.drawable.jv, str);
  }

  @Override
  public final void onAuthSuccess()
  {
  }
}
