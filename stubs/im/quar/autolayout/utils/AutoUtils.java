// Stands in for the autolayout library's scaling helper (im.quar.autolayout, not served): turns
// design pixels into screen pixels, for single values and for whole view trees (sizes, margins,
// paddings and text sizes), each view once.
package im.quar.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import im.quar.autolayout.config.AutoLayoutConfig;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class AutoUtils {

    private static final Map<View, Boolean> SCALED = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    private AutoUtils() {
    }

    /** A design-pixel value in screen pixels (0 stays 0, other values at least 1). */
    public static int scaleValue(int designPx) {
        if (designPx == 0) {
            return 0;
        }
        int value = Math.round(designPx * AutoLayoutConfig.getScale());
        if (value == 0) {
            return designPx > 0 ? 1 : -1;
        }
        return value;
    }

    /** Scales a view tree given in design pixels to the screen. */
    public static void auto(View view) {
        if (view == null) {
            return;
        }
        autoSelf(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                auto(group.getChildAt(i));
            }
        }
    }

    private static void autoSelf(View view) {
        if (SCALED.put(view, Boolean.TRUE) != null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            scaleLayoutParams(lp);
            view.setLayoutParams(lp);
        }
        view.setPadding(scaleValue(view.getPaddingLeft()), scaleValue(view.getPaddingTop()),
                scaleValue(view.getPaddingRight()), scaleValue(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(1, scaleValue(Math.round(text.getTextSize()))));
        }
    }

    /** Scales the sizes (when given in pixels) and margins of layout params. */
    public static void scaleLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp.width > 0) {
            lp.width = scaleValue(lp.width);
        }
        if (lp.height > 0) {
            lp.height = scaleValue(lp.height);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = scaleValue(mlp.leftMargin);
            mlp.topMargin = scaleValue(mlp.topMargin);
            mlp.rightMargin = scaleValue(mlp.rightMargin);
            mlp.bottomMargin = scaleValue(mlp.bottomMargin);
        }
    }
}
