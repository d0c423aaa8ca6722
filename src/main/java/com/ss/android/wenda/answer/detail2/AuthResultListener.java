/*
 * Reacts to the outcome of an account authorization started from the answer detail page. Cancel
 * and success do nothing here, and an error shows a toast on the detail activity.
 */
package com.ss.android.wenda.answer.detail2;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.auth.AuthHelper;
import com.ss.android.essay.criticism.R;

final class AuthResultListener
  implements AuthHelper.AuthListener
{
  private AnswerDetailFragment fragment;
  
  AuthResultListener(AnswerDetailFragment paramAnswerDetailFragment)
  {
    this.fragment = paramAnswerDetailFragment;
  }
  
  @Override
  public final void onAuthCancel() {}
  
  @Override
  public final void onAuthError(int paramInt, String paramString)
  {
    String str1 = this.fragment.getString(R.string.rj);
    // A non-empty message from the error is appended after a colon to the localized base text, as
    // in base + ": " + message; an empty message leaves the base text alone.
    String str2 = !android.support.a.a.AppHelpers.isEmpty(paramString) ? str1 + ": " + paramString : str1;
    UIUtils.showToast(AnswerDetailFragment.getDetailActivity(this.fragment), R.drawable.jv, str2);
  }
  
  @Override
  public final void onAuthSuccess() {}
}
