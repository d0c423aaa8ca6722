/*
 * Handles taps on the answer page header. It logs header_clicked when the host context supplies a
 * detail key, then either finishes the activity or opens the question's list schema.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.View;

import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.detail2.DetailKeyProvider;
import com.ss.android.common.event.EventLogger;

final class HeaderClickListener
  implements View.OnClickListener
{
  private AnswerDetailFragment fragment;
  
  HeaderClickListener(AnswerDetailFragment paramAnswerDetailFragment)
  {
    this.fragment = paramAnswerDetailFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if ((this.fragment.getContext() instanceof DetailKeyProvider)) {
      EventLogger.onEvent(this.fragment.getContext(), ((DetailKeyProvider)this.fragment.getContext()).getKey(), "header_clicked");
    }
    String str = this.fragment.getExtJson().optString("enter_from");
    // Entry from click_answer or click_answer_fold just finishes the activity. Otherwise the list
    // opens only when the detail model has a non-empty wendaQid; with neither, the tap only logs.
    if (("click_answer".equals(str)) || ("click_answer_fold".equals(str))) {
      this.fragment.getActivity().finish();
    } else if ((this.fragment.detailModel != null) && (!android.support.a.a.AppHelpers.isEmpty(this.fragment.detailModel.wendaQid))) {
      AdsAppActivity.open(this.fragment.getActivity(), this.fragment.buildListSchema(), null);
    }
  }
}
