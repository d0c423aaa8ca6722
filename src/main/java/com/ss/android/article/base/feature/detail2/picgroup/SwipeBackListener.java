/*
 * Decides which swipe-back gestures the picture-group page claims, and drives the panel and
 * activity during and after a swipe. onInterceptTouch applies one rule set for gallery articles
 * with an attached detail view and another for pic-group mode. Both rule sets claim nothing while
 * the panel is hiding or hidden. onSwiping scrolls the panel content and fades the title bar, tool
 * bar and container. onSwipeReleased either snaps the panel back or slides it out, finishing the
 * activity through FinishAnimatorListener.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.view.MotionEvent;
import android.view.View;

import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.ui.SwipeBackLayout;

final class SwipeBackListener
  implements SwipeBackLayout.SwipeListener
{
  /**
   * Fixed at construction. When false, only direction-0 moves can be claimed after touch-down.
   */
  private boolean fromBottom;
  final PicGroupDetailFragment presenter;

  SwipeBackListener(PicGroupDetailFragment paramPicGroupDetailFragment, boolean paramBoolean)
  {
    this.presenter = paramPicGroupDetailFragment;
    this.fromBottom = paramBoolean;
  }

  @Override
  public final boolean onInterceptTouch(MotionEvent paramMotionEvent, int paramInt)
  {
    boolean bool1 = false;
    if ((this.presenter.isGalleryArticle()) && (this.presenter.isDetailViewAttached(this.presenter.viewHolder)))
    {
      if ((!this.presenter.viewHolder.panel.animatingHide) && (!this.presenter.viewHolder.panel.hidden))
      {
        PictureDetailLayout localPictureDetailLayout = this.presenter.viewHolder.panel.layout;
        // On touch-down the gesture is claimed if the panel can scroll in
        // direction 2 or 0.
        if (paramMotionEvent.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
          // A down event is claimed if the panel can scroll in direction 2 or 0 at the touch's y
          // position.
          if ((localPictureDetailLayout.canScrollDirection(2, paramMotionEvent.getY())) || (localPictureDetailLayout.canScrollDirection(0, paramMotionEvent.getY())))
            bool1 = true;
        }
        else if (((this.fromBottom) || (paramInt == 0)) && (localPictureDetailLayout.canScrollDirection(paramInt, paramMotionEvent.getY())))
          bool1 = true;
      }
    }
    else if ((this.presenter.isPicGroupMode()) && (this.presenter.hasDetailView(this.presenter.viewHolder)) && (!this.presenter.viewHolder.panel.animatingHide) && (!this.presenter.viewHolder.panel.hidden))
    {
      // In pic-group mode a touch-down is taken only above swipeLimitPx.
      if (paramMotionEvent.getActionMasked() == MotionEvent.ACTION_DOWN)
      {
        // Example: with swipeLimitPx at 200, a touch at y 150 can qualify but one at y 250 never
        // does.
        if ((paramMotionEvent.getY() < this.presenter.swipeLimitPx) && ((this.presenter.viewHolder.panel.canShow) || (!this.presenter.slideFlag)))
          bool1 = true;
      }
      else if (paramInt == 2)
      {
        if ((this.fromBottom) && ((this.presenter.viewHolder.panel.canShow) || (!this.presenter.slideFlag)))
          bool1 = true;
      }
      else if ((paramInt == 0) && (!this.presenter.viewHolder.panel.canShow) && (!this.presenter.slideFlag) && (this.presenter.viewHolder.panel.index == 0))
        bool1 = true;
    }
    // In pic-group mode, direction 0 is claimed only when the panel cannot show, slideFlag is off
    // and the panel index is 0. Any unmatched case returns false.
    return bool1;
  }

  @Override
  public final void onSwipeReleased(int paramInt1, int paramInt2)
  {
    // Nothing happens unless slideOut with a null listener returns true. It is called again below
    // with a finishing listener. Example: with a 1200 px root, a 150 px swipe (150 × 6 = 900 <
    // 1200) snaps back, while 200 px (1200) slides out.
    if ((!this.presenter.isActivityFinishing()) && (this.presenter.viewHolder.panel.layout.slideOut(paramInt1, null)))
    {
      // A short swipe snaps back, a long one slides the panel out and finishes
      if (Math.abs(paramInt1) * 6 < this.presenter.rootView.getHeight())
      {
        ((NewDetailActivity)this.presenter.getActivity()).setSwipeProgress(0, paramInt2, 255);
        // Restores content offset 0 at full alpha 255, matching the activity progress reset just
        // above.
        this.presenter.viewHolder.panel.layout.scrollContent(0, 255, true);
      }
      else
      {
        ((NewDetailActivity)this.presenter.getActivity()).setSwipeProgress(this.presenter.rootView.getHeight(), paramInt2, 0);
        // This listener finishes the activity only once the slide-out animation ends.
        FinishAnimatorListener localFinishAnimatorListener = new FinishAnimatorListener(this);
        this.presenter.viewHolder.panel.layout.slideOut(paramInt1, localFinishAnimatorListener);
      }
    }
  }

  @Override
  public final void onSwiping(int paramInt1, int paramInt2)
  {
    // Fading happens only when scrollContent accepted the move and the activity is not finishing.
    if ((!this.presenter.isActivityFinishing()) && (this.presenter.viewHolder.panel.layout.scrollContent(paramInt1, paramInt2, false)))
    {
      NewDetailActivity localNewDetailActivity = (NewDetailActivity)this.presenter.getActivity();
      int i = Math.abs(paramInt1);
      // Alpha defaults to paramInt2 / 255. With a measured container it instead falls ten times
      // faster than the offset. Example: offset 50 in a 1000 px container gives 1 - 500/1000 =
      // 0.5, and an offset of 100 or more gives 0.
      float f = paramInt2 / 255.0F;
      if ((localNewDetailActivity.container != null) && (localNewDetailActivity.container.getHeight() != 0))
        f = Math.max(1.0F - i * 10.0F / localNewDetailActivity.container.getHeight(), 0.0F);
      localNewDetailActivity.titleBar.setAlpha(f);
      localNewDetailActivity.toolBar.setAlpha(f);
      // The container background uses the raw paramInt2, not the computed f.
      android.support.a.a.AppHelpers.setBackgroundAlpha((View)localNewDetailActivity.container, paramInt2);
    }
  }
}
