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
            // The view is dimmed to half opacity while pressed.
            case MotionEvent.ACTION_DOWN:
                if (this.host.admireButton != null)
                    this.host.admireButton.setAlpha(0.5F);
                return false;
            // ACTION_UP and ACTION_CANCEL both restore full opacity so a
            // cancelled press does not leave the view dimmed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: //复位透明度
                if (this.host.admireButton != null) {
                    this.host.admireButton.setAlpha(1.0F);
                    return false;
                }
        }
        return false;
    }
}
