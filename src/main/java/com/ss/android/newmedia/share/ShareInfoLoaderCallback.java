/*
 * Connects ShareInfoManager's AsyncLoader to the network and back. loadInBackground fetches a
 * ShareInfo for the domain in the second key and the client id in the third. onLoaded stamps and
 * caches any result under the first key, then passes it, null included, to
 * WebJsBridge.onJsConfigLoaded.
 */
package com.ss.android.newmedia.share;

import com.ss.android.common.load.AsyncLoader;
import com.ss.android.newmedia.model.ShareInfo;

final class ShareInfoLoaderCallback
  implements AsyncLoader.LoaderCallback
{
  private ShareInfoManager owner;

  ShareInfoLoaderCallback(ShareInfoManager paramShareInfoManager)
  {
    this.owner = paramShareInfoManager;
  }

  @Override
  public final Object loadInBackground(Object paramObject1, Object paramObject2, Object paramObject3)
  {
    return ShareInfoManager.requestInfo((String)paramObject2, (String)paramObject3);
  }

  @Override
  public final void onLoaded(Object paramObject1, Object paramObject2, Object paramObject3, Object paramObject4)
  {
    String paramString1 = (String)paramObject1;
    String paramString2 = (String)paramObject2;
    ShareInfo paramShareInfo = (ShareInfo)paramObject4;
    ShareInfoManager localShareInfoManager = this.owner;
    if (paramString1 != null)
    {
      if (null != paramShareInfo)
      {
        // fetchTime records the moment the entry entered the cache.
        paramShareInfo.fetchTime = System.currentTimeMillis();
        localShareInfoManager.memoryCache.put(paramString1, paramShareInfo);
      }
      WebJsBridge.onJsConfigLoaded(paramString1, paramShareInfo, paramString2);
    }
  }
}
