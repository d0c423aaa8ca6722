/*
 * Runs once, on the layout pass after a tap on the more-icons button, measuring how far the first
 * icon's left edge moved and animating the icons back from that shift. All animators play
 * together, and the set is stored in the fragment, whose onDestroyView cancels it if still
 * running.
 */
package com.ss.android.account.v2.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ss.android.account.utils.AnimationUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class LayoutAnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {
  private MoreIconsClickListener listener;
  private Rect globalRect;
  private int startLeft;

  LayoutAnimationListener(MoreIconsClickListener listener, Rect globalRect,
                          int startLeft) {
    this.listener = listener;
    this.globalRect = globalRect;
    this.startLeft = startLeft;
  }

  public final void onGlobalLayout() {
    // only the first layout pass after the click is needed
    if (android.os.Build.VERSION.SDK_INT >= 16) {
      // removeOnGlobalLayoutListener exists only from API 16; older versions use the older method
      // name with the same effect.
      listener.fragment.firstIconView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    } else {
      listener.fragment.firstIconView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
    // how far the first icon moved after the more icons became visible
    listener.fragment.firstIconView.getGlobalVisibleRect(globalRect);
    int endLeft = globalRect.left;
    // Example: left edge 300 before and 200 after gives distance -100, so each translation
    // animator gets 100 as start and 0 as end.
    int distance = endLeft - startLeft;

    // animate for third party icons, from shifted position to original set
    MobileLoginFragment fragment = listener.fragment;
    List<ImageView> icons = listener.fragment.thirdPartyIcons;
    List<ImageView> moreIcons = listener.fragment.moreIcons;

    List<Animator> animators = new ArrayList();
    Iterator iterator = icons.iterator();

    while (iterator.hasNext()) {
      ImageView iconView = (ImageView) iterator.next();
      animators.add(AnimationUtils2.translateX(iconView, -distance, 0));
    }

    // animate for the newly shown icons
    iterator = moreIcons.iterator();

    while (iterator.hasNext()) {
      ImageView iconView = (ImageView) iterator.next();
      animators.add(AnimationUtils2.translateX(iconView, -distance, 0));
      // Newly shown icons take the same slide and fade alpha from 0 to 1 at the same time.
      animators.add(ObjectAnimator.ofFloat(iconView, "alpha", 0f, 1f));
    }

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(animators);
    // Stored on the fragment before starting so onDestroyView can cancel it.
    fragment.iconAnimator = animatorSet;
    // run animation
    listener.fragment.iconAnimator.start();
  }
}
