/*
 * Forwards WebView download requests to the fragment's handleDownload. It passes the URL, user
 * agent and MIME type, and drops the content disposition and length.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.webkit.DownloadListener;

final class DownloadStartListener
  implements DownloadListener
{
  private PicGroupDetailFragment presenter;

  DownloadStartListener(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final void onDownloadStart(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong)
  {
    this.presenter.handleDownload(paramString1, paramString2, paramString4);
  }
}
