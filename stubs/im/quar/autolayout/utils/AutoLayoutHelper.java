// Stands in for the autolayout library's inflater hook (im.quar.autolayout, not served): in place
// of the plain FrameLayout, LinearLayout and RelativeLayout it makes containers that scale the
// layout params their children are inflated with from design pixels to the screen.
package im.quar.autolayout.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class AutoLayoutHelper {

    private AutoLayoutHelper() {
    }

    /** The scaling container for a layout tag, or null when the tag is no such container. */
    public static View createAutoLayoutView(String name, Context context, AttributeSet attrs) {
        if ("FrameLayout".equals(name)) {
            return new AutoFrameLayout(context, attrs);
        }
        if ("LinearLayout".equals(name)) {
            return new AutoLinearLayout(context, attrs);
        }
        if ("RelativeLayout".equals(name)) {
            return new AutoRelativeLayout(context, attrs);
        }
        return null;
    }

    static final class AutoFrameLayout extends FrameLayout {
        AutoFrameLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public LayoutParams generateLayoutParams(AttributeSet attrs) {
            LayoutParams lp = super.generateLayoutParams(attrs);
            AutoUtils.scaleLayoutParams(lp);
            return lp;
        }
    }

    static final class AutoLinearLayout extends LinearLayout {
        AutoLinearLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public LayoutParams generateLayoutParams(AttributeSet attrs) {
            LayoutParams lp = super.generateLayoutParams(attrs);
            AutoUtils.scaleLayoutParams(lp);
            return lp;
        }
    }

    static final class AutoRelativeLayout extends RelativeLayout {
        AutoRelativeLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public LayoutParams generateLayoutParams(AttributeSet attrs) {
            LayoutParams lp = super.generateLayoutParams(attrs);
            AutoUtils.scaleLayoutParams(lp);
            return lp;
        }
    }
}
