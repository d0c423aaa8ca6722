/*
 * Report button listener that logs an info_report event, then calls the fragment's loadComments,
 * the same call the share panel's report entry makes.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.View;

final class ReportClickListener
  implements View.OnClickListener
{
  private AnswerDetailFragment fragment;
  
  ReportClickListener(AnswerDetailFragment paramAnswerDetailFragment)
  {
    this.fragment = paramAnswerDetailFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    AnswerDetailFragment.sendSimpleEvent(this.fragment, "info_report");
    this.fragment.loadComments();
  }
}
