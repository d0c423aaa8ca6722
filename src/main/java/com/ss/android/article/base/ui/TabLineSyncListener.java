/*
 * Keeps a MessageTabLineView's line in step with a ViewPager's scroll; selection and scroll-state
 * changes are ignored.
 */
package com.ss.android.article.base.ui;

import android.support.v4.view.ViewPager;

public final class TabLineSyncListener
  implements ViewPager.OnPageChangeListener
{
  private MessageTabLineView tabLineView;
  
  public TabLineSyncListener(MessageTabLineView paramMessageTabLineView)
  {
    this.tabLineView = paramMessageTabLineView;
  }
  
  @Override
  public final void onPageSelected(int paramInt) {}
  
  @Override
  public final void onPageScrollStateChanged(int paramInt) {}
  
  /**
   * Each page is one segment of width 1/segmentCount: with 4 segments, page 1 and offset 0.5, the
   * line sits at 0.25 + 0.125 = 0.375.
   */
  @Override
  public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
    // Position of the line as a fraction of the whole width, following the page scroll
    float f = 1.0F / this.tabLineView.segmentCount * paramInt1 + 1.0F / this.tabLineView.segmentCount * paramFloat;
    this.tabLineView.setLocation(f);
  }
}
