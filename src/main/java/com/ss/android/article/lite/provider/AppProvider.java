/*
 * Supplies one lazily built SingleAppData to callers of both provider interfaces; get and
 * getMediaAppData return the same instance. The first call builds it under a class lock, loads its
 * preferences, applies web view tweaks and installs the group JSON parser, the same parser the
 * splash's async init installs.
 */
package com.ss.android.article.lite.provider;

import com.ss.android.abtest.AbManager;
import com.ss.android.article.base.app.SingleAppData;
import com.ss.android.article.base.feature.app.GroupJsonParser;
import com.ss.android.article.lite.ArticleApplication;
import com.ss.android.article.lite.activity.MainActivity;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.json.JsonMapper;
import com.ss.android.common.CommonConstants;
import com.ss.android.device.AppHelper;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.ValueProvider;

public class AppProvider
  implements ValueProvider, com.ss.android.newmedia.MediaAppDataProvider
{
  /**
   * Volatile so the unlocked null check in getOrCreateApp reads the published reference.
   */
  private static volatile SingleAppData instance = null;

  // Lazily creates the shared app data (double-checked locking).
  private static SingleAppData getOrCreateApp()
  {
    if (instance == null)
      synchronized (AppProvider.class)
      {
        // Checked again under the lock because another thread may have built the instance while
        // this one waited for it.
        if (instance == null)
        {
          SingleAppData localSingleAppData = new SingleAppData(ArticleApplication.getInstance(), CommonConstants.NEWS_PATH, "", MainActivity.class);
          BaseApplication localBaseApplication = ArticleApplication.getInstance();
          AppHelper.tearDown();
          AbManager.setLastVersion(localSingleAppData.lastVersionCode);
          localSingleAppData.loadPrefs(localBaseApplication);
          localSingleAppData.applyWebViewTweaks();
          JsonMapper.setCreator(GroupJsonParser.getInstance());
          AppHelper.tearDown();
          // Published only once its prefs and parser are set up, so a caller on another thread
          // that skips the lock never gets it half loaded.
          instance = localSingleAppData;
        }
      }
    return instance;
  }

  @Override
  public final MediaAppData get()
  {
    return getOrCreateApp();
  }

  @Override
  public final MediaAppData getMediaAppData()
  {
    return getOrCreateApp();
  }
}
