/*
 * Back-press handler for the fullscreen video frame; it hands the event to the fragment's
 * onHideCustomView, so the fragment decides how fullscreen ends.
 */
package com.ss.android.wenda.answer.detail2;

import com.ss.android.common.ui.view.FullscreenVideoFrame;

final class FullscreenVideoListener
  implements FullscreenVideoFrame.OnBackListener
{
  private AnswerDetailFragment fragment;
  
  FullscreenVideoListener(AnswerDetailFragment paramAnswerDetailFragment)
  {
    this.fragment = paramAnswerDetailFragment;
  }
  
  @Override
  public final void onBack()
  {
    this.fragment.onHideCustomView();
  }
}
