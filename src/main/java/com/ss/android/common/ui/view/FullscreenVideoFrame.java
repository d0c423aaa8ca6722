/*
 * Frame that takes over the back key while it has focus: a back key-down is reported to an
 * optional OnBackListener, and both back down and back up are consumed. Every other key goes to
 * the normal FrameLayout handling. Each constructor makes the frame focusable, including in touch
 * mode, so it can receive key events at all.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class FullscreenVideoFrame extends FrameLayout {

    public static interface OnBackListener {
        public void onBack();
    }

    private OnBackListener listener;

    public FullscreenVideoFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FullscreenVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FullscreenVideoFrame(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Both calls are needed; without them key events would not reach onKeyDown and onKeyUp
        // here.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onBack();
            }
            // Consumed even with no listener set, so back never falls through to the default
            // handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The matching key-up is swallowed too, so the up half of the press is not handled
            // elsewhere.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setListener(OnBackListener listener) {
        this.listener = listener;
    }

}
