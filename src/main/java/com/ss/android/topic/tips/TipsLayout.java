/*
 * A FrameLayout subclass that adds nothing beyond the single-context constructor.
 */
package com.ss.android.topic.tips;

import android.content.Context;
import android.widget.FrameLayout;

public final class TipsLayout extends FrameLayout {
    public TipsLayout(Context context) {
        super(context);
    }
}
