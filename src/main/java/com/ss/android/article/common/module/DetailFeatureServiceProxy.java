/*
 * Forwards DetailFeatureService calls to an implementation found by reflection. Each public method
 * first runs loadDelegate, which instantiates the named class through its no-argument constructor
 * and keeps the result only if it implements DetailFeatureService. When no delegate results,
 * applyState does nothing and getDetailInfo returns null.
 */
package com.ss.android.article.common.module;

import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.detail2.DetailNavigator;
import com.ss.android.common.util.LazyValue;

public class DetailFeatureServiceProxy
  implements DetailFeatureService
{
  private static final String TAG = DetailFeatureServiceProxy.class.getSimpleName();
  private static LazyValue<DetailFeatureServiceProxy> holder = new DetailFeatureServiceFactory();
  private DetailFeatureService delegate;

  public static DetailFeatureServiceProxy getInstance()
  {
    return holder.get();
  }

  // Instantiates the module's implementation by reflection, if it is present.
  private void loadDelegate()
  {
    // The emptiness check always passes for this literal, so only a null delegate triggers a load;
    // a failed or mismatched load leaves delegate null, and the next call tries the reflection
    // again.
    if ((this.delegate == null) && (!TextUtils.isEmpty("com.ss.android.article.common.module.DetailFeatureModule")))
    {
      try
      {
        Object instance = Class.forName("com.ss.android.article.common.module.DetailFeatureModule").newInstance();
        if ((instance instanceof DetailFeatureService))
          this.delegate = ((DetailFeatureService)instance);
      }
      catch (Throwable throwable)
      {
        LogUtil.debugWithTag("module", "load " + TAG + " exception: " + throwable);
      }
    }
  }

  @Override
  public final void applyState(boolean state)
  {
    loadDelegate();
    if (this.delegate != null)
      this.delegate.applyState(state);
  }

  @Override
  public final DetailNavigator getDetailInfo()
  {
    loadDelegate();
    if (this.delegate != null)
      return this.delegate.getDetailInfo();
    return null;
  }
}
