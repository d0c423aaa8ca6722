/*
 * Adjusts the AutoLayout scale for small screens. If both sides are at least 720 the scale is
 * unchanged, and if either side is 480 or less it is multiplied by 1.05.
 */
package com.ss.android.article.lite;

import im.quar.autolayout.ScaleAdapter;
import im.quar.autolayout.utils.ScreenUtils;

final class AutoLayoutScaleAdapter implements ScaleAdapter {
    private ArticleApplication application;

    AutoLayoutScaleAdapter(ArticleApplication application) {
        super();
        this.application = application;
    }

    @Override
    public final float adapt(float scale, int width, int height) {
        if (width < 720 || height < 720) {
            if (width <= 480 || height <= 480) {
                scale *= 1.05F;
            } else {
                // Reached only when a side is between 481 and 719, e.g. 540x960. A physical size
                // below 4.0 turns 1.0 into 1.15, and anything else gives 1.05.
                double physicalSize = ScreenUtils.getDevicePhysicalSize(this.application.getContext());
                if (physicalSize < (double)4.0F) {
                    scale *= 1.15F;
                } else {
                    scale *= 1.05F;
                }
            }
        }
        return scale;
    }
}
