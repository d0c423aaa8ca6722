/*
 * Small view helpers: toasts that skip a null context or a non-positive resource id, dip-to-pixel
 * conversion, and a background setter that ignores a null view.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.widget.Toast;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void showToast(Context context, int resId) {
        if (context != null && resId > 0) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void displayToast(Context context, int resId) {
        showToast(context, resId);
    }

    /**
     * The context must not be null. Adds 0.5 so that truncating the result to int rounds it:
     * density 1.5 and 3 dip give 4.5 + 0.5 = 5.0.
     */
    public static float dip2Px(Context context, float dip) {
        return context.getResources().getDisplayMetrics().density * dip + 0.5f;
    }

    public static void setViewBackground(android.view.View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }
}
