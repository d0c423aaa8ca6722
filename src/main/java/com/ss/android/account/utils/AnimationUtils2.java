/*
 * Builds alpha and translation animators for views but does not start them; the caller starts each
 * one. Alpha, X and Y animators are cached in the view's keyed tags and set up again on each call.
 * Repeated calls on one view therefore reuse one animator per property, and a new call replaces a
 * running one. shake builds a fresh animator every time.
 */
package com.ss.android.account.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.ss.android.essay.criticism.R;

/**
 * Helpers for creating reusable enter/exit animations.
 */
public final class AnimationUtils2 {

    /**
     * One interpolator instance is shared by every cached animator built here.
     */
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    public static Animator fadeIn(View view) {
        return fadeIn(view, null);
    }

    /**
     * 透明度动画, 复用View的Tag中缓存的动画对象
     * @param target 动画对于的View对象
     * @param fromValue 起始值
     * @param toValue 终止值
     * @param duration 动画时长
     * @param listener 动画监听, 可为空
     * @return Animator对象
     */
    private static Animator animateAlpha(View target, float fromValue, float toValue, long duration,
        Animator.AnimatorListener listener) {
        // Reuses the animator stored under this key on the view, if there is one.
        ObjectAnimator alpha = (ObjectAnimator) target.getTag(R.id.c0);

        if (alpha == null) {
            alpha = ObjectAnimator.ofFloat(target, "alpha", fromValue, toValue);
            target.setTag(R.id.c0, alpha);
        } else {
            // A reused animator may still carry a delay set by an earlier caller, so it is
            // cleared.
            alpha.setStartDelay(0);
        }

        // Listeners are removed before cancel, so a cancelled earlier run notifies none of its old
        // listeners; only the listener passed now is attached.
        alpha.removeAllListeners();
        if (alpha.isRunning())
            alpha.cancel();

        if(listener != null){
            alpha.addListener(listener);
        }
        // Values are set again even for a new animator, because a reused one still holds the range
        // from the last call.
        alpha.setFloatValues(fromValue, toValue);
        alpha.setInterpolator(decelerateInterpolator);
        alpha.setDuration(duration);
        return alpha;
    }

    /**
     * x坐标平移动画
     * @param target 动画对于的View对象
     * @param fromValue 起始值
     * @param toValue 终止值
     * @return Animator对象
     */
    public static Animator translateX(View target, int fromValue, int toValue) {
        ObjectAnimator animator = (ObjectAnimator) target.getTag(com.ss.android.essay.criticism.R.id.c1);
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(target, "translationX", fromValue, toValue);
            target.setTag(com.ss.android.essay.criticism.R.id.c1, animator);
        } else {
            animator.setStartDelay(0);
        }

        // Listeners are removed only when the animator is running, and only after cancel. Old
        // listeners therefore still receive the cancel callback, and they stay attached when the
        // animator was idle.
        if (animator.isRunning()) {
            animator.cancel();
            animator.removeAllListeners();
        }
        animator.setFloatValues(fromValue, toValue);
        animator.setInterpolator(decelerateInterpolator);
        animator.setDuration(260);
        return animator;
    }


    public static Animator fadeIn(View view, Animator.AnimatorListener listener) {
        return animateAlpha(view, 0.0f, 1.0f, 260, listener);
    }

    public static Animator fadeOut(View view) {
        // Animates 1 to 0 over 100 ms, the opposite direction to fadeIn.
        return animateAlpha(view, 1.0f, 0.0f, 100, null);
    }

    /**
     * Y坐标平移动画
     * @param target 动画对于的View对象
     * @param fromValue 起始值
     * @param toValue 终止值
     * @return Animator对象
     */
    public static Animator translateY(View target, int fromValue, int toValue) {
        ObjectAnimator animator = (ObjectAnimator) target.getTag(R.id.c2);
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(target, "translationY", fromValue, toValue);
            target.setTag(R.id.c2, animator);
        } else {
            animator.setStartDelay(0);
        }

        if (animator.isRunning()) {
            animator.cancel();
            animator.removeAllListeners();
        }
        animator.setFloatValues(fromValue, toValue);
        animator.setInterpolator(decelerateInterpolator);
        animator.setDuration(260);
        return animator;
    }

    /**
     * Same 1 to 0 fade as fadeOut, but over 260 ms, the same length as fadeIn.
     */
    public static Animator fadeOutQuick(View view) {
        return animateAlpha(view, 1.0f, 0.0f, 260, null);
    }

    /**
     * 抖动动画
     * @param view 动画对于的View对象
     * @return ObjectAnimator对象
     */
    public static Animator shake(View view) {
        // Converts 5 dp to pixels; at a density of 3 this gives 15.
        int shakeSpan = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, view.getResources().getDisplayMetrics());
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, "translationX", 0.0f, -shakeSpan);
        // Five cycles over 600 ms make the value follow a sine wave. In the example above it
        // swings between -15 and 15 pixels, 120 ms per cycle, and ends at 0.
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(600);
        return shake;
    }

    /**
     * 取消View的Tag中正在运行的动画
     * @param view Tag中保存动画对象的View对象
     */
    public static void cancelAnimation(View view) {
        // Reads the view's unkeyed tag, which must hold an Animator if it is set or the cast
        // throws; listeners are removed before cancel, so none receive it.
        if (view.getTag() != null && ((Animator) view.getTag()).isRunning()) {
            ((Animator) view.getTag()).removeAllListeners();
            ((Animator) view.getTag()).cancel();
        }
    }

}
