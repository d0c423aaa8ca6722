/*
 * Dialog button listener for the answer detail fragment that, whatever the button index, calls
 * retryFavor on the fragment's app configuration.
 */
package com.ss.android.wenda.answer.detail2;

import android.content.DialogInterface;

final class ConfirmDialogClickListener
  implements DialogInterface.OnClickListener
{
  private AnswerDetailFragment fragment;
  
  ConfirmDialogClickListener(AnswerDetailFragment paramAnswerDetailFragment)
  {
    this.fragment = paramAnswerDetailFragment;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.fragment.appConfig.retryFavor();
  }
}
