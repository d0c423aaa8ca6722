/*
 * Forwards MineFeatureService calls to an implementation found by reflection. Both public methods
 * first run loadDelegate, which instantiates the named class through its no-argument constructor
 * and keeps it only if it implements MineFeatureService. Without a delegate, getTargetClass
 * returns null and applyState does nothing.
 */
package com.ss.android.article.common.module;

import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.common.util.LazyValue;

public class MineFeatureServiceProxy
  implements MineFeatureService
{
  private static final String TAG = MineFeatureServiceProxy.class.getSimpleName();
  private static LazyValue<MineFeatureServiceProxy> holder = new MineFeatureServiceFactory();
  private MineFeatureService delegate;

  public static MineFeatureServiceProxy getInstance()
  {
    return holder.get();
  }

  // Instantiates the module's implementation by reflection, if it is present.
  private void loadDelegate()
  {
    // The emptiness check always passes for this literal, so only a null delegate triggers a load;
    // any Throwable is logged and delegate stays null, so each later call retries.
    if ((this.delegate == null) && (!TextUtils.isEmpty("com.ss.android.mine.MineSettingsCallback")))
    {
      try
      {
        Object instance = Class.forName("com.ss.android.mine.MineSettingsCallback").newInstance();
        if ((instance instanceof MineFeatureService))
          this.delegate = ((MineFeatureService)instance);
      }
      catch (Throwable throwable)
      {
        LogUtil.debugWithTag("module", "load " + TAG + " exception: " + throwable);
      }
    }
  }

  @Override
  public final Class<?> getTargetClass()
  {
    loadDelegate();
    if (this.delegate != null)
      return this.delegate.getTargetClass();
    return null;
  }

  @Override
  public final void applyState(boolean state)
  {
    loadDelegate();
    if (this.delegate != null)
      this.delegate.applyState(state);
  }
}
