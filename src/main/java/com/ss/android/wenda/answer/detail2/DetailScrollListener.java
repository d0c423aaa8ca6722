/*
 * Scroll listener for the answer detail scroll view that drives fragment state from the scroll
 * offset. The offset controls the PGC header toggle, the next-answer view, the jumpToComment flag
 * and the section-shown checks. When the toolbar state changes, it also shows or hides the title
 * bar's info area.
 */
package com.ss.android.wenda.answer.detail2;

import com.ss.android.article.base.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.detail2.article.sections.DetailViewState;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.ViewAnimations;

final class DetailScrollListener
  implements DetailScrollView.ScrollListener
{
  private AnswerDetailFragment fragment;
  private DetailViewState viewState;
  
  DetailScrollListener(AnswerDetailFragment paramAnswerDetailFragment, DetailViewState paramDetailViewState)
  {
    this.fragment = paramAnswerDetailFragment;
    this.viewState = paramDetailViewState;
  }
  
  @Override
  public final void onScrollTop()
  {
    AnswerDetailFragment.trackScroll(this.viewState);
  }
  
  @Override
  public final void onScrolled(int paramInt)
  {
    // the header state flips at a fixed scroll offset of 340
    if (!this.fragment.adLoaded) {
      // While adLoaded is true the header is left alone. Otherwise headerCollapsed is compared
      // with the side of 340 the offset is on, so togglePgcHeader is called only when the two
      // disagree.
      if ((paramInt >= 340) && (!this.fragment.headerCollapsed)) {
        AnswerDetailFragment.togglePgcHeader(this.fragment, true);
      } else if ((paramInt < 340) && (this.fragment.headerCollapsed)) {
        AnswerDetailFragment.togglePgcHeader(this.fragment, false);
      }
    }
    // The threshold is the web view height minus pendingOffset. For example, a height of 2000 and
    // a pendingOffset of 300 show the view from offset 1700, when a next page exists, and hide it
    // below 1700. nextAnswerShown prevents repeated animations.
    if ((this.fragment.nextAnswerView != null) && (this.fragment.pendingOffset > 0)) {
      if ((paramInt >= this.fragment.pageViews.webView.getHeight() - this.fragment.pendingOffset) && (!this.fragment.nextAnswerShown) && (this.fragment.wendaNextPage != null))
      {
        this.fragment.nextAnswerShown = true;
        ViewAnimations.show(this.fragment.nextAnswerView);
      }
      else if ((paramInt < this.fragment.pageViews.webView.getHeight() - this.fragment.pendingOffset) && (this.fragment.nextAnswerShown))
      {
        this.fragment.nextAnswerShown = false;
        ViewAnimations.hide(this.fragment.nextAnswerView);
      }
    }
    // This listener only sets the flag, once the offset reaches the root view's height, and never
    // clears it.
    if ((!this.fragment.jumpToComment) && (paramInt >= this.fragment.rootView.getHeight())) {
      this.fragment.jumpToComment = true;
    }
    // Runs on every scroll event, after the state updates above.
    this.fragment.checkAllSectionsShown(this.viewState);
  }
  
  @Override
  public final void onToolbarStateChanged(boolean paramBoolean)
  {
    Article localArticle = this.fragment.answerItem;
    if ((localArticle != null) && (!this.fragment.isActivityGone()))
    {
      NewAnswerDetailActivity localNewAnswerDetailActivity = AnswerDetailFragment.getDetailActivity(this.fragment);
      // The info title bar is visible only when the answer has special flags and the toolbar state
      // is true; a null answer or a gone activity leaves it unchanged.
      boolean bool = (localArticle.hasSpecialFlags()) && (paramBoolean);
      localNewAnswerDetailActivity.titleBar.setInfoTitleBarVisibility(bool);
    }
  }
}
