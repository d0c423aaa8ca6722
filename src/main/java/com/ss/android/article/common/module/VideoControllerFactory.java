/*
 * Declares the video controller operations VideoControllerFactoryProxy forwards: building an
 * IVideoController for a Context and ViewGroup, with or without CtrlFlag options, reading the
 * current one, and release.
 */
package com.ss.android.article.common.module;

import android.content.Context;
import android.view.ViewGroup;

import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;

import java.util.EnumSet;

public abstract interface VideoControllerFactory
{
  public abstract IVideoController createController(Context context, ViewGroup group, boolean enabled, EnumSet<IMediaViewLayout.CtrlFlag> flags);

  public abstract IVideoController obtainController(Context context, ViewGroup group, boolean enabled, EnumSet<IMediaViewLayout.CtrlFlag> flags);

  /**
   * Same name as the first method but takes no CtrlFlag set.
   */
  public abstract IVideoController createController(Context context, ViewGroup group, boolean enabled);

  public abstract IVideoController getController();

  public abstract void release();
}
