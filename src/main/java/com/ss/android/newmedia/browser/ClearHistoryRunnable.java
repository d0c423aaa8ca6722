/*
 * Clears the browser fragment's WebView back and forward history when run, and does nothing if the
 * WebView is null by then.
 */
package com.ss.android.newmedia.browser;

final class ClearHistoryRunnable
  implements Runnable
{
  private BrowserFragment holder;

  ClearHistoryRunnable(BrowserFragment paramBrowserFragment)
  {
    this.holder = paramBrowserFragment;
  }

  @Override
  public final void run()
  {
    if (this.holder.webView != null)
      this.holder.webView.clearHistory();
  }
}
