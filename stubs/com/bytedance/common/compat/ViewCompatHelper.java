// Stands in for the maker's view compat helper (com.bytedance.common.compat.ViewCompatHelper): sets
// a view's background drawable.
package com.bytedance.common.compat;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewCompatHelper {
    private ViewCompatHelper() {
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
