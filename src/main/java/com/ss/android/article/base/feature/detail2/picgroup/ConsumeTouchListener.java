/*
 * Touch listener that claims every touch it receives, so none passes on to the view it is set on.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
