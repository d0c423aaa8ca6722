/*
 * Throttled click handler that opens the search screen from the answer detail page. It applies a
 * custom transition, marks the title bar's search as opened and logs a detail_icon_wenda search
 * event.
 */
package com.ss.android.wenda.answer.detail2;

import android.content.Intent;
import android.view.View;

import com.ss.android.account.utils.ThrottledClickListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;

final class SearchClickListener
  extends ThrottledClickListener
{
  private AnswerDetailFragment fragment;
  
  SearchClickListener(AnswerDetailFragment paramAnswerDetailFragment)
  {
    this.fragment = paramAnswerDetailFragment;
  }
  
  @Override
  public final void onThrottledClick(View paramView)
  {
    // Nothing happens once the activity is gone.
    if (!this.fragment.isActivityGone())
    {
      Intent localIntent = new Intent();
      // The target is named by class-name string, with extras delay_override_activity_trans=true
      // and from=detail.
      localIntent.setClassName(AnswerDetailFragment.getDetailActivity(this.fragment), "com.ss.android.article.base.feature.search.SearchActivity");
      localIntent.putExtra("delay_override_activity_trans", true);
      localIntent.putExtra("from", "detail");
      this.fragment.startActivity(localIntent);
      AnswerDetailFragment.getDetailActivity(this.fragment).superOverridePendingTransition(R.anim.h, R.anim.i);
      AnswerDetailFragment.getDetailActivity(this.fragment).titleBar.searchOpened = true;
      EventLogger.onEvent(this.fragment.context, "search", "detail_icon_wenda");
    }
  }
}
