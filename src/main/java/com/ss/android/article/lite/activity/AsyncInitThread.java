/*
 * Runs the splash screen's start-up work off the main thread. It first resolves the splash's
 * pending extend intent, which also releases the latch the splash waits on, then marks init done
 * and warms the category manager singleton. When preloading is on and no preloader is registered
 * yet, it builds one feed query controller for the first configured category, stores it in the
 * shared preloader map under that category name, and starts its first query.
 */
package com.ss.android.article.lite.activity;

import com.bytedance.common.utility.concurrent.NamedThread;
import com.ss.android.article.base.app.RequestValidator;
import com.ss.android.article.base.feature.app.GroupJsonParser;
import com.ss.android.article.base.feature.category.manager.CategoryManager;
import com.ss.android.article.base.feature.feed.preload.DislikeOption;
import com.ss.android.article.base.feature.feed.preload.FeedItemInfo;
import com.ss.android.article.base.feature.feed.preload.FeedQueryController;
import com.ss.android.article.base.feature.feed.preload.PreloadSettings;
import com.ss.android.common.util.json.JsonMapper;

final class AsyncInitThread extends NamedThread
{
  private SplashActivity activity;

  AsyncInitThread(SplashActivity paramSplashActivity, String paramString)
  {
    super(paramString);
    this.activity = paramSplashActivity;
  }

  @Override
  public final void run()
  {
    SplashActivity localSplashActivity = this.activity;
    // Must run before initDone is set: resolveExtendIntent only resolves while initDone is false,
    // and its finally block counts down the latch that shouldDeferMain waits on.
    localSplashActivity.resolveExtendIntent();
    if (!SplashActivity.initDone)
      SplashActivity.initDone = true;
    CategoryManager.getInstance(localSplashActivity);
    PreloadSettings localPreloadSettings = PreloadSettings.getInstance();
    // Skipping when any preloader is already in the map keeps a later run from replacing a
    // registered controller.
    if ((localPreloadSettings.shouldPreload) && (localPreloadSettings.preloaders.size() == 0))
    {
      RequestValidator.init();
      JsonMapper.setCreator(GroupJsonParser.getInstance());
      String[] arrayOfString = PreloadSettings.categories;
      // Only the first category is preloaded.
      for (int i = 0; i <= 0; i++)
      {
        String str = arrayOfString[0];
        FeedQueryController localFeedQueryController = new FeedQueryController();
        FeedItemInfo localFeedItemInfo;
        switch (str)
        {
        // The all-feed category also gets a title and a count of 1; any other name gets a bare
        // item.
        case "__all__":
          localFeedItemInfo = new FeedItemInfo("__all__");
          localFeedItemInfo.title = "__all__";
          localFeedItemInfo.count = 1;
          break;
        default:
          localFeedItemInfo = new FeedItemInfo(str);
          break;
        }
        localFeedQueryController.setCategory(localFeedItemInfo);
        PreloadSettings.getInstance().preloaders.put(str, localFeedQueryController);
        // A controller that already reports loading is left alone, so no second query starts on
        // it.
        if (!localFeedQueryController.loading.get().booleanValue())
        {
          localFeedQueryController.eventsBuffered = true;
          DislikeOption localDislikeOption = DislikeOption.create(0, "");
          localDislikeOption.selected = true;
          localFeedQueryController.query(localDislikeOption, false);
        }
      }
    }
  }
}
