/*
 * Click handler for the read-history login tip. When the fragment still has an activity, it opens
 * the account authorize screen with extras built from two fixed strings.
 */
package com.ss.android.article.base.feature.favorite;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ss.android.account.AccountDataManager;

final class ReadHistoryLoginClickListener
  implements View.OnClickListener
{
  private ReadHistoryFragment fragment;

  ReadHistoryLoginClickListener(ReadHistoryFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    FragmentActivity activity = this.fragment.getActivity();
    if (activity != null)
    {
      Bundle extras = android.support.a.a.AppHelpers.loginExtras("title_read_history", "history_fixed");
      AccountDataManager.openAuthorizeActivity(activity, extras);
    }
  }
}
