/*
 * An interpolator that rises from about 0 to a peak of 1.2 at ratio 0.6, then settles back to 1.0
 * at ratio 1.
 */
package com.ss.android.article.base.ui;

import android.view.animation.Interpolator;

public final class PeakInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float ratio) {
        if (ratio < 0.6) {
            return -3.333f * (ratio - 0.6f) * (ratio - 0.6f) + 1.2f;
        } else {
            return -1.25f * (ratio - 0.6f) * (ratio - 0.6f) + 1.2f;
        }
    }
}
