/*
 * Computes the total cache size and passes it to each non-null time listener. Then, while holding
 * cacheSizeLock, it starts a CacheSizeThread on the weakly referenced ImageCache, but only if the
 * request counter has changed since the last start.
 */
package com.ss.android.newmedia;

import com.ss.android.image.ImageCache;

final class ListenerNotifier
  implements Runnable
{
  private BaseAppData appState;

  ListenerNotifier(BaseAppData paramBaseAppData)
  {
    this.appState = paramBaseAppData;
  }

  @Override
  public final void run()
  {
    BaseAppData localBaseAppData = this.appState;
    long l = localBaseAppData.getTotalCacheSize();
    for (BaseAppData.TimeListener localTimeListener : localBaseAppData.timeListeners)
    {
      if (localTimeListener != null)
        localTimeListener.onTimestamp(l);
    }
    synchronized (localBaseAppData.cacheSizeLock)
    {
      // Copying the counter marks the pending requests as served, so running this again for the
      // same count starts no further thread. A cleared or missing cache reference also starts
      // none.
      if (localBaseAppData.cacheSizeRequests != localBaseAppData.cacheSizeStartCount)
      {
        localBaseAppData.cacheSizeStartCount = localBaseAppData.cacheSizeRequests;
        ImageCache localImageCache = null;
        if (localBaseAppData.cacheSizeCallback != null)
          localImageCache = localBaseAppData.cacheSizeCallback.get();
        if (localImageCache != null)
          localBaseAppData.new CacheSizeThread(localImageCache).start();
      }
    }
  }
}
