package com.ss.android.article.base.feature.detail2.widget;

import android.view.MotionEvent;
import android.view.View;

/** 触摸时修改透明度监听器 */
final class TouchAlphaListener implements View.OnTouchListener {
    private SocialActionView host;

    TouchAlphaListener(SocialActionView host) {
        this.host = host;
    }

    /**
     * Always returns false, so the view's own click and press handling still gets the event; this
     * listener only changes the alpha.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            default:
                return false;
            // Action 0 is ACTION_DOWN: the view is dimmed to half opacity while pressed.
            case 0:
                if (this.host.admireButton != null)
                    this.host.admireButton.setAlpha(0.5F);
                return false;
            // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL; both restore full opacity so a
            // cancelled press does not leave the view dimmed.
            case 1:
            case 3: //复位透明度
                if (this.host.admireButton != null) {
                    this.host.admireButton.setAlpha(1.0F);
                    return false;
                }
        }
        return false;
    }
}
