/*
 * Ease-out curve f(t) = (t - 1)^5 + 1: f(0) = 0, f(0.5) = 0.96875 and f(1) = 1, so motion is fast
 * at first and then settles.
 */
package com.ss.android.article.base.feature.detail.view;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {

    // getInterpolation(x): 参数x是一个浮点数，值从 0 到 1。表明了值的射程。值 0 代表射程的开始，值 1 表示射程的结束。
    // getInterpolation(float)返回的值的范围没有限制。使用大于1的值，你可以得到超出源值和目标值之间范围的结果（例如，过冲，预兆或bouncing插值器）
    @Override
    public final float getInterpolation(float t) {
        --t;
        return t*t*t*t*t + 1;
    }
}
