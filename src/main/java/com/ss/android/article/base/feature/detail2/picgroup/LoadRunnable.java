/*
 * Each run calls the fragment's getGalleryTrackerKey with an empty string as its argument.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

final class LoadRunnable
  implements Runnable
{
  private PicGroupDetailFragment presenter;

  LoadRunnable(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final void run()
  {
    this.presenter.getGalleryTrackerKey("");
  }
}
