package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that does not show the pressed state of its parent (a list row) on itself and
 * its children.
 */
public class UnPressableRelativeLayout extends RelativeLayout {
    public UnPressableRelativeLayout(Context context) {
        super(context);
    }

    public UnPressableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnPressableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        // While the parent row is pressed, a press is ignored, so this layout never shows the
        // row's pressed state. Un-pressing always goes through.
        if (pressed && getParent() instanceof android.view.View && ((android.view.View) getParent()).isPressed()) {
            return;
        }
        super.setPressed(pressed);
    }

    /**
     * Left empty so the children never receive the pressed state from this layout.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
    }
}
