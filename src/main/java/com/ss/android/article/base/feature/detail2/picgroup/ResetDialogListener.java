/*
 * Dialog handler that calls resetAll on the fragment's app data. The button index is never
 * checked, so any button triggers the reset.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.content.DialogInterface;

final class ResetDialogListener
  implements DialogInterface.OnClickListener
{
  private PicGroupDetailFragment presenter;

  ResetDialogListener(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.presenter.appData.resetAll();
  }
}
