/*
 * Forwards VideoControllerFactory calls to an implementation found by reflection. Every public
 * method first runs loadDelegate, which instantiates the named class through its no-argument
 * constructor and keeps the result only if it implements VideoControllerFactory. Without a
 * delegate the controller methods return null and release does nothing, so callers must check each
 * returned controller. The proxy itself is reached through getInstance and the static holder built
 * from VideoControllerProxyFactory.
 */
package com.ss.android.article.common.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.common.util.LazyValue;

import java.util.EnumSet;

public class VideoControllerFactoryProxy
  implements VideoControllerFactory
{
  private static final String TAG = VideoControllerFactoryProxy.class.getSimpleName();
  private static LazyValue<VideoControllerFactoryProxy> holder = new VideoControllerProxyFactory();
  private VideoControllerFactory delegate;

  public static VideoControllerFactoryProxy getInstance()
  {
    return holder.get();
  }

  // Instantiates the module's implementation by reflection, if it is present.
  private void loadDelegate()
  {
    // The emptiness check always passes for this literal, so only a null delegate triggers a load;
    // a failed or mismatched load leaves delegate null, and the next call tries the reflection
    // again.
    if ((this.delegate == null) && (!TextUtils.isEmpty("com.ss.android.video.VideoControllerFactory")))
    {
      try
      {
        Object instance = Class.forName("com.ss.android.video.VideoControllerFactory").newInstance();
        if ((instance instanceof VideoControllerFactory))
          this.delegate = ((VideoControllerFactory)instance);
      }
      catch (Throwable throwable)
      {
        LogUtil.debugWithTag("module", "load " + TAG + " exception: " + throwable);
      }
    }
  }

  @Override
  public final IVideoController createController(Context context, ViewGroup group, boolean enabled, EnumSet<IMediaViewLayout.CtrlFlag> flags)
  {
    loadDelegate();
    if (this.delegate != null)
      return this.delegate.createController(context, group, enabled, flags);
    // Null here means no delegate could be loaded, so callers must check before using the
    // controller.
    return null;
  }

  @Override
  public final IVideoController obtainController(Context context, ViewGroup group, boolean enabled, EnumSet<IMediaViewLayout.CtrlFlag> flags)
  {
    loadDelegate();
    if (this.delegate != null)
      return this.delegate.obtainController(context, group, enabled, flags);
    return null;
  }

  @Override
  public final IVideoController createController(Context context, ViewGroup group, boolean enabled)
  {
    loadDelegate();
    if (this.delegate != null)
      return this.delegate.createController(context, group, enabled);
    return null;
  }

  @Override
  public final void release()
  {
    // release also runs loadDelegate, so calling it before anything else may instantiate the
    // delegate only to release it.
    loadDelegate();
    if (this.delegate != null)
      this.delegate.release();
  }

  @Override
  public final IVideoController getController()
  {
    loadDelegate();
    if (this.delegate != null)
      return this.delegate.getController();
    return null;
  }
}
