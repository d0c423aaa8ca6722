/*
 * Polls every 100 ms, for up to 1500 ms after backStartTime, until the fragment reports its page
 * finished, then marks it finished and runs the back navigation.
 */
package com.ss.android.wenda.answer.detail2;

final class DelayedRefreshRunnable
  implements Runnable
{
  private AnswerDetailFragment fragment;
  
  DelayedRefreshRunnable(AnswerDetailFragment paramAnswerDetailFragment)
  {
    this.fragment = paramAnswerDetailFragment;
  }
  
  @Override
  public final void run()
  {
    if ((!this.fragment.pageFinished) && (System.currentTimeMillis() - this.fragment.backStartTime <= 1500L))
    {
      // Drops any pending backRunnable before scheduling it again 100 ms out. For example, 1200 ms
      // elapsed and not finished means wait again; at 1600 ms it stops waiting.
      this.fragment.weakHandler.removeCallbacks(this.fragment.backRunnable);
      this.fragment.weakHandler.postDelayed(this.fragment.backRunnable, 100L);
      return;
    }
    AnswerDetailFragment.markPageFinished(this.fragment);
    this.fragment.handleBackNavigation();
  }
}
