/*
 * On tap, records the first icon's left edge, registers a LayoutAnimationListener, then hides the
 * button and reveals moreIcons. The listener is registered before the visibility changes, so the
 * layout pass they cause is the one it measures against the recorded edge.
 */
package com.ss.android.account.v2.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

// 点击更多按钮的处理方法
final class MoreIconsClickListener implements View.OnClickListener {
  final MobileLoginFragment fragment;

  MoreIconsClickListener(MobileLoginFragment mobileLoginFragment) {
    fragment = mobileLoginFragment;
  }

  // 点击更多按钮
  public final void onClick(View view) {
    Rect globalRect = new Rect();
    fragment.firstIconView.getGlobalVisibleRect(globalRect);
    int startLeft = globalRect.left;
    fragment.firstIconView.getViewTreeObserver().addOnGlobalLayoutListener(
            new LayoutAnimationListener(this, globalRect, startLeft));
    fragment.moreIconsButton.setVisibility(View.GONE);

    // prepare for animation in LayoutAnimationListener, here just make more icon visible
    for (ImageView view1 : fragment.moreIcons) view1.setVisibility(View.VISIBLE);
  }
}
