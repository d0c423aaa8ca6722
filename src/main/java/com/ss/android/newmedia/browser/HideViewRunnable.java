/*
 * Marks the fragment's page as no longer loading and hides its progress bar.
 */
package com.ss.android.newmedia.browser;

import android.view.View;

final class HideViewRunnable
  implements Runnable
{
  private BrowserFragment holder;

  HideViewRunnable(BrowserFragment paramBrowserFragment)
  {
    this.holder = paramBrowserFragment;
  }

  @Override
  public final void run()
  {
    BrowserFragment localBrowserFragment = this.holder;
    localBrowserFragment.pageLoading = false;
    // Only a VISIBLE bar is changed to GONE; an INVISIBLE or missing bar is left as it is.
    if ((localBrowserFragment.progressBar != null) && (localBrowserFragment.progressBar.getVisibility() == View.VISIBLE))
      localBrowserFragment.progressBar.setVisibility(View.GONE);
  }
}
