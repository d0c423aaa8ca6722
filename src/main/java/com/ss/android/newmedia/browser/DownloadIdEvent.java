/*
 * Carries one download id, posted on the EventBus by the download click handlers.
 */
package com.ss.android.newmedia.browser;

public final class DownloadIdEvent
{
  public long downloadId;

  public DownloadIdEvent(long paramLong)
  {
    this.downloadId = paramLong;
  }
}
